package acme.translators.RoseRTTypes;

/*
 * Rose RealTime object for collaboration diagram
 */
public class RoseRTCollabDiagram extends RoseRTObject
{
	// constants for this class
	private static final String OBJ = "CollaborationDiagram";
	private static final String LBL = "structureDiagram";

	// properties specific to this class
	private RoseRTList items = null;
	/**
	 * There is no setter for this, so this value is written on every diagram.
	 */
	private int filterFlags = 521;


	// Constructor
	public RoseRTCollabDiagram () 
	{
		setType (OBJ);
        // The label "structureDiagram" is written in front of "(object".
        setLabel (LBL);
		items = new RoseRTList ();
		items.setLabel ("items");
		items.setType ("diagram_item_list");
	}


	// Constructor with specified name
	public RoseRTCollabDiagram (String name)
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
		indent += level;
		String itemList = items.toString (indent, level);
		// The item list is left out when empty, and filterFlags is always written last.
		str += Util.indent (indent - level) + getLabel () + " (object " + getType() + " \"" +
			getName() + "\"" +
			(itemList.equals("") ? "" : "\n" + itemList) +
			"\n" + Util.indent (indent) + "filterFlags " + filterFlags +
			")";
		return str;
	}

	public String toString ()
	{
		return this.toString (0, 8);
	}
}
