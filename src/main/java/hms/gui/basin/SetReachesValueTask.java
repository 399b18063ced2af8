/*
 * Sets a CollectPanel's reaches spinner to the given count and records it as the spinner's initial
 * value.
 */
package hms.gui.basin;

/**
 * Shows the stored number of reaches.
 */
final class SetReachesValueTask extends PanelTask {
    SetReachesValueTask(CollectPanel owner, Integer value) {
        super(owner, () -> {
            owner.reachesSpinner.setValue(value);
            // The value must not be null, because intValue() is called on it.
            owner.reachesSpinner.setInitialValue(value.intValue());
        });
    }
}
