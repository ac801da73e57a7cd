package acme.translators.RoseRTTypes;

//----------------------------------------------------------------------------
/**
 * RoseRTLabel
 *
 *   Represents geometry and text for labels in diagrams.
 *
 *   member variables:
 *
 *   - pos (RoseRTPoint): center position of label in diagram
 *
 *   - hidden (boolean): is the label hidden in rose diagram
 *
 *   - itemLabel (String): the actual label for the state or msg
 *
 *   - maxWidth (int): maximum width of label
 * 
 *   - positionBySuperclass (boolean): is position by superclass
 *
 *   Public methods:
 *
 *   - Getters and setters
 */
//----------------------------------------------------------------------------
public class RoseRTLabel extends RoseRTObject
{
  // Constants
  private static final String LBL = "label"; // Default instance label

  // Variables
  // Inherits label (String), type (String)
  protected RoseRTPoint pos      = null;	// Position in diagram
  protected boolean hidden       = false;	// Is the label hidden in diag
  protected boolean positionBySuperclass = false; // Set for control
  /**
   * A value of 0 keeps max_width out of the subclasses' output.
   */
  protected int maxWidth         = 0;           // State/Transition maxWidth
  /**
   * Subclasses write this quoted. It stays null until it is set.
   */
  protected String itemLabel     = null;        // Label
  // Inherits name from RoseRTObject

  // Methods
  // Constructor
  public RoseRTLabel() {
    super();
    setLabel( LBL );
  }

  // Getters and Setters
  public RoseRTPoint getPos() {
    return pos;
  }

  /**
   * Stores the caller's point itself, not a copy.
   */
  public void setPos( RoseRTPoint p ) {
    pos = p;
  }

  /**
   * A point is created only on the first call. Later calls change the same object, including one
   * that was passed earlier to setPos(RoseRTPoint).
   */
  public void setPos( int x, int y ) {
    if ( pos == null )
        pos = new RoseRTPoint();

    pos.setX( x );
    pos.setY( y );
  }

  public boolean getHidden() {
    return hidden;
  }

  public void setHidden( boolean h ) {
    hidden = h;
  }

  public boolean getPositionBySuperclass() {
    return positionBySuperclass;
  }

  public void setPositionBySuperclass( boolean p ) {
    positionBySuperclass = p;
  }

  public int getMaxWidth() {
    return maxWidth;
  }

  public void setMaxWidth( int m ) {
    maxWidth = m;
  }

  public String getItemLabel() {
    return itemLabel;
  }

  public void setItemLabel( String l ) {
    itemLabel = l;
  }

} // End RoseRTLabel
