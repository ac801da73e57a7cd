package org.eclipse.ui.dialogs;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Stand-in for the Eclipse container selection dialog: a tree of the projects and folders under the given
 * container; the result is the full path (an IPath) of the chosen one. Entering a new container name is
 * not offered.
 */
public class ContainerSelectionDialog extends Dialog {
	private IContainer root;
	private String message;
	private Tree tree;
	private Object[] result;

	public ContainerSelectionDialog(Shell parentShell, IContainer initialRoot, boolean allowNewContainerName, String message) {
		super(parentShell);
		this.root = initialRoot;
		this.message = message;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Folder Selection");
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		new Label(area, SWT.NONE).setText(message);
		tree = new Tree(area, SWT.BORDER | SWT.SINGLE);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.widthHint = 320;
		data.heightHint = 240;
		tree.setLayoutData(data);
		addContainers(null, root);
		return area;
	}

	private void addContainers(TreeItem parentItem, IContainer container) {
		IResource[] members;
		try {
			members = container.members();
		} catch (CoreException e) {
			return;
		}
		for (int i = 0; i < members.length; i++) {
			if (!(members[i] instanceof IContainer))
				continue;
			TreeItem item = parentItem == null ? new TreeItem(tree, SWT.NONE) : new TreeItem(parentItem, SWT.NONE);
			item.setText(members[i].getName());
			item.setData(members[i].getFullPath());
			addContainers(item, (IContainer) members[i]);
		}
	}

	protected void okPressed() {
		TreeItem[] selected = tree.getSelection();
		result = selected.length == 1 ? new Object[] { selected[0].getData() } : new Object[0];
		super.okPressed();
	}

	/** The chosen path, an empty array when none was chosen, or null when the dialog was cancelled. */
	public Object[] getResult() {
		return result;
	}
}
