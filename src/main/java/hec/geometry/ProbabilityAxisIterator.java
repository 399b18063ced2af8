package hec.geometry;

/** Specialized iterator.*/
public class ProbabilityAxisIterator extends AxisIterator {
    /**
     * The fixed probability table is walked, and maxValue is only passed to the superclass.
     */
    private int index = 0;
    private ProbabilityAxis pAxis;

    public ProbabilityAxisIterator(ProbabilityAxis axis, double maxValue) {
        super(axis, maxValue);
        pAxis = axis;
        reset();
    }


    /**
     * The current value.
     * @return The current value. */
    public double getValue() {
        // This is valid only after next() returned true; at -1 or past the end the array index
        // throws.
        return (pAxis.getProbabilityAxisValues()[index]);
    }

    /**
     * The current local value.
     * @return The current local value. */
    public int getLocalValue() {
        // w2l on a ProbabilityAxis takes the probability itself.
        return (axis.w2l(getValue()));
    }

    /**
     * The label as a string.
     * @return The label as a string. */
    public String getValueString() {
        return (pAxis.getProbabilityAxisLabels()[index]);
    }

    /** Resets the iterator to before the first entry. */
    public void reset() {
        index = -1;
    }

    /**
     * Go to the next entry.
     * @return true if there is a next entry.
     */
    public boolean next() {
        index++;
        if (index < pAxis.getProbabilityAxisValues().length) {
            return (true);
        }
        return (false);
    }


}
