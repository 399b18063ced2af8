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
* Abstract class representing structures whose normal use is spillway
* operations: GeneralWeir and RatingCurveSpillway.
*/
public abstract class Spillway extends HydraulicElement
{

	/** Crest Length */
	protected ParamValue crestLength;

	/** Crest Elevation */
	protected ParamValue crestElevation;

	/** List of gates */
	protected List gates = new ArrayList();

	/**
	* Constructor
	*/
	public Spillway(RoutingReach ss)
	{
		super(ss);

		crestLength = new ParamValue(ParameterType2.WEIR_LENGTH, owner.getUnitSystem());
		crestElevation = new ParamValue(ParameterType2.WEIR_ELEVATION, owner.getUnitSystem());
	}

	/**
	* Deep copy construction.
	*/
	public Spillway(final Spillway s, RoutingReach ss)
	{
		super(s, ss);

		crestLength = new ParamValue(s.crestLength);
		crestElevation = new ParamValue(s.crestElevation);

		// Gates are recreated through copyGate with this spillway as their parent rather than
		// shared with the source.
		if (s.gates.size() > 0) {

			int i;
			int sz = s.gates.size();
			for (i = 0; i < sz; i++) {

				SpillwayElement se = (SpillwayElement) s.gates.get(i);
				gates.add( this.copyGate(se) );
			}
		}
	}

	/**
	* Nice, polite pseudo-destructor
	*/
	@Override
	public void release()
	{
		// Gates are released before the list is cleared and before the base release.
		for (int i = 0, sz = gates.size(); i < sz; i++) {

			SpillwayElement se = (SpillwayElement) gates.get(i);
			se.release();
		}

		gates.clear();
		super.release();
	}

	//
	// Accessors
	//

	/**
	* Accessor of underlying RoutingReach.
  	*/
	public RoutingReach getRatingCurve()
	{
		return (RoutingReach) owner;
	}

	/**
	* Set the crest length of Water Weir.
	*/
	public synchronized int setCrestLength(String value)
	{
		// The same text, ignoring case, is a no-op, with no modification flag and no
		// notifications.
		if (crestLength.toString().compareToIgnoreCase(value) == 0)
			return 0;

		int retval = crestLength.parseValue(value);

		notifyCrestLengthChanged();

		return retval;
	}

	/**
	* Set the crest length of Water Weir.
	*/
	public synchronized int setCrestLength(HecDouble value)
	{
		if (crestLength.getHecValue().equals(value))
			return 0;

		int retval = crestLength.setHecValue(value);

		notifyCrestLengthChanged();

		return retval;
	}

	/**
	* Set the crest elevation of Water Weir.
	*/
	public synchronized int setCrestElevation(String value)
	{
		if (crestElevation.toString().compareToIgnoreCase(value) == 0)
			return 0;

		int retval = crestElevation.parseValue(value);

		notifyCrestElevationChanged();

		return retval;
	}

	/**
	* Set the crest elevation of Water Weir.
	*/
	public synchronized int setCrestElevation(HecDouble value)
	{
		if (crestElevation.getHecValue().equals(value))
			return 0;

		int retval = crestElevation.setHecValue(value);

		notifyCrestElevationChanged();

		return retval;
	}

	/**
	* Add a gate of a given method to end of the list of gates.
	*/
	protected synchronized SpillwayElement addGate(GateMethod method)
	{
		// Gate positions are 1-based, so size() + 1 means append at the end.
		return setGate(method, gates.size() + 1);
	}

	/**
	* Query the number of gates.
	*/
	public synchronized int getGateCount()
	{
		return gates.size();
	}

	/**
	* Set the Gate of a given method to a given position
	* in the list of gates. If the requested gate already
	* exists, return it; if not, create a new gate of the
	* specified type (unless one exists. In that case, delete the
	* existing gate and replace it.)
	*/
	public synchronized SpillwayElement setGate(GateMethod m, int idx)
	{
		// See if one exists. Might be of different type.
		boolean replacing = false;
		SpillwayElement splwy = null;

		try {
			// The API uses 1-based positions, while the list is 0-based.
			splwy = (SpillwayElement) gates.get(idx - 1);

			// match and be done.
			if (splwy != null && splwy.getMethod().equals(m))
				return splwy;
		}
		catch (IndexOutOfBoundsException ioob) {
			// An index past the end means append, so nothing is replaced.
			splwy = null;   // means we request to add at end.
		}

		if (splwy != null) {
			replacing = true;
			// The old gate is removed first so the new gate lands at the same position.
			gates.remove(idx - 1);
		}

		SpillwayElement new_gate = null;

		if (m.equals(GateMethod.SLUICE)) {
			new_gate = new SluiceGate(this);
		}
		else if (m.equals(GateMethod.RADIAL)) {
			new_gate = new RadialGate(this);
		}

		// Only SLUICE and RADIAL create gates. For any other method, an existing
		// gate at that index is removed, listeners are told and it is released, and null is
		// returned.
		if (new_gate == null) {
			if (replacing) {
				notifyGateRemoved(splwy);
				splwy.release();    // poof!
				splwy = null;
			}

			return null;
		}

		// Each gate records its own 1-based position.
		new_gate.index = idx;
		gates.add(idx - 1, new_gate);
		// A replacement sends gate-updated; a new position sends gate-changed, which also informs
		// the owning RoutingElement.
		if (replacing) {
			notifyGateUpdated(new_gate);
			splwy.release();    // poof!
			splwy = null;
		}
		else {
			notifyGateChanged(new_gate);
		}

		// Apply settings
		new_gate.setControlMethod(ControlMethod.FIXED);

		return new_gate;
	}

