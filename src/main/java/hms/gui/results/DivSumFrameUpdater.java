/*
 * Rebuilds a DivSumFrame on demand. run fills the label into the localized DivSum_Title pattern
 * for the frame title. It then swaps the content pane's children for a new DivSumPanel built from
 * the captured arguments, stores that panel in the frame's panel field and repacks the frame.
 */
package hms.gui.results;

import java.awt.Container;
import java.text.MessageFormat;

final class DivSumFrameUpdater
  implements Runnable
{
  DivSumFrameUpdater(DivSumFrame owner, String label, ResultData results, int kind, String elementName, String subtitle)
  {
    frame = owner;
    title = label;
    dataSource = results;
    index = kind;
    primaryKey = elementName;
    secondaryKey = subtitle;
  }


  public void run()
  {
    frame.setTitle(MessageFormat.format(hms.Messages.getMessage("DivSum_Title"), new Object[] {
      title }));
    Container contentPane = frame.getContentPane();
    // Clearing first leaves only the new panel in the content pane, and pack then resizes the
    // frame to fit it.
    contentPane.removeAll();
    frame.panel = new DivSumPanel(dataSource, index, primaryKey, secondaryKey, title);
    contentPane.add(frame.panel);
    frame.pack();
  }

  final DivSumFrame frame;
  private final String title;
  private final ResultData dataSource;
  private final int index;
  private final String primaryKey;
  private final String secondaryKey;
}
