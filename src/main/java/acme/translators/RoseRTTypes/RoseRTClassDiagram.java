package acme.translators.RoseRTTypes;

/*
 * Rose RealTime object for class diagram
 */
public class RoseRTClassDiagram extends RoseRTObject
{
	// constants for this class
	private static final String OBJ = "ClassDiagram";

	// properties specific to this class
	private RoseRTList items = null;


	// Constructor
	public RoseRTClassDiagram () 
	{
		setType (OBJ);
		// The item list must stay non-null because toString calls it unconditionally.
		items = new RoseRTList ();
		items.setLabel ("items");
		items.setType ("diagram_item_list");
	}


	// Constructor with specified name
	public RoseRTClassDiagram (String name)
	{
		this ();
		setName (name);
	}


	// Gets list of items on diagram
	public RoseRTList getItems ()
	{
		return items;
	}


	// Sets the list of items on the diagram
	public void setItems (RoseRTList itmLst)
	{
		items = itmLst;
	}


	// Overrides string conversion
	public String toString (int indent, int level)
	{
		String str = "";
		// indent is not changed here, so the header sits at indent and the items at indent +
		// level, the same layout the other classes get. No label is written.
		String itemList = items.toString (indent + level, level);
		str += Util.indent (indent) + "(object " + getType() + " \"" +
			getName() + "\"" +
			(itemList.equals("") ? "" : "\n" + itemList) + ")";
		return str;
	}

	public String toString ()
	{
		return this.toString (0, 8);
	}
}
