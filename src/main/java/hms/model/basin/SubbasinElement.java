/*
 * One elevation band of a subbasin: it keeps the band's name, its percent of the subbasin area and
 * its base elevation, plus up to four process components (canopy, soil, surface and loss).
 * setComponents stores these and also hands them to a ReachRouter, so it must be called before run
 * or advance use them. The propagate methods and finish pass settings and closing steps to
 * whichever components are present. run initializes the components in a fixed order; advance then
 * computes each sub-interval through the router. The getters expose component values through
 * BasinElementState, and getWeight gives the band's share of the subbasin area.
 */
package hms.model.basin;

import hec.heclib.util.HecTime;

import hms.util.ParameterEntry;
import hms.model.basin.loss.DeficitConstantLoss3;
import hms.model.basin.loss.GroundwaterStore;
import hms.model.basin.loss.LossMethod;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.loss.LossModel;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.surface.Surface;
import hms.model.precip.PrecipParameters;

import java.io.PrintWriter;
import java.util.List;

public class SubbasinElement implements BasinElementState {
   /**
    * The band name, used in writeTo and added to component names by propagateValue.
    */
   private String suffix;
   private Subbasin2 basin;
   /**
    * A percentage from 0 to 100, divided by 100 in getWeight.
    */
   private double percentArea;
   private double baseElevation;
   private ReachRouter processor;
   private Canopy canopy;
   private BasinComponent3 soil;
   private Surface surface;
   private LossModel loss;
   /**
    * The rate passed to the latest advance, kept even when that step fails.
    */
   private double lastRate;

   /**
    * The router is created here, but it receives its components only through setComponents.
    */
   protected SubbasinElement(Subbasin2 subbasin, PrecipParameters band) {
      this.basin = subbasin;
      this.suffix = band.getName();
      this.percentArea = band.getSubbasinPercent().getValue().value();
      this.baseElevation = band.getElevation().convert(2).value();
      this.processor = new ReachRouter(this.basin);
   }

   /**
    * After release the band cannot be used again; any call that reaches basin or processor throws
    * a NullPointerException.
    */
   public void release() {
      this.canopy = null;
      this.soil = null;
      this.surface = null;
      this.loss = null;
      this.basin = null;
      this.processor = null;
   }

   protected String getSuffix() {
      return this.suffix;
   }

   protected void setComponents(Canopy canopy, BasinComponent3 soil, Surface surface, LossModel loss) {
      this.canopy = canopy;
      this.soil = soil;
      this.surface = surface;
      this.loss = loss;
      this.processor.setComponents(this.canopy, this.soil, this.surface, this.loss);
   }

   /**
    * The band name is appended to the prefix, so a prefix "Sub1" in band "Band A" becomes
    * "Sub1-Band A".
    */
   protected void propagateValue(String prefix, String value) {
      prefix = prefix + "-" + this.suffix;
      if (this.canopy != null) {
         this.canopy.setNames(prefix, value);
      }

      if (this.soil != null) {
         this.soil.setNames(prefix, value);
      }

      if (this.surface != null) {
         this.surface.setNames(prefix, value);
      }

      if (this.loss != null) {
         this.loss.setNames(prefix, value);
      }

   }

   protected void propagateTime(HecTime start, HecTime end, int interval) {
      if (this.canopy != null) {
         this.canopy.setTimeWindow(start, end, interval);
      }

      if (this.soil != null) {
         this.soil.setTimeWindow(start, end, interval);
      }

      if (this.surface != null) {
         this.surface.setTimeWindow(start, end, interval);
      }

      if (this.loss != null) {
         this.loss.setTimeWindow(start, end, interval);
      }

   }

   /**
    * The one step value goes to a different setter on each component.
    */
   protected void propagateTimeStep(int step) {
      if (this.canopy != null) {
         this.canopy.setPrecision(step);
      }

      if (this.soil != null) {
         this.soil.setIndex(step);
      }

      if (this.surface != null) {
         this.surface.allocateValues(step);
      }

      if (this.loss != null) {
         this.loss.setInterval(step);
      }

   }

   protected void finish() {
      if (this.canopy != null) {
         this.canopy.checkHeight();
      }

      if (this.soil != null) {
         this.soil.resetState();
      }

      if (this.surface != null) {
         this.surface.writeOutput();
      }

      if (this.loss != null) {
         this.loss.getIntervalCount();
      }

   }

   /**
    * Runs canopy, soil, surface and loss in that order, skipping absent ones and returning the
    * first negative status. Otherwise the result is the loss status, or the last present
    * component's status, or 0 if none is present.
    */
   public int run(boolean recompute) {
      int status = 0;
      if (this.canopy != null) {
         status = this.canopy.updateStorage(recompute);
         if (status < 0) {
            return status;
         }
      }

      if (this.soil != null) {
         status = this.soil.initialize(recompute);
         if (status < 0) {
            return status;
         }
      }

      if (this.surface != null) {
         status = this.surface.prepare(recompute);
         if (status < 0) {
            return status;
         }
      }

      if (this.loss != null) {
         status = this.loss.computeRetention(recompute);
      }

      return status;
   }

