package acme.translators.RoseRTTypes;

/*
 * Rose RealTime object for a capsule.  A capsule represents a reusable
 * component that one can place on a diagram.
 */
public class RoseRTCapsule extends RoseRTObject
{
	// constants for this class
	private static final String OBJ = "Capsule";
	/**
	 * Until setName is called, the name is the same as the object type, "Capsule".
	 */
	private static final String NAM = OBJ;

	// properties specific to this class
	private RoseRTCapsuleCollab collab = null;
	private RoseRTList classAttribs = null;
	/**
	 * There is no setter for this, so every capsule writes language "C++".
	 */
	private String language = "C++";
	private RoseRTCollabDiagram collabDiag = null;
	private RoseRTList inhRels = null;
	private RoseRTList refinements = null;
	private RoseRTCapsule parent = null;
	// whether a representation object is assigned to this capsule
	private boolean hasRep = false;


	// Constructor
	public RoseRTCapsule () 
	{
		// The three lists are created here because toString calls them without a null check. The
		// setters for them must never be given null.
		setType (OBJ);
		setName (NAM);
		classAttribs = new RoseRTList ();
		classAttribs.setLabel ("class_attributes");
		classAttribs.setType ("class_attribute_list");
		inhRels = new RoseRTList ();
		inhRels.setLabel ("superclasses");
		inhRels.setType ("inheritance_relationship_list");
		refinements = new RoseRTList();
		refinements.setLabel ("refinements");
		refinements.setType ("refinementsList");
	}


	// Constructor with specified name
	public RoseRTCapsule (String name)
	{
		// this() must run first so the given name replaces the default name.
		this ();
		setName (name);
	}


	// Gets the capsule collaboration
	public RoseRTCapsuleCollab getCollab ()
	{
		return collab;
	}


	// Sets the capsule collaboration
	public void setCollab (RoseRTCapsuleCollab newCollab)
	{
		collab = newCollab;
	}


	// Gets the class attributes
	public RoseRTList getClassAttribs ()
	{
		return classAttribs;
	}


	// sets the class attributes
	public void setClassAttribs (RoseRTList newAttribs)
	{
		classAttribs = newAttribs;
	}


	// Gets the collaboration diagram associated with the capsule
	public RoseRTCollabDiagram getCollabDiag ()
	{
		return collabDiag;
	}


	// Sets the collaboration diagram for the capsule.
	public void setCollabDiag (RoseRTCollabDiagram cd)
	{
		collabDiag = cd;
	}


	// Gets inheritance relationship list for this capsule
	public RoseRTList getInheritance ()
	{
		return inhRels;
	}


	// Sets inheritance relationship list for this capsule
	public void setInheritance (RoseRTList il)
	{
		inhRels = il;
	}


	// Gets refinements
	public RoseRTList getRefinements ()
	{
		return refinements;
	}


	// Sets refinements
	public void setRefinements (RoseRTList rl)
	{
		refinements = rl;
	}


	// Whether this capsule has a parent.
	public boolean hasParent ()
	{
		// Setting the parent only links the capsules; toString never writes it.
		if ( parent != null )
			return true;
		else
			return false;
	}


	// Gets the parent class rep
	public RoseRTCapsule getParent ()
	{
		return parent;
	}


	// Sets the parent class rep
	public void setParent (RoseRTCapsule newParent)
	{
		parent = newParent;
	}


	// Has a representation attached to it
	public boolean hasRep ()
	{
		return hasRep;
	}


	// Sets or resets the has rep variable
	public void setHasRep ( boolean hr )
	{
		hasRep = hr;
	}


	// Overrides string conversion
	public String toString (int indent, int level)
	{
		String str = "";
		// The opening line is written at the caller's indent and nested entries one level deeper.
		// For example, toString() uses (0, 8), so the header is at column 0 and its children at
		// column 8.
		indent += level;
		String aList = classAttribs.toString (indent, level);
		String inhRelsStr = inhRels.toString (indent, level);
		String refStr = refinements.toString (indent, level);
		// Output order is superclasses, refinements, collaboration, class attributes, language,
		// collaboration diagram. Empty lists and a null collab or diagram are left out, but
		// language is always written.
		str += Util.indent (indent - level) +
			"(object " + getType() + " \"" + getName() + "\"" +
			(inhRelsStr.equals("") ? "" : "\n" + inhRelsStr) +
			(refStr.equals("") ? "" : "\n" + refStr ) +
			(collab == null ? "" :
				"\n" + collab.toString (indent,level)) +
			(aList.equals("") ? "" : "\n" + aList) + "\n" +
			Util.indent (indent) + "language \"" + language + "\"" +
			(collabDiag == null ? "" :
				"\n" + collabDiag.toString (indent,level)) +
			")";
		return str;
	}

	public String toString ()
	{
		// The default is no starting indent and 8 spaces per nesting level.
		return this.toString (0, 8);
	}
}
