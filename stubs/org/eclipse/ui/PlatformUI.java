package org.eclipse.ui;

import AcmeStudio.core.resource.ASDesign;
import AcmeStudio.ui.editors.MultiPageAcmeEditor;

import org.eclipse.core.resources.IFile;

/**
 * Stand-in for the Eclipse workbench: one workbench with one window and one page, which opens the Acme
 * editor on an existing .acme file and has no editor for other files.
 */
public class PlatformUI {
	private static final Workbench workbench = new Workbench();

	public static IWorkbench getWorkbench() {
		return workbench;
	}

	private static class Workbench implements IWorkbench, IWorkbenchWindow, IWorkbenchPage {
		private IEditorPart activeEditor;

		public IWorkbenchWindow getActiveWorkbenchWindow() {
			return this;
		}

		public IWorkbenchPage getActivePage() {
			return this;
		}

		public IEditorPart openEditor(IFile input) throws PartInitException {
			if (!input.exists())
				throw new PartInitException("File " + input.getFullPath() + " does not exist.");
			if (!ASDesign.FILE_EXT.equalsIgnoreCase(input.getFileExtension()))
				throw new PartInitException("No editor for " + input.getFullPath());
			activeEditor = new MultiPageAcmeEditor(input);
			return activeEditor;
		}

		public IEditorPart getActiveEditor() {
			return activeEditor;
		}
	}
}
