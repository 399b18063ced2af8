/*
 * Renders a table cell as a combo box that shows only that cell's value. Every call reuses one
 * JComboBox, whose model is emptied and refilled with the single value. The superclass renderer is
 * asked first, so its colors and focus border can be copied onto the combo box and its item
 * renderer. A main method shows a three-column demo table with combo box editors.
 */
package rma.awt.table;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import rma.awt.RmaCellRenderer;
import rma.awt.RmaJTable;

public class ComboBoxRenderer extends RmaCellRenderer
                              implements TableCellRenderer
{
    /**
     * Model of the shared combo box; after each render call it holds exactly one element.
     */
    private DefaultComboBoxModel model        = new DefaultComboBoxModel();
    /**
     * Draws the combo box's shown item using the colors taken from the superclass renderer
     * component.
     */
    private ComboItemRenderer    itemRenderer = new ComboItemRenderer(this);
    private JComboBox            comboBox     = null;

    static Border emptyBorder = new EmptyBorder(0,0,0,0);


	/**
    * Default Constructor
    */
    public ComboBoxRenderer() {
        comboBox = new JComboBox(model);
        comboBox.setRenderer(itemRenderer);
        comboBox.setBorder(null);
    }

    /**
    * Return the <CODE>JComboBox</CODE> component that includes the correct
    * data and title.
    */
    public Component getTableCellRendererComponent (
                                JTable table,
                                Object value,
                                boolean isSelected,
                                boolean hasFocus,
                                int rowIndex,
                                int columnIndex)
    {
        // Clearing first keeps only the current value in the model, since the same combo box
        // serves every cell.
        model.removeAllElements();
        Component c = super.getTableCellRendererComponent(
                        table, value, isSelected, hasFocus, rowIndex, columnIndex
                       );
        itemRenderer.setItemForeground(c.getForeground());
        itemRenderer.setItemBackground(c.getBackground());
        // A null value is shown as an empty string, so the combo box still has one item to
        // display.
        if (value == null) model.addElement("");
        else model.addElement(value);

        if (c != null)
        {
            // Only a cell that is both selected and focused gets the superclass component's
            // border. Other cells get none, because the shared combo box would otherwise keep the
            // last border set.
            if (isSelected && hasFocus)  {
                comboBox.setBorder(((JComponent)c).getBorder());
            } else {
                comboBox.setBorder(null);
            }
        }
        return comboBox;
    }

    public static void main(String[] args) {

        try
        {
            UIManager.setLookAndFeel(
                UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception f) { }

        JFrame f = new JFrame();
        f.getContentPane().setLayout(new GridBagLayout());

        RmaJTable aRmaJTable = new RmaJTable(f, new String[] {"1","2","3"});
        aRmaJTable.setNumColumns(3);
        aRmaJTable.setComboBoxEditor(0, new String [] {"0","1","2","3"});
        aRmaJTable.setComboBoxEditor(1, new String [] {"0","1","2","3"});
        aRmaJTable.setComboBoxEditor(2, new String [] {"0","1","2","3"});

        f.getContentPane().add(aRmaJTable.getScrollPane(),
            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
            new Insets(5, 5, 5, 5), 0, 0));


        f.setLocation(150,150);
        f.setSize(250, 250);
        f.setVisible(true);
    }
}
