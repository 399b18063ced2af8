package hec.server;

import hec.csinterface.ControllableServer;
import hec.csinterface.RmiLoginListener;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import rma.rmi.proxy.AclServerProxy;
import rma.util.JarVersion;

public abstract class ControllableServerImpl extends PortableRmiObject
		implements ControllableServer, RmiLoginListener {
	private String startTime;
	protected volatile boolean _shuttingDown = false;
	protected volatile boolean _paused = false;

	protected Hashtable _loggedInUsers = new Hashtable();

	protected List _registeredWithLoginServers = null;

	protected transient JarVersion _jars;
	protected transient boolean _startedFromMain = true;
	
	/**
	 * Marker map that holds the command Strings that are only allowed to be
	 * executed by a server user marked as ADMIN.
	 */
	protected Map _adminCmdTable;

	/**
	 * Marker map that holds the command Strings that are not subject to
	 * authorization checks.
	 */
	protected Map _unsecuredCmdTable = new HashMap();

	/**
	 * Proxy for the ACL server.
	 */
	protected AclServerProxy _aclServerProxy;

	/**
	 * List of URL Strings of the LoginServers to register with.
	 */
	protected List _loginUrls;
	
	/**
	 * Max number of attempts in a row allowed for an internal user to type an incorrect password
	 */
	protected int _maxValidateUserCnt = 3;

	public ControllableServerImpl() {
		super();
		startTime = new Date().toString();
		
		exportRemoteWrappers();
	}

	public ControllableServerImpl(int port) {
		super(port);
		startTime = new Date().toString();
		
		exportRemoteWrappers();
	}
	
	private void exportRemoteWrappers() {
		// Returns early once the admin table exists, so a repeated call adds nothing.
		if (_adminCmdTable != null) {
			return;
		}
		// Both maps use the command name as key and value; only key presence is checked.
		Map adminCmdTable = new HashMap();
		adminCmdTable.put("shutdown", "shutdown");
		adminCmdTable.put("setPaused", "setPaused");
		adminCmdTable.put("setAclFile", "setAclFile");
		adminCmdTable.put("getAclFile", "getAclFile");
		adminCmdTable.put("reloadAclFile", "releadAclFile");
						
		// The read-only wrapper makes put fail, so admin commands cannot be added after
		// construction.
		_adminCmdTable = Collections.unmodifiableMap(adminCmdTable);
						
		// Unlike the admin table, this map stays mutable.
		_unsecuredCmdTable.put("getJarVersions", "getJarVersions");
		_unsecuredCmdTable.put("isAlive", "isAlive");
	}

	/**
	 * Get the time this server started.
	 * 
	 * @return The time as a String.
	 */
	public String getControllableServerStartTime() {
		return startTime;
	}

	@Override
	public String getStatusString(int statusCode) {
		return "unknown";
	}

	/**
	 * Returns the jar versions of this server.
	 */
	@Override
	public Hashtable getJarVersions() {
		// Created on first request and reused afterward.
		if (_jars == null) {
			_jars = new JarVersion(false);
		}
		return _jars.getJarsList();
	}
	
	/**
	 * Returns the amount of free memory in the Java Virtual Machine and the total amount of
	 * memory in the Java Virtual Machine.
	 * 
	 * @return [0] free memory (bytes), [1] total memory (bytes)
	 */
	@Override
	public long[] getMemoryUsage() {
		Runtime r = Runtime.getRuntime();
		long[] data = new long[2];
		data[0] = r.freeMemory();
		data[1] = r.totalMemory();
		return data;
	}

	/**
	 * Return the server side value of the specified Java property. Null is
	 * returned if the property given does not exist on the server.
	 * 
	 * @param property
	 *            Property to retrieve.
	 * @return The property on the server.
	 */
	@Override
	public String getServerProperty(String property) {
		// System.getProperty throws on a null key, so null is answered directly.
		if (property == null) {
			return null;
		}
		return System.getProperty(property);
	}

	protected List getLoginServerUrls() {
		List loginUrlStrs = null;
		String url = null;
		try {
			url = getUrl();
			if (url == null) {
				return null;
			}
			// keep everything up to and including the last '/'.
			int i = url.lastIndexOf("/");
			if (i > -1) {
				url = url.substring(0, i + 1);
			} else {
				url = url.concat("/");
			}
			url = url.concat("LoginServer");
		} catch (RemoteException e) {
			// no URL is available in that case.
			return null;
		}
		loginUrlStrs = new ArrayList(1);
		loginUrlStrs.add(url);
		return loginUrlStrs;
	}

	/**
	 * Register this object with all the LoginServers that can connect to this
	 * object.
	 */
	public void registerLoginListener() {
		if (!getNetworked()) {
			System.out.println(getName()
					+ " registerLoginListener: not networked");
			return;
		}

		// A non-null list marks an earlier registration, and registering again is skipped.
		if (_registeredWithLoginServers != null) {
			System.out.println(getName()
					+ " registerLoginListener: already registered");
			return;
		}

		_loginUrls = getLoginServerUrls();

		if (_loginUrls == null) {
			System.out
					.println(getName()
							+ " registerLoginListener: failed to get LoginServers URL");
			return;
		}

		registerLoginListeners(_loginUrls);
	}

	protected void registerLoginListeners(List loginUrls) {
		for (int i = 0; i < loginUrls.size(); ++i) {
			registerLoginListener((String) loginUrls.get(i), false);
		}
	}

	protected void registerLoginListener(final String loginUrl,
			boolean delayedRegister) {
		// The task gets delay 1 for immediate registration and 3 for delayed registration.
		int delay = 1;
		if (delayedRegister) {
			delay = 3;
		}
		Runnable registerTask = new LoginRegistrationTask(this, delay, loginUrl);
		// Delayed registration gets its own thread so the caller is not held up. Otherwise the
		// task runs on the caller's thread.
		if (delayedRegister) {
			Thread registrationThread = new Thread(registerTask, getName()
					+ " Register Login Listener Thread " + loginUrl);
			registrationThread.start();
		} else {
			registerTask.run();
		}
	}

	@Override
	protected void rebindServer() {
		super.rebindServer();
		// After a rebind, this registers again only if no registration list has been recorded.
		registerLoginListener();
	}
}
