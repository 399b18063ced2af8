/*
 * Keeps a routing reach's reservoir settings: the routing curve type, the initial condition, up to
 * four paired-data table names and an optional observed pool gage. It also provides the shared
 * steps subclasses build a reservoir route from. Setters relink named tables and the gage through
 * link objects and send events to registered BasinObserver objects, each event starting with
 * notifyStructureChanged. For a compute, the load*Table methods fill the HecDoubleArray columns
 * and fix the unit system, and loadCurves turns them into double working curves. The initial-value
 * methods look up starting values on those curves, helpers fill the result series, and observed
 * and difference series are built lazily from the gage and cached.
 */
package hms.model.basin;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecPairedData;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.doubleContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.data.DataCache;
import hms.model.data.DataCatalog;
import hms.model.data.DataDescriptor;
import hms.model.data.Gage;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.NamedEntry;
import hms.model.data.OwnedItemCollection;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.SeriesCategory;
import hms.util.HmsUtil;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import ralmeZo.Interpolation;
import ralmeZo.Util;

/**
 * Subclasses supply computeRouting, prepareRouting, applyLegacyParameters and countValues; the
 * helpers below read the fields those calls and the load methods leave behind, so they depend on
 * being called after the tables have been loaded.
 */
public abstract class ReservoirRouteBase {
   protected RoutingReach basin;
   /**
    * inSeries and outSeries come from the caller and are kept by reference; resetSeries and
    * writeSeries change them in place, and the observed, difference, elevation and area series all
    * take their F part, and the observed ones their time window, from outSeries.
    */
   private HmsTimeSeries inSeries;
   private HmsTimeSeries outSeries;
   /**
    * volumeSeries is created by both constructors; elevationSeries and areaSeries stay null until
    * applyDssParts, loadCurves or an interpolate helper creates them for a curve type that has an
    * elevation or an area column.
    */
   protected HmsTimeSeries volumeSeries;
   protected HmsTimeSeries elevationSeries;
   protected HmsTimeSeries areaSeries;
   /**
    * observedSeries and differenceSeries are caches built from the pool gage; setPoolGage and
    * dispose drop them, and observedComputed records whether observedSeries still matches the
    * current parts and time window.
    */
   protected HmsTimeSeries observedSeries;
   protected HmsTimeSeries differenceSeries;
   protected ElevationFunctionType curveType;
   protected InitialConditionType initialType;
   /**
    * initialOutflowEqualsInflow and initialType exclude each other: turning the flag on or off
    * resets initialType to UNSPECIFIED, and setting any initial value clears the flag, so the last
    * call made decides which starting rule applies.
    */
   protected boolean initialOutflowEqualsInflow;
   protected PairedDataType primaryTableType;
   protected ParamValue initialStorage;
   protected ParamValue initialElevation;
   protected ParamValue initialOutflow;
   /**
    * storageValues and outflowValues hold valueCount results for writeSeries; both constructors
    * leave them null, so something must fill them with at least valueCount entries before
    * writeSeries runs.
    */
   protected double[] storageValues;
   protected double[] outflowValues;
   protected int valueCount;
   protected String storageOutflowTableName;
   protected String elevationAreaTableName;
   protected String elevationStorageTableName;
   protected String elevationOutflowTableName;
   protected String poolGageName;
   /**
    * Table columns exactly as read from the paired-data tables, in table units; loadCurves copies
    * them into the double curve arrays below. The copy constructor shares these four objects with
    * its source rather than copying them.
    */
   protected HecDoubleArray storageArray;
   protected HecDoubleArray outflowArray;
   protected HecDoubleArray elevationArray;
   protected HecDoubleArray areaArray;
   /**
    * Starts at 0; the first load*Table call while it is 0 stores that table's unit system, and any
    * later table in a different system is rejected with a warning, so all tables for one route
    * must share one system.
    */
   protected int unitSystem;
   /**
    * Row count of the curve that drives the route: loadCurves sets it from the outflow curve for
    * the outflow curve types and from the elevation curve for elevationStorage and elevationArea,
    * and getMaxElevation reads the point just below it.
    */
   protected int pointCount;
   /**
    * Working curves from loadCurves. Storage and area are multiplied by 1000 in unit system 2 and
    * converted from table units in system 1, the same scaling computeInitialStorage and
    * computeInitialElevation apply to an initial storage.
    */
   protected double[] outflowCurve;
   protected double[] storageCurve;
   protected double[] areaCurve;
   protected double[] elevationCurve;
   protected boolean curveDirty;
   protected boolean observedComputed = false;
   /**
    * Raw list of BasinObserver objects. Adding, removing and copying are synchronized on the list
    * itself, and notifications iterate a copy, so an observer may add or remove listeners while it
    * is being notified.
    */
   protected List listeners;
   /**
    * Links to the cached tables and gage named by the name fields; each stays null when its name
    * is empty or DataCache holds no such item, and each is unlinked before it is replaced or
    * dropped.
    */
   private BasinDataListener storageOutflowTable;
   private BasinDataListener elevationAreaTable;
   private BasinDataListener elevationStorageTable;
   private BasinDataListener elevationOutflowTable;
   private PairedTableLink poolGageRef;

   /**
    * Starts with no curve type, no initial condition, empty table and gage names, empty column
    * arrays and no observers; the three ParamValues take the basin's unit system, while unitSystem
    * stays 0 until a table is loaded.
    */
   public ReservoirRouteBase(RoutingReach basin, HmsTimeSeries inSeries, HmsTimeSeries outSeries) {
      this.basin = basin;
      this.inSeries = inSeries;
      this.outSeries = outSeries;
      this.volumeSeries = new HmsTimeSeries();
      this.elevationSeries = null;
      this.areaSeries = null;
      this.curveType = ElevationFunctionType.unspecifiedKind;
      this.initialType = InitialConditionType.UNSPECIFIED;
      this.initialOutflowEqualsInflow = false;
      this.primaryTableType = PairedDataType.UNKNOWN;
      this.initialStorage = new ParamValue(ParameterType2.RESERVOIR_STORAGE, this.basin.getUnitSystem());
      this.initialElevation = new ParamValue(ParameterType2.RESERVOIR_ELEVATION, this.basin.getUnitSystem());
      this.initialOutflow = new ParamValue(ParameterType2.RESERVOIR_OUTFLOW, this.basin.getUnitSystem());
      this.storageValues = null;
      this.outflowValues = null;
      this.valueCount = 0;
      this.storageArray = new HecDoubleArray();
      this.outflowArray = new HecDoubleArray();
      this.elevationArray = new HecDoubleArray();
      this.areaArray = new HecDoubleArray();
      this.unitSystem = 0;
      this.pointCount = 0;
      this.outflowCurve = null;
      this.storageCurve = null;
      this.areaCurve = null;
      this.elevationCurve = null;
      this.curveDirty = false;
      // Names start empty rather than null, so the length tests used throughout treat every table
      // and the gage as unset.
      this.storageOutflowTableName = "";
      this.elevationAreaTableName = "";
      this.elevationStorageTableName = "";
      this.elevationOutflowTableName = "";
      this.poolGageName = "";
      this.observedSeries = null;
      this.differenceSeries = null;
      this.listeners = new ArrayList();
      this.storageOutflowTable = null;
      this.elevationAreaTable = null;
      this.elevationStorageTable = null;
      this.elevationOutflowTable = null;
      this.poolGageRef = null;
   }

   /**
    * Builds a route for another basin from source. ParamValues and double curves are duplicated,
    * while the four HecDoubleArray columns are shared with source. Result and cache series start
    * empty, observers are not carried over, and table and gage links are made new for this
    * instance from the copied names.
    */
   public ReservoirRouteBase(ReservoirRouteBase source, RoutingReach basin, HmsTimeSeries inSeries, HmsTimeSeries outSeries) {
      this.basin = basin;
      this.inSeries = inSeries;
      this.outSeries = outSeries;
      this.volumeSeries = new HmsTimeSeries();
      this.elevationSeries = null;
      this.areaSeries = null;
      this.curveType = source.curveType;
      this.initialType = source.initialType;
      this.initialOutflowEqualsInflow = source.initialOutflowEqualsInflow;
      this.primaryTableType = source.primaryTableType;
      this.initialStorage = new ParamValue(source.initialStorage);
      this.initialElevation = new ParamValue(source.initialElevation);
      this.initialOutflow = new ParamValue(source.initialOutflow);
      this.storageValues = null;
      this.outflowValues = null;
      this.valueCount = source.valueCount;
      // These are references, not copies: resizing one of these arrays through either instance
      // changes both until a load method or loadCurves assigns a fresh array to the field.
      this.storageArray = source.storageArray;
      this.outflowArray = source.outflowArray;
      this.areaArray = source.areaArray;
      this.elevationArray = source.elevationArray;
      this.unitSystem = source.unitSystem;
      this.pointCount = source.pointCount;
      this.outflowCurve = null;
      this.storageCurve = null;
      this.areaCurve = null;
      this.elevationCurve = null;
      this.curveDirty = false;
      this.storageOutflowTableName = source.storageOutflowTableName;
      this.elevationAreaTableName = source.elevationAreaTableName;
      this.elevationStorageTableName = source.elevationStorageTableName;
      this.elevationOutflowTableName = source.elevationOutflowTableName;
      this.poolGageName = new String(source.poolGageName);
      this.observedSeries = null;
      this.differenceSeries = null;
      // Each non-null curve is copied element by element into a new array, so the two instances
      // never share a double curve; a null source curve stays null here.
      if (source.outflowCurve != null) {
         this.outflowCurve = new double[source.outflowCurve.length];

         for(int index = 0; index < this.outflowCurve.length; ++index) {
            this.outflowCurve[index] = source.outflowCurve[index];
         }
      }

      if (source.storageCurve != null) {
         this.storageCurve = new double[source.storageCurve.length];

         for(int index = 0; index < this.storageCurve.length; ++index) {
            this.storageCurve[index] = source.storageCurve[index];
         }
      }

      if (source.areaCurve != null) {
         this.areaCurve = new double[source.areaCurve.length];

         for(int index = 0; index < this.areaCurve.length; ++index) {
            this.areaCurve[index] = source.areaCurve[index];
         }
      }

      if (source.elevationCurve != null) {
         this.elevationCurve = new double[source.elevationCurve.length];

         for(int index = 0; index < this.elevationCurve.length; ++index) {
            this.elevationCurve[index] = source.elevationCurve[index];
         }
      }

      this.listeners = new ArrayList();
      this.storageOutflowTable = null;
      this.elevationAreaTable = null;
      this.elevationStorageTable = null;
      this.elevationOutflowTable = null;
      this.poolGageRef = null;
      // A link is made only for an item DataCache actually holds; a name without a cached item is
      // kept, but its link stays null until the name is set again.
      if (this.poolGageName != null && this.poolGageName.length() > 0) {
         Gage gage = DataCache.getTimeSeries(this.poolGageName, SeriesCategory.STAGE);
         if (gage != null) {
            this.poolGageRef = new PairedTableLink(this.basin, this.basin, gage);
         }
      }

      if (this.storageOutflowTableName != null && this.storageOutflowTableName.length() > 0) {
         PairedDataTable table = DataCache.getPairedDataTable(this.storageOutflowTableName, PairedDataType.STORAGE_OUTFLOW);
         if (table != null) {
            this.storageOutflowTable = new BasinDataListener(this, this, table);
         }
      }

      if (this.elevationAreaTableName != null && this.elevationAreaTableName.length() > 0) {
         PairedDataTable table = DataCache.getPairedDataTable(this.elevationAreaTableName, PairedDataType.ELEVATION_AREA);
         if (table != null) {
            this.elevationAreaTable = new BasinDataListener(this, this, table);
         }
      }

      if (this.elevationStorageTableName != null && this.elevationStorageTableName.length() > 0) {
         PairedDataTable table = DataCache.getPairedDataTable(this.elevationStorageTableName, PairedDataType.ELEVATION_STORAGE);
         if (table != null) {
            this.elevationStorageTable = new BasinDataListener(this, this, table);
         }
      }

      if (this.elevationOutflowTableName != null && this.elevationOutflowTableName.length() > 0) {
         // The elevation-outflow table is looked up under PairedDataType.STAGE_FLOW, the type used
         // for it everywhere in this class.
         PairedDataTable table = DataCache.getPairedDataTable(this.elevationOutflowTableName, PairedDataType.STAGE_FLOW);
         if (table != null) {
            this.elevationOutflowTable = new BasinDataListener(this, this, table);
         }
      }

   }

   /**
    * An ArrayList accepts duplicates, so registering the same observer twice makes it receive
    * every event twice.
    */
   public void addListener(BasinObserver observer) {
      synchronized(this.listeners) {
         this.listeners.add(observer);
      }
   }

   /**
    * Removes one occurrence of the observer, matched by equals.
    */
   public void removeListener(BasinObserver observer) {
      synchronized(this.listeners) {
         this.listeners.remove(observer);
      }
   }

   /**
    * Releases every table and gage link, drops the observed and difference caches and detaches
    * each observer. Observers are detached from a copy of the list, so a detach that calls
    * removeListener does not disturb the iteration; the list is cleared afterwards.
    */
   public void dispose() {
      if (this.storageOutflowTable != null) {
         this.storageOutflowTable.unlink();
         this.storageOutflowTable = null;
      }

      if (this.elevationAreaTable != null) {
         this.elevationAreaTable.unlink();
         this.elevationAreaTable = null;
      }

      if (this.elevationStorageTable != null) {
         this.elevationStorageTable.unlink();
         this.elevationStorageTable = null;
      }

      if (this.elevationOutflowTable != null) {
         this.elevationOutflowTable.unlink();
         this.elevationOutflowTable = null;
      }

      if (this.poolGageRef != null) {
         this.poolGageRef.unlink();
         this.poolGageRef = null;
      }

      this.observedSeries = null;
      this.differenceSeries = null;
      // The size test runs outside the lock; with no observers the detach step is skipped
      // entirely.
      if (this.listeners != null && this.listeners.size() > 0) {
         synchronized(this.listeners) {
            ArrayList copy = new ArrayList(this.listeners);
            Iterator iterator = copy.iterator();

            while(iterator.hasNext()) {
               BasinObserver observer = (BasinObserver)iterator.next();
               observer.detach();
            }

            this.listeners.clear();
         }
      }

   }

   /**
    * Parses text into the ParamValue for type and makes type the active initial condition.
    * Re-entering the text already held by the active type, compared ignoring case, returns 0 with
    * no event. Otherwise the equals-inflow flag is cleared, observers are told and the parse
    * status is returned, even when parsing failed.
    */
   public synchronized int setInitialValueText(InitialConditionType type, String text) {
      if (this.initialType.equals(type)) {
         if (this.initialType.equals(InitialConditionType.STORAGE)) {
            if (this.initialStorage.toString().compareToIgnoreCase(text) == 0) {
               return 0;
            }
         } else if (this.initialType.equals(InitialConditionType.ELEVATION)) {
            if (this.initialElevation.toString().compareToIgnoreCase(text) == 0) {
               return 0;
            }
         } else if (this.initialType.equals(InitialConditionType.OUTFLOW) && this.initialOutflow.toString().compareToIgnoreCase(text) == 0) {
            return 0;
         }
      }

      // The type is switched before parsing, so a failed parse still leaves the new type active.
      this.initialType = type;
      this.initialOutflowEqualsInflow = false;
      int status = 0;
      // UNSPECIFIED matches none of these branches, so it parses nothing and returns status 0.
      if (this.initialType.equals(InitialConditionType.STORAGE)) {
         status = this.initialStorage.parseValue(text);
      } else if (this.initialType.equals(InitialConditionType.ELEVATION)) {
         status = this.initialElevation.parseValue(text);
      } else if (this.initialType.equals(InitialConditionType.OUTFLOW)) {
         status = this.initialOutflow.parseValue(text);
      }

      // Observers receive a HecDouble built from the raw text, not the value the ParamValue
      // parsed.
      HecDouble value = new HecDouble(text);
      this.notifyInitialValueChanged(this.initialType, value);
      return status;
   }

