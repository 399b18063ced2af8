package hms.model.basin.loss;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.model.basin.Subbasin2;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.canopy.CanopyType;
import hms.model.basin.canopy.GriddedCanopy;
import hms.model.basin.surface.GriddedSurface;
import hms.model.basin.surface.Surface;
import hms.model.basin.surface.SurfaceType;
import hms.model.data.DataCache;
import hms.model.data.DataDescriptor;
import hms.model.data.DataItem;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.NamedEntry;
import hms.model.data.OwnedItemCollection;
import hms.model.data.ParameterType2;
import hms.util.BasinFileReader;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Gridded soil moisture accounting loss method. It holds the names of ten grids (four for soil,
 * three per groundwater layer), lazily loaded caches of those grids, and DataItemLinks from this
 * element to them. It also holds the initial storage percents, the monthly tension zone ET flags,
 * and the result series written after a run.
 */
public class SoilElement extends LossMethod {

	/**
	 * Number of groundwater layers in use: 0, 1 or 2. The grid setters and readProperties only
	 * raise it.
	 */
	private int groundwaterLayer;
	protected ParamValue soilStorage;
	protected ParamValue gw1Storage;
	protected ParamValue gw2Storage;

	/* Grid names */
	private String soilCapacityGrid;
	private String gw1CapacityGrid;
	private String gw2CapacityGrid;
	private String infiltrationRateGrid;
	private String tensionZoneCapacityGrid;
	private String soilPercolationRateGrid;
	private String gw1StorageCoefficientGrid;
	private String gw2StorageCoefficientGrid;
	private String gw1PercolationRateGrid;
	private String gw2PercolationRateGrid;

	/* Cached grids */
	private DataItem soilCapacityCache;
	private DataItem gw1CapacityCache;
	private DataItem gw2CapacityCache;
	private DataItem infiltrationRateCache;
	private DataItem tensionZoneCapacityCache;
	DataItem soilPercolationRateCache;
	private DataItem gw1StorageCoefficientCache;
	private DataItem gw2StorageCoefficientCache;
	private DataItem gw1PercolationRateCache;
	private DataItem gw2PercolationRateCache;

	/**
	 * Index 0 is January.
	 */
	private boolean[] useEtInTensionZone;		// Monthly data

	/* Data references */
	private DataItemLink soilCapacityRef;
	private DataItemLink gw1CapacityRef;
	private DataItemLink gw2CapacityRef;
	private DataItemLink infiltrationRateRef;
	private DataItemLink tensionZoneCapacityRef;
	private DataItemLink soilPercolationRateRef;
	private DataItemLink gw1StorageCoefficientRef;
	private DataItemLink gw2StorageCoefficientRef;
	private DataItemLink gw1PercolationRateRef;
	private DataItemLink gw2PercolationRateRef;

	/* Result series */
	private HmsTimeSeries soilStorageSeries 		= new HmsTimeSeries();
	private HmsTimeSeries soilInflowSeries 			= new HmsTimeSeries();
	private HmsTimeSeries soilOutflowSeries 		= new HmsTimeSeries();
	private HmsTimeSeries soilStoragePercentSeries 	= new HmsTimeSeries();
	private HmsTimeSeries gw1InflowSeries 			= new HmsTimeSeries();
	private HmsTimeSeries gw1OutflowSeries 			= new HmsTimeSeries();
	private HmsTimeSeries gw1StorageSeries 			= new HmsTimeSeries();
	private HmsTimeSeries gw2InflowSeries 			= new HmsTimeSeries();
	private HmsTimeSeries gw2OutflowSeries 			= new HmsTimeSeries();
	private HmsTimeSeries gw2StorageSeries			= new HmsTimeSeries();

	/**
	 * Flux arrays have one entry per interval and storage arrays one more. setInterval allocates
	 * them and getIntervalCount releases them after writing.
	 */
	double soilInflowValues[];
	double soilOutflowValues[];
	double soilStorageValues[];
	double soilStoragePercentValues[];
	double gw1OutflowValues[];
	double gw1InflowValues[];
	double gw1StorageValues[];
	double gw2OutflowValues[];
	double gw2InflowValues[];
	double gw2StorageValues[];

	/*************************************************************************
	/	Constructor
	*************************************************************************/
	/**
	 * Constructs a new gridded soil moisture accounting element
	 */
	public SoilElement(Subbasin2 b)
	{
		super(b);

		// 0 means no groundwater layer; validate and printLossRate act on 1 and 2.
		groundwaterLayer = 0;

		soilStorage = new ParamValue(hms.ParameterType2.SOIL_PERCENT_CAPACITY, basin.getUnitSystem());
		gw1Storage = new ParamValue(hms.ParameterType2.GW1_PERCENT_CAPACITY, basin.getUnitSystem());
		gw2Storage = new ParamValue(hms.ParameterType2.GW2_PERCENT_CAPACITY, basin.getUnitSystem());

		// Names start empty rather than null, because validate and printLossRate call length() on
		// them directly.
		soilCapacityGrid = "";
		gw1CapacityGrid = "";
		gw2CapacityGrid = "";
		infiltrationRateGrid = "";
		tensionZoneCapacityGrid = "";
		soilPercolationRateGrid = "";
		gw1StorageCoefficientGrid = "";
		gw2StorageCoefficientGrid = "";
		gw1PercolationRateGrid = "";
		gw2PercolationRateGrid = "";

		// One flag per month, index 0 January, with every month defaulting to true.
		useEtInTensionZone = new boolean[12];

		for (int i = 0; i < 12; i++){
			useEtInTensionZone[i] = true;
		}

		soilCapacityCache = null;
		gw1CapacityCache = null;
		gw2CapacityCache = null;
		infiltrationRateCache = null;
		tensionZoneCapacityCache = null;
		soilPercolationRateCache = null;
		gw1StorageCoefficientCache = null;
		gw2StorageCoefficientCache = null;
		gw1PercolationRateCache = null;
		gw2PercolationRateCache = null;

		soilCapacityRef = null;
		gw1CapacityRef = null;
		gw2CapacityRef = null;
		infiltrationRateRef = null;
		tensionZoneCapacityRef = null;
		soilPercolationRateRef = null;
		gw1StorageCoefficientRef = null;
		gw2StorageCoefficientRef = null;
		gw1PercolationRateRef = null;
		gw2PercolationRateRef = null;
	}

	/**
	 * This copies the settings of e for basin b. The storages and monthly flags get their own
	 * objects rather than sharing e's. Caches start empty, and links are rebuilt below for the
	 * copied names, so the copy holds its own links.
	 */
	public SoilElement(SoilElement e, Subbasin2 b)
	{
		super(e, b);

		groundwaterLayer = e.groundwaterLayer;

		soilStorage = new ParamValue(e.soilStorage);
		gw1Storage = new ParamValue(e.gw1Storage);
		gw2Storage = new ParamValue(e.gw2Storage);

		soilCapacityGrid = e.soilCapacityGrid;
		gw1CapacityGrid = e.gw1CapacityGrid;
		gw2CapacityGrid = e.gw2CapacityGrid;
		infiltrationRateGrid = e.infiltrationRateGrid;
		tensionZoneCapacityGrid = e.tensionZoneCapacityGrid;
		soilPercolationRateGrid = e.soilPercolationRateGrid;
		gw1StorageCoefficientGrid = e.gw1StorageCoefficientGrid;
		gw2StorageCoefficientGrid = e.gw2StorageCoefficientGrid;
		gw1PercolationRateGrid = e.gw1PercolationRateGrid;
		gw2PercolationRateGrid = e.gw2PercolationRateGrid;

		useEtInTensionZone = new boolean[12];
		for (int i = 0; i < 12; i++){
			useEtInTensionZone[i] = e.useEtInTensionZone[i];
		}

		soilCapacityCache = null;
		gw1CapacityCache = null;
		gw2CapacityCache = null;
		infiltrationRateCache = null;
		tensionZoneCapacityCache = null;
		soilPercolationRateCache = null;
		gw1StorageCoefficientCache = null;
		gw2StorageCoefficientCache = null;
		gw1PercolationRateCache = null;
		gw2PercolationRateCache = null;

		soilCapacityRef = null;
		gw1CapacityRef = null;
		gw2CapacityRef = null;
		infiltrationRateRef = null;
		tensionZoneCapacityRef = null;
		soilPercolationRateRef = null;
		gw1StorageCoefficientRef = null;
		gw2StorageCoefficientRef = null;
		gw1PercolationRateRef = null;
		gw2PercolationRateRef = null;

		/* Create the references */
		DataItem d;

		// Each named grid found in DataCache gets a fresh link owned by this element. Names that
		// are missing or not found leave the reference null.
		if (soilCapacityGrid != null && soilCapacityGrid.length() > 0) {
			d = DataCache.getGrid(soilCapacityGrid, ParameterType2.storageCapacity);
			if (d != null)
				soilCapacityRef = new DataItemLink(this, this, d);
		}
		if (gw1CapacityGrid != null && gw1CapacityGrid.length() > 0) {
			d = DataCache.getGrid(gw1CapacityGrid, ParameterType2.storageCapacity);
			if (d != null)
				gw1CapacityRef = new DataItemLink(this, this, d);
		}
		if (gw2CapacityGrid != null && gw2CapacityGrid.length() > 0) {
			d = DataCache.getGrid(gw2CapacityGrid, ParameterType2.storageCapacity);
			if (d != null)
				gw2CapacityRef = new DataItemLink(this, this, d);
		}
		if (infiltrationRateGrid != null && infiltrationRateGrid.length() > 0) {
			d = DataCache.getGrid(infiltrationRateGrid, ParameterType2.percolationRate);
			if (d != null)
				infiltrationRateRef = new DataItemLink(this, this, d);
		}
		if (tensionZoneCapacityGrid != null && tensionZoneCapacityGrid.length() > 0) {
			d = DataCache.getGrid(tensionZoneCapacityGrid, ParameterType2.storageCapacity);
			if (d != null)
				tensionZoneCapacityRef = new DataItemLink(this, this, d);
		}
		if (soilPercolationRateGrid != null && soilPercolationRateGrid.length() > 0) {
			d = DataCache.getGrid(soilPercolationRateGrid, ParameterType2.percolationRate);
			if (d != null)
				soilPercolationRateRef = new DataItemLink(this, this, d);
		}
		if (gw1StorageCoefficientGrid != null && gw1StorageCoefficientGrid.length() > 0) {
			d = DataCache.getGrid(gw1StorageCoefficientGrid, ParameterType2.storageCoefficient);
			if (d != null)
				gw1StorageCoefficientRef = new DataItemLink(this, this, d);
		}
		if (gw2StorageCoefficientGrid != null && gw2StorageCoefficientGrid.length() > 0) {
			d = DataCache.getGrid(gw2StorageCoefficientGrid, ParameterType2.storageCoefficient);
			if (d != null)
				gw2StorageCoefficientRef = new DataItemLink(this, this, d);
		}
		if (gw1PercolationRateGrid != null && gw1PercolationRateGrid.length() > 0) {
			d = DataCache.getGrid(gw1PercolationRateGrid, ParameterType2.percolationRate);
			if (d != null)
				gw1PercolationRateRef = new DataItemLink(this, this, d);
		}
		if (gw2PercolationRateGrid != null && gw2PercolationRateGrid.length() > 0) {
			d = DataCache.getGrid(gw2PercolationRateGrid, ParameterType2.percolationRate);
			if (d != null)
				gw2PercolationRateRef = new DataItemLink(this, this, d);
		}
	}

