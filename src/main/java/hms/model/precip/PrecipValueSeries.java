/*
 * Series component whose setValues copies an input array, skipping its first slot, zero-pads up to
 * the component's count and then writes the series. printReport only clears the dirty flag.
 */
package hms.model.precip;

import java.io.PrintWriter;

public class PrecipValueSeries extends AbstractSeriesMethod
{

   public PrecipValueSeries(String name, int nullCount)
   {
      super(name, nullCount);
   }

   
   public PrecipValueSeries(PrecipValueSeries src)
   {
      super(src);
   }
   
   @Override
   public MeteorologicComponent getType()
   {
      return MeteorologicComponent.scsStormPrecipitation;
   }   
   
   
   public int setValues(double [] values, int size)
   {
      fireComplete();
      
      // fireComplete has already run; a negative initialize() result returns before any value is
      // copied.
      int rv = initialize();
      if(rv < 0)
         return rv;
      
      // Slot 0 of the input is skipped, so size-1 values are copied, capped at count. Example:
      // size 5 and count 6 copy values[1..4] into slots 0..3 and zero slots 4 and 5.
      int numValues = size - 1;
      if(count < numValues)
         numValues = count;
      //Values is sorta 1 based
      for(int i=0; i<numValues; i++)
      {
         this.values[i] = values[i+1];
      }
      
      //Pad after size if needed
      if(count > numValues)
         for(int i=numValues; i<count; i++)
            this.values[i] = 0.0;
      
      return super.writeSeries();
   }

   @Override
   public int toIndex(double lookup)
   {
      return -1;
   }

   @Override
   public synchronized int printReport(PrintWriter pw)
   {
      dirty = false;
      return 0;
   }
}
