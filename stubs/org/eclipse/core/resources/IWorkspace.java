package org.eclipse.core.resources;

/**
 * Stand-in for the Eclipse workspace (org.eclipse.core.resources).
 */
public interface IWorkspace {
	IWorkspaceRoot getRoot();
}
