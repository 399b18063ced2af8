/*
 * Holds a basin's sediment specific gravity and three unit weights by grain class, with defaults
 * of 2.65, 93, 65 and 30. Values are loaded from parameter records, changed through paired String
 * and HecDouble setters, and printed as a summary. Each change that takes effect marks the basin
 * touched and notifies a snapshot of the subscribers, each value through its own callback. The
 * object also acts as the unit converter for its three unit-weight values.
 */
package hms.model.basin.sediment;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;

import hms.ParamValue;
import hms.ParameterType2;
import hms.UnitConverter;
import hms.model.basin.BasinModel;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SedimentProperties implements UnitConverter {
	
	BasinModel basin;

    private ParamValue	specificGravity;
    private ParamValue	unitWeightSandGravel;
    private ParamValue	unitWeightSilt;
    private ParamValue	unitWeightClay;
    
	/**
	 * Raw list of SedimentSubscriber objects, guarded by synchronizing on the list itself.
	 * Notifications iterate a copy, so callbacks may add or remove subscribers while it runs.
	 */
	protected List listeners;

	
    /**
     * All values start in unit system 1. Only the unit weights get this object as converter, so
     * specific gravity is never rescaled here.
     */
    public SedimentProperties(BasinModel bsn) {
    	basin = bsn;
    	int unitSys = 1;
		specificGravity = new ParamValue(ParameterType2.SEDIMENT_SPECIFIC_GRAVITY,
				unitSys);
		unitWeightSandGravel = new ParamValue(ParameterType2.SEDIMENT_UNIT_WEIGHT,
				unitSys);
		unitWeightSilt = new ParamValue(ParameterType2.SEDIMENT_UNIT_WEIGHT,
				unitSys);
		unitWeightClay = new ParamValue(ParameterType2.SEDIMENT_UNIT_WEIGHT,
				unitSys);
		unitWeightSandGravel.setConverter(this);
		unitWeightSilt.setConverter(this);
		unitWeightClay.setConverter(this);

		// The second argument is the precision: specific gravity keeps two decimals and the unit
		// weights none.
		specificGravity.setValueAndPrecision(2.65, 2);
		unitWeightSandGravel.setValueAndPrecision(93.0, 0);
		unitWeightSilt.setValueAndPrecision(65.0, 0);
		unitWeightClay.setValueAndPrecision(30.0, 0);
		
		listeners = new ArrayList();
    }

    /**
     * Copies the four values from original but starts with an empty subscriber list.
     */
    public SedimentProperties(BasinModel bsn, SedimentProperties original) {
    	basin = bsn;
		specificGravity = new ParamValue(original.specificGravity);
		unitWeightSandGravel = new ParamValue(original.unitWeightSandGravel);
		unitWeightSilt = new ParamValue(original.unitWeightSilt);
		unitWeightClay = new ParamValue(original.unitWeightClay);
		listeners = new ArrayList();
    }
	
	public void addListener(SedimentSubscriber someListener) {
		synchronized(listeners) {
			listeners.add(someListener);
		}
	}
	
	public void removeListener(SedimentSubscriber someListener) {
		synchronized(listeners) {
			listeners.remove(someListener);
		}
	}

    /**
     * Applies one precision to all four values alike.
     */
    public void setPrecision(int newPrecision) {
        specificGravity.setPrecision(newPrecision);
        unitWeightSandGravel.setPrecision(newPrecision);
        unitWeightSilt.setPrecision(newPrecision);
        unitWeightClay.setPrecision(newPrecision);
    }

	@Override
	public HecDouble toMetric(ParamValue value) {
		HecDouble result = new HecDouble(value.getHecValue());
		if (value.getUnitSystem() == 2) {
			double v = value.getHecValue().value();
			int p = value.getHecValue().precision();
			if (value.getParam().matches(ParameterType2.SEDIMENT_UNIT_WEIGHT)) {
				// Scales by the ratio of two library conversion factors and gains one digit of
				// precision. toEnglish applies the inverse ratio and drops that digit, so a round
				// trip ends at the starting precision.
				v *= HecDataConversion.conversionFactor(170, 270)
					/ HecDataConversion.conversionFactor(120, 220);
				++p;
			}
			result.set(v, p);
		}
		return result;
	}
	
	@Override
	public HecDouble toEnglish(ParamValue value) {
		HecDouble result = new HecDouble(value.getHecValue());
		if (value.getUnitSystem() == 1) {
			double v = value.getHecValue().value();
			int p = value.getHecValue().precision();
			if (value.getParam().matches(ParameterType2.SEDIMENT_UNIT_WEIGHT)) {
				v *= HecDataConversion.conversionFactor(270, 170)
					/ HecDataConversion.conversionFactor(220, 120);
				--p;
			}
			result.set(v, p);
		}
		return result;
	}

	/**
	 * Prints each value through format(3), between a header line and a closing line.
	 */
	public void writeProperties(PrintWriter writer) {
		writer.println("     Sediment Properties: ");
		writer.println("     Sediment Specific Gravity: " + specificGravity.format(3));
		writer.println("     Unit Weight Sand Gravel: " + unitWeightSandGravel.format(3));
		writer.println("     Unit Weight Silt: " + unitWeightSilt.format(3));
		writer.println("     Unit Weight Clay: " + unitWeightClay.format(3));
		writer.println("     End Sediment Properties: ");
	}

	/**
	 * Scans records in order and skips any already marked processed. Each recognized key is marked
	 * processed and applied through its HecDouble setter, so a value equal to the current one
	 * sends no notification. Reading stops at the EndSedimentProperties record, leaving later
	 * records for other readers; without that record the whole list is scanned.
	 */
	public void readProperties(List recordList) {
		ParamValue temp = new ParamValue();
		temp.setDigits(3);

		int nrecs = recordList.size();

		for (int i = 0; i < nrecs; ++i) {
			ParameterEntry nextLine = (ParameterEntry) recordList.get(i);

			if (!nextLine.processed) {
				if (nextLine.key.equalsIgnoreCase("SedimentSpecificGravity")) {
					nextLine.processed = true;
					temp.setValue(nextLine.value);
					setSpecificGravity(temp.getHecValue());
				} else if (nextLine.key.equalsIgnoreCase("UnitWeightSandGravel")) {
					nextLine.processed = true;
					temp.setValue(nextLine.value);
					setUnitWeightSandGravel(temp.getHecValue());
				} else if (nextLine.key.equalsIgnoreCase("UnitWeightSilt")) {
					nextLine.processed = true;
					temp.setValue(nextLine.value);
					setUnitWeightSilt(temp.getHecValue());
				} else if (nextLine.key.equalsIgnoreCase("UnitWeightClay")) {
					nextLine.processed = true;
					temp.setValue(nextLine.value);
					setUnitWeightClay(temp.getHecValue());
				} else if (nextLine.key.equalsIgnoreCase("EndSedimentProperties")) {
					nextLine.processed = true;
					return;
				}
			}
		}
	}
	
	/**
	 * Returns the stored object, not a copy, so changes made through it bypass the setters and
	 * notify no one.
	 */
	public ParamValue getSpecificGravity() {
		return specificGravity;
	}

	/**
	 * Text equal to the current value's string, ignoring case, returns 0 without notifying.
	 * Otherwise the diagnostic from setValue is returned, and the notification has already run by
	 * then whatever that diagnostic is.
	 */
	public synchronized int setSpecificGravity(String str) {
		if (specificGravity.toString().compareToIgnoreCase(str) == 0)
			return 0;
		int status = 0;
		int diag = specificGravity.setValue(str);
		notifyListeners();
		return diag;
	}

	/**
	 * An equal HecDouble returns 0 with no notification; any other value is stored and announced.
	 */
	public synchronized int setSpecificGravity(HecDouble hd) {
		if (specificGravity.getHecValue().equals(hd))
			return 0;
		int status = 0;
		int diag = specificGravity.setHecValue(hd);
		notifyListeners();
		return diag;
	}
	
	public ParamValue getUnitWeightSandGravel() {
		return unitWeightSandGravel;
	}

	public synchronized int setUnitWeightSandGravel(String str) {
		if (unitWeightSandGravel.toString().compareToIgnoreCase(str) == 0)
			return 0;
		int status = 0;
		int diag = unitWeightSandGravel.setValue(str);
		notifyUnitWeightSandGravel();
		return diag;
	}

	public synchronized int setUnitWeightSandGravel(HecDouble hd) {
		if (unitWeightSandGravel.getHecValue().equals(hd))
			return 0;
		int status = 0;
		int diag = unitWeightSandGravel.setHecValue(hd);
		notifyUnitWeightSandGravel();
		return diag;
	}

	/**
	 * Returns the metric value of the weight for the grain's class. Sand, gravel, cobble and
	 * boulder share one weight, a grain type outside the switch gives 0.0, and a null grain type
	 * throws.
	 */
	public double getUnitWeight(GrainType forGrain) {
		double result = 0.0;
		switch (forGrain) {
		case CLAY:
			result = getUnitWeightClay().getMetricValue().value();
			break;
		case SILT:
			result = getUnitWeightSilt().getMetricValue().value();
			break;
		case SAND:
		case GRAVEL:
		case COBBLE:
		case BOULDER:
			result = getUnitWeightSandGravel().getMetricValue().value();
			break;
		}
		return result;
	}

	public ParamValue getUnitWeightSilt() {
		return unitWeightSilt;
	}

	public synchronized int setUnitWeightSilt(String str) {
		if (unitWeightSilt.toString().compareToIgnoreCase(str) == 0)
			return 0;
		int status = 0;
		int diag = unitWeightSilt.setValue(str);
		notifyUnitWeightSilt();
		return diag;
	}

	public synchronized int setUnitWeightSilt(HecDouble hd) {
		if (unitWeightSilt.getHecValue().equals(hd))
			return 0;
		int status = 0;
		int diag = unitWeightSilt.setHecValue(hd);
		notifyUnitWeightSilt();
		return diag;
	}

	public ParamValue getUnitWeightClay() {
		return unitWeightClay;
	}

	public synchronized int setUnitWeightClay(String str) {
		if (unitWeightClay.toString().compareToIgnoreCase(str) == 0)
			return 0;
		int status = 0;
		int diag = unitWeightClay.setValue(str);
		notifyUnitWeightClay();
		return diag;
	}

	public synchronized int setUnitWeightClay(HecDouble hd) {
		if (unitWeightClay.getHecValue().equals(hd))
			return 0;
		int status = 0;
		int diag = unitWeightClay.setHecValue(hd);
		notifyUnitWeightClay();
		return diag;
	}

	/**
	 * Specific-gravity changes reach subscribers through onCreated with a fresh copy of the new
	 * value. The three unit-weight notifiers below follow the same steps but call onUpdated,
	 * onDeleted and onCleared.
	 */
	private void notifyListeners() {
		basin.setTouched(true);
		List copyList;
		synchronized(listeners) {
			copyList = new ArrayList(listeners);
		}
		ParamValue copy = new ParamValue(specificGravity);
		Iterator li = copyList.iterator();
		while (li.hasNext()) {
			// A ClassCastException, whether from a list entry or from inside the callback, is
			// swallowed so the remaining subscribers are still called.
			try {
				((SedimentSubscriber) li.next()).onCreated(copy);
			} catch (ClassCastException ex) {}
		}
	}
	
	private void notifyUnitWeightSandGravel() {
		basin.setTouched(true);
		List copyList;
		synchronized(listeners) {
			copyList = new ArrayList(listeners);
		}
		ParamValue copy = new ParamValue(unitWeightSandGravel);
		Iterator li = copyList.iterator();
		while (li.hasNext()) {
			// Sand-and-gravel weight changes arrive through onUpdated.
			try {
				((SedimentSubscriber) li.next()).onUpdated(copy);
			} catch (ClassCastException ex) {}
		}
	}
	
	private void notifyUnitWeightSilt() {
		basin.setTouched(true);
		List copyList;
		synchronized(listeners) {
			copyList = new ArrayList(listeners);
		}
		ParamValue copy = new ParamValue(unitWeightSilt);
		Iterator li = copyList.iterator();
		while (li.hasNext()) {
			// Silt weight changes arrive through onDeleted.
			try {
				((SedimentSubscriber) li.next()).onDeleted(copy);
			} catch (ClassCastException ex) {}
		}
	}
	
	private void notifyUnitWeightClay() {
		basin.setTouched(true);
		List copyList;
		synchronized(listeners) {
			copyList = new ArrayList(listeners);
		}
		ParamValue copy = new ParamValue(unitWeightClay);
		Iterator li = copyList.iterator();
		while (li.hasNext()) {
			// Clay weight changes arrive through onCleared.
			try {
				((SedimentSubscriber) li.next()).onCleared(copy);
			} catch (ClassCastException ex) {}
		}
	}

}
