/*
 * Wraps a plain string so it can be emitted at an indentation level; a null string renders as the
 * text null after the indent.
 */
package acme.translators.RoseRTTypes;

public class RoseRTString extends RoseRTObject
{
	private String str = null;

	public RoseRTString()
	{
		str = null;
	}

	public RoseRTString( String s )
	{
		this();
		str = s;
	}

	public void setString( String s )
	{
		str = s;
	}

	public String toString( int level, int indent )
	{
		String s = "";

		s = Util.indent( level ) + str;

		return s;
	}

	public String toString()
	{
		return toString( 0, 8 );
	}
}
