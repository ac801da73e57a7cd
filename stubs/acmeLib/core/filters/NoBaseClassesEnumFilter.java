package acmeLib.core.filters;

/**
 * Stand-in for the Acme model library: filters the implicit base types out of a supertype
 * enumeration. This model gives no type an implicit base type, so every supertype it holds was
 * declared and passes.
 */
public class NoBaseClassesEnumFilter {

	public boolean accept(Object item) {
		return true;
	}
}
