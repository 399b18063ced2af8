/*
 * Builds the Label tab of a paired-data line editor. It holds None and Custom radio buttons,
 * alignment, position and color selectors, font buttons in a card layout, and a SamplePanel
 * preview that reads these controls when it paints. setLineData loads the controls from the first
 * line's properties. Action events from the combos and radios update cached values, enable or
 * disable the label controls and repaint the preview. savePanel writes back only the None choice,
 * by hiding every line's label. The Custom settings are left for the caller to read through
 * getUseLabel, the font getters, getLabelPosition, getLabelAlignment and getLabelColor.
 */
package hec.gfx2d;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import rma.awt.DefaultJPanel;
import rma.awt.RMAColorComboBox;
import rma.awt.RMAFontButton;
import rma.awt.RMAInsets;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJRadioButton;

public class PairedDataLineLabelPanel extends DefaultJPanel implements ItemListener
{
    /**
     * Lines being edited, as passed to setLineData. savePanel iterates over them.
     */
    G2dLine[] lines = null;
    /**
     * Properties of the first line, which are the source for every control when loading.
     */
    G2dLineProperties properties = null;

    private String alignmentValue = "Left";
    private String positionValue = "Above";
    /**
     * Name of the font card currently shown in cardPanel, kept in step by itemStateChanged.
     */
    private String fontMode = "Major/Minor Font";

    /**
     * Created with this panel as owner, so it reads the radios and combos declared below. It only
     * reads them when painting, which happens after construction has set them all.
     */
    PairedDataLineLabelPanel$SamplePanel samplePanel = new PairedDataLineLabelPanel$SamplePanel(this);
    RMAFontButton labelFontButton = new RMAFontButton("Font...");
    RMAFontButton majorFontButton = new RMAFontButton("Major Font...");
    RMAFontButton minorFontButton = new RMAFontButton("Minor Font...");

    /**
     * Holds two cards, "Major/Minor Font" and "Normal Font". Their names must match the strings
     * passed to CardLayout.show in itemStateChanged.
     */
    JPanel cardPanel = new JPanel(new CardLayout());
    RmaJComboBox alignmentCombo = new RmaJComboBox();
    RmaJComboBox positionCombo = new RmaJComboBox();
    RMAColorComboBox colorCombo = new RMAColorComboBox();
    JLabel colorLabel = new JLabel("Color:");
    RmaJRadioButton noneRadio = new RmaJRadioButton("None");
    RmaJRadioButton customRadio = new RmaJRadioButton("Custom");
    JLabel alignmentLabel = new JLabel("Alignment:");
    JLabel positionLabel = new JLabel("Position:");
    JPanel labelPanel = new JPanel(new GridBagLayout());

    public PairedDataLineLabelPanel()
    {
        setLayout(new GridBagLayout());
        getInsets();
        setName("Label");
        noneRadio.setMargin(RMAInsets.insets(0, 0, 0, 0));
        customRadio.setMargin(RMAInsets.insets(0, 0, 0, 0));
        // Grouping makes the two radios mutually exclusive, so once one is selected, exactly one
        // of None and Custom stays selected.
        ButtonGroup group = new ButtonGroup();
        group.add(noneRadio);
        group.add(customRadio);
        noneRadio.setSelected(true);

        add(labelPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                                RMAInsets.insets(5, 5, 0, 5), 0, 0));
        // The preview sits below the label controls with no vertical weight. The internal padding
        // of 25 gives it room for text above and below the rule.
        add(samplePanel, new GridBagConstraints(0, 10, 1, 1, 1.0, 0.0,
                                                 GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL,
                                                 RMAInsets.insets(5, 5, 5, 5), 0, 25));

