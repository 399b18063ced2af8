package hms.gui.basin;

/**
 * Shows the default count when the number of identical radial gates is not set.
 */
final class RadialIdenticalResetUpdate extends PanelTask {
    RadialIdenticalResetUpdate(SpillwayEditor owner, Integer value) {
        super(owner, () -> {
            owner.radialIdenticalSpinner.setValue(value);
            owner.radialIdenticalSpinner.setInitialValue(value.intValue());
        });
    }
}
