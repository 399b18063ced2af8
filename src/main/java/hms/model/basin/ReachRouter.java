package hms.model.basin;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.model.basin.canopy.Canopy;
import hms.model.basin.loss.LossModel;
import hms.model.basin.surface.Surface;

/**
 * Computes the canopy, discharge, surface and loss components of one element over time.
 *
 */
public class ReachRouter
{
	Subbasin2 model;
	GridCell owner;
	Canopy storage;
	BasinComponent3 discharge;
	Surface lag;
	LossModel loss;
	/**
	 * Constructor.
	 *
	 * @param m the model to associate with this element.
	 */
	protected ReachRouter(Subbasin2 m)
	{
		model = m;
	}
	/**
	 * Constructor.
	 *
	 * @param gelem the grid cell to associate with this element.
	 */
	protected ReachRouter(GridCell gelem)
	{
		// This form leaves model null; runInterval reads model, so it needs the Subbasin2
		// constructor.
		owner = gelem;
	}

	protected void release()
	{
		model = null;
		owner = null;
		storage = null;
		discharge = null;
		lag = null;
		loss = null;
	}
	/**
	 * Sets the components and links canopy and surface to the loss component.
	 */
	protected void setComponents(Canopy k, BasinComponent3 flow, Surface s, LossModel l)
	{
		// All four fields are set before the links below, which read them.
		storage = k;
		discharge = flow;
		lag = s;
		loss = l;
		// register canopy with loss for updates
		storage.setMethod(loss);
		// register surface as requestor of loss
		lag.setDataContext(loss);
	}

	/**
	 * Run the element. Step through each time interval of computation
	 * performing the component computations.
	 *
	 * @param atStart first interval to compute
	 * @param atEnd last interval to compute
	 * @return 0 if successful, -2 if invalidated, other negative value on error.
	 */
	protected int runInterval(HecTime atStart, HecTime atEnd)
	{
		int seriesLength, interval, result = 0;
		HecTime currentTime;
		int i;
		// first get precip data we use for each interval
		TimeSeriesContainer precip = new TimeSeriesContainer();
		model.getMeteorology().fillMeteorologySeries(precip, atStart, atEnd);
		currentTime  = new HecTime(precip.startTime, 1);
		seriesLength = precip.numberValues;
		// convert english values to metric
		double factor = 1.0;
		if(HecDataConversion.getUnitSystem(precip.units) == 1)
			factor = HecDataConversion.conversionFactor(201, 101);
		double[] accumValues = new double[seriesLength];
		for(i = 0; i < seriesLength; ++i)
			accumValues[i] = precip.values[i] * factor;
		// load the other input series
		TimeSeriesContainer petSeries = new TimeSeriesContainer();
		model.getMeteorology().fillTransformSeries(petSeries, atStart, atEnd);
		// convert english values to metric
		factor = 1.0;
		if(HecDataConversion.getUnitSystem(petSeries.units) == 1)
			factor = HecDataConversion.conversionFactor(201, 101);
		double[] petRates = new double[seriesLength];
		for(i = 0; i < seriesLength; ++i)
			petRates[i] = petSeries.values[i] * factor;

		// give value vectors to contained elements
		storage.setPrecision(seriesLength);
		discharge.setIndex(seriesLength);
		lag.allocateValues(seriesLength);
		loss.setInterval(seriesLength);

		// time steps are minutes
		interval = precip.interval;
		
		// Run the model.
		for(i = 0; i < seriesLength; ++i)
		{
			// Each interval runs its sub-steps, then updateStates records it. A negative result
			// ends the run before cleanup, and so does a true checkValid(), with -2.
			result = computeSubInterval(currentTime, interval, accumValues[i], petRates[i]);
			// stop if there was a problem.
			if(result < 0)
				return result;
			// update time stamps
			updateStates();
			currentTime.addMinutes(interval);
			Thread.yield();
			// stop if the user invalidated
			if(model.isCancelled())
				return -2;
		}
		// clean up
		storage.checkHeight();
		discharge.resetState();
		discharge.setEnabled(false);
		lag.writeOutput();
		loss.getIntervalCount();

		return 0;
	}

	/**
	 * Cycle through each sub-interval of the interval ending at this time.
	 *
	 * @param atStart the end of the interval.
	 * @param interval the interval time in minutes.
	 * @return error status of any sub-interval.
	 */
	protected int computeSubInterval(HecTime atStart, int interval,
		    double accum, double rate)
	{
		double deltaT, sumT;
		boolean active;

		// initialize for sub-interval
		deltaT = interval/60.0;
		// The interval is in minutes and deltaT in hours: 15 minutes gives 0.25.
		sumT = deltaT;
		// Surface and loss are told whether any precipitation falls this interval.
		active = accum > 0.0;
		lag.setDirty(active);
		loss.setDirty(active);

		// Both inputs become per-hour rates: 5 over 0.25 h gives 20.
		double  accumDepth = rate / deltaT;
		double 	rainRate = accum / deltaT;

		// The transfer-time bound stays infinite for rain rates of 0.001 or less, avoiding
		// division by a near-zero rate.
		double maxTransRate = Double.POSITIVE_INFINITY;
		if(rainRate > 0.001)
			maxTransRate = (storage.getInitialValue() + lag.getAccumulatedValue() + loss.getDeficit())/rainRate;

		startStep();

		HecTime currentTime = new HecTime(atStart);
		currentTime.setTimeIncrement(0);
		// Sub-step stamps count back from atStart by the time left, truncated to whole seconds:
		// with 0.25 h left the stamp is 900 s before atStart. Recomputing from atStart each pass
		// keeps truncation from adding up.
		currentTime.subtractSeconds((int)(sumT * 3600));

		while(sumT > 0.0)
		{
			double subDT = computeTimeStep(deltaT, sumT,  maxTransRate, accumDepth);
			int result = computeStep(currentTime, subDT, rainRate * subDT,
					accumDepth * subDT);
			if(result < 0)
				return result;
			endStep();
			// advance the time for next sub interval
			sumT -= subDT;
			currentTime.set(atStart);
			currentTime.setTimeIncrement(0);
			currentTime.subtractSeconds((int)(sumT * 3600));
			Thread.yield();
		}
		return 0;
	}

