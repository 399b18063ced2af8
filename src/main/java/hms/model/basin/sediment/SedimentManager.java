/*
 * Holds the bed-sediment settings of one reach element and routes sediment through it, subreach by
 * subreach and time step by time step. The reach (basin) supplies the unit system, grain grades,
 * transport functions and series, and the flow grid comes from an OutflowWriter and SubreachTable
 * that must be set before routeSediment. Three pluggable strategies (a deposition limit, an
 * erosion limit and a route method) are built from enum choices, owned by this manager and reset
 * when replaced. Each setter that changes a value marks the reach modified and tells registered
 * TransportListeners, iterating a copy of the listener list taken under its lock. When a
 * temperature gage is used, validate must run before routing, since only validate resolves the
 * gage.
 */
package hms.model.basin.sediment;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.SedimentReach;
import hms.model.basin.reach.ElementShape;
import hms.model.basin.reach.OutflowWriter;
import hms.model.basin.reach.SubreachTable;
import hms.model.data.DataCache;
import hms.model.data.DataDescriptor;
import hms.model.data.Gage;
import hms.model.data.ModelSettings;
import hms.model.data.OwnedItemCollection;
import hms.model.data.PairedDataType;
import hms.model.data.SeriesCategory;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import sedlib.Util;

//******************************************************
// manages the bed sediment layers and the sediment
// routing of a reach element
//*****************************************************
public class SedimentManager {
	/**
	 * Owning reach: the source of the unit system, grain grades, sediment properties, transport
	 * functions, flow series and the modified flag. dispose sets it to null, after which any
	 * method that reaches it fails.
	 */
	private SedimentReach basin;

	private DepositionLimit depositionMethod;
	private ErosionLimit erosionMethod;
	private SedimentRoute routeMethod;
	/**
	 * Linear reservoir routing made on demand by getRetentionSet when the active route method is
	 * another kind; it is never installed as routeMethod.
	 */
	private RetentionSet retentionDefaults;
	
	/**
	 * Flow grid for routing. Row 0 and column 0 are skipped, so rows 1..n are time steps and
	 * columns 1..m are subreaches. Must be set before routeSediment.
	 */
	private OutflowWriter outflowWriter;
	
	/**
	 * Supplies the reach length that is split into equal subreaches, and receives each step's flow
	 * row and the current subreach during routing.
	 */
	private SubreachTable subreachTable;
	
	private ParamValue bedDepth;
	private ParamValue bedWidth;
	/**
	 * Multiplies the 90th-percentile grain diameter to give the active (top) layer thickness used
	 * by exchangeBedSediment.
	 */
	private ParamValue activeBedDepthFactor;
	
	/**
	 * Initial bed gradation: the percent of bed mass in each grain grade, read by grade index in
	 * initializeBedLayers.
	 */
	private GradationCurve pairedData;
	
	/**
	 * Constant temperature used when the gage flag is off; getWaterTemperatureValue reads its
	 * metric value.
	 */
	private ParamValue waterTemperature;
	private boolean useWaterTemperatureGage;
	private String waterTemperatureGageName;
	/**
	 * Resolved from waterTemperatureGageName only inside validate. It is null until then and after
	 * copying.
	 */
	private Gage waterTemperatureGage;

	/**
	 * Output records written at the end of routeSediment. depthSeries gets the summed top-layer
	 * mass, widthSeries the summed middle-layer mass and activeDepthSeries the summed mass left
	 * after routing, each with one value per step plus an initial one.
	 */
	private SedimentTimeSeriesGroup depthSeries;
	private SedimentTimeSeriesGroup widthSeries;
	private SedimentTimeSeriesGroup activeDepthSeries;

	/**
	 * Time window of the step being routed. It is replaced at the start of each routeSediment run
	 * and is null before the first run.
	 */
	private SimulationState runState;
	
	/**
	 * Raw list of TransportListener objects. All access locks on the list itself, and
	 * notifications iterate a copy so that listeners may add or remove themselves.
	 */
	private List listeners;
	
	public SedimentManager(SedimentReach basin) {
		this.basin = basin;
		
		// Unit system of the reach, also passed as the precision of each ParamValue.
		int precision = basin.getUnitSystem();
		
		bedDepth = new ParamValue(ParameterType2.SEDIMENT_BED_DEPTH, precision);
		bedWidth = new ParamValue(ParameterType2.SEDIMENT_BED_WIDTH, precision);
		activeBedDepthFactor = new ParamValue(ParameterType2.SEDIMENT_BED_COEFFICIENT, precision);
		
		pairedData = new GradationCurve(basin.getSedimentTransport());
		
		waterTemperature = new ParamValue(ParameterType2.TEMPERATURE, precision);
		// Default water temperature of 13, converted by HecDataConversion when the unit system is
		// 1 and then stored with precision 1.
		double[] ta = new double[] { 13.0 };
		if (precision == 1) {
			HecDataConversion.convertDoubleUnits(ta, 1, 130, 230);
		}
		waterTemperature.setValueAndPrecision(ta[0], 1);
		useWaterTemperatureGage = false;
		waterTemperatureGageName = "";
		waterTemperatureGage = null;
		
		// Each output group takes the grades of the segment source and a data descriptor; all
		// three hold instantaneous values.
		depthSeries = new SedimentTimeSeriesGroup(getSegmentSource(), DataDescriptor.fromCode(58));
		depthSeries.setType("INST-VAL");
		widthSeries = new SedimentTimeSeriesGroup(getSegmentSource(), DataDescriptor.fromCode(59));
		widthSeries.setType("INST-VAL");
		activeDepthSeries = new SedimentTimeSeriesGroup(getSegmentSource(), DataDescriptor.fromCode(60));
		activeDepthSeries.setType("INST-VAL");
		
		listeners = new ArrayList();
		
		// methods are created last so that the preceeding is defined during the 
		//   method creation.
		createDepositionMethod(DepositionLimitMethod.NONE);
		createErosionMethod(ErosionLimitMethod.NONE);
		createRouteMethod(SedimentRouteMethod.NONE);
	}
	
	/**
	 * Copies the settings of source for a new reach. The listener list starts empty and the
	 * resolved gage is not carried over, so validate must look it up again.
	 */
	public SedimentManager(SedimentManager source, SedimentReach basin) {
		this.basin = basin;
		
		bedDepth = new ParamValue(source.bedDepth);
		bedWidth = new ParamValue(source.bedWidth);
		activeBedDepthFactor = new ParamValue(source.activeBedDepthFactor);
		
		pairedData = new GradationCurve(source.pairedData);
		
		waterTemperature = new ParamValue(source.waterTemperature);
		useWaterTemperatureGage = source.useWaterTemperatureGage;
		waterTemperatureGageName = source.waterTemperatureGageName;
		waterTemperatureGage = null;
		
		depthSeries = new SedimentTimeSeriesGroup(getSegmentSource(), DataDescriptor.fromCode(58));
		depthSeries.setType("INST-VAL");
		widthSeries = new SedimentTimeSeriesGroup(getSegmentSource(), DataDescriptor.fromCode(59));
		widthSeries.setType("INST-VAL");
		activeDepthSeries = new SedimentTimeSeriesGroup(getSegmentSource(), DataDescriptor.fromCode(60));
		activeDepthSeries.setType("INST-VAL");
		
		// The copy methods build strategies of the same kind as the source's and, unlike the
		// create methods, send no change notice.
		copyDepositionMethod(source.depositionMethod);
		copyErosionMethod(source.erosionMethod);
		copyRouteMethod(source.routeMethod);
		
		listeners = new ArrayList();
	}
	
