/*
 * Registers itself with a BandParameterSet when constructed and offers an empty handler for every
 * parameter and series change, so a subclass overrides only the ones it reacts to. The owner
 * reference is kept so that detach can unregister from the same set later.
 */
package hms.model.precip;

public class ChangeListener2
{
   private BandParameterSet owner;

   /** Registers this listener with the parameter set. */
   public ChangeListener2(BandParameterSet owner)
   {
      this.owner = owner;
      owner.addListener(this);
   }

   public void detach()
   {
      try
      {
         // After a first detach the owner is null, so a second call throws inside this try and is
         // ignored; detach can therefore be called more than once.
         owner.removeListener(this);
         owner = null;
      }
      catch(java.lang.NullPointerException npe) {}
   }

   /**
    * Default handlers do nothing; a subclass overrides only those it needs.
    */
   public void onValueChanged(hms.ParamValue value) {}
   public void onMinimumChanged(hms.ParamValue value) {}
   public void onMaximumChanged(hms.ParamValue value) {}
   public void onDefaultChanged(hms.ParamValue value) {}
   public void onGageNumberChanged(int gageNum) {}
   public void onStartChanged(hms.ParamValue value) {}
   public void onEndChanged(hms.ParamValue value) {}
   public void onStepChanged(hms.ParamValue value) {}
   public void onScaleChanged(hms.ParamValue value) {}
   public void onOffsetChanged(hms.ParamValue value) {}
   public void onThresholdChanged(hms.ParamValue value) {}
   public void onLimitChanged(hms.ParamValue value) {}

   public void onSeriesAdded(String tsString) {}

   public void onSeriesRemoved(String tsString) {}

   public void onSeriesRenamed(String tsString) {}

   public void onSeriesChanged(String tsString) {}

   public void onGageChanged(String tsString) {}

   public void onLocationChanged(String tsString) {}

   public void onPathChanged(String tsString) {}

   public void onUnitsChanged(String tsString) {}

   public void onTypeChanged(String tsString) {}
}
