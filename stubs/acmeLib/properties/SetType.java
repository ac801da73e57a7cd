package acmeLib.properties;

/**
 * Stand-in for the Acme model library: the type of sets whose elements have the given type
 * (null when it is not given).
 */
public class SetType extends AcmePropertyType {

	private AcmePropertyType setType;

	public SetType(String name, AcmePropertyType elementType) {
		super(name);
		this.setType = elementType;
	}

	public AcmePropertyType getSetType() {
		return setType;
	}

	public void setSetType(AcmePropertyType elementType) {
		this.setType = elementType;
	}
}
