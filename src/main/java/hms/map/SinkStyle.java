package hms.map;

import hms.Icons;

import java.awt.Color;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * Drawing style of sinks on the basin map.
 */
public class SinkStyle extends ElementStyle {
    public Color color;

    protected static SinkStyle instance = new SinkStyle();

    public SinkStyle() {
        this.color = loadColor("HmsSinkData.color", Color.decode("#CC0000"));
    }

    @Override
    public void setDefaults() {
        this.color = Color.decode("#CC0000");
    }

    @Override
    public ImageIcon getIcon() {
        return Icons.getIcon("MAP_Elem_Sink");
    }

    public static SinkStyle getInstance() {
        return instance;
    }

    @Override
    public Hashtable getSettings() {
        settingsTable.clear();
        settingsTable.put("HmsSinkData.color", Integer.toString(this.color.getRGB()));
        return settingsTable;
    }
}
