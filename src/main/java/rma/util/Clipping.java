package rma.util;

import hec.io.AsciiSerializable;

import java.awt.Color;
import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * The Clipping class represents a clipping mechanism for shading
 * and coloring.
 */

public class Clipping implements AsciiSerializable, Serializable, Cloneable {
    protected boolean _enabled = false;
    protected transient Color _clipColor = null;
    protected double _val = Double.NEGATIVE_INFINITY;
    // the fields below are for serialization purposes
    int rgb = 0xFF808080; // gray
    /**
     * Together with rgb, this stands in for the transient _clipColor; setColor keeps both in step
     * and getColor rebuilds the color from them.
     */
    int alpha = 255;

    /**
     * Clones this clipping object.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
            Clipping cl = (Clipping) o;
            // Fills this object's own missing color before copying, so the clone gets an equal but
            // separate Color.
            if (_clipColor == null) {
                int crgb = 0x00FFFFFF & rgb;
                crgb |= (alpha << 24);
                _clipColor = new Color(crgb, true);
            }
            cl.setColor(new Color(_clipColor.getRGB(), true));
            cl.setValue(_val);
            cl.setEnabled(_enabled);
        }
        catch (Exception e) {
            System.out.println(e);
        }
        return o;
    }

    /**
     * Gets the clipping color.
     */
    public Color getColor() {
        if (_clipColor == null) {
            // The alpha field replaces the top byte of rgb: rgb 0xFF808080 with alpha 128 gives
            // 0x80808080.
            int crgb = 0x00FFFFFF & rgb;
            crgb |= (alpha << 24);
            _clipColor = new Color(crgb, true);
        }
        return _clipColor;
    }

    /**
     * Sets the clipping color.
     */
    public void setColor(Color color) {
        _clipColor = color;
        // A null color leaves rgb and alpha unchanged, so a later getColor rebuilds the previous
        // color.
        if (_clipColor != null) {
            rgb = _clipColor.getRGB();
            alpha = _clipColor.getAlpha();
        }
    }

    /**
     * Gets the clipping threshold.
     */
    public double getValue() {
        return _val;
    }

    /**
     * Sets the value at which clipping occurs.
     */
    public void setValue(double val) {
        _val = val;
    }

    /**
     * Returns whether clipping is enabled for this object.
     */
    public boolean getEnabled() {
        return _enabled;
    }

    /**
     * Sets whether clipping is enabled.
     * @parameter <code>flag</code> Sets whether clipping is enabled for this object.
     */
    public void setEnabled(boolean flag) {
        _enabled = flag;
    }

    /**
     * Gets the value of a field of this object.
     */
    @Override
    public Object getFieldObject(Field field) {
        try {
            return field.get(this);
        }
        catch (IllegalAccessException e) {
            // Returns null rather than throwing when the field is inaccessible.
            return null;
        }
    }

    /**
     * Sets the value of a field of this object.
     */
    @Override
    public boolean setFieldObject(Field field, Object val) {
        try {
            field.set(this, val);
            return true;
        }
        catch (IllegalAccessException e) {
            // false covers both an inaccessible field and a value of the wrong type.
            return false;
        }
        catch (IllegalArgumentException e) {
            return false;
        }
    }

}
