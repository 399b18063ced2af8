package hec.map.transform;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Transforms between coordinate systems through the native projections, with the state-plane
 * files in statePlane.directory as the programs start with them.
 */
public class CoordinateTransformTest
{
	@Test
	public void aGeographicPointGoesToUtmAndBack()
	{
		GeographicCoordinateInfo geo = new GeographicCoordinateInfo();
		geo.set("Degrees of Arc", "GRS 1980(NAD83)");
		UTMCoordinateInfo utm = new UTMCoordinateInfo("UTM 18", "", 18, 0, 0);
		utm.set("Meters", "GRS 1980(NAD83)");
		double[] x = {-77.0}, y = {39.0}, e = new double[1], n = new double[1];

		assertEquals(0, CoordinateTransform.transform(x, y, geo, e, n, utm));
		assertEquals(326809.1, e[0], 0.1);
		assertEquals(4318679.3, n[0], 0.1);
		assertEquals(0, CoordinateTransform.transform(e, n, utm, x, y, geo));
		assertEquals(-77.0, x[0], 1e-9);
		assertEquals(39.0, y[0], 1e-9);
	}
}
