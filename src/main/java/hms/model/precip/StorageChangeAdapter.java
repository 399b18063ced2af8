/*
 * Maps every change event from a Gage's hms.model.data.ElementObserver onto a refresh of the held
 * EtModel. That covers an element added, named or renamed, a refresh, and a data type, interval or
 * count change, whatever the event's arguments. detach calls the superclass detach before clearing
 * the model reference, while outer keeps the owning model for the adapter's lifetime.
 */
package hms.model.precip;

import hms.model.data.ElementObserver;
import hms.model.data.Gage;

class StorageChangeAdapter extends ElementObserver {

    private EtModel model;
    final EtModel outer;

    public StorageChangeAdapter(EtModel owner, EtModel content, Gage property) {
        super(property);
        outer = owner;
        model = content;
    }

    @Override
    public void detach() {
        super.detach();
        model = null;
    }

    @Override
    public void onElementAdded(String name) {
        model.refresh();
    }

    @Override
    public void onElementNamedChanged(String name) {
        model.refresh();
    }

    @Override
    public void onElementRenamed(String oldName, String newName) {
        model.refresh();
    }

    @Override
    public void onRefresh() {
        model.refresh();
    }

    @Override
    public void onDataChanged(PrecipType dataType) {
        model.refresh();
    }

    @Override
    public void onIntervalChanged(int interval) {
        model.refresh();
    }

    @Override
    public void onCountChanged(int count) {
        model.refresh();
    }

}
