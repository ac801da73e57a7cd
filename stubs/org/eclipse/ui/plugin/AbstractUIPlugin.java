package org.eclipse.ui.plugin;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * Stand-in for the Eclipse 2.x UI plug-in base class: keeps the plug-in's dialog settings in
 * dialog_settings.xml in its state folder, <workspace>/.metadata/.plugins/<plug-in id>/, loaded on first
 * use and saved on shutdown().
 */
public abstract class AbstractUIPlugin {
	private IPluginDescriptor descriptor;
	private DialogSettings dialogSettings;

	public AbstractUIPlugin(IPluginDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	public IPluginDescriptor getDescriptor() {
		return descriptor;
	}

	public IDialogSettings getDialogSettings() {
		if (dialogSettings == null) {
			dialogSettings = new DialogSettings("Workbench");
			File file = settingsFile();
			if (file.exists()) {
				try {
					dialogSettings.load(file.getPath());
				} catch (IOException e) {
					// unreadable settings: start afresh, as Eclipse does
					dialogSettings = new DialogSettings("Workbench");
				}
			}
		}
		return dialogSettings;
	}

	/** Called by the host when the platform shuts down. */
	public void shutdown() throws CoreException {
		if (dialogSettings == null)
			return;
		File file = settingsFile();
		file.getParentFile().mkdirs();
		try {
			dialogSettings.save(file.getPath());
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, descriptor.getUniqueIdentifier(), "Could not save " + file, e));
		}
	}

	private File settingsFile() {
		File root = ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile();
		return new File(root, ".metadata/.plugins/" + descriptor.getUniqueIdentifier() + "/dialog_settings.xml");
	}
}
