package hms.gui.basin2;

import java.util.List;
import java.util.function.IntUnaryOperator;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

import hms.Messages;
import hms.ParamValue;
import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableTextField;
import hms.gui.table.CellRenderer;
import hms.gui.table.DataTable;
import hms.gui.table.EditableTableModel2;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.basin.loss.LossMethod;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.transform.KinematicWaveReach;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.ModelSettings;

/**
 * Cell texts and row keys shared by the table editors. A loss editor shows a kinematic wave
 * subbasin as two rows, its name followed by a space and the plane 1 or plane 2 label.
 */
final class TableCells {
   private TableCells() {
   }

   /** The value's text, or an empty cell when it is unset. */
   static String text(ParamValue value) {
      return value != null && value.isDefined() ? value.toString() : new String();
   }

   /** The table name, or the no-table label when it is unset. */
   static String name(String value, String noName) {
      return value != null && value.length() > 0 ? value : noName;
   }

   /** The name a cell holds, with the no-table label read as no name. */
   static String nameOf(Object cell, String noName) {
      String value = (String)cell;
      return value == null || value.compareTo(noName) == 0 ? "" : value;
   }

   /**
    * Row keys, and the loss method each row edits, of the given subbasins: a kinematic wave
    * subbasin gives a plane 1 and a plane 2 row, any other one row.
    */
   static void addLossRows(List subbasins, LossMethod2 method, List keys, List losses) {
      for (int i = 0; i < subbasins.size(); i++) {
         Subbasin2 subbasin = (Subbasin2)subbasins.get(i);
         if (subbasin.getTransformMethod().equals(TransformMethod.kinematicWave)) {
            keys.add(subbasin.getName() + " " + Messages.getMessage("Global_Plane1"));
            losses.add(subbasin.setLossRate1Method(method));
            keys.add(subbasin.getName() + " " + Messages.getMessage("Global_Plane2"));
            losses.add(subbasin.setLossRate2Method(method));
         } else {
            keys.add(subbasin.getName());
            losses.add(subbasin.setLossRate1Method(method));
         }
      }
   }

   /** The loss method a row key stands for; null when its subbasin is gone. */
   static LossMethod lossOfRow(BasinModel basin, String key, LossMethod2 method) {
      String plane1 = " " + Messages.getMessage("Global_Plane1");
      String plane2 = " " + Messages.getMessage("Global_Plane2");
      boolean second = key.endsWith(plane2);
      String name = key;
      if (second) {
         name = key.substring(0, key.length() - plane2.length());
      } else if (key.endsWith(plane1)) {
         name = key.substring(0, key.length() - plane1.length());
      }
      Subbasin2 subbasin = (Subbasin2)basin.getElement(name);
      if (subbasin == null) return null;
      return second ? subbasin.setLossRate2Method(method) : subbasin.setLossRate1Method(method);
   }

   /**
    * Plane 2 rows can be edited only while the second plane covers part of the subbasin; every
    * other row can be edited from column 1 on.
    */
   static void setPlaneRowsEditable(BasinModel basin, EditableTableModel2 model) {
      String plane2 = " " + Messages.getMessage("Global_Plane2");
      for (int row = 0; row < model.getRowCount(); row++) {
         String key = (String)model.getValueAt(row, 0);
         boolean editable = true;
         if (key.endsWith(plane2)) {
            Subbasin2 subbasin = (Subbasin2)basin.getElement(key.substring(0, key.length() - plane2.length()));
            editable = subbasin != null && subbasin.getTransformMethod().equals(TransformMethod.kinematicWave)
               && ((KinematicWaveReach)subbasin.getTransform()).getPlane(2).getAreaPercent().getDoubleValue() > 0.0;
         }
         for (int col = 1; col < model.getColumnCount(); col++) {
            model.setCellEditable(editable, row, col);
         }
      }
   }

   /**
    * Loads the rows of one element again from the model: the row named after it, or its plane
    * rows. The model values become the rows' original and current values.
    */
   static void reloadRows(BasinPanelBase frame, String name) {
      if (frame.closed) return;
      Object[][] rows = frame.getRows();
      if (rows == null) return;
      EditableTableModel2 model = (EditableTableModel2)frame.table.getModel();
      for (int row = 0; row < model.getRowCount(); row++) {
         String key = (String)model.getValueAt(row, 0);
         if (ModelSettings.getNameComparator().compare(key, name) != 0 && !key.equals(name + " " + Messages.getMessage("Global_Plane1"))
            && !key.equals(name + " " + Messages.getMessage("Global_Plane2"))) continue;
         for (int i = 0; i < rows.length; i++) {
            if (ModelSettings.getNameComparator().compare((String)rows[i][0], key) != 0) continue;
            for (int col = 1; col < rows[i].length && col < model.getColumnCount(); col++) {
               model.setOriginalValueAt(rows[i][col], row, col);
               model.setValueAt(rows[i][col], row, col);
            }
         }
      }
      frame.table.refresh();
   }

   /**
    * Builds the frame's table with a text editor in every column but the name column, lays it out
    * and shows the frame.
    */
   static void showTextTable(BasinPanelBase frame, Object[] headers) {
      frame.setupFrame();
      frame.suspended = true;
      DataTable table = new DataTable(frame, frame.getRows(), headers);
      frame.table = table;
      for (int col = 1; col < headers.length; col++) {
         table.getColumnModel().getColumn(col).setCellEditor(new DelegatingCellEditor(new ModifiableTextField()));
         table.getColumnModel().getColumn(col).setCellRenderer(new CellRenderer());
      }
      table.configureColumns();
      table.setCellSelectionEnabled(true);
      table.setColumnEditable(false, 0);
      table.setSortable(false);
      table.setResizable(false);
      table.setReorderable(false);
      table.refresh();
      table.setSortColumn(0);
      table.setRowHeight(20);
      // Name column leading, value columns trailing; 100 to 135 wide, preferring 110.
      for (int col = 0; col < headers.length; col++) {
         table.setColumnAlignment(col == 0 ? 10 : 11, col);
         table.setColumnMinWidth(col, 100);
         table.setColumnPreferredWidth(col, 110);
         table.setColumnMaxWidth(col, 135);
      }
      JScrollPane pane = new JScrollPane(table);
      pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      pane.setBorder(new EmptyBorder(1, 1, 1, 1));
      frame.buildLayout(pane);
      frame.suspended = false;
      frame.setVisible(true);
   }

   /**
    * Writes every row of the frame's table with saveRow, which gives the number of the row's values
    * that failed. A failing value does not stop the other rows; the result is false when any failed.
    * The table is refreshed afterwards when asked.
    */
   static boolean saveRows(BasinPanelBase frame, boolean refresh, IntUnaryOperator saveRow) {
      frame.table.stopEditing(true);
      frame.suspended = true;
      boolean success = true;
      for (int i = 0; i < frame.table.getRowCount(); i++) {
         if (saveRow.applyAsInt(i) != 0) success = false;
      }
      frame.suspended = false;
      if (refresh) frame.refreshTable();
      return success;
   }
}
