package acme.translators.RoseRTTypes;

/*
 * Rose RealTime object for a capsule role view.
 */
public class RoseRTCapsuleRoleVw extends RoseRTView
{
	// constants for this class
	private static final String OBJ = "CapsuleRoleVw";

	// properties specific to this class
	private RoseRTList icons = null;


	// Constructor
	public RoseRTCapsuleRoleVw () 
	{
		setType (OBJ);
		// The icon list must stay non-null because toString always stringifies it.
		icons = new RoseRTList ();
		icons.setLabel ("boundIcons");
		icons.setType ("boundIconsList");
	}


	// Constructor with specified name
	public RoseRTCapsuleRoleVw (String name)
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
		// This matches the perimeter view's layout, but also writes objLabel between height and
		// positionBySuperclass. pos is written only when set, and width and height only when
		// positive.
		str += Util.indent (indent - level) +
			"(object " + getType() + " \"" + getName() + "\" @" +
			getID() +
			(!isSet() ? "" : "\n" + Util.indent (indent) + "pos " +
				getPos().toString ()) +
			(getWidth() <= 0? "" : "\n" + Util.indent (indent) + "width " +
				getWidth ()) +
			(getHeight() <= 0 ? "" : "\n" + Util.indent (indent) + "height " +
				getHeight ()) +
			(objLabel == null ? "" : "\n" + objLabel.toString (indent, level)) +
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
