package hec.gfx2d;

import java.awt.Color;

import rma.awt.RmaSymbolRenderer;

/**
 * Passes the fill and line colors through to RmaSymbolRenderer.
 */
public class G2dSymbolRenderer extends RmaSymbolRenderer {

	public G2dSymbolRenderer() {
		super();
	}
	
	public G2dSymbolRenderer(Color fillColor, Color lineColor) {
		super(fillColor, lineColor);
	}

	/** The symbols' outline color. */
	public void setBackgroundColor(Color c) {
		setLineColor(c);
	}

	/** The symbols' fill color. */
	public void setForegroundColor(Color c) {
		setFillColor(c);
	}

}
