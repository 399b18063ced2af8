/*
 * Checks that a BasinLinkTask, given a diversion's name and a sink name, makes that sink the
 * diversion's diverted-to element. The ordinary downstream connection made beforehand must stay in
 * place. A listener created on the diversion counts link visits, so the test also requires exactly
 * one link notification during the task.
 */
package hms.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import hms.model.basin.BasinItemListenerBase;
import hms.model.basin.BasinLink;
import hms.model.basin.BasinModel;
import hms.model.basin.BasinRoutingTest;
import hms.model.basin.DiversionElement2;
import hms.model.optimization.ElementType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Linking basin elements by name, as the map's connect and diversion tools do.
 */
public class BasinLinkTaskTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aSinkNamedOnADiversionBecomesItsDivertedToElement()
	{
		BasinModel basin = BasinRoutingTest.metricBasin(folder, "Basin", "Linked");
		DiversionElement2 diversion = (DiversionElement2) basin.addElement("Diversion-1", ElementType.DIVERSION);
		basin.addElement("Junction-1", ElementType.JUNCTION);
		basin.addElement("Junction-2", ElementType.JUNCTION);
		// The normal downstream link is made first, so the later assertions can show that the task
		// leaves it in place.
		assertEquals(0, basin.connectElements("Diversion-1", "Junction-1", false));
		// The diversion's editor hears of its diverted link as this listener does, and keeps it.
		final int[] heard = {0};
		new BasinItemListenerBase(diversion) {
			@Override
			public void visit(BasinLink link) {
				heard[0]++;
			}
		};
		// The task is built from a name only, so it is given the basin in which to resolve both
		// names before call.
		BasinLinkTask task = new BasinLinkTask("Diversion-1");
		task.setBasin(basin);
		task.setSinkName("Junction-2");
		assertEquals(Integer.valueOf(0), task.call());
		assertSame(basin.getElement("Junction-2"), diversion.getDiversionTarget());
		assertSame(basin.getElement("Junction-1"), diversion.getDownstreamElement());
		// The downstream link existed before the listener was created, so the single counted visit
		// comes from the task's diverted link.
		assertEquals(1, heard[0]);
	}
}
