/*
 * Runs the plug-in through ExampleHost the way the example host starts it. setUp points the
 * "workspace" system property at a temporary folder, creates a project folder in it and makes an
 * SWT display, and tearDown restores the property. The test reads the manifest, starts the plug-in
 * from it, then builds, opens and closes each wizard in turn, checking its class and that it has
 * one page.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import MelvoDex.MelvoDexPlugin;
import MelvoDex.wizards.XMLExportWizard;
import MelvoDex.wizards.XMLImportWizard;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

/**
 * Starts the plug-in as the example host does: the plug-in class and both wizards come from plugin.xml,
 * and each wizard's pages are added and built in a wizard dialog.
 */
public class ExampleHostTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Holds the value that "workspace" had before the test, or null when it was unset.
	 */
	private String oldWorkspace;

	@Before
	public void setUp() throws Exception {
		// setProperty returns the previous value, which tearDown puts back.
		oldWorkspace = System.setProperty("workspace", tmp.getRoot().getPath());
		new File(tmp.getRoot(), "project").mkdir();
		// Creates the display on this thread, which is needed before any SWT shell or dialog is
		// built.
		Display.getDefault();
	}

	@After
	public void tearDown() {
		// A null value cannot be passed to System.setProperty, so an originally unset property is
		// cleared instead.
		if (oldWorkspace == null)
			System.clearProperty("workspace");
		else
			System.setProperty("workspace", oldWorkspace);
	}

	@Test
	public void startsThePluginAndBothWizardsFromTheManifest() throws Exception {
		Element manifest = ExampleHost.readManifest();
		AbstractUIPlugin plugin = ExampleHost.startPlugin(manifest);
		assertTrue(plugin instanceof MelvoDexPlugin);
		assertEquals("MelvoDex", plugin.getDescriptor().getUniqueIdentifier());
		// Both wizards are created from the manifest by the keys "import" and "export".
		assertTrue(openAndClose(ExampleHost.createWizard(manifest, "import")) instanceof XMLImportWizard);
		assertTrue(openAndClose(ExampleHost.createWizard(manifest, "export")) instanceof XMLExportWizard);
		// Shuts the plug-in down so that it does not outlive the test.
		plugin.shutdown();
	}

	private IWorkbenchWizard openAndClose(IWorkbenchWizard wizard) {
		// The wizard must be initialised with the workbench and a selection before the dialog
		// creates its pages.
		wizard.init(PlatformUI.getWorkbench(), ExampleHost.projectSelection());
		// With a null parent, the dialog gets a shell of its own.
		WizardDialog dialog = new WizardDialog(null, wizard);
		dialog.create(); // adds the wizard's pages and builds them
		assertEquals(1, wizard.getPageCount());
		dialog.close();
		return wizard;
	}
}
