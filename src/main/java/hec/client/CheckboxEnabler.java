package hec.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
* A listener for checkboxes that can be used to enable/disable other components
*/

final class CheckboxEnabler implements ItemListener {
  final PropertyJTabbedPanel panel;

  CheckboxEnabler(PropertyJTabbedPanel panel2) {
    this.panel = panel2;
  }

  @Override
  public void itemStateChanged(ItemEvent evt) {
    // Any state other than SELECTED, including DESELECTED, disables the dependent component.
    panel.dependentComponent.setEnabled(evt.getStateChange() == ItemEvent.SELECTED);
  }
}
