/*
 * Holds how the tailwater of one outlet set of a reservoir is found and answers it during a
 * compute. The setters store the choice and mark the owner modified. prepare loads the rating
 * table or the stage gage values for the run window, and getStage then gives the stage for each
 * step, so prepare must run before getStage. validate, collectReferences and writeDetails act only
 * on the data the current method uses. applyProperty reads project-file entries whose keys are
 * built from the prefix.
 */
package hms.model.basin;

import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.data.DataCache;
import hms.model.data.Gage;
import hms.model.data.ModelSettings;
import hms.model.data.NamedEntry;
import hms.model.data.OwnedItemCollection;
import hms.model.data.PairedDataType;
import hms.model.data.SeriesCategory;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.List;

/**
 * The tailwater of the main or the auxiliary outlets of an outflow-structures reservoir: none, a
 * rating curve on the flow leaving the reservoir, a stage gage, or a fixed stage. Stages are in
 * metric compute units.
 */
public class TailwaterSettings
{
	/**
	 * Returned by getStage wherever the method gives no tailwater.
	 */
	private static final double MISSING = -3.4028234663852886E38;

	private final RoutingReach owner;
	/** The key prefix of the settings in the project file: "Tailwater" or "Auxiliary Tailwater". */
	private final String prefix;
	private TailwaterMethod method = TailwaterMethod.ASSUME_NONE;
	private String ratingCurveName = "";
	private String stageGageName = "";
	private ParamValue fixedStage;
	/**
	 * Built by prepare for the rating methods; setRatingCurveName clears it, so getStage returns
	 * MISSING until prepare runs again.
	 */
	private GageHolder rating;
	/**
	 * One stage gage value per step of the window; prepare sets it only for SPECIFIED.
	 */
	private double[] stages;

	public TailwaterSettings(RoutingReach owner, String prefix)
	{
		this.owner = owner;
		this.prefix = prefix;
		fixedStage = new ParamValue(ParameterType2.TAILWATER_STAGE, owner.getUnitSystem());
	}

	public TailwaterSettings(TailwaterSettings source, RoutingReach owner)
	{
		this(owner, source.prefix);
		// Only the choice and its values are copied, not the loaded rating or stages, so the copy
		// must be prepared before it computes.
		copyFrom(source);
	}

	public void copyFrom(TailwaterSettings source)
	{
		method = source.method;
		ratingCurveName = source.ratingCurveName;
		stageGageName = source.stageGageName;
		fixedStage.copyFrom(source.fixedStage);
	}

	public TailwaterMethod getMethod()
	{
		return method;
	}

	public void setMethod(String label)
	{
		// An unknown label falls back to ASSUME_NONE.
		method = TailwaterMethod.fromLabel(label);
		owner.setModified(true);
	}

	public String getRatingCurveName()
	{
		return ratingCurveName;
	}

	public void setRatingCurveName(String name)
	{
		ratingCurveName = name == null ? "" : name;
		rating = null;
		owner.setModified(true);
	}

	public String getStageGageName()
	{
		return stageGageName;
	}

	public void setStageGageName(String name)
	{
		stageGageName = name == null ? "" : name;
		owner.setModified(true);
	}

	public ParamValue getFixedStage()
	{
		return new ParamValue(fixedStage);
	}

	public int setFixedStage(String value)
	{
		int status = fixedStage.parseValue(value);
		owner.setModified(true);
		return status;
	}

	public void setUnitSystem(int system)
	{
		fixedStage.setUnitSystem(system);
	}

	private boolean usesRating()
	{
		return method.equals(TailwaterMethod.RESERVOIR_OUTFLOW) || method.equals(TailwaterMethod.DOWNSTREAM_OUTFLOW);
	}

	/** Loads what the compute needs over the window; returns 0 or -1. */
	public int prepare(HecTime start, HecTime end, int interval)
	{
		// Cleared first so a change of method leaves no stale gage values behind.
		stages = null;
		if (usesRating()) {
			rating = new GageHolder(owner);
			rating.setTableName(ratingCurveName);
			// The load status is the result, and stages stay null for the rating methods.
			return rating.load();
		}
		if (method.equals(TailwaterMethod.SPECIFIED)) {
			Gage gage = DataCache.getTimeSeries(stageGageName, SeriesCategory.STAGE);
			if (gage == null) {
				return -1;
			}
			doubleArrayContainer values = new doubleArrayContainer();
			// A read that yields fewer than one value counts as a failure, the same as a missing
			// gage.
			if (gage.computeValues(start, end, interval, 2, 0, values) < 1) {
				return -1;
			}
			stages = values.array;
		}
		return 0;
	}

