/*
 * Maps the eighteen form rows of a soil moisture accounting loss to the loss's getters and setters
 * by row index. The constructor builds the form and then keeps named references to the status
 * field and to each row's label. value, store and the label assignments must all follow the order
 * of the key array passed to buildForm. refresh, updateLabel and setMessage queue their work on
 * the event thread through invokeLater.
 */
package hms.gui.basin;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import hms.ParamValue;
import hms.gui.editor.ModifiableTextField;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.basin.loss.DeficitConstantLoss3;

/**
 * Editor of a subbasin's soil moisture accounting loss: the initial storages of the canopy,
 * surface, soil and the two groundwater layers, and the capacities and rates of each.
 * index picks the plane under a kinematic wave transform.
 */
public class LsmPanel extends FormViewPanel {
	protected DeficitConstantLoss3 lsm;
	/**
	 * The status line, where progress, series and status messages are shown.
	 */
	protected ModifiableTextField statusPanel;
	protected ModifiableTextField progressBar;
	protected ModifiableTextField seriesPanel;
	protected JLabel canopyLabel;
	protected JLabel surfaceLabel;
	protected JLabel soilLabel;
	protected JLabel gw1Label;
	protected JLabel gw2Label;
	protected JLabel maxCanopyLabel;
	protected JLabel maxSurfaceLabel;
	protected JLabel maxInfilLabel;
	protected JLabel impervLabel;
	protected JLabel maxSoilLabel;
	protected JLabel tensionLabel;
	protected JLabel soilPercLabel;
	protected JLabel maxGw1Label;
	protected JLabel percGw1Label;
	protected JLabel resGw1Label;
	protected JLabel maxGw2Label;
	protected JLabel percGw2Label;
	protected JLabel resGw2Label;

	public LsmPanel(Subbasin2 subbasin, int index, BasinModel model) {
		super(subbasin, model);
		// planeLoss picks the loss for index; the cast throws if that loss is not a
		// DeficitConstantLoss3.
		lsm = (DeficitConstantLoss3) planeLoss(subbasin, index);
		buildForm(new String[] { "LSM_Canopy", "LSM_Surface", "LSM_Soil", "LSM_GW1", "LSM_GW2", "LSM_MaxCanopy", "LSM_MaxSurface", "LSM_MaxInfil", "LSM_Imperv", "LSM_MaxSoil", "LSM_Tension", "LSM_SoilPerc", "LSM_MaxGW1", "LSM_PercGW1", "LSM_ResGW1", "LSM_MaxGW2", "LSM_PercGW2", "LSM_ResGW2" });
		// All three fields name the same status field, so text set through any one of them
		// replaces text set through the others.
		statusPanel = statusField;
		progressBar = statusField;
		seriesPanel = statusField;
		// The labels are taken by position. Reordering the key array means shifting these indexes
		// and the cases of value and store together.
		canopyLabel = labels[0];
		surfaceLabel = labels[1];
		soilLabel = labels[2];
		gw1Label = labels[3];
		gw2Label = labels[4];
		maxCanopyLabel = labels[5];
		maxSurfaceLabel = labels[6];
		maxInfilLabel = labels[7];
		impervLabel = labels[8];
		maxSoilLabel = labels[9];
		tensionLabel = labels[10];
		soilPercLabel = labels[11];
		maxGw1Label = labels[12];
		percGw1Label = labels[13];
		resGw1Label = labels[14];
		maxGw2Label = labels[15];
		percGw2Label = labels[16];
		resGw2Label = labels[17];
	}

	protected ParamValue value(int row) {
		// Each case number is a row index into the key array. default covers row 17, the last
		// groundwater storage coefficient, and any higher index.
		switch (row) {
		case 0:
			return lsm.getInfiltrationState();
		case 1:
			return lsm.getPercolationState();
		case 2:
			return lsm.getInitialSoilStorage();
		case 3:
			return lsm.getInitialGw1Storage();
		case 4:
			return lsm.getInitialGw2Storage();
		case 5:
			return lsm.getInfiltrationCapacity();
		case 6:
			return lsm.getSurfaceMaxStorage();
		case 7:
			return lsm.getSoilMaxInfiltration();
		case 8:
			return lsm.getState();
		case 9:
			return lsm.getSoilMaxStorage();
		case 10:
			return lsm.getSoilTensionStorage();
		case 11:
			return lsm.getSoilMaxPercolation();
		case 12:
			return lsm.getGw1MaxStorage();
		case 13:
			return lsm.getGw1MaxPercolation();
		case 14:
			return lsm.getGw1StorageCoefficient();
		case 15:
			return lsm.getGw2MaxStorage();
		case 16:
			return lsm.getGw2MaxPercolation();
		default:
			return lsm.getGw2StorageCoefficient();
		}
	}

	protected int store(int row, String text) {
		// Rows 0, 1, 5 and 6 store through the lookup calls, which return an int status like the
		// setters. Row 8 stores the impervious state by name.
		switch (row) {
		case 0:
			return lsm.infiltrationIndexOf(text);
		case 1:
			return lsm.percolationIndexOf(text);
		case 2:
			return lsm.setInitialSoilStorage(text);
		case 3:
			return lsm.setInitialGw1Storage(text);
		case 4:
			return lsm.setInitialGw2Storage(text);
		case 5:
			return lsm.infiltrationParamIndexOf(text);
		case 6:
			return lsm.percolationParamIndexOf(text);
		case 7:
			return lsm.setSoilMaxInfiltration(text);
		case 8:
			return lsm.setStateName(text);
		case 9:
			return lsm.setSoilMaxStorage(text);
		case 10:
			return lsm.setSoilTensionStorage(text);
		case 11:
			return lsm.setSoilMaxPercolation(text);
		case 12:
			return lsm.setGw1MaxStorage(text);
		case 13:
			return lsm.setGw1MaxPercolation(text);
		case 14:
			return lsm.setGw1StorageCoefficient(text);
		case 15:
			return lsm.setGw2MaxStorage(text);
		case 16:
			return lsm.setGw2MaxPercolation(text);
		default:
			return lsm.setGw2StorageCoefficient(text);
		}
	}

	@Override
	public void refresh() {
		// A disposed panel neither refreshes its fields nor queues a label update.
		if (disposed)
			return;
		super.refresh();
		// The label update runs on the event thread after the form refresh, not during this call.
		SwingUtilities.invokeLater(new LsmLabelUpdater(this));
	}

	@Override
	public void updateLabel(String label) {
		// Going through invokeLater keeps the title change on the event thread, whichever thread
		// calls this.
		SwingUtilities.invokeLater(new PanelTitleUpdater(this, label));
	}

	@Override
	public void setMessage(String message) {
		SwingUtilities.invokeLater(new StatusUpdater(this, message));
	}
}
