/*
 * Listens to a GroupMember and reports each angle change, storage change and storage reset to the
 * held ElementGroup as fireElementUpdated on the inherited target. The event values themselves are
 * ignored. detach runs the superclass detach first and then clears the group reference.
 */
package hms.model.precip;

import hms.ParamValue;
import hms.model.data.Angle;

class LinkChangeAdapter extends ObservableListener {

    private ElementGroup group;
    final ElementGroup outer;

    public LinkChangeAdapter(ElementGroup owner, GroupMember source, ElementGroup listener) {
        super(source);
        outer = owner;
        group = listener;
    }

    @Override
    public void detach() {
        super.detach();
        group = null;
    }

    @Override
    public void onChange(Angle source, Angle dest) {
        group.fireElementUpdated(target);
    }

    @Override
    public void onStorageChanged(ParamValue storage) {
        group.fireElementUpdated(target);
    }

    @Override
    public void onStorageReset(ParamValue storage) {
        group.fireElementUpdated(target);
    }

}
