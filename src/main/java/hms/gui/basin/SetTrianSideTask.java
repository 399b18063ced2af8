package hms.gui.basin;

/**
 * Shows the side slope, which a triangle keeps in the dimension field.
 */
final class SetTrianSideTask extends PanelTask {
    SetTrianSideTask(CollectPanel owner, String value) {
        super(owner, () -> owner.dimensionField.resetText(value));
    }
}
