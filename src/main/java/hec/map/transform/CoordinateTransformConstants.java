package hec.map.transform;

/**
 * In this file coordinate systems, units, and spheroids from the GCTP package 
 * are mapped to reflect the number representations of each.
 */  
public interface CoordinateTransformConstants {
    /**
     * Strings representing unambiguous names of Coordinate systems
     * */
    public static final String[] SYSTEMS = new String[]{"X-Y", "Geographic", "Universal Transverse Mercator",
                                                "State Plane Coordinates", "Albers Equal-Area Conic", 
                                                "Lambert Conformal Conic", "Transverse Mercator",
                                                "Albers Equal-Area Conic(SHG)","Polar Stereographic(HRAP)"};
    /**
     * Matched to SYSTEMS by index, so both arrays must keep the same order. The SHG Albers name
     * shares id 3 with plain Albers, and "X-Y" maps to -1.
     */
    public static final long[] SYSTEM_IDS = new long[]{-1 , 0, 1, 2, 3, 4, 9, 3, 6/*AKA POLAR STEREOGRPHIC*/};
    /**
     * index must coorespond between UNITS and UNIT_IDS
     **/
    public static final String[] UNITS = new String[]{"Radians", "U.S. Feet", "Meters", "Seconds of Arc", "Degrees of Arc", "International Feet"}; 
    public static final long[] UNIT_IDS = new long[]{ 0,1, 2, 3, 4, 5, 6};
    /**
     * index must coorespond between SPHERIODS and SPHERIOD_IDS
     **/
    public static final String[] SPHERIODS = new String[]{"Clarke 1866(NAD27)", "WGS 72", "GRS 1980(NAD83)", "WGS 84","Sphere of Radius 6371200 Meters"};
    /**
     * Index-aligned with SPHERIODS; the sphere entry maps to -1, the same value getSpheriod
     * returns for an unknown name.
     */
    public  static final long[] SPHERIOD_IDS = new long[]{0, 5, 8, 12, -1};
    /**
     * A single shared instance, built once when the interface is first initialized.
     */
    public static final AlbersCoordinateInfo SHG_DEFAULT = new AlbersCoordinateInfo("Meters", "GRS 1980(NAD83)", 0.0, 0.0, 2.903E7,4.503E7, -9.6E7, 2.3E7, 0.0, 0.0);
}
