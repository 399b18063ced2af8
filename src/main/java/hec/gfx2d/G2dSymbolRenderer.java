package hec.gfx2d;

import java.awt.Color;

import rma.awt.RmaSymbolRenderer;

/**
 * Only passes the fill and line colors through to RmaSymbolRenderer.
 */
public class G2dSymbolRenderer extends RmaSymbolRenderer {

	public G2dSymbolRenderer() {
		super();
	}
	
	public G2dSymbolRenderer(Color fillColor, Color lineColor) {
		super(fillColor, lineColor);
	}

}
