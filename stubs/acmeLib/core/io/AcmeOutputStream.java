package acmeLib.core.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the Acme model library: an in-memory text buffer that indents its lines. The
 * text stays readable after close().
 */
public class AcmeOutputStream {

	private static final String INDENT = "    ";

	private StringBuffer text = new StringBuffer();

	private int level = 0;

	private boolean lineStart = true;

	/** Appends s; each line it begins gets the current indentation. */
	public void write(String s) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (lineStart && c != '\n') {
				for (int j = 0; j < level; j++)
					text.append(INDENT);
			}
			text.append(c);
			lineStart = (c == '\n');
		}
	}

	public void writeln(String s) {
		write(s);
		write("\n");
	}

	public void indent() {
		level++;
	}

	public void unIndent() {
		level--;
	}

	public void flush() {
	}

	/** Keeps the text, which toString and writeTo still give. */
	public void close() {
	}

	/** Copies the text, encoded with the platform charset as toString().getBytes() is. */
	public void writeTo(OutputStream out) throws IOException {
		out.write(text.toString().getBytes());
	}

	public String toString() {
		return text.toString();
	}
}
