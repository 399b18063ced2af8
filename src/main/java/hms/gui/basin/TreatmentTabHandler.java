package hms.gui.basin;

import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import hms.Messages;
import hms.ParamValue;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.model.data.DataCache;
import hms.model.data.Gage;
import hms.model.data.SeriesCategory;
import hms.model.precip.BasinModel;
import hms.model.precip.ElevationBandSnowModel;

/**
 * The snowmelt tab of one subbasin of a meteorologic model using temperature index snowmelt: the
 * temperature gage, the lapse rate and the index precipitation of the subbasin and its elevation
 * bands, whose parameters are edited each in its own tab.
 */
public class TreatmentTabHandler extends TankViewHandler {
	protected String subbasinName;
	protected ElevationBandSnowModel snow;
	protected JLabel subbasinField;
	protected ModifiableComboBox gageCombo;
	protected JLabel lapseLabel;
	protected ModifiableTextField lapseField;
	protected JLabel indexLabel;
	protected ModifiableTextField indexField;
	protected DefaultListModel<String> bandList = new DefaultListModel<String>();

	public TreatmentTabHandler(BasinModel model, String subbasinName) {
		super(model);
		this.subbasinName = subbasinName;
		// The subbasin's snowmelt element must be an elevation band model, or the cast throws.
		snow = (ElevationBandSnowModel) model.getSubbasin(subbasinName).getSnowmeltElement();
		buildLayout();
	}

	public void buildLayout() {
		subbasinField = new JLabel(subbasinName);
		indexLabel = label("TempIndex_IndexPrecip");
		indexField = number();
		gageCombo = combo(choices(DataCache.getTimeSeries(SeriesCategory.TEMPERATURE), Gage::getName, "TempIndex_NoGage"));
		lapseLabel = label("TempIndex_LapseRate");
		lapseField = number();
		showValues();
		formLayout(6, 2);
		add(caption);
		add(label);
		add(label("Met_Subbasin_Name"));
		add(subbasinField);
		add(label("TempIndex_TempGage"));
		add(gageCombo);
		add(lapseLabel);
		add(lapseField);
		add(indexLabel);
		add(indexField);
		add(label("TempIndex_Bands"));
		add(new JScrollPane(new JList<String>(bandList)));
	}

	/**
	 * Shows the temperature gage, the lapse rate and the index precipitation, with their units, and
	 * the names of the elevation bands.
	 */
	final void showValues() {
		label.setText(model.getName());
		String gage = snow.getDataSetName();
		select(gageCombo, gage == null || gage.length() == 0 ? Messages.getMessage("TempIndex_NoGage") : gage);
		ParamValue lapse = snow.getParameter();
		lapseLabel.setText(Messages.getMessage("TempIndex_LapseRate_L") + " (" + lapse.getUnits() + ")");
		lapseField.resetText(lapse.hasValue() ? lapse.toString() : "");
		ParamValue index = snow.getIndexPrecipitation();
		indexLabel.setText(Messages.getMessage("TempIndex_IndexPrecip_L") + " (" + index.getUnits() + ")");
		indexField.resetText(index.hasValue() ? index.toString() : "");
		bandList.clear();
		List names = snow.getBandNames();
		if (names != null)
			for (int i = 0; i < names.size(); i++)
				bandList.addElement((String) names.get(i));
	}

	/**
	 * Stores the temperature gage, the lapse rate and the index precipitation.
	 * @return false when a text is not a value
	 */
	@Override
	public boolean applyChanges() {
		String gage = (String) gageCombo.getSelectedItem();
		snow.setDataSetName(Messages.getMessage("TempIndex_NoGage").equals(gage) ? "" : gage);
		ParamValue value = new ParamValue(snow.getIndexPrecipitation());
		int status = snow.setPathname(lapseField.getText()) | value.parseValue(indexField.getText());
		if (status == 0)
			status = snow.setPrecipitationIndex(value.getHecValue());
		showValues();
		return status == 0;
	}

	@Override
	public void refreshFromModel() {
		later(this::showValues);
	}
}
