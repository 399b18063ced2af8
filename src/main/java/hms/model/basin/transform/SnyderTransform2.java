package hms.model.basin.transform;

import hec.heclib.util.HecDouble;
import hec.heclib.util.doubleContainer;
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

import ralmeZo.SnyderUnitgraph;

/**
 * Snyder unit hydrograph transform method.
 */
public class SnyderTransform2 extends Transform {
	protected ParamValue snyderTp;
	protected ParamValue snyderCp;

	/**
	 * Construct a SnyderTransform object associated with the given Subbasin.
	 *
	 * @param s the Subbasin referring to this Transform.
	 */
	public SnyderTransform2(Subbasin2 s){
		// The parent constructor must run first so that subbasin is set before its locale is read.
		super(s);
		snyderTp = new ParamValue(ParameterType2.SNYDER_TP, subbasin.getUnitSystem());
		snyderCp = new ParamValue(ParameterType2.SNYDER_CP, subbasin.getUnitSystem());
	}

	/**
	 * Construct a SnyderTransform object copying from the specified SnyderTransform
	 * and set the parent subbasin of this SnyderTransform.
	 *
	 * @param scsT the SnyderTransform copied from.
	 * @param s    the Subbasin referring to this Transform.
	 */
	public SnyderTransform2(SnyderTransform2 scsT, Subbasin2 s){
		super(s);
		// Each parameter is copied, so later changes in either transform do not reach the other.
		snyderTp = new ParamValue(scsT.snyderTp);
		snyderCp = new ParamValue(scsT.snyderCp);
	}

	/**
	 * After release both parameters are null, so the object must not be used again.
	 */
	@Override
	public void release() {
		snyderTp = null;
		snyderCp = null;
		super.release();
	}

	/**
	 * Set the Snyder Cp parameter value for this SnyderTransform object.
	 *
	 * @param newCp         the specified value for this parameter.
	 * @return the parse result code.
	 */
	public synchronized int setSnyderCp(String newCp) {
		int parseError;
		int errorCode = 0;

		// Text equal to the current value, ignoring case, returns 0 without parsing and without
		// notifying observers.
		if (snyderCp.toString().compareToIgnoreCase(newCp) == 0) {
			return 0;
		}
		parseError = snyderCp.parseValue(newCp);
		// Listeners are notified even when parsing fails; the parse code is still returned.
		notifyCpChanged();
		return parseError;
	}

	/**
	 * Set the Snyder Cp parameter value for this SnyderTransform object.
	 *
	 * @param newCp         the specified value for this parameter.
	 * @return the parse result code.
	 */
	public synchronized int setSnyderCp(HecDouble newCp) {
		int parseError;
		int errorCode = 0;

		// An equal value is a no-op and does not notify observers.
		if (snyderCp.getHecValue().equals(newCp)) {
			return 0;
		}
		parseError = snyderCp.setHecValue(newCp);
		notifyCpChanged();
		return parseError;
	}

	/**
	 * Set the Snyder Lag parameter value for this SnyderTransform object.
	 *
	 * @param newTp the specified value for this parameter.
	 * @return the parse result code.
	 */
	public synchronized int setSnyderTp(String newTp) {
		int parseError;
		int errorCode = 0;

		if (snyderTp.toString().compareToIgnoreCase(newTp) == 0) {
			return 0;
		}
		// Listeners are notified even when parsing fails; the parse code is still returned.
		parseError = snyderTp.parseValue(newTp);
		notifyTpChanged();
		return parseError;
	}

	/**
	 * Set the Snyder Lag parameter value for this SnyderTransform object.
	 *
	 * @param newTp the specified value for this parameter.
	 * @return the parse result code.
	 */
	public synchronized int setSnyderTp(HecDouble newTp) {
		int parseError;
		int errorCode = 0;

		// An equal value is a no-op and does not notify observers.
		if (snyderTp.getHecValue().equals(newTp)) {
			return 0;
		}
		parseError = snyderTp.setHecValue(newTp);
		notifyTpChanged();
		return parseError;
	}

	@Override
	public synchronized void setUnitSystem(int index) {
		// Both parameters are switched before the parent updates.
		snyderTp.setUnitSystem(index);
		snyderCp.setUnitSystem(index);
		super.setUnitSystem(index);
	}
	/**
	 * Get the transform method type of this kind of transform.
	 *
	 * @return The transform method type of this kind of transform.
	 */
	@Override
	public TransformMethod getMethod() {
		return TransformMethod.snyder;
	}

	/**
	 * Get a copy of the Snyder Cp parameter value in this SnyderTransform object.
	 *
	 * @return An instance of the Snyder Cp parameter value in this SnyderTransform object.
	 */
	public synchronized ParamValue getSnyderCp() {
		return new ParamValue(snyderCp);
	}

