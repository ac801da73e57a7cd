package acmeLib.properties;

import acmeLib.AcmeObject;
import acmeLib.AcmeType;

/**
 * Stand-in for the Acme model library: a property type. One built with the name "" or null is
 * anonymous and has no type name.
 */
public abstract class AcmePropertyType extends AcmeObject implements AcmeType {

	protected AcmePropertyType(String name) {
		super(name);
	}

	public String getTypeName() {
		String name = getName();
		return (name == null || name.length() == 0) ? null : name;
	}
}
