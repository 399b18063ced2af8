package hec.client;

import javax.swing.JButton;

/**
* Time zone button of the new workspace dialog; holds the chosen zone index
* (-1 when none has been chosen).
* 
* @see hec.client.NewWorkspaceDlg
*/

class TimeZoneButton extends JButton {
  /**
   * Stays -1 until a zone is chosen, so -1 means no choice yet.
   */
  private int zoneIndex = -1;
  final NewWorkspaceDlg owner;

  TimeZoneButton(NewWorkspaceDlg owner) {
    super("Time Zones...");
    this.owner = owner;
  }

  /**
   * Callers must check for -1 before using this as an index.
   */
  int getZoneIndex() {
    return zoneIndex;
  }
}
