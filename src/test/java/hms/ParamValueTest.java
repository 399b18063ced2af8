/*
 * Checks a parameter value's unit handling. Switching unit systems converts by category, and a
 * value set or parsed in the other system is stored converted into the value's own. A unitless
 * ratio is left as it is, and the range check works on the metric value, returning 0 inside the
 * range and 2 outside it.
 */
package hms;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ParamValueTest
{
	@Test
	public void valuesConvertBetweenTheUnitSystemsByCategory()
	{
		ParamValue area = new ParamValue(ParameterType2.AREA, 1, 10.0);
		area.setUnitSystem(2);
		// Ten in system 1 reads as 25.899881 in system 2, and switching back gives 10 within 1e-9,
		// so the round trip loses nothing measurable.
		assertEquals(25.899881, area.getDoubleValue(), 1e-6);
		area.setUnitSystem(1);
		assertEquals(10.0, area.getDoubleValue(), 1e-9);

		ParamValue temperature = new ParamValue(ParameterType2.TEMPERATURE, 1, 212.0);
		assertEquals(100.0, temperature.getMetricValue().value(), 1e-9);

		// a value set in metric units lands in the value's own system
		ParamValue flow = new ParamValue(ParameterType2.FLOW, 1);
		flow.setValue(1.0, 2);
		assertEquals(35.3147, flow.getDoubleValue(), 1e-4);

		// no unit: nothing to convert
		ParamValue ratio = new ParamValue(ParameterType2.RATIO, 1, 0.5);
		ratio.setUnitSystem(2);
		assertEquals(0.5, ratio.getDoubleValue(), 0.0);
	}

	@Test
	public void theValidRangeIsCheckedInMetricUnits()
	{
		// the temperature range is -100 to 45 DEG C
		assertEquals(0, new ParamValue(ParameterType2.TEMPERATURE, 1, 100.0).checkRange());
		// 100 in system 1 lies inside the metric range, while 120 in system 1 and 50 in system 2
		// both end above 45 once in metric.
		assertEquals(2, new ParamValue(ParameterType2.TEMPERATURE, 1, 120.0).checkRange());
		assertEquals(2, new ParamValue(ParameterType2.TEMPERATURE, 2, 50.0).checkRange());
	}

	@Test
	public void aValueReadInTheOtherUnitSystemIsKeptInTheValuesOwn()
	{
		ParamValue area = new ParamValue(ParameterType2.AREA, 1);
		area.parseValue("25.899881", 2);
		assertEquals(1, area.getUnitSystem());
		assertEquals(10.0, area.getDoubleValue(), 1e-6);
	}
}
