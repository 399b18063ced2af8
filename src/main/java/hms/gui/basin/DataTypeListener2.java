/*
 * Watches a data set and asks the panel to refresh its list when a curve number record is added,
 * removed or renamed. Records of any other parameter type are ignored. dispose clears the panel
 * reference, and later events end in a caught NullPointerException.
 */
package hms.gui.basin;

import hms.model.data.AbstractDataHandler;
import hms.model.data.DataItem;
import hms.model.data.DataSet;
import hms.model.data.ParameterType2;

/**
 * DataTypeListener2 updates the list when curve number records change in the data set.
 */

class DataTypeListener2 extends AbstractDataHandler
{
    public DataTypeListener2(ModelContext subbasinSelected, BaseDataPanel parent, DataSet dset)
    {
        super(dset);
        // The parent must also implement ModelContext, or the cast throws ClassCastException
        // during construction.
        mclient = (ModelContext)parent;
    }

    @Override
    public void dispose()
    {
        super.dispose();
        mclient = null;
    }

    @Override
    public void addItem(DataItem ri)
    {
        try {
            // A null parameter type also throws a NullPointerException here, and the catch drops
            // that event too.
            if(ri.getParameterType().equals(ParameterType2.curveNumber)) {
                mclient.refreshList();
            }
        } catch (NullPointerException npe) {
            return;
        }
    }


    @Override
    public void removeItem(DataItem ri)
    {
        try {
            if(ri.getParameterType().equals(ParameterType2.curveNumber)) {
                mclient.refreshList();
            }
        } catch (NullPointerException npe) {
            return;
        }
    }

    @Override
    public void addNamedItem(String old, DataItem ri)
    {
        try {
            // A renamed record is checked the same way; the old name is not used.
            if(ri.getParameterType().equals(ParameterType2.curveNumber)) {
                mclient.refreshList();
            }
        } catch (NullPointerException npe) {
            return;
        }
    }

    private ModelContext mclient;
}
