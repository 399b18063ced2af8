package hms.gui.basin;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import hec.heclib.util.HecDoubleArray;

import hms.Messages;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.table.DataTable;
import hms.model.data.DataCatalog;
import hms.model.data.DssRecord;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimePattern;

/**
 * The table tab of a paired data function: its x and y values. A unit hydrograph or another
 * pattern over time has its ordinates at a fixed interval, chosen above the table, and its time
 * column is written from the interval.
 */
public class DataTablePanel extends BaseDataPanel {
	protected PairedDataTable pairedData;
	protected DataCatalog catalog;
	protected PairedDataType dataType;
	protected DataTable table;
	/** Empty rows after the values, for new ones. */
	protected int extraRows = 10;
	protected ModifiableComboBox intervalBox;
	private PairedRecordListener recordListener;

	public DataTablePanel(DssRecord data, DataCatalog dm) {
		pairedData = (PairedDataTable) data;
		catalog = dm;
		dataType = pairedData.getPairedData();
		setLayout(new BorderLayout());
		if (pairedData instanceof TimePattern) {
			Vector<String> intervals = new Vector<String>();
			for (int i = 0; i < GateTabHandler.INTERVALS.length; i++)
				intervals.add(GateTabHandler.spanLabel(GateTabHandler.INTERVALS[i]));
			intervalBox = combo(intervals);
			intervalBox.addActionListener(e -> relabel());
			JPanel top = new JPanel(new FlowLayout(FlowLayout.LEADING));
			top.add(new JLabel(Messages.getMessage("PDTE_Interval_L")));
			top.add(intervalBox);
			add(top, BorderLayout.NORTH);
		}
		table = new DataTable(this, getTableData(), getColumnNames());
		table.configureColumns();
		add(new JScrollPane(table), BorderLayout.CENTER);
		refreshControls();
		recordListener = new PairedRecordListener(this, pairedData);
	}

	final boolean timed() {
		return intervalBox != null;
	}

	final String[] getColumnNames() {
		String x = timed() ? Messages.getMessage("PDTE_Time_L") : Messages.getMessage("PDTE_X_L") + units(pairedData.getXUnits());
		return new String[] { x, Messages.getMessage("PDTE_Y_L") + units(pairedData.getUnits()) };
	}

	private static String units(String u) {
		return u == null || u.length() == 0 ? "" : " (" + u + ")";
	}

	/**
	 * The values, x then y, one row a pair.
	 */
	final Object[][] getCoordinates() {
		HecDoubleArray x = new HecDoubleArray();
		HecDoubleArray y = new HecDoubleArray();
		if (pairedData.getValues(x, y) < 0)
			return new Object[0][2];
		Object[][] pairs = new Object[x.numberElements()][2];
		for (int i = 0; i < pairs.length; i++) {
			pairs[i][0] = timed() ? getRowLabel(i) : x.element(i).toString();
			pairs[i][1] = y.element(i).isDefined() ? y.element(i).toString() : "";
		}
		return pairs;
	}

	/**
	 * The values followed by the empty rows.
	 */
	final Object[][] getTableData() {
		Object[][] pairs = getCoordinates();
		Object[][] data = new Object[pairs.length + extraRows][2];
		for (int i = 0; i < data.length; i++) {
			data[i][0] = i < pairs.length ? pairs[i][0] : (timed() ? getRowLabel(i) : "");
			data[i][1] = i < pairs.length ? pairs[i][1] : "";
		}
		return data;
	}

	/**
	 * The interval chosen for a pattern over time, in minutes.
	 */
	final int interval() {
		int i = intervalBox == null ? -1 : intervalBox.getSelectedIndex();
		return i < 0 ? 0 : GateTabHandler.INTERVALS[i];
	}

	/**
	 * The time of a row of a pattern over time, in hours and minutes from the start.
	 */
	final String getRowLabel(int row) {
		int minutes = row * interval();
		return String.format("%d:%02d", minutes / 60, minutes % 60);
	}

	private void relabel() {
		for (int i = 0; table != null && i < table.getRowCount(); i++)
			table.getEditableModel().setValueAt(getRowLabel(i), i, 0);
		if (table != null)
			table.repaint();
	}

	/**
	 * Selects the interval of a pattern over time.
	 */
	final void applyValue(int minutes) {
		if (intervalBox == null)
			return;
		for (int i = 0; i < GateTabHandler.INTERVALS.length; i++)
			if (GateTabHandler.INTERVALS[i] == minutes) {
				select(intervalBox, GateTabHandler.spanLabel(minutes));
			}
	}

	/**
	 * Selects the pattern's interval and sets which cells may be edited: the time column of a
	 * pattern over time is written from the interval.
	 */
	final void refreshControls() {
		if (pairedData instanceof TimePattern)
			applyValue(((TimePattern) pairedData).getInterval());
		new SetTableEditableTask(this, !isEditable()).run();
	}

	private static double number(String s) {
		return Double.parseDouble(s.trim());
	}

	@Override
	public boolean applyChanges() {
		table.stopEditing(true);
		List<double[]> rows = new ArrayList<double[]>();
		try {
			for (int i = 0; i < table.getRowCount(); i++) {
				String x = table.getCellText(i, 0).trim();
				String y = table.getCellText(i, 1).trim();
				if (y.length() == 0 || (!timed() && x.length() == 0))
					continue;
				rows.add(new double[] { timed() ? 0 : number(x), number(y) });
			}
		} catch (NumberFormatException e) {
			return false;
		}
		HecDoubleArray x = new HecDoubleArray(rows.size());
		HecDoubleArray y = new HecDoubleArray(rows.size());
		for (int i = 0; i < rows.size(); i++) {
			x.set(i, rows.get(i)[0]);
			y.set(i, rows.get(i)[1]);
		}
		if (timed())
			((TimePattern) pairedData).setOrdinates(interval(), y);
		else
			pairedData.setValues(x, y);
		refresh();
		return true;
	}

	@Override
	public void refreshFromModel() {
		if (!disposed)
			SwingUtilities.invokeLater(timed() ? new LoadTimePatternTask(this) : new RedrawTableTask(this));
	}

	public void release() {
		dispose();
	}

	@Override
	public void dispose() {
		if (recordListener != null) {
			recordListener.detach();
			recordListener = null;
		}
		super.dispose();
	}
}
