package hms.model.basin.sediment;

/**
 * Grain types regarded as important by various sediment models in HEC-HMS.
 *
 */
public enum GrainType {
    /**
     * Declaration order runs from finest to coarsest grain, with UNSPECIFIED last.
     */
    CLAY,
    SILT,
    SAND,
    GRAVEL,
    COBBLE,
    BOULDER,
    UNSPECIFIED;
}
