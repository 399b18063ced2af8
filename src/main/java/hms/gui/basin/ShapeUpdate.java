package hms.gui.basin;

import hms.model.basin.CrossSectionShape;

/**
 * Selects the reach's stored channel shape, while the reach still has the view's method; a shape
 * the list does not hold leaves it as it is.
 */
final class ShapeUpdate extends ChoiceSelectTask {
    private final BasinShapePanel owner;

    ShapeUpdate(BasinShapePanel owner, CrossSectionShape shape) {
        super(owner, () -> owner.shapeCombo,
                shape.equals(CrossSectionShape.circular) ? "HKW_Shape_Circle"
                        : shape.equals(CrossSectionShape.deep) ? "HKW_Shape_Deep"
                        : shape.equals(CrossSectionShape.trapezoid) ? "HKW_Shape_Trapezoid"
                        : shape.equals(CrossSectionShape.triangle) ? "HKW_Shape_Triangle"
                        : shape.equals(CrossSectionShape.rectangle) ? "HKW_Shape_Rectangle" : null);
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.reach.getRoutingMethod() == owner.element)
            super.run();
    }
}
