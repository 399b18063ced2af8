/*
 * While the pointer is over the status line it shows the full text; on exit it restores the text
 * stored as the component's name.
 */
package hec.dssgui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class StatusLineHoverListener extends MouseAdapter {
  final MathFrame2 frame;

  StatusLineHoverListener(MathFrame2 frame) {
    super();
    this.frame = frame;
  }

  public void mouseEntered(MouseEvent e) {
    frame._statusLineTxt.setText(frame._statusLineTxt.getFullText());
  }

  public void mouseExited(MouseEvent e) {
    frame._statusLineTxt.setText(frame._statusLineTxt.getName());
  }
}
