package hms.gui.basin2;

/**
 * Reloads a table editor's rows after a subbasin's loss method changed.
 */
final class LossRefreshTask implements Runnable {
   final BasinTableEditor editor;

   LossRefreshTask(BasinTableEditor editor) {
      this.editor = editor;
   }

   public void run() {
      if (!this.editor.closed)
         this.editor.refreshTable();
   }
}
