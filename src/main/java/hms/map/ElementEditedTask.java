package hms.map;

import hms.model.basin.BasinElement2;

/**
 * Redraws the map after an element was moved, renamed or changed.
 */
final class ElementEditedTask implements Runnable {
	final BasinMapGlyph glyph;
	private final BasinElement2 element;

	ElementEditedTask(BasinMapGlyph glyph, BasinElement2 element) {
		this.glyph = glyph;
		this.element = element;
	}

	public void run() {
		if (glyph.getMapPanel() != null)
			glyph.getMapPanel().paintMap();
	}
}
