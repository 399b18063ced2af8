package hms.gui.basin;

import hms.model.meteorology.BasinModelAccess;
import hms.model.meteorology.ProjectTreeNode;
import hms.model.precip.StormType;

/**
 * ModelRecordListener updates the BasinModelView combo
 */

class ModelRecordListener extends ProjectTreeNode
{
    public ModelRecordListener(BasinModelView basinModelView, BasinModelView hyetographCombo, BasinModelAccess model){
        super(model);
        mclient = hyetographCombo;
    }

    @Override
    public void dispose(){
        super.dispose();
        mclient = null;
    }

    /**
     * Narrows the inherited model field to BasinModelAccess.
     */
    protected BasinModelAccess getModel(){
        return (BasinModelAccess)model;
    }

    @Override
    public void onRecordChanged(StormType model) {
        try {
            // Refreshes whichever record changed; the parameter named model shadows the field and
            // is not read.
            mclient.refresh();
        } catch (NullPointerException npe) {
            return;
        }
    }

    private BasinModelView mclient;
}
