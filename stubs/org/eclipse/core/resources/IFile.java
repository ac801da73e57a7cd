package org.eclipse.core.resources;

import java.io.InputStream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Stand-in for the Eclipse workspace file (org.eclipse.core.resources).
 */
public interface IFile extends IResource {
	/** Fails if the file exists or its folder does not. The source is closed. */
	void create(InputStream source, boolean force, IProgressMonitor monitor) throws CoreException;

	/** Fails if the file does not exist. The source is closed. */
	void setContents(InputStream source, boolean force, boolean keepHistory, IProgressMonitor monitor) throws CoreException;

	InputStream getContents() throws CoreException;
}
