/*
 * Prints the license setup's dialog. Once the user confirms the print dialog, it takes the job's
 * default page format, stores it on the dialog, and sends a Book of the dialog's pages to the
 * printer.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Book;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

final class PrintActionListener
	implements ActionListener
{

	PrintActionListener(LicenseDialogSetup setup)
	{
		super();
		this$0 = setup;
	}

	public void actionPerformed(ActionEvent e)
	{
		try
		{
			PrinterJob pj = PrinterJob.getPrinterJob();
			// printDialog returns false when the user cancels, and then nothing is printed.
			if (pj.printDialog())
			{
				this$0.dialog.pageFormat = pj.defaultPage();
				Book b = new Book();
				// The dialog itself serves as the Printable and renders getPageCount pages in the
				// stored format.
				b.append(this$0.dialog, this$0.dialog.pageFormat, this$0.dialog.getPageCount());
				pj.setPageable(b);
				pj.print();
			}
		}
		catch (PrinterException e1)
		{
			// A PrinterException is written to standard error, with its stack trace, and the
			// action then returns.
			e1.printStackTrace();
			System.err.println((new StringBuilder()).append("Printing error: ").append(e1.toString()).toString());
		}
	}

	final LicenseDialogSetup this$0;
}
