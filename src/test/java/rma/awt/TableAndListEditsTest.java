package rma.awt;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.Test;

/**
 * Edits of the library's table (clipboard, clear, delete rows) and list model as a user makes them.
 */
public class TableAndListEditsTest
{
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
		model.removeElements(new Object[] {"a", "d"});
		assertEquals(model.getVector(), view);
		model.removeElements(new Object[] {"z", "c"});
		assertEquals(Arrays.asList("b"), view);
	}
}
