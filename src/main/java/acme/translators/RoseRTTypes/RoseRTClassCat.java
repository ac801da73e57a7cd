package acme.translators.RoseRTTypes;

/*
 * Rose RealTime object for a logical view class category.  This describes
 * the contents of a package.
 */
public class RoseRTClassCat extends RoseRTObject
{
	// constants for this class
	private static final String LBL = "root_category";
	/**
	 * The label "root_category" is written before "(object", and the name defaults to "Logical
	 * View".
	 */
	private static final String OBJ = "Class_Category";
	private static final String NAM = "Logical View";

	// properties specific to this class
	private boolean global = true;
	private String exportControl = "Public";
	/**
	 * These lists are public and can be replaced directly, but they must not be null when toString
	 * runs.
	 */
	public RoseRTList logicalModels = null;
	public RoseRTList logicalPresentations = null;


	// Constructor
	public RoseRTClassCat()
	{
		setLabel (LBL);
		setType (OBJ);
		setName (NAM);
		logicalModels = new RoseRTList ();
		logicalModels.setLabel ("logical_models");
		logicalModels.setType ("unit_reference_list");
		logicalPresentations = new RoseRTList ();
		logicalPresentations.setLabel ("logical_presentations");
		logicalPresentations.setType ("unit_reference_list");
	}


	// Constructor with specified name
	public RoseRTClassCat (String name)
	{
		this ();
		setName (name);
	}


	// Overrides string conversion
	public String toString (int indent, int level)
	{
		String str = "";
		indent += level;
		String modelsList = logicalModels.toString (indent, level);
		String presList = logicalPresentations.toString (indent, level);
		// global and exportControl are always written. The two lists share the type
		// "unit_reference_list", so only their labels tell them apart, and an empty list is left
		// out.
		str	+= Util.indent (indent - level) + getLabel() +
			" (object " + getType() + " \"" + getName() + "\"" +
			"\n" + Util.indent (indent) + "global " +
				Util.printBool (global) + "\n" +
			Util.indent (indent) + "exportControl \"" +
				exportControl + "\"" +
			(modelsList.equals("") ? "" : "\n" + modelsList ) +
			(presList.equals("") ? "" : "\n" + presList ) + ")";
		return str;
	}

	public String toString ()
	{
		return this.toString (0, 8);
	}
}
