package hms.gui.basin;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;

import hms.Messages;
import hms.gui.editor.ModifiableComboBox;
import hms.model.data.DataCache;
import hms.model.data.DataItem;
import hms.model.data.FieldTypes;
import hms.model.data.ModelSettings;
import hms.model.data.ParameterType2;
import hms.model.precip.BasinModel;
import hms.model.precip.M3GridMethod;

/**
 * The precipitation tab of a meteorologic model using gridded precipitation: the precipitation
 * grid averaged over the cells of each subbasin.
 */
public class SnowTabHandler extends TankViewHandler {
	protected M3GridMethod method;
	protected ModifiableComboBox gridBox;

	public SnowTabHandler(BasinModel model) {
		super(model);
		// The model's precipitation method must be gridded, or the cast throws.
		method = (M3GridMethod) model.getPrecipMethod();
		buildLayout();
	}

	public void buildLayout() {
		JLabel gridLabel = label("Grid_Precip");
		gridBox = new ModifiableComboBox(FieldTypes.GRID.getType());
		showValues();
		formLayout(2, 2);
		add(caption);
		add(label);
		add(gridLabel);
		add(gridBox);
	}

	/**
	 * Lists the precipitation grids, sorted, after the "no grid" entry, and selects the method's
	 * grid.
	 */
	final void showValues() {
		label.setText(model.getName());
		Vector<String> grids = new Vector<String>();
		for (Iterator i = DataCache.getGrids(ParameterType2.precipitation).iterator(); i.hasNext();)
			grids.add(((DataItem) i.next()).getName());
		Collections.sort(grids, ModelSettings.getNameComparator());
		String none = Messages.getMessage("Grid_Precip_None");
		grids.add(0, none);
		gridBox.setModel(new DefaultComboBoxModel<String>(grids));
		String name = method.getDataName();
		select(gridBox, name != null && grids.contains(name) ? name : none);
	}

	@Override
	public boolean applyChanges() {
		String grid = (String) gridBox.getSelectedItem();
		method.setDataName(grid == null || grid.equals(Messages.getMessage("Grid_Precip_None")) ? "" : grid);
		showValues();
		return true;
	}

	@Override
	public void refreshFromModel() {
		later(this::showValues);
	}
}
