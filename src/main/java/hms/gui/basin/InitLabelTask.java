/*
 * Rebuilds the owner's initial value label and field from its recession settings. The initial rate
 * flag decides whether the flow or the rate quantity supplies both the units in the label and the
 * value in the field.
 */
package hms.gui.basin;

import javax.swing.JLabel;

import hms.Answer;
import hms.Messages;

/**
 * Updates the initial value label and field.
 */
final class InitLabelTask implements Runnable {
    final PanelOwner owner;

    InitLabelTask(PanelOwner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // If the owner was disposed before this task ran, it returns without touching any
        // component.
        if (owner.disposed) {
            return;
        }

        String initText = Messages.getMessage("BRE_Init_L");
        StringBuffer buf;
        // A NO answer means the field holds an initial flow, so the label becomes the BRE_Init_L
        // text followed by the flow units in parentheses. YES builds the label the same way from
        // the rate's units. A flag that matches neither answer leaves the bare text with no units.
        if (owner.recession.getInitialRateFlag().matches(Answer.NO)) {
            buf = new StringBuffer();
            buf.append(initText);
            buf.append(" (");
            buf.append(owner.recession.getInitialFlow().getUnits());
            buf.append(")");
            initText = buf.toString();
        }
        else if (owner.recession.getInitialRateFlag().matches(Answer.YES)) {
            buf = new StringBuffer();
            buf.append(initText);
            buf.append(" (");
            buf.append(owner.recession.getInitialRate().getUnits());
            buf.append(")");
            initText = buf.toString();
        }

        owner.initialLabel.setText(initText);
        owner.initialLabel.setHorizontalTextPosition(JLabel.RIGHT);
        owner.initialLabel.setToolTipText(
                Messages.getMessage("BRE_Init_TT"));
        owner.initialLabel.repaint();

        // Any flag other than NO takes the rate branch below. A quantity with no value clears the
        // field to an empty string.
        if (owner.recession.getInitialRateFlag().matches(Answer.NO)) {
            if (owner.recession.getInitialFlow().hasValue())
                owner.initialField.resetText(owner.recession.getInitialFlow().toString());
            else
                owner.initialField.resetText("");
        }
        else {
            if (owner.recession.getInitialRate().hasValue())
                owner.initialField.resetText(owner.recession.getInitialRate().toString());
            else
                owner.initialField.resetText("");
        }
    }
}
