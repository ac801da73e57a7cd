package org.eclipse.ui;

/**
 * Stand-in for the Eclipse export wizard, registered under the extension point org.eclipse.ui.exportWizards.
 */
public interface IExportWizard extends IWorkbenchWizard {
}
