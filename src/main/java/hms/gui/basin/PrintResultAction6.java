package hms.gui.basin;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;

import hms.Messages;
import hms.gui.table.DataTable;
import hms.model.ModelManager;
import hms.model.data.ModelSettings;
import hms.model.optimization.AnalysisComponent;
import hms.model.optimization.DepthAreaAnalysis;

/**
 * The analysis points tab of a depth-area analysis: one row a point, named by the element it is
 * at. Rows may be added for new points and deleted to drop points.
 */
public class PrintResultAction6 extends BaseDataPanel {
	protected DepthAreaAnalysis analysis;
	protected ModelManager model;
	protected DataTable table;

	public PrintResultAction6(DepthAreaAnalysis analysis, ModelManager model) {
		this.analysis = analysis;
		this.model = model;
		table = new DataTable(this, new Object[0][2], new String[] { Messages.getMessage("DepthPoints_Number_L"),
				Messages.getMessage("DepthPoints_Element_L") });
		table.configureColumns();
		table.setColumnEditable(false, 0);
		table.setColumnEditable(isEditable(), 1);
		// the table fills its view, so a right click below the rows offers to append a point
		table.setFillsViewportHeight(true);
		setLayout(new BorderLayout());
		add(new JScrollPane(table), BorderLayout.CENTER);
		showValues();
	}

	final void showValues() {
		List groups = analysis.getGroups();
		new RowSyncTask(this, groups).run();
		for (int i = 0; i < table.getRowCount(); i++)
			table.getEditableModel().setValueAt(Integer.toString(i + 1), i, 0);
	}

	public String getElementName() {
		return analysis.getName();
	}

	/**
	 * Adds a point for each element named in the table that has none, and drops the points no
	 * longer named.
	 */
	@Override
	public boolean applyChanges() {
		table.stopEditing(true);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < table.getRowCount(); i++) {
			String name = table.getCellText(i, 1).trim();
			if (name.length() > 0)
				names.add(name);
		}
		for (Object o : new ArrayList(analysis.getGroups())) {
			String name = ((AnalysisComponent) o).getName();
			boolean kept = false;
			for (String n : names)
				kept |= ModelSettings.getNameComparator().compare(n, name) == 0;
			if (!kept)
				analysis.removeChild(name);
		}
		for (String n : names)
			analysis.getOrAddPoint(n);
		showValues();
		return true;
	}

	@Override
	public void refreshFromModel() {
		later(this::showValues);
	}
}
