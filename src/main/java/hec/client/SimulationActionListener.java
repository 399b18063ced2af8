/*
 * Forwards every action event it receives to the simulation dialog's handleAction, ignoring its
 * source and command, so all controls it is added to share one handler.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SimulationActionListener implements ActionListener
{
    public void actionPerformed(ActionEvent actionevent)
    {
        this.dialog.handleAction();
    }
    //end actionPerformed(ActionEvent actionevent)


    SimulationActionListener(CreateSimulationDialog createsimulationdialog)
    {
        super();
        dialog=createsimulationdialog;
    }


  final CreateSimulationDialog dialog;

}