	@Override
	public void release()
	{
		// Each link is detached before its field is cleared.
		if (soilCapacityRef != null) {
			soilCapacityRef.detach();
			soilCapacityRef = null;
		}
		if (gw1CapacityRef != null) {
			gw1CapacityRef.detach();
			gw1CapacityRef = null;
		}
		if (gw2CapacityRef != null) {
			gw2CapacityRef.detach();
			gw2CapacityRef = null;
		}
		if (infiltrationRateRef != null) {
			infiltrationRateRef.detach();
			infiltrationRateRef = null;
		}
		if (tensionZoneCapacityRef != null) {
			tensionZoneCapacityRef.detach();
			tensionZoneCapacityRef = null;
		}
		if (soilPercolationRateRef != null) {
			soilPercolationRateRef.detach();
			soilPercolationRateRef = null;
		}
		if (gw1StorageCoefficientRef != null) {
			gw1StorageCoefficientRef.detach();
			gw1StorageCoefficientRef = null;
		}
		if (gw2StorageCoefficientRef != null) {
			gw2StorageCoefficientRef.detach();
			gw2StorageCoefficientRef = null;
		}
		if (gw1PercolationRateRef != null) {
			gw1PercolationRateRef.detach();
			gw1PercolationRateRef = null;
		}
		if (gw2PercolationRateRef != null) {
			gw2PercolationRateRef.detach();
			gw2PercolationRateRef = null;
		}

		// The initial storages are dropped too, so the storage setters and setStateIndex must not
		// be called after detach.
		soilStorage = null;
		gw1Storage = null;
		gw2Storage = null;

		soilCapacityCache = null;
		gw1CapacityCache = null;
		gw2CapacityCache = null;
		infiltrationRateCache = null;
		tensionZoneCapacityCache = null;
		soilPercolationRateCache = null;
		gw1StorageCoefficientCache = null;
		gw2StorageCoefficientCache = null;
		gw1PercolationRateCache = null;
		gw2PercolationRateCache = null;

		// The parent is detached last, after this element's own links.
		super.release();
	}

	@Override
	public void clearSeries()
	{
		processor = new ExtendedAccumulator(this);
	}

	/**
	 * Side effect: if the basin's canopy is not GRIDDED_SMA, a new gridded canopy replaces it.
	 * Every canopy accessor in this class goes through here, so even a read such as
	 * getSoilMethodName can change the basin's canopy.
	 */
	private Canopy getCanopy()
	{
		Canopy c = basin.getCanopy1();
		if (!c.getMethod().equals(CanopyType.GRIDDED_SMA)) {
			c = basin.setCanopy1Method(CanopyType.GRIDDED_SMA);
		}
		return c;
	}

	/**
	 * Side effect: if the basin's surface is not GRIDDED_SMA, a new gridded surface replaces it.
	 * Every surface accessor here goes through this method, so a read can change the basin's
	 * surface.
	 */
	private Surface getSurface()
	{
		Surface s = basin.getSurface1();
		if (!s.getMethod().equals(SurfaceType.GRIDDED_SMA)) {
			s = basin.setSurface1Method(SurfaceType.GRIDDED_SMA);
		}
		return s;
	}

	/*************************************************************************
	/	Public get routines
	*************************************************************************/

	public String getSoilMethodName()
	{
		// The empty string is returned if the canopy is still not gridded after getCanopy.
		String s = "";
		Canopy c = getCanopy();
		if (c.getMethod().equals(CanopyType.GRIDDED_SMA)) {
			s = ((GriddedCanopy)c).getGridName();
		}

		return s;
	}

	public String getGroundwaterMethodName()
	{
		// The empty string is returned if the surface is still not gridded after getSurface.
		String s = "";
		Surface su = getSurface();
		if (su.getMethod().equals(SurfaceType.GRIDDED_SMA)) {
			s = ((GriddedSurface)su).getCapacityGridName();
		}

		return s;
	}

	public synchronized String getSoilCapacityGrid()
	{
		return soilCapacityGrid;
	}

	public synchronized String getInfiltrationRateGrid()
	{
		return infiltrationRateGrid;
	}

	public synchronized String getTensionZoneCapacityGrid()
	{
		return tensionZoneCapacityGrid;
	}

	public synchronized String getSoilPercolationRateGrid()
	{
		return soilPercolationRateGrid;
	}

	public int getGroundwaterLayer()
	{
		return groundwaterLayer;
	}

	/**
     * Return whether the gw1 capacity grid has been set
     */
	public boolean hasGroundwaterCapacityGrid1()
	{
		if (gw1CapacityGrid != null && gw1CapacityGrid.length() > 0) {
			return true;
		}
		return false;
	}

	/**
     * Return whether the gw2 capacity grid has been set
     */
	public boolean hasGroundwaterCapacityGrid2()
	{
		if (gw2CapacityGrid != null && gw2CapacityGrid.length() > 0) {
			return true;
		}
		return false;
	}

	/**
     * Return the grid name ofthe groundwater capacity layer 1
     */
	public synchronized String getGroundwaterCapacityGrid1()
	{
		return gw1CapacityGrid;
	}

	/**
     * Return the grid name ofthe groundwater capacity layer 2
     */
	public synchronized String getGroundwaterCapacityGrid2()
	{
		return gw2CapacityGrid;
	}

	/**
     * Return the grid name ofthe groundwater storage coeff. layer 1
     */
	public synchronized String getGroundwaterStorageCoefficientGrid1()
	{
		return gw1StorageCoefficientGrid;
	}

	/**
     * Return the grid name ofthe groundwater storage coeff. layer 2
     */
	public synchronized String getGroundwaterStorageCoefficientGrid2()
	{
		return gw2StorageCoefficientGrid;
	}

	/**
     * Return the grid name ofthe groundwater percolation rate layer 1
     */
	public synchronized String getGroundwaterPercolationRateGrid1()
	{
		return gw1PercolationRateGrid;
	}

	/**
     * Return the grid name ofthe groundwater percolation rate layer 2
     */
	public synchronized String getGroundwaterPercolationRateGrid2()
	{
		return gw2PercolationRateGrid;
	}

	/**
     * Return the monthly flags for using ET in the tension zone
     */
	public boolean[] getUseEtInTensionZone()
	{
		// The internal array is returned, so writes through it bypass notification.
		return useEtInTensionZone;
	}

	/*************************************************************************
	/	Public set routines
	*************************************************************************/

	/**
     * Set the initial storage of the gridded canopy.
     * @param s the trial value.
     * @return the parse flag, or 0 if the canopy is not gridded.
     */
	public int indexOfSoilMethod(String s)
	{
		// This parses an initial storage into the gridded canopy, not into this element. Because
		// getCanopy may first replace a non-gridded canopy, calling this can change the basin's
		// canopy.
		int parseFlag = 0;
		Canopy c = getCanopy();
		if (c.getMethod().equals(CanopyType.GRIDDED_SMA)) {
			parseFlag = ((GriddedCanopy)c).parse(s);
		}
		return parseFlag;
	}

	/**
     * Set the initial storage of the gridded canopy.
     * @param d the trial value.
     * @return the parse flag, or 0 if the canopy is not gridded.
     */
	public int indexOfSoilMethod(HecDouble d)
	{
		int parseFlag = 0;
		Canopy c = getCanopy();
		if (c.getMethod().equals(CanopyType.GRIDDED_SMA)) {
			parseFlag = ((GriddedCanopy)c).setInitialStorage(d);
		}

		return parseFlag;
	}

	/**
     * Set the initial storage of the gridded surface.
     * @param s the trial value.
     * @return the parse flag, or 0 if the surface is not gridded.
     */
	public int indexOfGroundwaterMethod(String s)
	{
		// This sets the initial storage of the gridded surface, not of this element. getSurface
		// may first replace a non-gridded surface.
		int parseFlag = 0;
		Surface su = getSurface();
		if (su.getMethod().equals(SurfaceType.GRIDDED_SMA)) {
			parseFlag = ((GriddedSurface)su).setInitialStorage(s);
		}

		return parseFlag;
	}

	/**
     * Set the initial storage of the gridded surface.
     * @param d the trial value.
     * @return the parse flag, or 0 if the surface is not gridded.
     */
	public int indexOfGroundwaterMethod(HecDouble d)
	{
		int parseFlag = 0;
		Surface su = getSurface();
		if (su.getMethod().equals(SurfaceType.GRIDDED_SMA)) {
			parseFlag = ((GriddedSurface)su).setInitialStorage(d);
		}

		return parseFlag;
	}

	/**
     * Set the initial soil storage. Any dependent objects are notified. If
     * the new string is equivalent to the old one, the current value is
     * unchanged and 0 is returned.
     *
     * @param s the new initial storage value, a string representation of a
     *            number.
     * @return the parse flag.
     */
	public synchronized int setInitialSoilStoragePercent(String s)
	{
		// Only text equal to the current toString, ignoring case, counts as unchanged. Any other
		// spelling of the same number is parsed again and notifies.
		if (soilStorage.toString().compareToIgnoreCase(s) == 0) {
			return 0;
		}

		// Listeners are notified whatever parseFlag reports.
		int parseFlag = soilStorage.parseValue(s);
		notifySoilStorageChanged();
		return parseFlag;
	}

	/**
     * Set the initial soil storage. Any dependent objects are notified. If
     * the new value is equivalent to the old one, the current value is
     * unchanged and 0 is returned.
     *
     * @param d the new initial storage value.
     * @return the parse flag.
     */
	public synchronized int setInitialSoilStoragePercent(HecDouble d)
	{
		// An equal value returns 0 without notifying anyone.
		if (soilStorage.getHecValue().equals(d)) {
			return 0;
		}
		int parseFlag = soilStorage.setHecValue(d);
		notifySoilStorageChanged();
		return parseFlag;
	}

	/**
     * Set the initial gw1 storage. Any dependent objects are notified. If
     * the new string is equivalent to the old one, the current value is
     * unchanged and 0 is returned.
     *
     * @param s the new initial storage value, a string representation of a
     *            number.
     * @return the parse flag.
     */
	public synchronized int setInitialGw1StoragePercent(String s)
	{
		if (gw1Storage.toString().compareToIgnoreCase(s) == 0) {
			return 0;
		}

		int parseFlag = gw1Storage.parseValue(s);
		notifyGroundwater1StorageChanged();
		return parseFlag;
	}

	/**
     * Set the initial gw1 storage. Any dependent objects are notified. If
     * the new value is equivalent to the old one, the current value is
     * unchanged and 0 is returned.
     *
     * @param d the new initial storage value.
     * @return the parse flag.
     */
	public synchronized int setInitialGw1StoragePercent(HecDouble d)
	{
		if (gw1Storage.getHecValue().equals(d)) {
			return 0;
		}
		int parseFlag = gw1Storage.setHecValue(d);
		notifyGroundwater1StorageChanged();
		return parseFlag;
	}

	/**
     * Set the initial gw2 storage. Any dependent objects are notified. If
     * the new string is equivalent to the old one, the current value is
     * unchanged and 0 is returned.
     *
     * @param s the new initial storage value, a string representation of a
     *            number.
     * @return the parse flag.
     */
	public synchronized int setInitialGw2StoragePercent(String s)
	{
		if (gw2Storage.toString().compareToIgnoreCase(s) == 0) {
			return 0;
		}

		int parseFlag = gw2Storage.parseValue(s);
		notifyGroundwater2StorageChanged();
		return parseFlag;
	}

	/**
     * Set the initial gw2 storage. Any dependent objects are notified. If
     * the new value is equivalent to the old one, the current value is
     * unchanged and 0 is returned.
     *
     * @param d the new initial storage value.
     * @return the parse flag.
     */
	public synchronized int setInitialGw2StoragePercent(HecDouble d)
	{
		if (gw2Storage.getHecValue().equals(d)) {
			return 0;
		}
		int parseFlag = gw2Storage.setHecValue(d);
		notifyGroundwater2StorageChanged();
		return parseFlag;
	}

	/**
     * Set the grid name of the gridded canopy.
     *
     * @param s the grid name.
     */
	public void setSoilMethodName(String s)
	{
		Canopy c = getCanopy();
		if (c.getMethod().equals(CanopyType.GRIDDED_SMA)) {
			((GriddedCanopy)c).setGridName(s);
		}
	}

	/**
     * Set the capacity grid name of the gridded surface.
     *
     * @param s the grid name.
     */
	public void setGroundwaterMethodName(String s)
	{
		Surface su = getSurface();
		if (su.getMethod().equals(SurfaceType.GRIDDED_SMA)) {
			((GriddedSurface)su).setCapacityGrid(s);
		}
	}

