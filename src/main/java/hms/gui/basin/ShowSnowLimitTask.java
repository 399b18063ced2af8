/*
 * Resets the text of a TempIndexPanel2's snowLimitField to the given value.
 */
package hms.gui.basin;

final class ShowSnowLimitTask extends PanelTask {
    ShowSnowLimitTask(TempIndexPanel2 owner, String value) {
        super(owner, () -> owner.snowLimitField.resetText(value));
    }
}
