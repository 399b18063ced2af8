/*
 * Computes one node's precipitation by inverse-distance-squared averaging of the gages around it,
 * and adds the node-weighted result to an array the caller owns. Edits to the coordinates, weight
 * or index set both the dirty and the valid flag and notify the registered ObservableListeners;
 * printReport clears the dirty flag. compute both loads the gage data and reads it, so it needs
 * the gage group given at construction, which release sets to null.
 */
package hms.model.precip;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.data.Angle;
import hms.model.data.Gage2;
import hms.model.data.RecordingMode;
import hms.model.data.Source;
import hms.util.HmsUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ralmeZo.Util;

/**
 * One node of an inverse-distance subbasin: a located point whose precipitation is the
 * inverse-distance-squared average of the nearest gage with data in each quadrant around it,
 * within the search distance. The subbasin series is the weighted sum of its nodes.
 */
public class GroupMember implements Source {
	private String name;
	private String groupName;
	private int precision;
	private Angle latitude;
	private Angle longitude;
	private ParamValue weight;
	private ParamValue index;
	/**
	 * Starts at Double.MAX_VALUE, so every recording gage passes the distance test until scale
	 * sets a limit.
	 */
	private double searchDistance;
	private boolean dirty;
	private boolean valid;
	private hms.model.data.ElementGroup gages;
	private List listeners;

	public GroupMember(String name, int precision, hms.model.data.ElementGroup gages) {
		this.name = name;
		this.precision = precision;
		this.gages = gages;
		groupName = "";
		latitude = new Angle(this);
		longitude = new Angle(this);
		weight = new ParamValue(ParameterType2.WEIGHT, precision);
		index = new ParamValue(ParameterType2.PRECIPITATION_PARAM, precision);
		searchDistance = Double.MAX_VALUE;
		dirty = true;
		valid = true;
		listeners = new ArrayList();
	}

	/**
	 * Copies the name, precision, group name, coordinates, weight and index, but not the search
	 * distance (which goes back to Double.MAX_VALUE) or the listeners; the node reads the given
	 * gage group from then on.
	 */
	public GroupMember(GroupMember other, hms.model.data.ElementGroup gages) {
		this(other.name, other.precision, gages);
		groupName = other.groupName;
		latitude = new Angle(other.latitude, this);
		longitude = new Angle(other.longitude, this);
		weight = new ParamValue(other.weight);
		index = new ParamValue(other.index);
	}

	public void release() {
		// Iterating a copy keeps the loop intact if a detach removes its listener from this list.
		List copy = new ArrayList(listeners);
		for (Iterator i = copy.iterator(); i.hasNext();) {
			((ObservableListener) i.next()).detach();
		}
		listeners.clear();
		gages = null;
	}

