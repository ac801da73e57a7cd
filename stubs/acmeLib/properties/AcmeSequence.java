package acmeLib.properties;

import acmeLib.core.container.AcmeEnumeration;

import java.util.List;
import java.util.Vector;

/**
 * Stand-in for the Acme model library: a sequence value, written as <v1, v2>.
 */
public class AcmeSequence extends AcmePropertyValue {

	private Vector values = new Vector();

	public void addValue(AcmePropertyValue v) {
		values.add(v);
	}

	public AcmeEnumeration getValues() {
		return new AcmeEnumeration(values);
	}

	public String toString() {
		return "<" + join(values) + ">";
	}

	/** The literals of the values, separated by ", ". */
	static String join(List values) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < values.size(); i++)
			sb.append(i > 0 ? ", " : "").append(values.get(i));
		return sb.toString();
	}
}
