/*
 * Models a lateral weir that diverts part of a reach's flow, using a weir coefficient, crest
 * length and crest elevation plus a required diverter stage-flow table and an optional tailwater
 * stage-flow table. Setting a table name re-links to the cached table and discards the old rating
 * holder. computeRating must run before route, because it builds the weir hydraulics and rating
 * holders that route reads. For each time step, route finds a stage from the reach flow by a
 * Newton solve and turns it into weir flow in the caller's inflow array. It then runs the base
 * routing and writes headwater and tailwater stage series. Parameter and table setters mark the
 * element modified and notify listeners that implement WeirDiverterListener.
 */
package hms.model.basin;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.util.ParameterEntry;
import hms.model.data.DataCache;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.NamedEntry;
import hms.model.data.OwnedItemCollection;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The Class WeirDiverter.
 */
public class WeirDiverter extends BasinElement {

	/** The weir coefficient. */
	private ParamValue weirCoefficient;

	/** The weir length. */
	private ParamValue weirLength;

	/** The weir elevation. */
	private ParamValue weirElevation;

	/** The diverter table name. */
	private String diverterTableName;

	/** The tailwater table name. */
	private String tailwaterTableName;

	/** The weir hydraulics. */
	private hms.model.basin.hydraulics.RatingTable weirHydraulics;

	/** The diverter table link. */
	private PairedTableLink diverterTableLink;

	/** The tailwater table link. */
	private PairedTableLink tailwaterTableLink;

	/** The diverter rating. */
	private GageHolder diverterRating = null;

	/** The tailwater rating. */
	private GageHolder tailwaterRating = null;

	/** The tailwater series. */
	protected HmsTimeSeries tailwaterSeries;

	/** The headwater series. */
	protected HmsTimeSeries headwaterSeries;

	/**
	 * Instantiates a new weir diverter.
	 *
	 * @param divertingReach the diverting reach
	 */
	public WeirDiverter(DiversionElement2 divertingReach) {
		// Later lines read element's unit system and name, so the base class is built first.
		super(divertingReach);

		// Stays null until computeRating builds it; weirFlow dereferences it, so route needs
		// computeRating first.
		weirHydraulics = null;

		// Parameters start in the element's unit system; setLocalUnitSystem switches them later.
		weirCoefficient = new ParamValue(ParameterType2.WEIR_COEFFICIENT,
				element.getUnitSystem());
		weirLength = new ParamValue(ParameterType2.WEIR_LENGTH, element
				.getUnitSystem());
		weirElevation = new ParamValue(ParameterType2.WEIR_ELEVATION, element.getUnitSystem());

		// An empty name means no table; collectReferences, computeRating and writeDiverter test
		// for length greater than zero before using a name.
		diverterTableName = "";
		tailwaterTableName = "";
		// Links are made only by the table-name setters or the copy constructor, and only when the
		// cache holds the named table.
		this.diverterTableLink = null;
		this.tailwaterTableLink = null;

		// B part is the element name and C part the tailwater parameter; setRunName later adds the
		// run name as F part.
		tailwaterSeries = new HmsTimeSeries();
		tailwaterSeries.setBPart(element.getName());
		tailwaterSeries.setCPart(ModelSettings.getTailwaterParameter());

		headwaterSeries = new HmsTimeSeries();
		headwaterSeries.setBPart(element.getName());
		headwaterSeries.setCPart(ModelSettings.getHeadwaterParameter());
	}

