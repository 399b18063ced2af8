/*
 * Reacts to gage additions, removals and renames reported to this EventDataSet by scheduling a
 * refresh on a SedimentPanel, but only for temperature gages. Calling reload clears the target
 * while keeping owner, so later events raise a NullPointerException that each handler's catch
 * swallows.
 */
package hms.gui.basin;

import hms.model.data.EventDataSet;
import hms.model.data.Gage;
import hms.model.data.GageManager;
import hms.model.data.SeriesCategory;

class ClearableDataHolderListener extends EventDataSet {
   private SedimentPanel target;
   final SedimentPanel owner;

   public ClearableDataHolderListener(SedimentPanel owner, SedimentPanel parent, GageManager gageManager) {
      super(gageManager);
      this.owner= owner;
      this.target = parent;
   }

   @Override
   public void reload() {
      super.reload();
      target = null;
   }

   @Override
   public void addItem(Gage gage) {
      try {
         // A null gage or gage type lands in the same catch and is ignored.
         if(gage.getGageType().equals(SeriesCategory.TEMPERATURE))
            target.scheduleRefresh();
      } catch (NullPointerException e) {
      }
   }

   @Override
   public void removeItem(Gage gage) {
      try {
         if(gage.getGageType().equals(SeriesCategory.TEMPERATURE))
            target.scheduleRefresh();
      } catch (NullPointerException e) {
      }
   }

   @Override
   public void addNamedItem(String oldName, Gage gage) {
      try {
         if(gage.getGageType().equals(SeriesCategory.TEMPERATURE))
            target.scheduleRefresh();
      } catch (NullPointerException e) {
      }
   }
}
