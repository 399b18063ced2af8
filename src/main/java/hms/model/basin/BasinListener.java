/*
 * A listener bound to a ComputeControl that passes the owner to its base listener and drops its
 * own reference on detach. Every notification method has an empty body, so the default for each
 * event is to do nothing.
 */
package hms.model.basin;

import hec.heclib.util.HecDouble;

import hms.model.BaseModel;
import hms.model.ComputeControl;
import hms.model.basin.baseflow.BaseflowComponent;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.loss.LossMethod;
import hms.model.basin.sediment.SedimentMethod;
import hms.model.basin.surface.Surface;
import hms.model.basin.transform.Transform;

public class BasinListener extends hms.model.BasinListener {
   /**
    * Holds the same owner handed to the base constructor. It is null once detach has run, so a
    * subclass must not use it after detaching.
    */
   protected ComputeControl owner;

   public BasinListener(ComputeControl owner) {
      super(owner);
      this.owner = owner;
   }

   @Override
   public void detach() {
      super.detach();
      // The reference is cleared only after the base listener has detached.
      this.owner = null;
   }

   /**
    * Empty hooks for a reset, a change or a removal of a model object; a subclass supplies the
    * behaviour.
    */
   public void reset() {
   }

   public void handleChange(BaseModel object) {
   }

   public void handleRemoval(BaseModel object) {
   }

   // Subbasin notifications; a listener overrides those it needs.
   public void observedGageUsageChanged(boolean used) {
   }

   public void observedGageChanged(String gage) {
   }

   /**
    * The three boolean flags report whether the second canopy, surface or loss slot is in use.
    */
   public void canopy2UsageChanged(boolean used) {
   }

   public void surface2UsageChanged(boolean used) {
   }

   public void loss2UsageChanged(boolean used) {
   }

   public void canopyChanged(Canopy canopy) {
   }

   public void surfaceChanged(Surface surface) {
   }

   public void lossChanged(LossMethod loss) {
   }

   public void transformChanged(Transform transform) {
   }

   public void baseflowChanged(BaseflowComponent baseflow) {
   }

   public void erosionChanged(SedimentMethod erosion) {
   }

   public void flowRatioChanged(HecDouble ratio) {
   }
}
