/*
 * Internal frame showing a summary table for a data set listener, whose name it keeps as the
 * summary name. Building the table is deferred to the event thread through a LocationTable
 * runnable.
 */
package hms.gui.results;

import hms.Hms;
import hms.Icons;
import hms.model.optimization.DataSetListener;
import hms.util.ChangeNotifier;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

public class SummaryTableFrame2 extends JInternalFrame implements ResultData
{
	public SummaryTableFrame2(DataSetListener l)
	{
		super();
		setFrameIcon(Icons.getIcon("EX_SummaryTable"));
		setClosable(true);
		setMaximizable(true);
		setIconifiable(true);
		setResizable(true);
		addInternalFrameListener(Hms.hmsFrame());
		addInternalFrameListener(new LocationTableMouseListener(this));
		// The frame does nothing itself on close; closing is left to the registered listeners.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		summaryName = l.getName();
		SwingUtilities.invokeLater(new LocationTable(this, l, this));
	}
	
	public String getSummaryName()
	{
		return summaryName;
	}
	
	@Override
	public void discard()
	{
		this.setVisible(false);
		model = null;
		this.dispose();
	}
	
	public void closeFrame()
	{
		// closeFrame acts only while visible and releases the model before dropping it, whereas
		// discard hides and disposes without calling release.
		if (isVisible())
		{
			setVisible(false);
			model.release();
			model = null;
			this.dispose();
		}
	}
	
	public void exportTable()
	{
		ChangeNotifier.export(model, true);
	}
	
	protected SummaryModel model;
	protected String summaryName;
}
