/*
 * Fills a SummaryTableFrame2 with a junction result panel and shows it. The constructor only
 * stores its arguments. run titles the frame from the "JctSum_Title" message, places it at its
 * saved position or centres it, and swaps in a new JunctionResultPanel as frame.summaryTable. When
 * printable is set, it also adds Print and Close buttons whose listeners receive this task.
 */
package hms.gui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import hms.gui.results.JunctionResultPanel;
import hms.gui.results.ResultData;

final class JunctionSummaryDialogTask implements Runnable {
    /**
     * Package-visible so the listeners handed this task can reach the frame.
     */
    final SummaryTableFrame2 frame;
    private final String f_name;
    private final String f_code;
    private final ResultData f_results;
    private final int f_runID;
    private final String f_source;
    private final boolean f_printable;

    JunctionSummaryDialogTask(SummaryTableFrame2 frame, String name, String code, ResultData resultData, int mode, String source, boolean printable) {
        this.frame = frame;
        this.f_name = name;
        this.f_code = code;
        this.f_results = resultData;
        this.f_runID = mode;
        this.f_source = source;
        this.f_printable = printable;
    }

    @Override
    public void run() {
        String titlePattern = hms.Messages.getMessage("JctSum_Title");
        Object[] titleArgs = new Object[]{this.f_name};
        // The name is a MessageFormat argument, so quotes or braces in it are not read as pattern
        // syntax.
        this.frame.setTitle(MessageFormat.format(titlePattern, titleArgs));
        if (this.frame.position != null) {
            this.frame.setLocation(this.frame.position);
        } else {
            this.frame.setLocationRelativeTo(null);
        }
        Container container = this.frame.getContentPane();
        // Clearing first lets a repeated run rebuild the window instead of stacking another panel.
        container.removeAll();
        // A non-empty code picks the constructor that takes it, and "" picks the one without it; a
        // null code throws NullPointerException here.
        if (this.f_code.length() > 0) {
            this.frame.summaryTable = new JunctionResultPanel(this.f_results, this.f_runID, this.f_source, this.f_code, this.f_name);
        } else {
            this.frame.summaryTable = new JunctionResultPanel(this.f_results, this.f_runID, this.f_source, this.f_name);
        }
        container.add(this.frame.summaryTable);
        if (this.f_printable) {
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
            JButton printButton = new JButton(hms.Messages.getMessage("GenericResult_Print_L"));
            printButton.setToolTipText(hms.Messages.getMessage("GenericResult_Print_TT"));
            printButton.addActionListener(new JunctionDialogPrintListener(this));
            JButton closeButton = new JButton(hms.Messages.getMessage("GenericResult_Close_L"));
            closeButton.setToolTipText(hms.Messages.getMessage("GenericResult_Close_TT"));
            closeButton.addActionListener(new JunctionDialogCloseListener(this));
            buttonPanel.add(printButton);
            buttonPanel.add(closeButton);
            buttonPanel.setBorder(new EmptyBorder(0, 0, 5, 8));
            container.add(buttonPanel, "South");
            this.frame.getRootPane().setDefaultButton(closeButton);
        }
        // Packing before showing sizes the frame to its new contents.
        this.frame.pack();
        this.frame.setVisible(true);
        this.frame.requestFocus();
    }
}
