package acmeLib.core.exceptions;

/**
 * Stand-in for the Acme model library: a name that is not a legal Acme name.
 */
public class AcmeIllegalNameException extends AcmeException {

	public AcmeIllegalNameException(String message) {
		super(message);
	}
}
