/*
 * Builds and runs an editor panel for one channel of a subbasin's kinematic wave reach transform,
 * chosen by index, and moves values between Swing controls and the reach model in both directions.
 * The constructor builds the widgets once. Each sync method then copies one part of the model into
 * its control: at once when passed true, or, when passed false, by reading the model value now and
 * posting a task to the Swing event queue. The routing method combo drives most of the rest,
 * because it decides the shape list, whether the reaches spinner or the cross-section row is laid
 * out, and which fields are visible. save writes the controls back into the model and returns
 * false if any setter whose status it checks returns non-zero; release disposes the helpers and
 * drops the model reference.
 */
package hms.gui.basin;

import hms.model.data.DataCatalog;
import hec.heclib.util.HecDouble;

import hms.Hms;
import hms.Icons;
import hms.Messages;
import hms.gui.GageChooserDialog;
import hms.gui.PairedDataChooserDialog;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableSpinner;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.TableLayout;
import hms.gui.tree.ModelTreePane;
import hms.model.basin.BasinModel;
import hms.model.basin.CrossSectionShape;
import hms.model.basin.Subbasin2;
import hms.model.basin.transform.KinematicWaveReach;
import hms.model.basin.transform.TransformParameters;
import hms.model.data.DataCache;
import hms.model.data.DssRecord;
import hms.model.data.FieldTypes;
import hms.model.data.ModelSettings;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Lays its controls out as a grid of rows of three cells (label, editor, third cell) and listens
 * to its own method combo, shape combo and chooser button, told apart by the action commands set
 * in buildComponents.
 */
public class ReachChannelPanel extends StatusPanel implements ActionListener {
    /**
     * Helper built over this panel and the basin element in the constructor; release disposes it
     * and sets the field to null, and nothing here recreates it.
     */
    private ChannelSelectionHandler selectionHandler;
    /**
     * Snapshot of reachModel. save disposes it before writing and builds a new one after the
     * writes, so the snapshot always reflects the values just saved; release disposes it for good.
     */
    private ChannelStateSnapshot stateSnapshot;
    /**
     * Helper over the paired data catalog taken from DataCache; it is disposed with the other two
     * helpers in release.
     */
    private ChannelCrossSectionHandler crossSectionHandler;
    /**
     * This initializer runs after the StatusPanel constructor returns, so basinElement must already
     * be set by then. It also requires the element's transform to be a KinematicWaveReach, or the
     * cast throws.
     */
    protected KinematicWaveReach reachModel = (KinematicWaveReach) basinElement.getTransform();
    
    /**
     * Which channel of reachModel this panel edits; every getChannel and setChannelActive call in
     * the class passes this index.
     */
    protected int reachIndex;
    
    /**
     * Bold value label set from basinElement.getName() during the build; updateTitle later posts a
     * LabelTextTask carrying a new title.
     */
    protected JLabel nameValueLabel;
    
    protected ModifiableComboBox upstreamBox;
    protected ModifiableComboBox methodBox;
    /**
     * Text for the length row. It is read from and written to the channel parameters through
     * getTimeOfConcentration and setTimeOfConcentration, and it is blank whenever that value is
     * undefined.
     */
    protected ModifiableTextField lengthField;
    /**
     * Text for the slope row, stored through getStorageCoefficient and setStorageCoefficient of
     * the same channel parameters.
     */
    protected ModifiableTextField slopeField;
    protected JLabel reachesLabel;
    /**
     * Reach count shown only under the kinematic choice. It is read back with
     * getStepSize().intValue() and saved as a HecDouble through setStepSize.
     */
    protected ModifiableSpinner reachesSpinner;
    protected JLabel shapeLabel;
    protected ModifiableComboBox shapeBox;
    protected JLabel manningLabel;
    /**
     * First value field: the channel's getRatio value for the regular shapes, or reachModel's left
     * overbank N for the eight-point shape.
     */
    protected ModifiableTextField manningField;
    protected JLabel dimensionOneLabel;
    /**
     * Second value field: getShapeParam for circle, rectangle, trapezoid and deep; getVolume for
     * triangle; reachModel's main channel N for eight-point.
     */
    protected ModifiableTextField dimensionOneField;
    protected JLabel dimensionTwoLabel;
    /**
     * Third value field, used only by trapezoid (getVolume) and eight-point (right overbank N);
     * updateVisibility hides it for the other shapes.
     */
    protected ModifiableTextField dimensionTwoField;
    protected JLabel crossSectionLabel;
    /**
     * Lists the distance-elevation paired data table names after each syncCrossSectionList call,
     * with the none entry at index 0; the chooser loop in actionPerformed skips that index.
     */
    protected ModifiableComboBox crossSectionBox;
    /**
     * Opens the paired data chooser. It is laid out only under Muskingum-Cunge and shown only for
     * the eight-point shape when at least one table is listed.
     */
    protected JButton crossSectionButton;
    
    public ReachChannelPanel(Subbasin2 subbasin, int reachIndex, BasinModel basinModel) {
        super(subbasin, basinModel);
        
        // Has to be assigned before buildComponents runs below, because the build reads
        // getChannel(reachIndex) for units, text and spinner value.
        this.reachIndex = reachIndex;
        selectionHandler = new ChannelSelectionHandler(this, this, basinElement);
        stateSnapshot = new ChannelStateSnapshot(this, this, reachModel);
        
        DataCatalog pairedDataManager = DataCache.getPairedDataManager();
        crossSectionHandler = new ChannelCrossSectionHandler(this, this, pairedDataManager);
        // Comes last because every sync call inside it needs reachModel, reachIndex and the
        // helpers already in place.
        buildComponents();   
    }
    
    @Override
    public void release() {
        // The parent release runs first. Each helper is then disposed once and set to null, so a
        // second release call skips them.
        super.release();
        
        if (selectionHandler != null) {
            selectionHandler.dispose();
            selectionHandler = null;
        }
        
        if (stateSnapshot != null) {
            stateSnapshot.dispose();
            stateSnapshot = null;
        }
        
        if (crossSectionHandler != null) {
            crossSectionHandler.dispose();
            crossSectionHandler = null;
        }
        
        // Once this is null, any sync, refresh or save call would dereference it, so none of them
        // may run after release.
        reachModel = null;
        released = true;
    }
    
