/*
 * Wizard page that collects the target project, the XML file and the Acme name. It revalidates on
 * every edit and re-parses the XML only after the file field changes. dialogChanged runs its
 * checks in a fixed order and stops at the first failure. Each check reports through updateStatus,
 * so the error message and page completeness always change together. A valid container also
 * becomes the active project in ASContext, as a side effect. The wizard later reads the parsed
 * document, the field values and the family-import choice through the getters.
 */
package MelvoDex.wizards;

import AcmeStudio.AcmeStudioPlugin;
import AcmeStudio.core.ASContext;
import AcmeStudio.core.resource.ASDesign;

import acme.translators.ADMLImporter;
import acme.translators.XAcmeImporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.xerces.parsers.DOMParser;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ContainerSelectionDialog;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The page of the XML import wizard where the target container, the XML file to import and the Acme name are chosen.
 */

public class XMLImportWizardPage extends WizardPage {
	/**
	 * Starts true to match the preselected "import all" radio; only the two radio listeners change
	 * it.
	 */
	protected boolean _mustImportFamiliesToo = true;
	/**
	 * Assigned as soon as a parse succeeds, even if the root is then rejected; that case leaves
	 * the page incomplete.
	 */
	private Document _xmlDocument;
	private DOMParser parser;

	private Button _btnImportFamiliesToo;
	private Button _btnResolveReferencesInProject;
	private Group _familiesGroup;
	/**
	 * Set by edits to the file field and cleared only once a file is accepted as xAcme or ADML.
	 */
	private boolean _needToRefreshXMLFile;
	private Text _txtImportName;
	private Text _txtContainer;
	private Text _txtAcmeName;
	private IStructuredSelection selection;
	IProject _project = ASContext.current().getActiveProject();

