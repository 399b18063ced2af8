/*
 * Holds the elevation, subbasin percent and index precipitation of one named parameter set for a
 * series component, each a ParamValue at the owner's precision. A setter given a value equal to
 * the current one does nothing. Otherwise it stores the value, calls the owner's startObservers
 * and passes a copy of the value to every SnowModelObserver. validate posts errors for missing or
 * out-of-range values and counts them. dispose detaches all observers and drops the owner.
 */
package hms.model.precip;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.BasinComponent3;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class PrecipParameters {
	protected String name;
	protected ParamValue elevation;
	protected ParamValue subbasinPercent;
	protected ParamValue indexPrecip;
	
	protected AbstractSeriesComponent owner;
	protected List listeners;											//	keep track of who is listening

	/**
	 * Precision is read from the owner, so the owner must not be null.
	 */
	public PrecipParameters(AbstractSeriesComponent owner) {
		this.owner = owner;
		int precision = this.owner.getPrecision();

		elevation = new ParamValue(ParameterType2.ELEVATION_PARAM, precision);
		subbasinPercent = new ParamValue(ParameterType2.PERCENT_AREA, precision);
		indexPrecip = new ParamValue(ParameterType2.PRECIPITATION_PARAM, precision);

		listeners = new ArrayList();
	}

	/**
	 * Copies the name, when set, and the three values into a fresh set bound to a new owner;
	 * observers are not copied.
	 */
	public PrecipParameters(PrecipParameters other, AbstractSeriesComponent owner) {
		this.owner = owner;
		
		if (other.name != null) {
			name = new String(other.name);
		}
		elevation = new ParamValue(other.elevation);
		subbasinPercent = new ParamValue(other.subbasinPercent);
		indexPrecip = new ParamValue(other.indexPrecip);

		listeners = new ArrayList();
	}
	
	/**
	 * Detaching runs over a copy of the list, so the loop is unaffected if an observer's detach
	 * changes the original.
	 */
	protected void dispose() {
		if (listeners != null && listeners.size() > 0) {
			synchronized (listeners) {
				List clones = new ArrayList(listeners);
				Iterator iter = clones.iterator();
				while (iter.hasNext()) {
					SnowModelObserver smo = (SnowModelObserver)iter.next();
					smo.detach();
				}
				listeners.clear();
			}
		}
		owner = null;
	}

	public abstract BasinComponent3 getBasin();
	public String getName() { return name; }
	
	public void addListener(SnowModelObserver observer) {
		synchronized (listeners) {
			listeners.add(observer);
		}
	}

	public void removeListener(SnowModelObserver observer) {
		synchronized (listeners) {
			listeners.remove(observer);
		}
	}
	
	/**
	 * Only elevation and index precipitation take the new precision; subbasin percent keeps its
	 * own.
	 */
	protected void setDecimals(int newDecimals) {
		elevation.setPrecision(newDecimals);
		indexPrecip.setPrecision(newDecimals);
	}

	/**
	 * Undefined values are left out, so a set with nothing defined prints no lines.
	 */
	protected void printParameters(PrintWriter writer) {
		if (elevation.isDefined()) {
			writer.println("     Elevation: " + elevation.format(3));
		}
		if (subbasinPercent.isDefined()) {
			writer.println("     Percent of Subbasin: " + subbasinPercent.format(3));
		}
		if (indexPrecip.isDefined()) {
			writer.println("     Index Precipitation: " + indexPrecip.format(3));
		}
	}
	
	/**
	 * Returns how many errors were posted, from 0 to 3, each message carrying the set name and
	 * owner name. A missing index precipitation posts only a note and is not counted. Example:
	 * missing elevation plus an out-of-range percent gives 2.
	 */
	protected int validate() {
		int result = 0;
		
		Object params[] = {
			name,
			owner.getName()
		};
		if (! elevation.isDefined()) {
			ErrorProcessor.notifyError(21700, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++result;
		} else if (elevation.checkRange() != 0) {
			ErrorProcessor.notifyError(21701, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++result;
		}
		if (! subbasinPercent.isDefined()) {
			ErrorProcessor.notifyError(21702, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++result;
		} else if (subbasinPercent.checkRange() != 0) {
			ErrorProcessor.notifyError(21703, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++result;
		}

		if (! indexPrecip.isDefined()) {
			ErrorProcessor.notifyError(21704, params, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
		} else if (indexPrecip.checkRange() != 0) {
			ErrorProcessor.notifyError(21705, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++result;
		}

		return result;
	}

	/**
	 * Getters hand out copies, so callers cannot change the stored values.
	 */
	public synchronized ParamValue getElevation() { return new ParamValue(elevation); }
	public synchronized ParamValue getSubbasinPercent() { return new ParamValue(subbasinPercent); }
	
	public void setName(String newName) { name = newName; }
	/**
	 * Text equal to the current value's text, ignoring case, returns 0 with no parse or notice;
	 * otherwise the parse result is returned and observers are notified whatever that result is.
	 */
	public synchronized int setElevation(String elevationValue) {
		if (elevation.toString().compareToIgnoreCase(elevationValue) == 0) return 0;
		int result = elevation.parseValue(elevationValue);
		notifyElevationChanged(); 
		return result;
	}

	/**
	 * A HecDouble equal to the current one returns 0 without notifying, which holds for each
	 * HecDouble setter.
	 */
	public synchronized int setElevation(HecDouble elevationDouble) {
		if (elevation.getHecValue().equals(elevationDouble)) return 0;
		int result = elevation.setHecValue(elevationDouble);
		notifyElevationChanged(); 
		return result;
	}

	public synchronized int setSubbasinPercent(String areaValue) {
		if (subbasinPercent.toString().compareToIgnoreCase(areaValue) == 0) return 0;
		int result = subbasinPercent.parseValue(areaValue);
		notifyPercentChanged(); 
		return result;
	}

	public synchronized int setSubbasinPercent(HecDouble areaDouble) {
		if (subbasinPercent.getHecValue().equals(areaDouble)) return 0;
		int result = subbasinPercent.setHecValue(areaDouble);
		notifyPercentChanged(); 
		return result;
	}

	public synchronized int setIndexPrecip(HecDouble indexDouble) {
		if (indexPrecip.getHecValue().equals(indexDouble)) return 0;
		int result = indexPrecip.setHecValue(indexDouble);
		notifyIndexPrecipChanged();
		return result;
	}

	/**
	 * The notify methods call only this hook; pairing it with fireAfterChange is left to the code
	 * that triggers a change.
	 */
	protected void fireBeforeChange() {
		owner.startObservers();
	}

	protected void fireAfterChange() {
		owner.endObservers();
	}
	
	/**
	 * Elevation changes reach observers through onLapseRateChanged, with a copy of the new
	 * elevation.
	 */
	private void notifyElevationChanged() {
		fireBeforeChange();
		List cloned;
		synchronized (listeners) { cloned = new ArrayList(listeners); }

		Iterator iter = cloned.iterator();
		ParamValue lapse = new ParamValue(elevation);
		while (iter.hasNext()) {
			SnowModelObserver observer = (SnowModelObserver)iter.next();
			observer.onLapseRateChanged(lapse);
		}
	}
	
	/**
	 * Percent changes reach observers through onAlbedoChanged.
	 */
	private void notifyPercentChanged() {
		fireBeforeChange();
		List cloned;
		synchronized (listeners) { cloned = new ArrayList(listeners); }
            
		Iterator iter = cloned.iterator();
		ParamValue percent = new ParamValue(subbasinPercent);
		while (iter.hasNext()) {
			SnowModelObserver observer = (SnowModelObserver)iter.next();
			observer.onAlbedoChanged(percent);
		}
	}

	/**
	 * Index precipitation changes reach observers through onHeatFluxChanged.
	 */
	private void notifyIndexPrecipChanged() {
		fireBeforeChange();
		List cloned;
		synchronized (listeners) { cloned = new ArrayList(listeners); }
            
		Iterator iter = cloned.iterator();
		ParamValue precip = new ParamValue(indexPrecip);
		while (iter.hasNext()) {
			SnowModelObserver observer = (SnowModelObserver)iter.next();
			observer.onHeatFluxChanged(precip);
		}
	}
}
