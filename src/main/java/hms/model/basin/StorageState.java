package hms.model.basin;

import hec.heclib.util.HecTime;

import hms.model.basin.transform.TransformModel;

import java.io.PrintWriter;

/**
 * The linear reservoir of one grid cell of the modified Clark transform. The excess of the cell
 * reaches the outlet after its travel time, the time of concentration scaled by the cell's travel
 * length over the longest one, and is routed through a reservoir with the storage coefficient.
 * Areas are in km2, depths in mm and flows in m3/s.
 */
public class StorageState {
	private double travelHours;
	private double coefficient;
	private double area;
	private int interval;
	private double[] pending; // inflows on their way to the outlet, index 0 arriving next
	private double inflow;
	private double outflow;

	public void initialize(TransformModel model, double travelLength, double maxTravelLength,
			double cellArea, int minutes) {
		double tc = model.getTimeOfConcentration().getValue().value();
		coefficient = Math.max(model.getStorageCoefficient().getValue().value(), 0.0);
		travelHours = maxTravelLength > 0.0 && tc > 0.0 ? tc * travelLength / maxTravelLength : 0.0;
		area = cellArea;
		setPrecipitation(minutes);
	}

	/** Sets the time step in minutes. */
	public void setPrecipitation(int minutes) {
		if (minutes > 0 && minutes != interval) {
			interval = minutes;
			pending = null;
		}
	}

	/** Starts a run afresh unless the state is carried on. */
	public int updateStorage(boolean carryOn) {
		if (!carryOn || pending == null) {
			inflow = 0.0;
			outflow = 0.0;
			pending = null;
		}
		return 0;
	}

	/** Routes the excess depth of a step to the outlet and returns the cell's outflow. */
	public double computeOutflow(double excess, HecTime time) {
		if (interval <= 0) {
			return outflow;
		}
		double hours = interval / 60.0;
		double lag = travelHours / hours;
		int whole = (int) Math.floor(lag);
		double part = lag - whole;
		if (pending == null) {
			pending = new double[whole + 2];
		}
		// the step's excess as a flow, split between the two steps around its travel time
		double q = excess * area * 1000.0 / (interval * 60.0);
		pending[whole] += q * (1.0 - part);
		pending[whole + 1] += q * part;
		double arriving = pending[0];
		System.arraycopy(pending, 1, pending, 0, pending.length - 1);
		pending[pending.length - 1] = 0.0;
		if (coefficient <= 0.0) {
			outflow = arriving;
		} else {
			double ca = hours / (coefficient + 0.5 * hours);
			outflow = ca * 0.5 * (inflow + arriving) + (1.0 - ca) * outflow;
		}
		inflow = arriving;
		return outflow;
	}

	/** The state of the reservoir as its outflow, the storage over the coefficient. */
	public double getStorage() {
		return outflow;
	}

	public int printStorage(PrintWriter out) {
		out.println("    Travel Time: " + travelHours);
		out.println("    Storage Coefficient: " + coefficient);
		out.println("    Outflow: " + outflow);
		return 0;
	}

	public void release() {
		pending = null;
	}
}
