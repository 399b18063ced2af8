/*
 * Base for element styles that are one color. The color is read from the shared style file under
 * the subclass's key, falling back to a hex default. setDefaults resets it, and getSettings writes
 * it back under the same key.
 */
package hms.map;

import hms.Icons;

import java.awt.Color;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * Drawing style of an element type drawn in one color on the basin map, stored under its key.
 */
public abstract class ColorStyle extends ElementStyle {
    public Color color;
    private final String key;
    private final Color defaultColor;
    private final String iconName;

    protected ColorStyle(String key, String defaultColor, String iconName) {
        this.key = key;
        this.defaultColor = Color.decode(defaultColor);
        this.iconName = iconName;
        this.color = loadColor(key, this.defaultColor);
    }

    @Override
    public void setDefaults() {
        this.color = defaultColor;
    }

    @Override
    public ImageIcon getIcon() {
        return Icons.getIcon(iconName);
    }

    @Override
    public Hashtable getSettings() {
        settingsTable.clear();
        // Stored as the signed decimal value of getRGB, which loadColor reads back through
        // Color.decode.
        settingsTable.put(key, Integer.toString(this.color.getRGB()));
        return settingsTable;
    }
}
