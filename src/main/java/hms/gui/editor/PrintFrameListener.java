/*
 * Prints the page of the HTML viewer panel that viewerIn finds in the internal frame's content
 * pane, and does nothing when it finds none.
 */
package hms.gui.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;

/**
 * Prints the page of the viewer frame.
 */
final class PrintFrameListener implements ActionListener
{
    private final JInternalFrame frame;

    PrintFrameListener(final JInternalFrame frame)
    {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        HtmlViewerPanel panel = HtmlViewerPanel.viewerIn(frame.getContentPane());
        if (panel != null)
            panel.printPage();
    }
}
