package hms.gui.basin;

/**
 * Sets the text of the one gage's value field
 * in the GUI thread.
 **/
final class ValueTextUpdate implements Runnable {
  final SingleGagePanel owner;

  /** The text to set. **/
  private final String text;

  /**
   * Creates the GUI update object.
   *
   * @param panel the calling panel.
   * @param text the text to set.
   **/
  ValueTextUpdate(SingleGagePanel panel, String text) {
    owner = panel;
    this.text = text;
  }

  /**
   * Sets the text value in the GUI thread.
   **/
  @Override
  public void run() {
    // The panel may be disposed after this task was posted but before it runs; its field is then
    // left alone.
    if (owner.disposed) {
      return;
    }
    owner.valueField.resetText(text);
  }
}
