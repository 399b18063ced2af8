package hec.heclib.util;

import java.io.Serializable;

/**
 * A String passed to a method that sets it.
 */
public class stringContainer implements Serializable {
	public String string;

	public stringContainer() {
		string = null;
	}
}
