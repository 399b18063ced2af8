package hms.model.basin;

import hms.ModelObject;

public class BasinListener {
   protected BasinElement owner;

   /**
    * Registers itself with the owner on creation. detach undoes this once and can be repeated.
    */
   public BasinListener(BasinElement owner) {
      this.owner = owner;
      this.owner.addListener(this);
   }

   public void detach() {
      if (this.owner != null) {
         this.owner.removeListener(this);
         this.owner = null;
      }

   }

   public void reset() {
   }

   public void handleChange(ModelObject object) {
   }

   public void handleRemoval(ModelObject object) {
   }
}
