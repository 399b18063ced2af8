/*
 * A panel task that resets the SCS panel's depth field to the given text.
 */
package hms.gui.basin;

final class ScsDepthRefresh extends PanelTask {
    ScsDepthRefresh(ScsMethodPanel owner, String value) {
        super(owner, () -> owner.depthField.resetText(value));
    }
}
