/*
 * Closes the delegate frame when the watched basin is cleared; the manager goes to the
 * ModelListener base, and dispose drops the delegate reference after the base cleanup runs.
 */
package hms.gui.basin2;

import hms.model.ModelListener;
import hms.model.ModelManager;
import hms.model.basin.BasinModel;

class BasinModelListener extends ModelListener {
   protected ElementInventoryFrame delegate;
   final ElementInventoryFrame owner;

   public BasinModelListener(ElementInventoryFrame owner, ElementInventoryFrame delegate, ModelManager manager) {
      super(manager);
      this.owner = owner;
      this.delegate = delegate;
   }

   public void dispose() {
      super.dispose();
      this.delegate = null;
   }

   public void basinCleared(BasinModel basin) {
      this.delegate.close();
   }
}
