/*
 * Collects weighted sums of deficit, scale, impervious and constant-rate values from element
 * states. It writes their weighted averages, divided by the base class's weightSum, into the
 * DeficitConstantLoss it was built with. reset clears the four sums along with the base totals;
 * accumulate adds all four, while accumulateWeight adds only deficit and scale.
 */
package hms.model.basin.loss;

import hms.model.basin.BasinElementState;

class GreenAmptTotals
    extends LossAccumulator
{
    double sumScale, sumImpervious, sumConstantRate, sumDeficit;
    final DeficitConstantLoss greenAmptMethod;

    public GreenAmptTotals(DeficitConstantLoss greenAmptMethod) {
        super(greenAmptMethod);
	this.greenAmptMethod = greenAmptMethod;
    }

    /**
     * Impervious and constant-rate sums grow only through accumulate, not here.
     */
    protected void accumulateWeight(BasinElementState element) {
        super.accumulateWeight(element);
	final double weight = element.getWeight();
	sumDeficit += element.getDeficitValue() * weight;
	sumScale += element.getScaleValue() * weight;
    }

    // Stores the weighted averages at index 0.
    protected void finish() {
        super.finish();
        greenAmptMethod.setDeficitValue(sumDeficit / weightSum, 0);
	greenAmptMethod.setScaleValue(sumScale / weightSum, 0);
    }

    protected void reset() {
        super.reset();
	// The sums carry across calls until reset, so each average covers every element added since
	// the last reset.
	sumDeficit = sumScale = sumImpervious = sumConstantRate = 0.0D;
    }

    protected void accumulate(BasinElementState element) {
        super.accumulate(element);
	final double weight = element.getWeight();
	sumDeficit += element.getDeficitValue() * weight;
	sumScale += element.getScaleValue() * weight;
	sumImpervious += element.getImperviousValue() * weight;
	sumConstantRate += element.getConstantRateValue() * weight;
    }

    // Deficit and scale averages go to the following index.
    protected void storeResult(int window) {
        // Window 3 stores impervious and rate at index 3, and deficit and scale at index 4.
        super.storeResult(window);
	greenAmptMethod.setImperviousValue(sumImpervious / weightSum, window);
	greenAmptMethod.setConstantRateValue(sumConstantRate / weightSum, window);
        greenAmptMethod.setDeficitValue(sumDeficit / weightSum, window + 1);
	greenAmptMethod.setScaleValue(sumScale / weightSum, window + 1);
    }
}
