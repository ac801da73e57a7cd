package acmeLib.properties;

/**
 * Stand-in for the Acme model library: one of the values an EnumType declares.
 */
public class EnumValue extends AcmeEnum {

	public String value;

	public EnumValue(String value) {
		super(value);
		this.value = value;
	}
}
