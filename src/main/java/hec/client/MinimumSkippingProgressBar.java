/*
 * Progress bar that raises any value equal to its minimum by one before storing it. With a 0 to
 * 100 range, setValue(0) shows 1.
 */
package hec.client;

import javax.swing.JProgressBar;

/**
 * JProgressBar which never displays at minimum value.
 */
final class MinimumSkippingProgressBar extends JProgressBar {
    final RMIProgressDialog dialog;

    MinimumSkippingProgressBar(
        RMIProgressDialog rmiprogressdialog) {
        dialog = rmiprogressdialog;
    }

    public void setValue(int newValue) {
        if (newValue == getMinimum()) {
            newValue = getMinimum() + 1;
        }
        super.setValue(newValue);
    }
}