    @Override
    public void buildComponents() {
        super.buildComponents();
        
        // Channel parameters read once here for the length and slope units and their starting
        // text; later syncs fetch them again.
        TransformParameters params = reachModel.getChannel(reachIndex);
        Font currentFont = this.getFont();
        
        // Same face and size as the panel font, in bold, used for both cells of the name row.
        Font boldFont = new Font(currentFont.getName(), Font.BOLD, currentFont.getSize());
        
        JLabel tempLabel = new JLabel(Messages.getMessage("Element_Name_L"));
        tempLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        tempLabel.setToolTipText(Messages.getMessage("Element_Name_TT"));
        nameValueLabel = new JLabel(basinElement.getName());
        nameValueLabel.setHorizontalAlignment(SwingConstants.LEADING);
        tempLabel.setFont(boldFont);
        nameValueLabel.setFont(boldFont);
        
        JLabel upstreamLabel = new JLabel(Messages.getMessage("TKW_Upstream_L"));
        upstreamLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        upstreamLabel.setToolTipText(Messages.getMessage("TKW_Upstream_TT"));
        
        // Two choices sorted by the settings comparator, so their order follows the localized
        // texts; all later code matches entries by message text and never by position.
        Vector upstreamOptions = new Vector();
        upstreamOptions.add(Messages.getMessage("TKW_Upstream_Y"));
        upstreamOptions.add(Messages.getMessage("TKW_Upstream_N"));
        
        Collections.sort(upstreamOptions, ModelSettings.getStringComparator());
        upstreamBox = new ModifiableComboBox(FieldTypes.CHOICE.getStyle());
        // A DefaultComboBoxModel built over a non-empty vector starts with its first entry
        // selected, so the box already has a selection before syncUpstream sets the real one.
        upstreamBox.setModel(new DefaultComboBoxModel(upstreamOptions));
        // Selects the entry matching isRouteUpstream right away, so the box shows the model's
        // value when first displayed.
        syncUpstream(true);
        
        JLabel methodLabel = new JLabel(Messages.getMessage("TKW_RMethod_L"));
        methodLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        methodLabel.setToolTipText(Messages.getMessage("TKW_RMethod_TT"));
        
        Vector methodOptions = new Vector();
        methodOptions.add(Messages.getMessage("TKW_Kinematic_L"));
        methodOptions.add(Messages.getMessage("TKW_Muskingum_L"));
        
        Collections.sort(methodOptions, ModelSettings.getStringComparator());
        methodBox = new ModifiableComboBox(FieldTypes.CHOICE.getStyle());
        methodBox.setModel(new DefaultComboBoxModel(methodOptions));
        // The selection is set before the listener is attached below, so this first selection
        // never reaches actionPerformed.
        syncMethod(true);
        
        methodBox.setActionCommand("method");
        methodBox.addActionListener(this);
        
        // The label is the message text followed by the unit in parentheses taken from the
        // TimeOfConcentration value, so a unit string u gives a label ending in (u).
        String label1Text = Messages.getMessage("TKW_Channel_Length_L") + " (" + params.getTimeOfConcentration().getUnits() + ")";
        JLabel lengthLabel = new JLabel(label1Text);
        lengthLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        lengthLabel.setToolTipText(Messages.getMessage("TKW_Channel_Length_TT"));
        // An undefined value shows as an empty field instead of its toString text; save hands
        // whatever text is there straight back to the setter.
        if (params.getTimeOfConcentration().isDefined())
            lengthField = new ModifiableTextField(params.getTimeOfConcentration().toString(), FieldTypes.NUMBER.getStyle());
        else
            lengthField = new ModifiableTextField("", FieldTypes.NUMBER.getStyle());
        
        String label2Text = Messages.getMessage("TKW_Channel_Slope_L") + " (" + params.getStorageCoefficient().getUnits() + ")";
        JLabel slopeLabel = new JLabel(label2Text);
        slopeLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        slopeLabel.setToolTipText(Messages.getMessage("TKW_Channel_Slope_TT"));
        if (params.getStorageCoefficient().isDefined())
            slopeField = new ModifiableTextField(params.getStorageCoefficient().toString(), FieldTypes.NUMBER.getStyle());
        else
            slopeField = new ModifiableTextField("", FieldTypes.NUMBER.getStyle());
        
        reachesLabel = new JLabel(Messages.getMessage("TKW_Channel_Reaches_L"));
        reachesLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        reachesLabel.setToolTipText(Messages.getMessage("TKW_Channel_Reaches_TT"));
        
        // Starts at 5 with a minimum of 5, a maximum of 99 and a step of 1; syncIterations
        // replaces the start value on the next line.
        reachesSpinner = new ModifiableSpinner(new SpinnerNumberModel(5, 5, 99, 1));
        // Reads methodBox's selection to choose between the step size and the fixed 5, so it has
        // to run after syncMethod above.
        syncIterations(true);
        
        shapeLabel = new JLabel(Messages.getMessage("TKW_Channel_Shape_L"));
        shapeLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        shapeLabel.setToolTipText(Messages.getMessage("TKW_Channel_Shape_TT"));
        
        shapeBox = new ModifiableComboBox(FieldTypes.CHOICE.getStyle());
        // The option list depends on the selected method and must exist before syncShape selects
        // in it, so the order is method, then list, then shape.
        syncShapeOptions(true);
        syncShape(true);
        // Attached after the initial selection, as with methodBox, so building the panel does not
        // trigger the shape branch of actionPerformed.
        shapeBox.setActionCommand("shape");
        shapeBox.addActionListener(this);
        
        // Text and tooltip stay empty here; syncDimensionLabels fills them because they depend on
        // both the method and the shape.
        manningLabel = new JLabel();
        manningLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        manningField = new ModifiableTextField(FieldTypes.NUMBER.getStyle());
        
        dimensionOneLabel = new JLabel();
        dimensionOneLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        dimensionOneField = new ModifiableTextField(FieldTypes.NUMBER.getStyle());
        dimensionTwoLabel = new JLabel();
        dimensionTwoLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        dimensionTwoField = new ModifiableTextField(FieldTypes.NUMBER.getStyle());
        
        crossSectionLabel = new JLabel(Messages.getMessage("TKW_Channel_Xsect_L"));
        crossSectionLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        crossSectionLabel.setToolTipText(Messages.getMessage("TKW_Channel_Xsect_TT"));
        
        crossSectionBox = new ModifiableComboBox(FieldTypes.CHOICE.getStyle());
        // The chooser button needs the box created first because its sizes below are copied from
        // the box.
        crossSectionButton = new JButton(Icons.getIcon("DIALOG_PairedDataChooser"));
        
        // The chooser button is a square as tall as the cross section box
        int maxHeight = (int) crossSectionBox.getMaximumSize().getHeight();
        int minHeight = (int) crossSectionBox.getMinimumSize().getHeight();
        int preferredHeight = (int) crossSectionBox.getPreferredSize().getHeight();

        crossSectionButton.setMaximumSize(new Dimension(maxHeight, maxHeight));
        crossSectionButton.setMinimumSize(new Dimension(minHeight, minHeight));
        crossSectionButton.setPreferredSize(new Dimension(preferredHeight, preferredHeight));

        int n = (int) crossSectionBox.getSize().getHeight();
        crossSectionButton.setSize(n, n);
        
        crossSectionButton.setToolTipText(Messages.getMessage("TKW_Xsect_Button_TT"));
        crossSectionButton.setActionCommand("xsect_chooser");
        crossSectionButton.addActionListener(this);
        
        // The list is filled before syncCrossSection looks for the saved name in it; labels and
        // values then follow the method and shape already chosen above.
        syncCrossSectionList(true);
        syncCrossSection(true);
        syncDimensionLabels(true);
        syncDimensionValues(true);
        
        // Lay out all components in a table
        TableLayout layout = new TableLayout(11, 3, TableLayout.FILL, TableLayout.PREFERRED, 3, 0);
        
        layout.setColumnWeight(0, 0.75);
        layout.setColumnWeight(1, 0.5);
        layout.setColumnWeight(2, 1.0);
        
        layout.setColumnAlignment(0, TableLayout.PREFERRED);
        layout.setColumnAlignment(1, TableLayout.FILL);
        layout.setColumnAlignment(2, TableLayout.FILL);
        
        layout.setRowAlignment(0, TableLayout.PREFERRED);
        layout.setRowAlignment(1, TableLayout.PREFERRED);
        layout.setRowAlignment(2, TableLayout.PREFERRED);
        layout.setRowAlignment(3, TableLayout.PREFERRED);
        layout.setRowAlignment(4, TableLayout.PREFERRED);
        layout.setRowAlignment(5, TableLayout.PREFERRED);
        layout.setRowAlignment(6, TableLayout.PREFERRED);
        layout.setRowAlignment(7, TableLayout.PREFERRED);
        layout.setRowAlignment(8, TableLayout.PREFERRED);
        layout.setRowAlignment(9, TableLayout.PREFERRED);
        layout.setRowAlignment(10, TableLayout.PREFERRED);
        
        layout.setInsets(12, 4, 4, 4);
        layout.setHorizontalGap(1);
        layout.setVerticalGap(4);
        
        layout.setCellAlignment(0, 0, TableLayout.LEFT);
        layout.setCellAlignment(1, 0, TableLayout.LEFT);
        layout.setCellAlignment(2, 0, TableLayout.LEFT);
        layout.setCellAlignment(3, 0, TableLayout.LEFT);
        layout.setCellAlignment(4, 0, TableLayout.LEFT);
        layout.setCellAlignment(5, 0, TableLayout.LEFT);
        layout.setCellAlignment(6, 0, TableLayout.LEFT);
        layout.setCellAlignment(7, 0, TableLayout.LEFT);
        layout.setCellAlignment(8, 0, TableLayout.LEFT);
        layout.setCellAlignment(9, 0, TableLayout.LEFT);
        layout.setCellAlignment(10, 0, TableLayout.LEFT);
        
        layout.setCellVerticalAlignment(0, 0, TableLayout.LEFT);
        layout.setCellAlignment(0, 0, TableLayout.LEFT);
        
        layout.setColumnWeight(0, 0.0);
        layout.setColumnWeight(1, 1.0);
        layout.setColumnWeight(2, 0.0);
        
        this.setLayout(layout);

        // Components go in three per row in adding order; the header trio is the first row,
        // followed by name, upstream, method, length and slope.
        this.add(headerLeft);
        this.add(headerMiddle);
        this.add(headerRight);
        this.add(tempLabel);
        this.add(nameValueLabel);
        
        // Invisible placeholder filling the third column of the row
        JButton spacer = new JButton();
        spacer.setVisible(false);
        this.add(spacer);
        
        this.add(upstreamLabel);
        this.add(upstreamBox);
        
        // Every fixed row gets the same invisible third cell; the grid depends on exactly three
        // components per row, and rebuildComponents counts on 18 fixed ones.
        JButton spacer2 = new JButton();
        spacer2.setVisible(false);
        this.add(spacer2);
        
        this.add(methodLabel);
        this.add(methodBox);
        
        JButton spacer3 = new JButton();
        spacer3.setVisible(false);
        this.add(spacer3);
        
        this.add(lengthLabel);
        this.add(lengthField);
      
        JButton spacer4 = new JButton();
        spacer4.setVisible(false);
        this.add(spacer4);
        
        this.add(slopeLabel);
        this.add(slopeField);
        
        JButton spacer5 = new JButton();
        spacer5.setVisible(false);
        this.add(spacer5);
        
        // Adds the method-dependent rows after the 18 fixed components, then hides the fields the
        // selected shape does not use and sets the enabled state from the basin model.
        rebuildComponents(true);
        updateVisibility(true);
        updateEnabledState();
    }
    
