/*
 * Shows the twelve monthly baseflows of subbasins that use the standard baseflow, one sorted row
 * per subbasin, with month m in column m + 1. getRows fills the cells from each subbasin's
 * StandardBaseflow, columnHeaders labels them with month names and the flow units, and save parses
 * every cell back into the same month. Building and relabelling the table run later on the Swing
 * event thread through queued tasks.
 */
package hms.gui.basin2;

import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import hms.Messages;
import hms.ParamValue;
import hms.model.ModelManager;
import hms.model.basin.ElementComparator;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.StandardBaseflow;

/**
 * Table editor for the constant monthly baseflow: subbasin and the baseflow of each month,
 * January to December.
 */
public class ConstantBaseflowDialog extends MethodTableEditor {
   /**
    * These are suffixes of the month message keys, in calendar order, so index 0 is January.
    */
   static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

   public ConstantBaseflowDialog(ModelManager manager, List elements) {
      super(manager, elements, "Global_ConstantBaseflow_Title");
   }

   @Override
   public int getMode() {
      return 4;
   }

   @Override
   public BaseflowMethod getBaseflowModel() {
      return BaseflowMethod.STANDARD;
   }

   @Override
   public void showFrame() {
      SwingUtilities.invokeLater(new TableInitializer2(this, this));
   }

   @Override
   protected void onSelect(int unitSystem) {
      // A unit change is handled by a task queued on the event thread.
      SwingUtilities.invokeLater(new HeaderUpdater(this, unitSystem));
   }

   /**
    * Writes the twelve monthly flows of each row into its subbasin's baseflow. A value that does
    * not parse is not stored; the other values and rows still are, and the result is false.
    */
   @Override
   public boolean save(boolean refresh) {
      // Unlike the Boussinesq editor, a failed parse adds its own nonzero status to the count
      // instead of 1, and the setter for that month is skipped.
      return TableCells.saveRows(this, refresh, i -> {
         Subbasin2 subbasin = (Subbasin2)basin.getElement((String)table.getValueAt(i, 0));
         StandardBaseflow baseflow = (StandardBaseflow)subbasin.getBaseflow();
         int errors = 0;
         for (int month = 0; month < 12; month++) {
            ParamValue flow = baseflow.getMonthlyFlow(month);
            // Month 0 reads column 1, so December reads column 12.
            int status = flow.parseValue((String)table.getValueAt(i, month + 1));
            errors += status != 0 ? status : baseflow.setMonthlyFlow(flow.getHecValue(), month);
         }
         return errors;
      });
   }

   /** Month headers followed by the flow units of the unit system. */
   Object[] columnHeaders(int unitSystem) {
      // A unitSystem of 1 picks the English units label and any other value picks SI. With 1,
      // column 1 reads the January name, a space, then that label.
      String units = Messages.getMessage(unitSystem == 1 ? "Global_ConstantBaseflow_Units_En" : "Global_ConstantBaseflow_Units_SI");
      String[] names = new String[13];
      names[0] = Messages.getMessage("Global_ConstantBaseflow_Subbasin");
      for (int month = 0; month < 12; month++) {
         names[month + 1] = Messages.getMessage("Global_Month_" + MONTHS[month]) + " " + units;
      }
      return names;
   }

   @Override
   protected Object[][] getRows() {
      // With filtered set, only the chosen elements are searched; otherwise every subbasin in the
      // basin with the standard baseflow is searched.
      List list = filtered ? basin.getSubbasinsByBaseflow(elements, BaseflowMethod.STANDARD) : basin.getSubbasinsByBaseflow(BaseflowMethod.STANDARD);
      if (list == null || list.size() < 1) return null;
      Collections.sort(list, new ElementComparator());
      // Each row has 13 cells: the subbasin name followed by twelve months.
      Object[][] rows = new Object[list.size()][13];
      for (int i = 0; i < rows.length; i++) {
         Subbasin2 subbasin = (Subbasin2)list.get(i);
         StandardBaseflow baseflow = (StandardBaseflow)subbasin.getBaseflow();
         rows[i][0] = subbasin.getName();
         for (int month = 0; month < 12; month++) {
            rows[i][month + 1] = TableCells.text(baseflow.getMonthlyFlow(month));
         }
      }
      return rows;
   }
}
