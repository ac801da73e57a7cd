package MelvoDex.wizards;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.dialogs.WizardExportResourcesPage;

/**
 * Main page for a wizard that exports resources from the workbench to
 * the local file system as XML.
 */

public class XMLExportFileSystemResourcePage1 extends WizardExportResourcesPage
		implements Listener {

	// Widgets
	private Button _btnExportFamilies;
	private Button _btnLeaveReference;
	private Button _btnFormatADML;
	private Button _btnFormatXAcme;
	private Button _btnOverwriteExistingFiles;
	private Button _btnInlineFamilies;
	private Button _btnCreateSelectionOnly;
	private Button _btnCreateDirectoryStructure;
	private Button _btnDestinationBrowse;
	private Combo _cmbDestinationName;
	

	// dialog store id constants
	private final static String STORE_EXPORT_OPTIONS
		= Messages.getString("XMLExportFileSystemResourcePage1.XMLExportResource.exportFamilyOptions_id");
	/**
	 * Settings keys are read from the bundle too. A missing entry still gives a stable "!key!"
	 * string, so save and restore keep using the same key.
	 */
	private final static String STORE_FORMAT_XACME_ID
		= Messages.getString("XMLExportFileSystemResourcePage1.XMLExportResource.formatXAcme_id");
	private final static String STORE_CREATE_STRUCTURES_ID
		= Messages.getString("XMLExportFileSystemResourcePage1.XMLExportResource.createStructures_id");
	private final static String STORE_INLINE_FAMILIES_ID
		= Messages.getString("XMLExportFileSystemResourcePage1.XMLExportResource.inlineFamilies_id");
	private final static String STORE_OVERWRITE_EXISTING_FILES_ID
		= Messages.getString("XMLExportFileSystemResourcePage1.XMLExportResource.overrideExisitingFiles_id");
	private final static String STORE_DESTINATION_NAMES_ID
		= Messages.getString("XMLExportFileSystemResourcePage1.XMLExportResource.destinationNames_id");

	/**
	 * Create an instance of this class
	 * 
	 * @param selection
	 *            IStructuredSelection
	 */
	public XMLExportFileSystemResourcePage1(IStructuredSelection selection) {
		super(Messages.getString("XMLExportFileSystemResourcePage1.exportPage.widgetTitle"), selection);
		setTitle(Messages.getString("XMLExportFileSystemResourcePage1.exportPage.pageTitle")); //$NON-NLS-1$
		setDescription(Messages.getString("XMLExportFileSystemResourcePage1.exportPage.pageDescription")); //$NON-NLS-1$
	}

	/**
	 * Create the group for creating the root directory of the resources to be
	 * exported
	 * 
	 * @param parent
	 *            org.eclipse.swt.widgets.Composite
	 */
	protected void createDestinationGroup(Composite parent) {

		Font font = parent.getFont();

		// destination specification group
		Composite destinationSelectionGroup = new Composite(parent, SWT.NONE);
		// Three columns: the label, the destination combo and the browse button.
		destinationSelectionGroup.setLayout(new GridLayout(3, false));
		destinationSelectionGroup.setLayoutData(new GridData(
				GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL));
		destinationSelectionGroup.setFont(font);

		Label destinationLabel = new Label(destinationSelectionGroup, SWT.NONE);
		destinationLabel.setText(Messages.getString("XMLExportFileSystemResourcePage1.exportPage.directoryOptionsTitle")); //$NON-NLS-1$
		destinationLabel.setFont(font);

		// destination name entry field
		_cmbDestinationName = new Combo(destinationSelectionGroup, SWT.SINGLE | SWT.BORDER);
		// Both typing and picking a history entry go through handleEvent, so either one
		// revalidates the page.
		_cmbDestinationName.addListener(SWT.Modify, this);
		_cmbDestinationName.addListener(SWT.Selection, this);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = SIZING_TEXT_FIELD_WIDTH;
		_cmbDestinationName.setLayoutData(data);
		_cmbDestinationName.setFont(font);

		// destination browse button
		_btnDestinationBrowse = new Button(destinationSelectionGroup, SWT.PUSH);
		_btnDestinationBrowse
				.setText(Messages.getString("XMLExportFileSystemResourcePage1.exportPage.browseDestinationButton")); //$NON-NLS-1$
		_btnDestinationBrowse.addListener(SWT.Selection, this);
		_btnDestinationBrowse.setFont(font);
		setButtonLayoutData(_btnDestinationBrowse);

		// Adds *.acme to the list of file types kept by the superclass.
		getTypesToExport().add("*.acme");

		// This empty label is only a vertical spacer in the parent.
		new Label(parent, SWT.NONE); // vertical spacer

	}

	/**
	 * Event handler
	 */
	public void handleEvent(Event event) {

		if (event.widget == _btnDestinationBrowse) {
			handleDestinationBrowseButtonPressed();
		}

		// This runs for every event, not only the browse button, so any destination edit rechecks
		// completion.
		updatePageCompletion();
	}

	/**
	 * Open a directory dialog so that the user can choose the export
	 * destination
	 */
	private void handleDestinationBrowseButtonPressed() {
		DirectoryDialog dialog = new DirectoryDialog(getContainer().getShell(),
				SWT.SAVE);
		dialog
				.setMessage(Messages.getString("XMLExportFileSystemResourcePage1.exportPage.selectDestinationMessage")); //$NON-NLS-1$
		dialog.setText(Messages.getString("XMLExportFileSystemResourcePage1.exportPage.exportDestinationDirectory")); //$NON-NLS-1$
		// The dialog opens at the current trimmed destination.
		dialog.setFilterPath(getDestinationValue());
		String selectedDirectoryName = dialog.open();

		// A null result means the dialog was cancelled, and the current destination stays as it
		// was.
		if (selectedDirectoryName != null) {
			setErrorMessage(null);
			setDestinationValue(selectedDirectoryName);
		}
	}

	/**
	 * Answer the trimmed contents of the destination specification widget.
	 * 
	 * @return java.lang.String
	 */
	private String getDestinationValue() {
		// Trimming makes a whitespace-only entry count as empty when the page is validated.
		return _cmbDestinationName.getText().trim();
	}

	/**
	 * Set the contents of the destination specification widget to the supplied
	 * value.
	 */
	private void setDestinationValue(String value) {
		_cmbDestinationName.setText(value);
	}

	/** (non-Javadoc)
	 * Method declared on IDialogPage. Set the focus on the destination group
	 * for user convenience.
	 */
	public void createControl(Composite parent) {
		// The combo is only created during super.createControl through createDestinationGroup, so
		// focus can be given only after this call.
		super.createControl(parent);
		giveFocusToDestination();
	}

	/**
	 * Give the focus to the destination specification widget.
	 */
	private void giveFocusToDestination() {
		_cmbDestinationName.setFocus();
	}

	/** (non-Javadoc)
	 * Method declared on WizardExportResourcesPage.
	 */
	protected void createOptionsGroupButtons(Group optionsGroup) {

		Font font = optionsGroup.getFont();

		// The call order sets the on-screen order of the option controls.
		createOverwriteExisting(optionsGroup, font);
		createDirectoryStructureOptions(optionsGroup, font);
		createFamilyInclusionOptions(optionsGroup, font);
		createXMLFormatOptions(optionsGroup, font);

	}

	private void createXMLFormatOptions(Group optionsGroup, Font font) {

		Group formatOptionsGroup = new Group(optionsGroup, SWT.NONE);
		formatOptionsGroup.setText(Messages.getString("XMLExportFileSystemResourcePage1.exportPage.formatOptionTitle"));
		// The format radios sit in their own Group, so picking one only deselects the other. xAcme
		// is the default.
		formatOptionsGroup.setLayout(new FillLayout(SWT.HORIZONTAL));

		_btnFormatXAcme = new Button(formatOptionsGroup, SWT.RADIO);
		_btnFormatXAcme.setText( "xAcme" );
		_btnFormatXAcme.setFont(font);
		_btnFormatXAcme.setSelection(true);

		_btnFormatADML = new Button(formatOptionsGroup, SWT.RADIO);
		_btnFormatADML.setText( "ADML" );
		_btnFormatADML.setFont(font);
		_btnFormatADML.setSelection(false);
		
	}

	/**
	 * Create the family import options radio button group
	 * 
	 * @param optionsGroup
	 * @param font
	 */
	private void createFamilyInclusionOptions(Group optionsGroup, Font font) {
		Group familyInclusionGroup = new Group(optionsGroup, SWT.NONE);
		familyInclusionGroup
				.setText(Messages.getString("XMLExportFileSystemResourcePage1.exportPage.importFamilyOptionTitle"));
		familyInclusionGroup.setLayout(new FillLayout(SWT.VERTICAL));

		// The three family radios map to 0 (reference), 1 (inline) and 2 (export). This mapping
		// must match getImportFamilyAction and restoreWidgetValues.
		_btnLeaveReference = new Button(familyInclusionGroup, SWT.RADIO | SWT.LEFT);
		_btnLeaveReference
				.setText(Messages.getString("XMLExportFileSystemResourcePage1.exportPage.referenceImportedFamily"));
		_btnLeaveReference.setSelection(true);
		_btnLeaveReference.setFont(font);

		_btnInlineFamilies = new Button(familyInclusionGroup, SWT.RADIO | SWT.LEFT);
		_btnInlineFamilies
				.setText(Messages.getString("XMLExportFileSystemResourcePage1.exportPage.inlineImportedFamily"));
		_btnInlineFamilies.setSelection(false);
		_btnInlineFamilies.setFont(font);

		_btnExportFamilies = new Button(familyInclusionGroup, SWT.RADIO | SWT.LEFT);
		_btnExportFamilies
				.setText(Messages.getString("XMLExportFileSystemResourcePage1.exportPage.exportImportedFamily"));
		_btnExportFamilies.setSelection(false);
		_btnExportFamilies.setFont(font);

	}

	private void createDirectoryStructureOptions(Group optionsGroup, Font font) {
		// These two radios share optionsGroup and exclude each other. "Selection only" is the
		// default.
		_btnCreateDirectoryStructure = new Button(optionsGroup, SWT.RADIO | SWT.LEFT);
		_btnCreateDirectoryStructure
				.setText(Messages.getString("XMLExportFileSystemResourcePage1.exportPage.directoryStructure"));
		_btnCreateDirectoryStructure.setSelection(false);
		_btnCreateDirectoryStructure.setFont(font);

		_btnCreateSelectionOnly = new Button(optionsGroup, SWT.RADIO | SWT.LEFT);
		_btnCreateSelectionOnly
				.setText(Messages.getString("XMLExportFileSystemResourcePage1.exportPage.createDirectory"));
		_btnCreateSelectionOnly.setSelection(true);
		_btnCreateSelectionOnly.setFont(font);
	}

	/**
	 * Create the overwrite existing files button.
	 * 
	 * @param optionsGroup
	 * @param font
	 */
	private void createOverwriteExisting(Group optionsGroup, Font font) {
		_btnOverwriteExistingFiles = new Button(optionsGroup, SWT.CHECK | SWT.LEFT);
		_btnOverwriteExistingFiles
				.setText(Messages.getString("XMLExportFileSystemResourcePage1.exportPage.overwriteAll"));
		_btnOverwriteExistingFiles.setFont(font);
	}

	/**
	 * Hook method for saving widget values for restoration by the next instance
	 * of this class.
	 */
	protected void internalSaveWidgetValues() {

		// update directory names history
		IDialogSettings settings = getDialogSettings();

		if (settings != null) {

			// If no history is stored yet, an empty array stands in so addToHistory always gets an
			// array.
			String[] directoryNames = settings.getArray(STORE_DESTINATION_NAMES_ID);
			if (directoryNames == null) {
				directoryNames = new String[0];
			}

			// The current destination is merged into the history through the superclass before the
			// history is stored.
			directoryNames = addToHistory(directoryNames, getDestinationValue());
			settings.put(STORE_DESTINATION_NAMES_ID, directoryNames);

			settings.put(STORE_OVERWRITE_EXISTING_FILES_ID, _btnOverwriteExistingFiles.getSelection());
			settings.put(STORE_CREATE_STRUCTURES_ID, _btnCreateDirectoryStructure.getSelection());
			settings.put(STORE_INLINE_FAMILIES_ID, _btnInlineFamilies.getSelection());
			settings.put(STORE_FORMAT_XACME_ID, _btnFormatXAcme.getSelection());
			// The family choice is stored as its index, 0 to 2.
			settings.put(STORE_EXPORT_OPTIONS, getImportFamilyAction());

		}
	}

	/**
	 * Hook method for restoring widget values to the values that they held last
	 * time this wizard was used to completion.
	 */
	protected void restoreWidgetValues() {
		IDialogSettings settings = getDialogSettings();
		
		if (settings != null) {
			String[] directoryNames = settings.getArray(STORE_DESTINATION_NAMES_ID);
			if (directoryNames == null) {
				// No stored history means nothing was ever saved, so every option keeps its
				// built-in default.
				return;
			} // ie.- no settings stored
			
			// destination
			setDestinationValue(directoryNames[0]);
			// The first stored name becomes the current destination, and all stored names fill the
			// drop-down.
			for (int i = 0; i < directoryNames.length; i++) {
				addDestinationItem(directoryNames[i]);
			}
			// options
			_btnOverwriteExistingFiles.setSelection(settings.getBoolean(STORE_OVERWRITE_EXISTING_FILES_ID));
			boolean createStructures = settings.getBoolean(STORE_CREATE_STRUCTURES_ID);
			_btnCreateDirectoryStructure.setSelection(createStructures);
			// Both radios are set explicitly because setSelection in code does not clear the
			// sibling radio.
			_btnCreateSelectionOnly.setSelection(!createStructures);
			_btnInlineFamilies.setSelection(settings.getBoolean(STORE_INLINE_FAMILIES_ID));
			
			// format options
			boolean formatXAcme = settings.getBoolean( STORE_FORMAT_XACME_ID );
			// Both format radios are set for the same reason, so exactly one matches the stored
			// flag.
			_btnFormatADML.setSelection(!formatXAcme);
			_btnFormatXAcme.setSelection(formatXAcme);
			
			// import family option: 0 = reference, 1 = inline, 2 = export
			int stored = settings.getInt(STORE_EXPORT_OPTIONS);
			// All three radios are set, for the same reason as above.
			_btnLeaveReference.setSelection(stored == 0);
			_btnInlineFamilies.setSelection(stored == 1);
			_btnExportFamilies.setSelection(stored == 2);
		}
	}

	/**
	 * Add the passed value to self's destination widget's history
	 * 
	 * @param value
	 *            java.lang.String
	 */
	private void addDestinationItem(String value) {
		_cmbDestinationName.add(value);
	}

	/** (non-Javadoc)
	 * Hook method for validating the destination group settings.
	 */
	protected boolean validateDestinationGroup() {
		String destinationValue = getDestinationValue();

		// An empty destination gets a plain message rather than an error and keeps the page
		// incomplete.
		if (destinationValue.length() == 0) {
			setMessage(destinationEmptyMessage());
			return false;
		}

		String conflictingContainerName = getConflictingContainerNameFor(destinationValue);

		if (conflictingContainerName == null) {
			setErrorMessage(""); //$NON-NLS-1$
			return true;
		}

		setErrorMessage(Messages.getString("XMLExportFileSystemResourcePage1.exportPage.destinationConflict")
				+ conflictingContainerName);
		giveFocusToDestination();
		return false;
	}

	/**
	 * Answer a string to use as the basic destination empty message
	 * 
	 * @return java.lang.String
	 */
	private String destinationEmptyMessage() {
		return Messages.getString("XMLExportFileSystemResourcePage1.exportPage.emptyDirectory"); //$NON-NLS-1$
	}

	/**
	 * Answer the name of the workspace root or project whose location contains
	 * the passed directory, or null if there is none.
	 * 
	 * @return String
	 */
	private String getConflictingContainerNameFor(String directoryName) {

		// the destination must not lie inside the workspace or a project
		IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
		Path destinationPath = new Path(directoryName);

		// isPrefixOf compares whole segments. With a root at /ws, /ws/out conflicts and /wsx/out
		// does not. The root is checked first, so a project inside it is reported as the workspace
		// root.
		if (workspaceRoot.getLocation().isPrefixOf(destinationPath)) {
			return Messages.getString("XMLExportFileSystemResourcePage1.exportPage.workspaceRoot"); //$NON-NLS-1$
		}

		IProject[] projects = workspaceRoot.getProjects();

		for (int i = 0; i < projects.length; i++) {
			// Projects located outside the workspace root are caught here.
			if (projects[i].getLocation().isPrefixOf(destinationPath)) {
				return projects[i].getName();
			}
		}

		return null;
	}

	/**
	 * Execute the passed export operation. 
	 * Answer a boolean indicating success
	 * 
	 * @param operation
	 *            XMLExportOperation
	 * @return boolean
	 */
	private boolean executeExportOperation(XMLExportOperation operation) {
		
		// Options are copied from the widgets onto the operation before it runs, so the operation
		// never reads the UI itself.
		operation.setCreateLeadupStructure( _btnCreateDirectoryStructure.getSelection() );
		operation.setOverwriteFiles( _btnOverwriteExistingFiles.getSelection() );
		operation.setExportXAcme( _btnFormatXAcme.getSelection() );
		operation.setImportFamilyAction(getImportFamilyAction());
		
		try {
			// The operation runs forked and can be cancelled. A cancel arrives as
			// InterruptedException and returns false without a dialog.
			getContainer().run(true, true, operation);
		} catch (InterruptedException e) {
			return false;
		} catch (InvocationTargetException e) {
			// The wrapped exception is unwrapped so the dialog shows the real cause.
			displayErrorDialog(e.getTargetException());
			return false;
		}
		
		// The run can finish normally yet record problems in its status. A non-OK status is shown
		// and counts as failure.
		IStatus status = operation.getStatus();
		
		if (!status.isOK()) {
			ErrorDialog.openError(getContainer().getShell(), 
								Messages.getString("XMLExportFileSystemResourcePage1.exportPage.problem"),
								null, status);
			return false;
		}
		
		return true;
	}

	/**
	 * Answer the selected family import option: 0 = reference, 1 = inline,
	 * 2 = export.
	 */
	private int getImportFamilyAction() {
		// The first selected radio wins. If none is selected, the choice falls back to 0
		// (reference).
		if(this._btnLeaveReference.getSelection()) {
			return 0;
		} else if(this._btnInlineFamilies.getSelection()) {
			return 1;
		} else if(this._btnExportFamilies.getSelection()) {
			return 2;
		} 
		return 0;
	}

	/** (non-Javadoc)
	 * Export the selected resources. Answer a boolean indicating success.
	 */
	public boolean finish() {
		// Ensure a valid directory was passed in
		if (!ensureTargetIsValid(new File(getDestinationValue()))) {
			return false;
		}

		// Order matters here. The target is checked and possibly created first. Dirty editors are
		// saved so their unsaved edits are exported. Widget values are saved even when nothing
		// turns out to be selected.
		List resourcesToExport = getWhiteCheckedResources();
		saveDirtyEditors();
		saveWidgetValues();

		// With nothing checked, an information dialog appears and false keeps the wizard open.
		if (resourcesToExport.size() > 0) {
			return executeExportOperation(new XMLExportOperation(
						null, resourcesToExport, getDestinationValue(), this));
		}
		
		MessageDialog.openInformation(getContainer().getShell(), 
				Messages.getString("XMLExportFileSystemResourcePage1.exportPage.information"), 
				Messages.getString("XMLExportFileSystemResourcePage1.exportPage.noSelectedResources"));
		return false;
	}

	/** (non-Javadoc)
	 * Answer a boolean indicating whether the passed directory specification is
	 * valid (ie.- does not correspond to an existing file and can have a
	 * directory created for it)
	 */
	private boolean ensureTargetIsValid(File targetDirectory) {
		
		// An existing plain file blocks the export. An existing directory is accepted as it is.
		if (targetDirectory.exists() && !targetDirectory.isDirectory()) {
			displayErrorDialog(Messages.getString("XMLExportFileSystemResourcePage1.exportPage.existentTargetDirectory")); //$NON-NLS-1$
			giveFocusToDestination();
			return false;
		}

		return ensureDirectoryExists(targetDirectory);
	}

	/**
	 * Create the target directory if it does not exist.
	 */
	private boolean ensureDirectoryExists(File targetDirectory) {
		if (!targetDirectory.exists()) {
			// The user must agree before the directory is created. Saying no cancels the finish.
			if (!queryYesNoQuestion(Messages.getString("XMLExportFileSystemResourcePage1.exportPage.createDirectoryQuery"))) //$NON-NLS-1$
				return false;

			// mkdirs also creates missing parent directories and returns false if creation fails.
			if (!targetDirectory.mkdirs()) {
				displayErrorDialog(Messages.getString("XMLExportFileSystemResourcePage1.exportPage.createDirectoryProblem")); //$NON-NLS-1$
				return false;
			}
		}

		return true;
	}
}
