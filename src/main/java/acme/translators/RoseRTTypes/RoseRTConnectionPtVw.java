package acme.translators.RoseRTTypes;

//------------------------------------------------------------------------
/**
 * RoseRTConnectionPtVw
 *
 *   Class representing Rose RealTime C++ constructs for 
 *   connection-point views.
 *
 *   Extends the RoseRTView class.
 *
 *   Public Methods:
 *
 *   - toString(1) Returns a string representation of the Object in the
 *		   Rose RealTime C++ syntax
 *                 1st argument is the current indentation level
 *                 2nd argument is the indentation increment
 *
 */
//------------------------------------------------------------------------
public class RoseRTConnectionPtVw extends RoseRTView
{
  // Class variables
  private static final String OBJ = "ConnectionPtVw";

  // Instance variables
  // INCLUDES INHERITED
  //    RoseRTObjLabel objLabel;
  //    boolean        positionBySuperclass;

  // Methods

  // Constructor
  public RoseRTConnectionPtVw()
  {   
    // The type is set before the String constructor assigns a name, because that constructor calls
    // this() first.
    super();
    setType( OBJ );
  }

  public RoseRTConnectionPtVw( String n )
  {
    this();
    setName( n );
  }

  // I/O Methods
  
  public String toString( int indent, int incr ) {
    String s = "";
    // Print member variables
    int i1 = indent + incr;

    // The pos line is written only when isSet() is true, and the label only when objLabel is
    // non-null. positionBySuperclass is always written last.
    s = Util.indent(indent) + "(object " + getType()
          + " \"" + getName() + "\" @" + getID()
          +  (isSet() ?
	      "\n" + Util.indent(i1) + "pos " + getPos().toString() : "")
          +  ((objLabel != null) ?
	      "\n" + objLabel.toString(i1, incr) : "")
          +  "\n" + Util.indent(i1) + "positionBySuperclass "
            + Util.printBool( positionBySuperclass ) +
	  ")";

    return s;
  }


  /**
   * Top-level form: indentation 0, step 8.
   */
  public String toString() {
    return this.toString( 0, 8 );
  }

} // End RoseRTConnectionPtVw
