/*
 * Checks unit conversion two ways: through Unit's functions built from loaded definitions, and
 * through Units' alias lookup, unit-system numbers and value conversions, offsets and the missing
 * value included.
 */
package hec.heclib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import hec.data.DataSetException;
import hec.data.Units;

import org.junit.Test;

public class UnitTest
{
	@Test
	public void convertsBothWaysWithTheLoadedDefinitions()
	{
		// unitConversions.def: a factor one way, its inverse the other way
		assertEquals(0.3048, Unit.getConvFunction("English", "ft", "SI", "m").evaluate(new double[] {1.0}), 1e-12);
		assertEquals(1.0, Unit.getConvFunction("SI", "m", "English", "ft").evaluate(new double[] {0.3048}), 1e-12);
		assertEquals(2.0, Unit.getConvFunction("SI", "cms", "SI", "cms").evaluate(new double[] {2.0}), 0.0);
		// Length and flow have no conversion between them, so the lookup yields null.
		assertNull(Unit.getConvFunction("English", "ft", "SI", "cms"));
		assertTrue(java.util.Arrays.asList(Unit.getUnitSystems()).contains("English"));
	}

	@Test
	public void unitsResolveAliasesAndConvertOffsetsBothWays() throws DataSetException
	{
		assertEquals("cfs", Units.getUnitsForAlias("CFS"));
		assertEquals("F", Units.getUnitsForAlias("DEG F"));
		assertEquals(1, Units.getUnitSystemForUnits("cfs"));
		assertEquals(2, Units.getUnitSystemForUnits("cms"));
		// Temperature needs an offset as well as a factor: 212 minus 32 is 180, and 180 times 5/9
		// gives 100.
		assertEquals(100.0, Units.convertUnits(212.0, "DEG F", "deg C"), 1e-9);
		assertEquals(212.0, Units.convertUnits(100.0, "C", "F"), 1e-9);
		double[] flows = {100.0, -3.4028234663852886E38};
		Units.convertUnits(flows, "cfs", "cms");
		// cfs to cms is the cube of the foot-to-metre factor: 0.3048^3 = 0.028316846592, so 100
		// cfs becomes 2.8316846592.
		assertEquals(2.8316846592, flows[0], 1e-9);
		assertEquals(-3.4028234663852886E38, flows[1], 0.0); // missing stays missing
		assertEquals(25.4, Units.getScalarFactor("in", "mm"), 1e-12);
		assertFalse(Units.canConvertBetweenUnits("cfs", "mm"));
		try {
			// Flow and depth have no conversion, so this call throws DataSetException instead of
			// returning a value.
			Units.convertUnits(1.0, "cfs", "mm");
			fail("flow converted to depth");
		}
		catch (DataSetException e) {
		}
	}
}
