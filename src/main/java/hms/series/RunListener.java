package hms.series;

/**
 * A RunListener registers itself with a DataSource and receives its
 * start, finish and reset notifications. Extending listeners override
 * the notifications they respond to.
 */
public class RunListener {

   protected DataSource source;

   /**
    * A null source leaves the listener unregistered, and detach then does nothing.
    */
   public RunListener(DataSource aItem) {
      if (aItem != null) {
         source = aItem;
         this.source.addListener(this);
      }
   }

   /**
    * A second call does nothing because source is already null.
    */
   public void detach() {
      if(source != null) {
         this.source.removeListener(this);
         this.source = null;
      }
   }

   /**
    * Called when the source fires its finish notification.
    *
    * @param status the state passed by the source
    */
   public void onFinish(boolean status) {
   }

   /**
    * Called when the source fires its start notification.
    *
    * @param status the state passed by the source
    */
   public void onStart(boolean status) {
   }

   /**
    * Called when the source fires its reset notification.
    */
   public void onReset() {
   }

}
