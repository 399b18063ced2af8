/*
 * Shows an AltSubbasinResultsPanel in a TimeSeriesTableFrame: run titles the frame from the
 * SubTS_Title pattern and places it at its stored location or centers it. It then clears and
 * refills the content pane. When showButtons is true, it adds a trailing row whose print and close
 * buttons use ResultExportListener and ResultCloseListener. It keeps the content pane's current
 * layout instead of setting one.
 */
package hms.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

final class SubTableSetup implements Runnable
{
  final private String title;
  private final hms.gui.results.ResultData results;
  private final String subject;
  private final int rowIndex;
  private final boolean showButtons;

  SubTableSetup(TimeSeriesTableFrame tsTableFrame, String title, hms.gui.results.ResultData results, int rowIndex, String subject, boolean showButtons)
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
    Object[] args = {title};
    frame.setTitle(MessageFormat.format(hms.Messages.getMessage("SubTS_Title"), args));

    if (frame.location != null)
      frame.setLocation(frame.location);
    else
      frame.setLocationRelativeTo(null);

    // Empty out the content pane
    Container cp = frame.getContentPane();
    // Clearing first lets a repeated run replace the old panel rather than stack a second one.
    cp.removeAll();

    // Need to add the resultpanel
    frame.panel = new hms.gui.results.AltSubbasinResultsPanel(results, rowIndex, subject, title);

    // Added with no constraint, the panel lands where the current layout puts unconstrained
    // components; in a BorderLayout that is CENTER, which leaves SOUTH for the buttons.
    cp.add(frame.panel);

    if (showButtons)
    {
      // Add the control buttons
      JPanel buttons = new JPanel();
      buttons.setLayout(new FlowLayout(FlowLayout.TRAILING));

      JButton save = new JButton(hms.Messages.getMessage("GenericResult_Print_L"));
      save.setToolTipText(hms.Messages.getMessage("GenericResult_Print_TT"));
      save.addActionListener(new ResultExportListener(this));

      JButton close = new JButton(hms.Messages.getMessage("GenericResult_Close_L"));
      close.setToolTipText(hms.Messages.getMessage("GenericResult_Close_TT"));
      close.addActionListener(new ResultCloseListener(this));

      buttons.add(save);
      buttons.add(close);

      buttons.setBorder(new EmptyBorder(0, 0, 5, 8));
      cp.add(buttons, BorderLayout.SOUTH);

      frame.getRootPane().setDefaultButton(close);
    }

    // Pack and show
    frame.pack();
    frame.setVisible(true);
    frame.requestFocus();
  }


  /**
   * Package-visible because the listeners receive this setup object and reach the frame through
   * it.
   */
  final TimeSeriesTableFrame frame;
}
