/*
 * When the window is closing, closes the owner's chart panel and then sets that field to null, so
 * close runs before the reference is dropped.
 */
package hms.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ProjectWindowCloseListener extends WindowAdapter
{
   final ShowLossEditorTask task;

   ProjectWindowCloseListener(ShowLossEditorTask owner)
   {
      task = owner;
   }

   public void windowClosing(WindowEvent e)
   {
      task.owner.chartPanel.close();
      task.owner.chartPanel = null;
   }
}
