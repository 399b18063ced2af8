package hms.model.basin;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.util.ParameterEntry;
import hms.model.ModelListener;
import hms.model.basin.hydraulics.HydraulicElement;
import hms.model.basin.sediment.SedimentTimeSeriesGroup;
import hms.model.optimization.ElementType;
import hms.model.data.DataItem;
import hms.model.data.HmsTimeSeries;
import hms.model.data.PairedDataType;
import hms.model.data.SeriesKind;
import hms.model.data.TimeSeriesDataType;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A reach element whose routing is done by a swappable component chosen by RouteType. Most
 * overrides forward to that component when one exists.
 */
public class RoutingReach extends SedimentMethodListener {
   protected ReservoirRouteBase component;

   public RoutingReach(String elementName, int elementId, SedimentManager sedimentManager, double x1, double y1, double x2, double y2) {
      super(elementName, elementId, sedimentManager, x1, y1, x2, y2);
      // The component is still null here, so this always builds a fresh RESERVOIR_ROUTE component
      // and notifies listeners.
      this.component = this.selectComponent(RouteType.RESERVOIR_ROUTE);
   }

   public RoutingReach(RoutingReach other) {
      super(other);
      // Builds a new component of the same route type from the other reach's component, so the two
      // reaches do not share one instance.
      this.replaceComponent(other.component);
   }

   @Override
   public void release() {
      if (this.component != null) {
         this.component.dispose();
         this.component = null;
      }

      super.release();
   }

   /**
    * Asking for the current type returns the existing component untouched and fires no
    * notification. Any other type disposes the old component, clears its results, builds a new one
    * and notifies listeners.
    */
   public synchronized ReservoirRouteBase selectComponent(RouteType routeType) {
      if (this.component != null && this.component.getRouteType().equals(routeType)) {
         return this.component;
      } else if (this.component != null) {
         // An auxiliary link is dropped whenever the route type changes.
         if (this.getAuxiliaryFlow() != null) {
            this.disconnect();
         }

         this.component.dispose();
         this.component = null;
         // Results belong to the disposed component and must not outlive it.
         this.clearResults();
         if (routeType.equals(RouteType.RESERVOIR_ROUTE)) {
            this.component = new ReservoirRoute(this, this.manager, this.config);
         } else if (routeType.equals(RouteType.ROUTING_ELEMENT)) {
            this.component = new RoutingElement(this, this.manager, this.config);
         } else if (routeType.equals(RouteType.RESERVOIR_ROUTING)) {
            this.component = new ReservoirRouting(this, this.manager, this.config);
         } else if (routeType.equals(RouteType.TIME_SERIES)) {
            this.component = new TimeSeriesElement(this, this.manager, this.config);
         }

         this.notifyUpdated();
         return this.component;
      } else {
         if (routeType.equals(RouteType.RESERVOIR_ROUTE)) {
            this.component = new ReservoirRoute(this, this.manager, this.config);
         } else if (routeType.equals(RouteType.ROUTING_ELEMENT)) {
            this.component = new RoutingElement(this, this.manager, this.config);
         } else if (routeType.equals(RouteType.RESERVOIR_ROUTING)) {
            this.component = new ReservoirRouting(this, this.manager, this.config);
         } else if (routeType.equals(RouteType.TIME_SERIES)) {
            this.component = new TimeSeriesElement(this, this.manager, this.config);
         }

         this.notifyUpdated();
         return this.component;
      }
   }

   @Override
   public void setName(String newName) {
      if (this.component != null) {
         this.component.onObservedNameChanged(newName);
      }

   }

   @Override
   public synchronized void setTimeStep(int step) {
      super.setTimeStep(step);
      if (this.component != null) {
         this.component.setLocalUnitSystem(step);
      }

   }

   @Override
   public void setIdentifier(String identifier) {
      super.setIdentifier(identifier);
      if (this.component != null) {
         this.component.applyDssParts(this.name, identifier);
      }

   }

