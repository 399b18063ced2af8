/*
 * Builds and stores the gage table of a gage-weights meteorologic model. gages() collects the
 * element group's gages other than total-storm ones and sorts them by the model settings' name
 * comparator. getColumnNames, getTableData and storeRow each check the same two method flags, so
 * the header, the row cells and the stored cells agree on column positions. The constructor builds
 * the layout before it registers the group and model listeners.
 */
package hms.gui.basin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import hms.Messages;
import hms.model.data.ElementGroup;
import hms.model.data.Gage2;
import hms.model.data.ModelSettings;
import hms.model.data.RecordingMode;
import hms.model.precip.BasinModel;
import hms.model.precip.WeightedGagesMethod;

/**
 * The gages tab of a meteorologic model using gage weights: for each recording gage of the model
 * its index, when indexing is used, and its storm depth, when depths may be overridden.
 */
public class LoopTabHandler extends MetTablePanel {
	protected WeightedGagesMethod method;
	protected ElementGroup group;

	public LoopTabHandler(BasinModel model) {
		super(model);
		// The model's precipitation method must be gage weights, or the cast throws.
		method = (WeightedGagesMethod) model.getPrecipMethod();
		group = model.getElementGroup();
		buildLayout();
		groupListener = new ClearableGroupListener(this, group);
		modelObserver = new ModelObserver(this, model);
	}

	final List gages() {
		List gages = new ArrayList();
		for (Iterator i = group.getElements().iterator(); i.hasNext();) {
			Gage2 g = (Gage2) i.next();
			if (!RecordingMode.TOTAL_STORM.equals(g.getType()))
				gages.add(g);
		}
		// Sorting by name gives the rows the same order on every rebuild of the table.
		Collections.sort(gages, (a, b) -> ModelSettings.getNameComparator().compare(((Gage2) a).getName(),
				((Gage2) b).getName()));
		return gages;
	}

	@Override
	public String[] getColumnNames() {
		List<String> names = new ArrayList<String>();
		names.add(Messages.getMessage("Gages_GageName_L"));
		if (method.isUseIndexing())
			names.add(Messages.getMessage("Gages_Index_L"));
		if (method.isAllowDepthOverride())
			names.add(Messages.getMessage("Gages_TotalDepth_L"));
		return names.toArray(new String[names.size()]);
	}

	@Override
	public Object[][] getTableData() {
		List gages = gages();
		int columns = getColumnNames().length;
		Object[][] data = new Object[gages.size()][columns];
		for (int i = 0; i < gages.size(); i++) {
			Gage2 g = (Gage2) gages.get(i);
			// c advances only over the columns that are shown. For example, with indexing off and
			// depth override on, the depth lands in column 1, not 2.
			int c = 0;
			data[i][c++] = g.getName();
			if (method.isUseIndexing())
				data[i][c++] = FormPanel.text(g.getGageIndex());
			if (method.isAllowDepthOverride())
				data[i][c] = FormPanel.text(g.getTotalPrecip());
		}
		return data;
	}

	@Override
	protected int storeRow(int row, Vector cells) {
		// The gage is found by the name in the read-only first column, not by row position. A name
		// no longer in the group skips the row with status 0.
		Gage2 g = group.findElement(cell(cells, 0));
		if (g == null)
			return 0;
		int status = 0;
		int c = 1;
		// c starts at 1, past the name, and follows the same flags as getTableData, so each value
		// is read from the column it was shown in. Statuses are OR-ed, so a nonzero status from
		// either setter is kept.
		if (method.isUseIndexing())
			status |= g.setGageIndexName(cell(cells, c++));
		if (method.isAllowDepthOverride())
			status |= g.setTotalPrecipName(cell(cells, c));
		return status;
	}
}
