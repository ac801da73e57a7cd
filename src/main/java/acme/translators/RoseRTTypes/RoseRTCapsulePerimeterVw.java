package acme.translators.RoseRTTypes;

/*
 * Rose RealTime object for a capsule perimeter view.
 */
public class RoseRTCapsulePerimeterVw extends RoseRTView
{
	// constants for this class
	private static final String OBJ = "CapsulePerimeterVw";

	// properties specific to this class
	private RoseRTList icons = null;


	// Constructor
	public RoseRTCapsulePerimeterVw () 
	{
		setType (OBJ);
		// The icon list must stay non-null because toString always stringifies it.
		icons = new RoseRTList ();
		icons.setLabel ("boundIcons");
		icons.setType ("boundIconsList");
	}


	// Constructor with specified name
	public RoseRTCapsulePerimeterVw (String name)
	{
		this ();
		setName (name);
	}


	// Gets item icons
	public RoseRTList getIcons ()
	{
		return icons;
	}


	// Sets item icons
	public void setIcons (RoseRTList newIcons)
	{
		icons = newIcons;
	}


	// Overrides string conversion
	public String toString (int indent, int level)
	{
		String str = "";
		indent += level;
		String iconList = icons.toString (indent,level);
		// pos is written only once it is set, and width and height only when they are above zero.
		// positionBySuperclass is always written. Unlike the role view, no object label is written
		// here.
		str += Util.indent (indent - level) +
			"(object " + getType () + " \"" + getName () + "\"" +
			" @" + getID () +
			(!isSet() ? "" : "\n" + Util.indent (indent) + "pos " +
				getPos().toString ()) +
			(getWidth() <= 0 ? "" : "\n" + Util.indent (indent) + "width " + getWidth ()) +
			(getHeight() <= 0 ? "" : "\n" + Util.indent (indent) + "height " + getHeight ()) +
			"\n" + Util.indent (indent) + "positionBySuperclass " +
			Util.printBool (positionBySuperclass) +
			(iconList.equals("") ? "" : "\n" + iconList) +
			")";
		return str;
	}

	public String toString ()
	{
		return this.toString (0, 8);
	}
}
