package hms.gui.basin;

import hms.Messages;

/**
 * Sets four LDC labels to their message text followed by the matching units in parentheses.
 */
final class LdcLabelUpdater implements Runnable {
    final LdcPanel owner;
    LdcLabelUpdater(LdcPanel owner) {
        this.owner = owner;
    }
    public void run() {
        String s = Messages.getMessage("LDC_Init_L");
        String s1;
        // With no ldc, or one that is not defined, the suffix is " ()". Otherwise units U give
        // "text (U)". The same rule holds for all four labels.
        if(owner.ldc == null || !owner.ldc.isDefined())
            s1 = s.concat(" ()");
        else
            s1 = s.concat(new StringBuilder(" (").append(owner.ldc.getInitialDeficit().getUnitsLabel()).append(")").toString());
        owner.initLabel.setText(s1);
        String s2 = Messages.getMessage("LDC_Max_L");
        String s3;
        if(owner.ldc == null || !owner.ldc.isDefined())
            s3 = s2.concat(" ()");
        else
            s3 = s2.concat(new StringBuilder(" (").append(owner.ldc.getMaximumDeficit().getUnitsLabel()).append(")").toString());
        owner.maxLabel.setText(s3);
        String s4 = Messages.getMessage("LDC_Const_L");
        String s5;
        if(owner.ldc == null || !owner.ldc.isDefined())
            s5 = s4.concat(" ()");
        else
            s5 = s4.concat(new StringBuilder(" (").append(owner.ldc.getConstantLossRate().getUnitsLabel()).append(")").toString());
        owner.constLabelFull.setText(s5);
        String s6 = Messages.getMessage("LDC_Imperv_L");
        String s7;
        if(owner.ldc == null || !owner.ldc.isDefined())
            s7 = s6.concat(" ()");
        else
            s7 = s6.concat(new StringBuilder(" (").append(owner.ldc.getState().getUnitsLabel()).append(")").toString());
        owner.impervLabel.setText(s7);
    }
}