	/**
	 * Instantiates a new weir diverter as a copy of another.
	 *
	 * @param wd the weir diverter to copy
	 * @param divertingReach the diverting reach
	 */
	public WeirDiverter(WeirDiverter wd, DiversionElement2 divertingReach) {
		// Copy constructor: parameters and table names come from wd, series are relabelled for
		// this element, and their values are copied across.
		super(wd, divertingReach);

		// Hydraulics are not carried over; computeRating must run on the copy before route.
		weirHydraulics = null;

		weirCoefficient = new ParamValue(wd.weirCoefficient);
		weirLength = new ParamValue(wd.weirLength);
		weirElevation = new ParamValue(wd.weirElevation);

		// Diverter Table
		diverterTableName = new String(wd.diverterTableName);
		diverterTableLink = null;
		// A name whose table is not in the cache leaves the link null; validate reports that case.
		if (diverterTableName != null && diverterTableName.length() > 0) {
			PairedDataTable tbl = DataCache.getPairedDataTable(
					diverterTableName, PairedDataType.STAGE_FLOW);
			if (tbl != null)
				diverterTableLink = new PairedTableLink(this, this, tbl);
		}

		// Tailwater Table
		tailwaterTableName = new String(wd.tailwaterTableName);
		tailwaterTableLink = null;
		if (tailwaterTableName != null && tailwaterTableName.length() > 0) {
			PairedDataTable tbl = DataCache.getPairedDataTable(
					tailwaterTableName, PairedDataType.STAGE_FLOW);
			if (tbl != null)
				tailwaterTableLink = new PairedTableLink(this, this, tbl);
		}

		// The new series gets this element's labels, then is filled with the values read from wd's
		// series.
		tailwaterSeries = new HmsTimeSeries();
		tailwaterSeries.setBPart(element.getName());
		tailwaterSeries.setCPart(ModelSettings.getTailwaterParameter());
		// One container serves both series: the headwater read below replaces the tailwater data,
		// which has already been written by then.
		doubleArrayContainer data = new doubleArrayContainer();
		wd.tailwaterSeries.read(data);
		tailwaterSeries.setStoreDoubles(true);
		// Series take the unit system of the new diverting reach, not of wd.
		tailwaterSeries.setLocalUnitSystem(divertingReach.getUnitSystem());
		tailwaterSeries.write(data.array, data.length, true);

		headwaterSeries = new HmsTimeSeries();
		headwaterSeries.setBPart(element.getName());
		headwaterSeries.setCPart(ModelSettings.getHeadwaterParameter());
		wd.headwaterSeries.read(data);
		headwaterSeries.setStoreDoubles(true);
		headwaterSeries.setLocalUnitSystem(divertingReach.getUnitSystem());
		headwaterSeries.write(data.array, data.length, true);
	}

	/* (non-Javadoc)
	 * @see hms.model.basin.BasinElement#dispose()
	 */
	@Override
	public void dispose() {
		// Links are unlinked and ratings disposed before the base class is disposed; each field is
		// nulled so a second call skips it.
		if (diverterTableLink != null) {
			diverterTableLink.unlink();
			diverterTableLink = null;
		}

		if (tailwaterTableLink != null) {
			tailwaterTableLink.unlink();
			tailwaterTableLink = null;
		}

		if (diverterRating != null) {
			diverterRating.dispose();
			diverterRating = null;
		}

		if (tailwaterRating != null) {
			tailwaterRating.dispose();
			tailwaterRating = null;
		}

		weirHydraulics = null;

		tailwaterSeries = null;
		headwaterSeries = null;

		super.dispose();
	}

	/* (non-Javadoc)
	 * @see hms.model.basin.BasinElement#setLocalUnitSystem(int)
	 */
	@Override
	public synchronized void setLocalUnitSystem(int unitSystem) {
		// The base element changes first, then each weir parameter follows the same unit system.
		super.setLocalUnitSystem(unitSystem);

		weirCoefficient.setUnitSystem(unitSystem);
		weirLength.setUnitSystem(unitSystem);
		weirElevation.setUnitSystem(unitSystem);
	}

	/* (non-Javadoc)
	 * @see hms.model.basin.BasinElement#assign(hms.model.basin.BasinElement)
	 */
	@Override
	public synchronized void assign(BasinElement be) {
		// Parameters are copied only when be is a WeirDiverter; table names go through the setters
		// so links are rebuilt and listeners told, unless the names already compare equal under
		// the collator.
		super.assign(be);
		if (be instanceof WeirDiverter) {
			WeirDiverter wd = (WeirDiverter) be;
			weirCoefficient.copyFrom(wd.weirCoefficient);
			weirElevation.copyFrom(wd.weirElevation);
			weirLength.copyFrom(wd.weirLength);
			setDiverterTableName(wd.diverterTableName);
			setTailwaterTableName(wd.tailwaterTableName);
		}
	}

	/* (non-Javadoc)
	 * @see hms.model.basin.BasinElement#setRunName(java.lang.String)
	 */
	@Override
	public void setRunName(String runName) {
		// B and C parts are refreshed from the current element name and settings on each call, and
		// the F part takes the run name, so series written by route are keyed to this run.
		super.setRunName(runName);

		tailwaterSeries.setBPart(element.getName());
		tailwaterSeries.setCPart(ModelSettings.getTailwaterParameter());
		tailwaterSeries.setLocalUnitSystem(element.getUnitSystem());
		tailwaterSeries.setFPart(runName);

		headwaterSeries.setBPart(element.getName());
		headwaterSeries.setCPart(ModelSettings.getHeadwaterParameter());
		headwaterSeries.setLocalUnitSystem(element.getUnitSystem());
		headwaterSeries.setFPart(runName);
	}

