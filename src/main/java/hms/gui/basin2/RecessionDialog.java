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
 * Table editor for subbasins that use recession baseflow. Row layout: 0 name, 1 initial discharge
 * basis, 2 initial flow per area, 3 initial flow, 4 recession constant, 5 threshold basis, 6
 * threshold flow, 7 threshold ratio. In each pair, 2/3 and 6/7, only the cell chosen by its basis
 * column holds a value and is editable.
 */
public class RecessionDialog extends BasinTableEditor
    implements TableModelListener
{

    public RecessionDialog(ModelManager modelmanager, List list)
    {
        super(modelmanager, list);
        // Title is the localized recession title followed by the basin name in brackets.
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
        return BaseflowMethod.RECESSION;
    }

    public LossMethod2 getLossModel()
    {
        return LossMethod2.UNSPECIFIED;
    }

    public void showFrame()
    {
        // The rebuild is queued on the Swing event thread rather than run in place.
        SwingUtilities.invokeLater(new RecessionTableSetup2(this, this));
    }

    /**
     * Eight headers, one per row column. Unit system 1 picks the _EN flow headers and any other
     * value picks the _SI ones.
     */
    private Object[] buildHeaders(int i)
    {
        String as[] = new String[8];
        as[0] = Messages.getMessage("Global_Recession_Subbasin");
        as[1] = Messages.getMessage("Global_Recession_Initial");
        as[4] = Messages.getMessage("Global_Recession_RecessionConstant");
        as[5] = Messages.getMessage("Global_Recession_Threshold");
        as[7] = Messages.getMessage("Global_Recession_ThresholdRatioToPeak");
        if(basin.getUnitSystem() == 1)
        {
            as[2] = Messages.getMessage("Global_Recession_InitialFlowPerArea_EN");
            as[3] = Messages.getMessage("Global_Recession_InitialFlow_EN");
            as[6] = Messages.getMessage("Global_Recession_ThresholdFlow_EN");
        } else
        {
            as[2] = Messages.getMessage("Global_Recession_InitialFlowPerArea_SI");
            as[3] = Messages.getMessage("Global_Recession_InitialFlow_SI");
            as[6] = Messages.getMessage("Global_Recession_ThresholdFlow_SI");
        }
        return as;
    }

    /**
     * Each row's text goes through the matching parse method of the subbasin's baseflow element.
     * Every method returns an int where zero counts as accepted, and a row with a nonzero total
     * marks the table invalid. When flag is true, applyChanges runs whatever the result.
     */
    protected boolean save(boolean flag)
    {
        table.stopEditing(true);
        suspended = true;
        boolean flag1 = true;
        int i = table.getRowCount();
        for(int j = 0; j < i; j++)
        {
            int k = 0;
            int l = 0;
            int i1 = 0;
            int j1 = 0;
            int k1 = 0;
            String s = (String)table.getValueAt(j, 0);
            // Column 0 names the subbasin. The casts rely on buildRows2 listing only recession
            // subbasins, whose baseflow is a FlowElement.
            FlowElement flowelement = (FlowElement)((Subbasin2)basin.getElement(s)).getBaseflow();
            // The comparison is against the localized label, so column 1 must hold exactly the
            // text buildRows2 wrote. Only the chosen cell of each pair is parsed, and the other
            // code stays 0.
            if(((String)table.getValueAt(j, 1)).compareTo(Messages.getMessage("Global_Recession_DisPerArea")) == 0)
                k = flowelement.setInitialRate(((String)table.getValueAt(j, 2)).toString());
            else
                l = flowelement.setInitialFlow(((String)table.getValueAt(j, 3)).toString());
            i1 = flowelement.setRecessionFactor(((String)table.getValueAt(j, 4)).toString());
            if(((String)table.getValueAt(j, 5)).compareTo(Messages.getMessage("Global_Recession_ThresholdFlow")) == 0)
                j1 = flowelement.setThresholdFlow(((String)table.getValueAt(j, 6)).toString());
            else
                k1 = flowelement.setFlowToPeak(((String)table.getValueAt(j, 7)).toString());
            if(k + l + i1 + j1 + k1 != 0)
                flag1 = false;
        }

        // suspended is cleared before applyChanges, so selection events it causes are handled again.
        suspended = false;
        if(flag)
            refreshTable();
        return flag1;
    }

    /**
     * Returns null when no subbasin uses recession baseflow. Otherwise it returns one row per
     * subbasin, sorted by ElementComparator. Unset values appear as empty strings, and the
     * inactive cell of each pair is left null.
     */
    protected Object[][] getRows()
    {
        Object obj = null;
        List list;
        if(filtered)
            list = basin.getSubbasinsByBaseflow(elements, BaseflowMethod.RECESSION);
        else
            list = basin.getSubbasinsByBaseflow(BaseflowMethod.RECESSION);
        if(list == null || list.size() < 1)
            return null;
        int i = list.size();
        if(i < 1)
            return null;
        Collections.sort(list, new ElementComparator());
        Object aobj[][] = new Object[i][8];
        for(int j = 0; j < i; j++)
        {
            Subbasin2 subbasin2 = (Subbasin2)list.get(j);
            aobj[j][0] = subbasin2.getName();
            FlowElement flowelement = (FlowElement)subbasin2.getBaseflow();
            // Discharge basis YES selects per-area initial flow in column 2. Any other answer
            // selects absolute flow in column 3.
            if(flowelement.getInitialRateFlag().matches(Answer.YES))
            {
                aobj[j][1] = Messages.getMessage("Global_Recession_DisPerArea");
                if(flowelement.getInitialRate().isSet())
                    aobj[j][2] = flowelement.getInitialRate().toString();
                else
                    aobj[j][2] = "";
            } else
            {
                aobj[j][1] = Messages.getMessage("Global_Recession_Dis");
                if(flowelement.getInitialFlow().isSet())
                    aobj[j][3] = flowelement.getInitialFlow().toString();
                else
                    aobj[j][3] = "";
            }
            if(flowelement.getRecessionFactor().isSet())
                aobj[j][4] = flowelement.getRecessionFactor().toString();
            else
                aobj[j][4] = "";
            // The threshold basis is read the other way round: NO selects threshold flow in column
            // 6, and any other answer selects the ratio in column 7.
            if(flowelement.getThresholdFlag().matches(Answer.NO))
            {
                aobj[j][5] = Messages.getMessage("Global_Recession_ThresholdFlow");
                if(flowelement.getThresholdFlow().isSet())
                    aobj[j][6] = flowelement.getThresholdFlow().toString();
                else
                    aobj[j][6] = "";
            } else
            {
                aobj[j][5] = Messages.getMessage("Global_Recession_ThresholdRatio");
                if(flowelement.getFlowToPeak().isSet())
                    aobj[j][7] = flowelement.getFlowToPeak().toString();
                else
                    aobj[j][7] = "";
            }
        }

        return aobj;
    }

    protected void onSelect(int i)
    {
        SwingUtilities.invokeLater(new RecessionTableRefresher(this, i));
    }

    /**
     * Ignored while the table is being built or validated. Otherwise the row update is queued on
     * the event thread.
     */
    protected void onRowSelected(String s)
    {
        if(suspended)
            return;
        else
        {
            SwingUtilities.invokeLater(new RecessionRowUpdater(this, s));
            return;
        }
    }

    /**
     * Sets per-row editability of the paired cells from the basis labels. A row whose label
     * matches neither text keeps its current flags.
     */
    protected void beforeRefresh()
    {
        EditableTableModel2 editabletablemodel2 = (EditableTableModel2)table.getModel();
        int i = editabletablemodel2.getRowCount();
        for(int j = 0; j < i; j++)
        {
            String s = (String)editabletablemodel2.getValueAt(j, 1);
            if(s.compareTo(Messages.getMessage("Global_Recession_DisPerArea")) == 0)
            {
                editabletablemodel2.setCellEditable(false, j, 3);
                editabletablemodel2.setCellEditable(true, j, 2);
            } else
            if(s.compareTo(Messages.getMessage("Global_Recession_Dis")) == 0)
            {
                editabletablemodel2.setCellEditable(false, j, 2);
                editabletablemodel2.setCellEditable(true, j, 3);
            }
            String s1 = (String)editabletablemodel2.getValueAt(j, 5);
            if(s1.compareTo(Messages.getMessage("Global_Recession_ThresholdFlow")) == 0)
            {
                editabletablemodel2.setCellEditable(false, j, 7);
                editabletablemodel2.setCellEditable(true, j, 6);
            } else
            if(s1.compareTo(Messages.getMessage("Global_Recession_ThresholdRatio")) == 0)
            {
                editabletablemodel2.setCellEditable(false, j, 6);
                editabletablemodel2.setCellEditable(true, j, 7);
            }
        }

    }

    /**
     * Reacts only to updates (type 0) of basis columns 1 and 5, and only for the event's first
     * row. On a basis switch, the newly inactive cell is cleared and locked, and the active cell
     * is reloaded from the stored model. Text typed before the switch is therefore dropped.
     */
    public void tableChanged(TableModelEvent tablemodelevent)
    {
        // The writes below go to columns 2, 3, 6 and 7, which match neither basis column, so they
        // cannot re-enter these branches.
        if(tablemodelevent.getType() == 0)
            if(tablemodelevent.getColumn() == 1)
            {
                EditableTableModel2 editabletablemodel2 = (EditableTableModel2)table.getModel();
                int i = tablemodelevent.getFirstRow();
                String s = (String)editabletablemodel2.getValueAt(i, 0);
                Subbasin2 subbasin2 = (Subbasin2)basin.getElement(s);
                FlowElement flowelement = (FlowElement)subbasin2.getBaseflow();
                String s1 = (String)editabletablemodel2.getValueAt(i, 1);
                if(s1.compareTo(Messages.getMessage("Global_Recession_DisPerArea")) == 0)
                {
                    editabletablemodel2.setValueAt("", i, 3);
                    editabletablemodel2.setCellEditable(false, i, 3);
                    editabletablemodel2.setCellEditable(true, i, 2);
                    if(flowelement.getInitialRate().isSet())
                        editabletablemodel2.setValueAt(flowelement.getInitialRate().toString(), i, 2);
                    else
                        editabletablemodel2.setValueAt("", i, 2);
                } else
                if(s1.compareTo(Messages.getMessage("Global_Recession_Dis")) == 0)
                {
                    editabletablemodel2.setValueAt("", i, 2);
                    editabletablemodel2.setCellEditable(false, i, 2);
                    editabletablemodel2.setCellEditable(true, i, 3);
                    if(flowelement.getInitialFlow().isSet())
                        editabletablemodel2.setValueAt(flowelement.getInitialFlow().toString(), i, 3);
                    else
                        editabletablemodel2.setValueAt("", i, 3);
                }
            } else
            if(tablemodelevent.getColumn() == 5)
            {
                EditableTableModel2 editabletablemodel2 = (EditableTableModel2)table.getModel();
                int j = tablemodelevent.getFirstRow();
                String s2 = (String)editabletablemodel2.getValueAt(j, 0);
                Subbasin2 subbasin2 = (Subbasin2)basin.getElement(s2);
                FlowElement flowelement = (FlowElement)subbasin2.getBaseflow();
                String s3 = (String)editabletablemodel2.getValueAt(j, 5);
                if(s3.compareTo(Messages.getMessage("Global_Recession_ThresholdFlow")) == 0)
                {
                    editabletablemodel2.setValueAt("", j, 7);
                    editabletablemodel2.setCellEditable(false, j, 7);
                    editabletablemodel2.setCellEditable(true, j, 6);
                    if(flowelement.getThresholdFlow().isSet())
                        editabletablemodel2.setValueAt(flowelement.getThresholdFlow().toString(), j, 6);
                    else
                        editabletablemodel2.setValueAt("", j, 6);
                } else
                if(s3.compareTo(Messages.getMessage("Global_Recession_ThresholdRatio")) == 0)
                {
                    editabletablemodel2.setValueAt("", j, 6);
                    editabletablemodel2.setCellEditable(false, j, 6);
                    editabletablemodel2.setCellEditable(true, j, 7);
                    if(flowelement.getFlowToPeak().isSet())
                        editabletablemodel2.setValueAt(flowelement.getFlowToPeak().toString(), j, 7);
                    else
                        editabletablemodel2.setValueAt("", j, 7);
                }
            }
    }

    /** Package access to the private header builder, for the table tasks. */
    static Object[] access$000(RecessionDialog dialog, int unitSystem)
    {
        return dialog.buildHeaders(unitSystem);
    }
}
