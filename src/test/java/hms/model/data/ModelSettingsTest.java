package hms.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecTime;

import org.junit.Test;

public class ModelSettingsTest
{
	@Test
	public void componentNamesMatchWhateverTheirCase()
	{
		assertTrue(ModelSettings.getInstance().equals("Subbasin-1", "SUBBASIN-1"));
		assertFalse(ModelSettings.getNameComparator().equals("Subbasin-1", "Subbasin-2"));
		assertTrue(ModelSettings.getCollator().compare("Reach A", "reach b") < 0);
	}

	@Test
	public void timesAreFormattedWithTheirDate()
	{
		HecTime t = new HecTime("15Mar2004", "1330");
		// summaries and messages name the date too; the tables show the date in a column of its own
		assertEquals("15Mar2004, 13:30", ModelSettings.formatTime(t, false));
		assertEquals("15Mar2004", ModelSettings.formatDate(t));
		assertEquals("", ModelSettings.formatTime(new HecTime(), true));
	}
}
