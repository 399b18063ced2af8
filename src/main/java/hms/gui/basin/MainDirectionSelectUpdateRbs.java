/*
 * Points the RBS direction box at the main or the auxiliary entry, depending on main, and does
 * nothing once the panel is disposed. Both the selection and the text are set, so each one shows
 * the chosen entry.
 */
package hms.gui.basin;

import hms.Messages;

// Make sure the correct direction gets selected.
final class MainDirectionSelectUpdateRbs implements Runnable {
  final SpillwayPanel panel;

  private final boolean main;

  MainDirectionSelectUpdateRbs(SpillwayPanel panel, boolean main) {
    this.panel = panel;
    this.main = main;
  }

  @Override
  public void run() {
    if (panel.disposed) {
      return;
    }
    if (main) {
      panel.rbsDirectionBox.setSelectedItem(Messages.getMessage("RBS_DirectionMain"));
      panel.rbsDirectionBox.setText(Messages.getMessage("RBS_DirectionMain"));
    }
    else {
      panel.rbsDirectionBox.setSelectedItem(
        Messages.getMessage("RBS_DirectionAuxillary"));
      panel.rbsDirectionBox.setText(
        Messages.getMessage("RBS_DirectionAuxillary"));
    }
  }

}
