package org.eclipse.ui;

import org.eclipse.core.resources.IFile;

/**
 * Stand-in for the Eclipse workbench page, which holds the open editors.
 */
public interface IWorkbenchPage {
	/** Opens the editor for the file (the Eclipse 2.x call) and makes it the active editor. */
	IEditorPart openEditor(IFile input) throws PartInitException;

	/** The editor opened last, or null. */
	IEditorPart getActiveEditor();
}
