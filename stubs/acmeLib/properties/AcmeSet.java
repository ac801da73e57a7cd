package acmeLib.properties;

import acmeLib.core.container.AcmeEnumeration;

import java.util.Vector;

/**
 * Stand-in for the Acme model library: a set value, written as {v1, v2}.
 */
public class AcmeSet extends AcmePropertyValue {

	private Vector values = new Vector();

	public void addValue(AcmePropertyValue v) {
		values.add(v);
	}

	public AcmeEnumeration getValues() {
		return new AcmeEnumeration(values);
	}

	public String toString() {
		return "{" + AcmeSequence.join(values) + "}";
	}
}
