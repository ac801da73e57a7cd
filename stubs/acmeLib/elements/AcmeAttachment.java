package acmeLib.elements;

/**
 * Stand-in for the Acme model library: the attachment of a port to a role in a system.
 */
public class AcmeAttachment extends AcmeElement {

	private AcmePort port;

	private AcmeRole role;

	public AcmeAttachment(AcmePort port, AcmeRole role) {
		super("");
		this.port = port;
		this.role = role;
	}

	public AcmePort getPort() {
		return port;
	}

	public AcmeRole getRole() {
		return role;
	}
}
