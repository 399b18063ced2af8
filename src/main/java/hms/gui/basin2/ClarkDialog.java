/*
 * Edits Clark transform parameters for the basin's subbasins in a three-column table: subbasin
 * name, time of concentration and storage coefficient. getRows reads the subbasins that use this
 * transform, limited to the editor's element list when filtered is set. save writes each row's
 * text back into the model. While save runs, the suspended flag keeps row-selection callbacks from
 * queuing row refreshes. The method-kind getters set only the transform for this editor and leave
 * the other kinds UNSPECIFIED.
 */
package hms.gui.basin2;

import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.basin.ElementComparator;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.sediment.SedimentMethod2;
import hms.model.basin.transform.ClarkTransform;
import hms.model.basin.transform.TransformMethod;

public class ClarkDialog extends BasinTableEditor {
   public ClarkDialog(ModelManager e, List l) {
      super(e, l);
      // The title is the message text followed by the basin name in brackets; a basin named B1,
      // for example, adds "[B1] ".
      this.setTitle(Messages.getMessage("Global_Clark_Title").concat(new StringBuilder("[").append(this.basin.getName()).append("] ").toString()));
   }

   @Override
   public int getMode() {
      // The transform editors' mode.
      return 3;
   }

   @Override
   public SedimentMethod2 getSedimentModel() {
      return SedimentMethod2.UNSPECIFIED;
   }

   @Override
   public TransformMethod getTransformModel() {
      return TransformMethod.clark;
   }

   @Override
   public BaseflowMethod getBaseflowModel() {
      return BaseflowMethod.UNSPECIFIED;
   }

   @Override
   public LossMethod2 getLossModel() {
      return LossMethod2.UNSPECIFIED;
   }

   /**
    * Nothing is done on a unit-system change; these column headers do not use the unit system.
    */
   @Override
   protected void onSelect(int unitSystem) {
   }

   @Override
   public void showFrame() {
      // The table is built later on the Swing event thread by the queued setup task.
      SwingUtilities.invokeLater(new InfiltrationTableSetup(this, this));
   }

   @Override
   protected void reset() {
      super.reset();
   }

   @Override
   public boolean save(boolean alert) {
      this.table.setEditable(true);
      this.suspended = true;
      boolean success = true;
      int rows = this.table.getRowCount();

      // Each row is saved on its own. A row whose name no longer resolves to a Subbasin2 with a
      // Clark transform marks failure and is skipped, and the loop goes on.
      for(int i = 0; i < rows; ++i) {
         int errorCount = 0;
         int r = 0;
         String name = (String)this.table.getValueAt(i, 0);
         Object found = this.basin.getElement(name);
         if(!(found instanceof Subbasin2) || !(((Subbasin2)found).getTransform() instanceof ClarkTransform)) {
            success = false;
            continue;
         }

         Subbasin2 element = (Subbasin2)found;
         ClarkTransform store = (ClarkTransform)element.getTransform();
         // The error counts from both setters are summed. If one setter returns 1 and the other 0,
         // errorCount is 1, so success becomes false while the remaining rows are still saved.
         errorCount += store.setTimeOfConcentration((String)this.table.getValueAt(i, 1));
         errorCount += store.setStorageCoefficient((String)this.table.getValueAt(i, 2));
         if(errorCount != 0) {
            success = false;
         }
      }

      // Row-selection handling resumes here; the table is reloaded from the model only when alert
      // is set.
      this.suspended = false;
      if(alert) {
         this.refreshTable();
      }

      return success;
   }

   @Override
   protected void onRowSelected(String name) {
      // Skipped during save, which sets suspended for its whole pass.
      if(!this.suspended) {
         SwingUtilities.invokeLater(new ConstantRowRefresher(this, name));
      }
   }

   private Object[] getColumnNames(int unitSystem) {
      return new String[]{Messages.getMessage("Global_Clark_Subbasin"), Messages.getMessage("Global_Clark_TC"), Messages.getMessage("Global_Clark_StorageK")};
   }

   @Override
   protected Object[][] getRows() {
      List list;
      if(this.filtered) {
         list = this.basin.getSubbasinsByTransform(this.elements, TransformMethod.clark);
      } else {
         list = this.basin.getSubbasinsByTransform(TransformMethod.clark);
      }

      // When no subbasin matches, the result is null rather than an empty array.
      if(list != null && list.size() >= 1) {
         int size = list.size();
         if(size < 1) {
            return null;
         } else {
            // Rows are sorted with ElementComparator, and an unset parameter shows as empty text.
            Collections.sort(list, new ElementComparator());
            Object[][] data = new Object[size][3];

            for(int i = 0; i < size; ++i) {
               Subbasin2 ele = (Subbasin2)list.get(i);
               data[i][0] = ele.getName();
               ClarkTransform sm = (ClarkTransform)ele.getTransform();
               if(sm.getTimeOfConcentration().hasValue()) {
                  data[i][1] = sm.getTimeOfConcentration().toString();
               } else {
                  data[i][1] = new String();
               }

               if(sm.getStorageCoefficient().hasValue()) {
                  data[i][2] = sm.getStorageCoefficient().toString();
               } else {
                  data[i][2] = new String();
               }
            }

            return data;
         }
      } else {
         return null;
      }
   }

   /**
    * Gives classes in this package access to the private header builder.
    */
   static Object[] getColumnNames(ClarkDialog dialog, int unitSystem) {
      return dialog.getColumnNames(unitSystem);
   }
}
