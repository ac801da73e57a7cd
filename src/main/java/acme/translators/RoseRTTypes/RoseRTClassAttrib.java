package acme.translators.RoseRTTypes;

/*
 * Rose RealTime class attribute.  An attribute is a member variable that
 * holds data.
 */
public class RoseRTClassAttrib extends RoseRTObject
{
	// constants for this class
	private static final String OBJ = "ClassAttribute";

	// properties specific to this class
	private String valueType = null;
	/**
	 * Both fields start as null and stay null until set.
	 */
	private String visibility = null;


	// Constructor
	public RoseRTClassAttrib () 
	{
		setType (OBJ);
	}


	// Constructor with specified name
	public RoseRTClassAttrib (String name)
	{
		this ();
		setName (name);
	}


	// Gets value type
	public String getValueType ()
	{
		return valueType;
	}


	// sets value type
	public void setValueType (String newvt)
	{
		valueType = newvt;
	}


	// Gets visibility
	public String getVisibility ()
	{
		return visibility;
	}


	// sets visibility
	public void setVisibility (String newVis)
	{
		visibility = newVis;
	}


	// Sets visibility to public
	public void setPublic ()
	{
		// These helpers write the capitalised words "Public", "Protected" and "Private", which
		// toString then writes inside quotes.
		visibility = "Public";
	}


	// Sets visibility to protected
	public void setProtected ()
	{
		visibility = "Protected";
	}


	// Sets visibility to private
	public void setPrivate ()
	{
		visibility = "Private";
	}


	// Overrides string conversion
	public String toString (int indent, int level)
	{
		String str = "";
		indent += level;
		// type and visibility are always written. A field that was never set appears as "null",
		// because Java string concatenation turns null into "null".
		str += Util.indent (indent - level) + "(object " + getType() + " \"" +
			getName() + "\"\n" +
			Util.indent (indent) + "type \"" + valueType + "\"\n" +
			Util.indent (indent) + "visibility \"" + visibility + "\"" +
			")";
		return str;
	}

	public String toString ()
	{
		return this.toString (0, 8);
	}
}
