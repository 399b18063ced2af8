package rma.awt.print;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.text.View;

/**
 * Prints the document of an editor pane on as many pages as it needs, laid out to the page width.
 * The page format is the printer's default until changed with pageDialog.
 */
public class DocumentRenderer implements Printable
{
	private PageFormat pageFormat;
	private JEditorPane pane;

	public DocumentRenderer()
	{
		pageFormat = PrinterJob.getPrinterJob().defaultPage();
	}

	/** Lets the user change the page format. */
	public void pageDialog()
	{
		pageFormat = PrinterJob.getPrinterJob().pageDialog(pageFormat);
	}

	/** Asks for the printer and prints the pane's document. */
	public void print(JEditorPane editorPane)
	{
		pane = editorPane;
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this, pageFormat);
		if(!job.printDialog())
			return;
		try
		{
			job.print();
		}
		catch(PrinterException e)
		{
			System.out.println("DocumentRenderer: printing failed " + e);
			JOptionPane.showMessageDialog(editorPane, "Printing failed: " + e.getMessage(), "Print", JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	public int print(Graphics graphics, PageFormat pf, int pageIndex)
	{
		View root = pane.getUI().getRootView(pane);
		float width = (float)pf.getImageableWidth();
		root.setSize(width, Integer.MAX_VALUE);
		float total = root.getPreferredSpan(View.Y_AXIS);
		root.setSize(width, total);
		double pageHeight = pf.getImageableHeight();
		if(pageIndex * pageHeight >= total)
			return NO_SUCH_PAGE;
		Graphics2D g = (Graphics2D)graphics.create();
		g.translate(pf.getImageableX(), pf.getImageableY());
		g.clipRect(0, 0, (int)width, (int)pageHeight);
		g.translate(0, -pageIndex * pageHeight);
		root.paint(g, new Rectangle(0, 0, (int)width, (int)total));
		g.dispose();
		return PAGE_EXISTS;
	}
}
