/*
 * A result frame whose display() hands the building of its content to a GraphWindowTask, run later
 * on the Swing event thread with itself as both frame and result data.
 */
package hms.gui.results;

import javax.swing.SwingUtilities;

public class GraphWindow extends ResultFrame {
    
    public GraphWindow(int t, String e, String s) {
        super(t, e, s);
    }
    
    public GraphWindow(int t, String e, String p, String s) {
        super(t, e, p, s);
    }

    /**
     * Builds the display frame.
     */
    @Override
    public void display() {
        final GraphWindowTask run = new GraphWindowTask(this, this);
        SwingUtilities.invokeLater(run);
    }

}
