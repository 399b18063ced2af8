/*
 * Edits the point symbol settings of one G2dLineProperties object: symbol type, point line color,
 * point fill color and symbol size. setData copies the object's values into the combo boxes and
 * the spin box, and savePanel (which getData also calls) writes the current selections back into
 * that same object. Each color combo item is a two-element array holding a Color (or null) and a
 * label. The last item in each color list is a shared "Custom" array whose color slot is
 * overwritten either by the color chooser or by setData. Color changes also recolor the symbol
 * renderer, so the symbol list previews the chosen colors.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.RmaColorRenderer;
import rma.awt.RmaIntegerJSpinBox;
import rma.awt.RmaJComboBox;

/**
 * This panel is used to set the symbol properties (color, size, type) of a G2dLineProperties object
 */
public class PointPropertiesPanel extends JPanel implements ActionListener {
  String defaultName = "Name";
  /**
   * The object being edited. It stays null until setData is called with a non-null value, and
   * savePanel does nothing while it is null.
   */
  G2dLineProperties properties = null;

  JColorChooser colorChooser;
  /**
   * True while setData selects color items, so the action events that selection fires do not open
   * the color chooser dialog.
   */
  boolean loadingColors = false;
  Object[] customSymbolColor = new Object[] { Color.white, "Custom" };
  /**
   * These custom arrays are placed in the combo models by reference. Writing slot 0 here therefore
   * changes both what the list shows and what savePanel reads.
   */
  Object[] customLineColor = new Object[] { Color.white, "Custom" };
  Object[] customFillColor = new Object[] { Color.white, "Custom" };
  Object[] customColorSpare = new Object[] { Color.white, "Custom" };

  JLabel jLabel = new JLabel(defaultName);
  JPanel styleBorderPanel = new JPanel(new GridBagLayout());
  JLabel styleLabel = new JLabel("Style:");
  JLabel fillColorLabel = new JLabel("Fill Color:");
  JLabel lineColorLabel = new JLabel("Line Color:");
  RmaJComboBox symbolCombo = new RmaJComboBox();
  RmaJComboBox fillColorCombo = new RmaJComboBox();
  RmaJComboBox lineColorCombo = new RmaJComboBox();
  RmaIntegerJSpinBox sizeSpin = new RmaIntegerJSpinBox();
  JLabel sizeLabel = new JLabel("Size:");

  SamplePanel samplePane = new SamplePanel();

  /**
   * Constructs a PointPropertiesPanel object
   */
  public PointPropertiesPanel() {
    add(styleBorderPanel, new GridBagConstraints(1, 0, 1, 2, 1.0, 1.0, GridBagConstraints.NORTHEAST,
        GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

    styleBorderPanel.add(styleLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 0, 0));

    styleBorderPanel.add(symbolCombo, new GridBagConstraints(1, 2, 1, 2, 1.0, 0.0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));

    styleBorderPanel.add(lineColorLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));

    styleBorderPanel.add(lineColorCombo, new GridBagConstraints(1, 3, 1, 2, 1.0, 0.0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));

    styleBorderPanel.add(fillColorLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));

    styleBorderPanel.add(fillColorCombo, new GridBagConstraints(1, 4, 1, 2, 1.0, 0.0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));

