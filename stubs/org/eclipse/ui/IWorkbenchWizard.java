package org.eclipse.ui;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizard;

/**
 * Stand-in for the Eclipse workbench wizard: a JFace wizard that the host starts with the workbench and
 * the current selection.
 */
public interface IWorkbenchWizard extends IWizard {
	void init(IWorkbench workbench, IStructuredSelection selection);
}
