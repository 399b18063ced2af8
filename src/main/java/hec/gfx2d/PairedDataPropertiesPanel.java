/*
 * Presents a Swing options panel for how paired-data curves are styled: three mutually exclusive
 * modes (different styles per line, major and minor styles, or one shared style), two sub-choices
 * under the first mode, two integer interval fields and a legend check box. Radio-button listeners
 * keep the dependent controls enabled or editable to match the chosen mode. Each newly selected
 * mode is broadcast to registered ItemListeners as an ItemEvent whose id is the mode number 0, 1
 * or 2. Callers set and read the mode through setPlotState and getPlotState with the same
 * numbering, and the interval getters return Integer.MIN_VALUE whenever their mode is not the
 * chosen one.
 */
package hec.gfx2d;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.UIManager;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;
import rma.awt.RMAIntegerField;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJRadioButton;

public class PairedDataPropertiesPanel extends DefaultJPanel
                                       implements ItemSelectable {

    RmaJRadioButton plotDifferentStyles = new RmaJRadioButton("Plot all lines with different line styles");
    RmaJRadioButton autoGenerateStyles  = new RmaJRadioButton("Auto generate line styles");
    RmaJRadioButton styleSetFromProperties = new RmaJRadioButton("Use line style set from properties");
    RmaJRadioButton plotMajorMinorStyles = new RmaJRadioButton("Plot major & minor line sytles");
    RmaJRadioButton plotSameStyle = new RmaJRadioButton("Plot all lines with same line style");
    RmaJCheckBox showAllCurvesInLegend = new RmaJCheckBox("Display All Curves on the Legend");

    JLabel majorIntervalLabel = new JLabel("Major Interval");
    JLabel labelIntervalLabel = new JLabel("Label Interval");
    RMAIntegerField majorIntervalField = new RMAIntegerField();
    RMAIntegerField labelIntervalField = new RMAIntegerField();
    /**
     * Registered listeners in the order they were added; addItemListener keeps out null and
     * duplicates, so each listener is notified once per event.
     */
    List itemListeners = new Vector();
    /**
     * Builds the layout and then names the panel; any exception from layout is printed and
     * swallowed, which leaves the name unset and the panel partly built.
     */
    public PairedDataPropertiesPanel() {
        try {
            layoutComponents();
            setName("Paired Data Properties");
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses a two-column GridBag with one row per control, rows 0 to 7; sub-options and interval
     * labels get a 20-pixel left inset so they read as belonging to the mode above them, and only
     * the legend check box has vertical weight 1.0, which pushes spare height below it.
     */
    void layoutComponents() {
        setLayout(new GridBagLayout());
        plotDifferentStyles.setMargin(RMAInsets.INSETS0000);
        autoGenerateStyles.setMargin(RMAInsets.INSETS0000);
        styleSetFromProperties.setMargin(RMAInsets.INSETS0000);
        plotMajorMinorStyles.setMargin(RMAInsets.INSETS0000);
        plotSameStyle.setMargin(RMAInsets.INSETS0000);
        add(plotDifferentStyles, new GridBagConstraints(0, 0, 2, 1, 1.0d, 0.0d
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, RMAInsets.INSETS5505, 0, 0));

        add(autoGenerateStyles, new GridBagConstraints(0, 1, 2, 1, 1.0d, 0.0d
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,20,0,5), 0, 0));

        add(styleSetFromProperties, new GridBagConstraints(0, 2, 2, 1, 1.0d, 0.0d
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,20,0,5), 0, 0));

        add(plotMajorMinorStyles, new GridBagConstraints(0, 3, 2, 1, 1.0d, 0.0d
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, RMAInsets.INSETS5505, 0, 0));

        add(majorIntervalLabel, new GridBagConstraints(0, 4, 1, 1, 0.0d, 0.0d
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,20,0,5), 0, 0));

        add(majorIntervalField, new GridBagConstraints(1, 4, 1, 1, 1.0d, 0.0d
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, RMAInsets.INSETS5505, 0, 0));

        add(plotSameStyle, new GridBagConstraints(0, 5, 2, 1, 1.0d, 0.0d
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, RMAInsets.INSETS5505, 0, 0));

        add(labelIntervalLabel, new GridBagConstraints(0, 6, 1, 1, 0.0d, 0.0d
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,20,0,5), 0, 0));

        add(labelIntervalField, new GridBagConstraints(1, 6, 1, 1, 1.0d, 0.0d
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, RMAInsets.INSETS5505, 0, 0));

        add(showAllCurvesInLegend, new GridBagConstraints(0, 7, 2, 1, 1.0d, 1.0d
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, RMAInsets.INSETS5555, 0, 0));


        // Only the three mode buttons share this group, so selecting one deselects the others; the
        // two sub-options form a separate group and keep their own selection.
        ButtonGroup bg = new ButtonGroup();
        bg.add(plotDifferentStyles);
        bg.add(plotMajorMinorStyles);
        bg.add(plotSameStyle);

        ButtonGroup bg2 = new ButtonGroup();
        //ButtonGroup generate from property set
        bg2.add(autoGenerateStyles);
        bg2.add(styleSetFromProperties);

        //add listeners
        plotDifferentStyles.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Runs on both SELECTED and DESELECTED, so the sub-options are enabled while this
                // mode is chosen and disabled as soon as another mode takes over.
                autoGenerateStyles.setEnabled(plotDifferentStyles.isSelected());
                styleSetFromProperties.setEnabled(plotDifferentStyles.isSelected());
                // Only the newly selected button notifies listeners, so one mode change yields one
                // event rather than a select and a deselect.
                if(e.getStateChange() == ItemEvent.SELECTED) {
                    fireStateChange(0);
                }
            }
        });

        plotMajorMinorStyles.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {

                majorIntervalField.setEditable(plotMajorMinorStyles.isSelected());
                if(e.getStateChange() == ItemEvent.SELECTED) {
                    fireStateChange(1);
                }
            }
        });

        plotSameStyle.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                labelIntervalField.setEditable(plotSameStyle.isSelected());
                if(e.getStateChange() == e.SELECTED) {
                    fireStateChange(2);
                }
            }
        });
    }
    public void setShowAllLegendItems(boolean isSelected) {
        showAllCurvesInLegend.setSelected(isSelected);
    }
    public boolean getShowAllLegendItems() {
        return showAllCurvesInLegend.isSelected();
    }
    public void initialize() {
        plotDifferentStyles.setSelected(true);
        styleSetFromProperties.setSelected(true);
        // The interval fields are made read-only here because selecting the default mode runs only
        // its own listener, which never touches these fields.
        labelIntervalField.setEditable(false);
        majorIntervalField.setEditable(false);
    }
    private void fireStateChange(int isSelected) {
        // The mode number goes into the event id slot, with this panel as both source and item;
        // for example, picking major and minor styles delivers an event whose getID() is 1.
        fireItemEvent(new ItemEvent(this, isSelected, this, ItemEvent.SELECTED));
    }
    private void fireItemEvent(ItemEvent e) {
        // Indexed walk over the list that passes the same event to each listener and skips null
        // entries.
        for(int i = 0; i < itemListeners.size(); i++) {
            ItemListener iListener = (ItemListener)itemListeners.get(i);
            if(iListener != null) {
                iListener.itemStateChanged(e);
            }
        }

    }
    /**
     * Shows the panel alone in a 250 by 250 frame; if the system look and feel cannot be set, the
     * failure is ignored and the default one is used.
     */
    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch(Exception e) {}
        JFrame f = new JFrame();
        f.getContentPane().add(new PairedDataPropertiesPanel(), BorderLayout.CENTER);
        f.setLocation(250, 250);
        f.setSize(250, 250);
        f.setVisible(true);
    }
    public void addItemListener(ItemListener l) {
        if(l == null) return;
        if(itemListeners.contains(l)) return;
        itemListeners.add(l);
    }

    public void removeItemListener(ItemListener l) {
        if(l == null) return;
        itemListeners.remove(l);
    }
    public Object[] getSelectedObjects() {
        return null;
    }
    /**
     * Returns the Integer.MIN_VALUE sentinel unless same-style mode is selected, so the field
     * value is reported only while it applies.
     */
    public int getLabelInterval() {
        if(plotSameStyle.isSelected() == false)
            return Integer.MIN_VALUE;
        return labelIntervalField.getValue();
    }
    public void setLabelInterval(int i) {
        labelIntervalField.setValue(i);
    }
    public void setMajorLineInterval(int i) {
        majorIntervalField.setValue(i);
    }
    public int getMajorLineInterval() {
        if(plotMajorMinorStyles.isSelected() == false) {
            return Integer.MIN_VALUE;
        }
        return majorIntervalField.getValue();

    }
    /**
     * Selecting a button here runs its listener when the selection changes, so the dependent
     * controls update and listeners are notified just as for a click; any value outside 0 to 2
     * falls back to mode 0.
     */
    public void setPlotState(int state) {
        switch(state) {
            case 0:
                plotDifferentStyles.setSelected(true);
                break;
            case 1:
                plotMajorMinorStyles.setSelected(true);
                break;
            case 2:
                plotSameStyle.setSelected(true);
                break;
            default:
                plotDifferentStyles.setSelected(true);
        }
    }
    /**
     * Checks the buttons in the order 0, 2, 1 and returns 0 when none is selected, as happens
     * before initialize or setPlotState has run.
     */
    public int getPlotState() {
        if(plotDifferentStyles.isSelected()) return 0;
        if(plotSameStyle.isSelected()) return 2;
        if(plotMajorMinorStyles.isSelected()) return 1;
        return 0;
    }
    /**
     * Has nothing to store and always reports success.
     */
    public boolean savePanel() {
        return true;
    }
}
