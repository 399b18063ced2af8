/*
 * Prints the preview's target once the user confirms the system print dialog, and shows a wait
 * cursor on the preview while the print job runs.
 */
package rma.awt;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

final class PrintPreviewPrintActionListener
    implements ActionListener
{

  final PrintPreview preview;

  PrintPreviewPrintActionListener(PrintPreview preview)
  {
    this.preview = preview;
  }


  public void actionPerformed(ActionEvent e)
  {
    try
    {
      PrinterJob prn = PrinterJob.getPrinterJob();
      // Cancelling the print dialog ends the action with nothing printed.
      if(prn.printDialog() == false) return;
      // A Pageable target supplies its own pages and formats; any other target is passed as a
      // single Printable.
      if(preview.m_target instanceof Pageable)
      {
        prn.setPageable((Pageable) preview.m_target);
      }
      else
      {
        prn.setPrintable(preview.m_target);
      }
      preview.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      try
      {
        prn.print();
      }
      finally
      {
        // Runs in finally, so the default cursor returns even when print throws.
        preview.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
    }
    catch(PrinterException e1)
    {
      // Print failures are only logged, not shown to the user.
      e1.printStackTrace();
      System.err.println("Printing error: " + e1.toString());
    }
  }
}
