package hec.map;

import rma.util.RMAIO;

/**
*  A class to store a point in "world" coordinates.
* <P>
*  The class is a base for map geometry, and was developed
*  to store point in the "world" coordinate system.
*  This system is defined by lat/lon, UTM, or any other projected coordinates within a given map.  
*  Quite possibly, many maps may use different world systems, or the coordinate system may change 
*  when the map data is loaded, making world coordinates the most stable representation 
*  during geometry processing.
* <P>
*  The values may contain "Invalid", either null string or NEGATIVE_INFINITY.
*/
public class WorldPt implements hec.io.AsciiSerializable, java.io.Serializable, Cloneable
{
	/** world coordinate of the east value */
	public double e;
	/** world coordinate of the north value */
	public double n;

	/**
	* WorldPt default constructor.  East and north values are set to negative infinity indicating an "invalid" world point.
	*/
	public WorldPt()
	{
		// Negative infinity in either coordinate is the invalid marker that isValid and setInvalid
		// use.
		this.e = Double.NEGATIVE_INFINITY;
		this.n = Double.NEGATIVE_INFINITY;
	}	
	/**
	* WorldPt constructor.
	* <P>
	* @param east the east value of this world point.
	* @param north the north value of this world point.
	*/
	public WorldPt(double east, double north)
	{
		this.e = east;
		this.n = north;
	}	
	/**
	 * WorldPt copy constructor.
	 * @param p contains the WorldPt to copy to this.
	 */
	public WorldPt( WorldPt p)
	{
		this.e = p.e;
		this.n = p.n;
	}

	public synchronized Object clone() {
		try {
			// Object.clone keeps the runtime class, so a subclass clone keeps its subclass type.
			// The catch cannot run while this class implements Cloneable.
			WorldPt wp = (WorldPt)(super.clone());  // creates a complete copy
			wp.e = this.e;
			wp.n = this.n;
			return wp;
		} catch (CloneNotSupportedException ex) {
			return null; // should never happen.
		}
	}
	
