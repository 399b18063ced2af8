/*
 * Precipitation method built on a shared gage group (precipData), a missing-as-zero flag, an
 * indexing flag and a search distance. Each station it creates shares the gage group and is
 * wrapped in a ForwardingHandler2 kept in stationWrappers; removeElement or dispose detaches it.
 * Setters change a field only when the new value differs, then mark the method modified and notify
 * listeners from a copy of the listener list. checkMissingData validates the first gage as the
 * reference and then every other gage, and warns when a gage lies farther from the reference than
 * the search distance. compute refreshes the gage group over a time window and has each subbasin
 * group scale by the search distance and compute its values.
 */
package hms.model.precip;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import ralmeZo.Util;

public class InverseDistanceMethod extends PrecipMethod2
{
   /**
    * Gage group shared by every station created here; its visible flag follows setModified and its
    * active flag follows setNeedsCompute.
    */
   protected hms.model.data.ElementGroup precipData;
   /**
    * Passed to each subbasin group's computeValues and mirrored into the static Gage2.setVerbose
    * every time it is set.
    */
   protected boolean missingAsZero;
   /**
    * updateFlags only ever turns this on, when a gage or group member has a defined index;
    * setUseIndexing(false) resets all indexes.
    */
   protected boolean useIndexing;
   /**
    * Kept in the basin's unit system; when it is undefined or out of range, checks and compute use
    * its maximum (copyAtMax) instead.
    */
   protected hms.ParamValue searchDistance;

   /**
    * One ForwardingHandler2 per station created here; each must be detached when its station is
    * removed or the method is disposed.
    */
   private Vector stationWrappers;
   private DataChangeListener2 indexer;

   public InverseDistanceMethod(BasinModel context, hms.model.data.ElementGroup elementGroup)
   {
      super(context);
      precipData = elementGroup;
      // Created after precipData is assigned so that it is tied to the supplied group; dispose
      // detaches it.
      indexer = new DataChangeListener2(this,this.precipData);
      missingAsZero = false;
      // Gage2.setVerbose is called on the class, so the method constructed or changed most
      // recently decides the flag for every gage.
      hms.model.data.Gage2.setVerbose(missingAsZero);
      useIndexing = false;
      searchDistance = new hms.ParamValue(hms.ParameterType2.PRECIPITATION_SEARCH, getUnitSystem());
      stationWrappers = new Vector();
   }

   public InverseDistanceMethod(InverseDistanceMethod src, hms.model.data.ElementGroup elements, BasinModel context)
   {
      super(src,context);
      precipData = elements;
      indexer = new DataChangeListener2(this,this.precipData);
      missingAsZero = src.missingAsZero;
      hms.model.data.Gage2.setVerbose(missingAsZero);
      useIndexing = src.useIndexing;
      // The copy gets its own search distance and an empty wrapper list; the source's wrappers are
      // not shared.
      searchDistance = new hms.ParamValue(src.searchDistance);
      stationWrappers = new Vector();
   }

   @Override
   public void dispose()
   {
      super.dispose();

      // The null check and the reset let dispose run a second time without failing.
      if(indexer != null)
      {
         indexer.detach();
         indexer = null;
      }
      // Removing from the end keeps the indexes valid while the list is emptied, and each removed
      // wrapper is detached.
      for(int i=stationWrappers.size()-1; i>=0; i--)
      {
         ForwardingHandler2 tempItem = (ForwardingHandler2)stationWrappers.remove(i);
         tempItem.detach();
         tempItem = null;
      }
   }

   @Override
   public void setModified(boolean isEnabled)
   {
      super.setModified(isEnabled);
      // Marking the method modified also shows the gage group, and clearing the flag hides it.
      precipData.setVisible(isEnabled);
   }

   @Override
   public void setNeedsCompute(boolean f)
   {
      super.setNeedsCompute(f);
      precipData.setActive(f);
   }

