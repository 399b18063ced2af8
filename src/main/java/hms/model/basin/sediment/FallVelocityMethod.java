package hms.model.basin.sediment;

/** The particle fall velocity methods; the constant names are written to and read from the basin file. */
public enum FallVelocityMethod {
    UNSPECIFIED, REPORT_12, RUBEY, TOFFALETI, VAN_RIJN
}
