package hms.model.basin.transform;

import hec.heclib.util.HecDouble;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;

import hms.model.basin.Subbasin2;

import hms.util.BasinFileReader;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ralmeZo.ScsUnitgraph;
import ralmeZo.Util;

/**
 * Transform method
 */
public class ScsTransform2 extends Transform {
	/**
	 * Lag value, treated as minutes by computeOrdinates. getLag hands out copies only, so changes
	 * go through setLag and reach observers.
	 */
	protected ParamValue lag;
	protected boolean showLagInHours;

	/**
	 * Construct a ScsTransform object associated with the given Subbasin.
	 *
	 * @param subbasin  the Subbasin referring to this Transform.
	 */
	public ScsTransform2(Subbasin2 subbasin) {
		// The parent constructor must run first so that this.subbasin is set before its locale is
		// read.
		super(subbasin);
		lag = new ParamValue(ParameterType2.SCS_LAG, subbasin.getUnitSystem());
		showLagInHours = false;
	}

	/**
	 * Construct a ScsTransform object copying from the specified ScsTransform
	 * and set the parent subbasin of this ScsTransform.
	 *
	 * @param scsT      the ScsTransform copied from.
	 * @param subbasin  the Subbasin referring to this Transform.
	 */
	public ScsTransform2(ScsTransform2 scsT, Subbasin2 subbasin) {
		super(scsT, subbasin);
		lag = new ParamValue(scsT.lag);
		showLagInHours = scsT.showLagInHours;
	}

	/**
	 * After release the lag is null, so the object must not be used again.
	 */
	@Override
	public void release() {
		lag = null;
		super.release();
	}

	/**
	 * Set the SCS Lag parameter value for this ScsTransform object.
	 *
	 * @param lagStr  the specified value for this parameter.
	 * @return the parse result code.
	 */
	public synchronized int setLag(String lagStr) {
		int parseError;
		int errorCode = 0;

		// Text equal to the current value, ignoring case, returns 0 without parsing and without
		// notifying observers.
		if (lag.toString().compareToIgnoreCase(lagStr) == 0) {
			return 0;
		}
		parseError = lag.parseValue(lagStr);
		// Listeners are notified even when parsing fails; the parse code is still returned to the
		// caller.
		notifyListeners();
		return parseError;
	}

	/**
	 * Set the SCS Lag parameter value for this ScsTransform object.
	 *
	 * @param lagDbl  the specified value for this parameter.
	 * @return the parse result code.
	 */
	public synchronized int setLag(HecDouble lagDbl) {
		int parseError;

		int errorCode = 0;

		// An equal value is a no-op and does not notify observers.
		if (lag.getHecValue().equals(lagDbl)) {
			return 0;
		}
		parseError = lag.setHecValue(lagDbl);

		notifyListeners();
		return parseError;
	}

	@Override
	public synchronized void setUnitSystem(int index) {
		// The lag is switched before the parent, so it already uses the new unit system when the
		// parent updates.
		lag.setUnitSystem(index);
		super.setUnitSystem(index);
	}

	/**
	 * Get the transform method type of this kind of transform.
	 *
	 * @return The transform method type of this kind of transform.
	 */
	@Override
	public TransformMethod getMethod() {
		return TransformMethod.scs;
	}

	/**
	 * Get a copy of the SCS Lag parameter value in this ScsTransform object.
	 *
	 * @return An instance of the SCS Lag parameter value in this ScsTransform object.
	 */
	public synchronized ParamValue getLag() {
		return new ParamValue(lag);
	}

