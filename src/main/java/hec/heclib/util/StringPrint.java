/*
 * Prints a text string as a Printable, rendering only page index 0 in a 12-point DialogInput font
 * from the top of the imageable area. Lines come one at a time from GetLine. Drawing stops at the
 * end of the text, after 25 lines, or when the next line would run past the imageable height. main
 * runs this with a 120-line sample through the system print dialog.
 */
package hec.heclib.util;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

public class StringPrint implements Printable
{
	String text = "";
	/**
	 * Set true only once the reader returns null. Nothing in the class resets it.
	 */
	boolean finished = false;

	private static Font titleFont = new Font("Helvetica", Font.PLAIN, 24 );

	public StringPrint(String value)
	{
		text = new String(value);
	}

	@Override
	public int print(Graphics gr, PageFormat format, int pageIndex) 
	{
		System.out.println("pageIndex = "+pageIndex);
		// Any later page index gets NO_SUCH_PAGE, so longer text is cut off rather than continued
		// on another page.
		if (pageIndex > 0)
		{
			return(NO_SUCH_PAGE);
		}

		Font txtFont = new Font("DialogInput", Font.PLAIN, 12 );
		gr.setFont(txtFont);

		double height = format.getImageableHeight();
		double xPos = format.getImageableX();
		double yPos = format.getImageableY();
		System.out.println("Page Image height = "+height);
		System.out.println("x = "+xPos +"  y = "+yPos);
		GetLine gl = new GetLine(text );

		FontMetrics fontMetrics = gr.getFontMetrics(txtFont);
		int fontHeight=fontMetrics.getHeight();
		int fontDescent=fontMetrics.getDescent();
		System.out.println("fontHeight = "+fontHeight+"  fontDescent = "+fontDescent);
		//first line draws at fontheight down from top
		double  y = yPos+fontHeight;

		int numLinesPrinted = 0;
		String nextLine = gl.readLineWithReturns();
		System.out.println("nextline = "+nextLine);
		// Both limits apply: a 120-line text still stops after 25 drawn lines, with finished left
		// false.
		while( nextLine != null && numLinesPrinted < 25) 
		{
			numLinesPrinted++;
			// The fit test runs before drawing. With a 15-pixel font height, baselines fall at
			// yPos+15, yPos+30, and so on until the next step exceeds the height.
			if( (y+fontHeight) > height )
			{
				return(PAGE_EXISTS);
			}
			System.out.println(nextLine);
			gr.drawString(nextLine,(int)xPos,(int)y);
			y+=fontHeight;
			nextLine = gl.readLineWithReturns();
			System.out.println("nextLine = "+nextLine);
		}
		if (nextLine == null)
			finished = true;

		return(PAGE_EXISTS);
	}
	public static void main(String []args)
	{
		PrinterJob printJob = PrinterJob.getPrinterJob();
		String strg="0";
		for (int i = 1; i< 120; i++)
		{
			strg = strg+'\n'+i;
		}
		System.out.println(strg);
		printJob.setPrintable(new StringPrint(strg) );
		if(printJob.printDialog() )
		{
			try
			{
				printJob.print();
			}
			catch(Exception ee)
			{
				ee.printStackTrace();
				System.exit(1);
			}
		}
		System.exit(0);
	}
}
