/*
 * Shows a gage's time series over one time window as a two-column table of formatted times and
 * values, and writes edited values back to the gage. The constructor stores the gage, window and
 * manager, attaches a TableListener and a ModelForwardingObserver, then builds the table from
 * buildRows and getColumnNames. Some gages keep the first row's value out of the table:
 * incremental precipitation, solar radiation, and flow with an interval of at least 1440. For
 * these, that value is shown blank, held in firstValue, and written back unchanged by
 * commitValues. Table updates are posted to the Swing event thread through invokeLater tasks.
 */
package hms.gui.basin;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTimeArray;

import hms.Messages;
import hms.ParamValue;
import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableTextField;
import hms.gui.table.CellRenderer;
import hms.gui.table.DataTable;
import hms.model.data.Gage;
import hms.model.data.GageManager;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.SeriesCategory;
import hms.model.data.TimeWindow;
import hms.model.precip.PrecipType;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

/**
 * A panel which allows for the input of a gage's time series data
 * 
 */
public class GageTablePanel extends BaseDataPanel {

    /**
     * The model which the time series data belongs to
     */
    protected GageManager model;

    /**
     * The data set which we will read/write to
     */
    protected Gage dataSet;

    /**
     * The time window which we are reading/writing
     */
    protected TimeWindow window;

    /**
     * The type of data which we are editing
     */
    protected SeriesCategory seriesType;

    /**
     * The table which we are using
     */
    protected DataTable table;

    /**
     * Listener attached to the table
     */
    protected TableListener tableListener;

    /**
     * Observer of the data set
     */
    protected ModelForwardingObserver tableSync;

    /**
     * The value of the first row, which is not shown in the table
     */
    private HecDouble firstValue;

    /**
     * Constructor
     */
    public GageTablePanel(Gage dataSet, TimeWindow window, GageManager model) {
        this.model = model;
        this.dataSet = dataSet;
        this.window = window;
        // seriesType is captured once here and drives only the column headers. buildRows and
        // commitValues ask the gage for its type on each call.
        seriesType = this.dataSet.getGageType();

        tableListener = new TableListener(this, this, window);
        tableSync = new ModelForwardingObserver(this, this.dataSet, this);

        // This runs last because buildRows and getColumnNames read dataSet, window and seriesType,
        // which must already be assigned.
        initComponents();
    }

    @Override
    public void dispose() {
        // Each listener is detached and then nulled, so a repeated dispose skips the detach calls.
        if (tableListener != null) {
            tableListener.detach();
            tableListener = null;
        }

        if (tableSync != null) {
            tableSync.detach();
            tableSync = null;
        }

        model = null;
        dataSet = null;
        window = null;
        seriesType = null;

        disposed = true;
    }

