package hms.gui.basin;

import hms.model.data.DataCatalog;
import hms.model.data.DssRecord;
import hms.model.data.GridDataSet;
import hms.model.data.PairedDataType;

/**
 * Only STAGE_FLOW records make target reload its paired data.
 */
class ClearablePairedDataListener extends GridDataSet {
   protected PairedDataTarget target;
   
   public ClearablePairedDataListener(PairedDataTarget currentreach, PairedDataTarget target, DataCatalog datacatalog) {
      super(datacatalog);
      this.owner = currentreach;
      this.target = target;
   }

   @Override
   public void reload() {
      super.reload();
      // Events raised during super.reload() still reach target; only later ones are dropped.
      target = null;
   }

   @Override
   public void addItem(DssRecord dssrecord) {
      try {
         // The null check skips a cleared target; the catch covers a null record, a null type, or
         // a failure inside reloadPairedData.
         if((dssrecord.getPairedData()).equals(PairedDataType.STAGE_FLOW) && target != null)
            target.reloadPairedData();
      } catch (NullPointerException nullpointerexception) {
      }
   }

   @Override
   public void removeItem(DssRecord dssrecord) {
      try {
         if((dssrecord.getPairedData()).equals(PairedDataType.STAGE_FLOW) && target != null)
            target.reloadPairedData();
      } catch (NullPointerException nullpointerexception) {
      }
   }

   @Override
   public void addNamedItem(String s, DssRecord dssrecord) {
      try {
         if((dssrecord.getPairedData()).equals(PairedDataType.STAGE_FLOW) && target != null)
            target.reloadPairedData();
      } catch (NullPointerException nullpointerexception) {
      }
   }
   final PairedDataTarget owner;
}
