/*
 * Calls insertRow on the photo properties dialog for each action event from its control.
 */
package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PhotoInsertRowListener implements ActionListener {
  final PhotoPropertiesDialog dialog;

  PhotoInsertRowListener(PhotoPropertiesDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.insertRow();
  }
}
