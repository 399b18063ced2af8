/*
 * Gage chooser dialog for paired data with three tabs: the selection table, plus a table view and
 * a graph view of the data set named in the selected row, looked up with the dialog's
 * PairedDataType. createContentPanel builds the tabs from the row selected at that moment and
 * registers the dialog as the table's selection listener. valueChanged then rebuilds the table and
 * graph tabs on each new selection.
 */
package hms.gui;

import hms.Messages;
import hms.gui.basin.DataTablePanel;
import hms.gui.basin.GraphPanel;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.table.DataTable;
import hms.model.data.DataCache;
import hms.model.data.DataCatalog;
import hms.model.data.PairedDataType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public class PairedDataChooserDialog extends GageChooserDialog implements ListSelectionListener
{
    private JTabbedPane tabbedPane;
    private PairedDataType dataType;
    /**
     * Replaced on every selection change, so a reference kept elsewhere ends up pointing at a
     * released panel.
     */
    DataTablePanel tablePanel;
    GraphPanel graphPanel;

    public PairedDataChooserDialog(Frame frame, int mode, ModifiableComboBox comboBox,
                                   Map namesMap, PairedDataType type)
    {
        super(frame, mode, comboBox, namesMap);
        dataType = type;
    }

    protected JPanel createButtonPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.TRAILING));
        // The negative top inset pulls the buttons 4 pixels up toward the content above.
        panel.setBorder(new EmptyBorder(-4, 0, 8, 7));
        // Button order from left to right is OK, Apply, Cancel, all aligned to the trailing edge.
        panel.add(createOkButton());

        JButton applyButton = new JButton(Messages.getMessage("MChooser_Apply"));
        applyButton.setAlignmentX(1.0f);
        applyButton.setAlignmentY(0.5f);
        applyButton.setToolTipText(Messages.getMessage("MChooser_Apply_TT"));
        applyButton.addActionListener(new ApplyButtonListener(this));

        panel.add(applyButton);
        panel.add(createCancelButton());

        return panel;
    }

    protected JPanel createContentPanel(GageChooserDialog dialog)
    {
        JScrollPane scrollPane = createTableScrollPane(dialog);
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(scrollPane, BorderLayout.CENTER);
        mainPanel.setBorder(new EmptyBorder(12, 12, 12, 12));

        // The argument must be a PairedDataChooserDialog or this cast throws; it receives the
        // selection events, while table and the panels are stored on this.
        PairedDataChooserDialog chooserDialog = (PairedDataChooserDialog) dialog;
        // Assumes the scroll pane's first child is its viewport and the viewport's first child is
        // the DataTable.
        Component component = ((JViewport) scrollPane.getComponent(0)).getComponent(0);
        table = (DataTable) component;
        table.getSelectionModel().addListSelectionListener(chooserDialog);
        int selected = table.getSelectedRow();
        TableModel tableModel = table.getModel();
        // A row must already be selected, since the index goes straight to getValueAt.
        String dataSetName = (String) tableModel.getValueAt(selected, 0);

        DataCatalog dataManager = DataCache.getPairedDataManager();
        tablePanel = new DataTablePanel(dataManager.getPairedData(dataSetName, dataType), dataManager);
        graphPanel = new GraphPanel(dataManager.getPairedData(dataSetName, dataType), dataManager);

        tabbedPane = new JTabbedPane(SwingConstants.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
        tabbedPane.addTab(Messages.getMessage("MChooser_SelectTab"), mainPanel);
        tabbedPane.addTab(Messages.getMessage("MChooser_TableTab"), tablePanel);
        tabbedPane.addTab(Messages.getMessage("MChooser_GraphTab"), graphPanel);

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(tabbedPane, BorderLayout.CENTER);
        panel.setBorder(new EmptyBorder(12, 12, 12, 12));

        return panel;
    }

    public void valueChanged(ListSelectionEvent listSelectionEvent)
    {
        int selected = table.getSelectedRow();
        // With no selected row the index is -1, and the current tabs are left as they are.
        if (selected < 0) return;
        TableModel tableModel = table.getModel();
        String dataSetName = (String) tableModel.getValueAt(selected, 0);

        DataCatalog dataManager = DataCache.getPairedDataManager();
        DataTablePanel dataTablePanel = new DataTablePanel(
                dataManager.getPairedData(dataSetName, dataType), dataManager);
        GraphPanel graphPanel = new GraphPanel(
                dataManager.getPairedData(dataSetName, dataType), dataManager);

        // Tab 2 goes first: removing tab 1 first would shift the graph tab to index 1, and
        // removeTabAt(2) would then be out of range.
        tabbedPane.removeTabAt(2);
        tabbedPane.removeTabAt(1);

        // The old panels are released only after their tabs are removed; appending the new ones
        // restores the order selection, table, graph.
        tablePanel.release();
        this.graphPanel.release();
        tablePanel = dataTablePanel;
        this.graphPanel = graphPanel;
        tabbedPane.addTab(Messages.getMessage("MChooser_TableTab"), tablePanel);
        tabbedPane.addTab(Messages.getMessage("MChooser_GraphTab"), this.graphPanel);
    }
}
