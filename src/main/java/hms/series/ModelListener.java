/*
 * Relays data-set events to a target data source. A refresh calls fireBefore with the result of
 * the target's loadRunBasin. A data change calls fireAfter with the warm flag when it concerns the
 * owner's basin element. After detach the target is null, and the NullPointerException each
 * callback then raises is caught and ignored.
 */
package hms.series;

import hms.model.data.ModelSettings;
import hms.model.optimization.ElementListener;
import hms.model.optimization.ElementSet;

class ModelListener extends ElementListener {
   private DataSource target;
   final DataSource owner;
   public ModelListener(DataSource o, ElementSet elements, DataSource target) {
      super(elements);
      this.owner = o;
      this.target = target;
   }
   @Override
   public void detach() {
      super.detach();
      target = null;
   }
   @Override
   public void onRefresh() {
      try {
         target.fireBefore(target.loadRunBasin());
      }
      catch (NullPointerException e) {}
   }
   @Override
   public void onDataChanged(String name, boolean warm) {
      try {
         // A null or empty name is treated as a change that affects every element. Otherwise only
         // a name equal to the owner's basin name, under the model comparator, fires.
         if (name == null || name.length() < 1)
            target.fireAfter(warm);
         else if (ModelSettings.nameComparator().equals(
               owner.basin.getName(), name))
            target.fireAfter(warm);
      }
      catch (NullPointerException e) {}
   }
}
