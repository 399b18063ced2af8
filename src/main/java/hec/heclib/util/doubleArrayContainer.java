/*
 * Wraps a double array with a separately kept length so callers can resize it in place. Slots not
 * filled from old data get -3.4028234663852886E38. A requested size below 1 clears the array, sets
 * length to 0 and returns -1.
 */
package hec.heclib.util;

import java.io.Serializable;

/**
 *  This is a simple class used to pass arrays of doubles to
 *  DLL's and C libraries so that part of the array can be updated
 * 
 */
public class doubleArrayContainer implements Serializable {
	public double array[];
	public int length;

	public doubleArrayContainer () {
		array = null;
		length = 0;
	}

	public doubleArrayContainer (double[] a) {
		this.array = a;
		this.length = array.length;
	}

	public doubleArrayContainer (int len) {
		array = new double[len];
		this.length = len;
	}

	public int setSize(int newSize) {
		if (newSize < 1) {	
			length = 0;
			array = null;
			return -1;
		}
		else {
			length = newSize;
			array = new  double[newSize];
		}
		for (int i=0; i<newSize; i++) {
			array[i]  = -3.4028234663852886E38;
		}
		return 0;
	}

	public int resize(int newSize) {
		return resize(newSize,0,0);
	}


	/**
	 * Copies old elements from index anchor onward into the new array starting at newAnchor,
	 * stopping at the new array's end; earlier old elements are dropped. For example, length 5,
	 * anchor 2, newAnchor 0 and newSize 4 give endAnchor 3, so new[0..2] = old[2..4] and new[3]
	 * gets the fill value.
	 */
	public int resize(int newSize, int anchor, int newAnchor) {
		if (newSize < 1) {	
			length = 0;
			if (array != null) {
				array = null;
			}
			return -1;
		}
		if (anchor < 0) anchor = 0;
		if (newAnchor < 0) newAnchor = 0;
		if (anchor > length) anchor = length;
		if (newAnchor > newSize) newAnchor = newSize;
		double newArray[] = new double[newSize];
		if (newArray == null) 
			return -1;
		int endAnchor = length - anchor + newAnchor;
		int i;
		for (i=0; i<newSize; i++) {
			if ( (i >= newAnchor) && (i < endAnchor)) {
				newArray[i] = array[anchor+i-newAnchor];
			}
			else {
				newArray[i]  = -3.4028234663852886E38;
			}
		}
		length = newSize;
		array = newArray;
		return 0;
	}

	/**
	 * Growing through resize(i+1) keeps existing values at their indices and fills the gap before
	 * i with the fill value.
	 */
	public void set(int i, double value) {
		if (i >= length) resize(i+1);
		array[i] = value;
	}
}
