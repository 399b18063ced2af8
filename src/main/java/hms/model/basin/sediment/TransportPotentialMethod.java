package hms.model.basin.sediment;

/** The sediment transport potential methods of a reach; the constant names are written to and read from the basin file. */
public enum TransportPotentialMethod {
    NONE, ACKERS_WHITE, ENGELUND_HANSEN, KRONE_PARTHENAIDES, LAURSEN_COPELAND, MEYER_PETER_MUELLER, TOFFALETI, WILCOCK, YANG
}
