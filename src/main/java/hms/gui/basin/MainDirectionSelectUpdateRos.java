/*
 * Points the ROS direction box at the main or the auxiliary entry, depending on main, and does
 * nothing once the panel is disposed. Both the selection and the text are set, so each one shows
 * the chosen entry.
 */
package hms.gui.basin;

import hms.Messages;

// Make sure the correct direction gets selected.
final class MainDirectionSelectUpdateRos implements Runnable {
  final SpillwayPanel panel;

  private final boolean main;

  MainDirectionSelectUpdateRos(SpillwayPanel panel, boolean main) {
    this.panel = panel;
    this.main = main;
  }

  @Override
  public void run() {
    if (panel.disposed) {
      return;
    }
    if (main) {
      panel.rosDirectionBox.setSelectedItem(Messages.getMessage("ROS_DirectionMain"));
      panel.rosDirectionBox.setText(Messages.getMessage("ROS_DirectionMain"));
    }
    else {
      panel.rosDirectionBox.setSelectedItem(
        Messages.getMessage("ROS_DirectionAuxillary"));
      panel.rosDirectionBox.setText(
        Messages.getMessage("ROS_DirectionAuxillary"));
    }
  }

}
