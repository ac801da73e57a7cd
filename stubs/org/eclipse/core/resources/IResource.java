package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

/**
 * Stand-in for the Eclipse workspace resource handle (org.eclipse.core.resources). The handles are
 * implemented by Resource over the file system.
 */
public interface IResource {
	int FILE = 1;
	int FOLDER = 2;
	int PROJECT = 4;
	int ROOT = 8;

	String getName();

	/** The path in the workspace, e.g. /project/folder/file.acme. */
	IPath getFullPath();

	/** The absolute path on the file system. */
	IPath getLocation();

	IContainer getParent();

	IProject getProject();

	boolean exists();

	int getType();

	String getFileExtension();
}
