package hms.gui.basin;

import javax.swing.SwingUtilities;

import hms.model.meteorology.BasinModelListener;
import hms.model.precip.BasinModel;

/**
 * Shows a meteorologic model's changed option in its options tab on the event thread.
 */
class MetOptionsListener extends BasinModelListener implements Runnable {
	private MetOptionsPanel target;

	MetOptionsListener(MetOptionsPanel target, BasinModel model) {
		super(model);
		this.target = target;
	}

	@Override
	public void detach() {
		super.detach();
		target = null;
	}

	@Override
	public void allowEtWithPrecipChanged(boolean allow) {
		SwingUtilities.invokeLater(this);
	}

	public void run() {
		if (target != null)
			target.refresh();
	}
}
