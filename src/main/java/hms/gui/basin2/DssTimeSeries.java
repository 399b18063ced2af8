/*
 * Listens to model events and closes the held panel when the basin it shows is replaced or
 * cleared.
 */
package hms.gui.basin2;

import hms.model.ModelListener;
import hms.model.ModelManager;
import hms.model.basin.BasinModel;

/**
 * Closes a table editor when its basin model stops being the project's current one.
 */
class DssTimeSeries extends ModelListener {
   protected BasinPanelBase frame;

   DssTimeSeries(BasinPanelBase owner, BasinPanelBase frame, ModelManager model) {
      super(model);
      this.frame = frame;
   }

   @Override
   public void dispose() {
      super.dispose();
      // With frame null, both basin callbacks stop closing anything after dispose.
      this.frame = null;
   }

   @Override
   public void basinSet(BasinModel basin) {
      // Compares by identity, so any different basin, null included, closes the panel.
      if (this.frame != null && basin != this.frame.basin)
         this.frame.close(false);
   }

   @Override
   public void basinCleared(BasinModel basin) {
      // Clearing some other basin leaves the panel open.
      if (this.frame != null && basin == this.frame.basin)
         this.frame.close(false);
   }
}