   /**
    * Same flow as setInitialValueText with a HecDouble: an equal value for the active type returns
    * 0 silently; otherwise type and value are stored, the equals-inflow flag cleared and observers
    * handed a new HecDouble built from value, keeping the caller's object out of their reach.
    */
   public synchronized int setInitialValue(InitialConditionType type, HecDouble value) {
      if (this.initialType.equals(type)) {
         if (this.initialType.equals(InitialConditionType.STORAGE)) {
            if (this.initialStorage.getValue().equals(value)) {
               return 0;
            }
         } else if (this.initialType.equals(InitialConditionType.ELEVATION)) {
            if (this.initialElevation.getValue().equals(value)) {
               return 0;
            }
         } else if (this.initialType.equals(InitialConditionType.OUTFLOW) && this.initialOutflow.getValue().equals(value)) {
            return 0;
         }
      }

      this.initialType = type;
      this.initialOutflowEqualsInflow = false;
      int status = 0;
      if (this.initialType.equals(InitialConditionType.STORAGE)) {
         status = this.initialStorage.setHecValue(value);
      } else if (this.initialType.equals(InitialConditionType.ELEVATION)) {
         status = this.initialElevation.setHecValue(value);
      } else if (this.initialType.equals(InitialConditionType.OUTFLOW)) {
         status = this.initialOutflow.setHecValue(value);
      }

      HecDouble copy = new HecDouble(value);
      this.notifyInitialValueChanged(this.initialType, copy);
      return status;
   }

   /**
    * A change of flag, on or off, resets initialType to UNSPECIFIED, so a stored storage,
    * elevation or outflow value stops being used until an initial value is set again; passing the
    * current flag does nothing and sends no event.
    */
   public synchronized void setInitialOutflowEqualsInflow(boolean equalsInflow) {
      if (this.initialOutflowEqualsInflow != equalsInflow) {
         this.initialOutflowEqualsInflow = equalsInflow;
         this.initialType = InitialConditionType.UNSPECIFIED;
         this.notifyInitialOutflowChanged();
      }
   }

   /**
    * A new curve type drops the elevation and area series; applyDssParts and loadCurves later
    * recreate only those the new type needs. Observers hear of the change before the series are
    * dropped.
    */
   public synchronized void setCurveType(ElevationFunctionType type) {
      if (!this.curveType.equals(type)) {
         this.curveType = type;
         this.notifyCurveTypeChanged();
         if (this.elevationSeries != null) {
            this.elevationSeries = null;
         }

         if (this.areaSeries != null) {
            this.areaSeries = null;
         }
      }

   }

   /**
    * Accepts only the four table types and UNKNOWN; any other type stores UNKNOWN and returns -1.
    * Both outcomes notify observers, while passing the current type returns 0 without an event.
    */
   public synchronized int setPrimaryTableType(PairedDataType type) {
      int status = 0;
      if (this.primaryTableType.equals(type)) {
         return status;
      } else {
         if (!type.equals(PairedDataType.STORAGE_OUTFLOW) && !type.equals(PairedDataType.ELEVATION_STORAGE) && !type.equals(PairedDataType.ELEVATION_AREA) && !type.equals(PairedDataType.STAGE_FLOW) && !type.equals(PairedDataType.UNKNOWN)) {
            this.primaryTableType = PairedDataType.UNKNOWN;
            status = -1;
         } else {
            this.primaryTableType = type;
         }

         this.notifyPrimaryTypeChanged();
         return status;
      }
   }

   /**
    * Every table-name setter follows this pattern. A name equal by the model's name comparator is
    * a no-op. Otherwise the old link is unlinked, a new one is made if DataCache holds a table of
    * that name and type, and observers are told. A null on either side skips the comparison, so
    * setting null always runs the full update.
    */
   public synchronized void setStorageOutflowTableName(String name) {
      if (this.storageOutflowTableName != null && name != null && ModelSettings.getNameComparator().compare(this.storageOutflowTableName, name) == 0) {
         return;
      }

      this.storageOutflowTableName = name;
      if (this.storageOutflowTable != null) {
         this.storageOutflowTable.unlink();
         this.storageOutflowTable = null;
      }

      if (this.storageOutflowTableName != null && this.storageOutflowTableName.length() > 0) {
         PairedDataTable table = DataCache.getPairedDataTable(this.storageOutflowTableName, PairedDataType.STORAGE_OUTFLOW);
         if (table != null) {
            this.storageOutflowTable = new BasinDataListener(this, this, table);
         }
      }

      // Both notifications begin with notifyStructureChanged, so one name change makes the basin's
      // notifyReset and each observer's onStructureChanged run twice.
      this.notifyStorageTableUpdated();
      this.notifyOutflowTableUpdated();
   }

   /**
    * Same pattern as setStorageOutflowTableName for the elevation-area table; observers receive
    * onTableUpdated and onAreaTableUpdated.
    */
   public synchronized void setElevationAreaTableName(String name) {
      if (this.elevationAreaTableName != null && name != null && ModelSettings.getNameComparator().compare(this.elevationAreaTableName, name) == 0) {
         return;
      }

      this.elevationAreaTableName = name;
      if (this.elevationAreaTable != null) {
         this.elevationAreaTable.unlink();
         this.elevationAreaTable = null;
      }

      if (this.elevationAreaTableName != null && this.elevationAreaTableName.length() > 0) {
         PairedDataTable table = DataCache.getPairedDataTable(this.elevationAreaTableName, PairedDataType.ELEVATION_AREA);
         if (table != null) {
            this.elevationAreaTable = new BasinDataListener(this, this, table);
         }
      }

      this.notifyTableUpdated();
      this.notifyAreaTableUpdated();
   }

   /**
    * Same pattern for the elevation-storage table; observers receive onTableUpdated and
    * onCurveChanged.
    */
   public synchronized void setElevationStorageTableName(String name) {
      if (this.elevationStorageTableName != null && name != null && ModelSettings.getNameComparator().compare(this.elevationStorageTableName, name) == 0) {
         return;
      }

      this.elevationStorageTableName = name;
      if (this.elevationStorageTable != null) {
         this.elevationStorageTable.unlink();
         this.elevationStorageTable = null;
      }

      if (this.elevationStorageTableName != null && this.elevationStorageTableName.length() > 0) {
         PairedDataTable table = DataCache.getPairedDataTable(this.elevationStorageTableName, PairedDataType.ELEVATION_STORAGE);
         if (table != null) {
            this.elevationStorageTable = new BasinDataListener(this, this, table);
         }
      }

      this.notifyTableUpdated();
      this.notifyStorageTableUpdated();
   }

   /**
    * Same pattern for the elevation-outflow table; notifyTableUpdated and
    * notifyOutflowTableUpdated both send onTableUpdated, so observers receive it twice.
    */
   public synchronized void setElevationOutflowTableName(String name) {
      if (this.elevationOutflowTableName != null && name != null && ModelSettings.getNameComparator().compare(this.elevationOutflowTableName, name) == 0) {
         return;
      }

      this.elevationOutflowTableName = name;
      if (this.elevationOutflowTable != null) {
         this.elevationOutflowTable.unlink();
         this.elevationOutflowTable = null;
      }

      if (this.elevationOutflowTableName != null && this.elevationOutflowTableName.length() > 0) {
         PairedDataTable table = DataCache.getPairedDataTable(this.elevationOutflowTableName, PairedDataType.STAGE_FLOW);
         if (table != null) {
            this.elevationOutflowTable = new BasinDataListener(this, this, table);
         }
      }

      this.notifyTableUpdated();
      this.notifyOutflowTableUpdated();
   }

   /**
    * Gives every result series the supplied B and F parts, the C part ModelSettings holds for its
    * kind, and the basin's unit system. Elevation and area series are created here when the curve
    * type produces them and they are still null.
    */
   public void applyDssParts(String bPart, String fPart) {
      if (this.volumeSeries != null) {
         this.volumeSeries.setBPart(bPart);
         this.volumeSeries.setCPart(ModelSettings.getStorageCPart());
         this.volumeSeries.setLocalUnitSystem(this.basin.getUnitSystem());
         this.volumeSeries.setFPart(fPart);
      }

      // The four curve types with an elevation column produce an elevation series; only
      // elevationArea and elevationAreaOutflow, tested below, also produce an area series.
      if (this.elevationSeries == null && (this.curveType.equals(ElevationFunctionType.elevationArea) || this.curveType.equals(ElevationFunctionType.elevationAreaOutflow) || this.curveType.equals(ElevationFunctionType.elevationStorage) || this.curveType.equals(ElevationFunctionType.elevationStorageOutflow))) {
         this.elevationSeries = new HmsTimeSeries();
      }

      if (this.elevationSeries != null) {
         this.elevationSeries.setBPart(bPart);
         this.elevationSeries.setCPart(ModelSettings.getElevationCPart());
         this.elevationSeries.setLocalUnitSystem(this.basin.getUnitSystem());
         this.elevationSeries.setFPart(fPart);
      }

      if (this.areaSeries == null && (this.curveType.equals(ElevationFunctionType.elevationArea) || this.curveType.equals(ElevationFunctionType.elevationAreaOutflow))) {
         this.areaSeries = new HmsTimeSeries();
      }

      if (this.areaSeries != null) {
         this.areaSeries.setBPart(bPart);
         this.areaSeries.setCPart(ModelSettings.getAreaCPart());
         this.areaSeries.setLocalUnitSystem(this.basin.getUnitSystem());
         this.areaSeries.setFPart(fPart);
      }

      // Parts are compared before being overwritten: a new B or F part, ignoring case, invalidates
      // the observed cache, so the next computeObservedSeries reads the gage again instead of
      // returning early.
      if (this.observedSeries != null) {
         if (!this.observedSeries.bPart().equalsIgnoreCase(bPart) || !this.observedSeries.fPart().equalsIgnoreCase(fPart)) {
            this.observedComputed = false;
         }

         this.observedSeries.setBPart(bPart);
         this.observedSeries.setCPart(ModelSettings.getObservedElevationCPart());
         this.observedSeries.setLocalUnitSystem(this.basin.getUnitSystem());
         this.observedSeries.setFPart(fPart);
      }

      if (this.differenceSeries != null) {
         this.differenceSeries.setBPart(bPart);
         this.differenceSeries.setCPart(ModelSettings.getElevationDifferenceCPart());
         this.differenceSeries.setLocalUnitSystem(this.basin.getUnitSystem());
         this.differenceSeries.setFPart(fPart);
      }

   }

   /**
    * Applies one start, end and interval to every existing result series and resets their time
    * arrays; series that are still null are skipped.
    */
   public void applyTimeWindow(HecTime startTime, HecTime endTime, int interval) {
      if (this.volumeSeries != null) {
         this.volumeSeries.setStartTime(startTime);
         this.volumeSeries.setEndTime(endTime);
         this.volumeSeries.setInterval(interval);
         this.volumeSeries.resetArrayTime();
      }

      if (this.elevationSeries != null) {
         this.elevationSeries.setStartTime(startTime);
         this.elevationSeries.setEndTime(endTime);
         this.elevationSeries.setInterval(interval);
         this.elevationSeries.resetArrayTime();
      }

      if (this.areaSeries != null) {
         this.areaSeries.setStartTime(startTime);
         this.areaSeries.setEndTime(endTime);
         this.areaSeries.setInterval(interval);
         this.areaSeries.resetArrayTime();
      }

      if (this.observedSeries != null) {
         // A changed start, end or interval invalidates the observed cache. With no observed
         // series the flag is cleared as well, so the series is built afresh when next requested.
         if (!this.observedSeries.startTime().equalTo(startTime) || !this.observedSeries.endTime().equalTo(endTime) || this.observedSeries.interval() != interval) {
            this.observedComputed = false;
         }

         this.observedSeries.setStartTime(startTime);
         this.observedSeries.setEndTime(endTime);
         this.observedSeries.setInterval(interval);
         this.observedSeries.resetArrayTime();
      } else {
         this.observedComputed = false;
      }

      if (this.differenceSeries != null) {
         this.differenceSeries.setStartTime(startTime);
         this.differenceSeries.setEndTime(endTime);
         this.differenceSeries.setInterval(interval);
         this.differenceSeries.resetArrayTime();
      }

   }

   public void onObservedNameChanged(String name) {
   }

   /**
    * Only the three initial-condition ParamValues change system; the result series, the loaded
    * columns and the unitSystem field keep theirs.
    */
   public synchronized void setLocalUnitSystem(int system) {
      if (this.initialElevation != null) {
         this.initialElevation.setUnitSystem(system);
      }

      if (this.initialOutflow != null) {
         this.initialOutflow.setUnitSystem(system);
      }

      if (this.initialStorage != null) {
         this.initialStorage.setUnitSystem(system);
      }

   }

   public RouteType getRouteType() {
      return RouteType.DEFAULT;
   }

   public synchronized PairedDataType getPrimaryTableType() {
      return this.primaryTableType;
   }

   /**
    * Each table-name getter returns the stored name only when the current curve type uses that
    * table, else an empty name. Rename, clear, summary and applyParameters go through these
    * getters, while collectReferences and isBeforeDataStart read the fields directly.
    */
   public synchronized String getStorageOutflowTableName() {
      String name = "";
      // The storage-outflow name belongs to storageOutflow and elevationStorageOutflow.
      if (this.curveType.equals(ElevationFunctionType.storageOutflow) || this.curveType.equals(ElevationFunctionType.elevationStorageOutflow)) {
         name = this.storageOutflowTableName;
      }

      return name;
   }

   public synchronized String getElevationAreaTableName() {
      String name = "";
      // The elevation-area name belongs to elevationArea and elevationAreaOutflow.
      if (this.curveType.equals(ElevationFunctionType.elevationArea) || this.curveType.equals(ElevationFunctionType.elevationAreaOutflow)) {
         name = this.elevationAreaTableName;
      }

      return name;
   }

   public synchronized String getElevationStorageTableName() {
      String name = "";
      // The elevation-storage name belongs to elevationStorage and elevationStorageOutflow.
      if (this.curveType.equals(ElevationFunctionType.elevationStorage) || this.curveType.equals(ElevationFunctionType.elevationStorageOutflow)) {
         name = this.elevationStorageTableName;
      }

      return name;
   }

   public synchronized String getElevationOutflowTableName() {
      String name = "";
      // The elevation-outflow name belongs to elevationAreaOutflow only.
      if (this.curveType.equals(ElevationFunctionType.elevationAreaOutflow)) {
         name = this.elevationOutflowTableName;
      }

      return name;
   }

   public synchronized InitialConditionType getInitialType() {
      return this.initialType;
   }

   /**
    * Returns a new ParamValue copied from the active type's value; UNSPECIFIED falls through to a
    * copy of the outflow value.
    */
   public synchronized ParamValue getInitialValue() {
      if (this.initialType.equals(InitialConditionType.STORAGE)) {
         return new ParamValue(this.initialStorage);
      } else {
         return this.initialType.equals(InitialConditionType.ELEVATION) ? new ParamValue(this.initialElevation) : new ParamValue(this.initialOutflow);
      }
   }

