/*
 * Stores a view's geometry and display attributes; position, width and height are not kept locally
 * but delegated to the rectangle created in the constructor, so they reflect whichever rectangle
 * is currently set.
 */
package acme.translators.RoseRTTypes;

public class RoseRTView extends RoseRTObject
{
	protected RoseRTRectangle rect = null;
	protected RoseRTLabel objLabel = null;
	protected boolean positionBySuperclass = false;
	protected RoseRTPoint origin = null;
	protected boolean isUpLow = false;

	public RoseRTView()
	{
		rect = new RoseRTRectangle();
	}

	/**
	 * A view counts as set exactly when its rectangle does.
	 */
	public boolean isSet()
	{
		return rect.isSet();
	}

	public RoseRTRectangle getRect()
	{
		return rect;
	}

	/**
	 * Replacing the rectangle also changes what getPos, getWidth, getHeight and isSet report;
	 * passing null makes those calls throw NullPointerException.
	 */
	public void setRect( RoseRTRectangle r )
	{
		rect = r;
	}

	public RoseRTPoint getPos()
	{
		return rect.getCenter();
	}

	public void setPos( RoseRTPoint p )
	{
		rect.setCenter( p );
	}

	public void setPos( int x, int y )
	{
		rect.setCenter( x, y );
	}

	public int getWidth()
	{
		return rect.getWidth();
	}

	public void setWidth( int w )
	{
		rect.setWidth( w );
	}

	public int getHeight()
	{
		return rect.getHeight();
	}

	public void setHeight( int h )
	{
		rect.setHeight( h );
	}

	public RoseRTLabel getObjLabel()
	{
		return objLabel;
	}

	public void setObjLabel( RoseRTLabel o )
	{
		objLabel = o;
	}

	public boolean getPositionBySuperclass()
	{
		return positionBySuperclass;
	}

	public void setPositionBySuperclass( boolean b )
	{
		positionBySuperclass = b;
	}

	public RoseRTPoint getOrigin()
	{
		return origin;
	}

	public void setOrigin( RoseRTPoint o )
	{
		origin = o;
	}

	public boolean isUpLow()
	{
		return isUpLow;
	}

	public void setUpLow( boolean u )
	{
		isUpLow = u;
	}
}
