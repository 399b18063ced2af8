package hms.map;

import hms.Icons;

import java.awt.Color;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * Drawing style of reaches on the basin map.
 */
public class ReachStyle extends ElementStyle {
    public Color color;

    protected static ReachStyle instance = new ReachStyle();

    public ReachStyle() {
        this.color = loadColor("HmsReachData.color", Color.decode("#0000FF"));
    }

    @Override
    public void setDefaults() {
        this.color = Color.decode("#0000FF");
    }

    @Override
    public ImageIcon getIcon() {
        return Icons.getIcon("MAP_Elem_Reach");
    }

    public static ReachStyle getInstance() {
        return instance;
    }

    @Override
    public Hashtable getSettings() {
        settingsTable.clear();
        settingsTable.put("HmsReachData.color", Integer.toString(this.color.getRGB()));
        return settingsTable;
    }
}
