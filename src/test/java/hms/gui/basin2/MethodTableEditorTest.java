/*
 * Each test builds a fresh project in the rule's temporary folder and adds subbasins with chosen
 * methods. It opens one of the basin2 table dialogs on the Swing event thread and edits cells
 * through the table as a user would. It then calls save and reads the values back from the model
 * objects rather than from the table. setUp fills the shared project and basin fields, so the
 * subbasin helper only works once setUp has run.
 */
package hms.gui.basin2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hms.Answer;
import hms.Messages;
import hms.model.ModelManager;
import hms.model.ProjectManager;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.GroundwaterParams;
import hms.model.basin.baseflow.LayerType;
import hms.model.basin.baseflow.ParameterSet;
import hms.model.basin.baseflow.SmaBaseflow;
import hms.model.basin.loss.ExponentialLoss2;
import hms.model.basin.loss.LossMethod2;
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
 * Table editors whose rows do not map one to one onto a method's values: a kinematic wave
 * subbasin shows one loss row a plane, and the Boussinesq baseflow keeps one of two discharge
 * values by the row's type.
 */
public class MethodTableEditorTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startLoaders() throws Exception
	{
		// Reuses StorageElementEditorTest's class-level loader start-up, so both classes run with
		// the same state loaded.
		hms.gui.basin.StorageElementEditorTest.startLoaders();
	}
	private ModelManager project;
	private BasinModel basin;

	@Before
	public void setUp() throws Exception
	{
		Messages.startLoader();
		// A new project per test keeps elements and files written by one test out of the next.
		project = new ProjectManager(false).createProject("Castro", folder.getRoot().getPath(), "");
		basin = project.createBasin("Basin 1", "", false);
	}

	private Subbasin2 subbasin(String name)
	{
		return (Subbasin2) basin.addElement(name, ElementType.SUBBASIN);
	}

	/**
	 * Shows the editor on the event thread, then queues an empty task and waits for it, so
	 * anything showFrame itself posted to the queue has run before the table is read.
	 */
	private void show(BasinPanelBase editor) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> editor.showFrame());
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	public void aKinematicWavePlaneRowIsSavedIntoThatPlanesLoss() throws Exception
	{
		Subbasin2 wave = subbasin("Sub-A");
		wave.setTransformMethod(TransformMethod.kinematicWave);
		wave.setLossRate1Method(LossMethod2.EXPONENTIAL);
		Subbasin2 plain = subbasin("Sub-B");
		plain.setTransformMethod(TransformMethod.scs);
		plain.setLossRate1Method(LossMethod2.EXPONENTIAL);
		LossRateDialog editor = new LossRateDialog(project, new ArrayList());
		show(editor);

		// Three rows: the kinematic wave subbasin takes two, one per plane, each labelled with its
		// name and a plane message, while the SCS subbasin takes one under its bare name.
		assertEquals(3, editor.table.getRowCount());
		assertEquals("Sub-A " + Messages.getMessage("Global_Plane1"), editor.table.getValueAt(0, 0));
		assertEquals("Sub-A " + Messages.getMessage("Global_Plane2"), editor.table.getValueAt(1, 0));
		assertEquals("Sub-B", editor.table.getValueAt(2, 0));
		// Column 4 is edited on the second plane's row and on the plain subbasin's row, and the
		// first plane's row is left untouched.
		editor.table.setValueAt("0.7", 1, 4);
		editor.table.setValueAt("0.5", 2, 4);
		assertTrue(editor.save(true));
		// Row 1's 0.7 lands in the wave subbasin's second loss while its first loss stays
		// undefined, so a plane row writes only its own plane's loss.
		assertEquals(0.7, ((ExponentialLoss2) wave.getLossRate2()).getPrecipExponent().getDoubleValue(), 1e-9);
		assertFalse(((ExponentialLoss2) wave.getLossRate1()).getPrecipExponent().isDefined());
		assertEquals(0.5, ((ExponentialLoss2) plain.getLossRate1()).getPrecipExponent().getDoubleValue(), 1e-9);
	}

	@Test
	public void theDischargeTypeChoosesWhichInitialValueIsSaved() throws Exception
	{
		Subbasin2 sub = subbasin("Sub-A");
		sub.setBaseflowMethod(BaseflowMethod.BOUSSINESQ);
		BoussinesqDialog editor = new BoussinesqDialog(project, new ArrayList());
		show(editor);

		// Column 1 holds the discharge type, and choosing the per-area entry makes column 2 the
		// value that is saved.
		editor.table.setValueAt(Messages.getMessage("Global_Boussinesq_DisPerArea"), 0, 1);
		editor.table.setValueAt("2.5", 0, 2);
		assertTrue(editor.save(true));
		GroundwaterParams baseflow = (GroundwaterParams) sub.getBaseflow();
		// The per-area choice is stored as the initial-rate flag set to YES, with the 2.5 from
		// column 2 as the initial rate.
		assertTrue(baseflow.getInitialRateFlag().matches(Answer.YES));
		assertEquals(2.5, baseflow.getInitialRate().getDoubleValue(), 1e-9);
		// The discharge column the per-area type leaves unused is locked.
		assertFalse(editor.table.isCellEditable(0, 3));

		// A non-numeric entry makes save(false) return false, and the 2.5 saved before stays in
		// the model, so a failed save writes nothing.
		editor.table.setValueAt("abc", 0, 2);
		assertFalse(editor.save(false));
		assertEquals(2.5, baseflow.getInitialRate().getDoubleValue(), 1e-9);
	}

	@Test
	public void aRefreshedRowShowsTheNewSubreachCountAndApplyKeepsIt() throws Exception
	{
		Subbasin2 sub = subbasin("Sub-A");
		sub.setBaseflowMethod(BaseflowMethod.SMA);
		LinearReservoirEditor editor = new LinearReservoirEditor(project, new ArrayList());
		show(editor);

		// The subreach count is changed in the model through the first SMA layer while the editor
		// is open, so the table is now out of date.
		ParameterSet layer = (ParameterSet) ((SmaBaseflow) sub.getBaseflow()).ensureLayer(1, LayerType.SMA);
		layer.parseCount("4");
		// onRowSelected re-reads Sub-A's row, and the empty task then waits for whatever it queued
		// on the event thread.
		editor.onRowSelected("Sub-A");
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(Integer.valueOf(4), editor.table.getValueAt(0, 5));
		// Loading the new count from the model does not mark the table modified, and the save
		// after it must leave 4 in the layer rather than write an older count back.
		assertFalse(editor.table.isModified());
		editor.save(false);
		assertEquals(4, layer.getCount().getIntValue());
	}
}
