/*
 * Runnable that replaces a TimeSeriesTableFrame2's contents with a new TimeSeriesTablePanel. It
 * adds every DataDisplayInfo from rows in list order and rebuilds the table once. It can add Print
 * and Close buttons that both report back to this object as their ActionListener. The frame gets a
 * fixed size, is placed, shown and given focus.
 */
package hms.gui;

import hms.Messages;
import hms.gui.results.DataDisplayInfo;
import hms.gui.results.ResultData;
import hms.gui.results.TimeSeriesTablePanel;
import hms.model.ModelManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;

/**
 * Runnable that fills a TimeSeriesTableFrame2 with one table of the results picked in the tree
 * (one column group per DataDisplayInfo) and, when asked, Print and Close buttons.
 */
final class TimeSeriesTableShowTask implements Runnable, ActionListener
{
	final TimeSeriesTableFrame2 frame;
	private final ResultData owner;
	private final ModelManager model;
	/**
	 * A raw List whose elements must all be DataDisplayInfo; any other element throws
	 * ClassCastException in the loop below.
	 */
	private final List rows;
	private final boolean showButtons;
	/**
	 * Stays null when showButtons is false, because it is only set from
	 * DialogLayout.addPrintClose.
	 */
	private JButton printButton;

	TimeSeriesTableShowTask(TimeSeriesTableFrame2 frame, ResultData owner, ModelManager model, List rows, boolean showButtons)
	{
		this.frame = frame;
		this.owner = owner;
		this.model = model;
		this.rows = rows;
		this.showButtons = showButtons;
	}

	public void run()
	{
		frame.setTitle(Messages.getMessage("Table_Title"));
		Container cp = frame.getContentPane();
		cp.removeAll();
		cp.setLayout(new BorderLayout());
		frame.table = new TimeSeriesTablePanel(owner, model);
		for (int i = 0; i < rows.size(); i++)
			frame.table.addInfo((DataDisplayInfo) rows.get(i));
		// The table is rebuilt once, after every info has been added, not once per row.
		frame.table.rebuildTable();
		cp.add(frame.table, BorderLayout.CENTER);
		if (showButtons)
			printButton = DialogLayout.addPrintClose(frame, this, this);
		frame.setSize(650, 585);
		if (frame.location != null)
			frame.setLocation(frame.location);
		else
			frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		frame.requestFocus();
	}

	/** Print prints the table; Close closes the window. */
	public void actionPerformed(ActionEvent e)
	{
		// Any source other than the print button, here the Close button, closes the window.
		if (e.getSource() == printButton)
			frame.exportTable();
		else
			frame.closeWindow();
	}
}
