/*
 * Starts a new print thread each time the action fires and hands it this listener, so printing
 * runs apart from the thread that delivered the event.
 */
package rma.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PrintPreviewBackgroundPrintListener
    implements ActionListener
{

  final PrintPreview preview;

  PrintPreviewBackgroundPrintListener( PrintPreview preview )
  {
    this.preview = preview;
  }

  public void actionPerformed( ActionEvent ae )
  {
    PrintThread printThread = new PrintThread( this );
    printThread.start();
  }

}
