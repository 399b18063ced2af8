/*
 * Declares the read-only accessors a snow model supplies: annual patterns, paired-data tables,
 * scalar parameter values and a layer count. Being package-private with no default methods, it can
 * be implemented only within hms.model.precip, and each concrete implementer must provide every
 * value.
 */
package hms.model.precip;

import hms.ParamValue;
import hms.model.data.AnnualPattern;
import hms.model.data.PairedDataTable;

/**
 * Interface associated with snow models.
 */
interface SnowParameters {

  AnnualPattern getMeltPattern();
    
  AnnualPattern getAccumulationPattern();

  AnnualPattern getCoverPattern();

  AnnualPattern getAlbedoPattern();    

  PairedDataTable getMeltTable();
    
  PairedDataTable getAccumulationTable();

  PairedDataTable getCoverTable();

  PairedDataTable getAlbedoTable();

  PairedDataTable getHeatTable();

  ParamValue getBaseTemperature();

  ParamValue getMeltRate();

  ParamValue getNegativeMeltRate();

  ParamValue getHoldingCapacity();

  ParamValue getMinimumTemperature();

  ParamValue getMaximumTemperature();

  ParamValue getRainSnowThreshold();
    
  ParamValue getCoverDepth();

  ParamValue getAlbedoParameter();

  ParamValue getHeatParameter();

  ParamValue getLiquidWaterParameter();

  /**
   * Returns a plain int rather than a ParamValue, so the count has no units or undefined state to
   * check.
   */
  int getLayerCount();

}
