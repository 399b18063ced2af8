package hms.gui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import hms.gui.results.JunctionResultPanel;
import hms.gui.results.ResultData;

/**
 * Builds the junction summary content of a SummaryTableFrame2 and shows it. It touches Swing
 * components, so it belongs on the event dispatch thread.
 */
final class JunctionSummaryDialogTask implements Runnable {
    final SummaryTableFrame2 frame;
    private final String f_name;
    private final String f_code;
    private final ResultData f_results;
    private final int f_runID;
    private final String f_source;
    private final boolean f_printable;

    JunctionSummaryDialogTask(SummaryTableFrame2 summaryTableFrame, String string, String string2, ResultData resultData, int n, String string3, boolean bl) {
        this.frame = summaryTableFrame;
        this.f_name = string;
        this.f_code = string2;
        this.f_results = resultData;
        this.f_runID = n;
        this.f_source = string3;
        this.f_printable = bl;
    }

    @Override
    public void run() {
        String string = hms.Messages.getMessage("JctSum_Title");
        Object[] objectArray = new Object[]{this.f_name};
        // The message pattern receives the element name as argument {0}.
        this.frame.setTitle(MessageFormat.format(string, objectArray));
        // A saved position is reused; without one the frame is centred on screen.
        if (this.frame.position != null) {
            this.frame.setLocation(this.frame.position);
        } else {
            this.frame.setLocationRelativeTo(null);
        }
        Container container = this.frame.getContentPane();
        // Clears earlier content so a rerun replaces the panel instead of adding a second one.
        container.removeAll();
        // An empty code selects the constructor without it; a null code throws here.
        if (this.f_code.length() > 0) {
            this.frame.summaryTable = new JunctionResultPanel(this.f_results, this.f_runID, this.f_source, this.f_code, this.f_name);
        } else {
            this.frame.summaryTable = new JunctionResultPanel(this.f_results, this.f_runID, this.f_source, this.f_name);
        }
        container.add(this.frame.summaryTable);
        // Without printing, neither the button row nor a default button is added.
        if (this.f_printable) {
            JPanel jPanel = new JPanel();
            // Trailing alignment puts the buttons on the right in a left-to-right layout.
            jPanel.setLayout(new FlowLayout(4));
            JButton jButton = new JButton(hms.Messages.getMessage("GenericResult_Print_L"));
            jButton.setToolTipText(hms.Messages.getMessage("GenericResult_Print_TT"));
            jButton.addActionListener(new JunctionDialogPrintListener(this));
            JButton jButton2 = new JButton(hms.Messages.getMessage("GenericResult_Close_L"));
            jButton2.setToolTipText(hms.Messages.getMessage("GenericResult_Close_TT"));
            jButton2.addActionListener(new JunctionDialogCloseListener(this));
            jPanel.add(jButton);
            jPanel.add(jButton2);
            // Leaves 5 pixels below the buttons and 8 to their right.
            jPanel.setBorder(new EmptyBorder(0, 0, 5, 8));
            container.add(jPanel, "South");
            // Enter triggers Close.
            this.frame.getRootPane().setDefaultButton(jButton2);
        }
        // Sizes the frame to its new content before it is shown.
        this.frame.pack();
        this.frame.setVisible(true);
        this.frame.requestFocus();
    }
}
