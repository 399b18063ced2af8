package hms.model.basin.sediment;

/** The reach deposition limit methods; the constant names are written to and read from the basin file. */
public enum DepositionLimitMethod {
    NONE, FALL_VELOCITY
}
