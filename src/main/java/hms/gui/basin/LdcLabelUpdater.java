/*
 * Relabels four of the owner's labels by appending units in parentheses to their localized names:
 * initial deficit, maximum deficit, constant loss rate, and the state value shown on the
 * impervious label. When the owner has no ldc or it is not defined, each label ends in empty
 * parentheses instead; otherwise a name X with units mm becomes X (mm).
 */
package hms.gui.basin;

import hms.Messages;

final class LdcLabelUpdater implements Runnable {
    final LdcPanel owner;
    LdcLabelUpdater(LdcPanel owner) {
        this.owner = owner;
    }
    public void run() {
        String initName = Messages.getMessage("LDC_Init_L");
        String initText;
        // The same null-or-undefined test repeats for each label, so all four show units or none
        // do, as long as ldc does not change during the run.
        if(owner.ldc == null || !owner.ldc.isDefined())
            initText = initName.concat(" ()");
        else
            initText = initName.concat(new StringBuilder(" (").append(owner.ldc.getInitialDeficit().getUnitsLabel()).append(")").toString());
        owner.initLabel.setText(initText);
        String maxName = Messages.getMessage("LDC_Max_L");
        String maxText;
        if(owner.ldc == null || !owner.ldc.isDefined())
            maxText = maxName.concat(" ()");
        else
            maxText = maxName.concat(new StringBuilder(" (").append(owner.ldc.getMaximumDeficit().getUnitsLabel()).append(")").toString());
        owner.maxLabel.setText(maxText);
        String constName = Messages.getMessage("LDC_Const_L");
        String constText;
        if(owner.ldc == null || !owner.ldc.isDefined())
            constText = constName.concat(" ()");
        else
            constText = constName.concat(new StringBuilder(" (").append(owner.ldc.getConstantLossRate().getUnitsLabel()).append(")").toString());
        // The units go to constLabelFull, not to the constLabel that other setters write.
        owner.constLabelFull.setText(constText);
        String impervName = Messages.getMessage("LDC_Imperv_L");
        String impervText;
        if(owner.ldc == null || !owner.ldc.isDefined())
            impervText = impervName.concat(" ()");
        else
            impervText = impervName.concat(new StringBuilder(" (").append(owner.ldc.getState().getUnitsLabel()).append(")").toString());
        // The impervious label takes its units from the ldc's state value.
        owner.impervLabel.setText(impervText);
    }
}
