package hms.model.precip;

/**
 * Simulation listener for a WeightedGagesMethod whose begin, step and end callbacks all do
 * nothing, whatever simOk is.
 */
public class ChangeAdapter 
   extends ElementListener2
{

   /**
    * Creates a new ChangeAdapter instance
    *
    * @param target The object to detect changes for
    */
   public ChangeAdapter(WeightedGagesMethod target)
   {
      super(target);
   }

   /**
    * Called before the simulation begins
    *
    * @param simOk True if the simulation happens, false otherwise
    */
   public void onBegin(boolean simOk)
   {}

   /**
    * Called when the simulation completes
    *
    * @param simOk True if the simulation happens, false otherwise
    */
   public void onEnd(boolean simOk)
   {}

   /**
    * Called for each step in a simulation
    *
    * @param simOk True if the simulation happens, false otherwise
    */
   public void onStep(boolean simOk)
   {}

}
