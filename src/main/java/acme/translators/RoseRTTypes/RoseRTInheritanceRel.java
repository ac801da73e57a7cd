package acme.translators.RoseRTTypes;

//------------------------------------------------------------------------
/**
 * RoseRTInheritanceRel
 *
 *   Class representing Rose RealTime C++ constructs for inheritance.
 *
 *   Extends the RoseRTObject class.
 *
 *   Public Methods:
 *
 *   - toString(1) Returns a string representation of the Object in the
 *		   Rose RealTime C++ syntax
 *                 1st argument is the current indentation level
 *                 2nd argument is the indentation increment
 */
//------------------------------------------------------------------------
public class RoseRTInheritanceRel extends RoseRTObject
{
  // Class variables
  private static final String OBJ = "Inheritance_Relationship";

  // Instance variables
  protected String supplier = null;          // Fully qualified path to 
                                             // generalization.

  // Methods
  // Constructor
  public RoseRTInheritanceRel()
  {   
    // The object carries no name, so only the type and supplier are written.
    super();
    setType( OBJ );
  }

  //  Getters and Setters
  public String getSupplier() {
    return supplier;
  }

  /**
   * This is expected to be the fully qualified path of the generalization.
   */
  public void setSupplier( String s ) {
    supplier = s;
  }

  // I/O Methods
  
  public String toString( int indent, int incr ) {
    String s = "";
    // Print member variables
    int i1 = indent + incr;

    // The supplier is always quoted. A null supplier is written as "null" in quotes, because
    // string concatenation turns null into that text.
    s = Util.indent(indent) + "(object " + getType()
          + "\n" + Util.indent(i1) + "supplier "
	  + "\"" + supplier + "\"" + ")";

    return s;
  }

  public String toString() {
    return this.toString( 0, 8 );
  }

} // End RoseRTInheritanceRel
