/*
 * Resets the text of a GridTempIndexPanel's snowLimitField to the given value.
 */
package hms.gui.basin;

final class SnowLimitUpdate extends PanelTask {
    SnowLimitUpdate(GridTempIndexPanel owner, String value) {
        super(owner, () -> owner.snowLimitField.resetText(value));
    }
}