   @Override
   public void setNeedsCompute(List elements, boolean active)
   {
      super.setNeedsCompute(elements, active);
      precipData.setActive(active);
   }

   ////////////// Setters //////////////
   public synchronized int setSearchDistance(HecDouble distance)
   {
      // An equal value returns 0 without notifying, so listeners hear only real changes; otherwise
      // the code from setHecValue is returned after notification.
      if(searchDistance.getValue().equals(distance))
         return 0;

      int rv = searchDistance.setHecValue(distance);
      notifySearchChanged();
      return rv;
   }

   public synchronized int setSearchDistance(String distance)
   {
      // Text equal to the current display form, ignoring case, counts as no change. Otherwise
      // listeners are notified whatever code parseValue returned.
      if(searchDistance.toString().compareToIgnoreCase(distance) == 0)
         return 0;

      int rv = searchDistance.parseValue(distance);
      notifySearchChanged();
      return rv;
   }

   public synchronized void setMissingAsZero(boolean newVal)
   {
      if(missingAsZero == newVal)
         return;

      // On a change the static Gage2 verbose flag is updated and listeners receive onOtherFlag.
      missingAsZero = newVal;
      hms.model.data.Gage2.setVerbose(missingAsZero);
      notifyMissingChanged();
   }

   public synchronized void setUseIndexing(boolean newVal)
   {
      if(useIndexing == newVal)
         return;

      useIndexing = newVal;
      // Turning indexing off resets every gage index and every member index of every subbasin
      // group to the same new HecDouble instance; turning it on changes no index.
      if(!useIndexing)
      {
         List elements = precipData.getElements();
         HecDouble nullIndex = new HecDouble();
         for(int i=0; i<elements.size();i++)
            ((hms.model.data.Gage2)elements.get(i)).setGageIndex(nullIndex);

         List subbasins = getElements();
         for(Iterator list = subbasins.iterator(); list.hasNext(); )
         {
            ElementGroup pd = (ElementGroup)list.next();
            Vector subelements = pd.getElements();
            for(int j = 0; j < subelements.size(); j++)
               ((GroupMember)subelements.get(j)).setIndex(nullIndex);
         }
      }

      notifyIndexingChanged();
   }

   ////////////// PrecipMethod Interface //////////////

   @Override
   public boolean isComputeRequired(boolean checkClock, String errID)
   {
      // A compute is needed when the base flags ask for one or when the gage group reports ready.
      if(super.isComputeRequired(checkClock, errID))
         return true;

      if(precipData.isReady())
         return true;

      return false;
   }

   @Override
   public boolean isComputeRequired(boolean checkClock, List subbasins, String errID)
   {
      if(super.isComputeRequired(checkClock, subbasins, errID))
         return true;

      if(precipData.isReady())
         return true;

      return false;
   }

   @Override
   public boolean isModified()
   {
      // The method counts as modified when the base flags say so or when the gage group reports
      // finished.
      if(super.isModified())
         return true;

      if(precipData.isFinished())
         return true;

      return false;
   }

   ///////////////////////////////////////////////////////////
   // Getters
   ///////////////////////////////////////////////////////////
   public synchronized hms.ParamValue getSearchDistance()    { return new hms.ParamValue(searchDistance); }
   public synchronized boolean isMissingAsZero()             { return missingAsZero; }
   public synchronized boolean isUseIndexing()               { return useIndexing; }
   /** Whether gages carry an index value (same as isUseIndexing). */
   public boolean usesGageIndex()                            { return isUseIndexing(); }

   // HYDROLOGIC INTERFACE
   @Override
   public StormType getMethodType() {return StormType.inverseDistanceSquared;}

   @Override
   public synchronized void setUnitSystem(int unitSystem)
   {
      // The search distance is converted first, then the base class sets the new precision on each
      // station.
      searchDistance.setUnitSystem(unitSystem);
      super.setUnitSystem(unitSystem);
   }

