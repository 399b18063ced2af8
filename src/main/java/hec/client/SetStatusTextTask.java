/*
 * Runnable that holds one string and, when run, replaces the progress dialog's status field text
 * with it.
 */
package hec.client;

/**
 * Task to change the RMIProgressDialog status text.
 */
final class SetStatusTextTask implements Runnable {
    final RMIProgressDialog dialog;
    private final String text;

    SetStatusTextTask(RMIProgressDialog rmiprogressdialog, String s) {
        dialog = rmiprogressdialog;
        text = s;
    }

    public void run() {
        dialog.statusField.setText(text);

        return;
    }
}
