package hms.gui.basin2;

/**
 * Reloads a table editor's rows after a subbasin's sediment method changed.
 */
final class SedimentRefreshTask implements Runnable {
   final BasinTableEditor editor;

   SedimentRefreshTask(BasinTableEditor editor) {
      this.editor = editor;
   }

   public void run() {
      if (!this.editor.closed)
         this.editor.refreshTable();
   }
}
