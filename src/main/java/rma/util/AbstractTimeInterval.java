package rma.util;

import java.io.Serializable;

/**
 * AbstractTimeInterval is an abstract base class for time-based intervals.
 */
public abstract
    class AbstractTimeInterval
    implements Serializable, TimeIntervals {

    /**
     * The interval type, one of TIME_INTERVALS.
     */
    String intervalType = null;

    /**
     *  Sets the interval type.
     * @throws IllegalTimeIntervalTypeException if the proposed type is invalid.
     */
    public void setIntervalType(String s)
        throws IllegalTimeIntervalTypeException {
        // A null type throws NullPointerException inside isValidIntervalType rather than the
        // interval exception.
        if(!isValidIntervalType(s)) {
            throw(new IllegalTimeIntervalTypeException(s));
        } else {
            intervalType = s;
        }
    }

    /**
     * Returns whether the type matches one of TIME_INTERVALS, ignoring case.
     */
    public static boolean isValidIntervalType(String s) {
        for(int i=0; i<TIME_INTERVALS.length; i++) {
            // Matching ignores case, so the caller's spelling is stored as given.
            if(s.equalsIgnoreCase(TIME_INTERVALS[i])) {
                return true;
            }
        }
        return false;
    }

    public int getLength() { return length; }

    public void setLength(int i)
        throws IllegalTimeIntervalLengthException {
        // Zero is accepted; only negative lengths are rejected.
        if(i < 0) {
            throw(new IllegalTimeIntervalLengthException());
        } else {
            length = i;
        }
    }

    int length = 1; // The length of the interval

    boolean enabled = true;

    @Override
    public String toString() {
        // Length and type are joined with no separator, e.g. the default length with an unset type
        // gives "1null".
        StringBuffer sb = new StringBuffer();
        sb.append(length);
        sb.append(intervalType);
        return sb.toString();
    }

}
