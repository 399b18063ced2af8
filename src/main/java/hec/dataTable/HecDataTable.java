/*
 * A table whose model is swapped between a time series model and a paired data model by
 * setTimeSeriesData and setPairedData. _tableData always names the current model, and most
 * settings pass through to it, followed by a column width or structure refresh. Copy maps the view
 * selection to model indices and puts the model's text for those rows and columns on the
 * clipboard. Paste splits text into lines and tabs, appends rows as needed, and writes only
 * editable cells while the model is in paste mode, then signals one data change. prepareRenderer
 * greys header rows, column 0 and, when asked, cells that can't be edited.
 */
package hec.dataTable;

import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import rma.awt.RmaJTable;

/**
 * The table of a data table window or of the data entry panel, over a time series or paired data
 * model. Pasting tab and line separated text fills the cells from the one selected on.
 */
public class HecDataTable extends RmaJTable
{
	/**
	 * Starts as an empty time series model; setTableModel replaces it and is the only place that
	 * should, so that the JTable model and this field stay the same object.
	 */
	AbstractDataTableModel _tableData = new TimeSeriesDataModel();
	private final Frame _parentFrame;
	private boolean _editBackground = false;
	private final JTextField _editorField = new JTextField();

	public HecDataTable(Frame parent)
	{
		super(parent);
		_parentFrame = parent;
		setModel(_tableData);
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setCellSelectionEnabled(true);
		getTableHeader().addMouseListener(new HeaderClickListener(this, this));
		_editorField.getDocument().addDocumentListener(new PasteDocumentListener(this));
		setDefaultEditor(Object.class, new javax.swing.DefaultCellEditor(_editorField));
	}

	public Frame getParentFrame()
	{
		return _parentFrame;
	}

	public AbstractDataTableModel getTableModel()
	{
		return _tableData;
	}

	private void setTableModel(AbstractDataTableModel model)
	{
		_tableData = model;
		setModel(model);
		// Widths are set after setModel because the new model gives the table new columns.
		model.setColumnWidths(getColumnModel());
	}

	/** Shows one time series; quality as TimeSeriesDataModel.setQualityState. */
	public int setData(TimeSeriesContainer tsc, boolean showCommas, int qualityState)
	{
		Vector v = new Vector();
		v.add(tsc);
		return setTimeSeriesData(v, showCommas, qualityState);
	}

	public int setTimeSeriesData(List containers, boolean showCommas, int qualityState)
	{
		// An existing time series model is reused and keeps its settings, such as the date style;
		// after paired data a new one is made. The quality state is stored before the data is
		// loaded.
		TimeSeriesDataModel model = _tableData instanceof TimeSeriesDataModel ? (TimeSeriesDataModel)_tableData : new TimeSeriesDataModel();
		model._qualityState = qualityState;
		int status = model.setData(containers, showCommas);
		setTableModel(model);
		return status;
	}

	public int setPairedData(List containers, boolean showCommas)
	{
		PairedDataModel model = new PairedDataModel();
		int status = model.setData(containers, showCommas);
		setTableModel(model);
		return status;
	}

	public void allowSort(boolean b)
	{
		setAutoCreateRowSorter(b);
	}

	public void setDateTimeAsTwoColumns(boolean b)
	{
		if (_tableData instanceof TimeSeriesDataModel) {
			((TimeSeriesDataModel)_tableData).setDateTimeAsTwoColumns(b);
			_tableData.setColumnWidths(getColumnModel());
		}
	}

	public boolean getDateTimeAsTwoColumns()
	{
		return _tableData instanceof TimeSeriesDataModel && ((TimeSeriesDataModel)_tableData).getDateTimeAsTwoColumns();
	}

	public void setDateStyle(int style)
	{
		if (_tableData instanceof TimeSeriesDataModel) ((TimeSeriesDataModel)_tableData).setDateStyle(style);
	}

	public void setQualityState(int state)
	{
		if (_tableData instanceof TimeSeriesDataModel) {
			((TimeSeriesDataModel)_tableData).setQualityState(state);
			_tableData.setColumnWidths(getColumnModel());
		}
	}

	public void setCommas(boolean b)
	{
		_tableData.setCommas(b);
		// Commas change only how values read, so a data change is enough.
		_tableData.fireTableDataChanged();
	}

	public void setNumberHeaderRows(int rows)
	{
		_tableData.setNumberHeaderRows(rows);
		// A different number of header rows changes the structure, which rebuilds the columns, so
		// the widths are set again.
		_tableData.fireTableStructureChanged();
		_tableData.setColumnWidths(getColumnModel());
	}

	public void setExtendable(boolean b, int numberOfBlankRows)
	{
		_tableData.setExtendable(b, numberOfBlankRows);
	}

