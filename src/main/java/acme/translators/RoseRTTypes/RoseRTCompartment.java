package acme.translators.RoseRTTypes;

//----------------------------------------------------------------------------
/**
 * RoseRTCompartment
 *
 *   Represents geometry and text for class compartments in diagrams.
 *
 *   Member variables:
 *
 *
 *   General public methods:
 *
 *   - toString(1)    Returns a String representation of the Rose RealTime
 *		      C++ equivalent for an instance of the class.
 *                    1st argument is the current indentation level
 *                    2nd argument is the indentation increment
 */
//----------------------------------------------------------------------------
public class RoseRTCompartment extends RoseRTLabel
{
  // Constants
  private static final String OBJ = "Compartment";
  /**
   * Replaces the default "label" that the RoseRTLabel constructor sets, so a compartment is
   * written under the key "compartment".
   */
  private static final String LBL = "compartment"; // Default label
  // Variables
  protected int anchor  = 2;		// For text positioning rel compartment?
  protected int nlines  = 5;		// # of lines for label
  protected int justify = 1;

  // Methods
  public RoseRTCompartment() {
    super();
    setLabel( LBL );
    setType( OBJ );
  }

  // Getters and Setters

  public int getNLines() {
    return nlines;
  }

  public void setNLines( int nlines ) {
    this.nlines = nlines;
  }

  // I/O Methods
  public String toString( int indent, int incr ) {
    String s = "";

    // Child lines sit one increment deeper. For example, toString() puts the object at column 0
    // and its fields at column 8. The position line appears only when pos is non-null and both
    // coordinates are positive. max_width appears only when it is positive.
    int i1 = indent + incr;

    //  ---- CLASS MEMBERS ----
    // Compile them in string s
    s = s + Util.indent(indent) + getLabel() + "(object " + getType() + "\n" +
          ( ((pos != null) && (pos.getX() > 0) && (pos.getY() > 0)) ?
          Util.indent(i1) + pos.toString() + ")\n" : "") +
         Util.indent(i1) + "anchor " + anchor + "\n" +
         Util.indent(i1) + "nlines " + nlines + "\n" +
        (maxWidth > 0 ? Util.indent(i1) + "max_width " + maxWidth + "\n" : "" ) +
	 Util.indent(i1) + "justify " + justify + ")";

    return (s);
  }

  /**
   * Top-level form: no indentation, with a step of 8.
   */
  public String toString() {
    return toString( 0, 8 );
  }

}
