package hms.model.basin.sediment;

/** The grain size scales of the sediment classes; the constant names are written to and read from the basin file. */
public enum SedimentGradeScaleType {
    NONE, AGU_20, SIMPLE_4, CUSTOM
}
