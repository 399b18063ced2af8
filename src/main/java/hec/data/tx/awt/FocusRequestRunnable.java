/*
 * Runnable queued when the dialog opens, giving the dialog's data table keyboard focus on the
 * event thread.
 */
package hec.data.tx.awt;

final class FocusRequestRunnable implements Runnable {
      final DialogWindowListener owner;

      FocusRequestRunnable(DialogWindowListener owner) {
        this.owner = owner;
      }

      public void run() {
        owner.dialog.dataTable.requestFocus();
        owner.dialog.dataTable.requestDefaultFocus();
      }
    }
