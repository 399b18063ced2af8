package hms.gui.basin;

// Sets the text of the second value field.
final class SecondValueFieldUpdate implements Runnable {
  final BasinElementEditor panel;

  private final String text;

  SecondValueFieldUpdate(BasinElementEditor panel, String text) {
    this.panel = panel;
    this.text = text;
  }

  @Override
  public void run() {
    if (panel.disposed) {
      return;
    }
    // Skipped once disposed. Otherwise the text is set as the committed text.
    panel.thresholdValueField.resetText(text);
  }

}
