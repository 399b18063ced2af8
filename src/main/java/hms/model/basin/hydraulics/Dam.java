package hms.model.basin.hydraulics;

import hec.heclib.util.HecDouble;
import hec.heclib.util.doubleContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.RoutingElement;
import hms.model.basin.RoutingReach;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
* This class represents Dam
*/
public class Dam extends GrainClass {

    //*******************************************************************
    //*                   Protected  data members
    //*******************************************************************
	
	/** Length  */
	protected ParamValue	topLength;

    /** Elevation */
	protected ParamValue	topElevation;
	
	/**
	* Conctructor.
	*/
	public Dam(
		RoutingReach	comp)
	{
		super(comp);
		
		// Both parameters start in the owner's current unit system, and setUnitSystem keeps them
		// in step after that.
		topLength = new ParamValue(
						ParameterType2.WEIR_LENGTH,
						owner.getUnitSystem());
	
		topElevation = new ParamValue(
						ParameterType2.WEIR_ELEVATION,
						owner.getUnitSystem());
	}

	/**
	* Conctructor.
	*/
	public Dam (
		final Dam		dam,
		RoutingReach	comp
	)
	{
		super (dam, comp);

		topLength = new ParamValue(dam.topLength);
		topElevation = new ParamValue(dam.topElevation);
	}

	/**
	* Release method
	*/
	@Override
	public void release()
	{
		super.release();
	}

	/**
	* Set the top length of Dam.
	*/	
	public synchronized int setTopLength(String value) 
	{
		// Setting the same text, ignoring case, returns 0 without marking the element modified or
		// notifying observers.
		if(topLength.toString().compareToIgnoreCase(value) == 0) {
			return 0;
		}

		// Listeners are notified even when parsing reports a nonzero result, and that result goes
		// back to the caller.
		int retVal = topLength.parseValue(value);
		
		notifyTopLengthChanged();
		
		return retVal;
	}

	/**
	* Set the top length of Dam.
	*/	
	public synchronized int setTopLength(HecDouble value) 
	{
		// An equal value is a no-op, with no modification flag and no notifications.
		if(topLength.getHecValue().equals(value)) {
			return 0;
		}

		int retVal = topLength.setHecValue(value);
		
		notifyTopLengthChanged();
		
		return retVal;
	}

	/**
	* Set the top elevation of Dam.
	*/	
	public synchronized int setTopElevation(String value) 
	{
		// The same text, ignoring case, is a no-op, and a parse result is returned after listeners
		// are notified.
		if(topElevation.toString().compareToIgnoreCase(value) == 0) {
			return 0;
		}

		int retVal = topElevation.parseValue(value);
		
		notifyTopElevationChanged();
		
		return retVal;
	}

	/**
	* Set the top elevation of Dam.
	*/	
	public synchronized int setTopElevation(HecDouble value) 
	{
		if(topElevation.getHecValue().equals(value)) {
			return 0;
		}

		int retVal = topElevation.setHecValue(value);
		
		notifyTopElevationChanged();
		
		return retVal;
	}

    //*******************************************************************
    //*                     Public Methods
    //*******************************************************************

	/**
	* Unit system change notification.
	* We change units on our individual parameters,
	* and pass the notification to the base class and the
	* sediment data.
	*/
	@Override
	public synchronized void setUnitSystem(int newsys)
	{
		// Change the base class
		super.setUnitSystem (newsys);

		// Change our data
		topLength.setUnitSystem (newsys);
		topElevation.setUnitSystem (newsys);
		// The sediment data holds its own values, so it must follow the same unit switch.
		sediment.setUnitSystem (newsys);
	}

	/**
	* Accessor for top length.
	*/
	public synchronized ParamValue getTopLength()
	{
		// Returns a new ParamValue rather than the field itself.
		return new ParamValue(topLength);
	}

	/**
	* Accessor for top elevation.
	*/
	public synchronized ParamValue getTopElevation()
	{
		return new ParamValue(topElevation);
	}


	/**
	* Gets the hydraulic structure type.
	* 
	*/
	@Override
	public HydraulicType getType()
	{
		return HydraulicType.LEVEL_DAM_TOP;
	}

