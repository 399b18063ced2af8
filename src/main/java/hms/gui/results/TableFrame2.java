/*
 * Result frame whose display method queues a ResultsFrameUpdater on the event thread, passing the
 * frame as both target and result data. The constructors only store settings, so nothing is built
 * until display is called.
 */
package hms.gui.results;

import javax.swing.SwingUtilities;

public class TableFrame2 extends ResultFrame
{
    public TableFrame2(final int kind, final String title, final String label) {
        super(kind, title, label);
    }
    
    public TableFrame2(final int kind, final String title, final String subtitle, final String label) {
        super(kind, title, subtitle, label);
    }
    
    @Override
    public void display() {
        SwingUtilities.invokeLater(new ResultsFrameUpdater(this, this));
    }
}
