package acmeLib.properties;

/**
 * Stand-in for the Acme model library: a string value. Text given as a quoted Acme literal is
 * read as one: it loses its surrounding quotes and the backslashes that escape a character, so
 * "\"abc\"" and "abc" give the same value.
 */
public class AcmeString extends AcmePropertyValue {

	private String value;

	public AcmeString(String text) {
		if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\""))
			text = text.substring(1, text.length() - 1).replaceAll("\\\\(.)", "$1");
		this.value = text;
	}

	/** The text, without quotes. */
	public String getValue() {
		return value;
	}

	/** The quoted literal; a backslash or a double quote in the text is escaped with a backslash. */
	public String toString() {
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
