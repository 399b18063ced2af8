package hms.model.basin.sediment;

/** The reach sediment routing methods; the constant names are written to and read from the basin file. */
public enum SedimentRouteMethod {
    UNSPECIFIED, NONE, LINEAR_RESERVOIR, FISCHER, SWAT
}
