/*
 * Edits the recession baseflow parameters of a basin in one table, with one row for each subbasin
 * whose baseflow method is RECESSION. getRows fills eight columns from each subbasin's
 * FlowElement. beforeRefresh and tableChanged leave only one cell of each basis pair editable, and
 * save writes the table text back through the element's setters. Columns 1 and 5 hold basis
 * choices that decide which of columns 2 or 3, and 6 or 7, carries the value. The suspended flag,
 * raised by save around its writes, makes onRowSelected drop selection events; setup, refreshes
 * and row updates are queued on the Swing event thread with invokeLater.
 */
package hms.gui.basin2;

import hms.Answer;
import hms.Messages;
import hms.gui.table.EditableTableModel2;
import hms.model.ModelManager;
import hms.model.basin.ElementComparator;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.FlowElement;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.sediment.SedimentMethod2;
import hms.model.basin.transform.TransformMethod;

import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Acts as its own table model listener, so a change to a basis cell can swap which value cell is
 * editable and refill it.
 */
public class RecessionDialog extends BasinTableEditor
    implements TableModelListener
{

    public RecessionDialog(ModelManager model, List elements)
    {
        super(model, elements);
        // The title is the localized recession title, then a space and the basin name in square
        // brackets, for example title text + " [" + basin name + "]".
        setTitle(Messages.getMessage("Global_Recession_Title").concat((new StringBuilder(" [")).append(basin.getName()).append("]").toString()));
    }

    protected void reset()
    {
        super.reset();
    }

    public SedimentMethod2 getSedimentModel()
    {
        return SedimentMethod2.UNSPECIFIED;
    }

    public int getMode()
    {
        return 4;
    }

    public TransformMethod getTransformModel()
    {
        return TransformMethod.unspecified;
    }

    public BaseflowMethod getBaseflowModel()
    {
        // Only the baseflow getter names a concrete method; the sediment, transform and loss
        // getters report unspecified values, so only recession baseflow defines this editor.
        return BaseflowMethod.RECESSION;
    }

    public LossMethod2 getLossModel()
    {
        return LossMethod2.UNSPECIFIED;
    }

    public void showFrame()
    {
        // Setup is queued on the event dispatch thread, and this dialog is passed both as the
        // dialog being built and as the table's parent.
        SwingUtilities.invokeLater(new RecessionTableSetup2(this, this));
    }

    /**
     * Fills eight header slots: name (0), initial basis (1), initial flow per area (2), initial
     * flow (3), recession constant (4), threshold basis (5), threshold flow (6) and ratio to peak
     * (7).
     */
    private Object[] buildHeaders(int unitSystem)
    {
        String headers[] = new String[8];
        headers[0] = Messages.getMessage("Global_Recession_Subbasin");
        headers[1] = Messages.getMessage("Global_Recession_Initial");
        headers[4] = Messages.getMessage("Global_Recession_RecessionConstant");
        headers[5] = Messages.getMessage("Global_Recession_Threshold");
        headers[7] = Messages.getMessage("Global_Recession_ThresholdRatioToPeak");
        // The choice reads the basin's own unit system, not the unitSystem argument: 1 selects the
        // _EN keys for the three flow headers, and any other value selects the _SI keys.
        if(basin.getUnitSystem() == 1)
        {
            headers[2] = Messages.getMessage("Global_Recession_InitialFlowPerArea_EN");
            headers[3] = Messages.getMessage("Global_Recession_InitialFlow_EN");
            headers[6] = Messages.getMessage("Global_Recession_ThresholdFlow_EN");
        } else
        {
            headers[2] = Messages.getMessage("Global_Recession_InitialFlowPerArea_SI");
            headers[3] = Messages.getMessage("Global_Recession_InitialFlow_SI");
            headers[6] = Messages.getMessage("Global_Recession_ThresholdFlow_SI");
        }
        return headers;
    }

    /**
     * Each row's text goes through the matching parse method of the subbasin's baseflow element.
     * Every method returns an int where zero counts as accepted, and a row with a nonzero total
     * marks the table invalid. When refresh is true, applyChanges runs whatever the result.
     */
    protected boolean save(boolean refresh)
    {
        // Ends any cell edit still open before the loop reads the cell text.
        table.stopEditing(true);
        // Raised for the whole write loop, so onRowSelected ignores selection events fired while
        // elements are updated.
        suspended = true;
        boolean valid = true;
        int i = table.getRowCount();
        for(int j = 0; j < i; j++)
        {
            int initialRateStatus = 0;
            int initialFlowStatus = 0;
            int recessionStatus = 0;
            int thresholdStatus = 0;
            int flowToPeakStatus = 0;
            String name = (String)table.getValueAt(j, 0);
            FlowElement baseflow = (FlowElement)((Subbasin2)basin.getElement(name)).getBaseflow();
            // The basis text is compared with the localized message, so only the cell that matches
            // the chosen basis is parsed. For example, a row whose column 1 reads the per-area
            // message sends column 2 to setInitialRate, while column 3 is ignored and its status
            // stays 0.
            if(((String)table.getValueAt(j, 1)).compareTo(Messages.getMessage("Global_Recession_DisPerArea")) == 0)
                initialRateStatus = baseflow.setInitialRate(((String)table.getValueAt(j, 2)).toString());
            else
                initialFlowStatus = baseflow.setInitialFlow(((String)table.getValueAt(j, 3)).toString());
            // Each setter is called even when an earlier one in the same row returned nonzero, and
            // later rows are still processed after an invalid one.
            recessionStatus = baseflow.setRecessionFactor(((String)table.getValueAt(j, 4)).toString());
            if(((String)table.getValueAt(j, 5)).compareTo(Messages.getMessage("Global_Recession_ThresholdFlow")) == 0)
                thresholdStatus = baseflow.setThresholdFlow(((String)table.getValueAt(j, 6)).toString());
            else
                flowToPeakStatus = baseflow.setFlowToPeak(((String)table.getValueAt(j, 7)).toString());
            if(initialRateStatus + initialFlowStatus + recessionStatus + thresholdStatus + flowToPeakStatus != 0)
                valid = false;
        }

        // suspended is cleared before applyChanges, so selection events it causes are handled again.
        suspended = false;
        // When refresh is false, the table is left as typed and only the validity result is
        // returned.
        if(refresh)
            refreshTable();
        return valid;
    }

    protected Object[][] getRows()
    {
        List list;
        if(filtered)
            list = basin.getSubbasinsByBaseflow(elements, BaseflowMethod.RECESSION);
        else
            list = basin.getSubbasinsByBaseflow(BaseflowMethod.RECESSION);
        // A missing or empty list makes the method return null instead of an empty array.
        if(list == null || list.size() < 1)
            return null;
        int i = list.size();
        if(i < 1)
            return null;
        // The list is sorted with ElementComparator before rows are built, so row order follows
        // that comparator and not the basin's order.
        Collections.sort(list, new ElementComparator());
        // Each row has eight slots, and the unused cell of each basis pair stays null instead of
        // "", which is how the inactive value shows as blank.
        Object rows[][] = new Object[i][8];
        for(int j = 0; j < i; j++)
        {
            Subbasin2 subbasin = (Subbasin2)list.get(j);
            rows[j][0] = subbasin.getName();
            FlowElement baseflow = (FlowElement)subbasin.getBaseflow();
            // An initial rate flag of YES selects the per-area basis and fills column 2; any other
            // flag selects the flow basis and fills column 3. Values that are not set show as "".
            if(baseflow.getInitialRateFlag().matches(Answer.YES))
            {
                rows[j][1] = Messages.getMessage("Global_Recession_DisPerArea");
                if(baseflow.getInitialRate().isSet())
                    rows[j][2] = baseflow.getInitialRate().toString();
                else
                    rows[j][2] = "";
            } else
            {
                rows[j][1] = Messages.getMessage("Global_Recession_Dis");
                if(baseflow.getInitialFlow().isSet())
                    rows[j][3] = baseflow.getInitialFlow().toString();
                else
                    rows[j][3] = "";
            }
            if(baseflow.getRecessionFactor().isSet())
                rows[j][4] = baseflow.getRecessionFactor().toString();
            else
                rows[j][4] = "";
            // The test is inverted from the initial pair: a threshold flag of NO selects threshold
            // flow (column 6), and any other flag selects the ratio to peak (column 7).
            if(baseflow.getThresholdFlag().matches(Answer.NO))
            {
                rows[j][5] = Messages.getMessage("Global_Recession_ThresholdFlow");
                if(baseflow.getThresholdFlow().isSet())
                    rows[j][6] = baseflow.getThresholdFlow().toString();
                else
                    rows[j][6] = "";
            } else
            {
                rows[j][5] = Messages.getMessage("Global_Recession_ThresholdRatio");
                if(baseflow.getFlowToPeak().isSet())
                    rows[j][7] = baseflow.getFlowToPeak().toString();
                else
                    rows[j][7] = "";
            }
        }

        return rows;
    }

    protected void onSelect(int unitSystem)
    {
        // The unit system is passed to the queued refresher, which rebuilds the table on the event
        // thread.
        SwingUtilities.invokeLater(new RecessionTableRefresher(this, unitSystem));
    }

    protected void onRowSelected(String name)
    {
        // Selections made while save or table setup holds suspended are dropped; otherwise the row
        // update is queued on the event thread.
        if(suspended)
            return;
        else
        {
            SwingUtilities.invokeLater(new RecessionRowUpdater(this, name));
            return;
        }
    }

    /**
     * Walks every row and applies the per-cell locks that follow from the two basis columns, which
     * column-wide editability cannot express.
     */
    protected void beforeRefresh()
    {
        EditableTableModel2 tableModel = (EditableTableModel2)table.getModel();
        int i = tableModel.getRowCount();
        for(int j = 0; j < i; j++)
        {
            String initialBasis = (String)tableModel.getValueAt(j, 1);
            // For example, a row whose column 1 reads the flow message gets column 2 locked and
            // column 3 editable. Basis text that matches neither message leaves the row's flags as
            // they were.
            if(initialBasis.compareTo(Messages.getMessage("Global_Recession_DisPerArea")) == 0)
            {
                tableModel.setCellEditable(false, j, 3);
                tableModel.setCellEditable(true, j, 2);
            } else
            if(initialBasis.compareTo(Messages.getMessage("Global_Recession_Dis")) == 0)
            {
                tableModel.setCellEditable(false, j, 2);
                tableModel.setCellEditable(true, j, 3);
            }
            String thresholdBasis = (String)tableModel.getValueAt(j, 5);
            if(thresholdBasis.compareTo(Messages.getMessage("Global_Recession_ThresholdFlow")) == 0)
            {
                tableModel.setCellEditable(false, j, 7);
                tableModel.setCellEditable(true, j, 6);
            } else
            if(thresholdBasis.compareTo(Messages.getMessage("Global_Recession_ThresholdRatio")) == 0)
            {
                tableModel.setCellEditable(false, j, 6);
                tableModel.setCellEditable(true, j, 7);
            }
        }

    }

    public void tableChanged(TableModelEvent e)
    {
        // Only UPDATE events on the two basis columns are handled; edits to value columns, inserts
        // and deletes pass through unchanged. Only the first row of the event is used.
        if(e.getType() == TableModelEvent.UPDATE)
            if(e.getColumn() == 1)
            {
                EditableTableModel2 tableModel = (EditableTableModel2)table.getModel();
                int row = e.getFirstRow();
                String name = (String)tableModel.getValueAt(row, 0);
                Subbasin2 subbasin = (Subbasin2)basin.getElement(name);
                FlowElement baseflow = (FlowElement)subbasin.getBaseflow();
                String basis = (String)tableModel.getValueAt(row, 1);
                // Choosing the per-area basis blanks column 3 and moves editing to column 2.
                if(basis.compareTo(Messages.getMessage("Global_Recession_DisPerArea")) == 0)
                {
                    tableModel.setValueAt("", row, 3);
                    tableModel.setCellEditable(false, row, 3);
                    tableModel.setCellEditable(true, row, 2);
                    // The newly active cell is refilled from the value stored in the element, not
                    // from text typed earlier, so a value typed but not saved before the basis
                    // switch is replaced.
                    if(baseflow.getInitialRate().isSet())
                        tableModel.setValueAt(baseflow.getInitialRate().toString(), row, 2);
                    else
                        tableModel.setValueAt("", row, 2);
                } else
                if(basis.compareTo(Messages.getMessage("Global_Recession_Dis")) == 0)
                {
                    tableModel.setValueAt("", row, 2);
                    tableModel.setCellEditable(false, row, 2);
                    tableModel.setCellEditable(true, row, 3);
                    if(baseflow.getInitialFlow().isSet())
                        tableModel.setValueAt(baseflow.getInitialFlow().toString(), row, 3);
                    else
                        tableModel.setValueAt("", row, 3);
                }
            } else
            if(e.getColumn() == 5)
            {
                EditableTableModel2 tableModel = (EditableTableModel2)table.getModel();
                int row = e.getFirstRow();
                String name = (String)tableModel.getValueAt(row, 0);
                Subbasin2 subbasin = (Subbasin2)basin.getElement(name);
                FlowElement baseflow = (FlowElement)subbasin.getBaseflow();
                String basis = (String)tableModel.getValueAt(row, 5);
                // Mirrors the initial-flow branch for the threshold pair: threshold flow enables
                // column 6 and the ratio enables column 7, and each loads its stored value or "".
                if(basis.compareTo(Messages.getMessage("Global_Recession_ThresholdFlow")) == 0)
                {
                    tableModel.setValueAt("", row, 7);
                    tableModel.setCellEditable(false, row, 7);
                    tableModel.setCellEditable(true, row, 6);
                    if(baseflow.getThresholdFlow().isSet())
                        tableModel.setValueAt(baseflow.getThresholdFlow().toString(), row, 6);
                    else
                        tableModel.setValueAt("", row, 6);
                } else
                if(basis.compareTo(Messages.getMessage("Global_Recession_ThresholdRatio")) == 0)
                {
                    tableModel.setValueAt("", row, 6);
                    tableModel.setCellEditable(false, row, 6);
                    tableModel.setCellEditable(true, row, 7);
                    if(baseflow.getFlowToPeak().isSet())
                        tableModel.setValueAt(baseflow.getFlowToPeak().toString(), row, 7);
                    else
                        tableModel.setValueAt("", row, 7);
                }
            }
    }

    /** Package access to the private header builder, for the table tasks. */
    static Object[] getColumnNames(RecessionDialog dialog, int unitSystem)
    {
        return dialog.buildHeaders(unitSystem);
    }
}
