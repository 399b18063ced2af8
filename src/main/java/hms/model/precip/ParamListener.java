/*
 * Watches a DataItem and sets its owner enabled whenever an item is added or updated, or a
 * property changes. detach also clears the owner; parent is stored but is not read by these
 * callbacks.
 */
package hms.model.precip;

class ParamListener  extends hms.model.data.Observer2
{
   private ParamOwner owner;
   final ParamOwner parent;

   public ParamListener(ParamOwner parent, ParamOwner parentObject, hms.model.data.DataItem listenee)
   {
      super(listenee);
      this.parent = parent;
      owner = parentObject;
   }

   @Override
   public void detach()
   {
      super.detach();
      owner = null;
   }

   @Override
   public void onAdded(String name)
   {
      owner.setEnabled(true);
   }

   @Override
   public void onUpdated(String name)
   {
      owner.setEnabled(true);
   }

   @Override
   public void onPropertyChanged(String oldName, String newName)
   {
      owner.setEnabled(true);
   }
}
