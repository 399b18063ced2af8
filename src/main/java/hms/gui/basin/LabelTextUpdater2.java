package hms.gui.basin;

/**
 * Special runner to update the Basin element panel's label.  Scheduled
 * from event thread and so guaranteed to modify the field in AWT thread.
 */
final class LabelTextUpdater2
  implements Runnable
{
  final BasinElementPanel2 owner;

  private final String text;

  /**
   * Grab the text to show.
   */
  LabelTextUpdater2(BasinElementPanel2 _elem, String _text)
  {
    owner = _elem;
    text =
      _text;
  }

  /**
   * Set the label text unless the panel is disposed.
   */
  @Override
  public void run()
  {
    // Drops the update if the panel was disposed after this runner was queued.
    if (! owner.disposed)
      owner.nameLabel.setText(text);
  }
}
