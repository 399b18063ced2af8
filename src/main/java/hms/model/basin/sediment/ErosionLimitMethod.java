package hms.model.basin.sediment;

/** The reach bed erosion limit methods; the constant names are written to and read from the basin file. */
public enum ErosionLimitMethod {
    NONE, CHARACTERISTIC_LENGTH
}
