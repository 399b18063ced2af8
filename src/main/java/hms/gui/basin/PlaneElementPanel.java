package hms.gui.basin;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.gui.editor.ModifiableSpinner;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.TableLayout;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.basin.transform.KinematicWaveReach;
import hms.model.basin.transform.ParameterSet;
import hms.model.data.FieldTypes;

/**
 * The PlaneElementPanel displays the parameters of a single plane
 * of a kinematic wave element.
 */
public class PlaneElementPanel extends StatusPanel {
    protected KinematicWaveReach element;
    protected int elementIndex;

    protected JLabel nameLabel;
    protected ModifiableTextField planeLengthField;
    protected ModifiableTextField planeSlopeField;
    protected ModifiableTextField planeRoughField;
    protected ModifiableTextField planeAreaField;
    protected ModifiableSpinner stepsSpinner;

    private ElementListener listener;  // Observes Element, status
    private UnitListener unitListener;  // Observes Element units

    /**
     * Create a new <code>PlaneElementPanel</code>.
     * @param subbasin reference to the owning subbasin
     * @param elementIndex index of the plane
     * @param basin reference to the basin model
     */
    public PlaneElementPanel(Subbasin2 subbasin, int elementIndex,
        BasinModel basin) {
        super(subbasin, basin);
        // basinElement is set by the superclass constructor, so this must follow super. The
        // subbasin's transform must be a KinematicWaveReach, otherwise ClassCastException is
        // thrown.
        element = (KinematicWaveReach)basinElement.getTransform();
        // buildForm reads the plane by this index, so it must be set first. validateInput treats
        // indices 1 and 2 specially.
        this.elementIndex = elementIndex;

        // This listener watches the subbasin element and its status. The unit listener watches the
        // transform.
        listener = new ElementListener(this, this, basinElement);

        unitListener = new UnitListener(this, this, element);

        buildForm();
    }

    /**
     * Dispose of PlaneElementPanel data members and release resources.
     */
    @Override
    public void dispose() {
        // The superclass is disposed first, then both listeners are detached. After element is
        // cleared, refreshValues and validateInput would throw.
        super.dispose();

        if (listener != null) {
            listener.detach();
            listener = null;
        }

        if (unitListener != null) {
            unitListener.detach();
            unitListener = null;
        }

        element = null;
        disposed = true;
    }

