package hms.gui.basin;

import hms.Answer;
import hms.Messages;
import hms.ParamValue;

/**
 * Shows the initial value of the kind the element now uses: its label with units and its value.
 */
final class RefreshInitLabelTask extends PanelTask {
    RefreshInitLabelTask(BasinElementEditor owner) {
        super(owner, () -> {
            ParamValue value = owner.basinElement.getInitialRateFlag().matches(Answer.YES) ? owner.basinElement.getInitialRate()
                    : owner.basinElement.getInitialFlow();
            owner.initLabel.setText(Messages.getMessage("BLB_Init_L") + " (" + value.getUnits() + ")");
            owner.initValueField.resetText(value.hasValue() ? value.toString() : "");
        });
    }
}
