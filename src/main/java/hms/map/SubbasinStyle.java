/*
 * Holds the drawing settings of subbasin elements and converts them to and from text properties
 * under keys prefixed HmsSubbasinData. The constructor applies defaults, then, if the inherited
 * properties exist, replaces each value found there. getSettings emits the same keys in the text
 * forms the loader parses. Callers share the instance created at class initialization.
 */
package hms.map;

import hms.Icons;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/** Encapsulates the graphic settings (size, color, etc.) of a 
 *  subbasin element.
 */
public class SubbasinStyle extends ElementStyle {
    
    public Color color;
    public Color fillColor;
    public Color outlineColor;
    public boolean drawName;
    public Font nameFont;
    public int subbasinWidth;
    
    
    /**
     * Created during class initialization and returned by getInstance, so every caller shares one
     * settings object.
     */
    protected static SubbasinStyle instance = new SubbasinStyle();
    
    public SubbasinStyle() {
        this.loadSettings();
    }
    
    private void loadSettings()  {
        this.setDefaults();
        if(properties == null) {
            return;
        }
        // A stored color is signed decimal RGB text, as getSettings writes it. The fallback
        // "#00CC66" gives the same color as the defaults.
        this.color = Color.decode(properties.getProperty( "HmsSubbasinData.color", Integer.toString(Color.decode("#00CC66").getRGB())));
        this.fillColor =Color.decode( properties.getProperty("HmsSubbasinData.fillColor", Integer.toString(Color.red.getRGB())));
        this.outlineColor = Color.decode(properties.getProperty( "HmsSubbasinData.outlineColor", Integer.toString(Color.blue.getRGB())));
        String drawNameString = properties.getProperty( "HmsSubbasinData.drawName", "true");
        // Only "true", in any letter case, yields true; other text, such as "yes", gives false.
        this.drawName = new Boolean(drawNameString).booleanValue();
        this.nameFont = decodeFont(properties.getProperty( "HmsSubbasinData.nameFont", "SansSerif-" + Font.PLAIN + "-10"), new Font("SansSerif", Font.PLAIN, 10));
        String widthString = properties.getProperty( "HmsSubbasinData.subbasinWidth", "12");
        try {
            // Text that is not a whole number leaves the width at 12 rather than failing the load.
            this.subbasinWidth = Integer.parseInt(widthString);
        } catch(NumberFormatException ne) {
            // A non-numeric width falls back to the default of 12.
            this.subbasinWidth = 12;
        }
    }
    
    /**
     * For "Dialog-1-12", sizeIndex is 8 and styleIndex is 6, giving a font named "Dialog" with
     * style 1 (Font.BOLD) and size 12. A value such as "12" has no hyphen, so both indices are -1
     * and fallback is returned. Non-numeric style or size also returns fallback.
     */
    private static Font decodeFont(String value, Font fallback) {
        int sizeIndex = value.lastIndexOf('-');
        int styleIndex = sizeIndex > 0 ? value.lastIndexOf('-', sizeIndex - 1) : -1;
        if (styleIndex <= 0) {
            return fallback;
        }
        try {
            int style = Integer.parseInt(value.substring(styleIndex + 1, sizeIndex));
            int size = Integer.parseInt(value.substring(sizeIndex + 1));
            return new Font(value.substring(0, styleIndex), style, size);
        } catch (NumberFormatException ne) {
            return fallback;
        }
    }
    
    @Override
    public void setDefaults() {
        this.subbasinWidth = 12;
        // 0.8 * 255 rounds to 204 and 0.4 * 255 rounds to 102, matching the #00CC66 fallback in
        // loadSettings.
        this.color = new Color(0.f, 0.8f, 0.4f);
        this.fillColor = Color.red;
        this.outlineColor = Color.blue;
        this.drawName = true;
        this.nameFont = new Font("SansSerif", Font.PLAIN, 10);
    }
    
    public ImageIcon getIcon() {
        return Icons.getIcon("MAP_Elem_Subbasin");
    }
    
    public static SubbasinStyle getInstance() {
        return instance;
    }
    
    public Hashtable getSettings() {
        // The inherited table is emptied and refilled on each call, so the returned reference
        // always holds only this style's current values.
        settingsTable.clear();
        settingsTable.put("HmsSubbasinData.color", Integer.toString(this.color.getRGB()));
        settingsTable.put("HmsSubbasinData.fillColor", Integer.toString(this.fillColor.getRGB()));
        settingsTable.put("HmsSubbasinData.outlineColor", Integer.toString(this.outlineColor.getRGB()));
        settingsTable.put("HmsSubbasinData.drawName", Boolean.toString(this.drawName));
        // The font is written as name-style-size, the form decodeFont parses, for example
        // "SansSerif-0-10" for the default.
        settingsTable.put("HmsSubbasinData.nameFont", this.nameFont.getName() + "-" + this.nameFont.getStyle() + "-" + this.nameFont.getSize());
        settingsTable.put("HmsSubbasinData.subbasinWidth", Integer.toString(this.subbasinWidth));
        return settingsTable;
    }
}
