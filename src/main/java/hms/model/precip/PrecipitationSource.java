/*
 * Contract for a precipitation source: report its SnowmeltMethod kind, attach to a basin Subbasin,
 * and apply a GridData with a factor and a start time.
 */
package hms.model.precip;

import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;


public interface PrecipitationSource {

    public SnowmeltMethod getKind();

    public int attachTo(hms.model.basin.Subbasin subbasin);

    public int applyGrid(GridData newGrid, double factor, HecTime timeStart);

}
