package hms.gui.basin;

/**
 * Selects the temperature method: true for a gage, false for an average.
 */
final class TempMethodSelectTask extends ChoiceSelectTask {
    TempMethodSelectTask(SedimentPanel owner, boolean value) {
        super(owner, () -> owner.tempMethod, value ? "HLR_TempMethod_Gage" : "HLR_TempMethod_Average");
    }
}
