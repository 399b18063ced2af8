/*
 * Rebuilds every row of the Boussinesq groundwater table from the model. It finds each row's
 * subbasin by the name in column 0 and reads its groundwater baseflow parameters. Column headers
 * are reset first for the unit system given at construction. Each row is then filled in a fixed
 * order: the two choice columns (1 and 4) decide which cell of each value pair is cleared and
 * locked, then the open cell of each pair is filled, then columns 7 to 9. The owner's closed flag
 * is checked first, so a run after the dialog has closed changes nothing.
 */
package hms.gui.basin2;

import hms.Answer;
import hms.Messages;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.GroundwaterParams;

final class BoussinesqRefreshTask implements Runnable {
   final BoussinesqDialog owner;
   private final int unitSystem;

   BoussinesqRefreshTask(BoussinesqDialog owner, int unitSystem) {
      this.owner = owner;
      this.unitSystem = unitSystem;
   }

   @Override
   public void run() {
      // A queued task may run after the dialog is closed, and in that case nothing is touched.
      if(!this.owner.closed) {
         // The header array is cast to String[] before it is set, so its run-time type must be
         // String[]; the headers come from the unit system passed in at construction.
         Object[] tableData = BoussinesqDialog.getColumnNames(this.owner, this.unitSystem);
         this.owner.table.setColumnNames((String[])tableData);
         this.owner.repaint();
         hms.gui.table.EditableTableModel2 model = (hms.gui.table.EditableTableModel2)this.owner.table.getModel();
         int rows = model.getRowCount();

         // Each row's name in column 0 must still name a Subbasin2 whose baseflow is
         // GroundwaterParams, because the lookup and both casts rely on it.
         for(int i = 0; i < rows; ++i) {
            String name = (String)model.getValueAt(i, 0);
            Subbasin2 element = (Subbasin2)this.owner.basin.getElement(name);
            GroundwaterParams va = (GroundwaterParams)element.getBaseflow();
            // Column 1 shows which initial condition is used. With the rate flag set, it shows
            // discharge per area and column 3 (initial flow) is blanked and locked. Otherwise it
            // shows discharge and column 2 (initial rate) is blanked and locked. Each cell gets
            // the same text as both its original and its current value.
            if(va.getInitialRateFlag().matches(Answer.YES)) {
               model.setOriginalValueAt(Messages.getMessage("Global_Boussinesq_DisPerArea"), i, 1);
               model.setValueAt(Messages.getMessage("Global_Boussinesq_DisPerArea"), i, 1);
               model.setOriginalValueAt("", i, 3);
               model.setValueAt("", i, 3);
               model.setCellEditable(false, i, 3);
            } else {
               model.setOriginalValueAt(Messages.getMessage("Global_Boussinesq_Dis"), i, 1);
               model.setValueAt(Messages.getMessage("Global_Boussinesq_Dis"), i, 1);
               model.setOriginalValueAt("", i, 2);
               model.setValueAt("", i, 2);
               model.setCellEditable(false, i, 2);
            }

            if(va.getInitialRateFlag().matches(Answer.YES)) {
               // Only the open column of the pair is filled, here column 2 with the initial rate;
               // an unset rate writes empty text to both slots.
               if(va.getInitialRate().hasValue()) {
                  model.setOriginalValueAt(va.getInitialRate().toString(), i, 2);
                  model.setValueAt(va.getInitialRate().toString(), i, 2);
               } else {
                  model.setOriginalValueAt(new String(), i, 2);
                  model.setValueAt(new String(), i, 2);
               }

               // If the cell is still empty, only the current value, not the original, is set to
               // the parameter's own text, so for an unset parameter the two may differ.
               if(((String)model.getValueAt(i, 2)).length() < 1) {
                  model.setValueAt(va.getInitialRate().toString(), i, 2);
               }
            }

            if(!va.getInitialRateFlag().matches(Answer.YES)) {
               if(va.getInitialFlow().hasValue()) {
                  model.setOriginalValueAt(va.getInitialFlow().toString(), i, 3);
                  model.setValueAt(va.getInitialFlow().toString(), i, 3);
               } else {
                  model.setOriginalValueAt(new String(), i, 3);
                  model.setValueAt(new String(), i, 3);
               }

               if(((String)model.getValueAt(i, 3)).length() < 1) {
                  model.setValueAt(va.getInitialFlow().toString(), i, 3);
               }
            }

            // The threshold uses the same pairing. Without the flag, column 4 names threshold flow
            // and column 6 (flow-to-peak) is locked. With the flag, column 4 names the ratio and
            // column 5 (threshold flow) is locked.
            if(!va.getThresholdFlag().matches(Answer.YES)) {
               model.setOriginalValueAt(Messages.getMessage("Global_Boussinesq_ThresholdFlow"), i, 4);
               model.setValueAt(Messages.getMessage("Global_Boussinesq_ThresholdFlow"), i, 4);
               model.setOriginalValueAt("", i, 6);
               model.setValueAt("", i, 6);
               model.setCellEditable(false, i, 6);
            } else {
               model.setOriginalValueAt(Messages.getMessage("Global_Boussinesq_ThresholdRatio"), i, 4);
               model.setValueAt(Messages.getMessage("Global_Boussinesq_ThresholdRatio"), i, 4);
               model.setOriginalValueAt("", i, 5);
               model.setValueAt("", i, 5);
               model.setCellEditable(false, i, 5);
            }

            if(!va.getThresholdFlag().matches(Answer.YES)) {
               if(va.getThresholdFlow().hasValue()) {
                  model.setOriginalValueAt(va.getThresholdFlow().toString(), i, 5);
                  model.setValueAt(va.getThresholdFlow().toString(), i, 5);
               } else {
                  model.setOriginalValueAt(new String(), i, 5);
                  model.setValueAt(new String(), i, 5);
               }

               if(((String)model.getValueAt(i, 5)).length() < 1) {
                  model.setValueAt(va.getThresholdFlow().toString(), i, 5);
               }
            }

            if(va.getThresholdFlag().matches(Answer.YES)) {
               if(va.getFlowToPeak().hasValue()) {
                  model.setOriginalValueAt(va.getFlowToPeak().toString(), i, 6);
                  model.setValueAt(va.getFlowToPeak().toString(), i, 6);
               } else {
                  model.setOriginalValueAt(new String(), i, 6);
                  model.setValueAt(new String(), i, 6);
               }

               if(((String)model.getValueAt(i, 6)).length() < 1) {
                  model.setValueAt(va.getFlowToPeak().toString(), i, 6);
               }
            }

            // Length, conductivity and porosity (columns 7 to 9) are filled for every row whatever
            // either flag says.
            if(va.getLength().hasValue()) {
               model.setOriginalValueAt(va.getLength().toString(), i, 7);
               model.setValueAt(va.getLength().toString(), i, 7);
            } else {
               model.setOriginalValueAt(new String(), i, 7);
               model.setValueAt(new String(), i, 7);
            }

            if(((String)model.getValueAt(i, 7)).length() < 1) {
               model.setValueAt(va.getLength().toString(), i, 7);
            }

            if(va.getConductivity().hasValue()) {
               model.setOriginalValueAt(va.getConductivity().toString(), i, 8);
               model.setValueAt(va.getConductivity().toString(), i, 8);
            } else {
               model.setOriginalValueAt(new String(), i, 8);
               model.setValueAt(new String(), i, 8);
            }

            if(((String)model.getValueAt(i, 8)).length() < 1) {
               model.setValueAt(va.getConductivity().toString(), i, 8);
            }

            if(va.getPorosity().hasValue()) {
               model.setOriginalValueAt(va.getPorosity().toString(), i, 9);
               model.setValueAt(va.getPorosity().toString(), i, 9);
            } else {
               model.setOriginalValueAt(new String(), i, 9);
               model.setValueAt(new String(), i, 9);
            }

            if(((String)model.getValueAt(i, 9)).length() < 1) {
               model.setValueAt(va.getPorosity().toString(), i, 9);
            }

            // The refresh sits inside the loop, so a table of n rows is refreshed n times rather
            // than once at the end.
            this.owner.table.refresh();
         }

      }
   }
}
