package hms.gui.basin;

import hms.Messages;
import hms.model.precip.SnowmeltMethod;

/**
 * Selects the snowmelt method; any method but the two temperature index ones shows as none.
 */
final class SnowmeltSelectionTask implements Runnable {
    final MetDataPanel owner;
    private final SnowmeltMethod value;

    SnowmeltSelectionTask(MetDataPanel owner, SnowmeltMethod value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        String key = "No_Snowmelt_Name";
        if (value.equals(SnowmeltMethod.tempIndex))
            key = "TempIndex_Name";
        else if (value.equals(SnowmeltMethod.griddedTempIndex))
            key = "GridTempIndex_Name";
        owner.snowmeltCombo.setSelectedItem(Messages.getMessage(key));
        owner.snowmeltCombo.setText(Messages.getMessage(key));
    }
}
