/*
 * Unchecked exception reporting that a named watershed already exists at a location; its text
 * comes only from toString, since no message is passed to the superclass.
 */
package hec.lang;

import java.io.Serializable;

public class WorkspaceExistsException
    extends RuntimeException implements Serializable
{
	private String location;
	private String watershedName;

	public WorkspaceExistsException(String watershedName, String location) {
		this.watershedName = watershedName;
		this.location = location;
	}

	public String toString() {
		return "Watershed "+this.watershedName+" already exists at "+this.location;
	}
	
}
