package hms.gui.basin;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.data.DataCache;
import hms.model.data.GageManager;

/**
 * The deficit and constant loss tab of a subbasin: follows the loss method and enables its four
 * fields once the basin model can be edited and the time-series data are loaded.
 */
public class BasinTarget extends LdcPanel {
	protected JComponent firstControl;
	protected JComponent secondControl;
	protected JComponent thirdControl;
	protected JComponent fourthControl;
	protected GageManager manager;
	private BasinEventListener lossListener;

	public BasinTarget(Subbasin2 subbasin, int index, BasinModel model) {
		super(subbasin, index, model);
		firstControl = fields[0];
		secondControl = fields[1];
		thirdControl = fields[2];
		fourthControl = fields[3];
		manager = DataCache.getTimeSeriesManager();
		lossListener = new BasinEventListener(this, this, ldc);
		SwingUtilities.invokeLater(new ChannelEnableTask(this));
	}

	/**
	 * Told by the loss method's listener when one of the four parameters changes.
	 */
	public void updateStart() {
		refresh();
	}

	public void updateStop() {
		refresh();
	}

	public void updateStep() {
		refresh();
	}

	public void updateFinish() {
		refresh();
	}

	@Override
	public void refresh() {
		super.refresh();
		SwingUtilities.invokeLater(new ChannelEnableTask(this));
	}

	@Override
	public void dispose() {
		super.dispose();
		if (lossListener != null) {
			lossListener.detach();
			lossListener = null;
		}
	}
}