	public void addListener(ObservableListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public void removeListener(ObservableListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/** A coordinate changed. */
	public void fireChanged() {
		dirty = true;
		valid = true;
		HmsUtil.notifyEach(listeners, (ObservableListener o) -> o.onChange(latitude, longitude));
	}

	public String getName() {
		return name;
	}

	/** Renames the node. */
	public void setValue(String name) {
		this.name = name;
		dirty = true;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/** The latitude, as edited in the node tables. */
	public Angle getAngle() {
		return latitude;
	}

	public Angle getLongitude() {
		return longitude;
	}

	/** The latitude in radians, as the distance routines take it. */
	public double getX() {
		return latitude.getRadians();
	}

	/** The longitude in radians. */
	public double getY() {
		return longitude.getRadians();
	}

	public ParamValue getWeight() {
		return weight;
	}

	public int setWeight(String text) {
		int status = weight.parseValue(text);
		fireWeightChanged();
		return status;
	}

	public void setWeight(HecDouble value) {
		weight.setHecValue(value);
		fireWeightChanged();
	}

	private void fireWeightChanged() {
		dirty = true;
		valid = true;
		// Listeners get a separate ParamValue object, not the field itself; a weight change calls
		// onStorageChanged, while an index change calls onStorageReset.
		ParamValue copy = new ParamValue(weight);
		HmsUtil.notifyEach(listeners, (ObservableListener o) -> o.onStorageChanged(copy));
	}

	public ParamValue getIndex() {
		return index;
	}

	public int setIndex(String text) {
		int status = index.parseValue(text);
		fireIndexChanged();
		return status;
	}

	public void setIndex(HecDouble value) {
		index.setHecValue(value);
		fireIndexChanged();
	}

	private void fireIndexChanged() {
		dirty = true;
		valid = true;
		ParamValue copy = new ParamValue(index);
		HmsUtil.notifyEach(listeners, (ObservableListener o) -> o.onStorageReset(copy));
	}

	/** Sets the search distance, in km, for the gages around the node. */
	public void scale(double distance) {
		searchDistance = distance;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
		weight.setPrecision(precision);
		index.setPrecision(precision);
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	/**
	 * @return The count of problems: a node needs a latitude and longitude.
	 */
	public int validate() {
		int problems = 0;
		// An undefined weight is not a problem here; compute treats it as 0.
		if (!latitude.isDefined() || !longitude.isDefined()) {
			ErrorProcessor.notifyError(20281, new Object[] {name, groupName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			problems++;
		}
		if (weight.isDefined() && weight.getDoubleValue() < 0.0) {
			ErrorProcessor.notifyError(20282, new Object[] {name, groupName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			problems++;
		}
		return problems;
	}

	/**
	 * Adds the weighted node precipitation of each period to values. A period no gage has data
	 * for is left as it is.
	 *
	 * @param atTime the end of the first period.
	 * @return 0, or -1 when a gage cannot be read.
	 */
	public int compute(double[] values, int count, HecTime atTime) {
		List recording = new ArrayList();
		List distances = new ArrayList();
		List quadrants = new ArrayList();
		double[] d = new double[1];
		for (Iterator i = gages.getElements().iterator(); i.hasNext();) {
			Gage2 gage = (Gage2) i.next();
			if (!gage.getType().equals(RecordingMode.RECORDING)) {
				continue;
			}
			double gageLat = gage.getStartValue();
			double gageLon = gage.getEndValue();
			// The distance comes back in d[0]; the gage's start and end values serve as its
			// latitude and longitude.
			Util.computeDistance(getX(), getY(), gageLat, gageLon, d);
			if (d[0] > searchDistance) {
				continue;
			}
			// Any load failure returns -1 before values has been touched.
			if (gage.loadValuesAt(count, atTime) != 0) {
				return -1;
			}
			recording.add(gage);
			distances.add(new Double(d[0]));
			// Quadrant 0 is latitude and longitude both at or above the node's, 1 is latitude at
			// or above with longitude below, 2 is latitude below with longitude at or above, and 3
			// is both below.
			quadrants.add(new Integer((gageLat >= getX() ? 0 : 2) + (gageLon >= getY() ? 0 : 1)));
		}
		double nodeWeight = weight.isDefined() ? weight.getDoubleValue() : 0.0;
		boolean indexed = index.isDefined();
		// The nearest gage is chosen again in each period from the gages that have data in it, so
		// the gages used can change from one period to the next.
		for (int j = 0; j < count; ++j) {
			Gage2[] nearest = new Gage2[4];
			double[] nearestDistance = new double[4];
			for (int g = 0; g < recording.size(); ++g) {
				Gage2 gage = (Gage2) recording.get(g);
				if (gage.getValueAt(j) == HecDouble.UNDEFINED) {
					continue;
				}
				int q = ((Integer) quadrants.get(g)).intValue();
				double distance = ((Double) distances.get(g)).doubleValue();
				// Strictly less keeps the earlier gage when two are at the same distance.
				if (nearest[q] == null || distance < nearestDistance[q]) {
					nearest[q] = gage;
					nearestDistance[q] = distance;
				}
			}
			double sum = 0.0;
			double weights = 0.0;
			boolean found = false;
			for (int q = 0; q < 4; ++q) {
				if (nearest[q] == null) {
					continue;
				}
				double value = nearest[q].getValueAt(j);
				// Scales by the node index over the gage index. For example, node index 40, gage
				// index 50 and value 10 give 8.
				if (indexed && nearest[q].getGageIndex().isDefined() && nearest[q].getGageIndex().getDoubleValue() > 0.0) {
					value *= index.getDoubleValue() / nearest[q].getGageIndex().getDoubleValue();
				}
				// A gage at the node replaces any sum built so far and ends the quadrant loop, so
				// its value is used alone.
				if (nearestDistance[q] <= 0.0) {
					sum = value;
					weights = 1.0;
					found = true;
					break;
				}
				// Example: gages at 2 km and 4 km with values 10 and 20 give weights 0.25 and
				// 0.0625, a sum of 3.75 and an average of 12; with node weight 0.5, the node adds
				// 6.
				double w = 1.0 / (nearestDistance[q] * nearestDistance[q]);
				sum += w * value;
				weights += w;
				found = true;
			}
			// A period with no gage data in any quadrant is left as it was, possibly undefined.
			if (!found) {
				continue;
			}
			// The first node to contribute turns an undefined period into 0 before adding. An
			// undefined node weight still does this, and then adds 0.
			if (values[j] == HecDouble.UNDEFINED) {
				values[j] = 0.0;
			}
			values[j] += nodeWeight * sum / weights;
		}
		return 0;
	}

	/**
	 * Prints only the defined values, and always returns 0.
	 */
	public int printReport(PrintWriter out) {
		out.println("     Node: " + name);
		if (latitude.isDefined()) {
			out.println("     Latitude Degrees: " + latitude.getDegrees());
		}
		if (longitude.isDefined()) {
			out.println("     Longitude Degrees: " + longitude.getDegrees());
		}
		if (weight.isDefined()) {
			out.println("     Node Weight: " + weight.format(3));
		}
		if (index.isDefined()) {
			out.println("     Node Index: " + index.format(3));
		}
		dirty = false;
		return 0;
	}

	/**
	 * Two nodes are equal when the collator finds their names equal; coordinates, weight and index
	 * play no part.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GroupMember)) {
			return false;
		}
		return hms.model.data.ModelSettings.getCollator().equals(name, ((GroupMember) other).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
