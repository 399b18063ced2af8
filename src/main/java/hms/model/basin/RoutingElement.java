/*
 * Keeps a reservoir's hydraulic structures in per-kind ordered lists (outlets, spillways, dam
 * tops, pumps) plus at most one dam break, seepage and additional release, and routes inflow
 * through them step by step. Structure edits go through add, place and remove, which keep each
 * list numbered 1..n, relink dam-top erosion and notify listeners. A compute runs prepareRouting,
 * which reads the inflow, calls computeRouting for the start storage, prepares structures and
 * tailwaters, then steps through route and routeStep, which bisect the storage balance using
 * storageAt/elevationAt and flowsAt. Main and auxiliary outflow are kept apart so the auxiliary
 * part is written to its own series. applyParameters rebuilds the structures from project-file
 * entries.
 */
package hms.model.basin;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ComputeControl;
import hms.model.basin.hydraulics.AdditionalRelease;
import hms.model.basin.hydraulics.Dam;
import hms.model.basin.hydraulics.DamBreak;
import hms.model.basin.hydraulics.DamSeepage;
import hms.model.basin.hydraulics.GrainClass;
import hms.model.basin.hydraulics.HydraulicElement;
import hms.model.basin.hydraulics.HydraulicStructure;
import hms.model.basin.hydraulics.HydraulicType;
import hms.model.basin.hydraulics.OrificeOutlet;
import hms.model.basin.hydraulics.OverflowSpillway;
import hms.model.basin.hydraulics.PumpStructure;
import hms.model.basin.hydraulics.RatingCurveSpillway;
import hms.model.basin.hydraulics.Spillway;
import hms.model.basin.hydraulics.SpillwayElement2;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.OwnedItemCollection;
import hms.model.data.PairedDataType;
import hms.model.data.SeriesCategory;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reservoir routing through outflow structures. The pool follows the elevation-storage (or
 * elevation-area) curve; each step the storage is found that balances the mean inflow against the
 * mean outflow of the outlets, spillways, dam tops, pumps, dam break, seepage and release at the
 * pool elevation (level-pool routing). Structures marked auxiliary release to the auxiliary
 * element; their flow is the merged series the auxiliary link supplies. The tailwater of each side
 * is taken at the flow of the previous step.
 */
public class RoutingElement extends ReservoirRouteBase
{
	/**
	 * Marker compared against read inflow and discharge values; inflow equal to it counts as
	 * missing, and passed as a tailwater it is the no-tailwater case of storageForOutflow.
	 */
	private static final double MISSING = -3.4028234663852886E38;
	/**
	 * Upper limit on substeps in adaptive routing; route doubles the count from 2, so at most 2,
	 * 4, 8, 16, 32 and 64 are tried.
	 */
	private static final int MAX_SUBSTEPS = 64;

	/**
	 * Each list is ordered by structure number; renumber keeps element k at index k+1.
	 */
	private List outlets = new ArrayList();
	private List spillways = new ArrayList();
	private List damTops = new ArrayList();
	private List pumps = new ArrayList();
	/**
	 * At most one dam break, seepage and release exist; each is held apart from the lists and is
	 * null when absent.
	 */
	private DamBreak damBreak;
	private DamSeepage damSeepage;
	private AdditionalRelease additionalRelease;
	/**
	 * Tailwater for the main and auxiliary sides; the auxiliary one is validated and prepared only
	 * when the basin element has an auxiliary flow.
	 */
	private TailwaterSettings tailwater;
	private TailwaterSettings auxTailwater;
	/** Routes each step in as many substeps as the storage needs to settle; else one per step. */
	private boolean adaptive = true;
	private boolean allowMissing = false;
	/**
	 * Holds the auxiliary outflow written after each compute; its DSS parts and time window follow
	 * the main series.
	 */
	private HmsTimeSeries auxiliarySeries = new HmsTimeSeries();
	/** The starting storage, m3, from computeRouting; MISSING when it follows the first inflow. */
	private double startStorage = MISSING;
	/**
	 * Auxiliary outflow of each step, filled by prepareRouting and dropped after writing.
	 */
	private double[] auxiliaryValues;
	/**
	 * Time of the step being routed, handed to structures with each stage.
	 */
	private HecTime stepTime;

	public RoutingElement(RoutingReach reach, HmsTimeSeries inSeries, HmsTimeSeries outSeries)
	{
		super(reach, inSeries, outSeries);
		// A new reservoir reads its pool from the elevation-storage curve unless the project sets
		// another.
		curveType = ElevationFunctionType.elevationStorage;
		tailwater = new TailwaterSettings(reach, "Tailwater");
		auxTailwater = new TailwaterSettings(reach, "Auxiliary Tailwater");
	}

	public RoutingElement(RoutingElement source, RoutingReach reach, HmsTimeSeries inSeries, HmsTimeSeries outSeries)
	{
		super(source, reach, inSeries, outSeries);
		// Tailwaters are built before copyStructures so every part of the copy belongs to the new
		// reach.
		tailwater = new TailwaterSettings(source.tailwater, reach);
		auxTailwater = new TailwaterSettings(source.auxTailwater, reach);
		copyStructures(source);
	}

	@Override
	public RouteType getRouteType()
	{
		return RouteType.STRUCTURES;
	}

