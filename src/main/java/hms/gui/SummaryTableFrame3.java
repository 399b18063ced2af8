/*
 * Resizable top-level frame for a summary result table that also acts as its own ResultData. A
 * window-closing event is routed to closeWindow. That method hides the frame, closes and drops the
 * table, removes the frame from the main frame when one exists, and disposes it. discard follows
 * the same steps but never calls closeTable. refreshAsync queues a SummaryTableUpdater that gets
 * this frame both as its owner and as its data.
 */
package hms.gui;

import hms.Hms;
import hms.Icons;
import hms.gui.results.ResultData;
import hms.gui.results.ResultTable;
import hms.util.ChangeNotifier;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class SummaryTableFrame3
extends JFrame
implements ResultData {

    protected Point location;

    protected String title;

    protected ResultTable resultTable;

    public SummaryTableFrame3(final Point location, final String title) {
        this.location = location;
        this.title = title;
        this.setIconImage(Icons.getIcon("EX_SummaryTable").getImage());
        this.setResizable(true);
        // Lets processWindowEvent receive window events.
        this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        // Closing goes through closeWindow instead.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    @Override
	public void processWindowEvent(final WindowEvent windowEvent) {
        // Every other window event takes the default path.
        if (windowEvent.getID() == WindowEvent.WINDOW_CLOSING) {
            this.closeWindow();
        } else {
            super.processWindowEvent(windowEvent);
        }
    }

	public void refreshAsync(final boolean b) {
        // The update runs later on the Swing event thread, so the frame has not yet been refreshed
        // when this method returns.
        SwingUtilities.invokeLater(new SummaryTableUpdater(this, this.title, this, b));
    }

	public String getSummaryTitle() {
        return this.title;
    }

    @Override
    public void discard() {
        this.setVisible(false);
        this.resultTable = null;
        final MainFrame mainFrame = Hms.hmsFrame();
        if (mainFrame != null) {
            mainFrame.removeFrame(this);
        }
        this.dispose();
    }

    public void closeWindow() {
        this.setVisible(false);
        // closeWindow needs resultTable to be set, because the table is closed here before the
        // reference is cleared.
        this.resultTable.closeTable();
        this.resultTable = null;
        final MainFrame mainFrame = Hms.hmsFrame();
        // Unregistering is skipped when no main frame exists, but the frame is still disposed.
        if (mainFrame != null) {
            mainFrame.removeFrame(this);
        }
        this.dispose();
    }

	public void exportResults() {
        ChangeNotifier.exportResults(this.resultTable, true);
    }
}
