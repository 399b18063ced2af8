/*
 * Lays out and shows the given CurveListener window for one source. It sets a localized title with
 * the source name and a saved or screen-centered position. It adds a SourceResultPanel, stored in
 * the window's sourcePanel field, and optional Print and Close buttons.
 */
package hms.gui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import hms.Messages;

final class SourceResultSetupTask implements Runnable {
    final CurveListener dialog;
    private final String sourceName;
    private final hms.gui.results.ResultData resultData;
    private final int index;
    private final String format;
    private final String note;
    private final boolean withButtons;

    SourceResultSetupTask(CurveListener dialog, String sourceName, hms.gui.results.ResultData resultData, int index, String format, String note, boolean withButtons) {
        this.dialog = dialog;
        this.sourceName = sourceName;
        this.resultData = resultData;
        this.index = index;
        this.format = format;
        this.note = note;
        this.withButtons = withButtons;
    }

    @Override
    public void run() {
        String title = Messages.getMessage("SrcTS_Title");
        Object[] arguments = new Object[]{sourceName};
        // MessageFormat substitutes sourceName for {0} in the SrcTS_Title pattern.
        dialog.setTitle(MessageFormat.format(title, arguments));
        // The location field, when set, keeps the window where it was; null centers it on the
        // screen.
        if (dialog.location != null) {
            dialog.setLocation(dialog.location);
        } else {
            dialog.setLocationRelativeTo(null);
        }
        Container contentPane = dialog.getContentPane();
        // Removing all content first means a repeated run replaces the old panel instead of adding
        // a second one.
        contentPane.removeAll();
        dialog.sourcePanel = new hms.gui.results.SourceResultPanel(resultData, index, format, note, sourceName);
        contentPane.add(dialog.sourcePanel);
        // The buttons are built only when withButtons is true; otherwise the window holds just the
        // result panel.
        if (withButtons) {
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
            JButton printButton = new JButton(Messages.getMessage("GenericResult_Print_L"));
            printButton.setToolTipText(Messages.getMessage("GenericResult_Print_TT"));
            printButton.addActionListener(new PrintHandler(this));
            final JButton closeButton = new JButton(Messages.getMessage("GenericResult_Close_L"));
            closeButton.setToolTipText(Messages.getMessage("GenericResult_Close_TT"));
            closeButton.addActionListener(new CloseHandler(this));
            buttonPanel.add(printButton);
            buttonPanel.add(closeButton);
            buttonPanel.setBorder(new EmptyBorder(0, 0, 5, 8));
            contentPane.add(buttonPanel, "South");
            // Close becomes the root pane's default button, so Enter activates Close.
            dialog.getRootPane().setDefaultButton(closeButton);
        }
        // pack sizes the window after every component is added, then it is shown and asked for
        // focus.
        dialog.pack();
        dialog.setVisible(true);
        dialog.requestFocus();
    }
}