	/**
     * Set the soil capacity grid name. If the new string is equivalent to
     * the old one, the current value is unchanged. Otherwise, any dependent
     * objects are notified.
     *
     * @param s the new grid name.
     */
	public synchronized void setSoilCapacityGrid(String s)
	{
		// Names are compared with the model-wide string comparator. If either side is null the
		// comparison is skipped, and the call always counts as a change.
		if (this.soilCapacityGrid != null && s != null &&
			ModelSettings.getStringComparator().compare(this.soilCapacityGrid, s) == 0) {
			return;
		}

		this.soilCapacityGrid = s;
		// The cached grid belongs to the old name. Clearing it makes the next value lookup load
		// the grid for the new name.
		soilCapacityCache = null;
		// The old link is detached before a new one is made, so this element never keeps a link to
		// a grid it no longer names.
		if (soilCapacityRef != null) {
			soilCapacityRef.detach();
			soilCapacityRef = null;
		}
		// An empty or null name, or a name DataCache cannot find, leaves no link. Listeners are
		// notified in every case.
		if (this.soilCapacityGrid != null && this.soilCapacityGrid.length() > 0) {
			DataItem d = DataCache.getGrid(this.soilCapacityGrid, ParameterType2.storageCapacity);
			if (d != null) {
				soilCapacityRef = new DataItemLink(this, this, d);
			}
		}
		notifySoilCapacityChanged();
	}

	/**
     * Set the soil infiltration rate grid name. If the new string is
     * equivalent to the old one, the current value is unchanged. Otherwise,
     * any dependent objects are notified.
     *
     * @param s the new grid name.
     */
	public synchronized void setInfiltrationRateGrid(String s)
	{
		// Same rules as setSoilCapacityGrid: comparator equality returns early, and any other name
		// clears the cache, relinks and notifies.
		if (infiltrationRateGrid != null && s != null &&
			ModelSettings.getStringComparator().compare(infiltrationRateGrid, s) == 0) {
			return;
		}

		infiltrationRateGrid = s;
		infiltrationRateCache = null;
		if (infiltrationRateRef != null) {
			infiltrationRateRef.detach();
			infiltrationRateRef = null;
		}
		if (infiltrationRateGrid != null && infiltrationRateGrid.length() > 0) {
			DataItem d = DataCache.getGrid(infiltrationRateGrid, ParameterType2.percolationRate);
			if (d != null) {
				infiltrationRateRef = new DataItemLink(this, this, d);
			}
		}
		notifyInfiltrationRateChanged();
	}

	/**
     * Set the tension zone capacity grid name. If the new string is
     * equivalent to the old one, the current value is unchanged. Otherwise,
     * any dependent objects are notified.
     *
     * @param str the new grid name.
     */
	public synchronized void setTensionZoneCapacityGrid(String str)
	{
		// Same rules as setSoilCapacityGrid: comparator equality returns early, and any other name
		// clears the cache, relinks and notifies.
		if (tensionZoneCapacityGrid != null && str != null &&
			ModelSettings.getStringComparator().compare(tensionZoneCapacityGrid, str) == 0) {
			return;
		}

		tensionZoneCapacityGrid = str;
		tensionZoneCapacityCache = null;
		if (tensionZoneCapacityRef != null) {
			tensionZoneCapacityRef.detach();
			tensionZoneCapacityRef = null;
		}
		if (tensionZoneCapacityGrid != null && tensionZoneCapacityGrid.length() > 0) {
			DataItem d = DataCache.getGrid(tensionZoneCapacityGrid, ParameterType2.storageCapacity);
			if (d != null) {
				tensionZoneCapacityRef = new DataItemLink(this, this, d);
			}
		}
		notifyTensionZoneCapacityChanged();
	}

	/**
     * Set the soil percolation rate grid name. If the new string is
     * equivalent to the old one, the current value is unchanged. Otherwise,
     * any dependent objects are notified.
     *
     * @param str the new grid name.
     */
	public synchronized void setSoilPercolationRateGrid(String str)
	{
		// Same rules as setSoilCapacityGrid: comparator equality returns early, and any other name
		// clears the cache, relinks and notifies.
		if (soilPercolationRateGrid != null && str != null &&
			ModelSettings.getStringComparator().compare(soilPercolationRateGrid, str) == 0) {
			return;
		}

		soilPercolationRateGrid = str;
		soilPercolationRateCache = null;
		if (soilPercolationRateRef != null) {
			soilPercolationRateRef.detach();
			soilPercolationRateRef = null;
		}
		if (soilPercolationRateGrid != null && soilPercolationRateGrid.length() > 0) {
			DataItem d = DataCache.getGrid(soilPercolationRateGrid, ParameterType2.percolationRate);
			if (d != null) {
				soilPercolationRateRef = new DataItemLink(this, this, d);
			}
		}
		notifySoilPercolationRateChanged();
	}

	/**
     * Set the groundwater layer 1 capacity grid name. If the new string is
     * equivalent to the old one, the current value is unchanged. Otherwise,
     * any dependent objects are notified.
     *
     * @param str the new grid name.
     */
	public synchronized void setGroundwaterCapacityGrid1(String str)
	{
		if (gw1CapacityGrid != null && str != null &&
			ModelSettings.getStringComparator().compare(gw1CapacityGrid, str) == 0) {
			return;
		}

		// A non-empty name raises groundwaterLayer to at least 1; clearing a name never lowers it.
		// str must be non-null for this step, since length() is called on it directly.
		if (groundwaterLayer < 1 && str.length() > 0) {
			groundwaterLayer = 1;
		}

		gw1CapacityGrid = str;
		gw1CapacityCache = null;
		if (gw1CapacityRef != null) {
			gw1CapacityRef.detach();
			gw1CapacityRef = null;
		}
		if (gw1CapacityGrid != null && gw1CapacityGrid.length() > 0) {
			DataItem d = DataCache.getGrid(gw1CapacityGrid, ParameterType2.storageCapacity);
			if (d != null) {
				gw1CapacityRef = new DataItemLink(this, this, d);
			}
		}
		notifyGroundwaterCapacityChanged1();
	}

	/**
     * Set the groundwater layer 2 capacity grid name. If the new string is
     * equivalent to the old one, the current value is unchanged. Otherwise,
     * any dependent objects are notified.
     *
     * @param str the new grid name.
     */
	public synchronized void setGroundwaterCapacityGrid2(String str)
	{
		if (gw2CapacityGrid != null && str != null &&
			ModelSettings.getStringComparator().compare(gw2CapacityGrid, str) == 0) {
			return;
		}

		// A non-empty name raises groundwaterLayer to 2, which also turns on layer-1 validation
		// and printing. str must be non-null for this step.
		if (groundwaterLayer < 2 && str.length() > 0) {
			groundwaterLayer = 2;
		}

		gw2CapacityGrid = str;
		gw2CapacityCache = null;
		if (gw2CapacityRef != null) {
			gw2CapacityRef.detach();
			gw2CapacityRef = null;
		}
		if (gw2CapacityGrid != null && gw2CapacityGrid.length() > 0) {
			DataItem d = DataCache.getGrid(gw2CapacityGrid, ParameterType2.storageCapacity);
			if (d != null) {
				gw2CapacityRef = new DataItemLink(this, this, d);
			}
		}
		notifyGroundwaterCapacityChanged2();
	}

	/**
     * Set the groundwater layer 1 storage coefficient grid name. If the new
     * string is equivalent to the old one, the current value is unchanged.
     * Otherwise, any dependent objects are notified.
     *
     * @param str the new grid name.
     */
	public synchronized void setGroundwaterStorageCoefficientGrid1(String str)
	{
		if (gw1StorageCoefficientGrid != null && str != null &&
			ModelSettings.getStringComparator().compare(gw1StorageCoefficientGrid, str) == 0) {
			return;
		}

		// A non-empty name raises groundwaterLayer to at least 1. str must be non-null for this
		// step.
		if (groundwaterLayer < 1 && str.length() > 0) {
			groundwaterLayer = 1;
		}

		gw1StorageCoefficientGrid = str;
		gw1StorageCoefficientCache = null;
		if (gw1StorageCoefficientRef != null) {
			gw1StorageCoefficientRef.detach();
			gw1StorageCoefficientRef = null;
		}
		if (gw1StorageCoefficientGrid != null && gw1StorageCoefficientGrid.length() > 0) {
			DataItem d = DataCache.getGrid(gw1StorageCoefficientGrid, ParameterType2.storageCoefficient);
			if (d != null) {
				gw1StorageCoefficientRef = new DataItemLink(this, this, d);
			}
		}
		notifyGroundwaterStorageCoefficientChanged1();
	}

	/**
     * Set the groundwater layer 2 storage coefficient grid name. If the new
     * string is equivalent to the old one, the current value is unchanged.
     * Otherwise, any dependent objects are notified.
     *
     * @param str the new grid name.
     */
	public synchronized void setGroundwaterStorageCoefficientGrid2(String str)
	{
		if (gw2StorageCoefficientGrid != null && str != null &&
			ModelSettings.getStringComparator().compare(gw2StorageCoefficientGrid, str) == 0) {
			return;
		}

		// A non-empty name raises groundwaterLayer to 2. str must be non-null for this step.
		if (groundwaterLayer < 2 && str.length() > 0) {
			groundwaterLayer = 2;
		}

		gw2StorageCoefficientGrid = str;
		gw2StorageCoefficientCache = null;
		if (gw2StorageCoefficientRef != null) {
			gw2StorageCoefficientRef.detach();
			gw2StorageCoefficientRef = null;
		}
		if (gw2StorageCoefficientGrid != null && gw2StorageCoefficientGrid.length() > 0) {
			DataItem d = DataCache.getGrid(gw2StorageCoefficientGrid, ParameterType2.storageCoefficient);
			if (d != null) {
				gw2StorageCoefficientRef = new DataItemLink(this, this, d);
			}
		}
		notifyGroundwaterStorageCoefficientChanged2();
	}

	/**
     * Set the groundwater layer 1 percolation rate grid name. If the new
     * string is equivalent to the old one, the current value is unchanged.
     * Otherwise, any dependent objects are notified.
     *
     * @param str the new grid name.
     */
	public synchronized void setGroundwaterPercolationRateGrid1(String str)
	{
		if (gw1PercolationRateGrid != null && str != null &&
			ModelSettings.getStringComparator().compare(gw1PercolationRateGrid, str) == 0) {
			return;
		}

		// A non-empty name raises groundwaterLayer to at least 1. str must be non-null for this
		// step.
		if (groundwaterLayer < 1 && str.length() > 0) {
			groundwaterLayer = 1;
		}

		gw1PercolationRateGrid = str;
		gw1PercolationRateCache = null;
		if (gw1PercolationRateRef != null) {
			gw1PercolationRateRef.detach();
			gw1PercolationRateRef = null;
		}
		if (gw1PercolationRateGrid != null && gw1PercolationRateGrid.length() > 0) {
			DataItem d = DataCache.getGrid(gw1PercolationRateGrid, ParameterType2.percolationRate);
			if (d != null) {
				gw1PercolationRateRef = new DataItemLink(this, this, d);
			}
		}
		notifyGroundwaterPercolationRateChanged1();
	}

	/**
     * Set the groundwater layer 2 percolation rate grid name. If the new
     * string is equivalent to the old one, the current value is unchanged.
     * Otherwise, any dependent objects are notified.
     *
     * @param str the new grid name.
     */
	public synchronized void setGroundwaterPercolationRateGrid2(String str)
	{
		if (gw2PercolationRateGrid != null && str != null &&
			ModelSettings.getStringComparator().compare(gw2PercolationRateGrid, str) == 0) {
			return;
		}

		// A non-empty name raises groundwaterLayer to 2. str must be non-null for this step.
		if (groundwaterLayer < 2 && str.length() > 0) {
			groundwaterLayer = 2;
		}

		gw2PercolationRateGrid = str;
		gw2PercolationRateCache = null;
		if (gw2PercolationRateRef != null) {
			gw2PercolationRateRef.detach();
			gw2PercolationRateRef = null;
		}
		if (gw2PercolationRateGrid != null && gw2PercolationRateGrid.length() > 0) {
			DataItem d = DataCache.getGrid(gw2PercolationRateGrid, ParameterType2.percolationRate);
			if (d != null) {
				gw2PercolationRateRef = new DataItemLink(this, this, d);
			}
		}
		notifyGroundwaterPercolationRateChanged2();
	}

	/**
     * Set the groundwater layer number
     *
     * @param layer - number of layers
     */
	public void setGroundwaterLayer(int layer)
	{
		// An equal value returns without notifying. The value is not range-checked here; validate
		// and printLossRate act only on 1 and 2.
		if (groundwaterLayer == layer) {
			return;
		}
		groundwaterLayer = layer;
		notifyGroundwaterLayerChanged();
	}

