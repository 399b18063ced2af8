/*
 * Creates and persists the profile table: main keeps one instance in a static field, whose
 * constructor builds an empty table, adds a sample user, then saves.
 */
package hec.server;

import java.util.Vector;

/**
 * AuthenticationServer maintains and persists the user profile table.
 */
public class AuthenticationServer {
	static AuthenticationServer instance = null;
	ProfileTable profileTable = null;

	// construct a new Authentication server
	public AuthenticationServer() {
		// Must run before newUser, which dereferences profileTable.
		initProfileTable();
		if (newUser("sampleuser", 1000, "demo") == -1) {
			System.out.println("ERROR: uid \"sampleuser\" already taken.");
		}
		saveProfiles();
	}

	public int newUser(String uid, int pw, String fullName) {
		return profileTable.addUser(new Profile(uid, new Vector(pw), fullName));
	}

	void initProfileTable() {
		profileTable = new ProfileTable();
	}

	void saveProfiles() {
		// Skips saving when no table exists.
		if (profileTable != null) {
			profileTable.save();
		}
	}

	public static void main(String[] args) {
		instance = new AuthenticationServer();
	}
}
