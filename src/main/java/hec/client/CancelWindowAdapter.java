/*
 * Routes the close button of the simulation dialog's window to the same cancel handler the Cancel
 * button uses, so closing and cancelling behave alike.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CancelWindowAdapter extends WindowAdapter
{
    public void windowClosing(WindowEvent e)
    {
         dialog.jBCancel_actionPerformed();
    }

    CancelWindowAdapter(CreateSimulationDialog createsimulationdialog)
    {
        super();
        dialog=createsimulationdialog;
    }

  final CreateSimulationDialog dialog;

}
