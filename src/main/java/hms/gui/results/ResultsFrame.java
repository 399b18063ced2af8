/*
 * Internal frame hosting a TimeSeriesTablePanel that is created and updated on the Swing event
 * thread. The constructor only sets the frame up and queues a TablePanelCreator, so panel is null
 * until that runs. showData and refreshPanel queue their runnables behind it. exportPanel and
 * queryPanel use panel directly, so they need it built and not yet closed.
 */
package hms.gui.results;

import hms.Hms;
import hms.Icons;
import hms.Messages;
import hms.model.ModelManager;
import hms.util.ChangeNotifier;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

/**
 * A frame which hosts a TimeSeriesTablePanel
 */
public class ResultsFrame extends JInternalFrame implements ResultData {

	protected TimeSeriesTablePanel panel;

	/**
	 * Constructor
	 */
	public ResultsFrame(JDesktopPane desktop, ModelManager manager) {
		setFrameIcon(Icons.getIcon("EX_TimeSeriesTable"));
		String title = Messages.getMessage("Table_Title");
		setTitle(title);
		setClosable(true);
		setMaximizable(true);
		setIconifiable(true);
		setResizable(true);
		addInternalFrameListener(Hms.hmsFrame());
		addInternalFrameListener(new ResultsFrameCloseAdapter(this));
		// Closing is left to the ResultsFrameCloseAdapter added above, which calls close.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		TablePanelCreator updater = new TablePanelCreator(this, this, manager, desktop);
		SwingUtilities.invokeLater(updater);
	}
	
	/**
	 * Discards the frame
	 */
	@Override
	public void discard() {
		setVisible(false);
		panel = null;
		dispose();
	}
	
	/**
	 * Closes the frame
	 */
	public void close() {
		// Acts only while the frame is visible, so a second close does nothing; discard, unlike
		// close, never calls panel.close.
		if (isVisible()) {
			setVisible(false);
			panel.close();
			panel = null;
			dispose();
		}
	}

	public void exportPanel() {
		ChangeNotifier.fireChange(panel, true);
	}
	
	public boolean queryPanel(int mode, String name) {
		return panel.hasInfo(mode, name);
	}
	
	public void showData(DataDisplayInfo info) {
		DisplayInfoUpdater updater = new DisplayInfoUpdater(this, info);
		SwingUtilities.invokeLater(updater);
	}
	
	public void refreshPanel() {
		ResultsFrameRefresher updater = new ResultsFrameRefresher(this);
		SwingUtilities.invokeLater(updater);
	}
	
}
