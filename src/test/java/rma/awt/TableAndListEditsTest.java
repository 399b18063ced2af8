/*
 * Drives an RmaJTable and an RMAListModel through edits a user would make, then checks the values
 * that result. The helper table builds a two-column table from string rows. The helper edit starts
 * editing a cell and types into its text field editor. The helper column reads one column back as
 * a list. The table tests run their steps on the event dispatch thread through invokeAndWait, so a
 * failed assertion inside the lambda reaches the test as the exception invokeAndWait throws.
 */
package rma.awt;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.Assume;
import org.junit.Test;

/**
 * Edits of the library's table (clipboard, clear, delete rows) and list model as a user makes them.
 */
public class TableAndListEditsTest
{
	private static RmaJTable table(String[][] rows)
	{
		RmaJTable t = new RmaJTable(null, new String[] {"A", "B"});
		for (String[] row : rows)
			t.appendRow(new java.util.Vector(Arrays.asList((Object[])row)));
		return t;
	}

	private static void edit(RmaJTable t, int row, int col, String text)
	{
		// editCellAt has to come first, because it installs the editor component that the next
		// line casts to JTextField. The typed text stays pending in the editor until editing
		// stops.
		t.editCellAt(row, col);
		((JTextField)t.getEditorComponent()).setText(text);
	}

	private static List column(RmaJTable t, int col)
	{
		List values = new ArrayList();
		for (int r = 0; r < t.getRowCount(); r++)
			values.add(t.getValueAt(r, col));
		return values;
	}

	@Test
	public void aCopiedColumnWithAnEmptyCellIsPastedRowForRow() throws Exception
	{
		// Copy and paste go through the system clipboard, which a headless JVM cannot reach, so
		// the test is skipped there.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		SwingUtilities.invokeAndWait(() -> {
			RmaJTable t = table(new String[][] {{"1", "x"}, {"", "x"}, {"3", "x"}});
			// The selection runs from cell (0,0) down to (2,0), covering column A. The empty
			// middle cell must still take its own row when the selection is pasted into column B.
			t.changeSelection(0, 0, false, false);
			t.changeSelection(2, 0, false, true);
			t.copy();
			t.changeSelection(0, 1, false, false);
			t.paste();
			assertEquals(Arrays.asList("1", "", "3"), column(t, 1));
		});
	}

	@Test
	public void rowsDeletedOrCellsClearedWhileACellIsEditedKeepTheEdit() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			RmaJTable t = table(new String[][] {{"a", ""}, {"b", ""}, {"c", ""}});
			edit(t, 1, 0, "X");
			t.changeSelection(0, 0, false, false);
			t.deleteRow();
			// X is pending in row 1 while row 0 is deleted. The expected column X, c shows that
			// the edit lands on the row that held b, which has moved up to row 0.
			if (t.isEditing())
				t.getCellEditor().stopCellEditing();
			assertEquals(Arrays.asList("X", "c"), column(t, 0));

			// Y is now pending in row 1 while that same row's selected cell is cleared. The
			// expected empty value shows that stopping the edit does not bring Y back.
			edit(t, 1, 0, "Y");
			t.changeSelection(1, 0, false, false);
			t.clearSelectedCells();
			if (t.isEditing())
				t.getCellEditor().stopCellEditing();
			assertEquals(Arrays.asList("X", ""), column(t, 0));
		});
	}

	@Test
	public void aListShowsTheModelAfterElementsApartAreRemoved()
	{
		RMAListModel model = new RMAListModel(false, new Object[] {"a", "b", "c", "d"});
		// a view removes the rows each event names
		final List view = new ArrayList(model.getVector());
		model.addListDataListener(new ListDataListener() {
			public void intervalRemoved(ListDataEvent e) { view.subList(e.getIndex0(), e.getIndex1() + 1).clear(); }
			public void intervalAdded(ListDataEvent e) {}
			public void contentsChanged(ListDataEvent e) {}
		});
		// The elements a and d are not next to each other. A single event spanning indices 0 to 3
		// would empty the view, so the events must name indices that fit the view as each earlier
		// event left it.
		model.removeElements(new Object[] {"a", "d"});
		assertEquals(model.getVector(), view);
		// z is not in the model, so only c is removed, which leaves b.
		model.removeElements(new Object[] {"z", "c"});
		assertEquals(Arrays.asList("b"), view);
	}
}
