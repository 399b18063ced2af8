package hms.map;

/**
 * Drawing style of sources on the basin map.
 */
public class SourceStyle extends ColorStyle {
    protected static SourceStyle instance = new SourceStyle();

    public SourceStyle() {
        super("HmsSourceData.color", "#009933", "MAP_Elem_Source");
    }

    public static SourceStyle getInstance() {
        return instance;
    }
}
