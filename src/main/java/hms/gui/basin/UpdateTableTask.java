package hms.gui.basin;

import hms.model.data.SeriesCategory;
import hms.model.precip.PrecipType;

/**
 * Sets which cells of a gage table can be edited: the times never, the values of a remote gage
 * never, and the first value not for
 * incremental precipitation, solar radiation, or flow at a daily or longer interval, whose first
 * row is shown blank. When asked, the rows are read again first.
 */
final class UpdateTableTask extends PanelTask {
    UpdateTableTask(GageTablePanel owner, boolean refresh, PrecipType precipType, SeriesCategory category,
            int interval) {
        super(owner, () -> {
            if (refresh)
                RefreshTask.fill(owner.table, owner.buildRows(), owner.getColumnNames(), true);
            owner.table.setColumnEditable(false, 0);
            owner.table.setColumnEditable(!owner.dataSet.isRemote(), 1);
            boolean blankFirst = (category.equals(SeriesCategory.PRECIPITATION) && PrecipType.INCREMENTAL.equals(precipType))
                    || category.equals(SeriesCategory.SOLAR_RADIATION)
                    || (category.equals(SeriesCategory.FLOW) && interval >= 1440);
            if (blankFirst && owner.table.getRowCount() > 0)
                owner.table.setCellEditable(false, 0, 1);
        });
    }
}
