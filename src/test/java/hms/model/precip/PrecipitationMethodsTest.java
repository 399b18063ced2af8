package hms.model.precip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.model.ProjectManager;
import hms.model.data.DataCache;
import hms.model.data.Gage;
import hms.model.data.HmsTimeSeries;
import hms.model.data.RecordingMode;
import hms.model.data.SeriesCategory;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each precipitation method computes the series of a subbasin of a meteorologic model, in a
 * project with gages whose records the test writes.
 */
public class PrecipitationMethodsTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String dss;
	private HecTime start;
	private BasinModel met;
	private Subbasin sub;
	/** The elevation band's initial snow water equivalent and liquid water, and the rain of hours 26 and 27, of a snow run. */
	private String bandSwe = "0", bandLiquid = "0";
	private double warmRain = 0.0;
	/** The ground melt (mm or in a day) of an annual pattern the method takes, none when 0. */
	private double groundmelt = 0.0;
	private boolean snowmelt = true;

	@Before
	public void setUp() throws Exception
	{
		hms.Messages.startLoader();
		new ProjectManager(false).createProject("Precip", folder.getRoot().getPath(), "test");
		dss = new File(folder.getRoot(), "gages.dss").getPath();
		HecDataManager.setDefaultDSSFileName(dss);
		start = new HecTime("01Jan2000", "0000");
		met = DataCache.getModel().newMet("Met 1", "", true);
		met.setUnitSystem(2);
		window(6);
	}

	/** The run: from the start, hourly, for the given hours. */
	private void window(int hours)
	{
		HecTime end = new HecTime(start);
		end.addMinutes(60 * hours);
		HecTimeSeriesBase base = new HecTimeSeriesBase();
		base.setDefaultTimeWindow(start, end);
		base.setDefaultInterval(60);
		met.setTimeWindow(start, end, 60);
	}

	/** A precipitation gage at the location with hourly depths (mm) from the start of the run. */
	private void gage(String name, double latitude, double longitude, double[] hourly)
	{
		Gage gage = DataCache.getTimeSeriesManager().addGage(name, "", SeriesCategory.PRECIPITATION);
		gage.getLatitude().setDegrees(latitude);
		gage.getLongitude().setDegrees(longitude);
		String path = "//" + name + "/PRECIP-INC//1HOUR/OBS/";
		double[] values = new double[hourly.length + 1];
		System.arraycopy(hourly, 0, values, 1, hourly.length);
		HmsTimeSeries ts = new HmsTimeSeries();
		ts.setDSSFileName(dss);
		ts.setPathname(path);
		HecTime end = new HecTime(start);
		end.addMinutes(60 * hourly.length);
		ts.setTimeWindow(start, end);
		ts.setType("PER-CUM");
		ts.setUnits("MM");
		ts.setStoreDoubles(true);
		ts.write(values, values.length, false);
		gage.setDssFileAndPathname(dss, false, path);
	}

	/** Adds the subbasin after the method is chosen, so it gets the method's element. */
	private AbstractSeriesMethod subbasin(StormType method)
	{
		met.setPrecipitationMethod(method);
		sub = met.addSubbasin("Sub 1");
		met.setDescriptionOf("RUN");
		window((int) ((new HecTimeSeriesBase().endTime().value() - start.value()) / 60));
		return sub.getPrecipElement();
	}

	private double[] computed()
	{
		assertEquals(0, met.computeAll(true, start, "RUN"));
		doubleArrayContainer values = new doubleArrayContainer();
		sub.getPrecipElement().getCumulativeSeries().read(values);
		return values.array;
	}

	private static double sum(double[] values)
	{
		double total = 0.0;
		for (double value : values) {
			total += value;
		}
		return total;
	}

	@Test
	public void specifiedAverageScalesTheGageToTheStormTotal()
	{
		gage("G1", 40.0, -100.0, new double[] {1, 2, 3, 0, 2, 0});
		PrecipitationGage element = (PrecipitationGage) subbasin(StormType.specifiedAverage);
		element.setGageName("G1");
		element.setStormTotal(new HecDouble(16.0));
		assertArrayEquals(new double[] {2, 4, 6, 0, 4, 0}, computed(), 1e-9);
	}

	@Test
	public void specifiedAverageRefusesMissingGageDataUnlessSetToZero()
	{
		double missing = -Float.MAX_VALUE;
		gage("G1", 40.0, -100.0, new double[] {1, missing, 3, 0, 2, 0});
		PrecipitationGage element = (PrecipitationGage) subbasin(StormType.specifiedAverage);
		element.setGageName("G1");
		SpecifiedAverageMethod method = (SpecifiedAverageMethod) met.getPrecipMethod();
		method.setMissingAsZero(false);
		assertEquals(-1, met.computeAll(true, start, "RUN"));
		method.setMissingAsZero(true);
		assertArrayEquals(new double[] {1, 0, 3, 0, 2, 0}, computed(), 1e-9);
	}

	@Test
	public void weightedGagesTakeTheTimingOfOneGageAndTheVolumeOfAll()
	{
		gage("G1", 40.0, -100.0, new double[] {1, 2, 3, 0, 0, 0});
		gage("G2", 40.1, -100.0, new double[] {2, 2, 2, 2, 2, 2});
		met.getElementGroup().addElement("G1", RecordingMode.RECORDING);
		met.getElementGroup().addElement("G2", RecordingMode.RECORDING);
		CompositeSubbasin element = (CompositeSubbasin) subbasin(StormType.weightedGages);
		GageWeight first = element.getOrCreateLink("G1");
		first.setVolumeWeight("0.5");
		first.setTemporalWeight("1");
		element.getOrCreateLink("G2").setVolumeWeight("0.5");
		// volume 0.5 * 6 + 0.5 * 12 = 9 spread with the pattern of G1, whose total is 6
		assertArrayEquals(new double[] {1.5, 3, 4.5, 0, 0, 0}, computed(), 1e-9);
	}

	@Test
	public void inverseDistanceWeightsTheNearestGageOfEachQuadrant()
	{
		gage("North", 40.1, -100.0, new double[] {5, 5, 5, 5, 5, 5});
		gage("South", 39.8, -100.0, new double[] {10, 10, 10, 10, 10, 10});
		gage("Far", 39.7, -100.0, new double[] {100, 100, 100, 100, 100, 100});
		met.getElementGroup().addElement("North", RecordingMode.RECORDING);
		met.getElementGroup().addElement("South", RecordingMode.RECORDING);
		met.getElementGroup().addElement("Far", RecordingMode.RECORDING);
		ElementGroup element = (ElementGroup) subbasin(StormType.inverseDistanceSquared);
		((InverseDistanceMethod) met.getPrecipMethod()).setSearchDistance("100");
		GroupMember node = element.createElement("Node 1");
		node.getAngle().setDegrees(40.0);
		node.getLongitude().setDegrees(-100.0);
		node.setWeight("1");
		// the south quadrant takes its nearest gage; weights 1/1 and 1/4 of the squared distances
		double[] values = computed();
		for (double value : values) {
			assertEquals(0.8 * 5 + 0.2 * 10, value, 1e-6);
		}
	}

	@Test
	public void scsStormDistributesTheDepthOverTheDay()
	{
		window(24);
		subbasin(StormType.scsStorm);
		ScsStormMethod method = (ScsStormMethod) met.getPrecipMethod();
		method.setStormType(SnowModelType.TYPE_II);
		method.setStormDepthFromText("100");
		double[] values = computed();
		assertEquals(24, values.length);
		assertEquals(100.0, sum(values), 1e-6);
		assertEquals((0.663 - 0.235) * 100.0, values[11], 1e-6);
	}

	@Test
	public void frequencyStormPeaksWithTheShortestDepth()
	{
		window(24);
		subbasin(StormType.frequencyBased);
		FreqBasedHypPrecip method = (FreqBasedHypPrecip) met.getPrecipMethod();
		method.setConvertToAnnual(false);
		method.setExceedenceFrequency(new HecDouble(1.0));
		method.setStormSize("0.01");
		method.setTotalDuration("1440");
		method.setTimeInterval("60");
		method.setPercentBeforePeak("50");
		method.setDepths(new HecDoubleArray(new double[] {10, 20, 40, 50, 60, 80, 100, 120}));
		double[] values = computed();
		assertEquals(120.0, sum(values), 1.2);
		double peak = 0.0;
		for (double value : values) {
			peak = Math.max(peak, value);
		}
		assertEquals(40.0, peak, 0.4);
	}

	/** A frequency storm of six hours on 100 square miles (or their km2), its depths given in mm. */
	private FreqBasedHypPrecip frequencyStorm(double[] depths)
	{
		FreqBasedHypPrecip method = (FreqBasedHypPrecip) met.getPrecipMethod();
		boolean english = met.getUnitSystem() == 1;
		method.setExceedenceFrequency(new HecDouble(50.0));
		method.setStormSize(english ? "100" : "258.9988");
		method.setTotalDuration("360");
		method.setTimeInterval("60");
		method.setPercentBeforePeak("50");
		double[] values = depths.clone();
		for (int i = 0; english && i < values.length; ++i) {
			values[i] /= 25.4;
		}
		method.setDepths(new HecDoubleArray(values));
		return method;
	}

	@Test
	public void frequencyStormConvertsTheDepthsOfAShortStormFromThePartialDurationSeries()
	{
		window(24);
		subbasin(StormType.frequencyBased);
		FreqBasedHypPrecip method = frequencyStorm(new double[] {10, 20, 40, 50, 60, 88});
		method.setConvertFromAnnual(true);
		method.setStormSize("0.01");
		// the six depths of 50 percent are raised by 1 / 0.88 and turned to the annual series by 0.88
		assertEquals(88.0, sum(computed()), 0.1);
	}

	@Test
	public void frequencyStormOfAnEnglishModelTakesItsAreaInSquareMiles()
	{
		window(24);
		subbasin(StormType.frequencyBased);
		double[] depths = {10, 20, 40, 50, 60, 80};
		frequencyStorm(depths);
		double[] metric = computed();
		met.setUnitSystem(1);
		frequencyStorm(depths);
		double[] english = computed();
		for (int i = 0; i < metric.length; ++i) {
			assertEquals(metric[i] / 25.4, english[i], 1e-6);
		}
	}

	@Test
	public void frequencyStormOfAModelSwitchedToEnglishUnitsComputesTheSameStorm()
	{
		window(24);
		subbasin(StormType.frequencyBased);
		frequencyStorm(new double[] {10, 20, 40, 50, 60, 80});
		double[] metric = computed();
		met.setUnitSystem(1);
		double[] english = computed();
		for (int i = 0; i < metric.length; ++i) {
			assertEquals(metric[i] / 25.4, english[i], 1e-6);
		}
	}

	@Test
	public void aSnowParameterListenerDetachedHearsNoMoreChanges()
	{
		BasinElement method = (BasinElement) met.setSnowmeltMethod(SnowmeltMethod.tempIndex);
		final int[] heard = {0};
		new ChangeListener2(method.data) {
			public void onSeriesChanged(String tsString) { heard[0]++; }
		}.detach();
		method.indexOfB("1");
		assertEquals(0, heard[0]);
	}

	@Test
	public void aSubbasinsListenersHearWhichOfItsElementsIsResetAndChanged()
	{
		subbasin(StormType.specifiedAverage);
		met.setSnowmeltMethod(SnowmeltMethod.tempIndex);
		final StringBuilder heard = new StringBuilder();
		new SubbasinListener(sub) {
			public void onMeteorologyReset() { heard.append("precipitation reset, "); }
			public void onLossChanged() { heard.append("snowmelt changed, "); }
			public void onLossReset() { heard.append("snowmelt reset, "); }
		};
		// as the meteorologic model's editor does when another snowmelt method is chosen
		met.setSnowmeltMethod(SnowmeltMethod.none);
		assertEquals("snowmelt reset, snowmelt changed, ", heard.toString());
		heard.setLength(0);
		// as a copy of the subbasin takes the element of the one it is copied from
		sub.setSnowmeltMethod(met.getSnowmeltMethod(), sub.getSnowmeltElement());
		assertEquals("snowmelt reset, snowmelt changed, ", heard.toString());
		heard.setLength(0);
		met.setPrecipitationMethod(StormType.scsStorm);
		assertEquals("precipitation reset, ", heard.toString());
	}

	@Test
	public void standardProjectStormNeedsFourDaysAndGivesTheIndexDepth()
	{
		TranspositionElement element = (TranspositionElement) subbasin(StormType.standardProjectStorm);
		element.setTransposition("1");
		StandardProjectStorm2 method = (StandardProjectStorm2) met.getPrecipMethod();
		method.setIndexPrecipitation("10");
		method.setStormSize("518");
		assertEquals(-1, met.computeAll(true, start, "RUN"));
		window(96);
		assertEquals(10.0, sum(computed()), 0.01);
	}

	@Test
	public void standardProjectStormTakesItsIndexAndAreaInTheModelsUnits()
	{
		met.setUnitSystem(1);
		window(96);
		TranspositionElement element = (TranspositionElement) subbasin(StormType.standardProjectStorm);
		element.setTransposition("1");
		StandardProjectStorm2 method = (StandardProjectStorm2) met.getPrecipMethod();
		method.setIndexPrecipitation("10");
		method.setStormSize("200");
		// 10 IN over 200 MI2, the index area, stays 10 IN (not 10 MM over 200 KM2)
		assertEquals(10.0, sum(computed()), 0.01);
	}

	@Test
	public void standardProjectStormOfAModelSwitchedToEnglishUnitsTakesItsIndexAndAreaInThem()
	{
		met.setPrecipitationMethod(StormType.standardProjectStorm);
		StandardProjectStorm2 method = (StandardProjectStorm2) met.getPrecipMethod();
		method.setIndexPrecipitation("254");
		method.setStormSize("518");
		met.setUnitSystem(1);
		assertEquals("IN", method.getIndexPrecipitation().getUnitsLabel());
		assertEquals(10.0, method.getIndexPrecipitation().getDoubleValue(), 1e-6);
		assertEquals(518.0 / 2.589988110336, method.getStormSize().getDoubleValue(), 1e-6);
	}

	@Test
	public void monthlyEvapotranspirationSpreadsTheMonthOverItsDays()
	{
		met.setEtMethod(ElementKind.monthly);
		subbasin(StormType.scsStorm);
		((ScsStormMethod) met.getPrecipMethod()).setStormDepthFromText("10");
		MonthlyEvapotranspiration et = (MonthlyEvapotranspiration) sub.getEtElement();
		HecDouble[] depths = new HecDouble[12];
		HecDouble[] coefficients = new HecDouble[12];
		for (int month = 0; month < 12; ++month) {
			depths[month] = new HecDouble(31.0);
			coefficients[month] = new HecDouble(0.7);
		}
		et.setPanEvaporation(depths, 12);
		et.setCoefficients(coefficients, 12);
		computed();
		doubleArrayContainer values = new doubleArrayContainer();
		et.getSeries().read(values);
		assertEquals(6, values.array.length);
		for (double value : values.array) {
			assertEquals(0.7 * 31.0 / 31.0 / 24.0, value, 1e-9);
		}
		assertTrue(met.getEtType().equals(ElementKind.monthly));
	}

	@Test
	public void aMeteorologicModelSavedIsReadBackWithItsGagesMethodsAndSubbasins()
	{
		met.getElementGroup().addElement("G1", RecordingMode.RECORDING);
		met.setEtMethod(ElementKind.monthly);
		CompositeSubbasin element = (CompositeSubbasin) subbasin(StormType.weightedGages);
		((WeightedGagesMethod) met.getPrecipMethod()).setMissingAsZero(true);
		element.getOrCreateLink("G1").setVolumeWeight("0.75");
		HecDouble[] depths = new HecDouble[12];
		for (int month = 0; month < 12; ++month) {
			depths[month] = new HecDouble(10.0 + month);
		}
		((MonthlyEvapotranspiration) sub.getEtElement()).setPanEvaporation(depths, 12);
		// A saved model keeps only the subbasins of the basin models it is used with.
		DataCache.getModel().createBasin("Basin 1", "", false).addElement("Sub 1", hms.model.optimization.ElementType.SUBBASIN);
		met.updateBasinModelReference("Basin 1", true);
		met.setModified(true);
		String file = new File(folder.getRoot(), "Met_1.met").getPath();
		assertEquals(0, met.save(file));

		BasinModel read = BasinModel.load(file, DataCache.getModel(), true);
		assertTrue(read.getPrecipMethodType().equals(StormType.weightedGages));
		assertTrue(read.getEtType().equals(ElementKind.monthly));
		assertEquals(1, read.getElementGroup().getElements().size());
		Subbasin copy = read.getSubbasin("Sub 1");
		assertEquals(0.75, ((CompositeSubbasin) copy.getPrecipElement()).findLink("G1").getVolumeWeight().getDoubleValue(), 1e-9);
		HecDouble[] readDepths = new HecDouble[12];
		((MonthlyEvapotranspiration) copy.getEtElement()).getMonthlyValues().getValues(readDepths);
		assertEquals(21.0, readDepths[11].value(), 1e-9);
	}

	@Test
	public void aModelWithoutEvapotranspirationIsReadBackWithout()
	{
		// the project's default method is monthly average, which a new model takes
		met.setEtMethod(ElementKind.none);
		met.setModified(true);
		String file = new File(folder.getRoot(), "Met_1.met").getPath();
		assertEquals(0, met.save(file));
		assertTrue(BasinModel.load(file, DataCache.getModel(), true).getEtType().equals(ElementKind.none));
	}

	/** A gage of the category with a value every hour from the start of the run. */
	private Gage record(String name, SeriesCategory category, String parameter, String units, String type, double value)
	{
		double[] values = new double[7];
		java.util.Arrays.fill(values, value);
		return record(name, category, parameter, units, type, values);
	}

	/** A gage of the category with the given values, one each hour from the start of the run. */
	private Gage record(String name, SeriesCategory category, String parameter, String units, String type, double[] values)
	{
		Gage gage = DataCache.getTimeSeriesManager().addGage(name, "", category);
		String path = "//" + name + "/" + parameter + "//1HOUR/OBS/";
		HmsTimeSeries ts = new HmsTimeSeries();
		ts.setDSSFileName(dss);
		ts.setPathname(path);
		HecTime end = new HecTime(start);
		end.addMinutes(60 * (values.length - 1));
		ts.setTimeWindow(start, end);
		ts.setType(type);
		ts.setUnits(units);
		ts.setStoreDoubles(true);
		ts.write(values, values.length, false);
		gage.setDssFileAndPathname(dss, false, path);
		return gage;
	}

	/**
	 * Temperature index snowmelt with the rain temperature, base temperature, wet melt rate and rain
	 * rate limit given, an ATI-meltrate coefficient of 0.98, a cold limit of 0, an ATI-coldrate
	 * coefficient of 0.5, a water capacity of 3 %, no ground melt and the ATI-meltrate table AM1.
	 */
	private void temperatureIndex(String rain, String base, String wet, String limit)
	{
		BasinElement method = (BasinElement) met.setSnowmeltMethod(SnowmeltMethod.tempIndex);
		method.indexOfA(rain);
		method.indexOfB(base);
		method.indexOfC(wet);
		method.indexOfD(limit);
		method.indexOfE("0.98");
		method.indexOfF("0");
		method.indexOfG("0.5");
		method.indexOfH("3");
		method.valueAt(2);
		method.indexOfI("0");
		method.setCoverTableName("AM1");
		if (groundmelt > 0) {
			DataCache.getPairedDataManager().addPairedData("GM1", "", hms.model.data.PairedDataType.GROUNDMELT_PATTERN)
				.setValues(new HecDoubleArray(new double[] {0, 366}), new HecDoubleArray(new double[] {groundmelt, groundmelt}));
			method.valueAt(1);
			method.setMeltPatternName("GM1");
		}
	}

	/** Gages P1, T1 (returned), R1 and C1 of one value each, and Priestley-Taylor as the model's ET. */
	private Gage priestleyTaylorGages(String temperatureUnits, double temperature, String radiationUnits, double radiation)
	{
		gage("P1", 40.0, -100.0, new double[6]);
		Gage t1 = record("T1", SeriesCategory.TEMPERATURE, "TEMPERATURE", temperatureUnits, "INST-VAL", temperature);
		record("R1", SeriesCategory.SOLAR_RADIATION, "SOLAR RADIATION", radiationUnits, "PER-AVER", radiation);
		record("C1", SeriesCategory.CROP_COEFFICIENT, "CROP COEFFICIENT", "UNSPECIF", "INST-VAL", 1.0);
		met.setEtMethod(ElementKind.priestTaylor);
		return t1;
	}

	/** The subbasin on P1, its Priestley-Taylor ET on T1, R1, C1 and 1.26. */
	private EtModel priestleyTaylorSubbasin()
	{
		((PrecipitationGage) subbasin(StormType.specifiedAverage)).setGageName("P1");
		EtModel et = (EtModel) sub.getEtElement();
		et.setTemperatureGageName("T1");
		et.setSolarRadiationGageName("R1");
		et.setCropCoefficientGageName("C1");
		et.setPriestleyTaylorText("1.26");
		return et;
	}

	@Test
	public void priestleyTaylorEvapotranspirationComputesBesideTemperatureIndexSnowmelt()
	{
		priestleyTaylorGages("DEG C", 5.0, "WATT/M2", 100.0).setElevation("1000");
		DataCache.getPairedDataManager().addPairedData("AM1", "", hms.model.data.PairedDataType.ATI_MELT_RATE)
			.setValues(new HecDoubleArray(new double[] {0, 100}), new HecDoubleArray(new double[] {2, 2}));
		// the method's values as its editor stores them; it gives the maximum and minimum itself
		temperatureIndex("1", "0", "2", "15");
		EtModel et = priestleyTaylorSubbasin();
		ElevationBandSnowModel snow = (ElevationBandSnowModel) sub.getSnowmeltElement();
		snow.setDataSetName("T1");
		snow.setPathname("0");
		ElevationBand band = snow.addBand(snow.generateBandName());
		band.setSubbasinPercent("100");
		band.setElevation("1000");
		band.setSnowWaterEquivalentName("50");
		band.setInitialColdContentName("0");
		band.setLiquidWaterContentName("0");
		band.setColdContentAtiName("0");
		band.setMeltRateAtiName("0");
		assertEquals(0, met.computeAll(true, start, "RUN"));
		// the check a run's compute makes of the subbasin's methods finds nothing missing
		int errors = hms.ErrorProcessor.numberErrors();
		met.countValues(java.util.Collections.singletonList(
			DataCache.getModel().createBasin("Basin 1", "", false).addElement("Sub 1", hms.model.optimization.ElementType.SUBBASIN)));
		assertEquals(hms.ErrorProcessor.messageList().toString(), errors, hms.ErrorProcessor.numberErrors());
		doubleArrayContainer values = new doubleArrayContainer();
		et.getSeries().read(values);
		// by hand at 5 C: latent heat 2488950 J/kg, psychrometric constant 0.0656956, saturation
		// pressure 0.872311 kPa and its slope 0.0609035 kPa/C; 100 W/m2 for an hour on water of
		// 1000 kg/m3 evaporate 0.144639 mm, of which 1.26 * 0.0609035 / (0.0609035 + 0.0656956)
		assertEquals(0.0876735, values.array[0], 1e-6);
	}

	@Test
	public void priestleyTaylorEvapotranspirationOfAnEnglishModelTakesTheRadiationInLangleysAMinute()
	{
		met.setUnitSystem(1);
		priestleyTaylorGages("DEG F", 41.0, "LANG/MIN", 0.2);
		EtModel et = priestleyTaylorSubbasin();
		assertEquals(0, met.computeAll(true, start, "RUN"));
		doubleArrayContainer values = new doubleArrayContainer();
		et.getSeries().read(values);
		// 0.2 langley (41840 J/m2) a minute is 139.467 W/m2: by hand at 5 C, as above, 0.122275 mm
		assertEquals(0.122275 / 25.4, values.array[0], 1e-7);
	}

	/**
	 * Run 1 of a subbasin of 10 square miles (or km2) under temperature index snowmelt, in the unit
	 * system, computed as Compute Run does: 0.1 in (2.5 mm) an hour for 12 hours at 20 F (-5 C), from
	 * hour 25 on 50 F (10 C), at a gage 1000 ft (300 m) below the one elevation band, lapse rate -3
	 * F per 1000 ft (-5 C per 1000 m); base temperature 32 F (0 C), melt 0.05 in/F-day (2 mm/C-day).
	 * Returns the run's data file.
	 */
	private String snowRun(int units)
	{
		boolean english = units == 1;
		double[] temperatures = new double[49];
		double[] precipitation = new double[49];
		for (int hour = 0; hour <= 48; ++hour) {
			temperatures[hour] = hour <= 24 ? (english ? 20.0 : -5.0) : (english ? 50.0 : 10.0);
			precipitation[hour] = hour >= 1 && hour <= 12 ? (english ? 0.1 : 2.5) : (hour == 26 || hour == 27 ? warmRain : 0.0);
		}
		record("P1", SeriesCategory.PRECIPITATION, "PRECIP-INC", english ? "IN" : "MM", "PER-CUM", precipitation);
		record("T1", SeriesCategory.TEMPERATURE, "TEMPERATURE", english ? "DEG F" : "DEG C", "INST-VAL", temperatures)
			.setElevation(english ? "1000" : "300");
		double rate = english ? 0.05 : 2.0;
		// a new table has the units of the project's unit system
		DataCache.getModel().getContext().setUnitSystem(units);
		DataCache.getPairedDataManager().addPairedData("AM1", "", hms.model.data.PairedDataType.ATI_MELT_RATE)
			.setValues(new HecDoubleArray(new double[] {0, 100}), new HecDoubleArray(new double[] {rate, rate}));
		met.setUnitSystem(units);
		met.setEtMethod(ElementKind.none);
		if (!snowmelt) {
			met.setSnowmeltMethod(SnowmeltMethod.none);
		} else if (english) {
			temperatureIndex("33", "32", "0.1", "0.6");
		} else {
			temperatureIndex("1", "0", "2.5", "15");
		}
		((PrecipitationGage) subbasin(StormType.specifiedAverage)).setGageName("P1");
		if (snowmelt) {
			ElevationBandSnowModel snow = (ElevationBandSnowModel) sub.getSnowmeltElement();
			snow.setDataSetName("T1");
			snow.setPathname(english ? "-3" : "-5");
			ElevationBand band = snow.addBand("Band 1");
			band.setSubbasinPercent("100");
			band.setElevation(english ? "2000" : "600");
			band.setSnowWaterEquivalentName(bandSwe);
			band.setInitialColdContentName("0");
			band.setLiquidWaterContentName(bandLiquid);
			band.setColdContentAtiName(english ? "32" : "0");
			band.setMeltRateAtiName("0");
		}
		hms.model.ModelManager project = DataCache.getModel();
		hms.model.basin.BasinModel basin = project.createBasin("Basin", "", false);
		basin.setUnitSystem(units);
		hms.model.basin.Subbasin2 element = (hms.model.basin.Subbasin2) basin.addElement("Sub 1", hms.model.optimization.ElementType.SUBBASIN);
		element.setArea("10");
		hms.model.basin.loss.InitialConstantLoss2 loss = (hms.model.basin.loss.InitialConstantLoss2) element.setLossRate1Method(hms.model.basin.loss.LossMethod2.INITIAL_CONSTANT);
		loss.setInitialLoss("0");
		loss.setConstantLossRate("0");
		element.setTransformMethod(hms.model.basin.transform.TransformMethod.noTransform);
		element.setBaseflowMethod(hms.model.basin.baseflow.BaseflowMethod.NONE);
		met.updateBasinModelReference("Basin", true);
		hms.model.optimization.ControlModel control = project.newControl("Control", "", false);
		HecTime end = new HecTime(start);
		end.addMinutes(60 * 48);
		control.setStartTime(start);
		control.setEndTime(end);
		control.setInterval(60);
		assertEquals(0, project.addRun("Run 1", "", "Basin", "Met 1", "Control"));
		assertEquals(0, project.selectRun("Run 1", false));
		assertEquals(hms.ErrorProcessor.messageList().toString(), 0, project.computeModel(false));
		return element.getSeries().DSSFileName();
	}

	/** The values of the subbasin's snow series of the C part in the run's results, from the start. */
	private double[] snowResult(String file, String parameter)
	{
		return snowResult(file, parameter, "Run 1");
	}

	private double[] snowResult(String file, String parameter, String run)
	{
		HmsTimeSeries ts = new HmsTimeSeries();
		ts.setDSSFileName(file);
		ts.setPathname("//Sub 1/" + parameter + "//1HOUR/RUN:" + run + "/");
		HecTime end = new HecTime(start);
		end.addMinutes(60 * 48);
		ts.setTimeWindow(start, end);
		doubleArrayContainer values = new doubleArrayContainer();
		ts.read(values);
		return values.array;
	}

	@Test
	public void temperatureIndexSnowmeltKeepsTheColdPartsSnowAndMeltsItWhenWarm()
	{
		String results = snowRun(1);
		double[] swe = snowResult(results, "SWE");
		double[] outflow = snowResult(results, "MELT-CUM");
		// all the precipitation of the cold part (17 F at the band) stays in the pack, whose total
		// outflow is not written over the subbasin's cumulative precipitation
		assertEquals(1.2, swe[12], 1e-9);
		assertEquals(1.2, snowResult(results, "PRECIP-CUM")[12], 1e-9);
		assertEquals(0.0, outflow[12], 1e-9);
		// at 47 F an hour melts 0.05 * (47 - 32) / 24 = 0.03125 in; the pack holds 3 % of its 1.2 in
		// as liquid, so hour 26 gives nothing and hour 27 gives 2 * 0.03125 - 0.036
		assertEquals(0.0, outflow[26], 1e-9);
		assertEquals(0.0265, outflow[27], 1e-6);
		assertEquals(1.2 - 0.0265, swe[27], 1e-6);
	}

	@Test
	public void temperatureIndexSnowmeltOfAMetricModelKeepsTheColdPartsSnow()
	{
		String results = snowRun(2);
		// -6.5 C at the band is below the base temperature of 0 C: the 30 mm stay in the pack
		assertEquals(30.0, snowResult(results, "SWE")[12], 1e-9);
		// hour 25 averages -6.5 C and 8.5 C at the band: the melt rate ATI grows by 1 / 24 C-day
		assertEquals(1.0 / 24, snowResult(results, "DEGREE DAY")[25], 1e-6);
		// the table's 2 mm/C-day melt 2 * 1 / 24 mm in hour 25 and 2 * 8.5 / 24 mm an hour after;
		// the pack holds 3 % of its 30 mm as liquid, so hour 26 gives nothing and hour 27 the rest
		double[] outflow = snowResult(results, "MELT-CUM");
		assertEquals(0.0, outflow[26], 1e-9);
		assertEquals(2 * (1 + 8.5 + 8.5) / 24 - 0.9, outflow[27], 1e-6);
	}

	@Test
	public void temperatureIndexSnowmeltsOutflowIsTheSubbasinsFlow()
	{
		double[] flow = snowResult(snowRun(2), "FLOW");
		// the snow of the cold part stays in the pack, and hour 27 lets out 0.6 mm (as above) on
		// 10 km2, with no loss and no transform
		assertEquals(0.0, flow[12], 1e-9);
		assertEquals(0.6 * 10 / 3.6, flow[27], 1e-6);
	}

	@Test
	public void aTemperatureIndexSubbasinsResultsAreFoundAfterEachComputeOfItsRun()
	{
		snowRun(2);
		// as the Results tab looks them up after a compute, then after a compute of all (Ctrl)
		assertTrue(DataCache.getUnitsCache().loadSeriesChecked("Run 1", "Sub 1", true) != null);
		assertEquals(0, DataCache.getModel().computeModel(true));
		assertTrue(hms.ErrorProcessor.messageList().toString(), DataCache.getUnitsCache().loadSeriesChecked("Run 1", "Sub 1", true) != null);
	}

	@Test
	public void aCopyOfATemperatureIndexModelComputesAsTheOriginal()
	{
		String results = snowRun(1);
		hms.model.ModelManager project = DataCache.getModel();
		// as the Meteorologic Model Manager's Copy does, then a run of the copy
		assertTrue(project.copyMet("Met 2") != null);
		assertEquals(0, project.addRun("Run 2", "", "Basin", "Met 2", "Control"));
		assertEquals(0, project.selectRun("Run 2", false));
		assertEquals(hms.ErrorProcessor.messageList().toString(), 0, project.computeModel(false));
		assertArrayEquals(snowResult(results, "FLOW"), snowResult(results, "FLOW", "Run 2"), 1e-9);
	}

	@Test
	public void temperatureIndexSnowmeltWritesTheSubbasinsLiquidWaterUnderItsName()
	{
		// hours 25 and 26 melt 2 * (1 + 8.5) / 24 mm, which the pack holds as liquid water
		assertEquals(2 * (1 + 8.5) / 24, snowResult(snowRun(2), "LIQUID WATER")[26], 1e-6);
	}

	@Test
	public void temperatureIndexSnowmeltTakesTheInitialLiquidWaterOfAMetricBandInMillimeters()
	{
		bandSwe = "20";
		bandLiquid = "0.5";
		// 0.5 mm of liquid water is less than the 3 % the pack of 22.5 mm holds: nothing flows out
		assertEquals(0.0, snowResult(snowRun(2), "MELT-CUM")[1], 1e-9);
	}

	@Test
	public void temperatureIndexSnowmeltTakesTheRainRateLimitOfAMetricModelInMillimeters()
	{
		warmRain = 10.0;
		// the 10 mm of hour 26 are below the rain rate limit of 15 mm the pack compares them with, so
		// the table's rate melts 2 * 8.5 / 24 mm (and 2 * 1 / 24 mm in hour 25); the pack holds 3 % of
		// its 40 mm as liquid
		assertEquals(2 * (1 + 8.5) / 24 + 10 - 1.2, snowResult(snowRun(2), "MELT-CUM")[26], 1e-6);
	}

	@Test
	public void temperatureIndexSnowmeltTakesTheGroundmeltPatternOfAMetricProjectInMillimetersADay()
	{
		groundmelt = 2.0;
		// 2 mm a day melt 2 / 24 mm of the pack's first 2.5 mm in the first hour
		assertEquals(2.0 / 24, snowResult(snowRun(2), "MELT-CUM")[1], 1e-6);
	}

	@Test
	public void aSubbasinWithoutSnowmeltTakesThePrecipitation()
	{
		snowmelt = false;
		// snowmelt method None: the 2.5 mm of hour 1 on 10 km2 flow out at once, with no loss and no
		// transform
		assertEquals(2.5 * 10 / 3.6, snowResult(snowRun(2), "FLOW")[1], 1e-6);
	}

	@Test
	public void aBasinModelRenamedIsRenamedInTheMetModelThatNamesItInOtherCase()
	{
		hms.model.ModelManager project = DataCache.getModel();
		project.createBasin("Basin", "", false);
		// its meteorologic model's file names it in other case
		met.setBasinModelNames(java.util.Collections.singletonList("BASIN"));
		assertEquals(0, project.renameBasin("Basin 2"));
		assertEquals(java.util.Collections.singletonList("Basin 2"), met.getBasinModelNames());
	}

	@Test
	public void aSpecifiedAverageComputeAskedToStopFails()
	{
		met.setEtMethod(ElementKind.none);
		gage("G1", 40.0, -100.0, new double[] {1, 2, 3, 0, 2, 0});
		((PrecipitationGage) subbasin(StormType.specifiedAverage)).setGageName("G1");
		// as when the compute under way is cancelled: the write of the subbasin's series fails
		hms.model.ComputeControl.resetState(true);
		hms.model.ComputeControl.setCanceled(true);
		try {
			assertEquals(-1, met.computeAll(true, start, "RUN"));
		} finally {
			hms.model.ComputeControl.resetState(false);
		}
	}
}
