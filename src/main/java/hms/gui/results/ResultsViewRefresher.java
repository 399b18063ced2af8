/*
 * Data-set listener that refreshes a SummaryModel on element or run events whose editing flag is
 * set. Events with the flag cleared are ignored.
 */
package hms.gui.results;

import hms.model.optimization.DataSetListener;
import hms.model.optimization.FilteredListenerBase;

class ResultsViewRefresher extends FilteredListenerBase {
	protected SummaryModel view;

	final SummaryModel parentView;

	public ResultsViewRefresher(SummaryModel parent, SummaryModel view, DataSetListener parentList) {
		super(parentList);
		parentView = parent;
		this.view = view;
	}

	@Override
	public void dispose() {
		super.dispose();
		// After dispose, view is null, so later events end in the caught NullPointerException and
		// do nothing.
		view = null;
	}

	@Override
	public void refreshElement(String id, String elementType, boolean isEditing) {
		if (isEditing) {
			try {
				view.refresh();
			} catch (NullPointerException ep) {
			}
		}
	}

	@Override
	public void refreshRun(String id, boolean isEditing) {
		if (isEditing) {
			try {
				view.refresh();
			} catch (NullPointerException ep) {
			}
		}
	}
}
