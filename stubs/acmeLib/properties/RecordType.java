package acmeLib.properties;

import acmeLib.core.container.AcmeEnumeration;

import java.util.Vector;

/**
 * Stand-in for the Acme model library: a record type, a list of named and typed fields.
 */
public class RecordType extends AcmePropertyType {

	private Vector fields = new Vector();

	public RecordType(String name) {
		super(name);
	}

	/** Adds a field; type and default value may be null. */
	public void addField(String name, AcmePropertyType type, AcmePropertyValue defaultValue) {
		fields.add(new AcmeRecordField(name, type, defaultValue));
	}

	/** The fields, as AcmeRecordFields. */
	public AcmeEnumeration getFields() {
		return new AcmeEnumeration(fields);
	}
}