    styleBorderPanel.add(sizeLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));

    styleBorderPanel.add(sizeSpin, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(5, 5, 0, 5), 5, 0));
    // Size is bounded to 1..45 and starts at 10 until setData supplies a value.
    sizeSpin.setMaximum(45);
    sizeSpin.setMinimum(1);
    sizeSpin.setValue(10);

    // Combo boxes
    Object[] temp = new Object[16];
    temp[0] = new Object[] { Color.blue, "blue" };
    temp[1] = new Object[] { new Color(0, 0, 128), "dark blue" };
    temp[2] = new Object[] { Color.gray, "gray" };
    temp[3] = new Object[] { Color.lightGray, "light gray" };
    temp[4] = new Object[] { Color.red, "red" };
    temp[5] = new Object[] { Color.yellow, "yellow" };
    temp[6] = new Object[] { Color.black, "black" };
    temp[7] = new Object[] { Color.green, "green" };
    temp[8] = new Object[] { Color.magenta, "magenta" };
    temp[9] = new Object[] { new Color(0, 255, 255), "aqua" };
    temp[10] = new Object[] { new Color(128, 0, 128), "purple" };
    temp[11] = new Object[] { Color.pink, "pink" };
    temp[12] = new Object[] { Color.orange, "orange" };
    temp[13] = new Object[] { Color.white, "white" };
    // The null color is the "No Fill" choice, and savePanel passes it on as a null fill color. The
    // line color list has no such entry.
    temp[14] = new Object[] { null, "No Fill" };
    temp[15] = customFillColor;
    DefaultComboBoxModel fillModel = new DefaultComboBoxModel(temp);
    fillColorCombo.setModel(fillModel);

    fillColorCombo.setRenderer(new RmaColorRenderer());
    temp = new Object[15];
    temp[0] = new Object[] { Color.blue, "blue" };
    temp[1] = new Object[] { new Color(0, 0, 128), "dark blue" };
    temp[2] = new Object[] { Color.gray, "gray" };
    temp[3] = new Object[] { Color.lightGray, "light gray" };
    temp[4] = new Object[] { Color.red, "red" };
    temp[5] = new Object[] { Color.yellow, "yellow" };
    temp[6] = new Object[] { Color.black, "black" };
    temp[7] = new Object[] { Color.green, "green" };
    temp[8] = new Object[] { Color.magenta, "magenta" };
    temp[9] = new Object[] { new Color(0, 255, 255), "aqua" };
    temp[10] = new Object[] { new Color(128, 0, 128), "purple" };
    temp[11] = new Object[] { Color.pink, "pink" };
    temp[12] = new Object[] { Color.orange, "orange" };
    temp[13] = new Object[] { Color.white, "white" };
    temp[14] = customLineColor;

    DefaultComboBoxModel lineModel = new DefaultComboBoxModel(temp);
    lineColorCombo.setModel(lineModel);
    lineColorCombo.setRenderer(new RmaColorRenderer());
    // Item i is the Integer i, so a symbol type equals its index. setData can select with a fresh
    // Integer because JComboBox matches items with equals.
    Integer[] symbolTypes = new Integer[Symbol.numSymbols()];
    for (int i = 0; i < Symbol.numSymbols(); i++) {
      symbolTypes[i] = new Integer(i);
    }
    DefaultComboBoxModel symbolModel = new DefaultComboBoxModel(symbolTypes);
    symbolCombo.setModel(symbolModel);

    symbolCombo.setRenderer(new G2dSymbolRenderer(Color.blue, Color.blue));

    boolean temporary = true;
    sizeLabel.setEnabled(temporary);
    sizeSpin.setEnabled(temporary);

    lineColorCombo.addActionListener(this);
    fillColorCombo.addActionListener(this);
    symbolCombo.addActionListener(this);
    sizeSpin.addActionListener(this);
    sizeSpin.addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        samplePane.repaint();
      }
    });

    symbolCombo.setModifiable(true);
    fillColorCombo.setModifiable(true);
    lineColorCombo.setModifiable(true);
  }

  /**
   * Enables/disables the component
   * 
   * @param enable State of the component
   */
  public void setEnabled(boolean enable) {
    styleLabel.setEnabled(enable);
    fillColorLabel.setEnabled(enable);
    lineColorLabel.setEnabled(enable);
    symbolCombo.setEnabled(enable);
    fillColorCombo.setEnabled(enable);
    lineColorCombo.setEnabled(enable);
    sizeSpin.setEnabled(enable);
    sizeLabel.setEnabled(enable);
  }

  /**
   * Sets the data displayed on the panel
   * 
   * @param properties The data to be used for displaying
   */
  public void setData(G2dLineProperties properties) {
    this.properties = properties;
    if (this.properties == null)
      return;
    symbolCombo.setSelectedItem(new Integer(this.properties.getSymbolType()));
    sizeSpin.setValue((int) this.properties.getSymbolSize());
    loadingColors = true;
    try {
      selectColorItem(fillColorCombo, this.properties.getPointFillColor());
      selectColorItem(lineColorCombo, this.properties.getPointLineColor());
    } finally {
      loadingColors = false;
    }

  }

  // selects the item holding the given color; an unknown color is stored in the last (custom) item
  private void selectColorItem(JComboBox box, Color color) {
    boolean foundColor = false;
    Object[] item = null;
    // The cast relies on the constructor having installed a DefaultComboBoxModel whose items are
    // Object[] arrays.
    DefaultComboBoxModel theModel = (DefaultComboBoxModel) box.getModel();
    int size = box.getItemCount();

    // Only the fill list holds a null entry. For the line list, a null color falls through,
    // matches nothing in the loop below, and is stored in the custom item.
    if (color == null) {
      for (int i = 0; i < size; i++) {
        item = (Object[]) theModel.getElementAt(i);
        if (item[0] == null) {
          box.setSelectedIndex(i);
          return;
        }
      }
    }

    // Color.equals compares RGB and alpha values, so new Color(0, 0, 128) matches the "dark blue"
    // entry at index 1 and that entry is selected.
    for (int i = 0; i < size; i++) {
      item = (Object[]) theModel.getElementAt(i);
      if (item[0] != null && ((Color) item[0]).equals(color)) {
        foundColor = true;
        break;
      }
    }

    // When no entry matches, item is left at the last element, which is the custom entry, so its
    // color slot takes the unknown color. For example, Color(10, 20, 30) matches none of the line
    // colors, so the custom entry is selected showing that color.
    if (!foundColor) {
      item[0] = color;
    }

    // The exact array from the model must be passed, because arrays compare by identity; a new
    // array with equal contents would not be selected.
    box.setSelectedItem(item);
  }

  // ==========================> ActionListener <==========================
  /**
   * Invoked when an action occurs.
   * 
   * @param e event info
   */
  public void actionPerformed(ActionEvent e) {
    Object o = e.getSource();
    // Handlers are chosen by comparing the event source by identity against each control.
    if (o == lineColorCombo)
      onLineColorChanged();
    else if (o == fillColorCombo)
      onFillColorChanged();
    else if (o == symbolCombo)
      onSymbolChanged();
    else if (o == sizeSpin)
      onSizeChanged();
  }

  private void onSizeChanged() {

  }

  private void onSymbolChanged() {

  }

  private void onLineColorChanged() {
    Object[] item = (Object[]) lineColorCombo.getSelectedItem();
    if (item == null)
      return;
    // The chooser opens only when the user picks the custom entry, not when setData selects it.
    if (item == customLineColor && !loadingColors) {
      // The dialog is modal, so setVisible blocks until it closes. The OK listener stores the
      // chosen color in the custom entry before item[0] is read below. The cancel listener is
      // null, so cancelling keeps the previous custom color (white at first).
      JDialog chooser = JColorChooser.createDialog(this, "Choose A Color", true, getColorChooser(), new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          customLineColor[0] = getColorChooser().getColor();
          lineColorCombo.repaint();
          repaint();
        }
      }, null);
      chooser.setVisible(true);
    }
    ((G2dSymbolRenderer) symbolCombo.getRenderer()).setBackgroundColor((Color) item[0]);
    symbolCombo.repaint();
  }

  private void onFillColorChanged() {
    // Same flow as the line color handler, but using the fill list and the custom fill entry.
    Object[] item = (Object[]) fillColorCombo.getSelectedItem();
    if (item == null)
      return;
    if (item == customFillColor && !loadingColors) {
      JDialog chooser = JColorChooser.createDialog(this, "Choose A Color", true, getColorChooser(), new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          customFillColor[0] = getColorChooser().getColor();
          fillColorCombo.repaint();
          repaint();
        }
      }, null);
      chooser.setVisible(true);
    }
    ((G2dSymbolRenderer) symbolCombo.getRenderer()).setForegroundColor((Color) item[0]);
    symbolCombo.repaint();
  }

  // ======================> Data Interface Methods <=========================

  /**
   * Updates the data from the values shown on the panel.
   * 
   * @return always <code>true</code>
   */
  public boolean savePanel() {
    if (properties == null)
      return true; // nothing to do
    // The symbol item is an Integer equal to the symbol type, so its value is stored directly.
    int symbol = ((Integer) symbolCombo.getSelectedItem()).intValue();

    properties.setSymbolType(symbol);
    // Slot 0 of each selected item array is its color; "No Fill" stores null as the fill color.
    properties.setSymbolFillColor((Color) (((Object[]) fillColorCombo.getSelectedItem())[0]));
    properties.setSymbolLineColor((Color) (((Object[]) lineColorCombo.getSelectedItem())[0]));
    properties.setSymbolSize(sizeSpin.getValue());
    return true;
  }

  /**
   * Gets the panel data; calls {@link #savePanel()} to update.
   * 
   * @return The data
   */
  public G2dLineProperties getData() {
    // Each call first writes the current widget values back. The returned object is therefore the
    // one passed to setData, now updated, or null if none was set.
    savePanel();
    return properties;
  }

  /**
   * One chooser is created on first use and shared by both color dialogs, so each dialog opens
   * showing the last color picked.
   */
  final JColorChooser getColorChooser() {
    if (colorChooser == null) {
      colorChooser = new JColorChooser();
    }
    return colorChooser;
  }

}
