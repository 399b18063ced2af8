/*
 * Relays basin value-change events to an ElementInventoryFrame so it redraws the row of the
 * changed element, and drops that frame when the handler is released.
 */
package hms.gui.basin2;

import hms.model.BasinListener;
import hms.model.ComputeControl;

class DialogCellListener extends BasinListener {

    protected ElementInventoryFrame owner;

    final ElementInventoryFrame outer;

    public DialogCellListener(ElementInventoryFrame outer,
            ElementInventoryFrame owner,
            ComputeControl control) {
        super(control);
        this.outer = outer;
        this.owner = owner;
    }

    @Override
    public void releaseHandler() {
        super.releaseHandler();
        owner = null;
    }

    @Override
    public void onValueChanged
            (
                    String name) {
        // The changed field name is ignored; the whole row for the inherited element is refreshed.
        owner.updateRow(element);
    }

}
