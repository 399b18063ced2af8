/*
 * A panel task that resets the sediment panel's siltRetention field to the given text.
 */
package hms.gui.basin;

final class SedimentLabelUpdateTask extends PanelTask {
    SedimentLabelUpdateTask(SedimentPanel owner, String value) {
        super(owner, () -> owner.siltRetention.resetText(value));
    }
}
