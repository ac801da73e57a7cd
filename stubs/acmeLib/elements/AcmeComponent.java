package acmeLib.elements;

import acmeLib.core.container.AcmeEnumeration;
import acmeLib.core.exceptions.AcmeIllegalNameException;

import java.util.Vector;

/**
 * Stand-in for the Acme model library: a component with its ports.
 */
public class AcmeComponent extends AcmeElement {

	Vector ports = new Vector();

	public AcmeComponent(String name) {
		super(name);
	}

	public AcmeEnumeration getPorts() {
		return new AcmeEnumeration(ports);
	}

	public void addPort(AcmePort p) throws AcmeIllegalNameException {
		ports.add(p);
		adopt(p);
	}
}
