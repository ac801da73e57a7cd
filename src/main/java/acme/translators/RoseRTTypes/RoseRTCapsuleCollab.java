package acme.translators.RoseRTTypes;

/*
 * Rose RealTime capsule collaboration object.
 */
public class RoseRTCapsuleCollab extends RoseRTObject
{
	// constants for this class
	private static final String OBJ = "CapsuleCollaboration";
	/**
	 * The default name is "Structure", and the label "structure" is written in front of "(object".
	 */
	private static final String NAM = "Structure";
	private static final String LBL = "structure";

	// properties specific to this class
	protected RoseRTList classifierRoles = null;
	protected RoseRTList ports = null;
	protected RoseRTList connectors = null;


	// Constructor
	public RoseRTCapsuleCollab () 
	{
		// All three lists are created here because toString calls them unconditionally, so their
		// setters must not be given null.
		setType (OBJ);
		setName (NAM);
		setLabel (LBL);
		classifierRoles = new RoseRTList ();
		classifierRoles.setLabel ("classifierRoles");
		classifierRoles.setType ("classifierRolesList");
		ports = new RoseRTList ();
		ports.setLabel ("ports");
		ports.setType ("portsList");
		connectors = new RoseRTList ();
		connectors.setLabel ("connectors");
		connectors.setType ("connectorsList");
	}


	// Constructor with specified name
	public RoseRTCapsuleCollab (String name)
	{
		this ();
		setName (name);
	}


	// Gets list of classifierRoles
	public RoseRTList getClassifierRoles ()
	{
		return classifierRoles;
	}


	// Sets the list of classifierRoles
	public void setClassifierRoles (RoseRTList roles)
	{
		classifierRoles = roles;
	}


	// Gets list of ports
	public RoseRTList getPorts ()
	{
		return ports;
	}


	// Sets the list of ports
	public void setPorts (RoseRTList prts)
	{
		ports = prts;
	}


	// Gets list of connectors
	public RoseRTList getConnectors ()
	{
		return connectors;
	}


	// Sets the list of connectors
	public void setConnectors (RoseRTList conns)
	{
		connectors = conns;
	}


	// Overrides string conversion
	public String toString (int indent, int level)
	{
		String str = "";
		// Children are written one level deeper than the label line.
		indent += level;
		String csList = classifierRoles.toString (indent,level);
		String psList = ports.toString (indent,level);
		String nsList = connectors.toString (indent,level);
		// The lists are written in the order classifierRoles, ports, connectors, and any empty
		// list is left out.
		str	+= Util.indent (indent - level) + getLabel () +
			" (object " + getType() + " \"" + getName() + "\"" +
			(csList.equals("") ? "" : "\n" + csList) +
			(psList.equals("") ? "" : "\n" + psList) +
			(nsList.equals("") ? "" : "\n" + nsList) + ")";
		return str;
	}

	public String toString ()
	{
		return this.toString (0, 8);
	}
}
