/*
 * Puts a junction result panel into a results frame and displays it. The constructor only captures
 * the frame, titles, result data, index, source and button flag. run() does the Swing work in
 * sequence: title, position, clearing the content pane, creating the panel and saving it as the
 * frame's resultsPanel, optional buttons, then pack and show. Listeners on the Print and Close
 * buttons are handed this task, giving them the frame through its non-private field.
 */
package hms.gui;

import hms.Messages;
import hms.gui.results.JunctionResultsPanel;
import hms.gui.results.ResultData;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

final class JunctionResultTask implements Runnable {
  final ResultsFrame frame;
  private final String title, subtitle;
  private final ResultData results;
  private final int resultIndex;
  private final String source;
  private final boolean showButtons;
  
  JunctionResultTask(ResultsFrame frame, String title, String subtitle, ResultData results, int resultIndex, String source, boolean showButtons) {
    this.frame = frame;
    this.title = title;
    this.subtitle = subtitle;
    this.results = results;
    this.resultIndex = resultIndex;
    this.source = source;
    this.showButtons = showButtons;
  }
  
  public void run() {
    Object[] args = new Object[1];
    args[0] = title;
    // The title replaces {0} in the looked-up pattern, e.g. "J1" in "Junction {0}" gives "Junction
    // J1".
    frame.setTitle(MessageFormat.format(Messages.getMessage("JctTS_Title"),args));
    // A saved location wins; otherwise null as the reference component centers the frame on
    // screen.
    if (frame.location != null) {
      frame.setLocation(frame.location);
    } else {
      frame.setLocationRelativeTo(null);
    }
    Container c = frame.getContentPane();
    // Without this, running the task again on the same frame would add a second panel rather than
    // replace the first.
    c.removeAll();
    // subtitle may be empty but not null; empty selects the constructor without a subtitle.
    if (subtitle.length() > 0) {
      frame.resultsPanel = new JunctionResultsPanel(results, resultIndex, source, subtitle, title);
    } else {
      frame.resultsPanel = new JunctionResultsPanel(results, resultIndex, source, title);
    }
    c.add(frame.resultsPanel);
    if (showButtons) {
      JPanel panel = new JPanel();
      panel.setLayout(new FlowLayout(FlowLayout.TRAILING));
      JButton printButton = new JButton(Messages.getMessage("GenericResult_Print_L"));
      printButton.setToolTipText(Messages.getMessage("GenericResult_Print_TT"));
      printButton.addActionListener(new PrintResultAction(this));
      JButton closeButton = new JButton(Messages.getMessage("GenericResult_Close_L"));
      closeButton.setToolTipText(Messages.getMessage("GenericResult_Close_TT"));
      closeButton.addActionListener(new CloseResultAction(this));
      panel.add(printButton);
      panel.add(closeButton);
      panel.setBorder(new EmptyBorder(0, 0, 5, 8));
      // SOUTH places the row under the panel, which was added without a constraint and so takes
      // the center of a BorderLayout.
      c.add(panel, BorderLayout.SOUTH);
      // Close becomes the default button, so Enter triggers it.
      frame.getRootPane().setDefaultButton(closeButton);
    }
    frame.pack();
    frame.setVisible(true);
    frame.requestFocus();
  }
}
