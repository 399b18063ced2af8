package hms.map;

import hms.model.basin.BasinElement2;

/**
 * Redraws the map after an element was moved, renamed or changed.
 */
final class ElementEditedTask extends Element2 {
	ElementEditedTask(BasinMapGlyph glyph, BasinElement2 element) {
		super(glyph, element);
	}
}
