/*
 * Builds a two-column model with one row and a listener, then checks that setting one cell both
 * stores the value and fires exactly one event naming that cell's row and column.
 */
package hec.util;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.Test;

/**
 * The rows of a general table editor's model and the views that show them.
 */
public class GeneralTableModelTest {

	@Test
	public void aCellSetInTheModelIsReportedToItsListeners() {
		GeneralTableModel model = new GeneralTableModel();
		model.setColumnNames(new String[] {"Name", "Pathname"});
		Vector rows = new Vector();
		rows.add(new String[] {"Flow", "/A/B/FLOW//1HOUR/F/"});
		model.setRows(rows);
		// A final vector lets the anonymous listener record events that the test then counts.
		final Vector events = new Vector();
		model.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				events.add(e);
			}
		});
		model.setValueAt("/A/B/STAGE//1HOUR/F/", 0, 1);
		assertEquals("/A/B/STAGE//1HOUR/F/", model.getValueAt(0, 1));
		assertEquals(1, events.size());
		TableModelEvent e = (TableModelEvent)events.get(0);
		assertEquals(0, e.getFirstRow());
		assertEquals(1, e.getColumn());
	}
}
