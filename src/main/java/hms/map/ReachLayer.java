/*
 * Forwards each add and remove straight to the glyph, and turns moves and renames into edits.
 * Detach drops the glyph once the adapter's own detach has run.
 */
package hms.map;

import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.BasinModelAdapter;

/**
 * Passes the basin model's element events to the basin map glyph.
 */
class ReachLayer extends BasinModelAdapter {
	private BasinMapGlyph target;

	ReachLayer(BasinMapGlyph host, BasinModel basin, BasinMapGlyph target) {
		super(basin);
		this.target = target;
	}

	@Override
	public void detach() {
		super.detach();
		target = null;
	}

	@Override
	public void onElementAdded(BasinElement2 element) {
		target.notifyElementAdded(element);
	}

	@Override
	public void onElementRemoved(BasinElement2 element) {
		target.notifyElementRemoved(element);
	}

	/**
	 * A move only changes where the element is drawn, so the glyph treats it as an edit.
	 */
	@Override
	public void onElementMoved(BasinElement2 element) {
		target.notifyElementEdited(element);
	}

	@Override
	public void onElementRenamed(BasinElement2 element) {
		target.notifyElementEdited(element);
	}
}
