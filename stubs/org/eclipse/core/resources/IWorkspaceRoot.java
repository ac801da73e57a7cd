package org.eclipse.core.resources;

/**
 * Stand-in for the Eclipse workspace root (org.eclipse.core.resources).
 */
public interface IWorkspaceRoot extends IContainer {
	/** A handle of the project with this name; the project need not exist. */
	IProject getProject(String name);

	/** The existing projects, by name. */
	IProject[] getProjects();
}
