/*
 * Runnable that fetches the lockers for the session's current path from the remote file manager
 * and passes both to the session's fillForm.
 */
package hec.client;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * This task refreshes the lock list.
 */

final class LockerRefreshTask implements Runnable {
	final RemoteFileBrowser fileBrowser;
	
	LockerRefreshTask(RemoteFileBrowser fileBrowser) {
		this.fileBrowser = fileBrowser;
	}
	
	public void run() {
		if (fileBrowser.session.fileManager == null) return;
		
		// refresh the view
		try {
			Vector recd = fileBrowser.session.fileManager.getLockers(fileBrowser.session.path);
			fileBrowser.session.fillForm(fileBrowser.session.path, recd);
		} catch (RemoteException e) {
			// On a remote failure fillForm is skipped, so the form keeps what it showed before.
			System.out.println("RMI Error with fileManager " + e);
		}
	}
}
