package hms.series;

import hms.model.optimization.ModelContext;
import hms.model.optimization.ModelListenerBase;
import hms.model.data.ModelSettings;

/**
 * Listens to a ModelContext and forwards its notifications to the listeners
 * of the owning DataSource.
 *
 * @see hms.model.optimization.ModelListenerBase
 */ 
class SelectionListener extends ModelListenerBase {

   private DataSource listener;
   final DataSource owner;

   /**
    * parent supplies the basin name that is compared, and target receives the forwarded
    * notifications. DataSource passes itself for both.
    */
   public SelectionListener(DataSource parent, ModelContext source, DataSource target) {
      super(source);
	   this.owner = parent;
      listener = target;
   }

   /**
    * Removes underlying references 
    */
   @Override
   public void reset() {
      super.reset();
      // Once cleared, later notifications throw on the null target and are dropped by the catch
      // blocks.
      listener = null;
   }

   /**
    * When enabled, reloads the basin element and fires the finish notification
    * with the result; otherwise fires it with false and clears the basin element.
    *
    * @param val true if the context is enabled, false if disabled
    */
   @Override
   public void onFinish(boolean val) {
	   try {
		   if(val) {
			   // loadOptBasin replaces the basin, with null when the lookup fails. Its result is
			   // what the listeners receive.
			   listener.fireBefore(listener.loadOptBasin());
		   } else {
			   // Listeners are told before the basin is cleared, so they still see the old
			   // element.
			   listener.fireBefore(false);
			   DataSource.replaceBasin(listener, null);
		   }
	   }
	   catch(NullPointerException npe) {
		   // the target may already have been released
	   }
   }   
		

   /**
    * Fires the start notification of the target source when the name is empty
    * or equals the name of the owner's basin element.
    *
    * @param basin the basin element name to compare
    * @param isFinished the state passed on to the listeners
    */
   @Override
   public void filterByNameAndFlag(String basin, boolean isFinished) {
	   try {
		   if(basin == null || basin.length() < 1) {
			   listener.fireAfter(isFinished);
			   return;
		   }
		   // A null owner basin throws here and the notification is dropped.
		   if (ModelSettings.getNameMatcher().equals(this.owner.basin.getName(), basin)) {
			   listener.fireAfter(isFinished);
		   }
	   }
	   catch(NullPointerException npe) {
		   // the owner or the target may already have been released
	   }
   }

}
