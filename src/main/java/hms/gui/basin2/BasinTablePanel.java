package hms.gui.basin2;

import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.gui.table.EditableTableModel2;
import hms.model.ComputeControl;
import hms.model.ModelManager;
import hms.model.basin.SedimentReach;
import hms.model.basin.channel.ChannelLossType;
import hms.model.data.ModelSettings;

public abstract class BasinTablePanel extends BasinPanelBase {

   /**
    * Holds only BasinEventListener entries, one per shown item; each is reset with visitReset when
    * it is removed.
    */
   private List rows = new Vector();


   public BasinTablePanel(ModelManager model, List names) {
      super(model, names);

      buildRows();
   }


   /**
    * Gets the channel loss type shown by this panel
    * @return channel loss type
    */
   public abstract ChannelLossType getChannelLossType();


   protected abstract void selectItem(String name);


   /**
    * Reloads the panel and releases the current row listeners
    */
   @Override
   protected void reset() {
      super.reset();

      clearRows();
   }


   protected void buildRows() {
      if (filtered) {
         List<SedimentReach> items = fetchItems();
         for (int i = 0, size = items.size(); i < size; i++) {
            SedimentReach item = items.get(i);
            BasinEventListener listener = new BasinEventListener(this, this, item);
            rows.add(listener);
         }
      } else {
         List<SedimentReach> items = fetchItems();
         for (int i = 0, size = items.size(); i < size; i++) {
            SedimentReach item = items.get(i);
            BasinEventListener listener = new BasinEventListener(this, this, item);
            rows.add(listener);
         }
      }
   }


   @Override
   protected void addElement(String key) {

      if (filtered) {
         // only add if name is in current list
         for (int m = 0, size = elements.size(); m < size; m++) {
            String name = (String) elements.get(m);

            // In filtered view a key that is not in names is ignored; at most one row is added per
            // key, and none when the basin manager has no element for it.
            if (ModelSettings.getCollator().equals(name, key)) {
               SedimentReach item = (SedimentReach) basin.getElement(key);
               if (item != null) {
                  BasinEventListener listener = new BasinEventListener(this, this, item);
                  rows.add(listener);
               }
               break;
            }
         }
      } else {
         // just add the item
         SedimentReach item = (SedimentReach) basin.getElement(key);
         if (item != null) {
            BasinEventListener listener = new BasinEventListener(this, this, item);
            rows.add(listener);
         }
      }
   }


   /**
    * Removes every row listener and resets it; does nothing harmful when the list is already
    * empty.
    */
   protected void clearRows() {
      if (rows.size() > 0) {
         // free resources
         for (int i = 0, size = rows.size(); i < size; i++) {
            // Always takes index 0, because each removal shifts the rest down; the size is read
            // once, so every listener is removed and reset exactly once.
            BasinEventListener listener = (BasinEventListener) rows.get(0);
            rows.remove(listener);
            listener.visitReset();
            listener = null;
         }
      }
      // get rid of collection to recover resources
      rows.clear();
   }


   @Override
   protected void removeElement(String key) {
      for (int i = 0, size = rows.size(); i < size; i++) {
         BasinEventListener listener = (BasinEventListener) rows.get(i);
         ComputeControl controller = listener.getElement();
         // Names are compared with the settings collator rather than String.equals, so keys match
         // by its rules.
         if (ModelSettings.getCollator().compare(controller.getName(), key) == 0) {
            // Stops at the first match, since the list has just shrunk and going on with the
            // cached size would run past its end.
            rows.remove(listener);
            listener.visitReset();
            listener = null;
            break;
         }
      }
   }


   /**
    * Schedules a table refresh when an item has changed
    * @param item item changed
    */
   protected void onItemChanged(SedimentReach item) {
      // The refresh is queued on the event thread, and only when getMode() returns 7.
      if (getMode() == 7) {

         SwingUtilities.invokeLater(new TableRefreshTask(this));

      }
   }


