package hms.map;

import hms.Icons;

import java.awt.Color;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * Drawing style of sources on the basin map.
 */
public class SourceStyle extends ElementStyle {
    public Color color;

    protected static SourceStyle instance = new SourceStyle();

    public SourceStyle() {
        this.color = loadColor("HmsSourceData.color", Color.decode("#009933"));
    }

    @Override
    public void setDefaults() {
        this.color = Color.decode("#009933");
    }

    @Override
    public ImageIcon getIcon() {
        return Icons.getIcon("MAP_Elem_Source");
    }

    public static SourceStyle getInstance() {
        return instance;
    }

    @Override
    public Hashtable getSettings() {
        settingsTable.clear();
        settingsTable.put("HmsSourceData.color", Integer.toString(this.color.getRGB()));
        return settingsTable;
    }
}
