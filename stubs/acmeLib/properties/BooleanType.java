package acmeLib.properties;

/**
 * Stand-in for the Acme model library: the boolean property type, or a type named for it.
 */
public class BooleanType extends AcmePropertyType {

	public BooleanType(String name) {
		super(name);
	}
}
