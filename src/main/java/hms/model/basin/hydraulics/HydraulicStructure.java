package hms.model.basin.hydraulics;

import hec.heclib.util.HecTime;

import hms.model.basin.BasinElement2;
import hms.model.basin.GageHolder;

import java.io.PrintWriter;
import java.util.List;

/**
 * A structure whose state carries from one compute step to the next: the stage of a step is set
 * first, flows are computed at trial stages, and endStep keeps the state of the step.
 */
public abstract class HydraulicStructure extends HydraulicElement
{
	protected double stage = MISSING;
	protected HecTime time;
	/** Minutes of a compute step. */
	protected int interval;
	/** 1 when the structure serves a diversion, 0 for a reservoir. */
	protected int mode;
	private GageHolder tailwaterRating;

	public HydraulicStructure(BasinElement2 owner)
	{
		super(owner);
	}

	public HydraulicStructure(HydraulicStructure source, BasinElement2 owner)
	{
		super(source, owner);
		interval = source.interval;
		mode = source.mode;
	}

	/** Copies the parameters of a structure of the same type. */
	public abstract void copyFrom(HydraulicStructure source);

	/** Keeps the state reached at the stage of the current step. */
	public abstract void endStep();

	/** Reads the parameters of the structure from the entries; returns 0. */
	public int loadPumps(List entries)
	{
		applyProperties(entries);
		return 0;
	}

	/** Writes the state of the structure at the end of a compute. */
	public int writeData(PrintWriter writer)
	{
		return 0;
	}

	public void setStage(double stage, HecTime time)
	{
		this.stage = stage;
		this.time = time;
	}

	public void setInterval(int minutes)
	{
		interval = minutes;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	public void setTailwaterRating(GageHolder rating)
	{
		tailwaterRating = rating;
	}

	/** The tailwater set for the step, or the stage of the tailwater rating at the structure's flow. */
	@Override
	public double getTailwaterElevation()
	{
		if (tailwaterRating != null) {
			return tailwaterRating.lookupStage(getFlow(), false);
		}
		return super.getTailwaterElevation();
	}
}
