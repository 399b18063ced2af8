/*
 * Lists the subbasins whose precipitation element is a transposition element, sorted by name, with
 * each one's transposition value, and stores edited rows back by looking each subbasin up by name.
 */
package hms.gui.basin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import hms.Messages;
import hms.model.data.ModelSettings;
import hms.model.precip.BasinModel;
import hms.model.precip.Subbasin;
import hms.model.precip.TranspositionElement;

/**
 * The subbasins tab of a meteorologic model using the standard project storm: the transposition
 * coefficient of each subbasin.
 */
public class DataPanel extends MetTablePanel {
	public DataPanel(BasinModel model) {
		super(model);
		buildLayout();
		modelObserver = new ModelObserver(this, model);
	}

	final List rows() {
		List rows = new ArrayList();
		for (Iterator i = model.getSubbasins().iterator(); i.hasNext();) {
			Subbasin s = (Subbasin) i.next();
			// Subbasins using another precipitation element are left out of the table.
			if (s.getPrecipElement() instanceof TranspositionElement)
				rows.add(s);
		}
		// Sorted by name using the settings' name comparator.
		Collections.sort(rows, (a, b) -> ModelSettings.getNameComparator().compare(((Subbasin) a).getName(),
				((Subbasin) b).getName()));
		return rows;
	}

	@Override
	public String[] getColumnNames() {
		return new String[] { Messages.getMessage("SPS_Subbasin_L"), Messages.getMessage("SPS_Transposition_L") };
	}

	@Override
	public Object[][] getTableData() {
		List rows = rows();
		Object[][] data = new Object[rows.size()][2];
		for (int i = 0; i < rows.size(); i++) {
			Subbasin s = (Subbasin) rows.get(i);
			data[i][0] = s.getName();
			// Shows the text of a copy of the element.
			data[i][1] = FormPanel.text(((TranspositionElement) s.getPrecipElement()).copy());
		}
		return data;
	}

	@Override
	protected int storeRow(int row, Vector cells) {
		Subbasin s = model.getSubbasin(cell(cells, 0));
		// A subbasin renamed, removed or switched to another element since the table was built is
		// skipped, returning 0 without storing.
		if (s == null || !(s.getPrecipElement() instanceof TranspositionElement))
			return 0;
		return ((TranspositionElement) s.getPrecipElement()).setTransposition(cell(cells, 1));
	}
}
