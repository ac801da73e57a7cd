/*
 * Holds a segment label's placement data (anchor, distance percentage, height, orientation) on top
 * of the base label, and renders it as an indented object block whose first line is the label
 * keyword followed by the type and ID.
 */
package acme.translators.RoseRTTypes;

public class RoseRTSegLabel extends RoseRTLabel
{
	private static final String OBJ = "SegLabel" ;
	private static final String LBL = "label" ;
	protected int anchor = 1 ;
	protected double pctDist = 0 ;
	protected int height = 0 ;
	protected int orientation = 1 ;

	public RoseRTSegLabel()
	{
		super() ;
		// The label keyword is the leading word that toString places before the object type.
		setLabel( LBL ) ;
		setType( OBJ ) ;
	}

	public double getPctDist()
	{
		return this.pctDist ;
	}

	public void setPctDist( double p )
	{
		this.pctDist = p ;
	}

	public int getHeight()
	{
		return this.height ;
	}

	public void setHeight( int i )
	{
		this.height = i ;
	}

	public int getOrientation()
	{
		return this.orientation ;
	}

	public void setOrientation( int i )
	{
		this.orientation = i ;
	}

	public String toString( int level, int indent )
	{
		String s = "" ;
		int calc = level + indent ;

		// Optional lines appear only when they carry information: pos needs both coordinates
		// positive, hidden and anchor print only when hidden is true, and max_width, pctDist and
		// height print only when positive. positionBySuperclass and orientation are always
		// written, with orientation last so that it closes the block with the parenthesis.
		s = Util.indent( level ) + getLabel() + " (object " + getType()
				+ " @" + getID() + "\n"
				+ ((pos != null && pos.getX() > 0 && pos.getY() > 0) ? Util.indent( calc )
						+ "pos "
						+ pos.toString()
						+ "\n"
						: "" )
						+ (hidden ? Util.indent( calc ) + "hidden "
								+ Util.printBool( hidden ) + "\n"
								: "" )
								+ Util.indent( calc ) + "positionBySuperclass "
								+ Util.printBool( positionBySuperclass ) + "\n"
								+
								(hidden ?
										Util.indent( calc ) + "anchor " + anchor + "\n"
										: ""
								)
								+ (maxWidth > 0 ?
										Util.indent( calc ) + "max_width " + maxWidth +  "\n"
										: ""
								)
								+
								(itemLabel != null ? Util.indent( calc ) + "label \""
										+ itemLabel + "\"\n"
										: "" )
										+ (pctDist > 0 ? Util.indent( calc ) + "pctDist "
												+ pctDist + "\n"
												: "" )
												+
												(height > 0 ? Util.indent( calc ) + "height "
														+ height + "\n"
														: "" )
														+
														Util.indent( calc ) + "orientation "
														+ orientation + ")"
														;

												return s;
	}

	public String toString()
	{
		return toString( 0, 8 ) ;
	}
}
