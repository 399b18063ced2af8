package hms.gui.basin2;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableTextField;
import hms.gui.table.CellRenderer;
import hms.gui.table.DataTable;

/**
 * Builds the dialog's table, editors, column styles and scroll pane, then adds them to the panel.
 */
final class InitTableRunnable implements Runnable
{
	/*---------------------------------------------------------------------------------*/
	final InitialConstantDialog panel;
    private final InitialConstantDialog owner;
	
	InitTableRunnable (InitialConstantDialog panel, InitialConstantDialog owner)
	{
		this.panel = panel;
        this.owner = owner;
	}

	/*---------------------------------------------------------------------------------*/
	@Override
	public void run ()
	{		
		panel.setupFrame ();
		
		// Selection events fired while the table is rebuilt are ignored until suspended is
		// cleared at the end.
		panel.suspended = true;
		
		Object[][]           data    = panel.getRows ();
		ModifiableTextField   lossin = new ModifiableTextField ();
		ModifiableTextField   losspval = new ModifiableTextField ();
		ModifiableTextField   losssval = new ModifiableTextField ();
		
		JScrollPane     pane		= null;
		TableColumn     tc 		= null;
		
		//build table with given headers
		panel.table  = new DataTable (owner, data, panel.getColumnNames (panel.basin.getUnitSystem ()));  
		
		//associate editor component to this type of field in the table
		tc = panel.table.getColumnModel ().getColumn (1);
		// Only columns 1 to 3 get the text field editors.
		tc.setCellEditor (new DelegatingCellEditor (lossin));
		tc.setCellRenderer (new CellRenderer ());
		
		//associate editor component to this type of field in the table
		tc = panel.table.getColumnModel ().getColumn (2);
		tc.setCellEditor (new DelegatingCellEditor (losspval));
		tc.setCellRenderer (new CellRenderer ());
		
		//associate editor component to this type of field in the table
		tc = panel.table.getColumnModel ().getColumn (3);
		tc.setCellEditor (new DelegatingCellEditor (losssval));
		tc.setCellRenderer (new CellRenderer ());
		
		//prepare table
		panel.table.configureColumns ();
		panel.table.setCellSelectionEnabled (true);
		
		//set name column as non editable 
		panel.table.setColumnEditable (false, 0);
		
		//set processing columns as editable
		panel.table.setColumnEditable (true, 1);
		panel.table.setColumnEditable (true, 2);
		panel.table.setColumnEditable (true, 3);
		
		panel.table.setSortable (false);
        panel.table.setReorderable (false);
        panel.table.setResizable (false);
		panel.table.refresh ();
		// Per-cell editable flags are applied after reloadColumns, so they act on the newly loaded
		// columns.
		panel.beforeRefresh ();
		panel.table.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
		
		//style columns
		panel.table.setRowHeight (20);
		
		panel.table.setColumnAlignment (10, 0);
		panel.table.setColumnMinWidth (0, 100);
		panel.table.setColumnPreferredWidth (0, 110);
		panel.table.setColumnMaxWidth (0, 135);
		
		panel.table.setColumnAlignment (11, 1);
		panel.table.setColumnMinWidth (1, 100);
		panel.table.setColumnPreferredWidth (1, 110);
		panel.table.setColumnMaxWidth (1, 135);

		panel.table.setColumnAlignment (11, 2);
		panel.table.setColumnMinWidth (2, 100);
		panel.table.setColumnPreferredWidth (2, 110);
		panel.table.setColumnMaxWidth (2, 135);

		panel.table.setColumnAlignment (11, 3);
		panel.table.setColumnMinWidth (3, 100);
		panel.table.setColumnPreferredWidth (3, 110);
		panel.table.setColumnMaxWidth (3, 135);

		pane = new JScrollPane (panel.table);
		pane.setHorizontalScrollBarPolicy (JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		pane.setVerticalScrollBarPolicy (JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// Auto-resize is off, so columns keep the width limits set above and the pane scrolls
		// horizontally instead of squeezing them.
		panel.table.setAutoResizeMode (JTable.AUTO_RESIZE_OFF);
		pane.setBorder (new EmptyBorder (1, 1, 1, 1));
		
		//add scrollpane to this panel
		panel.buildLayout (pane);
		
		//update panel's state
		panel.setVisible (true);
		
		// Cleared last, after the table is visible, so later selections reach the dialog.
		panel.suspended = false;
	}
}