	/**
	 * Constructor for XMLImportWizardPage.
	 * 
	 * @param sel
	 * 
	 */
	protected XMLImportWizardPage(IStructuredSelection sel) {
		super("Details");
		this.selection = sel;
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		// Three columns per row: label, text field, browse button.
		GridLayout layout = new GridLayout(3, false);
		container.setLayout(layout);

		Label label = new Label(container, SWT.NULL);
		label.setText("&Container:");

		_txtContainer = new Text(container, SWT.BORDER | SWT.SINGLE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		_txtContainer.setLayoutData(gd);
		// Every container edit triggers a full revalidation.
		_txtContainer.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				dialogChanged();
			}
		});

		Button button = new Button(container, SWT.PUSH);
		button.setText("&Browse...");
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				handleBrowse();
			}
		});
		label = new Label(container, SWT.NULL);
		label.setText("&Import file:");

		_txtImportName = new Text(container, SWT.BORDER | SWT.SINGLE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		_txtImportName.setLayoutData(gd);
		_txtImportName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Forces the next validation to parse the file again.
				_needToRefreshXMLFile = true;
				dialogChanged();
			}
		});

		Button btnImport = new Button(container, SWT.PUSH);
		btnImport.setText("Browse...");
		btnImport.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				handleBrowseImport();
			}
		});

		label = new Label(container, SWT.NULL);
		label.setText("&Acme name:");

		_txtAcmeName = new Text(container, SWT.BORDER | SWT.SINGLE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		_txtAcmeName.setLayoutData(gd);
		_txtAcmeName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				dialogChanged();
			}
		});

		// Empty label that fills the first cell so the families group starts on the next cell.
		label = new Label(container, SWT.NULL);
		_familiesGroup = new Group(container, SWT.NONE);
		_familiesGroup.setText("Imported family actions:");
		_familiesGroup.setLayout(new FillLayout(SWT.VERTICAL));
		// Stays hidden until a parsed document is found to reference families.
		_familiesGroup.setVisible(false);
		GridData data = new GridData();
		data.horizontalSpan = 4;
		_familiesGroup.setLayoutData(data);
		label = new Label(_familiesGroup, SWT.NONE);
		label
				.setText("The XML file contains references to other families. Please choose one of the following options");
		_btnResolveReferencesInProject = new Button(_familiesGroup, SWT.RADIO);
		_btnResolveReferencesInProject.setText("Ignore referenced families and try to resolve in existing project");
		_btnResolveReferencesInProject.setSelection(false);
		_btnResolveReferencesInProject.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// When a radio button changes, SWT sends selection events to both the deselected
				// and the newly selected button. Each listener therefore recomputes the flag from
				// its own button's state.
				_mustImportFamiliesToo = !_btnResolveReferencesInProject.getSelection();
			}
		});
		_btnImportFamiliesToo = new Button(_familiesGroup, SWT.RADIO);
		_btnImportFamiliesToo.setText("Import all referenced families, overwriting existing families.");
		_btnImportFamiliesToo.setSelection(true);
		_btnImportFamiliesToo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				_mustImportFamiliesToo = _btnImportFamiliesToo.getSelection();
			}
		});

		// Text set by initialize already fires the modify listener. The explicit call covers the
		// case where nothing was prefilled, so the page starts incomplete and shows a message.
		initialize();
		dialogChanged();
		setControl(container);
	}

	/**
	 * A cancelled dialog returns null and leaves the field alone. A chosen path fires the modify
	 * listener, which marks the file for parsing.
	 */
	protected void handleBrowseImport() {
		FileDialog dlg = new FileDialog(this.getShell(), SWT.OPEN);
		dlg.setFilterExtensions(new String[] { "*.xml" } );
		String fullPath = dlg.open();
		if (fullPath != null) {
			this._txtImportName.setText(fullPath);
		}
	}

	/**
	 * Validates the fields of the page and parses the chosen XML file when it has changed.
	 */
	protected void dialogChanged() {
		// Checks run in this order: container, file name, project existence, file existence, XML
		// parse, Acme name, then target collision. For example, with container "/p" and a missing
		// file, validation stops at "does not exist".
		String containerName = _txtContainer.getText();
		String importName = _txtImportName.getText();
		if (containerName.length() == 0) {
			updateStatus("Target project must be specified");
			return;
		}
		if (importName.length() == 0) {
			updateStatus("Must specify file to import");
			return;
		}

		IPath path = new Path(containerName);
		// A path such as "/" has no segments, and the method returns without updating the status,
		// so the previous message and completeness stay.
		if (path.segmentCount() == 0)
			return;
		IContainer container = AcmeStudioPlugin.getRoot().getProject(path.segment(0));
		if (container == null || !container.exists()) {
			updateStatus("The project \"" + path.segment(0) + "\" does not exist");
			return;
		}
		// Every edit that names an existing project changes the globally active project.
		ASContext.current().setActiveProject(container.getProject());

		File importFile = new File(importName);
		if (!importFile.exists()) {
			updateStatus("File " + importFile.getAbsolutePath() + " does not exist.");
			return;
		}
		if (_needToRefreshXMLFile) {
			// The flag is cleared once the file is known to be xAcme or ADML, so a rejected file
			// is checked again on every change and keeps the page incomplete.
			// Try and parse the given XML. Check it's valid,
			// and if so update the way the rest of the wizard behaves
			try {
				FileInputStream fis = new FileInputStream(importFile);
				InputSource xmlSource = new InputSource(fis);
				parser = new DOMParser();
				parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
				parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				try {
					parser.parse(xmlSource);
				} finally {
					fis.close();
				}
				_xmlDocument = parser.getDocument();
				Element root = _xmlDocument.getDocumentElement();
				// check that the document is xAcme or ADML and whether it references families
				if (!isXAcme(root) && !isADML(root)) {
					updateStatus("File " + importFile.getAbsolutePath() + " is not valid xAcme or ADML");
					return;
				}
				_needToRefreshXMLFile = false;
				// Visibility is reset first, so switching to a file with no references hides the
				// group again.
				_familiesGroup.setVisible(false);
			   if (isXAcme(root) && XAcmeImporter.referencesFamilies(root)) {
					_familiesGroup.setVisible(true);
				}
				if (isADML(root) && ADMLImporter.referencesFamilies(root)) {
					_familiesGroup.setVisible(true);
				}

			} catch (FileNotFoundException e) {
				updateStatus("File " + importFile.getAbsolutePath() + " could not be found.");
				return;
			} catch (SAXException e) {
				updateStatus("File " + importFile.getAbsolutePath() + " does not seem to be valid XML");
				return;
			} catch (IOException e) {
				updateStatus(e.getMessage());
				return;
			}
		}

		String acmeFileName = _txtAcmeName.getText();
		if (acmeFileName.length() == 0) {
			updateStatus("Enter an Acme name to import as");
			return;
		}
		// Checks the same project-root location the wizard writes to, with the Acme extension
		// appended to the typed name.
		IFile acmeFile = container.getFile(new Path(_txtAcmeName.getText() + "." + ASDesign.FILE_EXT));
		if (acmeFile.exists()) {
			updateStatus("File " + acmeFile.getFullPath() + " already exists.");
			return;
		}
		// A null message clears the error and marks the page complete.
		updateStatus(null);
	}

	public boolean isXAcme(Element root) {
		// xAcme is recognised only by the xmlns:families attribute on the root being equal to
		// XAcmeImporter.FAMILY_NS.
		String attr = root.getAttribute("xmlns:families");
		if (attr != null && attr.equals(XAcmeImporter.FAMILY_NS))
			return true;
		return false;
	}

	public boolean isADML(Element root) {
		// getNodeName returns the qualified name, so a prefixed root such as "x:Design" does not
		// match.
		return root.getNodeName().equals("Design");
	}

	private void updateStatus(String message) {
		setErrorMessage(message);
		// The page is complete exactly when no error message is set.
		setPageComplete(message == null);
	}

	/**
	 * Prefers the active project, then lets a single selected resource override it. A selected
	 * file contributes its parent container, and an empty or multiple selection is ignored.
	 */
	private void initialize() {
		IProject project = ASContext.current().getActiveProject();
		if (project != null)
			this._txtContainer.setText(project.getFullPath().toString());

		if (selection == null || selection.isEmpty())
			return;
		if (selection.size() > 1)
			return;
		Object obj = selection.getFirstElement();
		if (obj instanceof IResource) {
			IContainer container;
			if (obj instanceof IContainer) {
				container = (IContainer) obj;
			} else {
				container = ((IResource) obj).getParent();
			}
			_txtContainer.setText(container.getFullPath().toString());
		}
	}

	/**
	 * Uses the standard container selection dialog to choose the new value for the container field.
	 */
	protected void handleBrowse() {
		// The false argument disallows typing the name of a new container.
		ContainerSelectionDialog dialog = new ContainerSelectionDialog(getShell(), ResourcesPlugin.getWorkspace().getRoot(), false,
				"Select new container");
		if (dialog.open() == ContainerSelectionDialog.OK) {
			Object[] result = dialog.getResult();
			if (result.length == 1) {
				if (result[0] instanceof Path) {
					Path path = (Path) result[0];
					_txtContainer.setText(path.toString());
				} else if (result[0] instanceof IContainer) {
					IContainer container = (IContainer) result[0];
					_txtContainer.setText(container.getFullPath().toString());
				}
			}
		}
	}

	public String getContainerName() {
		// Returns null before createControl has built the field.
		return (_txtContainer != null) ? _txtContainer.getText() : null;
	}

	public String getFileName() {
		return (_txtImportName != null) ? _txtImportName.getText() : null;
	}

	public String getAcmeFilename() {
		// Always appends the Acme extension to the typed name, so "sys" becomes "sys.<ext>".
		return (_txtAcmeName != null) ? _txtAcmeName.getText() + "." + ASDesign.FILE_EXT : null;
	}

	public Document getXmlDocument() {
		return _xmlDocument;
	}

	public boolean mustImportFamilies() {
		// Read by the wizard's worker to decide whether referenced families are imported.
		return _mustImportFamiliesToo;
	}

}
