/*
 * Edits the Snyder transform of subbasins in a table. getRows lists the subbasins using the Snyder
 * transform, only the chosen elements when filtered, sorted by ElementComparator, each with its
 * name, lag and peaking coefficient. save writes those cells back through TableCells.saveRows, and
 * showFrame posts BuildCompactTableTask to the Swing event thread with this dialog as both
 * arguments.
 */
package hms.gui.basin2;

import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.basin.ElementComparator;
import hms.model.basin.Subbasin2;
import hms.model.basin.transform.SnyderTransform2;
import hms.model.basin.transform.TransformMethod;

/**
 * Table editor for the Snyder unit hydrograph transform: subbasin, standard lag and peaking
 * coefficient.
 */
public class UserTransformDialog extends MethodTableEditor {

   public UserTransformDialog(ModelManager manager, List elements) {
      super(manager, elements, "Global_Snyder_Title");
   }

   @Override
   public int getMode() {
      return 3;
   }

   @Override
   public TransformMethod getTransformModel() {
      return TransformMethod.snyder;
   }

   @Override
   public void showFrame() {
      SwingUtilities.invokeLater(new BuildCompactTableTask(this, this));
   }

   @Override
   protected void onSelect(int unitSystem) {
   }

   /**
    * Writes the lag and peaking coefficient of each row into its subbasin's Snyder transform. A
    * failing value does not stop the other rows; the result is false when any failed.
    */
   @Override
   public boolean save(boolean refresh) {
      // For row i, the subbasin named in column 0 gets its lag from column 1 and its peaking
      // coefficient from column 2; the summed error counts are returned, and any nonzero sum makes
      // the save false.
      return TableCells.saveRows(this, refresh, i -> {
         Subbasin2 subbasin = (Subbasin2)basin.getElement((String)table.getValueAt(i, 0));
         SnyderTransform2 transform = (SnyderTransform2)subbasin.getTransform();
         int errors = transform.setSnyderTp((String)table.getValueAt(i, 1));
         errors += transform.setSnyderCp((String)table.getValueAt(i, 2));
         return errors;
      });
   }

   /**
    * Both parameters are ignored, so the headers are the same in every unit system.
    */
   static Object[] getColumnNames(UserTransformDialog dialog, int unitSystem) {
      return new String[] {Messages.getMessage("Global_Snyder_Subbasin"), Messages.getMessage("Global_Snyder_Lag"),
         Messages.getMessage("Global_Snyder_Peaking")};
   }

   @Override
   protected Object[][] getRows() {
      List list = filtered ? basin.getSubbasinsByTransform(elements, TransformMethod.snyder) : basin.getSubbasinsByTransform(TransformMethod.snyder);
      // A null or empty list gives null rows rather than an empty array.
      if (list == null || list.size() < 1) return null;
      Collections.sort(list, new ElementComparator());
      Object[][] rows = new Object[list.size()][];
      for (int i = 0; i < rows.length; i++) {
         Subbasin2 subbasin = (Subbasin2)list.get(i);
         SnyderTransform2 transform = (SnyderTransform2)subbasin.getTransform();
         // An unset lag or peaking coefficient becomes an empty cell through TableCells.text.
         rows[i] = new Object[] {subbasin.getName(), TableCells.text(transform.getSnyderTp()), TableCells.text(transform.getSnyderCp())};
      }
      return rows;
   }
}
