/*
 * Table cell editor that edits integer cells with a given JSpinner. When editing stops, it colors
 * the spinner red if the value differs from the starting value and black otherwise.
 * getTableCellEditorComponent records the starting value and stopCellEditing compares against it,
 * so the two must run in that order for each edit.
 */
package hms.gui.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.TableCellEditor;

public class SpinnerCellEditor extends AbstractCellEditor
   implements ActionListener,TableCellEditor
{
   protected JSpinner spinner;
   protected int originalValue;

   public SpinnerCellEditor (JSpinner spinner)
   {
      this.spinner = spinner;
      this.spinner.putClientProperty("JSpinner.isTableCellEditor",
         Boolean.TRUE);
   }

   /* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    * Implementing TableCellEditor Interface
    * - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    */

   public Component getTableCellEditorComponent (JTable table, Object value,
      boolean isSelected, int row, int column)
   {
      spinner.setValue(value);
      // A value that isn't a Number leaves originalValue from the previous edit, or 0 on the
      // first. The comparison uses intValue, so 2.7 counts as 2.
      if (value instanceof Number)
      {
         originalValue = ((Number)value).intValue();
      }
      return spinner;
   }

   public Object getCellEditorValue ()
   {
      return spinner.getValue();
   }

   /* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    * Modifying AbstractCellEditor Methods
    * - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    */

   public boolean isCellEditable (EventObject object)
   {
      return true;
   }

   public boolean shouldSelectCell (EventObject object)
   {
      return true;
   }

   public boolean stopCellEditing ()
   {
      // if value has changed set text to red, if changed back, set color
      // to black
      if( ((SpinnerNumberModel)spinner.getModel()).getNumber().intValue()
         != originalValue )
      {
         ((JSpinner.DefaultEditor)spinner.getEditor())
            .getTextField()
            .setForeground(Color.red);
         spinner.setForeground(Color.red);
      }
      else
      {
         ((JSpinner.DefaultEditor)spinner.getEditor())
            .getTextField()
            .setForeground(Color.black);
         spinner.setForeground(Color.black);
      }
      spinner.invalidate();

      // fireEditingStopped tells the table to read getCellEditorValue and remove the editor, and
      // returning true means stopping always succeeds.
      fireEditingStopped();
      return true;
   }

   public Component getEditorComponent ()
   {
      return spinner;
   }

   /* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    * Implementing ActionListener Interface
    * - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    */

   public void actionPerformed (ActionEvent e)
   {
      // Any action event routed here ends editing the same way.
      stopCellEditing();
   }
}
