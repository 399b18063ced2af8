package hec.heclib.util;

import java.io.Serializable;

/**
 * 
 * This is a simple class used to pass doubles to functions in C libraries
 *  so that the value can be changed.
 *
 */
public class doubleContainer implements Serializable {
	/**
	 * Public and mutable, so a callee's write is visible to the holder.
	 */
	public double value;

	public doubleContainer() {
		value = 0;
	}

	public doubleContainer(double d) {
		value = d;
	}

}
