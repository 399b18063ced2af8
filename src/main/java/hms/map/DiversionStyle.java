package hms.map;

import hms.Icons;

import java.awt.Color;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * Drawing style of diversions on the basin map.
 */
public class DiversionStyle extends ElementStyle {
    public Color color;

    protected static DiversionStyle instance = new DiversionStyle();

    public DiversionStyle() {
        this.color = loadColor("HmsDiversionData.color", Color.decode("#FF6600"));
    }

    @Override
    public void setDefaults() {
        this.color = Color.decode("#FF6600");
    }

    @Override
    public ImageIcon getIcon() {
        return Icons.getIcon("MAP_Elem_Diversion");
    }

    public static DiversionStyle getInstance() {
        return instance;
    }

    @Override
    public Hashtable getSettings() {
        settingsTable.clear();
        settingsTable.put("HmsDiversionData.color", Integer.toString(this.color.getRGB()));
        return settingsTable;
    }
}
