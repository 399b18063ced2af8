package hec.geometry;

import java.io.Serializable;

import rma.util.RMAConst;

/**
 * A class to describe a rectangular area in world coordinate space.
 */
public class WorldRect implements Serializable {
//-------------------------------------------------------------------------
// DATA MEMBERS
//-------------------------------------------------------------------------
	public double w = Double.NEGATIVE_INFINITY;	//left X
	/**
	 * Negative infinity marks a side as unset; isValid() tests for exactly that value.
	 */
	public double n = Double.NEGATIVE_INFINITY;   //top Y
	public double e = Double.NEGATIVE_INFINITY;   	//right X
	public double s = Double.NEGATIVE_INFINITY;   //bottom Y

//-------------------------------------------------------------------------
// CONSTRUCTORS
//-------------------------------------------------------------------------
	/**
	* Instantiate a WorldRect.  All values for the corners of the rectangle
	* are initialized to negative infinity.
	*/
	public WorldRect() {
	}
	
	/**
	 * Instantiates a new WorldRect, setting the values for the four
	 * corners.
	 *
	 *	@param west	The left edge value for this rectangle.
	 *	@param north	The top edge value for this rectangle.
	 *	@param east	The right edge value for this rectangle.
	 *	@param south	The bottom edge value for this rectangle.
	 */
	public WorldRect(double west, double north, double east, double south) {
		this.w = west;
		this.n = north;
		this.e = east;
		this.s = south;
		
		// After justify(), w <= e and s <= n, so n is always the larger Y.
		justify();
	}
//-------------------------------------------------------------------------
// IMPLEMENTATION METHODS
//-------------------------------------------------------------------------
	/**
	 * Sets the values for all four sides of the object from another
	 * WorldRect object.
	 *
	 *	@param r	The WorldRect object to use for intializing this object.
	 */
	public void init(WorldRect r) {
		e = r.e;
		w = r.w;
		n = r.n;
		s = r.s;
	
		justify();
	}
	
	/**
	 * Expands the bounds of the WorldRect according to the coordinates of the
	 * WorldRect object specified. Only valid values from the specified rectangle
	 * will be used to grow this rectangle; invalid West, North, East, and South
	 * values will be ignored.
	 *
	 *	@param r	The WorldRect object to grow the existing rectangle
	 * 		according to.
	 */
	public void grow(WorldRect r) {
		// Unset sides first take r's values. Without this, w and s would stay at negative
		// infinity, since nothing compares below it.
		if (!RMAConst.isValidValue(e))
			e = r.e;
		if (!RMAConst.isValidValue(w))
			w = r.w;
		if (! RMAConst.isValidValue(n))
			n = r.n;
		if (! RMAConst.isValidValue(s))
			s = r.s;
		// Each valid side of r may extend either bound, so r need not be justified. This rectangle
		// is not justified afterward.
		if (RMAConst.isValidValue(r.e)) {
			if (e < r.e) e = r.e;
			if (w  > r.e) w = r.e;
		}
		if (RMAConst.isValidValue(r.w)) {
			if (e < r.w) e = r.w;
			if (w  > r.w) w = r.w;
		}
		if (RMAConst.isValidValue(r.n)) {
			if (n < r.n) n = r.n;
			if (s  > r.n) s = r.n;
		}
		if (RMAConst.isValidValue(r.s)) {
			if (n < r.s) n = r.s;
			if (s  > r.s) s = r.s;
		}
			
	}
	
	/**
	 * Make sure values for east and west; and north and south are ordered so
	 * that east is not less than west and north is not less than south.
	 */
	public void justify() {
		double temp;
		// Swap so that east is not less than west and north is not less than south.
		if (w > e) {
			temp = e;
			e = w;
			w = temp;
		}
		if (s > n) {
			temp = n;
			n = s;
			s = temp;
		}
	}
	
	/**
	 * Determine whether this is a valid WorldRect.
	 *
	 *	@return	true if the WorldRect is a valid rectangle.
	 */
	public boolean isValid() {
		// Only negative infinity counts as unset. A valid result also justifies this rectangle as
		// a side effect.
		if (w ==  Double.NEGATIVE_INFINITY || n == Double.NEGATIVE_INFINITY || e == Double.NEGATIVE_INFINITY || s == Double.NEGATIVE_INFINITY) 
			return false;
		else {
			justify();
			return true;
		}
	}
	
	/**
	 * Return string containing comma delimited west, north, east and south values.
	 */
	public String toString() {
		// Order is west, north, east, south.
		return new String(w + "," + n + "," + e + "," + s);
	}

}
