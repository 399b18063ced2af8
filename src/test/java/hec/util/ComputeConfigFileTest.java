/*
 * Builds a SimTestConfigFile with one watershed, one simulation and two alternatives, one of them
 * disabled, then saves it and loads it into a new instance to compare. A second test writes XML by
 * hand in which some entries lack WorkspacePath, SimulationPath or Name. Loading it keeps only the
 * complete entries. A document whose root is not Watersheds then fails to load and leaves the list
 * empty.
 */
package hec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.List;

import org.jdom.Element;
import org.junit.Test;

/**
 * A compute configuration file (watersheds, their simulations and alternatives) written and read
 * back.
 */
public class ComputeConfigFileTest {

	@Test
	public void keepsWatershedsSimulationsAndWhichAlternativesAreComputed() throws Exception {
		File dir = Files.createTempDirectory("simtest").toFile();
		String file = new File(dir, "tests.xml").getPath();
		SimTestConfigFile config = new SimTestConfigFile(file);
		// With the base directory set, the workspace path is saved relative to it ("Creek/..."),
		// and reading expands it back to the full path under dir.
		config.setBaseDirectory(dir.getPath());
		WatershedEntry ws = new WatershedEntry(dir.getPath());
		ws.setPath(new File(dir, "Creek/Creek.wksp").getPath());
		SimulationEntry sim = new SimulationEntry(ws);
		sim.setPath("sims/Flood.sim");
		// One Element serves both alternatives: base parses Name=Base, then the attribute is
		// changed to "Dam Out" for off, and base still reads "Base" afterwards.
		Element e = new Element("Alternative");
		e.setAttribute("Name", "Base");
		AlternativeEntry base = new AlternativeEntry(sim);
		assertTrue(base.parse(e));
		AlternativeEntry off = new AlternativeEntry(sim);
		e.setAttribute("Name", "Dam Out");
		assertTrue(off.parse(e));
		off.setEnabled(false);
		sim.addAlternative(base);
		sim.addAlternative(off);
		ws.addSimulation(sim);
		config.getWatersheds().add(ws);
		assertTrue(config.saveFile(null));
		// The saved text holds WorkspacePath="Creek..." rather than the full temporary path,
		// showing the path was made relative.
		assertTrue(new String(Files.readAllBytes(new File(file).toPath())).contains("WorkspacePath=\"Creek"));

		SimTestConfigFile read = new SimTestConfigFile(file);
		assertTrue(read.loadFile());
		List watersheds = read.getWatersheds();
		assertEquals(1, watersheds.size());
		WatershedEntry w = (WatershedEntry) watersheds.get(0);
		assertEquals(new File(dir, "Creek/Creek.wksp").getPath(), w.getPath());
		// A watershed prints as its workspace file name without the extension: Creek.wksp gives
		// "Creek".
		assertEquals("Creek", w.toString());
		SimulationEntry s = (SimulationEntry) w.getSimulations().get(0);
		assertEquals("sims/Flood.sim", s.getPath());
		List alts = s.getAlternatives();
		assertEquals("Base", alts.get(0).toString());
		assertTrue(((AlternativeEntry) alts.get(0)).isEnabled());
		assertEquals("Dam Out", alts.get(1).toString());
		assertFalse(((AlternativeEntry) alts.get(1)).isEnabled());
	}

	@Test
	public void skipsEntriesWithoutTheirPathOrNameAndRefusesAnotherDocument() throws Exception {
		File f = File.createTempFile("simtest", ".xml");
		try (FileWriter w = new FileWriter(f)) {
			w.write("<Watersheds><Watershed/><Watershed WorkspacePath=\"/w/A.wksp\"><Simulations>"
					+ "<Simulation SimulationPath=\"a.sim\"><Alternatives><Alternative/><Alternative Name=\"X\"/>"
					+ "</Alternatives></Simulation><Simulation/></Simulations></Watershed></Watersheds>");
		}
		SimTestConfigFile config = new SimTestConfigFile(f.getPath());
		assertTrue(config.loadFile());
		// The first Watershed has no WorkspacePath and is skipped; the second Simulation has no
		// path and the first Alternative has no Name, so one of each is left.
		assertEquals(1, config.getWatersheds().size());
		WatershedEntry w = (WatershedEntry) config.getWatersheds().get(0);
		assertEquals("/w/A.wksp", w.getPath());
		assertEquals(1, w.getSimulations().size());
		assertEquals(1, ((SimulationEntry) w.getSimulations().get(0)).getAlternatives().size());

		try (FileWriter w2 = new FileWriter(f)) {
			w2.write("<Projects/>");
		}
		// Loading a document rooted at Projects returns false and also clears the watersheds read
		// before.
		assertFalse(config.loadFile());
		assertEquals(0, config.getWatersheds().size());
	}
}
