/*
 * Window listener that passes a closing event to the dialog's closing handler when the event comes
 * from that dialog.
 */
package hec.map.inundation;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Window listener for the dialog box. */
class InundationGroupDialog$SymWindow extends WindowAdapter
{
    InundationGroupDialog dialog;

    public void windowClosing(WindowEvent event)
    {
        Object source = event.getSource();
        if (source == dialog)
            dialog.InundationGroupDialog_WindowClosing(event);
    }
}
