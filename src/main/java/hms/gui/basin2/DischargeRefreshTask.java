package hms.gui.basin2;

/**
 * Reloads a table editor's rows after a subbasin's transform method changed.
 */
final class DischargeRefreshTask implements Runnable {
   final BasinTableEditor editor;

   DischargeRefreshTask(BasinTableEditor editor) {
      this.editor = editor;
   }

   public void run() {
      if (!this.editor.closed)
         this.editor.refreshTable();
   }
}
