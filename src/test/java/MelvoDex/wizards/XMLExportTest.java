/*
 * Tests export of designs to xAcme and ADML. It first drives XMLExportWizard through a
 * WizardDialog and its widgets, then calls XMLExportOperation directly with a family action, a
 * directory-structure flag and an overwrite query. setUp builds a fresh workspace with project "p"
 * holding shop.acme and families/ClientServerFam.acme, and points the "workspace" property at it
 * before any wizard or operation runs. Widget helpers find controls by class and label in the
 * dialog's shell once the dialog is created. Results are checked by reading or parsing the written
 * files.
 */
package MelvoDex.wizards;

import static acme.translators.ADMLRoundTripTest.example;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import MelvoDex.MelvoDexPlugin;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.IOverwriteQuery;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Export to xAcme and ADML: through the wizard and its page as the host joins them, then the
 * rules of XMLExportOperation and the page's checks. The workspace holds project "p" with the two
 * example files of DESIGN.md.
 */
public class XMLExportTest {
	/**
	 * Each test gets new ws and out folders that are deleted afterwards, so files written by one
	 * test cannot affect another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File ws;
	private File out;
	private WizardDialog dialog;
	private String oldWorkspace;

	@Before
	public void setUp() throws Exception {
		ws = tmp.newFolder("ws");
		out = tmp.newFolder("out");
		// setProperty returns the previous value, kept so tearDown can restore it; when there was
		// none, the test's value stays set.
		oldWorkspace = System.setProperty("workspace", ws.getPath());
		new File(ws, "p/families").mkdirs();
		write(new File(ws, "p/families/ClientServerFam.acme"), example("families/ClientServerFam.acme"));
		write(new File(ws, "p/shop.acme"), example("shop.acme"));
		new MelvoDexPlugin(() -> "MelvoDex");
		// Creates the default display that the WizardDialog's shell needs.
		Display.getDefault();
	}

	@After
	public void tearDown() {
		// dialog stays null in tests that only run the operation.
		if (dialog != null)
			dialog.close();
		if (oldWorkspace != null)
			System.setProperty("workspace", oldWorkspace);
	}

	// --- the jobs, through the wizard ---

	@Test
	public void exportsXAcmeThroughTheWizard() throws Exception {
		XMLExportWizard wizard = openWizard(resource("p/shop.acme"));
		destination(out.getPath());
		assertTrue(wizard.performFinish());
		String xml = read(new File(out, "shop.xml"));
		// With the page's starting options, the family is kept as a reference by its .acme name. A
		// family type's id is the family name, a dot and the type name, as generateTypeID builds
		// it.
		assertTrue(xml.contains("<importDesign type='resolve-on-import' name=\"families/ClientServerFam.acme\"/>"));
		assertTrue(xml.contains("<instanceOf xlink:type='simple' xlink:href='#ClientServerFam.ServerT'/>"));
		// the system's own property (X3)
		assertTrue(xml.contains("<property id='owner::"));
		assertEquals("typedDesign", parse(new File(out, "shop.xml")));
		// No directory structure and a single design selected, so exactly one file, written flat
		// into out.
		assertEquals(1, out.list().length);
	}

	@Test
	public void exportsADMLThroughTheWizard() throws Exception {
		XMLExportWizard wizard = openWizard(resource("p/shop.acme"));
		destination(out.getPath());
		click("ADML");
		assertTrue(wizard.performFinish());
		assertEquals("Design", parse(new File(out, "shop.xml")));
		assertTrue(read(new File(out, "shop.xml")).contains("name='web'"));
		// The expected comment is built from today's month, day and year, unpadded and separated
		// by slashes.
		LocalDate today = LocalDate.now();
		assertTrue(read(new File(out, "shop.xml")).contains("<!-- Generated " + today.getMonthValue() + "/"
			+ today.getDayOfMonth() + "/" + today.getYear() + " -->"));
	}

	// --- the operation's rules ---

	@Test
	public void familyActionsInlineOrExportTheImportedFamily() throws Exception {
		File inline = tmp.newFolder("inline");
		// Family action 1 writes the family inside shop.xml, so no importDesign element may
		// appear.
		assertTrue(run(inline, 1, false, resource("p/shop.acme"), null).isOK());
		String xml = read(new File(inline, "shop.xml"));
		assertTrue(xml.contains("<family id='ClientServerFam'>"));
		assertTrue(xml.contains("<componentType id='ClientServerFam.ServerT'>"));
		assertFalse(xml.contains("importDesign"));

		// the family is selected too: written beside the design and in its own folder, with no question
		assertTrue(run(out, 2, false, resource("p"), path -> {
			fail("asked");
			return null;
		}).isOK());
		assertTrue(new File(out, "p/families/ClientServerFam.xml").isFile());
		xml = read(new File(out, "p/shop.xml"));
		// convertFilenameToXML keeps only the bare name, so "families/ClientServerFam.acme"
		// becomes "ClientServerFam.xml". The href gets that prefix because the type's design
		// differs from shop's.
		assertTrue(xml.contains("<importDesign type='xml' name=\"ClientServerFam.xml\"/>"));
		assertTrue(xml.contains("xlink:href='ClientServerFam.xml#ClientServerFam.ServerT'/>"));
		assertFalse(xml.contains("<family "));
		// The family is also written beside the design, as the export of the imported family.
		String family = read(new File(out, "p/ClientServerFam.xml"));
		assertTrue(family.contains("<componentType id='ClientServerFam.CacheT'>"));
		// In the family's own file the supertype lies in the same design, so getTypeReference adds
		// no file name.
		assertTrue(family.contains("<superType xlink:type='simple' xlink:href='#ClientServerFam.ServerT'/>"));
	}

	@Test
	public void directoryStructureKeepsProjectAndFoldersAndOnlyAcmeFiles() throws Exception {
		// notes.txt is not an .acme file, so the listing below must not contain it.
		write(new File(ws, "p/notes.txt"), "not a design");
		assertTrue(run(out, 0, true, resource("p"), null).isOK());
		assertTrue(new File(out, "p/shop.xml").isFile());
		assertTrue(new File(out, "p/families/ClientServerFam.xml").isFile());
		// Sorted because File.list gives no fixed order.
		assertEquals(Arrays.asList("families", "shop.xml"), Arrays.asList(new File(out, "p").list()).stream().sorted().toList());

		// only the selected directories: the checked project keeps its name and its sub-folder
		File selected = tmp.newFolder("selected");
		// Even without the structure flag, a selected project becomes a folder of its own name
		// under the destination.
		assertTrue(run(selected, 0, false, resource("p"), null).isOK());
		assertEquals(Arrays.asList("p"), Arrays.asList(selected.list()));
		assertEquals(Arrays.asList("families", "shop.xml"), Arrays.asList(new File(selected, "p").list()).stream().sorted().toList());
		assertTrue(new File(selected, "p/families/ClientServerFam.xml").isFile());
	}

	@Test
	public void existingFileIsKeptWhenOverwriteIsAnsweredNo() throws Exception {
		File target = new File(out, "shop.xml");
		write(target, "old");
		// Records each path the query is asked about. Answering NO must leave the existing file
		// untouched.
		List asked = new ArrayList();
		assertTrue(run(out, 0, false, resource("p/shop.acme"), path -> {
			asked.add(path);
			return IOverwriteQuery.NO;
		}).isOK());
		// Exactly one question, for the absolute path of the target file.
		assertEquals(Arrays.asList(target.getPath()), asked);
		assertEquals("old", read(target));
		// overwriting asks nothing
		XMLExportOperation op = operation(out, 0, false, resource("p/shop.acme"), path -> {
			fail("asked");
			return null;
		});
		// With overwrite on, the operation writes without asking, so any call to the query fails
		// the test.
		op.setOverwriteFiles(true);
		op.run(new NullProgressMonitor());
		// A leading XML declaration shows that the new export replaced "old".
		assertTrue(read(target).startsWith("<?xml"));
	}

	@Test
	public void aFailingDesignIsReportedAndTheOthersAreExported() throws Exception {
		// The text breaks off inside a declaration, so parsing this design fails.
		write(new File(ws, "p/broken.acme"), "System broken = { Component ");
		IStatus status = run(out, 0, false, resource("p"), null);
		// One failed design makes the whole status an ERROR with one child, whose message starts
		// with the file's workspace path. Other designs are still exported.
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertEquals(1, status.getChildren().length);
		assertTrue(status.getChildren()[0].getMessage().startsWith("/p/broken.acme"));
		assertTrue(new File(out, "p/shop.xml").isFile());
	}

	// --- the page's checks ---

	@Test
	public void destinationMustBeGivenAndOutsideTheWorkspace() throws Exception {
		XMLExportWizard wizard = openWizard(resource("p"));
		XMLExportFileSystemResourcePage1 page = (XMLExportFileSystemResourcePage1) wizard.getPages()[0];
		// With no destination, the page shows the empty-directory message and Finish stays
		// disabled.
		assertEquals(Messages.getString("XMLExportFileSystemResourcePage1.exportPage.emptyDirectory"), page.getMessage());
		assertFalse(wizard.canFinish());
		// A destination inside the workspace gives an error built from the conflict and
		// workspace-root messages joined.
		destination(new File(ws, "p/out").getPath());
		assertEquals(Messages.getString("XMLExportFileSystemResourcePage1.exportPage.destinationConflict")
			+ Messages.getString("XMLExportFileSystemResourcePage1.exportPage.workspaceRoot"), page.getErrorMessage());
		assertFalse(wizard.canFinish());
		destination(out.getPath());
		assertTrue(wizard.canFinish());
	}

	@Test
	public void optionsComeBackWhenTheWizardOpensAgain() throws Exception {
		XMLExportWizard wizard = openWizard(resource("p/shop.acme"));
		destination(out.getPath());
		click(Messages.getString("XMLExportFileSystemResourcePage1.exportPage.exportImportedFamily"));
		click(Messages.getString("XMLExportFileSystemResourcePage1.exportPage.directoryStructure"));
		click(Messages.getString("XMLExportFileSystemResourcePage1.exportPage.overwriteAll"));
		assertTrue(wizard.performFinish());
		// Export-imported-family together with directory structure puts the family beside the
		// design under out/p.
		assertTrue(new File(out, "p/ClientServerFam.xml").isFile());
		dialog.close();

		// A new wizard on the same selection must restore the destination and options saved by the
		// finished one.
		openWizard(resource("p/shop.acme"));
		assertEquals(out.getPath(), ((Combo) find(dialog.getShell(), Combo.class, null)).getText());
		assertTrue(selected(Messages.getString("XMLExportFileSystemResourcePage1.exportPage.exportImportedFamily")));
		assertFalse(selected(Messages.getString("XMLExportFileSystemResourcePage1.exportPage.referenceImportedFamily")));
		assertTrue(selected(Messages.getString("XMLExportFileSystemResourcePage1.exportPage.directoryStructure")));
		assertTrue(selected(Messages.getString("XMLExportFileSystemResourcePage1.exportPage.overwriteAll")));
		// The format was not clicked above, so xAcme is still the choice.
		assertTrue(selected("xAcme"));
	}

	// --- helpers ---

	private XMLExportWizard openWizard(IResource selected) {
		XMLExportWizard wizard = new XMLExportWizard();
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(selected));
		dialog = new WizardDialog(null, wizard);
		// The page's widgets exist only after create, which is why find runs on the shell
		// afterwards.
		dialog.create(); // adds the page and builds it
		return wizard;
	}

	/**
	 * Uses the first Combo found, the page's destination field.
	 */
	private void destination(String path) {
		((Combo) find(dialog.getShell(), Combo.class, null)).setText(path);
	}

