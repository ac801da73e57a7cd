package acme.translators.RoseRTTypes;

/**
 * A position or a (width, height) pair, printed in petal form as "(x, y)".
 */
public class RoseRTPoint extends RoseRTObject
{
	private int x = 0;
	private int y = 0;

	public RoseRTPoint()
	{
	}

	public RoseRTPoint( int x, int y )
	{
		this.x = x;
		this.y = y;
	}

	public int getX()
	{
		return x;
	}

	public void setX( int x )
	{
		this.x = x;
	}

	public int getY()
	{
		return y;
	}

	public void setY( int y )
	{
		this.y = y;
	}

	public String toString()
	{
		return "(" + x + ", " + y + ")";
	}
}
