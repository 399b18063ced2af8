package hms.model.basin.hydraulics;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.RoutingReach;
import hms.model.data.DataCache;
import hms.model.data.DssRecord;
import hms.model.data.ModelSettings;
import hms.model.data.NamedEntry;
import hms.model.data.OwnedItemCollection;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
* Defines rating curve spillway.
*
*/
public class RatingCurveSpillway extends Spillway
{
	/** Rating Curve Name */
	private String ratingCurveName = "";
	/**
	 * Observer attached to the current rating table; it is replaced whenever the name changes.
	 */
	private RatingTableObserver curve = null;
	/**
	 * Minimum-stage cache; the marker value means it has not been computed yet.
	 */
	private double cachedMinElevation = 
			-3.4028234663852886E38;

	/**
	 * The table is fetched lazily from DataCache and dropped by clearCache.
	 */
	private PairedDataTable table = null;

	/**
	* Constructor
	*/
	public RatingCurveSpillway(RoutingReach ss)
	{
		super(ss);
	}
	
	/**
	* Type getter.
	*/
	@Override
	public HydraulicType getType()
	{
		return HydraulicType.SPECIFIED_SPILLWAY;
	}

	/**
	* Validate method.
	* Returns number of problems detected.
	*/
	@Override
	public int validate()
	{
		int retval = 0;

		String rc = getRatingCurveName();

		// A null or empty name is one problem. Otherwise, a missing table is one problem, or the
		// table's own count is added.
		if ((rc == null || rc.length() == 0)) {

			// Supply its rating curve name.
			Object [] printargs = new Object[1];
			printargs[0] = getOwner().getName();
			ErrorProcessor.notifyError(
				43350, 
				printargs,
				ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);

			++retval;

		}
		else {
			PairedDataTable tbl = DataCache.getPairedDataTable (
				rc, PairedDataType.STAGE_FLOW);

			if (tbl == null) {
				Object [] printargs = new Object[2];
				printargs[0] = rc;
				printargs[1] = getOwner().getName();
				ErrorProcessor.notifyError(
					43351, 
					printargs,
					ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);

				++retval;
			}
			else {
				retval += tbl.validate();
			}
		}

		return retval;
	}

	//
	// Accessors
	//


	/**
	* Accessor for Rating Curve Name.
	*/
	public synchronized String getRatingCurveName() 
	{ 
		return ratingCurveName; 
	}
				
	/**
	* Accessor for Rating Curve Name.
	*/
	public synchronized void setRatingCurveName(
		final String	value)
	{     	
		// Names equal under the model comparator are a no-op; a null on either side always goes
		// through.
		if (ratingCurveName != null
			&& value != null
			&& ModelSettings.getNameComparator().compare(ratingCurveName, value) == 0)
			return;

		ratingCurveName = value;

		// This notification clears the cached table and minimum stage before the observer is
		// swapped.
		notifyRatingCurveNameChanged();

		// get pairedDataTable from cache.
		if (curve != null) {
			// The observer is detached from the old table before it is dropped.
			curve.detach();
			curve = null;
		}

		if (ratingCurveName != null && ratingCurveName.length() > 0) {

			PairedDataTable tbl = DataCache.getPairedDataTable (ratingCurveName,					
			PairedDataType.STAGE_FLOW);

			// No observer is attached when the name is not found in the cache.
			if (tbl != null) {
				curve = new RatingTableObserver(this, this, tbl);
			}
		}
	}

	/**
	* Notify that the rating curve name has changed.
	*/
	private void notifyRatingCurveNameChanged() 
	{ 
		clearCache();
				
		List list;
		
		synchronized(observers)	{
			list = new ArrayList(observers);
		}	
					
		Iterator i = list.iterator();
		while(i.hasNext()) {
			
			try {
				// Observers that are not RatingCurveListener throw ClassCastException and are
				// skipped.
				final RatingCurveListener rl = (RatingCurveListener) i.next();
				rl.onNameChanged(ratingCurveName);
			}
			catch(ClassCastException cce) {
				// Ignore.
			}
		}		
	}

	/**
	* Clear the cached rating data.
	*/
	final void clearCache()
	{
		markModified();
		
		cachedMinElevation = -3.4028234663852886E38;
		table = null;
	}

	/**
	* Compute submerged weir flow.
	*
	* @param elevation The high hydraulic grade elevation.
	*/
	@Override
	protected double computeSubmergedFlow(double elevation)
	{
		// Returns the last stored flow; the elevation is not used.
		return getFlow();
	}
	
	/**
	* Compute the free weir, unsubmerged overfall flow.
	*
	* @param elevation The hydraulic grade elevation.
	*/
	@Override
	protected double computeFreeFlow(double elevation)
	{
		setFlow(lookupFlow(elevation));
		
		return getFlow();
	}

