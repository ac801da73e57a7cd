package acmeLib.elements;

/**
 * Stand-in for the Acme model library: a role type. It holds what its instances get, as a
 * role does, and extends its supertypes.
 */
public class AcmeRoleType extends AcmeRole implements AcmeElementType {

	public AcmeRoleType(String name) {
		super(name);
	}
}
