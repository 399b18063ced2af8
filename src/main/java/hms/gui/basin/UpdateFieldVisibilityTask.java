package hms.gui.basin;

import hms.model.basin.CrossSectionShape;

/**
 * Shows the side field only for a trapezoid; an unspecified shape leaves the fields as they are.
 */
final class UpdateFieldVisibilityTask extends PanelTask {
    UpdateFieldVisibilityTask(CollectPanel owner, CrossSectionShape shape) {
        super(owner, () -> {
            if (shape.equals(CrossSectionShape.unspecifiedShape) || shape.equals(CrossSectionShape.eightPoint))
                return;
            boolean side = shape.equals(CrossSectionShape.trapezoid);
            owner.dimensionLabel.setVisible(true);
            owner.dimensionField.setVisible(true);
            owner.sideLabel.setVisible(side);
            owner.sideField.setVisible(side);
        });
    }
}