    /**
     * Editing follows the basin model's editable flag. The chooser button is enabled or disabled
     * here too; updateVisibility alone shows or hides it.
     */
    public void updateEnabledState() {
        // Every editable control appears in both branches, so a control added to the panel needs a
        // line in each.
        if (basinModel.isWritable()) {
            upstreamBox.setEnabled(true);
            methodBox.setEnabled(true);
            lengthField.setEnabled(true);
            slopeField.setEnabled(true);
            shapeBox.setEnabled(true);
            reachesSpinner.setEnabled(true);
            manningField.setEnabled(true);
            dimensionOneField.setEnabled(true);
            dimensionTwoField.setEnabled(true);
            crossSectionBox.setEnabled(true);
            crossSectionButton.setEnabled(true);
        } else {
            upstreamBox.setEnabled(false);
            methodBox.setEnabled(false);
            lengthField.setEnabled(false);
            slopeField.setEnabled(false);
            shapeBox.setEnabled(false);
            reachesSpinner.setEnabled(false);
            manningField.setEnabled(false);
            dimensionOneField.setEnabled(false);
            dimensionTwoField.setEnabled(false);
            crossSectionBox.setEnabled(false);
            crossSectionButton.setEnabled(false);
        }
    }
    
    /**
     * With true, updates the box now from isRouteUpstream. With false, reads the flag on the
     * calling thread and posts an UpstreamSyncTask carrying it, which then runs on the event
     * thread.
     */
    final void syncUpstream(boolean directSave) {
        if (directSave) {
            if (reachModel.isRouteUpstream()) {
                upstreamBox.setSelectedItem(Messages.getMessage("TKW_Upstream_Y"));
                upstreamBox.setText(Messages.getMessage("TKW_Upstream_Y"));
            } else {
                upstreamBox.setSelectedItem(Messages.getMessage("TKW_Upstream_N"));
                upstreamBox.setText(Messages.getMessage("TKW_Upstream_N"));
            }
        } else {
            boolean val = reachModel.isRouteUpstream();
            SwingUtilities.invokeLater(new UpstreamSyncTask(this, val));
        }
    }
    
    /**
     * Maps isMuskingumCunge to one of the two method texts; every other method check in this class
     * compares against these same message texts.
     */
    final void syncMethod(boolean directSave) {
        if (directSave) {
            if (reachModel.isMuskingumCunge()) {
                methodBox.setSelectedItem(Messages.getMessage("TKW_Muskingum_L"));
                methodBox.setText(Messages.getMessage("TKW_Muskingum_L"));
            } else {
                methodBox.setSelectedItem(Messages.getMessage("TKW_Kinematic_L"));
                methodBox.setText(Messages.getMessage("TKW_Kinematic_L"));
            }
        } else {
            boolean val = reachModel.isMuskingumCunge();
            SwingUtilities.invokeLater(new MethodSyncTask(this, val));
        }
    }
    
    /**
     * Under the kinematic choice, the spinner shows the channel's step size; under the other
     * method it is set to 5, its minimum, and the spinner is not part of the layout. The method
     * box must already hold a selection, because compareTo is called on it.
     */
    final void syncIterations(boolean directSave) {
        if (directSave) {
            String selectedMethod = (String) this.methodBox.getSelectedItem();
            
            if (selectedMethod.compareTo(Messages.getMessage("TKW_Kinematic_L")) == 0) {
                int iterValue = reachModel.getChannel(reachIndex).getStepSize().intValue();
                // Example: a stored step size of 12.0 gives 12 in the spinner through intValue.
                Integer iterInteger = new Integer(iterValue);
                reachesSpinner.setValue(iterInteger);
                try {
                    // Any IllegalArgumentException from setInitialValue is dropped, which leaves
                    // the value just set on the spinner in place.
                    reachesSpinner.setInitialValue(iterInteger.intValue());
                } catch (IllegalArgumentException ignored) {
                }
            } else {
                Integer iterInteger = new Integer(5);
                reachesSpinner.setValue(iterInteger);
                try {
                    reachesSpinner.setInitialValue(iterInteger.intValue());
                } catch (IllegalArgumentException ignored) {
                }
            }
        } else {
            String selectedMethod = (String) this.methodBox.getSelectedItem();
            
            if (selectedMethod.compareTo(Messages.getMessage("TKW_Kinematic_L")) == 0) {
                int iterValue = reachModel.getChannel(reachIndex).getStepSize().intValue();
                Integer iterInteger = new Integer(iterValue);
                // The step size is read from the model now; only the posted
                // KinematicIterationsSyncTask touches the spinner later.
                SwingUtilities.invokeLater(new KinematicIterationsSyncTask(this, iterInteger));
            } else {
                Integer iterInteger = new Integer(5);
                SwingUtilities.invokeLater(new IterationsDefaultSyncTask(this, iterInteger));
            }
        }
    }
    
