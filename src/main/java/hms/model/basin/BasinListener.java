package hms.model.basin;

import hms.ModelObject;
import hms.model.ComputeControl;

public class BasinListener extends hms.model.BasinListener {
   protected ComputeControl owner;

   /**
    * Registers itself with the owner on creation. detach undoes this once and can be repeated.
    */
   public BasinListener(ComputeControl owner) {
      super(owner);
      this.owner = owner;
   }

   @Override
   public void detach() {
      super.detach();
      this.owner = null;
   }

   public void reset() {
   }

   public void handleChange(ModelObject object) {
   }

   public void handleRemoval(ModelObject object) {
   }
}
