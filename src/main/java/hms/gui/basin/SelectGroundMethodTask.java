package hms.gui.basin;

import hms.Messages;

/**
 * Selects the stored ground melt method. The list's first entry tells in which order Fixed and
 * Pattern are sorted; method code 1 is Pattern, any other code Fixed.
 */
final class SelectGroundMethodTask extends PanelTask {
    SelectGroundMethodTask(TempIndexPanel2 owner, String first) {
        super(owner, () -> {
            String fixed = Messages.getMessage("TempIndex_GroundMethod_Fixed");
            boolean firstIsFixed = fixed.equals(first);
            boolean pattern = owner.tempIndex.getIndex() == 1;
            owner.groundMethodCombo.setSelectedIndex(pattern == firstIsFixed ? 1 : 0);
            owner.groundMethodCombo.setText(pattern ? Messages.getMessage("TempIndex_GroundMethod_Pattern") : fixed);
        });
    }
}