    /**
     * Both lists share circle, rectangle, trapezoid and triangle; Muskingum-Cunge adds eight-point
     * and the kinematic choice adds deep. Replacing the model selects its first sorted entry, so
     * syncShape has to follow to restore the saved shape.
     */
    final void syncShapeOptions(boolean directSave) {
        if (directSave) {
            if (((String) methodBox.getSelectedItem()).compareTo(Messages.getMessage("TKW_Muskingum_L")) == 0) {
                Vector shapeOptions = new Vector();
                shapeOptions.add(Messages.getMessage("TKW_Channel_Circle_L"));
                shapeOptions.add(Messages.getMessage("TKW_Channel_Rect_L"));
                shapeOptions.add(Messages.getMessage("TKW_Channel_Trap_L"));
                shapeOptions.add(Messages.getMessage("TKW_Channel_Trian_L"));
                shapeOptions.add(Messages.getMessage("TKW_Channel_Eight_L"));
                
                Collections.sort(shapeOptions, ModelSettings.getStringComparator());
                
                shapeBox.setModel(new DefaultComboBoxModel(shapeOptions));
            } else {
                Vector shapeOptions = new Vector();
                shapeOptions.add(Messages.getMessage("TKW_Channel_Circle_L"));
                shapeOptions.add(Messages.getMessage("TKW_Channel_Rect_L"));
                shapeOptions.add(Messages.getMessage("TKW_Channel_Trap_L"));
                shapeOptions.add(Messages.getMessage("TKW_Channel_Trian_L"));
                shapeOptions.add(Messages.getMessage("TKW_Channel_Deep_L"));
                
                Collections.sort(shapeOptions, ModelSettings.getStringComparator());
                
                shapeBox.setModel(new DefaultComboBoxModel(shapeOptions));
            }
        } else {
            String temp = (String) methodBox.getSelectedItem();
            // Captures the current method text now and hands it to the posted ShapeListSyncTask.
            SwingUtilities.invokeLater(new ShapeListSyncTask(this, temp));
        }
    }
    
    /**
     * Selects the entry for the model's saved CrossSectionShape; a shape with no branch here
     * leaves the selection as it was. The saved shape can be missing from the shown list, for
     * instance deep while the Muskingum-Cunge list is shown.
     */
    final void syncShape(boolean directSave) {
        if (directSave) {
            CrossSectionShape shape = reachModel.getChannel(reachIndex).getMethod();
            if (shape.equals(CrossSectionShape.circular)) {
                shapeBox.setSelectedItem(Messages.getMessage("TKW_Channel_Circle_L"));
                shapeBox.setText(Messages.getMessage("TKW_Channel_Circle_L"));
            } else if (shape.equals(CrossSectionShape.deep)) {
                shapeBox.setSelectedItem(Messages.getMessage("TKW_Channel_Deep_L"));
                shapeBox.setText(Messages.getMessage("TKW_Channel_Deep_L"));
            } else if (shape.equals(CrossSectionShape.eightPoint)) {
                shapeBox.setSelectedItem(Messages.getMessage("TKW_Channel_Eight_L"));
                shapeBox.setText(Messages.getMessage("TKW_Channel_Eight_L"));
            } else if (shape.equals(CrossSectionShape.rectangle)) {
                shapeBox.setSelectedItem(Messages.getMessage("TKW_Channel_Rect_L"));
                shapeBox.setText(Messages.getMessage("TKW_Channel_Rect_L"));
            } else if (shape.equals(CrossSectionShape.trapezoid)) {
                shapeBox.setSelectedItem(Messages.getMessage("TKW_Channel_Trap_L"));
                shapeBox.setText(Messages.getMessage("TKW_Channel_Trap_L"));
            } else if (shape.equals(CrossSectionShape.triangle)) {
                shapeBox.setSelectedItem(Messages.getMessage("TKW_Channel_Trian_L"));
                shapeBox.setText(Messages.getMessage("TKW_Channel_Trian_L"));
            }
        } else {
            // The shape is read from the channel now and passed to the posted ChannelShapeUpdate.
            CrossSectionShape val = reachModel.getChannel(reachIndex).getMethod();
            SwingUtilities.invokeLater(new ChannelShapeUpdate(this, val));
        }
    }
    
    /**
     * Rebuilds the list from the distance-elevation tables. It keeps the earlier selection when
     * that name is still listed and otherwise falls back to none. Example: tables B and A with B
     * selected give none followed by A and B in comparator order, with B still selected.
     */
    protected void syncCrossSectionList(boolean directSave) {
        if (directSave) {
            // The selection and the box text are both read before setModel replaces the list,
            // because the new model starts on its first entry.
            String selectedXsect = (String) this.crossSectionBox.getSelectedItem();
            String savedXsect = this.crossSectionBox.getText();
            List xsectTables = DataCache.getPairedDataManager().getTables(PairedDataType.DISTANCE_ELEVATION);
            
            Vector xsectNames = new Vector();
            int size = xsectTables.size();
                
            PairedDataTable table;
            for (int i = 0; i < size; ++i) {
                table = (PairedDataTable) xsectTables.get(i);                
                xsectNames.add(table.getName());
            }
                
            // Names are sorted by the settings comparator, the same one the shape and method lists
            // use.
            Collections.sort(xsectNames, ModelSettings.getStringComparator());
                
            // Inserted after sorting so none stays first whatever order the comparator gives; the
            // chooser loop and the visibility check both rely on that position.
            xsectNames.add(0, Messages.getMessage("TKW_Channel_Xsect_None"));
            this.crossSectionBox.setModel(new DefaultComboBoxModel(xsectNames));
            
            if ((selectedXsect != null) && (selectedXsect.length() > 0)) {
                this.crossSectionBox.setSelectedItem(selectedXsect);
                
                // A name that is no longer listed comes back as a null selection, and the box is
                // then set to none.
                if (this.crossSectionBox.getSelectedItem() == null) {
                    this.crossSectionBox.setSelectedItem(Messages.getMessage("TKW_Channel_Xsect_None"));
                    this.crossSectionBox.setText(Messages.getMessage("TKW_Channel_Xsect_None"));
                }
            } else {
                this.crossSectionBox.setSelectedItem(Messages.getMessage("TKW_Channel_Xsect_None"));
                this.crossSectionBox.setText(Messages.getMessage("TKW_Channel_Xsect_None"));
            }
            
            // The box text from before the rebuild is put back, even when the selection fell back
            // to none.
            if ((savedXsect != null) && (savedXsect.length() > 0)) {
                this.crossSectionBox.setText(savedXsect);
            }
            
            // Enabled state is applied again to every control once the list has been replaced.
            updateEnabledState();
        } else {
            SwingUtilities.invokeLater(new ChannelXsectUpdate(this));
        }
    }
    
    /**
     * Under Muskingum-Cunge, only the eight-point shape loads the saved cross-section name, and
     * other shapes leave the box untouched. Under the kinematic choice, the box is always reset to
     * none.
     */
    protected void syncCrossSection(boolean directSave) {
        if (directSave) {
            if (reachModel.isMuskingumCunge()) {
                if (reachModel.getChannel(reachIndex).getMethod().equals(CrossSectionShape.eightPoint)) {
                    if (this.crossSectionBox != null) {
                        String name = reachModel.getCrossSectionName();
                        // An empty or null saved name shows as none, which is how save stores a
                        // none choice.
                        if ((name != null) && (name.length() > 0)) {
                            this.crossSectionBox.setSelectedItem(name);
                            this.crossSectionBox.setText(name);
                            
                            // A saved name that is not in the list falls back to none, for both
                            // the selection and the text.
                            if (this.crossSectionBox.getSelectedItem() == null) {
                                this.crossSectionBox.setSelectedItem(Messages.getMessage("TKW_Channel_Xsect_None"));
                                this.crossSectionBox.setText(Messages.getMessage("TKW_Channel_Xsect_None"));
                            }
                        } else {
                            this.crossSectionBox.setSelectedItem(Messages.getMessage("TKW_Channel_Xsect_None"));
                            this.crossSectionBox.setText(Messages.getMessage("TKW_Channel_Xsect_None"));
                        }
                    }
                }
            } else {
                this.crossSectionBox.setSelectedItem(Messages.getMessage("TKW_Channel_Xsect_None"));
                this.crossSectionBox.setText(Messages.getMessage("TKW_Channel_Xsect_None"));
            }
        } else {
            // Only the method flag is read now; the posted ChannelXsectRefresh receives it.
            boolean b = reachModel.isMuskingumCunge();
            SwingUtilities.invokeLater(new ChannelXsectRefresh(this, b));
        }
    }
    
