package acme.translators.RoseRTTypes;

//------------------------------------------------------------------------
/**
 * RoseRTConnector
 *
 *   Class representing Rose RealTime C++ constructs for connectors.
 *
 *   Extends the RoseRTObject class.
 *
 *   Public Methods:
 *
 *   - toString(1) Returns a string representation of the Object in the
 *		   Rose RealTime C++ syntax
 *                 1st argument is the current indentation level
 *                 2nd argument is the indentation increment.
 */
//------------------------------------------------------------------------
public class RoseRTConnector extends RoseRTObject
{
  // Class variables
  private static final String OBJ = "Connector";
  /**
   * Default model name, which the String constructor replaces.
   */
  private static final String NAM = "c";	// Model name

  // Instance variables
  private String cardinality = null;		// * or constant integer 
  private RoseRTList ends    = null;            // List of endpoints

  // Methods

  // Constructor
  public RoseRTConnector()
  {   
    super();
    setType( OBJ );
    setName( NAM );

    // ends is always created here because toString calls ends.toString without a null check.
    // setEnds therefore expects a non-null list.
    ends = new RoseRTList();
    ends.setLabel( "ends" );
    ends.setType( "endsList" );
  }

  public RoseRTConnector( String o )
  {
    this();
    setName( o );
  }

  //  Getters and Setters
  public String getCardinality() {
    return cardinality;
  }

  public void setCardinality( String c ) {
    cardinality = c;
  }

  public RoseRTList getEnds() {
    return ends;
  }

  public void setEnds( RoseRTList l ) {
    ends = l;
  }

  // I/O Methods
  
  public String toString( int indent, int incr ) {
    String s = "";
    String e = "";
    // Print member variables
    int i1 = indent + incr;

    // An empty rendering of ends leaves out the ends line entirely.
    e = ends.toString( i1, incr );
    
    s = Util.indent(indent) + "(object " + getType()
          + " \"" + getName() + "\"" + "\n"
          + Util.indent(i1) + "connectorCardinality ";

    // Integer constants and "*" are values, anything else names a class
    try {
      // The number is parsed only to choose the keyword. "3" and "*" give constValue, and any
      // other text gives constClass. Integer.parseInt also throws NumberFormatException for null,
      // so a null cardinality yields constClass "null".
      Integer.parseInt( cardinality );
      s = s + "constValue";
    } catch ( NumberFormatException ex ) {
      s = s + ( "*".equals(cardinality) ? "constValue" : "constClass" );
    }

    s = s + " \"" + cardinality + "\""
          +  ( e.equals("") ? "" : "\n" + e )
	  + ")";

    return s;
  }

  public String toString() {
    return this.toString( 0, 8 );
  }

} // End RoseRTConnector