    /**
     * Sets up the layout of this panel.
     */
    public void initComponents() {
        // buildRows also records firstValue as a side effect, so it must run before any commit.
        table = new DataTable(this, buildRows(), getColumnNames());
        table.configureColumns();

        ModifiableTextField field1 = new ModifiableTextField();
        ModifiableTextField field2 = new ModifiableTextField();
        TableColumn col = table.getColumnModel().getColumn(0);
        // Each column gets its own text field inside its editor, and both columns use a new
        // CellRenderer.
        col.setCellEditor(new DelegatingCellEditor(field1));
        col.setCellRenderer(new CellRenderer());
        col = table.getColumnModel().getColumn(1);
        col.setCellEditor(new DelegatingCellEditor(field2));
        col.setCellRenderer(new CellRenderer());

        table.setColumnAlignment(11, 1);
        table.setColumnAlignment(10, 0);

        table.setCellSelectionEnabled(true);
        // A remote gage always passes true. updateTable also forces true when the manager is not
        // loaded.
        updateTable(dataSet.isRemote());

        table.focusRow(0);

        table.setRowHeight(20);

        // Set the column widths
        table.setColumnMinWidth(0, 40);
        // Both columns can range from 40 to 400 pixels wide and start at 100.
        table.setColumnMaxWidth(0, 400);
        table.setColumnPreferredWidth(0, 100);
        table.setColumnMinWidth(1, 40);
        table.setColumnMaxWidth(1, 400);
        table.setColumnPreferredWidth(1, 100);

        // Set up the scroll pane for the table
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setMinimumSize(new Dimension(80, 80));
        scrollPane.setPreferredSize(new Dimension(80, 120));
        // A horizontal scroll bar is never shown. The vertical bar appears only when the rows
        // exceed the visible height.
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setBorder(new EmptyBorder(2, 2, 2, 2));

        // Set the layout of the top level panel
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Commit values
     */
    @Override
    public boolean commitValues() {
        // Remote gages are not written: the method reports success without ending edits or reading
        // the table.
        if (dataSet.isRemote()) {
            return true;
        }

        // Ends any active cell edit before the rows are read, so the text being typed is part of
        // the values collected below.
        table.stopEditing(true);
        // The current observer is detached before storeValues and a new one is attached after it,
        // so no observer is attached while the values are stored.
        if (tableSync != null) {
            tableSync.detach();
            tableSync = null;
        }

        // precision ends as the largest precision among the parsed cells. With cells of precision
        // 1, 3 and 2 it ends at 3, and with no parsed cells it stays 0.
        int precision = 0;
        int count = table.getRowCount();
        // There is one slot per table row, in row order, and all slots are stored for the whole
        // window in a single storeValues call.
        HecDoubleArray values = new HecDoubleArray(count);
        // One ParamValue is reused for every row, and each parseValue call replaces its value
        // before getValue is stored.
        ParamValue paramValue = new ParamValue();
        for (int i = 0; i < count; i++) {
            String item = (String) table.getRowData(i).get(1);
            // These three first-row cases mirror buildRows. Row 0 was shown blank, so the saved
            // firstValue is stored instead of the cell text. A flow gage with interval 1440 takes
            // this path, while one with interval 60 parses row 0 like any other row.
            if (dataSet.getGageType().equals(SeriesCategory.PRECIPITATION) && dataSet.getPrecipType().equals(PrecipType.INCREMENTAL) && i == 0) {
                values.set(0, firstValue);
            } else if (dataSet.getGageType().equals(SeriesCategory.SOLAR_RADIATION) && i == 0) {
                values.set(0, firstValue);
            } else if (dataSet.getGageType().equals(SeriesCategory.FLOW) && dataSet.getInterval() >= 1440 && i == 0) {
                values.set(0, firstValue);
            } else if (item != null && item.length() > 0) {
                paramValue.parseValue(item);
                if (paramValue.getValue().precision() > precision) {
                    precision = paramValue.getValue().precision();
                }
                values.set(i, paramValue.getValue());
            } else {
                // Blank cells are written as this constant rather than left untouched. This
                // includes cells that buildRows showed empty because their values were undefined.
                values.set(i, -3.4028234663852886E38);
            }
        }

        // Update the precision based on the precision of the actual values
        values.setPrecision(precision);

        // Update all of the time series data in one call
        dataSet.storeValues(window.getStartTime(),
                window.getEndTime(), dataSet.getInterval(), values);

        // Resync the table
        tableSync = new ModelForwardingObserver(this, dataSet, this);
        return true;
    }

    /**
     * Schedules a refresh of the table contents
     */
    @Override
    public void scheduleRefresh() {
        // Returns at once; RefreshTask runs later on the event thread.
        SwingUtilities.invokeLater(new RefreshTask(this));
    }

    /**
     * Schedules a reload of the table contents
     */
    protected void scheduleReload() {
        SwingUtilities.invokeLater(new ReloadTask(this));
    }

    /**
     * Schedules an update of the table contents
     *
     * @param useRefresh whether to refresh; always true when the model is not
     * loaded
     */

    protected void updateTable(boolean useRefresh) {
        // An unloaded manager forces the refresh path, whatever the caller passed.
        if (!model.isLoaded()) {
            useRefresh = true;
        }

        final boolean refresh = useRefresh;

        // Precipitation type, category and interval are read now and handed to the task, so it
        // uses the values current when it was scheduled, not when it runs.
        final hms.model.precip.PrecipType p = dataSet.getPrecipType();

        final SeriesCategory s = dataSet.getGageType();

        final int time = dataSet.getInterval();

        SwingUtilities.invokeLater(new UpdateTableTask(this, refresh, p, s, time));
    }

    protected void scheduleRepaint() {
        SwingUtilities.invokeLater(new RepaintTask(this));
    }

    /**
     * retrieves column names based on the data set for it to contain
     * 
     */
    final String[] getColumnNames() {
        // Always returns two headers: a time label and a category-specific value label, each
        // followed by a parenthesised unit. For example, a flow gage with unit system 2 gets the
        // discharge label followed by the SI flow unit text.
        String[] cols = new String[2];

        if (seriesType.equals(SeriesCategory.PRECIPITATION)) {
            cols[0] = Messages.getMessage("GageTable_Time");
            cols[1] = Messages.getMessage("GageTable_Precipitation");
        } else if (seriesType.equals(SeriesCategory.FLOW)) {
            cols[0] = Messages.getMessage("GageTable_Time");
            cols[1] = Messages.getMessage("GageTable_Discharge");
        } else if (seriesType.equals(SeriesCategory.TEMPERATURE)) {
            cols[0] = Messages.getMessage("GageTable_Time");
            cols[1] = Messages.getMessage("GageTable_Temperature");
        } else if (seriesType.equals(SeriesCategory.SNOW_WATER_EQUIVALENT)) {
            cols[0] = Messages.getMessage("GageTable_Time");
            cols[1] = Messages.getMessage("GageTable_Swe");
        } else if (seriesType.equals(SeriesCategory.SOLAR_RADIATION)) {
            cols[0] = Messages.getMessage("GageTable_Time");
            cols[1] = Messages.getMessage("GageTable_Solar");
        } else if (seriesType.equals(SeriesCategory.CROP_COEFFICIENT)) {
            // Crop coefficient gets a header but has no branch in the unit block below, so its
            // value header carries no unit suffix.
            cols[0] = Messages.getMessage("GageTable_Time");
            cols[1] = Messages.getMessage("GageTable_Crop");
        } else if (seriesType.equals(SeriesCategory.STAGE)) {
            cols[0] = Messages.getMessage("GageTable_Time");
            cols[1] = Messages.getMessage("GageTable_Stage");
        }

        // units stays empty when the category has no unit branch or when the unit system id is
        // neither 1 nor 2.
        String units = new String();

        if (seriesType.equals(SeriesCategory.PRECIPITATION)) {
            if (dataSet.getUnitSystemId() == 1) {
                units = " (" + Messages.getMessage("GageTable_Units_Precip_US") + ")";
            } else if (dataSet.getUnitSystemId() == 2) {
                units = " (" + Messages.getMessage("GageTable_Units_Precip_SI") + ")";
            }
        } else if (seriesType.equals(SeriesCategory.FLOW)) {
            if (dataSet.getUnitSystemId() == 1) {
                units = " (" + Messages.getMessage("GageTable_Units_Flow_US") + ")";
            } else if (dataSet.getUnitSystemId() == 2) {
                units = " (" + Messages.getMessage("GageTable_Units_Flow_SI") + ")";
            }
        } else if (seriesType.equals(SeriesCategory.TEMPERATURE)) {
            if (dataSet.getUnitSystemId() == 1) {
                units = " (" + Messages.getMessage("GageTable_Units_Temp_US") + ")";
            } else if (dataSet.getUnitSystemId() == 2) {
                units = " (" + Messages.getMessage("GageTable_Units_Temp_SI") + ")";
            }
        } else if (seriesType.equals(SeriesCategory.SNOW_WATER_EQUIVALENT)) {
            if (dataSet.getUnitSystemId() == 1) {
                units = " (" + Messages.getMessage("GageTable_Units_Swe_US") + ")";
            } else if (dataSet.getUnitSystemId() == 2) {
                units = " (" + Messages.getMessage("GageTable_Units_Swe_SI") + ")";
            }
        } else if (seriesType.equals(SeriesCategory.SOLAR_RADIATION)) {
            if (dataSet.getUnitSystemId() == 1) {
                units = " (" + Messages.getMessage("GageTable_Units_Solar_US") + ")";
            } else if (dataSet.getUnitSystemId() == 2) {
                units = " (" + Messages.getMessage("GageTable_Units_Solar_SI") + ")";
            }
        } else if (seriesType.equals(SeriesCategory.STAGE)) {
            if (dataSet.getUnitSystemId() == 1) {
                units = " (" + Messages.getMessage("GageTable_Units_Stage_US") + ")";
            } else if (dataSet.getUnitSystemId() == 2) {
                units = " (" + Messages.getMessage("GageTable_Units_Stage_SI") + ")";
            }
        }

        String time = new String();
        // The time header always receives the time unit suffix.
        time = " (" + Messages.getMessage("GageTable_Units_Time") + ")";

        cols[0] = cols[0].concat(time);
        cols[1] = cols[1].concat(units);

        return cols;
    }

    /**
     * Builds the objects which will go in the table
     *
     */
    Object[][] buildRows() {
        // The series is set to the gage's units and the window bounds, reset, and then read into
        // parallel time and value arrays.
        HmsTimeSeries series = dataSet.getTimeSeries();
        series.setLocalUnitSystem(HecDataConversion.getUnitSystem(dataSet
                .getUnits()));
        series.setStartTime(window.getStartTime());
        series.setEndTime(window.getEndTime());
        series.reset();
        HecTimeArray times = new HecTimeArray();
        HecDoubleArray values = new HecDoubleArray();
        series.read(times, values);

        // The row count comes from the series count after the read, and row i takes element i of
        // both arrays.
        int count = series.getCount();
        Object[][] objs = new Object[count][2];

        ParamValue paramValue = new ParamValue();

        for (int i = 0; i < count; i++) {
            objs[i][0] = ModelSettings.formatTime(times.element(i), false);

            // Row 0 of incremental precipitation, of solar radiation, and of flow with an interval
            // of at least 1440 is shown blank, and its raw value is kept in firstValue for
            // commitValues.
            if (dataSet.getGageType().equals(SeriesCategory.PRECIPITATION) && dataSet.getPrecipType().equals(PrecipType.INCREMENTAL) && i == 0) {
                objs[0][1] = "";
                firstValue = new HecDouble(values.element(0));

            } else if (dataSet.getGageType().equals(SeriesCategory.SOLAR_RADIATION) && i == 0) {
                objs[0][1] = "";
                firstValue = new HecDouble(values.element(0));
            } else if (dataSet.getGageType().equals(SeriesCategory.FLOW) && dataSet.getInterval() >= 1440 && i == 0) {
                objs[0][1] = "";
                firstValue = new HecDouble(values.element(0));
            } else {
                // Undefined values show as empty cells, and any other value is formatted through
                // ParamValue.
                if (values.element(i).isDefined()) {
                    paramValue.setHecValue(values.element(i));
                    objs[i][1] = paramValue.toString();
                } else {
                    objs[i][1] = "";
                }
            }

        }

        return objs;
    }

}
