package hec.server;

import hec.csinterface.LoginCallback;
import hec.csinterface.RmiLogin;
import hec.csinterface.RmiLoginListener;
import hec.lang.Action;

import java.util.Arrays;
import java.util.Vector;

/**
 * The login server (started by LoginServer). The users are the profiles of users.dat (see
 * AuthenticationServer): a user logs in by registering the callback of the client, and only a
 * user with a profile is let in. Logged in users are kept with their callbacks.
 */
public class RmiLoginImpl extends ControllableServerImpl implements RmiLogin {

	/** getAuthorizationType: users are checked against the profile table. */
	public static final int PROFILE_AUTHORIZATION = 1;

	private final ProfileTable _profiles = new ProfileTable();
	private final Vector _listeners = new Vector();

	public RmiLoginImpl(int port) {
		super(port);
	}

	private Profile profile(String userId) {
		for (int i = 0; userId != null && i < _profiles.profiles.size(); i++) {
			Profile p = (Profile) _profiles.profiles.elementAt(i);
			if (userId.equals(p.getuid()))
				return p;
		}
		return null;
	}

	public boolean registerCallback(String userId, LoginCallback callbackObject) {
		if (profile(userId) == null || callbackObject == null) {
			System.out.println("LoginServer: refused " + userId);
			return false;
		}
		_loggedInUsers.put(userId, callbackObject);
		System.out.println("LoginServer: " + userId + " logged in");
		return true;
	}

	public boolean logout(String userId, String pwd) {
		if (userId == null || _loggedInUsers.remove(userId) == null)
			return false;
		System.out.println("LoginServer: " + userId + " logged out");
		return true;
	}

	public String[] getLoggedInUsers() {
		String[] users = (String[]) _loggedInUsers.keySet().toArray(new String[0]);
		Arrays.sort(users);
		return users;
	}

	public LoginCallback getCallbackForUserId(String userId) {
		return userId == null ? null : (LoginCallback) _loggedInUsers.get(userId);
	}

	public String getUserFullName(String userId) {
		Profile p = profile(userId);
		return p == null ? null : p.displayName;
	}

	public int getAuthorizationType() {
		return PROFILE_AUTHORIZATION;
	}

	/** Tells each logged in user's client of the action (a message of type "Action"). */
	public void postAction(String javaRmiServer, Action action, Object data) {
		String[] users = getLoggedInUsers();
		for (int i = 0; i < users.length; i++) {
			try {
				getCallbackForUserId(users[i]).postMessage("Action", javaRmiServer, action + (data != null ? " " + data : ""), 0);
			} catch (Exception e) {
				System.out.println("LoginServer: can't reach " + users[i] + ": " + e);
			}
		}
	}

	public void addRmiLoginListener(RmiLoginListener listener) {
		if (!_listeners.contains(listener))
			_listeners.addElement(listener);
	}
}
