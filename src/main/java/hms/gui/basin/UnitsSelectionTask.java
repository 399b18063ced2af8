package hms.gui.basin;

/**
 * Selects the unit system: 1 English, any other metric.
 */
final class UnitsSelectionTask extends ChoiceSelectTask {
    UnitsSelectionTask(MetDataPanel owner, int value) {
        super(owner, () -> owner.unitsCombo, value == 1 ? "Met_English" : "Met_Metric");
    }
}
