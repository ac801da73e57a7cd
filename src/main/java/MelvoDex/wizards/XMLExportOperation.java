package MelvoDex.wizards;

import AcmeStudio.core.resource.ASDesign;

import acme.translators.ADMLExporter_noDOM;
import acme.translators.XAcmeExporter;
import acme.translators.XMLExporter;

import acmeLib.armaniParser.ArmaniParser;
import acmeLib.core.container.AcmeEnumeration;
import acmeLib.core.io.AcmeOutputStream;
import acmeLib.elements.AcmeDesign;
import acmeLib.elements.AcmeImportedDesignRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.dialogs.IOverwriteQuery;

/**
 * Writes each selected Acme design (also those inside selected folders) to the destination
 * directory as xAcme or ADML. A file that fails is reported in the status and the others go on.
 */
public class XMLExportOperation implements IRunnableWithProgress {
	private List resources;
	private String destination;
	private IOverwriteQuery overwriteQuery;
	private boolean createLeadupStructure = false;
	private boolean overwriteFiles = false;
	private boolean overwriteNone = false;
	private boolean exportXAcme = true;
	private int importFamilyAction = 0;
	private List errors = new ArrayList();
	// files written in this run, so that a design imported twice is written once
	private Set written = new HashSet();

	/**
	 * The resource of the first argument is not used: the list gives the resources to export.
	 */
	public XMLExportOperation(IResource resource, List resources, String destinationPath,
			IOverwriteQuery overwriteQuery) {
		this.resources = resources;
		this.destination = destinationPath;
		this.overwriteQuery = overwriteQuery;
	}

	public void setCreateLeadupStructure(boolean value) {
		createLeadupStructure = value;
	}

	public void setOverwriteFiles(boolean value) {
		overwriteFiles = value;
	}

	public void setExportXAcme(boolean value) {
		exportXAcme = value;
	}

	public void setImportFamilyAction(int action) {
		importFamilyAction = action;
	}

	public IStatus getStatus() {
		return new MultiStatus("MelvoDex", IStatus.OK,
			(IStatus[]) errors.toArray(new IStatus[errors.size()]),
			"Problems were encountered during export:", null);
	}

	/**
	 * A cancel, in the progress monitor or in the overwrite query, ends the run with
	 * InterruptedException.
	 */
	public void run(IProgressMonitor monitor) throws InterruptedException {
		List files = new ArrayList();
		for (Iterator i = resources.iterator(); i.hasNext();)
			collectDesigns((IResource) i.next(), files);
		monitor.beginTask("Exporting", files.size());
		try {
			for (Iterator i = files.iterator(); i.hasNext();) {
				if (monitor.isCanceled())
					throw new InterruptedException();
				IResource file = (IResource) i.next();
				monitor.subTask(file.getFullPath().toString());
				File directory = new File(destination);
				if (createLeadupStructure)
					directory = new File(destination, file.getFullPath().removeLastSegments(1).toString());
				else
					// a selected container keeps its own name and its sub-folders; a selected file has none
					for (Iterator r = resources.iterator(); r.hasNext();) {
						IPath selected = ((IResource) r.next()).getFullPath();
						if (selected.isPrefixOf(file.getFullPath()))
							directory = new File(destination, file.getFullPath()
								.removeFirstSegments(selected.segmentCount() - 1).removeLastSegments(1).toString());
					}
				try {
					AcmeDesign design = ArmaniParser.parseDesign(file.getLocation().toFile());
					write(design, new File(directory, XMLExporter.convertFilenameToXML(file.getName())));
				} catch (InterruptedException e) {
					throw e;
				} catch (Exception e) {
					addError(file.getFullPath() + ": " + e, e);
				}
				monitor.worked(1);
			}
		} finally {
			monitor.done();
		}
	}

	private void collectDesigns(IResource resource, List files) {
		if (resource.getType() == IResource.FILE) {
			if (ASDesign.FILE_EXT.equalsIgnoreCase(resource.getFileExtension()))
				files.add(resource);
			return;
		}
		try {
			IResource[] members = ((IContainer) resource).members();
			for (int i = 0; i < members.length; i++)
				collectDesigns(members[i], files);
		} catch (CoreException e) {
			addError(resource.getFullPath() + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Writes the design to the target, asking before it replaces a file unless overwriting. Under
	 * family action 2 each imported design goes beside it, to the file its importDesign names; a
	 * failure there is reported for the selected file.
	 */
	private void write(AcmeDesign design, File target) throws Exception {
		if (!written.add(target))
			return;
		if (target.exists() && !overwriteFiles) {
			String answer = overwriteNone ? IOverwriteQuery.NO_ALL : overwriteQuery.queryOverwrite(target.getPath());
			if (answer.equals(IOverwriteQuery.CANCEL))
				throw new InterruptedException();
			overwriteFiles = answer.equals(IOverwriteQuery.ALL);
			overwriteNone = answer.equals(IOverwriteQuery.NO_ALL);
			if (!overwriteFiles && !answer.equals(IOverwriteQuery.YES))
				return;
		}
		AcmeOutputStream aos = new AcmeOutputStream();
		if (exportXAcme) {
			XAcmeExporter exporter = new XAcmeExporter(aos);
			exporter.setFamilyAction(importFamilyAction);
			exporter.exportDesign(design);
		} else
			new ADMLExporter_noDOM(aos).exportDesign(design);
		target.getParentFile().mkdirs();
		FileOutputStream stream = new FileOutputStream(target);
		try {
			aos.writeTo(stream);
		} finally {
			stream.close();
		}
		if (exportXAcme && importFamilyAction == 2) {
			AcmeEnumeration imports = design.getImportedDesigns().enumerate();
			while (imports.moreItems()) {
				AcmeImportedDesignRecord rec = (AcmeImportedDesignRecord) imports.getNextItem();
				write(rec.getResolvedDesign(), new File(target.getParentFile(),
					XMLExporter.convertFilenameToXML(rec.getCanonicalFilename())));
			}
		}
	}

	private void addError(String message, Throwable e) {
		errors.add(new Status(IStatus.ERROR, "MelvoDex", 0, message, e));
	}
}