    /**
     * Build the form using the current element.
     */
    @Override
    public void buildForm() {
        super.buildForm();

        // The form shows only this one plane of the transform.
        ParameterSet data = element.getPlane(elementIndex);

        TableLayout tl;
        JLabel captionLabel;
        JLabel planeLengthLabel;

        JLabel planeSlopeLabel;
        JLabel planeRoughLabel;
        JLabel planeAreaLabel;
        JLabel planeStepsLabel;
        StringBuffer buf;

        // Lay out the components

        // Element informational labels
        Font labelFont = getFont();
        // Bold version of the panel font with the same family and size. It is used for the name
        // caption and value.
        labelFont = new Font(labelFont.getName(),
                             Font.BOLD,
                             labelFont.getSize());

        // Name caption label
        captionLabel = new JLabel(Messages.getMessage("Element_Name_L"));
        captionLabel.setHorizontalTextPosition(JLabel.RIGHT);
        captionLabel.setToolTipText(Messages.getMessage("Element_Name_TT"));
        captionLabel.setFont(labelFont);

        // Name label
        nameLabel = new JLabel(basinElement.getName());
        nameLabel.setHorizontalAlignment(JLabel.LEADING);
        nameLabel.setFont(labelFont);

        // Plane length field
        buf = new StringBuffer();
        buf.append(Messages.getMessage("TKW_Plane_Length_L"));
        buf.append(" (");
        // The length row is backed by the plane's time-of-concentration parameter, and
        // validateInput writes it back with setTimeOfConcentration. Both must change together.
        buf.append(data.getLength().getUnits());
        buf.append(")");
        planeLengthLabel = new JLabel(buf.toString());
        planeLengthLabel.setHorizontalTextPosition(JLabel.RIGHT);
        planeLengthLabel.setToolTipText(
            Messages.getMessage("TKW_Plane_Length_TT"));

        if (data.getLength().hasValue()) {
            planeLengthField = new ModifiableTextField(
                data.getLength().toString(),
                FieldTypes.NUMBER.getFormat());
        }
        else {
            planeLengthField = new ModifiableTextField(
                "",  // no initial value
                FieldTypes.NUMBER.getFormat());
        }

        // Plane slope field
        buf = new StringBuffer();
        buf.append(Messages.getMessage("TKW_Plane_Slope_L"));
        buf.append(" (");
        // The slope row is backed by the storage coefficient and is stored with
        // setStorageCoefficient.
        buf.append(data.getSlope().getUnits());
        buf.append(")");
        planeSlopeLabel = new JLabel(buf.toString());
        planeSlopeLabel.setHorizontalTextPosition(JLabel.RIGHT);
        planeSlopeLabel.setToolTipText(
            Messages.getMessage("TKW_Plane_Slope_TT"));

        if (data.getSlope().hasValue()) {
            planeSlopeField = new ModifiableTextField(
                data.getSlope().toString(),
                FieldTypes.NUMBER.getFormat());
        }
        else {
            planeSlopeField = new ModifiableTextField(
                "",  // no initial value
                FieldTypes.NUMBER.getFormat());
        }

        // There are no units for this quantitiy to display
        planeRoughLabel = new JLabel(
            Messages.getMessage("TKW_Plane_Rough_L"));
        planeRoughLabel.setHorizontalTextPosition(JLabel.RIGHT);
        planeRoughLabel.setToolTipText(
            Messages.getMessage("TKW_Plane_Rough_TT"));

        // The roughness row is backed by the plane's ratio and is stored with setRatio.
        if (data.getRoughness().hasValue()) {
            planeRoughField = new ModifiableTextField(
                data.getRoughness().toString(),
                FieldTypes.NUMBER.getFormat());
        }
        else {
            planeRoughField = new ModifiableTextField(
                "",  // no initial value
                FieldTypes.NUMBER.getFormat());
        }

        // Plane area field
        buf = new StringBuffer();
        buf.append(Messages.getMessage("TKW_Plane_Area_L"));
        buf.append(" (");
        // The area row is backed by the plane's volume. validateInput uses this same value to
        // decide whether plane 2 is active.
        buf.append(data.getAreaPercent().getUnits());
        buf.append(")");
        planeAreaLabel = new JLabel(buf.toString());
        planeAreaLabel.setHorizontalTextPosition(JLabel.RIGHT);
        planeAreaLabel.setToolTipText(
            Messages.getMessage("TKW_Plane_Area_TT"));

        if (data.getAreaPercent().hasValue()) {
            planeAreaField = new ModifiableTextField(
                data.getAreaPercent().toString(),
                FieldTypes.NUMBER.getFormat());
        }
        else {
            planeAreaField = new ModifiableTextField(
                "",  // no initial value
                FieldTypes.NUMBER.getFormat());
        }

        // There are no units for this quantitiy to display
        planeStepsLabel = new JLabel(
            Messages.getMessage("TKW_Plane_Steps_L"));
        planeStepsLabel.setHorizontalTextPosition(JLabel.RIGHT);
        planeStepsLabel.setToolTipText(
            Messages.getMessage("TKW_Plane_Steps_TT"));

        // Steps spinner, 5-99. Set to 5 when no value is present
        if (data.getRoutingSteps().hasValue()) {
            // SpinnerNumberModel throws IllegalArgumentException if the value is outside 5 to 99,
            // so a stored shape parameter outside that range fails here.
            int s = data.getRoutingSteps().intValue();
            stepsSpinner = new ModifiableSpinner(new SpinnerNumberModel(s,5,99,1));
        } else {
            stepsSpinner = new ModifiableSpinner(new SpinnerNumberModel(5,5,99,1));
        }

        // Set the table layout
        tl = new TableLayout(
            7,  // number of rows
            2,  // number of columns
            TableLayout.FILL,
            TableLayout.LEFT,
            3,
            0);

        // The seven rows are status, name, length, slope, roughness, area and steps.
        tl.setColumnWeight(0, 0.75);  // component labels
        tl.setColumnWeight(1, 0.50);  // value fields

        tl.setColumnAlignment(0, TableLayout.PREFERRED);  // component labels
        tl.setColumnAlignment(1, TableLayout.FILL);  // value fields

        tl.setRowAlignment(0, TableLayout.LEFT);
        tl.setRowAlignment(1, TableLayout.LEFT);
        tl.setRowAlignment(2, TableLayout.LEFT);
        tl.setRowAlignment(3, TableLayout.LEFT);
        tl.setRowAlignment(4, TableLayout.LEFT);
        tl.setRowAlignment(5, TableLayout.LEFT);
        tl.setRowAlignment(6, TableLayout.LEFT);

        tl.setInsets(12, 4, 4, 14);
        tl.setHorizontalGap(1);
        tl.setVerticalGap(4);

        tl.setCellAlignment(0, 0, TableLayout.FILL);
        tl.setCellAlignment(1, 0, TableLayout.FILL);
        tl.setCellAlignment(2, 0, TableLayout.FILL);
        tl.setCellAlignment(3, 0, TableLayout.FILL);
        tl.setCellAlignment(4, 0, TableLayout.FILL);
        tl.setCellAlignment(5, 0, TableLayout.FILL);
        tl.setCellAlignment(6, 0, TableLayout.FILL);

        tl.setCellVerticalAlignment(0, 0, TableLayout.FILL);

        tl.setCellAlignment(0, 0, TableLayout.FILL);

        tl.setColumnWeight(0, 0.00d);
        tl.setColumnWeight(1, 1.00d);

        // Form panel
        setLayout(tl);

        // Add components to panel
        add(statusCaption);
        // statusCaption and statusLabel come from the superclass's buildForm, which must run
        // first. They fill row 0.
        add(statusLabel);

        // Element labels
        add(captionLabel);
        add(nameLabel);
        add(planeLengthLabel);
        add(planeLengthField);
        add(planeSlopeLabel);
        add(planeSlopeField);
        add(planeRoughLabel);
        add(planeRoughField);
        add(planeAreaLabel);
        add(planeAreaField);
        add(planeStepsLabel);
        add(stepsSpinner);

        // This needs the fields created above, because it enables or disables them directly.
        updateEnabled();
    }

