package hms.map;

/**
 * Drawing style of diversions on the basin map.
 */
public class DiversionStyle extends ColorStyle {
    protected static DiversionStyle instance = new DiversionStyle();

    public DiversionStyle() {
        super("HmsDiversionData.color", "#FF6600", "MAP_Elem_Diversion");
    }

    public static DiversionStyle getInstance() {
        return instance;
    }
}
