/*
 * Provides text-formatting helpers: booleans as TRUE or FALSE, and indentation as runs of spaces.
 */
package acme.translators.RoseRTTypes;

public class Util
{
	public static String printBool( boolean flag )
	{
		String s = "";

		if( flag )
		{
			s = "TRUE";
		}
		else
		{
			s = "FALSE";
		}

		return s;
	}

	public static String indent( int i )
	{
		String str = "";

		// Zero or negative i yields an empty string.
		for( int j = 0; j < i; j++ )
		{
			str += " ";
		}

		return str;
	}
}
