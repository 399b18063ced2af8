package hec.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecTime;
import hec.model.RunTimeWindow;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class AsciiSerializerTest
{
	@Test
	public void runTimeWindowRoundTripsThroughTheFormattedText()
	{
		// a plot's time axis or the modelling program, run before in this JVM, shows midnight as 00:00
		HecTime.setAlwaysShowTimeAsBeginningOfDay(false);
		RunTimeWindow window = new RunTimeWindow();
		window.setLookbackTime("01Jan2000 1800");
		window.setStartTime("02Jan2000 0000");
		window.setEndTime("03Jan2000 2400");
		window.setTimeStep(6, 2);
		assertEquals(9, window.getNumSteps());

		StringWriter text = new StringWriter();
		BufferedWriter writer = new BufferedWriter(text);
		assertTrue(new AsciiSerializer(writer).serializeObject(window));
		String formatted = new AsciiSerializerFormatter().format(text.toString());
		assertTrue(formatted.contains("\n  FIELD=startTime\n"));

		RunTimeWindow read = new RunTimeWindow();
		assertTrue(new AsciiDeserializer(new BufferedReader(new StringReader(formatted))).deserializeObject(read));
		assertEquals(window.toString(), read.toString());
		assertEquals(9, read.getNumSteps());
		HecTime last = read.getTimeAtStep(9);
		assertEquals("03Jan2000, 24:00", last.toString());
		// a text without the object's class reads nothing
		assertFalse(new AsciiDeserializer(new BufferedReader(new StringReader("BEGIN OBJECT=java.util.Vector\n")))
			.deserializeObject(new RunTimeWindow()));
	}

	/** A null element keeps its place in a vector and an array, and so do the elements after it and after a number that can't be read. */
	@Test
	public void aNullOrUnreadableElementKeepsItsPlaceAndTheElementsAfterIt()
	{
		String[] array = {"a", null, "c"};
		StringWriter text = new StringWriter();
		assertTrue(new AsciiSerializer(new BufferedWriter(text)).serializeObject(new Vector(Arrays.asList("a", null, array, "b"))));
		Vector v = new Vector();
		assertTrue(new AsciiDeserializer(new BufferedReader(new StringReader(text.toString()))).deserializeObject(v));
		assertEquals(4, v.size());
		assertEquals(Arrays.asList("a", null, "b"), Arrays.asList(v.get(0), v.get(1), v.get(3)));
		assertEquals(Arrays.asList(array), Arrays.asList((Object[]) v.get(2)));
		v.clear();
		assertTrue(new AsciiDeserializer(new BufferedReader(new StringReader("BEGIN OBJECT=java.util.Vector\n{\nBEGIN VECTOR\n{\n"
			+ "String=a\nInteger=x\nString=b\n}\nEND VECTOR\n}\nEND OBJECT\n"))).deserializeObject(v));
		assertEquals(Arrays.asList("a", null, "b"), v);
	}
}
