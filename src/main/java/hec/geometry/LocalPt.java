package hec.geometry;

/**
 * Local point structure with x & y coords
 */
public class LocalPt{
    
    /**
    * x coord
    */ 
    public int x;
    
    /**
    * y coord
    */ 
    public int y;
    
    /**
    * Constructs an empty pt.
    */ 
    public LocalPt(){
    }
    
    /**
    * Construct pt in the coordinate system of the component, 
    * no translation to internal coordinates.
    */  
    public LocalPt(int ix, int iy){
        x = ix;
        y = iy;
    }
    
    /**
    * Construct pt from an existing point
    */  
    public LocalPt(LocalPt p){
        x = p.x;
        y = p.y;
    }
    
   /**
   * Initialize pt in the coordinate system of the component, 
   * no translation to internal coordinates.
   */  
    public void init(int ix, int iy){
        x = ix;
        y = iy;
    }
    
    /**
    * Find distance from this point to a line segment connected by pts p & a.
    * Fill the given pt with the nearest point, return the distance
    */  
    public double ptNearLineSeg(LocalPt p, LocalPt a, LocalPt cpt){
        // Projects this point onto segment p-a, with the parameter u clamped to 0..1. The nearest
        // point is truncated to int and written into cpt, and the exact distance is returned. For
        // this (5,5), p (0,0) and a (10,0), u is 0.5, cpt becomes (5,0) and the distance is 5.
        double u, cx, cy, dpx, dpy;
        // calculate direction vector of line segment
        dpx = a.x - p.x;
        dpy = a.y - p.y;
         // line degenerates to 0-length line
        if (dpx == 0 && dpy == 0) { 
            // When the ends coincide, cpt is left untouched. Casting to double before multiplying
            // keeps large differences from overflowing int.
            return ( (x - p.x) == 0 && (y - p.y) == 0 ) ? 0.0 : 
                Math.sqrt( (double)(x - p.x) * (x - p.x) + (double)(y - p.y) * (y - p.y) );
        }
        u = ( (x - p.x) * dpx + (y - p.y) * dpy);
        u /= (dpx * dpx + dpy * dpy);
        // now decide if u is within segment:
        if (u < 0)
            u = 0;
        else if (u > 1.0)
            u = 1.0;
        // calculate intersection point on line:
        cx = p.x + u * dpx;
        cy = p.y + u * dpy;
        cpt.x = (int)cx;
        cpt.y = (int)cy;
        // The distance uses the exact projection, not the truncated cpt.
        cx -= x;
        cy -= y;
        if ( cx == 0 && cy == 0 )
            return 0.0;
        else
            return Math.sqrt( cx * cx + cy * cy );
    }

    
    
    
    
}
