package hms.map;

/**
 * Drawing style of sinks on the basin map.
 */
public class SinkStyle extends ColorStyle {
    protected static SinkStyle instance = new SinkStyle();

    public SinkStyle() {
        super("HmsSinkData.color", "#CC0000", "MAP_Elem_Sink");
    }

    public static SinkStyle getInstance() {
        return instance;
    }
}
