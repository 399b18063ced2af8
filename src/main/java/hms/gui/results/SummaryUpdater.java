/*
 * A results frame that queues its own content setup on the Swing event thread as soon as it is
 * constructed. The single-element constructor schedules a TimeSeriesFrameUpdater and the paired
 * one a TimeSeriesPairUpdater. Both receive this frame twice, plus title, mode and names.
 */
package hms.gui.results;

import javax.swing.SwingUtilities;

public class SummaryUpdater extends ResultsFrame2 {

    public SummaryUpdater(int mode, String elementName, String title) {
        super(mode, elementName, title);
        scheduleUpdate(mode, elementName, title);
    }

    public SummaryUpdater(int mode, String elementName, String pairedName, String title) {
        super(mode, elementName, pairedName, title);
        scheduleUpdateWithTitle(mode, elementName, pairedName, title);
    }

    /**
     * The update runs only after the constructor returns, once earlier queued events have been
     * handled.
     */
    public void scheduleUpdate(int mode, String elementName, String title) {
        final TimeSeriesFrameUpdater run = new TimeSeriesFrameUpdater(this, title, this, mode, elementName);
        SwingUtilities.invokeLater(run);
    }

    public void scheduleUpdateWithTitle(int mode, String elementName, String pairedName, String title) {
        final TimeSeriesPairUpdater run = new TimeSeriesPairUpdater(this, title, this, mode, elementName, pairedName);
        SwingUtilities.invokeLater(run);
    }

}
