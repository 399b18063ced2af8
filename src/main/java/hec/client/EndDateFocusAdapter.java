package hec.client;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class EndDateFocusAdapter extends FocusAdapter
{
    EndDateFocusAdapter(CreateSimulationDialog createsimulationdialog)
    {
        super();
        dialog=createsimulationdialog;
    }
//EndDateFocusAdapter()

    public void focusLost(FocusEvent e)
    {
//if the text changed on end date then make sure a new extract is run
        String endDate= dialog.getEndDate();
        // Without a loaded simulation there is nothing to compare against. The box is only ever
        // ticked here, never cleared.
        if(this.dialog.m_simulation!=null){
            String simulationEndDate= this.dialog.m_simulation.getEndDateString();
            // The comparison ignores case, so a change in case alone does not force a new extract.
            if(!endDate.equalsIgnoreCase(simulationEndDate))
              this.dialog.runNewExtractCB.setSelected(true);
        }
    }
//end focusLost(FocusEvent e)
  final CreateSimulationDialog dialog;

}
