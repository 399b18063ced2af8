package hms.gui.results;

import hms.model.optimization.ModelContext;
import hms.model.optimization.ModelListenerBase;

/**
 * A listener to the current results panel.  When the task is done
 * the result table is refreshed.
 */
class TaskCompletionListener extends ModelListenerBase {

	final ResultTable source;
	private ResultTable panel;

	/**
	 * Constructor
	 */
	public TaskCompletionListener(ResultTable source, ResultTable panel, ModelContext context) {
		super(context);
		this.source = source;
		this.panel = panel;
	}
	
	/**
	 * Called when this object is no longer needed
	 */
	@Override
	public void release() {
		super.release();
		panel = null;
	}

	/**
	 * Called when the status changes
	 */
	@Override
	public void onStatusChanged(String status, boolean done) {
		// Only a finished task refreshes the table. After release() panel is null, and the
		// resulting NullPointerException is ignored.
		if (done) {
			try {
				panel.refreshResults();
			}
			catch (NullPointerException npe) {
				// ignore
			}
		}
	}

}
