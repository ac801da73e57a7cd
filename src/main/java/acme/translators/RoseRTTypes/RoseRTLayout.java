package acme.translators.RoseRTTypes;

import java.util.Enumeration;

/**
 * Class which encapsulates the graph of a model.
 *
 */
public class RoseRTLayout extends RoseRTObject {

    /**
     * Rectangles are laid out on a 400 x 450 grid; RECT_HEIGHT is integer math, 1125*4 = 4500, /10 = 450.
     */
    private static final int RECT_WIDTH = 4*100;
    private static final int RECT_HEIGHT = 1125*4/10;
    public static final int RECT_GAP = 50;

    private static final int LEFT_MARGIN = 3*100;
    private static final int MAX_COLUMN = 5;

    private static final int FONT_SIZE = 8;

    /**
     * Center of the incoming coordinate system. transformX/Y read the mutable copies
     * oldCenterX/oldCenterY declared below, not these constants.
     */
    public static final float OLD_CENTER_X = 360,
            OLD_CENTER_Y = 440,
            OLD_RCENTER_X = 375,
            OLD_RCENTER_Y = OLD_CENTER_Y;

    private static final float NEW_CENTER_X = 900, NEW_CENTER_Y = 600;

    private static final int X_OFFSET_SMALL = 10, Y_OFFSET_SMALL = 0;
    private static final int X_OFFSET = 20, Y_OFFSET = 30, FONT_HEIGHT = 40;
    private static final float DIST_FACTOR = 2.3F;

    private static final float EXPAND_FACTOR = 3.2F, X_DIST_OFFSET = 100, Y_DIST_OFFSET = 150;

    /**
     * Public and mutable; changing them shifts every later transformX/transformY result.
     */
    public static float oldCenterX = OLD_CENTER_X, oldCenterY = OLD_CENTER_Y;
    /**
     * Static state shared by every layout. Rectangles, row/column indices and the trace indent
     * persist across calls and are never reset here.
     */
    public static RoseRTList graph = new RoseRTList();		// list of RoseRTRectangle
    private static int columnIdx = 0, rowIdx = 0;			// row and column index of rectangles
    private static int spaces = 0;

    /**
     * Get the center position of the graph
     *
     * @return		the center position of the graph
     */
    public static RoseRTPoint getCenter () {

        // Fixed target center (900, 600). transformX/transformY map the old center onto this
        // point.
        return new RoseRTPoint((int)NEW_CENTER_X, (int)NEW_CENTER_Y);
    }

    /**
     * Get the width of the graph
     *
     * @return		the width of the graph
     */
    public static int getWidth () {

        return 1700;
    }

    /**
     * Get the height of the graph
     *
     * @return		the height of the graph
     */
    public static int getHeight () {

        return 1100;
    }

    /**
     * Transform the x value in an old coordinate to that in a new coordinate
     *
     * @param x		x value in the old coordinate
     * @return			x value in the new coordinate
     */
    public static int transformX (int x) {

        return transformX((float)x);
    }

    /**
     * Transform the x value in an old coordinate to that in a new coordinate
     *
     * @param x		x value in the old coordinate, floating format
     * @return			x value in the new coordinate
     */
    public static int transformX (float x) {

        // Scale the distance from the old center by 2.3, then push points beyond +/-50 a further
        // 100 outward. Example: x = 400 gives 40 * 2.3 = 92, then 192, then 1092. The int cast
        // truncates toward zero.
        float x1 = (x - oldCenterX) * DIST_FACTOR;

        // to make some space between background boxes
        if (x1 < -RECT_GAP) x1 -= X_DIST_OFFSET;
        else if (x1 > RECT_GAP) x1 += X_DIST_OFFSET;

        return (int)(x1 + NEW_CENTER_X);
    }

    /**
     * Transform the y value in an old coordinate to that in a new coordinate
     *
     * @param y		y value in the old coordinate
     * @return			y value in the new coordinate
     */
    public static int transformY (int y) {

        return transformY((float)y);
    }

    /**
     * Transform the y value in an old coordinate to that in a new coordinate
     *
     * @param y		y value in the old coordinate, floating format
     * @return			y value in the new coordinate
     */
    public static int transformY (float y) {

        // Same as transformX, but the dead zone is +/-75 (50*3/2) and the push is 150. Example: y
        // = 500 gives 60 * 2.3 = 138, then 288, then 888.
        float y1 = (y - oldCenterY) * DIST_FACTOR;

        // to make some space between background boxes
        if (y1 < -RECT_GAP*3/2) y1 -= Y_DIST_OFFSET;
        else if (y1 > RECT_GAP*3/2) y1 += Y_DIST_OFFSET;

        return (int)(y1 + NEW_CENTER_Y);
    }

