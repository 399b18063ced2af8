package hec.client;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class LookbackDateFocusAdapter extends FocusAdapter
{
    LookbackDateFocusAdapter(CreateSimulationDialog createsimulationdialog)
    {
        super();
        dialog=createsimulationdialog;
    }
//LookbackDateFocusAdapter()

    public void focusLost(FocusEvent e)
    {
//if the text changed on lookback date then make sure a new extract is run
        String lookbackDate= dialog.getLookbackDate();
        // Skipped while no simulation is loaded. A changed date only ever ticks the box and never
        // clears it.
        if(this.dialog.m_simulation!=null){
            String simulationLookbackDate= this.dialog.m_simulation.getLookbackDateString();
            // Case-insensitive, like the end date check.
            if(!lookbackDate.equalsIgnoreCase(simulationLookbackDate))
              this.dialog.runNewExtractCB.setSelected(true);
        }
    }
//end focusLost(FocusEvent e)
  final CreateSimulationDialog dialog;

}
