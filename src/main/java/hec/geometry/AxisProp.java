/*
 * Holds one axis's scale settings as public fields that Axis reads and overwrites: getAxisProp
 * copies the live limits and tics back in, and setAxisProp takes a clone. The ScaleProperties
 * accessors each map onto one field. writeProperties and readProperties carry the settings as
 * indented "key=value" lines closed by a caller-chosen tag. Only values whose automatic flag is
 * off, or that differ from a fresh AxisProp, are written, and reading a limit or tic turns its
 * flag off again. Read into a fresh AxisProp, a written block therefore restores the same flags.
 */
package hec.geometry;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Settings of an axis: its type (0 linear, 1 time, 2 seasonal, 3 log, 4 probability), data limits
 * min/max and view limits actmin/actmax each with an automatic flag, tic intervals, label,
 * reversal and the x/y swap option. Written as "key=value" lines closed by an end tag.
 */
public class AxisProp implements ScaleProperties, Cloneable {
	public int type = 0;
	public double min = 0, max = 1;
	public double actmin = 0, actmax = 1;
	/**
	 * When true, Axis rounds the data limits out to whole tics; when false, it uses min and max
	 * exactly as given.
	 */
	public boolean automin = true, automax = true;
	/**
	 * When true, the view starts at the world limit; otherwise actmin or actmax is clamped into
	 * the world. Axis sets these flags true whenever the view reaches the world limits.
	 */
	public boolean autoviewmin = true, autoviewmax = true;
	public double majortic = 0, minortic = 0;
	/**
	 * A stored tic is used only while its auto flag is false and the value is above 0; otherwise
	 * Axis computes it.
	 */
	public boolean automajortic = true, autominortic = true;
	public boolean isReversed = false;
	public String label = null;
	public int numTicLabelLayers = 1;
	public boolean isDefaultLimits = true;
	public boolean canSwapAxis = false;
	public boolean swapAxis = false;

	public AxisProp() {
	}

	/**
	 * Copies every field one by one. getClone returns this copy, so Axis.setAxisProp keeps its own
	 * object and later edits to the source do not reach the axis.
	 */
	public AxisProp(AxisProp p) {
		type = p.type;
		min = p.min; max = p.max;
		actmin = p.actmin; actmax = p.actmax;
		automin = p.automin; automax = p.automax;
		autoviewmin = p.autoviewmin; autoviewmax = p.autoviewmax;
		majortic = p.majortic; minortic = p.minortic;
		automajortic = p.automajortic; autominortic = p.autominortic;
		isReversed = p.isReversed;
		label = p.label;
		numTicLabelLayers = p.numTicLabelLayers;
		isDefaultLimits = p.isDefaultLimits;
		canSwapAxis = p.canSwapAxis;
		swapAxis = p.swapAxis;
	}

	public Object getClone() {
		return new AxisProp(this);
	}

	public double getMaxScaleValue() { return max; }
	public void setMaxScaleValue(double v) { max = v; }
	public double getMinScaleValue() { return min; }
	public void setMinScaleValue(double v) { min = v; }
	public double getActualMaxScaleValue() { return actmax; }
	public void setActualMaxScaleValue(double v) { actmax = v; }
	public double getActualMinScaleValue() { return actmin; }
	public void setActualMinScaleValue(double v) { actmin = v; }
	public boolean isAutomaticMax() { return automax; }
	public void setAutomaticMax(boolean b) { automax = b; }
	public boolean isAutomaticMin() { return automin; }
	public void setAutomaticMin(boolean b) { automin = b; }
	public boolean isAutomaticViewMax() { return autoviewmax; }
	public void setAutomaticViewMax(boolean b) { autoviewmax = b; }
	public boolean isAutomaticViewMin() { return autoviewmin; }
	public void setAutomaticViewMin(boolean b) { autoviewmin = b; }
	public double getMajorTicInterval() { return majortic; }
	public void setMajorTicInterval(double v) { majortic = v; }
	public double getMinorTicInterval() { return minortic; }
	public void setMinorTicInterval(double v) { minortic = v; }
	public boolean isAutoComputeMajorTics() { return automajortic; }
	public void setAutoComputeMajorTics(boolean b) { automajortic = b; }
	public boolean isAutoComputeMinorTics() { return autominortic; }
	public void setAutoComputeMinorTics(boolean b) { autominortic = b; }
	public boolean isReversed() { return isReversed; }
	public void setReversed(boolean b) { isReversed = b; }
	public boolean canSwapXYAxis() { return canSwapAxis; }
	public boolean swapXYAxis() { return swapAxis; }
	public void setSwapXYAxis(boolean b) { swapAxis = b; }

