/*
 * Copies stored channel parameters into the text fields of a ReachChannelPanel, choosing the
 * source values by the selected shape. For the first five shapes, the values come from the
 * TransformParameters that getChannel returns for the panel's reach index. For the
 * TKW_Channel_Eight_L shape, they come from three N values held on the reach model itself. A
 * parameter without a value clears its field to an empty string. A shape that matches no label
 * leaves every field unchanged.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.transform.TransformParameters;

final class ChannelValueFillTask implements Runnable {
    final ReachChannelPanel owner;

    ChannelValueFillTask(ReachChannelPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Nothing is filled once the panel is disposed.
        if (owner.disposed) {
            return;
        }
        String shape = (String) owner.shapeBox.getSelectedItem();
        // The parameters are fetched before the shape test, so they are looked up even for the
        // branch that reads only from reachModel.
        TransformParameters reachParams = owner.reachModel.getChannel(owner.reachIndex);

        // Circle, rectangle and deep shapes fill the same two fields in the same way: the ratio
        // goes into the Manning field and the shape parameter into the first dimension field.
        if (shape.compareTo(Messages.getMessage("TKW_Channel_Circle_L")) == 0) {
            // hasValue is tested before toString, so an unset parameter shows as a blank field
            // rather than as its string form.
            if (reachParams.getRatio().hasValue()) {
                owner.manningField.resetText(
                        reachParams.getRatio().toString());
            } else {
                owner.manningField.resetText("");
            }
            if (reachParams.getShapeParam().hasValue()) {
                owner.dimensionOneField.resetText(
                        reachParams.getShapeParam().toString());
            } else {
                owner.dimensionOneField.resetText("");
            }
        } else if (shape.compareTo(Messages.getMessage("TKW_Channel_Rect_L")) == 0) {
            if (reachParams.getRatio().hasValue()) {
                owner.manningField.resetText(
                        reachParams.getRatio().toString());
            } else {
                owner.manningField.resetText("");
            }
            if (reachParams.getShapeParam().hasValue()) {
                owner.dimensionOneField.resetText(
                        reachParams.getShapeParam().toString());
            } else {
                owner.dimensionOneField.resetText("");
            }
        } else if (shape.compareTo(Messages.getMessage("TKW_Channel_Trap_L")) == 0) {
            if (reachParams.getRatio().hasValue()) {
                owner.manningField.resetText(
                        reachParams.getRatio().toString());
            } else {
                owner.manningField.resetText("");
            }
            if (reachParams.getShapeParam().hasValue()) {
                owner.dimensionOneField.resetText(
                        reachParams.getShapeParam().toString());
            } else {
                owner.dimensionOneField.resetText("");
            }
            // Trapezoid also writes the volume parameter into the second dimension field.
            if (reachParams.getVolume().hasValue()) {

                owner.dimensionTwoField.resetText(
                        reachParams.getVolume().toString());
            } else {
                owner.dimensionTwoField.resetText("");
            }
        } else if (shape.compareTo(Messages.getMessage("TKW_Channel_Trian_L")) == 0) {
            if (reachParams.getRatio().hasValue()) {
                owner.manningField.resetText(
                        reachParams.getRatio().toString());
            } else {
                owner.manningField.resetText("");
            }
            // Triangle differs from the other shapes: its first dimension field shows the volume
            // parameter, not the shape parameter.
            if (reachParams.getVolume().hasValue()) {

                owner.dimensionOneField.resetText(
                        reachParams.getVolume().toString());
            } else {
                owner.dimensionOneField.resetText("");
            }
        } else if (shape.compareTo(Messages.getMessage("TKW_Channel_Deep_L")) == 0) {
            if (reachParams.getRatio().hasValue()) {
                owner.manningField.resetText(
                        reachParams.getRatio().toString());
            } else {
                owner.manningField.resetText("");
            }
            if (reachParams.getShapeParam().hasValue()) {
                owner.dimensionOneField
                        .resetText(
                                reachParams.getShapeParam().toString());
            } else {
                owner.dimensionOneField.resetText("");
            }
        } else if (shape.compareTo(Messages.getMessage("TKW_Channel_Eight_L")) == 0) {
            // The Manning field and the two dimension fields hold the left overbank, main channel
            // and right overbank N values here, in that order.
            if (owner.reachModel.getLeftOverbankN().hasValue()) {
                owner.manningField.resetText(
                        owner.reachModel.getLeftOverbankN().toString());
            } else {
                owner.manningField.resetText("");
            }
            if (owner.reachModel.getMainChannelN().hasValue()) {
                owner.dimensionOneField.resetText(
                        owner.reachModel.getMainChannelN().toString());
            } else {
                owner.dimensionOneField.resetText("");
            }
            if (owner.reachModel.getRightOverbankN().hasValue()) {
                owner.dimensionTwoField.resetText(
                        owner.reachModel.getRightOverbankN().toString());
            } else {
                owner.dimensionTwoField.resetText("");
            }
        }
    }
}
