package acmeLib.elements;

import acmeLib.AcmeObject;
import acmeLib.AcmeType;
import acmeLib.core.container.AcmeEnumeration;
import acmeLib.core.exceptions.AcmeIllegalNameException;

import java.util.Vector;

/**
 * Stand-in for the Acme model library: a family, the type of a system. It declares property
 * and element types and may hold system structure of its own.
 */
public class AcmeFamily extends AcmeSystem implements AcmeElementType {

	Vector types = new Vector();

	public AcmeFamily(String name) {
		super(name);
	}

	public AcmeEnumeration getTypes() {
		return new AcmeEnumeration(types);
	}

	/** Adds a property type or an element type. */
	public void addType(AcmeType t) throws AcmeIllegalNameException {
		types.add(t);
		adopt((AcmeObject) t);
	}
}
