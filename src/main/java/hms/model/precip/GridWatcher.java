/*
 * Watches a DataItem through Observer2 and marks a DataSource stale whenever that item is added,
 * updated or has a property changed.
 */
package hms.model.precip;

import hms.model.data.DataItem;
import hms.model.data.Observer2;

class GridWatcher extends Observer2 {
   final DataSource source;
   private DataSource model;

   public GridWatcher(DataSource model, DataSource comp, DataItem g) {
      super(g);
      this.source = model;
      // The first argument is kept as source and the second as model, and only model is marked
      // stale.
      this.model = comp;
   }

   @Override
   public void detach() {
      super.detach();
      this.model = null;
   }

   @Override
   public void onAdded(String oldMethodName) {
      this.model.setStale(true);
   }

   @Override
   public void onUpdated(String newMethodName) {
      this.model.setStale(true);
   }

   @Override
   public void onPropertyChanged(String property, String methodName) {
      this.model.setStale(true);
   }
}
