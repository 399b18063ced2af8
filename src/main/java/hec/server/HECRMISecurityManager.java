package hec.server;

import java.security.Permission;

/**
 * Security manager the RMI servers install when none is set: it lets the servers and the
 * code they load do everything (no policy file is needed).
 */
public class HECRMISecurityManager extends SecurityManager {

	@Override
	public void checkPermission(Permission perm) {
	}

	@Override
	public void checkPermission(Permission perm, Object context) {
	}
}
