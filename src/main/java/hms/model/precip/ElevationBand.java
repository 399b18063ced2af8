package hms.model.precip;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.util.ParameterEntry;
import hms.model.basin.BasinComponent3;
import hms.model.data.AnnualPattern;
import hms.model.data.DataCache;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Elevation band of a basin. Band-level snow parameters override the basin's when defined, and the
 * band also holds the initial snow states and per-band output series.
 */
public class ElevationBand extends PrecipParameters implements SnowParameters {
	/** Additional parameters for this elevation band. */
	private BandParameterSet bandParameters;
	/** Link to the basin component for this band. */
	private TemperatureIndexSnowPack basinLink;
	/** Series starting one interval after the simulation start */
	private HmsTimeSeries seriesA = new HmsTimeSeries();
	/** Interval values for the first series */
	private double[] intervalValuesA;
	/** Series starting one interval after the simulation start */
	private HmsTimeSeries seriesB = new HmsTimeSeries();
	/** Interval values for the second series */
	private double[] intervalValuesB;
	/** Cumulative interception */
	private ParamValue cumulativeInterception;
	/** Initial cold content */
	private ParamValue initialColdContent;
	/** Cold content ATI */
	private ParamValue coldContentAti;
	/** Liquid water content */
	private ParamValue liquidWaterContent;
	/** Melt rate ATI */
	private ParamValue meltRateAti;
	/** Snow water equivalent */
	private ParamValue snowWaterEquivalent;
	/** Array of cumulative interception values */
	private double[] stateInterception;
	/** Array of initial cold content values */
	private double[] stateInitialColdContent;
	/** Array of cold content ATI values */
	private double[] stateColdContentAti;
	/** Array of liquid water content values */
	private double[] stateLiquidWater;
	/** Array of melt rate ATI values */
	private double[] stateMeltRateAti;
	/** Array of snow water equivalent values */
	private double[] stateSnowWater;
	/** Series starting at the simulation start */
	private HmsTimeSeries seriesC = new HmsTimeSeries();
	/** Series starting at the simulation start */
	private HmsTimeSeries seriesD = new HmsTimeSeries();
	/** Series starting at the simulation start */
	private HmsTimeSeries seriesE = new HmsTimeSeries();
	/** Series starting at the simulation start */
	private HmsTimeSeries seriesF = new HmsTimeSeries();
	/** Series starting at the simulation start */
	private HmsTimeSeries seriesG = new HmsTimeSeries();
	/** Series starting at the simulation start; sets the number of time windows */
	private HmsTimeSeries seriesH = new HmsTimeSeries();
	/** Start cumulative interception */
	private ParamValue startInterception;
	/** Start initial cold content */
	private ParamValue startColdContent;
	/** Start cold content ATI */
	private ParamValue startColdContentAti;
	/** Start liquid water content */
	private ParamValue startLiquidWater;
	/** Start melt rate ATI */
	private ParamValue startMeltRateAti;
	/** Start snow water content */
	private ParamValue startSnowWater;
	/** Current time step */
	private int timeIndex;
	/** Number of time windows */
	private int windowCount;

	/** Creates a new elevation band for the given basin.
	 */
	public ElevationBand(SnowModel basin) {
		super(basin);
		bandParameters = new BandParameterSet(this);
		basinLink = new TemperatureIndexSnowPack(basin, this, this);
		int precision = owner.getPrecision();
		cumulativeInterception = new ParamValue(ParameterType2.INTERCEPTION,
			precision);
		initialColdContent = new ParamValue(ParameterType2.COLD_CONTENT,
			precision);
		coldContentAti = new ParamValue(ParameterType2.TEMPERATURE, precision);
		liquidWaterContent = new ParamValue(ParameterType2.LIQUID_WATER_CONTENT,
			precision);
		meltRateAti = new ParamValue(ParameterType2.ANTECEDENT_TEMPERATURE_INDEX,
			precision);
		snowWaterEquivalent = new ParamValue(ParameterType2.SNOW_WATER_EQUIV,
			precision);
		startInterception = new ParamValue(ParameterType2.INTERCEPTION, precision);
		startColdContent = new ParamValue(ParameterType2.COLD_CONTENT, precision);
		startColdContentAti = new ParamValue(ParameterType2.TEMPERATURE, precision);
		startLiquidWater = new ParamValue(ParameterType2.LIQUID_WATER_CONTENT, precision);
		startMeltRateAti = new ParamValue(ParameterType2.ANTECEDENT_TEMPERATURE_INDEX,
			precision);
		startSnowWater = new ParamValue(ParameterType2.SNOW_WATER_EQUIV, precision);
	}

