package hms.map;

import hms.model.BasinListener;
import hms.model.basin.BasinElement2;

/**
 * Follows one element of the basin map: a change of the element (its place, connections or
 * parameters) redraws the map.
 */
class ReachGlyph extends BasinListener {
	private final BasinElement2 basinElement;
	private BasinMapGlyph target;

	ReachGlyph(BasinMapGlyph host, BasinElement2 element, BasinMapGlyph target) {
		super(element);
		this.basinElement = element;
		this.target = target;
	}

	@Override
	public BasinElement2 getElement() {
		return basinElement;
	}

	@Override
	public void onValueChanged(String name) {
		if (target != null)
			target.notifyElementEdited(basinElement);
	}

	public void dispose() {
		detach();
		target = null;
	}
}
