/*
 * Holds a model's default page, grid, font and notation settings and writes them as a labelled
 * "(object defaults ...)" block in Rose RealTime's text format. The no-argument constructor sets
 * both type and label to "defaults" and creates the nested font. The one-argument constructor does
 * the same, then replaces only the label. toString(indent, incr) writes the label and type at
 * indent, and each setting on its own line at indent+incr, with the font's own block at that same
 * inner level.
 */
package acme.translators.RoseRTTypes;

//------------------------------------------------------------------
/**
 * RoseRTDefaults
 *
 *   Represents the default settings for Rose RealTime models
 *
 *   Public methods:
 *   - toString(1)    Returns a String representation of the Rose
 *		      RealTime C++ equivalent for an instance of
 *		      of this class.
 *                    1st argument is the current indentation level
 *                    2nd argument is the indentation increment.
 *
 */
//------------------------------------------------------------------
public class RoseRTDefaults extends RoseRTObject
{
  // Class constants
  private static final String DEFAULT_OBJ = "defaults";
  
  // Class variables
  private double rightMargin       = 0.25d;
  private double leftMargin        = 0.25d;
  private double topMargin         = 0.25d;
  private double bottomMargin      = 0.5d;
  private double pageOverlap       = 0.25d;
  private boolean clipIconLabels   = true;
  private boolean autoResize       = true;
  private boolean snapToGrid       = true;
  private int gridX                = 16;
  private int gridY                = 16;
  private RoseRTFont defaultFont   = null;
  private int showMessageNum       = 3;
  private boolean showClassOfObject= true;
  private String notation          = "Unified";

  // Constructor
  public RoseRTDefaults() {
    super();

    setType( DEFAULT_OBJ );
    setLabel( DEFAULT_OBJ );

    // The font must exist here because toString calls defaultFont.toString with no null check; it
    // prints under its own label, e.g. "defaultFont (object Font".
    defaultFont = new RoseRTFont();
  }

  public RoseRTDefaults( String l ) {
    // Runs the default constructor first so type, label and font are set before the label is
    // overridden.
    this();

    setLabel( l );
  }

  public String toString( int indent, int incr ) {
    String s = "";
    // Print member variables
    int i1 = indent + incr;

    // Example: toString(0, 8) starts with "defaults (object defaults", then lines such as
    // "rightMargin 0.25" at Util.indent(8); doubles print by Java string conversion, so 0.5 gives
    // "0.5". The final ")" follows the quoted notation directly, with no newline.
    s = Util.indent(indent) + getLabel() + " (object " + getType()
          +  "\n" + Util.indent(i1) + "rightMargin "
          + rightMargin
          +  "\n" + Util.indent(i1) + "leftMargin "
          + leftMargin
          +  "\n" + Util.indent(i1) + "topMargin "
          + topMargin
          +  "\n" + Util.indent(i1) + "bottomMargin "
          + bottomMargin
          +  "\n" + Util.indent(i1) + "pageOverlap "
          + pageOverlap
          +  "\n" + Util.indent(i1) + "clipIconLabels "
          + Util.printBool(clipIconLabels)
          +  "\n" + Util.indent(i1) + "autoResize "
          + Util.printBool(autoResize)
          +  "\n" + Util.indent(i1) + "snapToGrid "
          + Util.printBool(snapToGrid)
          +  "\n" + Util.indent(i1) + "gridX "
          + gridX
          +  "\n" + Util.indent(i1) + "gridY "
          + gridY
          + "\n"  + defaultFont.toString(i1, incr)
          + "\n" + Util.indent(i1) + "showMessageNum "
          + showMessageNum
          + "\n" + Util.indent(i1) + "showClassOfObject "
	  + Util.printBool(showClassOfObject)
	  + "\n" + Util.indent(i1) + "notation "
	  + "\"" + notation + "\""
          + ")";
    
    return (s);
  }

  public String toString() {
    // Starts at indentation zero and steps by eight per nesting level.
    return toString( 0, 8 );
  }
}