	/** The tailwater at the step, where the flow is the one leaving the reservoir; MISSING for none. */
	public double getStage(int step, double flow)
	{
		if (usesRating()) {
			// The caller supplies the flow for both rating methods; this code makes no distinction
			// between reservoir and downstream outflow.
			return rating == null ? MISSING : rating.lookupStage(flow, false);
		}
		if (method.equals(TailwaterMethod.SPECIFIED)) {
			// A step past the end takes the last value: with 24 stages, step 30 reads stages[23].
			return (stages == null || stages.length == 0) ? MISSING : stages[Math.min(step, stages.length - 1)];
		}
		if (method.equals(TailwaterMethod.FIXED_STAGE)) {
			// Always the metric value, whatever unit system is set for display.
			return fixedStage.getMetricValue().value();
		}
		return MISSING;
	}

	public int validate()
	{
		int errors = 0;
		Object[] args = {prefix, owner.getName()};
		// Only one branch of the chain is checked, the one for the current method, so a call
		// reports at most one error.
		if (usesRating() && DataCache.getPairedDataTable(ratingCurveName, PairedDataType.STAGE_FLOW) == null) {
			ErrorProcessor.notifyError(41595, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		} else if (method.equals(TailwaterMethod.SPECIFIED) && DataCache.getTimeSeries(stageGageName, SeriesCategory.STAGE) == null) {
			ErrorProcessor.notifyError(41596, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		} else if (method.equals(TailwaterMethod.FIXED_STAGE) && (!fixedStage.isDefined() || fixedStage.checkRange() != 0)) {
			ErrorProcessor.notifyError(41597, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}
		return errors;
	}

	public void collectReferences(OwnedItemCollection references)
	{
		if (usesRating() && ratingCurveName.length() > 0) {
			references.add(new NamedEntry(references, ratingCurveName, PairedDataType.STAGE_FLOW));
		} else if (method.equals(TailwaterMethod.SPECIFIED) && stageGageName.length() > 0) {
			references.add(new NamedEntry(references, stageGageName, SeriesCategory.STAGE));
		}
	}

	/** Follows a renamed (or, with an empty name, removed) table or gage; returns the count changed. */
	public int rename(String oldName, String newName, boolean table)
	{
		String current = table ? ratingCurveName : stageGageName;
		// Names are compared with the model's name comparator; there is no match when current does
		// not equal oldName.
		if (!ModelSettings.getNameComparator().equals(oldName, current)) {
			return 0;
		}
		if (table) {
			// The setter turns a null name into an empty one and marks the owner modified;
			// renaming the table also drops the loaded rating.
			setRatingCurveName(newName);
		} else {
			setStageGageName(newName);
		}
		return 1;
	}

	public void writeDetails(PrintWriter writer)
	{
		writer.println("     " + prefix + " Method: " + method.toString());
		if (usesRating()) {
			writer.println("     " + prefix + " Rating Curve: " + ratingCurveName);
		} else if (method.equals(TailwaterMethod.SPECIFIED)) {
			writer.println("     " + prefix + " Stage Gage: " + stageGageName);
		} else if (method.equals(TailwaterMethod.FIXED_STAGE)) {
			writer.println("     " + prefix + " Fixed Stage: " + fixedStage.format(3));
		}
	}

	/** Takes the entry when it is one of these settings; returns true then. */
	public boolean applyProperty(ParameterEntry entry)
	{
		// For the prefix "Auxiliary Tailwater" the key is "AuxiliaryTailwater", so an entry
		// "auxiliarytailwatermethod" matches, since case is ignored.
		String key = prefix.replaceAll(" ", "");
		if (entry.key.equalsIgnoreCase(key + "Method")) {
			// The fields are set directly rather than through the setters, so reading a file does
			// not mark the owner modified.
			method = TailwaterMethod.fromLabel(entry.value);
		} else if (entry.key.equalsIgnoreCase(key + "RatingCurve")) {
			ratingCurveName = entry.value;
		} else if (entry.key.equalsIgnoreCase(key + "StageGage")) {
			stageGageName = entry.value;
		} else if (entry.key.equalsIgnoreCase(key + "FixedStage")) {
			fixedStage.parseValue(entry.value);
		} else {
			return false;
		}
		// Only entries that match a key are flagged, which leaves the others for the owner to
		// handle.
		entry.processed = true;
		return true;
	}
}
