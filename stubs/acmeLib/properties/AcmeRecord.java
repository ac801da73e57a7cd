package acmeLib.properties;

import acmeLib.core.container.AcmeEnumeration;

import java.util.Vector;

/**
 * Stand-in for the Acme model library: a record value, written as [f1 = v1; f2 = v2;].
 */
public class AcmeRecord extends AcmePropertyValue {

	private Vector fields = new Vector();

	public void addField(AcmeRecordField f) {
		fields.add(f);
	}

	/** The fields, as AcmeRecordFields. */
	public AcmeEnumeration getFields() {
		return new AcmeEnumeration(fields);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("[");
		for (int i = 0; i < fields.size(); i++) {
			AcmeRecordField f = (AcmeRecordField) fields.get(i);
			sb.append(i > 0 ? " " : "").append(f.getName()).append(" = ").append(f.getValue()).append(";");
		}
		return sb.append("]").toString();
	}
}
