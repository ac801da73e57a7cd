package acme.translators.RoseRTTypes;

//----------------------------------------------------------------------------
/**
 * RoseRTDesign
 *
 *   Class representing the Design top-level construct of a 
 *   Rose RealTime model.
 *
 *   Public methods:
 *   
 *   - toString(1)    Returns a String representation of the Rose
 *		      RealTime C++ equivalent to the class.
 *                    1st argument is the current indentation level
 *                    2nd argument is the indentation increment.
 *
 */
//----------------------------------------------------------------------------
public class RoseRTDesign extends RoseRTObject {
  // Constants
  private static final String DESIGN_OBJ = "Design";
  /**
   * Default name, which the String constructor replaces.
   */
  private static final String DESIGN_NAM = "Model";

  // Variables
  private boolean isUnit         = true;
  private boolean isLoaded       = true;
  private RoseRTDefaults defaults= null;
  // Inherits label (String), type (String)
  // Inherits name from RoseRTObject
  
  public RoseRTClassCat classCat = null;

  // Methods
  // Constructor
  public RoseRTDesign() {
    super();
    setType( DESIGN_OBJ );
    setName( DESIGN_NAM );

    // Both children are built here because toString dereferences them without checks. classCat is
    // public, so assigning null to it makes toString throw.
    defaults = new RoseRTDefaults();
    classCat = new RoseRTClassCat("Logical View");
  }

  // Constructor
  public RoseRTDesign( String n ) {
    this();
    setName( n );
  }

  // I/O Methods
  
  public String toString( int ii, int incr ) {
    String s = "";
    // Print member variables
    int i1 = ii + incr;

    // The children are written one increment deeper. For example, toString() gives "(object
    // Design" at column 0 with defaults and the class category at column 8.
    s = Util.indent(ii) + "(object " + getType()
          + " \"" + getName() + "\"" + "\n"
	  + Util.indent(i1) + "is_unit " + Util.printBool(isUnit)
	  + "\n" + Util.indent(i1) + "is_loaded " + Util.printBool(isLoaded)
	  + "\n" + defaults.toString(i1, incr)
	  + "\n" + classCat.toString(i1, incr)
	  + ")";

    return (s);
  }

  public String toString() {
    return toString( 0, 8 );
  }
}
