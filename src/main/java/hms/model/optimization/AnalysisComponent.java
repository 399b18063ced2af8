package hms.model.optimization;

/**
 * One point of an analysis, named after the element it is computed at. It needs computing while
 * active, and is modified while its settings are not yet written.
 */
public abstract class AnalysisComponent
{
	protected String name;
	protected boolean modified;
	protected boolean active = true;

	public AnalysisComponent(String name)
	{
		this.name = name;
	}

	public AnalysisComponent(AnalysisComponent copyFrom)
	{
		this.name = copyFrom.name;
		this.active = true;
	}

	/** Computes the point; returns 0 on success. */
	public abstract int compute();

	/** Counts the problems that keep the point from computing. */
	public abstract int countErrors();

	public String getName()
	{
		return name;
	}

	/** The name written for the point in analysis files. */
	public String getPointName()
	{
		return name;
	}

	public void rename(String newName)
	{
		name = newName;
		modified = true;
		active = true;
	}

	public void setModified(boolean modified)
	{
		this.modified = modified;
	}

	public boolean isModified()
	{
		return modified;
	}

	/** An active point is computed at the next compute. */
	public void setActive(boolean active)
	{
		this.active = active;
	}

	public boolean needsCompute()
	{
		return modified || active;
	}

	public boolean isComputed()
	{
		return !active;
	}

	public boolean isUpToDate()
	{
		return !needsCompute();
	}

	/** Releases what the point holds. */
	public void dispose()
	{
	}

	public void clear()
	{
		dispose();
	}
}
