package acmeLib.properties;

/**
 * Stand-in for the Acme model library: an integer value.
 */
public class AcmeInt extends AcmePropertyValue {

	private int value;

	public AcmeInt(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public String toString() {
		return Integer.toString(value);
	}
}
