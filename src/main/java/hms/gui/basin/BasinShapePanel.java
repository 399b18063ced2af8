package hms.gui.basin;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableSpinner;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.TableLayout;
import hms.model.basin.BasinModel;
import hms.model.basin.CrossSectionShape;
import hms.model.basin.SedimentReach;
import hms.model.basin.reach.KinematicWaveReach;
import hms.model.data.FieldTypes;
import hms.model.data.ModelSettings;

/**
 * Editor component for kinematic wave reach elements.
 *
 **/
public class BasinShapePanel extends BasinEditorBase
implements ActionListener {
  /**
   * The reach being edited.
   **/
  protected KinematicWaveReach element
  = (KinematicWaveReach)reach.getRoutingMethod();

  /**
   * Elements on the form.
   **/
  protected JLabel nameLabel;
  protected ModifiableTextField hkwLengthField;
  protected ModifiableTextField slopeField;
  protected ModifiableTextField manningField;
  protected ModifiableSpinner subreachSpinner;
  protected ModifiableComboBox shapeCombo;
  protected JLabel sizeLabel;
  protected ModifiableTextField sizeField;
  protected JLabel sideLabel;
  protected ModifiableTextField sideField;

  /**
   * Internally used listeners.
   **/
  private BasinParameterListener nameUpdater
  = new BasinParameterListener(this, this, reach);
  /**
   * Field initializers run after the superclass constructor and in declaration order. element is
   * therefore already cast from reach when this listener is created; declaring this above
   * element would hand it null.
   */
  private KinematicReachUpdater updater = new KinematicReachUpdater(this, this, element);

  /**
   * Creates a new panel for editing the given element.
   *
   * @param element the element being edited.
   **/
  public BasinShapePanel(SedimentReach element, BasinModel basin) {
    // The field initializers that call reach run right after this call and before buildUi, so
    // reach must be set by the time super returns.
    super(element, basin);
    buildUi();
  }

  /**
   * Disconnects objects used by this panel.
   **/
  @Override
  public void dispose() {
    super.dispose();
    if (nameUpdater != null) {
      nameUpdater.visitReset();
      nameUpdater = null;
    }
    if (updater != null) {
      updater.dispose();
      updater = null;
    }
    element = null;
    // The runnables posted with invokeLater check disposed before touching a panel. Setting it
    // here lets updates still in the queue return without using the nulled element or fields.
    disposed = true;
  }

  /**
   * Creates the user interface elements for this panel.
   **/
  @Override
  public void buildUi() {
    super.buildUi();

    // Use a bold font on the read-only labels
    Font f = getFont();
    f = new Font(f.getName(), Font.BOLD, f.getSize());

    // The element name, which is read-only
    JLabel nameAreaLabel = new JLabel(Messages.getMessage("Element_Name_L"));
    nameAreaLabel.setHorizontalTextPosition(JLabel.RIGHT);
    nameAreaLabel.setToolTipText(Messages.getMessage("Element_Name_TT"));
    nameAreaLabel.setFont(f);
    nameLabel = new JLabel(reach.getName());
    nameLabel.setHorizontalAlignment(JLabel.LEADING);
    nameLabel.setFont(f);

    // The length
    String lengthText = Messages.getMessage("HKW_Length_L").concat(
        " (" +element.getLength().getUnitsLabel() +")");
    JLabel lengthLabel = new JLabel(lengthText);
    lengthLabel.setHorizontalTextPosition(JLabel.RIGHT);
    lengthLabel.setToolTipText(Messages.getMessage("HKW_Length_TT"));
    if (element.getLength().isSet()) {
      hkwLengthField = new ModifiableTextField(element.getLength().toString(),
          FieldTypes.TEXT.getFormat());
    } else {
      hkwLengthField = new ModifiableTextField("", FieldTypes.TEXT.getFormat());
    }

    // The slope
    String slopeText = Messages.getMessage("HKW_Slope_L").concat(
        " (" +element.getEnergySlope().getUnitsLabel() +")");
    JLabel slopeLabel = new JLabel(slopeText);
    slopeLabel.setHorizontalTextPosition(JLabel.RIGHT);
    slopeLabel.setToolTipText(Messages.getMessage("HKW_Slope_TT"));
    if (element.getEnergySlope().isSet()) {
      slopeField = new ModifiableTextField(element.getEnergySlope().toString(),
          FieldTypes.TEXT.getFormat());
    } else {
      slopeField = new ModifiableTextField("", FieldTypes.TEXT.getFormat());
    }

    // The manning number
    JLabel manningLabel = new JLabel(Messages.getMessage("HKW_Manning_L"));
    manningLabel.setHorizontalTextPosition(JLabel.RIGHT);
    manningLabel.setToolTipText(Messages.getMessage("HKW_Manning_TT"));
    if (element.getManningsN().isSet()) {
      manningField = new ModifiableTextField(element.getManningsN().toString(),
          FieldTypes.TEXT.getFormat());
    } else {
      manningField = new ModifiableTextField("", FieldTypes.TEXT.getFormat());
    }

    // The subreach counter
    JLabel subreachLabel = new JLabel(Messages.getMessage("HKW_Subreach_L"));
    subreachLabel.setHorizontalTextPosition(JLabel.RIGHT);
    subreachLabel.setToolTipText(Messages.getMessage("HKW_Subreach_TT"));
    // SpinnerNumberModel rejects an initial value outside its 2..99 bounds, so the stored count is
    // clamped first: 1 shows as 2 and 150 shows as 99.
    if (element.getIncrements().isSet()) {
      int v = element.getIncrements().getIntValue();
      if (v < 2) {
        v = 2;
      } else if (v > 99) {
        v = 99;
      }
      subreachSpinner = new ModifiableSpinner(new SpinnerNumberModel(v,
          2, 99, 1));
    } else {
      // An unset count starts at the minimum of 2.
      subreachSpinner = new ModifiableSpinner(new SpinnerNumberModel(2,
          2, 99, 1));
    }

    // The cross section shape
    JLabel shapeLabel = new JLabel(Messages.getMessage("HKW_Shape_L"));
    shapeLabel.setHorizontalTextPosition(JLabel.RIGHT);
    shapeLabel.setToolTipText(Messages.getMessage("HKW_Shape_TT"));

    String circleLabel = Messages.getMessage("HKW_Shape_Circle");
    String deepLabel = Messages.getMessage("HKW_Shape_Deep");
    String rectangLabel = Messages.getMessage("HKW_Shape_Rectangle");
    String trapezLabel = Messages.getMessage("HKW_Shape_Trapezoid");
    String triangLabel = Messages.getMessage("HKW_Shape_Triangle");
    Vector<String> shapes = new Vector<String>();
    shapes.add(circleLabel);
    shapes.add(deepLabel);
    shapes.add(rectangLabel);
    shapes.add(trapezLabel);
    shapes.add(triangLabel);
    // Items are sorted by translated name, so their order varies with language. Selection and
    // lookup go by text, never by index.
    Collections.sort(shapes, ModelSettings.getNameComparator());
    shapeCombo = new ModifiableComboBox(FieldTypes.COMBO.getFormat());
    shapeCombo.setModel(new DefaultComboBoxModel<String>(shapes));
    // The selection is set before this panel becomes a listener and before the size components
    // exist. An action event here would reach updateSizeLabels while its labels are still null.
    updateShape(true);
    shapeCombo.setActionCommand("section");
    shapeCombo.addActionListener(this);

    // The first size input
    sizeLabel = new JLabel();
    sizeField = new ModifiableTextField("", FieldTypes.TEXT.getFormat());
    sideLabel = new JLabel();
    sideField = new ModifiableTextField("", FieldTypes.TEXT.getFormat());
    // These read the shape back from the combo, so they must come after updateShape.
    updateSizeLabels(true);
    updateSizeFields(true);
    updateVisibility(true);

    // Lay out the components on a reasonable grid
    TableLayout layout = new TableLayout(9, 2, TableLayout.FILL,
        TableLayout.PREFERRED, 3, 0);
    layout.setRowWeight( 0, 0.75);
    layout.setRowWeight( 1, 0.5);
    layout.setColumnAlignment(0, TableLayout.LEFT);
    layout.setColumnAlignment(1, TableLayout.RIGHT);
    layout.setRowAlignment( 0, TableLayout.PREFERRED);
    layout.setRowAlignment( 1, TableLayout.PREFERRED);
    layout.setRowAlignment( 2, TableLayout.PREFERRED);
    layout.setRowAlignment( 3, TableLayout.PREFERRED);
    layout.setRowAlignment( 4, TableLayout.PREFERRED);
    layout.setRowAlignment( 5, TableLayout.PREFERRED);
    layout.setRowAlignment( 6, TableLayout.PREFERRED);
    layout.setRowAlignment( 7, TableLayout.PREFERRED);
    layout.setRowAlignment( 8, TableLayout.PREFERRED);
    layout.setInsets(12, 4, 4, 14);
    layout.setHorizontalGap(1);
    layout.setVerticalGap(4);
    layout.setCellAlignment(0, 0, TableLayout.CENTER);
    layout.setCellAlignment(1, 0, TableLayout.CENTER);
    layout.setCellAlignment(2, 0, TableLayout.CENTER);
    layout.setCellAlignment(3, 0, TableLayout.CENTER);
    layout.setCellAlignment(4, 0, TableLayout.CENTER);
    layout.setCellAlignment(5, 0, TableLayout.CENTER);
    layout.setCellAlignment(6, 0, TableLayout.CENTER);
    layout.setCellAlignment(7, 0, TableLayout.CENTER);
    layout.setCellAlignment(8, 0, TableLayout.CENTER);
    layout.setCellAlignment(0, 0, TableLayout.CENTER);
    layout.setCellAlignment(0, 0, TableLayout.CENTER);
    layout.setColumnWeight(0, 0.0);
    layout.setColumnWeight(1, 1.0);
    setLayout(layout);
    // Components fill the 9-row, 2-column grid two per row in the order added. The 18 adds fill it
    // exactly, and each label must be added directly before its field.
    add(headerLabel);
    add(headerField);
    add(nameAreaLabel);
    add(nameLabel);
    add(lengthLabel);
    add(hkwLengthField);
    add(slopeLabel);
    add(slopeField);
    add(manningLabel);
    add(manningField);
    add(subreachLabel);
    add(subreachSpinner);
    add(shapeLabel);
    add(shapeCombo);
    add(sizeLabel);
    add(sizeField);
    add(sideLabel);
    add(sideField);
  }

  /**
   * Updates the shape combo-box to match the current settings of
   * the model.  Called internally to keep the displayed selection
   * current.
   *
   * @param same if true, then this was called within the GUI thread.
   **/
  private void updateShape(boolean same) {
    // Both the selection and the editable text are set so they agree. A shape with no entry, such
    // as unspecifiedShape, leaves the combo unchanged.
    if (same) {
      CrossSectionShape shape = element.getCrossSectionShape();
      if (shape.equals(CrossSectionShape.circular)) {
        shapeCombo.setSelectedItem(Messages.getMessage("HKW_Shape_Circle"));
        shapeCombo.setText(Messages.getMessage("HKW_Shape_Circle"));
      } else if (shape.equals(CrossSectionShape.deep)) {
        shapeCombo.setSelectedItem(Messages.getMessage("HKW_Shape_Deep"));
        shapeCombo.setText(Messages.getMessage("HKW_Shape_Deep"));
      } else if (shape.equals(CrossSectionShape.trapezoid)) {
        shapeCombo.setSelectedItem(Messages.getMessage("HKW_Shape_Trapezoid"));
        shapeCombo.setText(Messages.getMessage("HKW_Shape_Trapezoid"));
      } else if (shape.equals(CrossSectionShape.triangle)) {
        shapeCombo.setSelectedItem(Messages.getMessage("HKW_Shape_Triangle"));
        shapeCombo.setText(Messages.getMessage("HKW_Shape_Triangle"));
      } else if (shape.equals(CrossSectionShape.rectangle)) {
        shapeCombo.setSelectedItem(Messages.getMessage("HKW_Shape_Rectangle"));
        shapeCombo.setText(Messages.getMessage("HKW_Shape_Rectangle"));
      }
    } else { // Do this in the GUI thread to avoid GUI access from other threads
      // The shape is read on the calling thread; only the combo update is posted to the GUI
      // thread.
      CrossSectionShape shape = element.getCrossSectionShape();
      SwingUtilities.invokeLater(new ShapeUpdate(this, shape));
    }
  }

  /**
   * Updates the size labels to match the selected shape and the units
   * defined in the element.  Not called as an interface method.
   *
   * @param same tells whether this is called within the GUI thread.
   **/
  private void updateSizeLabels(boolean same) {
    if (same) {
      // The labels follow the shape selected in the combo, not the element's, so they change with
      // the user's choice before it is applied.
      CrossSectionShape shape = getShape();
      if (shape.equals(CrossSectionShape.circular)) {
        String text = Messages.getMessage("HKW_Diameter_L").concat(
            " (" +element.getWidth().getUnitsLabel() +")");
        sizeLabel.setText(text);
        sizeLabel.setHorizontalTextPosition(JLabel.RIGHT);
        sizeLabel.setToolTipText(Messages.getMessage("HKW_Diameter_TT"));
      } else if (shape.equals(CrossSectionShape.deep)) {
        String text = Messages.getMessage("HKW_Width_L").concat(
            " (" +element.getWidth().getUnitsLabel() +")");
        sizeLabel.setText(text);
        sizeLabel.setHorizontalTextPosition(JLabel.RIGHT);
        sizeLabel.setToolTipText(Messages.getMessage("HKW_Width_TT"));
      } else if (shape.equals(CrossSectionShape.rectangle)) {
        String text = Messages.getMessage("HKW_Width_L").concat(
            " (" +element.getWidth().getUnitsLabel() +")");
        sizeLabel.setText(text);
        sizeLabel.setHorizontalTextPosition(JLabel.RIGHT);
        sizeLabel.setToolTipText(Messages.getMessage("HKW_Width_TT"));
      } else if (shape.equals(CrossSectionShape.trapezoid)) {
        String bwidth = Messages.getMessage("HKW_Bwidth_L").concat(
            " (" +element.getWidth().getUnitsLabel() +")");
        sizeLabel.setText(bwidth);
        sizeLabel.setHorizontalTextPosition(JLabel.RIGHT);
        sizeLabel.setToolTipText(Messages.getMessage("HKW_Bwidth_TT"));
        String side = Messages.getMessage("HKW_Side_L").concat(
            " (" +element.getSideSlope().getUnitsLabel() +")");
        sideLabel.setText(side);
        sideLabel.setHorizontalTextPosition(JLabel.RIGHT);
        sideLabel.setToolTipText(Messages.getMessage("HKW_Side_TT"));
      } else if (shape.equals(CrossSectionShape.triangle)) {
        // A triangle has no width, so the main size label carries the side slope. sideLabel keeps
        // its old text and is hidden by updateVisibility.
        String text = Messages.getMessage("HKW_Side_L").concat(
            " (" +element.getSideSlope().getUnitsLabel() +")");
        sizeLabel.setText(text);
        sizeLabel.setHorizontalTextPosition(JLabel.RIGHT);
        sizeLabel.setToolTipText(Messages.getMessage("HKW_Side_TT"));
      }
    } else {
      SwingUtilities.invokeLater(new SizeLabelUpdate(this));
    }
  }

  /**
   * Updates the contents of the size fields to match the contents
   * of the element.  Not called as an interface method.
   *
   * @param same tells whether this was called within the GUI thread.
   **/
  final void updateSizeFields(boolean same) {
    if (same) {
      // Fields are filled from the element for the shape selected in the combo, and unset values
      // show as empty text. An unrecognised shape leaves both fields untouched.
      CrossSectionShape shape = getShape();
      if (shape.equals(CrossSectionShape.circular)) {
        String text = "";
        if (element.getWidth().isSet()) {
          text = element.getWidth().toString();
        }
        sizeField.resetText(text);
      } else if (shape.equals(CrossSectionShape.deep)) {
        String text = "";
        if (element.getWidth().isSet()) {
          text = element.getWidth().toString();
        }
        sizeField.resetText(text);
      } else if (shape.equals(CrossSectionShape.rectangle)) {
        String text = "";
        if (element.getWidth().isSet()) {
          text = element.getWidth().toString();
        }
        sizeField.resetText(text);
      } else if (shape.equals(CrossSectionShape.trapezoid)) {
        String text = "";
        if (element.getWidth().isSet()) {
          text = element.getWidth().toString();
        }
        sizeField.resetText(text);
        String side = "";
        if (element.getSideSlope().isSet()) {
          side = element.getSideSlope().toString();
        }
        sideField.resetText(side);
      } else if (shape.equals(CrossSectionShape.triangle)) {
        // For a triangle the side slope goes in sizeField, the same field applyEdits reads it
        // from.
        String text = "";
        if (element.getSideSlope().isSet()) {
          text = element.getSideSlope().toString();
        }
        sizeField.resetText(text);
      }
    } else { // Do in the GUI thread
      SwingUtilities.invokeLater(new SizeFieldUpdate(this));
    }
  }

  /**
   * Updates the visibility of the size field components.
   * Not called as an interface method.
   *
   * @param same tells whether this was called within the GUI thread.
   **/
  private void updateVisibility(boolean same) {
    if (same) {
      CrossSectionShape shape = getShape();
      // Only the trapezoid shows the second label and field. For an unrecognised shape, visibility
      // stays as it was.
      if (shape.equals(CrossSectionShape.circular)) {
        sizeLabel.setVisible(true);
        sizeField.setVisible(true);
        sideLabel.setVisible(false);
        sideField.setVisible(false);
      } else if (shape.equals(CrossSectionShape.deep)) {
        sizeLabel.setVisible(true);
        sizeField.setVisible(true);
        sideLabel.setVisible(false);
        sideField.setVisible(false);
      } else if (shape.equals(CrossSectionShape.rectangle)) {
        sizeLabel.setVisible(true);
        sizeField.setVisible(true);
        sideLabel.setVisible(false);
        sideField.setVisible(false);
      } else if (shape.equals(CrossSectionShape.trapezoid)) {
        sizeLabel.setVisible(true);
        sizeField.setVisible(true);
        sideLabel.setVisible(true);
        sideField.setVisible(true);
      } else if (shape.equals(CrossSectionShape.triangle)) {
        sizeLabel.setVisible(true);
        sizeField.setVisible(true);
        sideLabel.setVisible(false);
        sideField.setVisible(false);
      }
    } else { // Do in the GUI thread
      SwingUtilities.invokeLater(new VisibilityUpdate(this));
    }
  }

  /**
   * Translates the current contents of the shape combo to
   * a cross section shape enum.  Not called as an interface method
   *
   * @return the selected shape.
   **/
  final CrossSectionShape getShape() {
    try {
      // Matching is by translated text, so this must use the same message keys as buildUi. A null
      // selection throws on compareTo and ends in unspecifiedShape, as does any unmatched text.
      String shape = (String)shapeCombo.getSelectedItem();
      if (shape.compareTo(Messages.getMessage("HKW_Shape_Circle")) == 0) {
        return CrossSectionShape.circular;
      } else if (shape.compareTo(Messages.getMessage("HKW_Shape_Deep")) == 0) {
        return CrossSectionShape.deep;
      } else if (shape.compareTo(Messages.getMessage("HKW_Shape_Trapezoid")) == 0) {
        return CrossSectionShape.trapezoid;
      } else if (shape.compareTo(Messages.getMessage("HKW_Shape_Triangle")) == 0) {
        return CrossSectionShape.triangle;
      } else if (shape.compareTo(Messages.getMessage("HKW_Shape_Rectangle")) == 0) {
        return CrossSectionShape.rectangle;
      }
    } catch (NullPointerException npe) {
    }
    return CrossSectionShape.unspecifiedShape;
  }

  /**
   * Checks validity of the values in the form and sets them into the
   * corresponding element.
   *
   * @return true if all values are valid
   **/
  @Override
  public boolean applyEdits() {
    // Stop listening to the element
    if (updater != null) {
      // The element listener is dropped while the setters below run, so their changes are not fed
      // back into fields still being read. It is recreated once every field has been written back.
      updater.dispose();
      updater = null;
    }

    // Each setter returns an int, and any nonzero result marks the input invalid. OR-ing keeps
    // changed nonzero once any setter fails, e.g. 0|2|0 = 2. v holds only the trapezoid side slope
    // result.
    int changed = 0, v = 0;
    boolean allValid = true;

    // Length
    changed |= element.setLength(hkwLengthField.getText());
    // Each field is rewritten from the element after its setter, so it shows the value the element
    // kept rather than the raw input.
    hkwLengthField.resetText(element.getLength().toString());

    // Slope
    changed |= element.setEnergySlope(slopeField.getText());
    slopeField.resetText(element.getEnergySlope().toString());

    // Manning's n
    changed |= element.setManningsN(manningField.getText());
    manningField.resetText(element.getManningsN().toString());

    // Subreach
    Integer count = (Integer)subreachSpinner.getValue();
    // The spinner value is passed as text, the same form the other setters take.
    changed |= element.setIncrements(count.toString());
    subreachSpinner.setValue(new Integer(element.getIncrements().getIntValue()));

    // Shape and size
    CrossSectionShape shape = getShape();
    if (shape.equals(CrossSectionShape.circular)) {
      // The shape is written as a fixed upper-case keyword, and its result does not count toward
      // validity. With unspecifiedShape, no shape or size is written.
      element.setShape("CIRCULAR");
      changed |= element.setWidth(sizeField.getText());
      sizeField.resetText(element.getWidth().toString());
    } else if (shape.equals(CrossSectionShape.deep)) {
      element.setShape("DEEP");
      changed |= element.setWidth(sizeField.getText());
      sizeField.resetText(element.getWidth().toString());
    } else if (shape.equals(CrossSectionShape.rectangle)) {
      element.setShape("RECTANGLE");
      changed |= element.setWidth(sizeField.getText());
      sizeField.resetText(element.getWidth().toString());
    } else if (shape.equals(CrossSectionShape.trapezoid)) {
      element.setShape("TRAPEZOID");
      changed |= element.setWidth(sizeField.getText());
      sizeField.resetText(element.getWidth().toString());
      v += element.setSideSlope(sideField.getText());
      sideField.resetText(element.getSideSlope().toString());
    } else if (shape.equals(CrossSectionShape.triangle)) {
      element.setShape("TRIANGLE");
      // A triangle's side slope is read from sizeField, the field labelled as side slope for this
      // shape.
      changed |= element.setSideSlope(sizeField.getText());
      sizeField.resetText(element.getSideSlope().toString());
    }

    // Start listening to the element
    updater = new KinematicReachUpdater(this, this, element);
    if (changed != 0) {
      allValid = false;
    }
    // v is only set for the trapezoid, so it is only checked there.
    if (shape.equals(CrossSectionShape.trapezoid)) {
      if (v != 0) {
        allValid = false;
      }
    }
    return allValid;
  }

  /**
   * Passes the error message on to the GUI thread.
   *
   * @param message the error message.
   **/
  @Override
  public void showError(String message) {
    // Always posted with invokeLater, even on the GUI thread, so any thread may call this.
    SwingUtilities.invokeLater(new ErrorUpdate(this, message));
  }

  /**
   * Forces an update of the display that copies the values
   * in the element.
   **/
  @Override
  public void refresh() {
    // Call each one individually
    updateLengthField();
    updateSlopeField();
    updateManningField();
    updateSubreachField();
    // invokeLater runs tasks in posting order, so this shape selection is applied before the
    // label, field and visibility updates queued after it.
    updateShape(false);
    updateSizeLabels(false);
    updateSizeFields(false);
    updateVisibility(false);
  }

  /**
   * Updates the length text field to match the element and units.
   **/
  final void updateLengthField() {
    // The element is read on the calling thread and only the text is posted. An unset length gives
    // empty text.
    String text = "";
    if (element.getLength().isSet()) {
      text = element.getLength().toString();
    }
    SwingUtilities.invokeLater(new LengthTextUpdate(this, text));
  }

  /**
   * Updates the slope field to reflect the current element.
   **/
  final void updateSlopeField() {
    String text = "";
    if (element.getEnergySlope().isSet()) {
      text = element.getEnergySlope().toString();
    }
    SwingUtilities.invokeLater(new SlopeTextUpdate(this, text));
  }

  /**
   * Updates the Manning's n field to the value in the element.
   **/
  final void updateManningField() {
    String text = "";
    if (element.getManningsN().isSet()) {
      text = element.getManningsN().toString();
    }
    SwingUtilities.invokeLater(new ManningTextUpdate(this, text));
  }

  /**
   * Updates the subreach spinner value to the value in the element.
   **/
  final void updateSubreachField() {
    if (element.getIncrements().isSet()) {
      // Only the value is read here; the spinner itself is set later on the GUI thread.
      int v = element.getIncrements().getIntValue();
      Integer value = new Integer(v);
      SwingUtilities.invokeLater(new SubreachUpdate(this, value));
    } else {
      Integer value = new Integer(1);
      SwingUtilities.invokeLater(new SubreachDefaultUpdate(this, value));
    }
  }

  /**
   * Updates the size labels, size fields and their visibility
   * after a change to the shape combo box.
   *
   * @param event the event causing the action.
   */
  @Override
  public void actionPerformed(ActionEvent event) {
    // Only the shape combo uses the command "section". Listeners run on the GUI thread, so the
    // updates are done directly.
    if (event.getActionCommand().compareTo("section") == 0) {
      updateSizeLabels(true);
      updateSizeFields(true);
      updateVisibility(true);
    }
  }
}
