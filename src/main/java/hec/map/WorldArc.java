package hec.map;

import rma.util.RMAIO;

/**
*  A class to store an arc or circle in "world" coordinates.
* <P>
*  The class is a base for map geometry, and was developed
*  to store arcs and circles in the "world" coordinate system.
*  This system is defined by lat/lon, UTM, or any other projected coordinates within a given map.  
*  Quite possibly, many maps may use different world systems, or the coordinate system may change 
*  when the map data is loaded, making world coordinates the most stable representation 
*  during geometry processing.
* <P>
*  Structurally, world arcs are used to store centered circular arcs 
*  that start at a given angle, and end at a given angle measured in degrees counter clockwise 
*  from due east.  Since the start and end angle are used, it is possible to store an entire circle.  
* <P>
*  The values may contain "Invalid", either null string or NEGATIVE_INFINITY.
*  <P>
*  @see WorldPt
*/
public class WorldArc
{
	/** point for arc center */
	public WorldPt pt = new WorldPt();
	/** radius of arc */
	public double radius;
	/** start angle (counter-clockwise from due east) */
	public double startAngle;
	/** end angle (counter-clockwise from due east) */
	public double endAngle;

	/**
	* WorldArc default constructor.
	* sets values to "invalid"
	*/
	public WorldArc ()
	{
		// Negative infinity marks each value as unset, and isValid reports false until all are
		// assigned. The center is already invalid from the WorldPt default constructor.
		this.radius = Double.NEGATIVE_INFINITY;
		this.startAngle = Double.NEGATIVE_INFINITY;
		this.endAngle = Double.NEGATIVE_INFINITY;
	}	

	/**
	* WorldArc constructor.
	* <P>
	* parameters are assigned to this.pt, this.radius, tis.startAngle, and endAngle
	*
	* @param centerEast contains the arc center's east value
	* @param centerNorth contains the arc center's north value
	* @param startAngle contains the arc's start angle, measured counter-clockwise from due east (positive x)
	* @param endAngle contains the arc's end angle, measured counter-clockwise from due east (positive x)
	* @param radius contains the arc radius
	*/
	public WorldArc(double centerEast, double cennterNorth, double radius, double startAngle, double endAngle)
	{
		pt.e = centerEast;
		pt.n = cennterNorth;
		this.radius = radius;
		this.startAngle = startAngle;
		this.endAngle = endAngle;
	}
	/**
	* WorldArc copy constructor.
	*
	* @param a contains the WorldArc to copy to this.
	*/
	public WorldArc( WorldArc a )
	{
		// Values are copied into this arc's own center point, so the two arcs share no WorldPt.
		pt.e = a.pt.e;
		pt.n = a.pt.n;
		radius = a.radius;
		startAngle = a.startAngle;
		endAngle = a.endAngle;
	}
	/**
	* Initialize the world arc.
	* <P>
	* Parameters are assigned to this.pt, this.radius, tis.startAngle, and endAngle
	* @param centerEast contains the arc center's east value
	* @param centerNorth contains the arc center's north value
	* @param startAngle contains the arc's start angle, measured counter-clockwise from due east (positive x)
	* @param endAngle contains the arc's end angle, measured counter-clockwise from due east (positive x)
	* @param radius contains the arc radius
	*/
	public void init(double centerEast, double cennterNorth, double radius, double startAngle, double endAngle)
	{
		pt.e = centerEast;
		pt.n = cennterNorth;
		this.radius = radius;
		this.startAngle = startAngle;
		this.endAngle = endAngle;
	}
	/**
	* WorldArc initialization method.
	* @param a contains the WorldArc to be assigned to this
	*/
	public void init(WorldArc a)
	{
		// Values are copied rather than the WorldPt reference, so later changes to a do not affect
		// this arc.
		pt.e = a.pt.e;
		pt.n = a.pt.n;
		radius = a.radius;
		startAngle = a.startAngle;
		endAngle = a.endAngle;
	}
	/**
	* Return the length of the arc.
	*
	* @return arc length
	*/
	public double length()
	{
		double sa;

		// An arc with any unset value has no length and reports negative infinity.
		if (!isValid()) 
		{
			return Double.NEGATIVE_INFINITY;
		}
		else
		{
			// A sweep that crosses due east wraps by 360: start 350 and end 10 give 20 degrees,
			// and with radius 5 the length is 20/360 * 2π * 5, about 1.745.
			if (endAngle < startAngle)
			{
				sa = endAngle + 360.0 - startAngle;
			}
			else
			{
				sa = endAngle - startAngle;
			}
			// sweep is in degrees, so take that fraction of the circumference
			return sa / 360.0 * Math.PI * 2 * radius;
		}
	}
	/** 
	 * Distance to the arc is not computed.
	 * @param p The point 
	 * @return Always NEGATIVE_INFINITY.
	 */
	public double distToPoint(WorldPt p)
	{
		// The invalid marker comes back instead of a distance, so callers must not treat the
		// result as a length.
		return Double.NEGATIVE_INFINITY;
	}
	/**
	 * Determine if the arc is valid.
	 * <P>
	 * Method is used to see if the arc values are set, and are valid.
	 *
	 * @return Returns true if the arc values are defined.
	 */
	public boolean isValid()
	{
		// Only negative infinity marks a value as unset; NaN or positive infinity pass as valid.
		if (     ((pt.n == Double.NEGATIVE_INFINITY) || (pt.e == Double.NEGATIVE_INFINITY)) 
			|| (radius == Double.NEGATIVE_INFINITY)
			|| (startAngle == Double.NEGATIVE_INFINITY)
			|| (endAngle == Double.NEGATIVE_INFINITY)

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
	* Converts the WorldArc to its string equivalent.
	*
	* @return Returns with the WorldArc values returned as the String equivalent.
	*/
	public String toString()
	{
		return RMAIO.toString(pt.e) + ", " + RMAIO.toString(pt.n) + ", " 
			+ RMAIO.toString(radius) + ", " + RMAIO.toString(startAngle) + ", " + RMAIO.toString(endAngle);
	}
	/**
	* Parse the arc center from a String.
	* <P>
	* The east and north values of the center are parsed as the first two comma separated values.
	*
	* @param s contains the String with the arc values contained
	* @return returns the rest of the String after the north value, or null if nothing follows it
	*/
	public String parseString(String s)
	{
		int i;

		// Only the center is parsed; radius and angles stay as they were. "1,2,3,4,5" sets east 1
		// and north 2 and returns "3,4,5". With no comma nothing changes and null is returned. A
		// null string throws.
		if ((i = s.indexOf(",")) < 0)
		{
			return null;
		}
		pt.e = RMAIO.parseDouble(s.substring(0, i));

		s = s.substring(i + 1);
		// A single remaining value is taken as north and ends the parse.
		if ((i = s.indexOf(",")) < 0)
		{
			pt.n = RMAIO.parseDouble(s);
			return null;
		}
		pt.n = RMAIO.parseDouble(s.substring(0, i));
		return s.substring(i + 1);
	}
}
