package acme.translators.RoseRTTypes;

//------------------------------------------------------------------------
/**
 * RoseRTConnectorVw
 *
 *   Class representing Rose RealTime C++ constructs for connectors
 *   views.
 *
 *   Extends the RoseRTView class.
 *
 *   Public Methods:
 *
 *   - toString(1) Returns a string representation of the Object in the
 *		   Rose RealTime C++ syntax
 *                 1st argument is the current indentation level
 *                 2nd argument is the indentation increment
 */
//------------------------------------------------------------------------
public class RoseRTConnectorVw extends RoseRTView
{
  // Class variables
  private static final String OBJ = "ConnectorVw";
  /**
   * Written verbatim as the line_style value. setOblique and setRectilinear are the only setters,
   * and they choose between these two values.
   */
  private static final int OBLIQUE = 6144;
  private static final int RECTILINEAR = 39939;
  
  // Instance variables
  protected boolean             usesFillColor = false;
  protected int                 client = 0;    // References to client and 
  protected int                 supplier = 0;  //   supplier RoseRTConnEnds.
  protected RoseRTList          vertices = null;
  protected int                 lineStyle = OBLIQUE;
  // INCLUDES INHERITED
  //    RoseRTObjLabel objLabel;
  //    boolean        positionBySuperclass;
  // INCLUDES INHERITED RoseRTView
  //    RoseRTPoint    pos;

  // Methods

  // Constructor
  public RoseRTConnectorVw()
  {   
    super();
    setType( OBJ );

    // Created here because toString dereferences vertices without a check. setVertices therefore
    // expects a non-null list.
    vertices = new RoseRTList();
    vertices.setLabel( "vertices" );
    vertices.setType( "Points" );
  }

  public RoseRTConnectorVw( String v )
  {
    this();
    setName( v );
  }

  //  Getters and Setters
  public int getClient() {
    return client;
  }

  public void setClient( int c ) {
    client = c;
  }

  public int getSupplier() {
    return supplier;
  }

  public void setSupplier( int s ) {
    supplier = s;
  }

  public RoseRTList getVertices() {
    return vertices;
  }

  public void setVertices( RoseRTList l ) {
    vertices = l;
  }

  public void setOblique() {
    lineStyle = OBLIQUE;
  }

  public void setRectilinear() {
    lineStyle = RECTILINEAR;
  }

  // I/O Methods
  
  public String toString( int indent, int incr ) {
    String s = "";
    String v = "";
    // Print member variables
    int i1 = indent + incr;

    // An empty rendering leaves out the vertices block, so no blank line is produced.
    v = vertices.toString( i1, incr );
    
    // Keys are written in a fixed order. The label is included only when objLabel is non-null.
    // uses_fill_color, client, supplier and line_style are always present.
    s = Util.indent(indent) + "(object " + getType()
          + " \"" + getName() + "\" @" + getID() + "\n"
	  + Util.indent(i1) + "uses_fill_color " + Util.printBool(usesFillColor)
          +  ( (objLabel != null) ? "\n" + objLabel.toString(i1, incr) : "")
          +  "\n" + Util.indent(i1) + "positionBySuperclass "
            + Util.printBool( positionBySuperclass )
          +  "\n" + Util.indent(i1) + "client @" + client
          +  "\n" + Util.indent(i1) + "supplier @" + supplier
          + (v.equals("") ? "" : "\n" + v)
          +  "\n" + Util.indent(i1) + "line_style " + lineStyle
	  + ")";

    return s;
  }

  public String toString() {
    return this.toString( 0, 8 );
  }

} // End RoseRTConnectorVw
