package acmeLib.elements;

/**
 * Stand-in for the Acme model library: a port of a component.
 */
public class AcmePort extends AcmeElement {

	public AcmePort(String name) {
		super(name);
	}
}
