/*
 * Points the RSS direction box at the main or the auxiliary entry, depending on main, and does
 * nothing once the panel is disposed. Both the selection and the text are set, so each one shows
 * the chosen entry.
 */
package hms.gui.basin;

import hms.Messages;

// Make sure the correct direction gets selected.
final class MainDirectionSelectUpdate implements Runnable {
  final SpillwayPanel panel;

  private final boolean main;

  MainDirectionSelectUpdate(SpillwayPanel panel, boolean main) {
    this.panel = panel;
    this.main = main;
  }

  @Override
  public void run() {
    if (panel.disposed) {
      return;
    }
    if (main) {
      panel.rssDirectionBox.setSelectedItem(Messages.getMessage("RSS_DirectionMain"));
      panel.rssDirectionBox.setText(Messages.getMessage("RSS_DirectionMain"));
    }
    else {
      panel.rssDirectionBox.setSelectedItem(
        Messages.getMessage("RSS_DirectionAuxillary"));
      panel.rssDirectionBox.setText(
        Messages.getMessage("RSS_DirectionAuxillary"));
    }
  }

}
