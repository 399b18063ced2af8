/*
 * Wraps a stream rating and exposes its datum elevation, shifts, offsets and plot data, casting
 * the inherited _rating field to StreamRating in each method. Shift edits made through deleteShift
 * and addConstantShift change the rating first and then notify every StreamRatingListener
 * registered in the inherited listenerList. Subclasses decide how the rating is persisted through
 * serialize and how edits are detected through hasChanged. Shift lookups that meet a
 * RatingException print the stack trace and return null or -1 instead of throwing.
 */
package hec.data.rating;

import hec.io.PairedDataContainer;

import java.io.IOException;
import java.util.EventListener;

public abstract class StreamRatingProxy extends SimpleRatingProxy {
	public StreamRatingProxy(StreamRating rating) {
		super(rating);
	}

	/**
	 * After save is over this will be true. If the rating was modified
	 * and is now a shift this should return false;
	 */
	abstract public boolean hasChanged() throws RatingException;

	abstract public void serialize() throws RatingException, IOException;

	public String toXMLString() throws RatingException {
		return _rating.toXMLString();
	}

	/**
	 * Gets datum elevation for the stream rating.
	 */
	public double getDatumElevation() {
		return ((StreamRating) _rating).getDatumElevation();
	}

	public void setDatumElevation(double datumElevation) {
		((StreamRating) _rating).setDatumElevation(datumElevation);
	}

	/**
	 * @see hec.data.rating.SimpleRatingProxy#getPairedDataContainer()
	 */
	@Override
	public PairedDataContainer getPairedDataContainer()
	{
		// When _pdc is still null, the container built by the superclass gets the stream rating's
		// header written into it before it is returned; once _pdc is set, the superclass result is
		// returned without that step.
		if (_pdc == null)
		{
			PairedDataContainer pdc = super.getPairedDataContainer();
			((StreamRating) _rating).setPairedDataContainerHeader(pdc);
			return pdc; 
		}
		else
		{
			return super.getPairedDataContainer();
		}
	}

	/**
	 * Generates paired data suited for plot making.
	 */
	public PairedDataContainer getPlotData() {
		return ((StreamRating) _rating).getPlotData();
	}

	public SimpleRatingProxy getShift(int shiftIndex) {
		// Each call wraps the shift in a new SimpleRatingProxy, so two calls for the same index
		// give two distinct proxies over the same shift.
		SimpleRating simpleRating = ((StreamRating) _rating).getShift(shiftIndex);
		return new SimpleRatingProxy(simpleRating);
	}

	public int getShiftCount() {
		return ((StreamRating) _rating).getShiftCount();
	}

	public String[] getShiftEffectiveTimeStrings() {
		// Times are formatted as hour and minute followed by day, month abbreviation and
		// four-digit year; null means the rating has no shift series or the lookup failed.
		try {
			RatingTimeSeries shifts = ((StreamRating) _rating).getShifts();
			if (shifts == null) {
				return null;
			}
			return shifts.getEffectiveTimeStrings("HHmm ddMMMyyyy");
		} catch (RatingException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getShiftEffectiveTimeString(int index) {
		try {
			RatingTimeSeries shifts = ((StreamRating) _rating).getShifts();
			if (shifts == null) {
				return null;
			}
			return shifts.getEffectiveTimeString(index, "HHmm ddMMMyyyy");
		} catch (RatingException e) {
			e.printStackTrace();
			return null;
		}
	}

	public long getShiftActivatedTimeLong(int index) {
		return ((StreamRating) _rating).getShift(index).getActivatedTimeLong();
	}

	public void setSelectedShift(int index) {
		try {

			((StreamRating) _rating).setSelectedShift(index);
		} catch (RatingException e) {
			e.printStackTrace();
		}
	}

	public int getSelectedShiftIndex() {
		try {
			// -1 is returned only when the rating throws; any index the rating reports is passed
			// through unchanged.
			return ((StreamRating) _rating).getSelectedShift();
		} catch (RatingException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public void deleteShift(SimpleRatingProxy rating) throws RatingException {
		// The shift is taken out of its proxy before removal; if removeShift throws, the event is
		// not fired, so listeners only hear of completed deletions.
		SimpleRating shift = rating.getRating();
		((StreamRating) _rating).removeShift(shift);
		fireShiftDeleted();
	}

	/**
	 * Listeners are notified only after the insert succeeds; a RatingException from the rating
	 * skips the event.
	 */
	public void addConstantShift(long effectiveDate, long activatedDate, double shift) throws RatingException {
		((StreamRating) _rating).insertConstantShift(effectiveDate, activatedDate, shift);
		fireShiftAdded();
	}

	/**
	 * Answers does the stream rating use a constant offset.
	 */
	public boolean hasConstantOffset() {
		return ((StreamRating) _rating).usesConstantOffset();
	}

	/**
	 * Answers does the stream rating use a variable offset.
	 */
	public boolean hasVariableOffset() {
		return ((StreamRating) _rating).usesVariableOffsets();
	}

	public double getConstantOffset() {
		return ((StreamRating) _rating).getConstantOffset();
	}

	/**
	 * @return the variable offsets wrapped in a proxy, or null if there are none
	 */
	public SimpleRatingProxy getVariableOffset() {
		SimpleRating sr = ((StreamRating) _rating).getVariableOffsets();
		if (sr == null) {
			return null;
		}

		return new SimpleRatingProxy(sr);
	}

	public void setConstantOffset(double constantOffset) {
		((StreamRating) _rating).setConstantOffset(constantOffset);
	}

	/**
	 * Clearing goes through the two-number overload with both values zero rather than passing null
	 * to the proxy overload.
	 */
	public void clearVariableOffset() {
		((StreamRating) _rating).setVariableOffsets(0.0, 0.0);
	}

	/**
	 * @param variableOffset the new variable offsets; null clears them
	 */
	public void setVariableOffset(SimpleRatingProxy variableOffset) {
		if (variableOffset == null) {
			clearVariableOffset();
		} else {
			((StreamRating) _rating).setVariableOffsets(variableOffset.getRating());
		}
	}

	// Event handling
	public void fireShiftAdded() {
		// getListeners returns an array, and each listener receives this proxy as the event
		// source.
		EventListener[] listeners = listenerList.getListeners(StreamRatingListener.class);

		for (int i = 0; i < listeners.length; i++) {
			((StreamRatingListener) listeners[i]).shiftAdded(this);
		}
	}

	public void fireShiftDeleted() {
		EventListener[] listeners = listenerList.getListeners(StreamRatingListener.class);

		for (int i = 0; i < listeners.length; i++) {
			((StreamRatingListener) listeners[i]).shiftDeleted(this);
		}
	}

	public void addStreamRatingListener(StreamRatingListener listener) {
		// Listeners are keyed by StreamRatingListener.class, the same key the fire methods use to
		// find them.
		listenerList.add(StreamRatingListener.class, listener);
	}

	public void removeStreamRatingListener(StreamRatingListener listener) {
		listenerList.remove(StreamRatingListener.class, listener);
	}

}
