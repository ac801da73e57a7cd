package acmeLib.elements;

/**
 * Stand-in for the Acme model library: one import of a design, with the file name as the
 * import wrote it, its canonical file name and the design read from it (null if none was read).
 */
public class AcmeImportedDesignRecord {

	private String designFilename;

	private String canonicalFilename;

	private AcmeDesign resolvedDesign;

	public AcmeImportedDesignRecord(String designFilename, String canonicalFilename, AcmeDesign resolvedDesign) {
		this.designFilename = designFilename;
		this.canonicalFilename = canonicalFilename;
		this.resolvedDesign = resolvedDesign;
	}

	public String getDesignFilename() {
		return designFilename;
	}

	public String getCanonicalFilename() {
		return canonicalFilename;
	}

	public AcmeDesign getResolvedDesign() {
		return resolvedDesign;
	}
}
