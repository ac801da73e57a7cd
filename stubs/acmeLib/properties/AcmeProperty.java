package acmeLib.properties;

import acmeLib.AcmeObject;

/**
 * Stand-in for the Acme model library: a property with its type and value, either of which may
 * be null.
 */
public class AcmeProperty extends AcmeObject {

	private AcmePropertyType type;

	private AcmePropertyValue value;

	public AcmeProperty() {
		super("");
	}

	public AcmePropertyType getType() {
		return type;
	}

	public void setType(AcmePropertyType type) {
		this.type = type;
	}

	public AcmePropertyValue getValue() {
		return value;
	}

	public void setValue(AcmePropertyValue value) {
		this.value = value;
	}
}
