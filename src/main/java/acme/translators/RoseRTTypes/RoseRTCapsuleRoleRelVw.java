/*
 * Writes a capsule role relationship view as one parenthesized object block, using the
 * relationship fields it inherits and adding a second segment label, objLabel2, as the last entry.
 * The setter only stores the label; toString decides whether it appears.
 */
package acme.translators.RoseRTTypes;

/*
 * Rose RealTime object for a capsule role relationship view.
 */
public class RoseRTCapsuleRoleRelVw extends RoseRTInheritVw
{
	// constants for this class
	private static final String OBJ = "CapsuleRoleRelVw";

	/**
	 * A second segment label; when it is null, toString leaves it out.
	 */
	protected RoseRTSegLabel objLabel2 = null;


	// Constructor
	public RoseRTCapsuleRoleRelVw () 
	{
		setType (OBJ);
	}


	// Constructor with specified name
	public RoseRTCapsuleRoleRelVw (String name)
	{
		this ();
		setName (name);
	}


	// Gets inheritance obj label 2
	public RoseRTSegLabel getObjLabel2 ()
	{
		return objLabel2;
	}


	// Sets inheritance obj label 2
	public void setObjLabel2 (RoseRTSegLabel newObjLabel2)
	{
		objLabel2 = newObjLabel2;
	}


	// Overrides string conversion
	public String toString (int indent, int level)
	{
		String str = "";
		// The header line is indented by the caller's indent and each property line one level
		// deeper. The no-argument form passes (0, 8), so the header gets Util.indent(0) and the
		// properties Util.indent(8).
		indent += level;
		String vList = vertices.toString (indent,level);
		// The optional entries (objLabel, vertices, origPos, termPos and objLabel2) appear only
		// when they are non-null, non-empty or set. The other entries are always written, in this
		// fixed order.
		str += Util.indent (indent - level) + "(object " + getType () + " \"" + getName () + "\" @" + getID () +
			"\n" + Util.indent (indent) + "uses_fill_color " +
				Util.printBool (usesFillColor) +
			(objLabel == null ? "" : "\n" + objLabel.toString (indent, level)) +
			"\n" + Util.indent (indent) + "positionBySuperclass " +
				Util.printBool (positionBySuperclass) +
			"\n" + Util.indent (indent) + "client @" + client + 
			"\n" + Util.indent (indent) + "supplier @" + supplier + 
			(vList.equals("") ? "" : "\n" + vList) +
			"\n" + Util.indent (indent) + "line_style " + lineStyle +
			(!orig.isSet() ? "" : "\n" + Util.indent (indent) +
				"origPos " + getOrigPos().toString ()) +
			(!term.isSet() ? "" : "\n" + Util.indent (indent) +
				"termPos " + getTermPos().toString ()) +
			(objLabel2 == null ? "" : "\n" + objLabel2.toString (indent, level)) +
			")";
		return str;
	}

	public String toString ()
	{
		return this.toString (0, 8);
	}
}
