package acmeLib;

import acmeLib.core.exceptions.AcmeIllegalNameException;

/**
 * Stand-in for the Acme model library: the root of every model object. It keeps the object's
 * name, the container it was last added to and its place in construction order. equals and
 * hashCode stay those of Object, so an object stays the same map key when it is renamed.
 */
public abstract class AcmeObject implements Comparable {

	/** Counts every model object constructed, to order them by creation. */
	private static int created = 0;

	private final int creationNumber = created++;

	private String name;

	private AcmeObject parent;

	protected AcmeObject(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Renames the object. An Acme name is an identifier: a letter or underscore, then letters,
	 * digits, underscores or hyphens.
	 */
	public void setName(String name) throws AcmeIllegalNameException {
		if (name == null || !name.matches("[A-Za-z_][A-Za-z0-9_\\-]*"))
			throw new AcmeIllegalNameException("\"" + name + "\" is not a legal Acme name");
		this.name = name;
	}

	/** The container this object was last added to, or null when it was never added. */
	public AcmeObject getParent() {
		return parent;
	}

	/** Makes this object the container of child. */
	protected void adopt(AcmeObject child) {
		child.parent = this;
	}

	/** Orders objects by construction, the earlier first. */
	public int compareTo(Object o) {
		return Integer.compare(creationNumber, ((AcmeObject) o).creationNumber);
	}
}
