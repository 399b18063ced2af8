/*
 * Passes window closing to the workspace dialog's closing handler only when the dialog itself is
 * the source. On each activation it queues a FocusRequestTask, built with this adapter, through
 * invokeLater, so the task runs after the activation event has been handled.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

class WorkspaceWindowAdapter extends WindowAdapter
{
    WorkspaceWindowAdapter(JDialogLoadWorkspace jdialogloadworkspace)
    {
        super();
        workspaceDialog = jdialogloadworkspace;
    }

    public void windowClosing(WindowEvent windowevent)
    {
        if(windowevent.getSource() == workspaceDialog)
            workspaceDialog.this_windowClosing(windowevent);
    }//end windowClosing(WindowEvent windowevent)

    public void windowActivated(WindowEvent windowEvent)
    {
        SwingUtilities.invokeLater(new FocusRequestTask(this));
    }

  final JDialogLoadWorkspace workspaceDialog;


}
