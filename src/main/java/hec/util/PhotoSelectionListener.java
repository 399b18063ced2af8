/*
 * Asks the dialog to recheck which menu items are enabled on every list selection change.
 */
package hec.util;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class PhotoSelectionListener implements ListSelectionListener {
  final PhotoPropertiesDialog dialog;

  PhotoSelectionListener(PhotoPropertiesDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void valueChanged(ListSelectionEvent lse) {
    dialog.checkMenuItemsEnabled();
  }
}
