package hms.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Runnable that rebuilds the given frame's contents with a reservoir time-series table. Each run
 * replaces the panel left by the previous one.
 */
final class PanelUpdateTask implements Runnable
{
  PanelUpdateTask(TimeSeriesTableFrame tsTableFrame, String title, hms.gui.results.ResultData results, int rowIndex, String subjectType, boolean showButtons)
  {
    this.frame = tsTableFrame;
    this.title = title;
    this.results = results;
    this.rowIndex = rowIndex;
    this.subject = subjectType;
    this.showButtons = showButtons;
  }

  @Override
  public void run()
  {
    // Title the window and position it
    Object[] tArgs = {title};
    frame.setTitle(MessageFormat.format(hms.Messages.getMessage("ResTS_Title"), tArgs));

    // A null location means nothing was saved, so the frame is centred on the screen instead.
    if (frame.location != null)
      frame.setLocation(frame.location);
    else
      frame.setLocationRelativeTo(null);

    // Empty out the content pane
    Container cp = frame.getContentPane();
    // Without this, a second run would leave the earlier panel and buttons in place.
    cp.removeAll();

    // Need to add the resultpanel
    frame.panel = new hms.gui.results.ResultsTablePanel(results, rowIndex, subject, title);

    // Added without a constraint, so it lands in the centre only while the content pane keeps a
    // BorderLayout.
    cp.add(frame.panel);

    if (showButtons)
    {
      // Add the control buttons
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));

      JButton save = new JButton(hms.Messages.getMessage("GenericResult_Print_L"));
      save.setToolTipText(hms.Messages.getMessage("GenericResult_Print_TT"));
      save.addActionListener(new PanelOpenListener(this));

      JButton close = new JButton(hms.Messages.getMessage("GenericResult_Close_L"));
      close.setToolTipText(hms.Messages.getMessage("GenericResult_Close_TT"));
      close.addActionListener(new PanelRefreshListener(this));

      buttonPanel.add(save);
      buttonPanel.add(close);

      buttonPanel.setBorder(new EmptyBorder(0, 0, 5, 8));
      cp.add(buttonPanel, BorderLayout.SOUTH);

      // Pressing Enter anywhere in the frame closes it.
      frame.getRootPane().setDefaultButton(close);
    }

    // Pack and show
    frame.pack();
    frame.setVisible(true);
    frame.requestFocus();
  }


  final TimeSeriesTableFrame frame;

  private final String title;
  private final hms.gui.results.ResultData results;
  private final String subject;
  private final int rowIndex;
  private final boolean showButtons;
}
