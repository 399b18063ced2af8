package hec.geometry;

import java.text.DecimalFormat;

/**
 * Steps through the multiples of interval that lie in the view of an axis, from the lowest up.
 * next() must be called before the first value is read. Labels are divided by the axis's
 * thousands scale and shown with its number of decimals.
 */
public class AxisIterator {
	protected Axis axis;
	protected double interval;
	protected double minimum, maximum, current;
	protected double scaleFactor = 1;
	protected int precision = 0;
	boolean minorScale = false;
	private long index;

	public AxisIterator(Axis axis, double interval) {
		this.axis = axis;
		this.interval = interval;
		scaleFactor = axis.getThousScale();
		precision = axis.getSigFig();
		reset();
	}

	/** Goes back to before the first value. */
	public void reset() {
		minimum = axis.getActMin();
		maximum = axis.getActMax();
		// For view 3..97 and interval 20, the values are 20, 40, 60, 80.
		index = (interval > 0) ? (long) Math.ceil(minimum / interval - 1.e-9) - 1 : 0;
		current = index * interval;
	}

	public void setInterval(double interval) {
		this.interval = interval;
		reset();
	}

	public boolean next() {
		if (!(interval > 0)) return false;
		index++;
		current = index * interval;
		return current <= maximum + interval * 1.e-9;
	}

	/** Linear iterators already step by the interval given, minor or major. */
	public void iterateMinorScale() {
		minorScale = true;
	}

	public double getValue() {
		return current;
	}

	public int getLocalValue() {
		return axis.w2l(getValue());
	}

	/** Pixels between the current value and the next. */
	public int getLocalInterval() {
		return Math.abs(axis.w2l(getValue() + interval) - axis.w2l(getValue()));
	}

	public String getValueString() {
		DecimalFormat df = new DecimalFormat();
		df.setMinimumFractionDigits(precision);
		df.setMaximumFractionDigits(precision);
		return df.format(getValue() / scaleFactor);
	}

	public String getValueStringLong() {
		return getValueString();
	}

	public int getSigFig() {
		return precision;
	}
}
