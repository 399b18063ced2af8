package hms.model.basin.loss;

/**
 * Sums of one input interval of soil moisture accounting, added up over its sub-steps: depths in
 * mm, one groundwater entry per layer.
 */
class StepTotals
{
  double throughfall;
  double canopyEt;
  double surfaceExcess;
  double surfaceEt;
  double soilRunoff;
  double soilPercolation;
  double soilExcess;
  double[] groundwaterFlow;
  double[] groundwaterLoss;
}
