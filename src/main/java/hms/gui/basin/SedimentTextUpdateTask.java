/*
 * A panel task that resets the sediment panel's activeFactor field to the given text.
 */
package hms.gui.basin;

final class SedimentTextUpdateTask extends PanelTask {
    SedimentTextUpdateTask(SedimentPanel owner, String value) {
        super(owner, () -> owner.activeFactor.resetText(value));
    }
}
