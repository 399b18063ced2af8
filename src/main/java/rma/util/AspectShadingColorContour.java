/*
 * Provides a ColorContour that paints every value in one chosen color and lets a user change that
 * color through a Swing button. The color is held twice, as a Color and as a double RGB triple
 * that getRGB0 copies out. setColor keeps the two in step, and clone copies both. write stores the
 * color as an integer, which read0 parses back.
 */
package rma.util;

import hec.io.AsciiSerializable;
import hec.map.dlg.DlgGlyph;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.MemoryImageSource;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.lang.Modifiable;

/**
 The AspectShadingColorContour class represents a coloring that uses a single color.
 */

public class AspectShadingColorContour extends ColorContour implements AsciiSerializable, Serializable, Cloneable {
    protected Color _color = Color.white;
    /**
     * Initialized from _color, so it must stay declared after it; it holds red, green and blue as
     * 0 to 255 values, for example white gives {255, 255, 255}.
     */
    protected double[] _rgb = {_color.getRed(), _color.getGreen(), _color.getBlue()};

    /**
     * Makes a copy of this contour.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
            AspectShadingColorContour c = (AspectShadingColorContour) o;
            // Gives the copy its own array and Color, so a later setColor on either object leaves
            // the other unchanged; if cloning fails, the exception is printed and null is
            // returned.
            c._rgb = new double[3];
            c._rgb[0] = _rgb[0];
            c._rgb[1] = _rgb[1];
            c._rgb[2] = _rgb[2];
            c._color = new Color(_color.getRed(), _color.getGreen(), _color.getBlue());
        }
        catch (Exception e) {
            System.out.println(e);
        }
        return o;
    }

    /**
     * Read single-valued fields for this class.
     */
    @Override
    protected void read0(String key, String value, BufferedReader reader) {
        if ((key.compareTo("AspectShadingColor")) == 0) {
            Color color = null;
            try {
                // The value written by write is the int from getRGB, with alpha in the top byte,
                // and new Color(int) uses only the low 24 bits, so the color read back is opaque.
                // A value that is not an integer falls back to DlgGlyph.colorFromString.
                int rgb = Integer.parseInt(value);
                color = new Color(rgb);
            }
            catch (Exception e) {
                color = DlgGlyph.colorFromString(value);
            }
            setColor(color);
        }
    }

    @Override
    public void write(BufferedWriter writer) throws IOException {
        super.write(writer);
        writer.write("AspectShadingColor=" + getColor().getRGB());
        writer.newLine();
    }

    public Color getColor() {
        return _color;
    }

    public void setColor(Color color) {
        // The color must not be null, since its components are read at once; the triple must
        // follow every change because getRGB0 reads only _rgb.
        _color = color;
        _rgb[0] = _color.getRed();
        _rgb[1] = _color.getGreen();
        _rgb[2] = _color.getBlue();
    }

    @Override
    protected void getRGB0(double[] color, double min, double max, double val) {
        // Ignores min, max and val, so every value maps to the same color; it copies color.length
        // entries, so the caller's array must have at most three.
        System.arraycopy(_rgb, 0, color, 0, color.length);
    }

    /**
     * Add elements to the user interface for the object.
     */
    @Override
    public void addExtras(JPanel scrollPanel, Observer parent) {
        // Clears the panel first, so repeated calls replace the widgets rather than add more; the
        // label sits right-aligned and the button takes the rest of the row.
        scrollPanel.removeAll();
        scrollPanel.setLayout(new GridBagLayout());
        JLabel label = new JLabel();
        label.setText("Color");
        label.setHorizontalAlignment(JLabel.RIGHT);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 2, 2);
        ((GridBagLayout) scrollPanel.getLayout()).setConstraints(label, gbc);
        scrollPanel.add(label);
        JButton button = new JButton();
        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.insets = new Insets(0, 2, 0, 2);
        ((GridBagLayout) scrollPanel.getLayout()).setConstraints(button, gbc);
        scrollPanel.add(button);

        if (_color != null) {
            button.setIcon(getColorIcon(_color));
        }
        ColorContourObserverableListener cocl =
                new ColorContourObserverableListener(button, scrollPanel);
        if (parent instanceof Modifiable) {
            cocl.setModifiableParent((Modifiable) parent);
        }
        button.addActionListener(cocl);
        cocl.addObserver(parent);
    }

    protected ImageIcon getColorIcon(Color color) {
        int w = 12;
        int h = 12;
        int rgb = color.getRGB();
        // Fills a 12 by 12 pixel array (144 entries) with one ARGB value; the scan width w tells
        // MemoryImageSource that each row holds 12 pixels.
        int[] pix = new int[w * h];
        for (int i = 0; i < pix.length; i++) {
            pix[i] = rgb;
        }
        MemoryImageSource mis = new MemoryImageSource(w, h, pix, 0, w);
        Image image = Toolkit.getDefaultToolkit().createImage(mis);
        ImageIcon ii = new ImageIcon(image);
        return ii;
    }

    /**
     * Lets the user choose a new color when the color button is pressed
     * and notifies the observers.
     */
    class ColorContourObserverableListener
            extends Observable
            implements ActionListener {

        Modifiable modifiable;
        JPanel modifiablePanel;
        JButton button;

        ColorContourObserverableListener(JButton button, JPanel modifiablePanel) {
            this.modifiablePanel = modifiablePanel;
            this.button = button;
        }

        public void setModifiableParent(Modifiable m) {
            modifiable = m;
        }

        @Override
        public void actionPerformed(ActionEvent ae) {
            Color color = JColorChooser.showDialog(modifiablePanel, "Choose Color", _color);
            if (color != null) {
                // A cancelled dialog returns null and leaves the color as it was, but the
                // observers below are still notified.
                setColor(color);
                button.setIcon(getColorIcon(color));
            }
            setChanged();
            notifyObservers();
        }
    }
}
