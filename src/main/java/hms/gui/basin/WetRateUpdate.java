/*
 * Panel task that resets the panel's wet rate field to the given text.
 */
package hms.gui.basin;

final class WetRateUpdate extends PanelTask {
    WetRateUpdate(GridTempIndexPanel owner, String value) {
        super(owner, () -> owner.wetRateField.resetText(value));
    }
}
