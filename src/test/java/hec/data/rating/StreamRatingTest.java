/*
 * Tests a stream rating read from a sample XML resource. It rates stages with a shift picked by
 * index or by time, saves an edit through the XML proxy and reads it back, and refuses a file that
 * lacks a required element. sample() copies the resource into a JUnit temporary folder, so each
 * test works on its own writable copy. time() turns an ISO date-time into epoch milliseconds for
 * time-based rating.
 */
package hec.data.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The sample rating is flow = 10 (stage - 1)^2, with offset 1, a constant and a variable shift. */
public class StreamRatingTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final double UNDEFINED = RatingInformation.UNDEFINED;

	private String sample() throws Exception
	{
		File f = tmp.newFile("rating.xml");
		// newFile has already created the file, so without REPLACE_EXISTING the copy would throw
		// FileAlreadyExistsException.
		Files.copy(getClass().getResourceAsStream("sample-stream-rating.xml"), f.toPath(),
			java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		return f.getPath();
	}

	private static long time(String iso) throws RatingException
	{
		return RatingInformation.getCalendarFromDateTimeString(iso).getTimeInMillis();
	}

	@Test
	public void ratesBetweenAndBeyondItsPointsWithAndWithoutAShift() throws Exception
	{
		StreamRating rating = StreamRating.createStreamRatingFromXML(sample());
		// With index -1 the results match the unshifted curve: 10·(3−1)² = 40.
		rating.setSelectedShift(-1);
		assertEquals(40., rating.rate(3.), 1e-9);        // logarithmic, offset 1
		assertEquals(10., rating.rate(2.), 1e-9);        // on a point
		assertEquals(UNDEFINED, rating.rate(1.), 0.);    // underflow NULL
		// Beyond the last point the overflow is linear on the last two points: the slope is
		// (490−90)/(8−4) = 100, so stage 10 gives 490 + 100·2 = 690.
		assertEquals(690., rating.rate(10.), 1e-9);      // overflow LINEAR from (4,90)-(8,490)
		rating.setSelectedShift(0);                      // constant shift 0.5
		// A shift of 0.5 takes stage 3 to 3.5, and 10·2.5² = 62.5.
		assertEquals(62.5, rating.rate(3.), 1e-9);
	}

	@Test
	public void shiftsHoldFromTheirEffectiveTimes() throws Exception
	{
		StreamRating rating = StreamRating.createStreamRatingFromXML(sample());
		assertEquals(40., rating.rate(3., time("2005-03-01T00:00:00Z")), 1e-9);   // before any shift
		assertEquals(62.5, rating.rate(3., time("2005-07-01T00:00:00Z")), 1e-9);  // the constant one
		// variable shift 0.2 at stage 2 to -0.2 at 8: 0.2 - 0.4/6 at stage 3
		double stage = 3. + 0.2 - 0.4 / 6.;
		assertEquals(10. * (stage - 1.) * (stage - 1.), rating.rate(3., time("2006-06-01T00:00:00Z")), 1e-9);
	}

	@Test
	public void editorSaveKeepsANewShiftAndTheOffset() throws Exception
	{
		String file = sample();
		XmlStreamRatingProxy proxy = new XmlStreamRatingProxy(file);
		proxy.addConstantShift(time("2007-01-01T00:00:00Z"), Long.MIN_VALUE, -0.5);
		proxy.setConstantOffset(0.5);
		assertTrue(proxy.hasChanged());
		proxy.serialize();
		assertFalse(proxy.hasChanged());
		StreamRating saved = StreamRating.createStreamRatingFromXML(file);
		assertEquals(3, saved.getShiftCount());
		assertEquals(0.5, saved.getConstantOffset(), 0.);
		// The shift at index 2 is the −0.5 one added above, as the expected value shows.
		saved.setSelectedShift(2);
		// stage 3 shifted to 2.5, logarithmic between (2,10) and (4,90) about offset 0.5
		double f = Math.log(2.0 / 1.5) / Math.log(3.5 / 1.5);
		assertEquals(Math.exp(Math.log(10.) + f * Math.log(9.)), saved.rate(3.), 1e-9);
		// A rating rebuilt from its own data container must compare equal, which checks the round
		// trip.
		assertEquals(saved, StreamRating.createStreamRatingFromContainer(saved.getData()));
	}

	@Test
	public void refusesAFileWithoutItsRequiredElements() throws Exception
	{
		String text = new String(Files.readAllBytes(Paths.get(sample())), "UTF-8");
		File bad = tmp.newFile("bad.xml");
		FileWriter w = new FileWriter(bad);
		// In Java regular expressions "." does not match line breaks, so this removes the element
		// only when it sits on one line.
		w.write(text.replaceFirst("<ratedSpec>.*</ratedSpec>", ""));
		w.close();
		try {
			StreamRating.createStreamRatingFromXML(bad.getPath());
			fail("a rating without ratedSpec was read");
		}
		catch (RatingException e) {
			// The message is passed as the assertion text, so a failure shows what was actually
			// reported.
			assertTrue(e.getMessage(), e.getMessage().contains("ratedSpec"));
		}
	}
}
