package acmeLib.representations;

import acmeLib.AcmeObject;
import acmeLib.elements.AcmeElement;
import acmeLib.elements.AcmeSystem;

/**
 * Stand-in for the Acme model library: a representation of an element: an inner system and the
 * bindings of the element's ports or roles to the inner system's.
 */
public class AcmeRepresentation extends AcmeObject {

	private AcmeSystem system;

	private AcmeBindingsMap map;

	/** The owner becomes the parent when the representation is added to it. */
	public AcmeRepresentation(AcmeSystem system, AcmeElement owner, AcmeBindingsMap map, String name) {
		super(name);
		this.system = system;
		this.map = map;
		adopt(system);
	}

	public AcmeSystem getSystem() {
		return system;
	}

	public AcmeBindingsMap getAbstractionMap() {
		return map;
	}
}
