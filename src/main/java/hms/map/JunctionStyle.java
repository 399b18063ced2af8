package hms.map;

import hms.Icons;

import java.awt.Color;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * Drawing style of junctions on the basin map.
 */
public class JunctionStyle extends ElementStyle {
    public Color color;

    protected static JunctionStyle instance = new JunctionStyle();

    public JunctionStyle() {
        this.color = loadColor("HmsJunctionData.color", Color.decode("#663399"));
    }

    @Override
    public void setDefaults() {
        this.color = Color.decode("#663399");
    }

    @Override
    public ImageIcon getIcon() {
        return Icons.getIcon("MAP_Elem_Junction");
    }

    public static JunctionStyle getInstance() {
        return instance;
    }

    @Override
    public Hashtable getSettings() {
        settingsTable.clear();
        settingsTable.put("HmsJunctionData.color", Integer.toString(this.color.getRGB()));
        return settingsTable;
    }
}
