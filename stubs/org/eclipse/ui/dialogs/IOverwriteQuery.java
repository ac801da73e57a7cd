package org.eclipse.ui.dialogs;

/**
 * Stand-in for Eclipse's IOverwriteQuery: asks whether an existing file may be replaced.
 */
public interface IOverwriteQuery {
	String YES = "YES";
	String ALL = "ALL";
	String NO = "NO";
	String NO_ALL = "NOALL";
	String CANCEL = "CANCEL";

	/** Answers one of the constants above. */
	String queryOverwrite(String pathString);
}