	/**
	* Internal method to get the outflow from the rating
	* table given a stage.
	*/
	private double lookupFlow(double stage)
	{

		double retVal = -3.4028234663852886E38;
				
		// not bad
		if (stage != -3.4028234663852886E38) {

			// below the lowest stage of the curve
			if (stage < this.getCrestElevationValue()) {
				retVal = 0.;
			}
			else {
				if (table == null) {
					table = DataCache.getPairedDataTable(
						this.getRatingCurveName(),
						PairedDataType.STAGE_FLOW);
				}
				
				// Without a table, the result stays at the marker value.
				if (table != null) {
					retVal = table.lookup(stage, 2);
				}
			}
		}

		return retVal;
	}

	/**
	* Return the minimum stage on the rating curve.
	*/
	@Override
	public double getCrestElevationValue()
	{
		// The minimum is computed once from the table and reused until clearCache.
		if (cachedMinElevation == -3.4028234663852886E38) {
			// need to search for it
			if (table == null) {
				table = DataCache.getPairedDataTable(
					this.getRatingCurveName(),
					PairedDataType.STAGE_FLOW);
			}
			
			if (table != null) {
				HecDoubleArray elev = new HecDoubleArray();
				HecDoubleArray data = new HecDoubleArray();

				table.getData(elev, data);

				// get smallest stage
				cachedMinElevation = elev.minimum().value();	

				// The conversion is applied once, as the value is cached.
				if (table.localUnitSystem() == 1) {
					cachedMinElevation *= HecDataConversion.conversionFactor(200, 100);
				}
			}
		}

		return cachedMinElevation;
	}
	
	/**
	* Write, to the given writer, a description
	* of this component.
	*/
	@Override
	public synchronized void writeDetails(PrintWriter out)
	{
		out.println();		
		out.println("     Spillway: " + getType().toString ());

		out.println ("     Spillway Outlet: " + (isAuxiliary() ? "Auxiliary" : "Main"));

		out.println ("     Spillway Rating Curve Name: " + getRatingCurveName ());
		out.println ("     End Spillway:");
	}

    /*
	* Application of the properties from the DataEntry
	* associated with this object. Step through to see
	* whether any of them are ours. If so, apply them and
	* flag them as processed.
	*/
	@Override
	public void applyProperties(List l)
	{

		for (int i = 0, sz = l.size(); i < sz; i++) {
			ParameterEntry ee = (ParameterEntry)l.get(i);

			// If already processed, move along
			if (ee.processed) {
				continue;
			}

			if (ee.key.equalsIgnoreCase ("SpillwayOutlet")) {
				this.setAuxiliary (ee.value.equalsIgnoreCase ("Auxiliary") ? true : false);
				ee.processed = true;
			}
			else if (ee.key.equalsIgnoreCase ("SpillwayRatingCurveName")) {
				setRatingCurveName (ee.value);
				ee.processed = true;
			}
			else if (ee.key.equalsIgnoreCase ("EndSpillway")) {
				ee.processed = true;
			}
			else if (ee.key.equalsIgnoreCase ("end")) {
				ee.processed = true;
			}

		}
	}

	@Override
	public int renameTable (String oldName, 
							String newName, 
							hms.model.data.PairedDataType type)
	{
		int result = super.renameTable (oldName, newName, type);

		// When a STAGE_FLOW table matching this name is renamed, the name follows it and counts as
		// one change.
		if (type.equals (PairedDataType.STAGE_FLOW) && 
			ModelSettings.getNameComparator().equals(oldName, getRatingCurveName ())) {
			setRatingCurveName (newName);
			result++;
		}

		return result;
	}

	@Override
	public int onTableRemoved (String name, hms.model.data.PairedDataType type)
	{
		int result = super.onTableRemoved (name, type);

		// Removing the referenced table clears the name to empty, which counts as one change.
		if (type.equals (PairedDataType.STAGE_FLOW) && 
			ModelSettings.getNameComparator().equals(name, getRatingCurveName())) {
			setRatingCurveName ("");
			result++;
		}

		return result;
	}

	
	/**
	* Returns <code>true</code> if the base class reports so,
	* or if the given time lies before the time of the
	* rating curve data; <code>false</code> otherwise.
	*
	* @param time Start Time for the simulation run.
	*/
	@Override
	public boolean hasDataBefore(HecTime time)
	{

		boolean result = super.hasDataBefore (time);
		
		if (result) {
			return result;
		}

		String rn = getRatingCurveName();

		// Only a null name is skipped; an empty name still reaches the cache lookup.
		if (rn != null) {

			DssRecord rec = DataCache.getPairedDataTable (rn, PairedDataType.STAGE_FLOW);

			if (rec != null) {
				// True when the run start lies before the table's time.
				result = time.lessThan (rec.getTime ());
			}
		}

		return result;
			
	}

	@Override
	public void collectDependencies (OwnedItemCollection mc)
	{
		super.collectDependencies (mc);
	
		String name = getRatingCurveName ();
		
		// The rating table is registered as a dependency only when a name is set.
		if (name != null && name.length () > 0) {
			mc.add (new NamedEntry(mc, name, PairedDataType.STAGE_FLOW));
		}
	}
}