   @Override
   protected void showAll() {
      filtered = false;
      List items = basin.getReachesByChannelLoss(getChannelLossType());

      // Editing stays locked from here until unlockEditing at the end of the method.
      table.stopEditing(true);

      // check for modifications
      int response = 0;
      if (table.isModified()) {
         String msg = Messages.getMessage("Global_SwitchWarning");
         String title = basin.getName();
         response = JOptionPane.showConfirmDialog(this, msg, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

         if (response == JOptionPane.YES_OPTION) {
            save(false);
         }
      }

      EditableTableModel2 model = (EditableTableModel2) table.getModel();

      Object[][] og = model.getOriginalData();
      Object[][] df = model.getCurrentData();

      // need to match table model to list model
      int size = items.size();
      // Single view only grows the table up to the item count; it never removes rows.
      while (table.getRowCount() < size) {
         table.addRow();
      }

      // load non editable columns (e.g names)
      clearRows();

      Object[][] values = getRows();
      for (int i = 0; i < values.length; i++) {
         for (int c = 0; c < values[i].length; c++) {
            model.setValueAt(values[i][c], i, c);
            model.setOriginalValueAt(values[i][c], i, c);
         }
      }
      // Listeners are rebuilt only after the old ones are released and the model holds the new
      // values.
      buildRows();

      // insert data into specific boxes in the table
      for (int i = 0; i < values.length; i++) {
         String name = (String) values[i][0];
         // Rows are matched by the name in column 0, so the copy starts at column 1 and never
         // overwrites the name.
         for (int x = 0; x < og.length; x++) {
            String check = (String) og[x][0];
            if (ModelSettings.getCollator().equals(name, check)) {
               for (int c = 1; c < og[x].length; c++) {
                  // get data from alternate filtered table
                  if (response == JOptionPane.YES_OPTION) {
                     // After a save the edited values become the cached baseline; otherwise the
                     // cache reverts to the stored values.
                     model.setOriginalValueAt(df[x][c], i, c);
                  } else {
                     // revert back to stored data
                     model.setOriginalValueAt(og[x][c], i, c);
                  }
                  // The displayed cell always takes the alternate value, whatever the answer to
                  // the dialog was.
                  model.setValueAt(df[x][c], i, c);
               }
               break;
            }
         }
      }

      table.refresh();
   }


   @Override
   protected void showInitial() {
      filtered = true;
      List items = basin.getReachesByChannelLoss(elements, getChannelLossType());

      table.stopEditing(true);

      // check for modifications
      int response = 0;
      if (table.isModified()) {
         String msg = Messages.getMessage("Global_SwitchWarning");
         String title = basin.getName();
         response = JOptionPane.showConfirmDialog(this, msg, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

         if (response == JOptionPane.YES_OPTION) {
            save(false);
         }
      }

      EditableTableModel2 model = (EditableTableModel2) table.getModel();

      Object[][] sp = model.getOriginalData();
      Object[][] df = model.getCurrentData();

      // need to match table model to list model
      int size = items.size();
      // Grouped view only shrinks the table down to the item count; it never adds rows.
      while (table.getRowCount() > size) {
         table.removeRow();
      }

      // load non editable columns (e.g names)
      clearRows();

      Object[][] values = getRows();
      for (int i = 0; i < values.length; i++) {
         for (int c = 0; c < values[i].length; c++) {
            model.setValueAt(values[i][c], i, c);
         }
      }
      buildRows();

      // insert data into specific boxes in the table
      for (int i = 0; i < values.length; i++) {
         String name = (String) values[i][0];
         for (int x = 0; x < sp.length; x++) {
            String check = (String) sp[x][0];
            if (ModelSettings.getCollator().equals(name, check)) {
               for (int c = 1; c < sp[x].length; c++) {
                  // get data from alternate filtered table
                  if (response == JOptionPane.YES_OPTION) {
                     // After a save the edited values become the cached baseline; otherwise the
                     // cache reverts to the stored values.
                     model.setOriginalValueAt(df[x][c], i, c);
                  } else {
                     // revert back to stored data
                     model.setOriginalValueAt(sp[x][c], i, c);
                  }
                  // The displayed cell always takes the alternate value, whatever the answer to
                  // the dialog was.
                  model.setValueAt(df[x][c], i, c);
               }
               break;
            }
         }
      }

      table.refresh();
   }


   private List fetchItems() {
      List items = new Vector();

      if (filtered) {
         if (getMode() == 7) {
            items = basin.getReachesByChannelLoss(elements, getChannelLossType());
         }
      } else {
         if (getMode() == 7) {
            items = basin.getReachesByChannelLoss(getChannelLossType());
         }
      }

      return items;
   }


}