	/**
     * Set the monthly flags for using ET in the tension zone from "yes"/"no" values.
     *
     * @param useEt the monthly values, starting with January.
     * @param useEtLength the number of values to apply.
     * @return 0
     */
	public int setUseEtInTensionZone(String[] useEt, int useEtLength)
	{
		// Entries past useEtLength and past 12 are ignored, and useEt must hold that many non-null
		// entries. Text other than yes or no, in any case, leaves that month unchanged. Only
		// months that actually change are notified.
		for (int i = 0; i < useEtLength && i < 12; i++){
			if (useEt[i].equalsIgnoreCase("yes")){
				if (!useEtInTensionZone[i]){
					useEtInTensionZone[i] = true;
					notifyUseEtChanged(i);
				}
			}
			else if (useEt[i].equalsIgnoreCase("no")){
				if (useEtInTensionZone[i]){
					useEtInTensionZone[i] = false;
					notifyUseEtChanged(i);
				}
			}
		}
		// Always 0, whatever the input held.
		return 0;
	}

	@Override
	public LossMethod2 getMethod()
	{
		return LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT;
	}

	/**
     * Method to verify that a properly formulated data set has been presented.
     * @return the number of errors found.
     */
	@Override
	public int checkParameters()
	{
		// Soil grids are always required, layer-1 grids when groundwaterLayer is at least 1, and
		// layer-2 grids only when it equals 2. Each grid adds at most one error: empty name, grid
		// not found, or invalid data. Names must be non-null, because length() is called on them
		// directly.
		int errorCount = super.checkParameters();

		Object[] args = new Object[1];
		args[0] = basin.getName();

		if (soilCapacityGrid.length() == 0) { // No need do other validation
			ErrorProcessor.notifyError(42482, (Object[])args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}
		else { // Check that the grid is not in error
			// This loads lazily through the grid manager. A grid that is found stays cached for
			// the value getters.
			if (soilCapacityCache == null) { // Try to update
				soilCapacityCache = DataCache.getGridManager().getGrid(soilCapacityGrid, ParameterType2.storageCapacity);
			}
			if (soilCapacityCache == null) { // No grid?
				Object[] displayParams = new Object[2];
				displayParams[0] = soilCapacityGrid;
				displayParams[1] = basin.getName();
				ErrorProcessor.notifyError(42508, (Object[])displayParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			else if (!soilCapacityCache.isValid(true)) { // Check for valid data
				Object[] displayParams = new Object[2];
				displayParams[0] = soilCapacityGrid;
				displayParams[1] = basin.getName();
				ErrorProcessor.notifyError(42496, (Object[])displayParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
		}

		if (infiltrationRateGrid.length() == 0) { // No need do other validation
			ErrorProcessor.notifyError(42483, (Object[])args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}
		else { // Check that the grid is not in error
			if (infiltrationRateCache == null) { // Try to update
				infiltrationRateCache = DataCache.getGridManager().getGrid(infiltrationRateGrid, ParameterType2.percolationRate);
			}
			if (infiltrationRateCache == null) { // No grid?
				Object[] displayParams = new Object[2];
				displayParams[0] = infiltrationRateGrid;
				displayParams[1] = basin.getName();
				ErrorProcessor.notifyError(42509, (Object[])displayParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			else if (!infiltrationRateCache.isValid(true)) { // Check for valid data
				Object[] displayParams = new Object[2];
				displayParams[0] = infiltrationRateGrid;
				displayParams[1] = basin.getName();
				ErrorProcessor.notifyError(42497, (Object[])displayParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
		}

		if (tensionZoneCapacityGrid.length() == 0) { // No need do other validation
			ErrorProcessor.notifyError(42484, (Object[])args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}
		else { // Check that the grid is not in error
			if (tensionZoneCapacityCache == null) { // Try to update
				tensionZoneCapacityCache = DataCache.getGridManager().getGrid(tensionZoneCapacityGrid, ParameterType2.storageCapacity);
			}
			if (tensionZoneCapacityCache == null) { // No grid?
				Object[] displayParams = new Object[2];
				displayParams[0] = tensionZoneCapacityGrid;
				displayParams[1] = basin.getName();
				ErrorProcessor.notifyError(42510, (Object[])displayParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			else if (!tensionZoneCapacityCache.isValid(true)) { // Check for valid data
				Object[] displayParams = new Object[2];
				displayParams[0] = tensionZoneCapacityGrid;
				displayParams[1] = basin.getName();
				ErrorProcessor.notifyError(42498, (Object[])displayParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
		}

		if (soilPercolationRateGrid.length() == 0) { // No need do other validation
			ErrorProcessor.notifyError(42485, (Object[])args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}
		else { // Check that the grid is not in error
			if (soilPercolationRateCache == null) { // Try to update
				soilPercolationRateCache = DataCache.getGridManager().getGrid(soilPercolationRateGrid, ParameterType2.percolationRate);
			}
			if (soilPercolationRateCache == null) { // No grid?
				Object[] displayParams = new Object[2];
				displayParams[0] = soilPercolationRateGrid;
				displayParams[1] = basin.getName();
				ErrorProcessor.notifyError(42511, (Object[])displayParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			else if (!soilPercolationRateCache.isValid(true)) { // Check for valid data
				Object[] displayParams = new Object[2];
				displayParams[0] = soilPercolationRateGrid;
				displayParams[1] = basin.getName();
				ErrorProcessor.notifyError(42499, (Object[])displayParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
		}

		// A layer count of 2 also passes this test, so layer-1 grids are checked for both 1 and 2.
		if (groundwaterLayer >= 1) {
			if (gw1CapacityGrid.length() == 0) { // No need do other validation
				ErrorProcessor.notifyError(42486, (Object[])args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			else { // Check that the grid is not in error
				if (gw1CapacityCache == null) { // Try to update
					gw1CapacityCache = DataCache.getGridManager().getGrid(gw1CapacityGrid, ParameterType2.storageCapacity);
				}
				if (gw1CapacityCache == null) { // No grid?
					Object[] displayParams = new Object[2];
					displayParams[0] = gw1CapacityGrid;
					displayParams[1] = basin.getName();
					ErrorProcessor.notifyError(42512, (Object[])displayParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					errorCount++;
				}
				else if (!gw1CapacityCache.isValid(true)) { // Check for valid data
					Object[] displayParams = new Object[2];
					displayParams[0] = gw1CapacityGrid;
					displayParams[1] = basin.getName();
					ErrorProcessor.notifyError(42500, (Object[])displayParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					errorCount++;
				}
			}

			if (gw1PercolationRateGrid.length() == 0) { // No need do other validation
				ErrorProcessor.notifyError(42487, (Object[])args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			else { // Check that the grid is not in error
				if (gw1PercolationRateCache == null) { // Try to update
					gw1PercolationRateCache = DataCache.getGridManager().getGrid(gw1PercolationRateGrid, ParameterType2.percolationRate);
				}
				if (gw1PercolationRateCache == null) { // No grid?
					Object[] displayParams = new Object[2];
					displayParams[0] = gw1PercolationRateGrid;
					displayParams[1] = basin.getName();
					ErrorProcessor.notifyError(42513, (Object[])displayParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					errorCount++;
				}
				else if (!gw1PercolationRateCache.isValid(true)) { // Check for valid data
					Object[] displayParams = new Object[2];
					displayParams[0] = gw1PercolationRateGrid;
					displayParams[1] = basin.getName();
					ErrorProcessor.notifyError(42501, (Object[])displayParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					errorCount++;
				}
			}

			if (gw1StorageCoefficientGrid.length() == 0) { // No need do other validation
				ErrorProcessor.notifyError(42488, (Object[])args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			else { // Check that the grid is not in error
				if (gw1StorageCoefficientCache == null) { // Try to update
					gw1StorageCoefficientCache = DataCache.getGridManager().getGrid(gw1StorageCoefficientGrid, ParameterType2.storageCoefficient);
				}
				if (gw1StorageCoefficientCache == null) { // No grid?
					Object[] displayParams = new Object[2];
					displayParams[0] = gw1StorageCoefficientGrid;
					displayParams[1] = basin.getName();
					ErrorProcessor.notifyError(42514, (Object[])displayParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					errorCount++;
				}
				else if (!gw1StorageCoefficientCache.isValid(true)) { // Check for valid data
					Object[] displayParams = new Object[2];
					displayParams[0] = gw1StorageCoefficientGrid;
					displayParams[1] = basin.getName();
					ErrorProcessor.notifyError(42502, (Object[])displayParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					errorCount++;
				}
			}
		}

		if (groundwaterLayer == 2) {
			if (gw2CapacityGrid.length() == 0) { // No need do other validation
				ErrorProcessor.notifyError(42489, (Object[])args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			else { // Check that the grid is not in error
				if (gw2CapacityCache == null) { // Try to update
					gw2CapacityCache = DataCache.getGridManager().getGrid(gw2CapacityGrid, ParameterType2.storageCapacity);
				}
				if (gw2CapacityCache == null) { // No grid?
					Object[] displayParams = new Object[2];
					displayParams[0] = gw2CapacityGrid;
					displayParams[1] = basin.getName();
					ErrorProcessor.notifyError(42515, (Object[])displayParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					errorCount++;
				}
				else if (!gw2CapacityCache.isValid(true)) { // Check for valid data
					Object[] displayParams = new Object[2];
					displayParams[0] = gw2CapacityGrid;
					displayParams[1] = basin.getName();
					ErrorProcessor.notifyError(42503, (Object[])displayParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					errorCount++;
				}
			}

			if (gw2PercolationRateGrid.length() == 0) { // No need do other validation
				ErrorProcessor.notifyError(42490, (Object[])args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			else { // Check that the grid is not in error
				if (gw2PercolationRateCache == null) { // Try to update
					gw2PercolationRateCache = DataCache.getGridManager().getGrid(gw2PercolationRateGrid, ParameterType2.percolationRate);
				}
				if (gw2PercolationRateCache == null) { // No grid?
					Object[] displayParams = new Object[2];
					displayParams[0] = gw2PercolationRateGrid;
					displayParams[1] = basin.getName();
					ErrorProcessor.notifyError(42516, (Object[])displayParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					errorCount++;
				}
				else if (!gw2PercolationRateCache.isValid(true)) { // Check for valid data
					Object[] displayParams = new Object[2];
					displayParams[0] = gw2PercolationRateGrid;
					displayParams[1] = basin.getName();
					ErrorProcessor.notifyError(42504, (Object[])displayParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					errorCount++;
				}
			}

			if (gw2StorageCoefficientGrid.length() == 0) { // No need do other validation
				ErrorProcessor.notifyError(42491, (Object[])args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
			else { // Check that the grid is not in error
				if (gw2StorageCoefficientCache == null) { // Try to update
					gw2StorageCoefficientCache = DataCache.getGridManager().getGrid(gw2StorageCoefficientGrid, ParameterType2.storageCoefficient);
				}
				if (gw2StorageCoefficientCache == null) { // No grid?
					Object[] displayParams = new Object[2];
					displayParams[0] = gw2StorageCoefficientGrid;
					displayParams[1] = basin.getName();
					ErrorProcessor.notifyError(42517, (Object[])displayParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					errorCount++;
				}
				else if (!gw2StorageCoefficientCache.isValid(true)) { // Check for valid data
					Object[] displayParams = new Object[2];
					displayParams[0] = gw2StorageCoefficientGrid;
					displayParams[1] = basin.getName();
					ErrorProcessor.notifyError(42505, (Object[])displayParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					errorCount++;
				}
			}
		}

		return errorCount;
	}

	/**
     * Return <code>true</code> if the specified time is less than the end
     * time for the data used by this object.
     * @param t - the Time to compare.
     * @return <code>true</code> if specified date is before end of grids
     *         used by this item.
     */
	@Override
	public boolean isOutOfDate(HecTime time, String fPart) {
		// The result is true as soon as the parent or any named grid ends after time, and false only
		// when none does. Unnamed or missing grids are skipped. fPart is only passed to the parent.
		boolean result = super.isOutOfDate(time, fPart);
		if (result) {
			return result;
		}

		String name = gw1CapacityGrid;
		if (name != null && name.length() > 0) {
			DataItem di = DataCache.getGrid(name, ParameterType2.storageCapacity);
			if (di != null) {
				result = time.lessThan(di.getEndTime());
				if (result) {
					return result;
				}
			}
		}
		name = gw1PercolationRateGrid;
		if (name != null && name.length() > 0) {
			DataItem di = DataCache.getGrid(name, ParameterType2.percolationRate);
			if (di != null) {
				result = time.lessThan(di.getEndTime());
				if (result) {
					return result;
				}
			}
		}
		name = gw1StorageCoefficientGrid;
		if (name != null && name.length() > 0) {
			DataItem di = DataCache.getGrid(name, ParameterType2.storageCoefficient);
			if (di != null) {
				result = time.lessThan(di.getEndTime());
				if (result) {
					return result;
				}
			}
		}
		name = gw2CapacityGrid;
		if (name != null && name.length() > 0) {
			DataItem di = DataCache.getGrid(name, ParameterType2.storageCapacity);
			if (di != null) {
				result = time.lessThan(di.getEndTime());
				if (result) {
					return result;
				}
			}
		}
		name = gw2PercolationRateGrid;
		if (name != null && name.length() > 0) {
			DataItem di = DataCache.getGrid(name, ParameterType2.percolationRate);
			if (di != null) {
				result = time.lessThan(di.getEndTime());
				if (result) {
					return result;
				}
			}
		}
		name = gw2StorageCoefficientGrid;
		if (name != null && name.length() > 0) {
			DataItem di = DataCache.getGrid(name, ParameterType2.storageCoefficient);
			if (di != null) {
				result = time.lessThan(di.getEndTime());
				if (result) {
					return result;
				}
			}
		}
		name = soilCapacityGrid;
		if (name != null && name.length() > 0) {
			DataItem di = DataCache.getGrid(name, ParameterType2.storageCapacity);
			if (di != null) {
				result = time.lessThan(di.getEndTime());
				if (result) {
					return result;
				}
			}
		}
		name = infiltrationRateGrid;
		if (name != null && name.length() > 0) {
			DataItem di = DataCache.getGrid(name, ParameterType2.percolationRate);
			if (di != null) {
				result = time.lessThan(di.getEndTime());
				if (result) {
					return result;
				}
			}
		}
		name = soilPercolationRateGrid;
		if (name != null && name.length() > 0) {
			DataItem di = DataCache.getGrid(name, ParameterType2.percolationRate);
			if (di != null) {
				result = time.lessThan(di.getEndTime());
				if (result) {
					return result;
				}
			}
		}
		name = tensionZoneCapacityGrid;
		if (name != null && name.length() > 0) {
			DataItem di = DataCache.getGrid(name, ParameterType2.storageCapacity);
			if (di != null) {
				result = time.lessThan(di.getEndTime());
				if (result) {
					return result;
				}
			}
		}

		return result;
	}

	/**
     * Get the soil capacity for the specific grid cell
     *
     * @param x - x coordinate
     * @param y - y coordinate
     * @return the value, or -Float.MAX_VALUE if the grid is not available
     */
	public double getSoilCapacityValue(int x, int y)
	{
		// -Float.MAX_VALUE marks a grid that cannot be loaded, and callers must test for it before
		// using the value. The cache fills on first use and stays until the name changes or the
		// element is detached.
		if (soilCapacityCache == null) { // Try to update
			soilCapacityCache = DataCache.getGridManager().getGrid(soilCapacityGrid, ParameterType2.storageCapacity);
		}
		if (soilCapacityCache != null) {
			return soilCapacityCache.getValue(x, y, basin.getUnitSystem());
		}
		return -Float.MAX_VALUE;
	}

	/**
     * Get the infiltration rate for the specific grid cell
     *
     * @param x - x coordinate
     * @param y - y coordinate
     * @return the value, or -Float.MAX_VALUE if the grid is not available
     */
	public double getInfiltrationRateValue(int x, int y)
	{
		if (infiltrationRateCache == null) { // Try to update
			infiltrationRateCache = DataCache.getGridManager().getGrid(infiltrationRateGrid, ParameterType2.percolationRate);
		}
		if (infiltrationRateCache != null) {
			return infiltrationRateCache.getValue(x, y, basin.getUnitSystem());
		}
		return -Float.MAX_VALUE;
	}

	/**
     * Get the tension zone capacity for the specific grid cell
     *
     * @param x - x coordinate
     * @param y - y coordinate
     * @return the value, or -Float.MAX_VALUE if the grid is not available
     */
	public double getTensionZoneCapacityValue(int x, int y)
	{
		if (tensionZoneCapacityCache == null) { // Try to update
			tensionZoneCapacityCache = DataCache.getGridManager().getGrid(tensionZoneCapacityGrid, ParameterType2.storageCapacity);
		}
		if (tensionZoneCapacityCache != null) {
			return tensionZoneCapacityCache.getValue(x, y, basin.getUnitSystem());
		}
		return -Float.MAX_VALUE;
	}

	/**
     * Get the soil percolation rate for the specific grid cell
     *
     * @param x - x coordinate
     * @param y - y coordinate
     * @return the value, or -Float.MAX_VALUE if the grid is not available
     */
	public double getSoilPercolationRateValue(int x, int y)
	{
		if (soilPercolationRateCache == null) { // Try to update
			soilPercolationRateCache = DataCache.getGridManager().getGrid(soilPercolationRateGrid, ParameterType2.percolationRate);
		}
		if (soilPercolationRateCache != null) {
			return soilPercolationRateCache.getValue(x, y, basin.getUnitSystem());
		}
		return -Float.MAX_VALUE;
	}

	public ParamValue getInitialSoilStorage()
	{
		// This returns the gridded canopy's initial storage, not soilStorage. It returns null only
		// if the canopy is still not gridded.
		Canopy c = getCanopy();
		if (c.getMethod().equals(CanopyType.GRIDDED_SMA)) {
			return ((GriddedCanopy)c).getInitialStorage();
		}
		return null;
	}

	public ParamValue getInitialGroundwaterStorage()
	{
		// This returns the gridded surface's storage, not gw1Storage or gw2Storage. It returns
		// null only if the surface is still not gridded.
		Surface su = getSurface();
		if (su.getMethod().equals(SurfaceType.GRIDDED_SMA)) {
			return ((GriddedSurface)su).getStorage();
		}
		return null;
	}

	/**
     * Provide an initial storage copy for the state manager
     * @return a copy of the initial soil storage.
     */
	public synchronized ParamValue copySoilStorage()
	{
		return new ParamValue(soilStorage);
	}

	/**
     * Provide an initial storage copy for the state manager
     * @return a copy of the initial gw1 storage.
     */
	public synchronized ParamValue copyGw1Storage()
	{
		return new ParamValue(gw1Storage);
	}

	/**
     * Provide an initial storage copy for the state manager
     * @return a copy of the initial gw2 storage.
     */
	public synchronized ParamValue copyGw2Storage()
	{
		return new ParamValue(gw2Storage);
	}

	/**
     * Get the groundwater layer 1 capacity for the specific grid cell
     *
     * @param x - x coordinate
     * @param y - y coordinate
     * @return the value, or -Float.MAX_VALUE if the grid is not available
     */
	public double getGroundwaterCapacityValue1(int x, int y)
	{
		if (gw1CapacityCache == null) { // Try to update
			gw1CapacityCache = DataCache.getGridManager().getGrid(gw1CapacityGrid, ParameterType2.storageCapacity);
		}
		if (gw1CapacityCache != null) {
			return gw1CapacityCache.getValue(x, y, basin.getUnitSystem());
		}
		return -Float.MAX_VALUE;
	}

	/**
     * Get the groundwater layer 2 capacity for the specific grid cell
     *
     * @param x - x coordinate
     * @param y - y coordinate
     * @return the value, or -Float.MAX_VALUE if the grid is not available
     */
	public double getGroundwaterCapacityValue2(int x, int y)
	{
		if (gw2CapacityCache == null) { // Try to update
			gw2CapacityCache = DataCache.getGridManager().getGrid(gw2CapacityGrid, ParameterType2.storageCapacity);
		}
		if (gw2CapacityCache != null) {
			return gw2CapacityCache.getValue(x, y, basin.getUnitSystem());
		}
		return -Float.MAX_VALUE;
	}

	/**
     * Get the groundwater layer 1 storage coefficient for the specific grid cell
     *
     * @param x - x coordinate
     * @param y - y coordinate
     * @return the value, or -Float.MAX_VALUE if the grid is not available
     */
	public double getGroundwaterStorageCoefficientValue1(int x, int y)
	{
		if (gw1StorageCoefficientCache == null) { // Try to update
			gw1StorageCoefficientCache = DataCache.getGridManager().getGrid(gw1StorageCoefficientGrid, ParameterType2.storageCoefficient);
		}
		if (gw1StorageCoefficientCache != null) {
			// Storage coefficients are read without the basin unit system, unlike the other grid
			// values.
			return gw1StorageCoefficientCache.getValue(x, y);
		}
		return -Float.MAX_VALUE;
	}

	/**
     * Get the groundwater layer 2 storage coefficient for the specific grid cell
     *
     * @param x - x coordinate
     * @param y - y coordinate
     * @return the value, or -Float.MAX_VALUE if the grid is not available
     */
	public double getGroundwaterStorageCoefficientValue2(int x, int y)
	{
		if (gw2StorageCoefficientCache == null) { // Try to update
			gw2StorageCoefficientCache = DataCache.getGridManager().getGrid(gw2StorageCoefficientGrid, ParameterType2.storageCoefficient);
		}
		if (gw2StorageCoefficientCache != null) {
			// Storage coefficients are read without the basin unit system, unlike the other grid
			// values.
			return gw2StorageCoefficientCache.getValue(x, y);
		}
		return -Float.MAX_VALUE;
	}

	/**
     * Get the groundwater layer 1 percolation rate for the specific grid cell
     *
     * @param x - x coordinate
     * @param y - y coordinate
     * @return the value, or -Float.MAX_VALUE if the grid is not available
     */
	public double getGroundwaterPercolationRateValue1(int x, int y)
	{
		if (gw1PercolationRateCache == null) { // Try to update
			gw1PercolationRateCache = DataCache.getGridManager().getGrid(gw1PercolationRateGrid, ParameterType2.percolationRate);
		}
		if (gw1PercolationRateCache != null) {
			return gw1PercolationRateCache.getValue(x, y, basin.getUnitSystem());
		}
		return -Float.MAX_VALUE;
	}

	/**
     * Get the groundwater layer 2 percolation rate for the specific grid cell
     *
     * @param x - x coordinate
     * @param y - y coordinate
     * @return the value, or -Float.MAX_VALUE if the grid is not available
     */
	public double getGroundwaterPercolationRateValue2(int x, int y)
	{
		if (gw2PercolationRateCache == null) { // Try to update
			gw2PercolationRateCache = DataCache.getGridManager().getGrid(gw2PercolationRateGrid, ParameterType2.percolationRate);
		}
		if (gw2PercolationRateCache != null) {
			return gw2PercolationRateCache.getValue(x, y, basin.getUnitSystem());
		}
		return -Float.MAX_VALUE;
	}

	/**
     * Make this object a copy of another LossMethod
     * @param sourceLoss LossMethod object to get data from.
     */
	@Override
	public synchronized void copyParameters(LossMethod sourceLoss)
	{
		// Only another gridded SMA loss method is taken over, and the cast relies on that loss
		// rate belonging to SoilElement. Any other source leaves this element unchanged.
		if (sourceLoss.getMethod().equals(LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT)) {
			SoilElement s = (SoilElement)sourceLoss;

			// Grid names and the layer count are taken over through the setters, which relink
			// and notify. Storages and monthly flags stay as they were.
			setSoilCapacityGrid(s.soilCapacityGrid);
			setGroundwaterCapacityGrid1(s.gw1CapacityGrid);
			setGroundwaterCapacityGrid2(s.gw2CapacityGrid);
			setInfiltrationRateGrid(s.infiltrationRateGrid);
			setTensionZoneCapacityGrid(s.tensionZoneCapacityGrid);
			setSoilPercolationRateGrid(s.soilPercolationRateGrid);
			setGroundwaterStorageCoefficientGrid1(s.gw1StorageCoefficientGrid);
			setGroundwaterStorageCoefficientGrid2(s.gw2StorageCoefficientGrid);
			setGroundwaterPercolationRateGrid1(s.gw1PercolationRateGrid);
			setGroundwaterPercolationRateGrid2(s.gw2PercolationRateGrid);
			setGroundwaterLayer(s.groundwaterLayer);

			// Caches of the old names are dropped so that lookups reload by the new names.
			soilCapacityCache = null;
			gw1CapacityCache = null;
			gw2CapacityCache = null;
			infiltrationRateCache = null;
			tensionZoneCapacityCache = null;
			soilPercolationRateCache = null;
			gw1StorageCoefficientCache = null;
			gw2StorageCoefficientCache = null;
			gw1PercolationRateCache = null;
			gw2PercolationRateCache = null;
		}
	}

	/**
     * Apply the state index to the initial storage values.
     *
     * @param stateIndex Index of the desired state.
     */
	@Override
	public synchronized void setUnitSystem(int unitSystem)
	{
		// All three initial storages follow the same unit system before the parent applies it.
		soilStorage.setUnitSystem(unitSystem);
		gw1Storage.setUnitSystem(unitSystem);
		gw2Storage.setUnitSystem(unitSystem);
		super.setUnitSystem(unitSystem);
	}

	/**
     * Initialize any entries that shouldn't be persisted.
     *
     * @return the number of errors detected (0 indicates success).
     */
	@Override
	public int computeRetention(boolean forFutureBasin)
	{
		return 0;
	}

	/**
     * Add references to the grids used by this item.
     */
	@Override
	public void collectReferences(OwnedItemCollection list)
	{
		// Every non-empty grid name is listed regardless of groundwaterLayer, so layer grids still
		// count as references while their layer is off.
		super.collectReferences(list);

		if (gw1CapacityGrid != null && gw1CapacityGrid.length() > 0) {
			NamedEntry entry = new NamedEntry(list, gw1CapacityGrid, ParameterType2.storageCapacity);
			list.add(entry);
		}

		if (gw1PercolationRateGrid != null && gw1PercolationRateGrid.length() > 0) {
			NamedEntry entry = new NamedEntry(list, gw1PercolationRateGrid, ParameterType2.percolationRate);
			list.add(entry);
		}

		if (gw1StorageCoefficientGrid != null && gw1StorageCoefficientGrid.length() > 0) {
			NamedEntry entry = new NamedEntry(list, gw1StorageCoefficientGrid, ParameterType2.storageCoefficient);
			list.add(entry);
		}

		if (gw2CapacityGrid != null && gw2CapacityGrid.length() > 0) {
			NamedEntry entry = new NamedEntry(list, gw2CapacityGrid, ParameterType2.storageCapacity);
			list.add(entry);
		}

		if (gw2PercolationRateGrid != null && gw2PercolationRateGrid.length() > 0) {
			NamedEntry entry = new NamedEntry(list, gw2PercolationRateGrid, ParameterType2.percolationRate);
			list.add(entry);
		}

		if (gw2StorageCoefficientGrid != null && gw2StorageCoefficientGrid.length() > 0) {
			NamedEntry entry = new NamedEntry(list, gw2StorageCoefficientGrid, ParameterType2.storageCoefficient);
			list.add(entry);
		}

		if (soilCapacityGrid != null && soilCapacityGrid.length() > 0) {
			NamedEntry entry = new NamedEntry(list, soilCapacityGrid, ParameterType2.storageCapacity);
			list.add(entry);
		}

		if (tensionZoneCapacityGrid != null && tensionZoneCapacityGrid.length() > 0) {
			NamedEntry entry = new NamedEntry(list, tensionZoneCapacityGrid, ParameterType2.storageCapacity);
			list.add(entry);
		}

		if (infiltrationRateGrid != null && infiltrationRateGrid.length() > 0) {
			NamedEntry entry = new NamedEntry(list, infiltrationRateGrid, ParameterType2.percolationRate);
			list.add(entry);
		}

		if (soilPercolationRateGrid != null && soilPercolationRateGrid.length() > 0) {
			NamedEntry entry = new NamedEntry(list, soilPercolationRateGrid, ParameterType2.percolationRate);
			list.add(entry);
		}
	}

	/**
     * Return true if this object is ready for final run.
     * @return true if this object is ready for final run.
     */
	@Override
	public boolean isComplete()
	{
		return true;
	}

	/**
     * Reports an error; no model type applies to this loss method.
     * @return -1
     */
	@Override
	public int compute()
	{
		// This loss method has no model type, so every call reports an error and returns -1.
		ErrorProcessor.notifyError(42492, (Object[])null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		return -1;
	}

	@Override
	public void setInterval(int interval)
	{
		super.setInterval(interval);
		// Flux arrays hold one value per interval. Storage arrays hold one more: the starting
		// state plus one value after each interval. Example: interval 24 gives 24 flux values and
		// 25 storage values.
		soilInflowValues = new double[interval];
		soilOutflowValues = new double[interval];
		soilStorageValues = new double[interval + 1];
		soilStoragePercentValues = new double[interval + 1];
		// The initial soil storage is held as a percent and stored here as a fraction. Example: 40
		// percent becomes 0.4 at index 0.
		setStorageValue((soilStorage.getDoubleValue() / 100), 0);
		// Groundwater arrays are allocated only when the layer's capacity grid is named.
		// getIntervalCount and getTimeSeries use the same test, so the three must stay in step.
		if (hasGroundwaterCapacityGrid1()) {
			gw1OutflowValues = new double[interval];
			gw1InflowValues = new double[interval];
			gw1StorageValues = new double[interval + 1];
		}
		if (hasGroundwaterCapacityGrid2()) {
			gw2OutflowValues = new double[interval];
			gw2InflowValues = new double[interval];
			gw2StorageValues = new double[interval + 1];
		}
		windowIndex = 0;
	}

	/**
     * Store the storage value.
     *
     * @param value the value to store
     * @param index the time index
     * @return 0 if successful
     */
	@Override
	public int setStorageValue(double value, int index)
	{
		// The percent array is rebuilt here, sized windowCount + 1 from the input series, whenever
		// it is missing or no window count is known yet. This replaces any array that setInterval
		// allocated. With zero time windows nothing is stored and -1 is returned, leaving the
		// array null.
		if ((soilStoragePercentValues == null) || (windowCount == 0)) {
			if (soilStoragePercentValues != null) {
				soilStoragePercentValues = null;
			}
			windowCount = inputSeries.timeWindowNumber();
			if (windowCount == 0) {
				return -1;
			}
			soilStoragePercentValues = new double[windowCount + 1];
		}
		// index must lie in 0..windowCount; the array size is the only bound.
		soilStoragePercentValues[index] = value;
		return 0;
	}

	/**
     * Start a time window.
     * @param s start time of window
     * @param e end time of window
     * @param i interval of window
     */
	@Override
	public void setTimeWindow(HecTime s, HecTime e, int i)
	{
		super.setTimeWindow(s, e, i);

		// Period series (inflow and outflow) start one interval after s, because each value covers
		// the interval ending at its time. Storage series start at s so that they also hold the
		// initial state. Example: with s at 00:00 and i = 60, the flux series start at 01:00 while
		// the storage series start at 00:00.
		HecTime intervalMinusStart = new HecTime(s);
		intervalMinusStart.addMinutes(i);

		soilInflowSeries.setStartTime(intervalMinusStart);
		soilInflowSeries.setEndTime(e);
		soilInflowSeries.setInterval(i);
		soilInflowSeries.resetArrayTime();

		soilOutflowSeries.setStartTime(intervalMinusStart);
		soilOutflowSeries.setEndTime(e);
		soilOutflowSeries.setInterval(i);
		soilOutflowSeries.resetArrayTime();

		soilStorageSeries.setStartTime(s);
		soilStorageSeries.setEndTime(e);
		soilStorageSeries.setInterval(i);
		soilStorageSeries.resetArrayTime();

		soilStoragePercentSeries.setStartTime(s);
		soilStoragePercentSeries.setEndTime(e);
		soilStoragePercentSeries.setInterval(i);
		soilStoragePercentSeries.resetArrayTime();

		gw1InflowSeries.setStartTime(intervalMinusStart);
		gw1InflowSeries.setEndTime(e);
		gw1InflowSeries.setInterval(i);
		gw1InflowSeries.resetArrayTime();

		gw1OutflowSeries.setStartTime(intervalMinusStart);
		gw1OutflowSeries.setEndTime(e);
		gw1OutflowSeries.setInterval(i);
		gw1OutflowSeries.resetArrayTime();

		gw1StorageSeries.setStartTime(s);
		gw1StorageSeries.setEndTime(e);
		gw1StorageSeries.setInterval(i);
		gw1StorageSeries.resetArrayTime();

		gw2InflowSeries.setStartTime(intervalMinusStart);
		gw2InflowSeries.setEndTime(e);
		gw2InflowSeries.setInterval(i);
		gw2InflowSeries.resetArrayTime();

		gw2OutflowSeries.setStartTime(intervalMinusStart);
		gw2OutflowSeries.setEndTime(e);
		gw2OutflowSeries.setInterval(i);
		gw2OutflowSeries.resetArrayTime();

		gw2StorageSeries.setStartTime(s);
		gw2StorageSeries.setEndTime(e);
		gw2StorageSeries.setInterval(i);
		gw2StorageSeries.resetArrayTime();
	}

	/**
     * Set the B and F pathname parts of the soil and groundwater series.
     * @param bPart The B part
     * @param fPart The F part
     */
	@Override
	public void setNames(String bPart, String fPart)
	{

		super.setNames(bPart, fPart);

		// bPart fills the B part of every series, so all results of this element share it. The C
		// part tells the quantities apart, and the groundwater layers reuse one name with a -1 or
		// -2 suffix.
		soilInflowSeries.setBPart(bPart);
		soilInflowSeries.setCPart(ModelSettings.getSoilInflowPart());
		soilInflowSeries.setFPart(fPart);
		// The type string is padded with a trailing space to the eight characters of INST-VAL.
		// Flux series are period-cumulative and storage series are instantaneous.
		soilInflowSeries.setType("PER-CUM ");

		soilOutflowSeries.setBPart(bPart);
		soilOutflowSeries.setCPart(ModelSettings.getSoilOutflowPart());
		soilOutflowSeries.setFPart(fPart);
		soilOutflowSeries.setType("PER-CUM ");

		soilStorageSeries.setBPart(bPart);
		soilStorageSeries.setCPart(ModelSettings.getSoilStoragePart());
		soilStorageSeries.setFPart(fPart);
		soilStorageSeries.setType("INST-VAL");

		soilStoragePercentSeries.setBPart(bPart);
		soilStoragePercentSeries.setCPart(ModelSettings.getSoilStoragePercentPart());
		soilStoragePercentSeries.setFPart(fPart);
		soilStoragePercentSeries.setType("INST-VAL");

		gw1InflowSeries.setBPart(bPart);
		gw1InflowSeries.setCPart(ModelSettings.getGroundwaterInflowPart() + "-1");
		gw1InflowSeries.setFPart(fPart);
		gw1InflowSeries.setType("PER-CUM ");

		gw1OutflowSeries.setBPart(bPart);
		gw1OutflowSeries.setCPart(ModelSettings.getGroundwaterOutflowPart() + "-1");
		gw1OutflowSeries.setFPart(fPart);
		gw1OutflowSeries.setType("PER-CUM ");

		gw1StorageSeries.setBPart(bPart);
		gw1StorageSeries.setCPart(ModelSettings.getGroundwaterStoragePart() + "-1");
		gw1StorageSeries.setFPart(fPart);
		gw1StorageSeries.setType("INST-VAL");

		gw2InflowSeries.setBPart(bPart);
		gw2InflowSeries.setCPart(ModelSettings.getGroundwaterInflowPart() + "-2");
		gw2InflowSeries.setFPart(fPart);
		gw2InflowSeries.setType("PER-CUM ");

		gw2OutflowSeries.setBPart(bPart);
		gw2OutflowSeries.setCPart(ModelSettings.getGroundwaterOutflowPart() + "-2");
		gw2OutflowSeries.setFPart(fPart);
		gw2OutflowSeries.setType("PER-CUM ");

		gw2StorageSeries.setBPart(bPart);
		gw2StorageSeries.setCPart(ModelSettings.getGroundwaterStoragePart() + "-2");
		gw2StorageSeries.setFPart(fPart);
		gw2StorageSeries.setType("INST-VAL");

	}

	/**
     * Return the list of time series results for this object.
     *
     * @return a <code>List</code> of copies of the time series results for
     *         this object.
     */
	@Override
	public List getTimeSeriesList()
	{
		List results = super.getTimeSeriesList();

		// Each result is a new HmsTimeSeries built from the field, tagged with its own descriptor.
		HmsTimeSeries series = new HmsTimeSeries(soilStorageSeries);
		series.setType(DataDescriptor.fromCode(40));
		results.add(series);

		series = new HmsTimeSeries(soilOutflowSeries);
		series.setType(DataDescriptor.fromCode(48));
		results.add(series);

		series = new HmsTimeSeries(soilInflowSeries);
		series.setType(DataDescriptor.fromCode(46));
		results.add(series);

		series = new HmsTimeSeries(soilStoragePercentSeries);
		series.setType(DataDescriptor.fromCode(13));
		results.add(series);

		// Groundwater results follow the capacity grid name rather than groundwaterLayer, matching
		// setInterval and getIntervalCount.
		if (hasGroundwaterCapacityGrid1()) {
			series = new HmsTimeSeries(gw1StorageSeries);
			series.setType(DataDescriptor.fromCode(41));
			results.add(series);

			series = new HmsTimeSeries(gw1OutflowSeries);
			series.setType(DataDescriptor.fromCode(51));
			results.add(series);

			series = new HmsTimeSeries(gw1InflowSeries);
			series.setType(DataDescriptor.fromCode(49));
			results.add(series);
		}
		if (hasGroundwaterCapacityGrid2()) {
			series = new HmsTimeSeries(gw2StorageSeries);
			series.setType(DataDescriptor.fromCode(42));
			results.add(series);

			series = new HmsTimeSeries(gw2OutflowSeries);
			series.setType(DataDescriptor.fromCode(52));
			results.add(series);

			series = new HmsTimeSeries(gw2InflowSeries);
			series.setType(DataDescriptor.fromCode(50));
			results.add(series);
		}

		return results;
	}

	/**
     * Write all data arrays to the DSS results file.
     * @return 0 or greater if no errors occurred.
     */
	@Override
	public int getIntervalCount()
	{
		int returnVal = 0;
		// Storage series carry the initial state, so they are one value longer than the flux
		// series.
		int size = windowCount + 1;

		soilInflowSeries.setLocalUnitSystem(basin.getUnitSystem());
		soilOutflowSeries.setLocalUnitSystem(basin.getUnitSystem());
		soilStorageSeries.setLocalUnitSystem(basin.getUnitSystem());
		soilStoragePercentSeries.setLocalUnitSystem(basin.getUnitSystem());
		// Unit system 2 writes values as computed and labels them MM. Any other system converts
		// the arrays in place and labels them IN. Because the conversion changes the arrays
		// themselves, it must run exactly once, before the writes.
		if (basin.getUnitSystem() != 2) {
			HecDataConversion.convertDoubleUnits(soilInflowValues, windowCount, 101, 201);
			HecDataConversion.convertDoubleUnits(soilOutflowValues, windowCount, 101, 201);
			HecDataConversion.convertDoubleUnits(soilStorageValues, size, 101, 201);
			soilInflowSeries.setUnits("IN");
			soilOutflowSeries.setUnits("IN");
			soilStorageSeries.setUnits("IN");
			soilStoragePercentSeries.setUnits("IN/IN");
		}
		else {
			soilInflowSeries.setUnits("MM");
			soilOutflowSeries.setUnits("MM");
			soilStorageSeries.setUnits("MM");
			soilStoragePercentSeries.setUnits("MM/MM");
		}

		// Each write runs only while every earlier one has succeeded. The first negative result
		// skips the rest and is returned.
		if (returnVal >= 0) {
			soilInflowSeries.setStoreDoubles(true);
			returnVal = soilInflowSeries.write(soilInflowValues, windowCount, true);
			// The array is released once written; the next setInterval allocates fresh ones.
			soilInflowValues = null;
		}

		if (returnVal >= 0) {
			soilOutflowSeries.setStoreDoubles(true);
			returnVal = soilOutflowSeries.write(soilOutflowValues, windowCount, true);
			soilOutflowValues = null;
		}

		if (returnVal >= 0) {
			soilStorageSeries.setStoreDoubles(true);
			returnVal = soilStorageSeries.write(soilStorageValues, size, true);
			soilStorageValues = null;
		}

		if (returnVal >= 0) {
			soilStoragePercentSeries.setStoreDoubles(true);
			returnVal = soilStoragePercentSeries.write(soilStoragePercentValues, size, true);
			soilStoragePercentValues = null;
		}

		// Groundwater results are written only when the layer's capacity grid is named, which is
		// the same test that allocated the arrays in setInterval.
		if (returnVal >= 0 && hasGroundwaterCapacityGrid1()) {
			gw1InflowSeries.setLocalUnitSystem(basin.getUnitSystem());
			gw1OutflowSeries.setLocalUnitSystem(basin.getUnitSystem());
			gw1StorageSeries.setLocalUnitSystem(basin.getUnitSystem());
			if (basin.getUnitSystem() != 2) {
				HecDataConversion.convertDoubleUnits(gw1InflowValues, windowCount, 101, 201);
				HecDataConversion.convertDoubleUnits(gw1OutflowValues, windowCount, 101, 201);
				HecDataConversion.convertDoubleUnits(gw1StorageValues, size, 101, 201);
				gw1InflowSeries.setUnits("IN");
				gw1OutflowSeries.setUnits("IN");
				gw1StorageSeries.setUnits("IN");
			}
			else {
				gw1InflowSeries.setUnits("MM");
				gw1OutflowSeries.setUnits("MM");
				gw1StorageSeries.setUnits("MM");
			}

			gw1InflowSeries.setStoreDoubles(true);
			returnVal = gw1InflowSeries.write(gw1InflowValues, windowCount, true);
			gw1InflowValues = null;
			if (returnVal >= 0) {
				gw1OutflowSeries.setStoreDoubles(true);
				returnVal = gw1OutflowSeries.write(gw1OutflowValues, windowCount, true);
				gw1OutflowValues = null;
			}
			if (returnVal >= 0) {
				gw1StorageSeries.setStoreDoubles(true);
				returnVal = gw1StorageSeries.write(gw1StorageValues, size, true);
				gw1StorageValues = null;
			}
		}

		if (returnVal >= 0 && hasGroundwaterCapacityGrid2()) {
			gw2InflowSeries.setLocalUnitSystem(basin.getUnitSystem());
			gw2OutflowSeries.setLocalUnitSystem(basin.getUnitSystem());
			gw2StorageSeries.setLocalUnitSystem(basin.getUnitSystem());
			if (basin.getUnitSystem() != 2) {
				HecDataConversion.convertDoubleUnits(gw2InflowValues, windowCount, 101, 201);
				HecDataConversion.convertDoubleUnits(gw2OutflowValues, windowCount, 101, 201);
				HecDataConversion.convertDoubleUnits(gw2StorageValues, size, 101, 201);
				gw2InflowSeries.setUnits("IN");
				gw2OutflowSeries.setUnits("IN");
				gw2StorageSeries.setUnits("IN");
			}
			else {
				gw2InflowSeries.setUnits("MM");
				gw2OutflowSeries.setUnits("MM");
				gw2StorageSeries.setUnits("MM");
			}

			gw2InflowSeries.setStoreDoubles(true);
			returnVal = gw2InflowSeries.write(gw2InflowValues, windowCount, true);
			gw2InflowValues = null;
			if (returnVal >= 0) {
				gw2OutflowSeries.setStoreDoubles(true);
				returnVal = gw2OutflowSeries.write(gw2OutflowValues, windowCount, true);
				gw2OutflowValues = null;
			}
			if (returnVal >= 0) {
				gw2StorageSeries.setStoreDoubles(true);
				returnVal = gw2StorageSeries.write(gw2StorageValues, size, true);
				gw2StorageValues = null;
			}
		}

		// The parent's results are written last, and only when every series here succeeded.
		if (returnVal >= 0) {
			returnVal = super.getIntervalCount();
		}
		return returnVal;
	}

	/**
     * Output the current status of the element.
     *
     * @param out the stream to write text to.
     * @return an indicator of the outcome of the write.
     */
	@Override
	public synchronized int writeParameters(PrintWriter out)
	{
		int returnValue = super.writeParameters(out);

		// A parent failure is returned before anything is printed here.
		if (returnValue != 0) {
			return returnValue;
		}

		if (soilStorage.isSet()) {
			out.println("     Initial Soil Storage Percent: " + soilStorage.format(3));
		}

		if (gw1Storage.isSet()) {
			out.println("     Initial Gw1 Storage Percent: " + gw1Storage.format(3));
		}

		if (gw2Storage.isSet()) {
			out.println("     Initial Gw2 Storage Percent: " + gw2Storage.format(3));
		}

		if (soilCapacityGrid.length() > 0) {
			out.println("     Soil Capacity Grid: " + soilCapacityGrid);
		}
		if (infiltrationRateGrid.length() > 0) {
			out.println("     Soil Infiltration Rate Grid: " + infiltrationRateGrid);
		}
		if (tensionZoneCapacityGrid.length() > 0) {
			out.println("     Soil Tension Zone Capacity Grid: " + tensionZoneCapacityGrid);
		}
		if (soilPercolationRateGrid.length() > 0) {
			out.println("     Soil Percolation Rate Grid: " + soilPercolationRateGrid);
		}

		// Layer-1 lines print for a count of 1 or 2; layer-2 lines print only for exactly 2.
		if (groundwaterLayer >= 1) {
			out.println("     Groundwater Layer: " + 1);
			if (gw1CapacityGrid.length() > 0) {
				out.println("     Groundwater Capacity Grid: " + gw1CapacityGrid);
			}
			if (gw1StorageCoefficientGrid.length() > 0) {
				out.println("     Groundwater Storage Coefficient Grid: " + gw1StorageCoefficientGrid);
			}
			if (gw1PercolationRateGrid.length() > 0) {
				out.println("     Groundwater Percolation Rate Grid: " + gw1PercolationRateGrid);
			}
		}

		if (groundwaterLayer == 2) {
			out.println("     Groundwater Layer: " + 2);
			if (gw2CapacityGrid.length() > 0) {
				out.println("     Groundwater Capacity Grid: " + gw2CapacityGrid);
			}
			if (gw2StorageCoefficientGrid.length() > 0) {
				out.println("     Groundwater Storage Coefficient Grid: " + gw2StorageCoefficientGrid);
			}
			if (gw2PercolationRateGrid.length() > 0) {
				out.println("     Groundwater Percolation Rate Grid: " + gw2PercolationRateGrid);
			}
		}
		// One line per month, January first, without the month name.
		for (int i = 0; i < 12; i++){
			out.print("     Use ET in Tension Zone: ");
			if (useEtInTensionZone[i]){
				out.println("Yes");
			}
			else {
				out.println("No");
			}
		}
		return 0;
	}

	/**
     * Read the object's properties from the Data file.
     * @param props the property entries
     */
	@Override
	public boolean readParameters(List props)
	{

		// layer follows the most recent GroundwaterLayer entry, so each layer's grid entries must
		// come after their GroundwaterLayer line. Grid entries read while layer is still 0 are
		// marked done and dropped.
		int layer = 0;
		int count = 0;
		String[] useEt = new String[12];

		int size = props.size();

		ParamValue pv = new ParamValue();
		pv.setParseMode(3);

		for (int i = 0; i < size; i++) {
			ParameterEntry entry = (ParameterEntry)props.get(i);
			// Entries already consumed by another reader are skipped.
			if (entry.processed) {
			}
			else if (entry.key.compareToIgnoreCase("initialcanopystoragepercent") == 0) {
				// The percent entries are parsed through the shared pv and passed on as HecDouble.
				// The canopy and surface entries set the gridded canopy and surface storages; the
				// soil and gw entries set this element's own.
				entry.processed = true;
				pv.parseValue(entry.value);
				indexOfSoilMethod(pv.getHecValue());
			}
			else if (entry.key.compareToIgnoreCase("initialsurfacestoragepercent") == 0) {
				entry.processed = true;
				pv.parseValue(entry.value);
				indexOfGroundwaterMethod(pv.getHecValue());
			}
			else if (entry.key.compareToIgnoreCase("initialsoilstoragepercent") == 0) {
				entry.processed = true;
				pv.parseValue(entry.value);
				setInitialSoilStoragePercent(pv.getHecValue());
			}
			else if (entry.key.compareToIgnoreCase("initialgw1storagepercent") == 0) {
				entry.processed = true;
				pv.parseValue(entry.value);
				setInitialGw1StoragePercent(pv.getHecValue());
			}
			else if (entry.key.compareToIgnoreCase("initialgw2storagepercent") == 0) {
				entry.processed = true;
				pv.parseValue(entry.value);
				setInitialGw2StoragePercent(pv.getHecValue());
			}
			else if (entry.key.compareToIgnoreCase("percentimperviousarea") == 0) { // super
				entry.processed = true;
				pv.parseValue(entry.value);
				setStateValue(pv.getHecValue());
			}
			else if (entry.key.compareToIgnoreCase("CanopyCapacityGrid") == 0) {
				setSoilMethodName(entry.value);
				entry.processed = true;
			}
			else if (entry.key.compareToIgnoreCase("SurfaceCapacityGrid") == 0) {
				setGroundwaterMethodName(entry.value);
				entry.processed = true;
			}
			else if (entry.key.compareToIgnoreCase("SoilCapacityGrid") == 0) {
				setSoilCapacityGrid(entry.value);
				entry.processed = true;
			}
			else if (entry.key.compareToIgnoreCase("SoilInfiltrationRateGrid") == 0) {
				setInfiltrationRateGrid(entry.value);
				entry.processed = true;
			}
			else if (entry.key.compareToIgnoreCase("SoilTensionZoneCapacityGrid") == 0) {
				setTensionZoneCapacityGrid(entry.value);
				entry.processed = true;
			}
			else if (entry.key.compareToIgnoreCase("SoilPercolationRateGrid") == 0) {
				setSoilPercolationRateGrid(entry.value);
				entry.processed = true;
			}
			else if (entry.key.compareToIgnoreCase("GroundwaterLayer") == 0) {
				// A value that is not an integer throws NumberFormatException. The stored count
				// only ever rises: a 1 after a 2 routes the following grids to layer 1 but leaves
				// groundwaterLayer at 2.
				layer = Integer.parseInt(entry.value);
				if (layer > groundwaterLayer) {
					setGroundwaterLayer(layer);
				}
				entry.processed = true;
			}
			else if (entry.key.compareToIgnoreCase("GroundwaterCapacityGrid") == 0) {
				if (layer == 1) {
					setGroundwaterCapacityGrid1(entry.value);
				}
				else if (layer == 2) {
					setGroundwaterCapacityGrid2(entry.value);
				}
				entry.processed = true;
			}
			else if (entry.key.compareToIgnoreCase("GroundwaterStorageCoefficientGrid") == 0) {
				if (layer == 1) {
					setGroundwaterStorageCoefficientGrid1(entry.value);
				}
				else if (layer == 2) {
					setGroundwaterStorageCoefficientGrid2(entry.value);
				}
				entry.processed = true;
			}
			else if (entry.key.compareToIgnoreCase("GroundwaterPercolationRateGrid") == 0) {
				if (layer == 1) {
					setGroundwaterPercolationRateGrid1(entry.value);
				}
				else if (layer == 2) {
					setGroundwaterPercolationRateGrid2(entry.value);
				}
				entry.processed = true;
			}
			else if (entry.key.compareToIgnoreCase("UseEtInTensionZone") == 0) {
				// Monthly flags are collected in file order, January first, and applied together
				// after the loop. Entries beyond 12 raise a warning and are discarded.
				if (count < 12){
					useEt[count] = entry.value;
					count++;
				}
				else {
					Object[] args = new Object[1];
					args[0] = basin.toString();
					ErrorProcessor.notifyError(42493, (Object[])args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				entry.processed = true;
			}
			else if (BasinFileReader.isMethodKeyword(entry.key)) {
				break;
			}
		}
		// Months without an entry keep their current flags.
		if (count > 0){
			setUseEtInTensionZone(useEt, count);
		}
		return false;
	}

	/**
     * Write the object's properties to the Data file in "properties format"
     * @param props the property entries
     */
	@Override
	public int setCumulativeProperties(List props)
	{
		return -1; // Not implemented for Gridded SMA
	}

	private void notifySoilCapacityChanged()
	{
		// Generic listeners are told first, then each SoilListener gets the specific change. The
		// listener list is copied under a brief lock, so the callbacks run without holding it and
		// may add or remove listeners. Listeners that are not SoilListener throw
		// ClassCastException and are skipped.
		notifyListeners();

		List listenersCopy = null;

		synchronized (this.listeners) { // copy with brief lock
			listenersCopy = new ArrayList(this.listeners);
		}

		Iterator i = listenersCopy.iterator();

		while (i.hasNext()) {
			try {
				((SoilListener)(LossHandler)i.next()).setSoilCapacity(soilCapacityGrid);
			}
			catch (ClassCastException e) {
			}
		}
	}

	private void notifyTensionZoneCapacityChanged()
	{
		notifyListeners();

		List listenersCopy = null;

		synchronized (this.listeners) { // copy with brief lock
			listenersCopy = new ArrayList(this.listeners);
		}

		Iterator i = listenersCopy.iterator();

		while (i.hasNext()) {
			try {
				((SoilListener)(LossHandler)i.next()).setTensionZoneCapacity(tensionZoneCapacityGrid);
			}
			catch (ClassCastException e) {
			}
		}
	}

	private void notifySoilStorageChanged()
	{
		notifyListeners();

		List listenersCopy = null;

		synchronized (this.listeners) { // copy with brief lock
			listenersCopy = new ArrayList(this.listeners);
		}

		// Listeners receive a new ParamValue built from soilStorage, not the field itself.
		ParamValue pv = new ParamValue(soilStorage);

		Iterator i = listenersCopy.iterator();

		while (i.hasNext()) {
			try {
				((SoilListener)(LossHandler)i.next()).setSoilStorage(pv);
			}
			catch (ClassCastException e) {
			}
		}
	}


	private void notifyInfiltrationRateChanged()
	{
		notifyListeners();

		List listenersCopy = null;

		synchronized (this.listeners) { // copy with brief lock
			listenersCopy = new ArrayList(this.listeners);
		}

		Iterator i = listenersCopy.iterator();

		while (i.hasNext()) {
			try {
				((SoilListener)(LossHandler)i.next()).setInfiltrationRate(infiltrationRateGrid);
			}
			catch (ClassCastException e) {
			}
		}
	}

	private void notifySoilPercolationRateChanged()
	{
		notifyListeners();

		List listenersCopy = null;

		synchronized (this.listeners) { // copy with brief lock
			listenersCopy = new ArrayList(this.listeners);
		}

		Iterator i = listenersCopy.iterator();

		while (i.hasNext()) {
			try {
				((SoilListener)(LossHandler)i.next()).setSoilPercolationRate(soilPercolationRateGrid);
			}
			catch (ClassCastException e) {
			}
		}
	}

	private void notifyGroundwaterCapacityChanged1()
	{
		notifyListeners();

		List listenersCopy = null;

		synchronized (this.listeners) { // copy with brief lock
			listenersCopy = new ArrayList(this.listeners);
		}

		Iterator i = listenersCopy.iterator();

		while (i.hasNext()) {
			try {
				((SoilListener)(LossHandler)i.next()).setGroundwater1Capacity(gw1CapacityGrid);
			}
			catch (ClassCastException e) {
			}
		}
	}

	private void notifyGroundwater1StorageChanged()
	{
		notifyListeners();

		List listenersCopy = null;

		synchronized (this.listeners) { // copy with brief lock
			listenersCopy = new ArrayList(this.listeners);
		}

		// Listeners receive a new ParamValue built from gw1Storage, not the field itself.
		ParamValue pv = new ParamValue(gw1Storage);

		Iterator i = listenersCopy.iterator();

		while (i.hasNext()) {
			try {
				((SoilListener)(LossHandler)i.next()).setGroundwater1Storage(pv);
			}
			catch (ClassCastException e) {
			}
		}
	}

	private void notifyGroundwaterPercolationRateChanged1()
	{
		notifyListeners();

		List listenersCopy = null;

		synchronized (this.listeners) { // copy with brief lock
			listenersCopy = new ArrayList(this.listeners);
		}

		Iterator i = listenersCopy.iterator();

		while (i.hasNext()) {
			try {
				((SoilListener)(LossHandler)i.next()).setGroundwater1PercolationRate(gw1PercolationRateGrid);
			}
			catch (ClassCastException e) {
			}
		}
	}

	private void notifyGroundwaterStorageCoefficientChanged1()
	{
		notifyListeners();

		List listenersCopy = null;

		synchronized (this.listeners) { // copy with brief lock
			listenersCopy = new ArrayList(this.listeners);
		}

		Iterator i = listenersCopy.iterator();

		while (i.hasNext()) {
			try {
				((SoilListener)(LossHandler)i.next()).setGroundwater1StorageCoefficient(gw1StorageCoefficientGrid);
			}
			catch (ClassCastException e) {
			}
		}
	}

	private void notifyGroundwaterCapacityChanged2()
	{
		notifyListeners();

		List listenersCopy = null;

		synchronized (this.listeners) { // copy with brief lock
			listenersCopy = new ArrayList(this.listeners);
		}

		Iterator i = listenersCopy.iterator();

		while (i.hasNext()) {
			try {
				((SoilListener)(LossHandler)i.next()).setGroundwater2Capacity(gw2CapacityGrid);
			}
			catch (ClassCastException e) {
			}
		}
	}

	private void notifyGroundwater2StorageChanged()
	{
		notifyListeners();

		List listenersCopy = null;

		synchronized (this.listeners) { // copy with brief lock
			listenersCopy = new ArrayList(this.listeners);
		}

		// Listeners receive a new ParamValue built from gw2Storage, not the field itself.
		ParamValue pv = new ParamValue(gw2Storage);

		Iterator i = listenersCopy.iterator();

		while (i.hasNext()) {
			try {
				((SoilListener)(LossHandler)i.next()).setGroundwater2Storage(pv);
			}
			catch (ClassCastException e) {
			}
		}
	}

	private void notifyGroundwaterPercolationRateChanged2()
	{
		notifyListeners();

		List listenersCopy = null;

		synchronized (this.listeners) { // copy with brief lock
			listenersCopy = new ArrayList(this.listeners);
		}

		Iterator i = listenersCopy.iterator();

		while (i.hasNext()) {
			try {
				((SoilListener)(LossHandler)i.next()).setGroundwater2PercolationRate(gw2PercolationRateGrid);
			}
			catch (ClassCastException e) {
			}
		}
	}

	private void notifyGroundwaterStorageCoefficientChanged2()
	{
		notifyListeners();

		List listenersCopy = null;

		synchronized (this.listeners) { // copy with brief lock
			listenersCopy = new ArrayList(this.listeners);
		}

		Iterator i = listenersCopy.iterator();

		while (i.hasNext()) {
			try {
				((SoilListener)(LossHandler)i.next()).setGroundwater2StorageCoefficient(gw2StorageCoefficientGrid);
			}
			catch (ClassCastException e) {
			}
		}
	}

	private void notifyGroundwaterLayerChanged()
	{
		notifyListeners();

		List listenersCopy = null;

		synchronized (this.listeners) { // copy with brief lock
			listenersCopy = new ArrayList(this.listeners);
		}

		Iterator i = listenersCopy.iterator();

		while (i.hasNext()) {
			try {
				((SoilListener)(LossHandler)i.next()).setGroundwaterLayer(groundwaterLayer);
			}
			catch (ClassCastException e) {
			}
		}
	}

	private void notifyUseEtChanged(int month)
	{
		notifyListeners();

		List listenersCopy = null;

		synchronized (this.listeners) { // copy with brief lock
			listenersCopy = new ArrayList(this.listeners);
		}

		Iterator i = listenersCopy.iterator();

		while (i.hasNext()) {
			// month indexes useEtInTensionZone and must lie in 0..11.
			try {
				((SoilListener)(LossHandler)i.next()).setUseEt(month, useEtInTensionZone[month]);
			}
			catch (ClassCastException e) {
			}
		}
	}
}
