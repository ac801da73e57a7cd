package acmeLib.elements;

import acmeLib.AcmeType;
import acmeLib.core.container.AcmeEnumeration;

/**
 * Stand-in for the Acme model library: a component, connector, port or role type, or a family.
 */
public interface AcmeElementType extends AcmeType {

	/** The supertypes; enumerate(filter) gives them filtered. */
	AcmeEnumeration getSuperTypes();

	void addSuperType(AcmeElementType t);
}
