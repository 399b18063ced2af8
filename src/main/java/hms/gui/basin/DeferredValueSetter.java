package hms.gui.basin;

/**
 * Special runner to update the value box. Scheduled from
 * event thread and so guaranteed to modify the field in AWT thread.
 */
final class DeferredValueSetter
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
  DeferredValueSetter(ElementEditorPanel owner_ref, String _text)
  {
    owner =
      owner_ref;

    text =
      _text;
  }

  /**
   * Set the text unless the panel is disposed.
   */
  @Override
  public void run()
  {
    // Drops the update if the panel was disposed after this runner was queued.
    if (!this.owner.disposed)
    {
      this.owner.valueBox.setText(text);
    }
  }
}
