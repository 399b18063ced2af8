package hms.gui.basin2;

/**
 * Queued reload of one element's rows from the model, after the element's parameters changed.
 * Does nothing once the frame is closed.
 */
final class RowReloadTask implements Runnable {
   final BasinPanelBase frame;
   private final String name;

   RowReloadTask(BasinPanelBase frame, String name) {
      this.frame = frame;
      this.name = name;
   }

   @Override
   public void run() {
      TableCells.reloadRows(frame, name);
   }
}