	/** Creates a copy of an elevation band for the given basin.
	 */
	public ElevationBand(ElevationBand copy, SnowModel basin) {
		// The series fields are not copied. Their field initializers give the copy fresh empty
		// series, which need setSeriesParts and setSeriesTimes before use.
		super(copy, basin);
		bandParameters = new BandParameterSet(copy.bandParameters, this);
		cumulativeInterception = new ParamValue(copy.cumulativeInterception);
		initialColdContent = new ParamValue(copy.initialColdContent);
		coldContentAti = new ParamValue(copy.coldContentAti);
		liquidWaterContent = new ParamValue(copy.liquidWaterContent);
		meltRateAti = new ParamValue(copy.meltRateAti);
		snowWaterEquivalent = new ParamValue(copy.snowWaterEquivalent);
		startInterception = new ParamValue(copy.startInterception);
		startColdContent = new ParamValue(copy.startColdContent);
		startColdContentAti = new ParamValue(copy.startColdContentAti);
		startLiquidWater = new ParamValue(copy.startLiquidWater);
		startMeltRateAti = new ParamValue(copy.startMeltRateAti);
		startSnowWater = new ParamValue(copy.startSnowWater);
		// The copy gets its own listener on the new owner rather than sharing the source band's
		// link.
		basinLink = new TemperatureIndexSnowPack(owner, this, this);
	}

	/** Cleans up memory prior to dereferencing.
	 */
	@Override
	protected void dispose() {
		// Band parameters and the basin link are released before the superclass tears down. After
		// this, getBasin returns null.
		bandParameters.dispose();
		basinLink.release();
		basinLink = null;
		super.dispose();
	}

	/** Provides access to the basin component we're listening to.
	 */
	@Override
	public BasinComponent3 getBasin() {
		return basinLink;
	}

	/** Returns the precision setting of the owning basin.
	 */
	public int getPrecision() {
		return owner.getPrecision();
	}

	/** Returns the cumulative interception parameter.
	 */
	public ParamValue notifyIndexPrecipChanged() {
		return cumulativeInterception;
	}						

	/** Returns the initial cold content parameter.
	 */
	public ParamValue notifyPercentChanged() {
		return initialColdContent;
	}

	/**
	 * @return cold content ATI
	 */
	public ParamValue getColdContentAti() {
		return coldContentAti;
	}

	/**
	 * @return liquid water content
	 */
	public ParamValue getLiquidWaterContent() {
		return liquidWaterContent;
	}

	/**
	 * @return melt rate ATI
	 */
	public ParamValue getMeltRateAti() {
		return meltRateAti;
	}

	/**
	 * @return snow water equivalent
	 */
	public ParamValue getSnowWaterEquivalent() {
		return snowWaterEquivalent;
	}

	/** Set the cumulative interception parameter.
	 * @param value cumulative interception value
	 * @return result of parameter validation
	 */
	public int setCumulativeInterception(HecDouble value) {
		// Returns 0 without validating or notifying when the value is unchanged, so repeated
		// identical sets fire no events.
		int next = 0;
		if (!cumulativeInterception.getHecValue().equals(value)) {
			next = cumulativeInterception.setHecValue(value);
			fireBeforeChange();
		}
		return next;
	}

	/** Set the initial cold content value from a text representation.
	 * @param value initial cold content value text
	 * @return result of parameter validation
	 */
	public int setInitialColdContentName(String value) {
		int next = 0;
		// A text that matches the current value ignoring case is treated as unchanged and is not
		// reparsed.
		if (!initialColdContent.toString().equalsIgnoreCase(value)) {
			next = initialColdContent.parseValue(value);
			notifyInitialColdContentChanged();
		}
		return next;
	}

	/** Set the initial cold content value.
	 * @param value initial cold content value
	 * @return result of parameter validation
	 */
	public int setInitialColdContent(HecDouble value) {
		int next = 0;
		if (!initialColdContent.getHecValue().equals(value)) {
			next = initialColdContent.setHecValue(value);
			notifyInitialColdContentChanged();
		}
		return next;
	}

	/** Set the cold content ATI value from a text representation.
	 * @param value cold content ATI value text
	 * @return result of parameter validation
	 */
	public int setColdContentAtiName(String value) {
		int next = 0;
		if (!coldContentAti.toString().equalsIgnoreCase(value)) {
			next = coldContentAti.parseValue(value);
			notifyColdContentAtiChanged();
		}
		return next;
	}

	/** Set the cold content ATI value.
	 * @param value cold content ATI value
	 * @return result of parameter validation
	 */
	public int setColdContentAti(HecDouble value) {
		int next = 0;
		if (!coldContentAti.getHecValue().equals(value)) {
			next = coldContentAti.setHecValue(value);
			notifyColdContentAtiChanged();
		}
		return next;
	}

	/** Set the initial liquid water content value from a text representation.
	 * @param value initial liquid water content value text
	 * @return result of parameter validation
	 */
	public int setLiquidWaterContentName(String value) {
		int next = 0;
		if (!liquidWaterContent.toString().equalsIgnoreCase(value)) {
			next = liquidWaterContent.parseValue(value);
			notifyLiquidWaterChanged();
		}
		return next;
	}

	/** Set the initial liquid water content value.
	 * @param value initial liquid water content value
	 * @return result of parameter validation
	 */
	public int setLiquidWaterContent(HecDouble value) {
		int next = 0;
		if (!liquidWaterContent.getHecValue().equals(value)) {
			next = liquidWaterContent.setHecValue(value);
			notifyLiquidWaterChanged();
		}
		return next;
	}

