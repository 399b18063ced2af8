/*
 * Pushes basin changes on a diversion element into a panel: a link change calls onNotify, and a
 * general change calls refresh, refreshFields and refreshControls in that order. detach nulls the
 * panel, so later callbacks end in a caught NullPointerException and are dropped.
 */
package hms.gui.basin;

import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinItemListenerBase;
import hms.model.basin.BasinLink;
import hms.model.basin.DiversionElement2;

class BasinPanelAdapter extends BasinItemListenerBase {

    protected BaseDataPanel panel;
    final DiversionNodeView owner;

    public BasinPanelAdapter(DiversionNodeView dnv,BaseDataPanel v, DiversionElement2 e) {
				super(e);
		owner = dnv;
                panel = v;
	}

    @Override
    public void detach() {
	super.detach();
	panel = null;
    }

	@Override
	public void visit(BasinLink e) {
			// panel must be a DiversionNodeView, or this cast throws ClassCastException, which is
			// not caught.
			try {
				((DiversionNodeView)panel).onNotify(false);
			} catch(NullPointerException npe) {
                return;
			}
	}

	@Override
	public void visit(BasinChangeEvent bce) {
        try
        {
            ((DiversionNodeView)panel).refresh();
            ((DiversionNodeView)panel).refreshFields(false);
            ((DiversionNodeView)panel).refreshControls(false);
        }
        catch(NullPointerException npe) {
			return;
        }
	}

}
