// Stand-in for the Acme library's parser exception: thrown by ArmaniParser on text it cannot read,
// with the line (and file, when it reads one) in the message.
package acmeLib.armaniParser;

public class ParseException extends Exception {

	public ParseException() {
		super();
	}

	public ParseException(String message) {
		super(message);
	}
}
