package org.eclipse.ui;

/**
 * Stand-in for the Eclipse workbench window.
 */
public interface IWorkbenchWindow {
	IWorkbenchPage getActivePage();
}
