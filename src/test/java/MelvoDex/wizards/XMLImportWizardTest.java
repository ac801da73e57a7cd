package MelvoDex.wizards;

import static acme.translators.ADMLRoundTripTest.example;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import AcmeStudio.ui.editors.MultiPageAcmeEditor;

import acme.translators.ADMLExporter_noDOM;
import acme.translators.XAcmeExporter;
import acme.translators.XAcmeImporter;

import acmeLib.armaniParser.ArmaniParser;
import acmeLib.core.io.AcmeOutputStream;
import acmeLib.elements.AcmeDesign;
import acmeLib.elements.AcmeImportedDesignRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Import of xAcme and ADML through the wizard and its page as the host joins them. The workspace
 * holds the empty project "proj"; the XML files lie outside it.
 */
public class XMLImportWizardTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File ws;
	private File xml;
	private WizardDialog dialog;
	private XMLImportWizardPage page;

	@Before
	public void setUp() throws Exception {
		ws = tmp.newFolder("ws");
		System.setProperty("workspace", ws.getPath());
		new File(ws, "proj").mkdir();
		xml = tmp.newFolder("xml");
		// As the host: the display first, the workspace's projects as the selection; the dialog
		// adds the pages.
		Display.getDefault();
		XMLImportWizard wizard = new XMLImportWizard();
		wizard.init(PlatformUI.getWorkbench(),
			new StructuredSelection(ResourcesPlugin.getWorkspace().getRoot().getProjects()));
		dialog = new WizardDialog(null, wizard);
		dialog.create();
		page = (XMLImportWizardPage) wizard.getPages()[0];
	}

	@After
	public void tearDown() {
		if (dialog.getShell() != null)
			dialog.close();
	}

	private static <T extends Control> List<T> widgets(Control c, Class<T> kind) {
		List<T> found = new ArrayList<T>();
		if (kind.isInstance(c))
			found.add(kind.cast(c));
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				found.addAll(widgets(child, kind));
		return found;
	}

	/** Types into the page's fields in their order: container, import file, Acme name. */
	private void fill(String... values) {
		List<Text> texts = widgets(page.getControl(), Text.class);
		for (int i = 0; i < values.length; i++)
			texts.get(i).setText(values[i]);
	}

	private Button button(Control parent, String label) {
		for (Button b : widgets(parent, Button.class))
			if (b.getText().startsWith(label))
				return b;
		return null;
	}

	private static File write(File f, String text) throws Exception {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes());
		return f;
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}

	private static String armani(AcmeDesign d) {
		AcmeOutputStream aos = new AcmeOutputStream();
		d.exportArmani(aos);
		return aos.toString();
	}

	private static void exportXAcme(AcmeDesign d, File f) throws Exception {
		XAcmeExporter x = new XAcmeExporter(new AcmeOutputStream());
		x.setFamilyAction(2);
		x.exportDesign(d);
		x.writeToFile(f.getPath());
	}

	private static AcmeDesign family(AcmeDesign d) {
		return ((AcmeImportedDesignRecord) d.getImportedDesigns().enumerate().getNextItem()).getResolvedDesign();
	}

	/** Reads the example of DESIGN.md and writes its family as xml/ClientServerFam.xml. */
	private AcmeDesign exampleWithXAcmeFamily() throws Exception {
		File src = tmp.newFolder("src");
		write(new File(src, "families/ClientServerFam.acme"), example("families/ClientServerFam.acme"));
		AcmeDesign shop = ArmaniParser.parseDesign(write(new File(src, "shop.acme"), example("shop.acme")));
		exportXAcme(family(shop), new File(xml, "ClientServerFam.xml"));
		return shop;
	}

	/**
	 * Presses Finish as the user does; a message box that a failed finish opens is closed, so that
	 * a failure cannot hang the test. A finish that succeeds closes the dialog.
	 */
	private void finish() {
		final Display display = Display.getDefault();
		final Shell shell = dialog.getShell();
		Runnable closer = new Runnable() {
			public void run() {
				for (Shell s : display.getShells())
					if (s != shell)
						s.close();
			}
		};
		display.timerExec(30000, closer);
		button(shell, IDialogConstants.FINISH_LABEL).notifyListeners(SWT.Selection, new Event());
		display.timerExec(-1, closer);
		while (display.readAndDispatch())
			;
		assertEquals(page.getErrorMessage(), Window.OK, dialog.getReturnCode());
		assertNull(dialog.getShell());
	}

	/**
	 * The example of DESIGN.md exported as shop.xml, which references ClientServerFam.xml, is
	 * imported with "Import all referenced families" into a project without a families folder:
	 * both designs come back (the name of delay's property type is not carried by xAcme) and
	 * the editor opens on the new file.
	 */
	@Test
	public void importsXAcmeWithReferencedFamily() throws Exception {
		AcmeDesign shop = exampleWithXAcmeFamily();
		AcmeDesign fam = family(shop);
		exportXAcme(shop, new File(xml, "shop.xml"));

		fill("/proj", new File(xml, "shop.xml").getPath(), "shopFromXAcme");
		assertTrue(widgets(page.getControl(), Group.class).get(0).getVisible());
		Button importAll = button(page.getControl(), "Import all referenced families");
		button(page.getControl(), "Ignore referenced families").setSelection(false);
		importAll.setSelection(true);
		importAll.notifyListeners(SWT.Selection, new Event());

		finish();

		assertEquals(armani(fam), read(new File(ws, "proj/families/ClientServerFam.acme")));
		File imported = new File(ws, "proj/shopFromXAcme.acme");
		assertEquals(armani(shop).replace("delay : Latency", "delay : float"), read(imported));
		assertEquals(read(imported), armani(ArmaniParser.parseDesign(imported)));
		MultiPageAcmeEditor editor = (MultiPageAcmeEditor) PlatformUI.getWorkbench()
			.getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		assertEquals("/proj/shopFromXAcme.acme", editor.getFile().getFullPath().toString());
	}

	/**
	 * shop.acme of the example, whose family is in proj/families, is exported to ADML outside the
	 * workspace and imported into proj as shop2.acme: the same design comes back, import
	 * included, and the editor opens on it.
	 */
	@Test
	public void importsADMLIntoAProject() throws Exception {
		write(new File(ws, "proj/families/ClientServerFam.acme"), example("families/ClientServerFam.acme"));
		AcmeDesign shop = ArmaniParser.parseDesign(write(new File(ws, "proj/shop.acme"), example("shop.acme")));
		ADMLExporter_noDOM exporter = new ADMLExporter_noDOM(new AcmeOutputStream());
		exporter.exportDesign(shop);
		exporter.writeToFile(new File(xml, "shop.xml").getPath());

		fill("/proj", new File(xml, "shop.xml").getPath(), "shop2");
		finish();

		File imported = new File(ws, "proj/shop2.acme");
		assertEquals(armani(shop), read(imported));
		assertEquals(armani(shop), armani(ArmaniParser.parseDesign(imported)));
		MultiPageAcmeEditor editor = (MultiPageAcmeEditor) PlatformUI.getWorkbench()
			.getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		assertEquals("/proj/shop2.acme", editor.getFile().getFullPath().toString());
	}

	/**
	 * An ADML file that imports its family by an xAcme file name is imported into a project
	 * without a families folder: the family is written there.
	 */
	@Test
	public void importsADMLWithAnXAcmeFamily() throws Exception {
		AcmeDesign shop = exampleWithXAcmeFamily();
		AcmeOutputStream aos = new AcmeOutputStream();
		new ADMLExporter_noDOM(aos).exportDesign(shop);
		write(new File(xml, "shop.xml"), aos.toString().replace("families/ClientServerFam.acme", "ClientServerFam.xml"));

		fill("/proj", new File(xml, "shop.xml").getPath(), "shop3");
		finish();

		assertEquals(armani(family(shop)), read(new File(ws, "proj/families/ClientServerFam.acme")));
	}

	/** A file that is not xAcme or ADML, and an empty Acme name, keep Finish disabled. */
	@Test
	public void pageRefusesOtherXmlAndEmptyName() throws Exception {
		File other = write(new File(xml, "other.xml"), "<other/>");
		fill("/proj", "", "x");
		fill("/proj", other.getPath());
		assertEquals("File " + other.getAbsolutePath() + " is not valid xAcme or ADML", page.getErrorMessage());
		Button finish = button(dialog.getShell(), IDialogConstants.FINISH_LABEL);
		assertFalse(finish.isEnabled());
		// Another change on the page checks the rejected file again.
		fill("/proj", other.getPath(), "y");
		assertEquals("File " + other.getAbsolutePath() + " is not valid xAcme or ADML", page.getErrorMessage());
		assertFalse(finish.isEnabled());

		File design = write(new File(xml, "d.xml"), "<typedDesign xmlns:families='" + XAcmeImporter.FAMILY_NS + "'/>");
		fill("/proj", design.getPath(), "");
		assertEquals("Enter an Acme name to import as", page.getErrorMessage());
		assertFalse(finish.isEnabled());
		fill("/proj", design.getPath(), "d");
		assertTrue(finish.isEnabled());
	}
}
