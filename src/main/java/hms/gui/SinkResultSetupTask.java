/*
 * Fills and shows a ResultsFrame with a sink's results: title, position, a SinkResultPanel and
 * optional Print and Close buttons, then pack and display. It writes the frame's resultsPanel
 * field and reads its location field.
 */
package hms.gui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import hms.Messages;

final class SinkResultSetupTask implements Runnable {
    final ResultsFrame owner;
    private final String name;
    private final String subtitle;
    private final hms.gui.results.ResultData results;
    private final int count;
    private final String extra;
    private final boolean withButtons;

    SinkResultSetupTask(ResultsFrame owner, String name, String subtitle, hms.gui.results.ResultData results, int count,String extra, boolean withButtons) {
        this.owner = owner;
        this.name = name;
        this.subtitle = subtitle;
        this.results = results;
        this.count = count;
        this.extra = extra;
        this.withButtons = withButtons;
    }

    @Override
    public void run() {
        String title = Messages.getMessage("SnkTS_Title");
        Object[] arguments = new Object[]{name};
        // The localized pattern receives the sink name as argument {0} through MessageFormat.
        owner.setTitle(MessageFormat.format(title, arguments));
        // A remembered location is reused; without one, setLocationRelativeTo(null) centers the
        // frame on the screen.
        if (owner.location != null) {
            owner.setLocation(owner.location);
        } else {
            owner.setLocationRelativeTo(null);
        }
        Container contentPane = owner.getContentPane();
        // Clearing the content pane first lets the task run again on the same frame without
        // stacking old panels.
        contentPane.removeAll();
        // An empty subtitle selects the constructor without a subtitle argument.
        if (subtitle.length() > 0) {
            owner.resultsPanel = new hms.gui.results.SinkResultPanel(results, count, extra, subtitle, name);
        } else {
            owner.resultsPanel = new hms.gui.results.SinkResultPanel(results, count, extra, name);
        }
        contentPane.add(owner.resultsPanel);
        if (withButtons) {
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
            JButton printButton = new JButton(Messages.getMessage("GenericResult_Print_L"));
            printButton.setToolTipText(Messages.getMessage("GenericResult_Print_TT"));
            printButton.addActionListener(new PrintButtonListener(this));
            final JButton closeButton = new JButton(Messages.getMessage("GenericResult_Close_L"));
            closeButton.setToolTipText(Messages.getMessage("GenericResult_Close_TT"));
            closeButton.addActionListener(new CloseButtonListener(this));
            buttonPanel.add(printButton);
            buttonPanel.add(closeButton);
            // EmptyBorder arguments are top, left, bottom, right: 5 pixels below the buttons and 8
            // on the right.
            buttonPanel.setBorder(new EmptyBorder(0, 0, 5, 8));
            contentPane.add(buttonPanel, "South");
            // With Close as the default button, pressing Enter triggers Close rather than Print.
            owner.getRootPane().setDefaultButton(closeButton);
        }
        // Packing after all content is added sizes the frame to its panels' preferred sizes.
        owner.pack();
        owner.setVisible(true);
        owner.requestFocus();
    }
}
