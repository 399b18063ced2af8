/*
 * Configures a subbasin transform made of up to two overland planes and three channels, and runs
 * it by passing their parameters, the planes' surface outflow series and any upstream flow to
 * KinematicWaveTransform.a. Setters compare incoming values with the stored ones and, only on a
 * change, store them and tell observers through the notify helpers; readParameters parses
 * basin-file entries into value objects and applies them through the same setters. Before a run,
 * checkParameters validates the setup, and computeTimeStep sizes the state array and refreshes the
 * cross section; compute then writes a cumulative series and an instantaneous flow series. When
 * Muskingum-Cunge routing is on, the main channel can use an eight-point section whose stations
 * and elevations come from a named distance-elevation table, and unitSystem records the units of
 * those points.
 */
package hms.model.basin.transform;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.doubleContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.BasinElement2;
import hms.model.basin.Connection;
import hms.model.basin.CrossSectionShape;
import hms.model.basin.Subbasin2;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.surface.Surface;
import hms.model.data.DataCache;
import hms.model.data.DataCatalog;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.NamedEntry;
import hms.model.data.OwnedItemCollection;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.util.BasinFileReader;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ralmeZo.KinematicWaveTransform;

/**
 * Planes and channels are addressed by 1-based numbers in the public methods (planes 1–2, channels
 * 1–3) and by 0-based indexes in the arrays. Out-of-range numbers are ignored, or give null, -1 or
 * false, depending on the method.
 */
public class KinematicWaveReach extends Transform {
	/**
	 * Cumulative routed result that compute writes. setNames gives it the cumulative C part and
	 * type PER-CUM, and setTimeWindow starts it one interval after the window begins.
	 */
	protected HmsTimeSeries perCumulativeSeries = new HmsTimeSeries();
 	/**
 	 * Index 0 is plane 1 and index 1 is plane 2. Each ParameterSet is created once in a
 	 * constructor, and the setters change its ParamValue fields in place rather than replacing it.
 	 */
 	protected ParameterSet[] planes = new ParameterSet[2];
	/**
	 * The flag for plane 2 also decides whether the subbasin's second loss, canopy and surface
	 * methods are active.
	 */
	protected boolean[] planeEnabled = new boolean[2];
	/**
	 * Index 2 is the main channel: writeDetails prints it as Main, compute passes zero
	 * contributing area for it, and checkParameters requires it to be enabled.
	 */
	protected TransformParameters[] channels = new TransformParameters[3];
	/**
	 * Only setChannelActive and setChannelData change these flags after construction, and compute
	 * packs parameter columns only for channels whose flag is true.
	 */
	protected boolean[] channelEnabled = new boolean[3];
	/**
	 * When true, getSeriesList adds a series built from the subbasin's series, and compute passes
	 * the flag to the routing call; switching it off removes every inflow connection.
	 */
	protected boolean routeUpstream;
	/**
	 * Turns on the use of the cross-section points and overbank n values in compute and their
	 * checks in checkParameters, and suppresses the per-channel notes after a run.
	 */
	protected boolean useMuskingumCunge;
	
	/**
	 * Manning's n for the left overbank, main channel and right overbank of the eight-point
	 * section; compute multiplies each one by scaleFactor before passing it on.
	 */
	protected ParamValue leftOverbankN;
	protected ParamValue mainChannelN;
	protected ParamValue rightOverbankN;
	/**
	 * Name of the distance-elevation paired-data table. An empty name means none is set, and
	 * ensureCrossSection may then generate a name and a table from the stored points.
	 */
	protected String crossSectionName;
	/**
	 * Unit system of stations and elevations, taken from the table in loadCrossSection or from the
	 * subbasin in ensureCrossSection. compute passes the points unchanged only when this is 2 and
	 * scales them otherwise.
	 */
	protected int unitSystem = 0;
	/**
	 * Fixed eight-slot arrays filled by loadCrossSection, setStationsAndElevations or
	 * readParameters; compute, setStationsAndElevations and writeDetails each walk all eight
	 * slots.
	 */
	private HecDoubleArray stations = new HecDoubleArray(8);
	private HecDoubleArray elevations = new HecDoubleArray(8);
	/**
	 * Multiplier for all three overbank n values. It starts at 1.0 with precision 2, and
	 * setUnitSystem leaves it as it is.
	 */
	protected ParamValue scaleFactor;
	/**
	 * Point count returned by the last loadCrossSection; checkParameters requires at least 8 for
	 * eight-point routing.
	 */
	protected int stationCount = 0;
	
	/**
	 * computeTimeStep sets stepCount to one more than the largest increment count and sizes state
	 * to stepCount*5.
	 */
	protected int stepCount;
    protected double state[];
    /**
     * In this class only the constructors assign sampleCount and samples.
     */
    protected int sampleCount;
    protected double samples[];

	/**
	 * Observer attached to the named table while a table exists. It is unlinked before the field
	 * is cleared or replaced, as release and setCrossSectionName both do.
	 */
	private KinematicWaveDataObserver crossSection;
	
 	/**
 	 * Starts with every plane and channel disabled, each with 5 increments, the Manning's n values
 	 * in the subbasin's unit system, a scale factor of 1.0, no cross-section table and no state
 	 * arrays.
 	 */
 	public KinematicWaveReach(Subbasin2 subbasin) {
		super (subbasin);
		useMuskingumCunge = false;
		routeUpstream = false;
		leftOverbankN = new ParamValue(ParameterType2.MANNINGS_N,this.subbasin.getUnitSystem());
		mainChannelN = new ParamValue(ParameterType2.MANNINGS_N,this.subbasin.getUnitSystem());
		rightOverbankN = new ParamValue(ParameterType2.MANNINGS_N,this.subbasin.getUnitSystem());
		scaleFactor = new ParamValue(ParameterType2.N_VALUE_RATIO,this.subbasin.getUnitSystem());
		stepCount = 0;
		state = null;
		sampleCount = 0;
		samples = null;
		crossSectionName = "";
		// The increments parsed as "5" here match the value the disable paths reset to, so a new
		// element and a disabled one look the same.
		for (int i=0; i<2; i++) {
			planeEnabled[i] = false;
			planes[i] = new ParameterSet(this, this, i);
			planes[i].increments.parseValue("5");
		}
		for (int i=0; i<3; i++) {
			channelEnabled[i] = false;
			channels[i] = new TransformParameters(this, this, i);
			channels[i].increments.parseValue("5");
		}
		scaleFactor.setValueAndPrecision(1.0,2);
		crossSection = null;
	}
	
	/**
	 * Builds a reach for another subbasin from an existing one, making a new ParamValue from each
	 * of the source's values and taking the channel shapes as the same references.
	 */
	public KinematicWaveReach(KinematicWaveReach kinematicWaveReach, Subbasin2 subbasin) {
		super (subbasin);
		//clone the caller
		useMuskingumCunge = kinematicWaveReach.useMuskingumCunge;
		routeUpstream = kinematicWaveReach.routeUpstream;
		leftOverbankN = new ParamValue(kinematicWaveReach.leftOverbankN);
		mainChannelN = new ParamValue(kinematicWaveReach.mainChannelN);
		rightOverbankN = new ParamValue(kinematicWaveReach.rightOverbankN);
		scaleFactor = new ParamValue(kinematicWaveReach.scaleFactor);
		stepCount = kinematicWaveReach.stepCount;
		sampleCount = kinematicWaveReach.sampleCount;
		crossSectionName = kinematicWaveReach.crossSectionName;
		for (int i=0; i<2; i++) {
			planes[i] = new ParameterSet (this, this, i);
			planes[i].length = new ParamValue(kinematicWaveReach.planes[i].length);
			planes[i].slope = new ParamValue(kinematicWaveReach.planes[i].slope);
			planes[i].manningsN = new ParamValue(kinematicWaveReach.planes[i].manningsN);
			planes[i].percentOfArea = new ParamValue(kinematicWaveReach.planes[i].percentOfArea);
			planes[i].increments = new ParamValue(kinematicWaveReach.planes[i].increments);
			planeEnabled[i] = kinematicWaveReach.planeEnabled[i];
		}
		for (int i=0; i<3; i++) {
			channels[i] = new TransformParameters(this, this, i);
			channels[i].length = new ParamValue(kinematicWaveReach.channels[i].length);
			channels[i].slope = new ParamValue(kinematicWaveReach.channels[i].slope);
			channels[i].manningsN = new ParamValue(kinematicWaveReach.channels[i].manningsN);
			channels[i].shape = kinematicWaveReach.channels[i].shape;
			channels[i].width = new ParamValue(kinematicWaveReach.channels[i].width);
			channels[i].sideSlope = new ParamValue(kinematicWaveReach.channels[i].sideSlope);
			channels[i].contributingArea = new ParamValue(kinematicWaveReach.channels[i].contributingArea);
			channels[i].increments = new ParamValue(kinematicWaveReach.channels[i].increments);
			channelEnabled[i] = kinematicWaveReach.channelEnabled[i];
		}
		// state and samples are rebuilt only for positive counts and are otherwise null, as in a
		// new object; the state copy reads stepCount entries from the source.
		if (stepCount > 0) {
			state = new double[stepCount];
			for (int i=0; i<stepCount; i++)
				state[i] = kinematicWaveReach.state[i];
		} else
			state = null;
		if (sampleCount > 0) {
			samples = new double[sampleCount];
			for (int i=0; i<sampleCount; i++)
				samples[i] = kinematicWaveReach.samples[i];
		} else
			samples = null;
		// The source's observer is not shared: a new one is attached to the cached table, so each
		// reach unlinks only its own observer.
		crossSection = null;
		if (crossSectionName != null && crossSectionName.length() > 0) {
			PairedDataTable pdt = DataCache.getPairedDataTable(crossSectionName, PairedDataType.DISTANCE_ELEVATION);
			if (pdt != null)
				crossSection = new KinematicWaveDataObserver(this, this, pdt);
		}
	}
	
	/**
	 * Unlinks the cross-section observer after the base release and clears the field, so a second
	 * release does not unlink it again.
	 */
	public void release() {
		super.release();
		if (crossSection != null) {
			crossSection.unlink();
			crossSection = null;
		}
	}

	/**
	 * Both series share the B and F parts; they differ only in the C part and the type, cumulative
	 * versus instantaneous.
	 */
	public void setNames(String bPart, String fPart) {
		perCumulativeSeries.setBPart(bPart);
		perCumulativeSeries.setCPart(ModelSettings.getCumulativeCPart());
		perCumulativeSeries.setFPart(fPart);
		perCumulativeSeries.setType("PER-CUM ");
		
		outputSeries.setBPart(bPart);
		outputSeries.setCPart(ModelSettings.getInstantaneousCPart());
		outputSeries.setFPart(fPart);
		outputSeries.setType("INST-VAL");
	}
	
	/**
	 * The cumulative series starts one interval after windowBegin, so a window beginning at 00:00
	 * with a 15-minute interval starts it at 00:15. This matches compute, which writes value_count
	 * values here but value_count + 1 values to outputSeries.
	 */
	public void setTimeWindow(HecTime windowBegin, HecTime windowEnd, int interval) {
		super.setTimeWindow(windowBegin, windowEnd, interval);
		HecTime beginTime = new HecTime(windowBegin);
		beginTime.addMinutes(interval);
		perCumulativeSeries.setStartTime(beginTime);
		perCumulativeSeries.setEndTime(windowEnd);
		perCumulativeSeries.setInterval(interval);
		perCumulativeSeries.resetArrayTime();
	}
	
