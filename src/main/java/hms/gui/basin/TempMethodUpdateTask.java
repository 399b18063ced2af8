package hms.gui.basin;

/**
 * Selects the temperature method: true for a gage, false for an average.
 */
final class TempMethodUpdateTask extends ChoiceSelectTask {
    TempMethodUpdateTask(SedimentParamsPanel owner, boolean value) {
        super(owner, () -> owner.tempMethodBox, value ? "HVR_TempMethod_Gage" : "HVR_TempMethod_Average");
    }
}
