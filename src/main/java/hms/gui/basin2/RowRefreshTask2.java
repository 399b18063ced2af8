/*
 * Refreshes one row of the erosion dialog's table from the named subbasin's MusleErosion
 * parameters, as a Runnable that can be queued. It finds the row whose column 0 matches the basin
 * name under the model settings collator. For each of columns 1 through 6 it writes one
 * parameter's string form as both the original and the current value, or blanks both when the
 * parameter is not set. It reads the closed, basin and table fields that the dialog shares with
 * its other tasks.
 */
package hms.gui.basin2;

import hms.gui.table.EditableTableModel2;
import hms.model.basin.Subbasin2;
import hms.model.basin.sediment.MusleErosion;

final class RowRefreshTask2 implements Runnable
{
  private final String basinName;
  final ErosionMusleDialog panel;
  RowRefreshTask2(ErosionMusleDialog panel, String basinName)
  {
    this.panel = panel;
    this.basinName = basinName;
  }

  @Override
  public void run()
  {
    // A queued task can run after the dialog closes, so it does nothing once the dialog is
    // closed.
    if (panel.closed)
      return;
    // The basin must be a Subbasin2. A missing name leaves the table untouched.
    Subbasin2 subbasin = (Subbasin2)panel.basin.getElement(basinName);
    if (subbasin != null)
    {
      EditableTableModel2 model = ((EditableTableModel2)panel.table.getModel());
      int count = model.getRowCount();
      // Linear scan over all rows; only the first matching row is updated, because the loop
      // returns after the refresh.
      for (int row = 0; row < count; row++)
      {
        String rowName = (String)model.getValueAt(row,0);
        // Names are compared with the settings collator rather than String.equals, so the match
        // follows the same collation rules used to sort values elsewhere in this package.
        if (hms.model.data.ModelSettings.collator().compare(rowName, basinName) == 0)
        {
          // The erosion must be a MusleErosion or the cast throws.
          MusleErosion subbasinLosses = (MusleErosion)subbasin.getErosion();
          // Each of the six parameters goes through the same steps: write both values when set,
          // blank both when not, then fill an empty current value.
          if(subbasinLosses.getCoverFactor().isSet())
          {
            model.setOriginalValueAt(subbasinLosses.getCoverFactor().toString(),row, 1);
            model.setValueAt(subbasinLosses.getCoverFactor().toString(),row, 1);
          }
          else
          {
            // Original and current are blanked together, so an unset parameter starts out with no
            // pending change.
            model.setOriginalValueAt(new String(),row, 1 );
            model.setValueAt(new String(),row, 1 );
          }
          // If the cell is still empty after the step above, the current value falls back to the
          // parameter's own toString while the original stays blank, so the current value can
          // differ from the recorded original.
          if(((String)model.getValueAt(row, 1)).length() < 1)
            model.setValueAt(subbasinLosses.getCoverFactor().toString(),row, 1 );
          if(subbasinLosses.getErodibilityFactor().isSet())
          {
            model.setOriginalValueAt(subbasinLosses.getErodibilityFactor().toString(),row, 2 );
            model.setValueAt(subbasinLosses.getErodibilityFactor().toString(),row, 2 );
          }
          else
          {
            model.setOriginalValueAt(new String(),row, 2 );
            model.setValueAt(new String(),row, 2);
          }
          if(((String)model.getValueAt(row, 2)).length() < 1)
            model.setValueAt(subbasinLosses.getErodibilityFactor().toString(),row, 2 );
          if(subbasinLosses.getPracticeFactor().isSet())
          {
            model.setOriginalValueAt(subbasinLosses.getPracticeFactor().toString(),row, 3);
            model.setValueAt(subbasinLosses.getPracticeFactor().toString(),row, 3);
          }
          else
          {
            model.setOriginalValueAt(new String(),row, 3 );
            model.setValueAt(new String(),row, 3 );
          }
          if(((String)model.getValueAt(row, 3)).length() < 1)
            model.setValueAt(subbasinLosses.getPracticeFactor().toString(),row, 3);
          if(subbasinLosses.getTopographicFactor().isSet())
          {
            model.setOriginalValueAt(subbasinLosses.getTopographicFactor().toString(),row, 4);
            model.setValueAt(subbasinLosses.getTopographicFactor().toString(),row, 4);
          }
          else
          {
            model.setOriginalValueAt(new String(),row, 4 );
            model.setValueAt(new String(),row, 4 );
          }
          if(((String)model.getValueAt(row, 4)).length() < 1)
            model.setValueAt(subbasinLosses.getTopographicFactor().toString(),row, 4);

          if(subbasinLosses.getThreshold().isSet())
          {
            model.setOriginalValueAt(subbasinLosses.getThreshold().toString(),row, 5 );
            model.setValueAt(subbasinLosses.getThreshold().toString(),row, 5 );
          }
          else
          {
            model.setOriginalValueAt(new String(),row, 5 );
            model.setValueAt(new String(),row, 5 );
          }
          if(((String)model.getValueAt(row, 5)).length() < 1)
            model.setValueAt(subbasinLosses.getThreshold().toString(),row, 5 );
          if(subbasinLosses.getConcentrationExponent().isSet())
          {
            model.setOriginalValueAt(subbasinLosses.getConcentrationExponent().toString(),row, 6 );
            model.setValueAt(subbasinLosses.getConcentrationExponent().toString(),row, 6 );
          }
          else
          {
            model.setOriginalValueAt(new String(),row, 6 );
            model.setValueAt(new String(),row, 6 );
          }
          if(((String)model.getValueAt(row, 6)).length() < 1)
            model.setValueAt(subbasinLosses.getConcentrationExponent().toString(),row, 6 );
          // One refresh after all six columns are written, then return so no later rows are
          // scanned.
          panel.table.refresh();
          return;
        }
      }
    }
  }
}
