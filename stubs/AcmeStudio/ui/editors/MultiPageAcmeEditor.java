package AcmeStudio.ui.editors;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IEditorPart;

/**
 * Stand-in for the host IDE's Acme editor, which the workbench stand-in opens on an .acme file: it shows
 * nothing but prints one line naming the file and the page it shows.
 */
public class MultiPageAcmeEditor implements IEditorPart {
	private IFile file;

	public MultiPageAcmeEditor(IFile file) {
		this.file = file;
	}

	public IFile getFile() {
		return file;
	}

	public void setActiveAcmePage(String page) {
		System.out.println("Acme editor: " + file.getFullPath() + ", page \"" + page + "\"");
	}
}
