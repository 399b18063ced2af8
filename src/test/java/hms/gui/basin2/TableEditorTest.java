/*
 * setUp builds a project with two SCS subbasins and one Clark subbasin, gives Sub-A a lag of 20,
 * and shows the SCS editor on the event thread. Both tests edit column 1 of Sub-A's row and call
 * save, then check the transform objects directly. The first test checks that a valid entry
 * reaches only its own subbasin and clears the modified flag. The second checks that a rejected
 * entry leaves the model unchanged.
 */
package hms.gui.basin2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.ProjectManager;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.basin.transform.ScsTransform2;
import hms.model.basin.transform.TransformMethod;
import hms.model.optimization.ElementType;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Parameters-menu table editor of the SCS transform: one row a subbasin using the method,
 * and an edited lag time lands in that subbasin's transform when the table is saved.
 */
public class TableEditorTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startLoaders() throws Exception
	{
		hms.gui.basin.StorageElementEditorTest.startLoaders();
	}
	private Subbasin2 first;
	private Subbasin2 second;
	private SCSEditor editor;

	private Subbasin2 subbasin(BasinModel basin, String name, TransformMethod method)
	{
		Subbasin2 s = (Subbasin2) basin.addElement(name, ElementType.SUBBASIN);
		s.setTransformMethod(method);
		return s;
	}

	@Before
	public void setUp() throws Exception
	{
		Messages.startLoader();
		ModelManager project = new ProjectManager(false).createProject("Castro", folder.getRoot().getPath(), "");
		BasinModel basin = project.createBasin("Basin 1", "", false);
		// Sub-B is added before Sub-A, so the row order asserted later shows the rows are sorted
		// by name, not listed in the order the elements were added.
		second = subbasin(basin, "Sub-B", TransformMethod.scs);
		first = subbasin(basin, "Sub-A", TransformMethod.scs);
		// A Clark subbasin, which must not get a row in the SCS editor.
		subbasin(basin, "Sub-C", TransformMethod.clark);
		((ScsTransform2) first.getTransform()).setLag("20");
		editor = new SCSEditor(project, new ArrayList());
		SwingUtilities.invokeAndWait(() -> editor.showFrame());
		// Waits for any work that showFrame queued before the tests read the table.
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	public void anEditedLagTimeIsSavedIntoTheSubbasin() throws Exception
	{
		assertEquals(2, editor.table.getRowCount());
		assertEquals("Sub-A", editor.table.getValueAt(0, 0));
		assertEquals("Sub-B", editor.table.getValueAt(1, 0));
		// The table starts unmodified, becomes modified on an edit, and is unmodified again after
		// a successful save.
		assertFalse(editor.table.isModified());
		editor.table.setValueAt("35", 0, 1);
		assertTrue(editor.table.isModified());
		assertTrue(editor.save(true));
		assertEquals(35.0, ((ScsTransform2) first.getTransform()).getLag().getHecValue().value(), 1e-9);
		// Sub-B's lag was never set, and editing only row 0 must leave it without a value.
		assertFalse(((ScsTransform2) second.getTransform()).getLag().hasValue());
		assertFalse(editor.table.isModified());
	}

	@Test
	public void aRejectedLagTimeLeavesTheSubbasinAsItWas() throws Exception
	{
		// With a non-numeric lag, save returns false and Sub-A keeps the 20 set in setUp.
		editor.table.setValueAt("abc", 0, 1);
		assertFalse(editor.save(false));
		assertEquals(20.0, ((ScsTransform2) first.getTransform()).getLag().getHecValue().value(), 1e-9);
	}
}
