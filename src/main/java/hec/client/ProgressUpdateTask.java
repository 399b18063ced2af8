/*
 * Advances the progress dialog's bar. When the dialog counter is 1, step is set as the absolute
 * value. Otherwise the bar grows by step / counter, at least 1: step 10 with counter 4 adds 2.
 */
package hec.client;

final class ProgressUpdateTask implements Runnable {
    final RMIProgressDialog dialog;
    private final int step;

    ProgressUpdateTask(RMIProgressDialog dialog, int step) {
        this.dialog = dialog;
        this.step = step;
    }

    public void run() {
        try {
            if (dialog.counter == 1) {
                dialog.progressBar.setValue(step);
            } else {
                int amt = dialog.progressBar.getValue();
                int value = step / dialog.counter;

                if (value == 0) {
                    value = 1;
                }

                dialog.progressBar.setValue(amt + value);
            }
        } catch (Exception ex) {
        }
    }
}