	/**
	 * Check whether a particular Subbasin referring to this Transform has
	 * all necessary values defined for this fully qualified this method.
	 *
	 * @return the number of validation errors found.
	 */
	@Override
	public int checkParameters() {
		int errorCount = 0;
		Object[] data = new Object[1];
		data[0] = subbasin.getName();

		// The range is checked only when the lag is defined, so an undefined lag gives one error,
		// not two.
		if (!lag.isDefined()) {
			ErrorProcessor.notifyError(41780, data, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}
		else {
			if (lag.checkRange() != 0) {
				ErrorProcessor.notifyError(41781, data, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
		}
		return errorCount;
	}

	/**
	 * Write a summary of the data, valid or not, in this transform.
	 *
	 * @param toFile  the file descriptor where to write the summary.
	 */
	@Override
	public synchronized void writeDetails(PrintWriter toFile) {
		super.writeDetails(toFile);
		if (lag.isDefined()) {
			toFile.println("     Lag: " + lag.format(3));
		}
	}

	/**
	 * Write to a file the details of this Transform.
	 *
	 * @param toFile  the file where to write the data.
	 */
	@Override
	public int writeParameters(PrintWriter toFile) {
		// If the parent fails, its code is returned and neither details nor the end marker are
		// written.
		int error = super.writeParameters(toFile);
		if (error != 0) {
			return error;
		}
		writeDetails(toFile);
		toFile.println("  End Transform:");
		return 0;
	}

	@Override
	public void readParameters(List entries) {
		ParameterEntry entry;
		int nParams = entries.size();
		ParamValue pv = new ParamValue();
		// One ParamValue is reused for every entry; each parsed value is handed to setLag, which
		// stores it in lag.
		pv.setParseMode(3);
		for (int idx = 0; idx < nParams; idx++) {
			entry = (ParameterEntry) entries.get(idx);
			// Entries already taken by another reader are skipped.
			if (entry.processed) {
				continue;
			}
			if (entry.key.compareToIgnoreCase("Lag") == 0) {
				entry.processed = true;
				pv.parseValue(entry.value);
				setLag(pv.getHecValue());
			}
			else if (entry.key.compareToIgnoreCase("ShowLagInHours") == 0) {
				/* accept the record, but don't do anything */
				entry.processed = true;
			}
			else if (BasinFileReader.isMethodKeyword(entry.key)) {
				// A method keyword ends this transform's block; later entries are left for the
				// next reader.
				return;
			}
		}
	}

	/**
	 * Copy the lag of srcT into this transform when srcT is an SCS transform.
	 */
	@Override
	public synchronized void copyParameters(Transform srcT){
 		// Only a source reporting the SCS method is copied; any other method leaves this lag
 		// unchanged.
 		if (srcT.getMethod().equals(TransformMethod.scs)) {
			ScsTransform2 scsT = (ScsTransform2) srcT;
			lag.copyFrom(scsT.lag);
		}
	}

	/**
	 * Compute ordinates.
	 *
	 */
	@Override
	public int computeOrdinates(boolean isHMSRun) {
		int nInterval;
		int nLag, nDev;
		double duration;
		double lagVal;
		StringBuffer errorString;
		int error;
		intContainer sizeOut = new intContainer();
		intContainer status = new intContainer();
		intContainer unit = new intContainer();
		StringBuffer computeErrorString = new StringBuffer("");

		nInterval = outputSeries.interval();

		// Lag is rounded to whole minutes for sizing only; the unrounded value goes to the unit
		// graph.
		nLag = (int) Math.round(lag.getHecValue().value());
		lagVal = lag.getHecValue().value();
		nDev = nInterval / 2;
		duration = (double) (nLag + nDev);
		// Example: interval 15, lag 60 gives nDev 7 by integer division, duration 67 and size
		// (int)(335/15)+5 = 27. A lag of 0 with interval 60 gives duration 30, which is raised to
		// 60, so size is 10.
		if (duration < nInterval) {
			duration = nInterval;
		}
		sizeOut.value = (int) (5 * duration / nInterval) + 5;
		ordinates = new double[sizeOut.value];
		// lag is given in minutes, the unit graph expects hours
		lagVal /= 60.d;
		errorString = new StringBuffer();
		error = ScsUnitgraph.computeScsUnitgraph(nInterval, lagVal, subbasin.getArea().getMetricValue().value(), sizeOut.value, sizeOut, ordinates, errorString);
		// The library reports how many ordinates it filled, which may be fewer than the array
		// length.
		ordinateCount = sizeOut.value;
		Util.decodeErrorCode(error, computeErrorString, status, unit);

		// Only these three decoded statuses raise a message; no status stops the run, and
		// finishOrdinates is always reached.
		if (status.value == 4) {
			Object[] data = new Object[1];
			data[0] = subbasin.getName();
			ErrorProcessor.notifyError(41784, data, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		else if (status.value == 5) {
			Object[] data = new Object[1];
			data[0] = subbasin.getName();
			ErrorProcessor.notifyError(41785, data, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
		}
		else if (status.value == 11) {
			Object[] data = new Object[1];
			data[0] = subbasin.getName();
			ErrorProcessor.notifyError(41786, data, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
		}
		return finishOrdinates(isHMSRun);
	}

	private void notifyListeners() {
		List v;
		ParamValue parVal;

		super.notifyChanged();
		// Listeners are copied under the lock, so callbacks run without holding it and may add or
		// remove observers.
		synchronized (observers) {
			v = new ArrayList(observers);
		}
		// All observers receive this one copy of the lag, never the live field.
		parVal = new ParamValue(lag);
		for (Iterator it = v.iterator(); it.hasNext();) {
			Observer2 observer = (Observer2) it.next();
			try {
				// Observers that are not ScsListener fail the cast and are skipped.
				ScsListener ptl = (ScsListener) observer;
				ptl.onStart(parVal);
			}
			catch (ClassCastException cce) {
			}
		}
	}
}
