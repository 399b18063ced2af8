/*
 * When the start time field loses focus for good, a blank entry posts an error and takes focus
 * back. Otherwise, unless the dialog's modifiable field reports a change, the first date-time of
 * the start date group is formatted and applied as the start time.
 */
package hec.client;

import hec.heclib.util.HecTime;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import rma.util.RMAIO;

final class StartTimeFocusListener implements FocusListener
{
    public void focusGained(FocusEvent focusevent)
    {
    }
//end focusGained(FocusEvent focuseven)

    public void focusLost(FocusEvent focusevent)
    {
        // Temporary losses, such as focus moving to another window, are ignored, so the check runs
        // only when the user leaves the field.
        if(focusevent.isTemporary())
            return;
        if(dialog.jTFStartTime.getText().equals("")){
            RMAIO.postError(dialog, "Cannot have a blank Simulation Start Time!");
            dialog.jTFStartTime.requestFocus();
        } else if(!dialog.modifiableField.isModified())
        {
            HecTime hectime= dialog.m_StartDateGroup.getDateTime().element(0);
            String s= hectime.date(4)+", "+hectime.time();
            dialog.applyStartTime(s);
        }
    }
//end focusLost(FocusEvent focuseven)

    StartTimeFocusListener(CreateSimulationDialog createsimulationdialog)
    {
        super();
        dialog=createsimulationdialog;
    }

  final CreateSimulationDialog dialog;

}
