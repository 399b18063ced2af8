package hms.map;

import hms.model.basin.BasinElement2;

/**
 * Redraws the map after an element's glyph was added.
 */
class Element2 implements Runnable {
	final BasinMapGlyph glyph;
	private final BasinElement2 element;

	Element2(BasinMapGlyph glyph, BasinElement2 element) {
		this.glyph = glyph;
		this.element = element;
	}

	public void run() {
		if (glyph.getMapPanel() != null)
			glyph.getMapPanel().paintMap();
	}
}