    /**
     * Update the enabled status of the components.
     */
    public void updateEnabled() {
        // Only the five inputs follow the basin model's editable flag. The name and status labels
        // are not affected.
        if (basinModel.isWritable()) {
            stepsSpinner.setEnabled(true);
            planeAreaField.setEnabled(true);
            planeRoughField.setEnabled(true);
            planeSlopeField.setEnabled(true);
            planeLengthField.setEnabled(true);
        }
        else {
            stepsSpinner.setEnabled(false);
            planeAreaField.setEnabled(false);
            planeRoughField.setEnabled(false);
            planeSlopeField.setEnabled(false);
            planeLengthField.setEnabled(false);
        }
    }

    /**
     * Set the status.
     * @param status new status
     */
    @Override
    public void setStatus(String status) {
        // Callers may be on any thread, so the status is applied on the Swing event thread.
        SwingUtilities.invokeLater(new SetStatusTask(this, status));
    }

    /**
     * Refresh the form values from the current element.
     */
    @Override
    public void refreshValues() {
        updatePlaneLength();
        updatePlaneSlope();
        updatePlaneRough();
        updatePlaneArea();
        updateSteps();
    }

    /**
     * Updates the Length value. Called by refreshValues().
     */
    private void updatePlaneLength() {
        // The plane is fetched again on every update, so the form always reads the element's
        // current plane at this index.
        ParameterSet plane = element.getPlane(elementIndex);
        String text;

        if (plane.getLength().hasValue()) {
            text = plane.getLength().toString();
        }
        else {
            text = "";  // Field is blank
        }

        SwingUtilities.invokeLater(new SetPlaneLengthTask(this, text));
    }


