package hec.geometry;

/**
 * Local rectangle structure with left,top,right,bottom positions.
 * Starting position (0,0) is found at top/left corner of the parent component.
 * @see LocalPt
 */
public class LocalRect{

    
    /**
     * Rectangls left side in pixels
     */
    public int l=Integer.MIN_VALUE;
    
    /**
     * Rectangls top side in pixels
     */
    public int t=Integer.MIN_VALUE;
    
    /**
     * Rectangls right side in pixels
     */
    public int r=Integer.MIN_VALUE;
    
    /**
     * Rectangls bottom side in pixels
     */
    public int b=Integer.MIN_VALUE;
 
    /**
     * Constructs an empty local rect.
     */
    public LocalRect(){
    }

    /**
     * Construct rect in the coordinate system of the component, 
     * no translation to internal coordinates.
     */
    public LocalRect(int l, int t, int r, int b){
        // Arguments may come in either order, so (10,20,0,5) becomes l=0, t=5, r=10, b=20.
        this.l=l;
        this.t=t;
        this.r=r;
        this.b=b;
        justify();
    }

    /**
     * Returns the rect width
     */
    public int width()  { return r - l; }
    
    /**
     * Returns the rect height
     */
    public int height() { return b - t; }

    /**
     * Initialize rect in the coordinate system of the component, 
     * no translation to internal coordinates.
     */
    public void init(LocalPt p1, LocalPt p2){
        l=p1.x;
        t=p1.y;
        r=p2.x;
        b=p2.y;
        justify();
    }

    /**
     * Initialize rect by duplicating a local rect.
     * The position is in the coordinate system of the component, 
     * no translation to internal coordinates.
     */
    public void init(LocalRect r1){
        // Copies field by field, so r1 is neither changed nor shared.
        r=r1.r;
        l=r1.l;
        t=r1.t;
        b=r1.b;
        justify();
    }
    
    /**
     * Initialize the rect to a given point.
     * The position is in the coordinate system of the component, 
     * no translation to internal coordinates.
     */
    public void initToPoint(LocalPt p1){
        // Gives a zero-size rect: width and height are 0, and contains matches only this point.
        r = l = p1.x;
        t = b = p1.y;
    }       

    /**
     * Change the rectangle so that left is not greater than right
     * and top is not greater than bottom.  Used for internal work on seeing if a point/vector
     * is in the rectangle.
     */
    public void justify(){
        // After this, top is the smaller y, since y grows downward from the top/left origin.
        if(l > r) {int tmp = r; r = l; l = tmp; }
        if(b < t) {int tmp = t; t = b; b = tmp; }
    }

   /**
    * Is a given point contained inside the bounding box
    */
    public boolean contains(LocalPt pt) {
        // All four edges are inclusive. The test is only correct while l <= r and t <= b, and
        // fields assigned directly bypass justify.
        return (pt.x >= l && pt.x <= r && pt.y >= t && pt.y <= b);
    }
    

}
