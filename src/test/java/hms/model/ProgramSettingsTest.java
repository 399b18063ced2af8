/*
 * Tests that ProgramSettings survives its key-value text form. writeTo prints the settings,
 * HmsUtil.readKeyValueRecords parses the text into a list of records, and readFrom applies that
 * list to a new ProgramSettings. The getters used for reading back have different names from the
 * setters, so each assert pairs one setter with its getter.
 */
package hms.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hms.util.HmsUtil;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ProgramSettingsTest
{
	@Test
	public void settingsWrittenToTheSettingsFileAreReadBack()
	{
		// Every value set here differs from what a new ProgramSettings is checked to hold, so a
		// setting read back at its starting value fails the test.
		ProgramSettings settings = new ProgramSettings();
		settings.setWarnDelete(false);
		settings.setRunMode(5);
		settings.setResultsFloat(true);
		settings.setProjectDirectory("/data/projects");
		settings.setFlowDigits(3);
		settings.setErrorColor(Color.MAGENTA);
		StringWriter text = new StringWriter();
		settings.writeTo(new PrintWriter(text));

		List entries = new ArrayList();
		HmsUtil.readKeyValueRecords(new BufferedReader(new StringReader(text.toString())), entries, false, false);
		ProgramSettings read = new ProgramSettings();
		// readFrom takes only the parsed record list, not the text, so the settings never see the
		// writer directly.
		read.readFrom(entries);

		assertFalse(read.shouldConfirm());
		assertEquals(5, read.getToolTipMode());
		// setResultsFloat(true) is read back through useSeparateWindows.
		assertTrue(read.useSeparateWindows());
		assertEquals("/data/projects", read.getWorkspacePath());
		assertEquals(3, read.getFlowPrecision());
		assertEquals(Color.MAGENTA, read.getErrorColor());
		// The colour is read back both as the Color value and by its name.
		assertEquals("Magenta", read.getErrorColorName());
		// Reading settings leaves the object not dirty, so nothing is saved again right after
		// loading.
		assertFalse(read.isDirty());
	}

	@Test
	public void theProjectsHomeOfANewSettingsFileIsTheWorkspace()
	{
		// the block ProjectManager writes when it creates the settings file
		List entries = new ArrayList();
		// A block holding only Projects Home, with no other settings, still sets the workspace
		// path.
		HmsUtil.readKeyValueRecords(new BufferedReader(new StringReader("Program Settings:\n     Projects Home: /home/u/hms\nEnd:\n")), entries, false, false);
		ProgramSettings read = new ProgramSettings();
		read.readFrom(entries);
		assertEquals("/home/u/hms", read.getWorkspacePath());
	}
}
