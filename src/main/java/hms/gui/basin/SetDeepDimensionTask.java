/*
 * Resets a CollectPanel's dimensionField, which several shape tasks share, to the given text.
 */
package hms.gui.basin;

final class SetDeepDimensionTask extends PanelTask {
    SetDeepDimensionTask(CollectPanel owner, String value) {
        super(owner, () -> owner.dimensionField.resetText(value));
    }
}
