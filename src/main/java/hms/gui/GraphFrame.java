/*
 * Top-level window that graphs results for one basin element, fed either by a run or by a model
 * context. The constructors record the data source, the element and a screen position, and route
 * window closing to closeWindow. showGraph derives a mode, an element name and a season name from
 * whichever source is set, then schedules a SourceGraphTask on the Swing event thread. The graph
 * panel field is reached by start and stop listeners through that task's frame. closeWindow or
 * discard removes the frame from the main frame's list and disposes it.
 */
package hms.gui;

import hms.Hms;
import hms.Icons;
import hms.gui.results.BaseGraphPanel;
import hms.gui.results.ResultData;
import hms.model.ModelManager;
import hms.model.basin.BasinElement2;
import hms.model.optimization.DataAccessGroup;
import hms.model.optimization.DataSetListener;
import hms.model.optimization.ElementType;
import hms.model.optimization.ModelContext;
import hms.model.optimization.Run;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class GraphFrame extends JFrame implements ResultData {
    /**
     * Run source, set only by the first constructor; when non-null it wins both the mode and the
     * name choice in showGraph.
     */
    private Run timeSeries;
    private ModelContext sequence;
    private DataSetListener dataset;
    private DataAccessGroup model;
    private BasinElement2 basin;
    Point position;
    /**
     * Package-visible so listeners reach it through the task's frame; set to null on close or
     * discard.
     */
    BaseGraphPanel graphPanel;

    /**
     * Builds a frame fed by a run; the model context stays null, so showGraph picks the basin
     * mode.
     */
    public GraphFrame(final Run series, final BasinElement2 element, final Point location) {
        this.setIconImage(Icons.getIcon("EX_Graph").getImage());
        this.setResizable(true);
        // With a close operation that does nothing, window closing is
        // routed to closeWindow through processWindowEvent.
        this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.timeSeries = series;
        this.sequence = null;
        this.dataset = null;
        this.model = null;
        this.basin = element;
        this.position = location;
    }

    /**
     * Builds a frame fed by a model context; with no run set, showGraph picks the element mode.
     */
    public GraphFrame(final ModelContext elementSeq, final BasinElement2 element, final Point location) {
        this.setIconImage(Icons.getIcon("EX_Graph").getImage());
        this.setResizable(true);
        this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.timeSeries = null;
        this.sequence = elementSeq;
        this.dataset = null;
        this.model = null;
        this.basin = element;
        this.position = location;
    }

    @Override
    public void processWindowEvent(final WindowEvent e) {
        // Closing goes to closeWindow instead of the default hide.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            this.closeWindow();
        } else {
            super.processWindowEvent(e);
        }

    }

    /**
     * Hides and disposes the frame without calling release on the graph panel, so it does not need
     * a panel to exist; the main frame step is skipped when Hms.hmsFrame returns null.
     */
    @Override
    public void discard() {
        this.setVisible(false);
        this.graphPanel = null;
        MainFrame frame = Hms.hmsFrame();
        if (frame != null) {
            frame.removeFrame(this);
        }

        this.dispose();
    }

    /**
     * Releases the graph panel before dropping it, so graphPanel must be non-null here; the frame
     * is hidden first and disposed last.
     */
    public void closeWindow() {
        this.setVisible(false);
        this.graphPanel.release();
        this.graphPanel = null;
        MainFrame frame = Hms.hmsFrame();
        if (frame != null) {
            frame.removeFrame(this);
        }

        this.dispose();
    }

    /**
     * The first non-null of run, model context and data set listener picks both the mode and the
     * element name. For example, a frame built with a run gets MODE_BASIN and the run's name; with
     * none set the mode stays MODE_NONE and the name stays empty.
     */
    public void showGraph(final boolean isCompGraphVisible) {
        boolean isCompGraphVisible1 = isCompGraphVisible;
        int mode = ModelManager.MODE_NONE;
        if (this.timeSeries != null) {
            mode = ModelManager.MODE_BASIN;
        } else if (this.sequence != null) {
            mode = ModelManager.MODE_ELEMENT;
        } else if (this.dataset != null) {
            mode = ModelManager.MODE_REACH;
        }

        int mode1 = mode;
        String elementName = "";
        if (this.timeSeries != null) {
            elementName = this.timeSeries.getName();
        } else if (this.sequence != null) {
            elementName = this.sequence.getName();
        } else if (this.dataset != null) {
            elementName = this.dataset.getName();
        }

        String elementName1 = elementName;
        // The season name comes from the data access group when one is present, otherwise it stays
        // empty.
        String seasonName = "";
        if (this.model != null) {
            seasonName = this.model.getName();
        }

        String seasonName1 = seasonName;
        String basinName = this.basin.getName();
        GraphFrame frame = this;
        // Each of the seven listed element types schedules the same SourceGraphTask; any other
        // type schedules nothing, and no graph is built.
        if (this.basin.getElementType().equals(ElementType.RESERVOIR)) {
            SwingUtilities
                    .invokeLater(new SourceGraphTask(this, basinName, seasonName1, frame, mode1, elementName1, isCompGraphVisible1));
        } else if (this.basin.getElementType().equals(ElementType.SUBBASIN)) {
            SwingUtilities
                    .invokeLater(new SourceGraphTask(this, basinName, seasonName1, frame, mode1, elementName1, isCompGraphVisible1));
        } else if (this.basin.getElementType().equals(ElementType.REACH)) {
            SwingUtilities
                    .invokeLater(new SourceGraphTask(this, basinName, seasonName1, frame, mode1, elementName1, isCompGraphVisible1));
        } else if (this.basin.getElementType().equals(ElementType.SINK)) {
            SwingUtilities
                    .invokeLater(new SourceGraphTask(this, basinName, seasonName1, frame, mode1, elementName1, isCompGraphVisible1));
        } else if (this.basin.getElementType().equals(ElementType.SOURCE)) {
            SwingUtilities
                    .invokeLater(new SourceGraphTask(this, basinName, seasonName1, frame, mode1, elementName1, isCompGraphVisible1));
        } else if (this.basin.getElementType().equals(ElementType.DIVERSION)) {
            SwingUtilities
                    .invokeLater(new SourceGraphTask(this, basinName, seasonName1, frame, mode1, elementName1, isCompGraphVisible1));
        } else if (this.basin.getElementType().equals(ElementType.JUNCTION)) {
            SwingUtilities
                    .invokeLater(new SourceGraphTask(this, basinName, seasonName1, frame, mode1, elementName1, isCompGraphVisible1));
        }

    }

    /**
     * Only valid for a frame built with a run, since the run is read without a null check.
     */
    public String getSeriesName() {
        return this.timeSeries.getName();
    }

    public String getBasinName() {
        return this.basin.getName();
    }

}
