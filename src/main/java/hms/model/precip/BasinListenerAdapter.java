/*
 * Relays basin events from a ModelListener to a held BasinModel. A cleared basin triggers
 * clearBasinModel, and a set basin is handed to setBasinModel. After detach the held model is
 * null, so the caught NullPointerException turns any later event into a no-op instead of an error.
 */
package hms.model.precip;

import hms.model.ModelListener;
import hms.model.ModelManager;

class BasinListenerAdapter extends ModelListener {

    private BasinModel model;
    final BasinModel outer;

    public BasinListenerAdapter(BasinModel owner, BasinModel content, ModelManager listener) {
        super(listener);
        outer = owner;
        model = content;
    }

    @Override
    public void detach() {
        super.detach();
        model = null;
    }

    @Override
    public void basinCleared(hms.model.basin.BasinModel basin) {
        try {
            model.clearBasinModel();
        } catch (NullPointerException exc) {
        }
    }

    @Override
    public void basinSet(hms.model.basin.BasinModel basin) {
        try {
            model.setBasinModel(basin);
        } catch (NullPointerException exc) {
        }
    }

}
