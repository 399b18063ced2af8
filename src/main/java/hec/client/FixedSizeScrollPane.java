/*
 * Scroll pane for the progress dialog that always requests 300 by 300 pixels, whatever its
 * contents, and reports left alignment (X of 0) to box layouts.
 */
package hec.client;

import java.awt.Dimension;

import javax.swing.JScrollPane;

/**
 * Always return fixed size for the JScrollPane.
 */
final class FixedSizeScrollPane extends JScrollPane {
    final RMIProgressDialog dialog;

    FixedSizeScrollPane(RMIProgressDialog rmiprogressdialog) {
        dialog = rmiprogressdialog;
    }

    public Dimension getPreferredSize() {
        return new Dimension(300, 300);
    }

    public float getAlignmentX() {
        return 0.0F;
    }
}
