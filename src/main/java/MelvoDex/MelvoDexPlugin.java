package MelvoDex;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The main plugin class to be used in the desktop.
 */
public class MelvoDexPlugin extends AbstractUIPlugin {
	private static MelvoDexPlugin plugin;

	/**
	 * The constructor.
	 */
	public MelvoDexPlugin(IPluginDescriptor descriptor) {
		// The platform hands this descriptor in when it creates the plugin, and it is passed
		// straight on to AbstractUIPlugin.
		super(descriptor);
		plugin = this;
	}

	/**
	 * Returns the shared instance.
	 */
	public static MelvoDexPlugin getDefault() {
		return plugin;
	}
}
