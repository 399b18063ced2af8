/*
 * Refreshes a BasinModelView when a storm record of the watched model changes. The event's
 * StormType argument is not passed on. dispose clears the view reference, and later events then
 * end in a caught NullPointerException.
 */
package hms.gui.basin;

import hms.model.precip.BasinModel;
import hms.model.meteorology.BasinModelListener;
import hms.model.precip.StormType;

/**
 * ModelRecordListener updates the BasinModelView combo
 */

class ModelRecordListener extends BasinModelListener
{
    /**
     * The first constructor parameter is not stored; the listener keeps the second view as its
     * client.
     */
    public ModelRecordListener(BasinModelView basinModelView, BasinModelView hyetographCombo, BasinModel model){
        super(model);
        mclient = hyetographCombo;
    }

    @Override
    public void dispose(){
        super.dispose();
        mclient = null;
    }

    /**
     * Narrows the inherited model field to BasinModel.
     */
    protected BasinModel getModel(){
        // The inherited model field is cast to BasinModel, which throws ClassCastException if it
        // holds another type.
        return (BasinModel)model;
    }

    @Override
    public void onRecordChanged(StormType model) {
        try {
            mclient.refresh();
        } catch (NullPointerException npe) {
            return;
        }
    }

    private BasinModelView mclient;
}
