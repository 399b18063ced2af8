/*
 * A resizable window for a named summary table that handles its own close request instead of
 * Swing's default behaviour. A close request is routed to closeTable, which hides the window,
 * releases the results, unregisters the frame from the main frame and disposes it. discard does
 * the same steps but does not release the results. A toolbar refresh is queued for the event
 * dispatch thread, and printing hands the results to ChangeNotifier.
 */
package hms.gui;

import hms.Hms;
import hms.Icons;
import hms.gui.results.ListenerOwner;
import hms.gui.results.ResultData;
import hms.util.ChangeNotifier;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.awt.print.Pageable;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class SummaryTableFrame extends JFrame
	implements ResultData
{

	protected Point location;
	protected String tableName;
	/**
	 * results must be set before closeTable or print runs; print also needs the object to
	 * implement Pageable.
	 */
	protected ListenerOwner results;

	public SummaryTableFrame(Point point, String name)
	{
		location = point;
		tableName = name;
		setIconImage(Icons.getIcon("EX_SummaryTable").getImage());
		setResizable(true);
		// Lets processWindowEvent below receive this frame's
		// window events.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		// The close request is handled in processWindowEvent instead.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}

	public void processWindowEvent(WindowEvent windowevent)
	{
		// Closing goes to closeTable, and every other window event
		// gets the default handling.
		if(windowevent.getID() == WindowEvent.WINDOW_CLOSING)
			closeTable();
		else
			super.processWindowEvent(windowevent);
	}

	public void refresh(boolean showButtons)
	{
		SwingUtilities.invokeLater(new ToolbarController(this, tableName, this, showButtons));
	}

	public String getTableName()
	{
		return tableName;
	}

	public void discard()
	{
		setVisible(false);
		results = null;
		MainFrame mainframe = Hms.hmsFrame();
		// Hms.hmsFrame can return null. In that case unregistering is skipped, but the window is
		// still disposed.
		if(mainframe != null)
			mainframe.removeFrame(this);
		dispose();
	}

	public void closeTable()
	{
		setVisible(false);
		results.release();
		results = null;
		MainFrame mainframe = Hms.hmsFrame();
		if(mainframe != null)
			mainframe.removeFrame(this);
		dispose();
	}

	public void print()
	{
		ChangeNotifier.print((Pageable)results, true);
	}
}
