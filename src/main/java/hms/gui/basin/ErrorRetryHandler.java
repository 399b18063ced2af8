/*
 * Forwards each coefficient change reported for a transposition element to its target by calling
 * update, ignoring the new value; dispose clears the target so later changes are skipped.
 */
package hms.gui.basin;

import hms.ParamValue;
import hms.model.precip.EtCoefficientListener;
import hms.model.precip.TranspositionElement;

class ErrorRetryHandler extends EtCoefficientListener {
    final ErrorTarget owner;

    public ErrorRetryHandler(ErrorTarget owner, ErrorTarget target, TranspositionElement element) {
        super(element);
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void dispose() {
        super.dispose();
        target = null;
    }

    @Override
    public void coefficientChanged(ParamValue coefficient) {
        try {
            target.update();
        } catch(NullPointerException e) { }
    }

    private ErrorTarget target;
}
