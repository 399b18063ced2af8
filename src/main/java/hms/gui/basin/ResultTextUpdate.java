package hms.gui.basin;

/**
 * Sets the text of the result field from the
 * GUI thread.
 **/
final class ResultTextUpdate implements Runnable {
  final DualGagePanel owner;

  /** The text to set. **/
  private final String text;

  /**
   * Creates the GUI update object.
   *
   * @param panel the calling panel.
   * @param text the new text value.
   **/
  ResultTextUpdate(DualGagePanel panel, String text) {
    owner = panel;
    this.text = text;
  }

  /**
   * Sets the result text in the GUI thread
   * to the value given in the constructor.
   **/
  @Override
  public void run() {
    // The panel may be disposed after this task was posted but before it runs; the result field is
    // then left alone.
    if (owner.disposed) {
      return;
    }
    owner.resultField.resetText(text);
  }
}
