/*
 * Edits the basin's Muskingum-Cunge reaches in one twelve-column table. getRows reads each reach's
 * routing shape into text cells, and save writes them back, shape first. tableChanged and
 * prepareRefresh keep editable only the columns the row's shape uses. Shape labels and
 * ChannelShape values are matched through two parallel arrays. Column 11 offers cross-section
 * tables from the paired data catalog, which refresh reloads and addNamedEntry keeps current after
 * a rename. Showing the table, relabelling it for a unit system and reloading a single row are
 * queued on the Swing event thread through separate task classes.
 */
package hms.gui.basin2;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import hms.Messages;
import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.table.EditableTableModel2;
import hms.model.ModelManager;
import hms.model.basin.ElementComparator;
import hms.model.basin.RouteType;
import hms.model.basin.SedimentReach;
import hms.model.basin.reach.ChannelShape;
import hms.model.basin.reach.CircularPipe;
import hms.model.basin.reach.EightPointShape;
import hms.model.basin.reach.ElementShape;
import hms.model.basin.reach.RectangularChannel;
import hms.model.basin.reach.ReachRouting;
import hms.model.basin.reach.TrapezoidalReach;
import hms.model.data.DataCache;
import hms.model.data.DssRecord;
import hms.model.data.KeyComparator;
import hms.model.data.ModelSettings;
import hms.model.data.PairedDataType;

/**
 * Table editor for reaches routed by Muskingum-Cunge. Columns: 0 reach, 1 length, 2 slope, 3
 * Manning's n (the main channel n of an eight-point section), 4 invert elevation, 5 shape, 6
 * diameter, 7 width, 8 side slope, 9 and 10 left and right overbank n, 11 cross section. Only the
 * columns the row's shape uses can be edited.
 */
public class MCungeDialog extends AbstractSwitchTable implements TableModelListener {
   /**
    * SHAPES and SHAPE_KEYS are matched by index, so CIRCLE at index 0 shows the text of
    * Global_MCunge_Circle; changing the order of one array without the other mislabels every
    * shape.
    */
   private static final ChannelShape[] SHAPES = {ChannelShape.CIRCLE, ChannelShape.EIGHT_POINT, ChannelShape.RECTANGLE, ChannelShape.TRAPEZOID, ChannelShape.TRIANGLE};
   private static final String[] SHAPE_KEYS = {"Global_MCunge_Circle", "Global_MCunge_8Point", "Global_MCunge_Rectangle", "Global_MCunge_Trapezoid", "Global_MCunge_Triangle"};

   /** Follows the paired data catalog for changes of the cross-section tables. */
   private PairedDataListener2 tableListener;

   public MCungeDialog(ModelManager manager, List elements) {
      super(manager, elements);
      setTitle(Messages.getMessage("Global_MCunge_Title").concat(" [" + basin.getName() + "] "));
      // The listener lives until reset, which reloads it once and then drops it.
      tableListener = new PairedDataListener2(this, this, DataCache.getPairedDataManager());
   }

   @Override
   protected void reset() {
      super.reset();
      // The null check means a second reset does nothing more to the listener.
      if (tableListener != null) {
         tableListener.reload();
         tableListener = null;
      }
   }

   @Override
   public int getMode() {
      return 1;
   }

   @Override
   public RouteType getModelType() {
      return RouteType.MUSKINGUM_CUNGE;
   }

   @Override
   public void showFrame() {
      SwingUtilities.invokeLater(new MCungeTableSetup(this, this));
   }

   /**
    * The same label heads the cross-section choices in refresh and fills column 11 when a reach
    * has no usable table.
    */
   private static String noTable() {
      return Messages.getMessage("Global_MCunge_TableNoName");
   }

   /**
    * Linear scan of SHAPES; a shape missing from the array gives an empty cell, which no label in
    * shapeOf matches.
    */
   private static String shapeLabel(ChannelShape shape) {
      for (int i = 0; i < SHAPES.length; i++) {
         if (SHAPES[i].equals(shape)) return Messages.getMessage(SHAPE_KEYS[i]);
      }
      return "";
   }

   /**
    * Reverse lookup by the displayed text, so the labels must differ; no match returns null, which
    * save treats as keeping the current shape and setShapeColumnsEditable treats as locking every
    * shape column.
    */
   private static ChannelShape shapeOf(String label) {
      for (int i = 0; i < SHAPES.length; i++) {
         if (Messages.getMessage(SHAPE_KEYS[i]).compareTo(label) == 0) return SHAPES[i];
      }
      return null;
   }