	private synchronized SpillwayElement copyGate(
	final SpillwayElement	gate)
	{
		SpillwayElement temp_gate = null;

			// Returns null for any gate method other than these two.
			if (gate.getMethod().equals (GateMethod.SLUICE)) {
				// sluice gate
				SluiceGate sf = (SluiceGate)gate;
				temp_gate = new SluiceGate (sf, this);
			}
			else if (gate.getMethod().equals(GateMethod.RADIAL)) {
				// radial gate
				RadialGate el = (RadialGate)gate;
				temp_gate = new RadialGate(el, this);
			}

			return temp_gate;
	}

	/**
	* Remove the spillway elemenet at the given index.
	*/
	public synchronized void removeGate(int idx)
	{
		// idx is 1-based; an index beyond the list is ignored.
		if (idx <= gates.size()) {

			SpillwayElement se = (SpillwayElement) gates.remove(idx - 1);

			// Following gates move up one position.
			for (int i = idx - 1, sz = gates.size(); i < sz; i++)
				((SpillwayElement) gates.get(i)).index = i + 1;

			// dispose of it and tell the listeners
			se.release();

			// Listeners receive the gate after it has been released.
			notifyGateRemoved(se);
			se = null;
		}
	}

	/**
	* Get the gate at the given index.
	*/
	public synchronized SpillwayElement getGate(int idx)
	{
		// Out-of-range indices, including 0, return null instead of throwing.
		if (idx <= gates.size() && idx >= 1)
			return (SpillwayElement) gates.get(idx - 1);
		else
			return null;
	}

	//
	// Engine methods
	//

	/**
	* Compute a flow for a given frozen gate position and elevation.
	* The elevation reference is simply whatever sort is used for the
	* elevations assigned by the user, at this time.
	*
	* @param	elevation	water elevation calculated for this reservoaire.
	*/
	@Override
	public double computeFlow(double elevation)
	{
		if (elevation == -3.4028234663852886E38)
			return -3.4028234663852886E38;

		double tot = 0.0;

		// With gates, the flow is the sum of the gate flows; the free crest flow is used only when
		// there are no gates.
		if (gates.size() > 0) {

			int i;
			for (i = 0, tot = 0.0; i < gates.size(); i++) {

				SpillwayElement se = (SpillwayElement)gates.get(i);
				tot += se.computeFlow(elevation);
			}
		}
		else {

			// No gates: compute the free flow over the crest.

			tot = computeFreeFlow(elevation);
		}

		setFlow(tot);
		//
		// add in sediment adjusted outflow
		//
		if (tot > 0.) {
			doubleContainer tmp = new doubleContainer();
			tmp.value = tot;
			adjustForSediment(elevation,tmp);
			setFlow(tmp.value);
		}

		return getFlow();
	}

	protected abstract double computeFreeFlow(double elevation);
	protected abstract double computeSubmergedFlow(double elevation);

	/**
	* Compute the flow for a given elevation, summing the gates
	* against the tailwater, or the submerged flow when there
	* are no gates.
	*
	* @param	elevation	Elevation
	*/
	@Override
	protected double computeOutflow(double elevation)
	{
		if (elevation == -3.4028234663852886E38)
			return -3.4028234663852886E38;

		double tot = 0.0;

		// Each gate computes submerged flow against the current tailwater; without gates the
		// subclass handles submergence.
		if (gates.size() > 0) {

			for (int i = 0, sz = gates.size(); i < sz; i++) {
				SpillwayElement se = (SpillwayElement)gates.get(i);
				tot += se.computeSubmergedFlow(getTailwaterElevation(), elevation);
			}
		}
		else {
			tot = computeSubmergedFlow(elevation);
		}

		return tot;
	}


