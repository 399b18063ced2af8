/*
 * Closes a dialog from a button press by hiding it and then disposing it, which frees its window
 * resources.
 */
package hms.gui.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class CloseDialogListener implements ActionListener
{
    private final JDialog dialog;

    CloseDialogListener(final JDialog dialog)
    {
        this.dialog=dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.setVisible(false);
        dialog.dispose();
    }


}
