package hec.data;

import java.io.Serializable;

/** The location a data set describes. */
public class LocationID implements Serializable {
	private String name = "";

	public LocationID(LocationID other) {
		name = other.name;
	}

	public boolean equals(Object o) {
		return o instanceof LocationID && ((LocationID)o).name.equalsIgnoreCase(name);
	}

	public int hashCode() {
		return name.toUpperCase().hashCode();
	}

	public String toString() {
		return name;
	}
}