	/**
	 * Get a copy of the Snyder Tp parameter value in this SnyderTransform object.
	 *
	 * @return An instance of the Snyder Tp parameter value in this SnyderTransform object.
	 */
	public synchronized ParamValue getSnyderTp() {
		return new ParamValue(snyderTp);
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

		// Tp and Cp are checked independently, so one call can report up to two errors. A range
		// check is made only for a defined value.
		if (!snyderTp.isDefined()) {
			ErrorProcessor.notifyError(41940, data, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}
		else {
			if (snyderTp.checkRange() != 0) {
				ErrorProcessor.notifyError(41941, data, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
		}
		if (!snyderCp.isDefined()) {
			ErrorProcessor.notifyError(41942, data, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}
		else {
			if (snyderCp.checkRange() != 0) {
				ErrorProcessor.notifyError(41943, data, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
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

		if (snyderTp.isDefined()) {
			toFile.println("     SnyderTp: " + snyderTp.format(3));
		}
		if (snyderCp.isDefined()) {
			toFile.println("     SnyderCp: " + snyderCp.format(3));
		}
	}

	/**
	 * Write to a file the details of this Transform.
	 *
	 * @param toFile  the file where to write the data.
	 */
	@Override
	public int writeParameters(PrintWriter toFile) {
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
		// One ParamValue is reused for every entry; each parsed value is handed to a setter, which
		// stores it.
		pv.setParseMode(3);
		for (int idx = 0; idx < nParams; idx++) {
			entry = (ParameterEntry) entries.get(idx);
			// Entries already taken by another reader are skipped.
			if (entry.processed) {
				continue;
			}
			if (entry.key.compareToIgnoreCase("SnyderTp") == 0) {
				entry.processed = true;
				pv.parseValue(entry.value);
				setSnyderTp(pv.getHecValue());
			}
			else if (entry.key.compareToIgnoreCase("SnyderCp") == 0) {
				entry.processed = true;
				pv.parseValue(entry.value);
				setSnyderCp(pv.getHecValue());
			}
			else if (BasinFileReader.isMethodKeyword(entry.key)) {
				return;
			}
		}
	}

	/**
	 * Copy the Snyder parameters of srcT into this transform when srcT is a Snyder transform.
	 */
	@Override
	public synchronized void copyParameters(Transform srcT){
 		// Only a source reporting the Snyder method is copied; both Cp and Tp are taken from it.
 		if (srcT.getMethod().equals(TransformMethod.snyder)) {
			SnyderTransform2 scsT = (SnyderTransform2) srcT;
			snyderCp.copyFrom(scsT.snyderCp);
			snyderTp.copyFrom(scsT.snyderTp);
		}
	}

	/**
	 * Compute ordinates.
	 *
	 */
	@Override
	public int computeOrdinates(boolean isHMSRun) {
		int nInterval;
		doubleContainer peakRate = new doubleContainer();
		doubleContainer peakTime = new doubleContainer();
		int computeUnitLength = 0;
		int getMinMax = 1;
		double rMinMax[] = new double[2];
		int sizeOut;
		intContainer sizeOutC = new intContainer();
		StringBuffer methodString = new StringBuffer();
		StringBuffer errorString;
		double Tp, Cp;
		int error;

		nInterval = outputSeries.interval();

		methodString.append("SNYDER");
		errorString = new StringBuffer();
		Tp = snyderTp.toHecDouble().value();
		Cp = snyderCp.toHecDouble().value();
		// The first pass asks the library for the ordinate count, so the array below is sized
		// before the compute call.
		error = SnyderUnitgraph.unitgraphSize(nInterval, methodString.toString(), Tp, Cp, sizeOutC, errorString);
		if (error != 0) {
			// If the error handler returns 0, the error is tolerated and the computation continues
			// with the size returned.
			if (ErrorProcessor.processRalmeZoError("Error in computing Snyder Unit Hydrograph for subbasin ", subbasin.getName(), errorString.toString(), error) != 0) {
				ordinateCount = 0;
				ordinates = null;
				return -1 /*FAIL*/;
			}
		}

		errorString = new StringBuffer();
		sizeOut = sizeOutC.value;
		// A fresh container is used, so the count read after the second call comes only from that
		// call.
		sizeOutC = new intContainer();
		ordinates = new double[sizeOut];
		error = SnyderUnitgraph.computeSnyderUnitgraph(nInterval, Tp, Cp, subbasin.getArea().getMetricValue().value(), getMinMax, computeUnitLength, rMinMax, sizeOut, sizeOutC, ordinates, peakRate, peakTime, errorString);
		// The library reports how many ordinates it filled, which may be fewer than the array
		// length.
		ordinateCount = sizeOutC.value;

		if (error != 0) {
			if (ErrorProcessor.processRalmeZoError("Error in computing Snyder Unit Hydrograph for subbasin ", subbasin.getName(), errorString.toString(), error) != 0) {
				// On failure both the count and the array are cleared, so no partial unit graph
				// remains.
				ordinateCount = 0;
				ordinates = null;
				return -1 /*FAIL*/;
			}
		}

		return finishOrdinates(isHMSRun);
	}

	private void notifyTpChanged() {
		List v;
		ParamValue paramValue;

		super.notifyChanged();
		// Listeners are copied under the lock, so callbacks run without holding it and may add or
		// remove observers.
		synchronized (observers) {
			v = new ArrayList(observers);
		}
		paramValue = new ParamValue(snyderTp);
		for (Iterator it = v.iterator(); it.hasNext();) {
			Observer2 observer = (Observer2) it.next();
			try {
				// Observers that are not SnyderListener fail the cast and are skipped.
				SnyderListener sl = (SnyderListener) observer;
				sl.tpChanged(paramValue);
			}
			catch (ClassCastException cce) {
			}
		}
	}

	private void notifyCpChanged() {
		List v;
		ParamValue paramValue;

		super.notifyChanged();
		// Same pattern as notifyTpChanged, but the observers receive a copy of Cp.
		synchronized (observers) {
			v = new ArrayList(observers);
		}
		paramValue = new ParamValue(snyderCp);
		for (Iterator it = v.iterator(); it.hasNext();) {
			Observer2 observer = (Observer2) it.next();
			try {
				SnyderListener sl = (SnyderListener) observer;
				sl.cpChanged(paramValue);
			}
			catch (ClassCastException cce) {
			}
		}
	}
}
