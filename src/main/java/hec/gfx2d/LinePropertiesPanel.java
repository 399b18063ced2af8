/*
 * Line style editor: a none/custom radio pair enables or disables the color, style and weight
 * combos, and each combo change retints the pattern and width renderers and repaints an optional
 * preview panel. Color entries are Object[] pairs of a Color and a name. The last entry is the
 * shared colorOptions array, whose first slot holds the custom color written by the chooser dialog
 * or by setColor2. Getters read the current combo selections, and a single-dash {50} pattern
 * stands for a solid line that is reported as null.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;
import rma.awt.RmaColorRenderer;
import rma.awt.RmaJComboBox;

class LinePropertiesPanel extends DefaultJPanel implements ActionListener
{
    /**
     * Last color entry: slot 0 is overwritten with each custom color and starts as white, and slot
     * 1 holds the text "Custom".
     */
    Object[] colorOptions = { Color.white, "Custom" };
    /**
     * Created on first use by getColorChooser and then reused, so the dialog reopens showing the
     * last chosen color.
     */
    JColorChooser colorChooser;
    /**
     * Optional; every change handler repaints it only when setPreviewPanel has supplied one.
     */
    JPanel previewPanel = null;
    G2dNoneCustomPanel noneCustomPanel = new G2dNoneCustomPanel();
    JLabel colorLabel = new JLabel("Color:");
    JLabel styleLabel = new JLabel("Style:");
    JLabel weightLabel = new JLabel("Weight:");
    RmaJComboBox colorCombo = new RmaJComboBox();
    RmaJComboBox patternCombo = new RmaJComboBox();
    RmaJComboBox widthCombo = new RmaJComboBox();
 
    public LinePropertiesPanel() {
        this.setLayout(new GridBagLayout());
        this.add(noneCustomPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, 
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, RMAInsets.insets(0, 5, 0, 5), 0, 
                        0));
        this.add(colorLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                        RMAInsets.insets(5, 15, 0, 0), 0, 0));
        this.add(styleLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                        RMAInsets.insets(5, 15, 0, 0), 0, 0));
        this.add(weightLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                        RMAInsets.insets(5, 15, 5, 0), 0, 0));
        this.add(colorCombo, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                        RMAInsets.insets(5, 5, 0, 5), 0, 0));
        this.add(patternCombo, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                        RMAInsets.insets(5, 5, 0, 5), 0, 0));
        this.add(widthCombo, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                        RMAInsets.insets(5, 5, 5, 5), 0, 0));
        colorCombo.setRenderer(new RmaColorRenderer());
        DefaultComboBoxModel colorModel = new DefaultComboBoxModel(new Object[] { new Object[]
                        { Color.blue, "blue" }, new Object[]
                        { new Color(0, 0, 128), "dark blue" }, new Object[]
                        { Color.gray, "gray" }, new Object[]
                        { Color.lightGray, "light gray" }, new Object[]
                        { Color.red, "red" }, new Object[]
                        { Color.yellow, "yellow" }, new Object[]
                        { Color.black, "black" }, new Object[]
                        { Color.green, "green" }, new Object[]
                        { Color.magenta, "magenta" }, new Object[]
                        { new Color(0, 255, 255), "aqua" }, new Object[]
                        { new Color(128, 0, 128), "purple" }, new Object[]
                        { Color.pink, "pink" }, new Object[]
                        { Color.orange, "orange" }, new Object[]
                        { Color.white, "white" }, colorOptions });
        colorCombo.setModel(colorModel);
        // The {50f} entry is the solid-line sentinel: getPattern maps it to null, and
        // setPattern(null) selects it as entry 0.
        DefaultComboBoxModel linePatternComboModel = new DefaultComboBoxModel(new Object[] { new float[]
                        { 50.0f }, G2dLineProperties.DASH_STYLE_PATTERN, G2dLineProperties.DOT_STYLE_PATTERN, 
                        G2dLineProperties.DASHDOT_STYLE_PATTERN, G2dLineProperties.DASHDOTDOT_STYLE_PATTERN });
        this.patternCombo.setModel(linePatternComboModel);
        patternCombo.setRenderer(new G2dLinePatternRenderer(Color.blue));
        // Widths 1 to 10 are boxed Floats so getLineWidth can unbox the selection and setWidth can
        // match by Float value.
        DefaultComboBoxModel lineWidthModel = new DefaultComboBoxModel(new Object[] { new Float(1f), new Float(2f), new Float(3f), 
                        new Float(4f), new Float(5f), new Float(6f), new Float(7f), new Float(8f), new Float(9f), 
                        new Float(10f) });
        this.widthCombo.setModel(lineWidthModel);
        widthCombo.setRenderer(new G2dLineWidthRenderer(Color.blue));
        // The radio clicks and all three combos report to actionPerformed, which dispatches on the
        // event source.
        noneCustomPanel.jNoneRadio.addActionListener(this);
        noneCustomPanel.jCustomRadio.addActionListener(this);
        colorCombo.addActionListener(this);
        widthCombo.addActionListener(this);
        patternCombo.addActionListener(this);
        colorCombo.setModifiable(true);
        patternCombo.setModifiable(true);
        widthCombo.setModifiable(true);
    }
 
    public void actionPerformed(ActionEvent e) {
        Object o = e.getSource();
        if (o == noneCustomPanel.jNoneRadio) {
            setCustomEnabled(false);
        }
        else if (o == noneCustomPanel.jCustomRadio) {
            setCustomEnabled(true);
        }
        else if (o == colorCombo) {
            onColorChanged();
        }
        else if (o == widthCombo) {
            onWidthChanged();
        }
        else if (o == patternCombo) {
            onStyleChanged();
        }
    }
 
    /**
     * performs lazy construction of the color chooser
     */
    final JColorChooser getColorChooser() {
        if (colorChooser == null) {
            colorChooser = new JColorChooser();
        }
        return colorChooser;
    }
 
    private void onStyleChanged() {
        if (previewPanel != null) previewPanel.repaint();
    }
 
    private void onWidthChanged() {
        if (previewPanel != null) previewPanel.repaint();
    }
 
    /**
     * When the Custom entry is picked, the modal dialog blocks here. OK stores the chosen color in
     * colorOptions[0] before control returns, so item[0] below already holds it, while Cancel
     * keeps the previous custom color (white at first). Either way, both renderers are retinted
     * with item[0].
     */
    private void onColorChanged() {
        Object[] item = (Object[]) this.colorCombo.getSelectedItem();
        if (item == null) return;
        if (item == colorOptions) {
            JColorChooser.createDialog(this, "Choose A Color", true, getColorChooser(), new customColorOKListener(), 
                            null).setVisible(true);
 
        }
        G2dLinePatternRenderer lineRenderer = (G2dLinePatternRenderer) this.patternCombo.getRenderer();
        lineRenderer.setColor((Color) item[0]);
        G2dLineWidthRenderer lineWidthRenderer = (G2dLineWidthRenderer) this.widthCombo.getRenderer();
        lineWidthRenderer.setColor((Color) item[0]);
        this.patternCombo.repaint();
        this.widthCombo.repaint();
        if (previewPanel != null) previewPanel.repaint();
    }
 
    /**
     * Turns the labels and combos on or off together; the radio buttons are not touched, so the
     * user can always switch back.
     */
    public void setCustomEnabled(boolean b) {
        colorLabel.setEnabled(b);
        styleLabel.setEnabled(b);
        weightLabel.setEnabled(b);
        colorCombo.setEnabled(b);
        patternCombo.setEnabled(b);
        widthCombo.setEnabled(b);
        if (previewPanel != null) previewPanel.repaint();
    }
 
    /**
     * Returns slot 0 of the selected pair, which for the Custom entry is the latest custom color.
     */
    public Color getColor() {
        Object[] item = (Object[]) colorCombo.getSelectedItem();
        Color color = (Color) item[0];
        return color;
    }
 
    /**
     * Selects the entry whose Color equals the given one, comparing RGB and alpha, so new Color(0,
     * 0, 128) matches dark blue; a null color is ignored. Listening is paused so this selection
     * cannot run onColorChanged, which would open the chooser when Custom is selected. If nothing
     * matches, the loop has left item at the last entry, colorOptions, so the color is stored
     * there and Custom is selected.
     */
    public void setColor2(Color color) {
        if (color == null) { return; }
        colorCombo.removeActionListener(this);
        boolean found = false;
        Object[] item = null;
        DefaultComboBoxModel model = (DefaultComboBoxModel) colorCombo.getModel();
        for (int i = 0; i < colorCombo.getItemCount(); i++) {
            item = (Object[]) model.getElementAt(i);
            if (((Color) item[0]).equals(color)) {
                found = true;
                break;
            }
        }
        //-- not in the list: put it into the last ("Custom") entry
        if (!found) {
            item[0] = color;
        }
        colorCombo.setSelectedItem(item);
        G2dLinePatternRenderer lineRenderer = (G2dLinePatternRenderer) this.patternCombo.getRenderer();
        lineRenderer.setColor((Color) item[0]);
        G2dLineWidthRenderer lineWidthRenderer = (G2dLineWidthRenderer) this.widthCombo.getRenderer();
        lineWidthRenderer.setColor((Color) item[0]);
        this.patternCombo.repaint();
        this.widthCombo.repaint();
        if (previewPanel != null) previewPanel.repaint();
        colorCombo.addActionListener(this);
    }
 
    public float getLineWidth() {
        return ((Float) widthCombo.getSelectedItem()).floatValue();
    }
 
    public void setWidth(float lineWidth) {
        Float w = new Float(lineWidth);
        this.widthCombo.setSelectedItem(w);
        if (previewPanel != null) previewPanel.repaint();
    }
 
    public void setPattern(float[] pattern) {
 
        this.patternCombo.setSelectedItem(pattern == null ? this.patternCombo.getModel().getElementAt(0)
                        : pattern);
    }
 
    /**
     * A solid selection comes back as null, the same value setPattern accepts for solid; any other
     * entry is returned as the array held in the model.
     */
    public float[] getPattern() {
        float[] pattern = (float[]) this.patternCombo.getSelectedItem();
        if (pattern.length == 1 && pattern[0] == 50.0f) {
            return null;
        }
        return pattern;
    }
 
    public void setPreviewPanel(JPanel previewPanel) {
        this.previewPanel = previewPanel;
    }
 
    /**
     * doClick fires the radio's action event, so setCustomEnabled runs as if the user had clicked.
     */
    public void setCustom(boolean b) {
        if (b) {
            noneCustomPanel.jCustomRadio.doClick();
        }
        else noneCustomPanel.jNoneRadio.doClick();
    }
 
    public boolean isCustom() {
        return noneCustomPanel.jCustomRadio.isSelected();
    }
 
    /**
     * OK handler for the chooser dialog: copies the chosen color into the Custom entry and
     * repaints so the combo shows it.
     */
    class customColorOKListener implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            colorOptions[0] = getColorChooser().getColor();
            colorCombo.repaint();
            LinePropertiesPanel.this.repaint();
        }
    }
 
    //-- no-op implementations of the DefaultJPanel methods
    public void fillPanel() {}
 
    public boolean savePanel() {
        return true;
    }
 
}
