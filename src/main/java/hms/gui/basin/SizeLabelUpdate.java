package hms.gui.basin;

import javax.swing.JLabel;

import hms.Messages;
import hms.model.basin.CrossSectionShape;

/**
 * Labels the size fields, with units, for the shape selected in the list: a diameter, a width, a
 * bottom width and side slope, or for a triangle the side slope alone.
 */
final class SizeLabelUpdate implements Runnable {
    final BasinShapePanel owner;

    SizeLabelUpdate(BasinShapePanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed || owner.reach.getRoutingMethod() != owner.element)
            return;
        CrossSectionShape shape = owner.getShape();
        String width = " (" + owner.element.getWidth().getUnitsLabel() + ")";
        String side = " (" + owner.element.getSideSlope().getUnitsLabel() + ")";
        if (shape.equals(CrossSectionShape.circular))
            setLabel(owner.sizeLabel, "HKW_Diameter", width);
        else if (shape.equals(CrossSectionShape.deep) || shape.equals(CrossSectionShape.rectangle))
            setLabel(owner.sizeLabel, "HKW_Width", width);
        else if (shape.equals(CrossSectionShape.trapezoid)) {
            setLabel(owner.sizeLabel, "HKW_Bwidth", width);
            setLabel(owner.sideLabel, "HKW_Side", side);
        } else if (shape.equals(CrossSectionShape.triangle))
            setLabel(owner.sizeLabel, "HKW_Side", side);
    }

    private static void setLabel(JLabel label, String key, String units) {
        label.setText(Messages.getMessage(key + "_L").concat(units));
        label.setHorizontalTextPosition(JLabel.RIGHT);
        label.setToolTipText(Messages.getMessage(key + "_TT"));
    }
}
