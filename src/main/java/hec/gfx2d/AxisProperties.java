package hec.gfx2d;

import java.awt.Color;

/**
 * What of an axis's tics is drawn: major tics, their labels, minor tics, and the tic color.
 */
public interface AxisProperties {
	boolean showMajorTics();
	void setShowMajorTics(boolean b);
	boolean showTicLabels();
	void setShowTicLabels(boolean b);
	boolean showMinorTics();
	void setShowMinorTics(boolean b);
	Color getAxisTicColor();
	void setAxisTicColor(Color c);
}
