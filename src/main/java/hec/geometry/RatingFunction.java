package hec.geometry;

/** Transform between base values and rated values. */
public interface RatingFunction {
    /**
     * Maps a base value to its rated value.
     * @param axisValue The base value
     *
     * @return The rated value
     */
     double getRatedValue(double axisValue);
    /** Maps a rated value back to its base value.*/
     double getBaseValue(double ratedValue);
}
