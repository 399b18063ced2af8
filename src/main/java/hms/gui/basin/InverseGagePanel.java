package hms.gui.basin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;

import hms.Messages;
import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.gui.table.CellRenderer;
import hms.gui.table.DataTable;
import hms.model.data.DataCache;
import hms.model.data.ElementGroup;
import hms.model.data.Gage;
import hms.model.data.Gage2;
import hms.model.data.NodeComparator;
import hms.model.data.RecordingMode;
import hms.model.data.SeriesCategory;
import hms.model.precip.BasinModel;
import hms.model.precip.InverseDistanceMethod;

/**
 * A panel for selecting the gages used by the inverse distance method.
 *
 */
public class InverseGagePanel extends BaseDataPanel implements Savable, CellEditorListener
{
    // The model from which all other models, canvas objects, etc. are
    // derived.
    protected BasinModel basinModel;

    // The gage group of the basin model.
    protected ElementGroup group;

    // The inverse distance method being edited.
    protected InverseDistanceMethod method;

    // Labels.
    protected JLabel nameLabel;

    // A table for editing inverse distance properties.
    protected DataTable table;

    // A parent of the table that provides scroll bars.
    protected JScrollPane scrollPane;

    // Observes the basin model.
    private ModelObserver modelObserver;

    // Observes the inverse distance method.
    private GageWatcher gageWatcher;

    // Observes the time series manager.
    private IndexWatcher indexWatcher;

    // Observes the gage group.
    private DataRefreshListener gageListener;

    /**
     * Creates an input panel from an existing basin model.
     *
     * @param model the basin model.
     */
    public InverseGagePanel(BasinModel model)
    {
        // The cast requires the basin model's precipitation method to be an InverseDistanceMethod;
        // any other method throws ClassCastException here.
        basinModel = model;
        group = basinModel.getElementGroup();
        method = (InverseDistanceMethod)basinModel.getPrecipMethod();

        // These four observers stay attached until dispose() or save() detaches them.
        modelObserver = new ModelObserver(this, basinModel);
        gageWatcher = new GageWatcher(this, this, method);
        indexWatcher = new IndexWatcher(this, this, DataCache.getTimeSeriesManager());
        gageListener = new DataRefreshListener(this, this, group);

        // Built last because buildLayout() reads basinModel, group and method, which must already
        // be set.
        buildLayout();
    }

    /**
     * Disconnects listeners and releases references to permit
     * garbage collection.
     */
    @Override
    public void dispose()
    {
        // Each observer is detached and nulled, so a second call to dispose() skips it.
        if (modelObserver != null)
        {
            modelObserver.detach();
            modelObserver = null;
        }
        if (gageWatcher != null)
        {
            gageWatcher.detach();
            gageWatcher = null;
        }
        if (indexWatcher != null)
        {
            indexWatcher.detach();
            indexWatcher = null;
        }
        if (gageListener != null)
        {
            gageListener.detach();
            gageListener = null;
        }
        // After this, getElementName(), buildLayout(), save() and refresh paths that read these fields
        // must not be called.
        basinModel = null;
        group = null;
        method = null;

        disposed = true;
    }

    /**
     * Returns the tab name (the basin model name).
     *
     * @return tab name.
     */
    public String getElementName()
    {
        return basinModel.getName();
    }


