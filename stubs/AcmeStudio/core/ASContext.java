package AcmeStudio.core;

import org.eclipse.core.resources.IProject;

/**
 * Stand-in for the host IDE's global context: holds the active project (none at start).
 */
public class ASContext {
	private static final ASContext current = new ASContext();
	private IProject activeProject;

	public static ASContext current() {
		return current;
	}

	public IProject getActiveProject() {
		return activeProject;
	}

	public void setActiveProject(IProject project) {
		activeProject = project;
	}
}
