/*
 * Result frame whose display method queues a ReportRefreshTask on the event thread, passing the
 * frame as both target and result data. The constructors only store settings, so nothing is built
 * until display is called.
 */
package hms.gui.results;

import javax.swing.SwingUtilities;

public class ReportFrame extends ResultFrame
{
    public ReportFrame(final int kind, final String title, final String label) {
        super(kind, title, label);
    }
    
    public ReportFrame(final int kind, final String title, final String subtitle, final String label) {
        super(kind, title, subtitle, label);
    }
    
    @Override
    public void display() {
        SwingUtilities.invokeLater(new ReportRefreshTask(this, this));
    }
}
