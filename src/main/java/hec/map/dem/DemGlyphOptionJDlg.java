/*
 * Edits how a DEM glyph is drawn by working on a clone of the glyph's data record, held in
 * workingRecord, until Apply or Ok hands it back to the glyph and repaints the map. The
 * two-argument constructor only builds the Swing controls; the four-argument one loads the clone
 * into them through the set* methods and then wires them to the SymAction, SymChange and SymKey
 * listeners, which dispatch by event source to one handler per control. Each handler writes the
 * new value into workingRecord, marks it modified and refreshes the related controls through the
 * same set* methods, and most handlers then call paintScale, which rebuilds scaleImage for
 * ImageJPanel to draw. Changed values turn their text field red until Apply resets it to black;
 * Cancel drops the clone, and setVisible(true) takes a fresh clone each time the dialog opens.
 */
package hec.map.dem;

import hec.map.MapPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.util.AspectShadingColorContour;
import rma.util.Clipping;
import rma.util.ColorContour;
import rma.util.GrayscaleColorContour;
import rma.util.RGBColorContour;
import rma.util.RMAIO;
import rma.util.RMAUtil;
import rma.util.TerrainColorContour;

/**
 * Serves as the ImageObserver that ImageJPanel passes when drawing scaleImage; paintScale waits on
 * a MediaTracker until the image is produced, so imageUpdate has nothing left to track.
 */
public class DemGlyphOptionJDlg extends JDialog implements ImageObserver
{
//---------------
  MapPanel mapPanel = null;
  /**
   * Source of the record being edited and of the elevation range used for automatic contour limits
   * and for clamping typed clipping values; it stays null when only the two-argument constructor
   * runs, and setVisible then skips loading.
   */
  DemGlyph glyph = null;
  /**
   * Editable clone that every handler writes into; it is replaced by a fresh clone after each
   * Apply and on each setVisible(true), and set to null by Cancel, which makes paintScale return
   * without building anything.
   */
  DemGlyphDataRecord workingRecord = null;
  Frame parentFrame = null;
  /**
   * Color ramp rebuilt by paintScale and drawn at the panel origin by ImageJPanel; it stays null
   * until the first paintScale with a record, so the panel draws nothing before that.
   */
  Image scaleImage = null;
  /**
   * Pixel size of the last scale image, copied from imagePanel each time paintScale runs.
   */
  int scaleHeight = 0;
  int scaleWidth = 0;
//------------------------
  public DemGlyphOptionJDlg(Frame parent, boolean modal, MapPanel p, DemGlyph g)
  {
    // Builds every control first, so all the fields used below already exist before any value is
    // loaded.
    this(parent, modal);
    // Gives the content pane the background color the builder set on the dialog itself.
    this.getContentPane().setBackground(this.getBackground());

    EtchedBorder scalePanel_etchedBorder1;
    scalePanel_etchedBorder1 = new EtchedBorder();
    TitledBorder tb;

    // Titled borders are added here rather than in the builder, so a dialog made with only the
    // two-argument constructor, as main does, shows these panels without titles.
    tb = new TitledBorder(scalePanel_etchedBorder1, "Scale");
    scalePanel.setBorder(tb);

    EtchedBorder contourLimitsPanel_etchedBorder1;
    contourLimitsPanel_etchedBorder1 = new EtchedBorder();
    tb = new TitledBorder(contourLimitsPanel_etchedBorder1, "Contour Limits");
    contourLimitsPanel.setBorder(tb);
    // Makes the four contour radios mutually exclusive; the check boxes in the settings panel stay
    // independent of each other.
    ButtonGroup colorContourGroup = new ButtonGroup();
    colorContourGroup.add(rgbRadio);
    colorContourGroup.add(terrainRadio);
    colorContourGroup.add(grayscaleRadio);
    colorContourGroup.add(aspectShadingRadio);

    mapPanel = p;
    glyph = g;

    // Cloned so edits stay off the glyph's own record until Apply; the cast expects getDataRecord
    // to return a DemGlyphDataRecord and throws ClassCastException otherwise.
    workingRecord = (DemGlyphDataRecord)((DemGlyphDataRecord)glyph.getDataRecord()).clone();
    glyphNameLabel.setText(glyph.getName());

    ColorContour contour = workingRecord.getColorContour();
    minValueLabel.setText(RMAIO.toTable(contour.getMinValue()));
    maxValueLabel.setText(RMAIO.toTable(contour.getMaxValue()));
    // These setters run before any listener is registered below, so the slider moves they cause
    // fire no handler here and the clone keeps its exact values; setVisible calls them after
    // registration, which is why it has to clone again.
    setColorContour(contour);
    // setAutoContour must run before the clipping setters because it sets the clipping sliders'
    // integer range; a clipping value set first would be clamped to the sliders' default 0–100
    // range.
    setAutoContour(workingRecord.getAutoContour());
    setBrightness(workingRecord.getBrightness());
    setSaturation(workingRecord.getSaturation());
    setAspect(workingRecord.getAspectEnabled(), workingRecord.getAspectAngle());
    setMaxClipping(workingRecord.getMaxClipping());
    setMinClipping(workingRecord.getMinClipping());
    // The aspect color button only applies to the aspect shading contour, so its enabled state
    // follows that radio.
    aspectColorButton.setEnabled(aspectShadingRadio.isSelected());
    // The icon shows the button's own color, which the builder sets to white; no aspect color is
    // read from the record here.
    aspectColorButton.setIcon(getColorIcon(aspectColorButton.getColor()));

    // Closing the window goes through onWindowClosing, which hides the dialog without applying
    // anything.
    addWindowListener(new SymWindow(this));

    // One SymAction instance serves every button, check box and radio and tells them apart by
    // event source.
    SymAction action = new SymAction(this);
    okButton.addActionListener(action);
    applyButton.addActionListener(action);
    cancelButton.addActionListener(action);
    minClippingColorButton.addActionListener(action);
    maxClippingColorButton.addActionListener(action);
    aspectColorButton.addActionListener(action);
    maxClippingCheck.addActionListener(action);
    rgbRadio.addActionListener(action);
    terrainRadio.addActionListener(action);
    grayscaleRadio.addActionListener(action);
    aspectShadingRadio.addActionListener(action);
    autoContourCheck.addActionListener(action);

    // Slider ChangeEvents fire on every value change, including those made by the set* methods
    // once these listeners are attached.
    SymChange change = new SymChange(this);
    brightnessSlider.addChangeListener(change);
    saturationSlider.addChangeListener(change);
    minClippingSlider.addChangeListener(change);
    maxClippingSlider.addChangeListener(change);
    aspectShadingCheck.addActionListener(action);
    minClippingCheck.addActionListener(action);
    angleSlider.addChangeListener(change);

    // Fields are handled on key release, so each keystroke re-parses the whole field text with the
    // new character already in it.
    SymKey key = new SymKey(this);
    minimumField.addKeyListener(key);
    maximumField.addKeyListener(key);
    brightnessField.addKeyListener(key);
    saturationField.addKeyListener(key);
    angleField.addKeyListener(key);
    minClippingField.addKeyListener(key);
    maxClippingField.addKeyListener(key);
  }

  /**
   * Rebuilds scaleImage as a vertical color ramp sized to imagePanel's current size; it does not
   * repaint, so callers rely on the repaint(10) the listeners issue after each handler or on
   * setVisible's repaint.
   */
  protected void paintScale()
  {
    if (workingRecord == null)
      return;
    // Size is read on every call, so the ramp follows a resized panel only when paintScale runs
    // again; before the panel is laid out both can be 0, and then no row is filled.
    scaleWidth = imagePanel.getWidth();
    scaleHeight = imagePanel.getHeight();

    int[] pixels = new int[scaleWidth * scaleHeight];
    ColorContour contour = workingRecord.getColorContour();
    double maxValue = contour.getMaxValue();
    // Value step per pixel row. Example: minimum 0, maximum 100 and a 200-pixel panel give 0.5, so
    // row 0 is colored for 100, row 1 for 99.5 and row 199 for 0.5; the minimum itself is never
    // sampled.
    double interval = (maxValue - contour.getMinValue()) / scaleHeight;

    double saturation = contour.getSaturation();
    double tint = 1.0 - saturation;
    double brightness = contour.getBrightness();

    for (int i = 0; i < scaleHeight; ++i)
    {
      // one row of the scale per value step, top row is the maximum
      Color c = contour.getColor(maxValue - i * interval);
      // Every pixel in the row gets the same packed ARGB value, so the ramp varies only from top
      // to bottom.
      for (int j = 0; j < scaleWidth; ++j)
        pixels[i * scaleWidth + j] = c.getRGB();
    }
    // Offset 0 and scan size equal to the width mean pixels is read row after row with no padding.
    MemoryImageSource start = new MemoryImageSource(scaleWidth, scaleHeight, pixels, 0, scaleWidth);

    scaleImage = Toolkit.getDefaultToolkit().createImage(start);
    // The tracker needs a Component, and the dialog serves; waiting on id 0 blocks until the image
    // is produced, so the next paint of imagePanel finds it complete.
    MediaTracker mediatracker = new MediaTracker(this);
    mediatracker.addImage(scaleImage, 0);

    try
    {
      // Any exception from the wait is swallowed and the image is used in whatever state it
      // reached.
      mediatracker.waitForID(0);
    }
    catch (Exception ex)
    {
    }
  }

