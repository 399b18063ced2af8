package hms.model;

import hec.heclib.util.HecTime;

import hms.util.HmsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Common part of the project, basin and meteorologic models: name, description, change flags,
 * the time of the last change and the components that listen to the model.
 */
public abstract class BaseModel
{
	protected String name;
	protected String description;
	/** Program version that wrote the model's file. */
	protected String version = "";
	protected int unitSystem;
	protected HecTime lastModifiedTime;
	/** ModelComponent objects registered on this model. */
	protected List listeners;
	/** The listeners that hear of compute progress, and the watchers: the same list. */
	protected List progressListeners;
	protected List watchers;
	protected boolean writable = true;
	protected boolean modified;
	protected boolean touched;
	protected boolean dirtyFlag;
	protected boolean needsCompute;
	protected boolean reportingProgress;
	/** Start and end of the time step being computed, as the compute reports them. */
	protected String runStart = "";
	protected String runEnd = "";

	public BaseModel(String name)
	{
		this.name = name;
		description = "";
		lastModifiedTime = new HecTime();
		listeners = new ArrayList();
		progressListeners = listeners;
		watchers = listeners;
	}

	public BaseModel(BaseModel other)
	{
		this(other.name);
		description = other.description;
		unitSystem = other.unitSystem;
	}

	public String getName() { return name; }

	public void setName(String name)
	{
		this.name = name;
		setModified(true);
	}

	public String getDescription() { return description; }

	public void setDescription(String description)
	{
		this.description = (description == null) ? "" : description;
	}

	/** Description changed by the user: the model must be saved. */
	public void editDescription(String description)
	{
		setDescription(description);
		setModified(true);
	}

	public String getVersion() { return version; }

	public void setVersion(String version) { this.version = (version == null) ? "" : version; }

	public int getUnitSystem() { return unitSystem; }

	public void setUnitSystem(int unitSystem) { this.unitSystem = unitSystem; }

	public HecTime getLastModified() { return lastModifiedTime; }

	/** Stamps the model with the current time. */
	public void updateLastModified()
	{
		lastModifiedTime = new HecTime();
		lastModifiedTime.setCurrent();
	}

	/** Has changes to save, its own or its parts' (see hasPendingChanges), or a touch (a basin's element added, moved, connected or edited). */
	public boolean isModified() { return hasPendingChanges() || isTouched(); }

	/** A modified model has changes to save; each change is stamped. */
	public void setModified(boolean modified)
	{
		this.modified = modified;
		if (modified) updateLastModified();
	}

	/** A model with changes not yet written to its file. */
	public boolean hasPendingChanges() { return modified; }

	/** A model whose file can be written; edits are refused otherwise. */
	public boolean canEdit() { return writable; }
	public boolean isWritable() { return writable; }
	public void setWritable(boolean writable) { this.writable = writable; }

	/** Empties the model; what it held is gone, so it must be saved. */
	public void clearAll()
	{
		setModified(true);
	}

	public boolean isTouched() { return touched; }

	public void setTouched(boolean touched) { this.touched = touched; }

	public boolean isDirtyFlag() { return dirtyFlag; }

	public void setDirtyFlag(boolean dirty) { dirtyFlag = dirty; }

	public boolean needsCompute() { return needsCompute; }

	public void setNeedsCompute(boolean needsCompute) { this.needsCompute = needsCompute; }

	public boolean isReportingProgress() { return reportingProgress; }

	public void setReportingProgress(boolean reporting) { reportingProgress = reporting; }

	/** An element of the model changed, so the model's results no longer hold (not its elements'). */
	public void elementChanged(String elementName)
	{
		needsCompute = true;
	}

	public void setRunStart(String time)
	{
		runStart = time;
		updateDisplay("setRunStart");
	}

	public void setRunEnd(String time)
	{
		runEnd = time;
		updateDisplay("setRunEnd");
	}

	/** A model can be written only under a name. */
	public boolean isValid()
	{
		return name != null && name.trim().length() > 0;
	}

	/** The model was written to its file: nothing is left to save, and its followers update. */
	public void notifySaved()
	{
		modified = false;
		updateDisplay("notifySaved");
	}

	/** Asks every component that follows the model to update; the method name is not used. */
	public void updateDisplay(String methodName)
	{
		HmsUtil.notifyEach(listeners, (ModelComponent o) -> o.update());
	}

	public void addListener(ModelComponent listener)
	{
		synchronized (listeners) {
			if (!listeners.contains(listener)) listeners.add(listener);
		}
	}

	public void removeListener(ModelComponent listener)
	{
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/** Detaches every component still listening. */
	public void dispose()
	{
		HmsUtil.notifyEach(listeners, (ModelComponent o) -> o.detach());
	}

	@Override
	public String toString() { return name; }
}
