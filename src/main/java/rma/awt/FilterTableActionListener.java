/*
 * Rebuilds the panel sorter's row filter whenever the action fires. The first table row is read as
 * a row of per-column filter texts, each non-empty text becomes a wildcard filter on its column,
 * and the sorter receives their combination.
 */
package rma.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.RowFilter;

import rma.awt.table.WildcardRowFilter;

class FilterTableActionListener
  implements ActionListener
{
  private int column;

  private JComboBox comboBox;

  final FilterTablePanel panel;

  public FilterTableActionListener( FilterTablePanel panel, int column, JComboBox comboBox )
  {
    this.panel = panel;
    this.column = column;
    this.comboBox = comboBox;
  }

  public void actionPerformed( ActionEvent e )
  {
    // The pending edit is committed first, so text still being typed in the filter row counts
    // toward the new filter.
    panel.table.commitEdit( true );
    comboBox.getSelectedItem();
    int numCols = panel.table.getColumnCount();
    List filters = new ArrayList();

    // one wildcard filter per non-empty column entry in the filter row
    for( int i = 0; i < numCols; ++i )
    {
      // The cast requires row 0 to hold String values; null or "" means that column is not
      // filtered.
      String columnFilterText = (String)panel.table.getValueAt( 0, i );

      if( columnFilterText != null && columnFilterText.length() != 0 )
      {
        filters.add( new WildcardRowFilter( columnFilterText, i ) );
      }
    }

    // Example: texts in columns 0 and 2 give two filters joined by AND, so a row must match both;
    // a single filter is installed as is.
    if( filters.size() > 1 )
    {
      panel.sorter.setRowFilter( RowFilter.andFilter( filters ) );
    }
    else if( filters.size() == 1 )
    {
      panel.sorter.setRowFilter( (RowFilter)filters.get( 0 ) );
    }
    else
    {
      // With no filter text in any column, null removes filtering and every row shows again.
      panel.sorter.setRowFilter( null );
    }
  }
}
