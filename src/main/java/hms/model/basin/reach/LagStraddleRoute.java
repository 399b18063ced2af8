/*
 * Routes a reach's inflow by lagging it and then averaging the lagged values over the straddle
 * duration. The lag and straddle duration parameters are set through setters, checked by validate,
 * and turned into table settings by initialize, which configures and resets both tables for the
 * inflow interval. route then reads the inflow, converts its units, pushes each value through the
 * lag table, and slides the average table along the lagged series to build the outflow. Changes to
 * either parameter notify registered listeners, and writeRouteData and readRouteData save and
 * restore the state of both tables.
 */
package hms.model.basin.reach;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.RouteType;
import hms.model.basin.SedimentReach;
import hms.model.basin.channel.ChannelLossType;
import hms.model.data.HmsTimeSeries;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LagStraddleRoute extends BasinElement
{

	//------------------------------------------------------------------------------------------
	//_____________________________Create Routing-Related Object Methods________________________

	public LagStraddleRoute(SedimentReach parent, HmsTimeSeries inflowData,
							HmsTimeSeries outflowData)
	{
		super(parent, inflowData, outflowData);

		// Both parameters take their unit system from the parent reach, so later setUnitSystem
		// calls must keep them in step with it.
		lag = new ParamValue(ParameterType2.STRADDLE_STAGGER_TIME_LAG, reach.getUnitSystem());
		straddleDuration = new ParamValue(ParameterType2.STRADDLE_STAGGER_TIME_SPAN, reach.getUnitSystem());
		showInHours = false;

		lagTable = new LagTable();
		centerAverageTable = new CenterAverageTable();
	}


	/**
	 * Builds new ParamValue and table objects from the base route's fields instead of sharing the
	 * base route's references.
	 */
	public LagStraddleRoute(LagStraddleRoute baseRoute, SedimentReach parent,
							HmsTimeSeries inflowData, HmsTimeSeries outflowData)
	{
		super(baseRoute, parent, inflowData, outflowData);

		lag = new ParamValue(baseRoute.lag);
		straddleDuration = new ParamValue(baseRoute.straddleDuration);
		showInHours = baseRoute.showInHours;

		lagTable = new LagTable(baseRoute.lagTable);
		centerAverageTable = new CenterAverageTable(baseRoute.centerAverageTable);
	}


	@Override
	public void dispose()
	{
		// After dispose, the parameter and table fields are null, so no other method of this
		// object may be called.
		lag = null;
		straddleDuration = null;

		flowBuffer = null;

		if (lagTable != null) { lagTable.dispose(); lagTable = null; }
		if (centerAverageTable != null) { centerAverageTable.dispose(); centerAverageTable = null; }

		super.dispose();
	}

	/**
	 * Text that matches the current value, ignoring case, returns 0 and skips notification; any
	 * other text is parsed, listeners are notified, and parseValue's code is returned whatever it
	 * was.
	 */
	public synchronized int setLag(String s)
	{
		if (lag.toString().compareToIgnoreCase(s) == 0) return 0;
		int ret = lag.parseValue(s);
		notifyLagChanged();
		return ret;
	}


	public synchronized int setLag(HecDouble d)
	{
		if (lag.getHecValue().equals(d)) return 0;
		int ret = lag.setHecValue(d);
		notifyLagChanged();
		return ret;
	}


	public synchronized int setStraddleDuration(String s)
	{
		if (straddleDuration.toString().compareToIgnoreCase(s) == 0) return 0;
		int ret = straddleDuration.parseValue(s);
		notifyStraddleChanged();
		return ret;
	}


	public synchronized int setStraddleDuration(HecDouble d)
	{
		if (straddleDuration.getHecValue().equals(d)) return 0;
		int ret = straddleDuration.setHecValue(d);
		notifyStraddleChanged();
		return ret;
	}


	/**
	 * Both parameters are switched before the base class, so they already carry the new unit
	 * system when the base class handles the change.
	 */
	@Override
	public synchronized void setUnitSystem(int unitSystem)
	{
		lag.setUnitSystem(unitSystem);
		straddleDuration.setUnitSystem(unitSystem);

		super.setUnitSystem(unitSystem);
	}


	/**
	 * Returns a new ParamValue built from the field, so callers never receive the field object
	 * itself.
	 */
	public synchronized ParamValue getLag()
	{
		return new ParamValue(lag);
	}


	public synchronized ParamValue getStraddleDuration()
	{
		return new ParamValue(straddleDuration);
	}

	@Override
	public RouteType getRouteType() { return RouteType.STRADDLE_STAGGER; }

	/**
	 * Accepts every loss type that the base class accepts, plus CONSTANT.
	 */
	public static boolean isSupported(ChannelLossType type)
	{
		boolean valid = BasinElement.isSupported(type);

		if (!valid && type.equals(ChannelLossType.CONSTANT)) valid = true;

		return valid;
	}

	@Override
	public boolean isUnsupported(ChannelLossType type)
	{
		return (!isSupported(type));
	}


	/**
	 * Each parameter adds at most one error, either unset or out of range, so this returns the
	 * base count plus 0 to 2.
	 */
	@Override
	public int validate()
	{
		int numberErrors = 0;

		numberErrors += super.validate();

		Object[] fill = new Object[1];
		fill[0] = reach.getName();

		if (lag.isSet() == false)
		{
			ErrorProcessor.notifyError(42240, fill, ErrorLevel.ERROR,
										ErrorDestination.DISPLAYLIST);
			numberErrors++;
		}
		else
		{
			if (lag.checkRange() != 0)
			{
				ErrorProcessor.notifyError(42241, fill, ErrorLevel.ERROR,
											ErrorDestination.DISPLAYLIST);
				numberErrors++;
			}
		}//else lag set

		if (straddleDuration.isSet() == false)
		{
			ErrorProcessor.notifyError(42242, fill, ErrorLevel.ERROR,
										ErrorDestination.DISPLAYLIST);
			numberErrors++;
		}
		else
		{
			if (straddleDuration.checkRange() != 0)
			{
				ErrorProcessor.notifyError(42243, fill, ErrorLevel.ERROR,
											ErrorDestination.DISPLAYLIST);
				numberErrors++;
			}
		}//else straddle duration set

		return numberErrors;
	}


	//------------------------------------------------------------------------------------------
	//___________________________Set up Routing Object Routines_________________________________

	@Override
	public int initialize(boolean realTime)
	{
		int interval = inflow.interval();

		// Both tables are configured with their parameter's integer value and the inflow interval,
		// so initialize must run again whenever either of these changes.
		lagTable.configure(lag.getIntValue(), interval);
		centerAverageTable.configure(straddleDuration.getIntValue(), interval);

		// A non-real-time run seeds the lag table with the first inflow on the next route call; a
		// real-time run keeps whatever flows the table already holds.
		if (realTime) needsInitialFlow = false;
		else          needsInitialFlow = true;

		int numberErrors = 0;

		// If resetting the lag table fails, its code is returned and the average table is left as
		// it was.
		int ret = lagTable.resetFlows(realTime);
		if (ret != 0) return ret;
		else ret = centerAverageTable.resetFlows(realTime);

		return ret;

	}//Initialize

	//------------------------------------------------------------------------------------------
	//____________________________________Perform Routing_______________________________________

	@Override
	public int route()
	{
		super.beginRoute();

		int interval = inflow.interval();
		doubleArrayContainer container = new doubleArrayContainer();

		// A positive count routes the data, zero skips routing and returns 0, and a negative count
		// skips routing and is reported and returned below.
		if ((valueCount = inflow.read(container)) > 0)
		{
			double data[] = null;
			double sum = 0.0;
			double subbasinQ[] = new double[valueCount];

			for (int i = 0; i < valueCount; i++)
			{
				subbasinQ[i] = container.array[i];
				sum += subbasinQ[i];
			}
			// Inflow that sums to zero only raises a warning, and routing still proceeds.
			if (sum == 0.0)
			{
				Object[] fill = new Object[1];
				fill[0] = reach.getName();
				ErrorProcessor.notifyError(42244, fill, ErrorLevel.WARNING,
											ErrorDestination.DISPLAYLIST);
			}

			//Compute English directly
			if (inflow.getUnitSystem() != 2)
			{
				// Inflow in any unit system other than 2 is converted in place, so everything
				// after this point works in one unit system.
				HecDataConversion.convertDoubleUnits(subbasinQ, valueCount, 220, 120);
			}

			super.setInflow(subbasinQ, valueCount, interval);

			//seed the lag table with the first inflow
			if (needsInitialFlow)
			{
				lagTable.fillWith(subbasinQ[0]);
				needsInitialFlow = false;
			}

			//write inflow data if output has been activated
			OutflowWriter fw = getOutflowWriter();

			if (fw != null)
			{
				// The writer gets two columns, inflow in 0 and outflow in 1, with a time step of
				// interval times 60.
				fw.setSize(2, valueCount);
				fw.setColumn(0, subbasinQ);
				fw.setTimeStep((double)(interval * 60));

			}

			outflowValues = new double[valueCount];

			data = new double[valueCount];
			// Inflows go into the lag table in time order, and each call returns the lagged value
			// for that step.
			for (int i = 0; i < valueCount; i++)
			{
				data[i] = lagTable.routeInflow(subbasinQ[i]);	//add to table & return lagged value
			}

			//put lagged values into average queue
			centerAverageTable.load(data);

			// The first outflow is the average of the values just loaded. After that, each step
			// moves one position downstream and is clamped to the last element. For example, with
			// 5 values and a downstream index of 2, steps 1 to 4 add data[3], data[4], data[4] and
			// data[4].
			int index = 1;
			outflowValues[0] = centerAverageTable.getAverage();
			index = centerAverageTable.getDownstreamIndex(); //find lowest downstream position.

			for (int i = 1; i < valueCount; i++)
			{
				index++;
				if (index > (valueCount - 1)) { index = valueCount - 1; }	//set downstream points to end of queue

				centerAverageTable.add(data[index]);
				outflowValues[i] = centerAverageTable.getAverage();

				Thread.yield();
				// A cancelled run drops the partial outflow and returns -2.
				if (reach.isCancelled())		//if the model should be stopped
				{
					outflowValues = null;
					return -2;								//return code for stopped result
				}
			}	//for (int i = 1; i < valueCount; i++)

			// Both tables are rewound after the pass, ready for the next call to route.
			lagTable.rewind();
			centerAverageTable.rewind();

			data = null;

			subbasinQ = null;
			subbasinQ = null;


			if (fw != null)
			{
				fw.setColumn(1, outflowValues);
			}

			Thread.yield();
			if (reach.isCancelled())		//if the model should be stopped
			{
				outflowValues = null;
				return -2;								//return code for stopped result
			}

			super.finishRoute();
			outflowValues = null;
		}

		if (valueCount < 0)
		{
			Object[] fill = new Object[3];
			fill[0] = reach.getName();
			fill[1] = inflow.DSSFileName();
			fill[2] = inflow.pathname();
			// The message names the reach, DSS file and pathname, and the negative read code goes
			// back to the caller unchanged.
			ErrorProcessor.notifyError(42245, fill, ErrorLevel.ERROR,
										ErrorDestination.DISPLAYLIST);
			return valueCount;
		}

		return 0;
	}

	//------------------------------------------------------------------------------------------
	//_____________________________________Manage Variables_____________________________________

	//data

	protected ParamValue lag;
	protected ParamValue straddleDuration;
	protected boolean showInHours;

	/**
	 * Set up by initialize, filled during route, and saved and restored through writeRouteData and
	 * readRouteData.
	 */
	protected LagTable lagTable;
	protected CenterAverageTable centerAverageTable;

	//interval data
	protected double flowBuffer[];

	//indicates that the lag table must be seeded with the first inflow
	protected boolean needsInitialFlow;


	//------------------------------------------------------------------------------------------
	//________________________________Interaction with Translator_____________________________

	@Override
	public synchronized void copyParameters(BasinElement routingProto)
	{
		// Copies only the lag and straddle duration, and only from another straddle stagger route;
		// any other route type leaves this one unchanged.
		if (routingProto.getRouteType().equals(RouteType.STRADDLE_STAGGER))
		{
			LagStraddleRoute lsr = (LagStraddleRoute)routingProto;
			lag.copyFrom(lsr.lag);
			straddleDuration.copyFrom(lsr.straddleDuration);
		}
	}


	@Override
	public synchronized void printParameters(PrintWriter writer)
	{
		super.printParameters(writer);
		if (lag.isSet()) writer.println("     Lag: " + lag.format(3));
		if (straddleDuration.isSet()) writer.println("     Straddle Duration: " + straddleDuration.format(3));
	}


	@Override
	public int writeRouteData(PrintWriter writer)
	{
		int ret = 0;

		// Writes the base data, the lag table, the average table and then the End Route marker in
		// that order, stopping at the first nonzero code.
		ret = super.writeRouteData(writer);
		if (ret != 0) return ret;

		ret = lagTable.writeTable(writer);
		if (ret != 0) return ret;

		ret = centerAverageTable.writeTable(writer);
		if (ret != 0) return ret;

		writer.println("  End Route:");

		return ret;
	}


	@Override
	public int readRouteData(List parms)
	{
		int ret = 0;

		int size = parms.size();
		ParameterEntry parm;

		// Each table's header key hands the whole list to that table's reader. A negative result
		// stops the scan, and EndRoute marks itself processed and ends it. The return value is the
		// code from the last table read, or 0.
		for (int i = 0; i < size; ++i)
		{
			parm = (ParameterEntry)parms.get(i);
			if (!parm.processed)
			{
				String name = parm.key;
				if (name.compareToIgnoreCase("LagTableNumberFlows") == 0)
				{
					if ((ret = lagTable.readTable(parms)) < 0) break;
				}
				else if (name.compareToIgnoreCase("CenterAverageTableNumberValues") == 0)
				{
					if ((ret = centerAverageTable.readTable(parms)) < 0) break;
				}
				else if (name.compareToIgnoreCase("EndRoute") == 0)
				{
					parm.processed = true;
					break;
				}
			}
		}

		return ret;
	}


	@Override
	public void readParameters(List parms)
	{
		super.readParameters(parms);

		ParameterEntry parm;
		// One ParamValue with precision 3 parses each value, which then goes through the HecDouble
		// setter, so listeners are notified as each one is read.
		ParamValue pvd = new ParamValue();
		pvd.setPrecision(3);
		int size = parms.size();

		for (int i = 0; i < size; ++i)
		{
			parm = (ParameterEntry)parms.get(i);
			if (!parm.processed)
			{
				if (parm.key.compareToIgnoreCase("Lag") == 0)
				{
					parm.processed = true;
					pvd.parseValue(parm.value);
					setLag(pvd.getHecValue());
				}
				else if (parm.key.compareToIgnoreCase("StraddleDuration") == 0)
				{
					parm.processed = true;
					pvd.parseValue(parm.value);
					setStraddleDuration(pvd.getHecValue());
				}
				else if (parm.key.compareToIgnoreCase("ShowTimeInHours") == 0) /*Show Lag values in Hours*/
				{
					// The entry is marked processed but leaves showInHours unchanged.
					parm.processed = true;
				}
			}
		}
	}


	private void notifyLagChanged()
	{
		fireChanged();

		List listeners;
		// The listener list is copied while locked, so the callbacks run without holding the lock.
		// Entries that are not RunListeners throw ClassCastException and are skipped. Every
		// listener receives the same new ParamValue.
		synchronized (this.listeners)
		{
			listeners = new ArrayList(this.listeners);
		}

		ParamValue lagParam = new ParamValue(lag);

		for (Iterator i = listeners.iterator(); i.hasNext(); )
		{
			try
			{
				((RunListener)((ListenerSlot)i.next())).lagChanged(lagParam);
			}
			catch (ClassCastException cce) { }
		}
	}


	private void notifyStraddleChanged()
	{
		fireChanged();

		List listeners;
		synchronized (this.listeners)
		{
			listeners = new ArrayList(this.listeners);
		}

		ParamValue straddleParam = new ParamValue(straddleDuration);

		for (Iterator i = listeners.iterator(); i.hasNext(); )
		{
			try
			{
				((RunListener)((ListenerSlot)i.next())).straddleDurationChanged(straddleParam);
			}
			catch (ClassCastException cce) { }
		}
	}

}//class LagStraddleRoute
