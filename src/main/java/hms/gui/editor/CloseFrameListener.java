/*
 * Closes an internal frame from a button press by hiding it and then disposing it, which detaches
 * it from its desktop.
 */
package hms.gui.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;

final class CloseFrameListener implements ActionListener
{
    private final JInternalFrame frame;

    CloseFrameListener(final JInternalFrame frame)
    {
        this.frame=frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        frame.setVisible(false);
        frame.dispose();
    }
}
