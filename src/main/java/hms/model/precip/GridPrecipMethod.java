/*
 * PrecipMethod variant with no snowmelt type and no indexing, whose elements are all NullElement
 * instances. New elements are built fresh, while copies are built from an existing NullElement and
 * then renamed; attaching a subbasin list does nothing.
 */
package hms.model.precip;

import java.util.List;

public class GridPrecipMethod extends PrecipMethod
{
   public GridPrecipMethod(BasinModel context)
   {
      super(context);
   }   
   
   public GridPrecipMethod(GridPrecipMethod src, BasinModel context)
   {
      super(src, context);
   }
   
   @Override
   public SnowmeltMethod getMethodType()
   {
      return SnowmeltMethod.none;
   }
   
   @Override
   public void attachList(List subbasins){} //not implemented

   @Override
   public AbstractSeriesComponent createElement(String incomingName, Subbasin sub)
   {
      // getCount() returns the basin's unit system in PrecipMethod, and that value is passed along
      // here.
      return new NullElement(incomingName, getCount(), sub, this);
   }

   @Override
   public AbstractSeriesComponent createElementFrom(String incomingName, AbstractSeriesComponent src, Subbasin sub)
   {
      AbstractSeriesComponent ec;
      // The source must be a NullElement, otherwise the cast throws ClassCastException.
      ec = new NullElement((NullElement)src, this);
      ec.setName(incomingName);
      return ec;
   }   
   
   @Override
   public boolean isIndexed()
   {
      return false;
   }

}
