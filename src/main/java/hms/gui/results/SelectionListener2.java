/*
 * Data-set listener that keeps a BaseGraphPanel in step with selection and visibility events.
 * Matching or unspecific positive events refresh it, and negative events invalidate its graph.
 */
package hms.gui.results;

import hms.model.data.ModelSettings;
import hms.model.optimization.DataSetListener;
import hms.model.optimization.FilteredListenerBase;

class SelectionListener2 extends FilteredListenerBase {

	final BaseGraphPanel owner;

	private BaseGraphPanel panel;

	public SelectionListener2(BaseGraphPanel s, BaseGraphPanel c, DataSetListener parentList) {
		super(parentList);
		owner = s;
		this.panel = c;
	}

	@Override
	public void dispose() {
		super.dispose();
		panel = null;
	}

	@Override
	public void refreshElement(String id, String elementType, boolean isSelected) {
		try {
			if (isSelected) {
				// An empty id or type refreshes on any selection. Otherwise both must equal the
				// owner's run and element names under the id comparator.
				if (id == null || id.length() < 1) {

					panel.refresh();
				} else if (elementType == null || elementType.length() < 1) {

					panel.refresh();
				} else if (ModelSettings.getIdComparator().equals(owner.runName, id)
						&& ModelSettings.getIdComparator().equals(owner.elementName, elementType)) {
					panel.refresh();
				}
			} else {
				panel.invalidateGraph();
			}
		} catch (NullPointerException ep) {
		}
	}

	@Override
	public void refreshRun(String id, boolean isVisible) {
		try {
			if (isVisible) {
				// Once dispose clears panel, the caught NullPointerException makes events no-ops.
				panel.refresh();
			} else {
				panel.invalidateGraph();
			}
		} catch (NullPointerException ep) {
		}
	}
}
