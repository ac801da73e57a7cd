package acmeLib.properties;

/**
 * Stand-in for the Acme model library: the int property type, or a type named for it.
 */
public class IntType extends AcmePropertyType {

	public IntType(String name) {
		super(name);
	}
}
