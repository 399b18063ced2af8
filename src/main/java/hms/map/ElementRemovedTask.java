package hms.map;

import hms.model.basin.BasinElement2;

/**
 * Stops following an element removed from the basin and redraws the map.
 */
final class ElementRemovedTask implements Runnable {
	final BasinMapGlyph glyph;
	private final BasinElement2 element;

	ElementRemovedTask(BasinMapGlyph glyph, BasinElement2 element) {
		this.glyph = glyph;
		this.element = element;
	}

	public void run() {
		glyph.removeReachGlyph(element);
	}
}
