package acmeLib.properties;

/**
 * Stand-in for the Acme model library: a floating point value.
 */
public class AcmeFloat extends AcmePropertyValue {

	private float value;

	public AcmeFloat(float value) {
		this.value = value;
	}

	public float getValue() {
		return value;
	}

	/** For example 2.5 or 10.0; very large or small values take an exponent, as 1.0E10. */
	public String toString() {
		return Float.toString(value);
	}
}
