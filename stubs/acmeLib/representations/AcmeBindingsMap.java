package acmeLib.representations;

import acmeLib.core.container.AcmeEnumeration;

import java.util.Vector;

/**
 * Stand-in for the Acme model library: the bindings of a representation.
 */
public class AcmeBindingsMap {

	private Vector bindings = new Vector();

	public void addBinding(AcmeBinding b) {
		bindings.add(b);
	}

	public AcmeEnumeration getBindings() {
		return new AcmeEnumeration(bindings);
	}
}
