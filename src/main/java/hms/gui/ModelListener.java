/*
 * Model observer that answers add, remove, change, name-change and rename callbacks by calling
 * update and refresh methods on the MainFrame held in frame. The second constructor argument
 * becomes that frame; the first is kept in outerFrame.
 */
package hms.gui;

import hms.model.optimization.DataFile;
import hms.model.optimization.ModelContext;
import hms.model.optimization.ModelObserver;

import java.util.ArrayList;

// Observer that forwards model changes to the main frame.
class ModelListener extends ModelObserver
{
   final MainFrame outerFrame;

   private MainFrame frame;

   public ModelListener(MainFrame ourFrame, MainFrame frame, DataFile model)
   {
      super(model);
      this.outerFrame = ourFrame;
      this.frame = frame;
   }

   public void detach()
   {
      // The superclass detaches first and frame is cleared after; every callback below
      // dereferences frame, so none may arrive after detach.
      super.detach();
      frame = null;
   }

   public void onAdded(ModelContext model)
   {
      frame.openMeteorologyEditor();
      frame.refreshStatusLater();
      frame.refreshAllViews();
   }

   public void onRemoved(ModelContext model)
   {
      frame.openMeteorologyEditor();
   }

   /**
    * Keeps a listener open for the changed trial.
    */
   public void onChanged(ModelContext model)
   {
      frame.updateMapMenus();
      frame.applyRename(model.getName());
   }

   @Override
   public void onNameChanged(String itemName)
   {
      frame.updateMapMenus();
      frame.removeGridPanel(itemName);
   }

   public void onRenamed(String oldName, String newName)
   {
      // Only the new name is used; oldName is ignored.
      frame.updateMapMenus();
      frame.applyRename(newName);
   }
}
