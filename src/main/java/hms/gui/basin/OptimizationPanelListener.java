/*
 * Refreshes an OptimizationPanel whenever the run data store reports an event, a name or a rename.
 * dispose clears the target, so later callbacks fail on null and are dropped.
 */
package hms.gui.basin;

import hms.model.optimization.DataStore;
import hms.model.optimization.Run;
import hms.model.optimization.RunListenerBase;

	/*
			Optimization Panel adapter
															*/
                                                            
                                                            class OptimizationPanelListener extends RunListenerBase {

    private OptimizationPanel target;
    /**
     * owner is never cleared by dispose; only target is.
     */
    final OptimizationPanel owner;
                                                            
    public OptimizationPanelListener(OptimizationPanel ep, OptimizationPanel v, DataStore dar) {
	super(dar);
        owner = ep;
		    target = v;
}

    @Override
    public void dispose() {
		super.dispose();
		target = null;
    }

	@Override
	public void onEvent(Run a) {
		try {
			// A NullPointerException is swallowed only once dispose has cleared the target.
			target.refresh();
		} catch(NullPointerException npe) {
			if (target != null) throw npe;
			return;
		}
	}

	@Override
	public void onName(String str) {
		try {
			target.refresh();
		} catch(NullPointerException npe) {
			if (target != null) throw npe;
			return;
		}
	}

	@Override
	public void onRename(String oldName, String newName) {
		try {
			target.refresh();
		} catch(NullPointerException npe) {
			if (target != null) throw npe;
			return;
		}
	}

}