	/**
	 * Iterates one sub-interval step until the components converge
	 * or the iteration limit is reached.
	 *
	 * @param atStart the time of the sub-interval.
	 * @param subDT the step time in hours.
	 * @return error status.
	 */
	private int computeStep(HecTime atStart, double subDT,
		    double precipRate, double maxDepth)
	{
		int result;
		int iterIncr = 0;

		// initialize step
		beginComputation();
		// Each pass restores the state saved in beginComputation, so every pass starts from the
		// same point. Canopy, discharge, surface and loss run in that order, each using the
		// previous one's outputs. After 20 passes the last result stands without error.
		do{
			++iterIncr;
			beginIteration();
			prepareIteration();
			result = storage.computeStep(subDT, precipRate, maxDepth);
			if(result < 0)
				return result;
			result = discharge.computeStep(atStart, subDT, storage.getH(), storage.getJ());
			if(result < 0)
				return result;
			result = lag.advance(atStart, subDT, discharge.getStorage(), discharge.getOutflow());
			// stop if there was a problem.
			if(result < 0)
				return result;
			result = loss.computeIncrement(subDT, loss.getPrecipitation(), lag.getInflowValue());
			// stop if there was a problem.
			if(result < 0)
				return result;
		} while(isConverged() == false && iterIncr < 20);
		return 0;
	}

	/**
	 * beginComputation
	 */
	private void beginComputation()
	{
		storage.saveCurrent();
		lag.saveValue();
		discharge.release();
		loss.saveState();
	}

	/**
	 * prepareIteration
	 */
	private void prepareIteration()
	{
		storage.restoreCurrent();
		lag.restoreValue();
		discharge.validate();
		loss.restoreState();
	}

	/**
	 * beginIteration
	 */
	private void beginIteration()
	{
		storage.savePrevious();
		discharge.update();
		lag.saveCheckpoint();
		loss.finishStep();
	}

	/**
	 * isConverged
	 */
	private boolean isConverged()
	{
		boolean converged = true;
		if(storage.isStable() == false)
			converged = false;
		if(discharge.isValid() == false)
			converged = false;
		if(lag.isUnchanged() == false)
			converged = false;
		if(loss.isEnabled() == false)
			converged = false;
		return converged;
	}

	/**
	 * start
	 */
	private void startStep()
	{
		storage.validate();
		discharge.save();
		lag.beginStep();
		loss.resetTotals();
	}

	/**
	 * commit
	 */
	private void endStep()
	{
		storage.writeOutput();
		discharge.restore();
		lag.accumulateStep();
		loss.accumulate();
	}

	/**
	 * updateStates
	 */
	protected void updateStates()
	{
		storage.storeStep();
		discharge.commit();
		lag.recordStep();
		loss.saveToArray();
	}

	/**
	 * limitStep
	 */
	protected double limitStep(double deltaT)
	{
		double limit = Double.POSITIVE_INFINITY;
		// add DT limit of each storage element
		double dTstore = storage.getRate(deltaT);
		// check if this DT is lower
		if(dTstore < limit)
			limit = dTstore;
		// add DT limit of each storage element
		double dTstore1 = lag.getLimit(deltaT);
		// check if this DT is lower
		if(dTstore1 < limit)
			limit = dTstore1;
		// add DT limit of each storage element
		double dTstore2 = loss.getFraction(deltaT);
		// check if this DT is lower
		if(dTstore2 < limit)
			limit = dTstore2;
		return limit;
    }

	/**
	 * computeTimeStep
	 */
	private double computeTimeStep(double maxStep, double timeRemaining, double maxTransRate, double rainRate)
	{
		// The step starts at a quarter of the smallest component limit.
		double step = 0.25 * limitStep(rainRate);
		double count;
		
        // limit the step to a quarter of the transfer time
        if((maxTransRate > 0.0) && (step > maxTransRate /4.0))
        	step = maxTransRate /4.0;

        // It is then bounded by the interval, by 12 hours, and by the loss component.
        if(step > maxStep)
        	step = maxStep;

        if(step > 12.0)
        	step = 12.0;
        
        // pass the time step to loss and do any limiting
        double lossStep = loss.computeRate(step, rainRate);
        if(lossStep < step)
        	step = lossStep;

        //validate
        if(step > timeRemaining)
        	step = timeRemaining;

        // Remaining time is split evenly: 0.25 h with a 0.1 h step gives count 3 and a step of
        // about 0.0833 h, five minutes.
        if(step < timeRemaining)
        {
            // split the remaining time into equal steps
            count = (int)(timeRemaining / step) + 1;
            step = timeRemaining / count;
        }

        // Steps are at least one minute. A remainder under one minute is folded into this step
        // rather than left as a sliver.
        if(step < (1.0/60.0))
            step = 1.0/60.0;

        if((timeRemaining - step) < (1.0/60.0))
            step = timeRemaining;
        return step;
	}

}
