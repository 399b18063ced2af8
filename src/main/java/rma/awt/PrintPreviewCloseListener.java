/*
 * Closes the print preview by disposing of its window when the action fires.
 */
package rma.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PrintPreviewCloseListener
    implements ActionListener
{

  final PrintPreview preview;

  PrintPreviewCloseListener( PrintPreview preview )
  {
    this.preview = preview;
  }

  public void actionPerformed( ActionEvent ae )
  {
    preview.dispose();
  }

}
