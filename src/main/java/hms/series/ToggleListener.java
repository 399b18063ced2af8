/*
 * Relays an element's toggle to the target. Enabling calls fireAfter(false) and disabling calls
 * fireAfter(true). visitReset drops the target, after which toggles raise a caught
 * NullPointerException and do nothing.
 */
package hms.series;

import hms.model.basin.BasinElement2;
import hms.model.basin.BasinVisitor;

class ToggleListener extends BasinVisitor {
   private DataSource target;
   final DataSource owner;
   public ToggleListener(DataSource o, BasinElement2 basin, DataSource target) {
      super(basin);
      this.owner = o;
      this.target = target;
   }
   @Override
   public void visitReset() {
      super.visitReset();
      target = null;
   }
   @Override
   public void visitToggled(boolean enabled) {
      try {
         if (enabled) target.fireAfter(false);
         else target.fireAfter(true); // source was disabled
      }
      catch (NullPointerException e) {}
   }
}
