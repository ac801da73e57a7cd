package acmeLib.elements;

import acmeLib.AcmeObject;
import acmeLib.core.container.AcmeEnumeration;

import java.util.Vector;

/**
 * Stand-in for the Acme model library: an element type known only by its name, until
 * AcmeDesign.doPostParsingProcessing replaces it by the type of that name.
 */
public class AcmeUnresolvedElementType extends AcmeObject implements AcmeElementType {

	private Vector superTypes = new Vector();

	public AcmeUnresolvedElementType(String typeName) {
		super(typeName);
	}

	public String getTypeName() {
		return getName();
	}

	public AcmeEnumeration getSuperTypes() {
		return new AcmeEnumeration(superTypes);
	}

	public void addSuperType(AcmeElementType t) {
		superTypes.add(t);
	}
}