    /**
     * Transform the length of an enity in an old coordinate to that in a new coordinate
     *
     * @param len	length in the old coordinate
     * @return			length in the new coordinate
     */
    public static int transformLength (int len) {

        return transformLength((float)len);
    }

    /**
     * Transform the length of an enity in an old coordinate to that in a new coordinate
     *
     * @param len	length in the old coordinate, floating format
     * @return			length in the new coordinate
     */
    public static int transformLength (float len) {

        // Lengths are only scaled, with no offset. Example: 100 becomes 320.
        return (int)(len * EXPAND_FACTOR);
    }

    /**
     * From the given position, get the label position of a capsule
     *
     * @param pos	position of the capsule
     * @return			position of the label of the capsule
     */
    public static RoseRTPoint getCapLabelPos (RoseRTPoint pos) {

        return adjustPos(pos, -X_OFFSET_SMALL, -FONT_HEIGHT);
    }

    /**
     * From the given position, get the label position of the connecting line of two rectangles
     *
     * @param pos	position of the mid-point of two rectangles
     * @return			position of the label of the line
     */
    public static RoseRTPoint getLabelPos (RoseRTPoint pos) {

        return adjustPos(pos, FONT_HEIGHT, -Y_OFFSET);
    }

    /**
     * From the given position, get the label position of the connecting line of two rectangles
     *
     * @param pos		position of the mid-point of two rectangles
     * @param center	center of the parent rectangle
     * @param dim		dimension of the parent rectangle
     * @return				position of the label of the line
     */
    public static RoseRTPoint getLabelPos (RoseRTPoint pos, RoseRTPoint center, RoseRTPoint dim) {

        // Picks the corner of the parent rectangle in the quadrant of pos relative to center. A
        // coordinate equal to the center counts as the right or lower side.
        if (pos.getX() >= center.getX() && pos.getY() >= center.getY())

            return adjustPos(center,
                    (dim.getX())/2 - X_OFFSET,
                    (dim.getY())/2 + Y_OFFSET - FONT_HEIGHT);

        else if (pos.getX() >= center.getX() && pos.getY() < center.getY())

            return adjustPos(center,
                    (dim.getX())/2 - X_OFFSET,
                    -(dim.getY())/2 - Y_OFFSET - FONT_HEIGHT);

        else if (pos.getX() < center.getX() && pos.getY() >= center.getY())

            return adjustPos(center,
                    -(dim.getX())/2 + X_OFFSET,
                    (dim.getY())/2 + Y_OFFSET - FONT_HEIGHT);
        else
            return adjustPos(center,
                    -(dim.getX())/2 + X_OFFSET,
                    -(dim.getY())/2 - Y_OFFSET - FONT_HEIGHT);
    }

    /**
     * From the given position, get the label position of the connecting line of two rectangles
     *
     * @param pos		position of the mid-point of two rectangles
     * @param center	center of the rectangle
     * @return				position of the label of the line
     */
    public static RoseRTPoint getNearestLabelPos (RoseRTPoint pos, RoseRTPoint center) {

        // Offsets from pos by quadrant: -80 on the right, +60 on the left; -70 on the lower side,
        // -10 on the upper side.
        if (pos.getX() >= center.getX() && pos.getY() >= center.getY()) {
            return adjustPos(pos, -8*X_OFFSET_SMALL, -FONT_HEIGHT - Y_OFFSET);
        } else if (pos.getX() >= center.getX() && pos.getY() < center.getY()) {
            return adjustPos(pos, -8*X_OFFSET_SMALL, -X_OFFSET_SMALL);
        } else if (pos.getX() < center.getX() && pos.getY() >= center.getY()) {
            return adjustPos(pos, 6*X_OFFSET_SMALL, -FONT_HEIGHT - Y_OFFSET);
        } else {
            return adjustPos(pos, 6*X_OFFSET_SMALL, -X_OFFSET_SMALL);
        }
    }

