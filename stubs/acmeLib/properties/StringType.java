package acmeLib.properties;

/**
 * Stand-in for the Acme model library: the string property type, or a type named for it.
 */
public class StringType extends AcmePropertyType {

	public StringType(String name) {
		super(name);
	}
}