	/**
	 * Does nothing for a number outside 1–2 or when the flag already has the requested value.
	 * Disabling resets length, slope, n and percent of area to the most negative finite float with
	 * precision -1, and increments to 5. Observers are notified last, after the flag and, for
	 * plane 2, the subbasin's methods have changed.
	 */
	public synchronized void setPlaneActive(int planeNumber, boolean enabled) {
		if (planeNumber < 1 || planeNumber > 2)
			return;
		if (planeEnabled[planeNumber-1] == enabled)
			return;
		planeEnabled[planeNumber-1] = enabled;
		if (!enabled) {
			planes[planeNumber-1].length.setValueAndPrecision(-3.4028234663852886E38,-1);
			planes[planeNumber-1].slope.setValueAndPrecision(-3.4028234663852886E38,-1);
			planes[planeNumber-1].manningsN.setValueAndPrecision(-3.4028234663852886E38,-1);
			planes[planeNumber-1].percentOfArea.setValueAndPrecision(-3.4028234663852886E38,-1);
			planes[planeNumber-1].increments.setValueAndPrecision(5.0,1);
		}
		// For plane 2, the existing second loss method is toggled but never created here, while a
		// missing canopy or surface method is created from the first plane's method, and only when
		// enabling.
		if (planeNumber == 2) {
			if (subbasin.getLossRate2() != null) {
				subbasin.getLossRate2().setActive(enabled);
			}
			Canopy canopy2 = subbasin.getCanopy2();
			// The return value of setCanopy2Method is kept so the null test below sees a method
			// that was just created.
			if (canopy2 == null && enabled)
				canopy2 = subbasin.setCanopy2Method(subbasin.getCanopyMethod());
			if (canopy2 != null)
				subbasin.getCanopy2().setActive(enabled);
			Surface surface2 = subbasin.getSurface2();
			if (surface2 == null && enabled)
				surface2 = subbasin.setSurface2Method(subbasin.getSurfaceMethod());
			if (surface2 != null)
				subbasin.getSurface2().setActive(enabled);
		}
		notifyPlaneChanged(planeNumber);
	}
	
	/**
	 * Returns -1 for a plane number outside 1–2, and otherwise 0. An enabled plane takes the given
	 * values, while a disabled plane is reset exactly as in setPlaneActive.
	 */
	public synchronized int setPlaneData(int planeNumber, PlaneValues planeData, boolean enabled) {
		if (planeNumber < 1 ||  planeNumber > 2)
			return -1;
		// Despite its name, nChanges counts fields that already match, so all five matching plus
		// an unchanged flag means there is nothing to do, and the method returns without
		// notifying.
		int nChanges = 0;
		if (planes[planeNumber-1].length.getHecValue().equals(planeData.length))
			nChanges++;
		if (planes[planeNumber-1].slope.getHecValue().equals(planeData.slope))
			nChanges++;
		if (planes[planeNumber-1].manningsN.getHecValue().equals(planeData.manningsN))
			nChanges++;
		if (planes[planeNumber-1].percentOfArea.getHecValue().equals(planeData.percentOfArea))
			nChanges++;
		// PlaneValues carries increments as an int, so it is wrapped in a HecDouble to be compared
		// and stored like the other fields.
		HecDouble increments = new HecDouble(planeData.increments);
		if (planes[planeNumber-1].increments.getHecValue().equals(increments))
			nChanges++;
		
		if (nChanges == 5 && planeEnabled[planeNumber-1] == enabled)
			return 0;
		
		if (enabled) {
			planes[planeNumber-1].length.setHecValue(planeData.length);
			planes[planeNumber-1].slope.setHecValue(planeData.slope);
			planes[planeNumber-1].manningsN.setHecValue(planeData.manningsN);
			planes[planeNumber-1].percentOfArea.setHecValue(planeData.percentOfArea);
			planes[planeNumber-1].increments.setHecValue(increments);

		}
		else {
			planes[planeNumber-1].length.setValueAndPrecision(-3.4028234663852886E38,-1);
			planes[planeNumber-1].slope.setValueAndPrecision(-3.4028234663852886E38,-1);
			planes[planeNumber-1].manningsN.setValueAndPrecision(-3.4028234663852886E38,-1);
			planes[planeNumber-1].percentOfArea.setValueAndPrecision(-3.4028234663852886E38,-1);
			planes[planeNumber-1].increments.setValueAndPrecision(5.0,1);
		}

		// Plane 1 stores the flag as given and only toggles the first methods that already exist.
		if (planeNumber == 1) {
			planeEnabled[planeNumber-1] = enabled;
			if (subbasin.getLossRate1() != null)
				subbasin.getLossRate1().setActive(enabled);
			if (subbasin.getCanopy1() != null)
				subbasin.getCanopy1().setActive(enabled);
			if (subbasin.getSurface1() != null)
				subbasin.getSurface1().setActive(enabled);
		}
		else if (planeNumber == 2) {
			// Plane 2 counts as active only when it is enabled and its percent of area is defined
			// and above zero. For example, enabling it with 0 percent leaves the plane and its
			// second methods inactive. Missing second methods are created from the first ones
			// whatever the flag.
			HecDouble percent = planes[planeNumber-1].percentOfArea.getHecValue();
			boolean active = false;
			if (enabled && percent.isDefined() && percent.value() > 0.0)
				active = true;
			planeEnabled[planeNumber-1] = active;
			if (subbasin.getLossRate2() == null)
					subbasin.setLossRate2Method(subbasin.getLossRateMethod());
			if (subbasin.getLossRate2() != null) 
				subbasin.getLossRate2().setActive(active);
			if (subbasin.getCanopy2() == null)
				subbasin.setCanopy2Method(subbasin.getCanopyMethod());
			if (subbasin.getCanopy2() != null)
				subbasin.getCanopy2().setActive(active);
			if (subbasin.getSurface2() == null)
				subbasin.setSurface2Method(subbasin.getSurfaceMethod());
			if (subbasin.getSurface2() != null) 
				subbasin.getSurface2().setActive(active);
		}

		notifyPlaneChanged(planeNumber);
		return 0;
	}
	
	/**
	 * Same rules as setPlaneActive for channels 1–3; disabling also resets the shape to trapezoid
	 * and the increments to 5.
	 */
	public synchronized void setChannelActive(int channelNumber, boolean enabled) {
		if (channelNumber < 1 || channelNumber > 3)
			return;
		if (channelEnabled[channelNumber-1] == enabled)
			return;
		channelEnabled[channelNumber-1] = enabled;
		if (!enabled) {
			channels[channelNumber-1].length.setValueAndPrecision(-3.4028234663852886E38,-1);
			channels[channelNumber-1].slope.setValueAndPrecision(-3.4028234663852886E38,-1);
			channels[channelNumber-1].manningsN.setValueAndPrecision(-3.4028234663852886E38,-1);
			channels[channelNumber-1].shape = CrossSectionShape.trapezoid;
			channels[channelNumber-1].width.setValueAndPrecision(-3.4028234663852886E38,-1);
			channels[channelNumber-1].sideSlope.setValueAndPrecision(-3.4028234663852886E38,-1);
			channels[channelNumber-1].contributingArea.setValueAndPrecision(-3.4028234663852886E38,-1);
			channels[channelNumber-1].increments.setValueAndPrecision(5.0,1);
		}
		notifyChannelChanged(channelNumber);
	}
	
	/**
	 * Returns -1 for a channel number outside 1–3. Eight fields, including the shape, are
	 * compared, and a full match with an unchanged flag returns 0 without notifying.
	 */
	public synchronized int setChannelData(int channelNumber, TransformValues channelData, boolean enabled) {
		if (channelNumber < 1 || channelNumber > 3)
			return -1;
		int nChanges = 0;
		if (channels[channelNumber-1].length.getHecValue().equals(channelData.length))
			nChanges++;
		if (channels[channelNumber-1].slope.getHecValue().equals(channelData.slope))
			nChanges++;
		if (channels[channelNumber-1].manningsN.getHecValue().equals(channelData.manningsN))
			nChanges++;
		if (channels[channelNumber-1].shape.equals(channelData.shape))
			nChanges++;
		if (channels[channelNumber-1].width.getHecValue().equals(channelData.width))
			nChanges++;
		if (channels[channelNumber-1].sideSlope.getHecValue().equals(channelData.sideSlope))
			nChanges++;
		if (channels[channelNumber-1].contributingArea.getHecValue().equals(channelData.contributingArea))
			nChanges++;
		HecDouble increments = new HecDouble(channelData.increments);
		if (channels[channelNumber-1].increments.getHecValue().equals(increments))
			nChanges++;
		
		if (nChanges == 8 && channelEnabled[channelNumber-1] == enabled)
			return 0;
		
		if (enabled) {
			channels[channelNumber-1].length.setHecValue(channelData.length);
			channels[channelNumber-1].slope.setHecValue(channelData.slope);
			channels[channelNumber-1].manningsN.setHecValue(channelData.manningsN);
			channels[channelNumber-1].shape = channelData.shape;
			channels[channelNumber-1].width.setHecValue(channelData.width);
			channels[channelNumber-1].sideSlope.setHecValue(channelData.sideSlope);
			channels[channelNumber-1].contributingArea.setHecValue(channelData.contributingArea);
			channels[channelNumber-1].increments.setHecValue(increments);
		}
		else {
			channels[channelNumber-1].length.setValueAndPrecision(-3.4028234663852886E38,-1);
			channels[channelNumber-1].slope.setValueAndPrecision(-3.4028234663852886E38,-1);
			channels[channelNumber-1].manningsN.setValueAndPrecision(-3.4028234663852886E38,-1);
			channels[channelNumber-1].shape = CrossSectionShape.trapezoid;
			channels[channelNumber-1].width.setValueAndPrecision(-3.4028234663852886E38,-1);
			channels[channelNumber-1].sideSlope.setValueAndPrecision(-3.4028234663852886E38,-1);
			channels[channelNumber-1].contributingArea.setValueAndPrecision(-3.4028234663852886E38,-1);
			channels[channelNumber-1].increments.setValueAndPrecision(5.0,1);
		}
		// Unlike plane 2, the flag is stored exactly as passed; it does not depend on any of the
		// values.
		channelEnabled[channelNumber-1] = enabled;
		notifyChannelChanged(channelNumber);
		return 0;
	}
	
	/**
	 * Observers are notified before any connection is removed. Turning the flag off removes the
	 * connection to the start element of every inflow.
	 */
	public synchronized void setRouteUpstream(boolean useUpstream) {
		if (routeUpstream == useUpstream)
			return;
		routeUpstream = useUpstream;
		notifyUpstreamChanged();
		if (!routeUpstream) {
			if (subbasin.getInflows().size() > 0) {
				List inflows = subbasin.getInflows();
				// The loop runs over a copy of the inflow list, so removing connections from the
				// subbasin cannot disturb the iteration.
				Iterator iter = new ArrayList(inflows).iterator();
				while (iter.hasNext()) {
					Connection connection = (Connection) iter.next();
					BasinElement2 upstreamElement = connection.getStartElement();
					subbasin.removeConnection(upstreamElement);
				}
			}
		}
	}

	/**
	 * Changes the unit system of each plane and channel value and of the three overbank n values,
	 * then lets the base class change its own.
	 */
	public synchronized void setUnitSystem(int units) {
		for (int i=0; i<2; i++) {
			planes[i].length.setUnitSystem(units);
			planes[i].slope.setUnitSystem(units);
			planes[i].manningsN.setUnitSystem(units);
			planes[i].percentOfArea.setUnitSystem(units);
			planes[i].increments.setUnitSystem(units);
		}
		for (int i=0; i<3; i++) {
			channels[i].length.setUnitSystem(units);
			channels[i].slope.setUnitSystem(units);
			channels[i].manningsN.setUnitSystem(units);
			channels[i].width.setUnitSystem(units);
			channels[i].sideSlope.setUnitSystem(units);
			channels[i].contributingArea.setUnitSystem(units);
			channels[i].increments.setUnitSystem(units);
		}
		leftOverbankN.setUnitSystem(units);
		mainChannelN.setUnitSystem(units);
		rightOverbankN.setUnitSystem(units);
		// scaleFactor does not change
		super.setUnitSystem(units);
	}