	/** Writes the settings that differ from the defaults, then the end tag. */
	public void writeProperties(BufferedWriter out, String endTag) {
		if (out == null) return;
		// Fresh defaults, compared only for type and numTicLabelLayers, so type 0 and a single
		// layer are omitted.
		AxisProp d = new AxisProp();
		try {
			if (type != d.type) write(out, "type", "" + type);
			// A limit or tic is written only when its automatic flag is off; automatic values are
			// left for Axis to recompute.
			if (!automin) write(out, "min", "" + min);
			if (!automax) write(out, "max", "" + max);
			if (!autoviewmin) write(out, "actmin", "" + actmin);
			if (!autoviewmax) write(out, "actmax", "" + actmax);
			if (!automajortic) write(out, "majortic", "" + majortic);
			if (!autominortic) write(out, "minortic", "" + minortic);
			if (isReversed) write(out, "isReversed", "true");
			if (label != null) write(out, "label", label);
			if (numTicLabelLayers != d.numTicLabelLayers) write(out, "numTicLabelLayers", "" + numTicLabelLayers);
			if (swapAxis) write(out, "swapAxis", "true");
			// The end tag is written even when no setting is, so the reader always has a line to
			// stop at.
			out.write(endTag);
			out.newLine();
		}
		catch (IOException e) {
			System.out.println("AxisProp.writeProperties: " + e);
		}
	}

	private static void write(BufferedWriter out, String key, String value) throws IOException {
		// The three-space indent is removed again by the trim in readProperties.
		out.write("   " + key + "=" + value);
		out.newLine();
	}

	/** Reads "key=value" lines up to the end tag; a limit or tic read turns its automatic flag off. */
	public void readProperties(BufferedReader in, String endTag) {
		if (in == null) return;
		try {
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				// The tag is matched after trimming and ignoring case. Returning here leaves the
				// reader just past it for the caller's next section.
				if (line.equalsIgnoreCase(endTag)) return;
				int i = line.indexOf('=');
				// Lines without '=' are skipped, and unknown keys match no branch. The split is at
				// the first '=', so "label=Q = flow" yields the label "Q = flow".
				if (i < 0) continue;
				String key = line.substring(0, i).trim();
				String v = line.substring(i + 1).trim();
				if (key.equals("type")) type = Integer.parseInt(v);
				else if (key.equals("min")) { min = Double.parseDouble(v); automin = false; }
				else if (key.equals("max")) { max = Double.parseDouble(v); automax = false; }
				else if (key.equals("actmin")) { actmin = Double.parseDouble(v); autoviewmin = false; }
				else if (key.equals("actmax")) { actmax = Double.parseDouble(v); autoviewmax = false; }
				else if (key.equals("majortic")) { majortic = Double.parseDouble(v); automajortic = false; }
				else if (key.equals("minortic")) { minortic = Double.parseDouble(v); autominortic = false; }
				else if (key.equals("isReversed")) isReversed = Boolean.valueOf(v).booleanValue();
				else if (key.equals("label")) label = v;
				else if (key.equals("numTicLabelLayers")) numTicLabelLayers = Integer.parseInt(v);
				else if (key.equals("swapAxis")) swapAxis = Boolean.valueOf(v).booleanValue();
			}
		}
		catch (IOException | NumberFormatException e) {
			// A bad number stops reading at that line. Fields read earlier keep their new values,
			// and the rest of the block, end tag included, stays unread.
			System.out.println("AxisProp.readProperties: " + e);
		}
	}
}