	@Override
	public synchronized void copyFrom(ReservoirRouteBase source)
	{
		// A source of another route type is ignored, leaving this reservoir as it was.
		if (source != null && source.getRouteType().equals(getRouteType())) {
			super.copyFrom(source);
			RoutingElement s = (RoutingElement) source;
			tailwater.copyFrom(s.tailwater);
			auxTailwater.copyFrom(s.auxTailwater);
			// Old structures are released before copies of the source's take their place, so no
			// structure is shared between the two.
			clearStructures();
			copyStructures(s);
			notifyStructureChanged();
		}
	}

	private void copyStructures(RoutingElement source)
	{
		// The time-step mode travels with the structures, since both come from the source.
		adaptive = source.adaptive;
		for (Iterator i = source.getHydraulicElements().iterator(); i.hasNext();) {
			HydraulicElement s = copy((HydraulicElement) i.next());
			if (s != null) {
				// A structure that copy cannot rebuild (null) is dropped from the copy.
				place(s);
			}
		}
		// Run after all structures are placed so every copied dam top gets the copied breach.
		linkErosion();
	}

	private HydraulicElement copy(HydraulicElement s)
	{
		if (s instanceof SpillwayElement2) return new SpillwayElement2((SpillwayElement2) s, basin);
		if (s instanceof RatingCurveSpillway) {
			// A rating-curve spillway is copied field by field: its curve name, auxiliary flag and
			// number.
			RatingCurveSpillway r = new RatingCurveSpillway(basin);
			r.setRatingCurveName(((RatingCurveSpillway) s).getRatingCurveName());
			r.setAuxiliary(s.isAuxiliary());
			r.setIndex(s.getSpillwayNumber());
			return r;
		}
		if (s instanceof OverflowSpillway) return new OverflowSpillway((OverflowSpillway) s, basin);
		if (s instanceof OrificeOutlet) return new OrificeOutlet((OrificeOutlet) s, basin);
		if (s instanceof Dam) return new Dam((Dam) s, basin);
		if (s instanceof PumpStructure) return new PumpStructure((PumpStructure) s, basin);
		if (s instanceof DamBreak) return new DamBreak((DamBreak) s, basin);
		if (s instanceof DamSeepage) return new DamSeepage((DamSeepage) s, basin);
		if (s instanceof AdditionalRelease) return new AdditionalRelease((AdditionalRelease) s, basin);
		// Any other kind yields null, which copyStructures skips.
		return null;
	}

	/** Puts a structure in the list of its kind at its index. */
	private void place(HydraulicElement s)
	{
		HydraulicType t = s.getType();
		// Both breach types share the single damBreak slot, so placing one replaces any breach
		// held before.
		if (t.equals(HydraulicType.OVERTOP_DAM_BREAK) || t.equals(HydraulicType.PIPING_DAM_BREAK)) {
			damBreak = (DamBreak) s;
		} else if (t.equals(HydraulicType.DAM_SEEPAGE)) {
			damSeepage = (DamSeepage) s;
		} else if (t.equals(HydraulicType.ADDITIONAL_RELEASE)) {
			additionalRelease = (AdditionalRelease) s;
		} else {
			List list = listOf(t);
			// The 1-based number is clamped into the list: number 5 in a list of two goes to
			// position 2 and is renumbered 3; number 0 or less goes first.
			list.add(Math.min(Math.max(s.getSpillwayNumber() - 1, 0), list.size()), s);
			renumber(list);
		}
	}

	/**
	 * Types not matched here, broad-crested, ogee and rating-curve spillways among them, go to the
	 * spillway list.
	 */
	private List listOf(HydraulicType t)
	{
		if (t.equals(HydraulicType.CULVERT_OUTLET) || t.equals(HydraulicType.ORIFICE_OUTLET)) return outlets;
		if (t.equals(HydraulicType.LEVEL_DAM_TOP) || t.equals(HydraulicType.NON_LEVEL_DAM_TOP)) return damTops;
		if (t.equals(HydraulicType.PUMP)) return pumps;
		return spillways;
	}

	private static void renumber(List list)
	{
		// Numbers follow list position after each insert or removal, so they stay 1..n with no
		// gaps.
		for (int i = 0; i < list.size(); i++) {
			((HydraulicElement) list.get(i)).setIndex(i + 1);
		}
	}

	/** Every structure of the reservoir. */
	public synchronized List getHydraulicElements()
	{
		// Built fresh on each call, so callers may iterate while structures change; the order is
		// outlets, spillways, dam tops, pumps, then the single structures.
		List all = new ArrayList();
		all.addAll(outlets);
		all.addAll(spillways);
		all.addAll(damTops);
		all.addAll(pumps);
		if (damBreak != null) all.add(damBreak);
		if (damSeepage != null) all.add(damSeepage);
		if (additionalRelease != null) all.add(additionalRelease);
		return all;
	}

	/**
	 * The structure of the type at the 1-based index among those of its kind; one of another type
	 * there (a spillway whose method is changed) is replaced by a new one of this type. Null when
	 * the kind has no structure at the index.
	 */
	public synchronized HydraulicElement getHydraulicElement(HydraulicType type, int index)
	{
		// The index must already exist in the kind's list; appending a new structure goes through
		// add with size+1.
		return index >= 1 && index <= listOf(type).size() ? add(type, index) : null;
	}

