/*
 * Holds one node of the layout graph: a center point, a size stored as the x and y of dim, a list
 * of the links leaving it, and a traversed flag. RoseRTLayout.addRectangle creates these nodes on
 * a grid and layoutNode walks the links to route their vertices.
 */
package acme.translators.RoseRTTypes;

/**
 * The class which encapsulates the properties of a rectangle in the graph.
 *
 */
public class RoseRTRectangle extends RoseRTObject
{
    protected RoseRTPoint center = null;
    protected RoseRTPoint dim = null;
    protected RoseRTList links = null;

    /**
     * layoutNode sets this on its first visit and returns early on any later visit, so a cycle in
     * the links cannot recurse forever.
     */
    public boolean traversed = false;

    public RoseRTRectangle () {

        center = new RoseRTPoint(0, 0);
        dim = new RoseRTPoint(0, 0);
        links = new RoseRTList();
    }

    public RoseRTRectangle (int center_x, int center_y, int dim_x, int dim_y) {

        this();
        center.setX(center_x);
        center.setY(center_y);
        dim.setX(dim_x);
        dim.setY(dim_y);
    }

    /**
     * True only when both center coordinates are strictly positive, so the default (0, 0) and any
     * rectangle on x = 0 or y = 0 count as unset.
     */
    public boolean isSet() {

        if (this.getCenter().getX() > 0 && this.getCenter().getY() > 0)
            return true;
        else
            return false;
    }

    public RoseRTPoint getCenter() {
        return center;
    }

    public void setCenter(RoseRTPoint p) {
        center = p;
    }

    /**
     * Updates the existing point in place, so anyone holding the object returned by getCenter sees
     * the change; a new point is made only after setCenter(null).
     */
    public void setCenter(int centerx, int centery) {

        if (center == null)
            center = new RoseRTPoint(centerx, centery);
        else {
            center.setX(centerx);
            center.setY(centery);
        }
    }

    public RoseRTPoint getDim() {
        return dim;
    }

    public void setDim(RoseRTPoint p) {
        dim = p;
    }

    public void setDim(int dimx, int dimy) {

        if (dim == null)
            dim = new RoseRTPoint(dimx, dimy);
        else {
            dim.setX(dimx);
            dim.setY(dimy);
        }
    }

    public int getWidth() {
        return dim.getX();
    }

    public void setWidth(int w) {
        dim.setX(w);
    }

    public int getHeight() {
        return dim.getY();
    }

    public void setHeight(int h) {
        dim.setY(h);
    }

    public RoseRTList getLinks () {
        return links;
    }

    public void setLinks (RoseRTList l) {
        links = l;
    }

    /**
     * The first rectangle from RoseRTLayout.addRectangle, centered at 400/2 + 300 = 500 and 450/2
     * = 225 and sized 400 - 50 by 450 - 50, prints as "(500,225) 350 x 400".
     */
    public String toString() {

        String str = "";
        str += "(" + getCenter().getX() + "," + getCenter().getY() + ") " +
                getWidth() + " x " + getHeight();

        return str;
    }
}
