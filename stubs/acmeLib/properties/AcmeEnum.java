package acmeLib.properties;

/**
 * Stand-in for the Acme model library: an enumeration value, written as its bare literal.
 */
public class AcmeEnum extends AcmePropertyValue {

	private String literal;

	public AcmeEnum(String literal) {
		this.literal = literal;
	}

	public String toString() {
		return literal;
	}
}
