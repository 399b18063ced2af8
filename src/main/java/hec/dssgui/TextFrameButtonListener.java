/*
 * Maps button command panel event IDs to text frame actions: 4 cancels, 8 saves and 2 saves as.
 * Any other ID is ignored.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

final class TextFrameButtonListener implements ButtonCmdPanelListener
{
  final TextFrame frame;

  TextFrameButtonListener(TextFrame frame) {
    this.frame = frame;
  }

  public void buttonCmdActionPerformed(ActionEvent actionevent) {
    switch (actionevent.getID()) {
      case 4:
        frame.cancel();
        break;
      case 8:
        frame.save();
        break;
      case 2:
        frame.saveAs();
        break;
    }
  }
}