	/** Set the melt rate ATI value from a text representation.
	 * @param value melt rate ATI value text
	 * @return result of parameter validation
	 */
	public int setMeltRateAtiName(String value) {
		int next = 0;
		if (!meltRateAti.toString().equalsIgnoreCase(value)) {
			next = meltRateAti.parseValue(value);
			notifyMeltRateAtiChanged();
		}
		return next;
	}

	/** Set the melt rate ATI value.
	 * @param value melt rate ATI value
	 * @return result of parameter validation
	 */
	public int setMeltRateAti(HecDouble value) {
		int next = 0;
		if (!meltRateAti.getHecValue().equals(value)) {
			next = meltRateAti.setHecValue(value);
			notifyMeltRateAtiChanged();
		}
		return next;
	}

	/** Set the initial snow water content from a text representation.
	 * @param value initial snow water content text
	 * @return result of parameter validation
	 */
	public int setSnowWaterEquivalentName(String value) {
		int next = 0;
		// This comparison is case-sensitive, so text differing only in case is reparsed and
		// listeners are notified.
		if (!snowWaterEquivalent.toString().equals(value)) {
			next = snowWaterEquivalent.parseValue(value);
			notifySnowWaterChanged();
		}
		return next;
	}

	/** Set the initial snow water content.
	 * @param value initial snow water content
	 * @return result of parameter validation
	 */
	public int setSnowWaterEquivalent(HecDouble value) {
		int next = 0;
		if (!snowWaterEquivalent.getHecValue().equals(value)) {
			next = snowWaterEquivalent.setHecValue(value);
			notifySnowWaterChanged();
		}
		return next;
	}

	/** Notifies listeners that the snow water equivalent has changed.
	 */
	private void notifySnowWaterChanged() {
		// Every snow notification first fires the interception notification, so observers of it
		// also see changes to the other states.
		fireBeforeChange();
		List<SnowModelObserver> snows;
		// The listener list is copied under its lock and iterated outside it. Callbacks then run
		// without holding the lock, and a listener may add or remove itself during a callback
		// without breaking the loop.
		synchronized(listeners) {
			snows = new ArrayList<SnowModelObserver>(listeners);
		}
		for (SnowModelObserver snow : snows) {
			snow.onIndexPrecipitationChanged(snowWaterEquivalent);
		}
	}						

	/** Notifies listeners that the initial cold content has changed.
	 */
	private void notifyInitialColdContentChanged() {
		fireBeforeChange();
		List<SnowModelObserver> snows;
		synchronized(listeners) {
			snows = new ArrayList<SnowModelObserver>(listeners);
		}
		for (SnowModelObserver snow : snows) {
			snow.onTemperatureChanged(initialColdContent);
		}
	}

	/** Notifies listeners that the cold content ATI has changed.
	 */
	private void notifyColdContentAtiChanged() {
		fireBeforeChange();
		List<SnowModelObserver> snows;
		synchronized(listeners) {
			snows = new ArrayList<SnowModelObserver>(listeners);
		}
		for (SnowModelObserver snow : snows) {
			snow.onMeltRateChanged(coldContentAti);
		}
	}						

	/** Notifies listeners that the liquid water content has changed.
	 */
	private void notifyLiquidWaterChanged() {
		fireBeforeChange();
		List<SnowModelObserver> snows;
		synchronized(listeners) {
			snows = new ArrayList<SnowModelObserver>(listeners);
		}
		for (SnowModelObserver snow : snows) {
			snow.onSnowCoverChanged(liquidWaterContent);
		}
	}						

	/** Notifies listeners that the melt rate ATI has changed.
	 */
	private void notifyMeltRateAtiChanged() {
		fireBeforeChange();
		List<SnowModelObserver> snows;
		synchronized(listeners) {
			snows = new ArrayList<SnowModelObserver>(listeners);
		}
		for (SnowModelObserver snow : snows) {
			snow.onWaterContentChanged(meltRateAti);
		}
	}						

	/** Sets the display precision for model parameters.
	 * @param precision The number of digits to the right of the decimal place
	 */
	@Override
	protected void setDecimals(int precision) {
		// Only the six current-state values are updated here. The start values keep the precision
		// given at construction or copy.
		super.setDecimals(precision);
		bandParameters.setPrecision(precision);
		cumulativeInterception.setPrecision(precision);
		initialColdContent.setPrecision(precision);
		coldContentAti.setPrecision(precision);
		liquidWaterContent.setPrecision(precision);
		meltRateAti.setPrecision(precision);
		snowWaterEquivalent.setPrecision(precision);
	}