    /**
     * From the given position, get the position of the extrapolated line
     *
     * @param pos		position to be extrapolated
     * @param origin	original position
     * @param vert		if the extrapolation is in the vertical direction
     * @param center	center of the rectangle
     * @param dim		dimension of the rectangle
     * @return				position of the extrapolated position
     */
    public static RoseRTPoint getExtrapPos (RoseRTPoint pos, RoseRTPoint origin, boolean vert, RoseRTPoint center, RoseRTPoint dim) {

        int x, y;

        // Projects the line origin->pos onto a rectangle edge. The coordinate across the edge is
        // clamped below so the point stays within the rectangle's extent.
        if (vert) {
            if (pos.getY() >= origin.getY())	y = center.getY() + dim.getY()/2;
            else								y = center.getY() - dim.getY()/2;

            x = (int)((y - center.getY()) / ((float)pos.getY() - origin.getY()) * (pos.getX() - origin.getX()) + center.getX());
            if (x > center.getX() + dim.getX()/2) x = center.getX() + dim.getX()/2;
            if (x < center.getX() - dim.getX()/2) x = center.getX() - dim.getX()/2;
        } else {
            if (pos.getX() >= origin.getX())	x = center.getX() + dim.getX()/2;
            else								x = center.getX() - dim.getX()/2;

            y = (int)((x - center.getX()) / ((float)pos.getX() - origin.getX()) * (pos.getY() - origin.getY()) + center.getY());
            if (y > center.getY() + dim.getY()/2) y = center.getY() + dim.getY()/2;
            if (y < center.getY() - dim.getY()/2) y = center.getY() - dim.getY()/2;
        }

        return new RoseRTPoint(x, y);
    }

    /**
     * Adjust the position by (x, y)
     *
     * @param org	original position
     * @param x		amount along the x axis in moving
     * @param y		amount along the y axis in moving
     * @return			adjusted position for end-point of the link
     */
    public static RoseRTPoint adjustPos (RoseRTPoint org, int x, int y) {

        // Works on a copy, so org is never modified.
        RoseRTPoint terminate = new RoseRTPoint(org.getX(), org.getY());

        terminate.setX(terminate.getX() + x);
        terminate.setY(terminate.getY() + y);

        return terminate;
    }

    /**
     * Add a rectangle to the graph
     *
     * @return	the new rectangle
     */
    public static RoseRTRectangle addRectangle () {

        RoseRTRectangle new_rect = null;

        // The first rectangle goes at column 0, row 0, centered at (500, 225) with size 350 x 400.
        // The 50 gap is taken from each size. Later rectangles start on row 1.
        if (graph.size() == 0) {
            new_rect = new RoseRTRectangle(
                    RECT_WIDTH/2 + LEFT_MARGIN,
                    RECT_HEIGHT/2,
                    RECT_WIDTH - RECT_GAP,
                    RECT_HEIGHT - RECT_GAP
            );

            rowIdx = 1;
            columnIdx = 0;
        } else {
            new_rect = new RoseRTRectangle(
                    RECT_WIDTH * columnIdx + RECT_WIDTH/2 + LEFT_MARGIN,
                    RECT_HEIGHT * rowIdx + RECT_HEIGHT/2,
                    RECT_WIDTH - RECT_GAP,
                    RECT_HEIGHT - RECT_GAP
            );

            columnIdx ++;

            // Wraps once columnIdx reaches 4, so rows after the first hold four rectangles
            // (columns 0-3).
            if (columnIdx + 1 >= MAX_COLUMN) {
                rowIdx ++;
                columnIdx = 0;
            }
        }

        graph.addLast(new_rect);

        return new_rect;
    }

    /**
     * Get the pixel width of a label in the graph
     *
     * @param str	label
     * @return			pixel width of the label
     */
    public static int getPixelWidth (String str) {

        // Example: "abc" gives 3 * 8 * 2 + 20 = 68. A null label throws.
        return str.length() * FONT_SIZE * 2 + X_OFFSET;
    }

    /**
     * Get the pixel height of a label in the graph
     *
     * @param str	label
     * @return			pixel height of the label
     */
    public static int getPixelHeight (String str) {

        // The height is 24 for any label; str is not read.
        return 3 * FONT_SIZE;
    }

    /**
     * Layout for the entire graph
     */
    public static void layoutGraph () {

        // Lays out only rectangles reachable from the first one in graph. An empty graph throws.
        // traversed flags are never cleared, so a second call lays out nothing new.
        layoutNode((RoseRTRectangle)graph.get(0));
    }

