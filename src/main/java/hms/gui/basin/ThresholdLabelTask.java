/*
 * Sets the owner's threshold label and field to match the threshold flag. A NO answer shows a
 * threshold flow with its units; any other answer shows a ratio to peak with no units.
 */
package hms.gui.basin;

import javax.swing.JLabel;

import hms.Answer;
import hms.Messages;

/**
 * Updates the threshold label and value field.
 */
final class ThresholdLabelTask implements Runnable {
    final PanelOwner owner;

    ThresholdLabelTask(PanelOwner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Nothing is changed once the owner has been disposed.
        if (owner.disposed) {
            return;
        }

        String flowText = Messages.getMessage("BRE_Thresh_FlowValue_L");
        String ratioText = Messages.getMessage("BRE_Thresh_RatioValue_L");
        StringBuffer buf;
        // The flow branch adds the threshold flow's units in parentheses to the label and fills
        // the field from the threshold flow, or clears the field when that quantity has no value.
        if (owner.recession.getThresholdFlag().matches(Answer.NO)) {
            buf = new StringBuffer();
            buf.append(flowText);
            buf.append(" (");
            buf.append(owner.recession.getThresholdFlow().getUnits());
            buf.append(")");
            owner.thresholdLabel.setText(buf.toString());
            owner.thresholdLabel.setHorizontalTextPosition(JLabel.RIGHT);
            owner.thresholdLabel.setToolTipText(
                    Messages.getMessage("BRE_Thresh_FlowValue_TT"));
            owner.thresholdLabel.repaint();
            if (owner.recession.getThresholdFlow().hasValue())
                owner.thresholdField.resetText(owner.recession.getThresholdFlow().toString());
            else
                owner.thresholdField.resetText("");
        }
        else {
            // No units are added to the ratio label. The field shows the flow-to-peak value, or is
            // cleared when none is set.
            owner.thresholdLabel.setText(ratioText);
            owner.thresholdLabel.setHorizontalTextPosition(JLabel.RIGHT);
            owner.thresholdLabel.setToolTipText(
                    Messages.getMessage("BRE_Thresh_RatioValue_TT"));
            owner.thresholdLabel.repaint();
            if (owner.recession.getFlowToPeak().hasValue())
                owner.thresholdField.resetText(owner.recession.getFlowToPeak().toString());
            else
                owner.thresholdField.resetText("");
        }
    }
}
