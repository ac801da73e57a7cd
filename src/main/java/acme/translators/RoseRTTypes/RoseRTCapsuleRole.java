package acme.translators.RoseRTTypes;

/*
 * Rose RealTime object for a capsule role.  A role represents an instance
 * component.
 */
public class RoseRTCapsuleRole extends RoseRTObject
{
	// constants for this class
	private static final String OBJ = "CapsuleRole";

	// properties specific to this class
	private String classifier = null;
	/**
	 * Genericity is "fixed" unless setGenericity changes it.
	 */
	private String genericity = "fixed";


	// Constructor
	public RoseRTCapsuleRole() 
	{
		setType (OBJ);
	}


	// Constructor with specified name
	public RoseRTCapsuleRole (String name)
	{
		this ();
		setName (name);
	}


	// Gets classifier
	public String getClassifier ()
	{
		return classifier;
	}


	// Sets classifier
	public void setClassifier (String newClassifier)
	{
		classifier = newClassifier;
	}


	// Gets genericity
	public String getGenericity ()
	{
		return genericity;
	}


	// Sets genericity
	public void setGenericity (String newGenericity)
	{
		genericity = newGenericity;
	}


	// Overrides string conversion
	public String toString (int indent, int level)
	{
		String str = "";
		indent += level;
		// Classifier and genericity are always written. A classifier that was never set comes out
		// as "null" inside the quotes, because Java string concatenation turns null into "null".
		str += Util.indent (indent - level) + "(object " + getType() + " \"" +
			getName() + "\"\n" +
			Util.indent (indent) + "classifier \"" + classifier + "\"\n" +
			Util.indent (indent) + "genericity \"" + genericity + "\"" +
			")";
		return str;
	}

	public String toString ()
	{
		return this.toString (0, 8);
	}
}
