package rma.awt.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.junit.Test;

/** The fixed and the scrolling table of a TwoTablesOneFixedPanel keep their columns' widths alike. */
public class TwoTablesOneFixedPanelTest
{
	@Test
	public void aRemovedMiddleColumnLosesItsListenerAndTheNextColumnKeepsIt()
	{
		TwoTablesOneFixedPanel panel = new TwoTablesOneFixedPanel();
		panel.fixedTable.setModel(new DefaultTableModel(2, 4));
		panel.scrollingTable.setModel(new DefaultTableModel(5, 4));
		TableColumnModel fixed = panel.fixedTable.getColumnModel();
		TableColumnModel scrolling = panel.scrollingTable.getColumnModel();

		// the scrolling table's column of model index 2 moves into view index 1, and its width is
		// still copied to the fixed table's column of that model index
		TableColumn removed = scrolling.getColumn(1);
		scrolling.removeColumn(removed);
		scrolling.getColumn(1).setPreferredWidth(140);
		assertEquals(140, fixed.getColumn(2).getWidth());
		assertFalse(Arrays.asList(removed.getPropertyChangeListeners()).contains(panel));

		removed = fixed.getColumn(1);
		fixed.removeColumn(removed);
		assertTrue(Arrays.asList(fixed.getColumn(1).getPropertyChangeListeners()).contains(panel));
		assertFalse(Arrays.asList(removed.getPropertyChangeListeners()).contains(panel));
	}
}
