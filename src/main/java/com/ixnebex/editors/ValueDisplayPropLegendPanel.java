/*
 * Shows value display properties as a color contour legend, with a popup menu whose one item opens
 * an editor for those properties. fillPanel stores the properties and repaints the scale;
 * displayPropertiesAction edits them in a dialog and, on OK, passes the result back through
 * fillPanel. fillPanel must have run before the popup item is used, since the editor reads the
 * stored properties.
 */
package com.ixnebex.editors;

import com.ixnebex.map.ValueDisplayProperties;
import com.ixnebex.util.I18n;

import hec.map.ColorContourJPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import rma.awt.RMAInsets;
import rma.awt.event.ReflectMultiListener;

/**
 * Legend panel for value display properties
 * 
 */
public class ValueDisplayPropLegendPanel
    extends JPanel
{
    private ColorContourJPanel  contourPanel;
	private ReflectMultiListener       popupListener;
    private ValueDisplayProperties   properties;

    /**
     * Constructor
     */
    public ValueDisplayPropLegendPanel() 
    {
        super(new GridBagLayout());
        buildControls();
    }
    
    protected void buildControls()
    {
        this.contourPanel = new ColorContourJPanel();
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.5;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RMAInsets.INSETS5505;
        this.add(this.contourPanel, gbc);
        addListeners();
    }
    
    protected void addListeners()
    {
        // The listener goes on the contour panel's values component, and the menu is later shown
        // relative to that same component.
        this.contourPanel.getPanelValues().addMouseListener(new PopupMouseAdapter(this));
    }
    
    protected void displayPopupMenu(Point p)
    {
        // Replaced on each popup; the item below is bound to displayPropertiesAction by its method
        // name.
        this.popupListener = new ReflectMultiListener();
        JPopupMenu menu = new JPopupMenu();
        
        JMenuItem mi = I18n.getI18n("Properties.MenuItem").createMenuItem();
        mi.setActionCommand("properties");
        mi.addActionListener(this.popupListener.add(this, mi, "displayPropertiesAction"));
        menu.add(mi);
      
        menu.show(this.contourPanel.getPanelValues(), (int)p.getX(), (int)p.getY());
    }
    
    /**
     * Shows the properties in their editor; on OK the legend shows them as edited.
     */
    public void displayPropertiesAction()
    {
        ValuePropEditorPanel editor = new ValuePropEditorPanel();
        editor.fillPanel(this.properties);
        // Cancelling or closing the dialog leaves the current properties and the legend as they
        // were.
        if (JOptionPane.showConfirmDialog(this, editor, this.properties.getName(),
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
            fillPanel(editor.getProperties());
    }

    public void fillPanel(ValueDisplayProperties props)
    {
        this.properties = props;
        // The record is set before paintScale, so the scale is drawn from the new properties.
        this.contourPanel.setDataRecord(props);
        this.contourPanel.paintScale();
    }
    
    public String getName()
    {
        // Returns a fixed name, so calls to setName do not change what this method reports.
        return "valuePropPanel";
    }
    
}
