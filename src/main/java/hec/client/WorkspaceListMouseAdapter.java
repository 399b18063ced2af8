/*
 * Passes mouse clicks to the workspace dialog's handler only when they come from its
 * available-workspaces list, so clicks from any other component this adapter is added to do
 * nothing.
 */
package hec.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class WorkspaceListMouseAdapter extends MouseAdapter
{
    public void mouseClicked(MouseEvent mouseevent)
    {
        if(mouseevent.getSource() == workspaceDialog.jListAvailableWorkspaces)
            workspaceDialog.jListAvailableWorkspaces_mouseClicked(mouseevent);
    }//end mouseClicked(MouseEvent mouseevent)

    WorkspaceListMouseAdapter(JDialogLoadWorkspace jdialogloadworkspace)
    {
        super();
        workspaceDialog = jdialogloadworkspace;
    }//end WorkspaceListMouseAdapter(JDialogLoadWorkspace jdialogloadworkspace)

  final JDialogLoadWorkspace workspaceDialog;

}
