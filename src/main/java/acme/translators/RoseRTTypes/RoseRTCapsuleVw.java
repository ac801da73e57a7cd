/*
 * Holds the display settings of a capsule view and writes them as one parenthesized object block
 * with its id, flags, position, labels, compartment, size and port settings. Seven flags and
 * values have no setters and keep their initial values. Only the stereotype label and the
 * compartment can be replaced, and each is left out of the output while it is null.
 */
package acme.translators.RoseRTTypes;

/*
 * Rose RealTime object for a capsule view.
 */
public class RoseRTCapsuleVw extends RoseRTView
{
	// constants for this class
	private static final String OBJ = "CapsuleVw";

	// properties specific to this class
	private boolean showCompartmentStereotypes = true;
	private boolean includeAttrib = true;
	private boolean includeOp = true;
	private RoseRTItemLabel stereotype = null;
	private String iconStyle = "Decoration";
	private RoseRTCompartment compartment = null;
	/**
	 * This value is written unchanged after the size lines, and no method here changes it.
	 */
	private int annotation = 8;
	private boolean autoResize = true;
	private boolean showPorts = true;


	// Constructor
	public RoseRTCapsuleVw () 
	{
		setType (OBJ);
	}


	// Constructor with specified name
	public RoseRTCapsuleVw (String name)
	{
		this ();
		setName (name);
	}


	// Gets stereotype item label
	public RoseRTItemLabel getStereotype ()
	{
		return stereotype;
	}


	// Sets stereotype item label
	public void setStereotype (RoseRTItemLabel newStereotype)
	{
		stereotype = newStereotype;
	}


	// Gets compartment item label
	public RoseRTCompartment getCompartment ()
	{
		return compartment;
	}


	// Sets compartment label
	public void setCompartment (RoseRTCompartment newCompartment)
	{
		compartment = newCompartment;
	}


	// Overrides string conversion
	public String toString (int indent, int level)
	{
		String str = "";
		// With the no-argument form (0, 8), the header gets Util.indent(0) and every property line
		// gets Util.indent(8).
		indent += level;
		// Width and height each need a set position as well as a positive value, while pos needs
		// only isSet. For example, a view with isSet false and width 100 gets no width line. The
		// three include flags, icon_style, annotation, autoResize and showPorts are always
		// written.
		str	+= Util.indent (indent - level) +
			"(object " + getType() + " \"" + getName() + "\"" +
			" @" + getID() +
			"\n" + Util.indent (indent) + "ShowCompartmentStereotypes " +
				Util.printBool (showCompartmentStereotypes) +
			"\n" + Util.indent (indent) + "IncludeAttribute " + 
				Util.printBool (includeAttrib) +
			"\n" + Util.indent (indent) + "IncludeOperation " + 
				Util.printBool (includeOp) +
			(!isSet() ? "" : "\n" + Util.indent (indent) + "pos " +
				getPos().toString ()) +
			(objLabel == null ? "" : "\n" + objLabel.toString (indent, level)) +
			(stereotype == null ? "" : "\n" + stereotype.toString (indent, level)) +
			"\n" + Util.indent (indent) + "icon_style " +
				"\"" + iconStyle + "\"" +
			(compartment == null ? "" : "\n" + compartment.toString (indent, level)) +
			(!isSet() || getWidth() <= 0? "" : "\n" + Util.indent (indent) + "width " +
				getWidth()) +
			(!isSet() || getHeight() <= 0? "" : "\n" + Util.indent (indent) + "height " +
				getHeight ()) +
			"\n" + Util.indent (indent) + "annotation " +
				annotation +
			"\n" + Util.indent (indent) + "autoResize " + 
				Util.printBool (autoResize) +
			"\n" + Util.indent (indent) + "showPorts " + 
				Util.printBool (showPorts) +
			")";
		return str;
	}

	/**
	 * Uses the default indent of 0 and step of 8.
	 */
	public String toString ()
	{
		return this.toString (0, 8);
	}
}
