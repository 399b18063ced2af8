/*
 * Plot data set built from one time series container whose y-axis label is taken from the units of
 * a second, source container.
 */
package hec.data.tx.awt;

import hec.gfx2d.TimeSeriesDataSetBase;
import hec.io.TimeSeriesContainer;

final class ContainerDataSet extends TimeSeriesDataSetBase {
        final VerifyDataDlg dialog;
        /**
         * Read only for its units; the plotted values come from the container given to super.
         */
        private final TimeSeriesContainer sourceContainer;

        ContainerDataSet(VerifyDataDlg dialog, TimeSeriesContainer ts,
                         TimeSeriesContainer sourceContainer) {
         super(ts);
         this.dialog = dialog;
         this.sourceContainer = sourceContainer;
        }

        public String getYAxisName() {
            return sourceContainer.units;
        }
    }
