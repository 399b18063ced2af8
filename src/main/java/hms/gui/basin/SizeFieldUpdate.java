package hms.gui.basin;

/**
 * Shows the stored sizes of the selected shape.
 */
final class SizeFieldUpdate extends PanelTask {
    SizeFieldUpdate(BasinShapePanel owner) {
        super(owner, () -> owner.updateSizeFields(true));
    }
}
