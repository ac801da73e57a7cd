package acmeLib.properties;

/**
 * Stand-in for the Acme model library: a field of a record type or of a record value; its type
 * and value may be null.
 */
public class AcmeRecordField {

	private String name;

	private AcmePropertyType type;

	private AcmePropertyValue value;

	public AcmeRecordField(String name, AcmePropertyType type, AcmePropertyValue value) {
		this.name = name;
		this.type = type;
		this.value = value;
	}

	public String getName() {
		return name;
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
}
