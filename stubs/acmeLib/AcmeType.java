package acmeLib;

/**
 * Stand-in for the Acme model library: a type, either an element type (and a family) or a
 * property type.
 */
public interface AcmeType {

	/** The type's name, or null for an anonymous property type. */
	String getTypeName();
}
