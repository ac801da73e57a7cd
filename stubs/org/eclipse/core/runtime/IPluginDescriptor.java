package org.eclipse.core.runtime;

/**
 * Stand-in for the Eclipse 2.x plug-in descriptor, which the platform hands to a plug-in class when it
 * creates it. The example host (host.ExampleHost) makes one from plugin.xml.
 */
public interface IPluginDescriptor {
	/** The plug-in id, as plugin.xml declares it. */
	String getUniqueIdentifier();
}
