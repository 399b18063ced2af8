package hms.gui;

/**
 * Focuses the frame named by the main frame's current key.
 */
final class RedrawRunnable implements Runnable
{
  RedrawRunnable(FrameFocusHandler handler)
  {
    owner = handler;
  }

  @Override
  public void run()
  {
    // Uses the main frame's currentKey at the moment it runs, not when it was queued.
    owner.mainFrame.focusFrameByName(owner.mainFrame.currentKey);
  }

  final FrameFocusHandler owner;
}
