/*
 * Supplies empty grid and storage change hooks, so subclasses override only the events they need.
 */
package hms.model.basin.canopy;

import hms.ParamValue;

public class CanopyListener extends CanopyObserver
{

    public CanopyListener()
    {
    }

    public void onGridChanged(String newGrid)
    {
    }

    public void onStorageChanged(ParamValue newStorage)
    {
    }
}
