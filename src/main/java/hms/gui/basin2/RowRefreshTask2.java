package hms.gui.basin2;

import hms.gui.table.EditableTableModel2;
import hms.model.basin.SedimentSubbasin;
import hms.model.basin.sediment.SedimentErosion;

/**
 * Rewrites columns 1 to 6 of one subbasin's row from its first to sixth erosion parameters.
 */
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
    // The basin must be a SedimentSubbasin. A missing name leaves the table untouched.
    SedimentSubbasin subbasin = (SedimentSubbasin)panel.basin.getBasin(basinName);
    if (subbasin != null)
    {
      EditableTableModel2 model = ((EditableTableModel2)panel.table.getModel());
      int count = model.getRowCount();
      for (int row = 0; row < count; row++)
      {
        String rowName = (String)model.getValueAt(row,0);
        // Rows match by collator equality, not String.equals. Only the first match is updated,
        // because of the return below.
        if (hms.model.data.ModelSettings.collator().compare(rowName, basinName) == 0)
        {
          // The erosion must be a SedimentErosion or the cast throws.
          SedimentErosion subbasinLosses = (SedimentErosion)subbasin.getErosion();
          // A set parameter fills both display text and value; an unset one clears both to empty.
          if(subbasinLosses.getFirst().isSet())
          {
            model.setOriginalValueAt(subbasinLosses.getFirst().toString(),row, 1);
            model.setValueAt(subbasinLosses.getFirst().toString(),row, 1);
          }
          else
          {
            model.setOriginalValueAt(new String(),row, 1 );
            model.setValueAt(new String(),row, 1 );
          }
          // An empty value then takes the parameter's string form even when it is unset, while the
          // display text stays blank. The same rule repeats for columns 2 to 6.
          if(((String)model.getValueAt(row, 1)).length() < 1)
            model.setValueAt(subbasinLosses.getFirst().toString(),row, 1 );
          if(subbasinLosses.getSecond().isSet())
          {
            model.setOriginalValueAt(subbasinLosses.getSecond().toString(),row, 2 );
            model.setValueAt(subbasinLosses.getSecond().toString(),row, 2 );
          }
          else
          {
            model.setOriginalValueAt(new String(),row, 2 );
            model.setValueAt(new String(),row, 2);
          }
          if(((String)model.getValueAt(row, 2)).length() < 1)
            model.setValueAt(subbasinLosses.getSecond().toString(),row, 2 );
          if(subbasinLosses.getThird().isSet())
          {
            model.setOriginalValueAt(subbasinLosses.getThird().toString(),row, 3);
            model.setValueAt(subbasinLosses.getThird().toString(),row, 3);
          }
          else
          {
            model.setOriginalValueAt(new String(),row, 3 );
            model.setValueAt(new String(),row, 3 );
          }
          if(((String)model.getValueAt(row, 3)).length() < 1)
            model.setValueAt(subbasinLosses.getThird().toString(),row, 3);
          if(subbasinLosses.getFourth().isSet())
          {
            model.setOriginalValueAt(subbasinLosses.getFourth().toString(),row, 4);
            model.setValueAt(subbasinLosses.getFourth().toString(),row, 4);
          }
          else
          {
            model.setOriginalValueAt(new String(),row, 4 );
            model.setValueAt(new String(),row, 4 );
          }
          if(((String)model.getValueAt(row, 4)).length() < 1)
            model.setValueAt(subbasinLosses.getFourth().toString(),row, 4);

          if(subbasinLosses.getFifth().isSet())
          {
            model.setOriginalValueAt(subbasinLosses.getFifth().toString(),row, 5 );
            model.setValueAt(subbasinLosses.getFifth().toString(),row, 5 );
          }
          else
          {
            model.setOriginalValueAt(new String(),row, 5 );
            model.setValueAt(new String(),row, 5 );
          }
          if(((String)model.getValueAt(row, 5)).length() < 1)
            model.setValueAt(subbasinLosses.getFifth().toString(),row, 5 );
          if(subbasinLosses.getSixth().isSet())
          {
            model.setOriginalValueAt(subbasinLosses.getSixth().toString(),row, 6 );
            model.setValueAt(subbasinLosses.getSixth().toString(),row, 6 );
          }
          else
          {
            model.setOriginalValueAt(new String(),row, 6 );
            model.setValueAt(new String(),row, 6 );
          }
          if(((String)model.getValueAt(row, 6)).length() < 1)
            model.setValueAt(subbasinLosses.getSixth().toString(),row, 6 );
          // Lays the table out once, for the matched row only.
          panel.table.refresh();
          return;
        }
      }
    }
  }
}
