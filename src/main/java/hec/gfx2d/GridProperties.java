package hec.gfx2d;

import java.awt.Color;

/**
 * The major and minor grid lines of a viewport in x and y: shown or not, color, dash style and
 * weight, as G2dGridPropertiesPanel edits them.
 */
public interface GridProperties {
	boolean showMajorXGridLines();
	void setShowMajorXGridLines(boolean b);
	Color getMajorXGridColor();
	void setMajorXGridColor(Color c);
	float[] getMajorXGridStyle();
	void setMajorXGridStyle(float[] s);
	float getMajorXGridWeight();
	void setMajorXGridWeight(float w);
	boolean showMinorXGridLines();
	void setShowMinorXGridLines(boolean b);
	Color getMinorXGridColor();
	void setMinorXGridColor(Color c);
	float[] getMinorXGridStyle();
	void setMinorXGridStyle(float[] s);
	float getMinorXGridWeight();
	void setMinorXGridWeight(float w);
	boolean showMajorYGridLines();
	void setShowMajorYGridLines(boolean b);
	Color getMajorYGridColor();
	void setMajorYGridColor(Color c);
	float[] getMajorYGridStyle();
	void setMajorYGridStyle(float[] s);
	float getMajorYGridWeight();
	void setMajorYGridWeight(float w);
	boolean showMinorYGridLines();
	void setShowMinorYGridLines(boolean b);
	Color getMinorYGridColor();
	void setMinorYGridColor(Color c);
	float[] getMinorYGridStyle();
	void setMinorYGridStyle(float[] s);
	float getMinorYGridWeight();
	void setMinorYGridWeight(float w);
}