        labelPanel.add(noneRadio, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
                                                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                RMAInsets.insets(0, 5, 0, 0), 0, 0));
        labelPanel.add(customRadio, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,
                                                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                RMAInsets.insets(0, 5, 0, 0), 0, 0));
        labelPanel.add(alignmentLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                RMAInsets.insets(5, 5, 0, 0), 0, 0));
        labelPanel.add(alignmentCombo, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                                                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                RMAInsets.insets(5, 5, 0, 5), 0, 0));
        labelPanel.add(positionLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                RMAInsets.insets(5, 5, 0, 0), 0, 0));
        labelPanel.add(positionCombo, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
                                                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                RMAInsets.insets(5, 5, 0, 5), 0, 0));
        labelPanel.add(colorLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                                                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                RMAInsets.insets(5, 5, 0, 0), 0, 0));
        labelPanel.add(colorCombo, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0,
                                                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                RMAInsets.insets(5, 5, 0, 5), 0, 0));


        // The font card sits in the second column, beneath the color selector.
        labelPanel.add(cardPanel, new GridBagConstraints(1, 5, 1, 1, 1.0, 1.0,
                                                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                RMAInsets.insets(5, 5, 5, 5), 0, 0));

        GridLayout grid = new GridLayout();
        grid.setHgap(5);
        grid.setVgap(5);

        //Set up the major/minor font
        JPanel fontPanel = new JPanel(grid);
        fontPanel.add(majorFontButton);
        fontPanel.add(minorFontButton);
        cardPanel.add(fontPanel, "Major/Minor Font");

        //Set up normal font
        grid = new GridLayout();
        grid.setHgap(5);
        grid.setVgap(5);
        JPanel normalFontPanel = new JPanel(grid);
        normalFontPanel.add(labelFontButton);
        cardPanel.add(normalFontPanel, "Normal Font");


        // Combo items come from G2dLineProperties. The sample panel and the position and alignment
        // getters compare the selected item with literal names, so these lists must contain
        // matching strings.
        positionCombo.setModel(new DefaultComboBoxModel<>(G2dLineProperties.LABEL_POS_NAMES));
        alignmentCombo.setModel(new DefaultComboBoxModel<>(G2dLineProperties.LABEL_ALIGN_NAMES));

        labelPanel.setBorder(new TitledBorder("Label"));
        positionCombo.setModifiable(true);
        alignmentCombo.setModifiable(true);
        // This panel is the action listener for all four controls, and actionPerformed tells them
        // apart by event source.
        positionCombo.addActionListener(this);
        alignmentCombo.addActionListener(this);
        noneRadio.addActionListener(this);
        customRadio.addActionListener(this);
        noneRadio.setSelected(true);

    }

    @Override
    public void fillPanel()
    {
    }

    public Font getLabelFont()
    {
        return labelFontButton.getFont();
    }

    public Font getMajorFont()
    {
        return majorFontButton.getFont();
    }

    /**
     * A true result means Custom is selected and the lines should carry a label.
     */
    public boolean getUseLabel()
    {
        return customRadio.isSelected();
    }

    public Font getMinorFont()
    {
        return minorFontButton.getFont();
    }

    public void setLineData(G2dLine[] data)
    {
        lines = data;
        // With a null or empty array, lines is still replaced but every control keeps its previous
        // value.
        if(lines != null && lines.length > 0)
        {
            properties = lines[0].getProperties();

            labelFontButton.setFont(properties.getLabelFont());
            // The major font button also starts with the first line's label font.
            majorFontButton.setFont(properties.getLabelFont());

            customRadio.setSelected(properties.hasLabel());
            // Selection is by index, so the stored alignment and position ints must be valid
            // indexes into the name lists.
            alignmentCombo.setSelectedIndex(properties.getLabelAlignment());
            positionCombo.setSelectedIndex(properties.getLabelPosition());
            colorCombo.setSelectedColor(properties.getLabelColor());

        }
        if(lines != null && lines.length > 1)
        {
            // properties still refers to the first line here, so the minor font also starts from
            // the first line's label font, not the second line's.
            minorFontButton.setFont(properties.getLabelFont());
        }
    }


    @Override
    public void itemStateChanged(ItemEvent ie)
    {
        // Shows the major/minor font card when the event id equals ItemEvent.SELECTED, and the
        // single font card for any other id. fontMode records which card is shown.
        if(ie.getID() == ItemEvent.SELECTED)
        {
            ((CardLayout)cardPanel.getLayout()).show(cardPanel, "Major/Minor Font");
            fontMode = "Major/Minor Font";
        }
        else
        {
            ((CardLayout)cardPanel.getLayout()).show(cardPanel, "Normal Font");
            fontMode = "Normal Font";
        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        // Combo changes only refresh the cached value and repaint. Radio clicks also enable or
        // disable the editing controls.
        if (source == positionCombo)
        {
            updatePosition();
        }
        else if (source == alignmentCombo)
        {
            updateAlignment();
        }
        else if (source == noneRadio)
        {
            setLabelControlsEnabled(false);
        }
        else if (source == customRadio)
        {
            setLabelControlsEnabled(true);
        }
    } /* actionPerformed */

    private void updatePosition()
    {
        // positionValue and alignmentValue are cached copies; the sample panel reads the combos
        // itself when it paints.
        positionValue = (String)positionCombo.getSelectedItem();
        samplePanel.repaint();
    }

    private void updateAlignment()
    {
        alignmentValue = (String)alignmentCombo.getSelectedItem();
        samplePanel.repaint();
    }

    /**
     * Enables or disables every label-editing control together. The repaint then makes the sample
     * show the bare rule for None or the placed text for Custom.
     */
    private void setLabelControlsEnabled(boolean enabled)
    {
        alignmentCombo.setEnabled(enabled);
        positionCombo.setEnabled(enabled);
        positionLabel.setEnabled(enabled);
        alignmentLabel.setEnabled(enabled);
        colorCombo.setEnabled(enabled);
        colorLabel.setEnabled(enabled);
        labelFontButton.setEnabled(enabled);
        majorFontButton.setEnabled(enabled);
        minorFontButton.setEnabled(enabled);
        samplePanel.repaint();
    }

    /**
     * Saves the values in this panel.
     * @return true - always returns true
     */
    @Override
    public boolean savePanel()
    {
        // Only None writes anything, and it hides every line's label. With Custom selected, the
        // lines are left unchanged here.
        if (noneRadio.isSelected())
        {
            for(int i = 0; i < lines.length; i++)
            {
                lines[i].setLineLabelVisible(false);
            }
            return true;
        }
        return true;
    } /* savePanel */

    /**
     * Maps the selected position name to an int: Above is 0, Below is 1, Center is 2, and any
     * other name is 0.
     */
    public int getLabelPosition()
    {
        String selection = (String) positionCombo.getSelectedItem();
        if (selection.equals("Above"))
        {
            return 0;
        }
        if (selection.equals("Below"))
        {
            return 1;
        }
        if (selection.equals("Center"))
        {
            return 2;
        }
        return 0;
    }

    /**
    * Returns the color used to draw the line labels.
    * @return - Color object representing the label color
    */
    public Color getLabelColor()
    {
        return colorCombo.getSelectedColor();
    } /* getLabelColor */

    /**
     * Converts the label alignment from a String to an integer.
     * @return The int value for the alignment.
     */
    public int getLabelAlignment()
    {
        // This mapping differs from the position one: Left is 0, Right is 1, Center is 2, and any
        // other name falls back to 1, the Right code.
        String temp_align = (String) alignmentCombo.getSelectedItem();
        if (temp_align.equals("Left"))
        {
            return 0;
        }
        if (temp_align.equals("Right"))
        {
            return 1;
        }
        if (temp_align.equals("Center"))
        {
            return 2;
        }
        return 1;
    }

    /**
     * Always reports "Label", whatever setName was given, so the tab title stays fixed.
     */
    @Override
    public String getName()
    {
        return "Label";
    }

}
