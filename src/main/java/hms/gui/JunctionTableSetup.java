/*
 * Fills a TimeSeriesTableFrame with a junction results panel and shows it: the title comes from a
 * message pattern, the frame goes to its stored location or is centered on screen, and the content
 * pane is cleared and rebuilt with a BorderLayout. When showButtons is true, a print and a close
 * button are added at the bottom. Their listeners receive this setup object and reach the frame
 * through its package-visible frame field.
 */
package hms.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

final class JunctionTableSetup implements Runnable
{
  final TimeSeriesTableFrame frame;
  private final String title;
  private final hms.gui.results.ResultData results;
  private final int rowIndex;
  private final String subject;
  private final boolean showButtons;

  JunctionTableSetup(TimeSeriesTableFrame tsTableFrame, String title, hms.gui.results.ResultData results, int rowIndex, String subject, boolean showButtons)
  {
    this.frame = tsTableFrame;
    this.title = title;
    this.results = results;
    this.rowIndex = rowIndex;
    this.subject = subject;
    this.showButtons = showButtons;
  }

  @Override
  public void run()
  {
    // Title the window and position it
    Object[] tArgs = {title};
    // The title string is inserted as argument {0} of the JctTS_Title pattern.
    frame.setTitle(MessageFormat.format(hms.Messages.getMessage("JctTS_Title"), tArgs));

    if (frame.location != null)
      frame.setLocation(frame.location);
    else
      frame.setLocationRelativeTo(null);

    // Empty out the content pane and give it a border layout
    Container cp = frame.getContentPane();
    // Clearing first means a second run on the same frame replaces the old panel instead of adding
    // another one.
    cp.removeAll();
    cp.setLayout(new BorderLayout());

    // Add the results panel in the center
    frame.panel = new hms.gui.results.JunctionResultsPanel(results, rowIndex, subject, title);

    cp.add(frame.panel, BorderLayout.CENTER);

    if (showButtons)
    {
      // Add the control buttons
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));

      JButton save = new JButton(hms.Messages.getMessage("GenericResult_Print_L"));
      save.setToolTipText(hms.Messages.getMessage("GenericResult_Print_TT"));
      save.addActionListener(new JunctionResultPrintListener(this));

      JButton close = new JButton(hms.Messages.getMessage("GenericResult_Close_L"));
      close.setToolTipText(hms.Messages.getMessage("GenericResult_Close_TT"));
      close.addActionListener(new JunctionResultCloseListener(this));

      buttonPanel.add(save);
      buttonPanel.add(close);

      buttonPanel.setBorder(new EmptyBorder(0, 0, 5, 8));
      cp.add(buttonPanel, BorderLayout.SOUTH);

      // Pressing Enter activates the close button.
      frame.getRootPane().setDefaultButton(close);
    }

    // Pack and show
    frame.pack();
    // Because the frame was packed just before, it opens at the preferred size of the panel and
    // the button row.
    frame.setVisible(true);
    frame.requestFocus();
  }
}
