package hms.gui.basin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.gui.table.DataTable;
import hms.model.data.DataCache;
import hms.model.data.Gage;
import hms.model.data.ModelSettings;
import hms.model.data.SeriesCategory;
import hms.model.precip.BasinModel;
import hms.model.precip.PrecipitationGage;
import hms.model.precip.SpecifiedAverageMethod;
import hms.model.precip.Subbasin;

/**
 * The precipitation tab of a meteorologic model with specified hyetographs: for each subbasin the
 * precipitation gage whose record it takes and, when depths may be overridden, its storm total.
 */
public class BasinTabHandler extends MetTablePanel {
	protected SpecifiedAverageMethod method;
	protected JLabel nameField;
	private ModelChangeListener subbasinListener;
	private PrecipGageListener gageListener;

	public BasinTabHandler(BasinModel model) {
		super(model);
		// The model's precipitation method must be specified hyetographs, or the cast throws.
		method = (SpecifiedAverageMethod) model.getPrecipMethod();
		nameField = label;
		buildLayout();
		subbasinListener = new ModelChangeListener(this, this, model);
		modelObserver = new ModelObserver(this, model);
		gageListener = new PrecipGageListener(this, DataCache.getTimeSeriesManager());
	}

	/**
	 * The subbasins whose precipitation element is a gage record, in name order.
	 */
	final List rows() {
		List rows = new ArrayList();
		for (Iterator i = model.getSubbasins().iterator(); i.hasNext();) {
			Subbasin s = (Subbasin) i.next();
			if (s.getPrecipElement() instanceof PrecipitationGage)
				rows.add(s);
		}
		Collections.sort(rows, (a, b) -> ModelSettings.getNameComparator().compare(((Subbasin) a).getName(),
				((Subbasin) b).getName()));
		return rows;
	}

	/**
	 * The names of the precipitation gages, sorted, after the no-gage entry.
	 */
	final Vector gageChoices() {
		return choices(DataCache.getTimeSeries(SeriesCategory.PRECIPITATION), Gage::getName, "Hyeto_GagesNoName");
	}

	@Override
	public String[] getColumnNames() {
		String[] names = new String[method.isAllowDepthOverride() ? 3 : 2];
		names[0] = Messages.getMessage("Hyeto_Subbasin_L");
		names[1] = Messages.getMessage("Hyeto_Gage_L");
		if (names.length > 2)
			names[2] = Messages.getMessage("Hyeto_StormTotal_L") + " ("
					+ Messages.getMessage(model.getUnitSystem() == 1 ? "Hyeto_StormTotal_US" : "Hyeto_StormTotal_SI") + ")";
		return names;
	}

	@Override
	public Object[][] getTableData() {
		List rows = rows();
		Object[][] data = new Object[rows.size()][method.isAllowDepthOverride() ? 3 : 2];
		for (int i = 0; i < rows.size(); i++) {
			PrecipitationGage g = (PrecipitationGage) ((Subbasin) rows.get(i)).getPrecipElement();
			data[i][0] = g.getName();
			String gage = g.getGageName();
			data[i][1] = gage != null && gage.length() > 0 ? gage : Messages.getMessage("Hyeto_GagesNoName");
			if (data[i].length > 2)
				data[i][2] = g.getStormTotal().hasValue() ? g.getStormTotal().toString() : "";
		}
		return data;
	}

	@Override
	protected void rebuildTable() {
		new BuildTablePaneTask(this, this).run();
		revalidate();
	}

	@Override
	public void configureTable(DataTable t) {
		super.configureTable(t);
		table = t;
		new ConfigureColumnTask(this, gageChoices()).run();
	}

	/**
	 * Shades the name column, whose cells are read-only.
	 */
	public void styleTable(DataTable t) {
		t.setColumnAlignment(javax.swing.SwingConstants.LEADING, 0);
	}

	@Override
	protected int storeRow(int row, Vector cells) {
		Subbasin s = model.getSubbasin(cell(cells, 0));
		if (s == null || !(s.getPrecipElement() instanceof PrecipitationGage))
			return 0;
		PrecipitationGage g = (PrecipitationGage) s.getPrecipElement();
		String gage = cell(cells, 1).equals(Messages.getMessage("Hyeto_GagesNoName")) ? "" : cell(cells, 1);
		if (!gage.equals(text(g.getGageName())))
			g.setGageName(gage);
		if (cells.size() > 2)
			return g.setStormTotalFromString(cell(cells, 2));
		return 0;
	}

	/**
	 * Makes the rows match the subbasins again; told when a subbasin is added, removed or renamed.
	 */
	@Override
	public void refreshValues() {
		SwingUtilities.invokeLater(new RefreshTableTask(this, rows()));
	}

	/**
	 * Told when a precipitation gage is renamed: rows taking the old name take the new one.
	 */
	final void gageRenamed(String oldName, String newName) {
		SwingUtilities.invokeLater(new RenameRowsTask(this, oldName, newName));
	}

	/**
	 * Told when a precipitation gage is removed: rows taking it show no gage.
	 */
	final void gageRemoved(String name) {
		SwingUtilities.invokeLater(new RenameGageTask(this, name));
	}

	/**
	 * Told when a precipitation gage is added: the gage column offers it.
	 */
	final void gagesChanged() {
		SwingUtilities.invokeLater(new ConfigureColumnTask(this, gageChoices()));
	}

	@Override
	public void setMessage(String message) {
		SwingUtilities.invokeLater(new SetNameFieldTask(this, message));
	}

	@Override
	public void dispose() {
		if (subbasinListener != null) {
			subbasinListener.dispose();
			subbasinListener = null;
		}
		if (gageListener != null) {
			gageListener.detach();
			gageListener = null;
		}
		super.dispose();
	}
}
