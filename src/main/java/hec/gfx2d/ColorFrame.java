package hec.gfx2d;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JColorChooser;

/**
 * Asks for a color in a modal color chooser over its parent, the first time the color is read.
 */
public class ColorFrame {
	final Component parent;
	boolean asked = false;
	Color color = null;

	public ColorFrame() {
		this(null);
	}

	public ColorFrame(Component parent) {
		this.parent = parent;
	}

	/** The chosen color; null when the chooser was cancelled. */
	public Color getColor() {
		if (!asked) {
			asked = true;
			color = JColorChooser.showDialog(parent, "Choose Color", null);
		}
		return color;
	}
}
