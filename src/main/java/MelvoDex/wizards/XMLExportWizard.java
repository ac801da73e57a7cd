package MelvoDex.wizards;

import MelvoDex.MelvoDexPlugin;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Exports the selected Acme designs to the file system as xAcme or ADML. The page keeps its
 * options in the "XMLExportWizard" section of the plug-in's dialog settings.
 */
public class XMLExportWizard extends Wizard implements IExportWizard {
	private IStructuredSelection selection;
	private XMLExportFileSystemResourcePage1 _mainPage;

	public XMLExportWizard() {
		IDialogSettings settings = MelvoDexPlugin.getDefault().getDialogSettings();
		IDialogSettings section = settings.getSection("XMLExportWizard");
		if (section == null)
			section = settings.addNewSection("XMLExportWizard");
		setDialogSettings(section);
		setNeedsProgressMonitor(true);
	}

	public void init(IWorkbench workbench, IStructuredSelection sel) {
		this.selection = sel;
	}

	public void addPages() {
		_mainPage = new XMLExportFileSystemResourcePage1(selection);
		addPage(_mainPage);
	}

	public boolean performFinish() {
		return _mainPage.finish();
	}
}
