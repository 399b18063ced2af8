/*
 * Keeps a ManagerProxy in step with the Manager it wraps by listening to that manager both for
 * modified-state changes and as an Observer. Modified-state changes decide whether the proxy keeps
 * the manager in _manager and record the user in _modifiedBy. Observed property changes are copied
 * onto the proxy through its setters and then passed on to each observer in proxy._entries.
 */
package com.ixnebex.model;

import com.ixnebex.event.ModifiableListener;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import rma.lang.Modifiable;

class ManagerProxyListener implements ModifiableListener, Observer {

	final ManagerProxy proxy;

	ManagerProxyListener(ManagerProxy proxy) {
		this.proxy = proxy;
	}

	@Override
	public void modifiedStateChanged(Modifiable modifiable, boolean modified) {
		Manager manager = proxy.getManager();
		// Events from any Modifiable other than the proxy's current manager are ignored.
		if (modifiable == manager) { 
			if (modified) {
				proxy._manager = manager;
				// The user.name system property is the account name of the user running the JVM.
				proxy._modifiedBy = System.getProperty("user.name");
			} else if (!proxy._changed) {
				// The manager is dropped only when the proxy has no changes of its own; while
				// _changed is true the manager is kept even after it reports unmodified.
				proxy._manager = null;
			}
		}
	}

	@Override
	public void update(Observable observable, Object arg) {
		Manager manager = proxy.getManager();
		// Only events from the proxy's current manager are handled. All of them are relayed to
		// proxy._entries with the same arguments, including ones with unrecognised args.
		if (observable == manager && manager != null) {
			// Each recognised arg copies exactly one property from the manager onto the proxy
			// before the event is relayed.
			if ("NAME_CHANGED".equals(arg)) {
				proxy.setName(manager.getName());
			} else if ("DESCRIPTION_CHANGED".equals(arg)) {
				proxy.setDescription(manager.getDescription());
			} else if ("FILE_CHANGED".equals(arg)) {
				proxy.setFile(manager.getFile());
			} else if ("CREATED_BY_CHANGED".equals(arg)) {
				proxy.setCreatedBy(manager.getCreatedBy());
			} else if ("MODIFIED_BY_CHANGED".equals(arg)) {
				proxy.setModifiedBy(manager.getModifiedBy());
			} else if ("CREATE_DATE_CHANGED".equals(arg)) {
				proxy.setCreatedDate(manager.getCreatedDate());
			} else if ("LASTMODIFIED_CHANGED".equals(arg)) {
				proxy.setLastModifiedTime(manager.getLastModifiedTime());
			}
			for (Observer o : (List<Observer>) proxy._entries) {
				o.update(observable, arg);
			}
		}
	}
}
