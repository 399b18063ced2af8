/*
 * Adds, for a given flow, the weir flow and rating flow that the first diverter gives; if either
 * equals -3.4028234663852886E38, that value is returned instead.
 */
package hms.model.basin;

class SumFunction implements BasinComponent2 {

  WeirDiverter first;
  final WeirDiverter second;

  SumFunction(WeirDiverter pAll, WeirDiverter pPart) {
    second = pAll;
    first = pPart;
  }

  @Override
  public double evaluate(double dFlow) {
    double first2 = first.weirFlow(dFlow);
    double second2 = first.ratingFlow(dFlow);
    if (first2 == -3.4028234663852886E38
        || second2 == -3.4028234663852886E38) {
      return -3.4028234663852886E38;
    }
    return first2 + second2;
  }
}
