/*
 * Presents a WorldRegion's point list as an AWT path, so the region can be filled, stroked or
 * hit-tested like any Shape. Point 0 becomes a move-to, every later point a line-to, and one extra
 * step past the last point closes the path, so n points give n+1 segments. An empty region gives
 * only the close segment. The optional transform maps each point as it is read.
 */
package hec.map;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.NoSuchElementException;

class WorldRegionIterator implements java.awt.geom.PathIterator
{
    WorldRegion region = null;
    AffineTransform transform;
    int index = 0;
    
    WorldRegionIterator (WorldRegion region, AffineTransform transform)
    {
        this.transform = transform;
        this.region = region;
    }
    
    public int getWindingRule()
    {
        return PathIterator.WIND_NON_ZERO;
    }
    
    public boolean isDone()
    {
        // The index may equal the point count, so the closing step still counts as not done; only
        // the step after it ends the path.
        if (index > region.pts.size()) return true;
        else return false;
    }
    
    public void next()
    {
        index++;
    }
    
    public int currentSegment (float[] coords)
    {
        if (isDone())
            throw new NoSuchElementException("rect iterator out of bounds");

        // The position just past the last point reports the close segment and writes no
        // coordinates.
        if (index == region.pts.size())
            return SEG_CLOSE;

        WorldPt pt = (WorldPt)region.pts.get(index);

        coords[0] = (float)pt.e;
        coords[1] = (float)pt.n;
        // Only coords[0] and coords[1] are written; a null transform leaves the point in world
        // east/north units.
        if (transform != null)
            transform.transform(coords, 0, coords, 0, 1);
        return (index == 0 ? SEG_MOVETO : SEG_LINETO);                                                       
    }
    
    public int currentSegment (double[] coords)
    {
        if (isDone())
            throw new NoSuchElementException("rect iterator out of bounds");

        if (index == region.pts.size())
            return SEG_CLOSE;

        WorldPt pt = (WorldPt)region.pts.get(index);

        coords[0] = pt.e;
        coords[1] = pt.n;
        if (transform != null)
            transform.transform(coords, 0, coords, 0, 1);
        return (index == 0 ? SEG_MOVETO : SEG_LINETO);                                                       
    }
    
}
