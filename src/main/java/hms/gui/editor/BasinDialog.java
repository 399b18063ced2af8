/*
 * Manages the grid records held by the data cache's grid manager, one data type at a time. The
 * constructor offers sixteen parameter types, from precipitation to storage coefficient. Listing,
 * naming, creating, copying, renaming and deleting all act on the type selected at the time of the
 * call, so the same name can refer to different records after the selection changes. Each
 * operation reports success as a boolean taken from the grid manager's result.
 */
package hms.gui.editor;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.data.DataCache;
import hms.model.data.DataItem;
import hms.model.data.DataSet;
import hms.model.data.ParameterType2;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid data manager: the project's grid records of the chosen data type.
 */
public class BasinDialog extends ComponentEditor {
	protected ModelManager project;

	public BasinDialog(ModelManager project) {
		super(Messages.getMessage("CM_GridData"), new ParameterType2[] { ParameterType2.precipitation,
			ParameterType2.temperature, ParameterType2.solarRadiation, ParameterType2.cropCoefficient,
			ParameterType2.snowWaterEquivalent, ParameterType2.coldContent, ParameterType2.coldContentAti,
			ParameterType2.liquidWaterContent, ParameterType2.meltRateAti, ParameterType2.elevation,
			ParameterType2.percentImpervious, ParameterType2.moistureDeficit, ParameterType2.percolationRate,
			ParameterType2.curveNumber, ParameterType2.storageCapacity, ParameterType2.storageCoefficient }, ALL);
		this.project = project;
	}

	protected DataSet getGrids() {
		return DataCache.getGridManager();
	}

	protected ParameterType2 getDataType() {
		// The cast holds because every type offered in the constructor is a ParameterType2.
		return (ParameterType2) getSelectedType();
	}

	@Override
	protected List getNames() {
		List names = new ArrayList();
		for (Object grid : getGrids().getGrids(getDataType()))
			names.add(((DataItem) grid).getName());
		return names;
	}

	@Override
	protected String newName() {
		return getGrids().nextName(getDataType());
	}

	@Override
	protected boolean create(String name, String description) {
		return getGrids().addGrid(name, description, getDataType()) != null;
	}

	@Override
	protected boolean copy(String name, String newName, String description) {
		// The copy is made through editGrid under newName; the description is set only when a copy
		// comes back, and null means the copy failed.
		DataItem copy = getGrids().editGrid(name, newName, getDataType());
		if (copy != null)
			copy.setDescription(description);
		return copy != null;
	}

	@Override
	protected boolean rename(String name, String newName) {
		// Renaming goes through create with the old and new names; a non-null result counts as
		// success.
		return getGrids().create(name, newName, getDataType()) != null;
	}

	@Override
	protected boolean delete(String name) {
		// Deletion succeeds only when removeGrid returns 0.
		return getGrids().removeGrid(name, getDataType()) == 0;
	}

	@Override
	protected String getDeleteMessageKey() {
		return "PE1_DeleteMessage_Grid";
	}
}
