package hms.model.precip;

import hms.model.ModelListener;
import hms.model.ModelManager;
import hms.model.precip.BasinElement;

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

    /**
     * Any basin change releases the grid link, and the flag is ignored. After detach, the caught
     * NullPointerException makes both handlers no-ops.
     */
    @Override
    public void basinChanged(BasinElement basin, boolean intersectionSetChanged) {
        try {
            model.releaseGridLink();
        } catch (NullPointerException exc) {
        }
    }

    @Override
    public void basinAdded(BasinElement basin) {
        try {
            model.handleBasinAdded(basin);
        } catch (NullPointerException exc) {
        }
    }

}