	/* (non-Javadoc)
	 * @see hms.model.basin.BasinElement#setTimeWindow(hec.heclib.util.HecTime, hec.heclib.util.HecTime, int)
	 */
	@Override
	public void setTimeWindow(HecTime aStartTime, HecTime anEndTime, int anIntervalMinutes) {
		// Both stage series share the base element's time window; resetArrayTime runs after start,
		// end and interval are all set.
		super.setTimeWindow(aStartTime, anEndTime, anIntervalMinutes);

		tailwaterSeries.setStartTime(aStartTime);
		tailwaterSeries.setEndTime(anEndTime);
		tailwaterSeries.setInterval(anIntervalMinutes);
		tailwaterSeries.resetArrayTime();

		headwaterSeries.setStartTime(aStartTime);
		headwaterSeries.setEndTime(anEndTime);
		headwaterSeries.setInterval(anIntervalMinutes);
		headwaterSeries.resetArrayTime();
	}

	/* (non-Javadoc)
	 * @see hms.model.basin.BasinElement#getSeriesList()
	 */
	@Override
	public List getSeriesList() {
		// The headwater entry is added on every call; the tailwater entry only while
		// tailwaterRating exists, which computeRating arranges when a tailwater table name is set.
		List results = super.getSeriesList();

		// headwater time-series
		HmsTimeSeries hts = new HmsTimeSeries(headwaterSeries);
		hts.setType(DataDescriptor.fromCode(35));
		results.add(hts);

		if (tailwaterRating != null) {
			// tailwater time-series
			HmsTimeSeries tts = new HmsTimeSeries(tailwaterSeries);
			tts.setType(DataDescriptor.fromCode(33));
			results.add(tts);
		}

		return results;
	}

	// MODEL ITEM
	/* (non-Javadoc)
	 * @see hms.model.basin.BasinElement#collectReferences(hms.model.data.OwnedItemCollection)
	 */
	@Override
	public void collectReferences(OwnedItemCollection refs) {
		// Only non-empty names are added, both as stage-flow references; a table used for both
		// roles yields two entries.
		super.collectReferences(refs);

		// Diverter Table
		if (diverterTableName != null && diverterTableName.length() > 0)
			refs.add(new NamedEntry(refs, diverterTableName,
					PairedDataType.STAGE_FLOW));

		// Tailwater Table
		if (tailwaterTableName != null && tailwaterTableName.length() > 0)
			refs.add(new NamedEntry(refs, tailwaterTableName,
					PairedDataType.STAGE_FLOW));
	}

