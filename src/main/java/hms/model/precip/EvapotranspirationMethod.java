/*
 * Holds the settings of a gridded Priestley-Taylor evapotranspiration method (a coefficient and
 * the names of a temperature, a solar-radiation and a crop-coefficient grid) and steps a list of
 * PrecipitationWeights components through an analysis window. The name setters replace the
 * ForwardingHandler that watches each grid and then notify listeners. attachList reads the text
 * parameter block and write produces one; both use "End" as the terminator. A run needs
 * setTimeWindow first; compute then prepares the components, walks the time steps and finishes the
 * components only on success. computeIncremental reads all three grids for one interval and passes
 * them to each component.
 */
package hms.model.precip;

import hec.heclib.grid.GridData;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.util.AppShutdown;
import hms.util.ParameterEntry;
import hms.model.ComputeControl;
import hms.model.basin.BasinComputation;
import hms.model.basin.GridCell;
import hms.model.data.DataCache;
import hms.model.data.DataItem;
import hms.model.data.ModelSettings;
import hms.model.data.NamedEntry;
import hms.model.data.OwnedItemCollection;
import hms.model.data.ParameterType2;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EvapotranspirationMethod extends AbstractElementList {
   protected String temperatureGridName;
   protected String solarRadiationGridName;
   protected String cropCoefficientGridName;
   /**
    * Cached grid items set by the load methods; they stay null until the first load or read, and a
    * failed lookup sets them back to null.
    */
   protected DataItem temperatureGrid;
   protected DataItem solarRadiationGrid;
   protected DataItem cropCoefficientGrid;
   protected ParamValue coefficient;
   /**
    * Analysis window and step length stored by setTimeWindow; runTimeSteps and prepareCompute read
    * them.
    */
   HecTime startTime;
   HecTime endTime;
   int intervalMinutes;
   /**
    * Watchers on the named grids, created from DataCache.getGrid; at most one per grid kind,
    * because a setter detaches the old one before it creates a new one.
    */
   private ForwardingHandler temperatureHandler;
   private ForwardingHandler solarRadiationHandler;
   private ForwardingHandler cropCoefficientHandler;

   public EvapotranspirationMethod(BasinModel context) {
      super(context);
      this.temperatureGridName = "";
      this.solarRadiationGridName = "";
      this.cropCoefficientGridName = "";
      this.temperatureGrid = null;
      this.solarRadiationGrid = null;
      this.cropCoefficientGrid = null;
      // The coefficient starts in the basin's unit system; every grid name starts empty, so
      // checkMissingData reports all three names missing until they are set.
      this.coefficient = new ParamValue(hms.ParameterType2.PRIESTLEY_TAYLOR_COEFFICIENT, this.getUnitSystem());
      this.startTime = new HecTime();
      this.endTime = new HecTime();
      this.temperatureHandler = null;
      this.solarRadiationHandler = null;
      this.cropCoefficientHandler = null;
   }

   /**
    * Copies the coefficient and the three grid names from src. The grid DataItem fields stay null,
    * so this copy loads its own grids on first use. Fresh handlers are attached to this instance,
    * and the setters are bypassed, so listeners are not notified.
    */
   public EvapotranspirationMethod(EvapotranspirationMethod src, BasinModel context) {
      super(src, context);
      this.temperatureGridName = "";
      this.solarRadiationGridName = "";
      this.cropCoefficientGridName = "";
      this.temperatureGrid = null;
      this.solarRadiationGrid = null;
      this.cropCoefficientGrid = null;
      // The coefficient is rebuilt through the ParamValue copy constructor rather than shared with
      // src.
      this.coefficient = new ParamValue(src.coefficient);
      this.startTime = new HecTime();
      this.endTime = new HecTime();
      this.temperatureHandler = null;
      this.solarRadiationHandler = null;
      this.cropCoefficientHandler = null;
      this.temperatureGridName = new String(src.temperatureGridName);
      DataItem grid;
      if (this.temperatureGridName != null && this.temperatureGridName.length() > 0) {
         grid = DataCache.getGrid(this.temperatureGridName, ParameterType2.temperature);
         if (grid != null) {
            // A handler is created only when the cache has a grid under that name; otherwise the
            // field stays null and dispose skips it.
            this.temperatureHandler = new ForwardingHandler(this, this, grid);
         }
      }

      this.solarRadiationGridName = new String(src.solarRadiationGridName);
      if (this.solarRadiationGridName != null && this.solarRadiationGridName.length() > 0) {
         grid = DataCache.getGrid(this.solarRadiationGridName, ParameterType2.solarRadiation);
         if (grid != null) {
            this.solarRadiationHandler = new ForwardingHandler(this, this, grid);
         }
      }

      this.cropCoefficientGridName = new String(src.cropCoefficientGridName);
      if (this.cropCoefficientGridName != null && this.cropCoefficientGridName.length() > 0) {
         grid = DataCache.getGrid(this.cropCoefficientGridName, ParameterType2.cropCoefficient);
         if (grid != null) {
            this.cropCoefficientHandler = new ForwardingHandler(this, this, grid);
         }
      }

   }

   @Override
   public void dispose() {
      // After the base class is released, each attached handler is detached and cleared, so a
      // second call does nothing more.
      super.dispose();
      if (this.temperatureHandler != null) {
         this.temperatureHandler.detach();
         this.temperatureHandler = null;
      }

      if (this.solarRadiationHandler != null) {
         this.solarRadiationHandler.detach();
         this.solarRadiationHandler = null;
      }

      if (this.cropCoefficientHandler != null) {
         this.cropCoefficientHandler.detach();
         this.cropCoefficientHandler = null;
      }

   }

   @Override
   public ElementKind getMethodType() {
      // write prints this kind in the header of the parameter block.
      return ElementKind.gridPriestTaylor;
   }

   @Override
   public AbstractDssSeriesComponent createElement(String name) {
      // Each element of this list is a PrecipitationWeights owned by this method.
      PrecipitationWeights comp = new PrecipitationWeights(name, this.getUnitSystem(), this);
      if (comp == null) {
         ErrorProcessor.notifyError(21611, new Object[]{name}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return null;
      } else {
         return comp;
      }
   }

   @Override
   public AbstractDssSeriesComponent createElement(String newName, AbstractDssSeriesComponent methodToClone) {
      // methodToClone must be a PrecipitationWeights, or the cast throws ClassCastException; the
      // copy is renamed after construction.
      PrecipitationWeights comp = new PrecipitationWeights((PrecipitationWeights)methodToClone, this);
      comp.setName(newName);
      if (comp == null) {
         ErrorProcessor.notifyError(21611, new Object[]{newName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return null;
      } else {
         return comp;
      }
   }

   public synchronized String getTemperatureGridName() {
      return this.temperatureGridName;
   }

   public synchronized String getSolarRadiationGridName() {
      return this.solarRadiationGridName;
   }

   public synchronized String getCropCoefficientGridName() {
      return this.cropCoefficientGridName;
   }

   public synchronized ParamValue getCoefficient() {
      // Returns a new ParamValue built from the field rather than the field itself, so callers do
      // not hold this method's coefficient.
      return new ParamValue(this.coefficient);
   }

   public synchronized void setTemperatureGridName(String name) {
      // A change goes ahead when either name is null or when ModelSettings says the two names
      // differ, so passing null always detaches the old handler, looks the grid up again and
      // notifies.
      if (this.temperatureGridName == null || name == null || !ModelSettings.getInstance().equals(this.temperatureGridName, name)) {
         this.temperatureGridName = name;
         if (this.temperatureHandler != null) {
            this.temperatureHandler.detach();
            this.temperatureHandler = null;
         }

         // The old handler is detached before the new lookup; if the new name has no cached grid,
         // no handler is attached at all.
         DataItem grid = DataCache.getGrid(this.temperatureGridName, ParameterType2.temperature);
         if (grid != null) {
            this.temperatureHandler = new ForwardingHandler(this, this, grid);
         }

         // Notification also calls resetData, so computed results are dropped whenever the grid
         // name changes.
         this.notifyTemperatureChanged();
      }
   }

   public synchronized void setSolarRadiationGridName(String name) {
      if (this.solarRadiationGridName == null || name == null || !ModelSettings.getInstance().equals(this.solarRadiationGridName, name)) {
         this.solarRadiationGridName = name;
         if (this.solarRadiationHandler != null) {
            this.solarRadiationHandler.detach();
            this.solarRadiationHandler = null;
         }

         DataItem grid = DataCache.getGrid(this.solarRadiationGridName, ParameterType2.solarRadiation);
         if (grid != null) {
            this.solarRadiationHandler = new ForwardingHandler(this, this, grid);
         }

         // Listeners hear the change through onRemoveName with the new name.
         this.notifySolarRadiationChanged();
      }
   }

   public synchronized void setCropCoefficientGridName(String name) {
      if (this.cropCoefficientGridName == null || name == null || !ModelSettings.getInstance().equals(this.cropCoefficientGridName, name)) {
         this.cropCoefficientGridName = name;
         if (this.cropCoefficientHandler != null) {
            this.cropCoefficientHandler.detach();
            this.cropCoefficientHandler = null;
         }

         DataItem grid = DataCache.getGrid(this.cropCoefficientGridName, ParameterType2.cropCoefficient);
         if (grid != null) {
            this.cropCoefficientHandler = new ForwardingHandler(this, this, grid);
         }

         // Listeners hear the change through onRenameName with the new name.
         this.notifyCropCoefficientChanged();
      }
   }

   public synchronized int setCoefficientFromString(String s) {
      // The comparison is on the text form, ignoring case; identical text returns 0 without
      // parsing or notifying. Otherwise listeners are notified whatever parseValue returns, and
      // its result is passed back.
      if (this.coefficient.toString().equalsIgnoreCase(s)) {
         return 0;
      } else {
         int rval = this.coefficient.parseValue(s);
         this.notifyCoefficientChanged();
         return rval;
      }
   }

   public synchronized int setCoefficientValue(HecDouble d) {
      // An equal value returns 0 with no notification, so attachList does not reset data when it
      // reloads the value already held.
      if (this.coefficient.getValue().equals(d)) {
         return 0;
      } else {
         int rval = this.coefficient.setHecValue(d);
         this.notifyCoefficientChanged();
         return rval;
      }
   }

   @Override
   public int checkMissingData(List components) {
      // Adds one to the base count for each failing check: a grid name that is empty, a named grid
      // that cannot be loaded or is not available, and a coefficient that is undefined or out of
      // range. For example, three empty names and an undefined coefficient add 4. A named grid
      // that is not found also gets the load method's own error, so it raises two messages.
      int r = super.checkMissingData(components);
      if (this.temperatureGridName != null && this.temperatureGridName.length() != 0) {
         DataItem gi = this.loadTemperatureGrid();
         if (gi == null || !gi.isAvailable(false)) {
            ++r;
            ErrorProcessor.notifyError(21612, new Object[]{this.temperatureGridName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         }
      } else {
         ++r;
         ErrorProcessor.notifyError(21606, (Object[])null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      }

      if (this.solarRadiationGridName != null && this.solarRadiationGridName.length() != 0) {
         DataItem gi = this.loadSolarRadiationGrid();
         if (gi == null || !gi.isAvailable(false)) {
            ++r;
            ErrorProcessor.notifyError(21613, new Object[]{this.solarRadiationGridName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         }
      } else {
         ++r;
         ErrorProcessor.notifyError(21607, (Object[])null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      }

      if (this.cropCoefficientGridName != null && this.cropCoefficientGridName.length() != 0) {
         DataItem gi = this.loadCropCoefficientGrid();
         if (gi == null || !gi.isAvailable(false)) {
            ++r;
            ErrorProcessor.notifyError(21614, new Object[]{this.cropCoefficientGridName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         }
      } else {
         ++r;
         ErrorProcessor.notifyError(21608, (Object[])null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      }

      // An undefined coefficient is reported alone; the range check runs only once a value exists.
      if (!this.coefficient.isDefined()) {
         ++r;
         ErrorProcessor.notifyError(21609, (Object[])null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      } else if (this.coefficient.checkRange() != 0) {
         ++r;
         ErrorProcessor.notifyError(21610, (Object[])null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      }

      return r;
   }

   private void prepareComponents(List computationList) {
      // Each entry is cast to PrecipitationWeights, so the list must hold only that type.
      int n = computationList.size();

      for(int i = 0; i < n; ++i) {
         ((PrecipitationWeights)computationList.get(i)).prepare();
      }

   }

   private void finishComponents(List computationList) {
      int n = computationList.size();

      for(int i = 0; i < n; ++i) {
         ((PrecipitationWeights)computationList.get(i)).finish();
      }

   }

   @Override
   public int compute(List computationList, String startTime) {
      int rval = 0;
      // An empty list returns 0 before anything is prepared or read.
      if (computationList.size() <= 0) {
         return rval;
      } else {
         if (rval == 0) {
            // The order is prepare, base compute, time steps. finish runs only when runTimeSteps
            // returns 0, so a cancelled or failed run leaves the components unfinished.
            this.prepareComponents(computationList);
            super.compute(computationList, startTime);
            rval = this.runTimeSteps(computationList);
            if (rval == 0) {
               this.finishComponents(computationList);
            }
         }

         return rval;
      }
   }

   @Override
   public void addOwnedItems(OwnedItemCollection inputItems) {
      super.addOwnedItems(inputItems);
      if (this.cropCoefficientGridName != null && this.cropCoefficientGridName.length() > 0) {
         inputItems.add(new NamedEntry(inputItems, this.cropCoefficientGridName, ParameterType2.cropCoefficient));
      }

      if (this.solarRadiationGridName != null && this.solarRadiationGridName.length() > 0) {
         inputItems.add(new NamedEntry(inputItems, this.solarRadiationGridName, ParameterType2.solarRadiation));
      }

      if (this.temperatureGridName != null && this.temperatureGridName.length() > 0) {
         inputItems.add(new NamedEntry(inputItems, this.temperatureGridName, ParameterType2.temperature));
      }

   }

   @Override
   public void setTimeWindow(HecTime analysysStartTime, HecTime analysisEndTime, int timeIntervalMinutes) {
      // The times are copied into the held HecTime objects instead of keeping the caller's
      // instances, so later changes by the caller do not move the window.
      this.startTime.set(analysysStartTime);
      this.endTime.set(analysisEndTime);
      this.intervalMinutes = timeIntervalMinutes;
   }

   private int runTimeSteps(List computationList) {
      int rval = 0;
      // Works on copies so stepping never moves the stored window; either end undefined gives -2
      // with no step run.
      HecTime t0 = new HecTime(this.startTime);
      HecTime t1 = new HecTime(this.endTime);
      if (!t0.isDefined() || !t1.isDefined()) {
         ErrorProcessor.notifyError(21615, (Object[])null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return -2;
      } else {
         int timeIndex = 0;
         int timeStepMinutes = this.intervalMinutes;
         // The first step ends one interval after the start, and a step ending exactly at the end
         // time is still computed. For example, start 00:00, end 03:00 and 60 minutes run steps at
         // 01:00, 02:00 and 03:00.
         HecTime currentTime = new HecTime(t0);
         currentTime.addMinutes(timeStepMinutes);

         while(currentTime.compareTimes(t1) <= 0) {
            // after the first step the shared value is cleared unless it is the -1 marker
            if (timeIndex > 0 && GridCell.missingValue != -1.0D) {
               GridCell.missingValue = 0.0D;
            }

            ++timeIndex;
            rval = this.computeTimeStep(computationList, currentTime, timeStepMinutes);
            // Only a negative step result stops the loop, as -1; a positive one lets the loop go
            // on, and the last step's result is returned.
            if (rval < 0) {
               return -1;
            }

            currentTime.addMinutes(timeStepMinutes);
         }

         return rval;
      }
   }

   private int computeTimeStep(List computationList, HecTime time, int stepMinutes) {
      int rval = 0;
      // Listeners get onStart before any component work; onEnd is fired only if every component
      // accumulates with 0.
      this.fireStepStart(time);
      int n = computationList.size();
      HecTime currentTime = new HecTime(time);
      HecTime previousTime = new HecTime(currentTime);
      previousTime.subtractMinutes(stepMinutes);
      // All components are computed together for the step first; a negative status is returned at
      // once, without accumulating or firing step end.
      int status = PrecipitationWeights.computeAll(computationList, time, stepMinutes);
      if (status < 0) {
         return status;
      }

      for(int i = 0; i < n; ++i) {
         // The first component that returns nonzero ends the step with that value, and the
         // components after it are not accumulated.
         rval = ((PrecipitationWeights)computationList.get(i)).accumulate(time, stepMinutes);
         if (rval != 0) {
            return rval;
         }
      }

      this.fireStepEnd(time);
      // A cancelled run turns the step result into -1, which makes runTimeSteps stop.
      if (this.checkErrors() != 0) {
         rval = -1;
      }

      return rval;
   }

   @Override
   public int write(PrintWriter writer) {
      // The block is the header line, a line for the coefficient if it is defined, one line for
      // each non-empty grid name, and the End: terminator that attachList stops at.
      writer.println();
      writer.println("Evapotranspiration Method Parameters: " + this.getMethodType().toString());
      if (this.coefficient.isDefined()) {
         writer.println("     Priestley-Taylor Coefficient: " + this.coefficient.format(3));
      }

      if (this.temperatureGridName != null && this.temperatureGridName.length() > 0) {
         writer.println("     Temperature Grid Name: " + this.temperatureGridName);
      }

      if (this.solarRadiationGridName != null && this.solarRadiationGridName.length() > 0) {
         writer.println("     Solar Radiation Grid Name: " + this.solarRadiationGridName);
      }

      if (this.cropCoefficientGridName != null && this.cropCoefficientGridName.length() > 0) {
         writer.println("     Crop Coefficient Grid Name: " + this.cropCoefficientGridName);
      }

      writer.println("End:");
      // Writing the block clears the modified flag even though nothing is checked on the writer.
      this.setModified(false);
      return 0;
   }

   @Override
   public void attachList(List parameters) {
      int n = parameters.size();

      for(int i = 0; i < n; ++i) {
         ParameterEntry pe = (ParameterEntry)parameters.get(i);
         // Entries already processed by an earlier reader are skipped, and unknown keys stay
         // unprocessed for later readers.
         if (!pe.processed) {
            if (pe.key.equalsIgnoreCase("Priestley-TaylorCoefficient")) {
               ParamValue temp = new ParamValue();
               // The coefficient is parsed into a scratch ParamValue with parse mode 3 and then
               // applied through setCoefficientValue, so an unchanged value triggers no
               // notification.
               temp.setParseMode(3);
               temp.parseValue(pe.value);
               this.setCoefficientValue(temp.getValue());
               pe.processed = true;
            } else if (pe.key.equalsIgnoreCase("TemperatureGridName")) {
               this.setTemperatureGridName(pe.value);
               pe.processed = true;
            } else if (pe.key.equalsIgnoreCase("SolarRadiationGridName")) {
               this.setSolarRadiationGridName(pe.value);
               pe.processed = true;
            } else if (pe.key.equalsIgnoreCase("CropCoefficientGridName")) {
               this.setCropCoefficientGridName(pe.value);
               pe.processed = true;
            } else if (pe.key.equalsIgnoreCase("End")) {
               pe.processed = true;
               return;
            }
         }
      }

   }

   @Override
   public int computeIncremental(List componentsPrecip, HecTime timestep, int intervalMinutes) {
      int rval = 0;
      HecTime currentTime = new HecTime(timestep);
      HecTime previousTime = new HecTime(currentTime);
      previousTime.subtractMinutes(intervalMinutes);
      // Each grid is read once for the interval from time minus intervalMinutes to time, and the
      // same grids go to every component; the first grid that fails to read returns -1 before the
      // rest are read.
      GridData temp = this.readTemperatureGrid(previousTime, currentTime);
      if (temp == null) {
         return -1;
      } else {
         GridData solarRad = this.readSolarRadiationGrid(previousTime, currentTime);
         if (solarRad == null) {
            return -1;
         } else {
            GridData cropCoef = this.readCropCoefficientGrid(previousTime, currentTime);
            if (cropCoef == null) {
               return -1;
            } else {
               Iterator iterator = componentsPrecip.iterator();

               while(iterator.hasNext()) {
                  Object computable = iterator.next();
                  PrecipitationWeights pcomp;
                  // A BasinComputation hands over the ET element from its settings, which must be
                  // a PrecipitationWeights; any other kind of object returns -1, after the earlier
                  // components have already loaded their grids.
                  if (computable instanceof BasinComputation) {
                     pcomp = (PrecipitationWeights)((BasinComputation)computable).getSettings().getEtElement();
                  } else {
                     if (!(computable instanceof PrecipitationWeights)) {
                        return -1;
                     }

                     pcomp = (PrecipitationWeights)computable;
                  }

                  // The elapsed time is the difference of the two value() readings multiplied by
                  // 60 and cast to int; a difference of 1 gives 60.
                  int elapsedMinutes = (int)((currentTime.value() - previousTime.value()) * 60L);
                  pcomp.loadGrids(timestep, elapsedMinutes, cropCoef, solarRad, temp);
               }

               return rval;
            }
         }
      }
   }

   /**
    * The grids are read for the analysis window from the start time on.
    */
   @Override
   public int prepareCompute(List elements, HecTime start, int minutes) {
      // Uses the end time stored by setTimeWindow, so setTimeWindow must run before this call.
      this.setWindow(start, this.endTime, minutes);
      return 0;
   }

   @Override
   public void setWindow(HecTime t0, HecTime t1, int intervalMinutes) {
      // Each grid is looked up again, which refreshes the cached field and reports an error for a
      // missing grid. The grids are handled in the order crop coefficient, temperature, solar
      // radiation. Each found grid gets the same window start, end and step, source type 2, and
      // its time window is registered with AppShutdown.
      DataItem nc = this.loadCropCoefficientGrid();
      if (nc != null) {
         nc.getTimeWindow().setWindowStart(t0);
         nc.getTimeWindow().setWindowEnd(t1);
         nc.getTimeWindow().setStepMinutes(intervalMinutes);
         nc.getTimeWindow().setSourceType(2);
         AppShutdown.register(nc.getTimeWindow());
      }
      nc = this.loadTemperatureGrid();
      if (nc != null) {
         nc.getTimeWindow().setWindowStart(t0);
         nc.getTimeWindow().setWindowEnd(t1);
         nc.getTimeWindow().setStepMinutes(intervalMinutes);
         nc.getTimeWindow().setSourceType(2);
         AppShutdown.register(nc.getTimeWindow());
      }
      nc = this.loadSolarRadiationGrid();
      if (nc != null) {
         nc.getTimeWindow().setWindowStart(t0);
         nc.getTimeWindow().setWindowEnd(t1);
         nc.getTimeWindow().setStepMinutes(intervalMinutes);
         nc.getTimeWindow().setSourceType(2);
         AppShutdown.register(nc.getTimeWindow());
      }
   }

   private GridData readTemperatureGrid(HecTime bt, HecTime et) {
      intContainer failure = new intContainer();
      // Loads the grid lazily; if the lookup fails, the load has already reported it and null is
      // returned without reading.
      if (this.temperatureGrid == null) {
         this.loadTemperatureGrid();
      }

      GridData temperature = null;
      if (this.temperatureGrid != null) {
         // The shared PrecipitationWeights.directRead flag chooses between readDirect and read for
         // all three grids.
         if (PrecipitationWeights.directRead) {
            temperature = this.temperatureGrid.readDirect(bt, et, 2, failure);
         } else {
            temperature = this.temperatureGrid.read(bt, et, 2, failure);
         }

         // A negative failure value is reported with the interval's start and end times and turns
         // the result into null, which computeIncremental treats as -1.
         if (failure.value < 0) {
            ErrorProcessor.notifyError(21603, new Object[]{bt.toString(), et.toString()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            temperature = null;
         }
      }

      return (GridData)temperature;
   }

   private GridData readSolarRadiationGrid(HecTime bt, HecTime et) {
      intContainer failure = new intContainer();
      if (this.solarRadiationGrid == null) {
         this.loadSolarRadiationGrid();
      }

      GridData solarRad = null;
      if (this.solarRadiationGrid != null) {
         if (PrecipitationWeights.directRead) {
            solarRad = this.solarRadiationGrid.readDirect(bt, et, 2, failure);
         } else {
            solarRad = this.solarRadiationGrid.read(bt, et, 2, failure);
         }

         if (failure.value < 0) {
            ErrorProcessor.notifyError(21604, new Object[]{bt.toString(), et.toString()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            solarRad = null;
         }
      }

      return (GridData)solarRad;
   }

   private GridData readCropCoefficientGrid(HecTime bt, HecTime et) {
      intContainer failure = new intContainer();
      if (this.cropCoefficientGrid == null) {
         this.loadCropCoefficientGrid();
      }

      GridData cropC = null;
      if (this.cropCoefficientGrid != null) {
         if (PrecipitationWeights.directRead) {
            cropC = this.cropCoefficientGrid.readDirect(bt, et, 2, failure);
         } else {
            cropC = this.cropCoefficientGrid.read(bt, et, 2, failure);
         }

         if (failure.value < 0) {
            ErrorProcessor.notifyError(21605, new Object[]{bt.toString(), et.toString()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            cropC = null;
         }
      }

      return (GridData)cropC;
   }

   private DataItem loadTemperatureGrid() {
      DataItem grid = null;
      // An empty or null name skips the lookup, so the error below is raised with that empty name.
      if (this.temperatureGridName != null && this.temperatureGridName.length() > 0) {
         grid = DataCache.getGridManager().getGrid(this.temperatureGridName, ParameterType2.temperature);
      }

      if (grid == null) {
         ErrorProcessor.notifyError(21600, new Object[]{this.temperatureGridName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      }

      // The field is overwritten even with null, so a failed lookup drops any grid cached earlier.
      this.temperatureGrid = grid;
      return grid;
   }

   private DataItem loadSolarRadiationGrid() {
      DataItem grid = null;
      if (this.solarRadiationGridName != null && this.solarRadiationGridName.length() > 0) {
         grid = DataCache.getGridManager().getGrid(this.solarRadiationGridName, ParameterType2.solarRadiation);
      }

      if (grid == null) {
         ErrorProcessor.notifyError(21601, new Object[]{this.solarRadiationGridName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      }

      this.solarRadiationGrid = grid;
      return grid;
   }

   private DataItem loadCropCoefficientGrid() {
      DataItem grid = null;
      if (this.cropCoefficientGridName != null && this.cropCoefficientGridName.length() > 0) {
         grid = DataCache.getGridManager().getGrid(this.cropCoefficientGridName, ParameterType2.cropCoefficient);
      }

      if (grid == null) {
         ErrorProcessor.notifyError(21602, new Object[]{this.cropCoefficientGridName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      }

      this.cropCoefficientGrid = grid;
      return grid;
   }

   private void notifyTemperatureChanged() {
      // resetData runs before listeners are called. The listener list is copied under its lock so
      // the callbacks run without holding it; listeners that are not SeriesListenerAdapter are
      // skipped through the caught ClassCastException.
      this.resetData();
      List listeners;
      synchronized(this.listeners) {
         listeners = new ArrayList(this.listeners);
      }

      Iterator iterator = listeners.iterator();

      while(iterator.hasNext()) {
         Object listener = iterator.next();

         try {
            ((SeriesListenerAdapter)listener).onAddName(this.temperatureGridName);
         } catch (ClassCastException e) {
         }
      }

   }

   private void notifySolarRadiationChanged() {
      this.resetData();
      List listeners;
      synchronized(this.listeners) {
         listeners = new ArrayList(this.listeners);
      }

      Iterator iterator = listeners.iterator();

      while(iterator.hasNext()) {
         Object listener = iterator.next();

         try {
            ((SeriesListenerAdapter)listener).onRemoveName(this.solarRadiationGridName);
         } catch (ClassCastException e) {
         }
      }

   }

   private void notifyCropCoefficientChanged() {
      this.resetData();
      List listeners;
      synchronized(this.listeners) {
         listeners = new ArrayList(this.listeners);
      }

      Iterator iterator = listeners.iterator();

      while(iterator.hasNext()) {
         Object listener = iterator.next();

         try {
            ((SeriesListenerAdapter)listener).onRenameName(this.cropCoefficientGridName);
         } catch (ClassCastException e) {
         }
      }

   }

   private void notifyCoefficientChanged() {
      this.resetData();
      List listeners;
      synchronized(this.listeners) {
         listeners = new ArrayList(this.listeners);
      }

      // Every listener receives the same new ParamValue built from the coefficient, not the field
      // itself.
      ParamValue rval = new ParamValue(this.coefficient);
      Iterator iterator = listeners.iterator();

      while(iterator.hasNext()) {
         Object listener = iterator.next();

         try {
            ((SeriesListenerAdapter)listener).onSourceChanged(rval);
         } catch (ClassCastException e) {
         }
      }

   }

   public void fireStepStart(HecTime ct) {
      List listeners;
      // Copies the listener list under its lock, then calls onStart on each NoOpTimeListener; any
      // other listener is skipped through the caught ClassCastException.
      synchronized(this.listeners) {
         listeners = new ArrayList(this.listeners);
      }

      Iterator iterator = listeners.iterator();

      while(iterator.hasNext()) {
         Object listener = iterator.next();

         try {
            ((NoOpTimeListener)listener).onStart(ct);
         } catch (ClassCastException e) {
         }
      }

   }

   public void fireStepEnd(HecTime ct) {
      List listeners;
      // Same copy-and-skip pattern as fireStepStart, calling onEnd instead.
      synchronized(this.listeners) {
         listeners = new ArrayList(this.listeners);
      }

      Iterator iterator = listeners.iterator();

      while(iterator.hasNext()) {
         Object listener = iterator.next();

         try {
            ((NoOpTimeListener)listener).onEnd(ct);
         } catch (ClassCastException e) {
         }
      }

   }

   public int checkErrors() {
      // Only cancellation is checked; it is logged as a NOTE and returns -1.
      if (ComputeControl.isCancelled()) {
         ErrorProcessor.notifyError(21616, (Object[])null, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
         return -1;
      } else {
         return 0;
      }
   }
}
