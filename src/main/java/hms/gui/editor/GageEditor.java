/*
 * Manages time-series gages in the shared manager from DataCache, one data category at a time. The
 * type box offers seven categories, and each call uses the category selected at that moment, which
 * is precipitation, the first item, on opening. Listing, name suggestions, creation, copy, rename
 * and delete all go through GageManager by name and category.
 */
package hms.gui.editor;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.data.DataCache;
import hms.model.data.Gage;
import hms.model.data.GageManager;
import hms.model.data.SeriesCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The time-series data manager: the project's time-series gages of the chosen data type.
 */
public class GageEditor extends ComponentEditor {
	protected ModelManager project;

	public GageEditor(ModelManager project) {
		super(Messages.getMessage("CM_Gage"), new SeriesCategory[] { SeriesCategory.PRECIPITATION, SeriesCategory.FLOW,
			SeriesCategory.TEMPERATURE, SeriesCategory.SOLAR_RADIATION, SeriesCategory.CROP_COEFFICIENT,
			SeriesCategory.STAGE, SeriesCategory.SNOW_WATER_EQUIVALENT }, ALL);
		this.project = project;
	}

	/**
	 * The manager is fetched again on each call instead of being held in a field.
	 */
	protected GageManager getGages() {
		return DataCache.getTimeSeriesManager();
	}

	protected SeriesCategory getCategory() {
		return (SeriesCategory) getSelectedType();
	}

	@Override
	protected List getNames() {
		List names = new ArrayList();
		for (Object gage : getGages().getGages(getCategory()))
			names.add(((Gage) gage).getName());
		return names;
	}

	@Override
	protected String newName() {
		return getGages().newGageName(getCategory());
	}

	@Override
	protected boolean create(String name, String description) {
		return getGages().addGage(name, description, getCategory()) != null;
	}

	@Override
	protected boolean copy(String name, String newName, String description) {
		// deriveGage makes the copy under the new name; only after that succeeds is the typed
		// description set on the copy.
		Gage copy = getGages().deriveGage(name, newName, getCategory());
		if (copy != null)
			copy.setDescription(description);
		return copy != null;
	}

	@Override
	protected boolean rename(String name, String newName) {
		// Rename succeeds when renameGage returns a gage, and delete succeeds when removeGage
		// returns 0.
		return getGages().renameGage(name, newName, getCategory()) != null;
	}

	@Override
	protected boolean delete(String name) {
		return getGages().removeGage(name, getCategory()) == 0;
	}

	@Override
	protected String getDeleteMessageKey() {
		return "PE1_DeleteMessage_Gage";
	}
}
