package hms.gui.basin;

/**
 * Special runner to update the label. Scheduled from
 * event thread and so guaranteed to modify the field in AWT thread.
 */
final class DeferredLabelSetter
  implements Runnable
{
  /**
   * The runner holds the panel so it can check disposed when it finally runs.
   */
  final ElementEditorPanel owner;

  private final String text;

  /**
   * Grab the text to show.
   */
  DeferredLabelSetter(ElementEditorPanel owner_ref, String _text)
  {
    owner =
      owner_ref;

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
    if (!this.owner.disposed)
    {
      owner.label.setText(text);
    }
  }
}
