/*
 * Points hec.script.dir at a fresh temporary path and takes one script through ScriptManagerImpl:
 * it is saved under the HecDssVue tree folder, listed again, run, locked and deleted. The script's
 * header lines give the name, the two description lines joined by a newline, and the display flag
 * that the listed identifier reports. ScriptEngine runs it with the argument "x" and a Java list
 * bound as result, into which the script writes its argv length and first argument.
 */
package hec.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/**
 * Scripts saved as the script browser saves them are found again in their folder with the
 * settings of their header, run with their arguments and the program's objects, and locked.
 */
public class ScriptManagerImplTest
{
	// script errors are reported in a dialog unless headless; the test answers none
	static { System.setProperty("java.awt.headless", "true"); }

	@Test
	public void saveFindRunAndLock() throws Exception
	{
		// createTempFile reserves a unique name, and deleting the file frees that name for the
		// manager to use as its script folder.
		File dir = File.createTempFile("scripts", "");
		dir.delete();
		System.setProperty("hec.script.dir", dir.getPath());
		ScriptManagerImpl manager = new ScriptManagerImpl(null);
		String folder = manager.getPathFromTreePath("Scripts/HecDssVue");
		// The tree path maps to a folder under the script directory, always with forward slashes
		// and a trailing slash.
		assertEquals(dir.getPath().replace('\\', '/') + "/HecDssVue/", folder);

		ScriptIdentifier id = new ScriptIdentifier("Add Flows", "addFlows", "Adds\ntwo flows", folder + "addFlows.py",
			"Scripts/HecDssVue", null, true, false);
		Script script = ScriptEngine.getNewScript();
		script.setScript("# name=Add Flows\n# description=Adds\n# description=two flows\n# displaytouser=false\n"
			+ "import sys\nresult.add(len(sys.argv))\nresult.add(sys.argv[1])\n");
		// A name is unique until its script is saved, and not unique afterwards.
		assertTrue(manager.isUniqueScriptName(id.getFileName()));
		assertTrue(manager.saveScript(id, script));
		assertFalse(manager.isUniqueScriptName(id.getFileName()));

		Vector ids = manager.getScriptIdsForObject("Scripts/HecDssVue");
		assertEquals(1, ids.size());
		ScriptIdentifier found = (ScriptIdentifier)ids.get(0);
		assertEquals(id, found);
		assertEquals("Add Flows", found.getUserDisplayedName());
		assertEquals("Adds\ntwo flows", found.getDescription());
		assertFalse(found.isDisplayedToUser());

		List result = new ArrayList();
		assertEquals(0, ScriptEngine.engine().execute(found.getFileName(), "Add Flows", new String[] { "x" },
			new Object[][] { { "result", result } }));
		// sys.argv holds two entries, with the passed "x" at index 1.
		assertEquals(2, result.get(0));
		assertEquals("x", result.get(1));
		Script bad = new Script();
		bad.setScript("if x\n  pass\n");
		// "if x" has no colon, so compiling fails and returns false; headless mode keeps the error
		// from opening a dialog.
		assertFalse(ScriptEngine.engine().compile(bad, "bad", 0, null));

		assertTrue(manager.lockScriptFile(true, found.getFileName()));
		// A lock records the current user's name, and close releases it, after which checkLockedBy
		// returns "".
		assertEquals(System.getProperty("user.name"), manager.checkLockedBy(found.getFileName()));
		manager.close();
		assertEquals("", manager.checkLockedBy(found.getFileName()));
		assertTrue(manager.deleteScript(found));
		assertEquals(0, manager.getScriptIdsForObject("Scripts/HecDssVue").size());
	}
}