   /**
    * Writes each row into its reach: the shape first, then the values that shape uses. A failing
    * value does not stop the other rows; the result is false when any failed.
    */
   @Override
   public boolean save(boolean refresh) {
      return TableCells.saveRows(this, refresh, i -> {
         SedimentReach reach = (SedimentReach)basin.getElement((String)table.getValueAt(i, 0));
         ReachRouting routing = (ReachRouting)reach.getRoutingMethod();
         ChannelShape type = shapeOf((String)table.getValueAt(i, 5));
         // The shape is set before the values are written, so a changed shape receives the row's
         // values rather than the old shape.
         if (type != null) routing.setShape(type);
         // The invert elevation belongs to the routing itself, so it is written even when the
         // reach has no shape.
         int errors = routing.setInvertElevationByName((String)table.getValueAt(i, 4));
         // Read again after setShape, so the casts below match the shape now in place.
         ElementShape shape = routing.getShape();
         if (shape != null) {
            errors += shape.setLength((String)table.getValueAt(i, 1));
            errors += shape.setSlope((String)table.getValueAt(i, 2));
            errors += shape.setManningsN((String)table.getValueAt(i, 3));
            ChannelShape kind = shape.getShapeType();
            if (kind.equals(ChannelShape.CIRCLE)) {
               errors += ((CircularPipe)shape).setDiameter((String)table.getValueAt(i, 6));
            } else if (kind.equals(ChannelShape.RECTANGLE)) {
               errors += ((RectangularChannel)shape).setWidth((String)table.getValueAt(i, 7));
            } else if (kind.equals(ChannelShape.TRAPEZOID)) {
               errors += ((TrapezoidalReach)shape).setBottomWidth((String)table.getValueAt(i, 7));
               errors += ((TrapezoidalReach)shape).setSideSlope((String)table.getValueAt(i, 8));
            } else if (kind.equals(ChannelShape.TRIANGLE)) {
               // A triangle is handled as a TrapezoidalReach, and only its side slope is written.
               errors += ((TrapezoidalReach)shape).setSideSlope((String)table.getValueAt(i, 8));
            } else if (kind.equals(ChannelShape.EIGHT_POINT)) {
               EightPointShape section = (EightPointShape)shape;
               errors += section.setLeft((String)table.getValueAt(i, 9));
               errors += section.setRight((String)table.getValueAt(i, 10));
               // The cross-section name adds nothing to the error count.
               section.setCrossSectionName(TableCells.nameOf(table.getValueAt(i, 11), noTable()));
            }
         }
         return errors;
      });
   }

   @Override
   protected void applyName(String name) {
      // Edits made while the table is suspended are not reloaded into rows.
      if (suspended) return;
      SwingUtilities.invokeLater(new RowReloadTask(this, name));
   }

   @Override
   protected void onSelect(int unitSystem) {
      SwingUtilities.invokeLater(new TableDataLoader(this, unitSystem));
   }

   Object[] getColumnNames(int unitSystem) {
      // Basin unit system 1 selects the _En header keys; any other value selects the _SI keys.
      // Only the columns that carry units get the suffix.
      String units = basin.getUnitSystem() == 1 ? "_En" : "_SI";
      return new String[] {Messages.getMessage("Global_MCunge_Reach"), Messages.getMessage("Global_MCunge_Length" + units),
         Messages.getMessage("Global_MCunge_Slope" + units), Messages.getMessage("Global_MCunge_Manning"),
         Messages.getMessage("Global_MCunge_Invert" + units), Messages.getMessage("Global_MCunge_Shape"),
         Messages.getMessage("Global_MCunge_Diameter" + units), Messages.getMessage("Global_MCunge_Width" + units),
         Messages.getMessage("Global_MCunge_SideSlope"), Messages.getMessage("Global_MCunge_LeftN"),
         Messages.getMessage("Global_MCunge_RightN"), Messages.getMessage("Global_MCunge_CrossSection")};
   }

   /** The column headers, for the tasks that build and relabel the table. */
   static Object[] getColumnNames(MCungeDialog dialog, int unitSystem) {
      return dialog.getColumnNames(unitSystem);
   }

