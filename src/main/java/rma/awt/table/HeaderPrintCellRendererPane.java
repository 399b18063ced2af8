package rma.awt.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Special renderer pane specifically for header cells.
 * This renderer pane will use print properties to decide whether
 * or not to print a border and whether or not to print the header
 * background color.
 */
public class HeaderPrintCellRendererPane extends CellRendererPane {
    /**
     * Printing properties to make decisions about whether or not
     * to print a border and whether or not to print the header
     * background.
     */
    TablePrintProperties properties = new TablePrintProperties();

    /**
     * Constructor
     */
    public HeaderPrintCellRendererPane() { }

    /**
     * Draw the component into the graphics specified.
     */
    public void paintComponent(Graphics g, Component c, Container p, int x, int y, 
                               int w, int h, boolean shouldValidate) {
        //Fix up the background
        Color cbk = null;  //component background
        // The colors and border are captured before any change so the renderer component looks the
        // same on screen after it is printed.
        Color cfg = null;  //component foreground
        cbk = c.getBackground();
        cfg = c.getForeground();
        Border origBorder = null;
        if(c instanceof JComponent) {
            origBorder = ((JComponent)c).getBorder();
            // A LineBorder of width 1 and a 1px EmptyBorder have the same insets, so header text
            // sits at the same offset with or without gridlines.
            if(properties.printGridlines) {
                ((JComponent)c).setBorder(new LineBorder(Color.black));
            } else {
                ((JComponent)c).setBorder(new EmptyBorder(1,1,1,1));
            }
        }
        // ASCII printing always forces a white background, whatever the header background setting
        // is.
        if(properties.asciiPrint || !properties.printHeaderBackground) {
            c.setBackground(Color.white);
        }
        c.setForeground(Color.black);
        //Render the component
        super.paintComponent(g, c, p, x, y, w, h, shouldValidate);
        // These are restored after painting because the same renderer component is reused for
        // every header cell and for on-screen drawing.
        c.setBackground(cbk);
        c.setForeground(cfg);
        if(c instanceof JComponent) {
            ((JComponent)c).setBorder(origBorder); //restore orig component border
        }
    }

    /**
     * Set the printing properties.
     */
    public void setPrintProperties(TablePrintProperties p) {
        properties = p;
    }

}