	/**
	 * Observers are notified only when the flag actually changes.
	 */
	public synchronized void setMuskingumCunge(boolean value) {
		if (useMuskingumCunge == value)
			return;
		useMuskingumCunge = value;
		notifyMuskingumChanged();
	}
	
	/**
	 * Names that compare equal under the model's name comparator return early without notifying.
	 * Otherwise the old observer is unlinked, a new one is attached if the cache holds a
	 * distance-elevation table of that name, and observers are notified even when no table is
	 * found. Passing null or an empty name just clears the reference. The method always returns 0.
	 */
	public synchronized int setCrossSectionName(String crossSectionName) {
		if (this.crossSectionName != null && crossSectionName != null) {
			if (ModelSettings.getNameComparator().compare(this.crossSectionName, crossSectionName) == 0)
				return 0;
		}
		this.crossSectionName = crossSectionName;
		if (crossSection != null) {
			crossSection.unlink();
			crossSection = null;
		}
		if (this.crossSectionName != null && this.crossSectionName.length() > 0) {
			PairedDataTable dataTable = DataCache.getPairedDataTable(this.crossSectionName, PairedDataType.DISTANCE_ELEVATION);
			if (dataTable != null)
				crossSection = new KinematicWaveDataObserver(this, this, dataTable);
		}
		notifyCrossSectionChanged();
		return 0;
	}
	
	/**
	 * Compares the current text with the new text, ignoring case. A parse failure still notifies
	 * observers, and its error code is returned.
	 */
	public synchronized int setLeftOverbankN(String n) {
		if (leftOverbankN.toString().compareToIgnoreCase(n) == 0)
			return 0;
		int error = leftOverbankN.parseValue(n);
		notifyLeftOverbankChanged();
		return error;
	}
	
	/**
	 * Compares the values rather than the text, and returns the code from setHecValue after
	 * notifying observers.
	 */
	public synchronized int setLeftOverbankN(HecDouble n) {
		if (leftOverbankN.getHecValue().equals(n))
			return 0;
		int error = leftOverbankN.setHecValue(n);
		notifyLeftOverbankChanged();
		return error;
	}
	
	/**
	 * Same text comparison and notification rules as setLeftOverbankN(String).
	 */
	public synchronized int setMainChannelN(String n) {
		if (mainChannelN.toString().compareToIgnoreCase(n) == 0)
			return 0;
		int error = mainChannelN.parseValue(n);
		notifyMainChannelChanged();
		return error;
	}
	
	public synchronized int setMainChannelN(HecDouble n) {
		if (mainChannelN.getHecValue().equals(n))
			return 0;
		int error = mainChannelN.setHecValue(n);
		notifyMainChannelChanged();
		return error;
	}
	
	/**
	 * Same text comparison and notification rules as setLeftOverbankN(String).
	 */
	public synchronized int setRightOverbankN(String n) {
		if (rightOverbankN.toString().compareToIgnoreCase(n) == 0)
			return 0;
		int error = rightOverbankN.parseValue(n);
		notifyRightOverbankChanged();
		return error;
	}
	
	public synchronized int setRightOverbankN(HecDouble n) {
		if (rightOverbankN.getHecValue().equals(n))
			return 0;
		int error = rightOverbankN.setHecValue(n);
		notifyRightOverbankChanged();
		return error;
	}
	
	/**
	 * Both arrays must have at least eight elements. When all 16 entries already match, nothing
	 * happens; otherwise every slot is copied, and the subbasin, rather than this transform's
	 * observers, is told of the change. The result is always 0.
	 */
	public int setStationsAndElevations(HecDoubleArray newStations, HecDoubleArray newElevations) {
		int error = 0;
		int nChanges = 0;
		for (int i=0; i<8; i++) {
			if (stations.element(i).equals(newStations.element(i)))
				nChanges++;
			if (elevations.element(i).equals(newElevations.element(i)))
				nChanges++;
		}
		if (nChanges == 16)
			return 0;
		
		for (int i=0; i<8; i++) {
			stations.set(i, newStations.element(i));
			elevations.set(i, newElevations.element(i));
		}
		subbasin.notifyTransformChanged();
		return error;
	}
	
	/**
	 * Like setStationsAndElevations, a change is reported through the subbasin rather than this
	 * transform's observers.
	 */
	public synchronized int setScaleFactor(HecDouble scale) {
		if (scaleFactor.getHecValue().equals(scale))
			return 0;
		int error = scaleFactor.setHecValue(scale);
		subbasin.notifyTransformChanged();
		return error;
	}
	
	/**
	 * With upstream routing on, the list also carries a series made from the subbasin's own
	 * series, typed by DataDescriptor.fromCode(5), after the base series.
	 */
	public java.util.List getSeriesList() {
		List outputSeries = super.getSeriesList();
		if (routeUpstream) {
			HmsTimeSeries flowSeries = new HmsTimeSeries(subbasin.getSeries());
			flowSeries.setType(DataDescriptor.fromCode(5));
			outputSeries.add(flowSeries);
		}
		return outputSeries;
	}
	
	 /**
	  * Plane numbers are 1-based, and any number outside 1–2 reads as disabled.
	  */
	 public synchronized boolean isPlaneEnabled(int planeNumber) {
		if (planeNumber < 1 || planeNumber > 2)
			return false;
		return planeEnabled[planeNumber-1];
	}
	
	public synchronized boolean isChannelEnabled(int channelNumber) {
		if (channelNumber < 1 || channelNumber > 3)
			return false;
		return channelEnabled[channelNumber-1];
	}
	
	/**
	 * Returns null for a number outside 1–2 and a new, unfilled PlaneValues for a disabled plane.
	 * readParameters starts from this, so an enabled plane keeps any field the file omits.
	 */
	public synchronized PlaneValues getPlaneData(int planeNumber) {
		if (planeNumber < 1 || planeNumber > 2)
			return null;
		PlaneValues values = new PlaneValues(this);
		if (!planeEnabled[planeNumber-1])
			return values;
		values.length.set(planes[planeNumber-1].length.getHecValue());
		values.slope.set(planes[planeNumber-1].slope.getHecValue());
		values.manningsN.set(planes[planeNumber-1].manningsN.getHecValue());
		values.percentOfArea.set(planes[planeNumber-1].percentOfArea.getHecValue());
		values.increments = planes[planeNumber-1].increments.getIntValue();
		return values;
	}
	
	/**
	 * Returns the live ParameterSet; changes made through it skip the comparisons and
	 * notifications that the setters perform.
	 */
	public synchronized ParameterSet getPlane(int planeNumber) {
		if (planeNumber < 1 || planeNumber > 2)
			return null;
		return planes[planeNumber-1];
	}
	
	/**
	 * Returns null for a number outside 1–3 and an unfilled TransformValues for a disabled
	 * channel; for an enabled channel, the shape is shared by reference and the other fields are
	 * set from the stored values.
	 */
	public synchronized TransformValues getChannelData(int channelNumber) {
		if (channelNumber < 1 || channelNumber > 3)
			return null;
		TransformValues values = new TransformValues(this);
		if (!channelEnabled[channelNumber-1])
			return values;
		values.length.set(channels[channelNumber-1].length.getHecValue());
		values.slope.set(channels[channelNumber-1].slope.getHecValue());
		values.manningsN.set(channels[channelNumber-1].manningsN.getHecValue());
		values.shape = channels[channelNumber-1].shape;
		values.width.set(channels[channelNumber-1].width.getHecValue());
		values.sideSlope.set(channels[channelNumber-1].sideSlope.getHecValue());
		values.contributingArea.set(channels[channelNumber-1].contributingArea.getHecValue());
		values.increments = channels[channelNumber-1].increments.getIntValue();
		return values;
	}
	
	/**
	 * Returns the live channel parameters; edits made through them bypass setChannelData and its
	 * notifications.
	 */
	public synchronized TransformParameters getChannel(int channelNumber) {
		if (channelNumber < 1 || channelNumber > 3)
			return null;
		return channels[channelNumber-1];
	}
	
	public synchronized boolean isRouteUpstream() {
		return routeUpstream;
	}
	
	public synchronized boolean isMuskingumCunge() {
		return useMuskingumCunge;
	}
	
	public synchronized String getCrossSectionName() {
		return crossSectionName;
	}
	
	/**
	 * Each n getter returns a new ParamValue built from the field rather than the field itself.
	 */
	public synchronized ParamValue getLeftOverbankN() {
		return new ParamValue(leftOverbankN);
	}
	
	public synchronized ParamValue getMainChannelN() {
		return new ParamValue(mainChannelN);
	}
	
	public synchronized ParamValue getRightOverbankN() {
		return new ParamValue(rightOverbankN);
	}
	
	public synchronized ParamValue getScaleFactor() {
		return new ParamValue(scaleFactor);
	}
	
	/**
	 * copyParameters compares against this value to decide whether another transform is of the
	 * same kind.
	 */
	public TransformMethod getMethod() {
		return TransformMethod.kinematicWave;
	}
	
