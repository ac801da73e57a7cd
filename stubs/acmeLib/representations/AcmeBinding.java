package acmeLib.representations;

import acmeLib.elements.AcmeElement;

/**
 * Stand-in for the Acme model library: binds an outer port or role, of the element that owns the
 * representation, to an inner one, of the representation's system.
 */
public class AcmeBinding extends AcmeElement {

	private AcmeElement outer;

	private AcmeElement inner;

	private boolean exportOuterQualifier = true;

	public AcmeBinding(AcmeElement outer, AcmeElement inner) {
		super("");
		this.outer = outer;
		this.inner = inner;
	}

	public AcmeElement getOuter() {
		return outer;
	}

	public AcmeElement getInner() {
		return inner;
	}

	/** Whether the Acme text names the outer end with its component or connector, as web.request. */
	public void setExportOuterQualifier(boolean qualify) {
		exportOuterQualifier = qualify;
	}

	/** The binding as Acme text: "outer to elem.inner". */
	public String toString() {
		return name(outer, exportOuterQualifier) + " to " + name(inner, true);
	}

	/** The end's name, after that of its component or connector when qualified and it has one. */
	private static String name(AcmeElement end, boolean qualified) {
		if (qualified && end.getParent() != null)
			return end.getParent().getName() + "." + end.getName();
		return end.getName();
	}
}
