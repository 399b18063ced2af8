package hms.map;

import java.awt.Color;
import java.io.File;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.ImageIcon;

/**
 * Drawing style of one element type on the basin map. The styles read their settings from the
 * shared map style file in the user's settings folder; getProperties gives the current settings
 * under the same keys, e.g. "HmsReachData.color" as a decimal RGB string.
 */
public abstract class ElementStyle {
    static final PassThroughProperties registry = new PassThroughProperties(
        new File(System.getProperty("user.home"), "HmsMapStyles.properties").getPath());
    protected static Properties properties = registry.getProperties();
    protected Hashtable settingsTable = new Hashtable();

    public abstract void setDefaults();

    public abstract Hashtable getSettings();

    public abstract ImageIcon getIcon();

    public Hashtable getProperties() {
        return getSettings();
    }

    /** The color stored under the key, or the default when there is none. */
    protected static Color loadColor(String key, Color defaultColor) {
        if (properties == null)
            return defaultColor;
        return Color.decode(properties.getProperty(key, Integer.toString(defaultColor.getRGB())));
    }
}
