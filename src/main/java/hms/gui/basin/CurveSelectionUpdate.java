/*
 * Selects the given curve name in the panel's curve box and sets its text to match. It falls back
 * to the none entry when the name is null or empty, or when the box is left with no selection.
 * Nothing happens once the panel is disposed.
 */
package hms.gui.basin;

import hms.Messages;

// Make sure the correct curve gets selected.
final class CurveSelectionUpdate implements Runnable {
  final SpillwayPanel panel;

  private final String curve;

  CurveSelectionUpdate(SpillwayPanel panel, String curve) {
    this.panel = panel;
    this.curve = curve;
  }

  @Override
  public void run() {
    if (panel.disposed) {
      return;
    }
    if (curve != null && curve.length() > 0) {
      panel.rssCurveBox.setSelectedItem(curve);
      panel.rssCurveBox.setText(curve);

      // A name missing from the list shows up here as a null selection after the attempt.
      if (panel.rssCurveBox.getSelectedItem() == null) {
        panel.rssCurveBox.setSelectedItem(Messages.getMessage("RSS_Curve_None"));
        panel.rssCurveBox.setText(Messages.getMessage("RSS_Curve_None"));
      }
    }
    else {
      panel.rssCurveBox.setSelectedItem(Messages.getMessage("RSS_Curve_None"));
      panel.rssCurveBox.setText(Messages.getMessage("RSS_Curve_None"));
    }
  }

}
