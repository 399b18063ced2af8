package hms.gui.basin;

/**
 * Shows the stored number of identical radial gates.
 */
final class RadialIdenticalUpdate extends PanelTask {
    RadialIdenticalUpdate(SpillwayEditor owner, Integer value) {
        super(owner, () -> {
            owner.radialIdenticalSpinner.setValue(value);
            owner.radialIdenticalSpinner.setInitialValue(value.intValue());
        });
    }
}
