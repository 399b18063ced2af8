package hms.gui.basin2;

/**
 * Reloads a table editor's rows after a subbasin's baseflow method changed.
 */
final class BaseflowRefreshTask implements Runnable {
   final BasinTableEditor editor;

   BaseflowRefreshTask(BasinTableEditor editor) {
      this.editor = editor;
   }

   public void run() {
      if (!this.editor.closed)
         this.editor.refreshTable();
   }
}
