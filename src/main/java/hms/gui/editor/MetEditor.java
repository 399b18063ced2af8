/*
 * Manages the catalog's paired data tables one type at a time. The type box lists nineteen paired
 * data types, and every operation passes the type selected at that moment, which is ATI_COLD_RATE,
 * the first item, on opening. Names come from getTables, suggestions come from nextName, and each
 * operation maps onto one DataCatalog call by name and type.
 */
package hms.gui.editor;

import hms.Messages;
import hms.model.data.DataCatalog;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

import java.util.ArrayList;
import java.util.List;

/**
 * The paired data manager: the tables of the chosen paired data type in the catalog.
 */
public class MetEditor extends ComponentEditor {
	protected DataCatalog catalog;

	public MetEditor(DataCatalog catalog) {
		super(Messages.getMessage("CM_PairedData"), new PairedDataType[] { PairedDataType.ATI_COLD_RATE,
			PairedDataType.ATI_MELT_RATE, PairedDataType.DIAMETER_PERCENT_FINER, PairedDataType.DISTANCE_ELEVATION,
			PairedDataType.ELEVATION_AREA, PairedDataType.ELEVATION_CONVEYANCE,
			PairedDataType.ELEVATION_PERCENT_EVAPORATION, PairedDataType.ELEVATION_STORAGE,
			PairedDataType.EVAPORATION_PATTERN, PairedDataType.GROUNDMELT_PATTERN, PairedDataType.INFLOW_DIVERSION,
			PairedDataType.INTERCEPTION_PATTERN, PairedDataType.MELTRATE_PATTERN,
			PairedDataType.PRECIPITATION_PERCENT_EVAPORATION, PairedDataType.PERCENT_GRAPH, PairedDataType.STAGE_FLOW,
			PairedDataType.STORAGE_OUTFLOW, PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION,
			PairedDataType.UNIT_HYDROGRAPH }, ALL);
		this.catalog = catalog;
	}

	protected PairedDataType getDataType() {
		return (PairedDataType) getSelectedType();
	}

	@Override
	protected List getNames() {
		List names = new ArrayList();
		for (Object table : catalog.getTables(getDataType()))
			names.add(((PairedDataTable) table).getName());
		return names;
	}

	@Override
	protected String newName() {
		return catalog.nextName(getDataType());
	}

	@Override
	protected boolean create(String name, String description) {
		return catalog.addPairedData(name, description, getDataType()) != null;
	}

	@Override
	protected boolean copy(String name, String newName, String description) {
		// Copying goes through editPairedData with the source and new names; the typed description
		// is set on the returned table only when that call succeeds.
		PairedDataTable copy = catalog.editPairedData(name, newName, getDataType());
		if (copy != null)
			copy.setDescription(description);
		return copy != null;
	}

	@Override
	protected boolean rename(String name, String newName) {
		// Renaming is done by catalog.create with the old and new names, and it counts as
		// successful when a table is returned.
		return catalog.create(name, newName, getDataType()) != null;
	}

	@Override
	protected boolean delete(String name) {
		// removePairedData reports success as 0.
		return catalog.removePairedData(name, getDataType()) == 0;
	}

	@Override
	protected String getDeleteMessageKey() {
		return "PE1_DeleteMessage_PairedData";
	}
}