	/** A new structure of the type; null for a type this reservoir cannot hold. */
	private HydraulicElement create(HydraulicType type)
	{
		// Culvert outlets and non-level dam tops have no case here, so create, and add with them,
		// return null.
		if (type.equals(HydraulicType.BROAD_CRESTED_SPILLWAY)) return new SpillwayElement2(basin);
		if (type.equals(HydraulicType.SPECIFIED_SPILLWAY)) return new RatingCurveSpillway(basin);
		if (type.equals(HydraulicType.OGEE_SPILLWAY)) return new OverflowSpillway(basin);
		if (type.equals(HydraulicType.ORIFICE_OUTLET)) return new OrificeOutlet(basin);
		if (type.equals(HydraulicType.LEVEL_DAM_TOP)) return new Dam(basin);
		if (type.equals(HydraulicType.PUMP)) return new PumpStructure(basin);
		if (type.equals(HydraulicType.OVERTOP_DAM_BREAK) || type.equals(HydraulicType.PIPING_DAM_BREAK)) return new DamBreak(basin, type);
		if (type.equals(HydraulicType.DAM_SEEPAGE)) return new DamSeepage(basin);
		if (type.equals(HydraulicType.ADDITIONAL_RELEASE)) return new AdditionalRelease(basin);
		return null;
	}

	/**
	 * Puts a structure of the type at the 1-based index of its kind, replacing one of another
	 * type there (told to the listeners as one change); returns the structure at the index, or
	 * null for a type that cannot be made.
	 */
	private synchronized HydraulicElement add(HydraulicType type, int index)
	{
		List list = listOf(type);
		// The same type already at the index is returned untouched, with no event.
		if (index >= 1 && index <= list.size()) {
			HydraulicElement old = (HydraulicElement) list.get(index - 1);
			if (old.getType().equals(type)) {
				return old;
			}
		}
		HydraulicElement s = create(type);
		if (s == null) {
			return null;
		}
		// The index is set before place, which puts the structure at the slot the old one leaves.
		s.setIndex(index);
		if (index >= 1 && index <= list.size()) {
			((HydraulicElement) list.remove(index - 1)).release();
		}
		place(s);
		// Relinking runs after place so a new dam top is tied to any overtop breach.
		linkErosion();
		fireAdded(s);
		return s;
	}

	private synchronized void remove(List list, int index)
	{
		// Indexes outside 1..size do nothing and fire nothing.
		if (index >= 1 && index <= list.size()) {
			HydraulicElement s = (HydraulicElement) list.remove(index - 1);
			renumber(list);
			s.release();
			fireRemoved(s);
		}
	}

	public HydraulicElement addOutlet(HydraulicType type, int index) { return add(type, index); }
	public HydraulicElement addSpillway(HydraulicType type, int index) { return add(type, index); }
	public HydraulicElement addDamTop(HydraulicType type, int index) { return add(type, index); }
	public HydraulicElement addPump(HydraulicType type, int index) { return add(type, index); }
	public void removeOutlet(int index) { remove(outlets, index); }
	public void removeSpillway(int index) { remove(spillways, index); }
	public void removeDamTop(int index) { remove(damTops, index); }
	public void removePump(int index) { remove(pumps, index); }
	public synchronized int getOutletCount() { return outlets.size(); }
	public synchronized int getSpillwayCount() { return spillways.size(); }
	public synchronized int getDamTopCount() { return damTops.size(); }
	public synchronized int getPumpCount() { return pumps.size(); }

	public synchronized Spillway getSpillway(int index)
	{
		return (index >= 1 && index <= spillways.size()) ? (Spillway) spillways.get(index - 1) : null;
	}

	public synchronized DamBreak addDamBreak(HydraulicType type)
	{
		// Asking again for the breach type already held returns it with no event.
		if (damBreak != null && damBreak.getType().equals(type)) {
			return damBreak;
		}
		// Any breach of the other type is removed, with its own removed event, before the new one
		// is made.
		removeDamBreak();
		damBreak = (DamBreak) create(type);
		if (damBreak != null) {
			linkErosion();
			fireAdded(damBreak);
		}
		return damBreak;
	}

	public synchronized void removeDamBreak()
	{
		if (damBreak != null) {
			DamBreak old = damBreak;
			// The field is cleared before linkErosion so the dam tops are unlinked from the old
			// breach.
			damBreak = null;
			linkErosion();
			old.release();
			fireRemoved(old);
		}
	}

	public synchronized DamSeepage addDamSeepage(HydraulicType type)
	{
		// A second call returns the seepage already held.
		if (damSeepage == null) {
			damSeepage = new DamSeepage(basin);
			fireAdded(damSeepage);
		}
		return damSeepage;
	}

	public synchronized void removeDamSeepage()
	{
		if (damSeepage != null) {
			DamSeepage old = damSeepage;
			damSeepage = null;
			old.release();
			fireRemoved(old);
		}
	}

	public synchronized AdditionalRelease addAdditionalRelease(HydraulicType type)
	{
		// A second call returns the release already held.
		if (additionalRelease == null) {
			additionalRelease = new AdditionalRelease(basin);
			fireAdded(additionalRelease);
		}
		return additionalRelease;
	}

	public synchronized void removeAdditionalRelease()
	{
		if (additionalRelease != null) {
			AdditionalRelease old = additionalRelease;
			additionalRelease = null;
			old.release();
			fireRemoved(old);
		}
	}

	public synchronized boolean isDamBreak() { return damBreak != null; }
	public synchronized boolean isDamSeepage() { return damSeepage != null; }
	public synchronized boolean isAddRelease() { return additionalRelease != null; }
	public synchronized DamBreak getDamBreak() { return damBreak; }
	public synchronized DamSeepage getDamSeepage() { return damSeepage; }
	public synchronized AdditionalRelease getAdditionalRelease() { return additionalRelease; }

