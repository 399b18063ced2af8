package rma.awt.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;

import javax.swing.CellRendererPane;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Cell renderer pane that made be more fit for printing than the
 * regular default cell renderer pane in Swing.
 *
 * This disables JCheckBox and JComboBox and turns them into
 * JLabel's which can be printed much easier.
 *
 * This also uses an Empty Border instead of a white 1pixel border
 * that is present in the default cell renderer and feeds through
 * to other grid cells.
 */
public class PrintCellRendererPane extends CellRendererPane
{
    /**
     * An empty 1px padding border we use instead of the
     * white 1px borders used by javax.swing.CellRendererPane
     */
    private static final Border paddingBorder = new EmptyBorder(1,1,1,1);

    /**
     * Printing properties to make decisions about whether or
     * not to print ascii or use a CheckBoxIcon for JCheckBox's etc.
     */
    TablePrintProperties properties = new TablePrintProperties();

    /**
     * Default constructor.
     */
    public PrintCellRendererPane() { }

    /**
     * Convert the component into something more suitable for printing
     * then draw it into the graphics given.
     */
    public void paintComponent(Graphics g, Component c, Container p, int x, int y, int w, int h, boolean shouldValidate)
    {
        //Fix up the background
        Color cbk = null;  //component background
        Color cfg = null;  //component foreground
        Border origBorder = null;
        // The original component is kept because c may be replaced below by a temporary JLabel,
        // and colors must be restored on the component that was passed in.
        Component original = c;
        // Only ASCII mode changes colors. Otherwise cbk and cfg stay null and nothing is restored.
        if(properties.asciiPrint)
        {
            cbk = c.getBackground();
            cfg = c.getForeground();
            c.setForeground(Color.black);
            c.setBackground(Color.white);
        }
        //Fix up the graphics before we draw using new foreground color.
        Color g_foreground = g.getColor();
        // Fills the background one pixel past the cell on the right and bottom, e.g. an 80x16 cell
        // fills 81x17. The graphics color is then put back.
        g.setColor(c.getBackground());
        g.fillRect(x, y, w+1, h+1);
        g.setColor(g_foreground);
        //Replace any components that cannot print well with simple drawings
        if(c instanceof JCheckBox)
        {
            // The icon uses the checkbox foreground, which ASCII mode has already set to black.
            c = new JLabel(new CheckmarkIcon(this, c.getForeground(), ((JCheckBox)c).isSelected()));
        } else if(c instanceof JComboBox)
        {
            // A combo box prints only the text of its selected item, and a null selection prints
            // as empty text.
            Object selectedItem = ((JComboBox)c).getSelectedItem();
            Color fg = ((JComboBox)c).getForeground();
            c = new JLabel(selectedItem==null?"":selectedItem.toString());
            c.setForeground(fg);
        }
        //Fix up the border
        if(c instanceof JComponent)
        {
            // The replacement label also gets the padding border instead of its own.
            origBorder = ((JComponent)c).getBorder();
            ((JComponent)c).setBorder(paddingBorder);
        }
        //Render the component
        super.paintComponent(g, c, p, x, y, w, h, shouldValidate);
        //Restore the colors on the renderer component that was passed in
        if(cbk!=null)
        {
            original.setBackground(cbk);
        }
        if(cfg!=null)
        {
            original.setForeground(cfg);
        }
        if(origBorder!=null)
        {
            ((JComponent)c).setBorder(origBorder); //restore orig component border
        }
    }

    /**
     * Set the printing properties used to make decisions about the rendering.
     */
    public void setPrintProperties(TablePrintProperties p)
    {
        properties = p;
    }
}
