package acmeLib.elements;

import acmeLib.core.container.AcmeEnumeration;
import acmeLib.core.exceptions.AcmeIllegalNameException;

import java.util.Vector;

/**
 * Stand-in for the Acme model library: a system of components, connectors and the attachments
 * between their ports and roles.
 */
public class AcmeSystem extends AcmeElement {

	Vector components = new Vector();

	Vector connectors = new Vector();

	Vector attachments = new Vector();

	/** An unnamed system. */
	public AcmeSystem() {
		this("");
	}

	public AcmeSystem(String name) {
		super(name);
	}

	public AcmeEnumeration getComponents() {
		return new AcmeEnumeration(components);
	}

	public void addComponent(AcmeComponent c) throws AcmeIllegalNameException {
		components.add(c);
		adopt(c);
	}

	public AcmeEnumeration getConnectors() {
		return new AcmeEnumeration(connectors);
	}

	public void addConnector(AcmeConnector c) throws AcmeIllegalNameException {
		connectors.add(c);
		adopt(c);
	}

	public AcmeEnumeration getAttachments() {
		return new AcmeEnumeration(attachments);
	}

	/** Attaches port to role; either may be null. */
	public void addAttachment(AcmePort port, AcmeRole role) throws AcmeIllegalNameException {
		addAttachment(new AcmeAttachment(port, role));
	}

	public void addAttachment(AcmeAttachment a) throws AcmeIllegalNameException {
		attachments.add(a);
		adopt(a);
	}

	/** A system has no ports of its own in this model. */
	public AcmeEnumeration getPorts() {
		return new AcmeEnumeration();
	}

	/** A system has no roles of its own in this model. */
	public AcmeEnumeration getRoles() {
		return new AcmeEnumeration();
	}
}
