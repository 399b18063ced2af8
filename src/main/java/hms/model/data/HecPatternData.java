package hms.model.data;

import hec.heclib.dss.HecTimePattern;
import hec.heclib.util.doubleArrayContainer;

public class HecPatternData extends HecTimePattern {

	protected double[] values;

	/**
	 * Returns values from this time-pattern, reading them on first use.
	 * @return the pattern values
	 */
	public double[] getValues() {
		// Values are read once and cached, so later calls return the same array without reading
		// the pattern again.
		if (values == null) {
			doubleArrayContainer s = new doubleArrayContainer();
			read(s);
			values = s.array;
		}

		return values;
	}

	@Override
	public String DSSFileName() {
		return super.DSSFileName(false);
	}
}
