/*
 * Edits one channel of a kinematic-wave transform: it copies the TransformParameters at
 * elementIndex into text fields, a reach-count spinner and a cross-section shape combo, and
 * applyChanges writes them back. The combo's selected shape decides how the dimension and side
 * rows are labeled, filled and shown, and actionPerformed reruns those three updates when the
 * combo fires its "section" command. Most update methods take an immediate flag: true changes
 * Swing components directly, while false reads the model on the calling thread and queues the
 * component work with SwingUtilities.invokeLater. refreshAll uses that deferred path. Methods that
 * read kinematicWave cannot run after release, which sets it to null.
 */
package hms.gui.basin;

import hec.heclib.util.HecDouble;

import hms.Messages;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableSpinner;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.TableLayout;
import hms.model.basin.BasinModel;
import hms.model.basin.CrossSectionShape;
import hms.model.basin.Subbasin2;
import hms.model.basin.transform.KinematicWaveReach;
import hms.model.basin.transform.TransformParameters;
import hms.model.data.FieldTypes;
import hms.model.data.ModelSettings;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class CollectPanel extends StatusPanel implements ActionListener
{
    /**
     * The transform whose channel at elementIndex is shown; every read and write in this panel
     * goes through getChannel(elementIndex).
     */
    protected KinematicWaveReach    kinematicWave;
    /**
     * Channel index passed to getChannel and setChannelActive; the value 1 also selects the
     * subcollect caption for the length row.
     */
    protected int                   elementIndex;
    protected JLabel                nameLabel;
    protected ModifiableTextField   lengthField;
    protected ModifiableTextField   slopeField;
    protected ModifiableTextField   manningField;
    protected ModifiableSpinner     reachesSpinner;
    protected ModifiableTextField   areaField;
    /**
     * Built by the first immediate initShapeCombo call; getSelectedShape reads only its selected
     * item text.
     */
    protected ModifiableComboBox    shapeCombo;
    protected JLabel                dimensionLabel;
    /**
     * Holds the shape param for circle, deep, rectangle and trapezoid, but the volume value for
     * triangle.
     */
    protected ModifiableTextField   dimensionField;
    protected JLabel                sideLabel;
    /**
     * Holds the volume value and is shown only while trapezoid is selected.
     */
    protected ModifiableTextField   sideField;
    /**
     * Both helpers are released and nulled in release; editHelper is also rebuilt at the end of
     * each applyChanges.
     */
    private ElementListener         sectionListener;
    private EditHelper              editHelper;

    //-----constructors------------------------------------------

    public CollectPanel(Subbasin2 element, int elementIndex, BasinModel basinModel)
    {
        super(element, basinModel);
        // The cast throws ClassCastException unless the listener's transform is a
        // KinematicWaveReach.
        this.kinematicWave = (KinematicWaveReach)linearUnitsListener.getTransform();
        this.elementIndex = elementIndex;
        sectionListener = new ElementListener(this, this, linearUnitsListener);
        editHelper = new EditHelper(this, this, this.kinematicWave);
        // Runs last because building reads kinematicWave, elementIndex and linearUnitsListener,
        // which must already be set.
        buildComponents();
    }

    //-----public methods----------------------------------------

    @Override
    public void release()
    {
        super.release();
        // The null checks let a second release call skip helpers that are already released.
        if (sectionListener != null)
        {
            sectionListener.release();
            sectionListener = null;
        }
        if (editHelper != null)
        {
            editHelper.release();
            editHelper = null;
        }
        kinematicWave = null;
        // Set only after the helpers and the transform reference have been dropped.
        disposed = true;
    }

    @Override
    public void buildComponents()
    {
        super.buildComponents();

        // Every field below is seeded from this one channel object, read once at build time.
        TransformParameters sectionParameters = kinematicWave.getChannel(elementIndex);

        Font f = getFont();
        // Bold copy of the panel's own font, at the same family and size, used for the name
        // caption and the name itself.
        Font font = new Font(f.getName(), Font.BOLD, f.getSize());

        JLabel nameLabelCaption = new JLabel(Messages.getMessage("Element_Name_L"));
        nameLabelCaption.setHorizontalTextPosition(SwingConstants.RIGHT);
        nameLabelCaption.setToolTipText(Messages.getMessage("Element_Name_TT"));
        nameLabelCaption.setFont(font);
        nameLabel = new JLabel(linearUnitsListener.getName());
        nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
        nameLabel.setFont(font);

        String labelStr;
        // Only index 1 gets the subcollect caption; any other index, including 0, gets the collect
        // caption.
        if (elementIndex == 1)
            labelStr = Messages.getMessage("TKW_Subcollect_Length_L");
        else
            labelStr = Messages.getMessage("TKW_Collect_Length_L");
        // The units of the stored value are appended to the caption, as in caption text followed
        // by " (" plus the units plus ")".
        labelStr += " (" + sectionParameters.getTimeOfConcentration().getUnits() + ")";
        JLabel lengthLabel = new JLabel(labelStr);
        lengthLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        lengthLabel.setToolTipText(Messages.getMessage("HKW_Length_TT"));
        // An undefined value gives an empty field instead of the toString of an undefined number.
        if (sectionParameters.getTimeOfConcentration().isDefined())
            lengthField = new ModifiableTextField(sectionParameters.getTimeOfConcentration().toString(),
                                                  FieldTypes.dimension.getType());
        else
            lengthField = new ModifiableTextField("", FieldTypes.dimension.getType());

        labelStr = Messages.getMessage("TKW_Collect_Slope_L");
        labelStr += " (" + sectionParameters.getStorageCoefficient().getUnits() + ")";
        JLabel slopeLabel = new JLabel(labelStr);
        slopeLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        slopeLabel.setToolTipText(Messages.getMessage("TKW_Collect_Slope_TT"));
        if (sectionParameters.getStorageCoefficient().isDefined())
            slopeField = new ModifiableTextField(sectionParameters.getStorageCoefficient().toString(),
                                                 FieldTypes.dimension.getType());
        else
            slopeField = new ModifiableTextField("", FieldTypes.dimension.getType());

        JLabel manningLabel = new JLabel(Messages.getMessage("TKW_Collect_Manning_L"));
        manningLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        manningLabel.setToolTipText(Messages.getMessage("TKW_Collect_Manning_TT"));
        if (sectionParameters.getRatio().isDefined())
            manningField = new ModifiableTextField(sectionParameters.getRatio().toString(),
                                                   FieldTypes.dimension.getType());
        else
            manningField = new ModifiableTextField("", FieldTypes.dimension.getType());

        JLabel reachesLabel = new JLabel(Messages.getMessage("TKW_Collect_Reaches_L"));
        reachesLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        reachesLabel.setToolTipText(Messages.getMessage("TKW_Collect_Reaches_TT"));
        if (sectionParameters.getStepSize().isDefined())
        {
            // The stored step size becomes a whole reach count through intValue and is raised to 2
            // if lower, so a stored 1.0 starts the spinner at 2.
            int numberOfReaches = sectionParameters.getStepSize().intValue();
            if (numberOfReaches < 2)
                numberOfReaches = 2;
            // The model allows 2 to 99 in steps of 1; SpinnerNumberModel throws
            // IllegalArgumentException if the start value is above 99.
            reachesSpinner = new ModifiableSpinner(new SpinnerNumberModel(numberOfReaches, 2, 99, 1));
        }
        else
            reachesSpinner = new ModifiableSpinner(new SpinnerNumberModel(2, 2, 99, 1));

        labelStr = Messages.getMessage("TKW_Collect_Area_L");
        labelStr += " (" + sectionParameters.getBaseFlow().getUnits() + ")";
        // Caption for the area row, whose field takes the base flow value.
        JLabel sedDiamLabel = new JLabel(labelStr);
        sedDiamLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        sedDiamLabel.setToolTipText(Messages.getMessage("TKW_Collect_Area_TT"));
        if (sectionParameters.getBaseFlow().isDefined())
            areaField = new ModifiableTextField(sectionParameters.getBaseFlow().toString(),
                                                FieldTypes.dimension.getType());
        else
            areaField = new ModifiableTextField("", FieldTypes.dimension.getType());

        JLabel shapeLabel = new JLabel(Messages.getMessage("TKW_Collect_Shape_L"));
        shapeLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        shapeLabel.setToolTipText(Messages.getMessage("TKW_Collect_Shape_TT"));
        // The list must exist before syncShapeSelection reads its selected item.
        initShapeCombo(true);
        syncShapeSelection(true);
        shapeCombo.setActionCommand("section");
        // The listener is attached only after the selection is synced, so setting the selection
        // here cannot call actionPerformed while dimensionLabel and the fields are still null.
        shapeCombo.addActionListener(this);

        dimensionLabel = new JLabel();
        dimensionField = new ModifiableTextField("", FieldTypes.dimension.getType());
        sideLabel = new JLabel();
        sideField = new ModifiableTextField("", FieldTypes.dimension.getType());
        // Labels and fields start blank and are then filled for whatever shape the combo now
        // shows.
        updateDimensionLabels(true);
        updateDimensionFields(true);

        // --setup the overall layout
        TableLayout layout = new TableLayout(10, 2, TableLayout.PREFERRED, TableLayout.FILL, 3, 0);
        layout.setRowWeight(0, 0.75);
        layout.setRowWeight(1, 0.5);
        layout.setColumnAlignment(0, TableLayout.LEFT);
        layout.setColumnAlignment(1, TableLayout.RIGHT);
        layout.setRowAlignment(0, TableLayout.FILL);
        layout.setRowAlignment(1, TableLayout.FILL);
        layout.setRowAlignment(2, TableLayout.FILL);
        layout.setRowAlignment(3, TableLayout.FILL);
        layout.setRowAlignment(4, TableLayout.FILL);
        layout.setRowAlignment(5, TableLayout.FILL);
        layout.setRowAlignment(6, TableLayout.FILL);
        layout.setRowAlignment(7, TableLayout.FILL);
        layout.setRowAlignment(8, TableLayout.FILL);
        layout.setRowAlignment(9, TableLayout.FILL);
        layout.setInsets(12, 4, 4, 14);
        layout.setVerticalGap(1);
        layout.setHorizontalGap(4);
        layout.setCellAlignment(0, 0, TableLayout.CENTER);
        layout.setCellAlignment(1, 0, TableLayout.CENTER);
        layout.setCellAlignment(2, 0, TableLayout.CENTER);
        layout.setCellAlignment(3, 0, TableLayout.CENTER);
        layout.setCellAlignment(4, 0, TableLayout.CENTER);
        layout.setCellAlignment(5, 0, TableLayout.CENTER);
        layout.setCellAlignment(6, 0, TableLayout.CENTER);
        layout.setCellAlignment(7, 0, TableLayout.CENTER);
        layout.setCellAlignment(8, 0, TableLayout.CENTER);
        layout.setCellAlignment(9, 0, TableLayout.CENTER);
        layout.setCellAlignment(0, 0, TableLayout.CENTER);
        layout.setCellAlignment(0, 0, TableLayout.CENTER);
        layout.setColumnWeight(0, 0.0);
        layout.setColumnWeight(1, 1.0);
        setLayout(layout);

        // --add the components
        this.add(sedimentParameterListener);
        this.add(header);
        this.add(nameLabelCaption);
        this.add(nameLabel);
        this.add(lengthLabel);
        this.add(lengthField);
        this.add(slopeLabel);
        this.add(slopeField);
        this.add(manningLabel);
        this.add(manningField);
        this.add(reachesLabel);
        this.add(reachesSpinner);
        this.add(sedDiamLabel);
        this.add(areaField);
        this.add(shapeLabel);
        this.add(shapeCombo);
        this.add(dimensionLabel);
        this.add(dimensionField);
        this.add(sideLabel);
        this.add(sideField);
        // Runs after every component is added, so that a side row the shape does not use is hidden
        // from the start.
        updateFieldVisibility(true);

        // Enabled state is applied last so it covers every control created above.
        refreshEnabledState();
    }

    public void refreshEnabledState()
    {
        // All input controls follow settings.isWritable(); the caption labels and nameLabel are
        // left unchanged.
        boolean editable = settings.isWritable();

        if (editable)
        {
            lengthField.setEnabled(true);
            slopeField.setEnabled(true);
            areaField.setEnabled(true);
            reachesSpinner.setEnabled(true);
            manningField.setEnabled(true);
            shapeCombo.setEnabled(true);
            dimensionField.setEnabled(true);
            sideField.setEnabled(true);
        }
        else
        {
            lengthField.setEnabled(false);
            slopeField.setEnabled(false);
            areaField.setEnabled(false);
            reachesSpinner.setEnabled(false);
            manningField.setEnabled(false);
            shapeCombo.setEnabled(false);
            dimensionField.setEnabled(false);
            sideField.setEnabled(false);
        }
    }

    //-----private methods---------------------------------------

    // When immediate is false, the update is scheduled on the event dispatch thread.
    final void initShapeCombo(boolean immediate)
    {
        if (immediate)
        {
            if (shapeCombo == null)
                shapeCombo = new ModifiableComboBox(FieldTypes.shape.getType());
            Vector shapeNames = new Vector();
            shapeNames.add(Messages.getMessage("TKW_Collect_Circle_L"));
            shapeNames.add(Messages.getMessage("TKW_Collect_Rect_L"));
            shapeNames.add(Messages.getMessage("TKW_Collect_Trap_L"));
            shapeNames.add(Messages.getMessage("TKW_Collect_Trian_L"));
            // The deep option is offered only when the transform is not Muskingum-Cunge, so that
            // list has four shapes instead of five.
            if (! kinematicWave.isMuskingumCunge())
                shapeNames.add(Messages.getMessage("TKW_Collect_Deep_L"));
            // Display order comes from ModelSettings.shapeComparator, not from the order the names
            // were added above.
            Collections.sort(shapeNames, ModelSettings.shapeComparator());
            // DefaultComboBoxModel selects the first item of a non-empty list, so the selected
            // item is never null after this.
            shapeCombo.setModel(new DefaultComboBoxModel(shapeNames));
        }
        else
            SwingUtilities.invokeLater(new ClearShapeComboTask(this));
    }

    /**
     * Maps the model's stored shape to the matching localized combo entry and records that text
     * with setText.
     */
    private void syncShapeSelection(boolean immediate)
    {
        if (immediate)
        {
            CrossSectionShape shape;
            String comparison;
            String text;

            shape = kinematicWave.getChannel(elementIndex).getMethod();
            // Not null once initShapeCombo has set a non-empty model.
            comparison = (String)shapeCombo.getSelectedItem();

            if (shape.equals(CrossSectionShape.circular))
            {
                text = Messages.getMessage("TKW_Collect_Circle_L");
                // The selection is changed only when it differs; the expected text is recorded
                // either way.
                if (comparison.compareTo(text) != 0)
                    shapeCombo.setSelectedItem(text);
                shapeCombo.setText(text);

            }
            else if (shape.equals(CrossSectionShape.deep))
            {
                // In Muskingum-Cunge mode deep is not in the list, so rectangle is shown; the
                // model keeps deep until applyChanges writes rectangle.
                if (kinematicWave.isMuskingumCunge())
                {
                    shapeCombo.setSelectedItem(Messages.getMessage("TKW_Collect_Rect_L"));
                    shapeCombo.setText(Messages.getMessage("TKW_Collect_Rect_L"));
                }
                else
                {
                    text = Messages.getMessage("TKW_Collect_Deep_L");
                    if (comparison.compareTo(text) != 0)
                        shapeCombo.setSelectedItem(text);
                    shapeCombo.setText(text);
                }
            }
            else if (shape.equals(CrossSectionShape.trapezoid))
            {
                text = Messages.getMessage("TKW_Collect_Trap_L");
                if (comparison.compareTo(text) != 0)
                    shapeCombo.setSelectedItem(text);
                shapeCombo.setText(text);
            }
            else if (shape.equals(CrossSectionShape.triangle))
            {
                text = Messages.getMessage("TKW_Collect_Trian_L");
                if (comparison.compareTo(text) != 0)
                    shapeCombo.setSelectedItem(text);
                shapeCombo.setText(text);
            }
            else if (shape.equals(CrossSectionShape.rectangle))
            {
                text = Messages.getMessage("TKW_Collect_Rect_L");
                if (comparison.compareTo(text) != 0)
                    shapeCombo.setSelectedItem(text);
                shapeCombo.setText(text);
            }

            // If no branch ran, for example for unspecifiedShape, or the selection did not match
            // the recorded text, trapezoid is forced as the fallback.
            if (((String)shapeCombo.getSelectedItem()).compareTo(shapeCombo.getText()) != 0)
            {
                shapeCombo.setSelectedItem(Messages.getMessage("TKW_Collect_Trap_L"));
                shapeCombo.setText(Messages.getMessage("TKW_Collect_Trap_L"));
            }

        }
        else
        {
            // The shape and the mode are read now on the caller's thread; only the combo changes
            // are queued.
            CrossSectionShape shape = kinematicWave.getChannel(elementIndex).getMethod();
            boolean isMuskingumCunge = kinematicWave.isMuskingumCunge();
            SwingUtilities.invokeLater(new SyncShapeTask(this, shape, isMuskingumCunge));
        }
    }

    final void updateDimensionLabels(boolean immediate)
    {
        // Uses the combo's shape, not the model's, so labels follow the user's unsaved choice.
        if (immediate)
        {
            String labelText;
            TransformParameters sectionParameters = kinematicWave.getChannel(elementIndex);
            // If nothing matches, getSelectedShape returns unspecifiedShape, no branch runs, and
            // the labels keep their old text.
            CrossSectionShape shape = getSelectedShape();
            // Circle captions the dimension row as a diameter, deep and rectangle as a width, and
            // trapezoid as a bottom width plus a side row.
            if (shape.equals(CrossSectionShape.circular))
            {
                labelText = Messages.getMessage("TKW_Collect_Diameter_L");
                labelText += " (" + sectionParameters.getShapeParam().getUnits() + ")";
                dimensionLabel.setText(labelText);
                dimensionLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
                dimensionLabel.setToolTipText(Messages.getMessage("TKW_Collect_Diameter_TT"));

            }
            else if (shape.equals(CrossSectionShape.deep))
            {
                labelText = Messages.getMessage("TKW_Collect_Width_L");
                labelText += " (" + sectionParameters.getShapeParam().getUnits() + ")";
                dimensionLabel.setText(labelText);
                dimensionLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
                dimensionLabel.setToolTipText(Messages.getMessage("TKW_Collect_Width_TT"));
            }
            else if (shape.equals(CrossSectionShape.rectangle))
            {
                labelText = Messages.getMessage("TKW_Collect_Width_L");
                labelText += " (" + sectionParameters.getShapeParam().getUnits() + ")";
                dimensionLabel.setText(labelText);
                dimensionLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
                dimensionLabel.setToolTipText(Messages.getMessage("TKW_Collect_Width_TT"));
            }
            else if (shape.equals(CrossSectionShape.trapezoid))
            {
                labelText = Messages.getMessage("TKW_Collect_Bwidth_L");
                labelText += " (" + sectionParameters.getShapeParam().getUnits() + ")";
                dimensionLabel.setText(labelText);
                dimensionLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
                dimensionLabel.setToolTipText(Messages.getMessage("TKW_Collect_Bwidth_TT"));
                labelText = Messages.getMessage("TKW_Collect_Side_L");
                labelText += " (" + sectionParameters.getVolume().getUnits() + ")";
                sideLabel.setText(labelText);
                sideLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
                sideLabel.setToolTipText(Messages.getMessage("TKW_Collect_Side_TT"));
            }
            else if (shape.equals(CrossSectionShape.triangle))
            {
                // For triangle the side caption and the volume units go on the dimension row,
                // because the side row is hidden for that shape.
                labelText = Messages.getMessage("TKW_Collect_Side_L");
                labelText += " (" + sectionParameters.getVolume().getUnits() + ")";
                dimensionLabel.setText(labelText);
                dimensionLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
                dimensionLabel.setToolTipText(Messages.getMessage("TKW_Collect_Side_TT"));
            }

        }
        else
        {
            // The deferred path ignores the model and only queues ClearDimensionLabelsTask.
            SwingUtilities.invokeLater(new ClearDimensionLabelsTask(this));
        }
    }

    private void updateDimensionFields(boolean immediate)
    {
        String fieldText;

        if (immediate)
        {
            // The immediate path picks the shape from the combo and the deferred path below picks
            // it from the model's getMethod; these differ when a stored deep is shown as
            // rectangle.
            CrossSectionShape shape = getSelectedShape();
            TransformParameters sectionParameters = kinematicWave.getChannel(elementIndex);
            if (shape.equals(CrossSectionShape.circular))
            {
                if (sectionParameters.getShapeParam().isDefined())
                    fieldText = sectionParameters.getShapeParam().toString();
                else
                    fieldText = "";
                // Each shape writes its stored value or an empty string, using the same undefined
                // rule as buildComponents.
                dimensionField.resetText(fieldText);
            }
            else if (shape.equals(CrossSectionShape.deep))
            {
                if (sectionParameters.getShapeParam().isDefined())
                    fieldText = sectionParameters.getShapeParam().toString();
                else
                    fieldText = "";
                dimensionField.resetText(fieldText);

            }
            else if (shape.equals(CrossSectionShape.rectangle))
            {
                if (sectionParameters.getShapeParam().isDefined())
                    fieldText = sectionParameters.getShapeParam().toString();
                else
                    fieldText = "";
                dimensionField.resetText(fieldText);
            }
            else if (shape.equals(CrossSectionShape.trapezoid))
            {
                if (sectionParameters.getShapeParam().isDefined())
                    fieldText = sectionParameters.getShapeParam().toString();
                else
                    fieldText = "";
                dimensionField.resetText(fieldText);
                if (sectionParameters.getVolume().isDefined())
                    fieldText = sectionParameters.getVolume().toString();
                else
                    fieldText = "";
                sideField.resetText(fieldText);
            }
            else if (shape.equals(CrossSectionShape.triangle))
            {
                // For triangle the volume value goes into dimensionField, matching the caption set
                // by updateDimensionLabels.
                if (sectionParameters.getVolume().isDefined())
                    fieldText = sectionParameters.getVolume().toString();
                else
                    fieldText = "";
                dimensionField.resetText(fieldText);
            }
        }
        else
        {
            // Texts are computed here and each field write is queued as its own task; for
            // trapezoid the two tasks are queued in order and run in that order on the event
            // thread.
            CrossSectionShape shape = kinematicWave.getChannel(elementIndex).getMethod();
            TransformParameters sectionParameters = kinematicWave.getChannel(elementIndex);
            if (shape.equals(CrossSectionShape.circular))
            {
                if (sectionParameters.getShapeParam().isDefined())
                    fieldText = sectionParameters.getShapeParam().toString();
                else
                    fieldText = "";
                SwingUtilities.invokeLater(new SetCircleDimensionTask(this, fieldText));
            }
            else if (shape.equals(CrossSectionShape.deep))
            {
                if (sectionParameters.getShapeParam().isDefined())
                    fieldText = sectionParameters.getShapeParam().toString();
                else
                    fieldText = "";
                SwingUtilities.invokeLater(new SetDeepDimensionTask(this, fieldText));

            }
            else if (shape.equals(CrossSectionShape.rectangle))
            {
                if (sectionParameters.getShapeParam().isDefined())
                    fieldText = sectionParameters.getShapeParam().toString();
                else
                    fieldText = "";
                SwingUtilities.invokeLater(new SetRectDimensionTask(this, fieldText));
            }
            else if (shape.equals(CrossSectionShape.trapezoid))
            {
                if (sectionParameters.getShapeParam().isDefined())
                    fieldText = sectionParameters.getShapeParam().toString();
                else
                    fieldText = "";
                SwingUtilities.invokeLater(new SetTrapDimensionTask(this, fieldText));

                if (sectionParameters.getVolume().isDefined())
                    fieldText = sectionParameters.getVolume().toString();
                else
                    fieldText = "";
                SwingUtilities.invokeLater(new SetTrapSideTask(this, fieldText));
            }
            else if (shape.equals(CrossSectionShape.triangle))
            {
                if (sectionParameters.getVolume().isDefined())
                    fieldText = sectionParameters.getVolume().toString();
                else
                    fieldText = "";
                SwingUtilities.invokeLater(new SetTrianSideTask(this, fieldText));
            }
        }
    }

    private void updateFieldVisibility(boolean immediate)
    {
        // Only trapezoid shows the side row; every other recognized shape shows just the dimension
        // row.
        if (immediate)
        {
            // With unspecifiedShape no branch runs and the current visibility stays as it is.
            CrossSectionShape shape = getSelectedShape();
            if (shape.equals(CrossSectionShape.circular))
            {
                dimensionLabel.setVisible(true);
                dimensionField.setVisible(true);
                sideLabel.setVisible(false);
                sideField.setVisible(false);
            }
            else if (shape.equals(CrossSectionShape.deep))
            {
                dimensionLabel.setVisible(true);
                dimensionField.setVisible(true);
                sideLabel.setVisible(false);
                sideField.setVisible(false);

            }
            else if (shape.equals(CrossSectionShape.rectangle))
            {
                dimensionLabel.setVisible(true);
                dimensionField.setVisible(true);
                sideLabel.setVisible(false);
                sideField.setVisible(false);
            }
            else if (shape.equals(CrossSectionShape.trapezoid))
            {
                dimensionLabel.setVisible(true);
                dimensionField.setVisible(true);
                sideLabel.setVisible(true);
                sideField.setVisible(true);
            }
            else if (shape.equals(CrossSectionShape.triangle))
            {
                dimensionLabel.setVisible(true);
                dimensionField.setVisible(true);
                sideLabel.setVisible(false);
                sideField.setVisible(false);
            }
        }
        else
        {
            // The deferred path passes the model's stored shape to the task instead of the combo's
            // selection.
            CrossSectionShape shape = kinematicWave.getChannel(elementIndex).getMethod();
            SwingUtilities.invokeLater(new UpdateFieldVisibilityTask(this, shape));
        }
    }

    /**
     * Turns the selected item back into a shape by exact comparison with each localized caption,
     * returning unspecifiedShape when none matches.
     */
    final CrossSectionShape getSelectedShape()
    {
        String text;
        String shapeName;

        // Throws NullPointerException at compareTo if nothing is selected, so the combo must have
        // a non-empty model first.
        shapeName = (String)shapeCombo.getSelectedItem();

        text = Messages.getMessage("TKW_Collect_Circle_L");
        if (shapeName.compareTo(text) == 0)
            return CrossSectionShape.circular;
        text = Messages.getMessage("TKW_Collect_Deep_L");
        if (shapeName.compareTo(text) == 0)
            return CrossSectionShape.deep;
        text = Messages.getMessage("TKW_Collect_Trap_L");
        if (shapeName.compareTo(text) == 0)
            return CrossSectionShape.trapezoid;
        text = Messages.getMessage("TKW_Collect_Trian_L");
        if (shapeName.compareTo(text) == 0)
            return CrossSectionShape.triangle;
        text = Messages.getMessage("TKW_Collect_Rect_L");
        if (shapeName.compareTo(text) == 0)
            return CrossSectionShape.rectangle;

        return CrossSectionShape.unspecifiedShape;
    }

    @Override
    public boolean applyChanges()
    {
        // The helper is detached before the panel writes the channel and a new one is built after
        // the writes, so none exists during the panel's own changes.
        if (editHelper != null)
        {
            editHelper.release();
            editHelper = null;
        }

        TransformParameters sectionParameters = kinematicWave.getChannel(elementIndex);

        // Each setter returns an int code where nonzero means failure; all five still run even if
        // an earlier one fails.
        int tocError = sectionParameters.setTimeOfConcentration(lengthField.getText());
        int storageError = sectionParameters.setStorageCoefficient(slopeField.getText());
        int manningError = sectionParameters.setRatio(manningField.getText());
        // The spinner's boxed Integer is widened to a HecDouble, so a count of 4 is stored as 4.0.
        int reachesError = sectionParameters.setStepSize(new HecDouble(((Integer)reachesSpinner.getValue()).doubleValue()));
        int baseFlowError = sectionParameters.setBaseFlow(areaField.getText());

        int ratioError = 0;
        int volumeError = 0;
        // Method and dimension values are written only for a recognized shape; unspecifiedShape
        // leaves them as they were.
        CrossSectionShape shape = getSelectedShape();
        if (shape.equals(CrossSectionShape.circular))
        {
            sectionParameters.setMethod(CrossSectionShape.circular);
            ratioError = sectionParameters.setShapeParam(dimensionField.getText());
        }
        else if (shape.equals(CrossSectionShape.deep))
        {
            sectionParameters.setMethod(CrossSectionShape.deep);
            ratioError = sectionParameters.setShapeParam(dimensionField.getText());
        }
        else if (shape.equals(CrossSectionShape.rectangle))
        {
            sectionParameters.setMethod(CrossSectionShape.rectangle);
            ratioError = sectionParameters.setShapeParam(dimensionField.getText());
        }
        else if (shape.equals(CrossSectionShape.trapezoid))
        {
            sectionParameters.setMethod(CrossSectionShape.trapezoid);
            ratioError = sectionParameters.setShapeParam(dimensionField.getText());
            volumeError = sectionParameters.setVolume(sideField.getText());
        }
        else if (shape.equals(CrossSectionShape.triangle))
        {
            sectionParameters.setMethod(CrossSectionShape.triangle);
            // Triangle stores dimensionField into volume and does not write the shape param.
            volumeError = sectionParameters.setVolume(dimensionField.getText());
        }

        // the channel is active as soon as any of its parameters is defined
        boolean active = false;
        // Only time of concentration, ratio, base flow and the selected shape's own dimension
        // values count here; step size is always written from the spinner and is not part of the
        // check.
        if (sectionParameters.getTimeOfConcentration().isDefined()
            || sectionParameters.getRatio().isDefined()
            || sectionParameters.getBaseFlow().isDefined())
        {
            active = true;
        }
        else if (shape.equals(CrossSectionShape.circular) && sectionParameters.getShapeParam().isDefined())
        {
            active = true;
        }
        else if (shape.equals(CrossSectionShape.deep) && sectionParameters.getShapeParam().isDefined())
        {
            active = true;
        }
        else if (shape.equals(CrossSectionShape.rectangle) && sectionParameters.getShapeParam().isDefined())
        {
            active = true;
        }
        else if (shape.equals(CrossSectionShape.trapezoid))
        {
            if (sectionParameters.getShapeParam().isDefined() || sectionParameters.getVolume().isDefined())
                active = true;
        }
        else if (shape.equals(CrossSectionShape.triangle))
        {
            if (sectionParameters.getVolume().isDefined())
                active = true;
        }

        // The active flag is written even when some setters failed.
        kinematicWave.setChannelActive(elementIndex, active);

        boolean success = true;
        // One nonzero code makes the result false, but values that were set successfully stay
        // written.
        if ((tocError != 0) || (storageError != 0) || (manningError != 0)
            || (reachesError != 0) || (baseFlowError != 0) || (ratioError != 0) || (volumeError != 0))
            success = false;

        editHelper = new EditHelper(this, this, kinematicWave);

        return success;
    }

    @Override
    public void setCaption(String title)
    {
        // Always deferred, so the title is applied on the event thread even when this is called
        // from another thread.
        SwingUtilities.invokeLater(new SetCaptionTask(this, title));
    }

    @Override
    public void refreshAll()
    {
        // The model is read on the calling thread and each component update is queued.
        updateLengthField();
        updateSlopeField();
        updateManningField();
        updateReachesField();
        updateAreaField();
        // The shape sync is queued before the label, field and visibility tasks, and invokeLater
        // runs tasks in the order they were posted.
        syncShapeSelection(false);
        updateDimensionLabels(false);
        updateDimensionFields(false);
        updateFieldVisibility(false);
    }

    private void updateLengthField()
    {
        String fieldText;

        TransformParameters tp = kinematicWave.getChannel(elementIndex);
        if (tp.getTimeOfConcentration().isDefined())
            fieldText = tp.getTimeOfConcentration().toString();
        else
            fieldText = "";

        SwingUtilities.invokeLater(new SetLengthTextTask(this, fieldText));
    }

    private void updateSlopeField()
    {
        String fieldText;

        TransformParameters tp = kinematicWave.getChannel(elementIndex);
        if (tp.getStorageCoefficient().isDefined())
            fieldText = tp.getStorageCoefficient().toString();
        else
            fieldText = "";

        SwingUtilities.invokeLater(new SetSlopeTextTask(this, fieldText));
    }

    private void updateManningField()
    {
        String fieldText;

        TransformParameters tp = kinematicWave.getChannel(elementIndex);
        if (tp.getRatio().isDefined())
            fieldText = tp.getRatio().toString();
        else
            fieldText = "";

        SwingUtilities.invokeLater(new SetManningTextTask(this, fieldText));
    }

    private void updateReachesField()
    {
        int numberOfReaches = 2;

        TransformParameters tp = kinematicWave.getChannel(elementIndex);
        if (tp.getStepSize().isDefined())
        {
            // The stored step size is passed through intValue to the queued task.
            numberOfReaches = tp.getStepSize().intValue();
            Integer reachCount = new Integer(numberOfReaches);
            SwingUtilities.invokeLater(new SetReachesValueTask(this, reachCount));
        }
        else
        {
            // The default of 2 is the spinner's minimum.
            numberOfReaches = 2;
            Integer reachCount = new Integer(numberOfReaches);
            SwingUtilities.invokeLater(new SetDefaultReachesTask(this, reachCount));
        }
    }

    private void updateAreaField()
    {
        String fieldText;

        TransformParameters tp = kinematicWave.getChannel(elementIndex);
        if (tp.getBaseFlow().isDefined())
            fieldText = tp.getBaseFlow().toString();
        else
            fieldText = "";

        SwingUtilities.invokeLater(new SetAreaTextTask(this, fieldText));
    }

    //-----ActionListener methods--------------------------------

    @Override
    public void actionPerformed(ActionEvent event)
    {
        // Only the "section" command, which buildComponents sets on the shape combo, is handled;
        // any other command is ignored.
        String actionCommand = event.getActionCommand();
        if (actionCommand.compareTo("section") == 0)
        {
            // This listener runs on the event thread, so the immediate updates are used.
            updateDimensionLabels(true);
            updateDimensionFields(true);
            updateFieldVisibility(true);
        }
    }
}
