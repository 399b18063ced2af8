package hms.gui.basin;

/**
 * Shows the stored number of identical sluice gates.
 */
final class SluiceIdenticalUpdate extends PanelTask {
    SluiceIdenticalUpdate(SpillwayEditor owner, Integer value) {
        super(owner, () -> {
            owner.sluiceIdenticalSpinner.setValue(value);
            owner.sluiceIdenticalSpinner.setInitialValue(value.intValue());
        });
    }
}
