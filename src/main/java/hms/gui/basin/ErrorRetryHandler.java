package hms.gui.basin;

import hms.ParamValue;
import hms.model.precip.EtCoefficientListener;
import hms.model.precip.TranspositionElement;

/**
 * Calls update on the target whenever the coefficient changes.
 */
class ErrorRetryHandler extends EtCoefficientListener {
    final ErrorTarget owner;

    public ErrorRetryHandler(ErrorTarget errortarget, ErrorTarget errortarget1, TranspositionElement transpositionelement) {
        super(transpositionelement);
        this.owner = errortarget;
        target = errortarget1;
    }

    @Override
    public void dispose() {
        super.dispose();
        // With target null after dispose, later changes hit the swallowed NullPointerException and
        // do nothing.
        target = null;
    }

    @Override
    public void coefficientChanged(ParamValue paramvalue) {
        try {
            target.update();
        } catch(NullPointerException nullpointerexception) { }
    }

    private ErrorTarget target;
}
