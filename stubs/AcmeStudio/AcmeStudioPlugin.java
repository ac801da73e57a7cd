package AcmeStudio;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * Stand-in for the host IDE plug-in's main class: gives the workspace root.
 */
public class AcmeStudioPlugin {
	public static IWorkspaceRoot getRoot() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}
}