   @Override
   protected Object[][] getRows() {
      List list = filtered ? basin.getReachesByRoute(elements, RouteType.MUSKINGUM_CUNGE) : basin.getReachesByRoute(RouteType.MUSKINGUM_CUNGE);
      // With no matching reach the result is null rather than an empty array.
      if (list == null || list.size() < 1) return null;
      Collections.sort(list, new ElementComparator());
      // Every row has all twelve columns, whatever its shape.
      Object[][] rows = new Object[list.size()][12];
      for (int i = 0; i < rows.length; i++) {
         SedimentReach reach = (SedimentReach)list.get(i);
         ReachRouting routing = (ReachRouting)reach.getRoutingMethod();
         ElementShape shape = routing.getShape();
         // Columns 1 to 11 start as empty strings, so a column the shape does not use shows blank
         // instead of null.
         for (int col = 1; col < 12; col++) rows[i][col] = new String();
         rows[i][0] = reach.getName();
         rows[i][4] = TableCells.text(routing.getInvertElevation());
         // The invert elevation and the no-table label are set before the shape check, so a reach
         // without a shape still shows them.
         rows[i][11] = noTable();
         if (shape == null) continue;
         rows[i][1] = TableCells.text(shape.getLength());
         rows[i][2] = TableCells.text(shape.getSlope());
         rows[i][3] = TableCells.text(shape.getManningsN());
         ChannelShape kind = shape.getShapeType();
         rows[i][5] = shapeLabel(kind);
         if (kind.equals(ChannelShape.CIRCLE)) {
            rows[i][6] = TableCells.text(((CircularPipe)shape).getDiameter());
         } else if (kind.equals(ChannelShape.RECTANGLE)) {
            rows[i][7] = TableCells.text(((RectangularChannel)shape).getWidth());
         } else if (kind.equals(ChannelShape.TRAPEZOID)) {
            rows[i][7] = TableCells.text(((TrapezoidalReach)shape).getBottomWidth());
            rows[i][8] = TableCells.text(((TrapezoidalReach)shape).getSideSlope());
         } else if (kind.equals(ChannelShape.TRIANGLE)) {
            rows[i][8] = TableCells.text(((TrapezoidalReach)shape).getSideSlope());
         } else if (kind.equals(ChannelShape.EIGHT_POINT)) {
            EightPointShape section = (EightPointShape)shape;
            rows[i][9] = TableCells.text(section.getLeft());
            rows[i][10] = TableCells.text(section.getRight());
            // A name the catalog no longer holds shows as no table.
            String name = section.getCrossSectionName();
            // The stored name is shown only when the catalog holds a distance-elevation table
            // under it; otherwise the no-table label from above stays.
            if (DataCache.getPairedDataTable(name, PairedDataType.DISTANCE_ELEVATION) != null) {
               rows[i][11] = TableCells.name(name, noTable());
            }
         }
      }
      return rows;
   }

   /** Unlocks in every row the columns its shape uses and locks the others. */
   final void prepareRefresh() {
      EditableTableModel2 model = (EditableTableModel2)table.getModel();
      for (int row = 0; row < model.getRowCount(); row++) {
         // This applies the same rule as tableChanged, but to every row at once, for a freshly
         // loaded table.
         setShapeColumnsEditable(model, row);
      }
   }

   private void setShapeColumnsEditable(EditableTableModel2 model, int row) {
      ChannelShape kind = shapeOf((String)model.getValueAt(row, 5));
      boolean eight = ChannelShape.EIGHT_POINT.equals(kind);
      // Circle uses column 6; rectangle and trapezoid use 7; trapezoid and triangle use 8;
      // eight-point uses 9 to 11. Columns 1 to 4 are left as they are.
      model.setCellEditable(ChannelShape.CIRCLE.equals(kind), row, 6);
      model.setCellEditable(ChannelShape.RECTANGLE.equals(kind) || ChannelShape.TRAPEZOID.equals(kind), row, 7);
      model.setCellEditable(ChannelShape.TRAPEZOID.equals(kind) || ChannelShape.TRIANGLE.equals(kind), row, 8);
      model.setCellEditable(eight, row, 9);
      model.setCellEditable(eight, row, 10);
      model.setCellEditable(eight, row, 11);
   }

   /** Fills the cross-section choices of column 11 again from the paired data catalog. */
   public void refresh() {
      if (closed || table == null) return;
      Vector choices = new Vector();
      // The tables are sorted by key, and the no-table label goes first so it is always the top
      // choice.
      List tables = DataCache.getPairedDataTables(PairedDataType.DISTANCE_ELEVATION);
      Collections.sort(tables, new KeyComparator());
      choices.add(noTable());
      for (int i = 0; i < tables.size(); i++) {
         choices.add(((DssRecord)tables.get(i)).getPathLabel());
      }
      // This relies on column 11's editor being a DelegatingCellEditor around a
      // ModifiableComboBox. A new combo model replaces the whole list of choices.
      DelegatingCellEditor editor = (DelegatingCellEditor)table.getColumnModel().getColumn(11).getCellEditor();
      ((ModifiableComboBox)editor.getComponent()).setModel(new DefaultComboBoxModel(choices));
   }

   /** Rows naming the cross section oldName name newName instead. */
   public void addNamedEntry(String oldName, String newName) {
      if (closed || table == null) return;
      EditableTableModel2 model = (EditableTableModel2)table.getModel();
      for (int row = 0; row < model.getRowCount(); row++) {
         // Names are compared with the settings collator, and every row naming the old table is
         // changed, not just the first.
         if (ModelSettings.getCollator().equals((String)model.getValueAt(row, 11), oldName)) {
            model.setValueAt(newName, row, 11);
         }
      }
   }

   /** A new shape in column 5 unlocks the columns that shape uses. */
   @Override
   public void tableChanged(TableModelEvent e) {
      // Only updates of column 5 with a real first row count, and only that first row is
      // re-evaluated; events for all columns or for the whole table are left to prepareRefresh.
      if (e.getType() == TableModelEvent.UPDATE && e.getColumn() == 5 && e.getFirstRow() >= 0) {
         setShapeColumnsEditable((EditableTableModel2)table.getModel(), e.getFirstRow());
      }
   }
}
