package acmeLib.properties;

/**
 * Stand-in for the Acme model library: the float property type, or a type named for it.
 */
public class FloatType extends AcmePropertyType {

	public FloatType(String name) {
		super(name);
	}
}
