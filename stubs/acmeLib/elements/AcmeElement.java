package acmeLib.elements;

import acmeLib.AcmeObject;
import acmeLib.core.container.AcmeEnumeration;
import acmeLib.core.exceptions.AcmeIllegalNameException;
import acmeLib.properties.AcmeProperty;
import acmeLib.representations.AcmeRepresentation;

import java.util.Vector;

/**
 * Stand-in for the Acme model library: what systems, components, connectors, ports, roles,
 * attachments and bindings share: properties, representations and declared types.
 */
public abstract class AcmeElement extends AcmeObject {

	Vector properties = new Vector();

	Vector representations = new Vector();

	Vector declaredTypes = new Vector();

	/** The supertypes, used by the subclasses that are element types. */
	Vector superTypes = new Vector();

	protected AcmeElement(String name) {
		super(name);
	}

	public AcmeEnumeration getProperties() {
		return new AcmeEnumeration(properties);
	}

	public void addProperty(AcmeProperty p) throws AcmeIllegalNameException {
		properties.add(p);
		adopt(p);
	}

	public AcmeEnumeration getRepresentations() {
		return new AcmeEnumeration(representations);
	}

	public void addRepresentation(AcmeRepresentation r) throws AcmeIllegalNameException {
		representations.add(r);
		adopt(r);
	}

	public AcmeEnumeration getDeclaredTypes() {
		return new AcmeEnumeration(declaredTypes);
	}

	public void addDeclaredType(AcmeElementType t) {
		declaredTypes.add(t);
	}

	/** The types this element instantiates: its declared types. */
	public AcmeEnumeration getInstantiatedTypes() {
		return getDeclaredTypes();
	}

	/** The type name of the subclasses that are element types. */
	public String getTypeName() {
		return getName();
	}

	public AcmeEnumeration getSuperTypes() {
		return new AcmeEnumeration(superTypes);
	}

	public void addSuperType(AcmeElementType t) {
		superTypes.add(t);
	}

	/** The names of the containers from the outermost below the design down to this, joined by dots. */
	public String getQualifiedName() {
		String qn = getName();
		for (AcmeObject o = getParent(); o != null && !(o instanceof AcmeDesign); o = o.getParent())
			qn = o.getName() + "." + qn;
		return qn;
	}
}
