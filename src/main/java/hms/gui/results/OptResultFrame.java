/*
 * Internal frame that shows one optimization result as a graph and also serves as the ResultData
 * the graph reads. The constructor configures the frame and queues OptResultGraphSetup, which
 * creates the ResultsGraphPanel and stores it in graph. onClosing disposes the graph before the
 * frame, while discard drops the graph without disposing it.
 */
package hms.gui.results;

import hms.Hms;
import hms.Icons;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

public class OptResultFrame extends JInternalFrame implements ResultData
{
    protected ResultsGraphPanel graph;
    protected String title;
    protected int index;
    
    public OptResultFrame(final String title, final int index) {
        this.setFrameIcon(Icons.getIcon("EX_Graph"));
        this.setClosable(true);
        this.setMaximizable(true);
        this.setIconifiable(true);
        this.setResizable(true);
        this.addInternalFrameListener(Hms.hmsFrame());
        // The close operation does nothing, so closing runs only through FrameCloseListener2 calling
        // onClosing.
        this.addInternalFrameListener(new FrameCloseListener2(this));
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.title = title;
        this.index = index;
        // The graph stays null until this queued setup runs, and is null again after discard
        // or onClosing.
        SwingUtilities.invokeLater(new OptResultGraphSetup(this, this.title, this, this.index));
    }
    
    public String getResultTitle() {
        return this.title;
    }
    
    public int getIndex() {
        return this.index;
    }
    
    @Override
    public void discard() {
        this.setVisible(false);
        this.graph = null;
        this.dispose();
    }
    
    public void onClosing() {
        // A repeated close request finds the frame already hidden and does nothing, so
        // graph.dispose and dispose are not repeated.
        if (this.isVisible()) {
            this.setVisible(false);
            this.graph.dispose();
            this.graph = null;
            this.dispose();
        }
    }
    
    public void refreshGraph() {
        // Needs graph to be set: a call before the queued setup runs, or after closing, throws
        // NullPointerException.
        this.graph.printGraph();
    }
}
