package rma.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import hec.data.Parameter;
import rma.awt.table.ComboBoxRenderer;
import rma.awt.table.MleHeadRenderer;
import rma.awt.table.RmaJTableExportDialog;
import rma.awt.table.RmaJTableFillDialog;
import rma.awt.table.RmaRowHeaderRenderer;
import rma.awt.table.RmaTableModelInterface;
import rma.awt.table.TablePrintManager;
import rma.util.RMAConst;

/**
 * The library's table: cells read and written by position, rows appended, inserted and deleted,
 * column editors for check boxes, combo boxes, numbers and dates, per-column alignment, colours
 * and editability, a popup menu (cut, copy, paste, clear, insert and delete rows, fill, export,
 * print) and clipboard keys. Column settings are kept by column index and survive a new model.
 */
public class RmaJTable extends JTable
{
	/** The window or panel the table is shown in, used as the owner of its dialogs. */
	protected Component parent;

	private JScrollPane scrollPane;
	private JPopupMenu popupMenu;
	private boolean popupMenuEnabled = true;
	private boolean customPopup = false;
	private boolean addRemoveEnabled = false;
	private boolean editable = true;
	private boolean mlHeader = false;
	private boolean rowHeaderEnabled = false;
	private boolean autoRowHeaders = false;
	private int rowHeaderStart = 1;
	private int precision = RMAConst.UNDEF_INT;
	private final Map columnEditors = new HashMap();
	private final Map columnRenderers = new HashMap();
	private final Map columnBackgrounds = new HashMap();
	private final Map columnWidths = new HashMap();

	public RmaJTable()
	{
		this(null);
	}

	public RmaJTable(Component parent)
	{
		this(parent, new Object[0]);
	}

