package hms.map;

import hms.model.basin.BasinElement2;

/**
 * Follows an element added to the basin and draws it.
 */
final class ElementAddedTask implements Runnable {
	final BasinMapGlyph glyph;
	private final BasinElement2 element;

	ElementAddedTask(BasinMapGlyph glyph, BasinElement2 element) {
		this.glyph = glyph;
		this.element = element;
	}

	public void run() {
		glyph.addReachGlyph(element);
	}
}
