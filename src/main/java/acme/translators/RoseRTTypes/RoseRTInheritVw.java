package acme.translators.RoseRTTypes;

//------------------------------------------------------------------------
/**
 * RoseRTInheritVw
 *
 *   Class representing Rose RealTime C++ constructs for 
 *   inheritance views.
 *
 *   Extends the RoseRTConnectorVw class.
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
public class RoseRTInheritVw extends RoseRTConnectorVw
{
  // Class variables
  private static final String OBJ = "InheritView";

  // Instance variables
  protected boolean             showStereotype = true;
  /**
   * Only the rectangle centers are read or written through this class.
   */
  protected RoseRTRectangle     orig           = null; // Orig/term pts
  protected RoseRTRectangle     term           = null; 
  // INCLUDES INHERITED
  //    RoseRTObjLabel objLabel;
  //    boolean        positionBySuperclass;
  // INCLUDES INHERITED RoseRTView
  //    RoseRTPoint    pos;

  // Methods

  // Constructor
  public RoseRTInheritVw()
  {   
    super();
    setType( OBJ );

    // Both rectangles are created up front, so the origin and terminal accessors never see null
    // fields.
    orig = new RoseRTRectangle();
    term = new RoseRTRectangle();
  }

  public RoseRTInheritVw( String v )
  {
    this();
    setName( v );
  }

  //  Getters and Setters
  public RoseRTPoint getOrigPos() {
    // This returns the rectangle's own center, not a separate point.
    return orig.getCenter();
  }

  public void setOrigPos( RoseRTPoint p ) {
    orig.setCenter( p );
  }

  public void setOrigPos( int x, int y ) {
    orig.setCenter( x, y );
  }

  public RoseRTPoint getTermPos() {
    return term.getCenter();
  }

  public void setTermPos( RoseRTPoint p ) {
    term.setCenter( p );
  }

  public void setTermPos( int x, int y ) {
    term.setCenter( x, y );
  }

  // I/O Methods
  
  public String toString( int indent, int incr ) {
    String s = "";
    String v = "";
    // Print member variables
    int i1 = indent + incr;
    
    // An empty vertices rendering is left out below.
    v = vertices.toString(i1, incr);  // Vertex objects

    // Unlike RoseRTConnectorVw, this writes stereotype first and no object label. origPos and
    // termPos are added only when their rectangle's isSet() is true.
    s = Util.indent(indent) + "(object " + getType()
          + " \"" + getName() + "\" @" + getID() + "\n"
          +  Util.indent(i1) + "stereotype "
	  + Util.printBool(showStereotype)
	  +  "\n" + Util.indent(i1) + "uses_fill_color "
	  + Util.printBool(usesFillColor)
	  +  "\n" + Util.indent(i1) + "positionBySuperclass "
          + Util.printBool( positionBySuperclass )
          +  "\n" + Util.indent(i1) + "client @" + client
          +  "\n" + Util.indent(i1) + "supplier @" + supplier
          + (v.equals("") ? "" : "\n" + v)
	  +  "\n" + Util.indent(i1) + "line_style " + lineStyle
	  + (orig.isSet() ? "\n" + Util.indent(i1) + "origPos "
                            + getOrigPos().toString() : "")
	  + (term.isSet() ? "\n" + Util.indent(i1) + "termPos "
                            + getTermPos().toString() : "")
	  + ")";

    return s;
  }

  /**
   * Top-level form: indentation 0, step 8.
   */
  public String toString() {
    return this.toString( 0, 8 );
  }

} // End RoseRTInheritVw
