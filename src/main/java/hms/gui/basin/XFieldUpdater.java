/*
 * Panel task that resets the HmuPanel's xField to the given text.
 */
package hms.gui.basin;

final class XFieldUpdater extends PanelTask {
    XFieldUpdater(HmuPanel owner, String value) {
        super(owner, () -> owner.xField.resetText(value));
    }
}