	public void setEditable(boolean b)
	{
		super.setEditable(b);
		_tableData.setEditable(b);
		repaint();
	}

	/** Whether cells that can't be edited are shown grey. */
	public void setEditBackground(boolean b)
	{
		_editBackground = b;
		repaint();
	}

	public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
	{
		Component c = super.prepareRenderer(renderer, row, column);
		if (!isCellSelected(row, column)) {
			// Unselected header rows and column 0 are grey, as are cells that can't be edited when
			// _editBackground is on.
			boolean header = row < _tableData.getNumberHeaderRows() || column == 0;
			c.setBackground(header || (_editBackground && !isCellEditable(row, column)) ? new Color(235, 235, 235) : getBackground());
		}
		return c;
	}

	/** Shows the column names on several lines, as the models give them. */
	public void setMlHeaderRenderer()
	{
		DefaultTableCellRenderer r = new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int column)
			{
				String text = value == null ? "" : value.toString().trim();
				// & and < are escaped before the text is wrapped in HTML so a name is not read as
				// markup, and newlines become line breaks.
				JLabel l = (JLabel)super.getTableCellRendererComponent(table,
					"<html><center>" + text.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>") + "</center></html>",
					selected, focus, row, column);
				l.setHorizontalAlignment(SwingConstants.CENTER);
				l.setBorder(javax.swing.UIManager.getBorder("TableHeader.cellBorder"));
				return l;
			}
		};
		for (int i = 0; i < getColumnModel().getColumnCount(); i++) getColumnModel().getColumn(i).setHeaderRenderer(r);
		getTableHeader().repaint();
	}

	public void initializeEntryStartTime()
	{
		_tableData.initializeEntryStartTime();
	}

	public boolean hasDataChanged()
	{
		return _tableData.hasDataChanged();
	}

	public int updateContainers(int[] selectedColumns)
	{
		commitEdit(true);
		return _tableData.updateContainers(selectedColumns);
	}

	/** Selects the whole column of a header clicked. */
	public void selectColumnHeader(int modelColumn)
	{
		int view = convertColumnIndexToView(modelColumn);
		// The view index is -1 when the column is hidden; an empty table has nothing to select.
		if (view < 0 || getRowCount() == 0) return;
		setColumnSelectionInterval(view, view);
		setRowSelectionInterval(0, getRowCount() - 1);
	}

	/** Copies the selected cells as tab separated text. */
	public void copy()
	{
		int[] rows = getSelectedRows();
		int[] cols = getSelectedColumns();
		if (rows.length == 0 || cols.length == 0) return;
		// Rows go to the model by index so a sorted view copies the right data; columns are passed
		// as a model range from the first to the last selected.
		for (int i = 0; i < rows.length; i++) rows[i] = convertRowIndexToModel(rows[i]);
		String s = _tableData.getSelectedDataString(rows, convertColumnIndexToModel(cols[0]),
			convertColumnIndexToModel(cols[cols.length - 1]));
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(s), null);
	}

	/** Pastes the clipboard's text (lines of tab separated cells) from the selected cell on. */
	public void paste()
	{
		String text;
		try {
			// Any clipboard failure, including clipboard content that is not text, ends the paste
			// with nothing changed.
			text = (String)Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		}
		catch (Exception e) {
			return;
		}
		paste(text);
	}

	public void paste(String text)
	{
		// Starts at model row 0 when nothing is selected, and column 0 is never pasted into.
		int row = getSelectedRow() < 0 ? 0 : convertRowIndexToModel(getSelectedRow());
		int col = Math.max(getSelectedColumn(), 1);
		// An open editor is cancelled so that it can't write its own value over a pasted cell
		// afterwards.
		if (isEditing()) getCellEditor().cancelCellEditing();
		String[] lines = text.split("\r?\n");
		_tableData.setPasteMode(true);
		try {
			for (int i = 0; i < lines.length; i++) {
				if (_tableData.getRowCount() <= row + i) _tableData.appendRows(row + i + 1 - _tableData.getRowCount());
				String[] cells = lines[i].split("\t");
				// Cells beyond the last view column are dropped, and cells the model marks not
				// editable are skipped.
				for (int j = 0; j < cells.length && col + j < getColumnCount(); j++) {
					int mc = convertColumnIndexToModel(col + j);
					if (_tableData.isCellEditable(row + i, mc)) _tableData.setValue(cells[j].trim(), row + i, mc);
				}
			}
		}
		finally {
			// Paste mode is turned off even if setting a value throws.
			_tableData.setPasteMode(false);
		}
		_tableData.fireTableDataChanged();
	}
}
