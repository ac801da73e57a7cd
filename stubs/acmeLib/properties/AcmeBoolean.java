package acmeLib.properties;

/**
 * Stand-in for the Acme model library: a boolean value.
 */
public class AcmeBoolean extends AcmePropertyValue {

	private boolean value;

	public AcmeBoolean(boolean value) {
		this.value = value;
	}

	public boolean getValue() {
		return value;
	}

	public String toString() {
		return Boolean.toString(value);
	}
}