  /**
   * Plain pass-through to JDialog painting; the ramp reaches the screen through ImageJPanel as a
   * child component.
   */
  public void paint(Graphics g)
  {
    super.paint(g);
  }

  /**
   * Returning false tells the image source that no further updates are wanted, since paintScale
   * has already waited for the image.
   */
  public boolean imageUpdate(Image img, int infoflags,
                             int x, int y, int width, int height) {return false;}

  /**
   * Builds a 12 by 12 icon filled with a single color for the color buttons; a new image is made
   * on every call.
   */
  protected ImageIcon getColorIcon(Color c)
  {
    int h = 12;
    int w = 12;
    // Packed ARGB value, alpha included, so a translucent color stays translucent in the icon.
    int rgb = c.getRGB();

    int pixels[] = new int[w * h];

    for (int i = 0; i < pixels.length; ++i)
      pixels[i] = rgb;

    MemoryImageSource start = new MemoryImageSource(w, h, pixels, 0, w);
    Image img = Toolkit.getDefaultToolkit().createImage(start);
    return new ImageIcon(img);
  }

  /**
   * Pushes a Clipping into the maximum clipping controls. The slider takes the value truncated to
   * int, so 123.7 shows as 123, and JSlider clamps it into the range set by setAutoContour; once
   * listeners exist, a changed slider value fires maxClippingSliderChanged, which writes that
   * integer into workingRecord's maximum clipping.
   */
  protected void setMaxClipping(Clipping c)
  {
    Color color = c.getColor();
    double value = c.getValue();
    boolean enabled = c.getEnabled();
    maxClippingSlider.setValue((int)value);
    // Forces the slider to lay out and redraw at its new position now.
    maxClippingSlider.invalidate();
    maxClippingSlider.validate();
    maxClippingSlider.repaint();
    // The field is skipped while it has focus, so a value the user is still typing there is not
    // overwritten mid-edit.
    if (!maxClippingField.hasFocus())
      maxClippingField.setText(RMAIO.toTable(value));
    maxClippingColorButton.setIcon(getColorIcon(color));
    maxClippingColorButton.repaint();
    // The check box and the enabled state of slider, color button and field all follow the
    // clipping's enabled flag; setSelected fires no ActionEvent, so toggleMaxClipping is not
    // entered again from here.
    maxClippingCheck.setSelected(enabled);
    maxClippingSlider.setEnabled(enabled);
    maxClippingColorButton.setEnabled(enabled);
    maxClippingField.setEnabled(enabled);
  }

  /**
   * Mirror of setMaxClipping for the minimum clipping controls; its slider moves reach
   * minClippingSliderChanged the same way once listeners are attached.
   */
  protected void setMinClipping(Clipping c)
  {
    Color color = c.getColor();
    double value = c.getValue();
    boolean enabled = c.getEnabled();
    minClippingSlider.setValue((int)value);
    minClippingSlider.invalidate();
    minClippingSlider.validate();
    minClippingSlider.repaint();
    if (!minClippingField.hasFocus())
      minClippingField.setText(RMAIO.toTable(value));
    minClippingColorButton.setIcon(getColorIcon(color));
    minClippingColorButton.repaint();
    minClippingCheck.setSelected(enabled);
    minClippingSlider.setEnabled(enabled);
    minClippingColorButton.setEnabled(enabled);
    minClippingField.setEnabled(enabled);
  }

  protected void setColorContour(ColorContour cc)
  {
      // The radio is chosen by the contour's runtime type. A contour matching none of the four
      // checks leaves the selection unchanged. setSelected does not fire an ActionEvent, so
      // calling this from the select handlers does not recurse.
      if (cc instanceof AspectShadingColorContour)
        aspectShadingRadio.setSelected(true);
      else if (cc instanceof TerrainColorContour)
        terrainRadio.setSelected(true);
      else if (cc instanceof GrayscaleColorContour)
        grayscaleRadio.setSelected(true);
      else if (cc instanceof RGBColorContour)
        rgbRadio.setSelected(true);
  }

  /**
   * Syncs the contour limit controls with auto mode and the contour's current range. In auto mode
   * the min and max fields are disabled; in manual mode they are enabled for typing.
   */
  protected void setAutoContour(boolean auto)
  {
    autoContourCheck.setSelected(auto);
    maximumField.setEnabled(!auto);
    minimumField.setEnabled(!auto);
    // Limits are read from the record's contour, not from the fields, so callers change the
    // contour first and then call this to refresh the display.
    double maximum = workingRecord.getColorContour().getMaxValue();
    double minimum = workingRecord.getColorContour().getMinValue();
    // In auto mode a field is filled only when it is empty and unfocused, so text already there is
    // kept; the builder's empty initial text is what triggers the first fill.
    if (auto && !maximumField.hasFocus() && maximumField.getText().equals(""))
      maximumField.setText(RMAIO.toTable(maximum));
    if (auto && !minimumField.hasFocus() && minimumField.getText().equals(""))
      minimumField.setText(RMAIO.toTable(minimum));
    // In manual mode an unfocused field is always rewritten from the contour, so the value being
    // typed in a focused field is never replaced.
    if (!auto && !maximumField.hasFocus())
      maximumField.setText(RMAIO.toTable(maximum));
    if (!auto && !minimumField.hasFocus())
      minimumField.setText(RMAIO.toTable(minimum));
    // The scale labels always show the contour range, whether or not a field has focus.
    minValueLabel.setText(RMAIO.toTable(minimum));
    maxValueLabel.setText(RMAIO.toTable(maximum));
    // Both clipping sliders span the contour range truncated toward zero, so −3.7 to 120.9 gives
    // −3 to 120; JSlider then clamps each slider's value into that range, and a changed value
    // fires its change handler, which rewrites that clipping value.
    minClippingSlider.setMinimum((int)minimum);
    minClippingSlider.setMaximum((int)maximum);
    maxClippingSlider.setMinimum((int)minimum);
    maxClippingSlider.setMaximum((int)maximum);
  }

  /**
   * Enables or disables the angle slider and field with the aspect flag; the slider takes the
   * angle truncated to whole degrees within the 0–360 range set in the builder.
   */
  protected void setAspect(boolean enabled, double angle)
  {
    aspectShadingCheck.setSelected(enabled);
    angleSlider.setEnabled(enabled);
    angleField.setEnabled(enabled);
    angleSlider.setValue((int)angle);

    if (!angleField.hasFocus())
      angleField.setText(RMAIO.toTable(angle));
  }

  protected void setBrightness(double v)
  {
    // Values outside 0–1 fall back to 1.0, so 1.4 and -0.2 both show as 1.
    if (v < 0. || v > 1.)
      v = 1.;
    // The slider works in hundredths truncated, so 0.456 becomes 45; when that changes the slider,
    // brightnessChanged writes 0.45 into the record.
    brightnessSlider.setValue((int)(100 * v));

    if (!brightnessField.hasFocus())
      brightnessField.setText(RMAIO.toTable(v));
  }

  protected void setSaturation(double v)
  {
    // Same 0–1 fallback and hundredths scale as setBrightness; a changed slider value reaches
    // saturationChanged.
    if (v < 0. || v > 1.)
      v = 1.;
    saturationSlider.setValue((int)(100 * v));
    if (!saturationField.hasFocus())
      saturationField.setText(RMAIO.toTable(v));
  }

  public static void main(String args[])
  {
    // Opens the dialog with no glyph or map panel: setVisible skips loading and paintScale returns
    // early because workingRecord stays null, so only the bare layout shows.
    DemGlyphOptionJDlg dialog = new DemGlyphOptionJDlg(new Frame(), false);
    dialog.setVisible(true);
  }

