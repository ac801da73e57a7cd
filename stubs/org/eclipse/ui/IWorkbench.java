package org.eclipse.ui;

/**
 * Stand-in for the Eclipse workbench.
 */
public interface IWorkbench {
	IWorkbenchWindow getActiveWorkbenchWindow();
}
