package hec.hecmath.computation;

import hec.data.tx.QualityTx;
import hec.io.TimeSeriesContainer;

/** A time series container is good for gathering data about
 * a time series. This class coordinates several of them and
 * finds rows having equal times of existence.
 */
public class TimeSeriesContainerAligner {
	// the index of the container whose times the others are aligned to
	protected int controllingIndex = 0;
	protected int count = 0;
	protected TimeSeriesContainer[] tscs = null;
	/**
	 * This is the current row of each container. After the controller runs out, each index equals
	 * that container's numberValues.
	 */
	protected int[] indicies = null;
	/**
	 * aligned[i] is true when container i's current time equals the controlling time.
	 */
	protected boolean[] aligned = null;
	protected boolean hasNext = false;
	protected boolean hasPrevious = false;
	protected boolean hasCurrent = false;
	/**
	 * This quality is reported for a member that has no row at the current time.
	 */
	protected static int nonAlignedQuality = QualityTx.setMissing_int(0);
	/** There must be one or more TimeSeriesContainers that are aligned,
	 * none of them null
	 * @param list containers to be aligned
	 * @throws ComputationException 
	 */
	public TimeSeriesContainerAligner(TimeSeriesContainer... list) throws ComputationException {
		if (list == null || list.length == 0)
			throw new ComputationException("At least one TimeSeriesContainer must be supplied.");
		// Every container must have at least one row, because alignFirst reads times[0].
		tscs = list;
		count = list.length;
		for (int i = 0; i < count; ++i) 
			if (list[i] == null)
				throw new ComputationException("All TimeSeriesContainers must not be null.");
			else if (list[i].numberValues < 1)
				throw new ComputationException("All TimeSeriesContainers must have at least one row.");
		indicies = new int[count];
		aligned = new boolean[count];
		for (int i = 0; i < count; ++i) {
			aligned[i] = false;
			indicies[i] = -1;
		}
		alignFirst();
	}
	/** Align all the members to the time on the first row, which may not 
	 * exists in all members.
	 */
	public void alignFirst() {
		for (int i = 0; i < count; ++i) {
			indicies[i] = 0;
		}
		int t = tscs[controllingIndex].times[0];
		for (int i = 0; i < count; ++i) {
			// A member advances only while it is earlier and not yet at its last row. Example:
			// with times {10,20} and t=30, it stops at row 1 and is not aligned.
			while (tscs[i].times[indicies[i]] < t && indicies[i] < (tscs[i].numberValues - 1))
				++(indicies[i]);
			aligned[i] = (tscs[i].times[indicies[i]] == t);
		}
		setBoundaryFlags();
	}
	/** Align all the members except the controller to the time on the controlling
	 * member's current row, which may not exist in all members.
	 */
	public void alignNext() {
		++(indicies[controllingIndex]);
		if (indicies[controllingIndex] < tscs[controllingIndex].numberValues) {
			int t = tscs[controllingIndex].times[indicies[controllingIndex]];
			for (int i = 0; i < count; ++i) {
				// A member may have passed t on an earlier step, so it first moves back before
				// moving forward.
				while (tscs[i].times[indicies[i]] > t && indicies[i] > 0)
					(indicies[i])--; // move backward
				while (tscs[i].times[indicies[i]] < t && indicies[i] < (tscs[i].numberValues - 1))
					++(indicies[i]); // move forward
				aligned[i] = (tscs[i].times[indicies[i]] == t);
			}
		} else {
			// The controller has passed its last row, so every member is put past its end and
			// hasCurrent becomes false.
			for (int i = 0; i < count; ++i) {
				indicies[i] = tscs[i].numberValues;
				aligned[i] = false;
			}
		}
		setBoundaryFlags();
	}

	/** Get the current row index of a member
	 * @param index of the member
	 * @return the member's current row index
	 */
	public int getIndex(int index) {
		return indicies[index];
	}
	/** Get the value at the current aligned row
	 * @param index of Variable in VariableSet
	 * @return returns the undefined value if unequal times
	 */
	public double getValue(int index) {
		// A value is returned even when the member is not aligned, so callers should check
		// alignment via hasCurrent first.
		return aligned[index] ? tscs[index].values[indicies[index]]
    		: -3.4028234663852886E38;
	}
	/** Get the quality at the current aligned row
	 * @param index of Variable in VariableSet
	 * @return returns MISSING if unequal times, 0 if no quality
	 */
	public int getQuality(int index) {
		// An aligned row in a container without a quality array reads as 0.
		return aligned[index] ?
				(tscs[index].quality == null) ? 0 : tscs[index].quality[indicies[index]] 
				: nonAlignedQuality;
	}
	/** Whether there are rows for all members at the current row.
	 * @return boolean true if there are rows for all members
	 */
	public boolean hasCurrent() {
		return hasCurrent;
	}

	TimeSeriesContainer getContainer(int i) {
		return tscs[i];
	}
	
	
	protected void setBoundaryFlags() {
		// uh means no member is at its last row; lh means no member is at row 0; cu means every
		// index is in range.
		boolean uh = true, lh = true, cu = true;
		for (int i = 0; i < count; ++i) {
			if (indicies[i] == 0) lh = false;
			if (indicies[i] == (tscs[i].numberValues - 1))	uh = false;
			if (indicies[i] < 0 || indicies[i] >= tscs[i].numberValues) cu = false;
		}
		hasNext = uh;
		hasPrevious = lh;
		hasCurrent = cu;
	}
}
