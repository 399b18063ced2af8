package hms.gui.basin;

/**
 * Shows the stored sizes of the selected shape, while the reach still has the view's method.
 */
final class SizeFieldUpdate extends PanelTask {
    SizeFieldUpdate(BasinShapePanel owner) {
        super(owner, () -> {
            if (owner.reach.getRoutingMethod() == owner.element)
                owner.updateSizeFields(true);
        });
    }
}