  public DemGlyphOptionJDlg(Frame parent, boolean modal)
  {
    // Builds the component tree only; no record values are loaded and no listeners are attached
    // here.
    super(parent, modal);

    setTitle("DEM Options Dialog");
    // Closing through the window frame disposes the dialog; the SymWindow added by the
    // four-argument constructor also hides it.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    GridBagLayout gridBagLayout2;
    gridBagLayout2 = new GridBagLayout();
    getContentPane().setLayout(gridBagLayout2);
    // Starting size only; setVisible(true) calls pack, which replaces it with the layout's
    // preferred size.
    setSize(300,500);
    setBackground(new Color(12632256));
    glyphNameLabel = new JLabel();
    glyphNameLabel.setText("Glyph Name");
    glyphNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
    // setBounds calls throughout are overridden when GridBagLayout lays out the container;
    // placement comes from the constraints and the add order.
    glyphNameLabel.setBounds(2,2,295,15);
    glyphNameLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    glyphNameLabel.setForeground(new Color(-10066279));
    glyphNameLabel.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    // REMAINDER ends the row, so the name label spans the full width above everything else.
    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(2,2,2,2);
    gridBagLayout2.setConstraints(glyphNameLabel,gridBagConstraints1);
    getContentPane().add(glyphNameLabel);
    }