	/**
	* Validate parameter.
	* Look at the critical path. If valid, return 0; otherwise,
	* put up an error message and return a nonzero value.
	*/
	@Override
	public int validate()
	{
		// Ask base class
		int retval = super.validate();

		// Every message below takes the outlet index and the owner's name as its two arguments.
		Object [] printargs = new Object[2];
		printargs[0] = Integer.toString(outletIndex);
		printargs[1] = owner.getName();

		// Each parameter reports at most one problem: undefined first, then out of range.
		if(!topLength.isDefined()) {
			// Supply a Dam Top Length.
			ErrorProcessor.notifyError(
				40840, 
				printargs,
				ErrorLevel.ERROR, 
				ErrorDestination.DISPLAYLIST);

			++retval;
		} else if(topLength.checkRange() != 0) {
			// Looks like the Top Length is out of range.
			ErrorProcessor.notifyError(
				40841, 
				printargs,
				ErrorLevel.ERROR, 
				ErrorDestination.DISPLAYLIST);

			++retval;
		}

		if(!topElevation.isDefined()) {
			// Supply a Dam Top Elevation.
			ErrorProcessor.notifyError(
				40842, 
				printargs,
				ErrorLevel.ERROR, 
				ErrorDestination.DISPLAYLIST);

			++retval;
		} else if(topElevation.checkRange() != 0) {
			// Looks like the Top Elevation is out of range.
			ErrorProcessor.notifyError(
				40843, 
				printargs,
				ErrorLevel.ERROR, 
				ErrorDestination.DISPLAYLIST);

			++retval;
		} else {
			// The minimum-elevation check runs only when the top elevation is defined and in
			// range.
			try {
				// An owner that is not a RoutingReach over a RoutingElement throws
				// ClassCastException, and this check is then skipped.
				final RoutingElement ss = (RoutingElement)
					((RoutingReach)owner).getComponent();
				final double userMin = ss.getMinElevation(2);

				// 
				// now make sure that userMin is less
				// than the dam top
				//
				if(userMin != -3.4028234663852886E38
				&& topElevation.getMetricValue().value() < userMin) {
					// The dam top is below the lowest elevation of the reservoir.
					ErrorProcessor.notifyError(
						40844, 
						printargs,
						ErrorLevel.ERROR, 
						ErrorDestination.DISPLAYLIST);

					retval++;
				}
			} catch(ClassCastException cce) {
				//ignore
			}
		}

		// The result is the base class count plus one per problem found here, so 0 means valid.
		return retval;
	}

	/**
	* Set and apply all associated parameters when the user
	* accepts their edits. 
	*/
	@Override
	public int applyOutletSettings(boolean isAdopted)
	{
		// Base settings are applied first, then the sediment data takes the coefficient and the
		// top values as its crest values.
		super.applyOutletSettings(isAdopted);

		sediment.setCoefficient (coefficient);

		sediment.setCrestElevation (this.topElevation);
		sediment.setCrestLength (this.topLength);

		return 0;
	}

	/**
	* Compute a flow for a given frozen gate position and elevation.
	* The elevation reference is simply whatever sort is used for the
	* elevations assigned by the user, at this time.
	*
	* @param	  elevation water elevation calculated for this reservoaire.
	*/
	@Override
	public double computeFlow(
		double elevation)
	{
		// The marker elevation is returned unchanged, and the stored flow is left as it was.
		if (elevation == -3.4028234663852886E38)
			return -3.4028234663852886E38;

		// Flow is reset first, so a head at or below the top leaves 0 stored.
		setFlow(0.0);

		double flow = 0.0;
		double crest = topElevation.getMetricValue().value();
		double head = elevation - crest;

		if (head > 0.) {
			// Find out how much the top of the dam is eroded.
			double length = topLength.getMetricValue().value();

			if (erosion != null) {
				// Erosion shortens the effective top, and the result is clamped at 0.
				length -= erosion.getErodedLength(crest);

				if (length < 0.)
				 length = 0.;

				// Pass the reduced length on as the top length.
				ParamValue mod = new ParamValue (ParameterType2.WEIR_LENGTH,
								   2, // units selector
								   length);

				// Only the sediment data sees the eroded length; topLength itself is not changed.
				sediment.setCrestLength(mod);
			}

			// Weir equation Q = C * L * H^1.5. For example, C 3.0, L 100 and head 4 give 3.0 * 100
			// * 8 = 2400.
			flow = coefficient.getMetricValue().value() *	// weir coefficient
					length *
					Math.pow (head, 1.5);

			setFlow(flow);
			//
			// add in sediment adjusted outflow
			//
			doubleContainer tmp = new doubleContainer();
			tmp.value = flow;
			// The sediment adjustment may change the flow, and the adjusted value is what is
			// stored and returned.
			adjustForSediment(elevation,tmp);
			setFlow(tmp.value);
		}

		return getFlow();
	}

