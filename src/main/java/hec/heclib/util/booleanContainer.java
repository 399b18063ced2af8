package hec.heclib.util;

import java.io.Serializable;

/**
 * A boolean passed to a method that sets it.
 */
public class booleanContainer implements Serializable {
	public boolean value;

	public booleanContainer() {
		value = false;
	}

	public booleanContainer(boolean b) {
		value = b;
	}
}
