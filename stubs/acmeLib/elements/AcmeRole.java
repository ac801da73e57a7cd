package acmeLib.elements;

/**
 * Stand-in for the Acme model library: a role of a connector.
 */
public class AcmeRole extends AcmeElement {

	public AcmeRole(String name) {
		super(name);
	}
}
