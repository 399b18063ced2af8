package hms.map;

/**
 * Drawing style of junctions on the basin map.
 */
public class JunctionStyle extends ColorStyle {
    protected static JunctionStyle instance = new JunctionStyle();

    public JunctionStyle() {
        super("HmsJunctionData.color", "#663399", "MAP_Elem_Junction");
    }

    public static JunctionStyle getInstance() {
        return instance;
    }
}