    /**
     * Builds the panel components.
     */
    public void buildLayout()
    {
        Font f = this.getFont();
        Font labelFont = new Font(f.getName(), Font.BOLD, f.getSize());

        JLabel l = new JLabel(Messages.getMessage("Met_Name_L"));
        l.setHorizontalTextPosition(SwingConstants.RIGHT);
        l.setToolTipText(Messages.getMessage("Met_Name_TT"));
        l.setFont(labelFont);
        nameLabel = new JLabel(basinModel.getName());
        nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
        nameLabel.setFont(labelFont);

        JPanel top = new JPanel();
        top.setLayout(new FlowLayout(FlowLayout.LEADING));
        top.add(l);
        top.add(nameLabel);

        // The table has 3 columns, or 4 when the method uses a gage index. Later code finds the
        // index column by testing getColumnCount() > 3.
        table = new DataTable(this, buildTableData(), buildColumnNames());
        table.configureColumns();
        // setupEditors() reads the table field rather than its parameter, so the field must be
        // assigned before this call.
        setupEditors(table);
        configureTable(table);

        scrollPane = new JScrollPane(table);
        // All three sizes widen when the index column is present. For example, the preferred width
        // is 250 instead of 170.
        scrollPane.setMinimumSize(new Dimension( (method.usesGageIndex()) ? 130 : 90, 80));
        scrollPane.setPreferredSize(new Dimension( (method.usesGageIndex()) ? 250 : 170, 120));
        scrollPane.setMaximumSize(new Dimension( (method.usesGageIndex()) ? 370 : 250, 200));
        // With no horizontal scroll bar, the columns must fit within the scroll pane's width.
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setBorder(new EmptyBorder(2,2,2,2));

        // Setup the basic layout's.... use the Java Layout
        this.setLayout(new BorderLayout());
        add(top, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
    }

    // Builds one table row for each precipitation gage.
    final Object[][] buildTableData()
    {
        // Collections.sort reorders the returned list in place, so rows follow NodeComparator
        // order.
        List gages = DataCache.getTimeSeries(SeriesCategory.PRECIPITATION);
        Collections.sort(gages, new NodeComparator());

        Object[][] data;
        // Column layout is 0 name, 1 include, 2 daily, and 3 index when present.
        if (method.usesGageIndex())
        {
            data = new Object[gages.size()][4];
        }
        else
        {
            data = new Object[gages.size()][3];
        }

        Gage gage;
        Gage2 g;
        for (int i = 0; i < gages.size(); i++)
        {
            // Retrieve the gage.
            gage = (Gage)gages.get(i);

            // Insert the gage name into the table.
            data[i][0] = gage.getName();

            // See whether it exists in the group.
            g = group.findElement(gage.getName());
            // A gage counts as included exactly when the group has an element with its name. Daily
            // means NON_RECORDING.
            if (g != null)
            {
                // Include the gage?
                data[i][1] = Messages.getMessage("Inverse_Gage_Yes");

                // Daily?
                if (g.getType().equals(RecordingMode.NON_RECORDING))
                {
                    data[i][2] = Messages.getMessage("Inverse_Gage_Yes");
                }
                else
                {
                    data[i][2] = Messages.getMessage("Inverse_Gage_No");
                }

                // Index?
                if (method.usesGageIndex())
                {
                    if (g.getGageIndex().hasValue())
                    {
                        data[i][3] = g.getGageIndex().toString();
                    }
                    else
                    {
                        // An index with no value shows as an empty cell, not as a number.
                        data[i][3] = "";
                    }
                }
            }
            else // Not in group
            {
                // Don't include
                data[i][1] = Messages.getMessage("Inverse_Gage_No");
                // Excluded gages get blank daily and index cells. setupSelection() also makes
                // those cells read-only.
                data[i][2] = "";
                if (method.usesGageIndex())
                {
                    data[i][3] = "";
                }
            }
        }

        return data;
    }

    final String[] buildColumnNames()
    {
        String[] colNames;
        if (method.usesGageIndex())
        {
            colNames = new String[4];
        }
        else
        {
            colNames = new String[3];
        }

        // Gage name
        colNames[0] = Messages.getMessage("Inverse_Gage_GageName_L");

        // Include gage?
        colNames[1] = Messages.getMessage("Inverse_Gage_Include_L");

        // Daily gage?
        colNames[2] = Messages.getMessage("Inverse_Gage_DailyGage_L");

        // Index...
        if (method.usesGageIndex())
        {
            // A unit system of 1 selects the US label; any other value selects the SI label.
            if (basinModel.getUnitSystem() == 1)
            {
                colNames[3] = Messages.getMessage("Inverse_Gage_Index_L")
                + " (" + Messages.getMessage("Inverse_Gage_Index_US") + ")";
            }
            else
            {
                colNames[3] = Messages.getMessage("Inverse_Gage_Index_L")
                + " (" + Messages.getMessage("Inverse_Gage_Index_SI") + ")";
            }
        }

        return colNames;
    }

    /**
     * Schedules a ScrollPaneReplacer on the event dispatch thread.
     */
    protected void refreshLater()
    {
        // Queue up the refresh on the event dispatching thread.
        SwingUtilities.invokeLater(new ScrollPaneReplacer(this, this));
    }

    // Formats the column headers and column widths of the table.
    protected void configureTable(DataTable table)
    {
        // Format column headers.
        table.setColumnAlignment(SwingConstants.LEADING, 0);
        table.setColumnAlignment(SwingConstants.LEADING, 1);
        table.setColumnAlignment(SwingConstants.LEADING, 2);
        // Column 3 exists only when the gage index is used.
        if (table.getColumnCount() > 3)
        {
            table.setColumnAlignment(SwingConstants.TRAILING, 3);
        }

        table.setHeaderMode(0);

        // Set row height so it's not too huge.
        table.setRowHeight(20);

        // Set column widths...
        table.setColumnMinWidth(0, 40);
        table.setColumnMaxWidth(0, 300);
        table.setColumnPreferredWidth(0, 70);
        table.setColumnMinWidth(1, 25);
        table.setColumnMaxWidth(1, 300);
        table.setColumnPreferredWidth(1, 50);
        table.setColumnMinWidth(2, 25);
        table.setColumnMaxWidth(2, 300);
        table.setColumnPreferredWidth(2, 50);
        if (table.getColumnCount() > 3)
        {
            table.setColumnMinWidth(3, 40);
            table.setColumnMaxWidth(3, 300);
            table.setColumnPreferredWidth(3, 80);
        }

        // Set up cell selection/editing scheme
        setupSelection(table);
    }

    protected void setupEditors(DataTable table)
    {
        ModifiableTextField textField1 = new ModifiableTextField();
        // Columns 0 and 3 use text-field editors and columns 1 and 2 use Yes/No combo boxes. Every
        // column gets the same CellRenderer type.
        TableColumn nameCol = this.table.getColumnModel().getColumn(0);
        nameCol.setCellEditor(new DelegatingCellEditor(textField1));
        nameCol.setCellRenderer(new CellRenderer());

        // Each combo gets its own model, so a selection in one column does not change the other
        // column's selected item.
        Vector include = new Vector();
        include.add(Messages.getMessage("Inverse_Gage_Yes"));
        include.add(Messages.getMessage("Inverse_Gage_No"));

        ModifiableComboBox comboBox = new ModifiableComboBox();
        DefaultComboBoxModel model = new DefaultComboBoxModel(include);
        comboBox.setModel(model);
        TableColumn includeCol = this.table.getColumnModel().getColumn(1);
        DelegatingCellEditor delEditor1 = new DelegatingCellEditor(comboBox);
        // Only the include column reports to this panel, so editingStopped() runs after include
        // edits only.
        delEditor1.addCellEditorListener(this);
        includeCol.setCellEditor(delEditor1);
        includeCol.setCellRenderer(new CellRenderer());

        Vector daily = new Vector();
        daily.add(Messages.getMessage("Inverse_Gage_Yes"));
        daily.add(Messages.getMessage("Inverse_Gage_No"));

        ModifiableComboBox dailyCombo = new ModifiableComboBox();
        DefaultComboBoxModel combModel = new DefaultComboBoxModel(daily);
        dailyCombo.setModel(combModel);
        TableColumn dailyCol = this.table.getColumnModel().getColumn(2);
        dailyCol.setCellEditor(new DelegatingCellEditor(dailyCombo));
        dailyCol.setCellRenderer(new CellRenderer());

        if (table.getColumnCount() > 3)
        {
            ModifiableTextField textField2 = new ModifiableTextField();
            TableColumn indexCol = this.table.getColumnModel().getColumn(3);
            indexCol.setCellEditor(new DelegatingCellEditor(textField2));
            indexCol.setCellRenderer(new CellRenderer());
        }
    }

    //----------------------------------------------
    // ---- METHODS FOR CONFIGURING CELL SELECTION
    //----------------------------------------------

    // Make the cells selectable.
    protected void setupSelection(DataTable table)
    {
        table.setCellSelectionEnabled(true);

        // Gage names (col 0) are read-only; the other columns are editable.
        table.setColumnEditable(false, 0);
        table.setColumnEditable(true, 1);
        table.setColumnEditable(true, 2);
        if (table.getColumnCount() > 3)
        {
            table.setColumnEditable(true, 3);
        }

        // Disallow selection by row and column.
        table.setRowSelectionAllowed(false);
        table.setColumnSelectionAllowed(false);
        table.setCellSelectionEnabled(false);

        // The daily and index cells of gages that are not included are read-only.
        for (int row = 0; row < this.table.getRowCount(); row++)
        {
            // Cells hold localized display strings, so rows are classified by comparing against
            // the message text for No.
            if (((String)(table.getRowData(row).get(1))).compareTo(Messages.getMessage("Inverse_Gage_No")) == 0)
            {
                table.setCellEditable(false, row, 2);
                if (table.getColumnCount() > 3)
                {
                    table.setCellEditable(false, row, 3);
                }
            }
        }
    }

    // Adds and removes gages in the group according to the table contents.
    @Override
    public boolean save()
    {
        // Detached so the group changes made below do not call back into this panel while the
        // table is being read. Both are reattached at the end.
        if (gageWatcher != null)
        {
            gageWatcher.detach();
            gageWatcher = null;
        }
        if (gageListener != null)
        {
            gageListener.detach();
            gageListener = null;
        }

        // Loop over table and add/remove gages as necessary.
        int rows = table.getRowCount();
        String gageName;
        Vector row;
        Gage2 g;
        String dailyValue;
        table.setForceReset(true);

        for (int i = 0; i < rows; i++)
        {
            row = table.getRowData(i);
            gageName = (String)row.get(0);

            // See whether it exists in the group.
            g = group.findElement(gageName);

            // If it's included, then it should exist in the group.
            if (((String)row.get(1)).compareTo(Messages.getMessage("Inverse_Gage_Yes")) == 0)
            {
                // Watch for the case where the user changed the daily gage flag.
                dailyValue = (String)row.get(2);

                // A new element's type comes from the daily cell: Yes gives NON_RECORDING, and
                // anything else gives RECORDING.
                if (g == null) // Add it to the group.
                {
                    if (dailyValue.compareTo(Messages.getMessage("Inverse_Gage_Yes")) == 0)
                    {
                        // Daily gage
                        g = group.addElement(gageName, RecordingMode.NON_RECORDING);
                    }
                    else
                    {
                        // Interval gage.
                        g = group.addElement(gageName, RecordingMode.RECORDING);
                    }
                }
                else // Maybe change the type.
                {
                    // The type is changed by removing the element and adding it again under the
                    // same name. g is reassigned so the index below goes to the new element.
                    if (g.getType().equals(RecordingMode.RECORDING) && dailyValue.compareTo(Messages.getMessage("Inverse_Gage_Yes")) == 0)
                    {
                        // Remove the old one and add a new one.
                        group.removeElement(gageName);
                        g = group.addElement(gageName, RecordingMode.NON_RECORDING);
                    }
                    else if (g.getType().equals(RecordingMode.NON_RECORDING) && dailyValue.compareTo(Messages.getMessage("Inverse_Gage_No")) == 0)
                    {
                        // Remove the old one and add a new one.
                        group.removeElement(gageName);
                        g = group.addElement(gageName, RecordingMode.RECORDING);
                    }
                }

                // Set the index name (if applicable...).
                if (g != null && table.getColumnCount() > 3)
                {
                    // The index text is passed exactly as entered, including an empty string.
                    g.setGageIndexName((String)row.get(3));
                }
            }
            else // If it's not included, then it shouldn't exist in the group.
            {
                if (g != null)
                {
                    // Removal happens only if the gage is in the group; excluded gages that are
                    // absent need nothing.
                    group.removeElement(gageName);
                }
            }
        }

        // Reinstall the observers.
        gageWatcher = new GageWatcher(this, this, method);
        gageListener = new DataRefreshListener(this, this, group);

        // Always succeeds.
        return true;
    }

    /**
     * Schedules a PanelTextSetter with the given message.
     */
    @Override
    public void setMessage(String message)
    {
        SwingUtilities.invokeLater(new PanelTextSetter(this, message));
    }

    /**
     * Schedules a table refresh on the event dispatch thread.
     */
    @Override
    public void refresh()
    {
        SwingUtilities.invokeLater(new GageTableRefresher(this));
    }

    /**
     * This method is called after an interactive cell edit operation is complete. It
     * updates the editability and contents of the daily and index columns.
     */
    @Override
    public void editingStopped(ChangeEvent e)
    {
        // Every row is reset after any include edit, not only the edited row.
        int rows = table.getRowCount();
        for (int i = 0; i < rows; i++)
        {
            if (((String)(table.getRowData(i).get(1))).compareTo(Messages.getMessage("Inverse_Gage_Yes")) == 0)
            {
                table.setCellEditable(true, i, 2);
                // Each included row's daily cell is set to No unless it already holds Yes. The
                // index cell is left as it is.
                if (!Messages.getMessage("Inverse_Gage_Yes").equals(table.getRowData(i).get(2)))
                {
                    table.setValueAt(Messages.getMessage("Inverse_Gage_No"), i, 2);
                }
                if (table.getColumnCount() > 3)
                {
                    table.setCellEditable(true, i, 3);
                }
            }
            else
            {
                // Excluded rows are cleared and locked, matching the blanks that buildTableData()
                // produces.
                table.setCellEditable(false, i, 2);
                table.setValueAt("", i, 2);
                if (table.getColumnCount() > 3)
                {
                    table.setCellEditable(false, i, 3);
                    table.setValueAt("", i, 3);
                }
            }
        }

    }

    /**
     * This method is called when editing is cancelled.
     */
    @Override
    public void editingCanceled(ChangeEvent e)
    {
        // do nothing
    }
}
