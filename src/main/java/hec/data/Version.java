package hec.data;

import java.io.Serializable;

/** The version of a data set. */
public class Version implements Serializable {
	private String name = "";

	public Version(Version other) {
		name = other.name;
	}

	public boolean equals(Object o) {
		return o instanceof Version && ((Version)o).name.equalsIgnoreCase(name);
	}

	public int hashCode() {
		return name.toUpperCase().hashCode();
	}

	public String toString() {
		return name;
	}
}
