/*
 * Exercises the time-window dialog without showing it. A window set with its flag on must give
 * text that parses back to the same start and end, and a second dialog on the same preferences
 * node must read it back. With the flag off, nothing is defined and both texts are empty.
 */
package hec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecTime;
import hec.heclib.util.booleanContainer;

import java.util.prefs.Preferences;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The time window data are read for: kept, written as text that parses back, remembered in the
 * preferences, and cleared.
 */
public class TimeWindowDialogTest {

	@BeforeClass
	public static void privatePreferences() throws Exception {
		// Sets the user preferences root to a fresh temporary directory before any test reads a
		// node.
		System.setProperty("java.util.prefs.userRoot", java.nio.file.Files.createTempDirectory("prefs").toString());
	}

	@Test
	public void aWindowSetIsWrittenAsTextThatParsesBackAndIsRemembered() throws Exception {
		Preferences prefs = Preferences.userRoot().node("hec/util/TimeWindowDialogTest");
		// Clearing the node first means the window the second dialog reads can only have been
		// stored by the first.
		prefs.clear();
		TimeWindowDialog dlg = new TimeWindowDialog(null, "Time Window", prefs, false);
		dlg.setTimeWindow(new HecTime("05Mar2001", "0600"), new HecTime("07Mar2001", "2400"), true);
		HecTime start = new HecTime(), end = new HecTime();
		// The text must parse back through HecTime.getTimeWindow with a 0 return, filling start
		// and end.
		assertEquals(0, HecTime.getTimeWindow(dlg.getTimeWindowString(4), start, end));
		assertTrue(start.equalTo(new HecTime("05Mar2001", "0600")));
		assertTrue(end.equalTo(new HecTime("07Mar2001", "2400")));
		dlg.dispose();

		// No window is set on this dialog, so whatever it reports comes from the preferences node.
		TimeWindowDialog again = new TimeWindowDialog(null, "Time Window", prefs, false);
		booleanContainer has = new booleanContainer();
		HecTime s2 = new HecTime(), e2 = new HecTime();
		assertTrue(again.getTimeWindow(s2, e2, has));
		assertTrue(has.value);
		assertTrue(s2.equalTo(start) && e2.equalTo(end));
		assertTrue(again.getTimeWindowMessage().startsWith("Time Window: "));
		again.dispose();
	}

	@Test
	public void withoutAWindowNothingIsSetAndTheTextIsEmpty() throws Exception {
		Preferences prefs = Preferences.userRoot().node("hec/util/TimeWindowDialogTest2");
		TimeWindowDialog dlg = new TimeWindowDialog(null, "Time Window", prefs, false);
		dlg.setTimeWindow(new HecTime("05Mar2001", "0600"), new HecTime("07Mar2001", "2400"), false);
		booleanContainer has = new booleanContainer();
		HecTime start = new HecTime(), end = new HecTime();
		assertFalse(dlg.getTimeWindow(start, end, has));
		assertFalse(has.value || start.isDefined() || end.isDefined());
		assertEquals("", dlg.getTimeWindowString(4));
		assertEquals("", dlg.getTimeWindowMessage());
		dlg.dispose();
	}
}
