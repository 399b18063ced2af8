package hec.data;

import java.io.Serializable;

/** The duration a data set's values cover; LocationID and Version are names of the same kind. */
public class Duration implements Serializable {
	private String name = "";

	public Duration(Duration other) {
		name = other.name;
	}

	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && ((Duration)o).name.equalsIgnoreCase(name);
	}

	public int hashCode() {
		return name.toUpperCase().hashCode();
	}

	public String toString() {
		return name;
	}
}
