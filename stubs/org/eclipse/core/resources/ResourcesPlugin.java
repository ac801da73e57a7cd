package org.eclipse.core.resources;

/**
 * Stand-in for the Eclipse resources plug-in (org.eclipse.core.resources): gives the workspace, kept on
 * the file system in the folder named by the system property "workspace" (default: "workspace" in the
 * current folder). The property is read on every call.
 */
public class ResourcesPlugin {
	public static IWorkspace getWorkspace() {
		return () -> new Resource.Root();
	}
}
