/*
 * Passes notifications about one basin element on to an ElementOptionsView, so the view re-fires a
 * change, updates its name, label or paired data, or refreshes entirely. The target view is held
 * until visitReset clears it. After that each callback calls a method on null, and the caught
 * NullPointerException makes the late notification do nothing.
 */
package hms.gui.basin;

import hms.ParamValue;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinVisitor;
import hms.model.basin.GageHolder;

/*
			when this listener receives an event, the options view is refreshed
	 */

    class BasinEventAdapter extends BasinVisitor {

        private ElementOptionsView target;
        /**
         * owner is kept apart from target and is not cleared by visitReset.
         */
        final ElementOptionsView owner;

    public BasinEventAdapter(ElementOptionsView el,ElementOptionsView v, BasinElement2 e) {
	super(e);
        owner = el;
		    target = v;
    }

	@Override
	public void visitReset() {
		    super.visitReset();
		    // Clearing target is the only step that turns the callbacks below into no-ops.
		    target = null;
	    }

	@Override
	public void onValueChanged(String qualifier) {
			try {
		        target.fireChangeEvent(qualifier);
			} catch(NullPointerException npe) {
				return;
			}
	    }

	@Override
	public void visitName(String str) {
			try {
			    target.setName(false);
			} catch(NullPointerException npe) {
				return;
			}
	    }

@Override
public void visitLabel(String str) {
			try {
                target.setLabel(false);
			} catch(NullPointerException npe) {
                return;
			}
	    }

	@Override
	public void visit(GageHolder g) {
			try {
			    target.setPairedData(false);
			} catch(NullPointerException npe) {
				return;
			}
	    }

	@Override
	public void visit(ParamValue p, String qualifier) {
			try {
			    target.refresh();
			} catch(NullPointerException npe) {
				return;
			}
	    }

    }
