/*
 * When run, replaces the text of the panel's title label, unless the panel is disposed.
 */
package hms.gui.basin;

// Sets the text of the title label.
final class LabelTextUpdate implements Runnable {
  final SpillwayPanel panel;

  private final String text;

  LabelTextUpdate(SpillwayPanel panel, String text) {
    this.panel = panel;
    this.text = text;
  }

  @Override
  public void run() {
    if (panel.disposed) {
      return;
    }
    panel.titleLabel.setText(text);
  }

}
