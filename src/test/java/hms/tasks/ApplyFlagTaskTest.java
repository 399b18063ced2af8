/*
 * Checks that an ApplyFlagTask for the elevation-conveyance element type removes the named
 * paired-data table from the cache. A metric basin is set up in a temporary folder and the table
 * is created. The task then runs, and looking the table up afterwards must return null.
 */
package hms.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import hms.ElementType;
import hms.model.basin.BasinRoutingTest;
import hms.model.data.DataCache;
import hms.model.data.PairedDataType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Removing a named object of a kind, as the tree's delete does.
 */
public class ApplyFlagTaskTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void anElevationConveyanceFunctionDeletedFromTheTreeIsRemoved()
	{
		BasinRoutingTest.metricBasin(folder, "Paired", "Basin");
		DataCache.getPairedDataManager().createTable("Conveyance 1", PairedDataType.ELEVATION_CONVEYANCE);
		// Zero is the result the test requires from the task, and the lookup that follows, by the
		// same name and type, shows that the table is gone.
		assertEquals(Integer.valueOf(0), new ApplyFlagTask(ElementType.ElevationConveyanceFunction, "Conveyance 1").call());
		assertNull(DataCache.getPairedDataTable("Conveyance 1", PairedDataType.ELEVATION_CONVEYANCE));
	}
}