	/** Selects a radio button (clearing its siblings, as a click does) or toggles a check box. */
	private void click(String label) {
		// setSelection sends no Selection event and does not clear the other radio buttons. So the
		// helper clears every radio sibling in the same parent first, then flips this button: a
		// cleared radio becomes selected, and a check box toggles.
		Button button = (Button) find(dialog.getShell(), Button.class, label);
		if ((button.getStyle() & SWT.RADIO) != 0) {
			Control[] siblings = button.getParent().getChildren();
			for (int i = 0; i < siblings.length; i++)
				if (siblings[i] instanceof Button && (siblings[i].getStyle() & SWT.RADIO) != 0)
					((Button) siblings[i]).setSelection(false);
		}
		button.setSelection(!button.getSelection());
	}

	private boolean selected(String label) {
		return ((Button) find(dialog.getShell(), Button.class, label)).getSelection();
	}

	/**
	 * Depth-first search that returns the first control of the class whose text equals the label,
	 * or the first of the class when text is null. The text check casts to Button, so a label may
	 * be given only with Button.class.
	 */
	private static Control find(Control control, Class type, String text) {
		if (type.isInstance(control) && (text == null || text.equals(((Button) control).getText())))
			return control;
		if (control instanceof Composite) {
			Control[] children = ((Composite) control).getChildren();
			for (int i = 0; i < children.length; i++) {
				Control found = find(children[i], type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static IResource resource(String path) {
		// "p" means the project itself. Any other path is taken as a workspace file, e.g.
		// "p/shop.acme" is shop.acme in project p.
		IResource project = ResourcesPlugin.getWorkspace().getRoot().getProject("p");
		return path.equals("p") ? project : ResourcesPlugin.getWorkspace().getRoot().getFile(new org.eclipse.core.runtime.Path(path));
	}

	private XMLExportOperation operation(File destination, int familyAction, boolean structure, IResource resource,
			IOverwriteQuery query) {
		// The operation exports exactly the one given resource.
		XMLExportOperation op = new XMLExportOperation(null, Arrays.asList(resource), destination.getPath(), query);
		op.setImportFamilyAction(familyAction);
		op.setCreateLeadupStructure(structure);
		return op;
	}

	private IStatus run(File destination, int familyAction, boolean structure, IResource resource, IOverwriteQuery query)
			throws Exception {
		XMLExportOperation op = operation(destination, familyAction, structure, resource, query);
		op.run(new NullProgressMonitor());
		// The status is read after run returns, so it holds every design's failures.
		return op.getStatus();
	}

	private static String parse(File file) throws Exception {
		// Returns the root element's name: "typedDesign" for xAcme and "Design" for ADML, as the
		// tests expect.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement().getNodeName();
	}

	private static String read(File file) throws Exception {
		// Reads and writes with the platform's default charset, so text round-trips unchanged
		// within one run.
		return new String(Files.readAllBytes(file.toPath()));
	}

	private static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes());
	}
}