   @Override
   public void setActive(boolean active) {
      super.setActive(active);
      // Activating has no null check, so it needs a component. Every notify method below calls
      // this, so any change resets the component's observed-computed flag.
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

   @Override
   public List getSeries() {
      // The list is built on the first call while seriesList is null, then reused. It holds the
      // base series, one series of kind code 5, and the component's series, in that order.
      if (this.seriesList == null) {
         List series = super.getSeries();
         HmsTimeSeries timeSeries = new HmsTimeSeries(this.getSeriesSource());
         timeSeries.setType(SeriesKind.fromCode(5));
         series.add(timeSeries);
         series.addAll(this.component.getSeriesList());
         this.seriesList = series;
      }

      return this.seriesList;
   }

   protected HmsTimeSeries getTimeSeries() {
      return this.component.getDefaultSeries();
   }

   protected int applyArray(HecDoubleArray values) {
      return this.component.resetArray(values);
   }

   @Override
   public void applyDataItem(DataItem item) {
      super.applyDataItem(item);
      if (this.component != null) {
         this.component.collectReferences(item);
      }

   }

   @Override
   public ElementType getModelKind() {
      return ElementType.REACH;
   }

   public GageHolder getAuxiliary() {
      return this.auxiliary;
   }

   /**
    * Returns an error count: the component's validation count, or 1 if there is no component.
    */
   @Override
   public int countItems() {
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
    * The time argument is not used. Without a component this reports 41500 and returns -1.
    */
   @Override
   public int initialize(HecTime time, boolean recompute) {
      if (this.component == null) {
         Object[] args = new Object[]{this.name};
         ErrorProcessor.notifyError(41500, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return -1;
      } else {
         return this.component.computeRouting(recompute);
      }
   }

   /**
    * Negative status means failure and is returned at once. Status 1 from the base class with no
    * existing results marks the reach computed and returns 1 without routing.
    */
   @Override
   public synchronized int compute() {
      int status = super.compute();
      if (status < 0) {
         return status;
      } else if (status == 1 && !this.hasResultsFor("")) {
         this.setComputed(true);
         return 1;
      } else {
         // A reach with no upstream connection only gets a warning; the compute still runs.
         if (this.getUpstreamConnections().size() < 1) {
            Object[] warningArgs = new Object[]{this.getName()};
            ErrorProcessor.notifyError(41503, warningArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
         }

         // Old results are cleared and new ones prepared before the component prepares routing, so
         // the component writes into fresh storage.
         this.clearResults();
         this.prepareResults();
         if (this.component != null) {
            status = this.component.prepareRouting();
            if (status < 0) {
               return status;
            } else {
               // The yields let other threads run between the stages of a long compute.
               Thread.yield();
               if (this.linkedModel != null) {
                  status = this.linkedModel.compute();
                  if (status < 0) {
                     return status;
                  }
               }

               if (this.auxiliary != null) {
                  status = this.computeAuxiliary();
                  if (status < 0) {
                     return status;
                  }
               }

               Thread.yield();
               if (this.isSedimentEnabled()) {
                  this.transferSediment();
                  Thread.yield();
               }

               // The computed flag is set before the reference and difference steps. A cancel seen
               // at the end still returns -1 with the flag already set.
               this.setComputed(true);
               if (this.primaryReference != null && this.primaryReference.length() > 0) {
                  this.processPrimaryReference();
               }

               if (this.auxiliary != null && this.auxiliaryReference != null && this.auxiliaryReference.length() > 0) {
                  this.processAuxiliaryReference();
               }

               if (this.component.getDifferenceSeriesName() != null && this.component.getDifferenceSeriesName().length() > 0) {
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
    * Outflow is reset and sized to the compute window before inflow is added, so repeated computes
    * do not stack sediment.
    */
   private void transferSediment() {
      SedimentTimeSeriesGroup inflow = this.getInflowSediment();
      SedimentTimeSeriesGroup outflow = this.getOutflowSediment();
      outflow.reset();
      outflow.allocate(this.getComputeWindow());
      outflow.add(inflow);
      outflow.finish(this.getComputeWindow());
   }

   @Override
   public boolean processInput(HecTime time, String text) {
      // The component only sees input text that the base class did not handle.
      boolean handled = super.processInput(time, text);
      if (handled) {
         return handled;
      } else {
         if (this.component != null) {
            handled = this.component.processInput(time, text);
         }

         return handled;
      }
   }

   /**
    * Only REACH elements are copied, and they are cast to RoutingReach. Any other kind is ignored.
    * The result is always 0.
    */
   @Override
   public synchronized int copyFrom(BasinElement2 element) {
      if (element.getModelKind().equals(ElementType.REACH)) {
         super.copyFrom(element);
         RoutingReach source = (RoutingReach)element;
         if (source.component != null) {
            // The type is switched only on a mismatch; a matching component is kept and its
            // parameters are overwritten below.
            if (this.component == null || !this.component.getRouteType().equals(source.getComponentType())) {
               this.selectComponent(source.getComponentType());
            }

            if (this.component != null) {
               this.component.copyFrom(source.component);
               this.notifyUpdated();
            }
         } else {
            // A source with no component leaves this reach with none as well.
            this.component = null;
         }
      }

      return 0;
   }

   @Override
   public synchronized void writeDetails(PrintWriter writer) {
      super.writeDetails(writer);
      // Requires a component. The modified flag is cleared only after everything has been written.
      this.component.writeSummary(writer);
      this.setModified(false);
   }

   protected synchronized void writeAuxiliaryFlow(PrintWriter writer) {
      if (this.auxiliaryFlow != null) {
         writer.println(new StringBuilder("     Auxiliary Flow To: ").append(this.auxiliaryFlow.getTargetName()).toString());
      }

   }

   @Override
   public int writeRecords(PrintWriter writer) {
      // Records are written as base, then the component header, then the "End:" terminator. The
      // first nonzero status stops the write before the terminator.
      int status = super.writeRecords(writer);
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
    * The Route value must match the current component type, ignoring case, or parsing fails with
    * -1. So the matching component must be selected before parsing. The whole list goes to the
    * component, and the last component result is returned. "End" stops the scan, and other keys
    * stay unused.
    */
   @Override
   public int parseRecords(List records) {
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
    * Marks the reach modified, active and its results invalid, then tells listeners. The listener
    * list is copied under its lock, so callbacks may add or remove listeners without disturbing
    * the loop. Listeners that are not BasinAdapter are skipped.
    */
   protected void notifyUpdated() {
      this.setModified(true);
      this.setActive(true);
      this.setResultsValid(false);
      List snapshot;
      synchronized(this.listeners) {
         snapshot = new ArrayList(this.listeners);
      }

      Iterator iterator = snapshot.iterator();

      while(iterator.hasNext()) {
         try {
            // listeners that are not basin adapters are skipped
            ((BasinAdapter)(ModelListener)iterator.next()).onElementChanged(this.component);
         } catch (ClassCastException ignored) {
         }
      }
   }

   /**
    * Same pattern as notifyUpdated, reporting the component as removed.
    */
   protected void notifyReset() {
      this.setModified(true);
      this.setActive(true);
      this.setResultsValid(false);
      List snapshot;
      synchronized(this.listeners) {
         snapshot = new ArrayList(this.listeners);
      }

      Iterator iterator = snapshot.iterator();

      while(iterator.hasNext()) {
         try {
            ((BasinAdapter)(ModelListener)iterator.next()).onElementRemoved(this.component);
         } catch (ClassCastException ignored) {
         }
      }
   }

   /**
    * Same pattern as notifyUpdated, reporting a hydraulics change for the given element.
    */
   public void notifyLinked(HydraulicElement hydraulicElement) {
      this.setModified(true);
      this.setActive(true);
      this.setResultsValid(false);
      List snapshot;
      synchronized(this.listeners) {
         snapshot = new ArrayList(this.listeners);
      }

      Iterator iterator = snapshot.iterator();

      while(iterator.hasNext()) {
         try {
            ((BasinAdapter)(ModelListener)iterator.next()).onHydraulicsChanged(hydraulicElement);
         } catch (ClassCastException ignored) {
         }
      }
   }

   /**
    * Same pattern as notifyUpdated, asking listeners to reset.
    */
   protected void notifyInvalidated() {
      this.setModified(true);
      this.setActive(true);
      this.setResultsValid(false);
      List snapshot;
      synchronized(this.listeners) {
         snapshot = new ArrayList(this.listeners);
      }

      Iterator iterator = snapshot.iterator();

      while(iterator.hasNext()) {
         try {
            ((BasinAdapter)(ModelListener)iterator.next()).onReset();
         } catch (ClassCastException ignored) {
         }
      }
   }

   /**
    * A duplicate target by name fails with 41501. checkTarget lets the target refuse the link.
    * Only one auxiliary link is allowed; a second fails with 41502. The new BasinLink is not
    * stored here.
    */
   public int connect(BasinElement2 target, boolean checkTarget) {
      if (this.isConnectedTo(target.getName())) {
         Object[] args = new Object[]{this.name, target.getName()};
         ErrorProcessor.notifyError(41501, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return -1;
      } else if (checkTarget && !target.acceptConnection(this)) {
         return -1;
      } else if (this.auxiliaryFlow == null) {
         new BasinLink(this, target);
         this.fireConnectionsChanged();
         return 0;
      } else {
         Object[] args = new Object[]{this.name, target.getName()};
         ErrorProcessor.notifyError(41502, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return -1;
      }
   }

   public BasinLink getAuxiliaryFlow() {
      return this.auxiliaryFlow;
   }

   public BasinElement2 getAuxiliaryTarget() {
      return this.auxiliaryFlow != null ? this.auxiliaryFlow.getTarget() : null;
   }

   @Override
   public int removeLink(Connection link) {
      // Removing the auxiliary link detaches and clears it without firing a connection change. Any
      // other link goes to the base class.
      if (link.equals(this.auxiliaryFlow)) {
         this.auxiliaryFlow.detach();
         this.auxiliaryFlow = null;
         return 0;
      } else {
         return super.removeLink(link);
      }
   }

   public int disconnect() {
      if (this.auxiliaryFlow != null) {
         // The target is read before the link is detached, so it can still be refreshed
         // afterwards. Returns -1 when there is no auxiliary link.
         BasinElement2 target = this.auxiliaryFlow.getTarget();
         this.auxiliaryFlow.detach();
         this.auxiliaryFlow = null;
         target.refreshConnections();
         this.fireConnectionsChanged();
         return 0;
      } else {
         return -1;
      }
   }

   public int setAuxiliaryFlow(BasinLink link) {
      // Refuses to replace an existing link. The error names the rejected link's ends.
      if (this.auxiliaryFlow != null) {
         Object[] args = new Object[]{link.getSource().getName(), link.getTarget().getName()};
         ErrorProcessor.notifyError(41502, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return -1;
      } else {
         this.auxiliaryFlow = link;
         return 0;
      }
   }

   /**
    * Copies source into a new component of its route type. The source must be the class that
    * matches its route type, or the cast fails. No listener is notified here, unlike
    * selectComponent.
    */
   public synchronized ReservoirRouteBase replaceComponent(ReservoirRouteBase source) {
      if (this.component != null) {
         this.component.dispose();
         this.component = null;
         this.clearResults();
      }

      if (source.getRouteType().equals(RouteType.RESERVOIR_ROUTE)) {
         this.component = new ReservoirRoute((ReservoirRoute)source, this, this.manager, this.config);
      } else if (source.getRouteType().equals(RouteType.ROUTING_ELEMENT)) {
         this.component = new RoutingElement((RoutingElement)source, this, this.manager, this.config);
      } else if (source.getRouteType().equals(RouteType.RESERVOIR_ROUTING)) {
         this.component = new ReservoirRouting((ReservoirRouting)source, this, this.manager, this.config);
      } else if (source.getRouteType().equals(RouteType.TIME_SERIES)) {
         this.component = new TimeSeriesElement((TimeSeriesElement)source, this, this.manager, this.config);
      }

      return this.component;
   }

   /**
    * Each count overload adds the component's matches to the base class count.
    */
   @Override
   public int countData(String oldName, String newName, TimeSeriesDataType dataType) {
      int count = super.countData(oldName, newName, dataType);
      if (this.component != null) {
         count += this.component.renameSeries(oldName, newName, dataType);
      }

      return count;
   }

   @Override
   public int countData(String gageName, TimeSeriesDataType dataType) {
      int count = super.countData(gageName, dataType);
      if (this.component != null) {
         count += this.component.clearGageIfMatches(gageName, dataType);
      }

      return count;
   }

   @Override
   public int countPairedData(String oldName, String newName, PairedDataType dataType) {
      int count = super.countPairedData(oldName, newName, dataType);
      if (this.component != null) {
         count += this.component.renameTable(oldName, newName, dataType);
      }

      return count;
   }

   @Override
   public int countPairedData(String tableName, PairedDataType dataType) {
      int count = super.countPairedData(tableName, dataType);
      if (this.component != null) {
         count += this.component.clearTableIfMatches(tableName, dataType);
      }

      return count;
   }
}
