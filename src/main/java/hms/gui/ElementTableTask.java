package hms.gui;

import hms.gui.results.ResultData;
import hms.gui.results.ResultsPanel;

import java.awt.Container;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

/**
 * Runnable that rebuilds the given frame's contents with one element's time-series table and,
 * when asked, Print and Close buttons. Each run replaces the panel left by the previous one.
 */
abstract class ElementTableTask implements Runnable
{
  ElementTableTask(String titleKey, TimeSeriesTableFrame tsTableFrame, String title, ResultData results, int rowIndex, String subjectType, boolean showButtons)
  {
    this.titleKey = titleKey;
    this.frame = tsTableFrame;
    this.title = title;
    this.results = results;
    this.rowIndex = rowIndex;
    this.subject = subjectType;
    this.showButtons = showButtons;
  }

  /** The table the frame shows. */
  abstract ResultsPanel createPanel();

  abstract ActionListener printListener();

  abstract ActionListener closeListener();

  @Override
  public void run()
  {
    // Title the window and position it
    Object[] tArgs = {title};
    frame.setTitle(MessageFormat.format(hms.Messages.getMessage(titleKey), tArgs));

    // A null location means nothing was saved, so the frame is centred on the screen instead.
    if (frame.location != null)
      frame.setLocation(frame.location);
    else
      frame.setLocationRelativeTo(null);

    // Empty out the content pane
    Container cp = frame.getContentPane();
    // Without this, a second run would leave the earlier panel and buttons in place.
    cp.removeAll();

    // Added without a constraint, so it lands in the centre only while the content pane keeps a
    // BorderLayout.
    frame.panel = createPanel();
    cp.add(frame.panel);

    if (showButtons)
      DialogLayout.addPrintClose(frame, printListener(), closeListener());

    // Pack and show
    frame.pack();
    frame.setVisible(true);
    frame.requestFocus();
  }


  final TimeSeriesTableFrame frame;

  final String title;
  final ResultData results;
  final String subject;
  final int rowIndex;
  private final String titleKey;
  private final boolean showButtons;
}
