/*
 * Passes each reach-name change from the listened run to the target panel's updateName. detach
 * unregisters through the superclass and clears target, which the handler uses without a null
 * check.
 */
package hms.map;

import hms.model.optimization.Run;
import hms.model.optimization.RunListener;

//----------------------------------------------------------------
//Inner-class adapter from source (Model) to target(MapPanel)
//----------------------------------------------------------------
class ModelNameAdapter extends RunListener {
    
   public ModelNameAdapter(BasinMapPanel host, BasinMapPanel target, Run model) {
      super(model);
      this.host = host;
      this.target = target;
   }

   @Override
   public void detach() {
      super.detach();
      this.target = null;
   }

   @Override
   public void onReachChanged(String name) {
      this.target.updateName( name);
   }

   final BasinMapPanel host;
   private BasinMapPanel target;
}
