package hms.gui;

import hms.Hms;
import hms.Icons;
import hms.gui.results.DataDisplayInfo;
import hms.gui.results.ResultData;
import hms.gui.results.TimeSeriesTablePanel;
import hms.model.ModelManager;
import hms.util.ChangeNotifier;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Window that shows a time-series result table, placed at the given location.
 */
public class TimeSeriesTableFrame2 extends JFrame implements ResultData {
    Point location;
    protected TimeSeriesTablePanel table;
    private List rows;

    public TimeSeriesTableFrame2(final Point location) {
        this.location = location;
        this.setIconImage(Icons.getIcon("EX_TimeSeriesTable").getImage());
        this.setResizable(true);
        // Together with a close operation that does nothing, every window
        // close goes through processWindowEvent instead of hiding the frame.
        this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    @Override
    public void processWindowEvent(final WindowEvent e) {
        // Closing goes through closeWindow so the table is closed and
        // the frame is removed from the main frame's list.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            this.closeWindow();
        } else {
            super.processWindowEvent(e);
        }

    }

    public void showTable(final List rowList, final boolean leaveHidden) {
        // take references to our component and other data that will be needed later when
        // the invokeLater code runs, and use them locally.
        rows = rowList;
        List rowList1 = rowList;
        boolean leaveHidden1 = leaveHidden;
        TimeSeriesTableFrame2 frame = this;
        ModelManager model = Hms.hmsEngine().project();
        SwingUtilities.invokeLater(new TimeSeriesTableShowTask(this, frame, model, rowList1, leaveHidden1));
    }

    /**
     * Only acts while visible, so a repeat call does nothing. Unlike closeWindow, it drops the
     * table without calling close on it.
     */
    @Override
    public void discard() {
        if (this.isVisible()) {
            this.setVisible(false);
            this.table = null;
            MainFrame frame = Hms.hmsFrame();
            if (frame != null) {
                frame.removeFrame(this);
            }

            this.dispose();
        }
    }

    /**
     * Closes the table before dropping it. The visibility check keeps a second call from reaching
     * a null table.
     */
    public void closeWindow() {
        if (this.isVisible()) {
            this.setVisible(false);
            this.table.close();
            this.table = null;
            MainFrame frame = Hms.hmsFrame();
            if (frame != null) {
                frame.removeFrame(this);
            }

            this.dispose();
        }
    }

    /** True when a column of the table shows a result of the named run (type 1 or 3) or trial (type 2). */
    public boolean queryPanel(int mode, String name) {
        for (int i = 0; rows != null && i < rows.size(); i++) {
            DataDisplayInfo info = (DataDisplayInfo) rows.get(i);
            int infoMode = info.type == 2 ? ModelManager.MODE_ELEMENT : ModelManager.MODE_BASIN;
            if (infoMode == mode && name.equals(info.name)) return true;
        }
        return false;
    }

    /**
     * table is null once either close path has run.
     */
    public void exportTable() {
        ChangeNotifier.export(this.table, true);
    }

}
