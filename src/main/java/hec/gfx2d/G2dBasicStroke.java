package hec.gfx2d;

import java.awt.BasicStroke;

/**
 * A stroke whose dash lengths are already scaled to the resolution of the panel's output device.
 */
public class G2dBasicStroke extends BasicStroke {
	final G2dPanel panel;

	public G2dBasicStroke(G2dPanel panel, BasicStroke s, float[] dashArray) {
		super(s.getLineWidth(), s.getEndCap(), s.getLineJoin(), s.getMiterLimit(), dashArray, s.getDashPhase());
		this.panel = panel;
	}
}
