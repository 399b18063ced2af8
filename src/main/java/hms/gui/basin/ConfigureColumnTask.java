/*
 * Gives the second column of the owner's table a combo-box editor filled from the choices vector,
 * plus a new CellRenderer, unless the owner is disposed.
 */
package hms.gui.basin;

import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.table.CellRenderer;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.table.TableColumn;

final class ConfigureColumnTask implements Runnable {

    final BasinTabHandler owner;
    private final Vector choices; 
    
    ConfigureColumnTask(BasinTabHandler th, Vector v) {
        owner = th;
        choices = v;
    }
    
    @Override
    public void run() {
        if(owner.disposed) {
			return;
		}

        ModifiableComboBox cb = new ModifiableComboBox();
		cb.setModel(new DefaultComboBoxModel(choices));


		// The table needs at least two columns, or getColumn(1) throws.
		TableColumn column = owner.table.getColumnModel().getColumn(1);
		column.setCellEditor(new DelegatingCellEditor( cb ));
   
		column.setCellRenderer(new CellRenderer());
    }
}
