package hms.gui.results;

import javax.swing.SwingUtilities;

/**
 * Result frame whose refresh is posted to the Swing event thread instead of running on the
 * caller's thread.
 */
public class DeferredRefreshTask extends ResultFrame
{
  public DeferredRefreshTask(int mode, String string1, String string2)
  {
    super(mode, string1, string2);
  }

  public DeferredRefreshTask(int mode, String string1, String string2,
      String string3)
  {
    super(mode, string1, string2, string3);
  }
  
  /**
   * invokeLater returns at once, and the refresh runs later on the event thread after pending
   * events.
   */
  @Override
  public void display()
  {
    // Place the operation onto the event thread.
    SwingUtilities.invokeLater(new ReachGraphFrameBuilder(this, this));
  }
}
