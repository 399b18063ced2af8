package hms.gui.basin;


import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.ParamValue;
import hms.gui.editor.ModifiableComboBox;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.basin.loss.GriddedScsLoss;
import hms.model.data.DataCache;
import hms.model.data.DataItem;
import hms.model.data.FieldTypes;
import hms.model.data.ParameterType2;

/**
 * Editor of a subbasin's gridded SCS curve number loss: the curve number grid, chosen among the
 * curve number grids of the grid data, the initial abstraction ratio and the potential retention
 * scale factor.
 */
public class ModelContext extends FormViewPanel {
	protected GriddedScsLoss loss;
	protected ModifiableComboBox combo;
	private DataTypeListener2 gridListener;

	public ModelContext(Subbasin2 subbasin, BasinModel model) {
		super(subbasin, model);
		loss = (GriddedScsLoss) subbasin.getLossRate1();
		combo = new ModifiableComboBox(FieldTypes.COMBO.getType());
		loadGrids();
		new SetSelectedNameTask(this, loss.getCurveNumberGrid()).run();
		buildForm(new String[] { "LGS_Ratio", "LGS_Factor" }, new JLabel(Messages.getMessage("LGS_Grid_L")), combo);
		combo.setEnabled(basinModel.isWritable());
		gridListener = new DataTypeListener2(this, this, DataCache.getGridManager());
	}

	private void loadGrids() {
		combo.setModel(new DefaultComboBoxModel<String>(choices(DataCache.getGrids(ParameterType2.curveNumber),
				DataItem::getName, "LGS_Grid_None")));
	}

	protected ParamValue value(int row) {
		return row == 0 ? loss.getRatio() : loss.getFactor();
	}

	protected int store(int row, String text) {
		return row == 0 ? loss.parseRatio(text) : loss.parseFactor(text);
	}

	@Override
	public boolean applyChanges() {
		String grid = (String) combo.getSelectedItem();
		loss.setCurveNumberGrid(grid == null || grid.equals(Messages.getMessage("LGS_Grid_None")) ? "" : grid);
		return super.applyChanges();
	}

	@Override
	public void refresh() {
		if (disposed)
			return;
		super.refresh();
		SwingUtilities.invokeLater(new SetSelectedNameTask(this, loss.getCurveNumberGrid()));
	}

	/**
	 * Lists the curve number grids again after grids were added, removed or renamed, keeping the
	 * selection.
	 */
	public void refreshList() {
		String selected = (String) combo.getSelectedItem();
		loadGrids();
		SwingUtilities.invokeLater(new SetSelectedNameTask(this, selected));
	}

	@Override
	public void dispose() {
		super.dispose();
		if (gridListener != null) {
			gridListener.dispose();
			gridListener = null;
		}
	}
}
