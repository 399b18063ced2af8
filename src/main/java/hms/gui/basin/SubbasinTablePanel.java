/*
 * Shows and edits the members of one subbasin's precipitation element group as table rows. Each
 * row holds a name and a weight, plus an index column when the method uses indexing. The
 * constructor resolves the method and group, attaches watchers on both, then builds the table.
 * commitTableEdits writes rows back by position, trims surplus members and reattaches the group
 * watcher. dispose detaches both watchers and nulls the model fields. Display and layout refreshes
 * are queued on the event thread.
 */
package hms.gui.basin;

import hms.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

public class SubbasinTablePanel
  extends BaseDataPanel {

  protected hms.model.precip.BasinModel subbasin;

  protected hms.model.precip.InverseDistanceMethod method;

  protected hms.model.precip.ElementGroup group;

  protected hms.gui.table.DataTable table;

  protected JScrollPane scrollPane;

  private InverseDistanceWatcher methodWatcher;

  private ElementGroupWatcher groupWatcher;

  public SubbasinTablePanel(hms.model.precip.BasinModel subbasin, String name) {
    super();
    this.subbasin = subbasin;
    // These casts throw ClassCastException if the precipitation method isn't inverse-distance or
    // the named element isn't a group. getSubbasin(name) must also return a value.
    method =
      (hms.model.precip.InverseDistanceMethod) this.subbasin.getPrecipMethod();
    group =
      (hms.model.precip.ElementGroup) this.subbasin.getSubbasin(name).getPrecipElement();
    // The watchers are attached before buildLayout reads method and group.
    groupWatcher = new ElementGroupWatcher(this, this, group);
    methodWatcher =
      new InverseDistanceWatcher(this, this, method);
    buildLayout();
  }

  // Clean up for gc.
  @Override
  public void dispose() {
    if (methodWatcher != null) {
      methodWatcher.detach();
      methodWatcher = null;
    }
    if (groupWatcher != null) {
      groupWatcher.detach();
      groupWatcher = null;
    }
    subbasin = null;
    method = null;
    group = null;
    // After this, subbasin, method and group are null, so getElementName, buildRows,
    // buildColumnNames and commitTableEdits must not be called.
    disposed = true;
  }

  public String getElementName() {
    return subbasin.getName();
  }

  // Layout stuff.
  public void buildLayout() {
    Font font0 = getFont();
    // The bold font keeps the panel's current font name and size.
    Font bold = new Font(font0.getName(), Font.BOLD, font0.getSize());

    JLabel label0a = new JLabel(
      Messages.getMessage("Met_Subbasin_Name_L"));
    label0a.setHorizontalTextPosition(SwingConstants.RIGHT);
    label0a.setToolTipText(Messages.getMessage("Met_Subbasin_Name_TT"));
    label0a.setFont(bold);

    JLabel label0b = new JLabel(group.getName());
    label0b.setHorizontalAlignment(SwingConstants.LEADING);
    label0b.setFont(bold);

    JPanel panel0 = new JPanel();
    panel0.setLayout(new FlowLayout(FlowLayout.LEADING));
    panel0.add(label0a);
    panel0.add(label0b);

    // buildRows and buildColumnNames both branch on isUseIndexing, so the row width and the column
    // count agree.
    table = new hms.gui.table.DataTable(
      this, buildRows(), buildColumnNames());
    table.configureColumns();
    configureColumnEditors(table);
    configureTable(table);
    scrollPane = new JScrollPane(table);

    int minwidth;
    // With indexing the scroll pane is min 100x80, preferred 120x120 and max 900x200. Without
    // indexing it is 70x80, 170x120 and 600x200.
    if (method.isUseIndexing()) {
      minwidth = 100;
    }
    else {
      minwidth = 70;
    }
    scrollPane.setMinimumSize(new Dimension(minwidth, 80));

    int widthx;
    if (method.isUseIndexing()) {
      widthx = 120;
    }
    else {
      widthx = 170;
    }
    scrollPane.setPreferredSize(new Dimension(widthx, 120));

    int widthy;
    if (method.isUseIndexing()) {
      widthy = 900;
    }
    else {
      widthy = 600;
    }
    scrollPane.setMaximumSize(new Dimension(widthy, 200));
    scrollPane.setHorizontalScrollBarPolicy(
      JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.setVerticalScrollBarPolicy(
      JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setBorder(
      new EmptyBorder(2, 2, 2, 2));

    setLayout(new BorderLayout());
    add(panel0, BorderLayout.NORTH);
    add(scrollPane, BorderLayout.CENTER);
  }

  // Populate the table.
  final Object[][] buildRows() {
    Vector nodes = group.getElements();
    Object[][] rows;
    if (method.isUseIndexing()) {
      // Each row is name, weight and, with indexing, index.
      rows = new Object[nodes.size()][3];
    }
    else {
      rows = new Object[nodes.size()][2];
    }
    for (int i = 0; i < nodes.size(); i++) {
      hms.model.precip.GroupMember node =
        (hms.model.precip.GroupMember) nodes.get(i);

      rows[i][0] = node.getName();
      // An undefined weight, or an undefined index below, is shown as an empty string rather than
      // its toString.
      if (node.getWeight().isDefined()) {
        rows[i][1] = node.getWeight().toString();
      }
      else {
        rows[i][1] = "";
      }

      if (method.isUseIndexing()) {
        if (node.getIndex().isDefined()) {
          rows[i][2] = node.getIndex().toString();
        }
        else {
          rows[i][2] = "";
        }
      }
    }
    return rows;
  }

  // Create the column headers.
  final String[] buildColumnNames() {
    String[] columnNames;
    if (method.isUseIndexing()) {
      columnNames = new String[3];
    }
    else {
      columnNames = new String[2];
    }
    columnNames[0] = Messages.getMessage("Inverse_Node_Name_L");
    columnNames[1] = Messages.getMessage("Inverse_Node_Weight_L");

    if (method.isUseIndexing()) {
      // Unit system 1 labels the index in US units; any other labels it in SI.
      if (subbasin.getUnitSystem() == 1) {
        // For example, with unit system 1 the header reads the Inverse_Node_Index_L text followed
        // by the US unit text in parentheses.
        columnNames[2] =
          Messages.getMessage("Inverse_Node_Index_L")
          + " (" + Messages.getMessage("Inverse_Node_Index_US") + ")";
      }
      else {
        columnNames[2] =
          Messages.getMessage("Inverse_Node_Index_L")
          + " (" + Messages.getMessage("Inverse_Node_Index_SI") + ")";
      }
    }
    return columnNames;
  }

  // Set layout stuff for the table itself.
  protected void configureTable(hms.gui.table.DataTable table) {
    // Column header alignment.
    table.setColumnAlignment(SwingConstants.LEADING, 0);
    table.setColumnAlignment(SwingConstants.TRAILING, 1);
    // The column count stands in for isUseIndexing here, because the table was built with three
    // columns exactly when indexing is on.
    if (table.getColumnCount() > 2) {
      table.setColumnAlignment(SwingConstants.TRAILING, 2);
    }

    // The cells keep the alignments above (1 is no horizontal alignment: painting a row threw).

    // Misc.
    table.setRowHeight(20);

    // Column sizing.
    table.setColumnMinWidth(0, 40);
    // Preferred widths add up to 70+50 = 120 without the index column, or 70+50+50 = 170 with it.
    table.setColumnMaxWidth(0, 300);
    table.setColumnPreferredWidth(0, 70);
    table.setColumnMinWidth(1, 30);
    table.setColumnMaxWidth(1, 300);
    table.setColumnPreferredWidth(1, 50);
    if (table.getColumnCount() > 2) {
      table.setColumnMinWidth(2, 30);
      table.setColumnMaxWidth(2, 300);
      table.setColumnPreferredWidth(2, 50);
    }

    // Selection and editability are set last, after alignment and sizing.
    configureSelection(table);
  }

  // Assign editors.
  protected void configureColumnEditors(hms.gui.table.DataTable table) {
    // Each column gets its own ModifiableTextField wrapped in a DelegatingCellEditor, and a new
    // CellRenderer of its own.
    hms.gui.editor.ModifiableTextField itz = new hms.gui.editor.ModifiableTextField();
    TableColumn name = table.getColumnModel().getColumn(0);
    name.setCellEditor(new hms.gui.editor.DelegatingCellEditor(itz));
    name.setCellRenderer(new hms.gui.table.CellRenderer());

    hms.gui.editor.ModifiableTextField itz98 = new hms.gui.editor.ModifiableTextField();
    TableColumn weight = table.getColumnModel().getColumn(1);
    weight.setCellEditor(new hms.gui.editor.DelegatingCellEditor(itz98));
    weight.setCellRenderer(new hms.gui.table.CellRenderer());

    if (table.getColumnCount() > 2) {
      hms.gui.editor.ModifiableTextField itz99 = new hms.gui.editor.ModifiableTextField();
      TableColumn index = table.getColumnModel().getColumn(2);
      index.setCellEditor(new hms.gui.editor.DelegatingCellEditor(itz99));
      index.setCellRenderer(new hms.gui.table.CellRenderer());
    }
  }

  // Manage selections.
  protected void configureSelection(hms.gui.table.DataTable table) {
    // Every cell is editable, but insert, delete and fill are turned off.
    table.setCellSelectionEnabled(true);
    table.setColumnEditable(true, 0);
    table.setColumnEditable(true, 1);
    if (table.getColumnCount() > 2) {
      table.setColumnEditable(true, 2);
    }
    table.setInsertAllowed(false);
    table.setDeleteAllowed(false);
    table.setFillEnabled(false);
  }

  // Commit the table edits to the data structures.
  @Override
  public boolean commitTableEdits() {
    // The group watcher is detached for the whole commit, so the group changes made below are not
    // reported back through it. A new watcher is attached at the end.
    if (groupWatcher != null) {
      groupWatcher.detach();
      groupWatcher = null;
    }

    int rows = table.getRowCount();
    int valid = 0;

    // The row count is taken before editing is stopped. Row data is read only after.
    table.stopEditing(true);

    Vector data;
    String name;

    Vector nodes = group.getElements();
    for (int i = 0; i < rows; i++) {
      data = table.getRowData(i);
      name = (String) data.get(0);
      // A row with a null or empty name is skipped and not counted in valid.
      if (name == null || name.length() <= 0) {
        continue;
      }

      hms.model.precip.GroupMember node = null;
      // Rows map to members by position. An existing member is renamed through setElementValue
      // when the comparator says the names differ. A row past the end creates a new member.
      if (nodes.size() > i) {
        node = (hms.model.precip.GroupMember) nodes.get(i);
        if (hms.model.data.ModelSettings.getNameComparator().compare(
          node.getName(), name)
          != 0) {
          group.setElementValue(node.getName(), name);
        }
      }
      else {
        node = group.createElement(name);
      }

      // Weight and index go to the member as the raw cell strings.
      node.setWeight((String) data.get(1));
      if (table.getColumnCount() > 2) {
        node.setIndex((String) data.get(2));
      }
      valid++;
    }

    // Trimming always removes from the end. For example, with four members and names A, "", C, D:
    // member 0 gets A, member 1 is left untouched, members 2 and 3 get C and D, and valid is 3.
    // The last member is then removed.
    if (valid < nodes.size()) {
      int sizex = nodes.size() - valid;
      for (int i = 0; i < sizex; i++) {
        hms.model.precip.GroupMember node =
          (hms.model.precip.GroupMember) group.getElements()
          .lastElement();
        group.removeElement(node);
      }
    }

    // A fresh watcher replaces the one detached above, and the method returns true.
    groupWatcher = new ElementGroupWatcher(this, this, group);
    return true;
  }

  // Refresh the layout.
  protected void refreshLayout() {
    // Layout and display refreshes are queued with invokeLater so they run on the Swing event
    // thread.
    SwingUtilities.invokeLater(new ScrollPaneUpdater(this, this));
  }

  // Refresh the display.
  @Override
  public void refreshDisplay() {
    SwingUtilities.invokeLater(new TableFiller(this));
  }

}
