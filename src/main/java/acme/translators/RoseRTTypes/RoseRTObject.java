package acme.translators.RoseRTTypes;

/**
 * Base of every Rose RealTime petal object: the key it is written under (label), its Rose object
 * class or list kind (type), its name and its id (0 = none).
 */
public class RoseRTObject
{
	protected String label = null;
	protected String type = null;
	private String name = "";
	private int id = 0;

	public RoseRTObject()
	{
	}

	public RoseRTObject( String label, String type, String name, int id )
	{
		this.label = label;
		this.type = type;
		this.name = name;
		this.id = id;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel( String label )
	{
		this.label = label;
	}

	public String getType()
	{
		return type;
	}

	public void setType( String type )
	{
		this.type = type;
	}

	public String getName()
	{
		return name;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	public int getID()
	{
		return id;
	}

	public void setID( int id )
	{
		this.id = id;
	}

	/**
	 * Writes the object as a plain petal object with its label, type, name and id.
	 */
	public String toString( int indent, int incr )
	{
		return Util.indent( indent ) + ( label == null ? "" : label + " " ) + "(object " + type
			+ ( name == null ? "" : " \"" + name + "\"" ) + ( id > 0 ? " @" + id : "" ) + ")";
	}
}
