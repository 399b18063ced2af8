package hec.geometry;

import java.io.Serializable;

import rma.util.RMAIO;

/**
 * Class that represents a WorldPt consisting of an easting coordinate and a northing
 * coordinate.
 *
 * @see Axis
 * @see WorldRect
 */
public class WorldPt implements Serializable {
//-------------------------------------------------------------------------
// DATA MEMBERS
//-------------------------------------------------------------------------
	//the easting component of the coordinate.
	public double e = Double.NEGATIVE_INFINITY;
	//The northing component of the coordinate.
	public double n = Double.NEGATIVE_INFINITY; 

//-------------------------------------------------------------------------
// CONSTRUCTORS
//-------------------------------------------------------------------------
	/**
	 * Instantiate a new uninitialized WorldPt.  The default value for both east
	 * and north is negative infinity.
	 */
	public WorldPt() {
	}
		
	/**
	 * Instantiate a new WorldPt, explicitly setting the values of the east
	 * and north coordinate.
	 *
	 * @param e 	The easting component of the coordinate.
	 * @param n	The northing component of the coordinate.
	 */	
	public WorldPt(double e, double n) {
		this.e = e; this.n = n;
	}
	
	/** 
	 * Set the easting and northing coordinates for this object.
	 *
	 * @param e 	The easting component of the coordinate.
	 * @param n	The northing component of the coordinate.
	 */
	public void init(double e, double n) {
		this.e = e; this.n = n;
	}
	
	/** 
	 * Set the easting and northing coordinates for this object by
	 * initializing it to be the same as another WorldPt.
	 * @param wp	The WorldPt to use to initialize this object.
	 */
	public void init(WorldPt wp) {
		e = wp.e; n = wp.n;
	}
	
	/**
	 * Compute and return the distance from this point to the nearest point on a line segement. 
	 *
	 * @param pstStart 	A WorldPt representing the start of the line segment.
	 * @param pstEnd 		A WorldPt representing the end of the line segment.
	 * @param pstNearest 	A reference to a WorldPt object that will be initialized to the point 
	 * 			on the line segment that is nearest to this object.
	 * @return			The distance from this point to the nearest point on the 
	 *				line segment defined by the parameters.
	 */
	public double ptNearLineSeg(WorldPt pstStart, WorldPt pstEnd, 
												WorldPt pstNearest) {
		double t, u, v, w;
		WorldPt pstX;
		
		// u and v form the segment's direction vector from start to end.
		u = pstEnd.e - pstStart.e;
		v = pstEnd.n - pstStart.n;

		//check for 0 dimension line
		if (u==0.0 && v==0.0) {
			// For a zero-length segment the distance is to pstStart. pstNearest is set to pstStart
			// in this branch.
			w = e - pstStart.e;
			double z = n - pstStart.n;
			pstX = pstStart;
			pstNearest.e = pstStart.e;
			pstNearest.n = pstStart.n;
			if (w==0.0 && z==0.0) return 0.0;
			else return Math.sqrt(w*w+z*z);
		}

		//compute t
		t = ((e-pstStart.e)*u + (n-pstStart.n)*v)/(u*u + v*v);
		
		// Clamping t to 0..1 keeps the nearest point on the segment rather than on the infinite
		// line. For example, start (0,0), end (10,0) and point (15,3) give t=1.5, clamped to 1,
		// nearest (10,0), distance sqrt(25+9) ≈ 5.83.
		if (t<0.0) t = 0.0;
		else if (t>1.0) t = 1.0;
		
		//compute location of point on line segment closest to the WorldPt.
		w = pstStart.e + t*u;
		double z = pstStart.n + t*v;
		
		//compute the distance from the WorldPT to that point.
		u = e-w;
		v = n - z;
		
		// The result is written into the caller's object, so pstNearest must be non-null.
		pstNearest.e = w;
		pstNearest.n = z;
		
		if (u==0.0 && v==0.0) return 0.0;
		else return Math.sqrt(u*u+v*v);
	}
	
	//convert to string.
	public String toString() {
		// Output order is easting, then northing.
		return RMAIO.toString(e) + ", " + RMAIO.toString(n);
	}

}
