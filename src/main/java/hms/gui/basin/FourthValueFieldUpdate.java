/*
 * When run, resets the editor's conductivity field to the given text, unless the editor is already
 * disposed.
 */
package hms.gui.basin;

// Sets the text of the fourth value field.
final class FourthValueFieldUpdate implements Runnable {
  final BasinElementEditor panel;

  private final String text;

  FourthValueFieldUpdate(BasinElementEditor panel, final String text) {
    this.panel = panel;
    this.text = text;
  }

  @Override
  public void run() {
    if (panel.disposed) {
      return;
    }
    panel.conductivityField.resetText(text);
  }

}