	/**
	 * WorldPt initialization method.
	 * <P>
	 * Assign parameters to this.e and this.n.
	 * @param east the east value of this world point.
	 * @param north the north value of this world point.
	 */
	public void init(double east, double north)
	{
		this.e = east;
		this.n = north;
	}
	/**
	* WorldPt initialization method.
	* @param p contains the WorldPt to be assigned to this.
	*/
	public void init(WorldPt p)
	{
		// A null source marks this point invalid instead of throwing.
		if (p == null)
			setInvalid();
		else
		{
			this.e = p.e;
			this.n = p.n;
		}
	}
	/**
	* Parse a String for a WorldPt's value.
	* <P>
	* The method parses the earliest occurring WorldPt in the String.  These values are parsed as the first two
	* double values separated by a comma.
	* @param p contains the String that has a WorldPt value contained.
	*/
	public void init(String p)
	{
		int i;

		if (p == null)
		{
			setInvalid();
			return;
		}
		// Without a comma there is no north value, so the point becomes invalid.
		if ((i = p.indexOf(",")) == -1)
		{
			setInvalid();
			return;
		}
		String pt0 = p.substring(0, i).trim();
		// Everything after the first comma goes to the north parse, unlike parseString, which
		// stops at the next comma. "3.5, 7" gives east 3.5 and north 7.
		String pt1 = p.substring(i + 1).trim();
		e = RMAIO.parseDouble(pt0);
		n = RMAIO.parseDouble(pt1);
	}
	/**
	* Returns the scalar length of the WorldPt value.
	* @return Returns the scalar length of the WorldPt value.
	*/
	public double length()
	{
		return Math.sqrt(e * e  +  n * n);
	}
	/**
	* Normalizes the world point values to unit length.
	*/
	public void normalize()
	{
		double len = Math.sqrt(e * e  +  n * n);
		// A zero-length vector is left unchanged rather than divided by zero. (3, 4) becomes (0.6,
		// 0.8).
		if (len == 0)
			return;
		e /= len;
		n /= len;
	}
	/**
	* Accesses the normal of the world point values
	* @return Returns a WorldPt with the normal world values.
	*/
	public WorldPt getNormal()
	{
		double len = Math.sqrt(e * e  +  n * n);
		WorldPt normal = new WorldPt();
		// A zero-length vector yields a copy of itself, not a unit vector.
		if (len == 0)
			normal.init(this);
		else
			normal.init(e / len, n / len);
		return normal;
	}
	/**
	 * Accesses the distance between two WorldPt values.
	 * <P>
	 * The distance between two WorldPt values is measured in world units as a translation from this.
	 * @param p contains the target WorldPt to measure a distance to
	 * @return Returns the distance from this to p.  The result is returned in world units.
	 */
	public double distToPoint(WorldPt p)
	{
		double dx = p.e - e;
		double dy = p.n - n;
		if (dx == 0.0D && dy == 0.0D)
			return 0;
		return Math.sqrt(dx * dx  +  dy * dy);
	}
	/**
	* Determines the signed dstance from a WorldPt to a WorldLineSeg.
	* <P>
	* This is the shortest distance between the point and anywhere on the line segment.
	* @param p1 contains the initial WorldPt of the WorldLineSeg
	* @param p2 contains the final WorldPt of the WorldLineSeg
	* @return Returns the signed distance between the WorldPt and WorldLineSeg.
	*/
	public double distToLineSegSigned( WorldPt p1, WorldPt p2 )
	{
		double dx, dy;

		dx = p2.e - p1.e;
		dy = p2.n - p1.n;
		// A segment with coincident ends is treated as a point, and that distance is never
		// negative.
		if (dx == 0.0D && dy == 0.0D)
		{
			dx = e - p1.e;
			dy = n - p1.n;
			if (dx == 0.0D && dy == 0.0D)
				return 0E0;
			return Math.sqrt(dx * dx  +  dy * dy);
		}

		// t is the projection of this point onto the segment, as a fraction of its length.
		// Clamping t to 0..1 keeps the nearest point on the segment, so beyond an end the distance
		// is measured to that end point.
		double t = ((e - p1.e) * dx  +  (n - p1.n) * dy) / (dx * dx  +  dy * dy);
		if (t < 0E0)
			t = 0E0;
		else
			if (t > 1.0D)
				t = 1.0D;

		double xx = p1.e + t * dx;
		double yy = p1.n + t * dy;
		dx = e - xx;
		dy = n - yy;
		if (dx == 0.0D && dy == 0.0D)
			return 0E0;
		double dd = Math.sqrt(dx * dx  +  dy * dy);
		// The sign follows the cross product of (this - p1) and (p2 - p1). For p1 (0,0), p2 (10,0)
		// and this (5,3): t is 0.5, the nearest point is (5,0) and the distance is 3. The cross
		// product 5*0 - 3*10 = -30 makes it -3, so points left of the direction from p1 to p2 are
		// negative.
		if ((e - p1.e) * (p2.n - p1.n) - (n - p1.n) * (p2.e - p1.e) < 0.0D)
			dd *= -1.0D;
		return dd;
	}
	/**
	* Method to mark a distance from the World Point to a World Line Segment.
	* <P>
	* Distance in world units from the WorldPt to a WorldLineSeg 
	@param p1 contains the initial WorldPt value of the WorldLineSeg
	@param p2 contains the final WorldPt value of the WorldLineSeg
	@return Returns the distance from the WorldPt to a WorldLineSeg in world units
	*/
	public double distToLineSeg(WorldPt p1, WorldPt p2)
	{
		double t, xx, yy, dx, dy, dd;

		dx = p2.e - p1.e;
		dy = p2.n - p1.n;

		if (dx == 0.0D && dy == 0.0D)
		{
			dx = e - p1.e;
			dy = n - p1.n;
			if (dx == 0.0D && dy == 0.0D)
				return 0.0D;
			return Math.sqrt(dx * dx  +  dy * dy);
		}

		t = ((e - p1.e) * dx  +  (n - p1.n) * dy) / (dx * dx  +  dy * dy);
		if (t < 0.0D)
			t = 0.0D;
		else
			if (t > 1.0D)
				t = 1.0D;

		xx = p1.e + t * dx;
		yy = p1.n + t * dy;

		dx = e - xx;
		dy = n - yy;
		if (dx == 0.0D && dy == 0.0D)
			return 0.0D;
		dd = Math.sqrt(dx * dx  +  dy * dy);
		return dd;
	}
	/**
	* Calculates the distance between the WorldPt and a WorldLineSeg.
	*
	*  @param ls contains the WorldLineSeg on which the distance is measured to
	*  @return Returns the distance to the input WorldLineSeg.
	*/
	public double distToLineSeg(WorldLineSeg ls)
	{
		return distToLineSeg(ls.pt0, ls.pt1);
	}
	/**
	* Finds the nearest point on the input WorldLineSeg to the WorldPt.
	*
	* @param p1 contains the first WorldPt value of the input WorldLineSeg.
	* @param p2 contains the second WorldPt value of the input WorldLineSeg.
	* @param retVal contains the closest WorldPt value on the WorldLineSeg.
	* @return Returns the distance between the WorldPt and the WorldLineSeg.
	*/
	public double ptNearLineSeg(WorldPt p1, WorldPt p2, WorldPt retVal)
	{
		double t, xx, yy, dx, dy, dd;

		dx = p2.e - p1.e;
		dy = p2.n - p1.n;

		if (dx == 0.0D && dy == 0.0D)
		{
			dx = e - p1.e;
			dy = n - p1.n;
			// retVal is null-checked only on this path; below it is written directly and must be
			// non-null.
			if (retVal != null)
				retVal.init(p1);
			if (dx == 0.0D && dy == 0.0D)
				return 0.0D;
			return Math.sqrt(dx * dx  +  dy * dy);
		}

		t = ((e - p1.e) * dx  +  (n - p1.n) * dy) / (dx * dx  +  dy * dy);
		if (t < 0.0D)
			t = 0.0D;
		else
			if (t > 1.0D)
				t = 1.0D;

		xx = p1.e + t * dx;
		yy = p1.n + t * dy;

		dx = e - xx;
		dy = n - yy;
		retVal.e = xx;
		retVal.n = yy;
		if (dx == 0.0D && dy == 0.0D)
			return 0.0D;
		dd = Math.sqrt(dx * dx  +  dy * dy);
		return dd;
	}
	/**
	* Finds a signed distance between a WorldPt and WorldLineSeg
	* <P>
	* This distance is measured from the WorldPt to the nearest point on the WorldLineSeg to the WorldPt.
	* @param p1 contains the first WorldPt value of the input WorldLineSeg.
	* @param p2 contains the second WorldPt value of the input WorldLineSeg.
	* @param retVal contains the closest WorldPt value on the WorldLineSeg.
	* @return Returns the signed distance between the WorldPt and the WorldLineSeg.
	*/
	public double ptNearLineSegSigned(WorldPt p1, WorldPt p2, WorldPt retVal)
	{
		double dx, dy;

		dx = p2.e - p1.e;
		dy = p2.n - p1.n;
		if (dx == 0.0D && dy == 0.0D)
		{
			dx = e - p1.e;
			dy = n - p1.n;
			if (retVal != null)
				retVal.init(p1);
			if (dx == 0.0D && dy == 0.0D)
				return 0E0;
			return Math.sqrt(dx * dx  +  dy * dy);
		}

		double t = ((e - p1.e) * dx  +  (n - p1.n) * dy) / (dx * dx  +  dy * dy);
		if (t < 0.0D)
			t = 0.0D;
		else
			if (t > 1.0D)
				t = 1.0D;

		double xx = p1.e + t * dx;
		double yy = p1.n + t * dy;

		dx = e - xx;
		dy = n - yy;
		retVal.e = xx;
		retVal.n = yy;
		if (dx == 0.0D && dy == 0.0D)
			return 0E0;
		double dd = Math.sqrt(dx * dx  +  dy * dy);
		if ((e - p1.e) * (p2.n - p1.n) - (n - p1.n) * (p2.e - p1.e) < 0.0D)
			dd *= -1.0D;
		return dd;
	}
	/**
	* Finds the nearest point on the input WorldLineSeg to the WorldPt.
	*
	* @param ls contains the WorldLineSeg to find the nearest point to the WorldPt
	* @param retVal contains the closest WorldPt value on the WorldLineSeg
	* @return Returns the distance between the WorldPt and the WorldLineSeg
	*/
	public double ptNearLineSeg(WorldLineSeg ls, WorldPt retVal)
	{
		return ptNearLineSeg(ls.pt0, ls.pt1, retVal);
	}
	/**
	* Finds a signed distance between a WorldPt and WorldLineSeg
	* <P>
	* This distance is measured from the WorldPt to the nearest point on the WorldLineSeg to the WorldPt.
	* @param ls contains the WorldLineSeg to find the nearest point to the WorldPt
	* @param retVal contains the closest WorldPt value on the WorldLineSeg
	* @return Returns the signed distance between the WorldPt and the WorldLineSeg.
	*/
	public double ptNearLineSegSigned(WorldLineSeg ls, WorldPt retVal)
	{
		return ptNearLineSegSigned(ls.pt0, ls.pt1, retVal);
	}
	/**
	 * Determines if the world point values are valid.
	 * <P>
	 * The WorldPt is invalid for east or north equal to negative infinity.
	 *
	 * @return Return true if values are valid, false if invalid.
	 */
	public boolean isValid()
	{
		// Only negative infinity counts as invalid; NaN and positive infinity pass.
		if (     ((n == Double.NEGATIVE_INFINITY) || (e == Double.NEGATIVE_INFINITY)) 
		  )
		{
		  return false;
		}
		else
		{
		   return true;
		}
	}
	/**
	 * Set the world point values to invalid.
	 * <P>
	 * The east and north values are set to negative infinity to cause the world point to become invalid
	 */
	public void setInvalid()
	{
		e = Double.NEGATIVE_INFINITY;
		n = Double.NEGATIVE_INFINITY;
	}
	/**
	 * Converts the World Point values to the string representation.
	 * <P>
	 * this.e and this.n values are extracted and formatted in String format separated by a comma.
	 * 
	 * @return Returns the string representation of the World Point values, formatted as a comma separated string value.
	 */
	public String toString () {
		return RMAIO.toString(e) + ", " + RMAIO.toString(n);
	}
	/**
	 * Parses the world point values from a String.
	 * <P>
	 * The string input is parsed to locate the east and north world point values, which are parsed 
	 *    as two double values separated by a comma, and is assigned to the WorldPt as the east and north world point values.
	 * @param p contains the String to parse to obtain WorldPt values
	 * @return Returns the rest of the String after the north value, or null if nothing follows it.
	 */
	public String parseString( String p )
	{
		int i;
		// A null string throws. Without a comma nothing changes and null is returned. "1,2,3" sets
		// east 1 and north 2 and returns "3".
		if ( ( i = p.indexOf(",") ) < 0 )
			return null;
		e = RMAIO.parseDouble( p.substring( 0, i ) );

		p = p.substring( i + 1 );

		if ( ( i = p.indexOf(",") ) < 0 )
		{
			n = RMAIO.parseDouble( p );
			return null;
		}
		n = RMAIO.parseDouble( p.substring( 0, i ) );
		return p.substring( i + 1 );
	}
	/**
	 *  get a WorldPt between this and the given WorldPt
	 *  @param p1 WorldPt point to inerpolate wit this one.
	 *  @param dist fraction of the way from this point towards p1
	 */
	WorldPt interpolate(WorldPt p1, double dist)
	{
		double l0, l1, dw;
		// dist 0 gives this point and 1 gives p1; other values extrapolate along the line. From
		// (0,0) towards (10,20), 0.25 gives (2.5,5). A new point is always returned, and neither
		// input changes.
		l0 = dist;
		dw = p1.e - e;
		l1 = p1.n - n;
		WorldPt wp1 = new WorldPt();
		wp1.e = e + dw * l0;
		wp1.n = n + l1 * l0;
		return wp1;
	}

