/*
 * Treats closing the properties window as pressing its cancel button.
 */
package hec.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class PhotoPropertiesCloseAdapter extends WindowAdapter
{
  final PhotoPropertiesDialog dialog;

  PhotoPropertiesCloseAdapter(PhotoPropertiesDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void windowClosing(WindowEvent e) {
    dialog.cancelButton();
  }
}