    contourPanel = new JPanel();
    GridBagLayout gridBagLayout3;
    gridBagLayout3 = new GridBagLayout();
    contourPanel.setLayout(gridBagLayout3);
    contourPanel.setBounds(2,21,256,439);
    contourPanel.setFont(new Font("Dialog", Font.PLAIN, 12));
    contourPanel.setForeground(new Color(0));
    contourPanel.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    // contourPanel does not end its row, so scalePanel, added later with REMAINDER, sits to its
    // right; with weights 2.0 and 1.0, spare width splits 2:1, so 90 spare pixels give 60 to the
    // contour side and 30 to the scale.
    gridBagConstraints1.weightx = 2.0;
    gridBagConstraints1.weighty = 1.0;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(2,2,2,2);
    gridBagLayout2.setConstraints(contourPanel,gridBagConstraints1);
    getContentPane().add(contourPanel);
    }
    rgbRadio = new JRadioButton();
    rgbRadio.setText("Red-Green-Blue");
    // Action commands are set on several controls, but SymAction dispatches by source object, so
    // they route nothing; aspectShadingRadio and aspectShadingCheck even share the same command.
    rgbRadio.setActionCommand("Red-Green-Blue");
    rgbRadio.setBounds(2,2,252,25);
    rgbRadio.setFont(new Font("Dialog", Font.BOLD, 12));
    rgbRadio.setForeground(new Color(0));
    rgbRadio.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(2,2,2,2);
    gridBagLayout3.setConstraints(rgbRadio,gridBagConstraints1);
    contourPanel.add(rgbRadio);
    }
    terrainRadio = new JRadioButton();
    terrainRadio.setText("Terrain");
    terrainRadio.setActionCommand("Terrain");
    terrainRadio.setBounds(2,31,252,25);
    terrainRadio.setFont(new Font("Dialog", Font.BOLD, 12));
    terrainRadio.setForeground(new Color(0));
    terrainRadio.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(2,2,2,2);
    gridBagLayout3.setConstraints(terrainRadio,gridBagConstraints1);
    contourPanel.add(terrainRadio);
    }
    grayscaleRadio = new JRadioButton();
    grayscaleRadio.setText("Grayscale");
    grayscaleRadio.setActionCommand("Grayscale");
    grayscaleRadio.setBounds(2,60,252,25);
    grayscaleRadio.setFont(new Font("Dialog", Font.BOLD, 12));
    grayscaleRadio.setForeground(new Color(0));
    grayscaleRadio.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(2,2,2,2);
    gridBagLayout3.setConstraints(grayscaleRadio,gridBagConstraints1);
    contourPanel.add(grayscaleRadio);
    }
    aspectShadingRadio = new JRadioButton();
    aspectShadingRadio.setText("Aspect Shading");
    aspectShadingRadio.setActionCommand("Aspect Shading");
    aspectShadingRadio.setFont(new Font("Dialog", Font.BOLD, 12));
    aspectShadingRadio.setForeground(new Color(0));
    aspectShadingRadio.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    // aspectShadingRadio leaves its row open so the aspect Color label and aspectColorButton share
    // its line; the button's REMAINDER closes it.
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(2,2,2,2);
    gridBagLayout3.setConstraints(aspectShadingRadio,gridBagConstraints1);
    contourPanel.add(aspectShadingRadio);
    }
    aspectColorLabel = new JLabel();
    aspectColorLabel.setText("Color");
    aspectColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    aspectColorLabel.setBounds(2,164,126,15);
    aspectColorLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    aspectColorLabel.setForeground(new Color(-10066279));
    aspectColorLabel.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(2,2,2,2);
    gridBagLayout3.setConstraints(aspectColorLabel,gridBagConstraints1);
    contourPanel.add(aspectColorLabel);
    }
    aspectColorButton = new ColorButton();
    // White is the color put into a new AspectShadingColorContour when that radio is chosen, until
    // the user picks another through chooseAspectShadingColor.
    aspectColorButton.setColor(java.awt.Color.white);
    aspectColorButton.setFont(new Font("Dialog", Font.BOLD, 12));
    aspectColorButton.setForeground(new Color(0));
    aspectColorButton.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
    gridBagConstraints1.insets = new Insets(0,2,0,2);
    gridBagLayout3.setConstraints(aspectColorButton,gridBagConstraints1);
    contourPanel.add(aspectColorButton);
    }
    // Holds the Automatic check box and the Maximum and Minimum fields; its titled border is added
    // by the four-argument constructor.
    contourLimitsPanel = new JPanel();
    GridBagLayout gridBagLayout4;
    gridBagLayout4 = new GridBagLayout();
    contourLimitsPanel.setLayout(gridBagLayout4);
    contourLimitsPanel.setBounds(2,89,252,84);
    contourLimitsPanel.setFont(new Font("Dialog", Font.PLAIN, 12));
    contourLimitsPanel.setForeground(new Color(0));
    contourLimitsPanel.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(2,2,2,2);
    gridBagLayout3.setConstraints(contourLimitsPanel,gridBagConstraints1);
    contourPanel.add(contourLimitsPanel);
    }
    autoContourCheck = new JCheckBox();
    autoContourCheck.setText("Automatic");
    autoContourCheck.setActionCommand("Automatic");
    autoContourCheck.setBounds(2,6,248,25);
    autoContourCheck.setFont(new Font("Dialog", Font.BOLD, 12));
    autoContourCheck.setForeground(new Color(0));
    autoContourCheck.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(2,2,2,2);
    gridBagLayout4.setConstraints(autoContourCheck,gridBagConstraints1);
    contourLimitsPanel.add(autoContourCheck);
    }
    maximumLabel = new JLabel();
    maximumLabel.setText("Maximum");
    maximumLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    maximumLabel.setBounds(2,37,56,15);
    maximumLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    maximumLabel.setForeground(new Color(-10066279));
    maximumLabel.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(2,2,2,2);
    gridBagLayout4.setConstraints(maximumLabel,gridBagConstraints1);
    contourLimitsPanel.add(maximumLabel);
    }
    maximumField = new JTextField();
    // Starts empty, which setAutoContour treats as the cue to fill the field in automatic mode.
    maximumField.setText("");
    maximumField.setMargin(new Insets(0,0,0,0));
    maximumField.setBounds(62,35,188,19);
    maximumField.setFont(new Font("SansSerif", Font.PLAIN, 12));
    maximumField.setForeground(new Color(0));
    maximumField.setBackground(new Color(16777215));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(2,2,2,2);
    gridBagLayout4.setConstraints(maximumField,gridBagConstraints1);
    contourLimitsPanel.add(maximumField);
    }
    minimumLabel = new JLabel();
    minimumLabel.setText("Minimum");
    minimumLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    minimumLabel.setBounds(2,60,56,15);
    minimumLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    minimumLabel.setForeground(new Color(-10066279));
    minimumLabel.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(2,2,2,2);
    gridBagLayout4.setConstraints(minimumLabel,gridBagConstraints1);
    contourLimitsPanel.add(minimumLabel);
    }
    minimumField = new JTextField();
    minimumField.setText("");
    minimumField.setMargin(new Insets(0,0,0,0));
    minimumField.setBounds(62,58,188,19);
    minimumField.setFont(new Font("SansSerif", Font.PLAIN, 12));
    minimumField.setForeground(new Color(0));
    minimumField.setBackground(new Color(16777215));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(2,2,2,2);
    gridBagLayout4.setConstraints(minimumField,gridBagConstraints1);
    contourLimitsPanel.add(minimumField);
    }
    // Each row here is label, slider and field, with sliders weighted 3.0 and fields 1.0, so spare
    // width in those columns splits 3:1; the check boxes take whole rows.
    settingsPanel = new JPanel();
    GridBagLayout gridBagLayout5;
    gridBagLayout5 = new GridBagLayout();
    settingsPanel.setLayout(gridBagLayout5);
    settingsPanel.setBounds(2,177,252,259);
    settingsPanel.setFont(new Font("Dialog", Font.PLAIN, 12));
    settingsPanel.setForeground(new Color(0));
    settingsPanel.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(2,2,2,2);
    gridBagLayout3.setConstraints(settingsPanel,gridBagConstraints1);
    contourPanel.add(settingsPanel);
    }
    brightnessLabel = new JLabel();
    brightnessLabel.setText("Brightness (0.0-1.0)");
    brightnessLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    brightnessLabel.setBounds(2,9,126,15);
    brightnessLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    brightnessLabel.setForeground(new Color(-10066279));
    brightnessLabel.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(2,2,2,2);
    gridBagLayout5.setConstraints(brightnessLabel,gridBagConstraints1);
    settingsPanel.add(brightnessLabel);
    }
    // The default JSlider range 0–100 is kept; setBrightness and brightnessChanged map it to
    // 0.00–1.00 in hundredths.
    brightnessSlider = new JSlider();

    brightnessSlider.setSnapToTicks(false);
    brightnessSlider.setBounds(132,6,73,21);
    brightnessSlider.setForeground(new Color(-6710836));
    brightnessSlider.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.weightx = 3.0;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(2,2,2,2);
    gridBagLayout5.setConstraints(brightnessSlider,gridBagConstraints1);
    settingsPanel.add(brightnessSlider);
    }
    brightnessField = new JTextField();
    // Placeholder text until setBrightness writes the record's value; the other 0000 fields are
    // likewise overwritten when the record loads.
    brightnessField.setText("0000");
    brightnessField.setMargin(new Insets(0,0,0,0));
    brightnessField.setBounds(207,7,44,19);
    brightnessField.setFont(new Font("SansSerif", Font.PLAIN, 12));
    brightnessField.setForeground(new Color(0));
    brightnessField.setBackground(new Color(16777215));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(0,0,0,0);
    gridBagLayout5.setConstraints(brightnessField,gridBagConstraints1);
    settingsPanel.add(brightnessField);
    }
    saturationLabel = new JLabel();
    saturationLabel.setText("Saturation (0.0-1.0)");
    saturationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    saturationLabel.setBounds(2,34,126,15);
    saturationLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    saturationLabel.setForeground(new Color(-10066279));
    saturationLabel.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(2,2,2,2);
    gridBagLayout5.setConstraints(saturationLabel,gridBagConstraints1);
    settingsPanel.add(saturationLabel);
    }
    // Same default 0–100 range as the brightness slider, read as hundredths of saturation.
    saturationSlider = new JSlider();

    saturationSlider.setSnapToTicks(false);
    saturationSlider.setBounds(132,31,73,21);
    saturationSlider.setForeground(new Color(-6710836));
    saturationSlider.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.weightx = 3.0;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(2,2,2,2);
    gridBagLayout5.setConstraints(saturationSlider,gridBagConstraints1);
    settingsPanel.add(saturationSlider);
    }
    saturationField = new JTextField();
    saturationField.setText("0000");
    saturationField.setMargin(new Insets(0,0,0,0));
    saturationField.setBounds(207,32,44,19);
    saturationField.setFont(new Font("SansSerif", Font.PLAIN, 12));
    saturationField.setForeground(new Color(0));
    saturationField.setBackground(new Color(16777215));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(0,0,0,0);
    gridBagLayout5.setConstraints(saturationField,gridBagConstraints1);
    settingsPanel.add(saturationField);
    }
    aspectShadingCheck = new JCheckBox();
    aspectShadingCheck.setText("Aspect Shading");
    aspectShadingCheck.setActionCommand("Aspect Shading");
    aspectShadingCheck.setBounds(2,56,247,25);
    aspectShadingCheck.setFont(new Font("Dialog", Font.BOLD, 12));
    aspectShadingCheck.setForeground(new Color(0));
    aspectShadingCheck.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(2,2,2,2);
    gridBagLayout5.setConstraints(aspectShadingCheck,gridBagConstraints1);
    settingsPanel.add(aspectShadingCheck);
    }
    angleLabel = new JLabel();
    angleLabel.setText("Angle (0-360 Degrees)");
    angleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    angleLabel.setBounds(2,88,126,15);
    angleLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    angleLabel.setForeground(new Color(-10066279));
    angleLabel.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(2,2,2,2);
    gridBagLayout5.setConstraints(angleLabel,gridBagConstraints1);
    settingsPanel.add(angleLabel);
    }
    angleSlider = new JSlider();
    // Clicking the angle slider does not request focus for it.
    angleSlider.setRequestFocusEnabled(false);
    // The value 100 is set while the default 0–100 range still applies, then the maximum rises to
    // 360; setAspect later moves it to the record's angle.
    angleSlider.setValue(100);
    angleSlider.setMaximum(360);

    angleSlider.setBounds(132,85,73,21);
    angleSlider.setForeground(new Color(-6710836));
    angleSlider.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.weightx = 3.0;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(2,2,2,2);
    gridBagLayout5.setConstraints(angleSlider,gridBagConstraints1);
    settingsPanel.add(angleSlider);
    }
    angleField = new JTextField();
    angleField.setText("0000");
    angleField.setMargin(new Insets(0,0,0,0));
    angleField.setBounds(207,86,44,19);
    angleField.setFont(new Font("SansSerif", Font.PLAIN, 12));
    angleField.setForeground(new Color(0));
    angleField.setBackground(new Color(16777215));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(0,0,0,0);
    gridBagLayout5.setConstraints(angleField,gridBagConstraints1);
    settingsPanel.add(angleField);
    }
    // The maximum clipping group is added before the minimum one, so it appears above it whatever
    // the setBounds coordinates say.
    maxClippingCheck = new JCheckBox();
    maxClippingCheck.setText("Maximum Clipping");
    maxClippingCheck.setActionCommand("Maximum Clipping");
    maxClippingCheck.setBounds(2,183,247,25);
    maxClippingCheck.setFont(new Font("Dialog", Font.BOLD, 12));
    maxClippingCheck.setForeground(new Color(0));
    maxClippingCheck.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(2,2,2,2);
    gridBagLayout5.setConstraints(maxClippingCheck,gridBagConstraints1);
    settingsPanel.add(maxClippingCheck);
    }
    maxClippingLabel = new JLabel();
    maxClippingLabel.setText("Value");
    maxClippingLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    maxClippingLabel.setBounds(2,215,126,15);
    maxClippingLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    maxClippingLabel.setForeground(new Color(-10066279));
    maxClippingLabel.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(2,2,2,2);
    gridBagLayout5.setConstraints(maxClippingLabel,gridBagConstraints1);
    settingsPanel.add(maxClippingLabel);
    }
    // Range stays 0–100 until setAutoContour sets it to the contour's integer range.
    maxClippingSlider = new JSlider();

    maxClippingSlider.setSnapToTicks(false);
    maxClippingSlider.setBounds(132,212,73,21);
    maxClippingSlider.setForeground(new Color(-6710836));
    maxClippingSlider.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.weightx = 3.0;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(2,2,2,2);
    gridBagLayout5.setConstraints(maxClippingSlider,gridBagConstraints1);
    settingsPanel.add(maxClippingSlider);
    }
    maxClippingField = new JTextField();
    maxClippingField.setText("0000");
    maxClippingField.setMargin(new Insets(0,0,0,0));
    maxClippingField.setBounds(207,213,44,19);
    maxClippingField.setFont(new Font("SansSerif", Font.PLAIN, 12));
    maxClippingField.setForeground(new Color(0));
    maxClippingField.setBackground(new Color(16777215));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(0,0,0,0);
    gridBagLayout5.setConstraints(maxClippingField,gridBagConstraints1);
    settingsPanel.add(maxClippingField);
    }
    maxClippingColorLabel = new JLabel();
    maxClippingColorLabel.setText("Color");
    maxClippingColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    maxClippingColorLabel.setBounds(2,237,126,15);
    maxClippingColorLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    maxClippingColorLabel.setForeground(new Color(-10066279));
    maxClippingColorLabel.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(2,2,2,2);
    gridBagLayout5.setConstraints(maxClippingColorLabel,gridBagConstraints1);
    settingsPanel.add(maxClippingColorLabel);
    }
    // This button keeps ColorButton's default gray color field; its icon, set by setMaxClipping,
    // comes from the record's clipping color instead.
    maxClippingColorButton = new ColorButton();
    maxClippingColorButton.setBounds(132,235,35,19);
    maxClippingColorButton.setFont(new Font("Dialog", Font.BOLD, 12));
    maxClippingColorButton.setForeground(new Color(0));
    maxClippingColorButton.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
    gridBagConstraints1.insets = new Insets(0,2,0,2);
    gridBagLayout5.setConstraints(maxClippingColorButton,gridBagConstraints1);
    settingsPanel.add(maxClippingColorButton);
    }
    minClippingCheck = new JCheckBox();
    minClippingCheck.setText("Minimum Clipping");
    minClippingCheck.setActionCommand("Minimum Clipping");
    minClippingCheck.setBounds(2,110,247,25);
    minClippingCheck.setFont(new Font("Dialog", Font.BOLD, 12));
    minClippingCheck.setForeground(new Color(0));
    minClippingCheck.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(2,2,2,2);
    gridBagLayout5.setConstraints(minClippingCheck,gridBagConstraints1);
    settingsPanel.add(minClippingCheck);
    }
    minClippingLabel = new JLabel();
    minClippingLabel.setText("Value");
    minClippingLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    minClippingLabel.setBounds(2,142,126,15);
    minClippingLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    minClippingLabel.setForeground(new Color(-10066279));
    minClippingLabel.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(2,2,2,2);
    gridBagLayout5.setConstraints(minClippingLabel,gridBagConstraints1);
    settingsPanel.add(minClippingLabel);
    }
    minClippingSlider = new JSlider();

    minClippingSlider.setSnapToTicks(false);
    minClippingSlider.setBounds(132,139,73,21);
    minClippingSlider.setForeground(new Color(-6710836));
    minClippingSlider.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.weightx = 3.0;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(2,2,2,2);
    gridBagLayout5.setConstraints(minClippingSlider,gridBagConstraints1);
    settingsPanel.add(minClippingSlider);
    }
    minClippingField = new JTextField();
    minClippingField.setText("0000");
    minClippingField.setMargin(new Insets(0,0,0,0));
    minClippingField.setBounds(207,140,44,19);
    minClippingField.setFont(new Font("SansSerif", Font.PLAIN, 12));
    minClippingField.setForeground(new Color(0));
    minClippingField.setBackground(new Color(16777215));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(0,0,0,0);
    gridBagLayout5.setConstraints(minClippingField,gridBagConstraints1);
    settingsPanel.add(minClippingField);
    }
    minClippingColorLabel = new JLabel();
    minClippingColorLabel.setText("Color");
    minClippingColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    minClippingColorLabel.setBounds(2,164,126,15);
    minClippingColorLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    minClippingColorLabel.setForeground(new Color(-10066279));
    minClippingColorLabel.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(2,2,2,2);
    gridBagLayout5.setConstraints(minClippingColorLabel,gridBagConstraints1);
    settingsPanel.add(minClippingColorLabel);
    }
    minClippingColorButton = new ColorButton();
    minClippingColorButton.setBounds(132,162,35,19);
    minClippingColorButton.setFont(new Font("Dialog", Font.BOLD, 12));
    minClippingColorButton.setForeground(new Color(0));
    minClippingColorButton.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
    gridBagConstraints1.insets = new Insets(0,2,0,2);
    gridBagLayout5.setConstraints(minClippingColorButton,gridBagConstraints1);
    settingsPanel.add(minClippingColorButton);
    }
    // Stacks maxValueLabel, the ramp and minValueLabel from top to bottom, matching paintScale,
    // whose top row is the maximum.
    scalePanel = new JPanel();
    scalePanel.setFont(new Font("Dialog", Font.PLAIN, 12));
    GridBagLayout gridBagLayout6;
    gridBagLayout6 = new GridBagLayout();
    scalePanel.setLayout(gridBagLayout6);

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(2,2,2,2);
    gridBagLayout2.setConstraints(scalePanel,gridBagConstraints1);
    getContentPane().add(scalePanel);
    }
    maxValueLabel = new JLabel();
    maxValueLabel.setText("0000");
    maxValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    maxValueLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    maxValueLabel.setForeground(new Color(-10066279));
    maxValueLabel.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagLayout6.setConstraints(maxValueLabel,gridBagConstraints1);
    scalePanel.add(maxValueLabel);
    }
    // imagePanel is the only component here with weighty, so it takes all the spare height and the
    // two labels keep their preferred height.
    imagePanel = new ImageJPanel();
    imagePanel.setFont(new Font("Dialog", Font.PLAIN, 12));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagLayout6.setConstraints(imagePanel,gridBagConstraints1);
    scalePanel.add(imagePanel);
    }
    minValueLabel = new JLabel();
    minValueLabel.setText("0000");
    minValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    minValueLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    minValueLabel.setForeground(new Color(-10066279));
    minValueLabel.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagLayout6.setConstraints(minValueLabel,gridBagConstraints1);
    scalePanel.add(minValueLabel);
    }
    // Ok, Apply and Cancel sit in one row below the contour and scale panels.
    buttonPanel = new JPanel();
    GridBagLayout gridBagLayout7;
    gridBagLayout7 = new GridBagLayout();
    buttonPanel.setLayout(gridBagLayout7);
    buttonPanel.setBounds(2,469,295,29);
    buttonPanel.setFont(new Font("Dialog", Font.PLAIN, 12));
    buttonPanel.setForeground(new Color(0));
    buttonPanel.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(2,2,2,2);
    gridBagLayout2.setConstraints(buttonPanel,gridBagConstraints1);
    getContentPane().add(buttonPanel);
    }
    okButton = new JButton();
    okButton.setText("Ok");
    okButton.setActionCommand("Ok");
    okButton.setBounds(8,2,70,25);
    okButton.setFont(new Font("Dialog", Font.BOLD, 12));
    okButton.setForeground(new Color(0));
    okButton.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    // Each of the three buttons has weight 1.0, so spare width splits evenly among them.
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(2,8,2,8);
    gridBagLayout7.setConstraints(okButton,gridBagConstraints1);
    buttonPanel.add(okButton);
    }
    applyButton = new JButton();
    applyButton.setText("Apply");
    applyButton.setActionCommand("Apply");
    applyButton.setBounds(94,2,84,25);
    applyButton.setFont(new Font("Dialog", Font.BOLD, 12));
    applyButton.setForeground(new Color(0));
    applyButton.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(2,8,2,8);
    gridBagLayout7.setConstraints(applyButton,gridBagConstraints1);
    buttonPanel.add(applyButton);
    }
    cancelButton = new JButton();
    cancelButton.setText("Cancel");
    cancelButton.setActionCommand("Cancel");
    cancelButton.setBounds(194,2,92,25);
    cancelButton.setFont(new Font("Dialog", Font.BOLD, 12));
    cancelButton.setForeground(new Color(0));
    cancelButton.setBackground(new Color(13421772));

    {
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(2,8,2,8);
    gridBagLayout7.setConstraints(cancelButton,gridBagConstraints1);
    buttonPanel.add(cancelButton);
    }
  }
  /**
   * Runs when the native peer is created. The size recorded before super.addNotify grows by the
   * insets, e.g. 300x500 with insets 4, 4, 23 and 4 becomes 308x527, and each content pane child
   * shifts by the left and top inset; sizeAdjusted stops a later peer creation from growing it
   * again.
   */
  public void addNotify()
  {
    // Record the size of the window prior to calling parents addNotify.
    Dimension d = getSize();

    // Insets are valid only once the peer exists, which is why the size is read before this call
    // and adjusted after it.
    super.addNotify();

    if (sizeAdjusted)
      return;
    // Adjust size of frame according to the insets
    setSize(getInsets().left + getInsets().right + d.width,
      getInsets().top + getInsets().bottom + d.height);

    Component comps[] = getContentPane().getComponents();

    for (int i = 0; i < comps.length; i++)
    {
      Point p = comps[i].getLocation();
      p.translate(getInsets().left, getInsets().top);
      comps[i].setLocation(p);
    }
    sizeAdjusted = true;
  }

  public void setVisible(boolean b)
  {
    // Showing re-reads the glyph's record each time, so edits left unapplied by a Cancel or a
    // window close are dropped.
    if (b)
    {
      if (glyph != null)
      {
        workingRecord = (DemGlyphDataRecord)((DemGlyphDataRecord)glyph.getDataRecord()).clone();
        setColorContour(workingRecord.getColorContour());
        setAutoContour(workingRecord.getAutoContour());
        setBrightness(workingRecord.getBrightness());
        setSaturation(workingRecord.getSaturation());
        setAspect(workingRecord.getAspectEnabled(), workingRecord.getAspectAngle());
        setMaxClipping(workingRecord.getMaxClipping());
        setMinClipping(workingRecord.getMinClipping());
        aspectColorButton.setEnabled(aspectShadingRadio.isSelected());
        // The setters above move the sliders, whose handlers write truncated values back into the
        // record, so the record is cloned again to hold the glyph's exact values.
        workingRecord = (DemGlyphDataRecord)((DemGlyphDataRecord)glyph.getDataRecord()).clone();
      }
      // Centers on the parent using the dialog's size before pack; a parent at (100,100) sized
      // 800x600 and a 300x500 dialog give (350,150).
      Rectangle bounds = getParent().getBounds();
      Rectangle abounds = getBounds();

      setLocation(bounds.x + (bounds.width - abounds.width)/ 2,
          bounds.y + (bounds.height - abounds.height)/2);
      // The ramp is built before pack and again after showing, so the second pass uses
      // imagePanel's laid-out size.
      paintScale();
      pack();
      super.setVisible(b);
      // Asks for a repaint within 10 ms so ImageJPanel draws the image built by the first pass.
      this.repaint(10);
      paintScale();
    }
    else
      super.setVisible(b);
  }

  /**
   * Set by addNotify after its one-time inset adjustment.
   */
  boolean sizeAdjusted = false;

  JLabel glyphNameLabel;
  JPanel contourPanel;
  JRadioButton rgbRadio;
  JRadioButton terrainRadio;
  JRadioButton grayscaleRadio;
  JRadioButton aspectShadingRadio;
  JLabel aspectColorLabel;
  DemGlyphOptionJDlg.ColorButton aspectColorButton;
  JPanel contourLimitsPanel;
  JCheckBox autoContourCheck;
  JLabel maximumLabel;
  JTextField maximumField;
  JLabel minimumLabel;
  JTextField minimumField;
  JPanel settingsPanel;
  JLabel brightnessLabel;
  JSlider brightnessSlider;
  JTextField brightnessField;
  JLabel saturationLabel;
  JSlider saturationSlider;
  JTextField saturationField;
  JCheckBox aspectShadingCheck;
  JLabel angleLabel;
  JSlider angleSlider;
  JTextField angleField;
  JCheckBox minClippingCheck;
  JLabel minClippingLabel;
  JSlider minClippingSlider;
  JTextField minClippingField;
  JLabel minClippingColorLabel;
  DemGlyphOptionJDlg.ColorButton minClippingColorButton;
  JCheckBox maxClippingCheck;
  JLabel maxClippingLabel;
  JSlider maxClippingSlider;
  JTextField maxClippingField;
  JLabel maxClippingColorLabel;
  DemGlyphOptionJDlg.ColorButton maxClippingColorButton;
  JPanel scalePanel;
  /**
   * Declared as JPanel but holds an ImageJPanel; paintScale reads its width and height.
   */
  JPanel imagePanel;
  JLabel maxValueLabel;
  JLabel minValueLabel;
  JPanel buttonPanel;
  JButton okButton;
  JButton applyButton;
  JButton cancelButton;
