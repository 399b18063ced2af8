/*
 * Shows the threshold the element currently uses. When the threshold flag matches YES, this is the
 * flow-to-peak ratio, whose label carries no units; otherwise it is the threshold flow, whose
 * label adds its units.
 */
package hms.gui.basin;

import hms.Answer;
import hms.Messages;
import hms.ParamValue;

/**
 * Shows the threshold of the kind the element now uses: its label, units for a flow, and its value.
 */
final class RefreshThresholdLabelTask extends PanelTask {
    RefreshThresholdLabelTask(BasinElementEditor owner) {
        super(owner, () -> {
            ParamValue value;
            if (owner.basinElement.getThresholdFlag().matches(Answer.YES)) {
                value = owner.basinElement.getFlowToPeak();
                owner.thresholdLabel.setText(Messages.getMessage("BLB_Thresh_RatioValue_L"));
                owner.thresholdLabel.setToolTipText(Messages.getMessage("BLB_Thresh_RatioValue_TT"));
            } else {
                value = owner.basinElement.getThresholdFlow();
                owner.thresholdLabel.setText(Messages.getMessage("BLB_Thresh_FlowValue_L") + " (" + value.getUnits() + ")");
                owner.thresholdLabel.setToolTipText(Messages.getMessage("BLB_Thresh_FlowValue_TT"));
            }
            // A value with nothing stored leaves the field empty.
            owner.thresholdValueField.resetText(value.hasValue() ? value.toString() : "");
        });
    }
}
