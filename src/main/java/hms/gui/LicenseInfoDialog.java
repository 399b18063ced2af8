/*
 * Shows the licence text read-only with word wrap and prints it as a Printable. showDialog hands
 * the layout to LicenseDialogSetup, and getContent wraps the text in a scroll pane.
 */
package hms.gui;

import hms.Messages;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Shows, and prints, the licence information of the program. */
class LicenseInfoDialog extends JDialog implements Printable
{
	PageFormat pageFormat;
	private final JTextArea text = new JTextArea(Messages.getMessage("LicenseInfo_Text"));

	LicenseInfoDialog(Frame owner)
	{
		super(owner);
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
	}

	void showDialog()
	{
		new LicenseDialogSetup(this).run();
	}

	Component getContent()
	{
		return new JScrollPane(text);
	}

	/** One page holds the whole text, scaled down to its width. */
	int getPageCount()
	{
		return 1;
	}

	public int print(Graphics g, PageFormat format, int page)
	{
		// Pages are counted from zero, so any page from 1 on ends the print job.
		if (page >= getPageCount()) return NO_SUCH_PAGE;
		Graphics2D g2 = (Graphics2D) g;
		g2.translate(format.getImageableX(), format.getImageableY());
		// Sets the text to the printable width at its preferred height; the translate above moves
		// drawing past the margins.
		text.setSize((int) format.getImageableWidth(), text.getPreferredSize().height);
		text.printAll(g2);
		return PAGE_EXISTS;
	}
}
