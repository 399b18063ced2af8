/*
 * Puts value into the gates spinner's model and records it as the spinner's initial value. value
 * must be non-null because intValue is called on it.
 */
package hms.gui.basin;

// Sets the spinner value.
final class IntegerValueUpdate implements Runnable {
  final SpillwayPanel panel;

  private final Integer value;

  IntegerValueUpdate(SpillwayPanel panel, Integer value) {
    this.panel = panel;
    this.value = value;
  }

  @Override
  public void run() {
    panel.gatesSpinner.getModel().setValue(value);
    panel.gatesSpinner.setInitialValue(value.intValue());
  }

}