	/** An overtop breach erodes the dam tops. */
	private void linkErosion()
	{
		// Only an overtop breach links; a piping breach or none sets every dam top's erosion to
		// null.
		DamBreak erosion = (damBreak != null && damBreak.getType().equals(HydraulicType.OVERTOP_DAM_BREAK)) ? damBreak : null;
		// Each dam top is cast to GrainClass, so the dam-top list must hold only such elements.
		for (Iterator i = damTops.iterator(); i.hasNext();) {
			((GrainClass) i.next()).setErosion(erosion);
		}
	}

	private void clearStructures()
	{
		// Every structure is released first; the lists and slots are then emptied without listener
		// events.
		for (Iterator i = getHydraulicElements().iterator(); i.hasNext();) {
			((HydraulicElement) i.next()).release();
		}
		outlets.clear();
		spillways.clear();
		damTops.clear();
		pumps.clear();
		damBreak = null;
		damSeepage = null;
		additionalRelease = null;
	}

	public TailwaterSettings getTailwater() { return tailwater; }
	public TailwaterSettings getAuxTailwater() { return auxTailwater; }
	public synchronized boolean isAdaptive() { return adaptive; }

	public synchronized void setAdaptive(boolean adaptive)
	{
		// Only a real change marks the reservoir for a new compute.
		if (this.adaptive != adaptive) {
			this.adaptive = adaptive;
			notifyStructureChanged();
		}
	}

	/** Whether missing inflow counts as zero rather than stopping the compute. */
	public synchronized void setAllowMissing(boolean allowMissing)
	{
		this.allowMissing = allowMissing;
	}

	/** A spillway changed its gates; the reservoir needs a new compute. */
	public void onSpillwayChanged(Spillway spillway)
	{
		notifyStructureChanged();
	}

	private void fireAdded(HydraulicElement s)
	{
		// The reservoir is marked changed before listeners hear of the new structure.
		notifyStructureChanged();
		// Listeners are notified from a copy so one may add or remove listeners while being told.
		for (Iterator i = snapshot().iterator(); i.hasNext();) {
			Object o = i.next();
			if (o instanceof RoutingElementListener) {
				((RoutingElementListener) o).hydraulicElementAdded(s);
			}
		}
	}

	private void fireRemoved(HydraulicElement s)
	{
		notifyStructureChanged();
		for (Iterator i = snapshot().iterator(); i.hasNext();) {
			Object o = i.next();
			if (o instanceof RoutingElementListener) {
				((RoutingElementListener) o).hydraulicElementRemoved(s);
			}
		}
	}

	private List snapshot()
	{
		// The copy is made under the listeners lock so it never sees a list mid-change.
		synchronized (listeners) {
			return new ArrayList(listeners);
		}
	}

	@Override
	public void dispose()
	{
		// Structures are released before the base class disposes the reservoir.
		clearStructures();
		super.dispose();
	}

	@Override
	public synchronized void setLocalUnitSystem(int system)
	{
		super.setLocalUnitSystem(system);
		tailwater.setUnitSystem(system);
		auxTailwater.setUnitSystem(system);
		// Each structure and both tailwaters take the same unit system as the reservoir.
		for (Iterator i = getHydraulicElements().iterator(); i.hasNext();) {
			((HydraulicElement) i.next()).setUnitSystem(system);
		}
	}

	@Override
	public void applyDssParts(String bPart, String fPart)
	{
		super.applyDssParts(bPart, fPart);
		auxiliarySeries.setBPart(bPart);
		// The auxiliary series shares the B and F parts of the main series but takes its C part
		// from the auxiliary flow name in the settings.
		auxiliarySeries.setCPart(ModelSettings.getAuxiliaryFlowName());
		auxiliarySeries.setFPart(fPart);
	}

	@Override
	public void applyTimeWindow(HecTime startTime, HecTime endTime, int interval)
	{
		super.applyTimeWindow(startTime, endTime, interval);
		auxiliarySeries.setStartTime(startTime);
		auxiliarySeries.setEndTime(endTime);
		auxiliarySeries.setInterval(interval);
		// The auxiliary series' times follow the new window before any read or write.
		auxiliarySeries.resetArrayTime();
	}

