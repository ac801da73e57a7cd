package host;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stands in for the host platform's start: does the host's part and no more. Run in the plug-in's folder,
 * it reads plugin.xml, creates the plug-in class with a descriptor for its id, creates the wizard
 * registered under the extension point that the argument names ("import" or "export"), starts it with the
 * workspace's projects as the selection, opens it in a wizard dialog, and when the dialog closes lets
 * pending UI work run and shuts the plug-in down. The workspace is the folder named by the system
 * property "workspace".
 */
public class ExampleHost {
	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: ExampleHost import|export");
			System.exit(2);
		}
		Display display = Display.getDefault();
		Element manifest = readManifest();
		AbstractUIPlugin plugin = startPlugin(manifest);
		IWorkbenchWizard wizard = createWizard(manifest, args[0]);
		wizard.init(PlatformUI.getWorkbench(), projectSelection());
		new WizardDialog(null, wizard).open();
		// let pending UI work run, e.g. opening the editor on an imported file (posted with asyncExec)
		while (display.readAndDispatch())
			;
		plugin.shutdown();
		display.dispose();
	}

	/** The root element of plugin.xml in the current folder, the plug-in's folder. */
	public static Element readManifest() throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("plugin.xml")).getDocumentElement();
	}

	/** Creates the plug-in class that the manifest names, with a descriptor for the manifest's id. */
	public static AbstractUIPlugin startPlugin(Element manifest) throws Exception {
		final String id = manifest.getAttribute("id");
		IPluginDescriptor descriptor = () -> id;
		return (AbstractUIPlugin) Class.forName(manifest.getAttribute("class")).getConstructor(IPluginDescriptor.class)
				.newInstance(descriptor);
	}

	/** Creates the wizard registered under the extension point org.eclipse.ui.<kind>Wizards. */
	public static IWorkbenchWizard createWizard(Element manifest, String kind) throws Exception {
		NodeList extensions = manifest.getElementsByTagName("extension");
		for (int i = 0; i < extensions.getLength(); i++) {
			Element extension = (Element) extensions.item(i);
			if (extension.getAttribute("point").equals("org.eclipse.ui." + kind + "Wizards")) {
				Element wizard = (Element) extension.getElementsByTagName("wizard").item(0);
				return (IWorkbenchWizard) Class.forName(wizard.getAttribute("class")).getConstructor().newInstance();
			}
		}
		throw new IllegalArgumentException("plugin.xml registers no wizard under org.eclipse.ui." + kind + "Wizards");
	}

	/** The selection handed to the wizard: the workspace's projects. */
	public static IStructuredSelection projectSelection() {
		return new StructuredSelection(ResourcesPlugin.getWorkspace().getRoot().getProjects());
	}
}
