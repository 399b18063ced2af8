/*
 * Holds one user's identity, home directory, type list, a key and a count of failed logins as a
 * serializable value, exposing four getters and a multi-line text dump.
 */
package hec.security;

import java.io.Serializable;
import java.util.Vector;

public class UserProfile implements Serializable {
	private String userId;
	private String userName;
	private String userFullName;
	private String userDir;
	private Vector userTypes;
	private long key;
	private int invalidLoginAttempts = 0;

	public String getUserName() {
		return userName;
	}

	public String getUserFullName() {
		return userFullName;
	}

	public String getUserDir() {
		return userDir;
	}

	public Vector getUserTypes() {
		return userTypes;
	}

	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("UserProfile: UserId=");
		result.append(userId);
		result.append("\nUserName=");
		result.append(userName);
		result.append("\nUserFullName=");
		result.append(userFullName);
		result.append("\nUserDirectory=");
		result.append(userDir);
		result.append("\nInvalidLoginAttempts=");
		result.append(invalidLoginAttempts);
		// print only the upper 48 bits of the key.
		result.append("\nKey=...");
		// The arithmetic shift drops the low 16 bits, so a key of 196608 (0x30000) prints as 3,
		// and a negative key stays negative.
		result.append(key >> 16);	
		result.append("\nUser Types:");
		// A null type list still prints the header, just with no entries.
		if (userTypes != null) {
			for (int i = 0; i < userTypes.size(); ++i) {
				result.append("\n\t");
				result.append(userTypes.get(i));						
			}
		}
		return result.toString();
	}
}
