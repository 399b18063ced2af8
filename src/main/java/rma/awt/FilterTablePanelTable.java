/*
 * A table that keeps a back reference to its filter panel. On clear it empties the model's row
 * data in place, and after every model change it lays itself out again and repaints.
 */
package rma.awt;

import java.awt.Component;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import rma.awt.table.RmaTableModelInterface;

class FilterTablePanelTable
  extends RmaJTable
{

  final FilterTablePanel panel;

  public FilterTablePanelTable( FilterTablePanel panel, Component component )
  {
    super( component );
    this.panel = panel;
  }

  public FilterTablePanelTable( FilterTablePanel panel, Component component,
    String[] descriptions )
  {
    super( component, descriptions );
    this.panel = panel;
  }

  /**
   * Overridden method to handle mutation of row data vector.
   */
  public void clearPerformed()
  {
    commitEdit( true );
    Vector dataVector = ( ( RmaTableModelInterface ) getModel() ).getDataVector();
    if( dataVector != null )
    {
      // The vector is cleared in place rather than replaced, so the model keeps the same vector
      // object; a null vector is skipped, but the change event below still fires.
      dataVector.clear();
    }
    ( ( AbstractTableModel ) getModel() ).fireTableDataChanged();
  }

  public void tableChanged( TableModelEvent e )
  {
    super.tableChanged( e );
    // Layout and repaint follow the superclass update, so a change in the number of rows shows at
    // once.
    revalidate();
    repaint();
    
  }

}
