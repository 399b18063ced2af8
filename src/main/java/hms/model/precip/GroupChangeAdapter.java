/*
 * Turns every change event reported through a Gage's hms.model.data.ElementObserver into one
 * notifyStart on the held PrecipitationGage. That covers an element added, named or renamed, a
 * refresh, and a data type, interval or count change. The event arguments are not read, so every
 * event has the same effect. detach runs the superclass detach and then drops the gage reference.
 */
package hms.model.precip;

import hms.model.data.ElementObserver;
import hms.model.data.Gage;

class GroupChangeAdapter extends ElementObserver {

    /**
     * Cleared by detach, while outer keeps the owning gage for the adapter's whole lifetime
     * because it is final.
     */
    private PrecipitationGage gage;
    final PrecipitationGage outer;

    public GroupChangeAdapter(PrecipitationGage owner, PrecipitationGage adaptee, Gage property) {
        super(property);
        outer = owner;
        gage = adaptee;
    }

    @Override
    public void detach() {
        super.detach();
        gage = null;
    }

    @Override
    public void onElementAdded(String name) {
        gage.notifyStart();
    }

    @Override
    public void onElementNamedChanged(String name) {
        gage.notifyStart();
    }

    @Override
    public void onElementRenamed(String oldName, String newName) {
        gage.notifyStart();
    }

    @Override
    public void onRefresh() {
        gage.notifyStart();
    }

    @Override
    public void onDataChanged(PrecipType dataType) {
        gage.notifyStart();
    }

    @Override
    public void onIntervalChanged(int interval) {
        gage.notifyStart();
    }

    @Override
    public void onCountChanged(int count) {
        gage.notifyStart();
    }

}
