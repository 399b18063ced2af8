/*
 * Panel task that resets the sediment panel's wash-off field to the given text.
 */
package hms.gui.basin;

final class WashOffTask extends PanelTask {
    WashOffTask(ElementSedimentPanel owner, String value) {
        super(owner, () -> owner.washOffField.resetText(value));
    }
}