	/**
	* Unit system change notification.
	*/
	@Override
	public synchronized void setUnitSystem(int newsys)
	{
		// Change the base class
		super.setUnitSystem(newsys);

		// Change our data
		crestLength.setUnitSystem(newsys);
		crestElevation.setUnitSystem(newsys);

		// notify gate edit components
		for (int i = 0, sz = gates.size(); i < sz; i++)
			((SpillwayElement)gates.get(i)).setUnitSystem(newsys);
	}

	/** Accessor for crest length */
	public synchronized ParamValue getCrestLength()
	{
		return new ParamValue(crestLength);
	}

	/** Accessor for crest elevation */
	public synchronized ParamValue getCrestElevation()
	{
		return new ParamValue(crestElevation);
	}

	/** Type getter. */
	@Override
	public HydraulicType getType()
	{
		return HydraulicType.BROAD_CRESTED_SPILLWAY;
	}

	/**
	* Validate method
	*/
	@Override
	public int validate()
	{
		// Counts problems, so 0 means valid; no base class count is added here.
		int retval = 0;

		Object [] printargs = new Object[2];
		printargs[0] = Integer.toString(outletIndex);
		printargs[1] = owner.getName();

		if (!crestLength.isDefined()) {
			// Supply a spillway crest length.
			ErrorProcessor.notifyError(
			42200,
			printargs,
			ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			++retval;
		}
		else if (crestLength.checkRange() != 0) {
			// Looks like the spillway crest length is out of range.
			ErrorProcessor.notifyError(
			42201,
			printargs,
			ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			++retval;
		}

		if (!crestElevation.isDefined()) {
			// Supply a spillway crest elevation.
			ErrorProcessor.notifyError(
			42202,
			printargs,
			ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			++retval;
		}
		else if (crestElevation.checkRange() != 0) {
			// Looks like the spillway crest elevation is out of range.
			ErrorProcessor.notifyError(
			42203,
			printargs,
			ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			++retval;
		}
		else {
			try {
				final RoutingElement ss = (RoutingElement)
						((RoutingReach)owner).getComponent();
				final double userMin = ss.getMinElevation(2);

				// make sure that userMin is less than the weir crest.
				if (userMin !=
						-3.4028234663852886E38 &&
							crestElevation.getMetricValue().value() < userMin) {
					// The crest is below the lowest elevation of the reservoir.
					ErrorProcessor.notifyError(
					42205,
					printargs,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
					retval++;
				}
			}
			catch (ClassCastException cce) {
			}
		}

		// Sum of length times count over the gates where both are defined.
		double w_len_sub = 0.;
	
		for (int i = 0, sz = gates.size(); i < sz; i++) {

			SpillwayElement se = (SpillwayElement)gates.get(i);
			retval += se.validate ();

			if (se.getWidth ().isDefined () && se.getCount ().isDefined ()) {
				// For example, two gates each of length 10 and count 3 give 30 + 30 = 60.
				double len = se.getWidth().getDoubleValue() *
							 se.getCount().getIntValue();

				w_len_sub += len; 
			}
		}

		//
		// check that the total length of the gates matches
		// the crest length.
		//
		double small = 1.E-5, dif;

		// Checked only when some gate length was summed. The total must match the crest length
		// within 1e-5, so gates totalling 60 pass against a crest of 60.000005.
		if (w_len_sub > 0. &&
				(dif = Math.abs(w_len_sub - crestLength.getDoubleValue ())) > 
					small) {

			ErrorProcessor.notifyError(42204,
						   printargs,
						   ErrorLevel.ERROR,
					           ErrorDestination.DISPLAYLIST);
			retval++;
		}

		return retval;
	}

	/**
	* Write, to the given writer, a description
	* of this Spillway.
	*/
	@Override
	public synchronized void writeDetails(PrintWriter out)
	{
		out.println();
		out.println("     Spillway: " + getType().toString());
		out.println("     Spillway Outlet: " + (isAuxiliary() ? "Auxiliary" : "Main"));
		out.println("     Spillway Crest Length: " + crestLength.format(3));
		out.println("     Spillway Crest Elevation: " + crestElevation.format(3));

		// Write details for inner gates
		for (int i = 0, sz = gates.size(); i < sz; i++)
			((SpillwayElement)gates.get(i)).writeDetails(out);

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
		// One parser is reused for every entry, and each parsed value goes through the HecDouble
		// setter.
		ParamValue pv = new ParamValue();
		pv.setParseMode(3);

		for (int i = 0, sz = l.size(); i < sz; i++) {

			ParameterEntry ee = (ParameterEntry)l.get(i);

			// If already processed, move along
			if (ee.processed) {
				continue;
			}

			if (ee.key.equalsIgnoreCase("SpillwayOutlet")) {
				// Any value other than Auxiliary, ignoring case, marks the main outlet.
				setAuxiliary(
				ee.value.equalsIgnoreCase("Auxiliary") ? true : false);
				ee.processed = true;
			}
			else if (ee.key.compareToIgnoreCase("spillwaycrestlength") == 0) {
				pv.parseValue(ee.value);
				setCrestLength(pv.getHecValue());
				ee.processed = true;
			}
			else if (ee.key.compareToIgnoreCase("spillwaycrestelevation") == 0) {
				pv.parseValue(ee.value);
				setCrestElevation(pv.getHecValue());
				ee.processed = true;
			}
			else if (ee.key.equalsIgnoreCase("SpillwayGate")) {
				// The entry is marked before the gate is handed the same list.
				ee.processed = true;
				// addGate returns null for unsupported methods, and then no gate parses the
				// following entries.
				SpillwayElement se = addGate(GateMethod.fromString(ee.value));
				if (se != null) {
					se.applyProperties(l);
				}
			}
			else if (ee.key.compareToIgnoreCase("end") == 0) {
				// Every end is consumed, and the loop keeps going.
				ee.processed = true;
			}
		}
	}

	@Override
	public double getCrestElevationValue ()
	{
		return crestElevation.getMetricValue().value();
	}

	//
	// Notifications
	//

	protected void notifyCrestElevationChanged()
	{
		markModified();

		List list;
		// Observers are copied under the lock, so listeners run without holding it.
		synchronized (observers) {
			list = new ArrayList(observers);
		}

		final ParamValue arg = new ParamValue(crestElevation);

		Iterator i = list.iterator();
		while (i.hasNext()) {

			try {
				// Observers that are not SpillwayListener throw ClassCastException and are
				// skipped.
				final SpillwayListener sl = (SpillwayListener)(HydraulicObserver) i.next();
				sl.onCrestElevationChanged(arg);
			}
			catch(ClassCastException cce) {
				// ignore
			}
		}
	}

	protected void notifyCrestLengthChanged()
	{
		markModified();

		List list;
		synchronized (observers) {
			list = new ArrayList(observers);
		}

		final ParamValue arg = new ParamValue(crestLength);

		Iterator i = list.iterator();
		while (i.hasNext()) {

		try {
			final SpillwayListener sl = (SpillwayListener)(HydraulicObserver) i.next();
			sl.onCrestLengthChanged(arg);
		}
		catch(ClassCastException cce) {
			// ignore
		}
		}
	}

	protected void notifyGateAdded(SpillwayElement gate)
	{
		markModified();

		List list;
		synchronized (observers) {
			list = new ArrayList(observers);
		}

		Iterator i = list.iterator();
		while(i.hasNext()) {

			try {
				final SpillwayListener sl = (SpillwayListener)(HydraulicObserver) i.next();
				sl.onGateAdded(gate);
			}
			catch (ClassCastException cce) {
				// ignore
			}
		}
	}

	protected void notifyGateChanged(SpillwayElement gate)
	{
		markModified();

		List list;
		synchronized (observers) {
			list = new ArrayList(observers);
		}

		Iterator i = list.iterator();
		while (i.hasNext()) {

			try {
				final SpillwayListener sl = (SpillwayListener)(HydraulicObserver) i.next();
				sl.onGateChanged(gate);
			}
			catch (ClassCastException cce) {
			// Ignore
			}
		}

		// Synchronize with owning hydraulic component.
		try {
			// An owner of any other type throws ClassCastException, and this step is skipped.
			final RoutingElement ss =
					(RoutingElement)((RoutingReach)owner).getComponent();
			ss.onSpillwayChanged(this);
		}
		catch(ClassCastException cce) {
			// Ignore.
		}
	}

	protected void notifyGateRemoved(SpillwayElement gate)
	{
		markModified();

		List list;

		synchronized (observers) {
			list = new ArrayList(observers);
		}

		Iterator i = list.iterator();
		while(i.hasNext()) {

			try {
				final SpillwayListener sl = (SpillwayListener)(HydraulicObserver) i.next();
				sl.onGateRemoved(gate);
			}
			catch (ClassCastException cce) {
				// Ignore
			}
		}

		// Synchronize with owning hydraulic component.
		try {
			final RoutingElement ss =
					(RoutingElement)((RoutingReach)owner).getComponent();
			ss.onSpillwayChanged(this);
		}
		catch(ClassCastException cce) {
			// Ignore.
		}
	}

	protected void notifyGateUpdated(SpillwayElement gate)
	{
		markModified();

		List list;
		synchronized (observers) {
			list = new ArrayList(observers);
		}

		Iterator i = list.iterator();
		while(i.hasNext()) {

			try {
				final SpillwayListener sl =
						(SpillwayListener)(HydraulicObserver) i.next();
				sl.onGateUpdated(gate);
			}
			catch (ClassCastException cce) {
				// Ignore
			}
		}
	}
}
