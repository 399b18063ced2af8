/*
 * Saves the page of the HTML viewer panel that viewerIn finds in the dialog's content pane, and
 * does nothing when it finds none.
 */
package hms.gui.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Saves the page of the viewer dialog to a file.
 */
final class SaveDialogListener implements ActionListener
{
    private final JDialog dialog;

    SaveDialogListener(final JDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        HtmlViewerPanel panel = HtmlViewerPanel.viewerIn(dialog.getContentPane());
        if (panel != null)
            panel.save();
    }
}
