package acmeLib.elements;

import acmeLib.core.container.AcmeEnumeration;
import acmeLib.core.exceptions.AcmeIllegalNameException;

import java.util.Vector;

/**
 * Stand-in for the Acme model library: a connector with its roles.
 */
public class AcmeConnector extends AcmeElement {

	Vector roles = new Vector();

	public AcmeConnector(String name) {
		super(name);
	}

	public AcmeEnumeration getRoles() {
		return new AcmeEnumeration(roles);
	}

	public void addRole(AcmeRole r) throws AcmeIllegalNameException {
		roles.add(r);
		adopt(r);
	}
}
