/*
 * Fills a ResultDialog2 with a SourceResultPanel2 and shows it. run titles the dialog from the
 * "SrcSum_Title" message with the element name, restores its saved location or centres it, and
 * replaces the content pane's children with the new panel kept in dialog.resultPanel. When
 * printable is set, it adds a Print and Close button row whose listeners are given this task.
 */
package hms.gui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import hms.gui.results.ResultData;
import hms.gui.results.SourceResultPanel2;

final class SourceSummaryWindowTask implements Runnable {
    /**
     * Package-visible so the listeners holding this task can reach the dialog.
     */
    final ResultDialog2 dialog;
    private final String f_name;
    private final ResultData f_results;
    private final int f_runID;
    private final String f_code;
    private final String f_source;
    private final boolean f_printable;

    SourceSummaryWindowTask(ResultDialog2 dialog, String name, ResultData resultData, int mode, String code, String source, boolean printable) {
        this.dialog = dialog;
        this.f_name = name;
        this.f_results = resultData;
        this.f_runID = mode;
        this.f_code = code;
        this.f_source = source;
        this.f_printable = printable;
    }

    @Override
    public void run() {
        String titlePattern = hms.Messages.getMessage("SrcSum_Title");
        Object[] titleArgs = new Object[]{this.f_name};
        this.dialog.setTitle(MessageFormat.format(titlePattern, titleArgs));
        // A null location falls back to setLocationRelativeTo(null), centring the dialog on the
        // screen.
        if (this.dialog.location != null) {
            this.dialog.setLocation(this.dialog.location);
        } else {
            this.dialog.setLocationRelativeTo(null);
        }
        Container container = this.dialog.getContentPane();
        // Clearing first lets a repeated run swap in a fresh panel rather than add another.
        container.removeAll();
        this.dialog.resultPanel = new SourceResultPanel2(this.f_results, this.f_runID, this.f_code, this.f_source, this.f_name);
        // The panel is added with no constraint and no layout is set here, while the button row
        // uses "South", so the content pane's current layout must accept that constraint.
        container.add(this.dialog.resultPanel);
        if (this.f_printable) {
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
            JButton printButton = new JButton(hms.Messages.getMessage("GenericResult_Print_L"));
            printButton.setToolTipText(hms.Messages.getMessage("GenericResult_Print_TT"));
            printButton.addActionListener(new ExportActionListener2(this));
            JButton closeButton = new JButton(hms.Messages.getMessage("GenericResult_Close_L"));
            closeButton.setToolTipText(hms.Messages.getMessage("GenericResult_Close_TT"));
            closeButton.addActionListener(new ResetActionListener2(this));
            buttonPanel.add(printButton);
            buttonPanel.add(closeButton);
            buttonPanel.setBorder(new EmptyBorder(0, 0, 5, 8));
            container.add(buttonPanel, "South");
            // Enter presses Close, and this is set only when the button row was built.
            this.dialog.getRootPane().setDefaultButton(closeButton);
        }
        // pack runs before setVisible so the dialog opens sized to its new contents.
        this.dialog.pack();
        this.dialog.setVisible(true);
        this.dialog.requestFocus();
    }
}
