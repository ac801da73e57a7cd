package acme.translators.RoseRTTypes;

//----------------------------------------------------------------------------
/**
 * RoseRTFont
 *
 *   Objects of this class are used to represent fonts in the
 *   RealRT C++ model.  C++ objects modeled include diagram fonts,
 *   and default fonts for labels and documentation.
 *
 *   public methods:
 *
 *   - toString(1)    Returns a String representation of the Rose
 *		      RealTime C++ equivalent to the class.
 *                    1st argument is the current indentation level
 *                    2nd argument is the indentation increment.
 */
//----------------------------------------------------------------------------
public class RoseRTFont extends RoseRTObject
{
  // Constants
  private static final String FONT_OBJ = "Font";
  /**
   * The label is the key this font is written under. It matches the defaultFont entry that
   * RoseRTDefaults writes.
   */
  private static final String FONT_LBL = "defaultFont";

  // Variables
  private int     size         = 8; //Expected to be a positive integer
  private String  face         = "MS Sans Serif";
  private boolean bold         = false;
  private boolean italics      = false;
  private boolean underline    = false;
  private boolean strike       = false;
  /**
   * Written as a decimal long, so 0xFF0000L appears as 16711680.
   */
  private long    color        = 0xFF0000L;  // Default to blue!
  private boolean defaultColor = true;

  // Methods
  // Constructor
  public RoseRTFont() {
    super();
    // The fields are assigned directly. The String constructor then replaces only the label.
    type = FONT_OBJ;
    label = FONT_LBL;
  }
  
  // Constructor
  public RoseRTFont( String b ) {
    this();
    setLabel( b );
  }
  
  // I/O Methods
  public String toString( int ii, int incr ) {
    String s = "";
    // Print member variables
    int i1 = ii + incr;

    // Every attribute is always written. face is quoted, and booleans go through Util.printBool.
    s = Util.indent(ii) + getLabel() + " (object " + getType()
          +  "\n" + Util.indent(i1) + "size " + size
          +  "\n" + Util.indent(i1) + "face " + "\"" + face + "\""
          +  "\n" + Util.indent(i1) + "bold " + Util.printBool(bold)
          +  "\n" + Util.indent(i1) + "italics " + Util.printBool(italics)
          +  "\n" + Util.indent(i1) + "underline " + Util.printBool(underline)
          +  "\n" + Util.indent(i1) + "strike " + Util.printBool(strike)
          +  "\n" + Util.indent(i1) + "color " + color
          +  "\n" + Util.indent(i1) + "default_color " + Util.printBool(defaultColor)
	  + ")"
      ;

    return s;
  }

  /**
   * Top-level form: indentation 0, step 8.
   */
  public String toString() {
    return toString( 0, 8 );
  }

} // End RoseRTFont
