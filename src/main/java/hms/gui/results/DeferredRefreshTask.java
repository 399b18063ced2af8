/*
 * A result frame whose display step is queued on the Swing event thread, running a
 * ReachGraphFrameBuilder given this frame as both arguments.
 */
package hms.gui.results;

import javax.swing.SwingUtilities;

public class DeferredRefreshTask extends ResultFrame
{
  public DeferredRefreshTask(int mode, String title, String label)
  {
    super(mode, title, label);
  }

  public DeferredRefreshTask(int mode, String title, String subtitle,
      String label)
  {
    super(mode, title, subtitle, label);
  }
  
  @Override
  public void display()
  {
    // Place the operation onto the event thread.
    SwingUtilities.invokeLater(new ReachGraphFrameBuilder(this, this));
  }
}