    /**
     * Sets label texts and tooltips by method and shape. The unit in parentheses comes from the
     * parameter the field is stored in, so a triangle's side label uses getVolume units and a
     * circle's diameter label uses getShapeParam units. Eight-point labels have no unit. A shape
     * text with no branch here leaves every label unchanged.
     */
    final void syncDimensionLabels(boolean directSave) {
        if (directSave) {
            TransformParameters params = reachModel.getChannel(reachIndex);
            String methodValue = (String) methodBox.getSelectedItem();
            String shapeValue = (String) shapeBox.getSelectedItem();
            
            // Both boxes need non-null string selections, because compareTo is called on them.
            if (methodValue.compareTo(Messages.getMessage("TKW_Muskingum_L")) == 0) {
                if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Circle_L")) == 0) {
                    manningLabel.setText(Messages.getMessage("TKW_Channel_Manning_L"));
                    manningLabel.setToolTipText(Messages.getMessage("TKW_Channel_Manning_TT"));
                    String txt = Messages.getMessage("TKW_Channel_Diameter_L") + " (" + params.getShapeParam().getUnits() + ")";
                    dimensionOneLabel.setText(txt);
                    dimensionOneLabel.setToolTipText(Messages.getMessage("TKW_Channel_Diameter_TT"));
                } else if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Rect_L")) == 0) {
                    manningLabel.setText(Messages.getMessage("TKW_Channel_Manning_L"));
                    manningLabel.setToolTipText(Messages.getMessage("TKW_Channel_Manning_TT"));
                    String txt = Messages.getMessage("TKW_Channel_Width_L") + " (" + params.getShapeParam().getUnits() + ")";
                    dimensionOneLabel.setText(txt);
                    dimensionOneLabel.setToolTipText(Messages.getMessage("TKW_Channel_Width_L"));
                } else if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Trap_L")) == 0) {
                    manningLabel.setText(Messages.getMessage("TKW_Channel_Manning_L"));
                    manningLabel.setToolTipText(Messages.getMessage("TKW_Channel_Manning_TT"));
                    String txt = Messages.getMessage("TKW_Channel_Width_L") + " (" + params.getShapeParam().getUnits() + ")";
                    dimensionOneLabel.setText(txt);
                    dimensionOneLabel.setToolTipText(Messages.getMessage("TKW_Channel_Bwidth_TT"));
                    // Trapezoid is the only shape in this branch that labels the second dimension;
                    // for circle, rectangle and triangle dimensionTwoLabel keeps its old text, and
                    // updateVisibility hides it.
                    txt = Messages.getMessage("TKW_Channel_Side_L") + " (" + params.getVolume().getUnits() + ")";
                    dimensionTwoLabel.setText(txt);
                    dimensionTwoLabel.setToolTipText(Messages.getMessage("TKW_Channel_Side_TT"));
                } else if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Trian_L")) == 0) {
                    manningLabel.setText(Messages.getMessage("TKW_Channel_Manning_L"));
                    manningLabel.setToolTipText(Messages.getMessage("TKW_Channel_Manning_TT"));
                    String txt = Messages.getMessage("TKW_Channel_Side_L") + " (" + params.getVolume().getUnits() + ")";
                    dimensionOneLabel.setText(txt);
                    dimensionOneLabel.setToolTipText(Messages.getMessage("TKW_Channel_Side_TT"));
                } else if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Eight_L")) == 0) {
                    // Eight-point relabels all three fields with the Left, Ctr and Right messages,
                    // matching the left overbank, main channel and right overbank N values that
                    // syncDimensionValues puts in them.
                    manningLabel.setText(Messages.getMessage("TKW_Channel_Left_L"));
                    manningLabel.setToolTipText(Messages.getMessage("TKW_Channel_Left_TT"));
                    dimensionOneLabel.setText(Messages.getMessage("TKW_Channel_Ctr_L"));
                    dimensionOneLabel.setToolTipText(Messages.getMessage("TKW_Channel_Ctr_TT"));
                    dimensionTwoLabel.setText(Messages.getMessage("TKW_Channel_Right_L"));
                    dimensionTwoLabel.setToolTipText(Messages.getMessage("TKW_Channel_Right_TT"));
                }
            } else {
                if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Circle_L")) == 0) {
                    manningLabel.setText(Messages.getMessage("TKW_Channel_Manning_L"));
                    manningLabel.setToolTipText(Messages.getMessage("TKW_Channel_Manning_TT"));
                    String txt = Messages.getMessage("TKW_Channel_Diameter_L");
                    dimensionOneLabel.setText(txt + " (" + params.getShapeParam().getUnits() + ")");
                    dimensionOneLabel.setToolTipText(Messages.getMessage("TKW_Channel_Diameter_TT"));
                } else if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Rect_L")) == 0) {
                    manningLabel.setText(Messages.getMessage("TKW_Channel_Manning_L"));
                    manningLabel.setToolTipText(Messages.getMessage("TKW_Channel_Manning_TT"));
                    String txt = Messages.getMessage("TKW_Channel_Width_L");
                    dimensionOneLabel.setText(txt + " (" + params.getShapeParam().getUnits() + ")");
                    dimensionOneLabel.setToolTipText(Messages.getMessage("TKW_Channel_Width_L"));
                } else if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Trap_L")) == 0) {
                    manningLabel.setText(Messages.getMessage("TKW_Channel_Manning_L"));
                    manningLabel.setToolTipText(Messages.getMessage("TKW_Channel_Manning_TT"));
                    String txt = Messages.getMessage("TKW_Channel_Bwidth_L");
                    dimensionOneLabel.setText(txt + " (" + params.getShapeParam().getUnits() + ")");
                    dimensionOneLabel.setToolTipText(Messages.getMessage("TKW_Channel_Bwidth_TT"));
                    txt = Messages.getMessage("TKW_Channel_Side_L");
                    dimensionTwoLabel.setText(txt + " (" + params.getVolume().getUnits() + ")");
                    dimensionTwoLabel.setToolTipText(Messages.getMessage("TKW_Channel_Side_TT"));
                } else if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Trian_L")) == 0) {
                    manningLabel.setText(Messages.getMessage("TKW_Channel_Manning_L"));
                    manningLabel.setToolTipText(Messages.getMessage("TKW_Channel_Manning_TT"));
                    String txt = Messages.getMessage("TKW_Channel_Side_L");
                    // The triangle's single dimension is labelled with getVolume units, because
                    // save stores this field through setVolume.
                    dimensionOneLabel.setText(txt + " (" + params.getVolume().getUnits() + ")");
                    dimensionOneLabel.setToolTipText(Messages.getMessage("TKW_Channel_Side_TT"));
                } else if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Deep_L")) == 0) {
                    manningLabel.setText(Messages.getMessage("TKW_Channel_Manning_L"));
                    manningLabel.setToolTipText(Messages.getMessage("TKW_Channel_Manning_TT"));
                    String txt = Messages.getMessage("TKW_Channel_Width_L");
                    dimensionOneLabel.setText(txt + " (" + params.getShapeParam().getUnits() + ")");
                    dimensionOneLabel.setToolTipText(Messages.getMessage("TKW_Channel_Width_L"));
                }
            }
        } else {
            SwingUtilities.invokeLater(new ChannelLabelUpdate(this));
        }
    }
    
    /**
     * Fills the fields by the selected shape alone, not by the method; undefined values show as
     * empty text. Eight-point values come from reachModel rather than from the channel parameters,
     * and a shape with no branch changes nothing.
     */
    final void syncDimensionValues(boolean directSave) {
        if (directSave) {
            String shapeValue = (String) shapeBox.getSelectedItem();
            TransformParameters params = reachModel.getChannel(reachIndex);
            
            if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Circle_L")) == 0) {
                if (params.getRatio().isDefined())
                    manningField.resetText(params.getRatio().toString());
                else
                    manningField.resetText("");
                
                if (params.getShapeParam().isDefined())
                    dimensionOneField.resetText(params.getShapeParam().toString());
                else
                    dimensionOneField.resetText("");
            } else if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Rect_L")) == 0) {
                if (params.getRatio().isDefined())
                    manningField.resetText(params.getRatio().toString());
                else
                    manningField.resetText("");
                
                if (params.getShapeParam().isDefined())
                    dimensionOneField.resetText(params.getShapeParam().toString());
                else
                    dimensionOneField.resetText("");
            } else if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Trap_L")) == 0) {
                if (params.getRatio().isDefined())
                    manningField.resetText(params.getRatio().toString());
                else
                    manningField.resetText("");
                
                if (params.getShapeParam().isDefined())
                    dimensionOneField.resetText(params.getShapeParam().toString());
                else
                    dimensionOneField.resetText("");
                
                if (params.getVolume().isDefined())
                    dimensionTwoField.resetText(params.getVolume().toString());
                else
                    dimensionTwoField.resetText("");
            } else if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Trian_L")) == 0) {
                if (params.getRatio().isDefined())
                    manningField.resetText(params.getRatio().toString());
                else
                    manningField.resetText("");
                
                // Triangle shows getVolume in the first dimension field, the same value that
                // trapezoid shows in the second field.
                if (params.getVolume().isDefined())
                    dimensionOneField.resetText(params.getVolume().toString());
                else
                    dimensionOneField.resetText("");
            } else if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Deep_L")) == 0) {
                if (params.getRatio().isDefined())
                    manningField.resetText(params.getRatio().toString());
                else
                    manningField.resetText("");
                
                if (params.getShapeParam().isDefined())
                    dimensionOneField.resetText(params.getShapeParam().toString());
                else
                    dimensionOneField.resetText("");
            } else if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Eight_L")) == 0) {
                // The three eight-point N values belong to reachModel as a whole, not to the
                // channel at reachIndex.
                if (reachModel.getLeftOverbankN().isDefined())
                    manningField.resetText(reachModel.getLeftOverbankN().toString());
                else
                    manningField.resetText("");
                
                if (reachModel.getMainChannelN().isDefined())
                    dimensionOneField.resetText(reachModel.getMainChannelN().toString());
                else
                    dimensionOneField.resetText("");
                
                if (reachModel.getRightOverbankN().isDefined())
                    dimensionTwoField.resetText(reachModel.getRightOverbankN().toString());
                else
                    dimensionTwoField.resetText("");
            }
        } else {
            SwingUtilities.invokeLater(new ChannelValueFillTask(this));
        }
    }
    
    final void rebuildComponents(boolean directSave) {
        if (directSave) {
            // The first 18 components (six rows of three) stay; the rest depend on the method
            int componentCount = this.getComponentCount();
            // Removes from the end down to index 18. Example: with 33 components the loop runs 15
            // times, and each remove(18) shifts the next component into that slot, leaving the 18
            // fixed ones.
            if (componentCount > 18) {
                for (int i = componentCount; i > 18; --i) 
                    this.remove(18);
            }
            
            // Muskingum-Cunge rows: shape, manningField, two dimension rows, and the cross-section
            // row with the chooser button as its third cell, which makes five rows and 15
            // components.
            if (((String) methodBox.getSelectedItem()).compareTo(Messages.getMessage("TKW_Muskingum_L")) == 0) {
                this.add(shapeLabel);
                this.add(shapeBox);
                
                JButton spacer = new JButton();
                spacer.setVisible(false);
                this.add(spacer);
                
                this.add(manningLabel);
                this.add(manningField);
                
                JButton spacer2 = new JButton();
                spacer2.setVisible(false);
                this.add(spacer2);
                
                this.add(dimensionOneLabel);
                this.add(dimensionOneField);
                
                JButton spacer3 = new JButton();
                spacer3.setVisible(false);
                this.add(spacer3);
                
                this.add(dimensionTwoLabel);
                this.add(dimensionTwoField);
                
                JButton spacer4 = new JButton();
                spacer4.setVisible(false);
                this.add(spacer4);
                
                this.add(crossSectionLabel);
                this.add(crossSectionBox);
                this.add(crossSectionButton);
            } else {
                // Kinematic rows: reaches, shape, manningField and two dimension rows, also five
                // rows, so both branches bring the panel to 33 components and 11 rows.
                this.add(reachesLabel);
                this.add(reachesSpinner);
                
                JButton spacer = new JButton();
                spacer.setVisible(false);
                this.add(spacer);
                
                this.add(shapeLabel);
                this.add(shapeBox);
                
                JButton spacer2 = new JButton();
                spacer2.setVisible(false);
                this.add(spacer2);
                
                this.add(manningLabel);
                this.add(manningField);
                
                JButton spacer3 = new JButton();
                spacer3.setVisible(false);
                this.add(spacer3);
                        
                this.add(dimensionOneLabel);
                this.add(dimensionOneField);
                
                JButton spacer4 = new JButton();
                spacer4.setVisible(false);
                this.add(spacer4);
                
                this.add(dimensionTwoLabel);
                this.add(dimensionTwoField);
                
                JButton spacer5 = new JButton();
                spacer5.setVisible(false);
                this.add(spacer5);
            }
            
            // Children were removed and added, so the container must lay out again and repaint to
            // show the new set.
            this.revalidate();
            this.repaint();
        } else {
            SwingUtilities.invokeLater(new ChannelLayoutTask(this));
        }
    }
    
    /**
     * Shows manningField and the first dimension for every shape, the second dimension only for
     * trapezoid and eight-point, and the cross-section row only for eight-point; the kinematic
     * branch matches this, with deep in place of eight-point.
     */
    final void updateVisibility(boolean directSave) {
        if (directSave) {
            if (((String) methodBox.getSelectedItem()).compareTo(Messages.getMessage("TKW_Muskingum_L")) == 0) {
                String shapeValue = (String) shapeBox.getSelectedItem();
                if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Circle_L")) == 0) {
                    manningLabel.setVisible(true);
                    manningField.setVisible(true);
                    dimensionOneLabel.setVisible(true);
                    dimensionOneField.setVisible(true);
                    dimensionTwoLabel.setVisible(false);
                    dimensionTwoField.setVisible(false);
                    crossSectionLabel.setVisible(false);
                    crossSectionBox.setVisible(false);
                    crossSectionButton.setVisible(false);
                } else if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Rect_L")) == 0) {
                    manningLabel.setVisible(true);
                    manningField.setVisible(true);
                    dimensionOneLabel.setVisible(true);
                    dimensionOneField.setVisible(true);
                    dimensionTwoLabel.setVisible(false);
                    dimensionTwoField.setVisible(false);
                    crossSectionLabel.setVisible(false);
                    crossSectionBox.setVisible(false);
                    crossSectionButton.setVisible(false);
                } else if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Trap_L")) == 0) {
                    manningLabel.setVisible(true);
                    manningField.setVisible(true);
                    dimensionOneLabel.setVisible(true);
                    dimensionOneField.setVisible(true);
                    dimensionTwoLabel.setVisible(true);
                    dimensionTwoField.setVisible(true);
                    crossSectionLabel.setVisible(false);
                    crossSectionBox.setVisible(false);
                    crossSectionButton.setVisible(false);
                } else if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Trian_L")) == 0) {
                    manningLabel.setVisible(true);
                    manningField.setVisible(true);
                    dimensionOneLabel.setVisible(true);
                    dimensionOneField.setVisible(true);
                    dimensionTwoLabel.setVisible(false);
                    dimensionTwoField.setVisible(false);
                    crossSectionLabel.setVisible(false);
                    crossSectionBox.setVisible(false);
                    crossSectionButton.setVisible(false);
                } else if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Eight_L")) == 0) {
                    manningLabel.setVisible(true);
                    manningField.setVisible(true);
                    dimensionOneLabel.setVisible(true);
                    dimensionOneField.setVisible(true);
                    dimensionTwoLabel.setVisible(true);
                    dimensionTwoField.setVisible(true);
                    crossSectionLabel.setVisible(true);
                    crossSectionBox.setVisible(true);
                    // The model size includes the none entry, so the button needs at least one
                    // real table. Example: a size of 1 means only none is listed, and the button
                    // is hidden.
                    if (crossSectionBox.getModel().getSize() > 1) {
                        crossSectionButton.setVisible(true);
                    } else {
                        crossSectionButton.setVisible(false);
                    }
                }
            } else {
                String shapeValue = (String) shapeBox.getSelectedItem();
                if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Circle_L")) == 0) {
                    manningLabel.setVisible(true);
                    manningField.setVisible(true);
                    dimensionOneLabel.setVisible(true);
                    dimensionOneField.setVisible(true);
                    dimensionTwoLabel.setVisible(false);
                    dimensionTwoField.setVisible(false);
                    crossSectionLabel.setVisible(false);
                    crossSectionBox.setVisible(false);
                    crossSectionButton.setVisible(false);
                } else if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Rect_L")) == 0) {
                    manningLabel.setVisible(true);
                    manningField.setVisible(true);
                    dimensionOneLabel.setVisible(true);
                    dimensionOneField.setVisible(true);
                    dimensionTwoLabel.setVisible(false);
                    dimensionTwoField.setVisible(false);
                    crossSectionLabel.setVisible(false);
                    crossSectionBox.setVisible(false);
                    crossSectionButton.setVisible(false);
                } else if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Trap_L")) == 0) {
                    manningLabel.setVisible(true);
                    manningField.setVisible(true);
                    dimensionOneLabel.setVisible(true);
                    dimensionOneField.setVisible(true);
                    dimensionTwoLabel.setVisible(true);
                    dimensionTwoField.setVisible(true);
                    crossSectionLabel.setVisible(false);
                    crossSectionBox.setVisible(false);
                    crossSectionButton.setVisible(false);
                } else if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Trian_L")) == 0) {
                    manningLabel.setVisible(true);
                    manningField.setVisible(true);
                    dimensionOneLabel.setVisible(true);
                    dimensionOneField.setVisible(true);
                    dimensionTwoLabel.setVisible(false);
                    dimensionTwoField.setVisible(false);
                    crossSectionLabel.setVisible(false);
                    crossSectionBox.setVisible(false);
                    crossSectionButton.setVisible(false);
                } else if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Deep_L")) == 0) {
                    manningLabel.setVisible(true);
                    manningField.setVisible(true);
                    dimensionOneLabel.setVisible(true);
                    dimensionOneField.setVisible(true);
                    dimensionTwoLabel.setVisible(false);
                    dimensionTwoField.setVisible(false);
                    crossSectionLabel.setVisible(false);
                    crossSectionBox.setVisible(false);
                    crossSectionButton.setVisible(false);
                }
            }
        } else {
            // Picks which task to post from the method selection at the moment of the call.
            if (((String) methodBox.getSelectedItem()).compareTo(Messages.getMessage("TKW_Muskingum_L")) == 0) {
                SwingUtilities.invokeLater(new ChannelVisibilityTask(this));
            } else {
                SwingUtilities.invokeLater(new ChannelShapeVisibilityTask(this));
            }
        }
    }

    @Override
    public void updateTitle(String title) {
    	// The new title reaches the panel only through a task posted to the event thread.
    	SwingUtilities.invokeLater(new LabelTextTask(this,title));
    }


    @Override
    public void refresh() {
        // Each step either takes its false path or posts a task, so the model values are read now
        // while the controls change later on the event thread in posting order. The order follows
        // the build: method before its dependents, shape list before shape, labels and values,
        // then layout before visibility.
        syncUpstream(false);
        syncMethod(false);
        syncLengthText();
        syncSlopeText();
        syncIterations(false);
        syncShapeOptions(false);
        syncShape(false);
        syncCrossSection(false);
        syncDimensionLabels(false);
        syncDimensionValues(false);
        rebuildComponents(false);
        updateVisibility(false);
    }

    /**
     * Always deferred: the text is computed now, is empty when the value is undefined, and is
     * handed to the posted LengthTextTask.
     */
    final void syncLengthText() {
        TransformParameters params = reachModel.getChannel(reachIndex);
        String txt = "";
        
        if (params.getTimeOfConcentration().isDefined())
            txt = params.getTimeOfConcentration().toString();
        
        SwingUtilities.invokeLater(new LengthTextTask(this, txt));
    }
    
    /**
     * Same as syncLengthText, for getStorageCoefficient and a posted SlopeTextTask.
     */
    final void syncSlopeText() {
        TransformParameters params = reachModel.getChannel(reachIndex);
        String txt = "";
        
        if (params.getStorageCoefficient().isDefined())
            txt = params.getStorageCoefficient().toString();
        
        SwingUtilities.invokeLater(new SlopeTextTask(this, txt));
    }

    /**
     * Writes every control into the model in a fixed order and returns false if any checked setter
     * returns non-zero; later writes still run after one fails. setRouteUpstream,
     * setMuskingumCunge and setMethod return nothing that is checked.
     */
    @Override
    public boolean save() {
        if (stateSnapshot != null) {
            stateSnapshot.dispose();
            stateSnapshot = null;
        }
        
        boolean success = true;
        
        // Selections are compared by message text, the same texts the sync methods select by.
        if (((String) upstreamBox.getSelectedItem()).compareTo(Messages.getMessage("TKW_Upstream_Y")) == 0) {
            this.reachModel.setRouteUpstream(true);
        } else {
            this.reachModel.setRouteUpstream(false);
        }
        
        if (((String) methodBox.getSelectedItem()).compareTo(Messages.getMessage("TKW_Muskingum_L")) == 0) {
            this.reachModel.setMuskingumCunge(true);
        } else {
            this.reachModel.setMuskingumCunge(false);
        }
        
        TransformParameters params = this.reachModel.getChannel(this.reachIndex);
        // Raw field text goes to the setters, and this method treats only a returned 0 as success.
        int lengthStatus = params.setTimeOfConcentration(lengthField.getText());
        
        int slopeStatus = params.setStorageCoefficient(slopeField.getText());
        
        String selectedMethod = (String) methodBox.getSelectedItem();
        // Stays 0 under Muskingum-Cunge, where the spinner value is not saved and the stored step
        // size is left as it was.
        int stepStatus = 0;
        if (selectedMethod.compareTo(Messages.getMessage("TKW_Kinematic_L")) == 0) {
            // The spinner holds an Integer, which is stored as a HecDouble step size; for example
            // 7 becomes 7.0.
            HecDouble iterValue = new HecDouble(((Integer) reachesSpinner.getValue()).doubleValue());
            stepStatus = params.setStepSize(iterValue);
        }
        
        int ratioStatus = 0;
        int shapeParamStatus = 0;
        int volumeStatus = 0;
        // The shape text selects both the CrossSectionShape and which field feeds which setter;
        // the mapping is the same one syncDimensionValues uses to fill the fields.
        String shapeValue = (String) shapeBox.getSelectedItem();
        
        if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Circle_L")) == 0) {
            params.setMethod(CrossSectionShape.circular);
            ratioStatus = params.setRatio(manningField.getText());
            shapeParamStatus = params.setShapeParam(dimensionOneField.getText());
        } else if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Rect_L")) == 0) {
            params.setMethod(CrossSectionShape.rectangle);
            ratioStatus = params.setRatio(manningField.getText());
            shapeParamStatus = params.setShapeParam(dimensionOneField.getText());
        } else if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Trap_L")) == 0) {
            params.setMethod(CrossSectionShape.trapezoid);
            ratioStatus = params.setRatio(manningField.getText());
            shapeParamStatus = params.setShapeParam(dimensionOneField.getText());
            volumeStatus = params.setVolume(dimensionTwoField.getText());
        } else if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Trian_L")) == 0) {
            params.setMethod(CrossSectionShape.triangle);
            ratioStatus = params.setRatio(manningField.getText());
            // The triangle's only dimension goes to setVolume, so it comes back into
            // dimensionOneField on the next sync.
            volumeStatus = params.setVolume(dimensionOneField.getText());
        } else if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Deep_L")) == 0) {
            params.setMethod(CrossSectionShape.deep);
            ratioStatus = params.setRatio(manningField.getText());
            shapeParamStatus = params.setShapeParam(dimensionOneField.getText());
        } else if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Eight_L")) == 0) {
            params.setMethod(CrossSectionShape.eightPoint);
            int leftStatus = this.reachModel.setLeftOverbankN(manningField.getText());
            int mainStatus = this.reachModel.setMainChannelN(dimensionOneField.getText());
            int rightStatus = this.reachModel.setRightOverbankN(dimensionTwoField.getText());

            String selected = (String) crossSectionBox.getSelectedItem();
            
            // A none choice is saved as an empty name, which syncCrossSection reads back as none.
            if (selected.compareTo(Messages.getMessage("TKW_Channel_Xsect_None")) != 0) {
                this.reachModel.setCrossSectionName(selected);
            } else {
                this.reachModel.setCrossSectionName("");
            }
            
            // Eight-point N failures clear success here, because these three statuses are not part
            // of the check further down.
            if (leftStatus != 0 || mainStatus != 0 || rightStatus != 0) {
                success = false;
            }
        }

        // The channel counts as active when length or slope is set, or any shape value is
        boolean qc_Check = false;
        
        // Example: with length and slope both blank, a rectangle with only a manningField value
        // gives true and all-blank fields give false; any defined length or slope gives true
        // whatever the shape.
        if (!(params.getTimeOfConcentration().isDefined()) && !(params.getStorageCoefficient().isDefined())) {
            if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Circle_L")) == 0) {
                if (params.getRatio().isDefined() || params.getShapeParam().isDefined()) {
                    qc_Check = true;
                }
            } else if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Rect_L")) == 0) {
                if (params.getRatio().isDefined() || params.getShapeParam().isDefined()) {
                    qc_Check = true;
                }
            } else if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Trap_L")) == 0) {
                if (params.getRatio().isDefined() || params.getShapeParam().isDefined() || params.getVolume().isDefined()) {
                    qc_Check = true;
                }
            } else if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Trian_L")) == 0) {
                if (params.getRatio().isDefined() || params.getVolume().isDefined()) {
                    qc_Check = true;
                }
            } else if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Deep_L")) == 0) {
                if (params.getRatio().isDefined() || params.getShapeParam().isDefined()) {
                    qc_Check = true;
                }
            } else if (shapeValue.compareTo(Messages.getMessage("TKW_Channel_Eight_L")) == 0) {
                // Eight-point counts as active when any of its roughness values is set.
                if (this.reachModel.getLeftOverbankN().isDefined() || this.reachModel.getMainChannelN().isDefined() || this.reachModel.getRightOverbankN().isDefined()) {
                    qc_Check = true;
                }
            }
        } else {
            qc_Check = true;
        }
        
        // Stored per channel index, on the reach model rather than on the channel parameters.
        this.reachModel.setChannelActive(this.reachIndex, qc_Check);
                
        if ((lengthStatus != 0) ||
            (slopeStatus != 0) ||
            (stepStatus != 0) ||
            (ratioStatus != 0) ||
            (shapeParamStatus != 0) ||
            (volumeStatus != 0)) {
            success = false;
        }
        
        // A fresh snapshot is built after the writes, even when some setters failed.
        stateSnapshot = new ChannelStateSnapshot(this, this, reachModel);
        return success;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // Commands come from the three controls wired in buildComponents; any other command does
        // nothing.
        String cmd = e.getActionCommand();
        
        if (cmd.compareTo("method") == 0) {
            // A method change rebuilds the shape list and re-selects the saved shape from the
            // model, so a shape picked but not yet saved is replaced; the later steps keep the
            // build order.
            syncShapeOptions(true);
            syncShape(true);
            syncCrossSection(true);
            syncDimensionLabels(true);
            syncDimensionValues(true);
            rebuildComponents(true);
            updateVisibility(true);
        } else if (cmd.compareTo("shape") == 0) {
            // A shape change keeps the current list and selection, so it skips syncShapeOptions
            // and syncShape, which would restore the saved shape.
            syncCrossSection(true);
            syncDimensionLabels(true);
            syncDimensionValues(true);
            rebuildComponents(true);
            updateVisibility(true);
        } else if (cmd.compareTo("xsect_chooser") == 0) {
            // Maps each table's path label to its base name, sorted by the settings comparator;
            // labels equal under that comparator keep only the last table put in.
            TreeMap crossSectionChoices = new TreeMap(ModelSettings.getStringComparator());
            
            // Index 0 is the "none" entry
            for (int i = 1; i < crossSectionBox.getModel().getSize(); ++i) {
                DssRecord record = DataCache.getPairedDataTable((String) crossSectionBox.getModel().getElementAt(i), PairedDataType.DISTANCE_ELEVATION);
                crossSectionChoices.put(record.getPathLabel(), record.getBaseName());
            }
            
            PairedDataChooserDialog crossSectionDlg = null;
            // Four parent hops up the Swing tree; the panel's place in that tree decides which
            // frame owns the dialog.
            Component dlgParent = getParent().getParent().getParent().getParent();
            
            // Inside the model tree pane the application frame owns the dialog. Inside a plain
            // JPanel the frame is three more parents up. Any other ancestor leaves the dialog
            // null, and nothing opens.
            if (dlgParent instanceof ModelTreePane) {
                crossSectionDlg = new PairedDataChooserDialog(Hms.hmsFrame(), GageChooserDialog.PAIRED_DATA_MODE, this.crossSectionBox, crossSectionChoices, PairedDataType.DISTANCE_ELEVATION);
            } else if (dlgParent instanceof JPanel) {
                // The cast throws ClassCastException if that ancestor is not a Frame.
                Frame frame = (Frame) dlgParent.getParent().getParent().getParent();
                
                crossSectionDlg = new PairedDataChooserDialog(frame, GageChooserDialog.PAIRED_DATA_MODE, this.crossSectionBox, crossSectionChoices, PairedDataType.DISTANCE_ELEVATION);
            }
            
            if (crossSectionDlg != null)
                crossSectionDlg.showDialog();
        }
    }
}