	public RmaJTable(Component parent, Object[] columnNames)
	{
		super(new RmaTableModel(toStrings(columnNames), new Object[0][0], null));
		this.parent = parent;
		setDefaultRenderer(Object.class, new RmaCellRenderer());
		setSurrendersFocusOnKeystroke(true);
		setRowHeight();
		registerKeys();
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				showPopup(e);
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				showPopup(e);
			}
		});
	}

	private static String[] toStrings(Object[] names)
	{
		String[] s = new String[names == null ? 0 : names.length];
		for(int i = 0; i < s.length; i++)
			s[i] = names[i] == null ? "" : names[i].toString();
		return s;
	}

	private void registerKeys()
	{
		registerKeyboardAction(commands, "Copy", KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK), WHEN_FOCUSED);
		registerKeyboardAction(commands, "Cut", KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK), WHEN_FOCUSED);
		registerKeyboardAction(commands, "Paste", KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK), WHEN_FOCUSED);
		registerKeyboardAction(commands, "Clear", KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), WHEN_FOCUSED);
		registerKeyboardAction(new RmaTableFontShrinkAction(this),
			KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, InputEvent.CTRL_DOWN_MASK), WHEN_FOCUSED);
	}

	/** Runs the clipboard keys and the popup menu's items, named by their action command. */
	private final ActionListener commands = new ActionListener()
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			String c = e.getActionCommand();
			if(c.equals("Copy"))
				copy();
			else if(c.equals("Cut"))
				cut();
			else if(c.equals("Paste"))
				paste();
			else if(c.equals("Clear"))
				clearSelectedCells();
			else if(c.equals("Insert Rows..."))
				insertRowsAsked();
			else if(c.equals("Delete Rows"))
				deleteRow();
			else if(c.equals("Fill..."))
				new RmaJTableFillDialog(getOwnerFrame(), RmaJTable.this).setVisible(true);
			else if(c.equals("Export..."))
				RmaJTableExportDialog.export(getOwnerFrame(), RmaJTable.this);
			else if(c.equals("Print..."))
				new TablePrintManager(RmaJTable.this).printData();
			else if(c.equals("Print Preview..."))
				new TablePrintManager(RmaJTable.this).printPreview();
		}
	};

	/** The scroll pane the table is shown in, made on first use. */
	public JScrollPane getScrollPane()
	{
		if(scrollPane == null)
			scrollPane = new JScrollPane(this);
		return scrollPane;
	}

	// ---------- cells and rows ----------

	public Object getCell(int row, int col)
	{
		return getValueAt(row, col);
	}

	/** Sets a cell, appending rows first when the row is past the end. */
	public void setCell(Object value, int row, int col)
	{
		if(row >= getRowCount())
			appendRows(row + 1 - getRowCount());
		setValueAt(value, row, col);
	}

	private Vector emptyRow()
	{
		Vector v = new Vector();
		for(int i = 0; i < getModel().getColumnCount(); i++)
			v.add("");
		return v;
	}

	public void appendRow()
	{
		appendRow(emptyRow());
	}

	public void appendRow(Vector row)
	{
		TableModel m = getModel();
		if(m instanceof RmaTableModelInterface)
			((RmaTableModelInterface)m).addRow(row);
		else if(m instanceof DefaultTableModel)
			((DefaultTableModel)m).addRow(row);
	}

	public void appendRows(int count)
	{
		for(int i = 0; i < count; i++)
			appendRow();
	}

	/** Inserts an empty row above the selected row, or at the top. */
	public void insertRow()
	{
		int row = Math.max(getSelectedRow(), 0);
		insertRows(row, 1);
	}

	private void insertRows(int row, int count)
	{
		commitEdit(true);
		TableModel m = getModel();
		for(int i = 0; i < count; i++)
		{
			if(m instanceof RmaTableModelInterface)
				((RmaTableModelInterface)m).insertRow(row, emptyRow());
			else if(m instanceof DefaultTableModel)
				((DefaultTableModel)m).insertRow(row, emptyRow());
		}
	}

	/** Deletes the selected rows. */
	public void deleteRow()
	{
		commitEdit(true);
		int[] rows = getSelectedRows();
		for(int i = rows.length - 1; i >= 0; i--)
			deleteModelRow(convertRowIndexToModel(rows[i]));
	}

	private void deleteModelRow(int row)
	{
		TableModel m = getModel();
		if(m instanceof RmaTableModelInterface)
			((RmaTableModelInterface)m).deleteRow(row);
		else if(m instanceof DefaultTableModel)
			((DefaultTableModel)m).removeRow(row);
	}

	/** Removes every row. */
	public void deleteCells()
	{
		if(isEditing())
			getCellEditor().cancelCellEditing();
		for(int i = getModel().getRowCount() - 1; i >= 0; i--)
			deleteModelRow(i);
	}

	/** Empties every cell, keeping the rows. */
	public void clearCells()
	{
		if(isEditing())
			getCellEditor().cancelCellEditing();
		for(int r = 0; r < getRowCount(); r++)
			for(int c = 0; c < getColumnCount(); c++)
				if(isCellEditable(r, c))
					setValueAt("", r, c);
	}

	public int getNumRows()
	{
		return getRowCount();
	}

	/** Appends empty rows or deletes the last ones until the table has the given number. */
	public void setNumRows(int n)
	{
		if(getModel() instanceof DefaultTableModel && !(getModel() instanceof RmaTableModelInterface))
		{
			((DefaultTableModel)getModel()).setRowCount(n);
			return;
		}
		while(getModel().getRowCount() > n)
			deleteModelRow(getModel().getRowCount() - 1);
		appendRows(n - getModel().getRowCount());
	}

	/** Adds empty columns or drops the last ones until the model has the given number. */
	public void setNumColumns(int n)
	{
		TableModel m = getModel();
		if(m instanceof DefaultTableModel)
			((DefaultTableModel)m).setColumnCount(n);
		else if(m instanceof RmaTableModelInterface)
			while(m.getColumnCount() < n)
				((RmaTableModelInterface)m).addColumn("");
	}

	public void setColumnLabels(String[] labels)
	{
		if(getModel() instanceof RmaTableModelInterface)
			((RmaTableModelInterface)getModel()).setColumnNames(labels);
		for(int i = 0; i < labels.length && i < getColumnModel().getColumnCount(); i++)
			getColumnModel().getColumn(i).setHeaderValue(labels[i]);
		getTableHeader().repaint();
	}

	/**
	 * Finishes the edit in progress: stopping the editor, or else storing its value and going on
	 * editing.
	 */
	public void commitEdit(boolean stopEditing)
	{
		if(!isEditing())
			return;
		TableCellEditor ed = getCellEditor();
		if(stopEditing)
		{
			if(!ed.stopCellEditing())
				ed.cancelCellEditing();
		}
		else
			setValueAt(ed.getCellEditorValue(), getEditingRow(), getEditingColumn());
	}

	public void updateSelection(int row, int col, boolean toggle, boolean extend)
	{
		changeSelection(row, col, toggle, extend);
	}

	// ---------- editability and appearance ----------

	public void setEditable(boolean b)
	{
		editable = b;
		if(!b && isEditing())
			getCellEditor().cancelCellEditing();
		repaint();
	}

	public boolean isEditable()
	{
		return editable;
	}

	@Override
	public boolean isCellEditable(int row, int col)
	{
		if(!editable || (autoRowHeaders && col == 0))
			return false;
		return super.isCellEditable(row, col);
	}

	/** Makes a column editable or read only (shown greyed). */
	public void setColumnEnabled(boolean enabled, int col)
	{
		if(getModel() instanceof RmaTableModelInterface)
			((RmaTableModelInterface)getModel()).setColEnabled(enabled, convertColumnIndexToModel(col));
		repaint();
	}

	public void setColumnBackground(int col, Color c)
	{
		columnBackgrounds.put(Integer.valueOf(col), c);
		repaint();
	}

	/** The column's background where one was set, else the row's. */
	public Color getCellBackground(int row, int col)
	{
		Color c = (Color)columnBackgrounds.get(Integer.valueOf(col));
		if(c != null)
			return c;
		return getRowBackground(row, col);
	}

	/** The table's foreground; subclasses may colour cells. */
	public Color getCellForeground(int row, int col)
	{
		return getForeground();
	}

	/** Grey for a cell that can't be edited, else the table's background; subclasses may colour rows. */
	public Color getRowBackground(int row, int col)
	{
		if(editable && row < getRowCount() && !isCellEditable(row, col))
			return UIManager.getColor("Panel.background");
		return getBackground();
	}

	public void setHorizontalAlignment(int alignment, int col)
	{
		RmaCellRenderer r = new RmaCellRenderer();
		r.setHorizontalAlignment(alignment);
		setColumnRenderer(col, r);
	}

	public void setPrecision(int decimals)
	{
		precision = decimals;
		for(Iterator it = columnEditors.values().iterator(); it.hasNext();)
		{
			Object ed = it.next();
			if(ed instanceof RMACellEditor)
				((RMACellEditor)ed).setPrecision(decimals);
		}
		repaint();
	}

	/** Decimals numbers are shown with; Integer.MIN_VALUE shows them as they are. */
	public int getPrecision()
	{
		return precision;
	}

	public void setRowHeight()
	{
		setRowHeight(getFontMetrics(getFont()).getHeight() + 4);
	}

	public void setColumnWidths(int[] widths)
	{
		for(int i = 0; i < widths.length; i++)
			setColumnWidth(i, widths[i]);
	}

	public void setColumnWidth(int col, int width)
	{
		columnWidths.put(Integer.valueOf(col), Integer.valueOf(width));
		if(col < getColumnModel().getColumnCount())
		{
			getColumnModel().getColumn(col).setPreferredWidth(width);
			getColumnModel().getColumn(col).setWidth(width);
		}
	}

	/** Headers of several lines (split at newlines). */
	public void setMlHeaderRenderer()
	{
		mlHeader = true;
		for(int i = 0; i < getColumnModel().getColumnCount(); i++)
			getColumnModel().getColumn(i).setHeaderRenderer(new MleHeadRenderer());
	}

	/** Column 0 drawn as a row header; with auto row headers it shows the row numbers. */
	public void setRowHeaderEnabled(boolean enabled)
	{
		rowHeaderEnabled = enabled;
		if(enabled)
			setColumnRenderer(0, new RmaRowHeaderRenderer(new RowNumberRenderer()));
		else
			setColumnRenderer(0, null);
	}

	/** Column 0 shows row numbers counted from start. */
	public void setAutoRowHeaders(boolean auto, int start)
	{
		autoRowHeaders = auto;
		rowHeaderStart = start;
		repaint();
	}

	public boolean getAutoRowHeaders()
	{
		return autoRowHeaders;
	}

	private class RowNumberRenderer extends DefaultTableCellRenderer
	{
		RowNumberRenderer()
		{
			setHorizontalAlignment(SwingConstants.CENTER);
		}

		@Override
		public Component getTableCellRendererComponent(JTable t, Object v, boolean sel, boolean focus, int row, int col)
		{
			return super.getTableCellRendererComponent(t, autoRowHeaders ? Integer.toString(row + rowHeaderStart) : v,
				false, false, row, col);
		}
	}

	// ---------- column editors ----------

	public void setColumnEditor(int col, TableCellEditor editor)
	{
		columnEditors.put(Integer.valueOf(col), editor);
		if(col < getColumnModel().getColumnCount())
			getColumnModel().getColumn(col).setCellEditor(editor);
	}

	private void setColumnRenderer(int col, TableCellRenderer r)
	{
		if(r == null)
			columnRenderers.remove(Integer.valueOf(col));
		else
			columnRenderers.put(Integer.valueOf(col), r);
		if(col < getColumnModel().getColumnCount())
			getColumnModel().getColumn(col).setCellRenderer(r);
	}

	public void setComboBoxEditor(int col, Object[] items)
	{
		setComboBoxEditor(col, items, false);
	}

	/** A combo box of the items, in which other text may be typed when editable. */
	public void setComboBoxEditor(int col, Object[] items, boolean editable)
	{
		JComboBox box = new JComboBox(items);
		box.setEditable(editable);
		setColumnEditor(col, new RMACellEditor(box));
		setColumnRenderer(col, new ComboBoxRenderer());
	}

	public void setCheckBoxCellEditor(int col)
	{
		JCheckBox cb = new JCheckBox();
		cb.setHorizontalAlignment(SwingConstants.CENTER);
		setColumnEditor(col, new RMACellEditor(cb));
		setColumnRenderer(col, new CheckBoxRenderer());
	}

	/** Decimal numbers, which may be left empty when emptyOk. */
	public void setDoubleCellEditor(int col, boolean emptyOk)
	{
		RMADecimalField f = new RMADecimalField();
		f.setEmptyOk(emptyOk);
		RMACellEditor ed = new RMACellEditor(f);
		ed.setPrecision(precision);
		setColumnEditor(col, ed);
		setHorizontalAlignment(SwingConstants.RIGHT, col);
	}

	/** Dates in one of the RMADateField formats. */
	public void setDateCellEditor(int col, String format)
	{
		setColumnEditor(col, new RMACellEditor(new RMADateField(format, "")));
	}

	private static class CheckBoxRenderer extends JCheckBox implements TableCellRenderer
	{
		CheckBoxRenderer()
		{
			setHorizontalAlignment(SwingConstants.CENTER);
			setBorderPainted(false);
		}

		@Override
		public Component getTableCellRendererComponent(JTable t, Object v, boolean sel, boolean focus, int row, int col)
		{
			setSelected(v instanceof Boolean ? ((Boolean)v).booleanValue() : "true".equals(v));
			setForeground(sel ? t.getSelectionForeground() : t.getForeground());
			setBackground(sel ? t.getSelectionBackground()
				: t instanceof RmaJTable ? ((RmaJTable)t).getCellBackground(row, col) : t.getBackground());
			return this;
		}
	}

	/** Puts back the column settings, which a new set of columns loses. */
	@Override
	public void createDefaultColumnsFromModel()
	{
		super.createDefaultColumnsFromModel();
		if(columnEditors == null)
			return;
		for(int i = 0; i < getColumnModel().getColumnCount(); i++)
		{
			TableColumn tc = getColumnModel().getColumn(i);
			Integer key = Integer.valueOf(i);
			tc.setCellEditor((TableCellEditor)columnEditors.get(key));
			tc.setCellRenderer((TableCellRenderer)columnRenderers.get(key));
			if(columnWidths.containsKey(key))
				tc.setPreferredWidth(((Integer)columnWidths.get(key)).intValue());
			if(mlHeader)
				tc.setHeaderRenderer(new MleHeadRenderer());
		}
	}

	// ---------- units ----------

	/** The units of a model column's parameter in the unit system, or "" when it has none. */
	public String getDisplayUnitsString(int unitSystem, int modelColumn)
	{
		if(!(getModel() instanceof RmaTableModelInterface))
			return "";
		int param = ((RmaTableModelInterface)getModel()).getColumnParameter(modelColumn);
		if(param < 0)
			return "";
		try
		{
			return Parameter.getUnitsStringForSystem(param, unitSystem);
		}
		catch(IllegalArgumentException e)
		{
			return "";
		}
	}

	// ---------- clipboard ----------

	/** Copies the selected cells as tab separated lines. */
	public void copy()
	{
		int[] rows = getSelectedRows();
		int[] cols = getSelectedColumns();
		if(rows.length == 0 || cols.length == 0)
			return;
		StringBuilder sb = new StringBuilder();
		for(int r = 0; r < rows.length; r++)
		{
			for(int c = 0; c < cols.length; c++)
			{
				if(c > 0)
					sb.append('\t');
				Object v = getValueAt(rows[r], cols[c]);
				sb.append(v == null ? "" : v.toString());
			}
			sb.append('\n');
		}
		StringSelection s = new StringSelection(sb.toString());
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(s, s);
	}

	public void cut()
	{
		copy();
		clearSelectedCells();
	}

	/** Pastes tab separated lines from the selected cell on, appending rows when allowed. */
	public void paste()
	{
		int row0 = getSelectedRow();
		int col0 = getSelectedColumn();
		if(row0 < 0 || col0 < 0)
			return;
		String text;
		try
		{
			text = (String)Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		}
		catch(Exception e)
		{
			return;
		}
		commitEdit(true);
		String[] lines = text.split("\r\n|\r|\n", -1);
		int n = lines.length;
		if(n > 0 && lines[n - 1].length() == 0)
			n--;
		for(int i = 0, r = row0; i < n; i++, r++)
		{
			String line = lines[i];
			if(r >= getRowCount())
			{
				if(!addRemoveEnabled)
					break;
				appendRow();
			}
			String[] cells = line.split("\t", -1);
			for(int c = 0; c < cells.length && col0 + c < getColumnCount(); c++)
				if(isCellEditable(r, col0 + c))
					setValueAt(cells[c], r, col0 + c);
		}
	}

	/** Empties the editable selected cells. */
	public void clearSelectedCells()
	{
		commitEdit(true);
		int[] rows = getSelectedRows();
		int[] cols = getSelectedColumns();
		for(int r = 0; r < rows.length; r++)
			for(int c = 0; c < cols.length; c++)
				if(isCellEditable(rows[r], cols[c]))
					setValueAt("", rows[r], cols[c]);
	}

	// ---------- popup menu ----------

	public void setPopupMenuEnabled(boolean enabled)
	{
		popupMenuEnabled = enabled;
	}

	/** Replaces the table's own popup menu. */
	public void setPopupMenu(JPopupMenu menu)
	{
		popupMenu = menu;
		customPopup = menu != null;
	}

	public void setAddRemoveEnabled(boolean enabled)
	{
		addRemoveEnabled = enabled;
		if(!customPopup)
			popupMenu = null;
	}

	private void showPopup(MouseEvent e)
	{
		if(!e.isPopupTrigger() || !popupMenuEnabled)
			return;
		int row = rowAtPoint(e.getPoint());
		int col = columnAtPoint(e.getPoint());
		if(row >= 0 && col >= 0 && !isCellSelected(row, col))
			changeSelection(row, col, false, false);
		if(popupMenu == null)
			popupMenu = buildPopupMenu();
		popupMenu.show(this, e.getX(), e.getY());
	}

	private JPopupMenu buildPopupMenu()
	{
		JPopupMenu menu = new JPopupMenu();
		String[] items = {"Cut", "Copy", "Paste", "Clear", null, "Insert Rows...", "Delete Rows", null, "Fill...",
			"Export...", "Print...", "Print Preview..."};
		String mnemonics = "TCPL ID FERV";
		for(int i = 0; i < items.length; i++)
		{
			if(!addRemoveEnabled && (i == 4 || i == 5 || i == 6))
				continue;
			if(items[i] == null)
			{
				menu.addSeparator();
				continue;
			}
			JMenuItem item = new JMenuItem(items[i]);
			item.setMnemonic(mnemonics.charAt(i));
			item.addActionListener(commands);
			menu.add(item);
		}
		return menu;
	}

	private void insertRowsAsked()
	{
		InsertDlg dlg = new InsertDlg(getOwnerFrame(), "Insert Rows", true, "Number of rows to insert:");
		dlg.setVisible(true);
		if(!dlg.isCanceled() && dlg.getRowsToInsert() > 0)
			insertRows(Math.max(getSelectedRow(), 0), dlg.getRowsToInsert());
	}

	/** The frame the table's dialogs belong to. */
	Frame getOwnerFrame()
	{
		Window w = SwingUtilities.getWindowAncestor(parent instanceof Component ? parent : this);
		if(w == null)
			w = SwingUtilities.getWindowAncestor(this);
		return w instanceof Frame ? (Frame)w : null;
	}
}
