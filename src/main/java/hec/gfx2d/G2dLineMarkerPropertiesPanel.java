/*
 * Edits the line and fill settings of a G2dMarkerProperties object through a Swing form with a
 * live sample below it. Callers hand in the object with setData, call fillPanel to copy its values
 * into the controls, and call savePanel to write the controls back. Every control reports to
 * actionPerformed, which enables or disables dependent controls and repaints the sample. The
 * sample and the two chooser listeners read and write this panel's fields directly. Color combos
 * hold Object[] entries with the Color in slot 0, plus a mutable "Custom" entry whose color comes
 * from a shared JColorChooser.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import rma.awt.DefaultJPanel;
import rma.awt.RMAColorComboBox;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJRadioButton;

public class G2dLineMarkerPropertiesPanel extends DefaultJPanel implements ActionListener {
    G2dMarkerProperties markerProperties = null;
    JColorChooser colorChooser;
    /**
     * Custom entries for the two color combos: slot 0 is overwritten by the chooser listeners and
     * by selectColorInCombo, and slot 1 is the label.
     */
    Object[] lineColorItem = {Color.white, "Custom"};
    Object[] fillColorItem = {Color.white, "Custom"};
    JPanel linePanel = new JPanel(new GridBagLayout());
    RmaJComboBox patternCombo = new RmaJComboBox();
    RMAColorComboBox lineColorCombo = new RMAColorComboBox();
    RmaJComboBox widthCombo = new RmaJComboBox();
    JLabel styleLabel = new JLabel("Style:");
    JLabel colorLabel = new JLabel("Color:");
    JLabel weightLabel = new JLabel("Weight:");
    RmaJRadioButton customRadio = new RmaJRadioButton("Custom");
    RmaJRadioButton noneRadio = new RmaJRadioButton("None");
    /**
     * These labels come from overridable methods that run during field initialisation, before any
     * subclass constructor body has run.
     */
    RmaJRadioButton fillAboveRadio = new RmaJRadioButton(getFillAboveRadioText());
    RmaJRadioButton fillBelowRadio = new RmaJRadioButton(getFillBelowRadioText());
    RmaJRadioButton fillNoneRadio = new RmaJRadioButton("Fill None");
    RMAColorComboBox fillColorCombo = new RMAColorComboBox();
    RmaJComboBox fillPatternCombo = new RmaJComboBox();
    JLabel fillColorLabel = new JLabel("Fill Color:");
    JLabel fillPatternLabel = new JLabel("Fill Pattern:");
    G2dLineMarkerPropertiesPanel$SamplePanel samplePanel = new G2dLineMarkerPropertiesPanel$SamplePanel(this);


    public G2dLineMarkerPropertiesPanel() {
        super();
        setLayout(new GridBagLayout());
        // Size is 430 by 270 plus the current insets.
        int width = 430;
        int height = 270;
        Insets in = getInsets();
        setSize(in.left + in.right + width, in.top + in.bottom + height);
        setName("Style");
        linePanel.add(noneRadio, new GridBagConstraints(0, 0, 2, 1,
                0.0d, 0.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        linePanel.add(customRadio, new GridBagConstraints(0, 1, 2, 1,
                0.0d, 0.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        linePanel.add(colorLabel, new GridBagConstraints(0, 2, 1, 1,
                0.0d, 0.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
        linePanel.add(lineColorCombo, new GridBagConstraints(1, 2, 1, 1,
                1.0d, 0.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        linePanel.add(styleLabel, new GridBagConstraints(0, 3, 1, 1,
                0.0d, 0.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
        linePanel.add(patternCombo, new GridBagConstraints(1, 3, 1, 1,
                1.0d, 0.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        linePanel.add(weightLabel, new GridBagConstraints(0, 4, 1, 1,
                0.0d, 0.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
        linePanel.add(widthCombo, new GridBagConstraints(1, 4, 1, 1,
                1.0d, 0.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));


        linePanel.add(fillNoneRadio, new GridBagConstraints(0, 5, 2, 1,
                0.0d, 0.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 15, 0, 5), 0, 0));
        linePanel.add(fillAboveRadio, new GridBagConstraints(0, 6, 2, 1,
                0.0d, 0.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 15, 0, 5), 0, 0));
        linePanel.add(fillBelowRadio, new GridBagConstraints(0, 7, 2, 1,
                0.0d, 0.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 15, 0, 5), 0, 0));
        linePanel.add(fillColorLabel, new GridBagConstraints(0, 8, 1, 1,
                1.0d, 0.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(5, 15, 5, 5), 0, 0));
        linePanel.add(fillColorCombo, new GridBagConstraints(1, 8, 1, 1,
                1.0d, 0.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        // Only row 9 has vertical weight, so extra height collects under the last row and the rows
        // above stay packed at the top.
        linePanel.add(fillPatternCombo, new GridBagConstraints(1, 9, 1, 1,
                1.0d, 1.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        linePanel.add(fillPatternLabel, new GridBagConstraints(0, 9, 1, 1,
                0.0d, 1.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(5, 15, 5, 0), 0, 0));
        noneRadio.setMargin(new Insets(0, 0, 0, 0));
        customRadio.setMargin(new Insets(0, 0, 0, 0));
        fillAboveRadio.setMargin(new Insets(0, 0, 0, 0));
        fillNoneRadio.setMargin(new Insets(0, 0, 0, 0));
        fillBelowRadio.setMargin(new Insets(0, 0, 0, 0));
        lineColorCombo.addItem(lineColorItem);
        // Preselects blue, the same color the pattern and width renderers start with.
        selectColorInCombo(lineColorCombo, Color.blue);
        DefaultComboBoxModel modl;
        // the single-entry pattern {50} stands for a solid line and is saved as a null pattern
        Object[] objs = {new float[]{50f},
                         G2dLineProperties.DASH_STYLE_PATTERN,
                         G2dLineProperties.DOT_STYLE_PATTERN,
                         G2dLineProperties.DASHDOT_STYLE_PATTERN,
                         G2dLineProperties.DASHDOTDOT_STYLE_PATTERN
        };
        modl = new DefaultComboBoxModel(objs);
        patternCombo.setModel(modl);
        patternCombo.setRenderer(new G2dLinePatternRenderer(Color.blue));
        // Widths 0 to 10; fillPanel matches by Float value, so a saved width of 3.0 selects the
        // entry 3.
        Object[] wObjs = {new Float(0), new Float(1), new Float(2), new Float(3), new Float(4), new Float(5),
                          new Float(6), new Float(7), new Float(8), new Float(9), new Float(10)};
        modl = new DefaultComboBoxModel(wObjs);
        widthCombo.setModel(modl);
        widthCombo.setRenderer(new G2dLineWidthRenderer(Color.blue));
        ButtonGroup bg = new ButtonGroup();
        bg.add(noneRadio);
        bg.add(customRadio);
        // Custom is the initial line state and fill starts at none; each button group makes its
        // buttons mutually exclusive.
        customRadio.setSelected(true);
        ButtonGroup bg1 = new ButtonGroup();
        bg1.add(fillNoneRadio);
        bg1.add(fillAboveRadio);
        bg1.add(fillBelowRadio);
        fillNoneRadio.setSelected(true);
        fillColorCombo.addItem(fillColorItem);
        fillColorCombo.setSelectedColor(Color.blue);
        // Fill pattern codes are passed unchanged to FillPatternFactory by the sample and to
        // setFillPattern on save; the sample paints 0 as a plain color fill.
        Object[] fillAreaPatterns = {new Integer(0), new Integer(1), new Integer(2), new Integer(4), new Integer(3),
                                     new Integer(5), new Integer(6)};
        modl = new DefaultComboBoxModel(fillAreaPatterns);
        fillPatternCombo.setModel(modl);
        fillPatternCombo.setRenderer(new G2dFillPatternRenderer());
        linePanel.setBorder(new TitledBorder("Line"));
        samplePanel.setBorder(new TitledBorder("Sample"));
        add(linePanel, new GridBagConstraints(0, 0, 1, 1,
                1.0d, 1.0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
        // The sample takes no extra height (weight 0) but gets 25 pixels of internal padding added
        // to its preferred height.
        add(samplePanel, new GridBagConstraints(0, 1, 1, 1,
                1.0d, 0.0d, GridBagConstraints.SOUTHWEST,
                GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 25));
        // Listeners are attached only after the models and initial selections are set, so the
        // constructor's own selections fire no handler.
        lineColorCombo.addActionListener(this);
        patternCombo.addActionListener(this);
        widthCombo.addActionListener(this);
        customRadio.addActionListener(this);
        noneRadio.addActionListener(this);
        fillNoneRadio.addActionListener(this);
        fillAboveRadio.addActionListener(this);
        fillBelowRadio.addActionListener(this);
        fillColorCombo.addActionListener(this);
        fillPatternCombo.addActionListener(this);

        lineColorCombo.setModifiable(true);
        patternCombo.setModifiable(true);
        widthCombo.setModifiable(true);
        fillColorCombo.setModifiable(true);
        fillPatternCombo.setModifiable(true);
    }

    public String getFillAboveRadioText() {
        return "Fill Above";
    }

    public String getFillBelowRadioText() {
        return "Fill Below";
    }

    /**
     * Dispatches on which control fired. The line and fill color choices may open a modal chooser,
     * the radios switch dependent controls, and every branch ends in a sample repaint.
     */
    public void actionPerformed(ActionEvent evt) {
        Object src = evt.getSource();
        if (src == lineColorCombo) {
            updateLineColor();
        } else if (src == patternCombo) {
            onLinePatternChanged();
        } else if (src == widthCombo) {
            onLineWidthChanged();
        } else if (src == customRadio) {
            setLineControlsEnabled(true);
        } else if (src == noneRadio) {
            setLineControlsEnabled(false);
        } else if (src == fillNoneRadio) {
            setFillControlsEnabled(false);
        } else if (src == fillAboveRadio || src == fillBelowRadio) {
            setFillControlsEnabled(true);
        } else if (src == fillColorCombo) {
            updateFillColor();
        } else if (src == fillPatternCombo) {
            onFillPatternChanged();
        }
    }

    /**
     * Enables or disables the fill color and pattern controls to match the chosen fill mode, then
     * repaints the sample.
     */
    private void setFillControlsEnabled(boolean b) {
        fillColorCombo.setEnabled(b);
        fillColorLabel.setEnabled(b);
        fillPatternCombo.setEnabled(b);
        fillPatternLabel.setEnabled(b);
        samplePanel.repaint();
    }


    /**
     * Reacts to a line color choice. Picking the custom entry opens a modal chooser; setVisible
     * blocks until it closes, so after OK item[0] already holds the new color before it is pushed
     * to the pattern and width renderers. On cancel the entry keeps its earlier color, which is
     * white at first.
     */
    private void updateLineColor() {
        Object[] item = (Object[]) lineColorCombo.getSelectedItem();
        if (item == null) return;
        if (item == lineColorItem) {
            JDialog dlg = JColorChooser.createDialog(this, "Choose A Color", true, getColorChooser(),
                                                     new G2dLineMarkerPropertiesPanel$lineCustomColorOKListener(this), null);
            dlg.setVisible(true);
        }
        ((G2dLineWidthRenderer) widthCombo.getRenderer()).setColor((Color) item[0]);
        ((G2dLinePatternRenderer) patternCombo.getRenderer()).setColor((Color) item[0]);
        patternCombo.repaint();
        widthCombo.repaint();
        samplePanel.repaint();
    }

    /**
     * Same flow as updateLineColor, but for the fill combo; only the fill pattern renderer is
     * recolored.
     */
    private void updateFillColor() {
        Object selObj = fillColorCombo.getSelectedItem();
        if (selObj == null) return;
        Object[] item = (Object[]) selObj;
        if (item == fillColorItem) {
            JDialog dlg = JColorChooser.createDialog(this, "Choose A Color", true, getColorChooser(),
                                                     new G2dLineMarkerPropertiesPanel$lineFillCustomColorOKListener(this), null);
            dlg.setVisible(true);
        }
        ((G2dFillPatternRenderer) fillPatternCombo.getRenderer()).setColor((Color) item[0]);
        samplePanel.repaint();
    }

    private void onFillPatternChanged() {
        samplePanel.repaint();
    }

    private void onLinePatternChanged() {
        samplePanel.repaint();
    }

    private void onLineWidthChanged() {
        samplePanel.repaint();
    }


    /**
     * The None/Custom switch governs every line and fill control, because the sample paints fills
     * only while a line is drawn. Switching back to Custom enables the fill color and pattern
     * controls even when Fill None is selected.
     */
    private void setLineControlsEnabled(boolean b) {
        patternCombo.setEnabled(b);
        widthCombo.setEnabled(b);
        lineColorCombo.setEnabled(b);
        colorLabel.setEnabled(b);
        weightLabel.setEnabled(b);
        styleLabel.setEnabled(b);
        fillNoneRadio.setEnabled(b);
        fillAboveRadio.setEnabled(b);
        fillBelowRadio.setEnabled(b);
        fillColorCombo.setEnabled(b);
        fillColorLabel.setEnabled(b);
        fillPatternLabel.setEnabled(b);
        fillPatternCombo.setEnabled(b);
        samplePanel.repaint();
    }

    /**
     * Only stores the reference; nothing is shown until fillPanel is called, and savePanel writes
     * into this same object.
     */
    public void setData(G2dMarkerProperties lp) {
        markerProperties = lp;
    }

    /**
     * Copies the stored properties into the controls and does nothing before setData. The color
     * combos' listeners are detached so that selecting a color cannot reach updateLineColor or
     * updateFillColor and open a chooser. The radios keep their listeners, because doClick must
     * run the enable logic.
     */
    public void fillPanel() {
        if (markerProperties == null) return;
        lineColorCombo.removeActionListener(this);
        fillColorCombo.removeActionListener(this);

        if (markerProperties.drawLine()) {
            customRadio.doClick();
        } else {
            noneRadio.doClick();
        }

        // A null pattern selects the first entry, the {50} solid choice. Arrays compare by
        // identity, so a non-null pattern matches only when it is the very array object held in
        // the list.
        patternCombo.setSelectedItem(markerProperties.getLinePattern() == null ?
                                     patternCombo.getItemAt(0) :
                                     markerProperties.getLinePattern());
        widthCombo.setSelectedItem(new Float(markerProperties.getLineWidth()));
        fillPatternCombo.setSelectedItem(new Integer(markerProperties.getFillPattern()));
        selectColorInCombo(lineColorCombo, markerProperties.getLineColor());
        ((G2dLineWidthRenderer) widthCombo.getRenderer()).setColor(markerProperties.getLineColor());
        ((G2dLinePatternRenderer) patternCombo.getRenderer()).setColor(markerProperties.getLineColor());
        ((G2dFillPatternRenderer) fillPatternCombo.getRenderer()).setColor(markerProperties.getFillColor());

        // fill types: 0 none, 1 above, 2 below
        switch (markerProperties.getFillType()) {
            case 0 :
                fillNoneRadio.doClick();
                break;
            case 1 :
                fillAboveRadio.doClick();
                break;
            case 2 :
                fillBelowRadio.doClick();
                break;
        }

        selectColorInCombo(fillColorCombo, markerProperties.getFillColor());
        samplePanel.repaint();
        // Reattached last; adding them earlier would let the selections above fire the chooser
        // handlers.
        lineColorCombo.addActionListener(this);
        fillColorCombo.addActionListener(this);
    }

    /**
     * Selects the first entry whose slot-0 color equals c. With no match the loop ends on the last
     * entry in the model, whose color is overwritten with c before that entry is selected. The
     * combo must use a DefaultComboBoxModel of Object[] entries.
     */
    private void selectColorInCombo(JComboBox combo, Color c) {
        boolean bfound = false;
        Object[] item = null;
        DefaultComboBoxModel modl = (DefaultComboBoxModel) combo.getModel();
        for (int i = 0; i < combo.getItemCount(); i++) {
            item = (Object[]) modl.getElementAt(i);
            if (((Color) item[0]).equals(c)) {
                bfound = true;
                break;
            }
        }
        if (!bfound) {
            item[0] = c;
        }
        combo.setSelectedItem(item);
    }

    /**
     * Performs no checks and always returns true.
     */
    public boolean validatePanel() {
        return true;
    }


    /**
     * Writes the controls into the stored properties and returns true; with no properties set it
     * returns true without writing anything. With None selected, only drawLine false and fill type
     * 0 are stored, and the pattern, width and colors keep their old values.
     */
    public boolean savePanel() {
        if (markerProperties == null) return true;
        if (!validatePanel()) return false;
        if (customRadio.isSelected()) {
            markerProperties.setDrawLine(customRadio.isSelected());
            float[] pattern = (float[]) patternCombo.getSelectedItem();
            // The {50} solid entry is saved as a null pattern, which fillPanel maps back to the
            // first entry.
            if (pattern.length == 1 && pattern[0] == 50f) {
                pattern = null;
            }
            markerProperties.setLinePattern(pattern);
            float f = ((Float) widthCombo.getSelectedItem()).floatValue();
            markerProperties.setLineWidth(f);
            markerProperties.setLineColor((Color) ((Object[]) lineColorCombo.getSelectedItem())[0]);
            // These fill type codes match the ones fillPanel reads back: 0 none, 1 above, 2 below.
            if (fillNoneRadio.isSelected()) {
                markerProperties.setFillType(0);
            } else if (fillAboveRadio.isSelected()) {
                markerProperties.setFillType(1);
            } else if (fillBelowRadio.isSelected()) {
                markerProperties.setFillType(2);
            }
            markerProperties.setFillColor((Color) ((Object[]) fillColorCombo.getSelectedItem())[0]);
            markerProperties.setFillPattern(((Integer) fillPatternCombo.getSelectedItem()).intValue());
        } else {
            markerProperties.setDrawLine(false);
            markerProperties.setFillType(0);
        }
        return true;
    }

    /**
     * Created on first use and shared by both chooser dialogs, so each dialog opens on the color
     * last picked in either one.
     */
    final JColorChooser getColorChooser() {
        if (colorChooser == null) {
            colorChooser = new JColorChooser();
        }
        return colorChooser;
    }
}
