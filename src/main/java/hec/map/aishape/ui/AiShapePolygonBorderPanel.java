/*
 * Builds and runs a Swing form for editing a glyph record's polygon border: whether it is
 * displayed, its color, its dash pattern and its width. setData copies the record's values into
 * the check box and the three combos, and saveData writes the combo and check box values back to
 * that same record. The color combo's listener recolors both renderers, so the style and weight
 * previews are drawn in the chosen color. A solid border is kept as a null pattern on the record
 * and as the SOLID_LINE array in the style combo, and the two methods convert between these forms.
 */
package hec.map.aishape.ui;

import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeMap;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;

import rma.awt.LinePatternRenderer;
import rma.awt.LineWidthRenderer;
import rma.awt.RMAColorComboBox;
import rma.awt.RMAInsets;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJComboBox;
import rma.util.RmaDrawConst;

/**
 * <p>Title: AiShapePolygonBorderPanel </p>
 *
 * <p>Description: Panel to set border color, line pattern, and thickness.</p>
 *
 */
public class AiShapePolygonBorderPanel
  extends AbstractAiShapeProperitesPanel
{
  /**pattern for solid line border in combo*/
  public final static float[] SOLID_LINE = new float[]{50f};

  /**
   * Renders the float[] dash patterns in styleCombo. Its color follows colorCombo through the
   * listener set up in initComponents.
   */
  LinePatternRenderer linePatternRenderer = new LinePatternRenderer(Color.blue);

  RMAColorComboBox colorCombo;
  private RmaJCheckBox displayBorderCheck;
  RmaJComboBox styleCombo;
  RmaJComboBox weightCombo;


  /**
   * Renders the Float widths in weightCombo, using the same color as linePatternRenderer.
   */
  LineWidthRenderer lineWidthRenderer = new LineWidthRenderer(Color.blue);
  /**
   * Record set by setData and written by saveData. While it is null, saveData does nothing.
   */
  AiShapeGlyphDataRecord glyphRecord = null;

  /**
   * default constructor
   */
  public AiShapePolygonBorderPanel(){
    initComponents();
  }

  private void initComponents(){
    setLayout( new GridBagLayout() );

    GridBagConstraints c = new GridBagConstraints();
    //display border checkbox
    displayBorderCheck = new RmaJCheckBox("Display Border");
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 2;
    c.gridheight = 1;
    c.weightx = 1;
    c.weighty = 0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    c.insets = RMAInsets.INSETS5505;
    c.ipady = 0;
    add(displayBorderCheck, c);
    //color combo
    JLabel label = new JLabel("Color");
    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 0;
    c.weighty = 0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    c.insets = RMAInsets.INSETS5500;
    c.ipady = 0;
    add(label, c);

    colorCombo = new RMAColorComboBox();
    c.gridx = 1;
    c.gridy = 1;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = RMAInsets.INSETS5505;
    c.ipady = 5;
    add(colorCombo, c);
    // The blue starting color is set before the listener below is added, so no event reaches the
    // listener while styleCombo and weightCombo are still null.
    colorCombo.setSelectedColor(Color.blue);
    colorCombo.setModifiable(true);
    // Uses the selected color for both previews and repaints both combos so their items redraw in
    // it. A null selection leaves the previews as they are.
    colorCombo.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          Color clr = colorCombo.getSelectedColor();
          if (clr != null){
            linePatternRenderer.setColor(clr);
            lineWidthRenderer.setColor(clr);
            styleCombo.repaint();
            weightCombo.repaint();
          }
        }
      });

    //line style combo
    label = new JLabel("Style");
    c.gridx = 0;
    c.gridy = 2;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 0;
    c.weighty = 0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    c.insets = RMAInsets.INSETS5500;
    c.ipady = 0;
    add(label, c);

    styleCombo = new RmaJComboBox();
    styleCombo.setModifiable(true);
    // Lists SOLID_LINE itself, not a copy. saveData relies on this instance to recognise a solid
    // border.
    DefaultComboBoxModel model = new DefaultComboBoxModel( new Object[]{
        SOLID_LINE,
        RmaDrawConst.DASH_STYLE_PATTERN, RmaDrawConst.DOT_STYLE_PATTERN,
        RmaDrawConst.DASHDOT_STYLE_PATTERN,
        RmaDrawConst.DASHDOTDOT_STYLE_PATTERN });
    styleCombo.setModel(model);
    styleCombo.setRenderer(linePatternRenderer);
    c.gridx = 1;
    c.gridy = 2;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = RMAInsets.INSETS5505;
    c.ipady = 0;
    add(styleCombo, c);

    //weight
    label = new JLabel("Weight");
    c.gridx = 0;
    c.gridy = 3;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 0;
    // The last row takes weighty 1, so any extra height goes below the weight row and the controls
    // stay at the top.
    c.weighty = 1;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    c.insets = RMAInsets.INSETS5500;
    c.ipady = 0;
    add(label, c);

    weightCombo = new RmaJComboBox();
    weightCombo.setModifiable(true);
    // Lists the widths 1 through 10 as Float objects. setData and saveData must use Float to match
    // and read these items.
    DefaultComboBoxModel weightModel = new DefaultComboBoxModel(
            new Object[]{
        new Float(1), new Float(2), new Float(3), new Float(4),
        new Float(5), new Float(6), new Float(7), new Float(8), new Float(9),
        new Float(10) });
    weightCombo.setModel(weightModel);
    weightCombo.setRenderer(lineWidthRenderer);
    c.gridx = 1;
    c.gridy = 3;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = RMAInsets.INSETS5505;
    c.ipady = 0;
    add(weightCombo, c);
  }

  /**
   * @return title to use on the parent this panel is contained in.
   */
  public String getTitle(){
    return "Border";
  }


  /**
   * sets the data to display in this panel from the glyphRecord and the map.
   * @param gr AiShapeGlyphDataRecord being edited
   * @param shpMap AiShapeMap
   */
  public void setData(AiShapeGlyphDataRecord gr, AiShapeMap shpMap){
    glyphRecord = gr;
    // A null record clears the stored reference, so a later saveData writes nothing.
    if (glyphRecord == null) return;

    displayBorderCheck.setSelected(glyphRecord.isBorderDisplayed());

    float[] pattern = glyphRecord.getBorderLineStyle();
    // A null pattern on the record means a solid border. It is matched against the SOLID_LINE
    // entry.
    if (pattern == null) pattern = SOLID_LINE;
    // The entry with equal contents is selected in place of the record's own array instance.
    for (int i = 0; i < styleCombo.getItemCount(); i++)
    {
      float[] entry = (float[]) styleCombo.getItemAt(i);
      // Swaps in the combo's own array instance. For example, a record pattern equal to
      // DASH_STYLE_PATTERN selects that combo entry, and a solid border selects SOLID_LINE itself,
      // so the identity test in saveData works.
      if (Arrays.equals(entry, pattern)) { pattern = entry; break; }
    }
    styleCombo.setSelectedItem(pattern);

    Color clr = glyphRecord.getBorderLineColor();
    colorCombo.setSelectedColor(clr);

    // weight combo items are Floats
    Float wgt = new Float(glyphRecord.getBorderWidth());
    // Float.equals compares values, so a record width of 3 becomes 3.0f and selects the matching
    // item.
    weightCombo.setSelectedItem(wgt);
  }

  /**
   * saves panel values to the glyph record.
   */
  public void saveData(){
    if (glyphRecord == null) return;

    glyphRecord.setDisplayBorder(displayBorderCheck.isSelected());

    float[] pattern = (float[])styleCombo.getSelectedItem();
    // Compares by identity, not by content. It maps the combo's solid entry back to null, which
    // reverses the substitution in setData.
    if (pattern == SOLID_LINE)  pattern = null;
    glyphRecord.setBorderLineStyle(pattern);

    Color clr = colorCombo.getSelectedColor();
    glyphRecord.setBorderLineColor(clr);
    // Items are whole numbers, so intValue gives the width exactly, for example 4.0f becomes 4.
    int width = ((Float)weightCombo.getSelectedItem()).intValue();
    glyphRecord.setBorderWidth(width);
  }
}
