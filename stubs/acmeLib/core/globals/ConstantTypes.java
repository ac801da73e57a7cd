package acmeLib.core.globals;

import acmeLib.properties.BooleanType;
import acmeLib.properties.FloatType;
import acmeLib.properties.IntType;
import acmeLib.properties.StringType;

/**
 * Stand-in for the Acme model library: the shared anonymous primitive property types.
 */
public class ConstantTypes {

	public static final FloatType FLOAT_TYPE = new FloatType("");

	public static final IntType INT_TYPE = new IntType("");

	public static final StringType STRING_TYPE = new StringType("");

	public static final BooleanType BOOLEAN_TYPE = new BooleanType("");
}
