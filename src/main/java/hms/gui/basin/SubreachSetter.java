/*
 * Sets the HmuPanel's subreach spinner to the stored count and records it as its initial value.
 */
package hms.gui.basin;

/**
 * Shows the stored number of subreaches.
 */
final class SubreachSetter extends PanelTask {
    SubreachSetter(HmuPanel owner, Integer value) {
        super(owner, () -> {
            owner.subreachSpinner.setValue(value);
            owner.subreachSpinner.setInitialValue(value.intValue());
        });
    }
}
