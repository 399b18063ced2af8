package hec.gfx2d;

import java.awt.Color;

/**
 * The border line and background fill of a drawn area, as G2dPatternPropertiesPanel edits them.
 */
public interface PatternProperties {
	boolean getDrawLine();
	void setDrawLine(boolean b);
	Color getLineColor();
	void setLineColor(Color c);
	float[] getLineStyle();
	void setLineStyle(float[] style);
	float getLineWeight();
	void setLineWeight(float w);
	boolean getDrawBackground();
	void setDrawBackground(boolean b);
	Color getBackgroundColor();
	void setBackgroundColor(Color c);
	int getBackgroundFill();
	void setBackgroundFill(int fill);
	float getAlphaComposite();
	void setAlphaComposite(float alpha);
}
