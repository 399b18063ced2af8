package hms.model.basin;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.data.HmsTimeSeries;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.List;

import ralmeZo.Interpolation;
import ralmeZo.PulsReservoir;
import ralmeZo.Util;

/**
 * Reservoir Routing Component. Implements a custom routing based on ralmeZo
 * reservoir puls class.
 *
 *
 */
public class ReservoirRoute extends ReservoirRouteBase
{
	/** current storage, in thousands */
	protected double storage;
	/** local storage value */
	protected ParamValue storageParam;

	/**
	 * Constructor.
	 */
	public ReservoirRoute(RoutingReach refReach, HmsTimeSeries inSeries, HmsTimeSeries outSeries)
    {
		super(refReach, inSeries, outSeries);
		// The negative of Float.MAX_VALUE marks storage as not yet computed.
		storage = -3.4028234663852886E38;
		storageParam = new ParamValue(ParameterType2.RESERVOIR_STORAGE,
				basin.getUnitSystem());
	}

	/**
	 * Copy constructor.
	 */
	public ReservoirRoute(ReservoirRoute rhs, RoutingReach newReach, HmsTimeSeries inSeries, HmsTimeSeries outSeries)
    {
		// do the base class part
		super(rhs, newReach, inSeries, outSeries);
		storage = rhs.storage;
		storageParam = new ParamValue(rhs.storageParam);
	}

	/**
	 * Query for the effective RouteType of this component.
	 */
	@Override
    public RouteType getRouteType()
    {
    	return RouteType.CURVE;
    }

