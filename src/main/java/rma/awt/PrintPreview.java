/*
 * Renders each page of the target into an image, one pixel per page-format unit, and shows it at
 * half that size in a scrolling gray panel. Rendering stops at the first page that isn't
 * PAGE_EXISTS, at a Pageable's page count, or after 500 pages. Print and Close are handled by
 * separate listener classes holding this dialog. The dialog is non-modal and shows itself before
 * the constructor returns.
 */
package rma.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Window showing the pages a Printable (or Pageable) prints, at half size, with Print and Close
 * buttons. It opens at once.
 */
public class PrintPreview extends JDialog
{
	/** What is previewed and printed. */
	final Printable m_target;

	public PrintPreview(Frame owner, Printable target, String title)
	{
		super(owner, title, false);
		m_target = target;
		JPanel pagesPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		pagesPanel.setBackground(Color.gray);
		int count = 0;
		try
		{
			// The 500 cap bounds the loop for a Printable that keeps answering PAGE_EXISTS.
			for(int i = 0; i < 500; i++)
			{
				// A plain Printable gets the printer job's default page for every page.
				PageFormat pf = target instanceof Pageable ? ((Pageable)target).getPageFormat(i)
					: PrinterJob.getPrinterJob().defaultPage();
				if(target instanceof Pageable && i >= ((Pageable)target).getNumberOfPages())
					break;
				// The casts drop fractions: a 612x792 page makes a 612x792 image, shown at
				// 306x396.
				int w = (int)pf.getWidth();
				int h = (int)pf.getHeight();
				BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = img.createGraphics();
				// TYPE_INT_RGB starts black, so the white fill makes unprinted areas look like
				// paper.
				g.setColor(Color.white);
				g.fillRect(0, 0, w, h);
				int result = target.print(g, pf, i);
				g.dispose();
				// The image of the page that ends the loop is discarded and not counted.
				if(result != Printable.PAGE_EXISTS)
					break;
				JLabel page = new JLabel(new ImageIcon(img.getScaledInstance(w / 2, h / 2, Image.SCALE_SMOOTH)));
				page.setBorder(BorderFactory.createLineBorder(Color.black));
				pagesPanel.add(page);
				count++;
			}
		}
		catch(PrinterException e)
		{
			// A PrinterException ends rendering. Pages already drawn stay, and count reflects
			// them.
			System.out.println("PrintPreview: " + e);
		}
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JButton print = new JButton("Print...");
		print.addActionListener(new PrintPreviewBackgroundPrintListener(this));
		JButton close = new JButton("Close");
		close.addActionListener(new PrintPreviewCloseListener(this));
		buttons.add(print);
		buttons.add(close);
		// Gives "1 page" only for one page, otherwise "0 pages", "3 pages" and so on.
		buttons.add(new JLabel(count + (count == 1 ? " page" : " pages")));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(buttons, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(pagesPanel), BorderLayout.CENTER);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(new Dimension(700, 600));
		setLocationRelativeTo(owner);
		setVisible(true);
	}
}
