package hms.model.basin;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.grid.GridData;
import hec.heclib.grid.HRAP;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.loss.LossMethod;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.surface.Surface;
import hms.model.basin.transform.Transform;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.precip.AbstractSeriesComponent;
import hms.model.precip.PrecipitationSource;

import java.io.PrintWriter;
import java.text.NumberFormat;

/**
 * Grid-based computation for a single basin.
 */
public class BasinComputation {
	/**
	 * These five flags drive adjustScale: advance calls it whenever any of them is true, and each
	 * setter that sets one to true also sets enabled.
	 */
	protected boolean applyScale; // whether grid scale needs applying yet
	protected boolean checkPrecip; // whether cells need the canopy model set
	protected boolean checkFlowRatio; // whether cells need the surface model set
	protected boolean checkTemp; // whether cells need the loss model set
	protected boolean checkFlag; // whether cell storage needs initializing from the transform
	protected boolean enabled; // whether precipitation is set regardless of dataset
	protected HmsTimeSeries flowSeries; // for mean values
	protected HmsTimeSeries stdDevSeries; // for standard deviation
	protected HmsTimeSeries instantSeries; // for instantaneous values
	protected double[] meanFlow; // mean values
	protected double[] stdDevFlow; // standard deviations
	protected double[] instantFlow; // instantaneous values
	protected int windowCount; // number of time windows in a block
	protected int windowIndex; // index to next time window in block
	protected Subbasin2 basin; // basin
	protected PrecipitationSource lossMethod; // distributed precipitation object
	protected Subbasin element; // grid element associated with this basin
	protected HecDouble ratio; // basin area to grid element area ratio
	private boolean warned; // only issue single warning message per run

	/**
	 * Starts with applyScale, checkTemp and checkFlag true, so the first adjustScale rescales
	 * every cell, sets its transform model and initializes its storage.
	 */
	public BasinComputation(Subbasin2 basin) {
		this.basin = basin;
		lossMethod = null;
		element = null;
        ratio = new HecDouble();
		applyScale = true;
		checkTemp = true;
		checkFlag = true;
		enabled = true;
		meanFlow = null;
		stdDevFlow = null;
		instantFlow = null;
		flowSeries = new HmsTimeSeries();
		stdDevSeries = new HmsTimeSeries();
		instantSeries = new HmsTimeSeries();
	}

	public BasinComputation(Subbasin2 basin, BasinComputation from) {
		this.basin = basin;
		lossMethod = null;
		element = null;
        ratio = new HecDouble();
		applyScale = true;
		checkTemp = true;
		checkFlag = true;
		enabled = true;
		meanFlow = null;
		stdDevFlow = null;
		instantFlow = null;
		flowSeries = new HmsTimeSeries();
		stdDevSeries = new HmsTimeSeries();
		instantSeries = new HmsTimeSeries();
	}

	/**
	 * May be called by subclasses to clean-up.
	 */
	public void dispose() {
		basin = null;
		lossMethod = null;
		ratio = null;
		flowSeries = null;
		stdDevSeries = null;
		instantSeries = null;
		meanFlow = null;
		stdDevFlow = null;
		instantFlow = null;
		// Disposes the element set by prepareElement, when there is one.
		if (element != null) element.dispose();
		element = null;
	}

	protected void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Prepares the basin for processing with the specified grid element.
	 */
	protected int prepareElement(Subbasin element) {
		this.element = element;
		// The element is stored before this check, so hasElement is true even when it is rejected.
		// The area check also keeps adjustScale from dividing by a zero grid area.
		if ((this.element.getCells().size() == 0) ||
		    (this.element.getGridArea() < 0.00001)) {
			return -1;
	    }
		basin.applyParameters(element);
		// The setter names differ from the fields they write: setCheckTemp sets checkFlowRatio and
		// setCheckFlow sets checkTemp. Together these calls raise all five flags.
		setCheckPrecip(true);
		setCheckTemp(true);
	    setCheckFlow(true);
		setCheckFlag(true);
		setApplyScale(true);
		// Stops before adjustScale, so the cells are not scaled when the basin has errors.
		if (validateBasin() != 0) {
    		return -1;
		}
		return adjustScale();
	}

	/**
	 * Validates the basin.
	 * @return number of errors found
	 */
	protected int validateBasin() {
		return basin.validate();
	}

