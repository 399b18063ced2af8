package hms.gui.basin2;

import hms.Messages;
import hms.model.basin.CrossSectionShape;
import hms.model.basin.reach.KinematicWaveReach;
import hms.model.basin.SedimentReach;
import hms.model.data.ModelSettings;

/**
 * Rewrites one reach's row from its kinematic wave parameters. Only the geometry cells used by its
 * cross-section shape are enabled.
 */
final class RowRefresher
    implements Runnable
{
    final KWaveTableDialog dialog;
    private final String subbasinName;

    RowRefresher(KWaveTableDialog obj, String s)
    {
        dialog = obj;
        subbasinName = s;
    }

    /**
     * Does nothing when the dialog is closed, the element is not found, or no row has a matching
     * name.
     */
    public void run()
    {
        boolean flag = false;
        int i = 0;
        if(dialog.closed)
            return;
        SedimentReach kinematicwavereach = (SedimentReach)dialog.basin.getElement(subbasinName);
        if(kinematicwavereach != null)
        {
            String s = "";
            hms.gui.table.EditableTableModel2 editabletablemodel2 = (hms.gui.table.EditableTableModel2)dialog.table.getModel();
            int j = editabletablemodel2.getRowCount();
            // Names are compared with the model collator, not String.equals. The first matching
            // row wins.
            for(int k = 0; k < j; k++)
            {
                s = (String)editabletablemodel2.getValueAt(k, 0);
                if(ModelSettings.getCollator().compare(s, subbasinName) != 0)
                    continue;
                i = k;
                flag = true;
                break;
            }
            // nothing to refresh when the element has no row in the table
            if(!flag)
                return;

            KinematicWaveReach kinematicwavereach1 = (KinematicWaveReach)kinematicwavereach.getRoutingMethod();
            // Each parameter is written with setValueSilently and then with setValueAt. An
            // undefined parameter is written as an empty string.
            if(kinematicwavereach1.getLength().isDefined())
            {
                editabletablemodel2.setOriginalValueAt(kinematicwavereach1.getLength().toString(), i, 1);
                editabletablemodel2.setValueAt(kinematicwavereach1.getLength().toString(), i, 1);
            } else
            {
                editabletablemodel2.setOriginalValueAt(new String(), i, 1);
                editabletablemodel2.setValueAt(new String(), i, 1);
            }
            // If the cell reads back empty, the parameter's own text is written through
            // setValueAt.
            if(((String)editabletablemodel2.getValueAt(i, 1)).length() < 1)
                editabletablemodel2.setValueAt(kinematicwavereach1.getLength().toString(), i, 1);
            if(kinematicwavereach1.getEnergySlope().isDefined())
            {
                editabletablemodel2.setOriginalValueAt(kinematicwavereach1.getEnergySlope().toString(), i, 2);
                editabletablemodel2.setValueAt(kinematicwavereach1.getEnergySlope().toString(), i, 2);
            } else
            {
                editabletablemodel2.setOriginalValueAt(new String(), i, 2);
                editabletablemodel2.setValueAt(new String(), i, 2);
            }
            if(((String)editabletablemodel2.getValueAt(i, 2)).length() < 1)
                editabletablemodel2.setValueAt(kinematicwavereach1.getEnergySlope().toString(), i, 2);
            if(kinematicwavereach1.getManningsN().isDefined())
            {
                editabletablemodel2.setOriginalValueAt(kinematicwavereach1.getManningsN().toString(), i, 3);
                editabletablemodel2.setValueAt(kinematicwavereach1.getManningsN().toString(), i, 3);
            } else
            {
                editabletablemodel2.setOriginalValueAt(new String(), i, 3);
                editabletablemodel2.setValueAt(new String(), i, 3);
            }
            if(((String)editabletablemodel2.getValueAt(i, 3)).length() < 1)
                editabletablemodel2.setValueAt(kinematicwavereach1.getManningsN().toString(), i, 3);
            // Increments default to 1. Only a defined count above 1 replaces that default, so zero
            // or an undefined count shows 1, the spinner minimum.
            j = 1;
            if(kinematicwavereach1.getIncrements().isDefined() && kinematicwavereach1.getIncrements().getIntValue() > 1)
                j = kinematicwavereach1.getIncrements().getIntValue();
            editabletablemodel2.setOriginalValueAt(new Integer(j), i, 4);
            editabletablemodel2.setValueAt(new Integer(j), i, 4);

            // The shape decides which geometry cells are used: circle uses 6, deep and rectangle
            // use 7, trapezoid uses 7 and 8, triangle uses 8. Unused cells are blanked and
            // disabled so stale values are not shown.
            if(kinematicwavereach1.getShape().equals(CrossSectionShape.circular))
            {
                editabletablemodel2.setOriginalValueAt(Messages.getMessage("Global_KWave_Circle"), i, 5);
                editabletablemodel2.setValueAt(Messages.getMessage("Global_KWave_Circle"), i, 5);
                // For a circle the width value goes in the diameter column 6, not in column 7.
                if(kinematicwavereach1.getWidth().isDefined())
                {
                    editabletablemodel2.setOriginalValueAt(kinematicwavereach1.getWidth().toString(), i, 6);
                    editabletablemodel2.setValueAt(kinematicwavereach1.getWidth().toString(), i, 6);
                } else
                {
                    editabletablemodel2.setOriginalValueAt(new String(), i, 6);
                    editabletablemodel2.setValueAt(new String(), i, 6);
                }
                if(((String)editabletablemodel2.getValueAt(i, 6)).length() < 1)
                    editabletablemodel2.setValueAt(kinematicwavereach1.getWidth().toString(), i, 6);
                editabletablemodel2.setCellEditable(true, i, 6);
                editabletablemodel2.setOriginalValueAt("", i, 7);
                editabletablemodel2.setValueAt("", i, 7);
                editabletablemodel2.setCellEditable(false, i, 7);
                editabletablemodel2.setOriginalValueAt("", i, 8);
                editabletablemodel2.setValueAt("", i, 8);
                editabletablemodel2.setCellEditable(false, i, 8);
            } else
            if(kinematicwavereach1.getShape().equals(CrossSectionShape.deep))
            {
                editabletablemodel2.setOriginalValueAt(Messages.getMessage("Global_KWave_Deep"), i, 5);
                editabletablemodel2.setValueAt(Messages.getMessage("Global_KWave_Deep"), i, 5);
                if(kinematicwavereach1.getWidth().isDefined())
                {
                    editabletablemodel2.setOriginalValueAt(kinematicwavereach1.getWidth().toString(), i, 7);
                    editabletablemodel2.setValueAt(kinematicwavereach1.getWidth().toString(), i, 7);
                } else
                {
                    editabletablemodel2.setOriginalValueAt(new String(), i, 7);
                    editabletablemodel2.setValueAt(new String(), i, 7);
                }
                if(((String)editabletablemodel2.getValueAt(i, 7)).length() < 1)
                    editabletablemodel2.setValueAt(kinematicwavereach1.getWidth().toString(), i, 7);
                editabletablemodel2.setCellEditable(true, i, 7);
                editabletablemodel2.setOriginalValueAt("", i, 6);
                editabletablemodel2.setValueAt("", i, 6);
                editabletablemodel2.setCellEditable(false, i, 6);
                editabletablemodel2.setOriginalValueAt("", i, 8);
                editabletablemodel2.setValueAt("", i, 8);
                editabletablemodel2.setCellEditable(false, i, 8);
            } else
            if(kinematicwavereach1.getShape().equals(CrossSectionShape.rectangle))
            {
                editabletablemodel2.setOriginalValueAt(Messages.getMessage("Global_KWave_Rectangle"), i, 5);
                editabletablemodel2.setValueAt(Messages.getMessage("Global_KWave_Rectangle"), i, 5);
                if(kinematicwavereach1.getWidth().isDefined())
                {
                    editabletablemodel2.setOriginalValueAt(kinematicwavereach1.getWidth().toString(), i, 7);
                    editabletablemodel2.setValueAt(kinematicwavereach1.getWidth().toString(), i, 7);
                } else
                {
                    editabletablemodel2.setOriginalValueAt(new String(), i, 7);
                    editabletablemodel2.setValueAt(new String(), i, 7);
                }
                if(((String)editabletablemodel2.getValueAt(i, 7)).length() < 1)
                    editabletablemodel2.setValueAt(kinematicwavereach1.getWidth().toString(), i, 7);
                editabletablemodel2.setCellEditable(true, i, 7);
                editabletablemodel2.setOriginalValueAt("", i, 6);
                editabletablemodel2.setValueAt("", i, 6);
                editabletablemodel2.setCellEditable(false, i, 6);
                editabletablemodel2.setOriginalValueAt("", i, 8);
                editabletablemodel2.setValueAt("", i, 8);
                editabletablemodel2.setCellEditable(false, i, 8);
            } else
            if(kinematicwavereach1.getShape().equals(CrossSectionShape.trapezoid))
            {
                editabletablemodel2.setOriginalValueAt(Messages.getMessage("Global_KWave_Trapezoid"), i, 5);
                editabletablemodel2.setValueAt(Messages.getMessage("Global_KWave_Trapezoid"), i, 5);
                if(kinematicwavereach1.getWidth().isDefined())
                {
                    editabletablemodel2.setOriginalValueAt(kinematicwavereach1.getWidth().toString(), i, 7);
                    editabletablemodel2.setValueAt(kinematicwavereach1.getWidth().toString(), i, 7);
                } else
                {
                    editabletablemodel2.setOriginalValueAt(new String(), i, 7);
                    editabletablemodel2.setValueAt(new String(), i, 7);
                }
                if(((String)editabletablemodel2.getValueAt(i, 7)).length() < 1)
                    editabletablemodel2.setValueAt(kinematicwavereach1.getWidth().toString(), i, 7);
                if(kinematicwavereach1.getSideSlope().isDefined())
                {
                    editabletablemodel2.setOriginalValueAt(kinematicwavereach1.getSideSlope().toString(), i, 8);
                    editabletablemodel2.setValueAt(kinematicwavereach1.getSideSlope().toString(), i, 8);
                } else
                {
                    editabletablemodel2.setOriginalValueAt(new String(), i, 8);
                    editabletablemodel2.setValueAt(new String(), i, 8);
                }
                if(((String)editabletablemodel2.getValueAt(i, 8)).length() < 1)
                    editabletablemodel2.setValueAt(kinematicwavereach1.getSideSlope().toString(), i, 8);
                editabletablemodel2.setCellEditable(true, i, 7);
                editabletablemodel2.setCellEditable(true, i, 8);
                editabletablemodel2.setOriginalValueAt("", i, 6);
                editabletablemodel2.setValueAt("", i, 6);
                editabletablemodel2.setCellEditable(false, i, 6);
            } else
            {
                // Any shape not matched above is shown as a triangle.
                editabletablemodel2.setOriginalValueAt(Messages.getMessage("Global_KWave_Triangle"), i, 5);
                editabletablemodel2.setValueAt(Messages.getMessage("Global_KWave_Triangle"), i, 5);
                if(kinematicwavereach1.getSideSlope().isDefined())
                {
                    editabletablemodel2.setOriginalValueAt(kinematicwavereach1.getSideSlope().toString(), i, 8);
                    editabletablemodel2.setValueAt(kinematicwavereach1.getSideSlope().toString(), i, 8);
                } else
                {
                    editabletablemodel2.setOriginalValueAt(new String(), i, 8);
                    editabletablemodel2.setValueAt(new String(), i, 8);
                }
                if(((String)editabletablemodel2.getValueAt(i, 8)).length() < 1)
                    editabletablemodel2.setValueAt(kinematicwavereach1.getSideSlope().toString(), i, 8);
                editabletablemodel2.setCellEditable(true, i, 8);
                editabletablemodel2.setOriginalValueAt("", i, 6);
                editabletablemodel2.setValueAt("", i, 6);
                editabletablemodel2.setCellEditable(false, i, 6);
                editabletablemodel2.setOriginalValueAt("", i, 7);
                editabletablemodel2.setValueAt("", i, 7);
                editabletablemodel2.setCellEditable(false, i, 7);
            }
            // A single refresh runs after every cell of the row has been written.
            dialog.table.refresh();
        }
    }
}
