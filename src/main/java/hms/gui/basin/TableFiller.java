package hms.gui.basin;

import hms.gui.table.EditableTableModel2;

/**
 * A runner that refills the table on the event thread, adjusting the
 * number of rows to the data plus one blank row.
 */
final class TableFiller
  implements Runnable
{
  final SubbasinTablePanel owner;

  /**
   * Capture the panel.
   */
  TableFiller(SubbasinTablePanel _panel)
  {
    owner =
      _panel;
  }

  /**
   * Update the current table from the data.
   */
  @Override
  public void run()
  {
    // Skips the refill when the panel was disposed before this runner ran.
    if (!owner.disposed)
    {
      int rowCount =
        owner.table.getRowCount();
      Object[][] data =
        owner.buildRows();
      // The table keeps one extra blank row for adding data. For example, 3 data rows need 4 table
      // rows, so a 6-row table drops 2 and a 2-row table gains 2.
      int topData =
        data.length;

      // Save one for adding and blank.
      topData++;

      if (rowCount < topData)
      {
        for (int i = rowCount; i < topData; i++) owner.table.addRow();
      }
      else if (rowCount > topData)
      {
        // Remove the surplus rows.
        int delCount =
          rowCount - topData;

        // Removes rows from the end only, so the rows still in use keep their indices.
        for (int i = 0; i < delCount; i++)
        {
          owner.table.removeRow();
        }
      }

      // Update changed data in existing table.
      EditableTableModel2 m =
        (EditableTableModel2) owner.table.getModel();
      for (int i = 0; i < data.length; i++)
      {
        m.setValueAt(data[i][0], i, 0);
        m.setValueAt(data[i][1], i, 1);
        // The stored value is written along with the value, so both copies match the data.
        m.setOriginalValueAt(data[i][0], i, 0);
        m.setOriginalValueAt(data[i][1], i, 1);

        // Only if there are really 3.
        if (m.getColumnCount() > 2)
        {
          // A third column is filled only if the model actually has one. The same rows may come
          // with two columns.
          m.setValueAt(data[i][2], i, 2);
          m.setOriginalValueAt(data[i][2], i, 2);
        }
      }

      // Clear the new row.
      for (int i = data.length; i < data.length + 1; i++)
      {
        // This loop runs exactly once, for the blank row at index data.length.
        m.setValueAt("", i, 0);
        m.setOriginalValueAt("", i, 0);
        m.setValueAt("", i, 1);
        m.setOriginalValueAt("", i, 1);
        // Only if there are really 3.
        if (m.getColumnCount() > 2)
        {
          m.setValueAt("", i, 2);
          m.setOriginalValueAt("", i, 2);
        }
      }

      // now that the model is in place,
      // adjust the table
      owner.table.refresh();
    }
  }
}
