package hms.series;

import hec.heclib.util.HecDoubleArray;

/**
 * StageSource copies values2 into values3 and stores the converted series in weights.
 */
public class ArraySeriesRecord extends SeriesRecord {

   public HecDoubleArray values3 = new HecDoubleArray();
   public HecDoubleArray weights = new HecDoubleArray();
   /** The diversion table's names for values, flows and depths. */
   public HecDoubleArray outflows = values;
   public HecDoubleArray observedFlows = flows;
   public HecDoubleArray observedStages = depths;

   public ArraySeriesRecord() {

   }

}
