package acmeLib.properties;

import acmeLib.core.container.AcmeEnumeration;

import java.util.Vector;

/**
 * Stand-in for the Acme model library: an enumeration type; its values are EnumValues.
 */
public class EnumType extends AcmePropertyType {

	private Vector values = new Vector();

	public EnumType(String name) {
		super(name);
	}

	public void addValue(String literal) {
		values.add(new EnumValue(literal));
	}

	public AcmeEnumeration getValues() {
		return new AcmeEnumeration(values);
	}
}
