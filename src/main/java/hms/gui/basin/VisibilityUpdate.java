package hms.gui.basin;

import hms.model.basin.CrossSectionShape;

/**
 * Shows the side slope row only for a trapezoid; an unrecognised shape leaves the rows as they are.
 */
final class VisibilityUpdate extends PanelTask {
    VisibilityUpdate(BasinShapePanel owner) {
        super(owner, () -> {
            CrossSectionShape shape = owner.getShape();
            if (shape.equals(CrossSectionShape.circular) || shape.equals(CrossSectionShape.deep)
                    || shape.equals(CrossSectionShape.rectangle) || shape.equals(CrossSectionShape.trapezoid)
                    || shape.equals(CrossSectionShape.triangle)) {
                boolean side = shape.equals(CrossSectionShape.trapezoid);
                owner.sizeLabel.setVisible(true);
                owner.sizeField.setVisible(true);
                owner.sideLabel.setVisible(side);
                owner.sideField.setVisible(side);
            }
        });
    }
}
