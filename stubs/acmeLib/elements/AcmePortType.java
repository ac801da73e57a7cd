package acmeLib.elements;

/**
 * Stand-in for the Acme model library: a port type. It holds what its instances get, as a
 * port does, and extends its supertypes.
 */
public class AcmePortType extends AcmePort implements AcmeElementType {

	public AcmePortType(String name) {
		super(name);
	}
}
