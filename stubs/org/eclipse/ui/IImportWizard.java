package org.eclipse.ui;

/**
 * Stand-in for the Eclipse import wizard, registered under the extension point org.eclipse.ui.importWizards.
 */
public interface IImportWizard extends IWorkbenchWizard {
}
