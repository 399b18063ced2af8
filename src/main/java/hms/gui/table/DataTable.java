package hms.gui.table;

import hms.Messages;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

import rma.awt.table.TableExportOptions;

/**
 * The table of the editors: an EditableTableModel2 with per-column editability, alignment and
 * widths, Tab/Shift-Tab moving between cells, and a popup menu to insert, delete and append rows
 * (where allowed) and to export the table.
 */
public class DataTable extends JTable implements ActionListener {
  protected Component parent;
  /** Tab skips read-only cells. */
  boolean skipNonEditable = true;
  protected boolean insertAllowed = true;
  protected boolean deleteAllowed = true;
  protected boolean appendAllowed = true;
  protected boolean readOnlyShaded = true;
  protected int frozenColumns = 0;
  protected boolean fillEnabled = true;
  protected boolean pasteEnabled = true;
  protected boolean popupEnabled = true;
  /** The next refresh makes every cell's value its original value. */
  protected boolean forceReset = false;
  /** 0 draws the plain one-line header; any other mode the multi-line header renderer. */
  protected int headerMode = 1;

  public DataTable(Component parent, Object[][] data, Object[] columnNames) {
    super(new EditableTableModel2(data, columnNames));
    this.parent = parent;
    getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "nextCell");
    getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK), "previousCell");
    getActionMap().put("nextCell", new NextCellAction(this));
    getActionMap().put("previousCell", new PreviousCellAction(this));
    getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_DOWN_MASK), "pasteCells");
    getActionMap().put("pasteCells", new javax.swing.AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        paste();
      }
    });
    addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        showPopup(e);
      }
      @Override
      public void mouseReleased(MouseEvent e) {
        showPopup(e);
      }
    });
  }

  /** Gives every column the header renderer and, where it has none, the cell renderer. */
  public void configureColumns() {
    for (int i = 0; i < getColumnCount(); i++) {
      TableColumn column = getColumnModel().getColumn(i);
      column.setHeaderRenderer(headerMode == 0 ? null : new HeaderCellRenderer());
      if (column.getCellRenderer() == null)
        column.setCellRenderer(new CellRenderer());
    }
  }

  public void refresh() {
    if (forceReset) {
      forceReset = false;
      getEditableModel().setUnmodified();
    }
    revalidate();
    repaint();
    if (getTableHeader() != null)
      getTableHeader().repaint();
  }

  public EditableTableModel2 getEditableModel() {
    return (EditableTableModel2) getModel();
  }

  /** Ends editing of the current cell, keeping (commit) or dropping its entry. */
  public void stopEditing(boolean commit) {
    TableCellEditor editor = getCellEditor();
    if (editor != null) {
      if (!commit || !editor.stopCellEditing())
        editor.cancelCellEditing();
    }
  }

  @Override
  public boolean editCellAt(int row, int col, java.util.EventObject e) {
    boolean editing = super.editCellAt(row, col, e);
    if (editing && getEditorComponent() instanceof JTextComponent)
      SwingUtilities.invokeLater(new SelectAllRunnable(this, (JTextComponent) getEditorComponent()));
    return editing;
  }

  /**
   * Starts editing the first editable cell of a row once the events in the queue are done; the
   * cell is chosen then, after the updates queued before it have made cells read-only.
   */
  public void focusRow(int row) {
    SwingUtilities.invokeLater(() -> {
      for (int col = 0; col < getColumnCount(); col++)
        if (isCellEditable(row, col)) {
          new EditCellRunnable(this, row, col, getCellEditor(row, col)).run();
          return;
        }
    });
  }

  public boolean isModified() {
    return getEditableModel().isModified();
  }

  public void setModified(boolean modified) {
    if (!modified)
      getEditableModel().setUnmodified();
  }

  public void setColumnEditable(boolean editable, int col) {
    getEditableModel().setColumnEditable(editable, col);
  }

  public void setCellEditable(boolean editable, int row, int col) {
    getEditableModel().setCellEditable(editable, row, col);
  }

  public void setEditable(boolean editable) {
    for (int i = 0; i < getColumnCount(); i++)
      setColumnEditable(editable, i);
  }

  /** Aligns the cells of a column, e.g. SwingConstants.LEADING or TRAILING. */
  public void setColumnAlignment(int alignment, int col) {
    getColumnModel().getColumn(col).setCellRenderer(new AlignedCellRenderer(this, alignment));
  }

  /** Aligns the text of every column. */
  public void setDefaultAlignment(int alignment) {
    for (int col = 0; col < getColumnCount(); col++)
      setColumnAlignment(alignment, col);
  }

  public void setColumnMinWidth(int col, int width) {
    getColumnModel().getColumn(col).setMinWidth(width);
  }

  public void setColumnMaxWidth(int col, int width) {
    getColumnModel().getColumn(col).setMaxWidth(width);
  }

  public void setColumnPreferredWidth(int col, int width) {
    getColumnModel().getColumn(col).setPreferredWidth(width);
  }

  /** Aligns a column, then sets its min, preferred and max widths in that order. */
  public void setColumnSizes(int alignment, int col, int min, int pref, int max) {
    setColumnAlignment(alignment, col);
    setColumnMinWidth(col, min);
    setColumnPreferredWidth(col, pref);
    setColumnMaxWidth(col, max);
  }

  public void setSortable(boolean sortable) {
    setAutoCreateRowSorter(sortable);
  }

  public void setReorderable(boolean reorderable) {
    getTableHeader().setReorderingAllowed(reorderable);
  }

  public void setResizable(boolean resizable) {
    getTableHeader().setResizingAllowed(resizable);
  }

  public void setInsertAllowed(boolean allowed) {
    insertAllowed = allowed;
  }

  public void setDeleteAllowed(boolean allowed) {
    deleteAllowed = allowed;
  }

  public void setAppendAllowed(boolean allowed) {
    appendAllowed = allowed;
  }

  /** Whether the popup offers filling the selected cells of a column with the first one's value. */
  public void setFillEnabled(boolean enabled) {
    fillEnabled = enabled;
  }

  /** Whether Ctrl-C copies the selected cells to the clipboard. */
  public void setCopyEnabled(boolean enabled) {
    javax.swing.Action copy = javax.swing.TransferHandler.getCopyAction();
    if (!enabled) {
      copy = new javax.swing.AbstractAction() {
        public void actionPerformed(ActionEvent e) {
        }
      };
      copy.setEnabled(false);
    }
    getActionMap().put("copy", copy);
  }

  /** Whether Ctrl-V pastes tab-separated clipboard text into the editable cells. */
  public void setPasteEnabled(boolean enabled) {
    pasteEnabled = enabled;
  }

  public void setPasteAllowed(boolean allowed) {
    setPasteEnabled(allowed);
  }

  /** Whether a right click shows the table's popup menu. */
  public void setPopupEnabled(boolean enabled) {
    popupEnabled = enabled;
  }

  /** When set, the next refresh resets every cell's original value, so no cell shows modified. */
  public void setForceReset(boolean reset) {
    forceReset = reset;
  }

  /** 0 draws the plain one-line column header; other modes the multi-line header. */
  public void setHeaderMode(int mode) {
    headerMode = mode;
    for (int i = 0; i < getColumnCount(); i++)
      getColumnModel().getColumn(i).setHeaderRenderer(mode == 0 ? null : new HeaderCellRenderer());
    if (getTableHeader() != null)
      getTableHeader().repaint();
  }

  /**
   * Pastes the clipboard's lines of tab-separated values into the cells from the selected one on;
   * read-only cells and cells past the table's end are left as they are.
   */
  public void paste() {
    int row0 = getSelectedRow();
    int col0 = getSelectedColumn();
    if (!pasteEnabled || row0 < 0 || col0 < 0)
      return;
    String text;
    try {
      text = (String) getToolkit().getSystemClipboard().getData(java.awt.datatransfer.DataFlavor.stringFlavor);
    } catch (Exception e) {
      return;
    }
    stopEditing(false);
    String[] lines = text.split("\\r?\\n");
    for (int i = 0; i < lines.length && row0 + i < getRowCount(); i++) {
      String[] cells = lines[i].split("\\t", -1);
      for (int j = 0; j < cells.length && col0 + j < getColumnCount(); j++)
        if (isCellEditable(row0 + i, col0 + j))
          setValueAt(cells[j].trim(), row0 + i, col0 + j);
    }
  }

  /** Orders the rows by the text of a column. */
  public void setSortColumn(int col) {
    stopEditing(true);
    getEditableModel().sortRows(col, hms.model.data.ModelSettings.getCollator());
  }

  /** The first count columns are drawn as row headers. */
  public void setFrozenColumnCount(int count) {
    frozenColumns = count;
  }

  public boolean hasRowHeader() {
    return frozenColumns > 0;
  }

  public boolean isRowNumbering() {
    return false;
  }

  public int getRowNumberOffset() {
    return 1;
  }

  public boolean isReadOnlyShaded() {
    return readOnlyShaded;
  }

  public Color getRowForeground(int row) {
    return Color.black;
  }

  public Color getCellBackground(int row, int col) {
    return getBackground();
  }

  public Color getCellForeground(int row, int col) {
    return getForeground();
  }

  public void addRow() {
    getEditableModel().addRow();
  }

  /** Removes the last row. */
  public void removeRow() {
    if (getRowCount() > 0) {
      stopEditing(false);
      getEditableModel().removeRow(getRowCount() - 1);
    }
  }

  public Vector getRowData(int row) {
    return getEditableModel().getRowData(row);
  }

  public String getCellText(int row, int col) {
    if (row < 0 || row >= getRowCount())
      return "";
    Object o = getModel().getValueAt(row, col);
    return o == null ? "" : o.toString();
  }

  public String[] getColumnNames() {
    return getEditableModel().getColumnNames();
  }

  /** Renames the columns, keeping their editors, renderers and widths. */
  public void setColumnNames(String[] names) {
    getEditableModel().renameColumns(names);
    for (int i = 0; i < getColumnCount() && i < names.length; i++)
      getColumnModel().getColumn(i).setHeaderValue(names[convertColumnIndexToModel(i)]);
    getTableHeader().repaint();
  }

  protected void showPopup(MouseEvent e) {
    if (!e.isPopupTrigger() || !popupEnabled)
      return;
    int row = rowAtPoint(e.getPoint());
    if (row >= 0 && !isRowSelected(row))
      setRowSelectionInterval(row, row);
    JPopupMenu menu = new JPopupMenu();
    addItem(menu, "HmsTable_InsertRow", "insert", insertAllowed && row >= 0);
    addItem(menu, "HmsTable_DeleteRow", "delete", deleteAllowed && getSelectedRowCount() > 0);
    addItem(menu, "HmsTable_AppendRow", "append", appendAllowed);
    if (fillEnabled)
      addItem(menu, "HmsTable_Fill", "fill", getSelectedRowCount() > 1 && getSelectedColumnCount() > 0);
    menu.addSeparator();
    addItem(menu, "HmsTable_Export", "export", true);
    menu.show(this, e.getX(), e.getY());
  }

  private void addItem(JPopupMenu menu, String key, String command, boolean enabled) {
    JMenuItem item = new JMenuItem(Messages.getMessage(key));
    item.setActionCommand(command);
    item.addActionListener(this);
    item.setEnabled(enabled);
    menu.add(item);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    String command = e.getActionCommand();
    stopEditing(true);
    int[] rows = getSelectedRows();
    if ("insert".equals(command) && rows.length > 0)
      getEditableModel().insertRow(convertRowIndexToModel(rows[0]));
    else if ("delete".equals(command))
      for (int i = rows.length - 1; i >= 0; i--)
        getEditableModel().removeRow(convertRowIndexToModel(rows[i]));
    else if ("append".equals(command))
      addRow();
    else if ("fill".equals(command) && rows.length > 1) {
      for (int col : getSelectedColumns())
        for (int i = 1; i < rows.length; i++)
          if (isCellEditable(rows[i], col))
            setValueAt(getValueAt(rows[0], col), rows[i], col);
    } else if ("export".equals(command))
      export();
  }

  /** Asks for the export options and a file, and writes the table there. */
  protected void export() {
    TableExportDialog dialog = TableExportDialog.create(this);
    dialog.setVisible(true);
    if (!dialog.isConfirmed())
      return;
    JFileChooser chooser = new JFileChooser();
    if (chooser.showSaveDialog(parent != null ? parent : this) != JFileChooser.APPROVE_OPTION)
      return;
    try (PrintWriter out = new PrintWriter(new FileWriter(chooser.getSelectedFile()))) {
      writeTable(out, dialog.getOptions());
      if (out.checkError())
        throw new IOException("Can't write " + chooser.getSelectedFile());
    } catch (IOException ex) {
      JOptionPane.showMessageDialog(this, ex.getMessage(), Messages.getMessage("HmsTableExport_Title"),
          JOptionPane.ERROR_MESSAGE);
    }
  }

  protected void writeTable(PrintWriter out, TableExportOptions options) {
    if (options.title != null && options.title.length() > 0)
      out.println(options.title);
    int first = options.rowHeader || !hasRowHeader() ? 0 : frozenColumns;
    int n = getColumnCount();
    int[] widths = new int[n];
    for (int j = first; j < n; j++) {
      widths[j] = getColumnName(j).length();
      for (int i = 0; i < getRowCount(); i++)
        widths[j] = Math.max(widths[j], cellText(i, j).length());
    }
    if (options.columnHeader) {
      String[] names = new String[n];
      for (int j = first; j < n; j++)
        names[j] = getColumnName(j);
      writeLine(out, options, names, widths, first);
    }
    for (int i = 0; i < getRowCount(); i++) {
      String[] cells = new String[n];
      for (int j = first; j < n; j++)
        cells[j] = cellText(i, j);
      writeLine(out, options, cells, widths, first);
    }
  }

  private String cellText(int row, int col) {
    Object o = getValueAt(row, col);
    return o == null ? "" : o.toString();
  }

  private void writeLine(PrintWriter out, TableExportOptions options, String[] cells, int[] widths, int first) {
    StringBuilder line = new StringBuilder();
    for (int j = first; j < cells.length; j++) {
      String text = options.quotedStrings ? "\"" + cells[j] + "\"" : cells[j];
      if (options.fixedWidthCols)
        text = String.format("%" + (widths[j] + (options.quotedStrings ? 2 : 0)) + "s", text);
      if (j > first)
        line.append(options.gridLines ? " | " : String.valueOf(options.delimiter));
      line.append(text);
    }
    out.println(line);
  }
}
