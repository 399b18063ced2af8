/*
 * Keeps the display settings for one data type of a 2D graph. A DataTypeProperties object holds
 * the name, parameter, DSS type, axis reversal, default axis bounds and viewport weight, and most
 * accessors pass straight through to it. A vector holds per-line styles, which fall back to a
 * seven-colour palette built once in the static initializer. setParameter also resolves a numeric
 * parameter id, which getYAxisName reads to choose the unit part of the axis label.
 */
package hec.gfx2d;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Parameter;

import java.awt.Color;
import java.util.Vector;

/**
 * A container for properties and colored lines for each 'data type'.  Data types are collections of parameters with identical DSS data types.
 */
public class DataType {
    /**
     * Numeric code of the parameter, or -1 when none is set, it fails Parameter.isValid, or
     * Parameter rejects it.
     */
    private int parameterId = -1;
    private boolean modified;
    private Vector g2dLinesList;
    private DataTypeProperties properties;
    private int fileLocation;

    /**
     * Shared by every instance; filled once by the static initializer in the order blue, red, dark
     * green, dark gray, magenta, orange, black.
     */
    private static final Vector defaultG2dLinesList =
        new Vector(7);
    public DataType() {
        g2dLinesList = new Vector();
        properties = new DataTypeProperties();

    }

    public DataType(String name) {
        this();
        setName(name);
    }
    public void addG2dLineProperties(G2dLineProperties p) {
        if (p == null)
            return;
        g2dLinesList.add(p);
    }
    /**
     * If the current name is already UNDEFINED, the call returns and leaves the name unchanged.
     */
    public void setName(String name) {
        String checkIt =  "UNDEFINED";
        boolean match = checkIt.equals(getName());

        if (match)
            return;
        properties.setName(name);
    }
    public String getName() {
        return properties.getName();
    }
    /**
     * Stores the text first, then reads it back through getParameter to resolve parameterId. The
     * id drops to -1 on invalid text or a DataSetIllegalArgumentException. The UNDEFINED name
     * check skips both steps.
     */
    public void setParameter(String parameter) {
        String checkIt = "UNDEFINED";
        boolean match = checkIt.equals(getName());
        if (match)
            return;

        properties.setParameter(parameter);
        Parameter parameterCode = new Parameter();
        if (getParameter() != null && Parameter.isValid(getParameter())) {
            try {
                parameterCode.setParameter(getParameter());
                parameterId = parameterCode.getParameterId();
            } catch (DataSetIllegalArgumentException e) {
                parameterId = -1;
            }
        } else
            parameterId = -1;
    }

    /**
     * An empty list returns the class-wide default vector itself, so every such instance gets the
     * same palette object.
     */
    public Vector getG2dLinesList() {
        if (g2dLinesList.size() == 0)
            return defaultG2dLinesList;
        else
            return g2dLinesList;
    }

    public String getYAxisName() {
        return getYAxisName(null);

    }

    /**
     * The label is the parameter, then the DSS type unless it is INST-VAL, ALL, null or empty,
     * then the trimmed unit in brackets. Example: parameter FLOW, type PER-AVER, unit "cfs " gives
     * "FLOW PER-AVER (cfs)". A type of INST-VAL gives "FLOW (cfs)".
     */
    public String getYAxisName(String uomForDisplay) {
        StringBuffer buffer=new StringBuffer();

        String pName = getParameter();

        buffer.append(getParameter());
        String dssType = getDSSType();
        if (dssType != null) {
            dssType = dssType.toUpperCase();
        }
        if (!("INST-VAL".equalsIgnoreCase(dssType)
                      || "ALL".equalsIgnoreCase(dssType)
                      || dssType == null || "".equals(dssType))) {
            buffer.append(" ");
            buffer.append(getDSSType());
        }

        if (uomForDisplay != null) {
            buffer.append(" (");
            buffer.append(uomForDisplay.trim());
            buffer.append(")");
        } else if (parameterId != -1) {
            buffer.append(" (%S)");  // Used if an incoming parameter is used but no UOM.
        }

        return buffer.toString();
    }


