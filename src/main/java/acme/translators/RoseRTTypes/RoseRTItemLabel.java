package acme.translators.RoseRTTypes;

//----------------------------------------------------------------------------
/**
 * RoseRTItemLabel
 *
 *   Represents a label attached to specific items in a diagram (ie
 *   associations and states).
 *
 *   member variables:
 *
 *   - nlines (int): number of lines to include in the label
 *
 *   Public methods:
 *
 *   - toString(1)    Returns a String representation of the Rose
 *		      RealTime C++ equivalent for an instance of the
 *                    class.
 *                    1st argument is the current indentation level
 *                    2nd argument is the indentation increment
 **/
//----------------------------------------------------------------------------
public class RoseRTItemLabel extends RoseRTLabel
{
  private static final String OBJ = "ItemLabel";
  /**
   * Same default key as RoseRTLabel, set again here together with the ItemLabel type.
   */
  private static final String LBL = "label";  // Default instance label

  // Variables
  protected int nlines = 2;                  // Number of diagram label lines
  // Inherits from RoseRTLabel: RoseRTPoint pos;
  //                            boolean hidden;
  //                            boolean positionBySuperclass;
  //                            int     maxWidth;
  //                            String  itemLabel;

  // Methods

  // Constructor
  public RoseRTItemLabel() {
    super();
    setLabel( LBL );
    setType( OBJ );
  }

  // Getters and Setters
  public int getNLines() {
    return nlines;
  }

  /**
   * Zero or a negative value drops the nlines line from the output.
   */
  public void setNLines( int l  ) {
    nlines = l;
  }

  // I/O Methods
  
  public String toString( int indent, int incr ) {
    String s = "";
    // Print member variables
    int i1 = indent + incr;

    // pos is written only when it is non-null with both coordinates positive. nlines and max_width
    // are written only when positive. The label is always written and quoted, and a null itemLabel
    // appears as "null".
    s = Util.indent(indent) + getLabel() + "(object " + getType()
          + "\n" + 
	  ( ((pos != null) && (pos.getX() > 0) && (pos.getY() > 0)) ?
            Util.indent(i1) + "pos " + pos.toString() + "\n" : "" )
	 +  Util.indent(i1) + "positionBySuperclass "
	 + Util.printBool( positionBySuperclass ) + "\n"
	 + ( (nlines > 0) ?
	     Util.indent(i1) + "nlines " + nlines + "\n" : "" )
        + (maxWidth > 0 ? Util.indent(i1) + "max_width " + maxWidth
	      + "\n" : "" ) 
        +  Util.indent(i1) + "label " + "\"" + itemLabel + "\""
	  + ")";

    return s;
  }

  /**
   * Top-level form: indentation 0, step 8.
   */
  public String toString() {
    return toString( 0, 8 );
  }

}
