/*
 * Each constructor runs the ResultsFrame2 setup, then queues a SubTsFrameSetup that gets this
 * frame as both frame and ResultData owner, along with the element name and a subtitle.
 */
package hms.gui.results;

import javax.swing.SwingUtilities;

/**
 * Frame showing a subbasin's time-series results; filled later on the event thread.
 */
public class RainTabHandler extends ResultsFrame2
{
    public RainTabHandler(int kind, String elementName, String label) {
        super(kind, elementName, label);
        // The short form passes an empty subtitle.
        SwingUtilities.invokeLater(new SubTsFrameSetup(this, label, this, kind, elementName, ""));
    }

    public RainTabHandler(int kind, String elementName, String subtitle, String label) {
        super(kind, elementName, subtitle, label);
        SwingUtilities.invokeLater(new SubTsFrameSetup(this, label, this, kind, elementName, subtitle));
    }
}
