/*
 * Swing editor for a G2dLineProperties object: line color, dash pattern, weight, fill, stepped or
 * linear joins, interpolation, point symbols with their drawing mode, and the symbols drawn for
 * missing values. A caller hands the object in with setData and calls fillPanel to copy its values
 * into the controls. Later it calls savePanel, which runs validatePanel and writes the controls
 * back into the same object. actionPerformed sends control events to handlers that switch
 * dependent controls on or off, open a shared JColorChooser for the Custom color entries, and
 * repaint SamplePanel. SamplePanel keeps no state and reads the current selections straight from
 * the controls each time it paints.
 */
package hec.gfx2d;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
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
import rma.awt.RMAIntegerField;
import rma.awt.RmaIntegerJSpinBox;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJRadioButton;
import rma.util.FillPatternFactory;
import rma.util.RMAIO;

/**
 * Listens to its own controls: the combos, radios and size spinner registered in the constructor
 * report to actionPerformed below.
 */
public class G2dLinePropertiesPanel extends DefaultJPanel
  implements ActionListener
{


  /**
   * Stands for an unbroken line in the pattern combo. savePanel and SamplePanel treat any
   * one-element array holding 50 as this entry and turn it into null, a dash-less stroke;
   * fillPanel maps a null pattern back to this constant.
   */
  public final static float[] SOLID_LINE = new float[]{50.f};
  /**
   * The object being edited in place. While it is null, fillPanel does nothing and savePanel
   * returns true without writing anything.
   */
  G2dLineProperties lineProperties = null;
  /**
   * Created on first use by getColorChooser and shared by all four Custom dialogs, so each dialog
   * opens on the last color chosen in any of them.
   */
  JColorChooser colorChooser;

  /**
   * Custom entries for the color combos: slot 0 holds the Color, slot 1 the label. Each array
   * stays the same instance while slot 0 is rewritten by the OK listeners and by selectColor,
   * which lets the change handlers detect Custom with == and lets a repaint show the new color.
   */
  Object[] lineCustomColors = new Object[]{Color.white, "Custom"};
  Object[] pointLineCustomColors = new Object[]{Color.white, "Custom"};
  Object[] pointFillCustomColors = new Object[]{Color.white, "Custom"};
  Object[] lineFillCustomColors = new Object[]{Color.white, "Custom"};

  JPanel linePanel = new JPanel(new GridBagLayout());
  RmaJComboBox linePatternCombo = new RmaJComboBox();
  RMAColorComboBox lineColorCombo = new RMAColorComboBox();
  RmaJComboBox lineWidthCombo = new RmaJComboBox();
  JLabel styleLabel = new JLabel("Style:");
  JLabel colorLabel = new JLabel("Color:");
  JLabel weightLabel = new JLabel("Weight:");
  RmaJRadioButton drawLineRadio = new RmaJRadioButton("Custom");
  RmaJRadioButton noLineRadio = new RmaJRadioButton("None");

  RmaJRadioButton aboveFillRadio = new RmaJRadioButton("Above");
  RmaJRadioButton belowFillRadio = new RmaJRadioButton("Below");
  RmaJRadioButton noFillRadio = new RmaJRadioButton("None");

  RMAColorComboBox lineFillColorCombo = new RMAColorComboBox();
  RmaJComboBox fillPatternCombo = new RmaJComboBox();

  JLabel fillColorLabel = new JLabel("Fill Color:");
  JLabel fillPatternLabel = new JLabel("Fill Pattern:");
  RmaJCheckBox interpolateCheckBox = new RmaJCheckBox("Interpolate for missing values");

  RmaJRadioButton steppedRadio = new RmaJRadioButton("Stepped");
  RmaJRadioButton linearRadio = new RmaJRadioButton("Linear");

  JPanel missingValuePanel = new JPanel(new GridBagLayout());
  /**
   * Edits the placeholder symbol for missing values; fillPanel loads it through a separate
   * G2dLineProperties and savePanel copies its result back only when missingCustomRadio is
   * selected.
   */
  PointPropertiesPanel pointPropertiesPanel = new PointPropertiesPanel();
  RmaJRadioButton missingNoneRadio = new RmaJRadioButton("None");
  RmaJRadioButton missingCustomRadio = new RmaJRadioButton("Custom");
  /**
   * Preview with no state of its own; handlers only repaint it, and it reads the current
   * selections while painting.
   */
  SamplePanel samplePanel = new SamplePanel();
  JPanel pointPanel = new JPanel(new GridBagLayout());

  JLabel pointStyleLabel = new JLabel("Style:");
  JLabel pointFillColorLabel = new JLabel("Fill Color:");
  JLabel pointLineColorLabel = new JLabel("Line Color:");
  RmaJComboBox pointSymbolCombo = new RmaJComboBox();
  RMAColorComboBox pointFillColorCombo = new RMAColorComboBox();
  RMAColorComboBox pointLineColorCombo = new RMAColorComboBox();
  RmaJRadioButton pointNoneRadio = new RmaJRadioButton("None");
  RmaJRadioButton pointCustomRadio = new RmaJRadioButton("Custom");
  RmaJRadioButton autoSymbolRadio = new RmaJRadioButton("Automatic Symbol Drawing");
  RmaJRadioButton symbolOnPointsRadio = new RmaJRadioButton("Draw Symbols on Data Points");
  RmaJRadioButton symbolIntervalRadio = new RmaJRadioButton("Draw Symbols at Specified Interval");
  /**
   * Skip and offset for the draw-on-points mode; savePanel reads them only in that mode with
   * Custom points, and validatePanel checks them for negatives.
   */
  RMAIntegerField skipField = new RMAIntegerField();
  RMAIntegerField pointOffsetField = new RMAIntegerField();
  RMAIntegerField intervalField = new RMAIntegerField();
  RMAIntegerField intervalOffsetField = new RMAIntegerField();
  JLabel skipLabel = new JLabel("Skip");
  JLabel offsetLabel = new JLabel("Offset");
  JLabel intervalLabel = new JLabel("Interval");
  JLabel intervalOffsetLabel = new JLabel("Offset");
  /**
   * Symbol size, limited to 1–45 in the constructor; savePanel stores its value as the symbol
   * size.
   */
  RmaIntegerJSpinBox symbolSizeSpinner = new RmaIntegerJSpinBox();
  JLabel sizeLabel = new JLabel("Size:");


  /**
   * Builds the three titled groups and the sample, fills the combo models, groups the radios and
   * registers this panel as listener last. Radio setSelected fires no ActionEvent, so the final
   * setSkipModeEnabled call applies by hand the enablement that clicking the default
   * symbolOnPointsRadio would.
   */
  public G2dLinePropertiesPanel()
  {


//build interface
    this.setLayout(new GridBagLayout());
    // The insets are added so the area inside the panel's border is 430 by 270 pixels.
    Insets panelInsets = this.getInsets();
//set size
    this.setSize(430 + panelInsets.left + panelInsets.right, 270 + panelInsets.top + panelInsets.bottom);

//set name
    this.setName("Style");

//add line fill panel
    JPanel lineFillPanel = new JPanel();
    lineFillPanel.add(new JLabel("Fill:   "));
    lineFillPanel.add(noFillRadio);
    lineFillPanel.add(belowFillRadio);
    lineFillPanel.add(aboveFillRadio);

//add line join panel
    JPanel lineJoinPanel = new JPanel();
    lineJoinPanel.add(new JLabel("Type:   "));
    lineJoinPanel.add(steppedRadio);
    lineJoinPanel.add(linearRadio);

    //line Panel
    linePanel.add(noLineRadio, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                      GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
    // linePanel is a two-column grid: rows 0–1 hold the None/Custom radios across both columns,
    // rows 2–4 color, style and weight with label left and combo right, row 5 the fill radios,
    // rows 6–7 fill color and pattern, row 8 the join radios and row 9 the interpolate box.
    linePanel.add(drawLineRadio, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                        GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
    linePanel.add(colorLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                     GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
    linePanel.add(lineColorCombo, new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                                                         GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
    linePanel.add(styleLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                     GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
    linePanel.add(linePatternCombo, new GridBagConstraints(1, 3, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                                                           GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
    linePanel.add(weightLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                      GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
    linePanel.add(lineWidthCombo, new GridBagConstraints(1, 4, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                                                         GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
    linePanel.add(lineFillPanel, new GridBagConstraints(0, 5, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                        GridBagConstraints.NONE, new Insets(20, 10, 0, 5), 0, 0));
    linePanel.add(fillColorLabel, new GridBagConstraints(0, 6, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                                                         GridBagConstraints.NONE, new Insets(5, 15, 5, 5), 0, 0));
    linePanel.add(lineFillColorCombo, new GridBagConstraints(1, 6, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                                                             GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
    linePanel.add(fillPatternCombo, new GridBagConstraints(1, 7, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                                                           GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    linePanel.add(fillPatternLabel, new GridBagConstraints(0, 7, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                           GridBagConstraints.NONE, new Insets(5, 15, 5, 0), 0, 0));
    linePanel.add(lineJoinPanel, new GridBagConstraints(0, 8, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                        GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));

    // Only this last row has weighty 1, so spare height collects below it and the rows above stay
    // packed at the top.
    linePanel.add(interpolateCheckBox, new GridBagConstraints(0, 9, 2, 1, 0, 1, GridBagConstraints.NORTHWEST,
                                                              GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));
    // Zero margins keep the radio buttons compact against the insets set in the grid constraints.
    noLineRadio.setMargin(new Insets(0, 0, 0, 0));
    drawLineRadio.setMargin(new Insets(0, 0, 0, 0));
    aboveFillRadio.setMargin(new Insets(0, 0, 0, 0));
    noFillRadio.setMargin(new Insets(0, 0, 0, 0));
    belowFillRadio.setMargin(new Insets(0, 0, 0, 0));
    steppedRadio.setMargin(new Insets(0, 0, 0, 0));
    linearRadio.setMargin(new Insets(0, 0, 0, 0));

    // Custom is appended with addItem after whatever the combo already holds; selectColor relies
    // on it being the last item when no color matches.
    lineColorCombo.addItem(lineCustomColors);
//set lineStyleCombo model
    DefaultComboBoxModel lineStyleModel = new DefaultComboBoxModel(new Object[]{SOLID_LINE, G2dLineProperties.DASH_STYLE_PATTERN,
                                                                                G2dLineProperties.DOT_STYLE_PATTERN,
                                                                                G2dLineProperties.DASHDOT_STYLE_PATTERN,
                                                                                G2dLineProperties.DASHDOTDOT_STYLE_PATTERN}
    );
    // Items are the float[] dash arrays themselves, so savePanel stores the selected array
    // directly as the line pattern, apart from the SOLID_LINE case.
    linePatternCombo.setModel(lineStyleModel);
    // Blue until a line color is known; onLineColorChanged and fillPanel recolor this renderer and
    // the width renderer.
    linePatternCombo.setRenderer(new G2dLinePatternRenderer(Color.blue));
//set lineWeightCombo model
    DefaultComboBoxModel lineWeightModel = new DefaultComboBoxModel(new Object[]{new Float(1), new Float(2), new Float(3),
                                                                                 new Float(4), new Float(5), new Float(6),
                                                                                 new Float(7), new Float(8), new Float(9),
                                                                                 new Float(10)}
    );
    // Widths are Float objects 1 to 10; fillPanel selects with new Float(getLineWidth()), so a
    // width such as 2.5 or 12 finds no matching item.
    lineWidthCombo.setModel(lineWeightModel);
    lineWidthCombo.setRenderer(new G2dLineWidthRenderer(Color.blue));
//make radio buttons
    ButtonGroup rbg = new ButtonGroup();
    rbg.add(noLineRadio);
    rbg.add(drawLineRadio);
    // Defaults: line drawn, and the fill radios below start on None.
    drawLineRadio.setSelected(true);

    ButtonGroup lfrb = new ButtonGroup();
    lfrb.add(noFillRadio);
    lfrb.add(aboveFillRadio);
    lfrb.add(belowFillRadio);
    noFillRadio.setSelected(true);

//add custom color choice to lineFillColorCombo
    lineFillColorCombo.addItem(lineFillCustomColors);

//set fill pattern model
    DefaultComboBoxModel fillPatternModel = new DefaultComboBoxModel(new Object[]{new Integer(0),
                                                                                  new Integer(1),
                                                                                  new Integer(2)
        , new Integer(4), new Integer(3), new Integer(5),
        new Integer(6)}
    );
    // Items are Integer pattern codes listed in the order 0, 1, 2, 4, 3, 5, 6; savePanel stores
    // the Integer value, not the list index, so the order only affects the display. SamplePanel
    // paints code 0 as a plain fill and hands the rest to FillPatternFactory.
    fillPatternCombo.setModel(fillPatternModel);
    fillPatternCombo.setRenderer(new G2dFillPatternRenderer());

//add radio buttons for line join
    ButtonGroup ljBG = new ButtonGroup();
    // Neither join radio is selected here; fillPanel selects one only for step styles 0 and 1, and
    // savePanel leaves the stored style alone when neither is selected.
    ljBG.add(steppedRadio);
    ljBG.add(linearRadio);


//missing value panel
    ButtonGroup drawPointsBG = new ButtonGroup();
    drawPointsBG.add(missingNoneRadio);
    drawPointsBG.add(missingCustomRadio);
    // Missing-value symbols default to None.
    missingNoneRadio.setSelected(true);
    missingValuePanel.add(missingNoneRadio, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                                   GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
    missingValuePanel.add(missingCustomRadio, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                                     GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
    // weighty 1 on this last row keeps the two radios at the top of the group.
    missingValuePanel.add(pointPropertiesPanel, new GridBagConstraints(0, 2, 1, 1, 0, 1, GridBagConstraints.NORTHWEST,
                                                                       GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));


//point panel
    ButtonGroup pointBG = new ButtonGroup();
    pointBG.add(pointNoneRadio);
    pointBG.add(pointCustomRadio);
    // Defaults: points drawn, with symbols on data points using skip and offset.
    pointCustomRadio.setSelected(true);

    ButtonGroup drawSymbolsBG = new ButtonGroup();
    drawSymbolsBG.add(symbolOnPointsRadio);
    drawSymbolsBG.add(symbolIntervalRadio);
    drawSymbolsBG.add(autoSymbolRadio);
    symbolOnPointsRadio.setSelected(true);

    pointPanel.add(pointNoneRadio, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                          GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
    pointPanel.add(pointCustomRadio, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                            GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
    pointPanel.add(pointStyleLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                           GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
    pointPanel.add(pointSymbolCombo, new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                                                            GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
    pointPanel.add(pointLineColorLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                               GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
    pointPanel.add(pointLineColorCombo, new GridBagConstraints(1, 3, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                                                               GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
    pointPanel.add(pointFillColorLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                               GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
    pointPanel.add(pointFillColorCombo, new GridBagConstraints(1, 4, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                                                               GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));


    pointPanel.add(sizeLabel, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                     GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
    // ipadx 15 widens the spinner, which does not stretch with its column.
    pointPanel.add(symbolSizeSpinner, new GridBagConstraints(1, 5, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                                                             GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 15, 0));
    // Limits are set before the value, so the default 10 lies within the 1–45 range.
    symbolSizeSpinner.setMaximum(45);
    symbolSizeSpinner.setMinimum(1);
    symbolSizeSpinner.setValue(10);

    JPanel constantSkipPanel = new JPanel(new GridBagLayout());
    symbolOnPointsRadio.setMargin(new Insets(0, 0, 0, 0));
    symbolIntervalRadio.setMargin(new Insets(0, 0, 0, 0));

    autoSymbolRadio.setMargin(new Insets(0, 0, 0, 0));
    // The mode sub-panel spans both columns and takes spare space both ways; inside it the rows
    // are auto mode, on-points mode with skip and offset, then interval mode with interval and
    // offset.
    pointPanel.add(constantSkipPanel, new GridBagConstraints(0, 6, 2, 1, 1, 1, GridBagConstraints.NORTHWEST,
                                                             GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    constantSkipPanel.add(autoSymbolRadio, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                                  GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
    constantSkipPanel.add(symbolOnPointsRadio, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                                      GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
    constantSkipPanel.add(skipLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                            GridBagConstraints.NONE, new Insets(5, 25, 0, 0), 0, 0));
    constantSkipPanel.add(skipField, new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                                                            GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 15), 0, 0));
    constantSkipPanel.add(offsetLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                              GridBagConstraints.NONE, new Insets(5, 25, 0, 0), 0, 0));
    constantSkipPanel.add(pointOffsetField, new GridBagConstraints(1, 3, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                                                                   GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 15), 0, 0));

    constantSkipPanel.add(symbolIntervalRadio, new GridBagConstraints(0, 4, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                                      GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
    constantSkipPanel.add(intervalLabel, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                                GridBagConstraints.NONE, new Insets(5, 25, 0, 0), 0, 0));
    constantSkipPanel.add(intervalField, new GridBagConstraints(1, 5, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                                                                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 15), 0, 0));
    // weighty 1 on the last row pushes the mode rows to the top of the sub-panel.
    constantSkipPanel.add(intervalOffsetLabel, new GridBagConstraints(0, 6, 1, 1, 0, 1, GridBagConstraints.NORTHWEST,
                                                                      GridBagConstraints.NONE, new Insets(5, 25, 5, 0), 0, 0));
    constantSkipPanel.add(intervalOffsetField, new GridBagConstraints(1, 6, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
                                                                      GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 15), 0, 0));


    // One Integer per symbol index from 0 to numSymbols()-1; the combo holds indices and
    // G2dSymbolRenderer draws each as its symbol. fillPanel selects by new
    // Integer(getSymbolType()), which matches by value.
    Integer[] symbolValues = new Integer[Symbol.numSymbols()];
    for (int i = 0; i < Symbol.numSymbols(); ++i)
    {
      symbolValues[i] = new Integer(i);
    }
    DefaultComboBoxModel pointSymbolModel = new DefaultComboBoxModel(symbolValues);
    pointSymbolCombo.setModel(pointSymbolModel);


    // Blue on blue until fillPanel or the point color handlers set the real colors.
    pointSymbolCombo.setRenderer(new G2dSymbolRenderer(Color.blue, Color.blue));


    pointNoneRadio.setMargin(new Insets(0, 0, 0, 0));
    pointCustomRadio.setMargin(new Insets(0, 0, 0, 0));

    // Custom entries for the point colors are appended last, as for the line colors.
    pointFillColorCombo.addItem(pointFillCustomColors);
    pointLineColorCombo.addItem(pointLineCustomColors);


//add border
    this.linePanel.setBorder(new TitledBorder("Line"));
    this.pointPanel.setBorder(new TitledBorder("Point"));
    this.missingValuePanel.setBorder(BorderFactory.createTitledBorder("Missing Value Symbols"));
    samplePanel.setBorder(new TitledBorder("Sample"));

//add components to G2dLinePropertiesPanel
    this.add(linePanel, new GridBagConstraints(0, 0, 1, 3, 1, 1, GridBagConstraints.NORTHWEST,
                                               GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
    // The left column holds the line group above the missing-value group; the right column holds
    // the point group with the sample anchored at the bottom.
    this.add(missingValuePanel, new GridBagConstraints(0, 2, 1, 2, 1, 1, GridBagConstraints.SOUTHWEST,
                                                       GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    this.add(pointPanel, new GridBagConstraints(1, 0, 1, 4, 1, 1, GridBagConstraints.NORTHEAST,
                                                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    // ipady 25 adds height to the sample, whose painting scales to its size.
    this.add(samplePanel, new GridBagConstraints(1, 3, 1, 1, 1, 1, GridBagConstraints.SOUTHEAST,
                                                 GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 25));
//make combos modifiable
    lineColorCombo.setModifiable(true);
    pointLineColorCombo.setModifiable(true);
    pointFillColorCombo.setModifiable(true);
    linePatternCombo.setModifiable(true);
    lineWidthCombo.setModifiable(true);
    pointSymbolCombo.setModifiable(true);
    lineFillColorCombo.setModifiable(true);
    fillPatternCombo.setModifiable(true);


//add action listeners for combo boxes and look through list of actions
    lineColorCombo.addActionListener(this);
    pointLineColorCombo.addActionListener(this);
    pointFillColorCombo.addActionListener(this);
    linePatternCombo.addActionListener(this);
    lineWidthCombo.addActionListener(this);
    pointSymbolCombo.addActionListener(this);
    drawLineRadio.addActionListener(this);
    noLineRadio.addActionListener(this);
    missingCustomRadio.addActionListener(this);
    missingNoneRadio.addActionListener(this);
    pointCustomRadio.addActionListener(this);
    pointNoneRadio.addActionListener(this);
    symbolOnPointsRadio.addActionListener(this);
    autoSymbolRadio.addActionListener(this);
    symbolIntervalRadio.addActionListener(this);
    noFillRadio.addActionListener(this);
    aboveFillRadio.addActionListener(this);
    belowFillRadio.addActionListener(this);
    lineFillColorCombo.addActionListener(this);
    fillPatternCombo.addActionListener(this);
    linearRadio.addActionListener(this);
    steppedRadio.addActionListener(this);
    // The spinner repaints the sample both on its action event and on every typed key.
    symbolSizeSpinner.addActionListener(this);
    symbolSizeSpinner.addKeyListener(new KeyAdapter()
    {

      public void keyTyped(KeyEvent evt)
      {
        samplePanel.repaint();
      }
    });
    // Applies the enablement that matches the default symbolOnPointsRadio: skip and offset on,
    // interval fields off.
    setSkipModeEnabled(true);

  }


  /**
   * Dispatches by source identity, one branch per event. Enablement branches only switch dependent
   * controls on or off, color branches may open a modal chooser, and the rest just repaint the
   * sample. Sources with no branch, such as the join radios, do nothing here.
   */
  public void actionPerformed(ActionEvent ae)
  {
    Object source = ae.getSource();

    if (source == lineColorCombo)
    {
      onLineColorChanged();
    } else if (source == pointLineColorCombo)
    {
      onPointLineColorChanged();
    } else if (source == pointFillColorCombo)
    {
      onPointFillColorChanged();
    } else if (source == linePatternCombo)
    {
      onLinePatternChanged();
    } else if (source == lineWidthCombo)
    {
      onLineWidthChanged();
    } else if (source == pointSymbolCombo)
    {
      onPointSymbolChanged();
    } else if (source == drawLineRadio)
    {
      setLineControlsEnabled(true);
    } else if (source == noLineRadio)
    {
      setLineControlsEnabled(false);
    } else if (source == missingCustomRadio)
    {
      // Only the missing-value sub-panel follows these radios; the stored flag changes in
      // savePanel.
      pointPropertiesPanel.setEnabled(true);
    } else if (source == missingNoneRadio)
    {
      pointPropertiesPanel.setEnabled(false);
    } else if (source == pointCustomRadio)
    {
      setPointControlsEnabled(true);

    } else if (source == pointNoneRadio)
    {
      setPointControlsEnabled(false);

    } else if (source == symbolOnPointsRadio)
    {
      setSkipModeEnabled(true);

    } else if (source == autoSymbolRadio)
    {
      // Auto mode reads no skip or interval value in savePanel, so setIntervalModeEnabled(true)
      // disables all eight of those controls.
      setIntervalModeEnabled(true);
    } else if (source == symbolIntervalRadio)
    {
      // Interval mode: skip and offset off, interval and its offset on.
      setSkipModeEnabled(false);

    } else if (source == symbolSizeSpinner)
    {

      repaintSample();

    } else if (source == noFillRadio)
    {
      setFillControlsEnabled(false);
    } else if (source == aboveFillRadio
               || source == belowFillRadio)
    {
      setFillControlsEnabled(true);

    } else if (source == lineFillColorCombo)
    {
      onLineFillColorChanged();
    } else if (source == fillPatternCombo)
    {
      onFillPatternChanged();
    }


  }

  private void repaintSample()
  {

    samplePanel.repaint();
  }

  /**
   * Fill color and pattern follow the fill radios: off for None, on for Above or Below.
   */
  private void setFillControlsEnabled(boolean b)
  {
    lineFillColorCombo.setEnabled(b);
    fillColorLabel.setEnabled(b);
    fillPatternCombo.setEnabled(b);
    fillPatternLabel.setEnabled(b);
    samplePanel.repaint();
  }


  /**
   * Selected items are Object[] with the Color in slot 0. Picking the Custom array opens a modal
   * chooser; its OK listener writes the new color into slot 0 before setVisible returns, so the
   * recolor below uses it, while Cancel leaves the old Custom color. fillPanel detaches this
   * listener while loading, so selectColor choosing Custom opens no dialog.
   */
  private void onLineColorChanged()
  {
    //get selected color
    Object[] colors = (Object[]) lineColorCombo.getSelectedItem();

    // getSelectedItem gives null when the combo has no selection.
    if (colors == null)
    {
      return;
    }

    if (colors == lineCustomColors)
    {

      //launch color chooser
      final JDialog d = JColorChooser.createDialog(this, "Choose A Color", true, getColorChooser(),
                                                   new lineCustomColorOKListener(), null);
      d.setVisible(true);


    }

    //have each combo repaint to show new color
    ((G2dLineWidthRenderer) lineWidthCombo.getRenderer()).setColor((Color) colors[0]);
    ((G2dLinePatternRenderer) linePatternCombo.getRenderer()).setColor((Color) colors[0]);
    linePatternCombo.repaint();
    lineWidthCombo.repaint();
    samplePanel.repaint();

  }


  /**
   * Same flow as onLineColorChanged. The point line color becomes the symbol renderer's background
   * color, and onPointFillColorChanged sets its foreground; fillPanel uses the same mapping.
   */
  private void onPointLineColorChanged()
  {
    //get selected color
    Object[] colors = (Object[]) pointLineColorCombo.getSelectedItem();
    if (colors == null)
    {
      return;
    }
    if (colors == pointLineCustomColors)
    {
      //launch color chooser
      final JDialog d = JColorChooser.createDialog(this, "Choose A Color", true, getColorChooser(),
                                                   new pointLineCustomColorOKListener(), null);
      d.setVisible(true);
    }

    ((G2dSymbolRenderer) pointSymbolCombo.getRenderer()).setBackgroundColor((Color) colors[0]);


    //have each combo repaint to show new color
    pointSymbolCombo.repaint();


    samplePanel.repaint();

  }

  private void onPointFillColorChanged()
  {
    //get selected color
    Object[] colors = (Object[]) pointFillColorCombo.getSelectedItem();
    if (colors == null)
    {
      return;
    }
    if (colors == pointFillCustomColors)
    {
      //launch color chooser
      final JDialog d = JColorChooser.createDialog(this, "Choose A Color", true, getColorChooser(),
                                                   new pointFillCustomColorOKListener(), null);
      d.setVisible(true);
    }
    ((G2dSymbolRenderer) pointSymbolCombo.getRenderer()).setForegroundColor((Color) colors[0]);

    //have each combo repaint to show new color
    pointSymbolCombo.repaint();

    samplePanel.repaint();

  }

  /**
   * Same flow for the fill color, which recolors only the fill pattern renderer and the sample.
   */
  private void onLineFillColorChanged()
  {
    //get selected color
    Object[] colors = (Object[]) lineFillColorCombo.getSelectedItem();
    if (colors == null)
    {
      return;
    }
    if (colors == lineFillCustomColors)
    {
      //launch color chooser
      final JDialog d = JColorChooser.createDialog(this, "Choose A Color", true, getColorChooser(),
                                                   new lineFillCustomColorOKListener(), null);
      d.setVisible(true);
    }
    ((G2dFillPatternRenderer) fillPatternCombo.getRenderer()).setColor((Color) colors[0]);

    samplePanel.repaint();
  }

  /**
   * The sample reads every selection itself while painting, so these handlers need only a repaint.
   */
  private void onFillPatternChanged()
  {
    samplePanel.repaint();
  }

  private void onLinePatternChanged()
  {
    samplePanel.repaint();
  }

  private void onLineWidthChanged()
  {
    samplePanel.repaint();
  }

  private void onPointSymbolChanged()
  {
    samplePanel.repaint();
  }

  /**
   * Switches the whole line group, including the fill radios, fill controls and interpolate box
   * but not the join radios. fillPanel clicks a fill radio after the line radio, which re-applies
   * the fill enablement on top of this.
   */
  private void setLineControlsEnabled(boolean enabled)
  {

    linePatternCombo.setEnabled(enabled);
    lineWidthCombo.setEnabled(enabled);
    lineColorCombo.setEnabled(enabled);
    colorLabel.setEnabled(enabled);
    weightLabel.setEnabled(enabled);
    styleLabel.setEnabled(enabled);
    noFillRadio.setEnabled(enabled);
    aboveFillRadio.setEnabled(enabled);
    belowFillRadio.setEnabled(enabled);
    lineFillColorCombo.setEnabled(enabled);
    fillColorLabel.setEnabled(enabled);
    fillPatternLabel.setEnabled(enabled);
    fillPatternCombo.setEnabled(enabled);
    interpolateCheckBox.setEnabled(enabled);
    samplePanel.repaint();
  }


  /**
   * Switches the point group and all skip and interval fields together, then lets the selected
   * mode narrow them.
   */
  private void setPointControlsEnabled(boolean enabled)
  {

    pointSymbolCombo.setEnabled(enabled);
    pointFillColorCombo.setEnabled(enabled);
    pointLineColorCombo.setEnabled(enabled);
    pointStyleLabel.setEnabled(enabled);
    pointFillColorLabel.setEnabled(enabled);
    pointLineColorLabel.setEnabled(enabled);
    autoSymbolRadio.setEnabled(enabled);
    symbolOnPointsRadio.setEnabled(enabled);
    // The interval radio is disabled on both paths, so once this runs it can be chosen only from
    // code, as fillPanel does with setSelected.
    symbolIntervalRadio.setEnabled(false);
    intervalOffsetLabel.setEnabled(enabled);
    intervalOffsetField.setEnabled(enabled);
    offsetLabel.setEnabled(enabled);
    pointOffsetField.setEnabled(enabled);
    skipLabel.setEnabled(enabled);
    skipField.setEnabled(enabled);
    intervalLabel.setEnabled(enabled);
    intervalField.setEnabled(enabled);
    sizeLabel.setEnabled(enabled);
    symbolSizeSpinner.setEnabled(enabled);
    // When enabling in on-points mode, clicking the radio runs setSkipModeEnabled(true) through
    // actionPerformed and turns the interval fields back off; in auto mode all skip and interval
    // fields remain enabled after this call.
    if (enabled && symbolOnPointsRadio.isSelected())
    {
      symbolOnPointsRadio.doClick();
    }

    samplePanel.repaint();
  }

  /**
   * Keeps the two field groups in opposite states: true enables skip and offset and disables
   * interval and its offset, false the reverse.
   */
  private void setSkipModeEnabled(boolean b)
  {
    skipLabel.setEnabled(b);
    skipField.setEnabled(b);
    offsetLabel.setEnabled(b);
    pointOffsetField.setEnabled(b);
    intervalOffsetLabel.setEnabled(!b);
    intervalOffsetField.setEnabled(!b);
    intervalLabel.setEnabled(!b);
    intervalField.setEnabled(!b);
  }

  /**
   * Every control gets !b, so true disables all eight fields and false enables all eight; the only
   * caller passes true.
   */
  private void setIntervalModeEnabled(boolean b)
  {
    skipLabel.setEnabled(!b);
    skipField.setEnabled(!b);
    offsetLabel.setEnabled(!b);
    pointOffsetField.setEnabled(!b);
    intervalOffsetLabel.setEnabled(!b);
    intervalOffsetField.setEnabled(!b);
    intervalLabel.setEnabled(!b);
    intervalField.setEnabled(!b);
  }

  /**
   * Copies lineProperties into the controls. The four color combos lose this listener first,
   * because selectColor may select a Custom entry and their handlers would open a chooser; other
   * controls keep it, so each doClick runs actionPerformed and applies the matching enablement.
   * The point radio is clicked before the mode radio, so the mode's enablement wins.
   */
  public void fillPanel()
  {


    if (lineProperties == null)
    {
      return;
    }


    pointFillColorCombo.removeActionListener(this);
    pointLineColorCombo.removeActionListener(this);
    lineColorCombo.removeActionListener(this);
    lineFillColorCombo.removeActionListener(this);


    //trying to match boolean with radio button
    if (lineProperties.drawPoints() == true)
    {
      pointCustomRadio.doClick();
      if (lineProperties.getDrawOnPoints() == true)
      {
        symbolOnPointsRadio.doClick();
        int skipPoints = lineProperties.getSkipPoints();
        // Integer.MIN_VALUE is treated as no value and shown as 0, the same rule savePanel applies
        // when storing.
        skipPoints = skipPoints == Integer.MIN_VALUE ? 0 : skipPoints;
        int offsetPoint = lineProperties.getOffsetPoint();
        offsetPoint = offsetPoint == Integer.MIN_VALUE ? 0 : offsetPoint;
        skipField.setText(RMAIO.toTable(skipPoints));
        pointOffsetField.setText(RMAIO.toTable(offsetPoint));
      } else if (lineProperties.getAutoSkipPoints() == true)
      {
        autoSymbolRadio.doClick();
      } else
      {
        // setPointControlsEnabled, run by the click above, has just disabled this radio and a
        // disabled button ignores doClick, so it is selected directly and interval mode applied by
        // hand.
        symbolIntervalRadio.setSelected(true);
        setSkipModeEnabled(false);
      }
    } else
    {
      pointNoneRadio.doClick();
    }
    // Symbol type, size and point colors are loaded even when points are not drawn, and savePanel
    // writes them back in either case.
    pointSymbolCombo.setSelectedItem(new Integer(lineProperties.getSymbolType()));
    symbolSizeSpinner.setValue((int) lineProperties.getSymbolSize());
    // The symbol renderer is recolored directly below because the point color handlers are
    // detached during loading.
    selectColor(pointFillColorCombo, lineProperties.getPointFillColor());
    selectColor(pointLineColorCombo, lineProperties.getPointLineColor());
    //have each combo repaint to show new color
    ((G2dSymbolRenderer) pointSymbolCombo.getRenderer()).setBackgroundColor(lineProperties.getPointLineColor());
    ((G2dSymbolRenderer) pointSymbolCombo.getRenderer()).setForegroundColor(lineProperties.getPointFillColor());

//trying to match boolean with radio button
    if (lineProperties.drawLine() == true)
    {
      // Clicking runs setLineControlsEnabled; the fill radio clicked further down then sets the
      // fill controls.
      drawLineRadio.doClick();
    } else
    {
      noLineRadio.doClick();
    }
//set line style

    linePatternCombo.setSelectedItem(lineProperties.getLinePattern() == null ? SOLID_LINE : lineProperties.getLinePattern());
//set line weight
    lineWidthCombo.setSelectedItem(new Float(lineProperties.getLineWidth()));
//set fill pattern and line color
    fillPatternCombo.setSelectedItem(new Integer(lineProperties.getFillPattern()));
    // As with the point colors, the line and fill renderers are recolored directly since their
    // combos' handlers are detached.
    selectColor(lineColorCombo, lineProperties.getLineColor());
    ((G2dLineWidthRenderer) lineWidthCombo.getRenderer()).setColor(lineProperties.getLineColor());
    ((G2dLinePatternRenderer) linePatternCombo.getRenderer()).setColor(lineProperties.getLineColor());
    ((G2dFillPatternRenderer) fillPatternCombo.getRenderer()).setColor(lineProperties.getFillColor());
//fill: 0 = none, 1 = above, 2 = below
    switch (lineProperties.getFillType())
    {
      case 0:
        noFillRadio.doClick();
        break;
      case 1:
        aboveFillRadio.doClick();
        break;
      case 2:
        belowFillRadio.doClick();
        break;
      // Other fill codes leave the fill radio and fill controls as they were before loading.
      default:
    }

//set interpolate for missing values boolean
    this.interpolateCheckBox.setSelected(lineProperties.getInterpolateMissing());

//set line join: 1 = stepped, 0 = linear
    int lineStep = lineProperties.getLineStepStyle();
    // Other step styles leave the join radios untouched, possibly with neither selected;
    // setSelected fires no action event, and actionPerformed has no branch for these radios.
    if (lineStep == 1)
    {
      this.steppedRadio.setSelected(true);
    } else if (lineStep == 0)
    {
      this.linearRadio.setSelected(true);
    }

//set fill color
    Color fillLineColor = lineProperties.getFillColor();
    // A fill color found in no item is written into the fill combo's Custom entry.
    selectColor(lineFillColorCombo, fillLineColor);
//missing value points
    G2dLineProperties myProperties = new G2dLineProperties();
    myProperties.setSymbolFillColor(lineProperties._placeholderPointFillColor);
    myProperties.setSymbolLineColor(lineProperties._placeholderPointLineColor);
    myProperties.setSymbolSize(lineProperties._placeholderSymbolSize);
    myProperties.setSymbolType(lineProperties._placeholderSymbolType);

    this.pointPropertiesPanel.setData(myProperties);
    // Loading selects Custom when _drawMissingData is set, otherwise None, which disables the
    // missing-value panel. savePanel then stores _drawMissingData as false unless Custom is picked.
    if (lineProperties._drawMissingData)
    {
      this.missingCustomRadio.doClick();
    } else
    {
      this.missingNoneRadio.doClick();
    }

    samplePanel.repaint();

//re add listeners
    pointFillColorCombo.addActionListener(this);
    pointLineColorCombo.addActionListener(this);
    lineColorCombo.addActionListener(this);
    lineFillColorCombo.addActionListener(this);
    // Clearing the flag after loading means only later edits lead savePanel to mark lineProperties
    // modified.
    setModified(false);

  }

  /**
   * Selects the item whose slot-0 Color equals color. If none matches, that color is written into
   * the last item, the Custom entry, which is then selected. A null color matches nothing and is
   * stored there, so Custom may hold null. Every item must be an Object[], and the combo must not be
   * empty.
   */
  private void selectColor(JComboBox combo, Color color)
  {
    boolean found = false;
    int count = 0;
    Object[] data = null;

    DefaultComboBoxModel model = (DefaultComboBoxModel) combo.getModel();
    // Example: items [red], [blue], Custom[white]. For blue the loop stops at index 1 and selects
    // that item. For green it runs to the end, leaving data on Custom; slot 0 becomes green,
    // Custom is selected, and green stays there for later selections and for the sample.
    for (count = 0; count < combo.getItemCount(); ++count)
    {
      data = (Object[]) model.getElementAt(count);
      if (color != null && color.equals(data[0]))
      {
        found = true;
        break;
      }
    }
    if (!found)
    {
      // no match: put the color into the last entry
      data[0] = color;
    }
    combo.setSelectedItem(data);
  }


  public boolean validatePanel()
  {

    // Integer.MIN_VALUE is accepted as no value rather than as a negative. Both checks apply only
    // when points are drawn, in any symbol mode: skip -2 with Custom points posts an error and
    // returns false, while the same -2 with None passes.
    final int skipPoints = RMAIO.parseInt(skipField.getText());
    final int offsetPoints = RMAIO.parseInt(pointOffsetField.getText());
    if (skipPoints < 0 && skipPoints != Integer.MIN_VALUE && pointCustomRadio.isSelected())
    {
      RMAIO.postError(this, "You cannont skip a negative number of data points");
      return false;
    }
    if (offsetPoints < 0 && offsetPoints != Integer.MIN_VALUE && pointCustomRadio.isSelected())
    {
      RMAIO.postError(this, "You cannot have a negative data point offset");
      return false;
    }

    return true;
  }

  public boolean savePanel()
  {

    // With no object to edit there is nothing to save, so the caller may proceed.
    if (lineProperties == null)
    {
      return true;
    }
    //validate
    if (!validatePanel())
    {
      return false;
    }

    // Line, join, pattern, width, color and fill values are written only when a line is drawn;
    // with None, drawLine becomes false and fill type 0 while the other line fields keep their
    // stored values.
    if (drawLineRadio.isSelected())
    {
      lineProperties.setInterpolateMissing(interpolateCheckBox.isSelected());
      // With neither join radio selected, the stored step style is left as it was.
      if (linearRadio.isSelected())
      {
        lineProperties.setLineStepStyle(0);

      } else if (steppedRadio.isSelected())
      {
        lineProperties.setLineStepStyle(1);
      }
      lineProperties.setDrawLine(drawLineRadio.isSelected());
      float[] lineStyle = (float[]) linePatternCombo.getSelectedItem();
      // The solid entry becomes a null pattern: {50} stores null, while any dash array from the
      // combo is stored as it is.
      if (lineStyle.length == 1 && lineStyle[0] == 50.)
      {
        lineStyle = null;
      }
      lineProperties.setLinePattern(lineStyle);
      float lineWidth = ((Float) lineWidthCombo.getSelectedItem()).floatValue();
      lineProperties.setLineWidth(lineWidth);
      lineProperties.setLineColor(((Color) ((Object[]) lineColorCombo.getSelectedItem())[0]));


      if (noFillRadio.isSelected())
      {
        lineProperties.setFillType(0);
      } else if (aboveFillRadio.isSelected())
      {
        lineProperties.setFillType(1);
      } else if (belowFillRadio.isSelected())
      {
        lineProperties.setFillType(2);
      }

      lineProperties.setFillColor(((Color) ((Object[]) lineFillColorCombo.getSelectedItem())[0]));
      lineProperties.setFillPattern(((Integer) fillPatternCombo.getSelectedItem()).intValue());
    } else
    {
      lineProperties.setDrawLine(false);
      lineProperties.setFillType(0);
    }
    // Symbol type, colors and size are written whether or not points are drawn.
    lineProperties.setDrawPoints(pointCustomRadio.isSelected());
    int pointSymbol = ((Integer) pointSymbolCombo.getSelectedItem()).intValue();
    lineProperties.setSymbolType(pointSymbol);
    lineProperties.setSymbolFillColor(((Color) ((Object[]) pointFillColorCombo.getSelectedItem())[0]));
    lineProperties.setSymbolLineColor((Color) (((Object[]) pointLineColorCombo.getSelectedItem())[0]));
    lineProperties.setSymbolSize(symbolSizeSpinner.getValue());
    // Only one mode branch runs, and only with Custom points; with None points, draw-on-points,
    // auto-skip, skip and offset keep their stored values. A skip or offset of Integer.MIN_VALUE
    // is stored as 0.
    if (symbolOnPointsRadio.isSelected() && pointCustomRadio.isSelected())
    {
      lineProperties.setAutoSkipPoints(false);
      lineProperties.setDrawOnPoints(symbolOnPointsRadio.isSelected());
      final int skipPoints = RMAIO.parseInt(skipField.getText());
      final int offsetPoints = RMAIO.parseInt(pointOffsetField.getText());
      lineProperties.setSkipPoints(skipPoints == Integer.MIN_VALUE ? 0 : skipPoints);
      lineProperties.setOffsetPoint(offsetPoints == Integer.MIN_VALUE ? 0 : offsetPoints);
    } else if (symbolIntervalRadio.isSelected() && pointCustomRadio.isSelected())
    {
      // Interval mode stores zero skip and zero offset.
      lineProperties.setDrawOnPoints(false);
      lineProperties.setAutoSkipPoints(false);
      lineProperties.setSkipPoints(0);
      lineProperties.setOffsetPoint(0);

    } else if (autoSymbolRadio.isSelected() && pointCustomRadio.isSelected())
    {
      // Auto mode leaves the stored skip and offset unchanged.
      lineProperties.setDrawOnPoints(false);
      lineProperties.setAutoSkipPoints(true);
    }
    // With Custom missing-value symbols, the sub-panel's four values are copied and drawing is
    // enabled; if the sub-panel returns null, nothing changes, not even _drawMissingData. None
    // always stores false.
    if (missingCustomRadio.isSelected())
    {
      G2dLineProperties myProperties = pointPropertiesPanel.getData();

      if (myProperties != null)
      {
        lineProperties._placeholderPointFillColor = myProperties.getPointFillColor();
        lineProperties._placeholderPointLineColor = myProperties.getPointLineColor();
        lineProperties._placeholderSymbolSize = myProperties.getSymbolSize();
        lineProperties._placeholderSymbolType = myProperties.getSymbolType();
        lineProperties._drawMissingData = true;
      }
    } else
    {
      lineProperties._drawMissingData = false;
    }


    // The flag only ever goes to true here; an unmodified panel leaves the flag on lineProperties
    // as it was.
    if (isModified())
    {
      lineProperties.setModified(true);
    }
    return true;
  }


  /**
   * Only stores the reference; fillPanel must be called to show its values.
   */
  public void setData(G2dLineProperties properties)
  {
    this.lineProperties = properties;
  }

  public G2dLineProperties getData()
  {
    return lineProperties;
  }

  /**
   * Lazily creates the single chooser shared by all four Custom dialogs.
   */
  final JColorChooser getColorChooser()
  {
    if (colorChooser == null)
    {
      colorChooser = new JColorChooser();
    }
    return colorChooser;
  }

  /**
   * OK handler for the line Custom dialog: writes the chooser's color into slot 0 of the Custom
   * array the combo holds, so a repaint shows it without replacing the item. It runs while the
   * modal dialog is still open, before onLineColorChanged goes on to recolor the renderers.
   */
  class lineCustomColorOKListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      //set the new custom color
      lineCustomColors[0] = getColorChooser().getColor();
      lineColorCombo.repaint();
      //repaint color panel
      repaint();
    }
  }


  /**
   * Same as the line listener, for the point line Custom entry.
   */
  class pointLineCustomColorOKListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      //set the new custom color
      pointLineCustomColors[0] = getColorChooser().getColor();
      pointLineColorCombo.repaint();

      //repaint color panel
      repaint();
    }
  }

  /**
   * Same as the line listener, for the point fill Custom entry.
   */
  class pointFillCustomColorOKListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      //set the new custom color
      pointFillCustomColors[0] = getColorChooser().getColor();
      pointFillColorCombo.repaint();

      //repaint color panel
      repaint();
    }
  }

  /**
   * Same as the line listener, for the line fill Custom entry.
   */
  class lineFillCustomColorOKListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      //set the new custom color
      lineFillCustomColors[0] = getColorChooser().getColor();
      lineFillColorCombo.repaint();

      //repaint color panel
      repaint();
    }
  }

  /**
   * Draws a preview from the controls' current selections: the fill area, then the line across the
   * middle, then one symbol at its center, in that order so the line sits over the fill and the
   * symbol over both.
   */
  public class SamplePanel extends JPanel
  {

    public void paint(Graphics g)
    {

      super.paint(g);
      // A disabled sample shows only its background and border.
      if (!isEnabled())
      {
        return;
      }
      Color lineColor = (Color) ((Object[]) lineColorCombo.getSelectedItem())[0];
      Color pointFillColor = (Color) ((Object[]) pointFillColorCombo.getSelectedItem())[0];
      Color pointLineColor = (Color) ((Object[]) pointLineColorCombo.getSelectedItem())[0];
      Color fillColor = (Color) ((Object[]) lineFillColorCombo.getSelectedItem())[0];
      float[] style = (float[]) linePatternCombo.getSelectedItem();
      // Same solid-line rule as savePanel; a null dash array gives BasicStroke an unbroken line.
      if (style.length == 1 && style[0] == 50)
      {
        style = null;
      }
      float weight = ((Float) lineWidthCombo.getSelectedItem()).floatValue();
      int symbol = ((Integer) pointSymbolCombo.getSelectedItem()).intValue();
      int symbolSize = symbolSizeSpinner.getValue();
      Dimension size = this.getSize();
      Color oldColor = g.getColor();
      Graphics2D g2d = (Graphics2D) g;
      if (drawLineRadio.isSelected())
      {
        // The fill pattern is read whenever a line is drawn, but with None fill neither rectangle
        // branch paints anything.
        int pattern = ((Integer) fillPatternCombo.getSelectedItem()).intValue();
        {
          // Code 0 fills with the plain color; other codes use a pattern paint at 50% alpha, after
          // which composite and paint are restored so the line and symbol draw opaque.
          if (pattern == 0)
          {
            g.setColor(fillColor);
            if (aboveFillRadio.isSelected())
            {
              // Example for a 200 by 100 sample: Above fills x 5 to 195 and y 15 to 52; Below
              // starts at y 52 with height 40; the line is drawn at y 52, the boundary between the
              // two.
              g2d.fillRect(5, 15, size.width - 10, size.height / 2 - 13);
            } else if (belowFillRadio.isSelected())
            {
              g2d.fillRect(5, size.height / 2 + 2, size.width - 10, size.height / 2 - 10);
            }

          } else
          {
            Composite oldComposite = ((Graphics2D) g).getComposite();
            AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
            Paint oldPaint = g2d.getPaint();
            g2d.setPaint(FillPatternFactory.createFillPattern(pattern, fillColor));
            ((Graphics2D) g).setComposite(ac);
            if (aboveFillRadio.isSelected())
            {
              g2d.fillRect(5, 15, size.width - 10, size.height / 2 - 13);
            } else if (belowFillRadio.isSelected())
            {
              g2d.fillRect(5, size.height / 2 + 2, size.width - 10, size.height / 2 - 10);
            }
            g2d.setComposite(oldComposite);
            g2d.setPaint(oldPaint);
          }
        }

        g.setColor(lineColor);
        Stroke oldStroke = g2d.getStroke();
        // Butt caps, miter joins with limit 10 and dash phase 0; the weight comes from the width
        // combo.
        g2d.setStroke(new BasicStroke(weight, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.f, style, 0.0f));

        g2d.drawLine(5, size.height / 2 + 2, size.width - 5, size.height / 2 + 2);
        // Restoring the stroke keeps the line's weight and dashes from affecting later drawing on
        // g.
        g2d.setStroke(oldStroke);

      }
      if (pointCustomRadio.isSelected())
      {
        // The symbol is centered horizontally on the line's y, with the point line and fill colors
        // and the spinner's size.
        Symbol.draw(g, size.width / 2, size.height / 2 + 2, symbol, pointLineColor, pointFillColor, symbolSize);
      }

      // Restores the caller's color for whatever paints after this.
      g.setColor(oldColor);

    }
  }
}
