package hms.gui.basin;

import hms.model.basin.CrossSectionShape;

/**
 * Shows the side field only for a trapezoid; an unspecified shape leaves the fields as they are.
 */
final class UpdateFieldVisibilityTask implements Runnable {
    final CollectPanel owner;
    private final CrossSectionShape shape;

    UpdateFieldVisibilityTask(CollectPanel owner, CrossSectionShape shape) {
        this.owner = owner;
        this.shape = shape;
    }

    public void run() {
        if (owner.disposed || shape.equals(CrossSectionShape.unspecifiedShape)
                || shape.equals(CrossSectionShape.eightPoint))
            return;
        boolean side = shape.equals(CrossSectionShape.trapezoid);
        owner.dimensionLabel.setVisible(true);
        owner.dimensionField.setVisible(true);
        owner.sideLabel.setVisible(side);
        owner.sideField.setVisible(side);
    }
}
