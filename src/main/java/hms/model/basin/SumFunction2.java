package hms.model.basin;

/**
 * <p>
 * Function that sums the two rating values of a diverter for a given flow.
 * </p>
 */
class SumFunction2 implements BasinComponent2
{
    Diverter second;
    final Diverter first;

    SumFunction2(Diverter first, Diverter second)
    {
        this.first = first;
        this.second = second;
    }

    /**
     * Updates the second diverter's structure for the given flow and returns
     * the sum of its two rating values, or the missing value if either one
     * is missing.
     */
    @Override
    public double evaluate(double flow)
    {

        // This must run before both rating lookups so that they read the structure as updated for
        // this flow and the second diverter's time.
        this.second.structure.setStage(flow, this.second.time);

        double secondFlow = this.second.flowFromRating(flow);
        double secondStage = this.second.stageFromRating(flow);

        //Either value is missing
        if (secondFlow == -3.4028234663852886E38
                || secondStage == -3.4028234663852886E38)
        {
            // One missing value makes the sum missing, rather than adding the sentinel to a real
            // number.
            return -3.4028234663852886E38;
        }

        return secondFlow + secondStage;

    }

}