	/**
	 * Detaches every listener, resets the three strategies and drops the references to the flow
	 * grid and the reach; the manager cannot route or notify afterwards.
	 */
	public void dispose() {
		if ((listeners != null) && (listeners.size() > 0)) {
			// Detaching works on a copy so that listeners calling removeListener during detach do
			// not disturb the iteration.
			synchronized (listeners) {
				// make a copy of the listener list
				List list = new ArrayList(listeners);
		
				// remove all listeners
				for (Iterator i = list.iterator(); i.hasNext(); ) {
					((TransportListener)i.next()).detach();
				}
				listeners.clear();
				list = null;
			}
		}
		
		if (depositionMethod != null) {
			this.depositionMethod.reset();
			this.depositionMethod = null;
		}
		if (erosionMethod != null) {
			this.erosionMethod.reset();
			this.erosionMethod = null;
		}
		if (routeMethod != null) {
			this.routeMethod.reset();
			this.routeMethod = null;
		}
		
		subreachTable = null;
		outflowWriter = null;
		
		basin = null;
	}
	
	public void addListener(TransportListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}
	public void removeListener(TransportListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}
	
	/**
	 * Swaps the deposition strategy. Asking for the kind already in place returns the existing
	 * object unchanged, so its settings survive. Otherwise the old one is reset, the new one gets
	 * this manager as owner, the reach is marked modified and listeners are told. Any kind without
	 * its own case falls to SedimentNone.
	 */
	private synchronized DepositionLimit createDepositionMethod(DepositionLimitMethod method) {
		if ((depositionMethod != null) && depositionMethod.getLimitMethod().equals(method)) return depositionMethod;
		
		// create the desired algorithm
		if (depositionMethod != null) {
			depositionMethod.reset();
			depositionMethod = null;
		}
		
		switch(method) {
		case FALL_VELOCITY:
			depositionMethod = new FallVelocityDeposition();
			break;
			
		case NONE:
		default:
			depositionMethod = new SedimentNone();
			break;
		}

		if (depositionMethod != null) {
			depositionMethod.setOwner(this);
		}

		// notify the dependent objects
		notifyDepositionChanged();
		
		return depositionMethod;
	}
	
	/**
	 * Same pattern for erosion: nothing changes when the kind matches. Otherwise the old strategy
	 * is reset and replaced by the new kind (NoErosionLimit for NONE or any other kind), its owner
	 * is set and listeners are notified.
	 */
	private synchronized ErosionLimit createErosionMethod(ErosionLimitMethod method) {
		if ((erosionMethod != null) && erosionMethod.getLimitMethod().equals(method)) return erosionMethod;
		
		// create the desired algorithm
		if (erosionMethod != null) {
			erosionMethod.reset();
			erosionMethod = null;
		}
		
		switch(method) {
		case CHARACTERISTIC_LENGTH:
			erosionMethod = new CharacteristicLengthErosion();
			break;
			
		case NONE:
		default:
			erosionMethod = new NoErosionLimit();
			break;
		}

		if (erosionMethod != null) {
			erosionMethod.setOwner(this);
		}

		// notify the dependent objects
		notifyErosionChanged();
		
		return erosionMethod;
	}

	/**
	 * Same pattern for routing, except that route strategies receive this manager through their
	 * constructors instead of setOwner, and the reach is told through notifyRouteMethodChanged
	 * rather than setModified.
	 */
	private synchronized SedimentRoute createRouteMethod(SedimentRouteMethod method) {
		if ((routeMethod != null) && routeMethod.getRouteMethod().equals(method)) return routeMethod;
		
		// create the desired algorithm
		if (routeMethod != null) {
			routeMethod.reset();
			routeMethod = null;
		}
		
		switch(method) {
		case LINEAR_RESERVOIR:
			routeMethod = new RetentionSet(this);
			break;
		case FISCHER:
			routeMethod = new FischerSedimentRouter(this);
			break;
		case SWAT:
			routeMethod = new SwatSedimentMethod(this);
			break;
			
		case NONE:
		default:
			routeMethod = new NoRouteMethod(this);
			break;
		}
		
		// notify the dependent objects
		notifyRouteChanged();
		
		return routeMethod;
	}
	
	/**
	 * Replaces the deposition strategy with a copy of source of the same kind, always resetting
	 * the current one first. No listener or reach notification is sent. A kind without a case here
	 * leaves the field null.
	 */
	public synchronized DepositionLimit copyDepositionMethod(DepositionLimit source) {
		// create the desired algorithm
		if (depositionMethod != null) {
			depositionMethod.reset();
			depositionMethod = null;
		}
		
		DepositionLimitMethod method = source.getLimitMethod();
		switch(method) {
		case FALL_VELOCITY:
			depositionMethod = new FallVelocityDeposition((FallVelocityDeposition)source);
			break;

		case NONE:
			depositionMethod = new SedimentNone((SedimentNone)source);
			break;

		default:
			depositionMethod = null;
		}

		if (depositionMethod != null) {
			depositionMethod.setOwner(this);
		}

		return depositionMethod;
	}
	
	/**
	 * Erosion counterpart of copyDepositionMethod: reset, copy by kind, set the owner, and send no
	 * notification.
	 */
	public synchronized ErosionLimit copyErosionMethod(ErosionLimit source) {
		// create the desired algorithm
		if (erosionMethod != null) {
			erosionMethod.reset();
			erosionMethod = null;
		}
		
		ErosionLimitMethod lm = source.getLimitMethod();
		switch(lm) {
		case CHARACTERISTIC_LENGTH:
			erosionMethod = new CharacteristicLengthErosion((CharacteristicLengthErosion)source);
			break;
			
		case NONE:
			erosionMethod = new NoErosionLimit((NoErosionLimit)source);
			break;

		default:
			erosionMethod = null;
		}

		if (erosionMethod != null) {
			erosionMethod.setOwner(this);
		}

		return erosionMethod;
	}
	
	/**
	 * Route counterpart of copyDepositionMethod: each copy gets this manager through its
	 * constructor, and no notification is sent.
	 */
	public synchronized SedimentRoute copyRouteMethod(SedimentRoute source) {
		// create the desired algorithm
		if (routeMethod != null) {
			routeMethod.reset();
			routeMethod = null;
			}
		
		SedimentRouteMethod rm = source.getRouteMethod();
		switch (rm) {
		case LINEAR_RESERVOIR:
			routeMethod = new RetentionSet((RetentionSet)source, this);
			break;
		case SWAT:
			routeMethod = new SwatSedimentMethod((SwatSedimentMethod)source, this);
			break;
		case FISCHER:
			routeMethod = new FischerSedimentRouter((FischerSedimentRouter)source, this);
			break;
			
		case NONE:
			routeMethod = new NoRouteMethod((NoRouteMethod)source, this);
			break;

		default:
			routeMethod = null;
		}
		
		return routeMethod;
	}
	
	public OutflowWriter getOutflowWriter() {
		return outflowWriter;
	}
	
	public void setOutflowWriter(OutflowWriter outflow) {
		outflowWriter = outflow;	
	}
	
	
	public SubreachTable getSubreachTable() {
		return subreachTable;
	}

	public void setSubreachTable(SubreachTable properties) {
		subreachTable = properties;
	}

	/**
	 * Grain grades come from the reach's sediment transport; they supply the grade count, mean
	 * sizes and grain types to every distribution built here.
	 */
	public SedimentSegmentSource getSegmentSource() {
		return basin.getSedimentTransport();
	}
	
