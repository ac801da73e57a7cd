package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Stand-in for the Eclipse workspace folder (org.eclipse.core.resources).
 */
public interface IFolder extends IContainer {
	/** Fails if the folder exists or its parent does not. */
	void create(boolean force, boolean local, IProgressMonitor monitor) throws CoreException;
}
