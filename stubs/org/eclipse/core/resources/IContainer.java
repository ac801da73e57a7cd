package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * Stand-in for the Eclipse workspace container (org.eclipse.core.resources): a project, folder or the root.
 */
public interface IContainer extends IResource {
	IResource[] members() throws CoreException;

	/** A handle of the file at the given path relative to this container; the file need not exist. */
	IFile getFile(IPath path);

	IFolder getFolder(IPath path);
}
