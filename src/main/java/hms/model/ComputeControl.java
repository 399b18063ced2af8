package hms.model;

import hec.heclib.util.HecTime;

import hms.model.basin.CanvasElement;
import hms.model.data.Angle;
import hms.model.data.Source;
import hms.model.optimization.ElementType;
import hms.util.HmsUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of every element that takes part in a compute (basin elements, gages): name, description,
 * unit system, place on the map, the listeners that follow it, and the compute state shared by
 * all elements (busy, cancel request, confirmation).
 */
public abstract class ComputeControl implements Source
{
	private static boolean busy = false;
	private static boolean confirmed = false;
	private static boolean canceled = false;

	protected String name;
	protected String description;
	protected int unitSystem;
	protected CanvasElement canvas;
	protected Angle latitude;
	protected Angle longitude;
	/** BasinListener objects registered on this element. */
	protected List listeners;
	/** The same list as listeners. */
	protected List observers;
	/** False once results no longer hold; a disabled element counts as missing data. */
	protected boolean enabled;
	protected boolean modified;
	protected boolean changed;
	protected boolean needsUpdate;
	/** Taking part in the compute. */
	protected boolean active = true;
	/** Shown to the user. */
	protected boolean visible = true;
	/** A compute of the element is under way. */
	protected boolean computing = false;

	public ComputeControl(String name, int unitSystem, double x, double y, double fromX, double fromY)
	{
		this.name = name;
		this.unitSystem = unitSystem;
		description = "";
		canvas = new CanvasElement(this, x, y, fromX, fromY);
		latitude = new Angle(this);
		longitude = new Angle(this);
		listeners = new ArrayList();
		observers = listeners;
		enabled = true;
	}

	public ComputeControl(ComputeControl o)
	{
		name = o.name;
		unitSystem = o.unitSystem;
		description = o.description;
		canvas = new CanvasElement(this, o.canvas);
		latitude = new Angle(o.latitude, this);
		longitude = new Angle(o.longitude, this);
		listeners = new ArrayList();
		observers = listeners;
		enabled = true;
	}

	/** A compute under way was asked to stop: the writes of its elements then fail. */
	public static boolean isBusy() { return busy && canceled; }
	public static boolean isConfirmed() { return confirmed; }
	public static void setConfirmed(boolean value) { confirmed = value; }
	/** A cancel was asked for the compute under way. */
	public static boolean isCancelled() { return canceled; }
	public static boolean isAborted() { return canceled; }
	public static void setCanceled(boolean value) { canceled = value; }

	/** Starts a new compute state: clears cancel and confirmation, and sets busy. */
	public static void resetState(boolean computing)
	{
		busy = computing;
		canceled = false;
		confirmed = false;
	}

	public abstract ElementType getElementType();

	public String getName() { return name; }
	public String getElementName() { return name; }

	public void setName(String name)
	{
		this.name = name;
		notifyChanged();
	}

	public String getDescription() { return description; }

	public void setDescription(String description)
	{
		this.description = (description == null) ? "" : description;
		notifyChanged();
	}

	public int getUnitSystem() { return unitSystem; }

	public void setUnitSystem(int unitSystem) { this.unitSystem = unitSystem; }

	/** Place of the element on the basin map. */
	public CanvasElement getCanvasElement() { return canvas; }
	public CanvasElement getLocation() { return canvas; }
	public CanvasElement getCanvas() { return canvas; }

	public Angle getStartLimit() { return latitude; }
	public Angle getEndLimit() { return longitude; }

	public void addListener(BasinListener listener)
	{
		synchronized (listeners) {
			if (!listeners.contains(listener)) listeners.add(listener);
		}
	}

	public void removeListener(BasinListener listener)
	{
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/** Marks the element modified and tells each listener. */
	public void notifyChanged()
	{
		modified = true;
		HmsUtil.notifyEach(listeners, (BasinListener o) -> {
			o.onValueChanged(name);
			o.handleAvChange(canvas);
		});
	}

	public void fireChanged()
	{
		notifyChanged();
	}

	public boolean isModified() { return modified; }
	public void setModified(boolean modified) { this.modified = modified; }
	public boolean isChanged() { return changed; }
	public void setChanged(boolean changed) { this.changed = changed; }
	public boolean needsUpdate() { return needsUpdate; }
	public void setNeedsUpdate(boolean needsUpdate) { this.needsUpdate = needsUpdate; }

	public boolean isEnabled() { return enabled; }
	/** Enables or disables the element and tells each listener when that changes. */
	public void setEnabled(boolean enabled)
	{
		if (this.enabled == enabled) return;
		this.enabled = enabled;
		HmsUtil.notifyEach(listeners, (BasinListener o) -> {
			o.handleEnableChange(enabled);
			o.visitToggled(enabled);
		});
	}
	public boolean isInactive() { return !enabled; }

	public void setActive(boolean active) { this.active = active; }
	/** An element that takes part in the compute is ready. */
	public boolean isReady() { return active; }
	public void setVisible(boolean visible) { this.visible = visible; }
	/** An element that is shown is finished for display. */
	public boolean isFinished() { return visible; }

	public boolean isComputing() { return computing; }

	/** Starts or ends a compute of the element and tells each listener. */
	public void setComputing(boolean computing)
	{
		this.computing = computing;
		HmsUtil.notifyEach(listeners, (BasinListener o) -> o.computeStateChanged(computing));
	}

	/** The element holds no data of its own, so no time lies before it. */
	public boolean isBeforeDataStart(HecTime time) { return false; }

	/** Results no longer hold and must be computed again. */
	public void invalidate(boolean updated)
	{
		needsUpdate = true;
		if (updated) changed = true;
	}

	/** Releases the links of the element to others; the base element has none. */
	public void detachLinks()
	{
	}

	/** Detaches every listener still registered. */
	public void dispose()
	{
		HmsUtil.notifyEach(listeners, (BasinListener o) -> o.detach());
	}

	/** Writes the element's "Type: name" line, its description and map place as "Key: value" lines. */
	public void printDetails(PrintWriter pw)
	{
		pw.println(getElementType() + ": " + name);
		if (description.length() > 0) pw.println("     Description: " + description);
		canvas.writeCanvas(pw);
	}

	public void printSummary(PrintWriter pw)
	{
		printDetails(pw);
	}

	@Override
	public String toString() { return name; }
}
