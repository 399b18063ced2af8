/*
 * Base for named meteorologic elements: it holds a name, display precision, dirty, valid and
 * visible flags, a view time and a list of listeners. Listeners attach through addListener and
 * hear of renames, visibility changes, completion and validity changes. Each notification copies
 * the listener list under its lock and calls the copies outside it, so a listener may add or
 * remove itself during a callback without disturbing the loop. Equality is by name under the
 * model's name comparator plus element type.
 */
package hms.model.precip;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ComputeControl;
import hms.model.data.ModelSettings;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NamedElement {
	protected String name;
	protected int precision;
	protected boolean dirty;
	protected boolean valid;
	protected boolean visible;
	protected List listeners;
	protected HecTime viewTime;
	
	public NamedElement(String name, int precision) {
		// The name is copied, so a null name throws here.
		this.name = new String(name);
		this.precision = precision;
		this.dirty = false;
		valid = true;
		visible = false;
		listeners = new ArrayList();		
	}

	/**
	 * A copy starts dirty and valid with its own empty listener list, so the source's listeners
	 * are not carried over; the view time is not copied.
	 */
	public NamedElement(NamedElement other) {
		this.name = new String(other.name);
		this.precision = other.precision;
		this.visible = other.visible;
		this.valid = true;
		this.dirty = true;
		this.listeners = new ArrayList();
	}
	
	/**
	 * Detaching runs over a copy because detach calls removeListener, which changes the original
	 * list; the lock is reentrant, so that call from the same thread does not block.
	 */
	public void clearListeners() {
		if (listeners != null && listeners.size() > 0) {
			synchronized (listeners) {
				List clones = new ArrayList(listeners);
				Iterator iter = clones.iterator();
				while (iter.hasNext()) {
					ElementListener stl = (ElementListener)iter.next();
					stl.detach();
				}
				listeners.clear();
			}
		}
	}
		
	public void setName(String newName) {
		// A name the comparator treats as equal does nothing; otherwise listeners see the new name
		// before the field changes, so getName still gives the old one during the callback.
		if (ModelSettings.getNameComparator().compare(name, newName) == 0) return;

		List clones;
		synchronized (listeners) { clones = new ArrayList(listeners); }
		Iterator iter = clones.iterator();
		while (iter.hasNext()) {
			ElementListener sclm = (ElementListener)iter.next();
			sclm.onNameChanged(newName);
		}
		name = newName;
		setDirty(true);
		setValid(true);
	}
	public void setPrecision(int newPrecision) { precision = newPrecision; }
	/** The time the results of the element are shown at. */
	public void setViewTime(HecTime time) { viewTime = new HecTime(time); }
	public int getPrecision() { return precision; }
	public void setDirty(boolean status) { dirty = status; }
	public void setValid(boolean status) { valid = status; }
	
	/**
	 * In every case visible ends as flag && !valid, so asking to show a valid element leaves it
	 * hidden. Listeners get onDirtyChanged with the result only when hiding a visible element,
	 * when showing an invalid hidden one, or when showing a valid element that was already visible
	 * (reported false).
	 */
	public void setVisible(boolean flag) {
		if (visible == flag) {
			if (flag) {
				if (valid) {
					visible = false;
					List clones;
					synchronized (listeners) { clones = new ArrayList(listeners); }
					Iterator iter = clones.iterator();
					while (iter.hasNext()) {
						ElementListener sclm = (ElementListener)iter.next();
						sclm.onDirtyChanged(visible);
					}
				} else {
					visible = true;
				}
			} else {
				visible = false;
			}
		} else {
			if (! flag) {
				visible = false;
				List clones;
				synchronized (listeners) { clones = new ArrayList(listeners); }
				Iterator iter = clones.iterator();
				while (iter.hasNext()) {
					ElementListener sclm = (ElementListener)iter.next();
					sclm.onDirtyChanged(visible);
				}
			} else if (! valid) {
				visible = true;
				List clones;
				synchronized (listeners) { clones = new ArrayList(listeners); }
				Iterator iter = clones.iterator();
				while (iter.hasNext()) {
					ElementListener sclm = (ElementListener)iter.next();
					sclm.onDirtyChanged(visible);
				}
			} else {
				visible = false;
			}
		}
	}
	
	public String getName() { return name; }
	public boolean isDirty() { return dirty; }
	/**
	 * Both overloads ignore their argument and return the stored flag.
	 */
	public boolean isValid(String why) { return valid; }
	public boolean isValid(HecTime when) {	return valid; }
	public MeteorologicComponent getType() { return MeteorologicComponent.unspecified; }

	@Override
	public boolean equals(Object obj) {
		if (obj == null) return false;
		
		try {
			NamedElement other = (NamedElement) obj;
			if (! ModelSettings.getNameComparator().equals(name, other.getName())) return false;
			if (! getType().equals(other.getType())) return false;
		} catch (ClassCastException excpt) {
			return super.equals(obj);
		}
		return true;
	}
	
	public int printReport(PrintWriter writer) { return 0; }

	public void addListener(ElementListener slistener) {
		synchronized (listeners) {
			listeners.add(slistener);
		}
	}
	
	public void removeListener(ElementListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	protected void fireComplete() {
		List clones;
		synchronized (listeners) { clones = new ArrayList(listeners); }
		Iterator iter = clones.iterator();
		while (iter.hasNext()) {
			ElementListener sclm = (ElementListener)iter.next();
			sclm.onComplete();
		}
	}

	/**
	 * A true argument sets valid false and visible true before listeners hear it; false only
	 * notifies and leaves both flags alone.
	 */
	protected void fireValidChanged(boolean newValid) {
		if (newValid) {
			valid = false;
			visible = true;
		}
		List clones;
		synchronized (listeners) { clones = new ArrayList(listeners); }
		Iterator iter = clones.iterator();
		while (iter.hasNext()) {
			ElementListener sclm = (ElementListener)iter.next();
			sclm.onValidChanged(newValid);
		}
	}
	
	/**
	 * Returns -1 while a compute is busy, posting note 20325 only if that compute is not yet
	 * confirmed and then marking it confirmed so repeated calls stay quiet; returns 0 when idle.
	 */
	protected int checkRunnable() {
		if (ComputeControl.isBusy()) {
			if (! ComputeControl.isConfirmed()) {
				ErrorProcessor.notifyError(20325, (Object[]) null, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
				ComputeControl.setConfirmed(true);
			}
			return -1;
		}
		return 0;
	}
}