	@Override
	protected int countValues()
	{
		unitSystem = 0;
		// Loads the table for the curve type; the count or negative status of the load is
		// returned.
		if (curveType.equals(ElevationFunctionType.elevationStorage)) {
			return loadElevationStorageTable();
		} else if (curveType.equals(ElevationFunctionType.elevationArea)) {
			return loadElevationAreaTable();
		}
		// Any other curve type is reported and gives -1.
		ErrorProcessor.notifyError(40241, new Object[] {basin.getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		return -1;
	}

	@Override
	public int validate()
	{
		int errors = super.validate();
		List all = getHydraulicElements();
		// A reservoir with no structure at all counts as one error.
		if (all.isEmpty()) {
			ErrorProcessor.notifyError(41599, new Object[] {basin.getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}
		for (Iterator i = all.iterator(); i.hasNext();) {
			errors += ((HydraulicElement) i.next()).validate();
		}
		errors += tailwater.validate();
		// The auxiliary tailwater is checked only when the basin element has an auxiliary flow.
		if (basin.getAuxiliaryFlow() != null) {
			errors += auxTailwater.validate();
		}
		return errors;
	}

	//
	// Compute
	//

	/** Storage, m3, at the elevation, linear along the curve and beyond its ends. */
	private double storageAt(double elevation)
	{
		return interpolate(elevationCurve, storageCurve, elevation);
	}

	private double elevationAt(double storage)
	{
		return interpolate(storageCurve, elevationCurve, storage);
	}

	private double interpolate(double[] xs, double[] ys, double x)
	{
		// Needs at least two curve points. The segment index i runs from 1 to n-1, so values past
		// either end extrapolate along the first or last segment; with xs = {0,10,20}, ys =
		// {100,110,130} and x = 25, i stops at 2 and gives 110 + 20*15/10 = 140.
		int n = pointCount;
		int i = 1;
		while (i < n - 1 && x > xs[i]) {
			i++;
		}
		double dx = xs[i] - xs[i - 1];
		// A zero-width segment returns its upper y instead of dividing by zero.
		return dx == 0.0 ? ys[i] : ys[i - 1] + (ys[i] - ys[i - 1]) * (x - xs[i - 1]) / dx;
	}

	/**
	 * The flow of every structure at the elevation with the tailwater of its side; the main and
	 * auxiliary parts go to flows[0] and flows[1].
	 */
	private void flowsAt(double elevation, double mainTailwater, double auxTailwaterStage, double[] flows)
	{
		// Both sums start at zero for each evaluation, so the array can be reused across calls.
		flows[0] = 0.0;
		flows[1] = 0.0;
		for (Iterator i = getHydraulicElements().iterator(); i.hasNext();) {
			HydraulicElement s = (HydraulicElement) i.next();
			// Each structure gets the tailwater of the side it releases to before its discharge is
			// computed.
			s.setTailwaterElevation(s.isAuxiliary() ? auxTailwaterStage : mainTailwater);
			if (s instanceof HydraulicStructure) {
				((HydraulicStructure) s).setStage(elevation, stepTime);
			}
			double q = s.computeDischarge(elevation);
			// Missing, zero and negative discharges add nothing to either side.
			if (q != MISSING && q > 0.0) {
				flows[s.isAuxiliary() ? 1 : 0] += q;
			}
		}
	}

	private double totalAt(double storage, double tw, double auxTw, double[] flows)
	{
		// Fills flows with the main and auxiliary parts as a side effect, which routeStep relies
		// on after its last call.
		flowsAt(elevationAt(storage), tw, auxTw, flows);
		return flows[0] + flows[1];
	}

	/**
	 * One routing step of dt seconds from storage s0 and outflow o0 with inflows i0 and i1;
	 * returns the end storage and leaves the main and auxiliary outflow in flows.
	 */
	private double routeStep(double s0, double o0, double i0, double i1, double dt, double tw, double auxTw, double[] flows)
	{
		// Solves s - s0 - gain + dt/2*Q(s) = 0 for the end storage s. With dt = 3600, i0 = 10, i1
		// = 20 and o0 = 6, gain = 0.5*3600*24 = 43200.
		double low = storageCurve[0];
		double gain = 0.5 * dt * (i0 + i1 - o0);
		// f(s) = s - s0 - gain + dt/2 Q(s) rises with s
		double fLow = low - s0 - gain + 0.5 * dt * totalAt(low, tw, auxTw, flows);
		// A balance already met at the curve's bottom means the structures can release more than
		// the pool holds.
		if (fLow >= 0.0) {
			// the pool empties: the structures release what the balance leaves at the bottom
			double capacity = flows[0] + flows[1];
			// The release that leaves exactly the bottom storage is 2*(s0 + gain - low)/dt; with
			// low = 0, s0 = 1000, gain = 200, dt = 100 it is 24, and a capacity of 30 scales both
			// sides by 0.8 and returns 1200 - 50*24 = 0. A negative value clamps to no release and
			// storage s0 + gain.
			double release = Math.max(0.0, Math.min(capacity, 2.0 * (s0 + gain - low) / dt));
			double scale = capacity > 0.0 ? release / capacity : 0.0;
			flows[0] *= scale;
			flows[1] *= scale;
			return s0 + gain - 0.5 * dt * release;
		}
		// The upper bound starts at the top of the curve or s0, whichever is larger, so a pool
		// above the curve can still be bracketed.
		double high = Math.max(storageCurve[pointCount - 1], s0);
		double step = Math.max(high - low, 1.0);
		int expansions = 0;
		// While the balance is still negative, the bracket moves up with doubling steps, at most
		// 60 times, keeping low below the root.
		while (high - s0 - gain + 0.5 * dt * totalAt(high, tw, auxTw, flows) < 0.0 && expansions++ < 60) {
			low = high;
			high += step;
			step *= 2.0;
		}
		// Bisection stops after 200 halvings or when the bracket is within 1e-9 of the storage
		// (absolute below a storage of one).
		for (int k = 0; k < 200 && high - low > 1.0e-9 * Math.max(1.0, high); k++) {
			double mid = 0.5 * (low + high);
			if (mid - s0 - gain + 0.5 * dt * totalAt(mid, tw, auxTw, flows) < 0.0) {
				low = mid;
			} else {
				high = mid;
			}
		}
		// Re-evaluates at the returned storage so flows holds the outflow of that exact storage,
		// not of the last midpoint tried.
		totalAt(high, tw, auxTw, flows);
		return high;
	}

	/** The storage at which the structures pass the flow with no tailwater. */
	private double storageForOutflow(double flow)
	{
		// Used for the starting storage: finds where total outflow reaches the target with
		// tailwater passed as MISSING.
		double[] flows = new double[2];
		double low = storageCurve[0];
		double high = storageCurve[pointCount - 1];
		// A target met already at the curve's bottom returns the bottom storage.
		if (totalAt(low, MISSING, MISSING, flows) >= flow) {
			return low;
		}
		// The range above low doubles each pass, up to 60 times, until the top passes the target.
		for (int k = 0; k < 60 && totalAt(high, MISSING, MISSING, flows) < flow; k++) {
			high += (high - low);
		}
		// A fixed 200 halvings; the returned upper end passes at least the target when the target
		// was bracketed.
		for (int k = 0; k < 200; k++) {
			double mid = 0.5 * (low + high);
			if (totalAt(mid, MISSING, MISSING, flows) < flow) {
				low = mid;
			} else {
				high = mid;
			}
		}
		return high;
	}

	/** Loads the curves and finds the starting storage from the initial condition. */
	@Override
	public int computeRouting(boolean keepInitialState)
	{
		int status = loadCurves();
		if (status < 0) {
			return status;
		}
		// Cleared first so a failed or outflow-based start leaves MISSING, and prepareRouting then
		// solves for the start from the outflow.
		startStorage = MISSING;
		double start;
		if (initialOutflowEqualsInflow || initialType.equals(InitialConditionType.OUTFLOW)) {
			return 0;
		} else if (initialType.equals(InitialConditionType.STORAGE)) {
			// Scaled by 1000 into the storage units of the curve.
			start = initialStorage.getMetricValue().value() * 1000.0;
		} else if (initialType.equals(InitialConditionType.ELEVATION)) {
			start = storageAt(initialElevation.getMetricValue().value());
		} else {
			ErrorProcessor.notifyError(41540, new Object[] {basin.getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		// A start storage outside the curve's range is an error rather than an extrapolation.
		if (start < storageCurve[0] || start > storageCurve[pointCount - 1]) {
			ErrorProcessor.notifyError(41345, new Object[] {basin.getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		startStorage = start;
		return 0;
	}

	@Override
	public int prepareRouting()
	{
		resetSeries();
		auxiliarySeries.setLocalUnitSystem(basin.getUnitSystem());
		auxiliarySeries.reset();
		HmsTimeSeries in = getInSeries();
		int interval = in.interval();
		doubleArrayContainer read = new doubleArrayContainer();
		in.reset();
		// A negative count is a read failure, reported with the file and path; zero values end the
		// compute with success and nothing written.
		valueCount = in.read(read);
		if (valueCount < 0) {
			ErrorProcessor.notifyError(41343, new Object[] {basin.getName(), in.DSSFileName(), in.pathname()},
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return valueCount;
		}
		if (valueCount == 0) {
			return 0;
		}
		// Runs after the inflow read so a missing series is reported before the curves are loaded.
		int status = computeRouting(false);
		if (status < 0) {
			return status;
		}
		double[] inflow = new double[valueCount];
		int missing = 0;
		for (int i = 0; i < valueCount; i++) {
			inflow[i] = read.array[i];
			// Missing inflow is counted and set to zero; the count decides below whether the
			// compute may go on.
			if (inflow[i] == MISSING) {
				missing++;
				inflow[i] = 0.0;
			}
		}
		if (missing > 0 && !allowMissing) {
			ErrorProcessor.notifyError(41598, new Object[] {Integer.toString(missing), basin.getName()},
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		// Inflow not in unit system 2 is converted before routing.
		if (in.getUnitSystem() != 2) {
			HecDataConversion.convertDoubleUnits(inflow, valueCount, 220, 120);
		}
		clampNegatives(inflow, valueCount, interval);

		List all = getHydraulicElements();
		for (Iterator i = all.iterator(); i.hasNext();) {
			HydraulicElement s = (HydraulicElement) i.next();
			// Each structure is prepared and given the step interval before any discharge is asked
			// of it; one failing structure stops the compute.
			if (s.prepare(false) < 0) {
				return -1;
			}
			if (s instanceof HydraulicStructure) {
				((HydraulicStructure) s).setInterval(interval);
			}
		}
		if (tailwater.prepare(in.startTime(), in.endTime(), interval) < 0
			|| (basin.getAuxiliaryFlow() != null && auxTailwater.prepare(in.startTime(), in.endTime(), interval) < 0)) {
			ErrorProcessor.notifyError(41595, new Object[] {"Tailwater", basin.getName()},
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}

		stepTime = new HecTime(in.startTime());
		// The interval is in minutes, so dt is in seconds: a 60-minute interval gives 3600.
		double dt = 60.0 * interval;
		storageValues = new double[valueCount];
		outflowValues = new double[valueCount];
		auxiliaryValues = new double[valueCount];
		double[] flows = new double[2];
		double storage = startStorage;
		if (storage == MISSING) {
			double target = initialOutflowEqualsInflow ? inflow[0] : initialOutflow.getMetricValue().value();
			storage = storageForOutflow(target);
		}
		// Sets flows for the first step from the start storage, with each tailwater taken at a
		// flow of zero.
		totalAt(storage, tailwater.getStage(0, 0.0), auxTailwater.getStage(0, 0.0), flows);
		for (int i = 0; i < valueCount; i++) {
			if (i > 0) {
				// The step time moves before routing so structures see the time of the step end.
				stepTime.addMinutes(interval);
				double tw = tailwater.getStage(i, storageValues[i - 1]);
				double auxTw = auxTailwater.getStage(i, auxiliaryValues[i - 1]);
				storage = route(storage, storageValues[i - 1] + auxiliaryValues[i - 1], inflow[i - 1], inflow[i],
					dt, tw, auxTw, flows);
			}
			outflowValues[i] = storage;
			storageValues[i] = flows[0];
			auxiliaryValues[i] = flows[1];
			double elevation = elevationAt(storage);
			// The final elevation of the step is set once more and each structure closes the step,
			// so any state a structure keeps advances once per step, not once per trial storage.
			for (Iterator s = all.iterator(); s.hasNext();) {
				Object o = s.next();
				if (o instanceof HydraulicStructure) {
					((HydraulicStructure) o).setStage(elevation, stepTime);
					((HydraulicStructure) o).endStep();
				}
			}
			// A cancel ends the compute with -1 before anything is written.
			if (ComputeControl.isCancelled()) {
				return -1;
			}
		}

		if (elevationSeries != null) {
			interpolateElevationSeries(storageCurve, elevationCurve, outflowValues, valueCount);
		}
		if (areaSeries != null) {
			interpolateAreaSeries(storageCurve, areaCurve, outflowValues, valueCount);
		}
		status = writeSeries();
		// The auxiliary series is written only after the main series succeeds.
		if (status >= 0) {
			status = writeAuxiliarySeries();
		}
		// The step arrays are dropped whether the writes succeeded or not.
		storageValues = null;
		outflowValues = null;
		auxiliaryValues = null;
		return status < 0 ? status : 0;
	}

	/**
	 * A routing step; in adaptive mode the step is split into more substeps until the end storage
	 * no longer changes by more than a thousandth.
	 */
	private double route(double s0, double o0, double i0, double i1, double dt, double tw, double auxTw, double[] flows)
	{
		// The single full step serves as the first estimate that substep results are compared
		// with.
		double result = routeStep(s0, o0, i0, i1, dt, tw, auxTw, flows);
		if (!adaptive) {
			return result;
		}
		for (int n = 2; n <= MAX_SUBSTEPS; n *= 2) {
			double s = s0;
			double o = o0;
			for (int k = 0; k < n; k++) {
				// Inflow is taken as linear over the step; with n = 2, the first substep goes from
				// i0 to (i0 + i1)/2.
				double a = i0 + (i1 - i0) * k / n;
				double b = i0 + (i1 - i0) * (k + 1) / n;
				s = routeStep(s, o, a, b, dt / n, tw, auxTw, flows);
				// Each substep's outflow starts the next one.
				o = flows[0] + flows[1];
			}
			// Settled when two refinements differ by at most a thousandth of the storage (absolute
			// 0.001 below a storage of one); otherwise the 64-substep result is kept.
			boolean settled = Math.abs(s - result) <= 1.0e-3 * Math.max(1.0, Math.abs(result));
			result = s;
			if (settled) {
				break;
			}
		}
		return result;
	}

	private int writeAuxiliarySeries()
	{
		// Values are held in the units labeled M3/S; for any other basin unit system they are
		// converted and labeled CFS before writing.
		if (basin.getUnitSystem() == 2) {
			auxiliarySeries.setUnits("M3/S");
		} else {
			HecDataConversion.convertDoubleUnits(auxiliaryValues, valueCount, 120, 220);
			auxiliarySeries.setUnits("CFS");
		}
		auxiliarySeries.setLocalUnitSystem(basin.getUnitSystem());
		auxiliarySeries.setStoreDoubles(true);
		return auxiliarySeries.write(auxiliaryValues, valueCount, true);
	}

	/** The auxiliary outflow, which the auxiliary link passes on. */
	@Override
	protected HmsTimeSeries getDefaultSeries()
	{
		return auxiliarySeries;
	}

	@Override
	protected int resetArray(HecDoubleArray array)
	{
		doubleArrayContainer values = new doubleArrayContainer();
		auxiliarySeries.reset();
		int count = auxiliarySeries.read(values);
		// A failed read, with its negative count, leaves the array empty and returns that count.
		array.setSize(Math.max(count, 0));
		for (int i = 0; i < count; i++) {
			array.element(i).set(values.array[i]);
		}
		return count;
	}

	@Override
	public List getSeriesList()
	{
		List list = super.getSeriesList();
		// The auxiliary series is listed only when the basin element has an auxiliary flow.
		if (basin.getAuxiliaryFlow() != null) {
			HmsTimeSeries series = new HmsTimeSeries(auxiliarySeries);
			series.setType(DataDescriptor.fromCode(1));
			list.add(series);
		}
		return list;
	}

	@Override
	public void collectReferences(OwnedItemCollection references)
	{
		super.collectReferences(references);
		tailwater.collectReferences(references);
		auxTailwater.collectReferences(references);
		for (Iterator i = getHydraulicElements().iterator(); i.hasNext();) {
			((HydraulicElement) i.next()).collectDependencies(references);
		}
	}

	@Override
	protected int renameSeries(String oldName, String newName, SeriesCategory category)
	{
		int count = super.renameSeries(oldName, newName, category);
		// Only stage gage names can belong to the tailwaters, so other categories leave them
		// alone.
		if (category.equals(SeriesCategory.STAGE)) {
			count += tailwater.rename(oldName, newName, false) + auxTailwater.rename(oldName, newName, false);
		}
		return count;
	}

	@Override
	protected int clearGageIfMatches(String name, SeriesCategory category)
	{
		// Renaming to an empty name clears every matching gage reference.
		return renameSeries(name, "", category);
	}

	@Override
	protected int renameTable(String oldName, String newName, PairedDataType type)
	{
		int count = super.renameTable(oldName, newName, type);
		// Only stage-flow tables can be tailwater tables; every structure is offered the rename
		// whatever the table type.
		if (type.equals(PairedDataType.STAGE_FLOW)) {
			count += tailwater.rename(oldName, newName, true) + auxTailwater.rename(oldName, newName, true);
		}
		for (Iterator i = getHydraulicElements().iterator(); i.hasNext();) {
			count += ((HydraulicElement) i.next()).renameTable(oldName, newName, type);
		}
		return count;
	}

	@Override
	protected int clearTableIfMatches(String name, PairedDataType type)
	{
		int count = super.clearTableIfMatches(name, type);
		if (type.equals(PairedDataType.STAGE_FLOW)) {
			count += tailwater.rename(name, "", true) + auxTailwater.rename(name, "", true);
		}
		for (Iterator i = getHydraulicElements().iterator(); i.hasNext();) {
			count += ((HydraulicElement) i.next()).onTableRemoved(name, type);
		}
		return count;
	}

	@Override
	public boolean isBeforeDataStart(HecTime time, String runName)
	{
		if (super.isBeforeDataStart(time, runName)) {
			return true;
		}
		// Any structure with data before the time makes the whole reservoir start too early.
		for (Iterator i = getHydraulicElements().iterator(); i.hasNext();) {
			if (((HydraulicElement) i.next()).hasDataBefore(time)) {
				return true;
			}
		}
		return false;
	}

	//
	// Project file
	//

	@Override
	public synchronized void writeSummary(PrintWriter writer)
	{
		super.writeSummary(writer);
		// The labels written here are the ones applyParameters reads back for TimeStepMethod.
		writer.println("     Time Step Method: " + (adaptive ? "Automatic" : "Control Specifications"));
		tailwater.writeDetails(writer);
		auxTailwater.writeDetails(writer);
		for (Iterator i = getHydraulicElements().iterator(); i.hasNext();) {
			((HydraulicElement) i.next()).writeDetails(writer);
		}
	}

	@Override
	public int writeHeader(PrintWriter writer)
	{
		super.writeHeader(writer);
		writer.println("  End Route:");
		return 0;
	}

	@Override
	public int applyLegacyParameters(List parameters)
	{
		return 0;
	}

	/** The key that ends the block a structure entry opens. */
	private static String endOf(String key)
	{
		// End keys themselves, and any other key, give null, so only opening keys start a block.
		if (key.equalsIgnoreCase("Outlet")) return "EndOutlet";
		if (key.equalsIgnoreCase("Spillway")) return "EndSpillway";
		if (key.equalsIgnoreCase("DamTop")) return "EndDamTop";
		if (key.equalsIgnoreCase("Pump")) return "EndPump";
		if (key.equalsIgnoreCase("DamBreak")) return "EndDamBreak";
		return null;
	}

	/** The entries after start up to the end key, or up to the next structure. */
	private static List block(List entries, int start, String endKey)
	{
		// Given Spillway, Width, Coef, EndSpillway, Outlet with start 0, the block is Width, Coef,
		// EndSpillway; a structure key reached first ends the block before it.
		List result = new ArrayList();
		for (int i = start + 1; i < entries.size(); i++) {
			ParameterEntry e = (ParameterEntry) entries.get(i);
			if (endOf(e.key) != null) {
				break;
			}
			result.add(e);
			if (e.key.equalsIgnoreCase(endKey)) {
				break;
			}
		}
		return result;
	}

	@Override
	public void applyParameters(List parameters)
	{
		for (int i = 0; i < parameters.size(); i++) {
			ParameterEntry e = (ParameterEntry) parameters.get(i);
			// Entries already used, or claimed by either tailwater, are skipped.
			if (e.processed || tailwater.applyProperty(e) || auxTailwater.applyProperty(e)) {
				continue;
			}
			String end = endOf(e.key);
			if (end != null) {
				e.processed = true;
				HydraulicType type = HydraulicType.fromName(e.value);
				// A new structure is appended after those of its kind already read, so list order
				// follows the file.
				HydraulicElement s = e.key.equalsIgnoreCase("DamBreak") ? addDamBreak(type)
					: add(type, listOf(type).size() + 1);
				if (s != null) {
					s.applyProperties(block(parameters, i, end));
				}
			} else if (e.key.equalsIgnoreCase("TimeStepMethod")) {
				e.processed = true;
				// Any value other than "Control Specifications" selects adaptive substeps.
				adaptive = !e.value.equalsIgnoreCase("Control Specifications");
			} else if (e.key.equalsIgnoreCase("DamSeepageTable")) {
				e.processed = true;
				DamSeepage d = addDamSeepage(HydraulicType.DAM_SEEPAGE);
				d.setTableName(e.value);
				// Seepage and release are handed every entry after theirs, not a bounded block.
				d.applyProperties(parameters.subList(i + 1, parameters.size()));
			} else if (e.key.equalsIgnoreCase("AdditionalRelease")) {
				e.processed = true;
				AdditionalRelease r = addAdditionalRelease(HydraulicType.ADDITIONAL_RELEASE);
				r.parseRelease(e.value);
				r.applyProperties(parameters.subList(i + 1, parameters.size()));
			}
		}
		// The base class reads the entries left after the structures have taken theirs.
		super.applyParameters(parameters);
	}
}