	/**
	 * Prepare the storage outflow table for use. Sets the unit system
	 * of the table.
	 *
	 * @return error code: >0 ok, <=0 error
	 **/
	@Override
	public int countValues()
    {
		int status;
		// The unit system is reset before any table is loaded.
		unitSystem = 0;

		// Each curve type loads its own tables. The first load returning 0 or less ends the method
		// with that status.
		if(curveType.equals(ElevationFunctionType.storageOutflow))
        {
			status = loadStorageOutflowTable();
			if(status <= 0)
            {
				return status;
            }
			// Arrays this curve type does not use are swapped for empty ones, but only if they
			// exist; a null array stays null.
			if(elevationArray != null)
			{
				elevationArray = null;
				elevationArray = new HecDoubleArray();
			}
			if(areaArray != null)
			{
				areaArray = null;
				areaArray = new HecDoubleArray();
			}
		}
		else if(curveType.equals(ElevationFunctionType.elevationStorageOutflow))
        {
			status = loadStorageOutflowTable();
			if(status <= 0)
            {
				return status;
            }
			status = loadElevationStorageTable();
			if(status <= 0)
            {
				return status;
            }
			if(areaArray !=null)
			{
				areaArray = null;
				areaArray = new HecDoubleArray();
			}
		}
		else if(curveType.equals(ElevationFunctionType.elevationAreaOutflow))
        {
			status = loadElevationOutflowTable();
			if(status <= 0)
            {
				return status;
            }
			status = loadElevationAreaTable();
			if(status <= 0)
            {
				return status;
            }
		}
		else
		{
			// Any other curve type is an error.
			Object[] args = new Object[1];
			args[0] = basin.getName();
			ErrorProcessor.notifyError(41340,
					args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;

		}
		return status;

	}

	/**
	 * Sets the global unit system for this object and
	 * reapplies it to reservoir parameters.
	 *
	 * @param newUnits the new units
	 */
	@Override
	public synchronized void setLocalUnitSystem(int newUnits)
    {
		super.setLocalUnitSystem(newUnits);
	}

	/**
	 *  Compute the initial state for routing.
	 *
	 *  @param keepInitialState keep stored user value for state (if not undefined)
	 *  @return 0 or error code
	 */
	@Override
	public int computeRouting(boolean keepInitialState)
    {
		int status = loadCurves();
		if(status < 0)
			return status;
		// The start storage is set one of three ways. A kept user value is used when defined. With
		// initialOutflowEqualsInflow, setting curveDirty defers the choice to prepareRouting,
		// which starts from the first inflow. Otherwise computeInitialStorage is used.
		double init;
		// A stored value is used only when keeping is asked and it is not the negative
		// Float.MAX_VALUE marker.
		if(keepInitialState && storageParam.getDoubleValue() != -3.4028234663852886E38)
		{
			storage = storageParam.getHecValue().value();
			curveDirty = false;
		}
		else if(initialOutflowEqualsInflow)
			curveDirty = true;
		else
		{
			init = computeInitialStorage();
			// Negative and positive infinity are error flags, each with its own message. A finite
			// result is stored in thousands: 25000 becomes 25.0.
			if(init == Double.NEGATIVE_INFINITY)
			{
	    		// print the error
	    		Object[] args = new Object[1];
	    		args[0] = basin.getName();
	    		ErrorProcessor.notifyError(41341, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	    		return -1;
			}
			else if(init == Double.POSITIVE_INFINITY)
			{
				Object[] args = new Object[1];
				args[0] = basin.getName();
				ErrorProcessor.notifyError(41345,
						args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			}
			else
				storage = init / 1000.0; // store in thousands
			curveDirty = false;
		}
		return 0;
	}

	/**
	 *  Routes the inflow series through the reservoir for the whole run.
	 *
	 *  @return 0 or error code
	 **/
	@Override
	public int prepareRouting()
    {
		resetSeries();
		HmsTimeSeries inSeries = getInSeries();
		doubleContainer outflow = new doubleContainer();
		int interval = inSeries.interval();

        // get flow values to route
        doubleArrayContainer inFlowPtr = new doubleArrayContainer();
		inSeries.reset();
		// A negative count is a read failure reported below. A count of zero skips routing and
		// still returns 0.
		valueCount  =  inSeries.read ( inFlowPtr );
        if ( valueCount > 0) {
			double[] inFlow = ( double[] )null;
            // Exactly valueCount values are copied and routed.
            inFlow =  new double[ valueCount ];
            for (int i=0;i<valueCount ;++i )
                inFlow[ i ] = inFlowPtr.array [ i ];

			// convert to metric for puls routing function
			if(inSeries.getUnitSystem() != 2)
            {
				// convert inflow units
				HecDataConversion.convertDoubleUnits(inFlow, valueCount,
						220, 120);
            }

			super.clampNegatives(inFlow, valueCount, interval);

			if(curveDirty)
            {
	           	int[] errorCode = new int[1];
	            StringBuffer errorMessage = new StringBuffer();
	            HecDouble hd;
	            HecDouble hdo;
				// The initial outflow is the first inflow. If it equals the table's first outflow
				// at precision 4, the exact table value is used instead, so rounding noise does
				// not make it differ.
				double initOutflow = inFlow[0];
				hd = new HecDouble(initOutflow);
				hd.setPrecision(4);
				hdo = new HecDouble(outflowCurve[0]);
				hdo.setPrecision(4);
				// check to see if its at outflowCurve[0]
				if(hd.equals(hdo))
					initOutflow  = hdo.value();
				Interpolation.interpolate(pointCount, outflowCurve, storageCurve,
						initOutflow, outflow, errorMessage, errorCode);
				// Check for the error
				if(errorCode[0] != 0)
				{
					if(ErrorProcessor.processRalmeZoError(
							"Error in computing initial storage for ",
							basin.getName(),
							errorMessage.toString(), errorCode[0]) != 0)
						return -1;
				}
				// A negative result is rejected.
				if (outflow.value < 0.0)
				{
					Object[] args = new Object[1];
					args[0] = basin.getName();
					ErrorProcessor.notifyError(41342,
							args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					return -1;
				}
				curveDirty = false;
            }
			else
            {
            	// get the stored storage value
            	outflow.value = storage * 1000.0;
            	// Stored storage is scaled back from thousands, so 25.0 gives 25000. The
            	// comparison precision follows the initial condition type and is 4 otherwise.
            	int prec = 4;
            	if(initialType.equals(InitialConditionType.ELEVATION))
            		prec = initialElevation.getHecValue().precision();
            	else if(initialType.equals(InitialConditionType.OUTFLOW))
            		prec = initialOutflow.getHecValue().precision();
            	else if(initialType.equals(InitialConditionType.STORAGE))
            		prec = initialStorage.getHecValue().precision();
            	HecDouble hd = new HecDouble(outflow.value);
            	hd.setPrecision(prec);
            	HecDouble hdo = new HecDouble(storageCurve[0]);
            	hdo.setPrecision(prec);
            	// see if the rounded values match
            	if(hd.equals(hdo))
            		outflow.value = storageCurve[0];
            	
            }
			// Call the puls function to do reservoir pulsing.
			outflowValues = new double[valueCount];
			storageValues = new double[valueCount];
			double endStorage;
            int timeInterval = inSeries.interval();
            StringBuffer message = new StringBuffer();
            // storageValues and outflowValues are sized to valueCount to receive the results.
            int errCode = PulsReservoir.routePulsReservoir(timeInterval, pointCount,
            		storageCurve, outflowCurve, outflow.value, valueCount,
            		inFlow, storageValues, outflowValues, message);
            inFlow = (double[])null;
			if(errCode != 0)
            {
				StringBuffer timeSeries = new StringBuffer("");
				intContainer errorCode = new intContainer(0);
				intContainer subErrorCode = new intContainer(0);
				// errorCode 12 gets its own message. Other codes go to processRalmeZoError, and
				// routing continues only when it returns 0.
				Util.decodeErrorCode(errCode, timeSeries, errorCode, subErrorCode);
                // check for the puls table error code
                if( errorCode.value == 12 )
                {
                    Object[] args = new Object[1];
                    args[0] = basin.getName();
                    ErrorProcessor.notifyError(41346, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    return -1;
                }
                if(ErrorProcessor.processRalmeZoError("Error in routing through reservoir ",
                		basin.getName(), message.toString(), errCode) != 0)
					return -1;
			}
			outflow.value = outflowValues[valueCount - 1];
			endStorage = outflow.value / 1000.0;
			storage = endStorage;
			// handle a request for elevation series
			if(elevationSeries != null)
				interpolateElevationSeries(storageCurve, elevationCurve, outflowValues, valueCount);
			
			// handle a request for area series
			if(areaSeries != null)
				interpolateAreaSeries(storageCurve, areaCurve, outflowValues, valueCount);
			// The result arrays are dropped once the series are written.
			int status = writeSeries();
			storageValues = null;
			outflowValues = null;
			if(status < 0)
				return status;
        }

		if ( valueCount < 0)
        {
	        Object[] args = new Object[3];
	        args[0] = basin.getName();
	        args[1] = inSeries.DSSFileName();
	        args[2] = inSeries.pathname();
	        ErrorProcessor.notifyError(41343, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	        return valueCount;
		}

		return 0;
	}

	/**
	 * Copy the parameters from an existing ReservoirRoute model.
	 */
	@Override
	public synchronized void copyFrom(ReservoirRouteBase rhs)
    {
		// A null route or one of another type is ignored without error.
		if((rhs != null) && rhs.getRouteType().equals(getRouteType()))
        {
			// do the base class part
			super.copyFrom(rhs);
		}
	}

	/**
	 * Write reservoirroute to a stream.
	 */
	@Override
	public int writeHeader(PrintWriter writer)
    {
		// write the base class data
		super.writeHeader(writer);
        // Storage goes after the base header and before End Route, where applyLegacyParameters
        // reads it back.
        writer.println("    Storage: " + Double.toString(storage));
		writer.println("  End Route:");
		return 0;
	}

	/**
	 *
	 * Checks a list of arguments for reservoir specific items.
	 *
	 * @param arguments a list of parameters from all sources
	 * @return error code
	 */
	@Override
	public int applyLegacyParameters(List arguments)
    {
		ParameterEntry arg = null;
		int i, n;

		n = arguments.size();
		for(i = 0; i < n; i++)
		{
			arg = (ParameterEntry)arguments.get(i);
			// Only unprocessed entries are used. Each consumed entry is marked processed, and
			// scanning stops at EndRoute.
			if(arg.processed == false)
			{
				if(arg.key.compareToIgnoreCase("Storage") == 0)
				{
					storageParam.parseValue(arg.value, 2);
					arg.processed = true;
				}
				else if(arg.key.compareToIgnoreCase("EndRoute") == 0)
				{
					arg.processed = true;
					break;
				}
			}
		}
		return 0;
	}
}
