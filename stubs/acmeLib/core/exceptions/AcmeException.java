package acmeLib.core.exceptions;

/**
 * Stand-in for the Acme model library: the library's checked exception.
 */
public class AcmeException extends Exception {

	public AcmeException(String message) {
		super(message);
	}
}
