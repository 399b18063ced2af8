package hms.gui.basin;

import hms.ParamValue;
import hms.model.basin.BasinModel;
import hms.model.basin.RoutingElement;
import hms.model.basin.RoutingReach;
import hms.model.basin.hydraulics.HydraulicType;
import hms.model.basin.hydraulics.PumpStructure;
import hms.model.data.DataCache;

/**
 * The tab of one pump station of a reservoir with outlet structures: the number of pumps, the
 * elevations at which they switch on and off, their capacity and minimum run time.
 */
public class PairedDataTarget extends FormPanel {
	protected PumpStructure pump;
	private ClearablePairedDataListener dataListener;

	public PairedDataTarget(BasinModel model, RoutingReach reach, int index) {
		super(reach, model);
		pump = (PumpStructure) ((RoutingElement) reach.getComponent()).getHydraulicElement(HydraulicType.PUMP, index);
		buildForm(new String[] { "RPU_Count", "RPU_OnElevation", "RPU_OffElevation", "RPU_Capacity", "RPU_RunTime" });
		dataListener = new ClearablePairedDataListener(this, this, DataCache.getPairedDataManager());
	}

	protected ParamValue value(int row) {
		switch (row) {
		case 0:
			return pump.getCount();
		case 1:
			return pump.getOnElevation();
		case 2:
			return pump.getOffElevation();
		case 3:
			return pump.getCapacity();
		default:
			return pump.getMinimumRunTime();
		}
	}

	protected int store(int row, String text) {
		switch (row) {
		case 0:
			return pump.setCount(text);
		case 1:
			return pump.setOnElevation(text);
		case 2:
			return pump.setOffElevation(text);
		case 3:
			return pump.setCapacity(text);
		default:
			return pump.setMinimumRunTime(text);
		}
	}

	/**
	 * Told when paired data the pump station can use are added, removed or renamed.
	 */
	public void reloadPairedData() {
		refresh();
	}

	@Override
	public void dispose() {
		super.dispose();
		if (dataListener != null) {
			dataListener.reload();
			dataListener = null;
		}
	}
}
