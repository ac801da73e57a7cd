/*
 * A check-box tree of the workspace feeds getWhiteCheckedResources(), while the abstract
 * destination and options hooks let a subclass supply its own groups, which createControl() builds
 * in turn before restoring saved values and computing page completion.
 */
package org.eclipse.ui.dialogs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;

/**
 * Stand-in for Eclipse's WizardExportResourcesPage together with what it inherits from its
 * data-transfer base page: a check-box tree of the workspace's resources (checked from the
 * selection), the destination and options groups of the subclass, page completion, the saved
 * settings hooks, the destination history and the message dialogs, including the overwrite query.
 */
public abstract class WizardExportResourcesPage extends WizardPage implements Listener, IOverwriteQuery {
	protected static final int SIZING_TEXT_FIELD_WIDTH = 250;
	private static final int COMBO_HISTORY_LENGTH = 5;

	private IStructuredSelection initialSelection;
	private CheckboxTreeViewer resourceViewer;
	private List typesToExport = new ArrayList();

	protected WizardExportResourcesPage(String pageName, IStructuredSelection selection) {
		super(pageName);
		initialSelection = selection;
	}

	public void createControl(Composite parent) {
		initializeDialogUnits(parent);
		Composite composite = new Composite(parent, SWT.NULL);
		composite.setLayout(new GridLayout());
		composite.setFont(parent.getFont());
		createResourcesGroup(composite);
		createDestinationGroup(composite);
		createOptionsGroup(composite);
		restoreWidgetValues();
		updatePageCompletion();
		setControl(composite);
	}

	/**
	 * Checking a container checks all it holds; unchecking a resource also unchecks the
	 * containers above it.
	 */
	private void createResourcesGroup(Composite parent) {
		resourceViewer = new CheckboxTreeViewer(parent, SWT.BORDER);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 150;
		resourceViewer.getControl().setLayoutData(data);
		resourceViewer.setContentProvider(new ITreeContentProvider() {
			public Object[] getElements(Object input) {
				return getChildren(input);
			}

			public Object[] getChildren(Object element) {
				try {
					return element instanceof IContainer ? ((IContainer) element).members() : new Object[0];
				} catch (CoreException e) {
					return new Object[0];
				}
			}

			public Object getParent(Object element) {
				return ((IResource) element).getParent();
			}

			public boolean hasChildren(Object element) {
				return getChildren(element).length > 0;
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
		});
		resourceViewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return ((IResource) element).getName();
			}
		});
		resourceViewer.setInput(ResourcesPlugin.getWorkspace().getRoot());
		resourceViewer.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				resourceViewer.setSubtreeChecked(event.getElement(), event.getChecked());
				for (IResource r = ((IResource) event.getElement()).getParent(); !event.getChecked() && r != null; r = r.getParent())
					resourceViewer.setChecked(r, false);
			}
		});
		if (initialSelection != null) {
			Object[] selected = initialSelection.toArray();
			for (int i = 0; i < selected.length; i++)
				resourceViewer.setSubtreeChecked(selected[i], true);
		}
	}

	protected abstract void createDestinationGroup(Composite parent);

	protected void createOptionsGroup(Composite parent) {
		Group optionsGroup = new Group(parent, SWT.NONE);
		optionsGroup.setLayout(new GridLayout());
		optionsGroup.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL));
		optionsGroup.setText("Options");
		optionsGroup.setFont(parent.getFont());
		createOptionsGroupButtons(optionsGroup);
	}

	protected abstract void createOptionsGroupButtons(Group optionsGroup);

	/** The extensions of the files to export. */
	protected List getTypesToExport() {
		return typesToExport;
	}

	/** The checked resources whose container is not checked (a checked container stands for all it holds). */
	protected List getWhiteCheckedResources() {
		List result = new ArrayList();
		Object[] checked = resourceViewer.getCheckedElements();
		for (int i = 0; i < checked.length; i++) {
			if (!resourceViewer.getChecked(((IResource) checked[i]).getParent()))
				result.add(checked[i]);
		}
		return result;
	}

	protected void updatePageCompletion() {
		// Only the destination is validated here, so the page can be complete with no resource
		// checked; in Eclipse, page completion also checks the source and options groups, and the
		// export page reports an error when nothing is selected for export.
		boolean complete = validateDestinationGroup();
		if (complete) {
			setErrorMessage(null);
			setMessage(null);
		}
		setPageComplete(complete);
	}

	protected abstract boolean validateDestinationGroup();

	protected void saveWidgetValues() {
		internalSaveWidgetValues();
	}

	protected void internalSaveWidgetValues() {
	}

	protected void restoreWidgetValues() {
	}

	/** The history with the new entry first, without duplicates, at most 5 entries. */
	protected String[] addToHistory(String[] history, String newEntry) {
		List list = new ArrayList(Arrays.asList(history));
		list.remove(newEntry);
		list.add(0, newEntry);
		if (list.size() > COMBO_HISTORY_LENGTH)
			list.remove(COMBO_HISTORY_LENGTH);
		return (String[]) list.toArray(new String[list.size()]);
	}

	protected void displayErrorDialog(String message) {
		MessageDialog.openError(getContainer().getShell(), "Export Problems", message);
	}

	protected void displayErrorDialog(Throwable exception) {
		String message = exception.getMessage();
		displayErrorDialog(message == null ? exception.toString() : message);
	}

	protected boolean queryYesNoQuestion(String message) {
		return MessageDialog.openQuestion(getContainer().getShell(), "Question", message);
	}

	/** The editors of the workbench stand-in keep no unsaved changes, so there is nothing to save. */
	protected boolean saveDirtyEditors() {
		return true;
	}

	/** Asks on the UI thread, so an operation running in another thread may call it. */
	public String queryOverwrite(final String pathString) {
		final String[] answers = { YES, ALL, NO, NO_ALL, CANCEL };
		final String[] answer = { CANCEL };
		getControl().getDisplay().syncExec(new Runnable() {
			public void run() {
				MessageDialog dialog = new MessageDialog(getContainer().getShell(), "Question", null,
					"'" + pathString + "' already exists. Would you like to overwrite it?", MessageDialog.QUESTION,
					new String[] { "Yes", "Yes To All", "No", "No To All", "Cancel" }, 0);
				int choice = dialog.open();
				if (choice >= 0 && choice < answers.length)
					answer[0] = answers[choice];
			}
		});
		return answer[0];
	}
}
