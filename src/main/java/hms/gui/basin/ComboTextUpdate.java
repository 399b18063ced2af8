package hms.gui.basin;

// Sets the text of the second RBS field.
final class ComboTextUpdate implements Runnable {
  final SpillwayPanel panel;

  private final String text;

  ComboTextUpdate(SpillwayPanel panel, String text) {
    this.panel = panel;
    this.text = text;
  }

  @Override
  public void run() {
    if (panel.disposed) {
      return;
    }
    // Only valid while rbs data is shown, because rbsSecondField is nulled otherwise.
    panel.rbsCrestField.resetText(text);
  }

}
