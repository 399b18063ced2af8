/*
 * Closable, resizable internal frame for one named result. It registers the main window and a
 * close listener, turns off the default close so closing runs only through those listeners, and
 * queues its window setup on the Swing event thread.
 */
package hms.gui.results;

import hms.Hms;
import hms.Icons;
import hms.util.ChangeNotifier;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

public class ResultsInternalFrame extends JInternalFrame implements ResultData
{
	protected ListenerOwner graphPanel;
	protected String resultName;

	public ResultsInternalFrame(String name)
	{
		setFrameIcon(Icons.getIcon("EX_SummaryTable"));
		setClosable(true);
		setMaximizable(true);
		setIconifiable(true);
		setResizable(true);
		addInternalFrameListener(Hms.hmsFrame());
		addInternalFrameListener(new FrameCloseListener(this));
		setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);

		this.resultName = name;
		String windowTitle = resultName;
		SwingUtilities.invokeLater(new ObjectFunctionWindowTask(this, windowTitle, this));
	}

	public String getResultName()
	{
		return resultName;
	}

	@Override
	public void discard()
	{
		// Unlike closeGraph, discard hides and disposes the frame without calling release on
		// graphPanel.
		setVisible(false);
		graphPanel = null;
		dispose();
	}

	public void closeGraph()
	{
		// closeGraph acts only while the frame is visible, so a repeat call after closing does
		// nothing. graphPanel must be non-null at that point, or release throws.
		if (isVisible())
		{
			setVisible(false);
			graphPanel.release();
			graphPanel = null;
			dispose();
		}
	}

	public void exportGraph()
	{
		ChangeNotifier.fireChange(graphPanel, true);
	}
}
