/*
 * Imports an xAcme or ADML XML file into a workspace project as an Acme file and opens the result
 * in an editor. performFinish reads the target container, source path and Acme file name from the
 * page on the UI thread, then runs the worker inside a WorkspaceModifyOperation. The worker reuses
 * the DOM the page already parsed. It picks the importer from the root element and, if the page
 * asks for it, first imports the referenced XML designs into a families folder. It then writes the
 * design's exportArmani text into the project and schedules the editor opening back on the display
 * thread. Every failure becomes a CoreException, which performFinish shows in an error dialog.
 */
package MelvoDex.wizards;

import AcmeStudio.AcmeStudioPlugin;
import AcmeStudio.core.resource.ASDesign;
import AcmeStudio.ui.editors.MultiPageAcmeEditor;

import acme.translators.ADMLImporter;
import acme.translators.XAcmeImporter;
import acme.translators.XMLImporter;

import acmeLib.core.exceptions.AcmeException;
import acmeLib.core.exceptions.AcmeIllegalNameException;
import acmeLib.core.io.AcmeOutputStream;
import acmeLib.elements.AcmeDesign;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import org.apache.xerces.parsers.DOMParser;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLImportWizard extends Wizard implements IImportWizard {
	/**
	 * Created in addPages; the worker also reads the parsed document and the family-import choice
	 * from it, so the page must have validated a file first.
	 */
	private XMLImportWizardPage _mainPage;
	/**
	 * Set by init before addPages runs, then handed to the page so it can prefill the container
	 * field.
	 */
	IStructuredSelection selection;

	/**
	 * Widget values are read here on the UI thread, because the operation runs in a forked thread
	 * where SWT widgets may not be touched. Returning false keeps the wizard open after an error
	 * or interruption; true closes it.
	 */
	public boolean performFinish() {
		final String containerName = _mainPage.getContainerName();
		final String filename = _mainPage.getFileName();
		final String acmeFile = _mainPage.getAcmeFilename();
		WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
			@Override
			public void execute(IProgressMonitor monitor) throws CoreException {
				try {
					performFinish(containerName, filename, acmeFile, monitor);
				} finally {
					monitor.done();
				}
			}
		};
		try {
			// Forked and not cancelable; the progress monitor is the one requested by
			// setNeedsProgressMonitor in the constructor.
			getContainer().run(true, false, op);
		} catch (InterruptedException e) {
			return false;
		} catch (InvocationTargetException e) {
			// A CoreException raised by the worker arrives wrapped here, so the dialog shows the
			// message built by throwCoreException.
			Throwable realException = e.getTargetException();
			MessageDialog.openError(getShell(), "Error", realException.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * The worker method. It will import the xml file and save it to disk
	 */
	protected void performFinish(String containerName, String fileName, final String acmeFileName, IProgressMonitor monitor) throws CoreException {
		// Declares three units of work for the monitor.
		monitor.beginTask("Importing " + fileName, 3);

		IPath path = new Path(containerName);
		// Only the first path segment is used, so "/proj/sub" resolves to project "proj" and the
		// Acme file is written at the project root, not in "sub".
		final IContainer project = AcmeStudioPlugin.getRoot().getProject(path.segment(0));

		if (project == null || !project.exists()) {
			throwCoreException("The project \"" + path.segment(0) + "\" does not exist.");
		}

		try {
			AcmeDesign importedDesign = null;
			final Document xmlDocument;
			final Element rootXmlElement;

			// Establish if this is a xAcme file
			if (_mainPage.isXAcme(_mainPage.getXmlDocument().getDocumentElement())) {
				xmlDocument = _mainPage.getXmlDocument();
				rootXmlElement = xmlDocument.getDocumentElement();

				XAcmeImporter importer = new XAcmeImporter(xmlDocument);
				// Referenced designs are imported and registered on the importer with
				// addImportedDesign before importDesign is called.
				if (_mainPage.mustImportFamilies())
					processImportedFamilies(importer, rootXmlElement, getImportPath(fileName), project, monitor);
				importedDesign = importer.importDesign();
			} else if (_mainPage.isADML(_mainPage.getXmlDocument().getDocumentElement())) {
				xmlDocument = _mainPage.getXmlDocument();
				rootXmlElement = xmlDocument.getDocumentElement();

				ADMLImporter importer = new ADMLImporter(xmlDocument);
				if (_mainPage.mustImportFamilies())
					processImportedFamilies(importer, rootXmlElement, getImportPath(fileName), project, monitor);
				importedDesign = importer.importDesign();
			} else
				throwCoreException("XML Document is not valid xAcme");

			importedDesign.doPostParsingProcessing();
			monitor.worked(1);

			// Save the design into the project's desired file
			monitor.setTaskName("Creating " + acmeFileName + " Acme file...");
			// acmeFileName already carries the Acme extension from getAcmeFilename, so
			// convertToAcmeFileName leaves it unchanged, e.g. "sys.<ext>" stays "sys.<ext>".
			String acmeName = convertToAcmeFileName(acmeFileName);
			AcmeOutputStream aos = new AcmeOutputStream();
			importedDesign.exportArmani(aos);
			aos.close();
			// The exported text is encoded with the platform default charset.
			InputStream source = new ByteArrayInputStream(aos.toString().getBytes());
			final IFile af = project.getFile(new Path(acmeName));
			// An existing file is overwritten with force and keep-history both true.
			if (af.exists())
				af.setContents(source, true, true, monitor);
			else
				af.create(source, true, monitor);
			source.close();

			// Automatically open the Acme file for viewing
			monitor.worked(2);
			monitor.setTaskName("Opening file for editing...");
			// Opening an editor must run on the display thread; asyncExec only queues it, so this
			// method can return before the editor opens.
			getShell().getDisplay().asyncExec(new Runnable() {
				public void run() {
					IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
					try {
						page.openEditor(af);
						IEditorPart editor = page.getActiveEditor();
						// Switches the multi-page editor to the page labelled "System - " when
						// that editor type opened.
						if (editor instanceof MultiPageAcmeEditor) {
							((MultiPageAcmeEditor) editor).setActiveAcmePage("System - ");
						}
					} catch (PartInitException e) {
					}
				}
			});
			monitor.worked(3);
		} catch (FileNotFoundException e) {
			throwCoreException("The file \"" + fileName + "\" does not exist.");
		} catch (IOException e) {
			throwCoreException("Error opening \"" + fileName + "\".");
		} catch (AcmeIllegalNameException e) {
			throwCoreException("Error translating \"" + fileName + "\" to Acme: " + e.getMessage());
		} catch (AcmeException e) {
			throwCoreException("Error creating Acme file: " + e.getMessage());
		} catch (SAXException e) {
			throwCoreException("Error creating Acme file: " + e.getMessage());
		}

	}

	/**
	 * Returns the directory part of the chosen path using the platform separator, e.g.
	 * "/home/u/a.xml" gives "/home/u". With no separator, lastIndexOf gives -1 and substring
	 * throws StringIndexOutOfBoundsException.
	 */
	private String getImportPath(String fileName) {
		int lastIndex = fileName.lastIndexOf(System.getProperty("file.separator"));
		return fileName.substring(0, lastIndex);
	}

	/**
	 * Walks the importDesign children whose type is "xml", depth first. Each file is resolved
	 * under importPath and parsed with external entities turned off. Its own references are
	 * processed before it is imported. It is then registered on the parent importer under its name
	 * and saved as families/<name>.<ext> in the container.
	 */
	private void processImportedFamilies(XAcmeImporter importer, final Element xmlElement, final String importPath,
			final IContainer container, IProgressMonitor monitor) throws SAXException, IOException, AcmeException, CoreException {
		NodeList refs = XMLImporter.getElementsAtThisLevel(xmlElement, "importDesign");
		for (int i = 0; i < refs.getLength(); i++) {
			Element ref = (Element) refs.item(i);
			String format = ref.getAttribute("type");
			if (format != null && format.equals("xml")) {
				String importedDesignName = ref.getAttribute("name");
				File xmlFile = resolveImportFile(importPath, importedDesignName);
				FileInputStream fis = new FileInputStream(xmlFile);
				InputSource xmlSource = new InputSource(fis);
				DOMParser parser = new DOMParser();
				parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
				parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				try {
					parser.parse(xmlSource);
				} finally {
					fis.close();
				}
				XAcmeImporter subImporter = new XAcmeImporter(parser.getDocument());
				// Nested references are resolved against the top-level import directory, not
				// against the referenced file's own directory.
				processImportedFamilies(subImporter, parser.getDocument().getDocumentElement(), importPath, container, monitor);
				AcmeDesign importedDesign = subImporter.importDesign();
				importer.addImportedDesign(importedDesignName, importedDesign);

				// Save it as an Acme file in the families folder
				IFolder folder = container.getFolder(new Path("families"));
				// The families folder sits at the container root and is created on first use.
				if (!folder.exists())
					folder.create(true, true, monitor);
				// getFamilyFile converts the name and rejects names that leave the families
				// folder.
				IFile acmeFamilyFile = getFamilyFile(container, importedDesignName);
				AcmeOutputStream aos = new AcmeOutputStream();
				importedDesign.exportArmani(aos);
				aos.close();
				ByteArrayInputStream source = new ByteArrayInputStream(aos.toString().getBytes());
				if (acmeFamilyFile.exists())
					acmeFamilyFile.setContents(source, true, true, monitor);
				else
					acmeFamilyFile.create(source, true, monitor);
			}
		}
	}

	/**
	 * ADML variant: reads the pathname attribute of ImportPathname children and handles only those
	 * whose pathname ends in "xml" (no dot is required). Each referenced file is parsed and
	 * imported as xAcme, and the pathname string itself is used as the registration key and the
	 * family file name.
	 */
	private void processImportedFamilies(ADMLImporter importer, final Element xmlElement, final String importPath,
			final IContainer container, IProgressMonitor monitor) throws SAXException, IOException, AcmeException, CoreException {
		NodeList refs = XMLImporter.getElementsAtThisLevel(xmlElement, "ImportPathname");

		for (int i = 0; i < refs.getLength(); i++) {
			Element ref = (Element) refs.item(i);
			String pathname = ref.getAttribute("pathname");
			if (pathname.endsWith("xml")) {
				File xmlFile = resolveImportFile(importPath, pathname);
				FileInputStream fis = new FileInputStream(xmlFile);
				InputSource xmlSource = new InputSource(fis);
				DOMParser parser = new DOMParser();
				parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
				parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				try {
					parser.parse(xmlSource);
				} finally {
					fis.close();
				}
				XAcmeImporter subImporter = new XAcmeImporter(parser.getDocument());
				processImportedFamilies(subImporter, parser.getDocument().getDocumentElement(), importPath, container, monitor);
				AcmeDesign importedDesign = subImporter.importDesign();
				importer.addImportedDesign(pathname, importedDesign);

				// Save it as an Acme file in the families folder
				IFolder folder = container.getFolder(new Path("families"));
				if (!folder.exists())
					folder.create(true, true, monitor);
				IFile acmeFamilyFile = getFamilyFile(container, pathname);
				AcmeOutputStream aos = new AcmeOutputStream();
				importedDesign.exportArmani(aos);
				aos.close();
				ByteArrayInputStream source = new ByteArrayInputStream(aos.toString().getBytes());
				if (acmeFamilyFile.exists())
					acmeFamilyFile.setContents(source, true, true, monitor);
				else
					acmeFamilyFile.create(source, true, monitor);
			}
		}
	}

	/**
	 * Canonicalises both the base directory and the candidate, and rejects the candidate unless it
	 * lies strictly inside the base. With importPath "/d" and name "../x.xml", the candidate
	 * becomes "/x.xml", which does not start with "/d/", so an IOException is thrown.
	 */
	private File resolveImportFile(String importPath, String name) throws IOException {
		String basePath = new File(importPath).getCanonicalPath();
		// The trailing separator stops a sibling such as "/dx/a.xml" from matching base "/d".
		if (!basePath.endsWith(File.separator))
			basePath += File.separator;
		File file = new File(importPath + "/" + name).getCanonicalFile();
		if (!file.getPath().startsWith(basePath))
			throw new IOException("Referenced file \"" + name + "\" is outside of " + importPath);
		return file;
	}

	private IFile getFamilyFile(IContainer container, String name) throws CoreException {
		IPath folder = new Path("families");
		IPath filePath = new Path("families/" + convertToAcmeFileName(name));
		// Path normalises "..", so the name "../x.xml" becomes "families/../x.<ext>" and then
		// "x.<ext>". That has one segment, not more than the folder's one, so it is rejected.
		if (filePath.segmentCount() <= folder.segmentCount() || !folder.isPrefixOf(filePath))
			throwCoreException("Invalid family name \"" + name + "\".");
		return container.getFile(filePath);
	}

	/*
	 * converts a filename to an Acme filename, which is returned. The filename must not include a path
	 */
	protected String convertToAcmeFileName(String fileName) {
		String acmeFile = fileName;
		boolean hasAcmeExt = false;
		int extPosition = acmeFile.lastIndexOf('.');
		if (extPosition != -1) // there is file extension
		{
			String ext = acmeFile.substring(extPosition + 1);
			if (ext.equalsIgnoreCase(ASDesign.FILE_EXT))
				hasAcmeExt = true;
			else if (ext.equals("xml"))
				acmeFile = fileName.substring(0, extPosition);
		}
		if (!hasAcmeExt)
			acmeFile += "." + ASDesign.FILE_EXT;
		return acmeFile;
	}

	protected void throwCoreException(String message) throws CoreException {
		// Error status under the "AcmeStudio" plugin id, with no cause attached. The method always
		// throws, so code after a call to it never runs.
		IStatus status = new Status(IStatus.ERROR, "AcmeStudio", IStatus.OK, message, null);
		throw new CoreException(status);
	}

	public void init(IWorkbench workbench, IStructuredSelection sel) {
		this.selection = sel;
	}

	public XMLImportWizard() {
		super();
		// Lets performFinish run its operation with a progress bar in the wizard dialog.
		setNeedsProgressMonitor(true);
	}

	public void addPages() {
		_mainPage = new XMLImportWizardPage(selection);
		addPage(_mainPage);
	}

}
