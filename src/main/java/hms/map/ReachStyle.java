package hms.map;

/**
 * Drawing style of reaches on the basin map.
 */
public class ReachStyle extends ColorStyle {
    protected static ReachStyle instance = new ReachStyle();

    public ReachStyle() {
        super("HmsReachData.color", "#0000FF", "MAP_Elem_Reach");
    }

    public static ReachStyle getInstance() {
        return instance;
    }
}
