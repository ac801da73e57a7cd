package acmeLib.properties;

/**
 * Stand-in for the Acme model library: the type of sequences whose elements have the given type
 * (null when it is not given).
 */
public class SequenceType extends AcmePropertyType {

	private AcmePropertyType sequenceType;

	public SequenceType(String name, AcmePropertyType elementType) {
		super(name);
		this.sequenceType = elementType;
	}

	public AcmePropertyType getSequenceType() {
		return sequenceType;
	}

	public void setSequenceType(AcmePropertyType elementType) {
		this.sequenceType = elementType;
	}
}
