package org.eclipse.core.resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

/**
 * Stand-in for the Eclipse workspace's resource handles, kept on the file system: the root is the folder
 * named by the system property "workspace", each sub-folder of it (but hidden ones such as .metadata) is a
 * project. As in Eclipse, a handle need not exist, and handles of the same type and path are equal.
 */
abstract class Resource implements IResource {
	final IPath path;

	Resource(IPath fullPath) {
		path = fullPath.makeAbsolute();
	}

	static IPath rootLocation() {
		return new Path(new File(System.getProperty("workspace", "workspace")).getAbsolutePath());
	}

	File file() {
		return getLocation().toFile();
	}

	static CoreException error(String message) {
		return new CoreException(new Status(IStatus.ERROR, "org.eclipse.core.resources", message));
	}

	public String getName() {
		return path.segmentCount() == 0 ? "" : path.lastSegment();
	}

	public IPath getFullPath() {
		return path;
	}

	public IPath getLocation() {
		return rootLocation().append(path);
	}

	public IContainer getParent() {
		IPath parent = path.removeLastSegments(1);
		if (parent.segmentCount() == 0)
			return new Root();
		if (parent.segmentCount() == 1)
			return new Project(parent);
		return new Folder(parent);
	}

	public IProject getProject() {
		return new Project(path.uptoSegment(1));
	}

	public String getFileExtension() {
		return path.getFileExtension();
	}

	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && ((Resource) o).path.equals(path);
	}

	public int hashCode() {
		return path.hashCode();
	}

	public String toString() {
		return path.toString();
	}

	static class WorkspaceFile extends Resource implements IFile {
		WorkspaceFile(IPath fullPath) {
			super(fullPath);
		}

		public int getType() {
			return FILE;
		}

		public boolean exists() {
			return file().isFile();
		}

		/**
		 * The force flag and the monitor are ignored in this stub, and the bytes go straight to
		 * disk, unlike Eclipse, which uses force for files out of sync and reports progress on the
		 * monitor.
		 */
		public void create(InputStream source, boolean force, IProgressMonitor monitor) throws CoreException {
			if (exists())
				throw error("Resource '" + path + "' already exists.");
			if (!getParent().exists())
				throw error("Resource '" + getParent().getFullPath() + "' does not exist.");
			write(source);
		}

		/**
		 * keepHistory is ignored in this stub, unlike Eclipse, which then keeps the old contents
		 * in local history.
		 */
		public void setContents(InputStream source, boolean force, boolean keepHistory, IProgressMonitor monitor) throws CoreException {
			if (!exists())
				throw error("Resource '" + path + "' does not exist.");
			write(source);
		}

		private void write(InputStream source) throws CoreException {
			try (InputStream in = source) {
				Files.copy(in, file().toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				throw error("Could not write '" + path + "': " + e.getMessage());
			}
		}

		public InputStream getContents() throws CoreException {
			try {
				return new FileInputStream(file());
			} catch (IOException e) {
				throw error("Resource '" + path + "' does not exist.");
			}
		}
	}

	static class Container extends Resource implements IContainer {
		Container(IPath fullPath) {
			super(fullPath);
		}

		public int getType() {
			return FOLDER;
		}

		public boolean exists() {
			return file().isDirectory();
		}

		/**
		 * Children are read straight from the file system, so files written outside the workspace
		 * appear at once, unlike Eclipse, which lists only resources the workspace knows until it
		 * is refreshed.
		 */
		public IResource[] members() throws CoreException {
			if (!exists())
				throw error("Resource '" + path + "' does not exist.");
			String[] names = file().list();
			Arrays.sort(names);
			List members = new ArrayList();
			for (int i = 0; i < names.length; i++) {
				IPath child = path.append(names[i]);
				boolean folder = new File(file(), names[i]).isDirectory();
				if (path.segmentCount() == 0) {
					// the root holds projects only
					if (folder && !names[i].startsWith("."))
						members.add(new Project(child));
				} else
					members.add(folder ? new Folder(child) : new WorkspaceFile(child));
			}
			return (IResource[]) members.toArray(new IResource[members.size()]);
		}

		public IFile getFile(IPath relative) {
			return new WorkspaceFile(path.append(relative));
		}

		public IFolder getFolder(IPath relative) {
			return new Folder(path.append(relative));
		}
	}

	static class Folder extends Container implements IFolder {
		Folder(IPath fullPath) {
			super(fullPath);
		}

		public void create(boolean force, boolean local, IProgressMonitor monitor) throws CoreException {
			if (exists())
				throw error("Resource '" + path + "' already exists.");
			if (!getParent().exists())
				throw error("Resource '" + getParent().getFullPath() + "' does not exist.");
			if (!file().mkdir())
				throw error("Could not create '" + path + "'.");
		}
	}

	static class Project extends Container implements IProject {
		Project(IPath fullPath) {
			super(fullPath);
		}

		public int getType() {
			return PROJECT;
		}
	}

	static class Root extends Container implements IWorkspaceRoot {
		Root() {
			super(Path.ROOT);
		}

		public int getType() {
			return ROOT;
		}

		public IContainer getParent() {
			return null;
		}

		public IProject getProject() {
			return null;
		}

		public IProject getProject(String name) {
			return new Project(path.append(name));
		}

		public IProject[] getProjects() {
			try {
				IResource[] members = members();
				IProject[] projects = new IProject[members.length];
				System.arraycopy(members, 0, projects, 0, members.length);
				return projects;
			} catch (CoreException e) {
				return new IProject[0];
			}
		}
	}
}
