/*
 * Chooses the tic renderer for an axis after rejecting null arguments and positions outside 0 to
 * 3.
 */
package hec.gfx2d;

import hec.geometry.Axis;
import hec.geometry.LogAxis;
import hec.geometry.ProbabilityAxis;
import hec.geometry.TSAxis;

public class AxisTicFactory {
	
	public static AxisTics createAxisTics(G2dPanel panel, Axis axis, Viewport vp, int position ) {
		if (panel == null || axis == null || vp == null)
			throw new IllegalArgumentException("Null Parameter passed to AxisTicFactor.createAxisTics()");
		// valid positions are 0 through 3
		if (position != 2 &&
				position != 3 &&
				position != 0 &&
				position != 1) {
				throw new IllegalArgumentException("Undefined Position value " + position + ". AxisTics position must " +
				"be either AxisTics.TOP, AxisTics.BOTTOM, AxisTics.RIGHT, or AxisTics.LEFT");
		}
		// Checks the axis type in order, and the first match wins. Time-series axes get
		// TSAxisTics, log axes get plain AxisTics with minor tics switched on, probability axes
		// get ProbabilityAxisTics, and any other axis gets plain AxisTics.
		if (axis instanceof TSAxis) {
			return new TSAxisTics(panel, (TSAxis)axis, vp, position);
		} else if (axis instanceof LogAxis) {
			AxisTics ret = new AxisTics(panel, (LogAxis)axis, vp, position);
			ret.setDrawMinorTicsOn();
			return ret;
		} else if (axis instanceof ProbabilityAxis) {
			return new ProbabilityAxisTics(panel, (ProbabilityAxis)axis, vp, position);
		}
		return new AxisTics(panel, axis, vp, position);
	}

}
