package hms.gui.basin;

import hms.model.precip.SnowmeltMethod;

/**
 * Selects the snowmelt method; any method but the two temperature index ones shows as none.
 */
final class SnowmeltSelectionTask extends ChoiceSelectTask {
    SnowmeltSelectionTask(MetDataPanel owner, SnowmeltMethod value) {
        super(owner, () -> owner.snowmeltCombo,
                value.equals(SnowmeltMethod.tempIndex) ? "TempIndex_Name"
                        : value.equals(SnowmeltMethod.griddedTempIndex) ? "GridTempIndex_Name" : "No_Snowmelt_Name");
    }
}