    /**
     * Layout of the rectangles
     *
     * @param rect	parent rectangle
     */
    private static void layoutNode (RoseRTRectangle rect) {

        // Printed before the traversed check, so revisited rectangles also appear in the trace.
        System.err.println(Util.indent(spaces) + rect.getName());

        // Stops cycles and repeated routing of a rectangle reached by several links. The return
        // comes before spaces is increased, so the indent stays balanced.
        if (rect.traversed)
            return;

        rect.traversed = true;

        spaces += 4;
        RoseRTPoint first = null, last = null,
                mid_start = null, mid_end = null;
        RoseRTList links = null;
        RoseRTInheritVw inherit_link = null;
        Enumeration e = null, f = null;

        int offset = 0, half = 0, dim_offset = 0, dim_y_offset = 0;

        links = rect.getLinks();
        e = links.elements();
        int idx = links.size();
        // Spreads the n links symmetrically: offset = 100 * (idx - (n+1)/2). Example: n = 3 gives
        // 100, 0, -100; n = 2 gives 50, -50.
        double j = (links.size() + 1)/2.0;

        while (e.hasMoreElements()) {

            offset = (int) (200 * (idx - j)/2);
            half = offset;

            idx --;

            inherit_link = (RoseRTInheritVw) e.nextElement();
            // Reuses links for the child's list. The outer enumeration e was already taken, so it
            // is unaffected. The child rectangle is the first entry of the link's rect links, and
            // links with an empty list are skipped.
            links = inherit_link.getRect().getLinks();
            f = links.elements();
            if (! f.hasMoreElements()) continue;

            RoseRTRectangle new_rect = (RoseRTRectangle) f.nextElement();

            // Same row: the route leaves the child's bottom edge (center + 200), drops into the
            // gap below, runs across and comes back up to rect's bottom edge. half is negated when
            // the child is to the left, mirroring the horizontal shift.
            if (Math.abs(rect.getCenter().getY() - new_rect.getCenter().getY()) < RoseRTLayout.RECT_GAP) {

            	if (new_rect.getCenter().getX() < rect.getCenter().getX() && half != -offset) half = -offset;
                dim_offset = RoseRTLayout.RECT_HEIGHT;
                dim_y_offset = offset/2;

                first = new RoseRTPoint(new_rect.getCenter().getX() - half, new_rect.getCenter().getY() + (dim_offset - RoseRTLayout.RECT_GAP) / 2);
                mid_start = new RoseRTPoint(first.getX(), new_rect.getCenter().getY() + dim_offset - dim_y_offset);
                inherit_link.getVertices().addLast(mid_start);
                mid_end = new RoseRTPoint(rect.getCenter().getX() + half, mid_start.getY());
                inherit_link.getVertices().addLast(mid_end);
                last = new RoseRTPoint(mid_end.getX(), first.getY());

                if (inherit_link instanceof RoseRTCapsuleRoleRelVw) {
                    RoseRTPoint mid_end_org = new RoseRTPoint(mid_end.getX(), mid_end.getY());
                    inherit_link.getObjLabel().setPos(getLabelPos(mid_end_org));
                }
            } else if (Math.abs(rect.getCenter().getX() - new_rect.getCenter().getX()) < RoseRTLayout.RECT_GAP) {

                if (new_rect.getCenter().getY() < rect.getCenter().getY() && half != - offset) half = - offset;

                first = new RoseRTPoint(new_rect.getCenter().getX() - (RoseRTLayout.RECT_WIDTH - RoseRTLayout.RECT_GAP)/2, new_rect.getCenter().getY() + half);
                mid_start = new RoseRTPoint(rect.getCenter().getX() - RoseRTLayout.RECT_WIDTH - offset/2, first.getY());
                inherit_link.getVertices().addLast(mid_start);
                mid_end = new RoseRTPoint(mid_start.getX(), rect.getCenter().getY() - half);
                inherit_link.getVertices().addLast(mid_end);
                last = new RoseRTPoint(first.getX(), mid_end.getY());

                if (inherit_link instanceof RoseRTCapsuleRoleRelVw) {
                    RoseRTPoint mid_end_org = new RoseRTPoint(mid_end.getX(), mid_end.getY());
                    inherit_link.getObjLabel().setPos(getLabelPos(mid_end_org));
                }
            } else {
                first = new RoseRTPoint(new_rect.getCenter().getX() + offset, new_rect.getCenter().getY() - (RoseRTLayout.RECT_HEIGHT - RoseRTLayout.RECT_GAP)/2);
                mid_start = new RoseRTPoint(first.getX(), rect.getCenter().getY() - offset);
                inherit_link.getVertices().addLast(mid_start);
                last = new RoseRTPoint(rect.getCenter().getX() + (RoseRTLayout.RECT_WIDTH - RoseRTLayout.RECT_GAP)/2, mid_start.getY());

                if (inherit_link instanceof RoseRTCapsuleRoleRelVw) {
                    RoseRTPoint mid_bound = new RoseRTPoint(mid_start.getX(), mid_start.getY());
                    inherit_link.getObjLabel().setPos(getLabelPos(mid_bound));
                }
            }

            // first is prepended after the middle vertices were appended, giving the order first,
            // middle..., last. Do not reorder these calls.
            inherit_link.getVertices().addFirst(first);
            inherit_link.setOrigPos(first);
            inherit_link.getVertices().addLast(last);
            inherit_link.setTermPos(last);

            // Depth-first recursion into the child. spaces indents the trace by depth.
            layoutNode(new_rect);
        }

        spaces -= 4;

    }

}
