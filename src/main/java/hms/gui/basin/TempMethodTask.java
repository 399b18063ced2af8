package hms.gui.basin;

/**
 * Selects the temperature method: true for a gage, false for an average.
 */
final class TempMethodTask extends ChoiceSelectTask {
    TempMethodTask(SedimentOptionsPanel owner, boolean value) {
        super(owner, () -> owner.tempMethodBox, value ? "HUE_TempMethod_Gage" : "HUE_TempMethod_Average");
    }
}