    public void setYAxisReversed(boolean isReversed) {
        String checkIt =  "UNDEFINED";

        boolean match = checkIt.equals(getName());
        if (match)
            return;
        properties.setYAxisReversed(isReversed);
    }

    public boolean isYAxisReversed() {
        return properties.isYAxisReversed();
    }

    public int getParameterId() {
        return parameterId;
    }

    public String getParameter() {
        return properties.getParameter();
    }

    public String getDSSType() {
        return properties.getDssType();
    }

    public void setDSSType(String dssType) {
        properties.setDssType(dssType);
    }


    public String toString() {
        return getName();
    }

    public boolean hasDefaultMaxAxisValue() {
        return properties.hasDefaultMaxAxisValue();
    }
    public boolean hasDefaultMinAxisValue() {
        return properties.hasDefaultMinAxisValue();
    }
    public double getDefaultMinAxisValue() {
        return properties.getDefaultMinAxisValue();
    }
    public double getDefaultMaxAxisValue() {
        return properties.getDefaultMaxAxisValue();
    }
    public void setDefaultMaxAxisValue(double value) {
        properties.setDefaultMaxAxisValue(value);
    }
    public void setDefaultMinAxisValue(double value) {
        properties.setDefaultMinAxisValue(value);
    }
    public void setHasDefaultMaxAxisValue(boolean value){
        properties.setHasDefaultMaxAxisValue(value);
    };
    public void setHasDefaultMinAxisValue(boolean value) {
        properties.setHasDefaultMinAxisValue(value);
    }

    public DataTypeProperties getProperties() { return properties;}

     public boolean hasViewportWeight() {
         return properties.hasViewportWeight();
     }

     public void setHasViewportWeight(boolean weightExists) {
         properties.setHasViewportWeight(weightExists);
     }

     public void setViewportWeight(double weight) { properties.setViewportWeight(weight); }
    public double getViewportWeight() { return properties.getViewportWeight(); }

     /**
      * A null argument keeps the current properties. Otherwise every delegating accessor reads and
      * writes the new object from then on.
      */
     public void setProperties(DataTypeProperties p) {
         if (p==null)
             return;

         properties = p;
     }

    public void setFileLocation(int location) {
        fileLocation = location;
    }

    public int getFileLocation() {
        return fileLocation;
    }

    public void setModified(boolean mod) {
        modified = mod;
    }

    /**
     * An empty or null DSS type counts as INST-VAL, and the result is upper-cased. Name "Stage"
     * with no type gives "STAGEINST-VAL", which also equals the key for an explicit "inst-val".
     */
    String getLookupKey() {
        String dssType = getDSSType();
        if (dssType == null || dssType.length() == 0)
            dssType = "INST-VAL";

        return (getName() + dssType).toUpperCase();
    }


    static {
        // Each entry is a new G2dLineProperties that differs only in line colour.
        G2dLineProperties p = new G2dLineProperties();
        p.setLineColor(Color.blue);
        defaultG2dLinesList.add(p);
        p = new G2dLineProperties();
        p.setLineColor(Color.red);
        defaultG2dLinesList.add(p);

        p = new G2dLineProperties();
        p.setLineColor(Color.green.darker());
        defaultG2dLinesList.add(p);
        p = new G2dLineProperties();
        p.setLineColor(Color.darkGray);
        defaultG2dLinesList.add(p);

        p = new G2dLineProperties();
        p.setLineColor(Color.magenta);
        defaultG2dLinesList.add(p);

        p = new G2dLineProperties();
        p.setLineColor(Color.orange);
        defaultG2dLinesList.add(p);

        p = new G2dLineProperties();
        p.setLineColor(Color.black);
        defaultG2dLinesList.add(p);

    }
}
