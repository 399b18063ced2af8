package hms.model.basin;

import hms.ModelObject;

public class BasinListener extends hms.model.BasinListener {
   protected BasinElement2 owner;

   /**
    * Registers itself with the owner on creation. detach undoes this once and can be repeated.
    */
   public BasinListener(BasinElement2 owner) {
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
