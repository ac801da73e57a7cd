/*
 * Resolves message keys against one resource bundle that is loaded when the class initializes,
 * falling back to a marked key when the lookup fails.
 */
package MelvoDex.wizards;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * An utility class to retrieve messages
 */

public class Messages {

	private static final String BUNDLE_NAME
		= "MelvoDex.MelvoDex";

	private static final ResourceBundle RESOURCE_BUNDLE =
		ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key such as "abc" yields "!abc!" instead of an exception.
			return '!' + key + '!';
		}
	}

}
