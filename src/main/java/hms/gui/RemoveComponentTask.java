/*
 * When run, closes the results view and then removes it from the parent's desktop. Closing comes
 * first, while the component is still attached.
 */
package hms.gui;

import hms.gui.results.ResultsFrame2;

final class RemoveComponentTask implements Runnable {
   RemoveComponentTask(ResultsSplitPane parent, ResultsFrame2 component) {
      this.parent = parent;
      this.component = component;
   }

   @Override
   public void run() {
      this.component.closeView();
      this.parent.desktop.remove(this.component);
   }

   final ResultsSplitPane parent;
   private final ResultsFrame2 component;
}
