/*
 * Internal frame for one optimization trial's parameter table, filled after construction by a
 * queued OptParmSummaryUpdater. Closing bypasses Swing's default and goes through the close
 * adapter; close releases the table, and discard is the ResultData callback.
 */
package hms.gui.results;

import hms.Hms;
import hms.Icons;
import hms.util.ChangeNotifier;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

/**
 * Internal frame showing the optimized parameters of one optimization trial. Closing goes
 * through OptParmFrameCloseAdapter.
 */
public class ReachResultFrame extends JInternalFrame implements ResultData
{
	protected ResultTable resultTable;
	protected String resultName;

	public ReachResultFrame(String name)
	{
		setFrameIcon(Icons.getIcon("EX_SummaryTable"));
		setClosable(true);
		setMaximizable(true);
		setIconifiable(true);
		setResizable(true);
		addInternalFrameListener(Hms.hmsFrame());
		addInternalFrameListener(new OptParmFrameCloseAdapter(this));
		// With DO_NOTHING_ON_CLOSE, the close button only fires internalFrameClosing, so the
		// OptParmFrameCloseAdapter decides what happens.
		setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
		resultName = name;
		// Queued on the event thread so it runs after this constructor has returned.
		SwingUtilities.invokeLater(new OptParmSummaryUpdater(this, resultName, this));
	}

	public String getResultName()
	{
		return resultName;
	}

	@Override
	public void discard()
	{
		setVisible(false);
		resultTable = null;
		dispose();
	}

	/** Acts only while visible, so the table is released once. */
	public void close()
	{
		if (isVisible())
		{
			setVisible(false);
			// closeTable detaches the table's trial listener before the reference is dropped.
			resultTable.closeTable();
			resultTable = null;
			dispose();
		}
	}

	public void printTable()
	{
		// ResultTable is Printable; it prints NO_SUCH_PAGE while it shows only its no-results
		// message.
		ChangeNotifier.print(resultTable, true);
	}
}
