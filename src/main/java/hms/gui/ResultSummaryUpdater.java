/*
 * Fills a summary frame with reservoir results on the Swing event thread. The constructor keeps
 * the frame, report name, note, results, decimal count, units and button flag; run uses them to
 * title and place the window, swap in a new ReservoirResultPanel, and, when asked, add print and
 * close buttons whose listeners receive this updater. The new panel is written to the frame's
 * summaryTable field, replacing any panel from an earlier run, and the frame is then packed and
 * made visible.
 */
package hms.gui;

import hms.Messages;
import hms.gui.results.ReservoirResultPanel;
import hms.gui.results.ResultData;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * This class implements the Runnable interface in order to run within the
 * Swing event thread.
 */

final class ResultSummaryUpdater implements Runnable {

  /**
   * Kept package-visible so the button listeners built with this updater can get at the frame.
   */
  final SummaryTableFrame2 parentFrame;
  private final String reportName;
  private final String note;
  private final ResultData results;
  private final int decimals;
  private final String units;
  private final boolean showPrintButtons;

  ResultSummaryUpdater (SummaryTableFrame2 parent, String name, String note, ResultData results,
                        int decimals, String units, boolean showPrintButtons) {

    parentFrame = parent;
    reportName = name;
    this.note = note;
    this.results = results;
    this.decimals = decimals;
    this.units = units;
    this.showPrintButtons = showPrintButtons;
  }

  /**
   * Generate new frame contents and set title.
   */

  @Override
  public void run () {
    /* Set window title */
    String title = Messages.getMessage ("ResSum_Title");
    // The localized pattern receives reportName as its first argument, {0}.
    parentFrame.setTitle (MessageFormat.format (title, new Object[] {reportName}));

    /* Set window location */
    if (parentFrame.position != null) {
      // When the frame carries a position, the window is put there; otherwise it is centered on
      // the screen.
      parentFrame.setLocation (parentFrame.position);
    }

    else {
      parentFrame.setLocationRelativeTo (null);
    }

    /* Replace the window contents */
    Container cp = parentFrame.getContentPane ();
    // Removing all children first means a second run replaces the old table and buttons instead of
    // adding beside them.
    cp.removeAll ();

    // A non-empty note is passed to the panel; an empty note uses the shorter constructor, and a
    // null note would fail here.
    if (note.length () > 0) {
      parentFrame.summaryTable = new ReservoirResultPanel (results, decimals, units, note, reportName);
    }

    else {
      parentFrame.summaryTable = new ReservoirResultPanel (results, decimals, units, reportName);
    }

    cp.add (parentFrame.summaryTable);

    /* Show/Hide the buttons */
    if (showPrintButtons) {
      JPanel buttonPanel = new JPanel ();
      buttonPanel.setLayout (new FlowLayout (FlowLayout.TRAILING));

      JButton printButton = new JButton (Messages.getMessage ("GenericResult_Print_L"));
      printButton.setToolTipText (Messages.getMessage ("GenericResult_Print_TT"));
      printButton.addActionListener (new ResultSummaryPrintListener (this));

      JButton closeButton = new JButton (Messages.getMessage ("GenericResult_Close_L"));
      closeButton.setToolTipText (Messages.getMessage ("GenericResult_Close_TT"));
      // The close listener gets this updater, and through parentFrame the frame it belongs to.
      closeButton.addActionListener (new CloseSummaryListener (this));

      buttonPanel.add (printButton);
      buttonPanel.add (closeButton);
      buttonPanel.setBorder (new EmptyBorder (0, 0, 5, 8));
      cp.add (buttonPanel, BorderLayout.SOUTH);

      // Make the close button the default if enter is pressed
      parentFrame.getRootPane ().setDefaultButton (closeButton);
    }

    // Pack must follow the last add so the frame takes the preferred size of the new contents.
    parentFrame.pack ();

    parentFrame.setVisible (true);
    parentFrame.requestFocus ();
  }
}