   /**
    * Band markers and section keys are marked processed. Each section key passes the whole list to
    * its component's reader. Any other unprocessed entry sends the whole list to the soil reader
    * without marking that entry, so this can happen once for each such entry. The method always
    * returns 0.
    */
   public int parseRecords(List records) {
      int count = records.size();

      for(int index = 0; index < count; ++index) {
         ParameterEntry entry = (ParameterEntry)records.get(index);
         if (!entry.processed) {
            if (entry.key.compareToIgnoreCase("ElevationBand") == 0) {
               entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("Canopy") == 0) {
               if (this.canopy != null) {
                  this.canopy.readProperties(records);
               }

               entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("Surface") == 0) {
               if (this.surface != null) {
                  this.surface.prepareRecords(records);
               }

               entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("Loss") == 0) {
               if (this.loss != null) {
                  this.loss.setCumulativeProperties(records);
               }

               entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("EndBand") == 0) {
               entry.processed = true;
            } else if (this.soil != null) {
               this.soil.readRecords(records);
            }
         }
      }

      return 0;
   }

   public void writeTo(PrintWriter writer) {
      writer.println(new StringBuilder("     Elevation Band: ").append(this.suffix).toString());
      // Only the components present are written.
      if (this.canopy != null) {
         this.canopy.writeSummary(writer);
      }

      if (this.soil != null) {
         this.soil.writeSummary(writer);
      }

      if (this.surface != null) {
         this.surface.writeSummary(writer);
      }

      if (this.loss != null) {
         this.loss.writeSummary(writer);
      }

      writer.println(new StringBuilder("     End Band: ").append(this.suffix).toString());
   }

   /**
    * The lapse rate applies per 1000 elevation units. For example, a reference value of 10 with a
    * lapse rate of -2, a base elevation of 1500 and a reference elevation of 500 gives 10 + (-2 ×
    * 1000 / 1000) = 8. The soil component must be set.
    */
   protected void applyBaseElevation(double referenceValue, double lapseRate, double referenceElevation) {
      // lapse rate is given per 1000 units of elevation difference
      double adjusted = referenceValue + lapseRate * (this.baseElevation - referenceElevation) / 1000.0;
      this.soil.setValue(adjusted);
   }

   /**
    * States are advanced only when the sub-interval computation returns a non-negative status.
    */
   protected int advance(HecTime time, int stepIndex, double rate, double amount) {
      this.lastRate = rate;
      int status = this.processor.computeSubInterval(time, stepIndex, rate, amount);
      if (status < 0) {
         return status;
      } else {
         this.processor.updateStates();
         return status;
      }
   }

   public BasinComponent3 getSoil() {
      return this.soil;
   }

   /**
    * The subbasin area times the band percent; for example, an area of 50 and 40 percent give a
    * weight of 20.
    */
   @Override
   public double getWeight() {
      return this.basin.getArea().getValue().value() * this.percentArea / 100.0D;
   }

   public double getLastRate() {
      return this.lastRate;
   }

   /**
    * Each getter from here on reads a present component directly, so the matching component must
    * be set.
    */
   @Override
   public double getCanopySecondary() {
      return this.canopy.getLimitRate();
   }

   @Override
   public double getCanopyPrimary() {
      return this.canopy.getLoss();
   }

   @Override
   public double getCanopyStorage() {
      return this.canopy.getCurrentValue();
   }

   @Override
   public double getSurfaceOutflow() {
      return this.surface.getFlow();
   }

   @Override
   public double getSurfaceExcess() {
      return this.surface.getStepTotal();
   }

   @Override
   public double getSurfaceStorage() {
      return this.surface.getCurrentValue();
   }

   @Override
   public double getDeficitValue() {
      return this.loss.getAbstractionDepth();
   }

   @Override
   public double getLoss() {
      return this.loss.getLossIncrement();
   }

   @Override
   public double getScaleValue() {
      return this.loss.getRetentionCapacity();
   }

   @Override
   public double getSoilOutflow() {
      return this.loss.getTotalLoss();
   }

   @Override
   public double getExcess() {
      return this.loss.getExcess();
   }

   @Override
   public double getConstantRateValue() {
      return this.loss.getInfiltrationRate();
   }

   @Override
   public double getImperviousValue() {
      return this.loss.getPercentImpervious();
   }

   // the soil of a soil moisture accounting loss: storage, its fill fraction and infiltration in
   @Override
   public double getSoilStorage() {
      // These three return the loss's infiltration rate, retention capacity and loss increment,
      // the same values as getConstantRateValue, getScaleValue and getLoss.
      return this.loss.getInfiltrationRate();
   }

   @Override
   public double getSoilStoragePercent() {
      return this.loss.getRetentionCapacity();
   }

   @Override
   public double getSoilPercolationRate() {
      return this.loss.getLossIncrement();
   }

   /**
    * Returns null unless the loss method is soil moisture accounting. When the layer's groundwater
    * store is not defined, it returns a TripleValue with its fields as constructed.
    */
   @Override
   public TripleValue getTriple(int layer) {
      if (((LossMethod)this.loss).getMethod().equals(LossMethod2.SOIL_MOISTURE_ACCOUNT)) {
         TripleValue result = new TripleValue();
         DeficitConstantLoss3 soilMoistureLoss = (DeficitConstantLoss3)this.loss;
         if (soilMoistureLoss.getGroundwaterStore(layer).isDefined()) {
            GroundwaterStore store = soilMoistureLoss.getGroundwaterStore(layer);
            result.lowerValue = store.getLowerValue();
            result.middleValue = store.getMiddleValue();
            result.upperValue = store.getUpperValue();
         }

         return result;
      } else {
         return null;
      }
   }
}