	/**
	 * Test equality of two world points that they are within 1e-5 of each other in each coordinate.
	 */
	public boolean equals ( Object o )
	{
		if ( o instanceof WorldPt )
			return equals( (WorldPt)(o) );
		else
			return false;
	}
	/**
	 * Test equality of two world points that they are within 1e-5 of each other in each coordinate.
	 */
	public boolean equals ( WorldPt p )
	{
		if ( p == null )
			return false;
		if ( p == this ) {
			return true;
		} else {
			// Each coordinate must lie within 1e-5 of this point's coordinate, bounds included.
			// The tolerance makes the test non-transitive. Two invalid points compare equal,
			// because negative infinity plus or minus eps stays negative infinity.
			double eps = 1e-5;
			double minX = this.e - eps;
			double maxX = this.e + eps;
			double minY = this.n - eps;
			double maxY = this.n + eps;
			if (p.e >= minX && p.e <= maxX && p.n >= minY && p.n <= maxY)
				return true;
			else
				return false;
		}
	}
	public Object getFieldObject( java.lang.reflect.Field f ) {
		try {
			// Reads a field of this point by reflection; an inaccessible field yields null rather
			// than an exception.
			return f.get( this );
		} catch( IllegalAccessException e ) {
			return null;
		}
	}
	public boolean setFieldObject( java.lang.reflect.Field f, Object o ) {
		try {
			// Returns false when the field is inaccessible or the value does not fit its type.
			f.set( this, o );
			return true;
		} catch( IllegalAccessException e1 ) {
			return false;
		} catch( IllegalArgumentException e2 ) {
			return false;
		}
	}
}
