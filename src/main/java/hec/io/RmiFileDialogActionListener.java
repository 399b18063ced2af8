/*
 * Forwards each action event to its dialog's performAction and ignores the event's own details.
 */
package hec.io;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RmiFileDialogActionListener
    implements ActionListener
{

    final RmiFileDialog dialog;

    RmiFileDialogActionListener(RmiFileDialog rmifiledialog)
    {
        dialog = rmifiledialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        dialog.performAction();
    }
}
