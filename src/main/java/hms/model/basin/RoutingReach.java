/*
 * A reservoir-type basin element that hands its routing to one replaceable component, chosen by
 * RouteType (CURVE, STRUCTURES, SPECIFIED or NONE). Changes to name, unit system, DSS F part and
 * time window are passed on to that component, and compute runs the base computation, then the
 * component's routing, paired series, sediment pass-through and residual series, in that order.
 * The element also owns at most one auxiliary flow link (the diversion), managed by connect,
 * setAuxiliaryFlow, disconnect and removeLink. The change notifications copy the listener list
 * under its lock and call only listeners that are BasinAdapters.
 */
package hms.model.basin;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.util.ParameterEntry;
import hms.model.basin.hydraulics.HydraulicElement;
import hms.model.basin.sediment.SedimentTimeSeriesGroup;
import hms.model.optimization.ElementType;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.data.PairedDataType;
import hms.model.data.OwnedItemCollection;
import hms.model.data.SeriesCategory;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RoutingReach extends SedimentMethodListener {
   /**
    * The routing component is null after dispose, after copyFrom from a source without one, or
    * after a type matching none of the four branches. Several methods call it without a null
    * check.
    */
   protected ReservoirRouteBase component;

   /**
    * A new element starts with a CURVE component. Because component is still null here,
    * selectComponent takes its create-only branch.
    */
   public RoutingReach(String elementName, int elementId, SedimentManager sedimentManager, double x1, double y1, double x2, double y2) {
      super(elementName, elementId, sedimentManager, x1, y1, x2, y2);
      this.component = this.selectComponent(RouteType.CURVE);
   }

   /**
    * The component is rebuilt from the other element's component through the copy constructor that
    * matches its route type, bound to this element's series.
    */
   public RoutingReach(RoutingReach other) {
      super(other);
      this.replaceComponent(other.component);
   }

   @Override
   public void dispose() {
      if (this.component != null) {
         this.component.dispose();
         this.component = null;
      }

      super.dispose();
   }

   /**
    * Returns the existing component unchanged, with no notification, when it already has the
    * requested type. Otherwise any old component is disposed and replaced. For example, switching
    * from CURVE to STRUCTURES drops any auxiliary link, disposes the ReservoirRoute, invalidates
    * results, creates a RoutingElement and notifies adapters. A type matching no branch leaves
    * component null.
    */
   public synchronized ReservoirRouteBase selectComponent(RouteType routeType) {
      if (this.component != null && this.component.getRouteType().equals(routeType)) {
         return this.component;
      } else if (this.component != null) {
         // Changing the route type removes any auxiliary flow link before the old component is
         // disposed.
         if (this.getAuxiliaryFlow() != null) {
            this.disconnect();
         }

         this.component.dispose();
         this.component = null;
         this.invalidate(false);
         if (routeType.equals(RouteType.CURVE)) {
            this.component = new ReservoirRoute(this, this.timeSeries, this.series);
         } else if (routeType.equals(RouteType.STRUCTURES)) {
            this.component = new RoutingElement(this, this.timeSeries, this.series);
         } else if (routeType.equals(RouteType.SPECIFIED)) {
            this.component = new ReservoirRouting(this, this.timeSeries, this.series);
         } else if (routeType.equals(RouteType.NONE)) {
            this.component = new TimeSeriesElement(this, this.timeSeries, this.series);
         }

         this.notifyUpdated();
         return this.component;
      } else {
         // With no current component there is nothing to dispose or disconnect, so only creation
         // and notification remain.
         if (routeType.equals(RouteType.CURVE)) {
            this.component = new ReservoirRoute(this, this.timeSeries, this.series);
         } else if (routeType.equals(RouteType.STRUCTURES)) {
            this.component = new RoutingElement(this, this.timeSeries, this.series);
         } else if (routeType.equals(RouteType.SPECIFIED)) {
            this.component = new ReservoirRouting(this, this.timeSeries, this.series);
         } else if (routeType.equals(RouteType.NONE)) {
            this.component = new TimeSeriesElement(this, this.timeSeries, this.series);
         }

         this.notifyUpdated();
         return this.component;
      }
   }

   @Override
   public void setName(String newName) {
      super.setName(newName);
      if (this.component != null) {
         this.component.onObservedNameChanged(newName);
      }

   }

   @Override
   public synchronized void setUnitSystem(int unitSystem) {
      super.setUnitSystem(unitSystem);
      if (this.component != null) {
         this.component.setLocalUnitSystem(unitSystem);
      }

   }

   @Override
   public void setFPart(String identifier) {
      super.setFPart(identifier);
      if (this.component != null) {
         this.component.applyDssParts(this.name, identifier);
      }

   }

   /**
    * Activating clears the component's observed-computed flag. The notify methods call this with
    * true, so each change notification resets that flag.
    */
   @Override
   public void setActive(boolean active) {
      super.setActive(active);
      if (active) {
         this.component.setObservedComputed(false);
      }

   }

   @Override
   public void setTimeWindow(HecTime start, HecTime end, int interval) {
      super.setTimeWindow(start, end, interval);
      if (this.component != null) {
         this.component.applyTimeWindow(start, end, interval);
      }

   }

   public synchronized ReservoirRouteBase getComponent() {
      return this.component;
   }

   public synchronized RouteType getComponentType() {
      return this.component != null ? this.component.getRouteType() : RouteType.NONE;
   }

   /**
    * The list is built once and returned from seriesCache until that cache is cleared. It holds
    * the base series, then a series over this element's timeSeries tagged with descriptor code 5,
    * then the component's series.
    */
   @Override
   public List getSeriesList() {
      if (this.seriesCache == null) {
         List series = super.getSeriesList();
         HmsTimeSeries inflowSeries = new HmsTimeSeries(this.timeSeries);
         inflowSeries.setType(DataDescriptor.fromCode(5));
         series.add(inflowSeries);
         series.addAll(this.component.getSeriesList());
         this.seriesCache = series;
      }

      return this.seriesCache;
   }

   public HmsTimeSeries getMergedSeries() {
      return this.component.getDefaultSeries();
   }

   protected int applyArray(HecDoubleArray values) {
      return this.component.resetArray(values);
   }

   /** Reads the auxiliary series that a merged link carries, as a diversion reads its diverted series. */
   @Override
   public int readSeries(HecDoubleArray values) {
      return this.applyArray(values);
   }

   @Override
   public void addDataObjects(OwnedItemCollection item) {
      super.addDataObjects(item);
      if (this.component != null) {
         this.component.collectReferences(item);
      }

   }

   /**
    * copyFrom uses this type to accept only reservoir sources.
    */
   @Override
   public ElementType getElementType() {
      return ElementType.RESERVOIR;
   }

   public GageHolder getAuxiliary() {
      return this.pairedTable;
   }

   /**
    * Returns the component's own error count, or 1 with error 41500 when there is no component.
    */
   @Override
   public int validate() {
      int errorCount = 0;
      if (this.component != null) {
         errorCount += this.component.validate();
      } else {
         Object[] args = new Object[]{this.name};
         ErrorProcessor.notifyError(41500, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }

      return errorCount;
   }

   /**
    * The time argument is not used; routing is delegated with only the recompute flag.
    */
   @Override
   public int computeFlow(HecTime time, boolean recompute) {
      if (this.component == null) {
         Object[] args = new Object[]{this.name};
         ErrorProcessor.notifyError(41500, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return -1;
      } else {
         return this.component.computeRouting(recompute);
      }
   }

   /**
    * Returns a negative base status at once. Base status 1 with no missing data means the results
    * are current, so only the needs-update flag is cleared. Otherwise a full recompute runs,
    * returning 0 on success and -1 on failure or cancellation. Thread.yield between stages gives
    * other threads a turn during long runs.
    */
   @Override
   public synchronized int compute() {
      int status = super.compute();
      if (status < 0) {
         return status;
      } else if (status == 1 && !this.hasMissingData("")) {
         this.setNeedsUpdate(false);
         return 1;
      } else {
         // An element with no inflows only raises warning 41503; routing still runs.
         if (this.getInflows().size() < 1) {
            Object[] warningArgs = new Object[]{this.getName()};
            ErrorProcessor.notifyError(41503, warningArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
         }

         // Caches and results are cleared before routing, so nothing from an earlier run feeds
         // this one.
         this.clearCaches();
         this.invalidate(false);
         if (this.component != null) {
            status = this.component.prepareRouting();
            if (status < 0) {
               return status;
            } else {
               Thread.yield();
               // Paired output is computed only when a paired table exists, and only after routing
               // has succeeded.
               if (this.pairedTable != null) {
                  status = this.computePairedSeries();
                  if (status < 0) {
                     return status;
                  }
               }

               Thread.yield();
               if (this.isSedimentEnabled()) {
                  this.transferSediment();
                  Thread.yield();
               }

               // The needs-update flag is cleared before the residual and difference series are
               // built. A cancellation after this point still returns -1.
               this.setNeedsUpdate(false);
               // Flow residuals need a non-empty observed flow gage name. Stage residuals also
               // need the paired table.
               if (this.observedFlowGage != null && this.observedFlowGage.length() > 0) {
                  this.computeResidualFlow();
               }

               if (this.pairedTable != null && this.observedStageGage != null && this.observedStageGage.length() > 0) {
                  this.computeResidualStage();
               }

               if (this.component.hasPoolGage()) {
                  this.component.computeDifferenceSeries();
               }

               if (isCancelled()) {
                  return -1;
               } else {
                  Thread.yield();
                  return 0;
               }
            }
         } else {
            Object[] args = new Object[]{this.name};
            ErrorProcessor.notifyError(41500, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
         }
      }
   }

   /**
    * The outflow sediment group is cleared and then filled from the inflow group, so outflow
    * sediment equals inflow sediment. The result is written in the element's unit system.
    */
   private void transferSediment() {
      SedimentTimeSeriesGroup inflow = this.getSedimentSeries();
      SedimentTimeSeriesGroup outflow = this.getSedimentCurve();
      outflow.clearValues();
      outflow.setUnitSystem(this.unitSystem);
      outflow.addValues(inflow);
      outflow.write2(this.unitSystem);
   }

   @Override
   public boolean isBeforeData(HecTime time, String fPart) {
      // The component is asked only when the base class did not find the time before its data.
      boolean handled = super.isBeforeData(time, fPart);
      if (handled) {
         return handled;
      } else {
         if (this.component != null) {
            handled = this.component.isBeforeDataStart(time, fPart);
         }

         return handled;
      }
   }

   /**
    * Acts only on RESERVOIR sources, which it casts to RoutingReach; any other source is ignored.
    * If the component types differ, this element switches type first and then copies the component
    * settings. A source without a component leaves this element without one. The method returns 0
    * in every case.
    */
   @Override
   public synchronized int copyFrom(BasinElement2 element) {
      if (element.getElementType().equals(ElementType.RESERVOIR)) {
         super.copyFrom(element);
         RoutingReach source = (RoutingReach)element;
         if (source.component != null) {
            if (this.component == null || !this.component.getRouteType().equals(source.getComponentType())) {
               this.selectComponent(source.getComponentType());
            }

            if (this.component != null) {
               this.component.copyFrom(source.component);
               this.notifyUpdated();
            }
         } else {
            this.component = null;
         }
      }

      return 0;
   }

   /**
    * The modified flag is cleared after the full description is written.
    */
   @Override
   public synchronized void printDetails(PrintWriter writer) {
      super.printDetails(writer);
      this.writeAuxiliaryFlow(writer);
      this.component.writeSummary(writer);
      this.setModified(false);
   }

   protected synchronized void writeAuxiliaryFlow(PrintWriter writer) {
      // The auxiliary line is written only when a diversion link exists.
      if (this.diversion != null) {
         writer.println(new StringBuilder("     Auxiliary Flow To: ").append(this.diversion.getElementName()).toString());
      }

   }

   /**
    * Stops at the first nonzero status, in which case "End:" is not written.
    */
   @Override
   public int writeHeader(PrintWriter writer) {
      int status = super.writeHeader(writer);
      if (status != 0) {
         return status;
      } else {
         status = this.component.writeHeader(writer);
         if (status != 0) {
            return status;
         } else {
            writer.println("End:");
            return status;
         }
      }
   }

   /**
    * Does not switch the component type. A "Route" entry whose value differs, ignoring case, from
    * getComponentType().toString() makes the method return -1, so the matching type must be
    * selected beforehand. On a match the component reads the parameter list, and its status
    * becomes the result. Scanning stops at the first unprocessed "End" entry.
    */
   @Override
   public int readState(List records) {
      int result = 0;
      int count = records.size();

      for(int index = 0; index < count; ++index) {
         ParameterEntry entry = (ParameterEntry)records.get(index);
         if (!entry.processed) {
            if (entry.key.compareToIgnoreCase("Route") == 0) {
               if (entry.value.compareToIgnoreCase(this.getComponentType().toString()) != 0) {
                  return -1;
               }

               entry.processed = true;
               result = this.component.applyLegacyParameters(records);
            } else if (entry.key.compareToIgnoreCase("End") == 0) {
               entry.processed = true;
               break;
            }
         }
      }

      return result;
   }

   /**
    * Marks the element modified, active and invalid, then passes the current component to each
    * adapter. Iterating over a copy lets listeners be added or removed during the callbacks
    * without affecting this loop.
    */
   protected void notifyUpdated() {
      this.setModified(true);
      this.setActive(true);
      this.invalidate(true);
      List snapshot;
      synchronized(this.listeners) {
         snapshot = new ArrayList(this.listeners);
      }

      Iterator iterator = snapshot.iterator();

      while(iterator.hasNext()) {
         try {
            // listeners that are not basin adapters are skipped
            ((BasinAdapter)iterator.next()).onElementChanged(this.component);
         } catch (ClassCastException ignored) {
         }
      }
   }

   /**
    * Same sequence as notifyUpdated, but adapters receive onElementRemoved with the current
    * component.
    */
   protected void notifyReset() {
      this.setModified(true);
      this.setActive(true);
      this.invalidate(true);
      List snapshot;
      synchronized(this.listeners) {
         snapshot = new ArrayList(this.listeners);
      }

      Iterator iterator = snapshot.iterator();

      while(iterator.hasNext()) {
         try {
            ((BasinAdapter)iterator.next()).onElementRemoved(this.component);
         } catch (ClassCastException ignored) {
         }
      }
   }

   /**
    * Same sequence, passing the given hydraulic element to onHydraulicsChanged.
    */
   public void notifyLinked(HydraulicElement hydraulicElement) {
      this.setModified(true);
      this.setActive(true);
      this.invalidate(true);
      List snapshot;
      synchronized(this.listeners) {
         snapshot = new ArrayList(this.listeners);
      }

      Iterator iterator = snapshot.iterator();

      while(iterator.hasNext()) {
         try {
            ((BasinAdapter)iterator.next()).onHydraulicsChanged(hydraulicElement);
         } catch (ClassCastException ignored) {
         }
      }
   }

   /**
    * Same sequence, calling onReset with no argument.
    */
   protected void notifyInvalidated() {
      this.setModified(true);
      this.setActive(true);
      this.invalidate(true);
      List snapshot;
      synchronized(this.listeners) {
         snapshot = new ArrayList(this.listeners);
      }

      Iterator iterator = snapshot.iterator();

      while(iterator.hasNext()) {
         try {
            ((BasinAdapter)iterator.next()).onReset();
         } catch (ClassCastException ignored) {
         }
      }
   }

   /**
    * Rejects linking to itself or to its current downstream element (error 41501). When
    * checkTarget is set, a target that refuses this element as an upstream also fails, with no
    * message here. A second auxiliary link is refused with 41502. On success a BasinLink from this
    * element to the target is created and links-changed is fired.
    */
   public int connect(BasinElement2 target, boolean checkTarget) {
      if (target.equals(this) || target.equals(this.getDownstreamElement())) {
         Object[] args = new Object[]{this.name, target.getName()};
         ErrorProcessor.notifyError(41501, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return -1;
      } else if (checkTarget && !target.canAddUpstream(this)) {
         return -1;
      } else if (this.diversion == null) {
         new BasinLink(this, target);
         this.fireLinksChanged();
         return 0;
      } else {
         Object[] args = new Object[]{this.name, target.getName()};
         ErrorProcessor.notifyError(41502, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return -1;
      }
   }

   public BasinLink getAuxiliaryFlow() {
      return this.diversion;
   }

   /**
    * Returns null when there is no auxiliary link.
    */
   public BasinElement2 getAuxiliaryTarget() {
      return this.diversion != null ? this.diversion.getEndElement() : null;
   }

   /**
    * Only the diversion link is handled here; any other link goes to the base class. Unlike
    * disconnect, this path fires no links-changed event.
    */
   @Override
   public int removeLink(Connection link) {
      if (link.equals(this.diversion)) {
         this.diversion.disconnect();
         this.diversion = null;
         return 0;
      } else {
         return super.removeLink(link);
      }
   }

   /**
    * The target is read before the link is cleared, because afterwards the diversion is null. Both
    * ends then fire links-changed. Returns -1 when there is no link.
    */
   public int disconnect() {
      if (this.diversion != null) {
         BasinElement2 target = this.diversion.getEndElement();
         this.diversion.disconnect();
         this.diversion = null;
         target.fireLinksChanged();
         this.fireLinksChanged();
         return 0;
      } else {
         return -1;
      }
   }

   /**
    * At most one link is kept. A second link is refused with 41502, naming that link's endpoints,
    * and the existing link stays.
    */
   public int setAuxiliaryFlow(BasinLink link) {
      if (this.diversion != null) {
         Object[] args = new Object[]{link.getStartElement().getName(), link.getEndElement().getName()};
         ErrorProcessor.notifyError(41502, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return -1;
      } else {
         this.diversion = link;
         return 0;
      }
   }

   /**
    * Disposes the current component and builds a copy of source by its route type. Unlike
    * selectComponent, it neither disconnects the auxiliary link nor sends any notification.
    */
   public synchronized ReservoirRouteBase replaceComponent(ReservoirRouteBase source) {
      if (this.component != null) {
         this.component.dispose();
         this.component = null;
         this.invalidate(false);
      }

      if (source.getRouteType().equals(RouteType.CURVE)) {
         this.component = new ReservoirRoute((ReservoirRoute)source, this, this.timeSeries, this.series);
      } else if (source.getRouteType().equals(RouteType.STRUCTURES)) {
         this.component = new RoutingElement((RoutingElement)source, this, this.timeSeries, this.series);
      } else if (source.getRouteType().equals(RouteType.SPECIFIED)) {
         this.component = new ReservoirRouting((ReservoirRouting)source, this, this.timeSeries, this.series);
      } else if (source.getRouteType().equals(RouteType.NONE)) {
         this.component = new TimeSeriesElement((TimeSeriesElement)source, this, this.timeSeries, this.series);
      }

      return this.component;
   }

   /**
    * This method and the three after it return the base class's count plus the count the component
    * reports for the same rename or clear.
    */
   @Override
   public int replaceSeriesName(String oldName, String newName, SeriesCategory dataType) {
      int count = super.replaceSeriesName(oldName, newName, dataType);
      if (this.component != null) {
         count += this.component.renameSeries(oldName, newName, dataType);
      }

      return count;
   }

   @Override
   public int clearSeriesName(String gageName, SeriesCategory dataType) {
      int count = super.clearSeriesName(gageName, dataType);
      if (this.component != null) {
         count += this.component.clearGageIfMatches(gageName, dataType);
      }

      return count;
   }

   @Override
   public int replacePairedDataName(String oldName, String newName, PairedDataType dataType) {
      int count = super.replacePairedDataName(oldName, newName, dataType);
      if (this.component != null) {
         count += this.component.renameTable(oldName, newName, dataType);
      }

      return count;
   }

   @Override
   public int clearPairedDataName(String tableName, PairedDataType dataType) {
      int count = super.clearPairedDataName(tableName, dataType);
      if (this.component != null) {
         count += this.component.clearTableIfMatches(tableName, dataType);
      }

      return count;
   }
}
