/*
 * Runs later on behalf of a ModClarkDialog and refreshes one subbasin's row. It looks up the named
 * element in the dialog's basin, finds the first table row whose first-column name matches it
 * under the name comparator, and copies the time of concentration into column 1 and the storage
 * coefficient into column 2. Each value is written as both the original and the current cell
 * value, and the table is refreshed. Nothing happens if the dialog has closed, the name is not
 * found, or no row matches.
 */
package hms.gui.basin2;

import hms.gui.table.EditableTableModel2;
import hms.model.basin.Subbasin2;
import hms.model.basin.transform.ModifiedClarkTransform;
import hms.model.data.ModelSettings;

/**
 * RowValueUpdater - Copies the transform values of the named subbasin into
 * its table row.
 */
final class RowValueUpdater implements Runnable
{
    final ModClarkDialog owner;
    private final String elementName;

    RowValueUpdater(ModClarkDialog owner, String elementName)
    {
        this.owner = owner;
        this.elementName = elementName;
    }

    @Override
    public void run()
    {
        // The task can run after the dialog has closed, when its table and basin may no longer be
        // usable, so it stops here.
        if(this.owner.closed)
            return;

        // If no element has this name, the table is left as it is. The code expects a Subbasin2
        // whose transform is a ModifiedClarkTransform.
        Subbasin2 basin = (Subbasin2)this.owner.basin.getElement(this.
            elementName);
        if(basin != null)
        {
            String s=null;
            EditableTableModel2 model = (EditableTableModel2)this.owner.table.
                getModel();
            int rows = model.getRowCount();
            for(int i = 0; i < rows; i++)
            {
                s = (String)model.getValueAt(i, 0);
                if(ModelSettings.nameComparator().compare(s, this.elementName) == 0)
                {
                    // The cast requires the subbasin's transform to be a ModifiedClarkTransform;
                    // any other transform would throw a ClassCastException.
                    ModifiedClarkTransform method = (ModifiedClarkTransform)basin.getTransform();

                    //update the first value column
                    if(method.getTimeOfConcentration().isSet())
                    {
                        // Writing the same text as the original and the current value leaves the
                        // cell looking unmodified after the update.
                        model.setOriginalValueAt(method.getTimeOfConcentration().toString(),
                                              i, 1);
                        model.setValueAt(method.getTimeOfConcentration().toString(),
                                         i, 1);
                    }
                    else
                    {
                        // An unset value clears both the original and the current cell to an empty
                        // string.
                        model.setOriginalValueAt(new String(), i, 1);
                        model.setValueAt(new String(), i, 1);
                    }
                    //an empty cell gets the field's text
                    if( ( (String)model.getValueAt(i, 1)).length() < 1)
                        model.setValueAt(method.getTimeOfConcentration().toString(),
                                         i, 1);

                    //update the second value column
                    if(method.getStorageCoefficient().isSet())
                    {
                        // The storage coefficient follows the same set or unset rule as the first
                        // column.
                        model.setOriginalValueAt(method.getStorageCoefficient().toString(),
                                              i, 2);
                        model.setValueAt(method.getStorageCoefficient().toString(),
                                         i, 2);
                    }
                    else
                    {
                        model.setOriginalValueAt(new String(), i, 2);
                        model.setValueAt(new String(), i, 2);
                    }

                    //an empty cell gets the field's text
                    if( ( (String)model.getValueAt(i, 2)).length() < 1)
                        model.setValueAt(method.getStorageCoefficient().toString(),
                                         i, 2);

                    // The refresh is done once, after both cells are written, and the break stops
                    // at the first matching row.
                    this.owner.table.refresh();
                    break;
                }
            }
        }
    }
}