	/**
	 * Reports problems through ErrorProcessor and returns the number of errors; warnings are not
	 * counted. Plane 1 and the main channel are required, plane 2 must agree with the second loss
	 * method, and plane percents must total 100. Each enabled element's values are checked, and
	 * for Muskingum-Cunge routing on an eight-point main channel the cross section is loaded and
	 * checked. With plane 2 disabled, the method also sets plane 1's percent to 100.
	 */
	public int checkParameters() {
		int nErrors = 0;
		Object[] sub = {subbasin.getName()};
		// Plane 2 without an active second loss method is an error, while an active second loss
		// method without plane 2 is only a warning.
		if (planeEnabled[1]) {
			if (subbasin.getLossRate2() == null || !subbasin.getLossRate2().isActive()) {
				ErrorProcessor.notifyError(40640,
										   sub, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				nErrors++;
			}
		}
		else {
			if (subbasin.getLossRate2() != null && subbasin.getLossRate2().isActive()) {
				ErrorProcessor.notifyError(40641,
										   sub, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}
		}
		// Plane 1 and the main channel are required whatever else is set, and each missing one
		// adds an error.
		if (!planeEnabled[0]) {
			ErrorProcessor.notifyError(40642,
									   sub, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			nErrors++;
		}
		if (!channelEnabled[2]) {
			ErrorProcessor.notifyError(40643,
									   sub, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			nErrors++;
		}
		// With one plane, its percent is forced to 100 with a warning, so 80 becomes 100. With two
		// planes, the integer percents must sum to exactly 100: 60 and 40 pass, but 60 and 30
		// fail.
		if (!planeEnabled[1]) {
			if (planes[0].percentOfArea.getIntValue() != 100) {
				planes[0].percentOfArea.setValueAndPrecision(100, 0);
				ErrorProcessor.notifyError(40644,
										   sub, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}
		}
		else {
			if (planes[0].percentOfArea.getIntValue() + planes[1].percentOfArea.getIntValue() != 100) {
				ErrorProcessor.notifyError(40645,
										   sub, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				nErrors++;
			}
		}
		// args holds the element number at index 0 and the subbasin name at index 1, and is reused
		// for every message in the two loops.
		Object[] args = new Object [2];
		args[1] = subbasin.getName();
		for (int i=0; i<2; i++) {
			args[0] = Integer.toString(i+1);
			if (planeEnabled[i]) {
				// Each value is first tested for being defined, and only a defined value gets the
				// range check, so each field adds at most one error.
				if (!planes[i].length.isDefined()) {
					ErrorProcessor.notifyError(40646, args, 
											   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					nErrors++;
				}
				else if (planes[i].length.checkRange() != 0) {
					ErrorProcessor.notifyError(40647, args, 
											   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					nErrors++;
				}
				if (!planes[i].slope.isDefined()) {
					ErrorProcessor.notifyError(40648, args, 
											   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					nErrors++;
				}
				else if (planes[i].slope.checkRange() != 0) {
					ErrorProcessor.notifyError(40649, args, 
											   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					nErrors++;
				}
				if (!planes[i].manningsN.isDefined()) {
					ErrorProcessor.notifyError(40650, args, 
											   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					nErrors++;
				}
				else if (planes[i].manningsN.checkRange() != 0) {
					ErrorProcessor.notifyError(40651, args, 
											   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					nErrors++;
				}
				if (!planes[i].percentOfArea.isDefined()) {
					ErrorProcessor.notifyError(40652, args, 
							   				   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					nErrors++;
				}
				else if (planes[i].percentOfArea.checkRange() != 0) {
					ErrorProcessor.notifyError(40653, args, 
											   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					nErrors++;
				}
				// Planes need at least one increment.
				if (planes[i].increments.getIntValue() < 1) {
					ErrorProcessor.notifyError(40654, args, 
											   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					nErrors++;
				}
			}
		}
		for (int i=0; i<3; i++) {
			if (channelEnabled[i]) {
				args[0] = Integer.toString(i+1);
				if (!channels[i].length.isDefined()) {
					ErrorProcessor.notifyError(40655, args, 
											   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					nErrors++;
				}
				else if (channels[i].length.checkRange() != 0) {
					ErrorProcessor.notifyError(40656, args, 
											   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					nErrors++;
				}
				if (!channels[i].slope.isDefined()) {
					ErrorProcessor.notifyError(40657, args, 
											   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					nErrors++;
				}
				else if (channels[i].slope.checkRange() != 0) {
					ErrorProcessor.notifyError(40658, args, 
											   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					nErrors++;
				}
				// Contributing area is optional for the main channel, but channels 1 and 2 must
				// have one, which the i < 2 branch reports.
				if (channels[i].contributingArea.isDefined()) {
					if (channels[i].contributingArea.checkRange() != 0) {
						ErrorProcessor.notifyError(40659, args, 
												   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						nErrors++;
					}
					// The area comparisons call getMetricValue on both sides, so the channel and
					// subbasin areas are compared in the same units.
					if (i == 0) {
						// channel 1 contributing area must not exceed the basin area
						if (channels[i].contributingArea.getMetricValue().value() > subbasin.getArea().getMetricValue().value()) {
							Object[] subbasinArgs = {subbasin.getName()};
							ErrorProcessor.notifyError(40684, subbasinArgs,
									ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
							nErrors++;
						}
					}
					else if (i == 1) {
						// channel 1 contributing area must not exceed that of channel 2
						if (channelEnabled[0]) {
							if (channels[0].contributingArea.getMetricValue().value() > channels[1].contributingArea.getMetricValue().value()) {
								Object[] subbasinArgs = {subbasin.getName()};
								ErrorProcessor.notifyError(40683,
										subbasinArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
								nErrors++;
							}
						}
						// channel 2 contributing area must not exceed the basin area
						if (channels[i].contributingArea.getMetricValue().value() > subbasin.getArea().getMetricValue().value()) {
							Object[] subbasinArgs = {subbasin.getName()};
							ErrorProcessor.notifyError(40685, subbasinArgs,
									ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
							nErrors++;
						}

					}
				}
				else if (i < 2) {
					ErrorProcessor.notifyError(40660, args, 
											   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					nErrors++;
				}
				// A channel's increment count only has to be non-negative, while a plane's must be
				// at least 1.
				if (channels[i].increments.getIntValue() < 0) {
					ErrorProcessor.notifyError(40661, args, 
											   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					nErrors++;
				}
				// Trapezoid channels are checked for n, width and side slope, and circular and
				// deep ones for n and width. Triangle, rectangle and eight-point channels get no
				// shape checks in this loop.
				if (channels[i].shape == CrossSectionShape.trapezoid) {
					if (!channels[i].manningsN.isDefined()) {
						ErrorProcessor.notifyError(40662, args, 
												   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						nErrors++;
					}
					else if (channels[i].manningsN.checkRange() != 0) {
						ErrorProcessor.notifyError(40663, args, 
											   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						nErrors++;
					}
					if (!channels[i].width.isDefined()) {
						ErrorProcessor.notifyError(40663, args, 
												   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						nErrors++;
					}
					else if (channels[i].width.checkRange() != 0) {
						ErrorProcessor.notifyError(40664, args, 
											   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						nErrors++;
					}
					if (!channels[i].sideSlope.isDefined()) {
						ErrorProcessor.notifyError(40665, args, 
												   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						nErrors++;
					}
					else if (channels[i].sideSlope.checkRange() != 0) {
						ErrorProcessor.notifyError(40666, args, 
											   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						nErrors++;
					}
				}
				if (channels[i].shape == CrossSectionShape.circular || channels[i].shape == CrossSectionShape.deep) {
					if (!channels[i].manningsN.isDefined()) {
						ErrorProcessor.notifyError(40662, args, 
												   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						nErrors++;
					}
					else if (channels[i].manningsN.checkRange() != 0) {
						ErrorProcessor.notifyError(40663, args, 
											   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						nErrors++;
					}
					if (!channels[i].width.isDefined()) {
						ErrorProcessor.notifyError(40664, args, 
												   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						nErrors++;
					}
					else if (channels[i].width.checkRange() != 0) {
						ErrorProcessor.notifyError(40665, args, 
												   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						nErrors++;
					}
				}
			}
		}
		// These checks apply only to the main channel and only with Muskingum-Cunge on.
		// loadCrossSection refills stations, elevations and stationCount, so the count tests below
		// see the table just read; with no name set, they see whatever the count already was.
		if (useMuskingumCunge && channels[2].shape == CrossSectionShape.eightPoint) {
			args[0] = Integer.toString(3); 
			if (crossSectionName == null || crossSectionName.length() == 0) {
				ErrorProcessor.notifyError(40668, args, 
										   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				nErrors++;
			}
			else {
				if (loadCrossSection() != 0) {
					Object [] eightPointArgs = new Object[2];
					eightPointArgs[0] = crossSectionName;
					eightPointArgs[1] = subbasin.getName();
					ErrorProcessor.notifyError(40690, eightPointArgs, 
										   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					nErrors++;
				}
			}
			args = null;
			// No points is one error, 1 to 7 points another; only 8 or more go on to the table's
			// own error count and validity check.
			if (stationCount <= 0) {
				Object[] subbasinArgs = {subbasin.getName()};
				ErrorProcessor.notifyError(40687,
						subbasinArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				nErrors++;
			}
			else if (stationCount < 8) {
				args = null;
				Object[] nameArgs = {crossSectionName, subbasin.getName()};
				ErrorProcessor.notifyError(40689,
						nameArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				nErrors++;
			}
			else {
				boolean isValid = true;
				if (crossSectionName != null && crossSectionName.length() > 0) {
					PairedDataTable pdt = DataCache.getPairedDataTable(crossSectionName, PairedDataType.DISTANCE_ELEVATION);
					// If the cache has no table of this name, the NullPointerException is caught
					// and isValid stays true, so no validity error is reported.
					try {
						nErrors = nErrors + pdt.countErrors();
						isValid = pdt.isValid(true, false);
					}
					catch (NullPointerException e) {}
				}
				if (!isValid) {
					args = null;
					Object[] nameArgs = {crossSectionName, subbasin.getName()};
					ErrorProcessor.notifyError(40688, nameArgs, 
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					nErrors++;
				}
			}
			// args is rebuilt for the n-value messages because the branches above set it to null.
			args = new Object [2];
			args[0] = Integer.toString(3);
			args[1] = subbasin.getName();
			
			// The three overbank n values follow the same rule as the other fields: an undefined
			// value or one out of range adds one error each.
			if (!leftOverbankN.isDefined()) {
				ErrorProcessor.notifyError(40669, args, 
										   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				nErrors++;
			}
			else {
				if (leftOverbankN.checkRange() != 0) {
					ErrorProcessor.notifyError(40670, args, 
											   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					nErrors++;
				}
			}
			if (!mainChannelN.isDefined()) {
				ErrorProcessor.notifyError(40671, args, 
										   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				nErrors++;
			}
			else {
				if (mainChannelN.checkRange() != 0) {
					ErrorProcessor.notifyError(40672, args, 
											   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					nErrors++;
				}
			}
			if (!rightOverbankN.isDefined()) {
				ErrorProcessor.notifyError(40673, args, 
										   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				nErrors++;
			}
			else {
				if (rightOverbankN.checkRange() != 0) {
					ErrorProcessor.notifyError(40674, args, 
											   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					nErrors++;
				}
			}
		}
		
		return nErrors;
	}
	
	/**
	 * Called with clearState false, it drops any old state, sizes a zeroed state array and
	 * refreshes the cross-section points. Called with clearState true, it reports the same error
	 * as reportUnsupported and returns -1 before allocating, leaving state null.
	 */
	public int computeTimeStep(boolean clearState) {
        int step_count = 0;
		/*
 		 * Delete the old saved-state array if it exists.
		 */
		if (state != null)
			state = null;
		if (clearState) {
			Object[] args = new Object[1];
			args[0] = subbasin.getName();
			ErrorProcessor.notifyError(
				40675,
				args,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			return -1;
		}
        /*
		 * Get the appropriate number of step increments.
		 */
        step_count = planes[0].increments.getIntValue();
        // step_count is the largest increment count among plane 1, plane 2 if enabled, and each
        // enabled channel. Plane 1's count is used even when plane 1 is disabled.
        if (planeEnabled[1] && planes[1].increments.getIntValue() > step_count)
              step_count = planes[1].increments.getIntValue();
        for (int index=0; index<3; index++) {
    		if (channelEnabled[index] && channels[index].increments.getIntValue() > step_count)
    			step_count = channels[index].increments.getIntValue();
        }
     	// A result below 1 becomes 2, and one is then added. Counts of 5, 8 and 10 give 11 steps;
     	// all zero gives 3.
     	if (step_count < 1)
	        step_count = 2;
        step_count += 1;
        /*
		 * Set the number of steps and allocate the arrays needed to save state.
		 */
        stepCount = step_count;
        // Five slots per step, so 11 steps give 55 doubles, all set to zero below.
        state = new double[stepCount*5];
        /*
		 * Initialize the state array to zero for each of the planes
		 */
		int index = 0;
		for (int i=0; i<stepCount; ++i) {
			for (int j=0; j<5; j++) {
				state[index++] = 0.0;
			}
		}
		// A named table is reloaded so the points reflect the cache. Without a name, any defined
		// point makes ensureCrossSection store the points in a new table. A failed load is
		// reported by loadCrossSection but does not make this method fail.
		if (crossSectionName != null && crossSectionName.length() > 0) {
			loadCrossSection();
		} else {
			if (stations.isDefined() || elevations.isDefined()) {
				if (ensureCrossSection() < 0)
					return -1;
			}
		}
	return 0;
	}

	/**
	 * Copies the table's points into stations and elevations, keeps the count it returns and takes
	 * the table's local unit system. A missing table is reported and gives -1, leaving the arrays,
	 * count and unitSystem unchanged.
	 */
	private int loadCrossSection() {
		int status = 0;
		PairedDataTable pdt = DataCache.getPairedDataTable(crossSectionName, PairedDataType.DISTANCE_ELEVATION);
		if (pdt != null) {
			stationCount = pdt.getValues(stations, elevations);
			unitSystem = pdt.localUnitSystem();
		}
		else {
			Object[] args = new Object[2];
			args[0] = crossSectionName;
			args[1] = subbasin.getName();
			ErrorProcessor.notifyError(40676, args, 
						   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			status = -1;
		}
		return status;
	}

	/**
	 * When a cross-section name is set, it is added to the collection as a distance-elevation
	 * reference on top of the base references.
	 */
	public void collectReferences(OwnedItemCollection collection) {
		super.collectReferences(collection);
		if (crossSectionName != null && crossSectionName.length() > 0)
			collection.add(new NamedEntry(collection, crossSectionName, PairedDataType.DISTANCE_ELEVATION));
	}
	
	/**
	 * Acts only when no name is set. It takes the name nextPairedDataName proposes, creates the
	 * table if the cache lacks it, sets its description and units, stores the current points and
	 * posts a note with the table's path and file. The name is assigned directly rather than
	 * through setCrossSectionName, so no observer is attached and no one is notified. If no table
	 * can be made, the name and unit system are cleared. Returns 0 in every case.
	 */
	public int ensureCrossSection() {
		int result = 0;
		if (crossSectionName == null || crossSectionName.length() <= 0) {
			unitSystem = subbasin.getUnitSystem();
			DataCatalog pmgr = DataCache.getPairedDataManager();
			crossSectionName = pmgr.nextPairedDataName(PairedDataType.DISTANCE_ELEVATION);
			PairedDataTable table = DataCache.getPairedDataTable(crossSectionName, PairedDataType.DISTANCE_ELEVATION);
			if (table == null)
				table = pmgr.createPairedDataTable(crossSectionName, PairedDataType.DISTANCE_ELEVATION);
			if (table != null) {
				table.setDescription(subbasin.getName()+"("+ModelSettings.getUnitLabel()+")");
				// Unit system 2 labels both columns METERS and any other labels them FEET,
				// matching the unitSystem recorded above.
				if (subbasin.getUnitSystem() == 2) {
					table.setUnits("METERS", "METERS", false);
					table.setModified(false);
					table.setStationsAndElevations(stations, elevations);
				} else {
					table.setUnits("FEET", "FEET", false);
					table.setModified(false);
					table.setStationsAndElevations(stations, elevations);
				}
				
				Object[] progressArgs = {subbasin.getName(),
										 table.getPathName().toString(),
										 table.getDssFileName()};
				ErrorProcessor.notifyError(40757, progressArgs,
						                   ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
			}
			else {
				// Clearing the name lets a later call try again, since the method only acts when
				// no name is set.
				crossSectionName = "";
				unitSystem = 0;
			}
		}
		return result;
	}
	
	/**
	 * Reads plane 1's excess series; a negative read count is reported and returned, and an empty
	 * one returns 0 without output. Otherwise it prefixes a zero value, reads plane 2 and any
	 * upstream flow, packs plane and channel parameters, and calls KinematicWaveTransform.a. After
	 * the call it posts notes from rows 8 and 9 of the parameter array and from the volumes, then
	 * writes routed_data to perCumulativeSeries and the ordinates to outputSeries. Returns -1 on a
	 * count mismatch or a routing failure, and 0 otherwise.
	 */
	public int compute() {
		int i, j, k;
		int status = 0;
		boolean doK1Guess = false;
		// state1, state2, state_number and doK1Guess are created fresh on each call, so nothing
		// carries between runs through them; the state field sized by computeTimeStep is not
		// passed.
		double state1[] = new double[25];
		double state2[] = new double[25];
		for (i = 0; i < 25; i++) {
			state1[i] = 0.0;
			state2[i] = 0.0;
		}
		int state_number[] = new int[5];
		for (i = 0; i < 5; i++)
			state_number[i] = 1;
		/*
		 * Excess series of the two planes.
		 */
		HmsTimeSeries cumulative_series1 = this.subbasin.getSurface1().getOutflowSeries();
		// getSurface2 is dereferenced even when plane 2 is disabled, so the second surface method
		// must exist; setPlaneData creates it for plane 2.
		HmsTimeSeries cumulative_series2 = this.subbasin.getSurface2().getOutflowSeries();
		// The interval of plane 1's series is passed as the routing time step.
		int cumulative_interval = cumulative_series1.interval();
		// plane_count stays 2 even with plane 2 off, since its column is then zero-filled.
		// element_count is therefore 2 plus the enabled channels: channel 1 and the main channel
		// enabled give 4.
		int plane_count = 2;
		int channel_count = 0;
		for (i = 0; i < 3; i++)
			if (channelEnabled[i])
				channel_count++;
		int element_count = plane_count + channel_count;
		/*
		 * Build the kinematic-wave parameter array.  Columns 0 and 1 hold plane
		 * information; the enabled channels follow from column 2 on.
		 */
		double kw_parameters[][] = new double[16][5];
		String channel_shapes[] = new String[5];
		for (i = 0; i < 5; i++)
			channel_shapes[i] = "    ";
		// Rows 0–4 hold length, slope, n, percent of area (for planes) or contributing area (for
		// channels), and increments, while rows 5 and 6 hold channel width and side slope. Rows 8
		// and 9 are read back after the call for the notes.
		for (i = 0; i < 2; i++) {
			if (planeEnabled[i]) {
				kw_parameters[0][i] = planes[i].length.getHecDouble().value();
				kw_parameters[1][i] = planes[i].slope.getDoubleValue();
				kw_parameters[2][i] = planes[i].manningsN.getHecDouble().value();
				kw_parameters[3][i] = planes[i].percentOfArea.getDoubleValue();
				kw_parameters[4][i] = (double)planes[i].increments.getIntValue();
				for (j = 5; j < 16; j++)
					kw_parameters[j][i] = 0.0;
			}
			else {
				for (j = 0; j < 16; j++)
					kw_parameters[j][i] = 0.0;
			}
			channel_shapes[i] = "    ";
		}
		// k walks the packed channel columns, and a disabled channel takes none. With only channel
		// 2 and the main channel enabled, channel 2 uses column 2 and the main channel column 3;
		// the notes after the call rely on this packing.
		k = 2;
		for (i = 0; i < 3; i++) {
			if (channelEnabled[i]) {
				kw_parameters[0][k] = channels[i].length.getHecDouble().value();
				kw_parameters[1][k] = channels[i].slope.getDoubleValue();
				kw_parameters[2][k] = channels[i].manningsN.getHecDouble().value();
				// The main channel always gets 0 in row 3, whatever contributing area it stores.
				if (i == 2)
					kw_parameters[3][k] = 0.0;
				else
					kw_parameters[3][k] = channels[i].contributingArea.getHecDouble().value();
				kw_parameters[4][k] =
					(double)channels[i].increments.getIntValue();
				// Triangles pass width 0, and deep and rectangle channels pass side slope 0.
				// Trapezoid, triangle and rectangle all share the TRAP code, so those zeros are
				// the only thing that tells them apart.
				if (channels[i].shape == CrossSectionShape.triangle)
					kw_parameters[5][k] = 0.0;
				else
					kw_parameters[5][k] = channels[i].width.getHecDouble().value();
				if (channels[i].shape == CrossSectionShape.deep ||
					channels[i].shape == CrossSectionShape.rectangle)
					kw_parameters[6][k] = 0.0;
				else
					kw_parameters[6][k] = channels[i].sideSlope.getDoubleValue();
				if (channels[i].shape == CrossSectionShape.trapezoid ||
					channels[i].shape == CrossSectionShape.triangle ||
					channels[i].shape == CrossSectionShape.rectangle)
					channel_shapes[k] = "TRAP";
				else if (channels[i].shape == CrossSectionShape.deep)
					channel_shapes[k] = "DEEP";
				else if (channels[i].shape == CrossSectionShape.circular)
					channel_shapes[k] = "CIRC";
				else if (channels[i].shape == CrossSectionShape.eightPoint)
					channel_shapes[k] = "8PNT";
				for (j = 7; j < 16; j++)
					kw_parameters[j][k] = 0.0;
				k++;
			}
		}
		/*
		 * Eight-point cross section and Manning's n values for Muskingum-Cunge routing.
		 */
		double station_vector[] = new double[8];
		double elevation_vector[] = new double[8];
		double parameter_vector[] = new double[3];
		// Without Muskingum-Cunge, all-zero points and n values are passed.
		if (!useMuskingumCunge) {
			for (i = 0; i < 8; i++) {
				station_vector[i] = 0.0;
				elevation_vector[i] = 0.0;
			}
			for (i = 0; i < 3; i++) 
				parameter_vector[i] = 0.0;
		}
		else {
			// Points in unit system 2 are passed as they are; any other system multiplies each
			// station and elevation by conversionFactor(200, 100).
			if (unitSystem == 2) {
				for (i = 0; i < 8; i++) {
					station_vector[i] = stations.element(i).value();
					elevation_vector[i] = elevations.element(i).value();
				}
			}
			else {
				double conversionRatio = HecDataConversion.conversionFactor(200, 100);
				for (i = 0; i < 8; i++) {
					station_vector[i] = stations.element(i).value() * conversionRatio;
					elevation_vector[i] = elevations.element(i).value() * conversionRatio;
				}
			}
			// Each overbank n is scaled by the same factor, so n 0.04 with a factor of 1.5 gives
			// 0.06.
			parameter_vector[0] = scaleFactor.getDoubleValue() *
									leftOverbankN.getDoubleValue();
			parameter_vector[1] = scaleFactor.getDoubleValue() *
									mainChannelN.getDoubleValue();
			parameter_vector[2] = scaleFactor.getDoubleValue() *
									rightOverbankN.getDoubleValue();
		}
		// upstreamArea is the subbasin's total area minus its own area.
		double upstreamArea = this.subbasin.getTotalArea().getHecDouble().value()
								- this.subbasin.getArea().getHecDouble().value();
		doubleContainer scalar_output = new doubleContainer();
		double routing_output[] = new double[4];
		double volumes[] = new double[5];
		doubleArrayContainer excess_container1 = new doubleArrayContainer();
		doubleArrayContainer excess_container2 = new doubleArrayContainer();
		// Every series is rewound before reading or writing, so each run starts from the beginning
		// of its time window.
		cumulative_series1.resetArrayTime();
		cumulative_series2.resetArrayTime();
		outputSeries.resetArrayTime();
		this.subbasin.getSeries().resetArrayTime();
		// read returns how many values it got. Zero skips the routing and writes nothing, while a
		// negative count is reported below and returned.
		int value_count = cumulative_series1.read(excess_container1);
		if (value_count > 0) {
			// Excess arrays get one leading 0.0, so n values read give n + 1 boundaries; 96 values
			// make 97 entries, with excess1[0] equal to 0.
			int boundary_count = value_count + 1;
			double excess1[] = new double[boundary_count];
			excess1[0] = 0.0;
			for (i = 0; i < value_count; i++)
				excess1[i + 1] = excess_container1.array[i];
			// The conversion runs over the whole array, including the leading zero, which stays 0
			// after scaling.
			if (cumulative_series1.getUnitSystem() != 2)
				HecDataConversion.convertDoubleUnits(excess1, boundary_count, 201, 101);
			double excess2[];
			// Plane 2 must give as many values as plane 1. A read of -1 is replaced by the
			// window's value count before the comparison, and any mismatch is reported and returns
			// -1.
			if (isPlaneEnabled(2)) {
				int count2 = cumulative_series2.read(excess_container2);
				if (count2 == -1)
					count2 = cumulative_series2.timeWindowNumber();
				if (count2 != value_count) {
					Object[] args = new Object[2];
					args[0] = this.subbasin.getName();
					args[1] = cumulative_series1.pathname();
					ErrorProcessor.notifyError(40677, args,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					return -1;
				}
				excess2 = new double[boundary_count];
				excess2[0] = 0.0;
				for (i = 0; i < value_count; i++)
					excess2[i + 1] = excess_container2.array[i];
				if (cumulative_series2.getUnitSystem() != 2)
					HecDataConversion.convertDoubleUnits(excess2, boundary_count, 201, 101);
			}
			else {
				// A disabled plane 2 contributes an all-zero excess array of the same length.
				excess2 = new double[boundary_count];
				for (i = 0; i < boundary_count; i++)
					excess2[i] = 0.0;
			}
			doubleArrayContainer flow_container = new doubleArrayContainer();
			int flow_count = value_count + 1;
			double upstream_flow[];
			// Without upstream elements the upstream flow is all zeros. Otherwise the subbasin's
			// series must return exactly value_count + 1 values, one per boundary, or the method
			// reports it and returns -1.
			if (this.subbasin.getUpstreamElements().size() <= 0) {
				upstream_flow = new double[flow_count];
				for (i = 0; i < flow_count; i++)
					upstream_flow[i] = 0.0;
			}
			else {
				status = this.subbasin.getSeries().read(flow_container);
				if (status != flow_count) {
					Object[] args = new Object[1];
					args[0] = this.subbasin.getName();
					ErrorProcessor.notifyError(40678, args,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					return -1;
				}
				upstream_flow = flow_container.array;
				// The upstream flow is converted only for unit system 1 before negative values are
				// cleared.
				if (this.subbasin.getUnitSystem() == 1)
					HecDataConversion.convertDoubleUnits(upstream_flow, flow_count, 220, 120);
				// Negative upstream flows are set to zero in place, and their volume is reported
				// as a warning.
				removeNegativeFlow(upstream_flow, flow_count, this.subbasin.getSeries().interval());
			}
			// routed_data has one entry per excess boundary and routed_hydrograph_ordinates one
			// per flow value; the routing call receives both arrays along with routing_output and
			// volumes.
			double routed_hydrograph_ordinates[] = new double[flow_count];
			double routed_data[] = new double[boundary_count];
			for (i = 0; i < boundary_count; i++)
				routed_data[i] = 0.0;
			// routing_caution collects text from the routing call, and that text is passed to
			// processRalmeZoError when the call returns a nonzero status.
			StringBuffer routing_caution = new StringBuffer();
			/*
			 * Compute the Routing
			 */
			int kw_status = KinematicWaveTransform.a(
									cumulative_interval,
									this.subbasin.getArea().getHecDouble().value(),
									element_count,
									kw_parameters,
									channel_shapes,
									useMuskingumCunge,
									station_vector,
									elevation_vector,
									parameter_vector,
									boundary_count,
									excess1,
									excess2,
									routed_data,
									routeUpstream,
									upstreamArea,
									scalar_output,
									state_number,
									doK1Guess,
									state1,
									state2,
									flow_count,
									upstream_flow,
									routed_hydrograph_ordinates,
									routing_output,
									volumes,
									routing_caution
									);
			// A nonzero status goes to processRalmeZoError with the caution text, and compute
			// stops only if that also returns nonzero, so other statuses continue to the notes and
			// output.
			if (kw_status != 0 && ErrorProcessor.processRalmeZoError("Error in computing kinematic wave for subbasin ",
					this.subbasin.getName(), routing_caution.toString(), kw_status) != 0) {
				return -1;
			}
			// warningArgs holds the element number, the subbasin name, and rows 8 and 9 of that
			// element's column, formatted with at most four fraction digits in the model's locale.
			Object[] warningArgs = new Object[4];
			NumberFormat formater = NumberFormat.getNumberInstance(ModelSettings.getLocale());
			formater.setMaximumFractionDigits(4);
			warningArgs[1] = subbasin.getName();
			
			// Plane notes read the fixed columns 0 and 1.
			if (planeEnabled[0]) {
				warningArgs[0] = Integer.toString(1);
				warningArgs[2] = formater.format(kw_parameters[8][0]);
				warningArgs[3] = formater.format(kw_parameters[9][0]);
				ErrorProcessor.notifyError(40679,
						                   warningArgs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
			}
			if (planeEnabled[1]) {
				warningArgs[0] = Integer.toString(2);
				warningArgs[2] = formater.format(kw_parameters[8][1]);
				warningArgs[3] = formater.format(kw_parameters[9][1]);
				ErrorProcessor.notifyError(40679,
						                   warningArgs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
			}
			// A channel's column is 2 plus the number of enabled channels before it: channel 2
			// reads column 2 when channel 1 is off, and column 3 when channel 1 is on.
			if (channelEnabled[0] && useMuskingumCunge == false) {
				warningArgs[0] = Integer.toString(1);
				warningArgs[2] = formater.format(kw_parameters[8][2]);
				warningArgs[3] = formater.format(kw_parameters[9][2]);
				ErrorProcessor.notifyError(40680,
						                   warningArgs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
			}
			// With channel 1 off, channel 2 packed into column 2; with channel 1 on, it moved to
			// column 3.
			if (channelEnabled[1] && useMuskingumCunge == false) {
				if (!channelEnabled[0]) {
					warningArgs[0] = Integer.toString(2);
					warningArgs[2] = formater.format(kw_parameters[8][2]);
					warningArgs[3] = formater.format(kw_parameters[9][2]);
					ErrorProcessor.notifyError(40680,
							                   warningArgs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
				}
				else  {
					warningArgs[0] = Integer.toString(2);
					warningArgs[2] = formater.format(kw_parameters[8][3]);
					warningArgs[3] = formater.format(kw_parameters[9][3]);
					ErrorProcessor.notifyError(40680,
							                   warningArgs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
				}
					
			}
			// With neither channel 1 nor 2 enabled the main channel is column 2, with exactly one
			// it is column 3, and with both it is column 4.
			if (channelEnabled[2] && useMuskingumCunge == false) {
				if (!channelEnabled[0] && !channelEnabled[1]) {
					warningArgs[0] = Integer.toString(3);
					warningArgs[2] = formater.format(kw_parameters[8][2]);
					warningArgs[3] = formater.format(kw_parameters[9][2]);
					ErrorProcessor.notifyError(40680,
							                   warningArgs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
				}
				else if (channelEnabled[0] && !channelEnabled[1] || !channelEnabled[0] && channelEnabled[1]) {
					warningArgs[0] = Integer.toString(3);
					warningArgs[2] = formater.format(kw_parameters[8][3]);
					warningArgs[3] = formater.format(kw_parameters[9][3]);
					ErrorProcessor.notifyError(40680,
							                   warningArgs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
				}
				else {
					warningArgs[0] = Integer.toString(3);
					warningArgs[2] = formater.format(kw_parameters[8][4]);
					warningArgs[3] = formater.format(kw_parameters[9][4]);
					ErrorProcessor.notifyError(40680,
							                   warningArgs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
				}
			}
			// For unit systems other than 2, the volumes are converted and labelled cu ft;
			// otherwise they are labelled cu m.
			String volUnitLabel = "cu m";
			if (this.subbasin.getUnitSystem() != 2) {
				HecDataConversion.convertDoubleUnits(volumes, 4, 120, 220);
				volUnitLabel = "cu ft";
			}
			Object[] warningArgs2 = new Object[7];
			warningArgs2[0] = subbasin.getName();
			warningArgs2[1] = volUnitLabel;
			warningArgs2[2] = formater.format(volumes[0]);
			warningArgs2[3] = formater.format(volumes[1]);
			warningArgs2[4] = formater.format(volumes[2]);
			warningArgs2[5] = formater.format(volumes[3]);
			warningArgs2[6] = formater.format(volumes[4]);
			
			ErrorProcessor.notifyError(40681, warningArgs2,
					                   ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
			
			// For unit systems other than 2, the cumulative result is converted and labelled IN,
			// otherwise MM, and value_count values from routed_data are written.
			if (routed_data != null) {
				perCumulativeSeries.setLocalUnitSystem(this.subbasin.getUnitSystem());
				if (this.subbasin.getUnitSystem() != 2) {
					HecDataConversion.convertDoubleUnits(routed_data, boundary_count, 101, 201);
					perCumulativeSeries.setUnits("IN");
				}
				else
					perCumulativeSeries.setUnits("MM");
				perCumulativeSeries.setStoreDoubles(true);
				status = perCumulativeSeries.write(routed_data, value_count, true);
			}
			// The hydrograph is written only when the status held at this point is non-negative,
			// with flow_count ordinates labelled CFS or M3/S.
			if (status >= 0) {
				if (this.subbasin.getUnitSystem() != 2) {
					HecDataConversion.convertDoubleUnits(routed_hydrograph_ordinates, flow_count, 120, 220);
					outputSeries.setUnits("CFS");
				}
				else
					outputSeries.setUnits("M3/S");
				outputSeries.setStoreDoubles(true);
				outputSeries.write(routed_hydrograph_ordinates, flow_count, true);
			}
		}
		// This check sits outside the value_count > 0 block, so a failed read skips all routing
		// and only reports the file and path.
		if (value_count < 0) {
			Object[] dssFileErrorArgs = new Object[3];
			dssFileErrorArgs[0] = subbasin.getName();
			dssFileErrorArgs[1] = cumulative_series1.DSSFileName();
			dssFileErrorArgs[2] = cumulative_series1.pathname();
			ErrorProcessor.notifyError(
					40682,
					dssFileErrorArgs,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			return value_count;
		}
		return 0;
	}

	/**
	 * Besides the base test, the result is out of date when the cross-section table was modified
	 * after time. A name with no cached table adds nothing.
	 */
	public boolean isOutOfDate(HecTime time, String fPart) {
		boolean value = super.isOutOfDate(time, fPart);
		if (value)
			return value;
		// An empty name is looked up the same way, and it counts only if the cache returns a table
		// for it.
		if (crossSectionName != null) {
			PairedDataTable dataTable = DataCache.getPairedDataTable(crossSectionName, PairedDataType.DISTANCE_ELEVATION);
			if (dataTable != null) {
				value = time.lessThan(dataTable.getLastModified());
			}
		}
		return value;
	}
	
	/**
	 * Acts only when the other transform is also kinematic wave. The values of each plane and
	 * channel, the two routing flags and the three n values are copied, and the name goes through
	 * setCrossSectionName, which relinks the observer. The enabled flags, stations, elevations and
	 * scale factor are not copied.
	 */
	public synchronized void copyParameters(Transform transform) {
		if (transform.getMethod().equals(TransformMethod.kinematicWave)) {
			KinematicWaveReach kinematicWaveReach = (KinematicWaveReach)transform;
			for (int i=0; i<2; i++) {
				planes[i].length.copyFrom(kinematicWaveReach.planes[i].length);
				planes[i].slope.copyFrom(kinematicWaveReach.planes[i].slope);
				planes[i].manningsN.copyFrom(kinematicWaveReach.planes[i].manningsN);
				planes[i].percentOfArea.copyFrom(kinematicWaveReach.planes[i].percentOfArea);
				planes[i].increments.copyFrom(kinematicWaveReach.planes[i].increments);
			}
			for (int i=0; i<3; i++) {
				channels[i].length.copyFrom(kinematicWaveReach.channels[i].length);
				channels[i].slope.copyFrom(kinematicWaveReach.channels[i].slope);
				channels[i].manningsN.copyFrom(kinematicWaveReach.channels[i].manningsN);
				channels[i].shape = kinematicWaveReach.channels[i].shape;
				channels[i].width.copyFrom(kinematicWaveReach.channels[i].width);
				channels[i].sideSlope.copyFrom(kinematicWaveReach.channels[i].sideSlope);
				channels[i].contributingArea.copyFrom(kinematicWaveReach.channels[i].contributingArea);
				channels[i].increments.copyFrom(kinematicWaveReach.channels[i].increments);
			}
			routeUpstream = kinematicWaveReach.routeUpstream;
			useMuskingumCunge = kinematicWaveReach.useMuskingumCunge;
			leftOverbankN.copyFrom(kinematicWaveReach.leftOverbankN);
			mainChannelN.copyFrom(kinematicWaveReach.mainChannelN);
			rightOverbankN.copyFrom(kinematicWaveReach.rightOverbankN);
			setCrossSectionName(kinematicWaveReach.crossSectionName);
		}
		
	}

	/**
	 * Details are written only when the base returns 0, and the base's status is returned either
	 * way.
	 */
	public int writeParameters(PrintWriter writer) {
		int status = super.writeParameters(writer);
		if (status == 0) {
			writeDetails(writer);
		}
		return status;
	}

	/**
	 * Lists only the enabled planes and channels and only their defined values. Which channel
	 * fields appear depends on the shape: a triangle shows side slope but no width, and an
	 * eight-point channel shows only its shape.
	 */
	public synchronized void writeDetails(PrintWriter writer) {
		super.writeDetails(writer);
		for (int i=0; i<2; i++) {
			if (planeEnabled[i]) {
				writer.println();
				writer.println("     Plane: "+String.valueOf(i+1));
				if (planes[i].length.isDefined()) {
					writer.println("     Length: "+String.valueOf(planes[i].length.format(3)));
				}
				if (planes[i].slope.isDefined()) {
					writer.println("     Slope: "+String.valueOf(planes[i].slope.format(3)));
				}
				if (planes[i].manningsN.isDefined()) {
					writer.println("     Mannings N: "+String.valueOf(planes[i].manningsN.format(3)));
				}
				if (planes[i].percentOfArea.isDefined()) {
					writer.println("     Percent of Area: "+String.valueOf(planes[i].percentOfArea.getIntValue()));
				}
				if (planes[i].increments.getIntValue() > 0) {
					writer.println("     Number of Increments: "+String.valueOf(planes[i].increments.getIntValue()));
				}
			}
		}
		for (int i=0; i<3; i++) {
			if (channelEnabled[i]) {
				writer.println();
				String channelName;
				// Channel 3 is written as Main, which readParameters maps back to channel 3
				// because the value contains main.
				if (i == 0)
					channelName = "1";
				else if (i == 1)
					channelName = "2";
				else
					channelName = "Main";
				writer.println("     Channel: "+channelName);
				if (channels[i].length.isDefined()) {
					writer.println("     Length: "+String.valueOf(channels[i].length.format(3)));
				}
				if (channels[i].slope.isDefined()) {
					writer.println("     Slope: "+String.valueOf(channels[i].slope.format(3)));
				}
				// Shapes are matched with equals against the CrossSectionShape constants, and a
				// shape matching none of them prints no shape line.
				if (channels[i].shape.equals(CrossSectionShape.trapezoid)) {
					if (channels[i].manningsN.isDefined()) {
						writer.println("     Mannings N: "+String.valueOf(channels[i].manningsN.format(3)));
					}
					writer.println("     Shape: Trapezoid");
					if (channels[i].width.isDefined()) {
						writer.println("     Width: "+String.valueOf(channels[i].width.format(3)));
					}
					if (channels[i].sideSlope.isDefined()) {
						writer.println("     Side Slope: "+String.valueOf(channels[i].sideSlope.format(3)));
					}
				}
				else if (channels[i].shape.equals(CrossSectionShape.deep)) {
					if (channels[i].manningsN.isDefined()) {
						writer.println("     Mannings N: "+String.valueOf(channels[i].manningsN.format(3)));
					}
					writer.println("     Shape: Deep");
					if (channels[i].width.isDefined()) {
						writer.println("     Width: "+String.valueOf(channels[i].width.format(3)));
					}
				}
				else if (channels[i].shape.equals(CrossSectionShape.circular)) {
					if (channels[i].manningsN.isDefined()) {
						writer.println("     Mannings N: "+String.valueOf(channels[i].manningsN.format(3)));
					}
					writer.println("     Shape: Circular");
					if (channels[i].width.isDefined()) {
						writer.println("     Width: "+String.valueOf(channels[i].width.format(3)));
					}
				}
				else if (channels[i].shape.equals(CrossSectionShape.triangle)) {
					if (channels[i].manningsN.isDefined()) {
						writer.println("     Mannings N: "+String.valueOf(channels[i].manningsN.format(3)));
					}
					writer.println("     Shape: Triangle");
					if (channels[i].sideSlope.isDefined()) {
						writer.println("     Side Slope: "+String.valueOf(channels[i].sideSlope.format(3)));
					}
				}
				else if (channels[i].shape.equals(CrossSectionShape.rectangle)) {
					if (channels[i].manningsN.isDefined()) {
						writer.println("     Mannings N: "+String.valueOf(channels[i].manningsN.format(3)));
					}
					writer.println("     Shape: Rectangle");
					if (channels[i].width.isDefined()) {
						writer.println("     Width: "+String.valueOf(channels[i].width.format(3)));
					}
				}
				else if (channels[i].shape.equals(CrossSectionShape.eightPoint)) {
					writer.println("     Shape: Eight Point");
				}
				if (channels[i].contributingArea.isDefined()) {
					writer.println("     Contributing Area: "+String.valueOf(channels[i].contributingArea.format(3)));
				}
				if (channels[i].increments.getIntValue() > 0) {
					writer.println("     Number of Increments: "+String.valueOf(channels[i].increments.getIntValue()));
				}
			}
		}
		// Both routing flags are written only when they are on.
		if (routeUpstream) 
			writer.println("     Route Upstream: Yes");
		if (useMuskingumCunge) {
			writer.println("     Route with Muskingum Cunge: Yes");
			if (leftOverbankN.isDefined())
				writer.println("     Left Overbank Mannings n: "+leftOverbankN.format(3));
			if (mainChannelN.isDefined())
				writer.println("     Main Channel Mannings n: "+mainChannelN.format(3));
			if (rightOverbankN.isDefined())
				writer.println("     Right Overbank Mannings n: "+rightOverbankN.format(3));
			// With a table name, only the name is written; without one, each defined station and
			// elevation is listed in slot order.
			if (crossSectionName != null && crossSectionName.length() > 0) {
				writer.println("     Cross Section Name: "+crossSectionName);
			}
			else {
				for (int i=0; i<8; i++) {
					if (stations.element(i).isDefined()) {
						writer.println("     Station: " + stations.element(i).toString());
					}
					if (elevations.element(i).isDefined()) {
						writer.println("     Elevation: " + elevations.element(i).toString());
					}
				}
			}
		}
	}

	/**
	 * Always reports the subbasin with the same error code that computeTimeStep uses for a
	 * state-clear request, and returns -1.
	 */
	public int reportUnsupported(PrintWriter writer) {
			Object[] args = new Object[1];
			args[0] = subbasin.getName();
			ErrorProcessor.notifyError(40675,
								       args,
								       ErrorLevel.ERROR,
								       ErrorDestination.DISPLAYLIST);
			return -1;

	}
	
	/**
	 * Processes entries in order, marking each one it handles as processed, and stops at the next
	 * method keyword. Plane and Channel entries choose which element the following Length, Slope,
	 * ManningsN and similar keys fill. A plane other than 1 or 2, or a channel outside 1–3, is
	 * reported and returns before anything is applied. The collected values are applied at the end
	 * through setPlaneData and setChannelData, which enables each element that was named.
	 */
	public void readParameters(List properties) {
		int size = properties.size();
		ParamValue paramValue = new ParamValue();
		paramValue.setParseMode(3);
		PlaneValues planes[] = new PlaneValues[2];
		boolean [] planeFound = new boolean[2];
		TransformValues channels[] = new TransformValues[3];
		boolean [] channelFound = new boolean[3];
		int currentPlane = -1;
		int currentChannel = -1;
		int stationIndex = 0;
		int elevationIndex = 0;
		HecDoubleArray diffStations = new HecDoubleArray(8);
		HecDoubleArray diffElevations = new HecDoubleArray(8);
		// Starting from the current data keeps the fields the file omits for an enabled element,
		// while a disabled element starts from empty values.
		for (int i=0; i<2; i++) {
			planeFound[i] = false;
			planes[i] = getPlaneData(i+1);
		}
		for (int i=0; i<3; i++) {
			channelFound[i] = false;
			channels[i] = getChannelData(i+1);
		}
		for (int i=0; i<size; i++) {
			ParameterEntry entry = (ParameterEntry)properties.get(i);
			// Entries already marked processed by an earlier reader are skipped.
			if (entry.processed)
				continue;
			if (entry.key.compareToIgnoreCase("Plane")==0) {
				entry.processed = true;
				currentChannel = -1;
				// The plane number must be an integer string, since Integer.parseInt throws
				// NumberFormatException for any other text.
				currentPlane = Integer.parseInt(entry.value);
				if (currentPlane != 1 && currentPlane != 2) {
					Object[] args = {entry.value, subbasin.getName()};
					ErrorProcessor.notifyError(11054,
											   args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					return;
				}
				currentPlane--;
				planeFound[currentPlane] = true;
			}
			else if (entry.key.compareToIgnoreCase("Channel")==0) {
				entry.processed = true;
				currentPlane = -1;
				// Any value containing main, in any case, selects channel 3, so "Main" gives 3;
				// otherwise the text must parse as an integer.
				if (entry.value.toLowerCase().indexOf("main") > -1)
					currentChannel = 3;
				else
					currentChannel = Integer.parseInt(entry.value);
				if (currentChannel < 1 || currentChannel > 3) {
					Object[] args = {entry.value, subbasin.getName()};
					ErrorProcessor.notifyError(11055,
											   args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					return;
				}
				currentChannel--;
				channelFound[currentChannel] = true;
			}
			else if (entry.key.compareToIgnoreCase("Length")==0) {
				entry.processed = true;
				paramValue.parseValue(entry.value);
				if (currentPlane > -1)
					planes[currentPlane].length.set(paramValue.getHecValue());
				else if (currentChannel > -1)
					channels[currentChannel].length.set(paramValue.getHecValue());
			}
			else if (entry.key.compareToIgnoreCase("Slope")==0) {
				entry.processed = true;
				paramValue.parseValue(entry.value);
				if (currentPlane > -1)
					planes[currentPlane].slope.set(paramValue.getHecValue());
				else if (currentChannel > -1)
					channels[currentChannel].slope.set(paramValue.getHecValue());
			}
			else if (entry.key.compareToIgnoreCase("ManningsN")==0) {
				entry.processed = true;
				paramValue.parseValue(entry.value);
				if (currentPlane > -1)
					planes[currentPlane].manningsN.set(paramValue.getHecValue());
				else if (currentChannel > -1)
					channels[currentChannel].manningsN.set(paramValue.getHecValue());
			}
			else if (entry.key.compareToIgnoreCase("PercentOfArea")==0) {
				// Percent of area is set directly from the text and applies only to planes.
				entry.processed = true;
				if (currentPlane > -1)
					planes[currentPlane].percentOfArea.set(entry.value);
			}
			else if (entry.key.compareToIgnoreCase("NumberOfIncrements")==0) {
				entry.processed = true;
				// Increments are parsed as a double and truncated, so "5.9" gives 5. Zero or a
				// negative value is reported and leaves the previous count.
				int increments = (int)Double.parseDouble(entry.value);
				if (increments > 0) {
					if (currentPlane > -1)
						planes[currentPlane].increments = increments;
					else if (currentChannel > -1)
						channels[currentChannel].increments = increments;
				}
				else {
					Object[] args = {entry.value, subbasin.getName()};
					ErrorProcessor.notifyError(11056,
											   args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				}
			}
			else if (entry.key.compareToIgnoreCase("Shape")==0) {
				entry.processed = true;
				if (currentChannel > -1) {
					// Shapes are matched by substring in this order, so "Trapezoid" gives
					// trapezoid and "eight point" gives eightPoint. Text matching none is
					// reported, and the shape stays unchanged.
					String localValue = entry.value.toLowerCase();
					if (localValue.indexOf("trap") > -1)
						channels[currentChannel].shape = CrossSectionShape.trapezoid;
					else if (localValue.indexOf("deep") > -1)
						channels[currentChannel].shape = CrossSectionShape.deep;
					else if (localValue.indexOf("circ") > -1)
						channels[currentChannel].shape = CrossSectionShape.circular;
					else if (localValue.indexOf("tria") > -1)
						channels[currentChannel].shape = CrossSectionShape.triangle;
					else if (localValue.indexOf("rect") > -1)
						channels[currentChannel].shape = CrossSectionShape.rectangle;
					else if (localValue.indexOf("eigh") > -1)
						channels[currentChannel].shape = CrossSectionShape.eightPoint;
					else {
						Object[] args = {entry.value, subbasin.getName()};
						ErrorProcessor.notifyError(11057,
												   args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					}
				}
			}
			else if (entry.key.compareToIgnoreCase("Width")==0) {
				entry.processed = true;
				paramValue.parseValue(entry.value);
				if (currentChannel > -1)
					channels[currentChannel].width.set(paramValue.getHecValue());
			}
			else if (entry.key.compareToIgnoreCase("SideSlope")==0) {
				entry.processed = true;
				paramValue.parseValue(entry.value);
				if (currentChannel > -1)
					channels[currentChannel].sideSlope.set(paramValue.getHecValue());
			}
			else if (entry.key.compareToIgnoreCase("ContributingArea")==0) {
				entry.processed = true;
				paramValue.parseValue(entry.value);
				if (currentChannel > -1)
					channels[currentChannel].contributingArea.set(paramValue.getHecValue());
			}
			else if (BasinFileReader.isMethodKeyword(entry.key)) {
				// The method keyword is left unprocessed, and no later entries are read, so the
				// next reader starts at it.
				break;
			}
			else if (entry.key.compareToIgnoreCase("RouteUpstream")==0) {
				entry.processed = true;
				// Any value containing yes turns the flag on and anything else turns it off,
				// applied at once through the setter with its notifications.
				if (entry.value.toLowerCase().indexOf("yes") > -1)
					setRouteUpstream(true);
				else
					setRouteUpstream(false);
			}
			else if (entry.key.compareToIgnoreCase("RouteWithMuskingumCunge")==0) {
				entry.processed = true;
				if (entry.value.toLowerCase().indexOf("yes") > -1)
					setMuskingumCunge(true);
				else
					setMuskingumCunge(false);
			}
			else if (entry.key.compareToIgnoreCase("LeftOverbankManningsN")==0) {
				entry.processed = true;
				paramValue.parseValue(entry.value);
				setLeftOverbankN(paramValue.getHecValue());
			}
			else if (entry.key.compareToIgnoreCase("MainChannelManningsN")==0) {
				entry.processed = true;
				paramValue.parseValue(entry.value);
				setMainChannelN(paramValue.getHecValue());
			}
			else if (entry.key.compareToIgnoreCase("RightOverbankManningsN")==0) {
				entry.processed = true;
				paramValue.parseValue(entry.value);
				setRightOverbankN(paramValue.getHecValue());
			}
			else if (entry.key.compareToIgnoreCase("CrossSectionName")==0) {
				entry.processed = true;
				setCrossSectionName(entry.value);
			}
			else if (entry.key.compareToIgnoreCase("Station")==0) {
				// Station and Elevation entries fill successive slots from 0 in file order, each
				// list counted separately.
				entry.processed = true;
				diffStations.element(stationIndex++).set(entry.value);
			}
			else if (entry.key.compareToIgnoreCase("Elevation")==0) {
				entry.processed = true;
				diffElevations.element(elevationIndex++).set(entry.value);
			}
		}
		// Elements absent from the file are left as they were; those found are enabled with the
		// values collected.
		for (int i=0; i<2; i++) {
			if (planeFound[i])
				setPlaneData(i+1, planes[i], true);
		}
		for (int i=0; i<3; i++) {
			if (channelFound[i])
				setChannelData(i+1, channels[i], true);
		}
		// Points from the file replace the stored ones, and ensureCrossSection then makes a table
		// for them if no name is set.
		if (stationIndex > 0 || elevationIndex > 0) {
			setStationsAndElevations(diffStations, diffElevations);
			ensureCrossSection();
		}
	}
	
	/**
	 * Always reports the subbasin with the same error as reportUnsupported and returns -1.
	 */
	public int reportUnsupportedList(List properties) {
		Object[] args = new Object[1];
		args[0] = subbasin.getName();
		ErrorProcessor.notifyError(40675,
								   args,
								   ErrorLevel.ERROR,
								   ErrorDestination.DISPLAYLIST);
		return -1;
	}
	
	/**
	 * Sets negative flows to zero in place and returns how many there were. The warning's volume
	 * is the summed negative flow times the interval times 60: flows of -2 and -3 at a 15-minute
	 * interval give -5 × 15 × 60 = -4500.
	 */
	protected int removeNegativeFlow(double[] flow, int numberFlow, int interval) {
		int count = 0;
		// A one-element array holds the sum so it can be passed to convertDoubleUnits, which works
		// on arrays.
		double [] totalNegative = new double[1];
		totalNegative[0] = 0.0;
		for (int i=0; i<numberFlow; i++) {
			if (flow[i] < 0.0) {
				count++;
				totalNegative[0] += flow[i];
				flow[i] = 0.0;
			}
		}
		if (count > 0) {
			String volUnitLabel = "cu m";
			if (this.subbasin.getUnitSystem() != 2) {
				HecDataConversion.convertDoubleUnits(totalNegative,
						 			                 1,
						                             120,
						                             220);
				volUnitLabel = "cu ft";
			}
			// The sum is converted before this product for unit systems other than 2, so the
			// volume matches the cu ft or cu m label.
			double totalVolume = totalNegative[0] * (double)interval * 60.0;
			Object[] args = new Object[4];
			args[0] = Integer.toString(count);
			args[1] = subbasin.getName();
			args[2] = volUnitLabel;
			NumberFormat formater = NumberFormat.getNumberInstance(ModelSettings.getLocale());
			formater.setMaximumFractionDigits(4);
			args[3] = formater.format(totalVolume);
			ErrorProcessor.notifyError(40686,
								       args,
								       ErrorLevel.WARNING,
								       ErrorDestination.DISPLAYLIST);
		}
		return count;
	}
	
	/**
	 * Each notify helper first calls the base notifyChanged, then copies the observer list under
	 * its lock and calls observers outside the lock, so an observer can register or unregister
	 * during its callback.
	 */
	private void notifyMuskingumChanged() {
		super.notifyChanged();
		List observersCopy;
		// Only the copy is taken while holding the lock on observers.
		synchronized (observers) {
			observersCopy = new ArrayList(observers);
		}
		Iterator iter = observersCopy.iterator();
		while (iter.hasNext()) {
			// Observers that are not ObserverAdapter instances are skipped, because their
			// ClassCastException is caught and ignored.
			try {
				((ObserverAdapter)(Observer2)iter.next()).muskingumCungeChanged(useMuskingumCunge);
			} catch(ClassCastException e) {
			}
		}
	}
	
	private void notifyUpstreamChanged() {
		super.notifyChanged();
		List observersCopy;
		synchronized (observers) {
			observersCopy = new ArrayList(observers);
		}
		Iterator iter = observersCopy.iterator();
		while (iter.hasNext()) {
			try {
				((ObserverAdapter)(Observer2)iter.next()).routeUpstreamChanged(routeUpstream);
			} catch(ClassCastException e) {
			}
		}
	}
	
	private void notifyCrossSectionChanged() {
		super.notifyChanged();
		List observersCopy;
		synchronized (observers) {
			observersCopy = new ArrayList(observers);
		}
		Iterator iter = observersCopy.iterator();
		while (iter.hasNext()) {
			try {
				((ObserverAdapter)(Observer2)iter.next()).crossSectionNameChanged(crossSectionName);
			} catch(ClassCastException e) {
			}
		}
	}
	
	private void notifyLeftOverbankChanged() {
		super.notifyChanged();
		List observersCopy;
		synchronized (observers) {
			observersCopy = new ArrayList(observers);
		}
		// Observers receive a new ParamValue built from the current value rather than the field
		// itself.
		ParamValue paramValue = new ParamValue(leftOverbankN);
		Iterator iter = observersCopy.iterator();
		while (iter.hasNext()) {
			try {
				((ObserverAdapter)(Observer2)iter.next()).leftOverbankNChanged(paramValue);
			} catch(ClassCastException e) {
			}
		}
	}
	
	private void notifyMainChannelChanged() {
		super.notifyChanged();
		List observersCopy;
		synchronized (observers) {
			observersCopy = new ArrayList(observers);
		}
		ParamValue paramValue = new ParamValue(mainChannelN);
		Iterator iter = observersCopy.iterator();
		while (iter.hasNext()) {
			try {
				((ObserverAdapter)(Observer2)iter.next()).mainChannelNChanged(paramValue);
			} catch(ClassCastException e) {
			}
		}
	}
	
	private void notifyRightOverbankChanged() {
		super.notifyChanged();
		List observersCopy;
		synchronized (observers) {
			observersCopy = new ArrayList(observers);
		}
		ParamValue paramValue = new ParamValue(rightOverbankN);
		Iterator iter = observersCopy.iterator();
		while (iter.hasNext()) {
			try {
				((ObserverAdapter)(Observer2)iter.next()).rightOverbankNChanged(paramValue);
			} catch(ClassCastException e) {
			}
		}
	}
	
	/**
	 * The plane setters call this last, after the flags, values and second methods are updated, so
	 * observers see the new state.
	 */
	final void notifyPlaneChanged(int planeNumber) {
		super.notifyChanged();
		List observersCopy;
		synchronized (observers) {
			observersCopy = new ArrayList(observers);
		}
		Iterator iter = observersCopy.iterator();
		while (iter.hasNext()) {
			try {
				((ObserverAdapter)(Observer2)iter.next()).planeChanged(planeNumber);
			} catch(ClassCastException e) {
			}
		}
	}
	
	/**
	 * The channel setters call this last, after the flag and values are stored.
	 */
	final void notifyChannelChanged(int channelNumber) {
		super.notifyChanged();
		List observersCopy;
		synchronized (observers) {
			observersCopy = new ArrayList(observers);
		}
		Iterator iter = observersCopy.iterator();
		while (iter.hasNext()) {
			try {
				((ObserverAdapter)(Observer2)iter.next()).channelChanged(channelNumber);
			} catch(ClassCastException e) {
			}
		}
	}

	/**
	 * Only distance-elevation renames that match the current name under the name comparator apply.
	 * setCrossSectionName then relinks the observer to the renamed table, and one change is added
	 * to the base count.
	 */
	public int renamePairedDataReference(String oldName, String newName, PairedDataType dataType) {
		int changes = super.renamePairedDataReference(oldName, newName, dataType);
		if (dataType.equals(PairedDataType.DISTANCE_ELEVATION)) {
			if (ModelSettings.getNameComparator().equals(oldName, getCrossSectionName())) {
				setCrossSectionName(newName);
				changes++;
			}
		}
		return changes;
	}
	
	/**
	 * Clearing the name unlinks the observer and notifies observers, while the stored stations and
	 * elevations stay as they are.
	 */
	public int removePairedDataReference(String name, PairedDataType dataType) {
		int changes = super.removePairedDataReference(name, dataType);
		if (dataType.equals(PairedDataType.DISTANCE_ELEVATION)) {
			if (ModelSettings.getNameComparator().equals(name, getCrossSectionName())) {
				setCrossSectionName("");
				changes++;
			}
		}
		return changes;
	}
}
