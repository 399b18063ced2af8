/*
 * Builds a read-only table of a diversion's time series for a results view. buildTablePanel picks
 * a data cache by view mode and loads a StageSource for the run and element. It turns that source
 * into an ArraySeriesRecord and lays out one row per outflow entry: date, time, inflow, diversion
 * and outflow, plus up to three optional columns. When no source is found it shows a centered
 * message and clears resultsAvailable; otherwise the source is released once the panel is built.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.table.DataTable;
import hms.model.ModelManager;
import hms.model.data.DataCache;
import hms.model.data.ModelSettings;
import hms.series.ArraySeriesRecord;
import hms.series.StageSource;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class DivTimeSeriesPanel extends ResultsPanel {

    public DivTimeSeriesPanel(ResultData r, int mode, String eName, String sName) {
        super(r, mode, eName, sName);
    }

    /**
     * Variant carrying a second element name, forwarded unchanged to the matching ResultsPanel
     * constructor.
     */
    public DivTimeSeriesPanel(ResultData r, int mode, String eName, String eName2, String sName) {
        super(r, mode, eName, eName2, sName);
    }

    /**
     * Construct and return the table panel of diversion results.
     *
     * @return The table panel.
     */
    @Override
    protected JPanel buildTablePanel() {
        JPanel panel = new JPanel();
        StageSource ts;
        ArraySeriesRecord sr = null;
        // Each mode reads from a different cache. Basin and element modes look up by run and
        // element name, while reach mode also passes the analysis name and uses openSeries. Any
        // other mode leaves ts null and falls into the no-results branch.
        if (mode == ModelManager.MODE_BASIN) {
            ts = (StageSource) DataCache.getUnitsCache().loadSeries(getRunName(), getElementName());
        }
        else if (mode == ModelManager.MODE_ELEMENT) {
            ts = (StageSource) DataCache.getCalendarCache().loadSeries(getRunName(), getElementName());
        }
        else if (mode == ModelManager.MODE_REACH) {
            ts = (StageSource) DataCache.getSummaryCache().openSeries(getRunName(), getAnalysisName(), getElementName());
        }
        else {
            ts = null;
        }
        // No-results path: the panel holds only the localized message, and resultsAvailable
        // records that nothing was loaded. There is no source to release here.
        if (ts == null) {
            JLabel nullMsg = new JLabel(Messages.getMessage("DivTS_NoResults"), JLabel.CENTER);
            panel.setLayout(new BorderLayout());
            panel.add(nullMsg, BorderLayout.CENTER);
            resultsAvailable = false;
            return panel;
        }
        else {
            sr = (ArraySeriesRecord) ts.createSeriesData();
        }
        // Unit labels are wrapped in parentheses and later appended under each column title after
        // a newline. Flow units go on the flow columns and stage units on the elevation columns.
        String flowUnits;
        String stageUnits;
        // 1 selects US customary units
        if (sr.unitSystem == 1) {
            flowUnits = "(" + Messages.getMessage("Summary_Flow_US") + ")";
            stageUnits = "(" + Messages.getMessage("Summary_Elev_US") + ")";
        }
        else {
            flowUnits = "(" + Messages.getMessage("Summary_Flow_SI") + ")";
            stageUnits = "(" + Messages.getMessage("Summary_Elev_SI") + ")";
        }
        // These panel fields are set from the record's flags before the table is built, so they
        // follow the series loaded last.
        showObservedFlow = sr.hasObservedFlow;
        showStage = sr.hasStage;
        // The row count comes from outflows alone. A null outflows array gives zero rows, and
        // every other series is indexed up to that count.
        int numResults = 0;
        if (sr.outflows != null) {
            numResults = sr.outflows.numberElements();
        }
        if (numResults > 0) {
            // Five fixed columns plus one per optional flag. For example, observed flow and stage
            // without observed stage gives 5 + 1 + 1 = 7.
            int numCols = 5;
            if (showObservedFlow) {
                numCols++;
            }
            if (showStage) {
                numCols++;
            }
            if (sr.hasObservedStage) {
                numCols++;
            }
            String[] colNames = new String[numCols];
            // col is reused, first to fill the headers and then reset for each row, so every cell
            // lands under the header added in the same position. The optional branches must keep
            // the same order in both places.
            int col = 0;
            colNames[col++] = Messages.getMessage("DivTS_Date");
            colNames[col++] = Messages.getMessage("DivTS_Time");
            colNames[col++] = Messages.getMessage("DivTS_Inflow") + "\n" + flowUnits;
            colNames[col++] = Messages.getMessage("DivTS_Diversion") + "\n" + flowUnits;
            colNames[col++] = Messages.getMessage("DivTS_Outflow") + "\n" + flowUnits;
            if (showObservedFlow) {
                colNames[col++] = Messages.getMessage("DivTS_ObsQ") + "\n" + flowUnits;
            }
            if (showStage) {
                colNames[col++] = Messages.getMessage("DivTS_Stage") + "\n" + stageUnits;
            }
            if (sr.hasObservedStage) {
                colNames[col++] = Messages.getMessage("DivTS_ObservedStage") + "\n" + stageUnits;
            }
            Object[][] data = new Object[numResults][numCols];
            for (int i = 0; i < numResults; i++) {
                col = 0;
                // Date and time both come from the same time entry. Inflow is read from values3
                // and diversion from weights, each formatted with string(false).
                data[i][col++] = ModelSettings.formatDate(sr.times.element(i));
                data[i][col++] = sr.times.element(i).time();
                data[i][col++] = sr.values3.element(i).string(false);
                data[i][col++] = sr.weights.element(i).string(false);
                data[i][col++] = sr.outflows.element(i).string(false);
                if (showObservedFlow) {
                    data[i][col++] = sr.observedFlows.element(i).string(false);
                }
                if (showStage) {
                    data[i][col++] = sr.stages.element(i).string(false);
                }
                if (sr.hasObservedStage) {
                    data[i][col++] = sr.observedStages.element(i).string(false);
                }
            }
            // Columns 0 (date) and 1 (time) are left aligned with narrower limits. Every value
            // column from index 2 on is centered and may grow to 150.
            table = new DataTable(this, data, colNames);
            table.configureColumns();
            table.setColumnAlignment(SwingConstants.LEADING, 0);
            table.setColumnMinWidth(0, 65);
            table.setColumnPreferredWidth(0, 75);
            table.setColumnMaxWidth(0, 100);
            table.setColumnAlignment(SwingConstants.LEADING, 1);
            table.setColumnMinWidth(1, 35);
            table.setColumnPreferredWidth(1, 45);
            table.setColumnMaxWidth(1, 70);
            for (int i = 2; i < numCols; i++) {
                table.setColumnAlignment(SwingConstants.CENTER, i);
                table.setColumnMinWidth(i, 35);
                table.setColumnPreferredWidth(i, 45);
                table.setColumnMaxWidth(i, 150);
            }
            // Auto-resize is off, so columns keep the widths set above and the horizontal scroll
            // bar appears when they are wider than the view.
            JScrollPane scroll = new JScrollPane(table);
            scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            table.setAutoResizeMode(DataTable.AUTO_RESIZE_OFF);
            table.getTableHeader().setReorderingAllowed(true);
            // Editing, copy, paste and the popup are all turned off, while header reordering stays
            // allowed.
            table.setEditable(false);
            table.setCopyEnabled(false);
            table.setPasteEnabled(false);
            table.setPopupEnabled(false);
            panel.setLayout(new BorderLayout());
            panel.add(scroll, BorderLayout.CENTER);
            // Empty border insets: top 0, left 12, bottom 11, right 11.
            panel.setBorder(new EmptyBorder(0, 12, 11, 11));
            // The source is released once its values have been copied into the row array as
            // strings, and the locals are cleared.
            ts.release();
            ts = null;
            sr = null;
            return panel;
        }
        // Zero rows: the source is still released, and an empty panel is returned with no message
        // and with resultsAvailable left as it was.
        ts.release();
        return panel;
    }
}
