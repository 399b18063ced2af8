/*
 * Wraps an int array with a separately kept length so it can be resized in place. Slots that
 * receive no old data are filled with Integer.MIN_VALUE. A requested size below 1 empties the
 * container and returns -1; otherwise the methods return 0.
 */
package hec.heclib.util;

import java.io.Serializable;

/**
 *  This is a simple class used to pass arrays of integers
 *  to functions in C libraries.
 * 
 */


public class intArrayContainer implements Serializable {
	public int array[];
	public int length;

	public intArrayContainer() {
		array = null;
		length = 0;
	}

	public intArrayContainer(int[] a) {
		this.array = a;
		this.length = array.length;
	}

	public intArrayContainer(int len) {
		array = new int[len];
		this.length = len;
	}

	public intArrayContainer(int len, int initialValue) {
		array = new int[len];
		this.length = len;
		for (int i = 0; i < len; i++) {
			array[i] = initialValue;
		}
	}

	public int setSize(int newSize) {
		if (newSize < 1) {
			length = 0;
			array = null;
			return -1;
		}
		else {
			length = newSize;
			array = new int[newSize];
		}
		for (int i = 0; i < newSize; i++) {
			array[i] = Integer.MIN_VALUE;
		}
		return 0;
	}

	public int size() {
		return length;
	}

	public int resize(int newSize) {
		return resize(newSize, 0, 0);
	}

	/**
	 * When growing, this inserts newSize-length fill slots at anchor and shifts the later elements
	 * right: [a,b,c] with newSize 5 and anchor 1 becomes [a,MIN,MIN,b,c]. When shrinking, it
	 * removes length-newSize elements at anchor: [a,b,c,d,e] with newSize 3 and anchor 1 becomes
	 * [a,d,e]. Here anchor is clamped only at zero.
	 */
	public int resize(int newSize, int anchor) {
		if (newSize < 1) {
			length = 0;
			if (array != null) {
				array = null;
			}
			return -1;
		}
		if (anchor < 0) anchor = 0;
		int newArray[] = new int[newSize];
		if (newArray == null)
			return -1;
		int diffSize = newSize - length;
		int i, k, jstart, jstop;
		if (diffSize > 0) {
			jstart = anchor;
			jstop = jstart + diffSize - 1;
			k = 0;
			for (i = 0; i < newSize; i++) {
				if (i >= jstart && i <= jstop) {
					newArray[i] = Integer.MIN_VALUE;
				}
				else if (k < length) {
					newArray[i] = array[k];
					k++;
				}
				else {
					newArray[i] = Integer.MIN_VALUE;
				}
			}
		}
		else {
			for (i = 0; i < newSize; i++) {
				if (i < anchor) {
					k = i;
				}
				else {
					k = i - diffSize;
				}
				if (k < length) {
					newArray[i] = array[k];
				}
				else {
					newArray[i] = Integer.MIN_VALUE;
				}
			}
		}
		length = newSize;
		array = newArray;
		return 0;
	}

	/**
	 * Unlike the two-argument form, this overwrites rather than inserts. Old elements from anchor
	 * on land at newAnchor onward, elements before anchor are lost, and every other slot gets
	 * Integer.MIN_VALUE.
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
		int newArray[] = new int[newSize];
		if (newArray == null)
			return -1;
		int endAnchor = length - anchor + newAnchor;
		int i;
		for (i = 0; i < newSize; i++) {
			if ((i >= newAnchor) && (i < endAnchor)) {
				newArray[i] = array[anchor + i - newAnchor];
			}
			else {
				newArray[i] = Integer.MIN_VALUE;
			}
		}
		length = newSize;
		array = newArray;
		return 0;
	}
}
