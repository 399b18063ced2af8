/*
 * Resets and then updates the target data source when the watched data store reports a new name
 * equal to the owner's name under the model's name comparator.
 */
package hms.series;

import hms.model.data.ModelSettings;
import hms.model.optimization.DataStore;
import hms.model.optimization.DataStoreListener;

class BasinListener extends DataStoreListener {
   private DataSource target;
   final DataSource owner; 
   
   public BasinListener(DataSource o, DataStore store, DataSource target) {
      super(store); 
      owner = o;
      this.target = target;
   }
   @Override
   public void detach() {
      super.detach();
      // Once the target is cleared, later renames raise a caught NullPointerException and do
      // nothing.
      target = null;
   }
   @Override
   public void onRenamed(String newName) {
      try {
         if (ModelSettings.nameComparator().equals(owner.name, newName)) {
            target.notifyReset();
            target.update();
         }
      }
      catch (NullPointerException e) {}
   }
}