   // StationMethod Interface
   @Override
   public AbstractSeriesMethod createElement(String name)
   {
      // Each new station shares precipData and gets a stored ForwardingHandler2, so that
      // removeElement or dispose can detach it later.
      ElementGroup station = new ElementGroup(name, getUnitSystem(), precipData);
      if(station == null)
      {
         Object []args = new Object[1];
         args[0] = name;
         ErrorProcessor.notifyError(20176, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return null;
      }

      ForwardingHandler2 forwardingHandler = new ForwardingHandler2(this, station, this);
      stationWrappers.add(forwardingHandler);
      return station;
   }

   @Override
   public AbstractSeriesMethod createElement(String name, AbstractSeriesMethod other)
   {
      // other is cast to ElementGroup, so any other type throws ClassCastException; the copy is
      // renamed before it is wrapped.
      AbstractSeriesMethod station = new ElementGroup((ElementGroup)other, precipData);
      station.setName(name);
      if(station == null)
      {
         Object []args = new Object[1];
         args[0] = name;
         ErrorProcessor.notifyError(20176, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return null;
      }

      ForwardingHandler2 forwardingHandler = new ForwardingHandler2(this, (ElementGroup)station, this);
      stationWrappers.add(forwardingHandler);
      return station;
   }

   @Override
   public void updateFlags()
   {
      // Never sets useIndexing to false: when no gage and no group member has a defined index, the
      // flag keeps its previous value.
      List gages = precipData.getElements();
      for(Iterator iter = gages.iterator(); iter.hasNext(); )
         if( ((hms.model.data.Gage2)iter.next()).getGageIndex().isDefined())
         {
            useIndexing = true;
            break;
         }

      List stw = getElements();
      // The labelled continue leaves a group as soon as one member has a defined index, and the
      // loop still visits every other group.
      stations: for(Iterator list = stw.iterator(); list.hasNext();)
      {
         ElementGroup pd = (ElementGroup)list.next();
         for(Iterator iter = pd.getElements().iterator(); iter.hasNext(); )
            if( ((GroupMember)iter.next()).getIndex().isDefined())
            {
               useIndexing = true;
               continue stations;
            }
      }
   }

   /**
    * Checks pertinent Inverse Distance information for validity, such as data limits and location limits.
    * Distances between recording and center gage are checked against the search distance.
    *
    * @param subList The subbasins this storm is being used for.
    * @return The number of problems found, plus the result of the inherited checks.
    */
   @Override
   public int checkMissingData(List subList)
   {
      // A nonzero total length of the gage group is returned as the problem count before any gage
      // is examined.
      int problemsFound = 0 + precipData.getTotalLength();

      //If this component owns any errors, don't bother continuing...
      if(problemsFound > 0)
         return problemsFound;

      double earthDistance = 0;
      double [] adist = new double[1];
      //Check the center gage for location data
      hms.model.data.Gage2 myData = (hms.model.data.Gage2)precipData.getElements().get(0);
      if(myData == null) return 0;

      // These two values are the reference point that every distance in the loop below is measured
      // from.
      double stalatgage1 = myData.getStartValue();
      double stalongage1 = myData.getEndValue();
      // A start value equal to this constant reports 20177. Otherwise the start limit must lie
      // within -90 to 90 degrees or 20181 is reported; for example, 91 degrees counts one problem.
      if(stalatgage1 == -3.4028234663852886E38)
      {
         Object []args = new Object[1];
         args[0] = myData.getName();
         ErrorProcessor.notifyError(20177, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         problemsFound++;
      }
      else if(myData.getStartLimit().getDegrees() > 90 || myData.getStartLimit().getDegrees() < -90)
      {
         Object []args = new Object[1];
         args[0] = myData.getName();
         ErrorProcessor.notifyError(20181, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         problemsFound++;
      }

      // The end value is tested against the same constant and a -180 to 180 degree range,
      // reporting 20178 or 20182.
      if(stalongage1 == -3.4028234663852886E38)
      {
         Object []args = new Object[1];
         args[0] = myData.getName();
         ErrorProcessor.notifyError(20178, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         problemsFound++;
      }
      else if(myData.getEndLimit().getDegrees() > 180 || myData.getEndLimit().getDegrees() < -180)
      {
         Object []args = new Object[1];
         args[0] = myData.getName();
         ErrorProcessor.notifyError(20182, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         problemsFound++;
      }

      // An undefined search distance only warns (20183), showing the maximum to one decimal with
      // KM for unit system 2 or MI for unit system 1. For any other unit system, args stays with
      // null entries.
      if(!searchDistance.isDefined())
      {
         Object []args = new Object[2];
         NumberFormat format = NumberFormat.getNumberInstance();
         format.setMaximumFractionDigits(1);
         if(getUnitSystem() == 2)
         {
            args[1] = "KM";
            args[0] = format.format(searchDistance.copyAtMax().getMetricValue().value());
         }
         else if(getUnitSystem() == 1)
         {
            args[1] = "MI";
            args[0] = format.format(searchDistance.copyAtMax().getEnglishValue().value());
         }
         ErrorProcessor.notifyError(20183, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
         //Non-fatal, do not increase problemsFound
      }
      else if(searchDistance.checkRange() != 0)
      {
         ErrorProcessor.notifyError(20180, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      }

      // Any problem with the reference gage returns here, before any distance is computed.
      if(problemsFound > 0)
         return problemsFound;

      double stalat, stalong;
      // The loop starts at 1 because index 0 is the reference gage.
      for(int i=1; i<precipData.getElements().size(); i++)
      {
         boolean latOK = false;
         boolean lonOK = false;

         hms.model.data.Gage2 data = (hms.model.data.Gage2)precipData.getElements().get(i);
         stalat = data.getStartValue();
         stalong = data.getEndValue();
         if(stalat == -3.4028234663852886E38)
         {
            Object []args = new Object[1];
            args[0] = data.getName();
            ErrorProcessor.notifyError(20177, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            problemsFound++;
         }
         else if(data.getStartLimit().getDegrees() > 90 || data.getStartLimit().getDegrees() < -90)
         {
            Object []args = new Object[1];
            args[0] = data.getName();
            ErrorProcessor.notifyError(20181, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            problemsFound++;
         }
         else
            latOK = true;

         if(stalong == -3.4028234663852886E38)
         {
            Object []args = new Object[1];
            args[0] = data.getName();
            ErrorProcessor.notifyError(20178, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            problemsFound++;
         }
         else if(data.getEndLimit().getDegrees() > 180 || data.getEndLimit().getDegrees() < -180)
         {
            Object []args = new Object[1];
            args[0] = data.getName();
            ErrorProcessor.notifyError(20182, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            problemsFound++;
         }
         else
            lonOK = true;

         // A gage with a bad start or end value has already been counted and is skipped, so no
         // distance is computed for it.
         if(!latOK || !lonOK) continue;

         // Util.computeDistance writes its result into adist[0]; the one-element array is
         // allocated once and reused for every gage.
         Util.computeDistance(stalatgage1,
                              stalongage1,
                              stalat,
                              stalong,
                              adist);
         earthDistance = adist[0];

         // Without a usable search distance, the maximum is the threshold; otherwise the set value
         // is. Both compare metric values with earthDistance, which is converted only for the MI
         // display. Example: a 50 km limit and a gage 62.3 km away give warning 20179 showing 62.3
         // KM.
         if(!searchDistance.isDefined() || searchDistance.checkRange() != 0)
         {
            if(earthDistance > searchDistance.copyAtMax().getMetricValue().value())
            {
               Object []args = new Object[4];
               args[0] = myData.getName();
               args[1] = data.getName();

               NumberFormat format = NumberFormat.getNumberInstance();
               format.setMaximumFractionDigits(2);

               if(getUnitSystem() == 2)
               {
                  args[2] ="KM";
                  args[3] = format.format(earthDistance);
               }
               else if(getUnitSystem() == 1)
               {
                  args[2] = "MI";
                  args[3] = format.format(earthDistance * HecDataConversion.conversionFactor(103, 203));
               }

               ErrorProcessor.notifyError(20179, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
               //Non-fatal, don't increase problemsFound
            }
         }
         else if(earthDistance > searchDistance.getMetricValue().value())
         {
            Object []args = new Object[4];
            args[0] = myData.getName();
            args[1] = data.getName();

            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMaximumFractionDigits(2);

            if(getUnitSystem() == 2)
            {
               args[2] ="KM";
               args[3] = format.format(earthDistance);
            }
            else if(getUnitSystem() == 1)
            {
               args[2] = "MI";
               args[3] = format.format(earthDistance * HecDataConversion.conversionFactor(103, 203));
            }

            ErrorProcessor.notifyError(20179, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            //Non-fatal, don't increase problemsFound
         }
      }

      // Gage problems return before the inherited checks, so super.checkMissingData runs only when
      // every gage passed.
      if(problemsFound > 0)
         return problemsFound;

      //Lastly run the inherited checks...
      problemsFound += super.checkMissingData(subList);

      return problemsFound;
   }

   @Override
   public int compute(List subbasinList, String startTime)
   {
      // startTime serves both as the error ID for the compute check and as the time given to each
      // group's isValid.
      if(!isComputeRequired(true,subbasinList, startTime))
         return 0;

      // A new HecTimeSeriesBase supplies the window; one HecTime object is set to its start for
      // setTime, then changed to its end for setEndTime.
      HecTimeSeriesBase tsb = new HecTimeSeriesBase();
      HecTime tempTime = new HecTime(tsb.startTime());
      precipData.setTime(tempTime);
      tempTime.set(tsb.endTime());
      precipData.setEndTime(tempTime);
      // The gage group is refreshed once, before any subbasin group computes.
      precipData.refresh();

      for(Iterator list = subbasinList.iterator(); list.hasNext();)
      {
         ElementGroup pwm = (ElementGroup)list.next();
         // This uses the same fallback as checkMissingData: a missing or out-of-range distance
         // scales by the maximum value.
         if(searchDistance.isDefined() && searchDistance.checkRange() == 0)
            pwm.scaleAll(searchDistance.getMetricValue().value());
         else
            pwm.scaleAll(searchDistance.copyAtMax().getMetricValue().value());

         // Groups not valid at startTime are skipped. The first nonzero computeValues result is
         // returned at once, leaving needsCompute and the group's active flag unchanged.
         if(pwm.isValid(startTime))
         {
            int rv = pwm.computeValues(factor, missingAsZero);
            if(rv != 0)
               return rv;
         }

         // Yielding between subbasins lets other threads run during a long compute.
         Thread.yield();
      }

      // Only a full pass through every subbasin clears needsCompute and deactivates the gage
      // group.
      needsCompute = false;
      precipData.setActive(false);
      return 0;
   }

   @Override
   public synchronized int write(PrintWriter pw)
   {
      // The search distance line is written only when the distance is defined, using format(3).
      // The base write then clears the modified flag and the lock, and 0 is returned whatever it
      // gives.
      pw.println();
      pw.println("Precip Method Parameters: Inverse Distance");

      if(missingAsZero)
         pw.println("     Set Missing Data to Zero: Yes");
      else
         pw.println("     Set Missing Data to Zero: No");

      if(useIndexing)
         pw.println("     Use Indexing: Yes");
      else
         pw.println("     Use Indexing: No");

      if(searchDistance.isDefined())
         pw.println("     Search Distance: " + searchDistance.format(3));

      pw.println("End:");

      super.write(pw);

      return 0;
   }

   @Override
   public void addOwnedItems(hms.model.data.OwnedItemCollection dm)
   {
      super.addOwnedItems(dm);

      // Only RECORDING and NON_RECORDING gages are added, as precipitation entries; gages with any
      // other recording mode are left out.
      List gages = precipData.getElements();
      for(Iterator iter = gages.iterator(); iter.hasNext();)
      {
         hms.model.data.Gage2 tempGage = (hms.model.data.Gage2)iter.next();
         hms.model.data.RecordingMode rType = tempGage.getType();
         if(rType.equals(hms.model.data.RecordingMode.RECORDING) || rType.equals(hms.model.data.RecordingMode.NON_RECORDING))
            dm.add(new hms.model.data.NamedEntry(dm, tempGage.getName(), hms.model.data.SeriesCategory.PRECIPITATION));
      }
   }

   /** The gages of the group changed: every station is computed again. */
   public void refreshStations()
   {
      markModified();
   }

   /** The data of a gage changed: the stations need a compute. */
   public void refreshValues()
   {
      setNeedsCompute(true);
   }

   ///////////// Private Interface ////////////////
   void notifyStationChanged(ElementGroup station)
   {
      List tempList;
      // Listeners are copied under the lock so that callbacks run without holding it. Entries that
      // are not MethodListenerAdapter objects are skipped through the caught ClassCastException.
      synchronized(listeners)
      {
         tempList = new ArrayList(listeners);
      }

      for(Iterator iter = tempList.iterator(); iter.hasNext();)
      {
         try
         {
            MethodListenerAdapter temp = (MethodListenerAdapter)iter.next();
            temp.onEvent(station);
         }
         catch(java.lang.ClassCastException cce) {}
      }
   }

   private void notifyMissingChanged()
   {
      // The method is marked modified before any listener is called.
      markModified();

      List tempList;
      synchronized(listeners)
      {
         tempList = new ArrayList(listeners);
      }

      for(Iterator iter = tempList.iterator(); iter.hasNext();)
      {
         try
         {
            MethodListenerAdapter temp = (MethodListenerAdapter)iter.next();
            temp.onOtherFlag(missingAsZero);
         }
         catch(java.lang.ClassCastException cce) {}
      }
   }

   private void notifyIndexingChanged()
   {
      markModified();

      List tempList;
      synchronized(listeners)
      {
         tempList = new ArrayList(listeners);
      }

      for(Iterator iter = tempList.iterator(); iter.hasNext();)
      {
         try
         {
            MethodListenerAdapter temp = (MethodListenerAdapter)iter.next();
            temp.onFlag(useIndexing);
         }
         catch(java.lang.ClassCastException cce) {}
      }
   }

   private void notifySearchChanged()
   {
      markModified();

      List tempList;
      synchronized(listeners)
      {
         tempList = new ArrayList(listeners);
      }

      // Every listener receives one new ParamValue built from the field, rather than the field
      // itself.
      hms.ParamValue tempSearch = new hms.ParamValue(searchDistance);
      for(Iterator iter = tempList.iterator(); iter.hasNext();)
      {
         try
         {
            MethodListenerAdapter temp = (MethodListenerAdapter)iter.next();
            temp.onDataChanged(tempSearch);
         }
         catch(java.lang.ClassCastException cce) {}
      }
   }

   @Override
   public void removeElement(String stationName)
   {
      ForwardingHandler2 forwardingHandler;
      // Matching uses the model's name comparator; only the first matching wrapper is removed and
      // detached, and an unknown name changes nothing.
      for(int i=0; i<stationWrappers.size(); i++)
      {
         forwardingHandler = (ForwardingHandler2)stationWrappers.get(i);
         if(hms.model.data.ModelSettings.getNameComparator().compare(forwardingHandler.getComponent().getName(), stationName) == 0)
         {
            stationWrappers.remove(forwardingHandler);
            forwardingHandler.detach();
            forwardingHandler = null;
            break;
         }
      }
   }
}
