/*
 * Holds the drawing settings of reservoir elements and converts them to and from text properties.
 * Construction applies defaults, then, when the inherited properties exist, overrides each value
 * from keys prefixed HmsReservoirData. getSettings writes the same keys in the same text forms
 * that loading reads. A single shared instance is built when the class initializes.
 */
package hms.map;

import hms.Icons;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/** Encapsulates the graphic settings (size, color, etc.) of a 
 *  reservoir element.
 */
public class ReservoirStyle extends ElementStyle {
    
    public Color color;
    public Color fillColor;
    public Color outlineColor;
    public boolean drawName;
    public Font nameFont;
    public int reservoirWidth;
    
    /**
     * Built once when the class initializes, so its values come from the properties ElementStyle
     * holds at that moment. getInstance returns this object.
     */
    protected static ReservoirStyle instance = new ReservoirStyle();
    
    public ReservoirStyle() {
        this.loadSettings();
    }
    
    private void loadSettings()  {
        this.setDefaults();
        if(properties == null) {
            return;
        }
        // Colors are stored as signed decimal RGB text, which Color.decode accepts. A missing key
        // falls back to the default shown in the call.
        this.color = Color.decode(properties.getProperty( "HmsReservoirData.color", Integer.toString(Color.decode("#00BFFF").getRGB())));
        this.fillColor = Color.decode(properties.getProperty("HmsReservoirData.fillColor",Integer.toString(Color.red.getRGB())));
        this.outlineColor =Color.decode(properties.getProperty( "HmsReservoirData.outlineColor", Integer.toString(Color.blue.getRGB())));
        String drawNameString = properties.getProperty( "HmsReservoirData.drawName", "true");
        // Any text other than "true", ignoring case, gives false.
        this.drawName = new Boolean(drawNameString).booleanValue();
        this.nameFont = parseFont(properties.getProperty( "HmsReservoirData.nameFont", "SansSerif-" + Font.PLAIN + "-10"), new Font("SansSerif", Font.PLAIN, 10));
        String widthString = properties.getProperty( "HmsReservoirData.reservoirWidth", "12");
        // Only the width is parsed inside a guard.
        try {
            this.reservoirWidth = Integer.parseInt(widthString);
        } catch(NumberFormatException ne) {
            // A non-numeric width falls back to the default of 12.
            this.reservoirWidth = 12;
        }
    }
    
    /** Reads a font stored as name-style-size, returning fallback if it cannot be read. */
    private static Font parseFont(String value, Font fallback) {
        // Both hyphens are searched from the end, so a font name may itself contain hyphens. For
        // "SansSerif-0-10", sizeSep is 11 and styleSep is 9, giving name "SansSerif", style 0 and
        // size 10. A value without two hyphens, one starting with the style hyphen, or one with
        // non-numeric parts returns fallback.
        int sizeSep = value.lastIndexOf('-');
        int styleSep = sizeSep > 0 ? value.lastIndexOf('-', sizeSep - 1) : -1;
        if (styleSep <= 0) {
            return fallback;
        }
        try {
            return new Font(value.substring(0, styleSep), Integer.parseInt(value.substring(styleSep + 1, sizeSep)), Integer.parseInt(value.substring(sizeSep + 1)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
    
    @Override
    public void setDefaults() {
        this.reservoirWidth = 12;
        // 0.75 * 255 rounds to 191, so this color equals the #00BFFF default used when loading.
        this.color = new Color(0.f, 0.75f, 1.f);
        this.fillColor = Color.red;
        this.outlineColor = Color.blue;
        this.drawName = true;
        this.nameFont = new Font("SansSerif", Font.PLAIN, 10);
    }
    
    public javax.swing.ImageIcon getIcon() {
        return Icons.getIcon("MAP_Elem_Reservoir");
    }
    
    public static ReservoirStyle getInstance() {
        return instance;
    }
    
    public Hashtable getSettings() {
        // Clears and refills the inherited table on every call and returns that same table. A
        // caller holding an earlier result sees its contents replaced.
        settingsTable.clear();
        settingsTable.put("HmsReservoirData.color", Integer.toString(this.color.getRGB()));
        settingsTable.put("HmsReservoirData.fillColor", Integer.toString(this.fillColor.getRGB()));
        settingsTable.put("HmsReservoirData.outlineColor", Integer.toString(this.outlineColor.getRGB()));
        settingsTable.put("HmsReservoirData.drawName", Boolean.toString(this.drawName));
        // Writes the name-style-size form that parseFont reads back, for example "SansSerif-0-10"
        // for the default, since Font.PLAIN is 0.
        settingsTable.put("HmsReservoirData.nameFont", this.nameFont.getName() + "-" + this.nameFont.getStyle() + "-" + this.nameFont.getSize());
        settingsTable.put("HmsReservoirData.reservoirWidth", Integer.toString(this.reservoirWidth));
        return settingsTable;
    }
}