//-----------------
  class ColorButton extends JButton
   {
     /**
      * Color kept apart from the icon: setColor does not change the icon, so callers build one
      * with getColorIcon. Defaults to gray.
      */
     protected Color color = Color.gray;
     //---------
     public ColorButton(){super();}
     //---------------------------
     public Color getColor() { return color;}
     //------------------------------------
     public void setColor(Color c) { color = c;}
   }
//--------------------
  class ImageJPanel extends javax.swing.JPanel
  {
     public ImageJPanel() { super();}
    //-----------------------------
    public void paint(Graphics g)
    {
        // Overrides paint entirely, so only scaleImage is drawn, with no background, border or
        // children; before the first paintScale nothing appears.
        if (g != null && scaleImage != null)
          g.drawImage(scaleImage, 0, 0, DemGlyphOptionJDlg.this);
    }
  }

  //--------------------------------------------------------------------------
  // Window Listener adapter.
  class SymWindow extends java.awt.event.WindowAdapter
  {
    //-------------------------
    public SymWindow(DemGlyphOptionJDlg dc){root = dc;}
    //-------------------------------------------------
    public void windowClosing(WindowEvent event) { root.onWindowClosing(event);}
    //---------------------------------------------------------------------------
    DemGlyphOptionJDlg root;
  }
  //---------------
  void onWindowClosing(WindowEvent event) {setVisible(false);}
  //======================================
  class SymAction implements java.awt.event.ActionListener
  {
    //-------------------
    public SymAction(DemGlyphOptionJDlg dc){root = dc;}
    //--------------------------------------------------
    public void actionPerformed(ActionEvent event)
    {
      // Dispatches by source object; a source that matches no branch still gets the repaint below.
      Object c = event.getSource();
      if (c == okButton) root.okPressed(event);
      else if (c == applyButton) root.applyChanges(event);
      else if (c == cancelButton) root.cancelChanges(event);
      else if (c == minClippingColorButton) root.chooseMinClippingColor(event);
      else if (c == maxClippingColorButton) root.chooseMaxClippingColor(event);
      else if (c == aspectColorButton) root.chooseAspectShadingColor(event);
      else if (c == maxClippingCheck) root.toggleMaxClipping(event);
      else if (c == rgbRadio) root.selectRgbContour(event);
      else if (c == terrainRadio) root.selectTerrainContour(event);
      else if (c == grayscaleRadio) root.selectGrayscaleContour(event);
      else if (c == aspectShadingRadio) root.selectAspectShadingContour(event);
      else if (c == autoContourCheck) root.toggleAutoContour(event);
      else if (c == aspectShadingCheck) root.toggleAspectShading(event);
      else if (c == minClippingCheck) root.toggleMinClipping(event);
      // Repaint within 10 ms so a ramp rebuilt by the handler shows; repainting the dialog reaches
      // imagePanel as a child.
      root.repaint(10);
    }
    //---------------
    DemGlyphOptionJDlg root;
  }
  //-----------
  void okPressed(ActionEvent evt)
  {
    // Applies first, then hides; the fresh clone that applyChanges leaves in workingRecord is
    // replaced again on the next setVisible(true).
    applyChanges(evt);
    setVisible(false);
  }
  //----------------------------
  void applyChanges(ActionEvent evt)
  {
    // Hands workingRecord to the glyph; the clone taken at the end keeps later edits off the
    // object just passed.
    glyph.setDataRecord(workingRecord);
    // Black marks every field as applied; the change and key handlers turn a field red when its
    // value changes.
    maximumField.setForeground(Color.black);
    minimumField.setForeground(Color.black);
    brightnessField.setForeground(Color.black);
    saturationField.setForeground(Color.black);
    angleField.setForeground(Color.black);
    minClippingField.setForeground(Color.black);
    maxClippingField.setForeground(Color.black);

    // The map redraws with the new settings before the next clone is taken.
    mapPanel.paintMap();
    workingRecord = (DemGlyphDataRecord)((DemGlyphDataRecord)glyph.getDataRecord()).clone();
  }
  //------------------------------
  void cancelChanges(ActionEvent evt)
  {
    // Drops unapplied edits and leaves the glyph with what was last applied; workingRecord stays
    // null until the next setVisible(true) clones again.
    workingRecord = null;
    setVisible(false);
  }
  //----------------------------------
  void chooseMinClippingColor(ActionEvent evt)
  {
    // The chooser opens on the current minimum clipping color; the result goes into the record,
    // then setMinClipping refreshes the button icon and paintScale rebuilds the ramp.
    Color color = RMAUtil.colorChooser(this, workingRecord.getMinClipping().getColor());

    workingRecord.getMinClipping().setColor(color);
    workingRecord.setModified(true);
    setMinClipping(workingRecord.getMinClipping());
    paintScale();
  }
  //---------------------------------------------
  void chooseMaxClippingColor(ActionEvent evt)
  {
    // Same flow as the minimum clipping color, for the maximum clipping.
    Color color = RMAUtil.colorChooser(this, workingRecord.getMaxClipping().getColor());

    workingRecord.getMaxClipping().setColor(color);
    workingRecord.setModified(true);
    setMaxClipping(workingRecord.getMaxClipping());
    paintScale();
  }
  //-----------------------------------------------------
  void chooseAspectShadingColor(ActionEvent evt)
  {
    // The button's color and icon update even when another contour type is active; the color is
    // held there and applied by selectAspectShadingContour when that radio is chosen.
    Color color = RMAUtil.colorChooser(this, aspectColorButton.getColor());

    aspectColorButton.setColor(color);
    aspectColorButton.setIcon(getColorIcon(color));
    ColorContour contour = workingRecord.getColorContour();

    // Only an aspect shading contour takes the color now; with another type the record is not
    // marked modified.
    if (contour instanceof AspectShadingColorContour)
    {
      ((AspectShadingColorContour)contour).setColor(color);
      workingRecord.setModified(true);
      paintScale();
    }
  }
  //---------------------------------------------
  void toggleMinClipping(ActionEvent evt)
  {
    Clipping clipping = workingRecord.getMinClipping();

    // The check box's new state becomes the clipping's enabled flag; setMinClipping then enables
    // or disables the slider, field and color button to match.
    clipping.setEnabled(((AbstractButton)evt.getSource()).isSelected());
    workingRecord.setModified(true);
    setMinClipping(clipping);
    paintScale();
  }
  //---------------------------------------------
  void toggleMaxClipping(ActionEvent evt)
  {
    Clipping clipping = workingRecord.getMaxClipping();

    // Same as the minimum toggle, for the maximum clipping controls.
    clipping.setEnabled(((AbstractButton)evt.getSource()).isSelected());
    workingRecord.setModified(true);
    setMaxClipping(clipping);
    paintScale();
  }
  //----------------------------------------------
  void selectRgbContour(ActionEvent evt)
  {
    // Acts only when the radio ends up selected; the current contour's copyInto receives the new
    // RGBColorContour before it replaces the old one, so settings carried by copyInto survive the
    // type change.
    if (((AbstractButton)evt.getSource()).isSelected())
    {
      RGBColorContour cc = new RGBColorContour();

      workingRecord.getColorContour().copyInto(cc);
      workingRecord.setColorContour(cc);
      workingRecord.setModified(true);
      setColorContour(workingRecord.getColorContour());
      paintScale();
    }
  }
  //------------------------------------------------
  void selectTerrainContour(ActionEvent evt)
  {
    // Same swap as the RGB case, producing a TerrainColorContour.
    if (((AbstractButton)evt.getSource()).isSelected())
    {
      TerrainColorContour cc = new TerrainColorContour();

      workingRecord.getColorContour().copyInto(cc);
      workingRecord.setColorContour(cc);
      workingRecord.setModified(true);
      setColorContour(workingRecord.getColorContour());
      paintScale();
    }
  }
  //--------------------------------------------------
  void selectGrayscaleContour(ActionEvent evt)
  {
    // Same swap as the RGB case, producing a GrayscaleColorContour.
    if (((AbstractButton)evt.getSource()).isSelected())
    {
      GrayscaleColorContour cc = new GrayscaleColorContour();

      workingRecord.getColorContour().copyInto(cc);
      workingRecord.setColorContour(cc);
      workingRecord.setModified(true);
      setColorContour(workingRecord.getColorContour());
      paintScale();
    }
  }
  //--------------------------------------------------
  void selectAspectShadingContour(ActionEvent evt)
  {
    // Enables the color button, then builds the new contour and gives it the button's color after
    // copyInto, so the button color wins over any color copyInto brought across.
    if (((AbstractButton)evt.getSource()).isSelected())
    {
      aspectColorButton.setEnabled(true);
      AspectShadingColorContour cc = new AspectShadingColorContour();

      workingRecord.getColorContour().copyInto(cc);
      cc.setColor(aspectColorButton.getColor());
      workingRecord.setColorContour(cc);
      workingRecord.setModified(true);
      setColorContour(workingRecord.getColorContour());
      paintScale();
    }
    else
      aspectColorButton.setEnabled(false);
  }
  //---------------------------------------------
  void toggleAutoContour(ActionEvent evt)
  {
    // Turning auto on takes the contour limits from the glyph's elevation range; turning it off
    // reads the two fields and keeps the current limit wherever a field holds no number.
    AbstractButton button = (AbstractButton)evt.getSource();
    workingRecord.setAutoContour(button.isSelected());
    workingRecord.setModified(true);
    ColorContour contour = workingRecord.getColorContour();

    if (button.isSelected())
    {
      contour.setMaxValue(glyph.getMaximumElevation());
      contour.setMinValue(glyph.getMinimumElevation());
    }
    else
    {
      // validateText may trim trailing characters off the field while parsing.
      double validateDouble = validateText(maximumField,
          -Double.MAX_VALUE, Double.MAX_VALUE);
      if (validateDouble != Double.NEGATIVE_INFINITY)
        contour.setMaxValue(validateDouble);
      validateDouble = validateText(minimumField,
          -Double.MAX_VALUE, Double.MAX_VALUE);
      if (validateDouble != Double.NEGATIVE_INFINITY)
        contour.setMinValue(validateDouble);
    }
    // setAutoContour refreshes fields, labels and the clipping sliders' ranges from the new
    // limits; the clipping controls, taken here from the contour, are refreshed after it so their
    // sliders sit in the new range.
    setAutoContour(workingRecord.getAutoContour());
    setMinClipping(contour.getMinClipping());
    setMaxClipping(contour.getMaxClipping());
    paintScale();
  }
  //--------------------------------------------
  void toggleAspectShading(ActionEvent evt)
  {
    // Only the aspect enable flag changes; setAspect then enables or disables the angle slider and
    // field to match.
    AbstractButton button = (AbstractButton)evt.getSource();
    workingRecord.setAspectEnabled(button.isSelected());
    workingRecord.setModified(true);
    setAspect(workingRecord.getAspectEnabled(), workingRecord.getAspectAngle());
  }
  //-----------------------------------------------------
  void brightnessChanged(ChangeEvent evt)
  {
    // Slider value in hundredths becomes the brightness, so 73 gives 0.73; this runs for user
    // drags and for moves made by setBrightness alike, and the field turns red either way until
    // Apply.
    JSlider jSlider = (JSlider)evt.getSource();
    double contrast = jSlider.getValue()/100.;

    if (!brightnessField.hasFocus())
        brightnessField.setText(RMAIO.toTable(contrast));
    workingRecord.setBrightness(contrast);
    workingRecord.setModified(true);
    brightnessField.setForeground(Color.red);
    paintScale();
  }
  //-------------------------------------------------------
  void saturationChanged(ChangeEvent evt)
  {
    // Same hundredths mapping as brightnessChanged, written as the saturation.
    JSlider jSlider = (JSlider)evt.getSource();
    double value = jSlider.getValue()/100.;

    if (!saturationField.hasFocus())
      saturationField.setText(RMAIO.toTable(value));
    workingRecord.setSaturation(value);
    workingRecord.setModified(true);
    saturationField.setForeground(Color.red);
    paintScale();
  }
  //----------------------------------------------------------
  void minClippingSliderChanged(ChangeEvent evt)
  {
    // The slider works in whole units, so the clipping value written here is always an integer,
    // e.g. dragging to 250 sets 250.0.
    JSlider jSlider = (JSlider)evt.getSource();
    double value = jSlider.getValue();

    if (!minClippingField.hasFocus())
      minClippingField.setText(RMAIO.toTable(value));
    workingRecord.getMinClipping().setValue(value);
    workingRecord.setModified(true);
    minClippingField.setForeground(Color.red);
    paintScale();
  }
  //----------------------------------------------------------
  void maxClippingSliderChanged(ChangeEvent evt)
  {
    // Same as the minimum clipping slider, for the maximum clipping value.
    JSlider jSlider = (JSlider)evt.getSource();
    double value = jSlider.getValue();

    if (!maxClippingField.hasFocus())
      maxClippingField.setText(RMAIO.toTable(value));
    workingRecord.getMaxClipping().setValue(value);
    workingRecord.setModified(true);
    maxClippingField.setForeground(Color.red);
    paintScale();
  }
  //---------------------------------------------------------
  void angleSliderChanged(ChangeEvent evt)
  {
    // Whole degrees from 0 to 360 go straight into the aspect angle.
    JSlider jSlider = (JSlider)evt.getSource();
    double value = jSlider.getValue();

    if (!angleField.hasFocus())
      angleField.setText(RMAIO.toTable(value));
    workingRecord.setAspectAngle(value);
    workingRecord.setModified(true);
    angleField.setForeground(Color.red);
    paintScale();
  }

  /** Parses the number in a JTextField and clamps it to the given range.
    *
    * <p> Invalid trailing characters are removed from the field until
    * the text parses. Returns Double.NEGATIVE_INFINITY when the field is
    * empty or holds only the start of a number ("-", "." or "-.").
  */
  //---------------------------------------------------------------------------
  protected double validateText(JTextField field,
    double minValue, double maxValue)
  {
    // Each failed parse drops one trailing character and recurses: "12a" becomes "12" and returns
    // 12.0, and "-x" becomes "-" and returns NEGATIVE_INFINITY; the recursion depth is at most the
    // text length.
    String text = field.getText();
    double value = RMAIO.parseDouble(text);

    if (value == Double.NEGATIVE_INFINITY)
    {
      if (text.length() == 0)
        return Double.NEGATIVE_INFINITY;
      if (text.length() == 1 && (text.equals("-") || text.equals(".")))
        return Double.NEGATIVE_INFINITY;
      if (text.length() == 2 && text.equals("-."))
        return Double.NEGATIVE_INFINITY;
      field.setText(text.substring(0, text.length() - 1) );
      return validateText(field, minValue, maxValue);
    }
    // Clamping changes only the returned value, not the field text; with range 0 to 1, "1.5"
    // returns 1.0 while the field still reads 1.5.
    if (value > maxValue)
        value = maxValue;
    else if (value < minValue)
        value = minValue;
    return value;
  }
  //-----------------
  void minContourFieldTyped(KeyEvent evt)
  {
    // A typed minimum moves the contour's lower limit and the minimum clipping value together;
    // text that yields no number changes neither.
    JTextField textField = (JTextField)(evt.getSource());
    // Make sure field contains a number
    double value = validateText(textField, -Double.MAX_VALUE, Double.MAX_VALUE);

    if (value != Double.NEGATIVE_INFINITY)
    {
      ColorContour contour = workingRecord.getColorContour();

      contour.setMinValue(value);
      // Runs after the contour change so labels and slider ranges follow; the focused field itself
      // is left as typed.
      setAutoContour(autoContourCheck.isSelected());
      Clipping clipping = contour.getMinClipping();
      // The minimum clipping, taken here from the contour, is set to the new contour minimum, then
      // setMinClipping moves its slider and field.
      clipping.setValue(value);
      workingRecord.setModified(true);
      setMinClipping(clipping);
    }
    // Turns red even when nothing parsed, marking the field as edited since the last Apply.
    textField.setForeground(Color.red);
    paintScale();
  }
  //-----------------
  void maxContourFieldTyped(KeyEvent evt)
  {
    // Same flow as minContourFieldTyped for the contour's upper limit and the maximum clipping
    // value.
    JTextField textField = (JTextField)(evt.getSource());
    // Make sure field contains a number
    double value = validateText(textField, -Double.MAX_VALUE, Double.MAX_VALUE);

    if (value != Double.NEGATIVE_INFINITY)
    {
      ColorContour contour = workingRecord.getColorContour();

      contour.setMaxValue(value);
      setAutoContour(autoContourCheck.isSelected());
      Clipping clipping = contour.getMaxClipping();
      clipping.setValue(value);
      workingRecord.setModified(true);
      setMaxClipping(clipping);
    }
    textField.setForeground(Color.red);
    paintScale();
  }
  //---------------------------------------
  void brightnessFieldTyped(KeyEvent evt)
  {
      // The value is clamped to 0–1 and the record takes it exactly; setBrightness then moves the
      // slider to hundredths, and if that changes the slider, brightnessChanged overwrites the
      // record with the truncated value, so 0.456 ends as 0.45.
      JTextField textField = (JTextField)(evt.getSource());

      // Make sure field contains a number
      double value = validateText(textField, 0, 1.);

      if (value != Double.NEGATIVE_INFINITY)
      {
          workingRecord.setBrightness(value);
          workingRecord.setModified(true);
          setBrightness(value);
      }
      textField.setForeground(Color.red);
      paintScale();
  }
  //----------------------------------------------
  void saturationFieldTyped(KeyEvent evt)
  {
      // Same flow as brightnessFieldTyped, using saturation and saturationChanged.
      JTextField textField = (JTextField)(evt.getSource());

      // Make sure field contains a number
      double value = validateText(textField, 0, 1.);

      if (value != Double.NEGATIVE_INFINITY)
      {
          workingRecord.setSaturation(value);
          workingRecord.setModified(true);
          setSaturation(value);
      }
      textField.setForeground(Color.red);
      paintScale();
  }
  //---------------------------------------------------
  void angleFieldTyped(KeyEvent evt)
  {
      // Clamped to 0–360; setAspect keeps the check box's current state and moves the slider to
      // whole degrees, which can make angleSliderChanged store the truncated angle.
      JTextField textField = (JTextField)(evt.getSource());

      // Make sure field contains a number
      double value = validateText(textField, 0, 360.);

      if (value != Double.NEGATIVE_INFINITY)
      {
          workingRecord.setAspectAngle(value);
          workingRecord.setModified(true);
          setAspect(aspectShadingCheck.isSelected(), value);
      }
      textField.setForeground(Color.red);
  }
  //-----------------------------------------------------
  void minClippingFieldTyped(KeyEvent evt)
  {
    // Clipping values are clamped to the glyph's elevation range rather than the contour range;
    // with elevations 0 to 500, a typed 620 becomes 500.
    JTextField textField = (JTextField)(evt.getSource());

    // Make sure field contains a number
    double value = validateText(textField,
        glyph.getMinimumElevation(), glyph.getMaximumElevation());

    if (value != Double.NEGATIVE_INFINITY)
    {
      Clipping clipping = workingRecord.getMinClipping();
      clipping.setValue(value);
      workingRecord.setModified(true);
      setMinClipping(clipping);
    }
    textField.setForeground(Color.red);
    paintScale();
  }
  //----------------------------------------------------------
  void maxClippingFieldTyped(KeyEvent evt)
  {
    JTextField textField = (JTextField)(evt.getSource());
    // Same clamping to the glyph's elevation range as the minimum clipping field, applied to the
    // maximum clipping.
    double value = validateText(textField,
        glyph.getMinimumElevation(), glyph.getMaximumElevation());

    if (value != Double.NEGATIVE_INFINITY)
    {
      Clipping clipping = workingRecord.getMaxClipping();
      clipping.setValue(value);
      workingRecord.setModified(true);
      setMaxClipping(clipping);
    }
    textField.setForeground(Color.red);
    paintScale();
  }
  //----------------------
  class SymKey extends java.awt.event.KeyAdapter
  {
    /**
     * Keeps the dialog as root so keyReleased can compare the event source against its fields.
     */
    SymKey(DemGlyphOptionJDlg aDemGlyphOptionJDlg) {root = aDemGlyphOptionJDlg;}
    //--------------------------------------------------------------------------
    public void keyReleased(KeyEvent event)
    {
      Object source = event.getSource();
      // Dispatches by source; a release from any other component only triggers the repaint below.
      if (source == root.minimumField) root.minContourFieldTyped(event);
      else if (source == root.maximumField) root.maxContourFieldTyped(event);
      else if (source == root.brightnessField) root.brightnessFieldTyped(event);
      else if (source == root.saturationField) root.saturationFieldTyped(event);
      else if (source == root.angleField) root.angleFieldTyped(event);
      else if (source == root.minClippingField) root.minClippingFieldTyped(event);
      else if (source == root.maxClippingField) root.maxClippingFieldTyped(event);
      root.repaint(10);
    }
    //-----------------------
    DemGlyphOptionJDlg root;
  }
  //------------------------
  class SymChange implements ChangeListener
  {
    /**
     * Keeps the dialog as root so stateChanged can compare the event source against its sliders.
     */
    SymChange(DemGlyphOptionJDlg dc) {root = dc;}
    //------------------------------------------
    public void stateChanged(ChangeEvent change)
    {
      Object source = change.getSource();

      // One branch per slider; each handler writes the slider's value into workingRecord,
      // including values set by the set* methods.
      if (source == root.brightnessSlider) root.brightnessChanged(change);
      else if (source == root.saturationSlider) root.saturationChanged(change);
      else if (source == root.minClippingSlider) root.minClippingSliderChanged(change);
      else if (source == root.maxClippingSlider) root.maxClippingSliderChanged(change);
      else if (source == root.angleSlider) root.angleSliderChanged(change);
      // Repaint within 10 ms so the ramp rebuilt by the slider handler shows.
      root.repaint(10);
    }
    DemGlyphOptionJDlg root;
  }
}
