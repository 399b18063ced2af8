/*
 * Runnable that fills a result dialog with a reach summary. When run, it retitles the dialog from
 * a localized template and places it at the remembered location, or centres it if there is none.
 * It then swaps the content pane's components for a new OutflowSummaryPanel built from the stored
 * result, index, subtitle and title, and keeps that panel as the owner's resultPanel. If
 * showButtons is set, it adds Print and Close buttons in a row along the bottom. Both button
 * listeners receive this updater, so they can reach the owner.
 */
package hms.gui;

import hms.Messages;
import hms.gui.results.OutflowSummaryPanel;
import hms.gui.results.ResultData;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

final class ReachSummaryUpdater
implements Runnable {

    private final String title;

    private final ResultData result;

    private final int index;

    private final String subtitle;

    private final boolean showButtons;

    final ResultDialog owner;

    ReachSummaryUpdater(final ResultDialog owner, final String title, final ResultData result, final int index, final String subtitle, final boolean showButtons) {
        this.owner = owner;
        this.title = title;
        this.result = result;
        this.index = index;
        this.subtitle = subtitle;
        this.showButtons = showButtons;
    }

    @Override
    public void run() {
        final String frameTemplate = Messages.getMessage("RchSum_Title");
        // The title fills placeholder {0}, so a template "Reach - {0}" with title "R1" gives
        // "Reach - R1".
        final String frameTitle = MessageFormat.format(frameTemplate, new Object[] { this.title });

        this.owner.setTitle(frameTitle);
        if (this.owner.location != null) {
            this.owner.setLocation(this.owner.location);
        } else {
            // Passing null to setLocationRelativeTo centres the dialog on screen.
            this.owner.setLocationRelativeTo(null);
        }

        final Container contentPane = this.owner.getContentPane();

        // Removing the old components first lets a rerun replace the panel instead of adding a
        // second one.
        contentPane.removeAll();

        this.owner.resultPanel = new OutflowSummaryPanel(this.result, this.index, this.subtitle, this.title);

        contentPane.add(this.owner.resultPanel);

        if (this.showButtons) {
            final JPanel buttonPanel = new JPanel();

            buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));

            final JButton okButton = new JButton(Messages.getMessage("GenericResult_Print_L"));

            okButton.setToolTipText(Messages.getMessage("GenericResult_Print_TT"));
            okButton.addActionListener(new ReachPrintAction(this));

            final JButton closeButton = new JButton(Messages.getMessage("GenericResult_Close_L"));

            closeButton.setToolTipText(Messages.getMessage("GenericResult_Close_TT"));
            closeButton.addActionListener(new ReachCloseAction(this));

            buttonPanel.add(okButton);
            buttonPanel.add(closeButton);

            buttonPanel.setBorder(new EmptyBorder(0, 0, 5, 8));

            contentPane.add(buttonPanel, BorderLayout.SOUTH);

            // Pressing Enter activates Close rather than Print.
            this.owner.getRootPane().setDefaultButton(closeButton);
        }

        // pack fits the dialog to its new contents before it is shown and focused.
        this.owner.pack();

        this.owner.setVisible(true);
        this.owner.requestFocus();
    }
}
