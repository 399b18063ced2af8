/*
 * PrecipMethod3 subclass of kind STATION that creates EtModel elements in the basin's unit system.
 * An element is either built new or copied from an existing EtModel and renamed, and attaching a
 * subbasin list does nothing.
 */
package hms.model.precip;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;

import java.util.List;

public class StationPrecipMethod extends PrecipMethod3
{
   public StationPrecipMethod(BasinModel context)
   {
      super(context);
   }   
   public StationPrecipMethod(StationPrecipMethod src, BasinModel context)
   {
      super(src, context);
   }
   @Override
   public ElementKind getMethodType()
   {
      return ElementKind.STATION;
   }   
   
   @Override
   public AbstractDssSeriesComponent createElement(String nonDefaultName)
   {
      // The name passed in becomes the element's name, and the precision follows the method's
      // current unit system.
      EtModel rv = new EtModel(nonDefaultName, getUnitSystem());
      if(rv == null)
      {
         Object[] arVector = new Object[1];
         arVector[0] = nonDefaultName;
         ErrorProcessor.notifyError(9921611, arVector, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return null;   
      }
      return rv;
   }   
   
   @Override
   public AbstractDssSeriesComponent createElement(String newName, AbstractDssSeriesComponent src)
   {
      // src must be an EtModel or the cast throws ClassCastException; the copy then takes newName
      // in place of the source's name.
      AbstractDssSeriesComponent rv = new EtModel((EtModel)src);
      rv.setName(newName); //RENAME
      
      if(rv == null)
      {
         Object[] arVector = new Object[1];
         arVector[0] = newName;
         ErrorProcessor.notifyError(9921611, arVector, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return null;
      }
      return rv;
   }   
   
   
   @Override
   public void attachList(List subs)
   {
      
   }
}
