/*
 * A chart results frame that queues its own setup on the Swing event thread right after
 * construction. The single-element constructor uses ResSumFrameSetupShort and the paired one uses
 * ResSumFrameSetup; each receives this frame twice, along with title, mode and names.
 */
package hms.gui.results;

import javax.swing.SwingUtilities;

public class GraphUpdater extends ChartResultFrame {

    public GraphUpdater(int mode, String elementName, String title) {
        super(mode, elementName, title);
        scheduleUpdate(mode, elementName, title);
    }

    public GraphUpdater(int mode, String elementName, String pairedName, String title) {
        super(mode, elementName, pairedName, title);
        scheduleUpdateWithTitle(mode, elementName, pairedName, title);
    }

    /**
     * invokeLater runs the task only after the constructor has returned and pending events are
     * handled.
     */
    public void scheduleUpdate(int mode, String elementName, String title) {
        final ResSumFrameSetupShort run = new ResSumFrameSetupShort(this, title, this, mode, elementName);
        SwingUtilities.invokeLater(run);
    }

    public void scheduleUpdateWithTitle(int mode, String elementName, String pairedName, String title) {
        final ResSumFrameSetup run = new ResSumFrameSetup(this, title, this, mode, elementName, pairedName);
        SwingUtilities.invokeLater(run);
    }

}
