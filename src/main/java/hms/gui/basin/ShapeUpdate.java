package hms.gui.basin;

import hms.Messages;
import hms.model.basin.CrossSectionShape;

/**
 * Selects the reach's stored channel shape; a shape the list does not hold leaves it as it is.
 */
final class ShapeUpdate implements Runnable {
    final BasinShapePanel owner;
    private final CrossSectionShape shape;

    ShapeUpdate(BasinShapePanel owner, CrossSectionShape shape) {
        this.owner = owner;
        this.shape = shape;
    }

    public void run() {
        if (owner.disposed)
            return;
        String key = null;
        if (shape.equals(CrossSectionShape.circular))
            key = "HKW_Shape_Circle";
        else if (shape.equals(CrossSectionShape.deep))
            key = "HKW_Shape_Deep";
        else if (shape.equals(CrossSectionShape.trapezoid))
            key = "HKW_Shape_Trapezoid";
        else if (shape.equals(CrossSectionShape.triangle))
            key = "HKW_Shape_Triangle";
        else if (shape.equals(CrossSectionShape.rectangle))
            key = "HKW_Shape_Rectangle";
        if (key != null) {
            owner.shapeCombo.setSelectedItem(Messages.getMessage(key));
            owner.shapeCombo.setText(Messages.getMessage(key));
        }
    }
}