	/** Sets the B, C and F parts of the time series names for this elevation 
	 * band.
	 */
	protected void setSeriesParts(String bPart, String fPart) {
		// Any series found null is recreated first so all eight can take their name parts.
		if (seriesA == null) {
			seriesA = new HmsTimeSeries();
		}
		if (seriesB == null) {
			seriesB = new HmsTimeSeries();
		}
		if (seriesC == null) {
			seriesC = new HmsTimeSeries();
		}
		if (seriesD == null) {
			seriesD = new HmsTimeSeries();
		}
		if (seriesE == null) {
			seriesE = new HmsTimeSeries();
		}
		if (seriesF == null) {
			seriesF = new HmsTimeSeries();
		}
		if (seriesG == null) {
			seriesG = new HmsTimeSeries();
		}
		if (seriesH == null) {
			seriesH = new HmsTimeSeries();
		}
		// The band name is appended to the B part, so "Basin1" for band "Upper" becomes
		// "Basin1-Upper". Each series takes its own C part from ModelSettings and the shared F
		// part.
		bPart = bPart + '-' + name;
		seriesA.setBPart(bPart);
		seriesA.setCPart(ModelSettings.getSeriesAPart());
		seriesA.setFPart(fPart);
		seriesB.setBPart(bPart);
		seriesB.setCPart(ModelSettings.getSeriesBPart());
		seriesB.setFPart(fPart);
		seriesC.setBPart(bPart);
		seriesC.setCPart(ModelSettings.getSeriesCPart());
		seriesC.setFPart(fPart);
		seriesD.setBPart(bPart);
		seriesD.setCPart(ModelSettings.getSeriesDPart());
		seriesD.setFPart(fPart);
		seriesE.setBPart(bPart);
		seriesE.setCPart(ModelSettings.getSeriesEPart());
		seriesE.setFPart(fPart);
		seriesF.setBPart(bPart);
		seriesF.setCPart(ModelSettings.getSeriesFPart());
		seriesF.setFPart(fPart);
		seriesG.setBPart(bPart);
		seriesG.setCPart(ModelSettings.getSeriesGPart());
		seriesG.setFPart(fPart);
		seriesH.setBPart(bPart);
		seriesH.setCPart(ModelSettings.getSeriesHPart());
		seriesH.setFPart(fPart);
	}

	/** Sets the simulation times for the time series of this band.
	 * The first two series start one interval after the simulation
	 * start time.
	 * @param start simulation start time
	 * @param end simulation end time
	 * @param interval output interval in minutes
	 */
	protected void setSeriesTimes(HecTime start, HecTime end, int interval) {
		// A and B start one interval after the simulation start. With start 01:00 and interval 15
		// they start at 01:15. C through H start at the simulation start. All eight share the end
		// time.
		HecTime next = new HecTime(start);
		next.addMinutes(interval);
		seriesA.setStartTime(next);
		seriesA.setEndTime(end);
		seriesA.setInterval(interval);
		seriesA.resetArrayTime();
		seriesB.setStartTime(next);
		seriesB.setEndTime(end);
		seriesB.setInterval(interval);
		seriesB.resetArrayTime();
		seriesC.setStartTime(start);
		seriesC.setEndTime(end);
		seriesC.setInterval(interval);
		seriesC.resetArrayTime();
		seriesD.setStartTime(start);
		seriesD.setEndTime(end);
		seriesD.setInterval(interval);
		seriesD.resetArrayTime();
		seriesE.setStartTime(start);
		seriesE.setEndTime(end);
		seriesE.setInterval(interval);
		seriesE.resetArrayTime();
		seriesF.setStartTime(start);
		seriesF.setEndTime(end);
		seriesF.setInterval(interval);
		seriesF.resetArrayTime();
		seriesG.setStartTime(start);
		seriesG.setEndTime(end);
		seriesG.setInterval(interval);
		seriesG.resetArrayTime();
		seriesH.setStartTime(start);
		seriesH.setEndTime(end);
		seriesH.setInterval(interval);
		seriesH.resetArrayTime();
	}

