/*
 * Sets the init label's text, right text position and tooltip, then resets the init value field to
 * the given value. Nothing happens once the panel is disposed.
 */
package hms.gui.basin;

import hms.Messages;

import javax.swing.SwingConstants;

// Sets the initialization label and value.
final class InitTextUpdate implements Runnable {
  final BasinInitPanel panel;

  private final String label;

  private final String value;

  InitTextUpdate(BasinInitPanel panel, String label, String value) {
    this.panel = panel;
    this.label = label;
    this.value = value;
  }

  @Override
  public void run() {
    if (panel.disposed) {
      return;
    }
    panel.initLabel.setText(label);
    panel.initLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    panel.initLabel.setToolTipText(Messages.getMessage("BBO_Init_TT"));
    panel.initValueField.resetText(value);
  }

}
