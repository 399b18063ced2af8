package hms.gui.basin;

import hms.Messages;
import hms.model.basin.transform.TransformParameters;

/**
 * Fills the visible channel fields from the stored parameters for the selected shape.
 */
final class ChannelValueFillTask implements Runnable {
    final ReachChannelPanel owner;

    ChannelValueFillTask(ReachChannelPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.disposed) {
            return;
        }
        // The shape is matched against localized message text. An unmatched shape leaves every
        // field unchanged.
        String shape = (String) owner.shapeBox.getSelectedItem();
        // Every branch except the eight-point one reads the parameters of the reach at
        // owner.reachIndex.
        TransformParameters reachParams = owner.reachModel.getReachParameters(owner.reachIndex);

        if (shape.compareTo(Messages.getMessage("TKW_Channel_Circle_L")) == 0) {
            // A parameter with no value shows as an empty field instead of as a default number.
            if (reachParams.getManning().hasValue()) {
                owner.manningField.setValue(
                        reachParams.getManning().toString());
            } else {
                owner.manningField.resetText("");
            }
            if (reachParams.getDimensionOne().hasValue()) {
                owner.dimensionOneField.setValue(
                        reachParams.getDimensionOne().toString());
            } else {
                owner.dimensionOneField.resetText("");
            }
        } else if (shape.compareTo(Messages.getMessage("TKW_Channel_Rect_L")) == 0) {
            if (reachParams.getManning().hasValue()) {
                owner.manningField.setValue(
                        reachParams.getManning().toString());
            } else {
                owner.manningField.resetText("");
            }
            if (reachParams.getDimensionOne().hasValue()) {
                owner.dimensionOneField.setValue(
                        reachParams.getDimensionOne().toString());
            } else {
                owner.dimensionOneField.resetText("");
            }
        } else if (shape.compareTo(Messages.getMessage("TKW_Channel_Trap_L")) == 0) {
            // The trapezoid is the only per-reach shape whose branch also fills the second
            // dimension field.
            if (reachParams.getManning().hasValue()) {
                owner.manningField.setValue(
                        reachParams.getManning().toString());
            } else {
                owner.manningField.resetText("");
            }
            if (reachParams.getDimensionOne().hasValue()) {
                owner.dimensionOneField.setValue(
                        reachParams.getDimensionOne().toString());
            } else {
                owner.dimensionOneField.resetText("");
            }
            if (reachParams.getDimensionTwo().hasValue()) {

                owner.dimensionTwoField.setValue(
                        reachParams.getDimensionTwo().toString());
            } else {
                owner.dimensionTwoField.resetText("");
            }
        } else if (shape.compareTo(Messages.getMessage("TKW_Channel_Trian_L")) == 0) {
            if (reachParams.getManning().hasValue()) {
                owner.manningField.setValue(
                        reachParams.getManning().toString());
            } else {
                owner.manningField.resetText("");
            }
            if (reachParams.getDimensionTwo().hasValue()) {

                owner.dimensionOneField.setValue(
                        reachParams.getDimensionTwo().toString());
            } else {
                owner.dimensionOneField.resetText("");
            }
        } else if (shape.compareTo(Messages.getMessage("TKW_Channel_Deep_L")) == 0) {
            if (reachParams.getManning().hasValue()) {
                owner.manningField.setValue(
                        reachParams.getManning().toString());
            } else {
                owner.manningField.resetText("");
            }
            if (reachParams.getDimensionOne().hasValue()) {
                owner.dimensionOneField
                        .setValue(
                                reachParams.getDimensionOne().toString());
            } else {
                owner.dimensionOneField.resetText("");
            }
        } else if (shape.compareTo(Messages.getMessage("TKW_Channel_Eight_L")) == 0) {
            // The eight-point shape reads Manning and both dimensions from reachModel itself, not
            // from the per-reach parameters.
            if (owner.reachModel.getManning().hasValue()) {
                owner.manningField.setValue(
                        owner.reachModel.getManning().toString());
            } else {
                owner.manningField.resetText("");
            }
            if (owner.reachModel.getDimensionOne().hasValue()) {
                owner.dimensionOneField.setValue(
                        owner.reachModel.getDimensionOne().toString());
            } else {
                owner.dimensionOneField.resetText("");
            }
            if (owner.reachModel.getDimensionTwo().hasValue()) {
                owner.dimensionTwoField.setValue(
                        owner.reachModel.getDimensionTwo().toString());
            } else {
                owner.dimensionTwoField.resetText("");
            }
        }
    }
}
