package acme.translators;

import static org.junit.Assert.assertEquals;

import AcmeStudio.ui.editors.MultiPageAcmeEditor;

import MelvoDex.wizards.XMLImportWizard;
import MelvoDex.wizards.XMLImportWizardPage;

import acmeLib.armaniParser.ArmaniParser;
import acmeLib.core.io.AcmeOutputStream;
import acmeLib.elements.AcmeDesign;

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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Import of ADML through the wizard and its page, as the host joins them. */
public class ADMLImportWizardTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static <T extends Control> List<T> widgets(Control c, Class<T> kind) {
		List<T> found = new ArrayList<T>();
		if (kind.isInstance(c))
			found.add(kind.cast(c));
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				found.addAll(widgets(child, kind));
		return found;
	}

	private static File write(File f, String text) throws Exception {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes());
		return f;
	}

	/**
	 * shop.acme of the example, whose family is in proj/families, is exported to ADML outside the
	 * workspace and imported into proj as shop2.acme: the same design comes back, import
	 * included, and the editor opens on it.
	 */
	@Test
	public void importsADMLIntoAProject() throws Exception {
		File ws = tmp.newFolder("ws");
		System.setProperty("workspace", ws.getPath());
		write(new File(ws, "proj/families/ClientServerFam.acme"), ADMLRoundTripTest.FAMILY);
		AcmeDesign shop = ArmaniParser.parseDesign(write(new File(ws, "proj/shop.acme"),
			"import families/ClientServerFam.acme;\n\n" + ADMLRoundTripTest.SHOP));
		File xml = new File(tmp.newFolder("xml"), "shop.xml");
		ADMLExporter_noDOM exporter = new ADMLExporter_noDOM(new AcmeOutputStream());
		exporter.exportDesign(shop);
		exporter.writeToFile(xml.getPath());

		final Display display = Display.getDefault();
		XMLImportWizard wizard = new XMLImportWizard();
		wizard.init(PlatformUI.getWorkbench(),
			new StructuredSelection(ResourcesPlugin.getWorkspace().getRoot().getProjects()));
		WizardDialog dialog = new WizardDialog(null, wizard);
		dialog.create();
		XMLImportWizardPage page = (XMLImportWizardPage) wizard.getPages()[0];
		List<Text> texts = widgets(page.getControl(), Text.class);
		texts.get(0).setText("/proj");
		texts.get(1).setText(xml.getPath());
		texts.get(2).setText("shop2");

		// Finish as the user presses it; a message box from a failed finish is closed.
		final Shell shell = dialog.getShell();
		Runnable closer = new Runnable() {
			public void run() {
				for (Shell s : display.getShells())
					if (s != shell)
						s.close();
			}
		};
		display.timerExec(30000, closer);
		for (Button b : widgets(shell, Button.class))
			if (b.getText().equals(IDialogConstants.FINISH_LABEL))
				b.notifyListeners(SWT.Selection, new Event());
		display.timerExec(-1, closer);
		while (display.readAndDispatch())
			;
		assertEquals(page.getErrorMessage(), Window.OK, dialog.getReturnCode());

		AcmeOutputStream expected = new AcmeOutputStream();
		shop.exportArmani(expected);
		File imported = new File(ws, "proj/shop2.acme");
		assertEquals(expected.toString(), new String(Files.readAllBytes(imported.toPath())));
		AcmeOutputStream reread = new AcmeOutputStream();
		ArmaniParser.parseDesign(imported).exportArmani(reread);
		assertEquals(expected.toString(), reread.toString());
		MultiPageAcmeEditor editor = (MultiPageAcmeEditor) PlatformUI.getWorkbench()
			.getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		assertEquals("/proj/shop2.acme", editor.getFile().getFullPath().toString());
	}
}
