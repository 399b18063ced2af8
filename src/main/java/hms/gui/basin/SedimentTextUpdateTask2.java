/*
 * A panel task that resets the sediment panel's bedDepth field to the given text.
 */
package hms.gui.basin;

final class SedimentTextUpdateTask2 extends PanelTask {
    SedimentTextUpdateTask2(SedimentPanel owner, String value) {
        super(owner, () -> owner.bedDepth.resetText(value));
    }
}
