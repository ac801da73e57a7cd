package acmeLib.elements;

/**
 * Stand-in for the Acme model library: a component type. It holds what its instances get, as a
 * component does, and extends its supertypes.
 */
public class AcmeComponentType extends AcmeComponent implements AcmeElementType {

	public AcmeComponentType(String name) {
		super(name);
	}
}