	/**
	 * Returns the GridElement's lower left HRAP.
	 */
	protected HRAP getLowerLeftHrap() {
		return element.getLowerLeft();
	}

	/**
	 * Returns the GridElement's upper right HRAP.
	 */
	protected HRAP getUpperRightHrap() {
		return element.getUpperRight();
	}
	
	/** The number of grid cells of the basin's grid element. */
	public int getCellCount() {
		return element == null ? 0 : element.getCells().size();
	}

	/** 
	 * Returns true if this basin contains a grid element.
	 */
	public boolean hasElement() {
		boolean value = false;
		if (element != null) {
			value = true;
		}
		return value;
	}

	/**
	 * Returns the basin's name.
	 */
	public String getName() {
		return basin.getName();
	}

    public Subbasin getElement(){
    	return element;
    }

	/**
	 * Determine the scale ratio and apply it to the grid model, if necesssary.
	 * @return -1 if processing should be terminated, 0 otherwise.
	 */
	protected int adjustScale() {
		/* determine new scale when the basin area is set */
		if (basin.getArea().getValue().value() != 0.0) {
		    /* if scaling factor is more than 15% different, warn */
            ratio.set(basin.getArea().getValue());
		    // Basin area over grid area. For example, 115 / 100 gives 1.15, which is on the limit
		    // and does not warn; 116 / 100 gives 1.16 and warns. The warning never stops
		    // processing.
		    ratio.divide(element.getGridArea());
		    if ((ratio.value() > 1.15) || (ratio.value() < 0.85)) {
				/* notify user */
               NumberFormat nf = NumberFormat.getNumberInstance(
                      ModelSettings.getLocale());
               nf.setMaximumFractionDigits(4);
				Object [] args = new Object[] {basin.getName(),basin.getArea().getValue(),nf.format(element.getGridArea())};
			   ErrorProcessor.notifyError(40500,args,ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST);
			}
			// Every cell gets this same interval for its transform model and its storage setup.
			int t = (new HecTimeSeriesBase()).interval();
			int ret = 0;
			int numCell = element.getCells().size();
			for (int i=0; i < numCell; i++) {
				GridCell cell = (GridCell)element.getCells().get(i);
				// Multiplies the current depth, so each pass with applyScale true compounds the
				// ratio. Clearing applyScale after success keeps this to one pass.
				if (applyScale) cell.setState(cell.getCellDepth() * ratio.value());
				// scale altered (or for the first time)
				if (checkPrecip && cell.setLossModel(basin.getCanopy1()) != 0) {
					ret++;
				}
				if (checkFlowRatio && cell.setSurfaceModel(basin.getSurface1()) != 0) {
					ret++;
				}
				if (checkTemp && cell.setTransformModel(basin.getLossRate1(),t) != 0) {
					ret++;
				}
				// Storage is set after the models in the same pass. It is redone whenever the
				// scale changes as well as when checkFlag is set.
				if (checkFlag || applyScale) {
					cell.initStorage((Transform) basin.getTransform(), element.getMaxLow(),t);
				}
				// Stops at the first cell with a failure. The flags stay set, so later cells are
				// left as they were and the next call tries again.
				if (ret > 0) break;
			}
			if (ret > 0) {
				Object [] args = new Object[] {basin.getName()};
				ErrorProcessor.notifyError(40501,args,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
				return -1;
			}
			/* reset flags after successful conversion */
			applyScale = false;
			checkPrecip = false;
			checkFlowRatio = false;
			checkTemp = false;
			checkFlag = false;
		}
		else {
		    // With no basin area, the ratio is 1. The cells are not rescaled, their models are not
		    // set, and the flags keep their values.
		    ratio.set(1.0);
		}
		return 0;
	}

	/**
	 * Sets the B and F parts of the time series.
	 */
	public void setParts(String BPart, String FPart) {
		flowSeries.setBPart(BPart);
		flowSeries.setCPart(ModelSettings.getMeanCPart());
		flowSeries.setFPart(FPart);
		stdDevSeries.setBPart(BPart);
		stdDevSeries.setCPart("PRECIP-STAND DEV");
		stdDevSeries.setFPart(FPart);
		instantSeries.setBPart(BPart);
		instantSeries.setCPart(ModelSettings.getInstantCPart());
		instantSeries.setFPart(FPart);
	}

	/**
	 * Sets the specified start-, start storage, and end time and interval for the time series.
	 */
	public void setTimes(HecTime start, HecTime end, int intervalMin) {
		// Period-cumulative series start one interval after start. For example, with start 00:00
		// and a 60-minute interval, the first mean value is stamped 01:00. The instantaneous
		// series starts at start because index 0 holds the initial storage.
		HecTime time = new HecTime(start);
		time.addMinutes(intervalMin);
		flowSeries.setStartTime(time);
		flowSeries.setEndTime(end);
		flowSeries.setInterval(intervalMin);
		flowSeries.resetArrayTime();
		stdDevSeries.setStartTime(time);
		stdDevSeries.setEndTime(end);
		stdDevSeries.setInterval(intervalMin);
		stdDevSeries.resetArrayTime();
		instantSeries.setStartTime(start);
		instantSeries.setEndTime(end);
		instantSeries.setInterval(intervalMin);
		instantSeries.resetArrayTime();
	}

	/**
	 * Returns the meteorology settings instance for this basin.
	 */
	public hms.model.precip.Subbasin getSettings() {
		return basin.getMeteorology();
	}

	/**
	 * Sets the time step in all cells.
	 */
	public void setTimeStep(int deltaT) {
		int numCell = element.getCells().size();
		/* set time step indices in all the models */
		for (int i = 0; i < numCell; i++) {
			GridCell cell = (GridCell) element.getCells().get(i);
			cell.setPrecipitation(deltaT);
		}
	}

	/**
	 * Advances the basin computations.
	 * @return error encountered, or 0
	 */
	protected int advance(HecTime time, boolean storeResults) {
		/* scale grid as necessary */
		if (applyScale || checkPrecip || checkFlowRatio || checkTemp || checkFlag) {
			// A failure stops the step before any cell is updated.
			if (adjustScale() < 0) {
				return -1;
			}
		}
		int ret = 0;
		/* compute value for each grid cell */
		int numCell = element.getCells().size();
		for (int i = 0; i < numCell; i++) {
			GridCell cell = (GridCell) element.getCells().get(i);
			ret = cell.updateModels(storeResults);
			// A negative code stops the loop, so later cells are not updated on this step.
			if (ret < 0)
				break;
		}
		if (ret < 0) {
			return ret;
		}
		/* advance the baseflow */
		if (basin.getBaseflow() != null) {
			ret = basin.getBaseflow().computeTimeStep(storeResults);
			if (ret != 0) {
					return ret;
			}
		}else {
			// Without a baseflow this returns -1, even though the cells have already been updated.
			return -1;
		}
		return ret;
	}

	/**
	 * Fills out summary and closing sections of RPT file.
	 */
	protected int writeSummary(PrintWriter print) {
		print.println("  Loss method: " + basin.getLossRate1().getMethod());
		print.println("  Transform method: " + basin.getTransform().getTypeName());

		/* write section for each grid cell */
		int numCell = element.getCells().size();
		for (int i = 0; i < numCell; i++) {
			GridCell cell = (GridCell) element.getCells().get(i);
			cell.writeReport(print);
		}
		/* write baseflow section */
		if (basin.getBaseflow() != null) {
			basin.getBaseflow().writeSummary(print);
		}
		print.println("End:");
		return 0;
	}

	/**
	 * Performs any methods needed at the end of a run.
	 */
	protected void endRun() {
		basin.clearCaches();
	}

	/**
	 * Perform any code needed before a run.
	 * @return -1 if termination is needed, 0 otherwise
	 */
	protected int initialize() {
		setEnabled(true);
		// get precipitation settings
		AbstractSeriesComponent settings = getSettings().getSnowmeltElement();
		// The loss method is null unless the meteorology source is a PrecipitationSource.
		if ((settings != null) && (settings instanceof PrecipitationSource)) {
			lossMethod = (PrecipitationSource)settings;
		}
		else {
			lossMethod = null;
		}
		// reset the loss method's state
		basin.getLossRate1().resetSeries();
		
		/* allocate values in time series */
		flowSeries.reset();
		// The window count is read after reset and sizes every per-block array for this run.
		windowCount = flowSeries.timeWindowNumber();
		meanFlow = new double[windowCount];
		stdDevSeries.reset();
		stdDevFlow = new double[windowCount];
		Canopy canopy = basin.getCanopy1();
		AbstractSeriesComponent settings2 = basin.getMeteorParams();
		Surface surface = basin.getSurface1();
		LossMethod loss = basin.getLossRate1();
		// prepare array space for all
		canopy.clearSeries();
		settings2.recalculate();
		surface.clearSeries();
		loss.clearSeries();
		canopy.setPrecision(windowCount);
		settings2.setCount(windowCount);
		surface.allocateValues(windowCount);
		loss.setInterval(windowCount);
		// prepare accumulators
		canopy.clearAccumulation();
		settings2.notifyStart();
		surface.clearAccumulation();
		loss.clearAccumulation();
		/* allocate values in series and initialize storage for first time step */
		instantSeries.reset();
		// Holds one slot more than the window count: index 0 is the initial storage, and window i
		// goes to index i + 1.
		instantFlow = new double[windowCount + 1];
		double store = 0;
		int numCell = element.getCells().size();
		for (int i=0; i < numCell; i++) {
			GridCell cell = (GridCell)element.getCells().get(i);
			// A plain sum over the cells, with no area weighting, the same as val3 in accumulate.
			store += cell.getStorageValue();
			// add the values to all models
			canopy.addInitialCell(cell);
			settings2.addObserver(cell);
			surface.addInitialCell(cell);
			loss.addInitialCell(cell);
		}
		instantFlow[0] = store;
		// allow next accumulations
		canopy.endInitialization();
		settings2.notifyEnd();
		surface.endInitialization();
		loss.endInitialization();
		/* ready to compute */
		windowIndex = 0;
		// Resets the once-per-run warning flag used by checkValue.
		warned = false;
		return 0;
	}

	/**
	 * Sends appropriate grid values to each cell.
	 * @return bad code or legitimate error
	 */
	public int processGrid(GridData grid, double factor, HecTime now) {
		int ret = 0;
		intContainer badCells = new intContainer();
		badCells.value = 0;
		int numCell = element.getCells().size();
		for (int index = 0; index < numCell; index++) {
			GridCell cell = (GridCell)element.getCells().get(index);
            // Cells add to badCells as they read. One warning then reports the total for this
            // grid. A negative return exits at once, with no warning.
            ret = cell.readGridValue(grid,factor,now,badCells);
			if (ret < 0) {
				return ret;
			}
		}
		if (badCells.value > 0) {
			Object [] args = new Object[] {Integer.toString(badCells.value),ModelSettings.formatTime(now,false),basin.getName()};
			ErrorProcessor.notifyError(40503,args,ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST);
		}
		return ret;
	}

	/**
	 * Sends the specified precipitation value to each cell, warning once
	 * per run when a cell rejects it.
	 * @return 0
	 */
	public int checkValue(double precipValue, HecTime time) {
		int ret = 0;
		int numCell = element.getCells().size();
		for (int index = 0; index < numCell; index++) {
			GridCell cell = (GridCell)element.getCells().get(index);
			int status = cell.setPrecipitationValue(precipValue);
			if (status < 0) {
				// Warns only once per run, however many cells or steps reject the value. The
				// method always returns 0.
				if (!warned) {
					Object [] args = new Object[] {getName()};
					ErrorProcessor.notifyError(40505,args,ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST);
					warned = true;
				}
			}
		}
		return ret;
	}

	/**
	 * Determines if the basin should have precipitation values set in this grid.
	 */
	protected boolean shouldProcess(String name) {
		// While enabled is true, the dataset name is never checked.
		if (enabled) {
			return true;
		}
		else if (basin.usesDataset(name)) {
			return true;
		}
		return false;
	}

	/**
	 * Adds model values to backing time series.
	 * @return -1 when terminating, 0 otherwise
	 */
	protected int accumulate(HecTime time, int subInterval) {
		/* prepare to recieve each grid cell's contribution */
		clearAccumulators();
		double val1 = 0;
		double val2 = 0;
		double val3 = 0;
		double val4 = 0;
		double val5 = 0;
		double val6 = 0;
		double valx = 0;
		double valxSq = 0;
		int n=0;
		/* compute area-weighted sums, squares, and individual values for each model */
		int numCell = element.getCells().size();
		for (int i=0; i < numCell; i++) {
			GridCell cell = (GridCell)element.getCells().get(i);
			int ret = cell.advance(time, subInterval);
			// Leaves early without storing anything, so windowIndex does not advance.
			if (ret < 0) return ret;
			// save work (used by several models)
			double depth = cell.getCellDepth();
			double time1 = cell.getGridValue();
			// compute standard deviation
			valx += time1*depth;
			valxSq += time1*time1*depth;
			// compute time series values
			val1 += time1*depth;            // mean value
			val2 += cell.getStepRate()*depth; // rate only
			// Summed without weighting and never divided by nn. It becomes an instantaneous total,
			// not a mean.
			val3 += cell.getStepResult();    // result only
			// select appropriate models for additional results
			if (cell.getLayerModel().getMethodType().
				equals(LossMethod2.DEFICIT_CONSTANT)) {
				val4 += cell.getLayerOutflow()*depth;
				val5 += cell.getLayerValue()*depth;
				val6 += cell.getLayerRate()*depth;
			}
			accumulateElement(cell);
			n++;
		}
		/* compute the values for this subbasin */
		double nn = element.getGridArea()* ratio.value();
		valx /= nn;
		valxSq /= nn;
		double std_dev = 0.0;
		// Variance is E[x²] − E[x]². For example, a mean of 2 and a mean square of 4.25 give 0.25,
		// so the standard deviation is 0.5. Values at or below 1e-6 give 0, which also covers
		// small negative results from rounding.
		double var = valxSq - valx*valx;
		if (var > 0.000001) {
			std_dev = Math.pow(var,0.5);
		}
		/* store to time series arrays */
		stdDevFlow[windowIndex] = std_dev;
		meanFlow[windowIndex] = val1/nn; // scaled
		basin.getLossRate1().storeWindowValue(val2/nn, windowIndex); // scaled
		basin.getLossRate1().setWindowValue(val4/nn, windowIndex); // scaled
		// Storage and rate use index + 1, matching instantFlow, which keeps index 0 for the
		// initial state.
		basin.getLossRate1().setStorageValue(val5/nn, windowIndex+1); // scaled (storage)
		basin.getLossRate1().setAuxValue(val6/nn, windowIndex+1); // scaled (rate)
		instantFlow[windowIndex+1] = val3; // a sum
		/* record window values in each model */
		recordWindow(windowIndex,nn);
		windowIndex++;
		/* write out filled time windows as necessary */
		if (windowIndex >= windowCount) {
			double lastStore = instantFlow[windowIndex];
			writeOutput();
			windowIndex = 0;
			meanFlow = new double[windowCount];
			stdDevFlow = new double[windowCount];
			instantFlow = new double[windowCount + 1];
			instantFlow[0] = lastStore;
		}
		return 0;
	}

	/**
	 * Clears current accumulated values from the models.
	 */
	private void clearAccumulators() {
		basin.getCanopy1().clearAccumulation();
		basin.getMeteorParams().notifyStart();
		basin.getSurface1().clearAccumulation();
		basin.getLossRate1().clearAccumulation();
	}
	
	/**
	 * Adds the specified element's model values to the accumulation.
	 */
	private void accumulateElement(GridCell cell) {
		basin.getCanopy1().addCell(cell);
		basin.getMeteorParams().removeObserver(cell);
		basin.getSurface1().addCell(cell);
		basin.getLossRate1().addCell(cell);
	}
	
	/**
	 * Adds the accumulated values to time series.
	 */
	private void recordWindow(int index, double nn) {
		basin.getCanopy1().storeWindow(index);
		basin.getMeteorParams().setHelperIndex(index);
		basin.getSurface1().storeWindow(index);
		basin.getLossRate1().storeWindow(index);
	}

	/**
	 * Completes simulation then prepares for next.
	 * @return error occurring, or 0
	 */
	protected int verify() {
		// Writes any partly filled block first; baseflow completion and scaling come after.
		int ret = writeOutput();
		if (ret < 0) {	return ret;	}
		ret = basin.getBaseflow().compute();
		if (ret < 0) return ret;
		
		/* apply the ratio when it is set */
		if (basin.getFlowRatio().isSet()) {
	    	int ret2 = basin.applyRatio(basin.getFlowRatio().getValue().value());
		    if (ret2 != 0) return ret2;
		}
		/* apply the scale factor when one is set */
		if (basin.getScaleFactor() != -3.4028234663852886E38) {
	    	int ret3 = basin.applyRatio(basin.getScaleFactor());
		    if (ret3 != 0) return ret3;
		}
		if (basin.getRouting()!=null) {
			ret = basin.getRouting().blend();
			if (ret < 0) return ret;
		}
		
        ret = basin.getErosion().compute();
        // Any non-zero result stops here, while the earlier steps stop only on negative results.
        if (ret != 0){
        	return ret;
        }

		if (basin.isPairedTableSet()) {
			ret = basin.computePairedSeries();
			if (ret < 0) {
				return ret;
			}
		}
		basin.setNeedsUpdate(false);
		// notify the downstream element
		BasinElement2 down = basin.getDownstreamElement();
		if (down != null) {
		    // Marks the downstream element dirty after clearing this one, so changes carry
		    // downstream.
		    down.setNeedsUpdate(true);
		}
		return 0;
	}

	/**
	 * Sets whether the basin grid needs area factor application.
	 */
	public void setApplyScale(boolean applyScale) {
		this.applyScale = applyScale;
	    if (this.applyScale) setEnabled(true);
	}

	/**
	 * Sets whether the cells need the canopy model set.
	 */
	public void setCheckPrecip(boolean checkPrecip) {
		this.checkPrecip = checkPrecip;
	    if (this.checkPrecip) setEnabled(true);
	}

	/**
	 * Sets whether the cells need the surface model set.
	 */
	public void setCheckTemp(boolean checkTemp) {
	    this.checkFlowRatio = checkTemp;
	    if (this.checkFlowRatio) setEnabled(true);
	}

	/**
	 * Sets whether the cells need the loss model set.
	 */
	public void setCheckFlow(boolean checkFlow) {
	    this.checkTemp = checkFlow;
	    if (this.checkTemp) setEnabled(true);
	}

	/**
	 * Sets whether the cell storage needs initializing from the transform.
	 */
	public void setCheckFlag(boolean checkFlag) {
	    this.checkFlag = checkFlag;
	    if (this.checkFlag) setEnabled(true);
	}


	/**
	 * Writes the initialized windows of series and resets the series back to first time window.
	 */
	protected int writeOutput() {
		/* write time series values if storage has started */
		if (windowIndex > 0) {
			String unit1 = "IN";
            String unit2 = "CFS";
		    /* find correct units */
			if (basin.getUnitSystem() == 2) {
				unit1 = "MM";
				unit2="M3/S";
			}
			/* convert the contents */
			if (basin.getUnitSystem() == 1) {
				HecDataConversion.convertDoubleUnits(meanFlow, windowIndex,
					101,
					201);
				HecDataConversion.convertDoubleUnits(stdDevFlow, windowIndex,
					101,
					201);
				HecDataConversion.convertDoubleUnits(instantFlow, windowIndex+1,
						120,
						220);
			}
			flowSeries.setUnits(unit1);
			flowSeries.setType("PER-CUM");
			flowSeries.setStoreDoubles(true);
			int ret = flowSeries.write(meanFlow, windowIndex, true);
			// Each array is released after its write, whether or not the write succeeded.
			meanFlow = null;
			if (ret < 0) {
				return ret;
			}
			stdDevSeries.setUnits(unit1);
			stdDevSeries.setType("PER-CUM");
			stdDevSeries.setStoreDoubles(true);
			ret = stdDevSeries.write(stdDevFlow, windowIndex, true);
			stdDevFlow = null;
			if (ret < 0) {
				return ret;
			}
			instantSeries.setUnits(unit2);
			instantSeries.setType("INST-VAL");
			instantSeries.setStoreDoubles(true);
			ret = instantSeries.write(instantFlow, windowIndex+1, true);
			instantFlow = null;
			if (ret < 0) {
				return ret;
			}
			/* prepare for next block */
			basin.getCanopy1().checkHeight();
			basin.getMeteorParams().getCount();
			basin.getSurface1().writeOutput();
			basin.getLossRate1().getIntervalCount();
		}
		return 0;
	}

}