	/**
	* Write, to the given writer, a description
	* of this Dam.
	*/
	@Override
	public synchronized void writeDetails(PrintWriter out)
	{
		super.writeDetails (out);
		out.println ("     Top Length: " + topLength.format (3));
		out.println ("     Top Elevation: " + topElevation.format (3));
		out.println ("     End Dam Top:");
	}

    /**
	* Application of the properties from the DataEntry
	* associated with this object. Step through to see
	* whether any of them are ours. If so, apply them and
	* flag them as processed.
	*/
	@Override
	public void applyProperties(List l)
	{
		super.applyProperties(l);

		// One parser is reused for every entry, and each parsed value goes through the HecDouble
		// setter.
		ParamValue pv = new ParamValue();
		pv.setParseMode(3);

		// for each of our items
		int num = l.size();
		for(int i = 0; i < num; ++i) {

			// Entries marked processed were already claimed, for example by the base class call
			// above.
			ParameterEntry ee = (ParameterEntry)l.get(i);
			
			// If already processed, move along
			if(ee.processed) {
				continue;
			}
			
			if(ee.key.compareToIgnoreCase("toplength") == 0) {
				pv.parseValue(ee.value);
				setTopLength(pv.getHecValue());
				ee.processed = true;
			}
			else if(ee.key.compareToIgnoreCase("topelevation") == 0) {
				pv.parseValue(ee.value);
				setTopElevation(pv.getHecValue());
				ee.processed = true;
			}
			else if(ee.key.compareToIgnoreCase("endDamTop") == 0) {
				// endDamTop closes this block, so later entries are left for other objects.
				ee.processed = true;
				break;
			}
			else if(ee.key.compareToIgnoreCase("end") == 0) {
				// A plain end is consumed, but the loop continues.
				ee.processed = true;
			}
		}
	}
	
    /**
     * Compute the theoretical flow out of the hydraulic element,
     * irrespective of any inflow, assuming sufficient discharge is
     * available.
     * 
     * @param elevation the hydraulic grade elevation.
     * 
     * @return the theoretical discharge
     */
	@Override
	protected double computeOutflow(double elevation) {
		// Here the marker elevation yields -1 rather than the marker itself.
		if (elevation == -3.4028234663852886E38)
			return -1.;

		// The flow capacity is scaled by a submergence factor computed from tailwater, top
		// elevation and headwater.
		double exfitrate = sediment.getSubmergenceFactor (getTailwaterElevation(), topElevation.getMetricValue().value (), elevation);

		double flow = getFlowCapacity();

		return flow * exfitrate;
	}

    @Override
    public double getCrestElevationValue ()
    {
        return topElevation.getMetricValue().value();
    }

	protected void notifyTopElevationChanged() 
	{
		markModified();
		
		List observers;

		// Observers are copied under the lock, so listeners run without holding it.
		synchronized (this.observers){
			observers = new ArrayList(this.observers);
		}

		final ParamValue arg = new ParamValue(topElevation);

		Iterator i = observers.iterator();
		while(i.hasNext()) {
			
			try {
				// Observers that are not DischargeListener throw ClassCastException and are skipped.
				final DischargeListener l = (DischargeListener)(HydraulicObserver) i.next();
				l.onElevationChanged(arg);
			}
			catch(ClassCastException cce) {
				// ignore
			}
		}		
	}

	protected void notifyTopLengthChanged() 
	{
		markModified();
		
		List observers;

		synchronized (this.observers){
			observers = new ArrayList(this.observers);
		}

		final ParamValue arg = new ParamValue(topLength);

		Iterator i = observers.iterator();
		while(i.hasNext()) {
			
			try {
				final DischargeListener l = (DischargeListener)(HydraulicObserver) i.next();
				l.onLengthChanged(arg);
			}
			catch(ClassCastException cce) {
				// ignore
			}
		}		
	}
}
