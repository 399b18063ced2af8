package hms.gui.basin;

/**
 * Selects the stored temperature gage in a reach sediment editor; an empty name, or one the list
 * does not hold, selects "None".
 */
final class TempGageSelectTask extends NameSelectTask {
    TempGageSelectTask(SedimentPanel owner, String value) {
        super(owner, () -> owner.tempGage, value, "HLR_TempGage_None");
    }

    TempGageSelectTask(SedimentParamsPanel owner, String value) {
        super(owner, () -> owner.tempGageBox, value, "HVR_TempGage_None");
    }
}
