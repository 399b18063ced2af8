/*
 * Relays every element addition, removal and rename in an ElementGroup to a DataTarget as a full
 * data refresh, ignoring which element or names changed. Detach clears the target but keeps owner,
 * so a detached listener stops refreshing anything.
 */
package hms.gui.basin;

import hms.model.data.ElementGroup;
import hms.model.data.Gage2;
import hms.model.data.GroupListener;

class ClearableDataListener extends GroupListener {
   private DataTarget target;
   final DataTarget owner;

   public ClearableDataListener(DataTarget owner, DataTarget parent, ElementGroup group) {
      super(group);
      this.owner = owner;
      this.target = parent;
   }

   @Override
   public void detach() {
      super.detach();
      this.target = null;
   }

   // A detached listener has no target; the resulting NullPointerException is ignored.
   @Override
   public void onElementRemoved(Gage2 element) {
      try {
         target.refreshData();
      } catch (NullPointerException npe) {
      }
   }

   @Override
   public void onElementAdded(Gage2 element) {
      try {
         target.refreshData();
      } catch (NullPointerException npe) {
      }
   }

   @Override
   public void onElementRenamed(String oldName, String newName) {
      try {
         // Both names are unused; a rename is handled exactly like an add or a remove.
         target.refreshData();
      } catch (NullPointerException npe) {
      }
   }
}
