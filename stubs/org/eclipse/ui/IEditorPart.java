package org.eclipse.ui;

/**
 * Stand-in for the Eclipse workbench's editor part: an editor opened on a file by IWorkbenchPage.
 */
public interface IEditorPart {
}