	/** Perform parameter validation for this elevation band and notify
	 * the user of any errors.
	 * @return number of validation errors
	 */
	@Override
	protected int validate() {
		// Both arguments passed with every message are the band name and the owning basin's name.
		int count = super.validate();
		Object[] args = new Object[2];
		args[0] = name;
		args[1] = owner.getName();
		// Check the cumulative interception parameter; a missing value is only a note
		if (!cumulativeInterception.isDefined()) {
			ErrorProcessor.notifyError(21056, args, ErrorLevel.NOTE,
				ErrorDestination.DISPLAYLIST);
		} else if (cumulativeInterception.checkRange() != 0) {
			ErrorProcessor.notifyError(21057, args, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++count;
		}
		// Check the initial cold content parameter
		if (!initialColdContent.isDefined()) {
			ErrorProcessor.notifyError(21058, args, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++count;
		} else if (initialColdContent.checkRange() != 0) {
			ErrorProcessor.notifyError(21059, args, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++count;
		}
		// Check the cold content ATI parameter
		if (!coldContentAti.isDefined()) {
			ErrorProcessor.notifyError(21060, args, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++count;
		} else if (coldContentAti.checkRange() != 0) {
			ErrorProcessor.notifyError(21061, args, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++count;
		}
		// Check the liquid water content parameter
		if (!liquidWaterContent.isDefined()) {
			ErrorProcessor.notifyError(21062, args, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++count;
		} else if (liquidWaterContent.checkRange() != 0) {
			ErrorProcessor.notifyError(21063, args, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++count;
		}
		// Check the melt rate ATI parameter
		if (!meltRateAti.isDefined()) {
			ErrorProcessor.notifyError(21064, args, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++count;
		} else if (meltRateAti.checkRange() != 0) {
			ErrorProcessor.notifyError(21065, args, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++count;
		}
		// Check the snow water equivalent parameter
		if (!snowWaterEquivalent.isDefined()) {
			ErrorProcessor.notifyError(21066, args, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++count;
		} else if (snowWaterEquivalent.checkRange() != 0) {
			ErrorProcessor.notifyError(21067, args, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++count;
		}
		// Check the cover depth parameter
		ParamValue swe = bandParameters.getCoverDepth();
		if (swe.isDefined() && (swe.checkRange() != 0)) {
			ErrorProcessor.notifyError(21068, args, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++count;
		}
		// Check the rain snow threshold parameter
		ParamValue rst = bandParameters.getRainSnowThreshold();
		if (rst.isDefined() && (rst.checkRange() != 0)) {
			ErrorProcessor.notifyError(21069, args, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++count;
		}
		// Check the maximum temperature parameter
		ParamValue tmax = bandParameters.getMaximumTemperature();
		if (tmax.isDefined() && (tmax.checkRange() != 0)) {
			ErrorProcessor.notifyError(21070, args, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++count;
		}
		// Check the base temperature parameter
		ParamValue tbase = bandParameters.getBaseTemperature();
		if (tbase.isDefined() && (tbase.checkRange() != 0)) {
			ErrorProcessor.notifyError(21071, args, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++count;
		}
		// Check the negative melt rate parameter
		ParamValue nmr = bandParameters.getNegativeMeltRate();
		if (nmr.isDefined() && (nmr.checkRange() != 0)) {
			ErrorProcessor.notifyError(21072, args, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++count;
		}
		// Check the holding capacity parameter
		ParamValue hcp = bandParameters.getHoldingCapacity();
		if (hcp.isDefined() && (hcp.checkRange() != 0)) {
			ErrorProcessor.notifyError(21073, args, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++count;
		}
		// Check the minimum temperature parameter
		ParamValue tmin = bandParameters.getMinimumTemperature();
		if (tmin.isDefined() && (tmin.checkRange() != 0)) {
			ErrorProcessor.notifyError(21074, args, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++count;
		}
		// Check the melt rate parameter
		ParamValue amr = bandParameters.getMeltRate();
		if (amr.isDefined() && (amr.checkRange() != 0)) {
			ErrorProcessor.notifyError(21075, args, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++count;
		}
		// Check the heat parameter
		ParamValue hex = bandParameters.getHeatParameter();
		if (hex.isDefined() && (hex.checkRange() != 0)) {
			ErrorProcessor.notifyError(21076, args, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++count;
		}
		// Check the albedo parameter
		ParamValue aex = bandParameters.getAlbedoParameter();
		if (aex.isDefined() && (aex.checkRange() != 0)) {
			ErrorProcessor.notifyError(21077, args, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++count;
		}
		// Check the liquid water parameter
		ParamValue lwp = bandParameters.getLiquidWaterParameter();
		if (lwp.isDefined() && (lwp.checkRange() != 0)) {
			ErrorProcessor.notifyError(21078, args, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++count;
		}
		return count;
	}

	/**
	 * Checks whether the given date occurs before the start time of
	 * any paired data table or annual pattern used by this band.
	 * @param date date to check
	 * @return true if any table or pattern starts after this date, false
	 * otherwise
	 */
	public boolean isBeforeDataStart(HecTime date) {
		// The tables are checked first, then the patterns. The method returns true at the first
		// source whose start time is after date. Sources that resolve to null are skipped.
		boolean test = false;
		// Check the melt table
		PairedDataTable table = getMeltTable();
		if (table != null) {
			test = date.lessThan(table.getTime());
			if (test) {
				return test;
			}
		}
		// Check the accumulation table
		table = getAccumulationTable();
		if (table != null) {
			test = date.lessThan(table.getTime());
			if (test) {
				return test;
			}
		}
		// Check the cover table
		table = getCoverTable();
		if (table != null) {
			test = date.lessThan(table.getTime());
			if (test) {
				return test;
			}
		}
		// Check the albedo table
		table = getAlbedoTable();
		if (table != null) {
			test = date.lessThan(table.getTime());
			if (test) {
				return test;
			}
		}
		// Check the heat table
		table = getHeatTable();
		if (table != null) {
			test = date.lessThan(table.getTime());
			if (test) {
				return test;
			}
		}
		// Check the melt pattern
		AnnualPattern pattern = getMeltPattern();
		if (pattern != null) {
			test = date.lessThan(pattern.getTime());
			if (test) {
				return test;
			}
		}
		// Check the accumulation pattern
		pattern = getAccumulationPattern();
		if (pattern != null) {
			test = date.lessThan(pattern.getTime());
			if (test) {
				return test;
			}
		}
		// Check the cover pattern
		pattern = getCoverPattern();
		if (pattern != null) {
			test = date.lessThan(pattern.getTime());
			if (test) {
				return test;
			}
		}
		// Check the albedo pattern
		pattern = getAlbedoPattern();
		if (pattern != null) {
			test = date.lessThan(pattern.getTime());
			if (test) {
				return test;
			}
		}
		// This is reached only when no source starts after date, so it returns false.
		return test;
	}

	/** Perform initialization work for this elevation band.
	 * @return number of errors
	 */
	protected int initializeBandSeries() {
		// This must run after setSeriesTimes, because seriesH's time window count sets the size of
		// every array below.
		seriesA.setLocalUnitSystem(owner.getPrecision());
		seriesB.setLocalUnitSystem(owner.getPrecision());
		seriesC.setLocalUnitSystem(owner.getPrecision());
		seriesD.setLocalUnitSystem(owner.getPrecision());
		seriesE.setLocalUnitSystem(owner.getPrecision());
		seriesF.setLocalUnitSystem(owner.getPrecision());
		seriesG.setLocalUnitSystem(owner.getPrecision());
		seriesH.setLocalUnitSystem(owner.getPrecision());
		// seriesH must report at least one window. Zero would give the interval arrays a negative
		// size and throw NegativeArraySizeException.
		windowCount = seriesH.timeWindowNumber();
		// A and B start one interval later than H, so their arrays hold one value fewer than the
		// state arrays.
		intervalValuesA = new double[windowCount - 1];
		intervalValuesB = new double[windowCount - 1];
		stateInterception = new double[windowCount];
		stateInitialColdContent = new double[windowCount];
		stateColdContentAti = new double[windowCount];
		stateLiquidWater = new double[windowCount];
		stateMeltRateAti = new double[windowCount];
		stateSnowWater = new double[windowCount];
		// Slot 0 of each state array holds the parameter's initial value at the simulation start.
		stateInterception[0] = cumulativeInterception.getHecValue().value();
		stateInitialColdContent[0] = initialColdContent.getHecValue().value();
		stateColdContentAti[0] = coldContentAti.getHecValue().value();
		stateLiquidWater[0] = liquidWaterContent.getHecValue().value();
		stateMeltRateAti[0] = meltRateAti.getHecValue().value();
		stateSnowWater[0] = snowWaterEquivalent.getHecValue().value();
		// The step counter is reset so a repeated initialization starts from the first window
		// again.
		timeIndex = 0;
		// Always returns 0. No error is counted here.
		return 0;
	}

	/** Prints the current elevation band parameters.
	 * @param writer output writer
	 */
	@Override
	protected void printParameters(PrintWriter writer) {
		writer.println();
		writer.println("     Elevation Band: " + name);
		super.printParameters(writer);
		// Only defined values are printed, each formatted with three decimals.
		if (cumulativeInterception.isDefined()) {
			writer.println("     Cumulative Interception: " +
				cumulativeInterception.format(3));
		}
		if (initialColdContent.isDefined()) {
			writer.println("     Initial Cold Content: " +
				initialColdContent.format(3));
		}
		if (coldContentAti.isDefined()) {
			writer.println("     Cold Content ATI: " + coldContentAti.format(3));
		}
		if (meltRateAti.isDefined()) {
			writer.println("     Melt Rate ATI: " + meltRateAti.format(3));
		}
		if (liquidWaterContent.isDefined()) {
			writer.println("     Liquid Water Content: " +
				liquidWaterContent.format(3));
		}
		if (snowWaterEquivalent.isDefined()) {
			writer.println("     Snow Water Equivalent: " +
				snowWaterEquivalent.format(3));
		}
		// Band overrides are printed after the initial states and before the end marker.
		bandParameters.printParameters(writer);
		writer.println("     End Elevation Band:");
	}

	/** Sets the parameters for this elevation band from a list of ParameterEntry
	 * items.
	 * @param parameters list of ParameterEntry objects to process
	 */
	protected void applyProperties(Vector parameters) {
		// One ParamValue is reused to parse every entry, so each entry's result is taken from it
		// immediately after parsing.
		ParamValue value = new ParamValue();
		value.setParseMode(3);
		String name;
		String property;
		int n = parameters.size();
		for (int i = 0; i < n; ++i) {
			ParameterEntry entry = (ParameterEntry)parameters.get(i);
			// Entries already consumed by an earlier handler are skipped. Each entry matched here
			// is marked processed so later handlers ignore it.
			if (entry.processed) {
				continue;
			}
			name = entry.key;
			// Names are matched ignoring case. Values go through the public setters, so validation
			// and listener notification happen as for interactive edits.
			if (name.compareToIgnoreCase("elevation") == 0) {
				property = entry.value;
				value.parseValue(property);
				setElevation(value.getHecValue());
				entry.processed = true;
				continue;
			}
			if (name.compareToIgnoreCase("PercentOfSubbasin") == 0) {
				property = entry.value;
				value.parseValue(property);
				setSubbasinPercent(value.getHecValue());
				entry.processed = true;
				continue;
			}
			if (name.compareToIgnoreCase("IndexPrecipitation") == 0) {
				property = entry.value;
				value.parseValue(property);
				setIndexPrecip(value.getHecValue());
				entry.processed = true;
				continue;
			}
			if (name.compareToIgnoreCase("CumulativeInterception") == 
				0) {
				property = entry.value;
				value.parseValue(property);
				setCumulativeInterception(value.getHecValue());
				entry.processed = true;
				continue;
			}
			if (name.compareToIgnoreCase("InitialColdContent") == 0) {
				property = entry.value;
				value.parseValue(property);
				setInitialColdContent(value.getHecValue());
				entry.processed = true;
				continue;
			}
			if (name.compareToIgnoreCase("ColdContentATI") == 0) {
				property = entry.value;
				value.parseValue(property);
				setColdContentAti(value.getHecValue());
				entry.processed = true;
				continue;
			}
			if (name.compareToIgnoreCase("MeltRateATI") == 0) {
				property = entry.value;
				value.parseValue(property);
				setMeltRateAti(value.getHecValue());
				entry.processed = true;
				continue;
			}
			if (name.compareToIgnoreCase("LiquidWaterContent") == 0) {
				property = entry.value;
				value.parseValue(property);
				setLiquidWaterContent(value.getHecValue());
				entry.processed = true;
				continue;
			}
			if (name.compareToIgnoreCase("SnowWaterEquivalent") == 0) {
				property = entry.value;
				value.parseValue(property);
				setSnowWaterEquivalent(value.getHecValue());
				entry.processed = true;
				continue;
			}
			// The end marker is consumed without effect so it is not passed on as unhandled.
			if (name.compareToIgnoreCase("endelevationband") == 0) {
				entry.processed = true;
				continue;
			}
		}
		// Runs after the loop, so the band parameter set only sees entries this method did not
		// recognize.
		bandParameters.applyProperties(parameters);
	}

	/** Returns the band's base temperature, or the basin's if the band has none.
	 */
	@Override
	public ParamValue getBaseTemperature() {
		// A defined band value wins. Otherwise the owning basin's value is returned, which may
		// itself be undefined.
		if (bandParameters.getBaseTemperature().isDefined()) {
			return bandParameters.getBaseTemperature();
		}
		return ((SnowModel)owner).getBaseTemperature();
	}

	/** Returns the band's melt rate, or the basin's if the band has none.
	 */
	@Override
	public ParamValue getMeltRate() {
		if (bandParameters.getMeltRate().isDefined()) {
			return bandParameters.getMeltRate();
		}
		return ((SnowModel)owner).getMeltRate();
	}

	/** Returns the band's negative melt rate, or the basin's if the band has none.
	 */
	@Override
	public ParamValue getNegativeMeltRate() {
		if (bandParameters.getNegativeMeltRate().isDefined()) {
			return bandParameters.getNegativeMeltRate();
		}
		return ((SnowModel)owner).getNegativeMeltRate();
	}

	/** Returns the band's holding capacity, or the basin's if the band has none.
	 */
	@Override
	public ParamValue getHoldingCapacity() {
		if (bandParameters.getHoldingCapacity().isDefined()) {
			return bandParameters.getHoldingCapacity();
		}
		return ((SnowModel)owner).getHoldingCapacity();
	}

	/** Returns the band's minimum temperature, or the basin's if the band has none.
	 */
	@Override
	public ParamValue getMinimumTemperature() {
		if (bandParameters.getMinimumTemperature().isDefined()) {
			return bandParameters.getMinimumTemperature();
		}
		return ((SnowModel)owner).getMinimumTemperature();
	}

	/** Returns the band's maximum temperature, or the basin's if the band has none.
	 */
	@Override
	public ParamValue getMaximumTemperature() {
		if (bandParameters.getMaximumTemperature().isDefined()) {
			return bandParameters.getMaximumTemperature();
		}
		return ((SnowModel)owner).getMaximumTemperature();
	}

	/** Returns the band's rain snow threshold, or the basin's if the band has none.
	 */
	@Override
	public ParamValue getRainSnowThreshold() {
		if (bandParameters.getRainSnowThreshold().isDefined()) {
			return bandParameters.getRainSnowThreshold();
		}
		return ((SnowModel)owner).getRainSnowThreshold();
	}

	/** Returns the band's cover depth, or the basin's if the band has none.
	 */
	@Override
	public ParamValue getCoverDepth() {
		if (bandParameters.getCoverDepth().isDefined()) {
			return bandParameters.getCoverDepth();
		}
		return ((SnowModel)owner).getCoverDepth();
	}

	/** Returns the band's albedo parameter, or the basin's if the band has none.
	 */
	@Override
	public ParamValue getAlbedoParameter() {
		if (bandParameters.getAlbedoParameter().isDefined()) {
			return bandParameters.getAlbedoParameter();
		}
		return ((SnowModel)owner).getAlbedoParameter();
	}

	/** Returns the band's heat parameter, or the basin's if the band has none.
	 */
	@Override
	public ParamValue getHeatParameter() {
		if (bandParameters.getHeatParameter().isDefined()) {
			return bandParameters.getHeatParameter();
		}
		return ((SnowModel)owner).getHeatParameter();
	}

	/** Returns the band's layer count, or the basin's if the band has none.
	 */
	@Override
	public int getLayerCount() {
		// A layer count of 0 means the band sets none, and the basin's count is used.
		if (bandParameters.getLayerCount() != 0) {
			return bandParameters.getLayerCount();
		}
		return ((SnowModel)owner).getLayerCount();
	}

	/** Returns the band's liquid water parameter, or the basin's if the band has none.
	 */
	@Override
	public ParamValue getLiquidWaterParameter() {
		if (bandParameters.getLiquidWaterParameter().isDefined()) {
			return bandParameters.getLiquidWaterParameter();
		}
		return ((SnowModel)owner).getLiquidWaterParameter();
	}

	/** Returns the melt table named by the band, or else by the basin.
	 */
	@Override
	public PairedDataTable getMeltTable() {
		PairedDataTable data = null;
		// A null or empty band name defers to the basin's name. If both are empty, no lookup is
		// made and null is returned.
		String name = bandParameters.getMeltTableName();
		if (name == null || name.length() == 0) {
			name = ((SnowModel)owner).getMeltTableName();
		}
		if (name != null && name.length() > 0) {
			// The table is fetched from the cache on each call, not kept by the band.
			data = DataCache.getPairedDataTable(name, PairedDataType.ELEVATION_PERCENT_EVAPORATION);
		}
		return data;
	}

	/** Returns the melt pattern named by the band, or else by the basin.
	 */
	@Override
	public AnnualPattern getMeltPattern() {
		AnnualPattern data = null;
		String name = bandParameters.getMeltPatternName();
		if (name == null || name.length() == 0) {
			name = ((SnowModel)owner).getMeltPatternName();
		}
		if (name != null && name.length() > 0) {
			// Pattern lookups follow the same rule as the tables: band name first, then basin
			// name, and null when neither is set.
			data = DataCache.getAnnualPattern(name, PairedDataType.GROUNDMELT_PATTERN);
		}
		return data;
	}

	/** Returns the accumulation pattern named by the band, or else by the basin.
	 */
	@Override
	public AnnualPattern getAccumulationPattern() {
		AnnualPattern data = null;
		String name = bandParameters.getAccumulationPatternName();
		if (name == null || name.length() == 0) {
			name = ((SnowModel)owner).getAccumulationPatternName();
		}
		if (name != null && name.length() > 0) {
			data = DataCache.getAnnualPattern(name, PairedDataType.INTERCEPTION_PATTERN);
		}
		return data;
	}

	/** Returns the cover pattern named by the band, or else by the basin.
	 */
	@Override
	public AnnualPattern getCoverPattern() {
		AnnualPattern data = null;
		String name = bandParameters.getCoverPatternName();
		if (name == null || name.length() == 0) {
			name = ((SnowModel)owner).getCoverPatternName();
		}
		if (name != null && name.length() > 0) {
			data = DataCache.getAnnualPattern(name, PairedDataType.EVAPORATION_PATTERN);
		}
		return data;
	}

	/** Returns the albedo pattern named by the band, or else by the basin.
	 */
	@Override
	public AnnualPattern getAlbedoPattern() {
		AnnualPattern data = null;
		String name = bandParameters.getAlbedoPatternName();
		if (name == null || name.length() == 0) {
			name = ((SnowModel)owner).getAlbedoPatternName();
		}
		if (name != null && name.length() > 0) {
			data = DataCache.getAnnualPattern(name, PairedDataType.MELTRATE_PATTERN);
		}
		return data;
	}

	/** Returns the accumulation table named by the band, or else by the basin.
	 */
	@Override
	public PairedDataTable getAccumulationTable() {
		PairedDataTable data = null;
		String name = bandParameters.getAccumulationTableName();
		if (name == null || name.length() == 0) {
			name = ((SnowModel)owner).getAccumulationTableName();
		}
		if (name != null && name.length() > 0) {
			data = DataCache.getPairedDataTable(name, PairedDataType.ATI_COLD_RATE);
		}
		return data;
	}

	/** Returns the cover table named by the band, or else by the basin.
	 */
	@Override
	public PairedDataTable getCoverTable() {
		PairedDataTable data = null;
		String name = bandParameters.getCoverTableName();
		if (name == null || name.length() == 0) {
			name = ((SnowModel)owner).getCoverTableName();
		}
		if (name != null && name.length() > 0) {
			data = DataCache.getPairedDataTable(name, PairedDataType.ATI_MELT_RATE);
		}
		return data;
	}

	/** Returns the albedo table named by the band, or else by the basin.
	 */
	@Override
	public PairedDataTable getAlbedoTable() {
		PairedDataTable data = null;
		String name = bandParameters.getAlbedoTableName();
		if (name == null || name.length() == 0) {
			name = ((SnowModel)owner).getAlbedoTableName();
		}
		if (name != null && name.length() > 0) {
			data = DataCache.getPairedDataTable(name, PairedDataType.PRECIPITATION_PERCENT_EVAPORATION);
		}
		return data;
	}

	/** Returns the heat table named by the band, or else by the basin.
	 */
	@Override
	public PairedDataTable getHeatTable() {
		PairedDataTable data = null;
		String name = bandParameters.getHeatTableName();
		if (name == null || name.length() == 0) {
			name = ((SnowModel)owner).getHeatTableName();
		}
		if (name != null && name.length() > 0) {
			data = DataCache.getPairedDataTable(name, PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION);
		}
		return data;
	}
}
