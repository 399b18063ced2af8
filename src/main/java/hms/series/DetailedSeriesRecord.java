package hms.series;

import hec.heclib.util.HecDoubleArray;

/**
 * Adds value, weight, ordinate and error arrays and a flag that starts false.
 */
public class DetailedSeriesRecord extends SeriesRecord {

   public HecDoubleArray values4 = new HecDoubleArray();
   public HecDoubleArray weights = new HecDoubleArray();

   public HecDoubleArray ordinates = new HecDoubleArray();
   public HecDoubleArray errors = new HecDoubleArray();
   public boolean enabled = false; 

   /** The reservoir table's names for the same arrays: values2, values, flows, stages, depths,
    * values4, weights and ordinates; hasObservedElevation follows enabled. */
   public HecDoubleArray inflow = values2;
   public HecDoubleArray outflow = values;
   public HecDoubleArray observedFlow = flows;
   public HecDoubleArray stage = stages;
   public HecDoubleArray observedStage = depths;
   public HecDoubleArray storage = values4;
   public HecDoubleArray elevation = weights;
   public HecDoubleArray observedElevation = ordinates;
   public boolean hasObservedElevation = false;
   
   public DetailedSeriesRecord() {

   }

}
