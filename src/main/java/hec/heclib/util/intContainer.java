package hec.heclib.util;

import java.io.Serializable;

/**
 * An int passed to a method that changes it.
 */
public class intContainer implements Serializable {
	public int value;

	public intContainer() {
		value = 0;
	}

	public intContainer(int i) {
		value = i;
	}
}
