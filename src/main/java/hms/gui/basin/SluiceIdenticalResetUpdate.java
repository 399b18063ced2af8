package hms.gui.basin;

/**
 * Shows the default count when the number of identical sluice gates is not set.
 */
final class SluiceIdenticalResetUpdate extends PanelTask {
    SluiceIdenticalResetUpdate(SpillwayEditor owner, Integer value) {
        super(owner, () -> {
            owner.sluiceIdenticalSpinner.setValue(value);
            owner.sluiceIdenticalSpinner.setInitialValue(value.intValue());
        });
    }
}
