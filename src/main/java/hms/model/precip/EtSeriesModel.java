/*
 * Manages evapotranspiration zones and reservoir evaporation elements for a basin model, and
 * creates monthly evapotranspiration elements for it. Zones are added under unique names with
 * addSeries and are copied one by one in the copy constructor. reset moves each zone's monthly
 * coefficients and pan evaporation onto the subbasins that name it, creating a subbasin's element
 * through this method when needed, and then discards all zones. Reservoir evaporation elements
 * live in a separate list and are created by name on first request.
 */
package hms.model.precip;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.ModelSettings;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class EtSeriesModel extends PrecipMethod3
{    
   /** The evaporation elements of the reservoirs of the basin. */
   private List reservoirs = new java.util.Vector();

   public EtSeriesModel(BasinModel parent){
	  super(parent);
   }
   public EtSeriesModel(EtSeriesModel original,BasinModel parent){
      super(original, parent);
      // Each child is cast to EvapotranspirationZone and copied with that class's copy
      // constructor, so every child must be of that type.
      Enumeration e = original.children.elements();
      while(e.hasMoreElements()){
         ValueSeries oldZone = (ValueSeries)e.nextElement();
         EvapotranspirationZone newZone = new EvapotranspirationZone((EvapotranspirationZone)oldZone);
         if (newZone != null){
            children.add(newZone);
         }
      }
   }
    
   @Override
   public void dispose()
   {
      super.dispose();
   }
   
   @Override
   public ElementKind getMethodType()
   {
      return ElementKind.ET_SERIES;
   }

   @Override
   public void attachList(List list)
   {
   }
   
   /** Creates a new element with the given name for this model. */
   @Override
   public AbstractDssSeriesComponent createElement(String name)
   {
      MonthlyEvapotranspiration retval = new MonthlyEvapotranspiration(name,this.getUnitSystem());
      if ( retval == null){
         ErrorProcessor.notifyError(20400,new Object [] {name},ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
      }
      return retval;
   }
   
   /** Creates a copy of the given element with a new name. */
   @Override
   public AbstractDssSeriesComponent createElement(String name,AbstractDssSeriesComponent element)
   {
      // The copy takes the new name after construction, and the given element must be a
      // MonthlyEvapotranspiration.
      AbstractDssSeriesComponent retval = new MonthlyEvapotranspiration((MonthlyEvapotranspiration)element);
      retval.setName(name);
      if ( retval == null){
         ErrorProcessor.notifyError(20400,new Object [] {name},ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
      }
      return retval;
   }
   
   /**
    * The evaporation element of the named reservoir; it is created with empty monthly values the
    * first time it is asked for.
    */
   public ReservoirEvaporation getReservoirEvaporation(String reservoirName)
   {
      Iterator it = reservoirs.iterator();
      while (it.hasNext()){
         ReservoirEvaporation element = (ReservoirEvaporation)it.next();
         if (ModelSettings.getNameComparator().compare(reservoirName, element.getName()) == 0){
            return element;
         }
      }
      ReservoirEvaporation element = new ReservoirEvaporation(reservoirName, getUnitSystem());
      reservoirs.add(element);
      return element;
   }

   public ValueSeries addSeries(String name)
   {
      // A duplicate name returns null with an error and leaves the children unchanged.
      if (hasChildNamed(name)){
         // A zone with this name already exists.
         ErrorProcessor.notifyError(20401,new Object [] {name},ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
         return null;
      }
      ValueSeries newZone = new EvapotranspirationZone(name,this.getUnitSystem());
      if (newZone == null){
         // Unable to allocate the zone.
         ErrorProcessor.notifyError(20402,new Object [] {name},ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
         return null;
      }
      children.add(newZone);
      return (ValueSeries)newZone;
   }
   
   /** Copies each zone's coefficients and pan evaporation to the subbasins that
    *  name it, then removes all zones. */
   @Override
   public void reset()
   {
      Enumeration e;
      Iterator it = parent.getSubbasins().iterator();
      while (it.hasNext()){
         Subbasin subbasin = (Subbasin)it.next();
         String name = subbasin.getEtZoneName();
         if (name != null && name.length() > 0){
            // A subbasin takes only the first matching zone, and the break after copying ends the
            // search. If setEtMethod cannot supply an element, the subbasin keeps its zone name.
            e = children.elements();
            while (e.hasMoreElements()){
               EvapotranspirationZone zone = (EvapotranspirationZone)e.nextElement();
               if (ModelSettings.getNameComparator().compare(name,zone.getName()) == 0){
                  MonthlyEvapotranspiration element = (MonthlyEvapotranspiration)subbasin.getEtElement();
                  if (element == null){
                     element = (MonthlyEvapotranspiration)subbasin.setEtMethod(this);
                  }
                  if (element == null){
                     break;
                  }
                  // One 12-slot array serves both copies. getCoefficients fills it and its result
                  // goes to setCoefficients; getPanEvaporation then refills it for
                  // setPanEvaporation, so these calls must stay in this order.
                  HecDouble[] coefficients = new HecDouble[12];

                  element.setCoefficients(coefficients,zone.getCoefficients(coefficients));
                  element.setPanEvaporation(coefficients,zone.getPanEvaporation(coefficients));
                  // Clearing the zone name and marking the model evaluated record that this
                  // subbasin's zone has been applied.
                  subbasin.setEtZoneName("");
                  setEvaluated(true);
                  break;
               }
            }
         }         
      }
      // Zones are discarded even when no subbasin referenced them.
      if (children.size() > 0) { children.clear();}
   }
   
}