   public synchronized boolean isInitialOutflowEqualsInflow() {
      return this.initialOutflowEqualsInflow;
   }

   public synchronized ElevationFunctionType getCurveType() {
      return this.curveType;
   }

   /**
    * Delegates to the subclass's countValues; applyParameters calls this and discards the number
    * returned.
    */
   public int getValueCount() {
      return this.countValues();
   }

   /**
    * Checks the initial condition, the routing curve and its columns and tables, and the pool
    * gage, reporting each problem through ErrorProcessor. Returns the number of problems plus the
    * counts returned by the tables' validateValues and the gage's validate; 0 means nothing was
    * reported.
    */
   public int validate() {
      int errorCount = 0;
      Object[] nameArgs = new Object[]{this.basin.getName()};
      // With no initial type, the setup passes only when initial outflow is to equal inflow.
      if (this.initialType.equals(InitialConditionType.UNSPECIFIED)) {
         if (!this.initialOutflowEqualsInflow) {
            ErrorProcessor.notifyError(41540, nameArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
         }
      } else if (this.initialType.equals(InitialConditionType.STORAGE)) {
         if (!this.initialStorage.isSpecified()) {
            ErrorProcessor.notifyError(41541, nameArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
         } else if (this.initialStorage.checkRange() != 0) {
            ErrorProcessor.notifyError(41542, nameArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
         }

         // A storage start is rejected for elevationAreaOutflow, and below an elevation start is
         // rejected for storageOutflow, which has no elevation column.
         if (this.curveType.equals(ElevationFunctionType.elevationAreaOutflow)) {
            ErrorProcessor.notifyError(41543, nameArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
         }
      } else if (this.initialType.equals(InitialConditionType.ELEVATION)) {
         if (!this.initialElevation.isSpecified()) {
            ErrorProcessor.notifyError(41544, nameArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
         } else if (this.initialElevation.checkRange() != 0) {
            ErrorProcessor.notifyError(41545, nameArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
         }

         if (this.curveType.equals(ElevationFunctionType.storageOutflow)) {
            ErrorProcessor.notifyError(41546, nameArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
         }
      } else if (this.initialType.equals(InitialConditionType.OUTFLOW)) {
         if (!this.initialOutflow.isSpecified()) {
            ErrorProcessor.notifyError(41547, nameArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
         } else if (this.initialOutflow.checkRange() != 0) {
            ErrorProcessor.notifyError(41548, nameArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
         }
      }

      // countValues runs before the column checks, and the sizes checked below are those the
      // arrays hold after that call.
      if (this.countValues() < 0) {
         ErrorProcessor.notifyError(41593, nameArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }

      if (this.curveType.equals(ElevationFunctionType.unspecifiedKind)) {
         ErrorProcessor.notifyError(41549, nameArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      } else if (this.curveType.equals(ElevationFunctionType.storageOutflow)) {
         // Each curve type first checks that its columns hold at least two valid points, then that
         // they share a non-zero valid count. Both checks can fire for one curve: three valid
         // storages and one valid outflow add one error for the short column and one for the
         // unequal counts.
         if (this.storageArray.numberValidElements() < 2 || this.outflowArray.numberValidElements() < 2) {
            Object[] tableArgs = new Object[]{this.storageOutflowTableName, this.basin.getName()};
            ErrorProcessor.notifyError(41585, tableArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
         }

         // A named table adds its own value errors and must pass isMonotonic(true, false); with no
         // name, tableValid stays true.
         if (this.storageArray.numberValidElements() == this.outflowArray.numberValidElements() && this.storageArray.numberValidElements() != 0) {
            boolean tableValid = true;
            if (this.storageOutflowTableName != null && this.storageOutflowTableName.length() > 0) {
               PairedDataTable table = DataCache.getPairedDataTable(this.storageOutflowTableName, PairedDataType.STORAGE_OUTFLOW);

               try {
                  errorCount += table.validateValues();
                  tableValid = table.isMonotonic(true, false);
               } catch (NullPointerException e) {
                  // no table by that name
               }
            }

            if (!tableValid) {
               Object[] tableArgs = new Object[]{this.storageOutflowTableName, this.basin.getName()};
               ErrorProcessor.notifyError(41551, tableArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               ++errorCount;
            }
         } else {
            Object[] tableArgs = new Object[]{this.storageOutflowTableName, this.basin.getName()};
            ErrorProcessor.notifyError(41550, tableArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
         }
      } else if (this.curveType.equals(ElevationFunctionType.elevationStorageOutflow)) {
         if (this.elevationArray.numberValidElements() < 2 || this.storageArray.numberValidElements() < 2) {
            Object[] tableArgs = new Object[]{this.elevationStorageTableName, this.basin.getName()};
            ErrorProcessor.notifyError(41586, tableArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
         }

         if (this.storageArray.numberValidElements() < 2 || this.outflowArray.numberValidElements() < 2) {
            Object[] tableArgs = new Object[]{this.storageOutflowTableName, this.basin.getName()};
            ErrorProcessor.notifyError(41585, tableArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
         }

         Object[] basinArgs = new Object[]{this.basin.getName()};
         // All three columns must share one non-zero count before the elevation-storage and
         // storage-outflow tables are checked.
         if (this.storageArray.numberValidElements() == this.outflowArray.numberValidElements() && this.storageArray.numberValidElements() == this.elevationArray.numberValidElements() && this.storageArray.numberValidElements() != 0) {
            boolean storageTableValid = true;
            if (this.elevationStorageTableName != null && this.elevationStorageTableName.length() > 0) {
               PairedDataTable table = DataCache.getPairedDataTable(this.elevationStorageTableName, PairedDataType.ELEVATION_STORAGE);

               try {
                  errorCount += table.validateValues();
                  storageTableValid = table.isMonotonic(true, false);
               } catch (NullPointerException e) {
                  // no table by that name
               }
            }

            boolean outflowTableValid = true;
            if (this.storageOutflowTableName != null && this.storageOutflowTableName.length() > 0) {
               PairedDataTable table = DataCache.getPairedDataTable(this.storageOutflowTableName, PairedDataType.STORAGE_OUTFLOW);

               try {
                  errorCount += table.validateValues();
                  outflowTableValid = table.isMonotonic(true, false);
               } catch (NullPointerException e) {
                  // no table by that name
               }
            }

            if (!storageTableValid || !outflowTableValid) {
               ErrorProcessor.notifyError(41553, basinArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               ++errorCount;
            }
         } else {
            ErrorProcessor.notifyError(41552, basinArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
         }
      } else if (this.curveType.equals(ElevationFunctionType.elevationAreaOutflow)) {
         if (this.elevationArray.numberValidElements() < 2 || this.outflowArray.numberValidElements() < 2) {
            Object[] tableArgs = new Object[]{this.elevationOutflowTableName, this.basin.getName()};
            ErrorProcessor.notifyError(41587, tableArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
         }

         if (this.areaArray.numberValidElements() < 2 || this.elevationArray.numberValidElements() < 2) {
            Object[] tableArgs = new Object[]{this.elevationAreaTableName, this.basin.getName()};
            ErrorProcessor.notifyError(41588, tableArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
         }

         Object[] basinArgs = new Object[]{this.basin.getName()};
         // Elevation, outflow and area columns must share one non-zero count before the
         // elevation-area and elevation-outflow tables are checked.
         if (this.elevationArray.numberValidElements() == this.outflowArray.numberValidElements() && this.elevationArray.numberValidElements() == this.areaArray.numberValidElements() && this.elevationArray.numberValidElements() != 0) {
            boolean areaTableValid = true;
            if (this.elevationAreaTableName != null && this.elevationAreaTableName.length() > 0) {
               PairedDataTable table = DataCache.getPairedDataTable(this.elevationAreaTableName, PairedDataType.ELEVATION_AREA);

               try {
                  errorCount += table.validateValues();
                  areaTableValid = table.isMonotonic(true, false);
               } catch (NullPointerException e) {
                  // no table by that name
               }
            }

            boolean outflowTableValid = true;
            if (this.elevationOutflowTableName != null && this.elevationOutflowTableName.length() > 0) {
               PairedDataTable table = DataCache.getPairedDataTable(this.elevationOutflowTableName, PairedDataType.STAGE_FLOW);

               try {
                  errorCount += table.validateValues();
                  outflowTableValid = table.isMonotonic(true, false);
               } catch (NullPointerException e) {
                  // no table by that name
               }
            }

            if (!areaTableValid || !outflowTableValid) {
               ErrorProcessor.notifyError(41555, basinArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               ++errorCount;
            }
         } else {
            ErrorProcessor.notifyError(41554, basinArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
         }
      } else if (this.curveType.equals(ElevationFunctionType.elevationStorage)) {
         if (this.elevationArray.numberValidElements() < 2 || this.storageArray.numberValidElements() < 2) {
            Object[] tableArgs = new Object[]{this.elevationStorageTableName, this.basin.getName()};
            ErrorProcessor.notifyError(41586, tableArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
         }

         Object[] tableArgs = new Object[]{this.elevationStorageTableName, this.basin.getName()};
         if (this.elevationArray.numberValidElements() == this.storageArray.numberValidElements() && this.elevationArray.numberValidElements() != 0) {
            boolean tableValid = true;
            if (this.elevationStorageTableName != null && this.elevationStorageTableName.length() > 0) {
               PairedDataTable table = DataCache.getPairedDataTable(this.elevationStorageTableName, PairedDataType.ELEVATION_STORAGE);

               try {
                  errorCount += table.validateValues();
                  tableValid = table.isMonotonic(true, false);
               } catch (NullPointerException e) {
                  // no table by that name
               }
            }

            if (!tableValid) {
               ErrorProcessor.notifyError(41557, tableArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               ++errorCount;
            }
         } else {
            ErrorProcessor.notifyError(41556, tableArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
         }
      } else if (this.curveType.equals(ElevationFunctionType.elevationArea)) {
         if (this.areaArray.numberValidElements() < 2 || this.elevationArray.numberValidElements() < 2) {
            Object[] tableArgs = new Object[]{this.elevationAreaTableName, this.basin.getName()};
            ErrorProcessor.notifyError(41588, tableArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
         }

         Object[] tableArgs = new Object[]{this.elevationAreaTableName, this.basin.getName()};
         if (this.elevationArray.numberValidElements() == this.areaArray.numberValidElements() && this.elevationArray.numberValidElements() != 0) {
            boolean tableValid = true;
            if (this.elevationAreaTableName != null && this.elevationAreaTableName.length() > 0) {
               PairedDataTable table = DataCache.getPairedDataTable(this.elevationAreaTableName, PairedDataType.ELEVATION_AREA);

               try {
                  errorCount += table.validateValues();
                  tableValid = table.isMonotonic(true, false);
               } catch (NullPointerException e) {
                  // no table by that name
               }
            }

            if (!tableValid) {
               ErrorProcessor.notifyError(41559, tableArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               ++errorCount;
            }
         } else {
            ErrorProcessor.notifyError(41558, tableArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
         }
      } else {
         // Any curve type not handled above lands here; the unspecified type was already reported
         // first.
         Object[] basinArgs = new Object[]{this.basin.getName()};
         ErrorProcessor.notifyError(41560, basinArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }

      // A named pool gage must exist as a stage series in DataCache; when it does, its own
      // validation count is added.
      if (this.poolGageName != null && this.poolGageName.length() > 0) {
         Gage gage = DataCache.getTimeSeries(this.poolGageName, SeriesCategory.STAGE);
         if (gage == null) {
            Object[] gageArgs = new Object[]{this.poolGageName, this.basin.getName()};
            ErrorProcessor.notifyError(41592, gageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
         } else {
            errorCount += gage.validate();
         }
      }

      return errorCount;
   }

   public abstract int computeRouting(boolean full);

   public abstract int prepareRouting();

   /**
    * True when the basin is out of date, or when any referenced gage or table is newer than time.
    * The checks stop at the first true. The element's own dirty flag, which this check decides on
    * after a compute, does not count.
    */
   public boolean isBeforeDataStart(HecTime time, String runName) {
      // An inactive basin skips the missing-data test; otherwise the first answer comes from
      // basin.hasMissingData for this run.
      boolean result = !this.basin.isInactive() && this.basin.hasMissingData(runName);
      if (result) {
         return result;
      } else {
         if (this.poolGageName != null && this.poolGageName.length() > 0) {
            Gage gage = DataCache.getTimeSeries(this.poolGageName, SeriesCategory.STAGE);
            if (gage != null) {
               // lessThan is true when time is earlier than the gage's timestamp.
               result = time.lessThan(gage.getTimestamp());
               if (result) {
                  return result;
               }
            }
         }

         PairedDataTable table;
         // Unlike the gage check, the table checks test only for null, so an empty name is still
         // looked up; they also ignore the curve type, so a stored name of a table the curve does
         // not use still counts.
         if (this.elevationAreaTableName != null) {
            table = DataCache.getPairedDataTable(this.elevationAreaTableName, PairedDataType.ELEVATION_AREA);
            if (table != null) {
               result = time.lessThan(table.getTimestamp());
            }
         }

         if (result) {
            return result;
         } else {
            if (this.elevationOutflowTableName != null) {
               table = DataCache.getPairedDataTable(this.elevationOutflowTableName, PairedDataType.STAGE_FLOW);
               if (table != null) {
                  result = time.lessThan(table.getTimestamp());
               }
            }

            if (result) {
               return result;
            } else {
               if (this.elevationStorageTableName != null) {
                  table = DataCache.getPairedDataTable(this.elevationStorageTableName, PairedDataType.ELEVATION_STORAGE);
                  if (table != null) {
                     result = time.lessThan(table.getTimestamp());
                  }
               }

               if (result) {
                  return result;
               } else {
                  if (this.storageOutflowTableName != null) {
                     table = DataCache.getPairedDataTable(this.storageOutflowTableName, PairedDataType.STORAGE_OUTFLOW);
                     if (table != null) {
                        result = time.lessThan(table.getTimestamp());
                     }
                  }

                  return result;
               }
            }
         }
      }
   }

   /**
    * Copies settings from source. Table names and the gage go through their setters, so links are
    * rebuilt and observers told; curveType and initialType are assigned directly without events,
    * and primaryTableType is not copied. A null source does nothing.
    */
   public synchronized void copyFrom(ReservoirRouteBase source) {
      if (source != null) {
         this.initialElevation.copyFrom(source.initialElevation);
         this.initialOutflow.copyFrom(source.initialOutflow);
         this.initialOutflowEqualsInflow = source.initialOutflowEqualsInflow;
         this.initialStorage.copyFrom(source.initialStorage);
         this.initialType = source.initialType;
         this.curveType = source.curveType;
         this.setStorageOutflowTableName(source.storageOutflowTableName);
         this.setElevationAreaTableName(source.elevationAreaTableName);
         this.setElevationStorageTableName(source.elevationStorageTableName);
         this.setElevationOutflowTableName(source.elevationOutflowTableName);
         this.setPoolGage(source.poolGageName);
      }

   }

   /**
    * Writes the route, gage, curve, initial condition and tables as indented lines. Table lines go
    * through the getters, so only tables the current curve type uses appear, and a primary-table
    * line appears only for the two curve types built from two tables.
    */
   public synchronized void writeSummary(PrintWriter writer) {
      writer.println();
      writer.println("     Route: " + this.getRouteType().toString());
      if (this.poolGageName != null && this.poolGageName.length() > 0) {
         writer.println("     Observed Pool Elevation Gage: " + this.poolGageName);
      }

      if (this.curveType.equals(ElevationFunctionType.storageOutflow)) {
         writer.println("     Routing Curve: Storage-Outflow");
      } else if (this.curveType.equals(ElevationFunctionType.elevationStorageOutflow)) {
         writer.println("     Routing Curve: Storage-Elevation-Outflow");
      } else if (this.curveType.equals(ElevationFunctionType.elevationAreaOutflow)) {
         writer.println("     Routing Curve: Elevation-Area-Outflow");
      } else if (this.curveType.equals(ElevationFunctionType.elevationStorage)) {
         writer.println("     Routing Curve: Elevation-Storage");
      } else if (this.curveType.equals(ElevationFunctionType.elevationArea)) {
         writer.println("     Routing Curve: Elevation-Area");
      }

      if (this.initialType.equals(InitialConditionType.STORAGE)) {
         writer.println("     Initial Storage: " + this.initialStorage.format(3));
      } else if (this.initialType.equals(InitialConditionType.ELEVATION)) {
         writer.println("     Initial Elevation: " + this.initialElevation.format(3));
      } else if (this.initialType.equals(InitialConditionType.OUTFLOW)) {
         writer.println("     Initial Outflow: " + this.initialOutflow.format(3));
      }

      if (this.initialOutflowEqualsInflow) {
         writer.println("     Initial Outflow Equals Inflow: Yes");
      }

      if (this.getStorageOutflowTableName().length() > 0) {
         writer.println("     Storage-Outflow Table: " + this.storageOutflowTableName);
      }

      if (this.getElevationStorageTableName().length() > 0) {
         writer.println("     Elevation-Storage Table: " + this.elevationStorageTableName);
      }

      if (this.getElevationAreaTableName().length() > 0) {
         writer.println("     Elevation-Area Table: " + this.elevationAreaTableName);
      }

      if (this.getElevationOutflowTableName().length() > 0) {
         writer.println("     Elevation-Outflow Table: " + this.elevationOutflowTableName);
      }

      if (this.curveType.equals(ElevationFunctionType.elevationStorageOutflow)) {
         if (this.primaryTableType.equals(PairedDataType.STORAGE_OUTFLOW)) {
            writer.println("     Primary Table: Storage-Outflow");
         } else if (this.primaryTableType.equals(PairedDataType.ELEVATION_STORAGE)) {
            writer.println("     Primary Table: Elevation-Storage");
         }
      } else if (this.curveType.equals(ElevationFunctionType.elevationAreaOutflow)) {
         if (this.primaryTableType.equals(PairedDataType.ELEVATION_AREA)) {
            writer.println("     Primary Table: Elevation-Area");
         } else if (this.primaryTableType.equals(PairedDataType.STAGE_FLOW)) {
            writer.println("     Primary Table: Elevation-Outflow");
         }
      }

   }

   public int writeHeader(PrintWriter writer) {
      writer.println("  Route: " + this.getRouteType().toString());
      return 0;
   }

   public abstract int applyLegacyParameters(List parameters);

   /**
    * Applies entries not yet marked processed; keys compare ignoring case and recognised entries
    * are marked processed. Entries take effect in list order, so an initial value after an
    * equals-inflow entry clears the flag, and an equals-inflow entry after an initial value resets
    * the type to UNSPECIFIED.
    */
   public void applyParameters(List parameters) {
      int size = parameters.size();

      for(int index = 0; index < size; ++index) {
         ParameterEntry entry = (ParameterEntry)parameters.get(index);
         if (!entry.processed) {
            String value;
            // Overlapping names are tested longer first: elevation-area-outflow is tested before
            // elevation-area, so the value Elevation-Area-Outflow becomes elevationAreaOutflow. A
            // routing curve value matching none of the five stays unprocessed.
            if (entry.key.compareToIgnoreCase("routingcurve") == 0) {
               value = entry.value.toLowerCase();
               if (value.indexOf("storage-outflow") > -1) {
                  entry.processed = true;
                  this.setCurveType(ElevationFunctionType.storageOutflow);
               } else if (value.indexOf("storage-elevation-outflow") > -1) {
                  entry.processed = true;
                  this.setCurveType(ElevationFunctionType.elevationStorageOutflow);
               } else if (value.indexOf("elevation-area-outflow") > -1) {
                  entry.processed = true;
                  this.setCurveType(ElevationFunctionType.elevationAreaOutflow);
               } else if (value.indexOf("elevation-storage") > -1) {
                  entry.processed = true;
                  this.setCurveType(ElevationFunctionType.elevationStorage);
               } else if (value.indexOf("elevation-area") > -1) {
                  entry.processed = true;
                  this.setCurveType(ElevationFunctionType.elevationArea);
               }
            } else if (entry.key.compareToIgnoreCase("initialstorage") == 0) {
               entry.processed = true;
               this.setInitialValueText(InitialConditionType.STORAGE, entry.value);
            } else if (entry.key.compareToIgnoreCase("initialelevation") == 0) {
               entry.processed = true;
               this.setInitialValueText(InitialConditionType.ELEVATION, entry.value);
            } else if (entry.key.compareToIgnoreCase("initialoutflow") == 0) {
               entry.processed = true;
               this.setInitialValueText(InitialConditionType.OUTFLOW, entry.value);
            } else if (entry.key.compareToIgnoreCase("initialoutflowequalsinflow") == 0) {
               entry.processed = true;
               value = entry.value.toLowerCase();
               // Any value containing yes turns the flag on; every other value turns it off.
               if (value.indexOf("yes") > -1) {
                  this.setInitialOutflowEqualsInflow(true);
               } else {
                  this.setInitialOutflowEqualsInflow(false);
               }
            } else if (entry.key.compareToIgnoreCase("routingtableindss") == 0) {
               entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("storage-outflowtable") == 0) {
               entry.processed = true;
               this.setStorageOutflowTableName(entry.value);
            } else if (entry.key.compareToIgnoreCase("elevation-areatable") == 0) {
               entry.processed = true;
               this.setElevationAreaTableName(entry.value);
            } else if (entry.key.compareToIgnoreCase("elevation-storagetable") == 0) {
               entry.processed = true;
               this.setElevationStorageTableName(entry.value);
            } else if (entry.key.compareToIgnoreCase("elevation-outflowtable") == 0) {
               entry.processed = true;
               this.setElevationOutflowTableName(entry.value);
            } else if (entry.key.compareToIgnoreCase("primarytable") == 0) {
               entry.processed = true;
               // Primary table names must match whole words ignoring case; an unmatched value is
               // still marked processed and leaves the type unchanged.
               if (entry.value.compareToIgnoreCase("Storage-Outflow") == 0) {
                  this.setPrimaryTableType(PairedDataType.STORAGE_OUTFLOW);
               } else if (entry.value.compareToIgnoreCase("Elevation-Storage") == 0) {
                  this.setPrimaryTableType(PairedDataType.ELEVATION_STORAGE);
               } else if (entry.value.compareToIgnoreCase("Elevation-Area") == 0) {
                  this.setPrimaryTableType(PairedDataType.ELEVATION_AREA);
               } else if (entry.value.compareToIgnoreCase("Elevation-Outflow") == 0) {
                  this.setPrimaryTableType(PairedDataType.STAGE_FLOW);
               }
            }
         }
      }

      // When the tables the curve type needs have empty names after all entries, getValueCount is
      // called and its result dropped.
      if (this.getCurveType().equals(ElevationFunctionType.elevationArea)) {
         if (this.getElevationAreaTableName() == null || this.getElevationAreaTableName().length() < 1) {
            this.getValueCount();
         }
      } else if (this.getCurveType().equals(ElevationFunctionType.elevationAreaOutflow)) {
         if (this.getElevationAreaTableName() == null || this.getElevationAreaTableName().length() < 1 || this.getElevationOutflowTableName() == null || this.getElevationOutflowTableName().length() < 1) {
            this.getValueCount();
         }
      } else if (this.getCurveType().equals(ElevationFunctionType.elevationStorage)) {
         if (this.getElevationStorageTableName() == null || this.getElevationStorageTableName().length() < 1) {
            this.getValueCount();
         }
      } else if (this.getCurveType().equals(ElevationFunctionType.elevationStorageOutflow)) {
         if (this.getElevationStorageTableName() == null || this.getElevationStorageTableName().length() < 1 || this.getStorageOutflowTableName() == null || this.getStorageOutflowTableName().length() < 1) {
            this.getValueCount();
         }
      } else if (this.getCurveType().equals(ElevationFunctionType.storageOutflow)) {
         if (this.getStorageOutflowTableName() == null || this.getStorageOutflowTableName().length() < 1) {
            this.getValueCount();
         }
      }

      // A curve built from two tables needs a primary table; if none was given, storage-outflow is
      // chosen for elevationStorageOutflow and elevation-outflow (STAGE_FLOW) for
      // elevationAreaOutflow.
      if (this.getCurveType().equals(ElevationFunctionType.elevationStorageOutflow)) {
         if (this.getPrimaryTableType().equals(PairedDataType.UNKNOWN)) {
            this.setPrimaryTableType(PairedDataType.STORAGE_OUTFLOW);
         }
      } else if (this.getCurveType().equals(ElevationFunctionType.elevationAreaOutflow) && this.getPrimaryTableType().equals(PairedDataType.UNKNOWN)) {
         this.setPrimaryTableType(PairedDataType.STAGE_FLOW);
      }

   }

   protected HmsTimeSeries getInSeries() {
      return this.inSeries;
   }

   protected HmsTimeSeries getOutSeries() {
      return this.outSeries;
   }

   /**
    * Gives outSeries and volumeSeries the basin name as B part and their C parts from
    * ModelSettings, then resets them and inSeries; F parts and time windows are left as
    * applyDssParts and applyTimeWindow set them.
    */
   protected void resetSeries() {
      this.outSeries.setBPart(this.basin.getName());
      this.outSeries.setCPart(ModelSettings.getOutflowCPart());
      this.outSeries.setLocalUnitSystem(this.basin.getUnitSystem());
      this.outSeries.reset();
      this.volumeSeries.setBPart(this.basin.getName());
      this.volumeSeries.setCPart(ModelSettings.getStorageCPart());
      this.volumeSeries.setLocalUnitSystem(this.basin.getUnitSystem());
      this.volumeSeries.reset();
      this.inSeries.reset();
   }

   /**
    * Converts the result arrays in place and writes their first valueCount values to the output
    * and volume series, so the arrays no longer hold working units afterwards. Returns a negative
    * status from the first write, else the status of the second.
    */
   protected int writeSeries() {
      // Unit system 2 divides outflowValues by 1000 and labels the series M3/S and 1000 M3; any
      // other system converts both arrays with HecDataConversion and labels them CFS and AC-FT.
      if (this.basin.getUnitSystem() == 2) {
         for(int index = 0; index < this.valueCount; ++index) {
            this.outflowValues[index] /= 1000.0D;
         }

         this.outSeries.setLocalUnitSystem(2);
         this.outSeries.setUnits("M3/S");
         this.volumeSeries.setLocalUnitSystem(2);
         this.volumeSeries.setUnits("1000 M3");
      } else {
         HecDataConversion.convertDoubleUnits(this.storageValues, this.valueCount, 120, 220);
         HecDataConversion.convertDoubleUnits(this.outflowValues, this.valueCount, 120, 222);
         this.outSeries.setLocalUnitSystem(1);
         this.outSeries.setUnits("CFS");
         this.volumeSeries.setLocalUnitSystem(1);
         this.volumeSeries.setUnits("AC-FT");
      }

      this.outSeries.setType("INST-VAL");
      this.outSeries.setStoreDoubles(true);
      // A negative status from the first write returns before the volume series is written.
      int status = this.outSeries.write(this.storageValues, this.valueCount, true);
      if (status < 0) {
         return status;
      } else {
         this.volumeSeries.setStoreDoubles(true);
         return this.volumeSeries.write(this.outflowValues, this.valueCount, true);
      }
   }

   /**
    * Sets each negative value among the first count entries to zero and returns how many there
    * were. When any exist, warns with the count and their summed flow turned into a volume by
    * interval × 60: values -2, -3 and 5 with interval 15 give count 2, sum -5 and volume -4500.
    */
   protected int clampNegatives(double[] values, int count, int interval) {
      int negativeCount = 0;
      // The sum sits in a one-element array because convertDoubleUnits works on arrays.
      double[] negativeSum = new double[1];
      negativeSum[0] = 0.0D;

      for(int index = 0; index < count; ++index) {
         if (values[index] < 0.0D) {
            ++negativeCount;
            negativeSum[0] += values[index];
            values[index] = 0.0D;
         }
      }

      if (negativeCount > 0) {
         String units = "cu m";
         // Outside unit system 2 the summed flow is converted before the multiplication and the
         // volume is labelled cu ft.
         if (this.basin.getUnitSystem() != 2) {
            HecDataConversion.convertDoubleUnits(negativeSum, 1, 120, 220);
            units = "cu ft";
         }

         double volume = negativeSum[0] * (double)interval * 60.0D;
         Object[] args = new Object[4];
         args[0] = Integer.toString(negativeCount);
         args[1] = this.basin.getName();
         args[2] = units;
         // The volume is formatted for the model's locale with at most four decimals.
         NumberFormat format = NumberFormat.getNumberInstance(ModelSettings.getLocale());
         format.setMaximumFractionDigits(4);
         args[3] = format.format(volume);
         ErrorProcessor.notifyError(41561, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }

      return negativeCount;
   }

   /**
    * Finds the starting storage, scaled like storageCurve, from the active initial condition.
    * Returns negative or positive infinity when the input lies below or above the curve, -1 when a
    * library error is judged fatal, otherwise the storage.
    */
   protected double computeInitialStorage() {
      doubleContainer result = new doubleContainer();
      int errorCode = 0;
      // curveLength is the outflow row count, used for the outflow lookup and its upper bound.
      int curveLength = this.outflowArray.numberElements();
      int tableLength;
      if (this.initialType.equals(InitialConditionType.STORAGE)) {
         // The metric initial storage is multiplied by 1000, matching the factor loadCurves
         // applies to storage table values in unit system 2.
         result.value = this.initialStorage.getMetricValue().value() * 1000.0D;
         if (this.storageCurve != null) {
            tableLength = this.storageArray.numberElements();
            HecDouble bound = new HecDouble(this.storageCurve[0]);
            HecDouble initial = new HecDouble(result.value);
            // Both sides are compared at the initial value's precision, so a storage differing
            // from an end point only beyond that precision counts as equal and stays in range.
            initial.setPrecision(this.initialStorage.getMetricValue().precision());
            bound.setPrecision(this.initialStorage.getMetricValue().precision());
            // greaterThanEqual without equals means strictly greater, so only a storage strictly
            // below the first point is out of range. Inside the range the given storage is
            // returned unchanged, without interpolation.
            if (bound.greaterThanEqual(initial) && !bound.equals(initial)) {
               return Double.NEGATIVE_INFINITY;
            }

            bound.set(this.storageCurve[tableLength - 1]);
            if (bound.lessThanEqual(initial) && !bound.equals(initial)) {
               return Double.POSITIVE_INFINITY;
            }
         }
      } else if (this.initialType.equals(InitialConditionType.OUTFLOW)) {
         if (this.outflowCurve != null) {
            HecDouble bound = new HecDouble(this.outflowCurve[0]);
            HecDouble initial = this.initialOutflow.getMetricValue();
            initial.setPrecision(this.initialOutflow.getMetricValue().precision());
            bound.setPrecision(initial.precision());
            // For an outflow start an exact end point returns the storage at that point and a
            // value beyond it returns an infinity: with outflows 0 to 500, an initial outflow of
            // 500 returns the last storage and 600 returns positive infinity.
            if (bound.greaterThanEqual(initial)) {
               if (bound.equals(initial)) {
                  return this.storageCurve[0];
               }

               return Double.NEGATIVE_INFINITY;
            }

            bound.set(this.outflowCurve[curveLength - 1]);
            if (bound.lessThanEqual(initial)) {
               if (bound.equals(initial)) {
                  return this.storageCurve[curveLength - 1];
               }

               return Double.POSITIVE_INFINITY;
            }
         }

         StringBuffer message = new StringBuffer();
         int[] status = new int[1];
         // Inside the range the storage is interpolated from the outflow-storage curve; the
         // library reports problems through status and message.
         Interpolation.interpolate(curveLength, this.outflowCurve, this.storageCurve, this.initialOutflow.getMetricValue().value(), result, message, status);
         errorCode = status[0];
         // A negative interpolated storage is raised to 0 with a warning rather than rejected.
         if (result.value < 0.0D) {
            Object[] args = new Object[]{this.basin.getName()};
            result.value = 0.0D;
            ErrorProcessor.notifyError(41562, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
         }
      } else if (this.initialType.equals(InitialConditionType.ELEVATION)) {
         if (this.elevationCurve != null) {
            tableLength = this.elevationArray.numberElements();
            HecDouble bound = new HecDouble(this.elevationCurve[0]);
            HecDouble initial = this.initialElevation.getMetricValue();
            initial.setPrecision(this.initialElevation.getMetricValue().precision());
            bound.setPrecision(initial.precision());
            if (bound.greaterThanEqual(initial)) {
               if (bound.equals(initial)) {
                  return this.storageCurve[0];
               }

               return Double.NEGATIVE_INFINITY;
            }

            bound.set(this.elevationCurve[tableLength - 1]);
            if (bound.lessThanEqual(initial)) {
               if (bound.equals(initial)) {
                  return this.storageCurve[tableLength - 1];
               }

               return Double.POSITIVE_INFINITY;
            }
         }

         StringBuffer message = new StringBuffer();
         int[] status = new int[1];
         Interpolation.interpolate(this.elevationArray.numberElements(), this.elevationCurve, this.storageCurve, this.initialElevation.getMetricValue().value(), result, message, status);
         errorCode = status[0];
         if (result.value < 0.0D) {
            Object[] args = new Object[]{this.basin.getName()};
            result.value = 0.0D;
            ErrorProcessor.notifyError(41562, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
         }
      }

      // A non-zero library code returns -1 only if processRalmeZoError says so. Otherwise the
      // interpolated value is still returned.
      if (errorCode != 0 && ErrorProcessor.processRalmeZoError("Error in computing initial storage for ", this.basin.getName(), ErrorProcessor.NO_DETAIL, errorCode) != 0) {
         return -1.0D;
      } else {
         return result.value;
      }
   }

   /**
    * Finds the starting elevation on elevationCurve from the active initial condition, mirroring
    * computeInitialStorage: an input outside its curve gives negative or positive infinity, a
    * fatal library error gives -1, otherwise the elevation is returned.
    */
   protected double computeInitialElevation() {
      doubleContainer result = new doubleContainer();
      int errorCode = 0;
      int curveLength = this.elevationArray.numberElements();
      int tableLength;
      HecDouble bound;
      if (this.initialType.equals(InitialConditionType.ELEVATION)) {
         if (this.elevationCurve != null) {
            tableLength = this.elevationArray.numberElements();
            bound = new HecDouble(this.elevationCurve[0]);
            // The bound takes the ParamValue's own precision while the metric value is compared;
            // an input exactly on an end point counts as in range.
            bound.setPrecision(this.initialElevation.getValue().precision());
            if (!this.initialElevation.getMetricValue().greaterThanEqual(bound)) {
               return Double.NEGATIVE_INFINITY;
            }

            bound.set(this.elevationCurve[tableLength - 1]);
            if (!this.initialElevation.getMetricValue().lessThanEqual(bound)) {
               return Double.POSITIVE_INFINITY;
            }
         }

         // An elevation start inside the curve is returned unchanged.
         result.value = this.initialElevation.getMetricValue().value();
      } else if (this.initialType.equals(InitialConditionType.STORAGE)) {
         // The storage is scaled by 1000 to match storageCurve before both the bounds test and the
         // interpolation onto elevations.
         double storage = this.initialStorage.getMetricValue().value() * 1000.0D;
         if (this.storageCurve != null) {
            tableLength = this.storageArray.numberElements();
            HecDouble initial = new HecDouble(storage);
            initial.setPrecision(this.initialStorage.getValue().precision());
            bound = new HecDouble(this.storageCurve[0]);
            bound.setPrecision(this.initialStorage.getValue().precision());
            if (!initial.greaterThanEqual(bound)) {
               return Double.NEGATIVE_INFINITY;
            }

            bound.set(this.storageCurve[tableLength - 1]);
            if (!initial.lessThanEqual(bound)) {
               return Double.POSITIVE_INFINITY;
            }
         }

         StringBuffer message = new StringBuffer();
         int[] status = new int[1];
         // The elevation row count is used as the length of both curves, so the storage curve must
         // hold at least that many points.
         Interpolation.interpolate(curveLength, this.storageCurve, this.elevationCurve, storage, result, message, status);
         errorCode = status[0];
      } else if (this.initialType.equals(InitialConditionType.OUTFLOW)) {
         if (this.outflowCurve != null) {
            tableLength = this.outflowArray.numberElements();
            bound = new HecDouble(this.outflowCurve[0]);
            bound.setPrecision(this.initialOutflow.getValue().precision());
            if (!this.initialOutflow.getMetricValue().greaterThanEqual(bound)) {
               return Double.NEGATIVE_INFINITY;
            }

            bound.set(this.outflowCurve[tableLength - 1]);
            if (!this.initialOutflow.getMetricValue().lessThanEqual(bound)) {
               return Double.POSITIVE_INFINITY;
            }
         }

         StringBuffer message = new StringBuffer();
         int[] status = new int[1];
         // An outflow start is interpolated onto the elevation curve using the elevation row count
         // as the length of the outflow curve too.
         Interpolation.interpolate(curveLength, this.outflowCurve, this.elevationCurve, this.initialOutflow.getMetricValue().value(), result, message, status);
         errorCode = status[0];
      }

      if (errorCode != 0 && ErrorProcessor.processRalmeZoError("Error in computing initial elevation for ", this.basin.getName(), ErrorProcessor.NO_DETAIL, errorCode) != 0) {
         return -1.0D;
      } else {
         return result.value;
      }
   }

   /**
    * Maps each of count values along the piecewise-linear curve given by curveX and curveY and
    * writes the results as the basin's elevation series. Values off either end get the marker
    * -3.4028234663852886E38 and are counted into warnings. Returns a negative write status, else
    * 0.
    */
   protected int interpolateElevationSeries(double[] curveX, double[] curveY, double[] values, int count) {
      if (this.elevationSeries == null) {
         this.elevationSeries = new HmsTimeSeries();
      }

      this.elevationSeries.setBPart(this.basin.getName());
      this.elevationSeries.setCPart(ModelSettings.getElevationCPart());
      this.elevationSeries.setLocalUnitSystem(this.basin.getUnitSystem());
      // The series takes outSeries's F part and is reset before the fresh result array is written.
      this.elevationSeries.setFPart(this.outSeries.fPart());
      this.elevationSeries.reset();
      double[] result = new double[count];
      int belowCount = 0;
      int aboveCount = 0;
      // segment carries over from one value to the next, so a slowly moving series needs few
      // steps; the inner loop moves one segment down or up until the value fits or falls off an
      // end.
      int segment = 0;

      for(int index = 0; index < count; ++index) {
         boolean done = false;

         while(!done) {
            // With curveX 0, 10, 20 and curveY 100, 110, 130, value 5 fits segment 0 and gives
            // 5/10 × 10 + 100 = 105. A following 25 moves to segment 1, exceeds 20 at the last
            // segment and is counted above; a following -1 walks back to segment 0 and is counted
            // below.
            if (values[index] < curveX[segment]) {
               if (segment == 0) {
                  ++belowCount;
                  result[index] = -3.4028234663852886E38D;
                  done = true;
               } else {
                  --segment;
               }
            } else if (values[index] <= curveX[segment + 1]) {
               // The formula divides by the gap between neighbouring x values, so curveX needs at
               // least two strictly increasing points.
               result[index] = (values[index] - curveX[segment]) / (curveX[segment + 1] - curveX[segment]) * (curveY[segment + 1] - curveY[segment]) + curveY[segment];
               done = true;
            } else if (segment + 1 < curveX.length - 1) {
               ++segment;
            } else {
               result[index] = -3.4028234663852886E38D;
               ++aboveCount;
               done = true;
            }
         }
      }

      Object[] args;
      if (belowCount > 0) {
         args = new Object[]{Integer.toString(belowCount), this.basin.getName()};
         ErrorProcessor.notifyError(41581, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }

      if (aboveCount > 0) {
         args = new Object[]{Integer.toString(aboveCount), this.basin.getName()};
         ErrorProcessor.notifyError(41582, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }

      // Outside unit system 2 the whole result array, markers included, is passed to the
      // conversion and labelled FT; interpolateAreaSeries instead skips markers when it scales.
      if (this.basin.getUnitSystem() != 2) {
         HecDataConversion.convertDoubleUnits(result, count, 100, 200);
         this.elevationSeries.setUnits("FT");
      } else {
         this.elevationSeries.setUnits("M");
      }

      this.elevationSeries.setStoreDoubles(true);
      int status = this.elevationSeries.write(result, count, true);
      if (status < 0) {
         return status;
      } else {
         return 0;
      }
   }

   /**
    * Same segment walk and markers as interpolateElevationSeries, producing the area series; only
    * the warning codes and the unit handling differ.
    */
   protected int interpolateAreaSeries(double[] curveX, double[] curveY, double[] values, int count) {
      if (this.areaSeries == null) {
         this.areaSeries = new HmsTimeSeries();
      }

      this.areaSeries.setBPart(this.basin.getName());
      this.areaSeries.setCPart(ModelSettings.getAreaCPart());
      this.areaSeries.setLocalUnitSystem(this.basin.getUnitSystem());
      this.areaSeries.setFPart(this.outSeries.fPart());
      this.areaSeries.reset();
      double[] result = new double[count];
      int belowCount = 0;
      int aboveCount = 0;
      int segment = 0;

      for(int index = 0; index < count; ++index) {
         boolean done = false;

         while(!done) {
            if (values[index] < curveX[segment]) {
               if (segment == 0) {
                  ++belowCount;
                  result[index] = -3.4028234663852886E38D;
                  done = true;
               } else {
                  --segment;
               }
            } else if (values[index] <= curveX[segment + 1]) {
               result[index] = (values[index] - curveX[segment]) / (curveX[segment + 1] - curveX[segment]) * (curveY[segment + 1] - curveY[segment]) + curveY[segment];
               done = true;
            } else if (segment + 1 < curveX.length - 1) {
               ++segment;
            } else {
               result[index] = -3.4028234663852886E38D;
               ++aboveCount;
               done = true;
            }
         }
      }

      Object[] args;
      if (belowCount > 0) {
         args = new Object[]{Integer.toString(belowCount), this.basin.getName()};
         ErrorProcessor.notifyError(41583, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }

      if (aboveCount > 0) {
         args = new Object[]{Integer.toString(aboveCount), this.basin.getName()};
         ErrorProcessor.notifyError(41584, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }

      // In unit system 2 areas are divided by 1000 and labelled THOU M2, skipping marked entries
      // so the marker value stays intact; otherwise the array is converted and labelled ACRE.
      if (this.basin.getUnitSystem() == 2) {
         for(int index = 0; index < count; ++index) {
            if (result[index] != -3.4028234663852886E38D) {
               result[index] /= 1000.0D;
            }
         }

         this.areaSeries.setUnits("THOU M2");
      } else {
         HecDataConversion.convertDoubleUnits(result, count, 110, 211);
         this.areaSeries.setUnits("ACRE");
      }

      this.areaSeries.setStoreDoubles(true);
      int status = this.areaSeries.write(result, count, true);
      if (status < 0) {
         return status;
      } else {
         return 0;
      }
   }

   /**
    * Rebuilds the double working curves from the column arrays for the current curve type. Returns
    * countValues' result when that is 0 or less, -1 on a fatal capacity error, else 0. Curve types
    * without elevation or area drop those series, curves and arrays.
    */
   protected int loadCurves() {
      int count = this.countValues();
      if (count <= 0) {
         return count;
      } else {
         // Outflow is copied for the three curve types that route on outflow and converted only
         // when the tables were in unit system 1.
         if (this.curveType.equals(ElevationFunctionType.elevationAreaOutflow) || this.curveType.equals(ElevationFunctionType.elevationStorageOutflow) || this.curveType.equals(ElevationFunctionType.storageOutflow)) {
            if (this.outflowCurve != null) {
               this.outflowCurve = null;
            }

            this.outflowCurve = new double[this.outflowArray.numberElements()];

            for(int index = 0; index < this.outflowArray.numberElements(); ++index) {
               this.outflowCurve[index] = this.outflowArray.element(index).value();
            }

            if (this.unitSystem == 1) {
               HecDataConversion.convertDoubleUnits(this.outflowCurve, this.outflowArray.numberElements(), 220, 120);
            }

            this.pointCount = this.outflowCurve.length;
         }

         if (this.curveType.equals(ElevationFunctionType.storageOutflow) || this.curveType.equals(ElevationFunctionType.elevationStorageOutflow) || this.curveType.equals(ElevationFunctionType.elevationStorage)) {
            if (this.storageCurve != null) {
               this.storageCurve = null;
            }

            this.storageCurve = new double[this.storageArray.numberElements()];
            // Storage is scaled by 1000 in unit system 2 and converted otherwise; the
            // initial-value methods apply the same factor to an initial storage, so both sides
            // compare in one unit.
            if (this.unitSystem == 2) {
               for(int index = 0; index < this.storageArray.numberElements(); ++index) {
                  this.storageCurve[index] = this.storageArray.element(index).value() * 1000.0D;
               }
            } else {
               for(int index = 0; index < this.storageArray.numberElements(); ++index) {
                  this.storageCurve[index] = this.storageArray.element(index).value();
               }

               HecDataConversion.convertDoubleUnits(this.storageCurve, this.storageArray.numberElements(), 222, 120);
            }

            if (this.curveType.equals(ElevationFunctionType.elevationStorage)) {
               this.pointCount = this.storageCurve.length;
            }
         }

         // Types without an elevation column drop the elevation series and curve and assign a new
         // empty elevationArray; assigning rather than resizing leaves an array shared with a copy
         // source untouched.
         if (!this.curveType.equals(ElevationFunctionType.elevationStorageOutflow) && !this.curveType.equals(ElevationFunctionType.elevationAreaOutflow) && !this.curveType.equals(ElevationFunctionType.elevationStorage) && !this.curveType.equals(ElevationFunctionType.elevationArea)) {
            this.elevationSeries = null;
            this.elevationCurve = null;
            this.elevationArray = null;
            this.elevationArray = new HecDoubleArray();
         } else {
            if (this.elevationSeries == null) {
               this.elevationSeries = new HmsTimeSeries();
            }

            this.elevationSeries.setBPart(this.basin.getName());
            this.elevationSeries.setCPart(ModelSettings.getElevationCPart());
            // Here the elevation and area series take outSeries's unit system, while the
            // interpolate helpers use the basin's.
            this.elevationSeries.setLocalUnitSystem(this.outSeries.getUnitSystem());
            this.elevationSeries.setFPart(this.outSeries.fPart());
            this.elevationSeries.reset();
            if (this.elevationCurve != null) {
               this.elevationCurve = null;
            }

            this.elevationCurve = new double[this.elevationArray.numberElements()];

            for(int index = 0; index < this.elevationArray.numberElements(); ++index) {
               this.elevationCurve[index] = this.elevationArray.element(index).value();
            }

            if (this.unitSystem == 1) {
               HecDataConversion.convertDoubleUnits(this.elevationCurve, this.elevationCurve.length, 200, 100);
            }

            if (this.curveType.equals(ElevationFunctionType.elevationStorage) || this.curveType.equals(ElevationFunctionType.elevationArea)) {
               this.pointCount = this.elevationCurve.length;
            }
         }

         // Types without an area column drop area data the same way; for the two area types the
         // area curve is built and the storage curve is then derived from it.
         if (!this.curveType.equals(ElevationFunctionType.elevationAreaOutflow) && !this.curveType.equals(ElevationFunctionType.elevationArea)) {
            this.areaSeries = null;
            this.areaCurve = null;
            this.areaArray = null;
            this.areaArray = new HecDoubleArray();
         } else {
            if (this.areaSeries == null) {
               this.areaSeries = new HmsTimeSeries();
            }

            this.areaSeries.setBPart(this.basin.getName());
            this.areaSeries.setCPart(ModelSettings.getAreaCPart());
            this.areaSeries.setLocalUnitSystem(this.outSeries.getUnitSystem());
            this.areaSeries.setFPart(this.outSeries.fPart());
            this.areaSeries.reset();
            if (this.areaCurve != null) {
               this.areaCurve = null;
            }

            this.areaCurve = new double[this.areaArray.numberElements()];
            if (this.unitSystem == 2) {
               for(int index = 0; index < this.areaArray.numberElements(); ++index) {
                  this.areaCurve[index] = this.areaArray.element(index).value() * 1000.0D;
               }
            } else {
               for(int index = 0; index < this.areaArray.numberElements(); ++index) {
                  this.areaCurve[index] = this.areaArray.element(index).value();
               }

               HecDataConversion.convertDoubleUnits(this.areaCurve, this.areaArray.numberElements(), 211, 110);
            }

            if (this.storageCurve != null) {
               this.storageCurve = null;
            }

            // storage is derived from the elevation-area curve
            this.storageCurve = new double[this.elevationArray.numberElements()];
            StringBuffer message = new StringBuffer();
            int[] status = new int[1];
            // Util.reservoirCapacity fills one storage per elevation from the elevation and area
            // curves, so storageCurve ends with the elevation row count.
            Util.reservoirCapacity(this.elevationCurve.length, this.elevationCurve, this.areaCurve, this.storageCurve, message, status);
            int errorCode = status[0];
            if (errorCode != 0 && ErrorProcessor.processRalmeZoError("Error in computing storage-outflow for ", this.basin.getName(), ErrorProcessor.NO_DETAIL, errorCode) != 0) {
               return -1;
            }
         }

         return 0;
      }
   }

   protected abstract int countValues();

   /**
    * Returns the lowest elevation, converted back from the system 1 working unit when system is 1,
    * or the marker -3.4028234663852886E38 when the curve type has no elevation or loadCurves
    * returns below 0. loadCurves runs on each call, so the working curves are rebuilt as a side
    * effect.
    */
   public double getMinElevation(int system) {
      double result = -3.4028234663852886E38D;
      if ((this.curveType.equals(ElevationFunctionType.elevationArea) || this.curveType.equals(ElevationFunctionType.elevationAreaOutflow) || this.curveType.equals(ElevationFunctionType.elevationStorage) || this.curveType.equals(ElevationFunctionType.elevationStorageOutflow)) && this.loadCurves() >= 0) {
         double elevation = this.elevationCurve[0];
         if (system == 1) {
            result = elevation * HecDataConversion.conversionFactor(100, 200);
         } else {
            result = elevation;
         }
      }

      return result;
   }

   public double getMaxElevation(int system) {
      double result = -3.4028234663852886E38D;
      if ((this.curveType.equals(ElevationFunctionType.elevationArea) || this.curveType.equals(ElevationFunctionType.elevationAreaOutflow) || this.curveType.equals(ElevationFunctionType.elevationStorage) || this.curveType.equals(ElevationFunctionType.elevationStorageOutflow)) && this.loadCurves() >= 0) {
         // The point at pointCount - 1 is read; loadCurves sets pointCount from the elevation
         // curve for elevationStorage and elevationArea and from the outflow curve for the outflow
         // types.
         double elevation = this.elevationCurve[this.pointCount - 1];
         if (system == 1) {
            result = elevation * HecDataConversion.conversionFactor(100, 200);
         } else {
            result = elevation;
         }
      }

      return result;
   }

   /**
    * Changes the observed pool gage. A name equal by the comparator does nothing; otherwise null
    * or empty is stored as empty, the observed and difference caches are dropped, the link is
    * rebuilt if DataCache holds a stage series of that name, and observers are told. Returns 0 in
    * every case.
    */
   public int setPoolGage(String gageName) {
      int result = 0;
      if (this.poolGageName != null && gageName != null && ModelSettings.getNameComparator().compare(this.poolGageName, gageName) == 0) {
         return result;
      } else {
         if (gageName != null && gageName.length() > 0) {
            this.poolGageName = gageName;
         } else {
            this.poolGageName = "";
         }

         this.observedComputed = false;
         this.observedSeries = null;
         this.differenceSeries = null;
         if (this.poolGageRef != null) {
            this.poolGageRef.unlink();
            this.poolGageRef = null;
         }

         if (this.poolGageName != null && this.poolGageName.length() > 0) {
            Gage gage = DataCache.getTimeSeries(this.poolGageName, SeriesCategory.STAGE);
            if (gage != null) {
               this.poolGageRef = new PairedTableLink(this.basin, this.basin, gage);
            }
         }

         this.notifyGageChanged();
         return result;
      }
   }

   /**
    * True only when a name is set and DataCache holds a stage series under it, so a name whose
    * gage has gone counts as no gage.
    */
   public boolean hasPoolGage() {
      boolean result = false;
      if (this.poolGageName != null && this.poolGageName.length() > 0 && DataCache.getTimeSeries(this.poolGageName, SeriesCategory.STAGE) != null) {
         result = true;
      }

      return result;
   }

   public String getPoolGageName() {
      return this.poolGageName;
   }

   /**
    * Builds the observed series if needed and reads it into container; returns -1 with no usable
    * gage, the negative code from computeObservedSeries when that fails, else the read's status.
    */
   public int readObservedValues(doubleArrayContainer container) {
      int status;
      if (this.hasPoolGage()) {
         status = this.computeObservedSeries();
         if (status == 0) {
            status = this.observedSeries.read(container);
         }
      } else {
         status = -1;
      }

      return status;
   }

   /**
    * Copies the observed values into values, resized to the count; a count of 0 or below leaves
    * values empty and is returned as is. A status of -1 is first replaced by the container's
    * length.
    */
   public int copyObservedValues(HecDoubleArray values) {
      doubleArrayContainer container = new doubleArrayContainer();
      int count = this.readObservedValues(container);
      if (count == -1) {
         count = container.length;
      }

      if (count > 0) {
         values.setSize(count);

         for(int index = 0; index < count; ++index) {
            values.element(index).set(container.array[index]);
         }

         return count;
      } else {
         values.setSize(0);
         return count;
      }
   }

   /**
    * Returns the cached observed series, building it first when the cache is invalid; null without
    * a usable gage.
    */
   public HmsTimeSeries getObservedSeries() {
      if (!this.hasPoolGage()) {
         return null;
      } else {
         this.computeObservedSeries();
         return this.observedSeries;
      }
   }

   /**
    * The difference series is built only when none is cached; later calls return the cached object
    * until setPoolGage or dispose drops it.
    */
   public HmsTimeSeries getDifferenceSeries() {
      if (!this.hasPoolGage()) {
         return null;
      } else {
         if (this.differenceSeries == null) {
            this.computeDifferenceSeries();
         }

         return this.differenceSeries;
      }
   }

   /**
    * Fills observedSeries from the pool gage over outSeries's window and interval in the basin's
    * unit system. Returns 0 when cached or filled, -1 without a gage name, -2 when DataCache lacks
    * the gage and -3 when the gage yields no values.
    */
   public int computeObservedSeries() {
      if (this.observedComputed) {
         return 0;
      } else if (this.poolGageName != null && this.poolGageName.length() >= 1) {
         Gage gage = DataCache.getTimeSeries(this.poolGageName, SeriesCategory.STAGE);
         if (gage == null) {
            Object[] args = new Object[]{this.basin.getName()};
            ErrorProcessor.notifyError(41589, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return -2;
         } else {
            if (this.observedSeries == null) {
               this.observedSeries = new HmsTimeSeries();
            }

            this.observedSeries.setBPart(this.basin.getName());
            this.observedSeries.setCPart(ModelSettings.getObservedElevationCPart());
            this.observedSeries.setLocalUnitSystem(this.basin.getUnitSystem());
            if (this.basin.getUnitSystem() == 2) {
               this.observedSeries.setUnits("M");
            } else if (this.basin.getUnitSystem() == 1) {
               this.observedSeries.setUnits("FT");
            }

            // The observed series copies outSeries's F part and window, so its steps line up one
            // for one with the computed results.
            this.observedSeries.setFPart(this.outSeries.fPart());
            this.observedSeries.setStartTime(this.outSeries.startTime());
            this.observedSeries.setEndTime(this.outSeries.endTime());
            this.observedSeries.setInterval(this.outSeries.interval());
            doubleArrayContainer container = new doubleArrayContainer();
            int count = gage.computeValues(this.outSeries.startTime(), this.outSeries.endTime(), this.outSeries.interval(), this.basin.getUnitSystem(), 0, container);
            int status = 0;
            // intervalCount + 1 covers both ends of the window: a window of 24 intervals gets 25
            // missing values when the gage returns nothing.
            int intervalCount = this.outSeries.startTime().computeNumberIntervals(this.outSeries.endTime(), this.outSeries.interval());
            Object[] args;
            if (count > 0) {
               int missingCount = HmsUtil.countMissingValues(container.array);
               this.observedSeries.setStoreDoubles(true);
               this.observedSeries.write(container.array, container.length, true);
               // Only a successful fill marks the cache valid; missing values within the gage data
               // still count as success but raise a warning.
               this.observedComputed = true;
               if (missingCount > 0) {
                  args = new Object[]{this.poolGageName, this.basin.getName()};
                  ErrorProcessor.notifyError(41591, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
               }
            } else {
               double[] missing = new double[intervalCount + 1];
               Arrays.fill(missing, -3.4028234663852886E38D);
               this.observedSeries.setStoreDoubles(true);
               this.observedSeries.write(missing, missing.length, true);
               // The all-missing series is written but not cached, so the next call tries the gage
               // again.
               this.observedComputed = false;
               status = -3;
               args = new Object[]{this.basin.getName()};
               ErrorProcessor.notifyError(41589, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            }

            return status;
         }
      } else {
         Object[] args = new Object[]{this.basin.getName()};
         ErrorProcessor.notifyError(41589, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
         return -1;
      }
   }

   protected void setObservedComputed(boolean computed) {
      this.observedComputed = computed;
   }

   /**
    * Builds computed-minus-observed elevation for each step of the observed window: computed 101.5
    * and observed 100.0 give 1.5, and a missing observation gives the marker. Returns -1 when
    * cancelled or without a gage, a negative observed status, or the fill status; a non-zero fill
    * status also warns.
    */
   public int computeDifferenceSeries() {
      int status;
      if (!this.basin.isCancelled() && this.hasPoolGage()) {
         int observedStatus = this.computeObservedSeries();
         if (observedStatus < 0) {
            return observedStatus;
         } else {
            if (this.differenceSeries == null) {
               this.differenceSeries = new HmsTimeSeries();
            }

            this.differenceSeries.setBPart(this.basin.getName());
            this.differenceSeries.setCPart(ModelSettings.getElevationDifferenceCPart());
            this.differenceSeries.setLocalUnitSystem(this.basin.getUnitSystem());
            if (this.basin.getUnitSystem() == 2) {
               this.differenceSeries.setUnits("M");
            } else if (this.basin.getUnitSystem() == 1) {
               this.differenceSeries.setUnits("FT");
            }

            this.differenceSeries.setFPart(this.outSeries.fPart());
            this.differenceSeries.setStartTime(this.outSeries.startTime());
            this.differenceSeries.setEndTime(this.outSeries.endTime());
            this.differenceSeries.setInterval(this.outSeries.interval());
            // count comes from the observed window and indexes the computed elevation array too,
            // so the elevation series must cover at least that many steps.
            int count = this.observedSeries.timeWindowNumber();
            double[] difference = new double[count];
            if (this.hasPoolGage()) {
               doubleArrayContainer computed = new doubleArrayContainer();
               doubleArrayContainer observed = new doubleArrayContainer();
               // Without a readable elevation series every step is written as missing with status
               // -1; an observed read below -1 writes all missing with status -2.
               if (this.elevationSeries != null && this.elevationSeries.read(computed) >= 0) {
                  if (this.readObservedValues(observed) >= -1) {
                     for(int index = 0; index < count; ++index) {
                        if (observed.array[index] == -3.4028234663852886E38D) {
                           difference[index] = -3.4028234663852886E38D;
                        } else {
                           difference[index] = computed.array[index] - observed.array[index];
                        }
                     }

                     this.differenceSeries.setStoreDoubles(true);
                     status = this.differenceSeries.write(difference, count, true);
                  } else {
                     Arrays.fill(difference, -3.4028234663852886E38D);
                     this.differenceSeries.setStoreDoubles(true);
                     this.differenceSeries.write(difference, count, true);
                     status = -2;
                  }
               } else {
                  Arrays.fill(difference, -3.4028234663852886E38D);
                  this.differenceSeries.setStoreDoubles(true);
                  this.differenceSeries.write(difference, count, true);
                  status = -1;
               }
            } else {
               Arrays.fill(difference, -3.4028234663852886E38D);
               this.differenceSeries.setStoreDoubles(true);
               this.differenceSeries.write(difference, count, true);
               status = -3;
            }

            if (status != 0) {
               Object[] args = new Object[]{this.basin.getName()};
               ErrorProcessor.notifyError(41590, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            }

            return status;
         }
      } else {
         return -1;
      }
   }

   /**
    * Loads storage and outflow into storageArray and outflowArray from the cached table of that
    * name, else from a DSS paired-data record keyed by the basin name. A record read from DSS
    * becomes a new catalog table whose unique name replaces storageOutflowTableName. Returns the
    * row count, or -1 when nothing is found or the unit system clashes.
    */
   protected int loadStorageOutflowTable() {
      PairedDataTable table = DataCache.getPairedDataTable(this.storageOutflowTableName, PairedDataType.STORAGE_OUTFLOW);
      int count;
      int tableUnitSystem;
      if (table != null) {
         count = table.getValues(this.storageArray, this.outflowArray);
         tableUnitSystem = table.localUnitSystem();
      } else {
         HecPairedData data = new HecPairedData();
         data.setBPart(this.basin.getName());
         data.setCPart(ModelSettings.getStorageOutflowCPart());
         // D and E parts are a single blank; B is the basin name and C and F come from
         // ModelSettings.
         data.setDPart(" ");
         data.setEPart(" ");
         data.setFPart(ModelSettings.getTableFPart());
         count = data.read(this.storageArray, this.outflowArray);
         if (count <= 0) {
            Object[] args = new Object[]{this.basin.getName()};
            ErrorProcessor.notifyError(41563, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return -1;
         }

         // For a DSS record the unit system comes from the outflow units: any text containing CFS
         // means system 1, anything else system 2.
         if (data.unitsY().indexOf("CFS") != -1) {
            tableUnitSystem = 1;
         } else {
            tableUnitSystem = 2;
         }

         // Unit labels are normalised before they are copied onto the new table.
         if (data.unitsX().indexOf("ACFT") != -1) {
            data.setXUnits("ACRE-FT");
         }

         if (data.unitsX().indexOf("M3") != -1) {
            data.setXUnits("THOU M3");
         }

         DataCatalog catalog = DataCache.getPairedDataManager();
         // The unique name is stored before the table exists; if the catalog cannot create it, the
         // name is cleared again.
         this.storageOutflowTableName = catalog.createUniqueName(PairedDataType.STORAGE_OUTFLOW);
         String description = this.basin.getName() + " (" + ModelSettings.getTableFPart() + ")";
         PairedDataTable newTable = catalog.getTable(this.storageOutflowTableName, PairedDataType.STORAGE_OUTFLOW);
         if (newTable == null) {
            newTable = catalog.createTable(this.storageOutflowTableName, PairedDataType.STORAGE_OUTFLOW);
         }

         if (newTable != null) {
            newTable.setDescription(description);
            newTable.setUnits(data.unitsX(), data.unitsY(), false);
            newTable.setValues(this.storageArray, this.outflowArray);
            // The note names the basin, the table type and the new table's name; observers are
            // then told and the basin marked modified.
            Object[] args = new Object[]{this.basin.getName(), newTable.getType().toString(), newTable.getName()};
            ErrorProcessor.notifyError(41594, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
            this.notifyStorageTableUpdated();
            this.notifyOutflowTableUpdated();
            this.basin.setModified(true);
         } else {
            this.storageOutflowTableName = "";
         }
      }

      // The first table loaded while unitSystem is 0 sets it; a table in a different system
      // afterwards is rejected with a warning and -1, leaving the arrays as that table filled
      // them.
      if (this.unitSystem == 0) {
         this.unitSystem = tableUnitSystem;
      } else if (this.unitSystem != tableUnitSystem) {
         Object[] args = new Object[]{this.basin.getName()};
         ErrorProcessor.notifyError(41580, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
         return -1;
      }

      return count;
   }

   /**
    * Same flow as loadStorageOutflowTable for the elevation and outflow columns, keyed by the
    * elevation-outflow C part and registered as a STAGE_FLOW table.
    */
   protected int loadElevationOutflowTable() {
      PairedDataTable table = DataCache.getPairedDataTable(this.elevationOutflowTableName, PairedDataType.STAGE_FLOW);
      int count;
      int tableUnitSystem;
      if (table != null) {
         count = table.getValues(this.elevationArray, this.outflowArray);
         tableUnitSystem = table.localUnitSystem();
      } else {
         HecPairedData data = new HecPairedData();
         data.setBPart(this.basin.getName());
         data.setCPart(ModelSettings.getElevationOutflowCPart());
         data.setDPart(" ");
         data.setEPart(" ");
         data.setFPart(ModelSettings.getTableFPart());
         count = data.read(this.elevationArray, this.outflowArray);
         if (count <= 0) {
            Object[] args = new Object[]{this.basin.getName()};
            ErrorProcessor.notifyError(41564, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return -1;
         }

         if (data.unitsY().indexOf("CFS") != -1) {
            tableUnitSystem = 1;
         } else {
            tableUnitSystem = 2;
         }

         if (data.unitsX().indexOf("FEET") != -1) {
            data.setXUnits("FT");
         }

         DataCatalog catalog = DataCache.getPairedDataManager();
         this.elevationOutflowTableName = catalog.createUniqueName(PairedDataType.STAGE_FLOW);
         String description = this.basin.getName() + " (" + ModelSettings.getTableFPart() + ")";
         PairedDataTable newTable = catalog.getTable(this.elevationOutflowTableName, PairedDataType.STAGE_FLOW);
         if (newTable == null) {
            newTable = catalog.createTable(this.elevationOutflowTableName, PairedDataType.STAGE_FLOW);
         }

         if (newTable != null) {
            newTable.setDescription(description);
            newTable.setUnits(data.unitsX(), data.unitsY(), false);
            newTable.setValues(this.elevationArray, this.outflowArray);
            Object[] args = new Object[]{this.basin.getName(), newTable.getType().toString(), newTable.getName()};
            ErrorProcessor.notifyError(41594, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
            this.notifyTableUpdated();
            this.notifyOutflowTableUpdated();
            this.basin.setModified(true);
         } else {
            this.elevationOutflowTableName = "";
         }
      }

      if (this.unitSystem == 0) {
         this.unitSystem = tableUnitSystem;
      } else if (this.unitSystem != tableUnitSystem) {
         Object[] args = new Object[]{this.basin.getName()};
         ErrorProcessor.notifyError(41580, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
         return -1;
      }

      return count;
   }

   /**
    * Loads elevation into elevationArray and storage into a temporary array, then reconciles it
    * with outflow rows already loaded. For elevationStorageOutflow both tables must end on one
    * storage grid; for other types storageArray simply becomes the new storage column.
    */
   protected int loadElevationStorageTable() {
      HecDoubleArray storage = new HecDoubleArray();
      PairedDataTable table = DataCache.getPairedDataTable(this.elevationStorageTableName, PairedDataType.ELEVATION_STORAGE);
      int count;
      int storageCount;
      int tableUnitSystem;
      if (table != null) {
         count = table.getValues(this.elevationArray, storage);
         storageCount = storage.numberElements();
         tableUnitSystem = table.localUnitSystem();
      } else {
         HecPairedData data = new HecPairedData();
         data.setBPart(this.basin.getName());
         data.setCPart(ModelSettings.getElevationStorageCPart());
         data.setDPart(" ");
         data.setEPart(" ");
         data.setFPart(ModelSettings.getTableFPart());
         // The DSS record holds storage as X and elevation as Y, so it is read storage first, the
         // unit system comes from the elevation units, and setUnits below puts elevation first.
         count = data.read(storage, this.elevationArray);
         if (count <= 0) {
            Object[] args = new Object[]{this.basin.getName()};
            ErrorProcessor.notifyError(41565, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return -1;
         }

         // Both FEET and FT mean system 1; any other elevation unit means system 2.
         if (data.unitsY().indexOf("FEET") != -1) {
            tableUnitSystem = 1;
         } else if (data.unitsY().indexOf("FT") != -1) {
            tableUnitSystem = 1;
         } else {
            tableUnitSystem = 2;
         }

         storageCount = storage.numberElements();
         if (data.unitsY().indexOf("FEET") != -1) {
            data.setYUnits("FT");
         }

         if (data.unitsX().indexOf("ACFT") != -1) {
            data.setXUnits("ACRE-FT");
         }

         DataCatalog catalog = DataCache.getPairedDataManager();
         this.elevationStorageTableName = catalog.createUniqueName(PairedDataType.ELEVATION_STORAGE);
         String description = this.basin.getName() + " (" + ModelSettings.getTableFPart() + ")";
         PairedDataTable newTable = catalog.getTable(this.elevationStorageTableName, PairedDataType.ELEVATION_STORAGE);
         if (newTable == null) {
            newTable = catalog.createTable(this.elevationStorageTableName, PairedDataType.ELEVATION_STORAGE);
         }

         if (newTable != null) {
            newTable.setDescription(description);
            newTable.setUnits(data.unitsY(), data.unitsX(), false);
            newTable.setValues(this.elevationArray, storage);
            Object[] args = new Object[]{this.basin.getName(), newTable.getType().toString(), newTable.getName()};
            ErrorProcessor.notifyError(41594, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
            this.notifyTableUpdated();
            this.notifyStorageTableUpdated();
            this.basin.setModified(true);
         } else {
            this.elevationStorageTableName = "";
         }
      }

      if (this.unitSystem == 0) {
         this.unitSystem = tableUnitSystem;
      } else if (this.unitSystem != tableUnitSystem) {
         Object[] args = new Object[]{this.basin.getName()};
         ErrorProcessor.notifyError(41580, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
         return -1;
      }

      // The storage columns of both tables are compared point by point; a different length counts
      // as different.
      if (this.curveType.equals(ElevationFunctionType.elevationStorageOutflow)) {
         boolean sameStorage = true;
         int outflowCount = this.outflowArray.numberElements();
         if (storageCount == outflowCount) {
            for(int index = 0; index < storageCount; ++index) {
               if (!this.storageArray.element(index).equals(storage.element(index))) {
                  sameStorage = false;
                  break;
               }
            }
         } else {
            sameStorage = false;
         }

         // When they differ and outflow rows exist, the primary table picks the grid. With 5
         // storage-outflow rows and 3 elevation-storage rows, ELEVATION_STORAGE primary leaves all
         // columns at 3 rows on its storages; otherwise elevationArray is resampled to 5 rows.
         // Without outflow rows neither branch runs and storageArray is left as it was.
         if (!sameStorage && outflowCount > 0) {
            if (this.primaryTableType.equals(PairedDataType.ELEVATION_STORAGE)) {
               // outflow is re-interpolated onto the storages of the elevation-storage table
               double[] newOutflow = new double[storageCount];
               double[] newStorage = new double[storageCount];

               for(int index = 0; index < storageCount; ++index) {
                  newStorage[index] = storage.element(index).value();
               }

               double[] oldOutflow = new double[outflowCount];
               double[] oldStorage = new double[outflowCount];

               for(int index = 0; index < outflowCount; ++index) {
                  oldOutflow[index] = this.outflowArray.element(index).value();
                  oldStorage[index] = this.storageArray.element(index).value();
               }

               StringBuffer message = new StringBuffer();
               int[] status = new int[1];
               Interpolation.interpolateCurve(outflowCount, oldStorage, oldOutflow, storageCount, newStorage, newOutflow, message, status);
               int errorCode = status[0];
               // On an interpolation error all three columns are emptied and -1 returned, leaving
               // no partly resampled curve behind.
               if (errorCode != 0) {
                  ErrorProcessor.processRalmeZoError("Error in interpolating Elevation-Storage-Outflow curve for ", this.basin.getName(), message.toString(), errorCode);
                  this.outflowArray.setSize(0);
                  this.storageArray.setSize(0);
                  this.elevationArray.setSize(0);
                  return -1;
               }

               this.storageArray.setSize(storageCount);

               for(int index = 0; index < storageCount; ++index) {
                  this.storageArray.element(index).set(storage.element(index));
               }

               this.outflowArray.setSize(storageCount);

               for(int index = 0; index < storageCount; ++index) {
                  this.outflowArray.element(index).set(newOutflow[index]);
               }

               return count;
            } else {
               // elevation is re-interpolated onto the storages of the storage-outflow table
               double[] newElevation = new double[outflowCount];
               double[] oldStorage = new double[outflowCount];

               for(int index = 0; index < outflowCount; ++index) {
                  oldStorage[index] = this.storageArray.element(index).value();
               }

               double[] tableElevation = new double[storageCount];
               double[] tableStorage = new double[storageCount];

               for(int index = 0; index < storageCount; ++index) {
                  tableElevation[index] = this.elevationArray.element(index).value();
                  tableStorage[index] = storage.element(index).value();
               }

               StringBuffer message = new StringBuffer();
               int[] status = new int[1];
               Interpolation.interpolateCurve(storageCount, tableStorage, tableElevation, outflowCount, oldStorage, newElevation, message, status);
               int errorCode = status[0];
               // Here only elevationArray is emptied; the storage-outflow columns stay as loaded.
               if (errorCode != 0) {
                  ErrorProcessor.processRalmeZoError("Error in interpolating Elevation-Storage-Outflow curve for ", this.basin.getName(), message.toString(), errorCode);
                  this.elevationArray.setSize(0);
                  return -1;
               }

               this.elevationArray.setSize(outflowCount);

               for(int index = 0; index < outflowCount; ++index) {
                  this.elevationArray.element(index).set(newElevation[index]);
               }

               return count;
            }
         }
      } else {
         // The temporary column is assigned, which also replaces any storage array shared through
         // the copy constructor.
         this.storageArray = storage;
      }

      return count;
   }

   /**
    * Mirror of loadElevationStorageTable with elevation as the shared column: area goes into
    * areaArray and elevation into a temporary array, and for elevationAreaOutflow the elevation
    * grids of the area and outflow tables are reconciled by the primary table.
    */
   protected int loadElevationAreaTable() {
      HecDoubleArray elevation = new HecDoubleArray();
      PairedDataTable table = DataCache.getPairedDataTable(this.elevationAreaTableName, PairedDataType.ELEVATION_AREA);
      int count;
      int elevationCount;
      int tableUnitSystem;
      if (table != null) {
         count = table.getValues(elevation, this.areaArray);
         elevationCount = elevation.numberElements();
         tableUnitSystem = table.localUnitSystem();
      } else {
         HecPairedData data = new HecPairedData();
         data.setBPart(this.basin.getName());
         data.setCPart(ModelSettings.getElevationAreaCPart());
         data.setDPart(" ");
         data.setEPart(" ");
         data.setFPart(ModelSettings.getTableFPart());
         count = data.read(elevation, this.areaArray);
         if (count <= 0) {
            Object[] args = new Object[]{this.basin.getName()};
            ErrorProcessor.notifyError(41566, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return -1;
         }

         // The DSS record holds elevation as X, so the unit system comes from the X units, FEET or
         // FT meaning system 1.
         if (data.unitsX().indexOf("FEET") != -1) {
            tableUnitSystem = 1;
         } else if (data.unitsX().indexOf("FT") != -1) {
            tableUnitSystem = 1;
         } else {
            tableUnitSystem = 2;
         }

         elevationCount = elevation.numberElements();
         if (data.unitsX().indexOf("FEET") != -1) {
            data.setXUnits("FT");
         }

         if (data.unitsY().indexOf("ACRES") != -1) {
            data.setYUnits("ACRE");
         }

         if (data.unitsY().indexOf("M2") != -1) {
            data.setYUnits("THOU M2");
         }

         DataCatalog catalog = DataCache.getPairedDataManager();
         this.elevationAreaTableName = catalog.createUniqueName(PairedDataType.ELEVATION_AREA);
         String description = this.basin.getName() + " (" + ModelSettings.getTableFPart() + ")";
         PairedDataTable newTable = catalog.getTable(this.elevationAreaTableName, PairedDataType.ELEVATION_AREA);
         if (newTable == null) {
            newTable = catalog.createTable(this.elevationAreaTableName, PairedDataType.ELEVATION_AREA);
         }

         if (newTable != null) {
            newTable.setDescription(description);
            newTable.setUnits(data.unitsX(), data.unitsY(), false);
            newTable.setValues(elevation, this.areaArray);
            Object[] args = new Object[]{this.basin.getName(), newTable.getType().toString(), newTable.getName()};
            ErrorProcessor.notifyError(41594, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
            this.notifyTableUpdated();
            this.notifyAreaTableUpdated();
            this.basin.setModified(true);
         } else {
            this.elevationAreaTableName = "";
         }
      }

      if (this.unitSystem == 0) {
         this.unitSystem = tableUnitSystem;
      } else if (this.unitSystem != tableUnitSystem) {
         Object[] args = new Object[]{this.basin.getName()};
         ErrorProcessor.notifyError(41580, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
         return -1;
      }

      // Reconciled as for elevation-storage: with ELEVATION_AREA primary, outflow is resampled
      // onto the area table's elevations and every column takes its row count; otherwise area is
      // resampled onto the outflow table's elevations.
      if (this.curveType.equals(ElevationFunctionType.elevationAreaOutflow)) {
         boolean sameElevation = true;
         int outflowCount = this.outflowArray.numberElements();
         if (elevationCount == outflowCount) {
            for(int index = 0; index < elevationCount; ++index) {
               if (!this.elevationArray.element(index).equals(elevation.element(index))) {
                  sameElevation = false;
                  break;
               }
            }
         } else {
            sameElevation = false;
         }

         if (!sameElevation && outflowCount > 0) {
            if (this.primaryTableType.equals(PairedDataType.ELEVATION_AREA)) {
               // outflow is re-interpolated onto the elevations of the elevation-area table
               double[] newOutflow = new double[elevationCount];
               double[] newElevation = new double[elevationCount];

               for(int index = 0; index < elevationCount; ++index) {
                  newElevation[index] = elevation.element(index).value();
               }

               double[] oldElevation = new double[outflowCount];
               double[] oldOutflow = new double[outflowCount];

               for(int index = 0; index < outflowCount; ++index) {
                  oldElevation[index] = this.elevationArray.element(index).value();
                  oldOutflow[index] = this.outflowArray.element(index).value();
               }

               StringBuffer message = new StringBuffer();
               int[] status = new int[1];
               Interpolation.interpolateCurve(outflowCount, oldElevation, oldOutflow, elevationCount, newElevation, newOutflow, message, status);
               int errorCode = status[0];
               if (errorCode != 0) {
                  ErrorProcessor.processRalmeZoError("Error in interpolating Elevation-Area-Outflow curve for ", this.basin.getName(), message.toString(), errorCode);
                  this.outflowArray.setSize(0);
                  this.elevationArray.setSize(0);
                  this.areaArray.setSize(0);
                  return -1;
               }

               this.elevationArray.setSize(elevationCount);

               for(int index = 0; index < elevationCount; ++index) {
                  this.elevationArray.element(index).set(elevation.element(index));
               }

               this.outflowArray.setSize(elevationCount);

               for(int index = 0; index < elevationCount; ++index) {
                  this.outflowArray.element(index).set(newOutflow[index]);
               }

               return count;
            } else {
               // area is re-interpolated onto the elevations of the elevation-outflow table
               double[] newArea = new double[outflowCount];
               double[] oldElevation = new double[outflowCount];

               for(int index = 0; index < outflowCount; ++index) {
                  oldElevation[index] = this.elevationArray.element(index).value();
               }

               double[] tableElevation = new double[elevationCount];
               double[] tableArea = new double[elevationCount];

               for(int index = 0; index < elevationCount; ++index) {
                  tableElevation[index] = elevation.element(index).value();
                  tableArea[index] = this.areaArray.element(index).value();
               }

               StringBuffer message = new StringBuffer();
               int[] status = new int[1];
               Interpolation.interpolateCurve(elevationCount, tableElevation, tableArea, outflowCount, oldElevation, newArea, message, status);
               int errorCode = status[0];
               if (errorCode != 0) {
                  ErrorProcessor.processRalmeZoError("Error in interpolating Elevation-Area-Outflow curve for ", this.basin.getName(), message.toString(), errorCode);
                  // Only areaArray is emptied here; the elevation-outflow columns stay as loaded.
                  this.areaArray.setSize(0);
                  return -1;
               }

               this.areaArray.setSize(outflowCount);

               for(int index = 0; index < outflowCount; ++index) {
                  this.areaArray.element(index).set(newArea[index]);
               }

               return count;
            }
         }
      } else {
         // For other curve types the temporary elevation column becomes elevationArray.
         this.elevationArray = elevation;
      }

      return count;
   }

   /**
    * Returns a new HmsTimeSeries built from each existing result series and tagged with a
    * DataDescriptor; observed and difference series are built on demand and included only when a
    * usable gage exists.
    */
   public List getSeriesList() {
      ArrayList list = new ArrayList();
      HmsTimeSeries series;
      if (this.volumeSeries != null) {
         series = new HmsTimeSeries(this.volumeSeries);
         series.setType(DataDescriptor.fromCode(32));
         list.add(series);
      }

      if (this.elevationSeries != null) {
         series = new HmsTimeSeries(this.elevationSeries);
         series.setType(DataDescriptor.fromCode(23));
         list.add(series);
      }

      if (this.areaSeries != null) {
         series = new HmsTimeSeries(this.areaSeries);
         series.setType(DataDescriptor.fromCode(22));
         list.add(series);
      }

      if (this.hasPoolGage()) {
         series = this.getObservedSeries();
         if (series != null) {
            HmsTimeSeries copy = new HmsTimeSeries(series);
            copy.setType(DataDescriptor.fromCode(24));
            list.add(copy);
         }

         series = this.getDifferenceSeries();
         if (series != null) {
            HmsTimeSeries copy = new HmsTimeSeries(series);
            copy.setType(DataDescriptor.fromCode(25));
            list.add(copy);
         }
      }

      return list;
   }

   protected HmsTimeSeries getDefaultSeries() {
      return null;
   }

   /**
    * Empties array in place and returns -1 in every case.
    */
   protected int resetArray(HecDoubleArray array) {
      array.setSize(0);
      return -1;
   }

   /**
    * Adds the gage and every non-empty table name to references, whatever the curve type, each
    * tagged with its stage or paired-data type.
    */
   public void collectReferences(OwnedItemCollection references) {
      if (this.poolGageName != null && this.poolGageName.length() > 0) {
         references.add(new NamedEntry(references, this.poolGageName, SeriesCategory.STAGE));
      }

      if (this.elevationAreaTableName != null && this.elevationAreaTableName.length() > 0) {
         references.add(new NamedEntry(references, this.elevationAreaTableName, PairedDataType.ELEVATION_AREA));
      }

      if (this.elevationOutflowTableName != null && this.elevationOutflowTableName.length() > 0) {
         references.add(new NamedEntry(references, this.elevationOutflowTableName, PairedDataType.STAGE_FLOW));
      }

      if (this.elevationStorageTableName != null && this.elevationStorageTableName.length() > 0) {
         references.add(new NamedEntry(references, this.elevationStorageTableName, PairedDataType.ELEVATION_STORAGE));
      }

      if (this.storageOutflowTableName != null && this.storageOutflowTableName.length() > 0) {
         references.add(new NamedEntry(references, this.storageOutflowTableName, PairedDataType.STORAGE_OUTFLOW));
      }

   }

   /**
    * Follows a stage-series rename that matches the pool gage by the model's comparator; returns 1
    * when the gage was renamed, else 0.
    */
   protected int renameSeries(String oldName, String newName, SeriesCategory category) {
      int count = 0;
      if (category.equals(SeriesCategory.STAGE) && ModelSettings.getNameComparator().equals(oldName, this.getPoolGageName())) {
         this.setPoolGage(newName);
         ++count;
      }

      return count;
   }

   /**
    * Clears the pool gage when a stage series of that name goes away; returns 1 on a match, else
    * 0.
    */
   protected int clearGageIfMatches(String name, SeriesCategory category) {
      int count = 0;
      if (category.equals(SeriesCategory.STAGE) && ModelSettings.getNameComparator().equals(name, this.getPoolGageName())) {
         this.setPoolGage("");
         ++count;
      }

      return count;
   }

   /**
    * Renames the table of the given type when it matches the name in use. Names are read through
    * the getters, so a table the current curve type does not use is not renamed even if stored.
    * Returns 1 on a match, else 0.
    */
   protected int renameTable(String oldName, String newName, PairedDataType type) {
      int count = 0;
      if (type.equals(PairedDataType.ELEVATION_AREA)) {
         if (ModelSettings.getNameComparator().equals(oldName, this.getElevationAreaTableName())) {
            this.setElevationAreaTableName(newName);
            ++count;
         }
      } else if (type.equals(PairedDataType.STAGE_FLOW)) {
         if (ModelSettings.getNameComparator().equals(oldName, this.getElevationOutflowTableName())) {
            this.setElevationOutflowTableName(newName);
            ++count;
         }
      } else if (type.equals(PairedDataType.ELEVATION_STORAGE)) {
         if (ModelSettings.getNameComparator().equals(oldName, this.getElevationStorageTableName())) {
            this.setElevationStorageTableName(newName);
            ++count;
         }
      } else if (type.equals(PairedDataType.STORAGE_OUTFLOW) && ModelSettings.getNameComparator().equals(oldName, this.getStorageOutflowTableName())) {
         this.setStorageOutflowTableName(newName);
         ++count;
      }

      return count;
   }

   /**
    * Clears a matching table by setting its name to empty, which also unlinks it; matching goes
    * through the getters as in renameTable.
    */
   protected int clearTableIfMatches(String name, PairedDataType type) {
      int count = 0;
      if (type.equals(PairedDataType.ELEVATION_AREA)) {
         if (ModelSettings.getNameComparator().equals(name, this.getElevationAreaTableName())) {
            this.setElevationAreaTableName("");
            ++count;
         }
      } else if (type.equals(PairedDataType.STAGE_FLOW)) {
         if (ModelSettings.getNameComparator().equals(name, this.getElevationOutflowTableName())) {
            this.setElevationOutflowTableName("");
            ++count;
         }
      } else if (type.equals(PairedDataType.ELEVATION_STORAGE)) {
         if (ModelSettings.getNameComparator().equals(name, this.getElevationStorageTableName())) {
            this.setElevationStorageTableName("");
            ++count;
         }
      } else if (type.equals(PairedDataType.STORAGE_OUTFLOW) && ModelSettings.getNameComparator().equals(name, this.getStorageOutflowTableName())) {
         this.setStorageOutflowTableName("");
         ++count;
      }

      return count;
   }

   /**
    * After the structure event, tells observers whether a usable gage exists and its name;
    * hasPoolGage runs once per observer, each time with a DataCache lookup.
    */
   protected void notifyGageChanged() {
      this.notifyStructureChanged();
      ArrayList copy;
      synchronized(this.listeners) {
         copy = new ArrayList(this.listeners);
      }

      Iterator iterator = copy.iterator();

      while(iterator.hasNext()) {
         try {
            BasinObserver observer = (BasinObserver)iterator.next();
            observer.onObservedFlagChanged(this.hasPoolGage());
            observer.onNameChanged(this.poolGageName);
         } catch (ClassCastException e) {
            // skip listeners of another kind
         }
      }

   }

   /**
    * Every other notify method starts here: the basin is told to reset first, then each observer
    * gets onStructureChanged, iterating a copy taken under the lock.
    */
   protected void notifyStructureChanged() {
      this.basin.notifyReset();
      ArrayList copy;
      synchronized(this.listeners) {
         copy = new ArrayList(this.listeners);
      }

      Iterator iterator = copy.iterator();

      while(iterator.hasNext()) {
         BasinObserver observer = (BasinObserver)iterator.next();
         observer.onStructureChanged();
      }

   }

   /**
    * Reports the new curve type after the structure event.
    */
   protected void notifyCurveTypeChanged() {
      this.notifyStructureChanged();
      ArrayList copy;
      synchronized(this.listeners) {
         copy = new ArrayList(this.listeners);
      }

      Iterator iterator = copy.iterator();

      while(iterator.hasNext()) {
         BasinObserver observer = (BasinObserver)iterator.next();
         observer.onCurveTypeChanged(this.curveType);
      }

   }

   /**
    * Reports the primary table type after the structure event, including when an invalid type was
    * replaced by UNKNOWN.
    */
   protected void notifyPrimaryTypeChanged() {
      this.notifyStructureChanged();
      ArrayList copy;
      synchronized(this.listeners) {
         copy = new ArrayList(this.listeners);
      }

      Iterator iterator = copy.iterator();

      while(iterator.hasNext()) {
         BasinObserver observer = (BasinObserver)iterator.next();
         observer.onPrimaryTableTypeChanged(this.primaryTableType);
      }

   }

   /**
    * notifyTableUpdated and notifyOutflowTableUpdated send the same onTableUpdated event.
    */
   protected void notifyTableUpdated() {
      this.notifyStructureChanged();
      ArrayList copy;
      synchronized(this.listeners) {
         copy = new ArrayList(this.listeners);
      }

      Iterator iterator = copy.iterator();

      while(iterator.hasNext()) {
         BasinObserver observer = (BasinObserver)iterator.next();
         observer.onTableUpdated();
      }

   }

   protected void notifyAreaTableUpdated() {
      this.notifyStructureChanged();
      ArrayList copy;
      synchronized(this.listeners) {
         copy = new ArrayList(this.listeners);
      }

      Iterator iterator = copy.iterator();

      while(iterator.hasNext()) {
         BasinObserver observer = (BasinObserver)iterator.next();
         observer.onAreaTableUpdated();
      }

   }

   /**
    * Storage table changes reach observers as onCurveChanged.
    */
   protected void notifyStorageTableUpdated() {
      this.notifyStructureChanged();
      ArrayList copy;
      synchronized(this.listeners) {
         copy = new ArrayList(this.listeners);
      }

      Iterator iterator = copy.iterator();

      while(iterator.hasNext()) {
         BasinObserver observer = (BasinObserver)iterator.next();
         observer.onCurveChanged();
      }

   }

   protected void notifyOutflowTableUpdated() {
      this.notifyStructureChanged();
      ArrayList copy;
      synchronized(this.listeners) {
         copy = new ArrayList(this.listeners);
      }

      Iterator iterator = copy.iterator();

      while(iterator.hasNext()) {
         BasinObserver observer = (BasinObserver)iterator.next();
         observer.onTableUpdated();
      }

   }

   /**
    * Reports the new equals-inflow flag.
    */
   protected void notifyInitialOutflowChanged() {
      this.notifyStructureChanged();
      ArrayList copy;
      synchronized(this.listeners) {
         copy = new ArrayList(this.listeners);
      }

      Iterator iterator = copy.iterator();

      while(iterator.hasNext()) {
         BasinObserver observer = (BasinObserver)iterator.next();
         observer.onFlagChanged(this.initialOutflowEqualsInflow);
      }

   }

   /**
    * Every observer receives the same HecDouble instance, and HecDouble is mutable, so a change
    * made by one observer is seen by the next.
    */
   protected void notifyInitialValueChanged(InitialConditionType type, HecDouble value) {
      this.notifyStructureChanged();
      ArrayList copy;
      synchronized(this.listeners) {
         copy = new ArrayList(this.listeners);
      }

      Iterator iterator = copy.iterator();

      while(iterator.hasNext()) {
         BasinObserver observer = (BasinObserver)iterator.next();
         observer.onInitialValueChanged(type, value);
      }

   }
}
