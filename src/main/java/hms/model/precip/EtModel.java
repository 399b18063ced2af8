/*
 * Computes a Priestley-Taylor evapotranspiration series from three gage series looked up by name
 * in the data cache: air temperature, solar radiation and crop coefficient. Each gage name is
 * paired with an optional change binding to the cached gage. The setters and the copy constructor
 * rebuild a binding when the name resolves, and clearListeners detaches them all. Changing a name
 * or the coefficient refreshes the component and notifies a snapshot of its listeners. getOffset
 * counts validation errors, getValueCount fetches the three inputs and writes the computed series,
 * setItems applies keyed entries and printReport writes the parameters as text.
 */
package hms.model.precip;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.data.DataCache;
import hms.model.data.Gage;
import hms.model.data.ModelSettings;
import hms.model.data.OwnedItemCollection;
import hms.model.data.SeriesCategory;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EtModel extends AbstractDssSeriesComponent
{
   /**
    * Gage names start empty, and getOffset reports an empty name as an error. Each name is
    * resolved again through DataCache whenever it is used.
    */
   protected String temperatureGageName;
   protected String solarRadiationGageName;
   protected String cropCoefficientGageName;
   /**
    * This coefficient is handed to the calculator in getValueCount, and getOffset requires it to
    * be defined and within range.
    */
   protected ParamValue priestleyTaylor;
   
   /**
    * Change bindings to the currently named gages. A binding is null when the name did not resolve
    * to a cached gage or after clearListeners; each setter detaches the old binding before it may
    * create a new one.
    */
   private StorageChangeAdapter temperatureBinding;
   private StorageChangeAdapter solarRadiationBinding;
   private StorageChangeAdapter cropCoefficientBinding;
   
   public EtModel(String name, int seed) {
      super(name, seed);
      temperatureGageName = "";
      solarRadiationGageName = "";
      cropCoefficientGageName = "";
      priestleyTaylor = new ParamValue(ParameterType2.PRIESTLEY_TAYLOR_COEFFICIENT,seed);
      temperatureBinding = null;
      solarRadiationBinding = null;
      cropCoefficientBinding = null;
   }
   
   // Copy constructor; creates bindings for the gages named by the original
   public EtModel(EtModel original)
   {
	  super(original);
      priestleyTaylor = new ParamValue(original.priestleyTaylor);
      // The bindings start null and are created below only for non-empty names that resolve to a
      // cached gage. The original's binding objects are therefore never reused.
      temperatureBinding = null; 
      solarRadiationBinding = null;
      cropCoefficientBinding = null;
      
      // Initialize local members based on values of the original
      
      temperatureGageName = new String(original.temperatureGageName);
      if (temperatureGageName != null && temperatureGageName.length() > 0){
          // A name with no cached gage leaves the binding null without reporting anything here;
          // getOffset reports it later.
          Gage gage = DataCache.getTimeSeries(temperatureGageName, SeriesCategory.TEMPERATURE);
          if (gage != null){
             temperatureBinding = new StorageChangeAdapter(this,this, gage);
          }    	  
      }
      solarRadiationGageName = new String(original.solarRadiationGageName);
      if (solarRadiationGageName != null && solarRadiationGageName.length() > 0){
          Gage gage = DataCache.getTimeSeries(solarRadiationGageName, SeriesCategory.SOLAR_RADIATION);
          if (gage != null){
             solarRadiationBinding = new StorageChangeAdapter(this,this, gage);
          }    	  
      }
      cropCoefficientGageName = new String(original.cropCoefficientGageName);
      if (cropCoefficientGageName != null && cropCoefficientGageName.length() > 0){
          Gage gage = DataCache.getTimeSeries(cropCoefficientGageName, SeriesCategory.CROP_COEFFICIENT);
          if (gage != null){
             cropCoefficientBinding = new StorageChangeAdapter(this,this, gage);
          }    	  
      }
   }
   /** Drops the listeners held by the gage bindings. */  
   @Override
   public void clearListeners()
   {
	  // The superclass listeners are cleared first. Each binding is then detached and nulled, so a
	  // later setter or a repeated call does not detach it a second time.
	  super.clearListeners();
      if (temperatureBinding != null){
         temperatureBinding.detach();
         temperatureBinding = null;
      }
      if (solarRadiationBinding != null){
          solarRadiationBinding.detach();
          solarRadiationBinding = null;
       }
      if (cropCoefficientBinding != null){
          cropCoefficientBinding.detach();
          cropCoefficientBinding = null;
       }
   }
 
   
   @Override
   public ElementKind getCategory()
   {
      return ElementKind.ET_MODEL;
   }

// ******************** Accessor Methods ********************

   /** Returns the name of the temperature gage used by this model. */
   public synchronized String getTemperatureGageName()
   {
      return temperatureGageName;
   }

   /** Returns the name of the solar-Radiation gage used by this model. */
   public synchronized String getSolarRadiationGageName()
   {
      return solarRadiationGageName;
   }

   /** Returns the name of the crop-coefficient gage used by this model. */
   public synchronized String getCropCoefficientGageName()
   {
      return cropCoefficientGageName;
   }
   
   /** Returns a copy of the Priestley-Taylor coefficient used by this model. */
   public synchronized ParamValue getPriestleyTaylor()
   {
      return new ParamValue(priestleyTaylor);
   }

// ******************** Mutator Methods ********************

   /** Sets the name of the temperature gage used by this model. */
   public synchronized void setTemperatureGageName(String newName)
   {
      // The comparison runs only when both names are non-null, so setting null or replacing a null
      // name always proceeds. Names equal under the configured comparator return early, with no
      // rebinding and no notification.
      if (temperatureGageName != null && newName != null){
         if (ModelSettings.getNameComparator().equals(temperatureGageName,newName)){
            return;
         }
      }
      temperatureGageName = newName;
      
      // The old binding is detached before the lookup, so the model is never bound to two
      // temperature gages at once.
      if (temperatureBinding != null){
         temperatureBinding.detach();
         temperatureBinding = null;
      }
      // If the lookup returns null the binding stays null, but listeners are still told about the
      // new name.
      Gage gage = DataCache.getTimeSeries(temperatureGageName, SeriesCategory.TEMPERATURE);
      if (gage != null){
         temperatureBinding = new StorageChangeAdapter(this,this, gage);
      }
            
      // Notification comes after the binding is replaced, so listeners see the new name and the
      // new binding state together.
      notifyTemperatureChanged();
   }

   /** Sets the name of the solar-Radiation gage used by this model. */
   public synchronized void setSolarRadiationGageName(String newName)
   {
      // Same sequence as the temperature setter: compare with the name comparator, store, detach
      // the old binding, rebind if a gage is found, then notify.
      if (solarRadiationGageName != null && newName != null){
         if (ModelSettings.getNameComparator().equals(solarRadiationGageName,newName)){
            return;
         }
      }
      solarRadiationGageName = newName;
      
      if (solarRadiationBinding != null){
         solarRadiationBinding.detach();
         solarRadiationBinding = null;
      }
      Gage gage = DataCache.getTimeSeries(solarRadiationGageName, SeriesCategory.SOLAR_RADIATION);
      if (gage != null){
         solarRadiationBinding = new StorageChangeAdapter(this,this, gage);
      }
      notifySolarRadiationChanged();
   }

   /** Sets the name of the crop-coefficient gage used by this model. */
   public synchronized void setCropCoefficientGageName(String newName)
   {
      // Same sequence as the other gage setters, using the crop-coefficient category and binding.
      if (cropCoefficientGageName != null && newName != null){
         if (ModelSettings.getNameComparator().equals(cropCoefficientGageName,newName)){
            return;
         }
      }
      cropCoefficientGageName = newName;
      
      if (cropCoefficientBinding != null){
         cropCoefficientBinding.detach();
         cropCoefficientBinding = null;
      }
      Gage gage = DataCache.getTimeSeries(cropCoefficientGageName, SeriesCategory.CROP_COEFFICIENT);
      if (gage != null){
         cropCoefficientBinding = new StorageChangeAdapter(this,this, gage);
      }
      notifyCropCoefficientChanged();
   }
   
   /** Sets the Priestley-Taylor coefficient with the specified string value. */
   public synchronized int setPriestleyTaylorText(String value)
   {
      // An identical string form, compared ignoring case, returns 0 without parsing or notifying.
      // Otherwise listeners are notified whatever code parseValue returns, and that code is passed
      // back to the caller.
      if (priestleyTaylor.toString().equalsIgnoreCase(value))
         return 0;
      int retval = priestleyTaylor.parseValue(value);
      notifyPriestleyTaylorChanged();
      return retval;
   }

   /** Sets the Priestley-Taylor coefficient with the specified HecDouble object. */
   public synchronized int setPriestleyTaylor(HecDouble H)
   {
      // An equal value returns 0 with no notification. Otherwise the code from setHecValue is
      // returned after listeners are notified.
      if (priestleyTaylor.getHecValue().equals(H))
         return 0;
      int retval = priestleyTaylor.setHecValue(H);
      notifyPriestleyTaylorChanged();
      return retval;
   }
   
   
   @Override
   public MeteorologicComponent getType()
   {
      return MeteorologicComponent.priestleyTaylorEvapotranspiration;
   }
   
   /** Returns the number of errors detected during validation. */
   @Override
   public int getOffset()
   {
      // Each failed check adds one to errorCount and posts its own message, so one call can report
      // several problems. For example, an empty temperature name, a missing solar gage and an
      // undefined coefficient give 3, plus whatever the crop gage's validate returns.
      int errorCount = 0;
      // An empty name is reported without a lookup. A non-empty name that resolves to no gage gets
      // a different error, and a gage that is found adds its own validate count.
      if (temperatureGageName == null || temperatureGageName.length() == 0){
         ++errorCount;
         ErrorProcessor.notifyError(21676, new Object [] {name},ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
      }
      else{
         Gage gage = DataCache.getTimeSeries(temperatureGageName, SeriesCategory.TEMPERATURE);
         if (gage == null){
            ++errorCount;
            ErrorProcessor.notifyError(21681, new Object [] {name},ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
         }
         else{
            errorCount += gage.validate();
         }
      }
      if (solarRadiationGageName == null || solarRadiationGageName.length() == 0){
         ++errorCount;
         ErrorProcessor.notifyError(21677, new Object [] {name},ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
      }
      else{
         Gage gage = DataCache.getTimeSeries(solarRadiationGageName, SeriesCategory.SOLAR_RADIATION);
         if (gage == null){
            ++errorCount;
            ErrorProcessor.notifyError(21682, new Object [] {name},ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
         }
         else{
            errorCount += gage.validate();
         }
      }
      if (cropCoefficientGageName == null || cropCoefficientGageName.length() == 0){
         ++errorCount;
         ErrorProcessor.notifyError(21678, new Object [] {name},ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
      }
      else{
         Gage gage = DataCache.getTimeSeries(cropCoefficientGageName, SeriesCategory.CROP_COEFFICIENT);
         if (gage == null){
            ++errorCount;
            ErrorProcessor.notifyError(21683, new Object [] {name},ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
         }
         else{
            errorCount += gage.validate();
         }
      }
      
      // The range check runs only on a defined coefficient, so an undefined value adds exactly one
      // error, not two.
      if (!priestleyTaylor.isDefined()) {
         ++errorCount;
         ErrorProcessor.notifyError(21679, new Object[] {name},ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
      } else if (priestleyTaylor.checkRange() != 0){
         ++errorCount;
         ErrorProcessor.notifyError(21680, new Object[] {name},ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
      }      
      return errorCount;   
   }
     
   /** Computes and stores the values for this Et model. */
   @Override
   public int getValueCount()
   {
      int result = 0;
      // prepare runs before the window and interval are read from series.
      prepare();
      // Start and end are new HecTime objects, so shifting the start below leaves the series' own
      // times unchanged.
      HecTime startTime = new HecTime (series.startTime());
      HecTime endTime = new HecTime(series.endTime());
      int interval = series.interval();
      // The fetch window begins one interval before the series start, and each fetch helper then
      // discards element 0 of what the gage returns.
      startTime.subtractMinutes(interval);
      double hours = ((double)interval) * 60.;
      double [] airTemperatureValues = fetchTemperatureValues(startTime,endTime,interval);
      double [] solarRadiationValues = fetchSolarRadiationValues(startTime,endTime,interval);
      double [] cropCoefficientValues = fetchCropCoefficientValues(startTime,endTime,interval);
      
      // All three fetches run even when an earlier one fails, so every failing input is reported
      // before -1 is returned. In that case nothing is written.
      if (airTemperatureValues == null || solarRadiationValues == null || cropCoefficientValues == null){
         return -1;
      }

      EvaporationCalculator model = new EvaporationCalculator();
      model.setCoefficient(priestleyTaylor.getHecDouble().value());
      
      // The loop reads the fetched arrays up to valueCount, so each must hold at least valueCount
      // entries. Values at the same index from the three gages are combined into values[i].
      for (int i = 0; i < valueCount; ++i){
         values[i] = model.computeEvaporation(
         		airTemperatureValues[i],
                 solarRadiationValues[i],
                 cropCoefficientValues[i],
                 hours);
      }
      // The status returned by writeSeries becomes the result of the computation.
      result = writeSeries();
      return result;
   }
   
// ************************************************************
// ************************ DisplayItem ***********************
// ************************************************************
   
   /** Adds display items for the gages used by this model to the given collection. */
   @Override
   public void addDisplayItems(OwnedItemCollection items)
   {
      // Gage entries follow the superclass items in a fixed order (crop coefficient, temperature,
      // solar radiation) and are added only for non-empty names.
      super.addDisplayItems(items);
      
      if (cropCoefficientGageName != null && cropCoefficientGageName.length() > 0)
         items.add(new hms.model.data.NamedEntry(items, cropCoefficientGageName,SeriesCategory.CROP_COEFFICIENT));
      if (temperatureGageName != null && temperatureGageName.length() > 0)
         items.add(new hms.model.data.NamedEntry(items, temperatureGageName,SeriesCategory.TEMPERATURE));
      if (solarRadiationGageName != null && solarRadiationGageName.length() > 0)
         items.add(new hms.model.data.NamedEntry(items, solarRadiationGageName,SeriesCategory.SOLAR_RADIATION));      
   }
   
   @Override
   public boolean isValid(HecTime validTime)
   {
       // Returns true as soon as one source says so: first the superclass, then each named gage
       // whose last-modified time is later than validTime, checked in the order temperature, solar
       // radiation, crop coefficient. A name that does not resolve leaves the result unchanged.
       boolean valid = super.isValid(validTime);
       if (valid) return valid;
       if (temperatureGageName != null){
           Gage gage = DataCache.getTimeSeries(temperatureGageName,SeriesCategory.TEMPERATURE);
           if (gage != null){ valid = validTime.lessThan(gage.getLastModified());}
       } 
       if (valid) return valid;
       if (solarRadiationGageName != null){
           Gage gage = DataCache.getTimeSeries(solarRadiationGageName,SeriesCategory.SOLAR_RADIATION);
           if (gage != null){ valid = validTime.lessThan(gage.getLastModified());}
       } 
       if (valid) return valid;
       if (cropCoefficientGageName != null){
           Gage gage = DataCache.getTimeSeries(cropCoefficientGageName,SeriesCategory.CROP_COEFFICIENT);
           if (gage != null){ valid = validTime.lessThan(gage.getLastModified());}
       } 
       return valid;
   }
// ************************************************************
// ******************** Utility Methods ***********************
// ************************************************************
   /** Writes the parameters of this Et model to a report.
    * 
    * @param out A PrintWriter object to which the report text is written.
    * @return 0
    */
   @Override
   public synchronized int printReport(PrintWriter out)
   {
      // Only a defined coefficient and non-empty gage names are printed between the begin and end
      // lines. The dirty flag is cleared and 0 is returned in every case.
      out.println();
      out.println("     Begin Et: ");
      if (priestleyTaylor.isDefined())
         out.println("     Priestley-Taylor Coefficient: "+priestleyTaylor.format(3));
      if (temperatureGageName != null && temperatureGageName.length() > 0)
         out.println("     Temperature Gage Name: "+temperatureGageName);
      if (solarRadiationGageName != null && solarRadiationGageName.length() > 0)
         out.println("     Solar Radiation Gage Name: "+solarRadiationGageName);
      if (cropCoefficientGageName != null && cropCoefficientGageName.length() > 0)
         out.println("     Crop Coefficient Gage Name: "+cropCoefficientGageName);
      out.println("     End Et:");
      setDirty(false);
      return 0;
   }

   /** Sets the Priestley-Taylor coefficient and the gage names from a list of
    * parameter entries, stopping at the EndEt entry.
    * 
    * @param items A list of parameters to apply to this component.
    **/
   @Override
   public void setItems(List items)
   {
      ParameterEntry e;
      int i;

      int size = items.size();
      for (i=0; i<size; ++i) {
         e = (ParameterEntry)items.get(i);
         // Entries already marked processed are skipped, and keys are matched ignoring case.
         // Unrecognised keys stay unprocessed.
         if (!e.processed) {
            if (e.key.equalsIgnoreCase("Priestley-TaylorCoefficient")) {
               // The text is parsed into a temporary ParamValue with parse mode 3 and then applied
               // through setPriestleyTaylor, so the unchanged-value check and the notification
               // still apply.
               ParamValue P = new ParamValue();
               P.setParseMode(3);
               P.parseValue(e.value);
               setPriestleyTaylor(P.getHecValue());
               e.processed = true;
            } else if (e.key.equalsIgnoreCase("TemperatureGageName")) {
               // Going through the setter rebinds the gage and notifies listeners exactly as an
               // interactive change would.
               setTemperatureGageName(e.value);
               e.processed = true;
            } else if (e.key.equalsIgnoreCase("SolarRadiationGageName")) {
               setSolarRadiationGageName(e.value);
               e.processed = true;
            } else if (e.key.equalsIgnoreCase("CropCoefficientGageName")) {
               setCropCoefficientGageName(e.value);
               e.processed = true;
            } else if (e.key.equalsIgnoreCase("EndEt")) {
               e.processed = true;
               return;
            }
         }
      }
   }

   /** Retrieves the temperature gage values for the given window, or null if the
    * gage or any of its values is missing.
    **/
   private double[] fetchTemperatureValues(HecTime start, HecTime end, int interval)
   {
	   // The three fetch helpers differ only in the gage name, series category and error codes
	   // they use.
	   Gage gage = DataCache.getTimeSeries(temperatureGageName,SeriesCategory.TEMPERATURE);
      if (gage == null){
         // The error carries the gage name and this model's name. Returning null makes
         // getValueCount return -1.
         ErrorProcessor.notifyError(21670, new Object [] {temperatureGageName,getName()},ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
         return null;
      }
      doubleArrayContainer container = new doubleArrayContainer();
      gage.computeValues(start, end, interval, 2, 1, container);
      // The copy skips container element 0, so the result has one entry fewer than the container:
      // a container of 25 entries yields 24 values.
      double[] values = new double[container.length-1];
      System.arraycopy(container.array, 1, values, 0, container.length-1);

      //  Check for missing data.
      int missing = 0;
      int length = values.length;
      // Every entry equal to the missing-data marker is counted. A single missing value rejects
      // the whole series.
      for (int i=0; i<length; ++i) {
         if (values[i] == -3.4028234663852886E38){
            missing++;
         }
      }
      if (missing > 0){
         // The message reports the missing count against the total length, for example 3 of 24,
         // along with the model name.
         ErrorProcessor.notifyError(21673, new Object [] {Integer.toString(missing),Integer.toString(length),getName()},ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
         return null;
      }
      return values;
   }

   /** Retrieves the solar radiation gage values for the given window, or null if the
    * gage or any of its values is missing.
    **/
   private double[] fetchSolarRadiationValues(HecTime start, HecTime end, int interval)
   {
	   Gage gage = DataCache.getTimeSeries(solarRadiationGageName,SeriesCategory.SOLAR_RADIATION);
      if (gage == null){
         ErrorProcessor.notifyError(21671, new Object [] {solarRadiationGageName,getName()},ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
         return null;
      }
      doubleArrayContainer container = new doubleArrayContainer();
      gage.computeValues(start, end, interval, 2, 1, container);
      double[] values = new double[container.length-1];
      System.arraycopy(container.array, 1, values, 0, container.length-1);

      //  Check for missing data.
      int missing = 0;
      int length = values.length;
      for (int i=0; i<length; ++i) {
         if (values[i] == -3.4028234663852886E38){
            missing++;
         }
      }
      if (missing > 0){
         ErrorProcessor.notifyError(21674, new Object [] {Integer.toString(missing),Integer.toString(length),getName()},ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
         return null;
      }
      return values;
   }

   /** Retrieves the crop coefficient gage values for the given window, or null if the
    * gage or any of its values is missing.
    **/
   private double[] fetchCropCoefficientValues(HecTime start, HecTime end, int interval)
   {
	   Gage gage = DataCache.getTimeSeries(cropCoefficientGageName,SeriesCategory.CROP_COEFFICIENT);
      if (gage == null){
         ErrorProcessor.notifyError(21672, new Object [] {cropCoefficientGageName,getName()},ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
         return null;
      }
      doubleArrayContainer container = new doubleArrayContainer();
      gage.computeValues(start, end, interval, 2, 1, container);
      double[] values = new double[container.length-1];
      System.arraycopy(container.array, 1, values, 0, container.length-1);

      //  Check for missing data.
      int missing = 0;
      int length = values.length;
      for (int i=0; i<length; ++i) {
         if (values[i] == -3.4028234663852886E38){
            missing++;
         }
      }
      if (missing > 0){
         ErrorProcessor.notifyError(21675, new Object [] {Integer.toString(missing),Integer.toString(length),getName()},ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
         return null;
      }
      return values;
   }
   
// ************************************************************
// ************************* Listeners ************************
// ************************************************************
 
   private void notifyCropCoefficientChanged()
   {
	  // refresh runs before any listener is called. The listener list is copied under its lock, so
	  // callbacks run without holding it and may change the list. Entries that are not
	  // ModelListener throw ClassCastException and are skipped.
	  refresh();
      List list;
      synchronized(listeners){
         list = new ArrayList<>(listeners);
      }
      Iterator it = list.iterator();
      while (it.hasNext()){
         try{
            ((ModelListener)it.next()).onValueSet(cropCoefficientGageName);
         }
         catch (ClassCastException e){}
      }            
   }
   /**
    * Same pattern as the crop-coefficient notification; the solar radiation name is delivered
    * through onNameSet.
    */
   private void notifySolarRadiationChanged()
   {
	  refresh();
      List list;
      synchronized(listeners){
         list = new ArrayList<>(listeners);
      }
      Iterator it = list.iterator();
      while (it.hasNext()){
         try{
            ((ModelListener)it.next()).onNameSet(solarRadiationGageName);
         }
         catch (ClassCastException e){}
      }            
   }
   /**
    * Same pattern again; the temperature name is delivered through onUnitSet.
    */
   private void notifyTemperatureChanged()
   {
	  refresh();
      List list;
      synchronized(listeners){
         list = new ArrayList<>(listeners);
      }
      Iterator it = list.iterator();
      while (it.hasNext()){
         try{
            ((ModelListener)it.next()).onUnitSet(temperatureGageName);
         }
         catch (ClassCastException e){}
      }            
   }
   private void notifyPriestleyTaylorChanged()
   {
	  refresh();
      List list;
      synchronized(listeners){
         list = new ArrayList<>(listeners);
      }
      // The coefficient is copied once, and that same copy is passed to every listener rather than
      // the field itself.
      ParamValue coefficient = new ParamValue(priestleyTaylor);
      Iterator it = list.iterator();
      while (it.hasNext()){
         try{
            ((ModelListener)it.next()).onModelChanged(coefficient);
         }
         catch (ClassCastException e){}
      }            
   }
}
