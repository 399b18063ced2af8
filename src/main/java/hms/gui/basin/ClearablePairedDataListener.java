/*
 * Makes a PairedDataTarget reload its paired data whenever a STAGE_FLOW record is added, removed
 * or renamed in this catalog-backed GridDataSet; other record types are ignored. Calling reload
 * clears the target, after which these events do nothing.
 */
package hms.gui.basin;

import hms.model.data.DataCatalog;
import hms.model.data.DssRecord;
import hms.model.data.GridDataSet;
import hms.model.data.PairedDataType;

class ClearablePairedDataListener extends GridDataSet {
   protected PairedDataTarget target;
   
   public ClearablePairedDataListener(PairedDataTarget owner, PairedDataTarget target, DataCatalog catalog) {
      super(catalog);
      this.owner = owner;
      this.target = target;
   }

   @Override
   public void reload() {
      super.reload();
      target = null;
   }

   @Override
   public void addItem(DssRecord record) {
      try {
         // The null check skips the reload once reload has cleared the target; a null record or
         // null paired-data type throws instead and is swallowed by the catch.
         if((record.getPairedData()).equals(PairedDataType.STAGE_FLOW) && target != null)
            target.reloadPairedData();
      } catch (NullPointerException e) {
      }
   }

   @Override
   public void removeItem(DssRecord record) {
      try {
         if((record.getPairedData()).equals(PairedDataType.STAGE_FLOW) && target != null)
            target.reloadPairedData();
      } catch (NullPointerException e) {
      }
   }

   @Override
   public void addNamedItem(String oldName, DssRecord record) {
      try {
         if((record.getPairedData()).equals(PairedDataType.STAGE_FLOW) && target != null)
            target.reloadPairedData();
      } catch (NullPointerException e) {
      }
   }
   final PairedDataTarget owner;
}
