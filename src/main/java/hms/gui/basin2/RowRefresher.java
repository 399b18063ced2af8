/*
 * Reloads one row of a KWaveTableDialog table from the kinematic wave routing of the named reach.
 * It finds the first row whose column 0 matches the name under the model collator. It then writes
 * length, energy slope, Manning's n, increment count and cross-section shape into columns 1 to 5
 * and the shape's dimensions into columns 6 to 8. Each cell gets both an original and a current
 * value. The shape also decides which of columns 6 to 8 stay editable: circular uses 6, deep and
 * rectangle use 7, trapezoid uses 7 and 8, and any other shape is shown as triangle using 8.
 * Columns that a shape does not use are blanked and locked.
 */
package hms.gui.basin2;

import hms.Messages;
import hms.model.basin.CrossSectionShape;
import hms.model.basin.reach.KinematicWaveReach;
import hms.model.basin.SedimentReach;
import hms.model.data.ModelSettings;

final class RowRefresher
    implements Runnable
{
    /**
     * Read for its closed flag, its basin and its table.
     */
    final KWaveTableDialog dialog;
    /**
     * Looked up in the basin and compared with each row's column 0.
     */
    private final String subbasinName;

    RowRefresher(KWaveTableDialog dialog, String name)
    {
        this.dialog = dialog;
        subbasinName = name;
    }

    /**
     * Does nothing when the dialog is closed, the element is not found, or no row has a matching
     * name.
     */
    public void run()
    {
        boolean found = false;
        int row = 0;
        // A closed dialog is left alone, so no cell of its table is touched.
        if(dialog.closed)
            return;
        // An element missing from the basin gives null, and then nothing is refreshed.
        SedimentReach reach = (SedimentReach)dialog.basin.getElement(subbasinName);
        if(reach != null)
        {
            String rowName = "";
            hms.gui.table.EditableTableModel2 tableModel = (hms.gui.table.EditableTableModel2)dialog.table.getModel();
            int j = tableModel.getRowCount();
            for(int k = 0; k < j; k++)
            {
                rowName = (String)tableModel.getValueAt(k, 0);
                // Uses the model collator rather than String.equals; the first matching row is
                // taken.
                if(ModelSettings.getCollator().compare(rowName, subbasinName) != 0)
                    continue;
                row = k;
                found = true;
                break;
            }
            // nothing to refresh when the element has no row in the table
            if(!found)
                return;

            // The cast assumes that the reach routes by kinematic wave.
            KinematicWaveReach routing = (KinematicWaveReach)reach.getRoutingMethod();
            // A defined length is shown as its text; an undefined one is set to an empty string as
            // both original and current value.
            if(routing.getLength().isDefined())
            {
                tableModel.setOriginalValueAt(routing.getLength().toString(), row, 1);
                tableModel.setValueAt(routing.getLength().toString(), row, 1);
            } else
            {
                tableModel.setOriginalValueAt(new String(), row, 1);
                tableModel.setValueAt(new String(), row, 1);
            }
            // If the cell is still empty, only the current value, not the original, is set to the
            // length's own string form, which is used even when it is undefined; the same step
            // follows each field below.
            if(((String)tableModel.getValueAt(row, 1)).length() < 1)
                tableModel.setValueAt(routing.getLength().toString(), row, 1);
            if(routing.getEnergySlope().isDefined())
            {
                tableModel.setOriginalValueAt(routing.getEnergySlope().toString(), row, 2);
                tableModel.setValueAt(routing.getEnergySlope().toString(), row, 2);
            } else
            {
                tableModel.setOriginalValueAt(new String(), row, 2);
                tableModel.setValueAt(new String(), row, 2);
            }
            if(((String)tableModel.getValueAt(row, 2)).length() < 1)
                tableModel.setValueAt(routing.getEnergySlope().toString(), row, 2);
            if(routing.getManningsN().isDefined())
            {
                tableModel.setOriginalValueAt(routing.getManningsN().toString(), row, 3);
                tableModel.setValueAt(routing.getManningsN().toString(), row, 3);
            } else
            {
                tableModel.setOriginalValueAt(new String(), row, 3);
                tableModel.setValueAt(new String(), row, 3);
            }
            if(((String)tableModel.getValueAt(row, 3)).length() < 1)
                tableModel.setValueAt(routing.getManningsN().toString(), row, 3);
            // The increment count defaults to 1 and is replaced only by a defined value above 1;
            // for example undefined or 0 gives 1, and 5 gives 5.
            j = 1;
            if(routing.getIncrements().isDefined() && routing.getIncrements().getIntValue() > 1)
                j = routing.getIncrements().getIntValue();
            // Stored as an Integer, unlike the text columns, for the spinner editor of column 4.
            tableModel.setOriginalValueAt(new Integer(j), row, 4);
            tableModel.setValueAt(new Integer(j), row, 4);

            // A circular shape puts its width into column 6, the diameter column, and blanks and
            // locks width and side slope.
            if(routing.getShape().equals(CrossSectionShape.circular))
            {
                tableModel.setOriginalValueAt(Messages.getMessage("Global_KWave_Circle"), row, 5);
                tableModel.setValueAt(Messages.getMessage("Global_KWave_Circle"), row, 5);
                if(routing.getWidth().isDefined())
                {
                    tableModel.setOriginalValueAt(routing.getWidth().toString(), row, 6);
                    tableModel.setValueAt(routing.getWidth().toString(), row, 6);
                } else
                {
                    tableModel.setOriginalValueAt(new String(), row, 6);
                    tableModel.setValueAt(new String(), row, 6);
                }
                if(((String)tableModel.getValueAt(row, 6)).length() < 1)
                    tableModel.setValueAt(routing.getWidth().toString(), row, 6);
                // Editability is set after the values, per cell, on top of the column-level
                // settings made when the table was built.
                tableModel.setCellEditable(true, row, 6);
                tableModel.setOriginalValueAt("", row, 7);
                tableModel.setValueAt("", row, 7);
                tableModel.setCellEditable(false, row, 7);
                tableModel.setOriginalValueAt("", row, 8);
                tableModel.setValueAt("", row, 8);
                tableModel.setCellEditable(false, row, 8);
            } else
            if(routing.getShape().equals(CrossSectionShape.deep))
            {
                // Deep and rectangle shapes both put the width into column 7 and leave column 8
                // locked.
                tableModel.setOriginalValueAt(Messages.getMessage("Global_KWave_Deep"), row, 5);
                tableModel.setValueAt(Messages.getMessage("Global_KWave_Deep"), row, 5);
                if(routing.getWidth().isDefined())
                {
                    tableModel.setOriginalValueAt(routing.getWidth().toString(), row, 7);
                    tableModel.setValueAt(routing.getWidth().toString(), row, 7);
                } else
                {
                    tableModel.setOriginalValueAt(new String(), row, 7);
                    tableModel.setValueAt(new String(), row, 7);
                }
                if(((String)tableModel.getValueAt(row, 7)).length() < 1)
                    tableModel.setValueAt(routing.getWidth().toString(), row, 7);
                tableModel.setCellEditable(true, row, 7);
                tableModel.setOriginalValueAt("", row, 6);
                tableModel.setValueAt("", row, 6);
                tableModel.setCellEditable(false, row, 6);
                tableModel.setOriginalValueAt("", row, 8);
                tableModel.setValueAt("", row, 8);
                tableModel.setCellEditable(false, row, 8);
            } else
            if(routing.getShape().equals(CrossSectionShape.rectangle))
            {
                tableModel.setOriginalValueAt(Messages.getMessage("Global_KWave_Rectangle"), row, 5);
                tableModel.setValueAt(Messages.getMessage("Global_KWave_Rectangle"), row, 5);
                if(routing.getWidth().isDefined())
                {
                    tableModel.setOriginalValueAt(routing.getWidth().toString(), row, 7);
                    tableModel.setValueAt(routing.getWidth().toString(), row, 7);
                } else
                {
                    tableModel.setOriginalValueAt(new String(), row, 7);
                    tableModel.setValueAt(new String(), row, 7);
                }
                if(((String)tableModel.getValueAt(row, 7)).length() < 1)
                    tableModel.setValueAt(routing.getWidth().toString(), row, 7);
                tableModel.setCellEditable(true, row, 7);
                tableModel.setOriginalValueAt("", row, 6);
                tableModel.setValueAt("", row, 6);
                tableModel.setCellEditable(false, row, 6);
                tableModel.setOriginalValueAt("", row, 8);
                tableModel.setValueAt("", row, 8);
                tableModel.setCellEditable(false, row, 8);
            } else
            if(routing.getShape().equals(CrossSectionShape.trapezoid))
            {
                // A trapezoid is the only shape that fills both width and side slope, and both
                // stay editable.
                tableModel.setOriginalValueAt(Messages.getMessage("Global_KWave_Trapezoid"), row, 5);
                tableModel.setValueAt(Messages.getMessage("Global_KWave_Trapezoid"), row, 5);
                if(routing.getWidth().isDefined())
                {
                    tableModel.setOriginalValueAt(routing.getWidth().toString(), row, 7);
                    tableModel.setValueAt(routing.getWidth().toString(), row, 7);
                } else
                {
                    tableModel.setOriginalValueAt(new String(), row, 7);
                    tableModel.setValueAt(new String(), row, 7);
                }
                if(((String)tableModel.getValueAt(row, 7)).length() < 1)
                    tableModel.setValueAt(routing.getWidth().toString(), row, 7);
                if(routing.getSideSlope().isDefined())
                {
                    tableModel.setOriginalValueAt(routing.getSideSlope().toString(), row, 8);
                    tableModel.setValueAt(routing.getSideSlope().toString(), row, 8);
                } else
                {
                    tableModel.setOriginalValueAt(new String(), row, 8);
                    tableModel.setValueAt(new String(), row, 8);
                }
                if(((String)tableModel.getValueAt(row, 8)).length() < 1)
                    tableModel.setValueAt(routing.getSideSlope().toString(), row, 8);
                tableModel.setCellEditable(true, row, 7);
                tableModel.setCellEditable(true, row, 8);
                tableModel.setOriginalValueAt("", row, 6);
                tableModel.setValueAt("", row, 6);
                tableModel.setCellEditable(false, row, 6);
            } else
            {
                // Any shape not matched above is shown as a triangle; its width is not written,
                // and only the side slope column stays editable.
                tableModel.setOriginalValueAt(Messages.getMessage("Global_KWave_Triangle"), row, 5);
                tableModel.setValueAt(Messages.getMessage("Global_KWave_Triangle"), row, 5);
                if(routing.getSideSlope().isDefined())
                {
                    tableModel.setOriginalValueAt(routing.getSideSlope().toString(), row, 8);
                    tableModel.setValueAt(routing.getSideSlope().toString(), row, 8);
                } else
                {
                    tableModel.setOriginalValueAt(new String(), row, 8);
                    tableModel.setValueAt(new String(), row, 8);
                }
                if(((String)tableModel.getValueAt(row, 8)).length() < 1)
                    tableModel.setValueAt(routing.getSideSlope().toString(), row, 8);
                tableModel.setCellEditable(true, row, 8);
                tableModel.setOriginalValueAt("", row, 6);
                tableModel.setValueAt("", row, 6);
                tableModel.setCellEditable(false, row, 6);
                tableModel.setOriginalValueAt("", row, 7);
                tableModel.setValueAt("", row, 7);
                tableModel.setCellEditable(false, row, 7);
            }
            // Redraws once, after every cell of the row has been set.
            dialog.table.refresh();
        }
    }
}
