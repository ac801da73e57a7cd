package acmeLib.elements;

/**
 * Stand-in for the Acme model library: a connector type. It holds what its instances get, as a
 * connector does, and extends its supertypes.
 */
public class AcmeConnectorType extends AcmeConnector implements AcmeElementType {

	public AcmeConnectorType(String name) {
		super(name);
	}
}