	// ELEMENT
	/* (non-Javadoc)
	 * @see hms.model.basin.BasinElement#route(int, double[], double[], double[])
	 */
	@Override
	public int route(int step, double[] divertingReachFlow,
			double[] out, double[] in) {
		// Steps run over divertingReachFlow's length, so in and out must be at least that long;
		// diverterRating must be non-null, which computeRating ensures.
		int length = divertingReachFlow.length;
		double minFlow = 0.0;

		// Stays 0 on success; -1 to -6 name the first failing check below, and the loop stops at
		// that step.
		int result = 0;
		double[] wsels = new double[in.length];

		// Root finding solution for tailwater and divertedFlow

		// 1. estimate momentum=diverter stage=upstream stage
		double error = 1E-5;
		// The function and solver are built once and reused for every time step.
		SumFunction f = new SumFunction(this, this);
		NewtonSolver s = new NewtonSolver();

		double momentum;
		// minFlow now holds the diverter stage looked up for zero flow and is passed to every
		// solve.
		minFlow = diverterRating.lookupStage(minFlow, false);
		for (int i = 0; i < length; i++) {
			// Flow outside the table's first and last flows stops the loop after reporting flow,
			// table and element; for flows 10 to 500, a flow of 5 gives -1 and 600 gives -2.
			if (divertingReachFlow[i] < diverterRating.flows[0]) {
				Object[] tokens = new Object[3];
				NumberFormat f3 = NumberFormat.getNumberInstance(ModelSettings
						.getLocale());
				f3.setMaximumFractionDigits(4);
				tokens[0] = f3.format(divertingReachFlow[i]);
				tokens[1] = diverterTableName;
				tokens[2] = element.getName();

				ErrorProcessor.notifyError(42848, tokens,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

				result = -1;
				break;
			} else if (divertingReachFlow[i] > diverterRating.flows[diverterRating.count - 1]) {
				Object[] tokens = new Object[3];
				NumberFormat f3 = NumberFormat.getNumberInstance(ModelSettings
						.getLocale());
				f3.setMaximumFractionDigits(4);
				tokens[0] = f3.format(divertingReachFlow[i]);
				tokens[1] = diverterTableName;
				tokens[2] = element.getName();

				ErrorProcessor.notifyError(42849, tokens,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

				result = -2;
				break;
			}

			// The rating stage for this flow is the solver's starting estimate; -Float.MAX_VALUE
			// marks a failed lookup and yields -3 with no message.
			momentum = diverterRating.lookupStage(divertingReachFlow[i], false);
			if (momentum == -Float.MAX_VALUE) {
				result = -3;
				break;
			}

			// 2. root find
			double x = s.solve(f, divertingReachFlow[i], momentum, minFlow,
					error);
			// The solver uses the same -Float.MAX_VALUE marker for failure, giving -4.
			if (x == -Float.MAX_VALUE) {
				result = -4;
				break;
			}

			// 3. check root value
			if (x < diverterRating.stages[0]) {
				Object[] tokens = new Object[3];
				NumberFormat f3 = NumberFormat.getNumberInstance(ModelSettings
						.getLocale());
				f3.setMaximumFractionDigits(4);
				tokens[0] = f3.format(divertingReachFlow[i]);
				tokens[1] = diverterTableName;
				tokens[2] = element.getName();

				ErrorProcessor.notifyError(42850, tokens,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

				result = -5;
				break;
			} else if (x > diverterRating.stages[diverterRating.count - 1]) {
				Object[] tokens = new Object[3];
				NumberFormat f3 = NumberFormat.getNumberInstance(ModelSettings
						.getLocale());
				f3.setMaximumFractionDigits(4);
				tokens[0] = f3.format(divertingReachFlow[i]);
				tokens[1] = diverterTableName;
				tokens[2] = element.getName();

				ErrorProcessor.notifyError(42851, tokens,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

				result = -6;
				break;
			}

			// Kept in wsels for the headwater series written after routing.
			wsels[i] = x;

			// Overwrites the caller's inflow with the weir flow at the solved stage, and
			// super.route then receives this array; after a break, later entries keep their old
			// values.
			in[i] = weirFlow(x);

			// Lets other threads run between steps of a loop that can be long.
			Thread.yield();
		}

		// 4. calculate route
		if (result == 0) {
			// Base routing runs only when every step solved and passed the range checks.
			result = super.route(step, divertingReachFlow, out, in);
		}

		// 5. calculate stages: Headwater
		if (result == 0) {
			// For a unit system other than 2, stages are converted in place by HecDataConversion
			// and labelled FT; otherwise they are labelled M as they are.
			if (element.getUnitSystem() != 2) {
				HecDataConversion.convertDoubleUnits(wsels, length, 100, 200);
				headwaterSeries.setUnits("FT");
			} else {
				headwaterSeries.setUnits("M");
			}
			headwaterSeries.setStoreDoubles(true);
			// The write status replaces result, so a failed write also skips the tailwater series.
			result = headwaterSeries.write(wsels, length, true);
			wsels = null;
		}

		// 6. calculate stages: Tailwater
		if ((result == 0) && (tailwaterRating != null)) {
			wsels = new double[in.length];
			for (int i = 0; i < in.length; i++) {
				wsels[i] = tailwaterRating.lookupStage(in[i], false);
			}

			if (element.getUnitSystem() != 2) {
				HecDataConversion.convertDoubleUnits(wsels, length, 100, 200);
				tailwaterSeries.setUnits("FT");
			} else {
				tailwaterSeries.setUnits("M");
			}

			tailwaterSeries.setStoreDoubles(true);
			result = tailwaterSeries.write(wsels, length, true);
			wsels = null;
		}

		return result;
	}

	/**
	 * Flow over the weir for the given stage.
	 *
	 * @param value the stage
	 * @return the flow
	 */
	protected double weirFlow(double value) {
		// Passes zero as the second argument and the tailwater rating as it is, which is null when
		// no tailwater table is set.
		return weirHydraulics.computeFlow(value, 0.0, tailwaterRating);
	}

	/**
	 * Flow from the diverter rating for the given stage.
	 *
	 * @param value the stage
	 * @return the flow
	 */
	protected double ratingFlow(double value) {
		// Uses true for the second lookup argument, while route's stage lookups pass false.
		return diverterRating.lookupFlow(value, true);
	}

	/* (non-Javadoc)
	 * @see hms.model.basin.BasinElement#getType()
	 */
	@Override
	public BasinChangeEvent getType() {
		return BasinChangeEvent.LATERAL_WEIR;
	}

	// VALIDATABLE
	/* (non-Javadoc)
	 * @see hms.model.basin.BasinElement#validate()
	 */
	@Override
	public int validate() {
		// Adds this element's findings to the base count; each weir parameter adds at most one
		// error, for being undefined or else out of range.
		int numErrorsFound = super.validate();

		Object[] tokens;

		tokens = new Object[1];
		tokens[0] = element.getName();

		// validate weir coefficient
		if (!weirCoefficient.getValue().isDefined()) {
			ErrorProcessor.notifyError(42840, tokens,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			numErrorsFound++;
		} else if (weirCoefficient.checkRange() != 0) {
			ErrorProcessor.notifyError(42841, tokens,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			numErrorsFound++;
		}

		// validate weir elevation
		if (!weirElevation.getValue().isDefined()) {
			ErrorProcessor.notifyError(42842, tokens,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			numErrorsFound++;
		} else if (weirElevation.checkRange() != 0) {
			ErrorProcessor.notifyError(42843, tokens,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			numErrorsFound++;
		}

		// validate weir length
		if (!weirLength.getValue().isDefined()) {
			ErrorProcessor.notifyError(42844, tokens,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			numErrorsFound++;
		} else if (weirLength.checkRange() != 0) {
			ErrorProcessor.notifyError(42845, tokens,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			numErrorsFound++;
		}

		// A diverter table is required; a missing name and a name absent from the cache are
		// separate errors, and a found table adds its own validation count.
		if (diverterTableName == null || diverterTableName.length() == 0) {
			ErrorProcessor.notifyError(42846, tokens,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			numErrorsFound++;
		} else {
			PairedDataTable pdt = DataCache.getPairedDataTable(
					diverterTableName, PairedDataType.STAGE_FLOW);
			if (pdt == null) {
				Object[] testToken = new Object[2];
				testToken[0] = diverterTableName;
				testToken[1] = element.getName();

				ErrorProcessor.notifyError(42847, testToken,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				numErrorsFound++;
			} else {
				numErrorsFound += pdt.validate();
			}
		}

		// A tailwater table is optional, so it is checked only when a name is set.
		if (tailwaterTableName != null && tailwaterTableName.length() != 0) {
			PairedDataTable pdt_B = DataCache.getPairedDataTable(
					tailwaterTableName, PairedDataType.STAGE_FLOW);
			if (pdt_B == null) {
				Object[] testToken = new Object[2];
				testToken[0] = tailwaterTableName;
				testToken[1] = element.getName();

				ErrorProcessor.notifyError(42852, testToken,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				numErrorsFound++;
			} else {
				numErrorsFound += pdt_B.validate();
			}
		}

		return numErrorsFound;
	}

	// CALCULATABLE COMPONENT
	/* (non-Javadoc)
	 * @see hms.model.basin.BasinElement#computeRating(boolean)
	 */
	@Override
	public int computeRating(boolean force) {
		// Hydraulics are created once but get the current parameters on each call, so edits made
		// after creation still take effect.
		if (weirHydraulics == null)
			weirHydraulics = new hms.model.basin.hydraulics.RatingTable(
					element.getUnitSystem());
		weirHydraulics.setCoefficient(weirCoefficient);
		weirHydraulics.setCrestElevation(weirElevation);
		weirHydraulics.setCrestLength(weirLength);

		// The holder is reused and its table name reapplied; setDiverterTableName disposes it, so
		// a new table name gives a new holder here.
		if (diverterRating == null)
			diverterRating = new GageHolder(element);
		diverterRating.setTableName(diverterTableName);

		// Create the tailwater rating when a tailwater table is set
		if (tailwaterRating == null) {
			if (tailwaterTableName != null && tailwaterTableName.length() > 0) {
				tailwaterRating = new GageHolder(element);
				tailwaterRating.setTableName(tailwaterTableName);
			}
		} else {
			if (tailwaterTableName != null && tailwaterTableName.length() != 0)
				tailwaterRating.setTableName(tailwaterTableName);
			else {
				// Drop the tailwater rating when no tailwater table is set
				tailwaterRating.dispose();
				tailwaterRating = null;
			}
		}

		// Always reports success.
		return 0;
	}

	/* (non-Javadoc)
	 * @see hms.model.basin.BasinElement#loadPumps(java.util.List)
	 */
	@Override
	public int loadPumps(List daList) {
		int results = 0;

		return results;
	}

	// STATEMENT LINE
	/* (non-Javadoc)
	 * @see hms.model.basin.BasinElement#writeData(java.io.PrintWriter)
	 */
	@Override
	public int writeData(PrintWriter out) {
		int rslt = 0;

		return rslt;
	}

	/* (non-Javadoc)
	 * @see hms.model.basin.BasinElement#writeDiverter(java.io.PrintWriter)
	 */
	@Override
	public synchronized void writeDiverter(PrintWriter out) {
		// Writes after the base diverter lines, formatting parameters to three digits; the
		// tailwater line appears only when a name is set, and the closing line is always written.
		super.writeDiverter(out);
		String weirCoef = "     Weir Coefficient: " + weirCoefficient.format(3);
		out.println(weirCoef);

		String weirElev = "     Weir Elevation: " + weirElevation.format(3);
		out.println(weirElev);

		String weirLen = "     Weir Length: " + weirLength.format(3);
		out.println(weirLen);

		String divName = "     Diverter Rating Table Name: " + diverterTableName;
		out.println(divName);

		if (tailwaterTableName != null && tailwaterTableName.length() > 0) {
			String twName = "     Tailwater Rating Table Name: "
					+ tailwaterTableName;
			out.println(twName);
		}

		String endDiv = "     End Diverter:";
		out.println(endDiv);
	}

	// Composite Statement Line Members
	/* (non-Javadoc)
	 * @see hms.model.basin.BasinElement#readInput(java.util.List)
	 */
	@Override
	public void readInput(List sles) {
		// Only entries not yet processed are read; keys match ignoring case, and matched entries
		// are marked so later readers skip them.
		super.readInput(sles);

		// One ParamValue with three digits is reused; each parsed value goes through the setters,
		// which notify listeners when it differs.
		ParamValue v = new ParamValue();
		v.setDigits(3);
		int length = sles.size();
		for (int i = 0; i < length; ++i) {
			ParameterEntry se = (ParameterEntry) sles.get(i);
			if (se.processed == false) {
				if (se.key.equalsIgnoreCase("WeirCoefficient")) {
					se.processed = true;
					v.parse(se.value);
					setWeirCoefficient(v.getValue());
				} else if (se.key.equalsIgnoreCase("WeirElevation")) {
					se.processed = true;
					v.parse(se.value);
					setWeirElevation(v.getValue());
				} else if (se.key.equalsIgnoreCase("WeirLength")) {
					se.processed = true;
					v.parse(se.value);
					setWeirLength(v.getValue());
				} else if (se.key.equalsIgnoreCase("DiverterRatingTableName")) {
					se.processed = true;
					setDiverterTableName(se.value);
				} else if (se.key.equalsIgnoreCase("TailwaterRatingTableName")) {
					se.processed = true;
					setTailwaterTableName(se.value);
				}
			}
		}
	}

	// PROPERTY MANAGEMENT

	/**
	 * Sets the weir coefficient from text.
	 *
	 * @param weirCoefficient the weir coefficient
	 * @return the int
	 */
	public synchronized int parseWeirCoefficient(String weirCoefficient) {
		// Same text ignoring case returns 0 with no notification; otherwise the parse status is
		// returned and listeners are notified whatever that status is.
		if (this.weirCoefficient.toString()
				.compareToIgnoreCase(weirCoefficient) == 0)
			return 0;

		int rslt = 0;

		rslt = this.weirCoefficient.parse(weirCoefficient);
		notifyWeirCoefficientChanged();

		return rslt;
	}

	/**
	 * Sets the weir coefficient.
	 *
	 * @param weirCoefficient the weir coefficient
	 * @return the int
	 */
	public synchronized int setWeirCoefficient(HecDouble weirCoefficient) {
		// An equal value returns 0 without notifying; otherwise the status from setHecValue is
		// returned after notification.
		if (this.weirCoefficient.getValue().equals(weirCoefficient))
			return 0;

		int rslt = 0;

		rslt = this.weirCoefficient.setHecValue(weirCoefficient);
		notifyWeirCoefficientChanged();

		return rslt;
	}

	/**
	 * Gets a copy of the weir coefficient.
	 *
	 * @return the param value
	 */
	public synchronized ParamValue getWeirCoefficient() {
		return (new ParamValue(weirCoefficient));
	}

	/**
	 * Sets the weir elevation from text.
	 *
	 * @param weirElevation the weir elevation
	 * @return the int
	 */
	public synchronized int parseWeirElevation(String weirElevation) {
		// Same text ignoring case returns 0 with no notification; otherwise listeners are notified
		// whatever parse returns.
		if (this.weirElevation.toString().compareToIgnoreCase(weirElevation) == 0)
			return 0;

		int rslt = 0;

		rslt = this.weirElevation.parse(weirElevation);
		notifyWeirElevationChanged();

		return rslt;
	}

	/**
	 * Sets the weir elevation.
	 *
	 * @param weirElevation the weir elevation
	 * @return the int
	 */
	public synchronized int setWeirElevation(HecDouble weirElevation) {
		// An equal value returns 0 without notifying listeners.
		if (this.weirElevation.getValue().equals(weirElevation))
			return 0;

		int rslt = 0;

		rslt = this.weirElevation.setHecValue(weirElevation);
		notifyWeirElevationChanged();

		return rslt;
	}

	/**
	 * Gets a copy of the weir elevation.
	 *
	 * @return the param value
	 */
	public synchronized ParamValue getWeirElevation() {
		return (new ParamValue(weirElevation));
	}

	/**
	 * Sets the weir length from text.
	 *
	 * @param weirLength the weir length
	 * @return the int
	 */
	public synchronized int parseWeirLength(String weirLength) {
		// Same text ignoring case returns 0 with no notification; otherwise listeners are notified
		// whatever parse returns.
		if (this.weirLength.toString().compareToIgnoreCase(weirLength) == 0)
			return 0;

		int rslt = 0;

		rslt = this.weirLength.parse(weirLength);
		notifyWeirLengthChanged();

		return rslt;
	}

	/**
	 * Sets the weir length.
	 *
	 * @param weirLength the weir length
	 * @return the int
	 */
	public synchronized int setWeirLength(HecDouble weirLength) {
		// An equal value returns 0 without notifying listeners.
		if (this.weirLength.getValue().equals(weirLength))
			return 0;

		int rslt = 0;

		rslt = this.weirLength.setHecValue(weirLength);
		notifyWeirLengthChanged();

		return rslt;
	}

	/**
	 * Gets a copy of the weir length.
	 *
	 * @return the param value
	 */
	public synchronized ParamValue getWeirLength() {
		return (new ParamValue(weirLength));
	}

	/**
	 * Sets the diverter table name.
	 *
	 * @param diverterTableName the diverter table name
	 * @return the int
	 */
	public synchronized int setDiverterTableName(String diverterTableName) {
		// Names equal under the collator return early; a null on either side skips that check.
		// Otherwise the rating is dropped, the link rebuilt for the new name and listeners told;
		// the result is always 0.
		if (this.diverterTableName != null
				&& diverterTableName != null
				&& ModelSettings.getCollator().compare(this.diverterTableName,
						diverterTableName) == 0)
			return 0;

		this.diverterTableName = diverterTableName;

		if (diverterRating != null) {
			diverterRating.dispose();
			diverterRating = null;
		}

		if (diverterTableLink != null) {
			diverterTableLink.unlink();
			diverterTableLink = null;
		}

		if (this.diverterTableName != null
				&& this.diverterTableName.length() > 0) {
			PairedDataTable tbl = DataCache.getPairedDataTable(
					this.diverterTableName, PairedDataType.STAGE_FLOW);
			if (tbl != null)
				diverterTableLink = new PairedTableLink(this, this, tbl);
		}

		notifyDiverterTableChanged();

		return 0;
	}

	/**
	 * Gets the diverter table name.
	 *
	 * @return the string
	 */
	public synchronized String getDiverterTableName() {
		return (diverterTableName);
	}

	/**
	 * Sets the tailwater table name.
	 *
	 * @param tailwaterTableName the tailwater table name
	 * @return the int
	 */
	public synchronized int setTailwaterTableName(String tailwaterTableName) {
		// Same steps as the diverter setter; an empty name leaves no link, and computeRating then
		// drops the tailwater rating.
		if (this.tailwaterTableName != null
				&& tailwaterTableName != null
				&& ModelSettings.getCollator().compare(this.tailwaterTableName,
						tailwaterTableName) == 0)
			return 0;

		this.tailwaterTableName = tailwaterTableName;

		if (tailwaterRating != null) {
			tailwaterRating.dispose();
			tailwaterRating = null;
		}

		if (tailwaterTableLink != null) {
			tailwaterTableLink.unlink();
			tailwaterTableLink = null;
		}

		if (this.tailwaterTableName != null
				&& this.tailwaterTableName.length() > 0) {
			PairedDataTable tbl = DataCache.getPairedDataTable(
					this.tailwaterTableName, PairedDataType.STAGE_FLOW);
			if (tbl != null)
				tailwaterTableLink = new PairedTableLink(this, this, tbl);
		}

		notifyTailwaterTableChanged();

		return 0;
	}

	/**
	 * Gets the tailwater table name.
	 *
	 * @return the string
	 */
	public synchronized String getTailwaterTableName() {
		return (tailwaterTableName);
	}

	// NOTIFY LISTENER
	/**
	 * Notifies listeners of a weir coefficient change.
	 */
	private void notifyWeirCoefficientChanged() {
		// Marks the element modified, then notifies a snapshot taken under the listeners lock, so
		// callbacks can add or remove listeners; listeners that are not WeirDiverterListener throw
		// ClassCastException and are skipped.
		markModified();
		List listeners;
		synchronized (this.listeners) {
			listeners = new ArrayList(this.listeners);
		}
		// One value object is built and handed to every listener.
		ParamValue value = new ParamValue(weirCoefficient);
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()) {
			try {
				BasinListener listener = (BasinListener) iterator.next();
				((WeirDiverterListener) listener).weirCoefficientChanged(value);
			} catch (ClassCastException ex) {
			}
		}
	}

	/**
	 * Notifies listeners of a weir elevation change.
	 */
	private void notifyWeirElevationChanged() {
		markModified();
		List listeners;
		synchronized (this.listeners) {
			listeners = new ArrayList(this.listeners);
		}
		// One value object is built and handed to every listener.
		ParamValue value = new ParamValue(weirElevation);
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()) {
			try {
				BasinListener listener = (BasinListener) iterator.next();
				((WeirDiverterListener) listener).weirElevationChanged(value);
			} catch (ClassCastException ex) {
			}
		}
	}

	/**
	 * Notifies listeners of a weir length change.
	 */
	private void notifyWeirLengthChanged() {
		markModified();
		List listeners;
		synchronized (this.listeners) {
			listeners = new ArrayList(this.listeners);
		}
		// One value object is built and handed to every listener.
		ParamValue value = new ParamValue(weirLength);
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()) {
			try {
				BasinListener listener = (BasinListener) iterator.next();
				((WeirDiverterListener) listener).weirLengthChanged(value);
			} catch (ClassCastException ex) {
			}
		}
	}

	/**
	 * Notifies listeners of a diverter table change.
	 */
	private void notifyDiverterTableChanged() {
		// Listeners receive the new table name, which may be empty after clearTable.
		markModified();
		List listeners;
		synchronized (this.listeners) {
			listeners = new ArrayList(this.listeners);
		}
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()) {
			try {
				BasinListener listener = (BasinListener) iterator.next();
				((WeirDiverterListener) listener).diverterTableChanged(diverterTableName);
			} catch (ClassCastException ex) {
			}
		}
	}

	/**
	 * Notifies listeners of a tailwater table change.
	 */
	private void notifyTailwaterTableChanged() {
		// Listeners receive the new table name, which may be empty after clearTable.
		markModified();
		List listeners;
		synchronized (this.listeners) {
			listeners = new ArrayList(this.listeners);
		}
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()) {
			try {
				BasinListener listener = (BasinListener) iterator.next();
				((WeirDiverterListener) listener).tailwaterTableChanged(tailwaterTableName);
			} catch (ClassCastException ex) {
			}
		}
	}

	/* (non-Javadoc)
	 * @see hms.model.basin.BasinElement#renameTable(java.lang.String, java.lang.String, hms.model.data.PairedDataType)
	 */
	@Override
	public int renameTable(String oldName, String newName,
			PairedDataType type) {
		int results = 0;

		// Only stage-flow renames apply; both roles are checked, so a table used as diverter and
		// tailwater counts 2.
		if (type.equals(PairedDataType.STAGE_FLOW)) {
			if (ModelSettings.getCollator().equals(oldName, getDiverterTableName())) {
				setDiverterTableName(newName);
				results++;
			}
			if (ModelSettings.getCollator().equals(oldName, getTailwaterTableName())) {
				setTailwaterTableName(newName);
				results++;
			}
		}

		return results;
	}

	/* (non-Javadoc)
	 * @see hms.model.basin.BasinElement#clearTable(java.lang.String, hms.model.data.PairedDataType)
	 */
	@Override
	public int clearTable(String name, PairedDataType type) {
		int results = 0;

		// Clearing sets an empty name, which drops the link; a table used in both roles counts 2.
		if (type.equals(PairedDataType.STAGE_FLOW)) {
			if (ModelSettings.getCollator().equals(name, getDiverterTableName())) {
				setDiverterTableName("");
				results++;
			}
			if (ModelSettings.getCollator().equals(name, getTailwaterTableName())) {
				setTailwaterTableName("");
				results++;
			}
		}

		return results;
	}

	/* (non-Javadoc)
	 * @see hms.model.basin.BasinElement#isBeforeData(hec.heclib.util.HecTime, java.lang.String)
	 */
	@Override
	public boolean isBeforeData(HecTime time, String runName) {
		// A true base result returns at once; a table comparison sets result true when time is
		// before the table's last modification.
		boolean result = super.isBeforeData(time, runName);
		if (result)
			return result;

		// The element is out of date when either table changed after time; the check stops at
		// the first one that did.
		if (diverterTableName != null) {
			PairedDataTable tbl = DataCache.getPairedDataTable(
					diverterTableName, PairedDataType.STAGE_FLOW);
			// A name whose table is not in the cache leaves result false.
			if (tbl != null) {
				result = time.lessThan(tbl.getLastModified());
			}
		}

		if (result)
			return result;

		if (tailwaterTableName != null) {
			PairedDataTable tbl = DataCache.getPairedDataTable(
					tailwaterTableName, PairedDataType.STAGE_FLOW);
			if (tbl != null) {
				result = time.lessThan(tbl.getLastModified());
			}
		}

		return result;
	}
}