	public SedimentProperties getSedimentProperties() {
		return basin.getSedimentYield();
	}

	public SedimentTimeSeriesGroup getDepthSeries() {
		return depthSeries;
	}
	public SedimentTimeSeriesGroup getWidthSeries() {
		return widthSeries;
	}
	public SedimentTimeSeriesGroup getActiveDepthSeries() {
		return activeDepthSeries;
	}
	
	protected SedimentReach getBasin() {
		return basin;
	}

	/**
	 * Counts problems and reports each one to the display list with the reach name. For each bed
	 * parameter, an undefined value and an out-of-range value are separate messages, never both.
	 * Gradation errors add the curve's own count but post a single message. With the gage flag on,
	 * this resolves waterTemperatureGage from DataCache, which getWaterTemperatureValue needs
	 * later, and the constant temperature is not checked. The three strategies add their own
	 * counts last.
	 */
	public int validate() {
		int errors = 0;
		
		Object[] params = new Object[1];
		params[0] = getBasin().getName();
		
		// for the bed layers
		if (!bedDepth.isDefined()) {
			ErrorProcessor.notifyError(43500, params,
									ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		} else if (bedDepth.checkRange() != 0) {
			ErrorProcessor.notifyError(43501, params,
									ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}
		
		if (!bedWidth.isDefined()) {
			ErrorProcessor.notifyError(43502, params,
									ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		} else if (bedWidth.checkRange() != 0) {
			ErrorProcessor.notifyError(43503, params,
									ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}
		
		if (!activeBedDepthFactor.isDefined()) {
			ErrorProcessor.notifyError(43504, params,
									ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		} else if (activeBedDepthFactor.checkRange() != 0) {
			ErrorProcessor.notifyError(43505, params,
									ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}
		
		// for the initial gradation curve
		if (pairedData == null) {
			ErrorProcessor.notifyError(43506, params,
									ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		} else {
			int errs = pairedData.validate();
			if (errs > 0) {
				ErrorProcessor.notifyError(43507, params,
										ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errors += errs;
			}
		}
		
		// water temperature
		if (isUseWaterTemperatureGage()) {
			if ((waterTemperatureGageName == null) || (waterTemperatureGageName.length() == 0)) {
				ErrorProcessor.notifyError(43510, params,
										ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errors++;
			} else {
				waterTemperatureGage = DataCache.getTimeSeries(waterTemperatureGageName, SeriesCategory.TEMPERATURE);
				if (waterTemperatureGage == null) {
					Object[] args2 = new Object[1];
					args2[0] = waterTemperatureGageName;
					ErrorProcessor.notifyError(43511, args2,
											ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					errors++;
				}
			}
		} else {
			if (!waterTemperature.isDefined()) {
				ErrorProcessor.notifyError(43512, params,
										ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errors++;
			} else if (waterTemperature.checkRange() != 0) {
				ErrorProcessor.notifyError(43513, params,
										ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errors++;
			}
		}
		
		// delegate to the methods
		errors += getDepositionMethod().validate();
		errors += getErosionMethod().validate();
		errors += getRouteMethod().validate();
		
		return errors;
	}
	
	/**
	 * Writes indented name/value lines. The temperature part shows either the gage name or, when
	 * defined, the constant value; the gradation curve and the three strategies then add their own
	 * lines.
	 */
	public void printSummary(PrintWriter writer) {
		writer.println("     Sediment Bed Depth: " + bedDepth.format(3));
		writer.println("     Sediment Bed Width: " + bedWidth.format(3));
		writer.println("     Active Bed Depth Factor: " + activeBedDepthFactor.format(3));
		
		writer.println("     Use Water Temperature Gage: " + (isUseWaterTemperatureGage() ? "Yes" : "No"));
		if (isUseWaterTemperatureGage()) {
			writer.println("     Water Temperature Gage Name: " + waterTemperatureGageName);
		} else if (waterTemperature.isDefined()) {
			writer.println("     Average Water Temperature: " + waterTemperature.format(3));
		}
		
		getPairedData().printSummary(writer);
		
		getDepositionMethod().writeSummary(writer);
		getErosionMethod().writeSummary(writer);
		getRouteMethod().printSummary(writer);
	}
	
	/**
	 * Applies name/value entries matched case-insensitively. Entries already processed are
	 * skipped, and each entry taken is marked so later readers skip it. Numeric values pass
	 * through one reusable ParamValue and are applied with the HecDouble setters, so each still
	 * notifies listeners. A method entry first switches the strategy and then hands it the whole
	 * list to read its own keys. Enum.valueOf throws IllegalArgumentException for a name with no
	 * constant. The gradation curve reads the list after the loop.
	 */
	public void readProperties(List list) {
		ParamValue pv = new ParamValue();
		pv.setParseMode(3);
		
		int count = list.size();
		for (int i = 0; i < count; i++) {
			ParameterEntry pe = (ParameterEntry)list.get(i);
			if (!pe.processed) {
				if (pe.key.equalsIgnoreCase("SedimentBedDepth")) {
					pe.processed = true;
					pv.parseValue(pe.value);
					setBedDepth(pv.getHecValue());
				} else if (pe.key.equalsIgnoreCase("SedimentBedWidth")) {
					pe.processed = true;
					pv.parseValue(pe.value);
					setBedWidth(pv.getHecValue());
				} else if (pe.key.equalsIgnoreCase("ActiveBedDepthFactor")) {
					pe.processed = true;
					pv.parseValue(pe.value);
					setActiveBedDepthFactor(pv.getHecValue());
					
				} else if (pe.key.equalsIgnoreCase("UseWaterTemperatureGage")) {
					pe.processed = true;
					setUseWaterTemperatureGage(pe.value.equalsIgnoreCase("Yes"));
				} else if (pe.key.equalsIgnoreCase("WaterTemperatureGageName")) {
					pe.processed = true;
					setWaterTemperatureGageName(pe.value);
				} else if (pe.key.equalsIgnoreCase("AverageWaterTemperature")) {
					pe.processed = true;
					pv.parseValue(pe.value);
					setWaterTemperature(pv.getHecValue());
					
				} else if (pe.key.equalsIgnoreCase("SedimentRouteMethod")) {
					pe.processed = true;
					
					setRouteMethod(pe.value);
					if (getRouteMethod() != null) {
						getRouteMethod().loadRecords(list);
					}
				} else if (pe.key.equalsIgnoreCase("ErosionLimitMethod")) {
					pe.processed = true;
					
					setErosionMethod(pe.value);
					if (erosionMethod != null) {
						erosionMethod.readProperties(list);
					}
				} else if (pe.key.equalsIgnoreCase("DepositionLimitMethod")) {
					pe.processed = true;
					
					setDepositionMethod(pe.value);
					if (depositionMethod != null) {
						depositionMethod.readProperties(list);
					}
				}
			}
		}

		pairedData.loadRecords(list);
	}

	/** The linear reservoir routing: the route method when it is one, else a default one for display. */
	public SedimentRoute getRetentionSet() {
		if (routeMethod instanceof RetentionSet) return routeMethod;
		// Created once and reused on later calls, so edits made through it persist while another
		// route method is active.
		if (retentionDefaults == null) retentionDefaults = new RetentionSet(this);
		return retentionDefaults;
	}

	public SedimentRoute getRouteMethod() {
		return routeMethod;	
	}
	
	/**
	 * Enum.valueOf needs the exact constant name here, because the name gets no case folding.
	 */
	public void setRouteMethod(String name) {
		createRouteMethod(SedimentRouteMethod.valueOf(name));
	}
	
	public void setRouteMethod(SedimentRouteMethod method) {
		createRouteMethod(method);
	}
	
	public ErosionLimit getErosionMethod() {
		return erosionMethod;
	}
	
	/**
	 * The name is upper-cased first, so any case of a constant name matches; the same holds for
	 * setDepositionMethod(String).
	 */
	public void setErosionMethod(String name) {
		createErosionMethod(ErosionLimitMethod.valueOf(name.toUpperCase()));
	}
	
	public void setErosionMethod(ErosionLimitMethod method) {
		createErosionMethod(method);
	}
	
	public DepositionLimit getDepositionMethod() {
		return depositionMethod;
	}
	
	public void setDepositionMethod(String name) {
		createDepositionMethod(DepositionLimitMethod.valueOf(name.toUpperCase()));
	}
	
	public void setDepositionMethod(DepositionLimitMethod method) {
		createDepositionMethod(method);
	}
	
	public GradationCurve getPairedData() {
		return pairedData;
	}

	public ParamValue getBedDepth() {
		return bedDepth;
	}
	
	/**
	 * Returns 0 without notifying when the new text equals the current text ignoring case.
	 * Otherwise returns the parse error count, and listeners are told even when parsing reported
	 * errors.
	 */
	public synchronized int setBedDepth(String value) {
		if (bedDepth.toString().compareToIgnoreCase(value) == 0) return 0;
		
		int errors = 0;
		
		errors += bedDepth.parseValue(value);
		
		notifyBedDepthChanged();
		
		return errors;
	}
	
	/**
	 * HecDouble form: returns 0 when the value is equal. Otherwise returns setHecValue's error
	 * count and notifies through onValueChanged.
	 */
	public synchronized int setBedDepth(HecDouble value) {
		if (bedDepth.getHecValue().equals(value)) return 0;
		
		int errors = 0;
		
		errors += bedDepth.setHecValue(value);
		
		notifyBedDepthChanged();
		
		return errors;
	}
	
	public ParamValue getBedWidth() {
		return bedWidth;
	}
	
	/**
	 * Same rules as setBedDepth(String); listeners get onThresholdChanged with a new ParamValue
	 * built from the width.
	 */
	public synchronized int setBedWidth(String value) {
		if (bedWidth.toString().compareToIgnoreCase(value) == 0) return 0;
		
		int errors = 0;
		
		errors += bedWidth.parseValue(value);
		
		// notify the dependent objects
		notifyBedWidthChanged();
		
		return errors;
	}
	
	public synchronized int setBedWidth(HecDouble value) {
		if (bedWidth.getHecValue().equals(value)) return 0;
		
		int errors = 0;
		
		errors += bedWidth.setHecValue(value);
		
		// notify the dependent objects
		notifyBedWidthChanged();
		
		return errors;
	}
	
	public ParamValue getActiveBedDepthFactor() {
		return activeBedDepthFactor;
	}
	
	/**
	 * Same rules as the bed depth setters; listeners get onRateChanged.
	 */
	public synchronized int setActiveBedDepthFactor(String value) {
		if (activeBedDepthFactor.toString().compareToIgnoreCase(value) == 0) return 0;
		
		int errors = 0;
		
		errors += activeBedDepthFactor.parseValue(value);
		
		notifyActiveDepthChanged();
		
		return errors;
	}
	
	public synchronized int setActiveBedDepthFactor(HecDouble value) {
		if (activeBedDepthFactor.getHecValue().equals(value)) return 0;
		
		int errors = 0;
		
		errors += activeBedDepthFactor.setHecValue(value);
		
		notifyActiveDepthChanged();
		
		return errors;
	}
	
	public String getWaterTemperatureGageName() {
		return waterTemperatureGageName;
	}

	/**
	 * Always returns 0. A name that differs only in case is treated as unchanged and is not
	 * stored.
	 */
	public synchronized int setWaterTemperatureGageName(String name) {
		if (waterTemperatureGageName.compareToIgnoreCase(name) == 0) return 0;
		
		int errors = 0;
		
		waterTemperatureGageName = name;
		
		notifyGageNameChanged();
		
		return errors;
	}
	
	public boolean isUseWaterTemperatureGage() {
		return useWaterTemperatureGage;
	}

	/**
	 * Notifies through onFlagChanged only on a real change; always returns 0.
	 */
	public synchronized int setUseWaterTemperatureGage(boolean value) {
		if (isUseWaterTemperatureGage() == value) return 0;
		
		int errors = 0;
		
		useWaterTemperatureGage = value;
		
		notifyUseTemperatureChanged();
		
		return errors;
	}

	public ParamValue getWaterTemperature() {
		return waterTemperature;
	}
	
	/**
	 * Same rules as the bed setters; listeners get onMassRateChanged.
	 */
	public synchronized int setWaterTemperature(String value) {
		if (waterTemperature.toString().compareToIgnoreCase(value) == 0) return 0;
		
		int errors = 0;

		errors += waterTemperature.parseValue(value);
		
		notifyTemperatureChanged();
		
		return errors;
	}

	public synchronized int setWaterTemperature(HecDouble value) {
		if (waterTemperature.getHecValue().equals(value)) return 0;
		
		int errors = 0;

		errors += waterTemperature.setHecValue(value);
		
		notifyTemperatureChanged();
		
		return errors;
	}

	/**
	 * Marks the reach modified, then calls onDepositionChanged on a copy of the listener list
	 * taken under its lock, so callbacks run without the lock held. A ClassCastException, whether
	 * from an entry that is not a TransportListener or from the callback itself, is swallowed and
	 * the loop goes on.
	 */
	private void notifyDepositionChanged() {
		// notify the dependent objects
		basin.setModified(true);
		if (listeners != null) {
			// make a copy of the listener list
			List list = new ArrayList();
			synchronized (listeners) {
				list.addAll(listeners);
			}
			
			for (Iterator i = list.iterator(); i.hasNext(); ) {
				try {
					((TransportListener)i.next()).onDepositionChanged(getDepositionMethod());
				} catch (ClassCastException cce) {
					// nothing
				}
			}
		}
	}
	/**
	 * Erosion counterpart of notifyDepositionChanged, calling onErosionChanged.
	 */
	private void notifyErosionChanged() {
		// notify the dependent objects
		basin.setModified(true);
		if (listeners != null) {
			// make a copy of the listener list
			List list = new ArrayList();
			synchronized (listeners) {
				list.addAll(listeners);
			}
			
			for (Iterator i = list.iterator(); i.hasNext(); ) {
				try {
					((TransportListener)i.next()).onErosionChanged(getErosionMethod());
				} catch (ClassCastException cce) {
					// nothing
				}
			}
		}
	}
	/**
	 * Route counterpart: the reach is told through notifyRouteMethodChanged and listeners through
	 * onStateChanged.
	 */
	private void notifyRouteChanged() {
		// notify the dependent objects
		basin.notifyRouteMethodChanged();
		if (listeners != null) {
			// make a copy of the listener list
			List list = new ArrayList();
			synchronized (listeners) {
				list.addAll(listeners);
			}
			
			for (Iterator i = list.iterator(); i.hasNext(); ) {
				try {
					((TransportListener)i.next()).onStateChanged(getRouteMethod());
				} catch (ClassCastException cce) {
					// nothing
				}
			}
		}
	}
	
	/**
	 * Each listener receives, through onValueChanged, a new ParamValue built from bedDepth.
	 */
	private void notifyBedDepthChanged() {
		basin.setModified(true);
		
		List list;
		// make a copy of the listener list
		synchronized (listeners) {
			list = new ArrayList(listeners);
		}
		ParamValue depth = new ParamValue(bedDepth);
		
		for (Iterator i = list.iterator(); i.hasNext(); ) {
			try {
				((TransportListener)i.next()).onValueChanged(depth);
			} catch (ClassCastException cce) {
				// nothing
			}
		}
	}
	private void notifyBedWidthChanged() {
		basin.setModified(true);
		
		List list;
		// make a copy of the listener list
		synchronized (listeners) {
			list = new ArrayList(listeners);
		}
		ParamValue width = new ParamValue(bedWidth);
		
		for (Iterator i = list.iterator(); i.hasNext(); ) {
			try {
				((TransportListener)i.next()).onThresholdChanged(width);
			} catch (ClassCastException cce) {
				// nothing
			}
		}
	}
	private void notifyActiveDepthChanged() {
		basin.setModified(true);
		
		List list;
		// make a copy of the listener list
		synchronized (listeners) {
			list = new ArrayList(listeners);
		}
		ParamValue coeff = new ParamValue(activeBedDepthFactor);
		
		for (Iterator i = list.iterator(); i.hasNext(); ) {
			try {
				((TransportListener)i.next()).onRateChanged(coeff);
			} catch (ClassCastException cce) {
				// nothing
			}
		}
	}
	private void notifyTemperatureChanged() {
		basin.setModified(true);
		
		List list;
		// make a copy of the listener list
		synchronized (listeners) {
			list = new ArrayList(listeners);
		}
		ParamValue temp = new ParamValue(waterTemperature);
		
		for (Iterator i = list.iterator(); i.hasNext(); ) {
			try {
				((TransportListener)i.next()).onMassRateChanged(temp);
			} catch (ClassCastException cce) {
				// nothing
			}
		}
	}
	/**
	 * The flag and gage-name notices pass the current boolean or string directly.
	 */
	private void notifyUseTemperatureChanged() {
		basin.setModified(true);
		
		List list;
		// make a copy of the listener list
		synchronized (listeners) {
			list = new ArrayList(listeners);
		}
		
		for (Iterator i = list.iterator(); i.hasNext(); ) {
			try {
				((TransportListener)i.next()).onFlagChanged(isUseWaterTemperatureGage());
			} catch (ClassCastException cce) {
				// nothing
			}
		}
	}
	private void notifyGageNameChanged() {
		basin.setModified(true);
		
		List list;
		// make a copy of the listener list
		synchronized (listeners) {
			list = new ArrayList(listeners);
		}
		
		for (Iterator i = list.iterator(); i.hasNext(); ) {
			try {
				((TransportListener)i.next()).onNameChanged(waterTemperatureGageName);
			} catch (ClassCastException cce) {
				// nothing
			}
		}
	}
	/**
	 * Routes one run. The subreach count is the writer's columns minus one and the step count is
	 * its rows minus one, so 6 columns and 25 rows give 5 subreaches and 24 steps. Each step walks
	 * the subreaches in index order. It rebalances the bed, erodes or deposits each grade against
	 * transport capacity, erodes the middle layer if the top ran out and rebalances again. It then
	 * routes and passes the outflow on as the next subreach's inflow. A negative routing status
	 * returns at once, skipping the notes and all writes; otherwise the last routing status is
	 * returned.
	 */
	public int routeSediment() {
		int status = 0;
		
		// collect the required items to perform routing
		SedimentTransport transport = basin.getSedimentMeasure();
		// Both transport functions are given this manager as context before any capacity is
		// computed.
		transport.setContext(this);
		
		// When the reach is calibrated and a delivery transport exists, fine-grained grades use
		// the delivery transport and the other grades use the measure transport.
		boolean hasTwo = basin.isSedimentCalibrated();
		SedimentTransport transport2 = null;
		if (hasTwo) {
			transport2 = basin.getSedimentDelivery();
			if (transport2 != null) {
				transport2.setContext(this);
			}
		}
		
		SedimentSegmentSource source = getSegmentSource();
		int gradeCount = source.getElementCount();
		
		int layerCount = outflowWriter.getColumnCount() - 1;
		// This is checked only when assertions are enabled.
		assert(layerCount > 0);
		int steps = outflowWriter.getRowCount() - 1;
		double stepScale = outflowWriter.getTimeStep();
		
		SizeDistribution[] topLayer = new SizeDistribution[layerCount];
		SizeDistribution[] middleLayer = new SizeDistribution[layerCount];
		SizeDistribution[] activeLayer = new SizeDistribution[layerCount];
		
		// Equal subreach length; for example, a total length of 1000 over 5 subreaches gives 200.
		double dx = getSubreachTable().getTotalLength() / layerCount;
		
		SedimentTimeSeriesGroup inflowSeries = basin.getSedimentSeries();
		SedimentTimeSeriesGroup outflowSeries = basin.getSedimentCurve();
		SedimentTimeSeriesGroup depthSeries = getDepthSeries();
		SedimentTimeSeriesGroup widthSeries = getWidthSeries();
		SedimentTimeSeriesGroup activeSeries = getActiveDepthSeries();
		
		// inflow in the unit system used for the computation
		SedimentSeries inflow = inflowSeries.toUnitSystem(2);
		// Resampling to the writer's time step makes inflow index nic line up with writer row nic
		// + 1.
		inflow.resample(stepScale);
		
		SedimentSeries outflow  = new SedimentSeries(source);
		outflow.setTimeStep(stepScale);
		// Outflow holds one cumulative-per-period value per step. The three bed series get one
		// extra slot, so index 0 is the initial bed and step nic lands at nic + 1.
		outflow.allocate(inflow.getValueCount());
		outflow.setDataType("PER-CUM");
		
		SedimentSeries depths  = new SedimentSeries(source);
		depths.setTimeStep(stepScale);
		depths.allocate(inflow.getValueCount() + 1);
		depths.setDataType("INST-VAL");
		
		SedimentSeries widths  = new SedimentSeries(source);
		widths.setTimeStep(stepScale);
		widths.allocate(inflow.getValueCount() + 1);
		widths.setDataType("INST-VAL");
		
		SedimentSeries depthRates  = new SedimentSeries(source);
		depthRates.setTimeStep(stepScale);
		depthRates.allocate(inflow.getValueCount() + 1);
		depthRates.setDataType("INST-VAL");
		
		// initialize the layer distributions
		initializeBedLayers(topLayer, middleLayer, dx);
		
		// initialize the bed series
		SizeDistribution depth = new SizeDistribution(source);
		SizeDistribution width = new SizeDistribution(source);
		SizeDistribution activeDepth = new SizeDistribution(source);
		depth.clear();
		width.clear();
		activeDepth.clear();
		// Initial bed totals: top-layer mass summed over subreaches goes into depth and
		// middle-layer mass into width. Active layers start empty, so the initial active total is
		// zero.
		for (int i = 0; i < layerCount; i++) {
			depth.addFrom(topLayer[i]);
			width.addFrom(middleLayer[i]);
			
			activeLayer[i] = new SizeDistribution(getSegmentSource());
			activeLayer[i].clear();
		}
		depths.setDistribution(0, depth);
		widths.setDistribution(0, width);
		depthRates.setDistribution(0, activeDepth);
		
		double totalCapacityErosion = 0.0;
		
		// Work distributions reused for every subreach and step: newDeposition is the mass handed
		// to the route method, totalOutflow is what it returns, and availableSediment is the pool
		// that sets grade fractions.
		SizeDistribution newDeposition = new SizeDistribution(getSegmentSource());
		SizeDistribution totalOutflow = new SizeDistribution(getSegmentSource());
		SizeDistribution availableSediment = new SizeDistribution(getSegmentSource());
		
		// counters for number of times each grade is limited by the layer mass
		int[][] topLimitCounts = new int[gradeCount][layerCount];
		int[][] middleLimitCounts = new int[gradeCount][layerCount];
		// For each grade and subreach, counts the steps in which the top or middle layer ran out
		// while eroding; these are reported as notes after the run.
		for (int i = 0; i < gradeCount; i++) {
			Arrays.fill(topLimitCounts[i], 0);
			Arrays.fill(middleLimitCounts[i], 0);
		}
		
		// set overall state for all algorithms
		this.routeMethod.initialize(layerCount, steps);
		
		// pass the subreach properties to the context
		SubreachTable table = getSubreachTable();
		
		// A fresh state for each run, starting at the reach series start; computeFallVelocity
		// reads its window when a temperature gage is used.
		runState = new SimulationState(this);
		runState.setSimulationStart(basin.getSeries().startTime());
		
		for (int nic = 0; nic < steps; nic++) {
			outflowWriter.selectRow(nic + 1);
			double dt = outflowWriter.getTimeStep();
			// Moves the time window on by this step before any temperature lookup, then loads the
			// step's flow row into the subreach table.
			runState.advanceTimeWindow(dt);
			table.setFlowValues(outflowWriter.getRow(nic + 1));

			SizeDistribution inflowSizeDistrib = inflow.getDistribution(nic);

			// for each layer (and subreach)
			depth.clear();
			width.clear();
			activeDepth.clear();
			for (int layer = 0; layer < layerCount; layer++) {
				// Column and subreach numbers are 1-based, matching the skipped column 0.
				outflowWriter.selectColumn(layer + 1);
				table.setSubreach(layer + 1);

				double dgh90 = 0.0;
				
				// The 90th-percentile diameter comes from the top layer, or from the middle layer
				// when the top is empty. Active thickness is that diameter times the factor
				// divided by 1000; a diameter of 2 with a factor of 3 gives 0.006.
				if (topLayer[layer].getTotal() > 0.0D) {
					dgh90 = topLayer[layer].percentileDiameter(90.0D);
				} else {
					dgh90 = middleLayer[layer].percentileDiameter(90.0D);
				}
				// apply height limting to the top/middle layers
				double ddh = dgh90 * activeBedDepthFactor.getDoubleValue() / 1000.0D;
				// Rebalancing before erosion sizes the top layer to the current active thickness.
				exchangeBedSediment(topLayer[layer], middleLayer[layer], dx, ddh);

				// part of the pre-erosion process
				availableSediment.copyFrom(topLayer[layer]);
				// Grade fractions are taken from the top layer, the previous active mass and the
				// incoming mass together.
				availableSediment.addFrom(activeLayer[layer]);
				availableSediment.addFrom(inflowSizeDistrib);
				double capacityErosion = 0.0D;
				// Per-grade mass that the top layer could not supply, to be taken from the middle
				// layer.
				double[] erodibleMass = new double[gradeCount];
				// For each grade, the mass handed to routing is the previous active mass plus
				// inflow, minus any deposit, plus top-layer erosion. At most one of deposit and
				// erosion is nonzero.
				for (int index = 0; index < gradeCount; index++) {
					double qbin = inflowSizeDistrib.getMass(index);
					double defficit = activeLayer[layer].getMass(index);
					double qbc = 0.0D;
					double bedEroded = 0.0D;
					double deposit = 0.0D;
					
					SedimentGrade grade = source.getElement(index);
					double Dm = grade.getMeanSize();
					double massAvailable = availableSediment.getMass(index);
					double massSum = availableSediment.getTotal();
					// Capacity for a grade is its fraction of the available pool times the total
					// capacity at its mean size; 20 of 100 with a total capacity of 50 gives 10.
					// With an empty pool the capacity stays 0, so all inflow is a deposit
					// candidate.
					if (massSum > 0.0D) {
						double particleFraction = massAvailable / massSum;
		
						if (hasTwo && (transport2 != null) && (grade.isFineGrained())) {
							qbc = particleFraction * transport2.computeTransport(Dm, availableSediment, dt);
						} else {
							qbc = particleFraction * transport.computeTransport(Dm, availableSediment, dt);
						}
					}
		
					double dbm = topLayer[layer].getMass(index);
					
					// Excess capacity erodes. Inflow 4 against capacity 10 leaves 6, which the
					// erosion limit may cut. If the top layer holds 5, then 5 comes from the top,
					// 1 is owed by the middle layer and the top-limit count rises. An exact match
					// also counts but owes nothing.
					if (qbc > qbin) {
						qbc -= qbin;
						qbc = Math.min(qbc, erosionMethod.computeLimit(qbc, Dm, dt));
						if (qbc < dbm) {
							bedEroded = qbc;
							erodibleMass[index] = 0.0D;
						} else if (qbc > dbm) {
							// the rest of the erodible amount comes out of the middle layer
							bedEroded = dbm;
							erodibleMass[index] = qbc - bedEroded;
							topLimitCounts[index][layer]++;
						} else {
							bedEroded = dbm;
							erodibleMass[index] = 0.0D;
							topLimitCounts[index][layer]++;
						}
						
						capacityErosion += erodibleMass[index];
						
						// update the top layer
						dbm -= bedEroded;
						topLayer[layer].setMass(index, dbm);
					} else if (qbc < qbin) {
						deposit = qbin - qbc;
						deposit = Math.min(deposit, depositionMethod.computeLimit(deposit, Dm, dt));
						
						// add depositions to the top layer
						dbm += deposit;
						topLayer[layer].setMass(index, dbm);
					}
					// mass passed on to the routing of this layer
					newDeposition.setMass(index, defficit + qbin - deposit + bedEroded);
				}
				
				// erode from the middle layer (as needed)
				if (capacityErosion > 0.0D) {
					// Runs only if some grade is owed mass. Each grade takes what the middle layer
					// holds, up to its debt. A debt of 1 with 0.5 present takes 0.5, empties the
					// grade and counts a middle limit; an exact match also counts. The taken mass
					// joins that grade's routed mass.
					for (int index = 0; index < gradeCount; index++) {
						double dbm = erodibleMass[index];
						double erodedMass = middleLayer[layer].getMass(index);
						
						double eroded = Math.min(erodedMass, dbm);
						if ((dbm > 0.0) && (erodedMass <= dbm)) {
							middleLimitCounts[index][layer]++;
						}

						// remaining bed grade on next step
						dbm = erodedMass - eroded;
						middleLayer[layer].setMass(index,dbm);
						
						// eroded mass available to each grade 
						eroded += newDeposition.getMass(index);
						newDeposition.setMass(index, eroded);
					}
				}

				// rebalance the top and middle layers
				if (topLayer[layer].getTotal() > 0.0D) {
					// The d90 and active thickness are recomputed from the eroded or built-up bed,
					// and the layers are rebalanced again before the totals are gathered.
					dgh90 = topLayer[layer].percentileDiameter(90.0D);
				} else {
					dgh90 = middleLayer[layer].percentileDiameter(90.0D);
				}
				// apply height limting to the top/middle layers
				ddh = dgh90 * activeBedDepthFactor.getDoubleValue() / 1000.0D;
				exchangeBedSediment(topLayer[layer], middleLayer[layer], dx, ddh);
				
				// gather the layer depth series
				depth.addFrom(topLayer[layer]);
				width.addFrom(middleLayer[layer]);

				// route the layer's sediment downstream
				status = routeMethod.computeConcentrations(layer, dt, newDeposition, totalOutflow);
				// A negative status ends the run here. After routing, newDeposition is stored as
				// the subreach's active layer, which the next step adds back to both the carried
				// mass and the available pool.
				if (status < 0) return status;
				
				// active sediment of the layer after routing
				activeLayer[layer].copyFrom(newDeposition);
				activeDepth.addFrom(newDeposition);
				
				// the outflow of this layer is the inflow of the next
				inflowSizeDistrib.copyFrom(totalOutflow);
			}
			
			// store transported sediments
			outflow.setDistribution(nic, totalOutflow);

			// store the bed series values
			depths.setDistribution(nic + 1, depth);
			// The outflow stored just above belongs to the last subreach, since each subreach
			// overwrites totalOutflow.
			widths.setDistribution(nic + 1, width);
			depthRates.setDistribution(nic + 1, activeDepth);
		}
		// One note for each grade and subreach that hit a layer limit. It gives the grade name,
		// the number of steps that hit the limit, the total steps, the 1-based subreach, the
		// subreach count and the reach name.
		for (int i = 0; i < gradeCount; i++) {
			for (int layer = 0; layer < layerCount; layer++) {
				if (topLimitCounts[i][layer] > 0) {
					Object[] params = new Object[6];
					params[0] = source.getElement(i).getDisplayName();
					params[1] = topLimitCounts[i][layer];
					params[2] = steps;
					params[3] = (layer + 1);
					params[4] = layerCount;
					params[5] = basin.getName();
					ErrorProcessor.notifyError(43508, params,
											ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
				}
				if (middleLimitCounts[i][layer] > 0) {
					Object[] params = new Object[6];
					params[0] = source.getElement(i).getDisplayName();
					params[1] = middleLimitCounts[i][layer];
					params[2] = steps;
					params[3] = (layer + 1);
					params[4] = layerCount;
					params[5] = basin.getName();
					ErrorProcessor.notifyError(43509, params,
											ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
				}
			}
		}
		
		// Each result is resampled to its record's interval times 60, labelled as unit system 2
		// and written in the reach's unit system.
		outflow.resample(outflowSeries.getInterval() * 60);
		outflowSeries.setUnitSystem(2);
		outflowSeries.setValues(outflow);
		outflowSeries.write2(basin.getUnitSystem());

		depths.resample(depthSeries.getInterval() * 60);
		depthSeries.setUnitSystem(2);
		depthSeries.setValues(depths);
		depthSeries.write2(basin.getUnitSystem());

		widths.resample(widthSeries.getInterval() * 60);
		widthSeries.setUnitSystem(2);
		widthSeries.setValues(widths);
		widthSeries.write2(basin.getUnitSystem());

		depthRates.resample(activeSeries.getInterval() * 60);
		activeSeries.setUnitSystem(2);
		activeSeries.setValues(depthRates);
		activeSeries.write2(basin.getUnitSystem());

		return status;
	}
	/** The state of the routing step under way; set while routeSediment runs. */
	SimulationState getRouteState() {
		return runState;
	}

	/**
	 * Both read runState, so they work only once routeSediment has started.
	 */
	private HecTime getStartTime() {
		return runState.getStart();
	}
	private HecTime getEndTime() {
		return runState.getEnd();
	}

	/**
	 * Fills every subreach with the same initial bed. Bed volume per subreach is depth times width
	 * times dx; 1 by 10 by 200 gives 2000. The mixture unit weight is the percent-weighted sum of
	 * grade unit weights over 1000. Mass is that weight times the volume, and each grade gets its
	 * percent of the mass. The top layer takes the fraction d90 times factor over 1000 divided by
	 * bed depth, capped at 1, and the middle layer takes the rest.
	 */
	private void initializeBedLayers(SizeDistribution[] surface, SizeDistribution[] subsurface, double dx) {
		int subreachCount = surface.length;
		
		double volumePerMass = bedDepth.getMetricValue().value() * bedWidth.getMetricValue().value() * dx;
		
		SedimentProperties properties = getSedimentProperties();

		SedimentSegmentSource ss = getSegmentSource();
		int count = ss.getElementCount();
		double[] mi = new double[count];

		// convert gradation into solids mass in each sub reach
		double gdn = 0.0D;
		for (int i = 0; i < count; i++) {
			double pc = pairedData.getInterpolatedValue(i);
			pc /= 100.0D;
			double unitWeight = properties.getUnitWeight(ss.getElement(i).getGrainType());
			gdn += pc * unitWeight;
		}
		
		// For example, a weighted sum of 2650 gives 2.65 and, with a volume of 2000, 5300 per
		// subreach; a 30 percent grade then gets 1590.
		double gdn1 = gdn / 1000.0D;
		double massPerSubreach = gdn1 * volumePerMass;
		for (int i = 0; i < count; i++) {
			double pc = pairedData.getInterpolatedValue(i);
				mi[i] = massPerSubreach * pc / 100.0D;
		}
		
		SizeDistribution tempSurface = new SizeDistribution(ss);
		SizeDistribution tempSubsurface = new SizeDistribution(ss);

		// copy the massPerSubreach to each subreach layer at t = 0
		tempSurface.setAll(mi);

		// compute the surface layer depth
		double dgh90 = tempSurface.percentileDiameter(90.0);
		double chd = activeBedDepthFactor.getDoubleValue();
		dgh90 = dgh90 * chd;
		dgh90 = dgh90 / 1000.0;
		double dhm = bedDepth.getMetricValue().value();
		dhm = dgh90 / dhm;
		
		// apply height limting to the top/middle layers
		dhm = Math.min(dhm, 1.0);
		
		// redistribute the active layer
		for (int i = 0; i < count; i++) {
			tempSurface.setMass(i, mi[i] * dhm);
			tempSubsurface.setMass(i, mi[i] * (1.0 - dhm));
		}

		// add initial values to all layers
		for (int l = 0; l < subreachCount; l++) {
			subsurface[l] = new SizeDistribution(ss);
			subsurface[l].copyFrom(tempSubsurface);
			surface[l] = new SizeDistribution(ss);
			surface[l].copyFrom(tempSurface);
		}
	}
	
	/**
	 * Resets the top layer to the mass that an active thickness ddh can hold and puts the rest in
	 * the receiving layer, grade by grade, keeping each grade's total. Target mass is width times
	 * ddh times dx times a unit weight over 1000. That weight uses the top layer's grade
	 * fractions, or the receiving layer's when the top is empty. Each grade's top share is its
	 * fraction of the target, capped by what the two layers hold together.
	 */
	private void exchangeBedSediment(SizeDistribution surfaceLayer, SizeDistribution receivingLayer, double dx, double ddh) {
		SedimentProperties properties = getSedimentProperties();

		SedimentSegmentSource ss = getSegmentSource();
		int count = ss.getElementCount();
		
		double volumePerMass = bedWidth.getMetricValue().value() * ddh * dx;
		
		double gdn = 0.0D;

		double[] cardt = new double[count];
		double qb = surfaceLayer.getTotal();
		double qb1 = receivingLayer.getTotal();
		double gdn1 = 0.0D;
		for (int i = 0; i < count; i++) {
			if (qb > 0.0D) {
				// allocate based on the top layer fractions
				cardt[i] = surfaceLayer.getMass(i) / qb;
			} else if (qb1 > 0.0D) {
				// allocate based on the bed layer fractions
				cardt[i] = receivingLayer.getMass(i) / qb1;
			} else {
				// no sediment in either layer
				cardt[i] = 0.0D;
			}
			double unitWeight = properties.getUnitWeight(ss.getElement(i).getGrainType());
			gdn1 += cardt[i] * unitWeight;
		}
		gdn = gdn1 / 1000.0D;
		double massPerSubreach = gdn * volumePerMass;

		// For example, a target of 100 and a fraction of 0.3 ask for 30. With 50 held, the top
		// gets 30 and the receiving layer 20; with 10 held, the top gets all 10 and the receiving
		// layer 0.
		for (int i = 0; i < count; i++) {
			double cqb = surfaceLayer.getMass(i) + receivingLayer.getMass(i);
			double cqb1 = cardt[i] * massPerSubreach;
			double delqb = Math.min(cqb1, cqb);

			surfaceLayer.setMass(i, delqb);
			receivingLayer.setMass(i, cqb - delqb);
		}
	}
	
	/** The energy slope of the reach: the channel slope of the routing method's shape; 0 without one. */
	protected double getSlope() {
		ElementShape shape = basin.getRoutingMethod().getShape();
		return shape == null ? 0.0 : shape.getSlope().getMetricValue().value();
	}

	/** Nikuradse roughness height (m) of a bed of grains of the diameter (mm): 2.5 d. */
	protected double getRoughness(double diameter) {
		return 2.5 * diameter / 1000.0;
	}

	/**
	 * The reference density passed to the fall-velocity formulas is the sediment's specific
	 * gravity value.
	 */
	protected double getReferenceDensity() {
		return getSedimentProperties().getSpecificGravity().getDoubleValue();
	}
	
	protected FallVelocityMethod getFallVelocityMethod() {
		return basin.getFallVelocityMethod();
	}
	
	/**
	 * Fall velocity for mean diameter dm at the current water temperature, by the reach's fall
	 * velocity method. REPORT_12 passes diameter, temperature and density straight to Util.a. The
	 * three other methods first derive a value from temperature alone and pass it on with a flag
	 * marking which of them is chosen. Any other method returns the fixed negative constant below.
	 */
	protected double computeFallVelocity(double dm) {
		double T = getWaterTemperatureValue();
		
		boolean isRubey = false;
		boolean isToffaleti = false;
		boolean isVanRijn = false;
		
		FallVelocityMethod fallMethod = getFallVelocityMethod();
		
		switch (fallMethod) {
		case RUBEY:
			isRubey = true;
			break;
		case TOFFALETI:
			isToffaleti = true;
			break;
		case VAN_RIJN:
			isVanRijn = true;
			break;
		}
		
		double ws = 0.0D;
		switch (fallMethod) {
		case REPORT_12:
			ws = Util.a(dm, T, getReferenceDensity());
			break;
		case VAN_RIJN:
		case TOFFALETI:
		case RUBEY:
			double A = Util.a(T);
			ws = Util.a(dm, A, T, getReferenceDensity(), isRubey, isToffaleti, isVanRijn);
			break;

		default:
			ws = -3.4028234663852886E38;
		}
		
		return ws;
	}
	
	/**
	 * With the gage flag on, this asks the gage resolved by validate for a value over the current
	 * routing window, so it needs both validate and a running routeSediment. Otherwise it returns
	 * the constant temperature in metric units.
	 */
	protected double getWaterTemperatureValue() {
		double T = 0.0;
		if (isUseWaterTemperatureGage()) {
			// get the values from the temperature gage for the period
			HecTime startTime = getStartTime();
			HecTime endTime = getEndTime();

			int interval = 2;
			int unitIndex = 1;
			doubleContainer fillContainer = new doubleContainer();
			waterTemperatureGage.computeValue(startTime, endTime, interval, unitIndex, fillContainer);

			T = fillContainer.value;
		} else {
			T = waterTemperature.getMetricValue().value();	
		}
		
		return T;
	}

	/**
	 * Each output record gets the project and plan plus its own path part from ModelSettings.
	 */
	public void setRecordIdentifiers(String project, String fplan) {
		getDepthSeries().setPathParts(project, ModelSettings.getPathPartA(), fplan);
		getWidthSeries().setPathParts(project, ModelSettings.getPathPartB(), fplan);
		getActiveDepthSeries().setPathParts(project, ModelSettings.getPathPartC(), fplan);
	}

	/**
	 * Applies the same time window and interval to all three output records.
	 */
	public void trimRecords(HecTime start, HecTime end, int intervalMin) {
		getDepthSeries().setTimeWindow(start, end, intervalMin);
		getWidthSeries().setTimeWindow(start, end, intervalMin);
		getActiveDepthSeries().setTimeWindow(start, end, intervalMin);
	}

	/**
	 * Records come in depth, width, active order.
	 */
	public List getAllRecords() {
		List list = new ArrayList();
		
		list.addAll(getDepthSeries().getSeriesList());
		list.addAll(getWidthSeries().getSeriesList());
		list.addAll(getActiveDepthSeries().getSeriesList());
		
		return list;
	}

	/**
	 * True when the gradation curve reports that its data precedes t, or, failing that, when a
	 * temperature series with the gage name exists and t is earlier than its last change. The gage
	 * name is checked whether or not the gage flag is on.
	 */
	public boolean hasValueAt(HecTime t, String fPart) {
		boolean hasValue = false;
		
		if (getPairedData() != null) hasValue = getPairedData().precedesData(t, fPart);
		if (hasValue) return hasValue;
		
		// check for temperature data
		String name = getWaterTemperatureGageName();
		if ((name != null) && (name.length() > 0)) {
			Gage series = DataCache.getTimeSeries(name, SeriesCategory.TEMPERATURE);
			if (series != null) {
				hasValue = t.lessThan(series.getLastModified());
			}
		}
		
		return hasValue;
	}

	/**
	 * Matches through the ModelSettings name comparator, for temperature data only. The rename
	 * goes through the setter, so listeners and the modified flag follow. Returns 1 on a match,
	 * else 0.
	 */
	public int onDataSetRenamed(String oldName, String newName, SeriesCategory category) {
		int matches = 0;

		if (category.equals(SeriesCategory.TEMPERATURE) && (ModelSettings.getNameComparator().equals(oldName, getWaterTemperatureGageName()))) {
			setWaterTemperatureGageName(newName);
			matches++;
		}
		
		return matches;
	}

	/**
	 * A deleted temperature series clears the stored gage name; the gage flag is left as it is.
	 */
	public int onDataSetDeleted(String oldName, SeriesCategory category) {
		int matches = 0;

		if (category.equals(SeriesCategory.TEMPERATURE) && (ModelSettings.getNameComparator().equals(oldName, getWaterTemperatureGageName()))) {
			setWaterTemperatureGageName("");
			matches++;
		}
		
		return matches;
	}

	/**
	 * Only the initial gradation curve can refer to paired data here; returns its match count.
	 */
	public int renamePairedData(String oldName, String newName, PairedDataType pdt) {
		int matches = 0;
		
		// for the initial condition
		if (pairedData != null) matches += pairedData.renameCurve(oldName, newName, pdt);

		return matches;
	}

	public int deletePairedData(String oldName, PairedDataType pdt) {
		int matches = 0;
		
		// for the initial condition
		if (pairedData != null) matches += pairedData.clearIfMatches(oldName, pdt);

		return matches;
	}

	/**
	 * Registers the gradation curve, when present, with the given collection.
	 */
	public void notifyDataChanged(OwnedItemCollection collection) {
		if (pairedData != null) {
			pairedData.registerWith(collection);
		}
	}
}