    /**
     * Updates the Slope value. Called by refreshValues().
     */
    private void updatePlaneSlope() {
        ParameterSet plane = element.getPlane(elementIndex);
        String text;

        if (plane.getSlope().hasValue()) {
            text = plane.getSlope().toString();
        }
        else {
            text = "";  // Field is blank
        }

        SwingUtilities.invokeLater(new SetPlaneSlopeTask(this, text));
    }


    /**
     * Updates the Roughness Coeff. value. Called by refreshValues().
     */
    private void updatePlaneRough() {
        ParameterSet plane = element.getPlane(elementIndex);
        String text;

        if (plane.getRoughness().hasValue()) {
            // No units for ratio
            text = plane.getRoughness().toString();
        }
        else {
            text = "";  // Field is blank
        }

        SwingUtilities.invokeLater(new SetPlaneRoughTask(this, text));
    }


    /**
     * Updates the Area value. Called by refreshValues().
     */
    private void updatePlaneArea() {
        ParameterSet plane = element.getPlane(elementIndex);
        String text;

        if (plane.getAreaPercent().hasValue()) {
            text = plane.getAreaPercent().toString();
        }
        else {
            text = "";  // Field is blank
        }

        SwingUtilities.invokeLater(new SetPlaneAreaTask(this, text));
    }


    /**
     * Updates the Computation steps value. Called by refreshValues().
     * Default value is 5
     */
    private void updateSteps() {
        ParameterSet plane = element.getPlane(elementIndex);

        // With no stored value, 5 is shown. This matches the spinner minimum and the default in
        // buildForm.
        if (plane.getRoutingSteps().hasValue()) {
            int s = plane.getRoutingSteps().intValue();
            Integer sval = new Integer(s);
            SwingUtilities.invokeLater(new SetStepsTask(this, sval));
        }
        else {
            // Set default if no value is present
            Integer sval = new Integer(5);
            SwingUtilities.invokeLater(new SetDefaultStepsTask(this, sval));
        }

    }


    /**
     * Stores the values entered in the form in the plane.
     * @return true if every value was accepted
     */
    @Override
    public boolean validateInput() {
        boolean result = true;
        int lengthResult;
        int slopeResult;
        int roughResult;
        int areaResult;
        int stepResult;

        // Only the unit listener is detached while the setters run. The element listener stays
        // attached.
        if (unitListener != null) {
            unitListener.detach();
            unitListener = null;
        }
        ParameterSet plane = element.getPlane(elementIndex);

        // Attempt to update, validate parameters as user inputs
        lengthResult = plane.setLength(
            planeLengthField.getText());
        slopeResult = plane.setSlope(
            planeSlopeField.getText());
        roughResult = plane.setRoughness(
            planeRoughField.getText());
        areaResult = plane.setAreaPercent(
            planeAreaField.getText());
        // The spinner's model was built from ints, so its value is an Integer from 5 to 99.
        stepResult = plane.setRoutingSteps(
            ((Integer)stepsSpinner.getValue()).toString());

        // Plane 1 is always made active
        if (elementIndex == 1) {
          // Plane 1 is made active even if some values were rejected.
          element.setPlaneActive(1, true);
        }
        // Plane 2 is active only when it has a positive area
        else if (elementIndex == 2) {
          // A missing, zero or negative area deactivates plane 2. Indices other than 1 and 2 leave
          // the active flag unchanged.
          if ((plane.getAreaPercent().hasValue()) &&
          (plane.getAreaPercent().getValue().value() > 0)) {
            element.setPlaneActive(2, true);
          }
          else {
            element.setPlaneActive(2, false);
          }
        }

        // If any of the results is non-zero, report failure
        if (lengthResult != 0 || slopeResult != 0 || roughResult != 0 || 
            areaResult != 0 || stepResult != 0) {
            result = false;
        }

        // The unit listener is reattached whatever the result.
        unitListener = new UnitListener(this, this, element);

        return result;
    }
}
