/*
 * Lets the user pick which set of line properties to edit from a selector combo, and shows the
 * chosen set in a G2dLinePropertiesPanel. propertiesByKey holds one properties object per selector
 * entry: the strings Major Line Styles, Minor Line Styles and All, plus each G2dLine.
 * itemStateChanged refills the selector with the lines, the major/minor pair or All. Choosing an
 * entry saves the editor into the previously shown object and then loads the newly chosen one.
 * setLineData must run before itemStateChanged lists lines, because listing them reads the lines
 * array.
 */
package hec.gfx2d;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Map;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;
import rma.awt.RMAListModel;
import rma.awt.RmaJComboBox;

public class PairedDataLinePropertiesPanel extends DefaultJPanel implements ItemListener
{
    G2dLinePropertiesPanel propertiesPanel = new G2dLinePropertiesPanel();
    RmaJComboBox selectorCombo = new RmaJComboBox();

    G2dLine[] lines = null;

    Map propertiesByKey = new Hashtable();

    /**
     * Last item applied to the editor. It is compared by reference, so choosing the same entry
     * again neither saves nor reloads.
     */
    Object lastSelection = null;

    public PairedDataLinePropertiesPanel()
    {
        setName("Line Properties");
        setLayout(new GridBagLayout());
        add(selectorCombo, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                                   GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                   RMAInsets.INSETS5505, 0,0));
        add(propertiesPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                                                   GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                                   RMAInsets.INSETS0000, 0,0));

        selectorCombo.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if(lastSelection == selectorCombo.getSelectedItem())
                    return;

                applySelection();
                lastSelection = selectorCombo.getSelectedItem();
            }
        });
    }
    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // Event id 0 lists the lines themselves, 1 lists the major and minor style entries, and 2
        // lists a single All entry. Any other id leaves the selector unchanged.
        if(e.getID() == 0)
        {
            selectorCombo.setModel(new RMAListModel(true, lines));
            if(lines.length > 0)
                selectorCombo.setSelectedIndex(0);
        }
        else if(e.getID() == 1)
        {
            selectorCombo.setModel(new RMAListModel(false, new Object[]{"Major Line Styles", "Minor Line Styles"}));
            selectorCombo.setSelectedIndex(0);
        }
        else if(e.getID() == 2)
        {
            selectorCombo.setModel(new RMAListModel(true, new Object[]{"All"}));
            selectorCombo.setSelectedIndex(0);
        }
    }

    public void setLineData(G2dLine[] lines)
    {
        this.lines = lines;
        // Clearing lastSelection makes the next selector event apply, whatever entry it names.
        lastSelection = null;

        // Refills the map with default properties, so a key with no matching line keeps a fresh
        // default. With a single line, for example, Minor Line Styles stays default.
        resetProperties();

        if(this.lines != null && this.lines.length > 0)
        {
            // Major and All get separate clones of the first line's properties, so edits to one
            // reach neither the other nor the line.
            propertiesByKey.put("Major Line Styles", this.lines[0].getProperties().clone());
            propertiesByKey.put("All", this.lines[0].getProperties().clone());
        }
        if(this.lines != null && this.lines.length > 1)
            propertiesByKey.put("Minor Line Styles", this.lines[1].getProperties().clone());

        for(int i = 0; this.lines != null && i < this.lines.length; i++)
        {
            //Keyed by the line object itself, each with its own copy of the properties
            propertiesByKey.put(this.lines[i], lines[i].getProperties().clone());
        }
    }

    private void resetProperties()
    {
        propertiesByKey.clear();
        propertiesByKey.put("Major Line Styles", new G2dLineProperties());
        propertiesByKey.put("Minor Line Styles", new G2dLineProperties());
        propertiesByKey.put("All", new G2dLineProperties());
    }

    final void applySelection()
    {
        // Saving first pushes the editor's pending changes into the object it was showing, before
        // the editor is given a new one.
        propertiesPanel.savePanel();

        Object selectedValue = selectorCombo.getSelectedItem();
        if(selectedValue == null)
            return;

        G2dLineProperties lineProperties = (G2dLineProperties)propertiesByKey.get(selectedValue);

        //A line without stored properties uses its current ones
        if(selectedValue instanceof G2dLine)
        {
            // A line with no map entry is given its own properties object, not a copy, and that
            // object is stored. Later edits to that entry therefore change the line directly.
            if(lineProperties == null)
            {
                lineProperties = ((G2dLine)selectedValue).getProperties();
                propertiesByKey.put(selectedValue, lineProperties);
            }
            propertiesPanel.setData(lineProperties);
        }
        else
        {
	  propertiesPanel.setData(lineProperties);
	}
	
        propertiesPanel.fillPanel();
    }

    public G2dLineProperties getSelectedLineProperties()
    {
        return propertiesPanel.getData();
    }

    public G2dLine getSelectedLine()
    {
        Object selectedValue = selectorCombo.getSelectedItem();
        if(selectedValue instanceof G2dLine)
            return (G2dLine)selectedValue;
        else
            return null;
    }

    @Override
    public boolean savePanel()
    {
        // Fails when the editor rejects its input or holds no properties object.
        if(!propertiesPanel.savePanel() || propertiesPanel.getData() == null)
            return false;

        return true;
    }

    public G2dLineProperties getMinorLineProperties()
    {
        // Reads the map, so it returns whichever object setLineData or resetProperties last stored
        // under this key.
        return (G2dLineProperties)propertiesByKey.get("Minor Line Styles");
    }

    public G2dLineProperties getMajorLineProperties()
    {
        return (G2dLineProperties)propertiesByKey.get("Major Line Styles");
    }

}
