package hms.gui.basin;

import hms.Hms;
import hms.Icons;
import hms.Messages;
import hms.gui.GageChooserDialog;
import hms.gui.PairedDataChooserDialog;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.TableLayout;
import hms.gui.tree.ModelTreePane;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.basin.sediment.MusleErosion;
import hms.model.data.DataCache;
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Displays the Sediment erosion loss methods and sediment gradation curve.
 */
public class SedimentErosionPanel extends BasinEditPanel
        implements ActionListener {

    /**
     * The subbasin's sediment erosion parameters.
     */
    protected MusleErosion sediment =
            (MusleErosion) element.getErosion();
    /**
     * Displays the element name.
     */
    protected JLabel nameLabel;
    /**
     * The Sediment Cover value.
     */
    protected ModifiableTextField coverField;
    /**
     * The Sediment Erodibility value.
     */
    protected ModifiableTextField erodibilityField;
    /**
     * The Sediment Erosion Control value.
     */
    protected ModifiableTextField erosionControlField;
    /**
     * The Channel Slope value.
     */
    protected ModifiableTextField slopeField;
    /**
     * The Sediment Threshold Flow value.
     */
    protected ModifiableTextField thresholdField;
    /**
     * The Slope Adjustment Exponent value.
     */
    protected ModifiableTextField concExponentField;
    /**
     * The Sediment Grade Curve of diameter to percent finer.
     */
    protected ModifiableComboBox gradeCurveBox;
    /**
     * A button to launch a paired data chooser.
     */
    protected JButton gradeCurveButton;

    /**
     * A basin listener is used to dynamically update the panel as needed.
     */
    private BasinListener basinListener =
            new BasinListener(this, this, element);
    /**
     * Listens for changes to the erosion parameters.
     */
    private ErosionParameterListener sedimentListener =
            new ErosionParameterListener(this, this, sediment);
    /**
     * A paired data listener watches the paired data cache for changes.
     */
    private PairedDataCacheListener cacheListener;
    /**
     * A Sediment Panel listener is used to dynamically update the view as
     * needed.
     */
    private SedimentPanelListener panelListener =
            new SedimentPanelListener(this, this,
                    sediment.getProperties());

    /**
     * SedimentErosionPanel constructor. Builds the component's UI.
     *
     * @param basin the subbasin being edited
     * @param model the basin model aware of this subbasin
     */
    public SedimentErosionPanel(Subbasin2 basin, BasinModel model)
    {
        // The field initializers that read element and sediment run right after this returns, so
        // the super constructor must set element first.
        super(basin, model);

        // Watches the paired data manager so the grade curve list can follow cache changes;
        // released in dispose.
        cacheListener = new PairedDataCacheListener(this, this,
                DataCache.getPairedDataManager());

        // Runs after all listener fields exist, so the components are built against an already
        // observed sediment object.
        buildComponents();
    }

    /**
     * Dispose of old resources and tell super to clean house.
     */
    @Override
    public void dispose()
    {
        // Each listener is released at most once and then nulled, so a second dispose call skips
        // it.
        super.dispose();

        // clean up references to listener objects
        if (basinListener != null) {
            basinListener.dispose();
            basinListener = null;
        }
        if (sedimentListener != null) {
            sedimentListener.dispose();
            sedimentListener = null;
        }
        if (cacheListener != null) {
            cacheListener.dispose();
            cacheListener = null;
        }
        if (panelListener != null) {
            // The gradation curve listener is released with detach, not dispose; detaching also
            // drops its panel reference.
            panelListener.detach();
            panelListener = null;
        }

        // After this the update and refresh methods must not run, since they all read sediment.
        sediment = null;

        // mark this object as disposed:
        disposed = true;
    }

    /**
     * Posts a message on the Swing event thread.
     *
     * @param message the message text
     */
    @Override
    public void setMessage(String message)
    {
        // Posting to the event thread lets any thread set the message without touching Swing
        // directly.
        SwingUtilities.invokeLater(new PendingMessageCall(this, message));
    }

    /**
     * Updates the sediment cover.
     */
    final void updateCover()
    {
        // The model is read now on the calling thread; only the text field write is deferred to
        // the Swing thread.
        String value;
        if (sediment.getCoverFactor().hasValue())
        {
            value = sediment.getCoverFactor().toString();
        }
        else
        {
            // A missing value shows as an empty field, the same text buildComponents uses, and
            // what save hands back to the model.
            value = "";
        }
        SwingUtilities.invokeLater(new PendingCoverUpdate(this, value));
    }

    /**
     * Updates the sediment erodibility.
     */
    final void updateErodibility()
    {
        String value;
        if (sediment.getErodibilityFactor().hasValue())
        {
            // Same pattern as updateCover: read here, blank when unset, apply later on the Swing
            // thread.
            value = sediment.getErodibilityFactor().toString();
        }
        else
        {
            value = "";
        }
        SwingUtilities.invokeLater(new PendingErodibilityUpdate(this, value));
    }

    /**
     * Updates the sediment erosion control.
     */
    final void updateErosionControl()
    {
        String value;
        if (sediment.getPracticeFactor().hasValue())
        {
            // Same pattern as updateCover: read here, blank when unset, apply later on the Swing
            // thread.
            value = sediment.getPracticeFactor().toString();
        }
        else
        {
            value = "";
        }
        SwingUtilities.invokeLater(new PendingErosionControlUpdate(this, value));
    }

    /**
     * Updates the sediment slope.
     */
    final void updateSlope()
    {
        String value;
        if (sediment.getTopographicFactor().hasValue())
        {
            // Same pattern as updateCover: read here, blank when unset, apply later on the Swing
            // thread.
            value = sediment.getTopographicFactor().toString();
        }
        else
        {
            value = "";
        }
        SwingUtilities.invokeLater(new PendingSlopeUpdate(this, value));
    }

    /**
     * Updates the sediment threshold.
     */
    final void updateThreshold()
    {
        String value;
        if (sediment.getThreshold().hasValue())
        {
            // Same pattern as updateCover: read here, blank when unset, apply later on the Swing
            // thread.
            value = sediment.getThreshold().toString();
        }
        else
        {
            value = "";
        }
        SwingUtilities.invokeLater(new PendingThresholdUpdate(this, value));
    }

    /**
     * Updates the sediment concentration exponent.
     */
    final void updateConcExponent()
    {
        String value;
        if (sediment.getConcentrationExponent().hasValue())
        {
            // Same pattern as updateCover: read here, blank when unset, apply later on the Swing
            // thread.
            value = sediment.getConcentrationExponent().toString();
        }
        else
        {
            value = "";
        }
        SwingUtilities.invokeLater(new PendingConcExponentUpdate(this, value));
    }

    /**
     * Updates the gui contents of this subbasin sediment panel.
     */
    @Override
    public void refresh()
    {
        // Every step posts its own Swing task, so refresh may be called from any thread; the grade
        // curve uses the deferred path for the same reason.
        updateCover();
        updateErodibility();
        updateErosionControl();
        updateSlope();
        updateThreshold();
        updateConcExponent();
        refreshGradeCurve(false);
    }

    /**
     * Updates the gui contents of this subbasin's sediment panel.
     */
    protected void refreshLater()
    {
        // Defers the whole refresh to the Swing thread instead of posting one task per field.
        SwingUtilities.invokeLater(new PendingRefreshRequest(this));
    }

    /**
     * Populates the grade curve combo box.
     * <p/>
     * Reads the Grade Curve names from the cache and populates the Grade Curve
     * combo box, with the "None" entry first. If there are no grade curves,
     * the combo box and its button are disabled.
     */
    protected void populateGradeCurveBox()
    {
        // Any NullPointerException inside leaves the box model and the enabled state as they were.
        try {
            List list = DataCache.getPairedDataManager().getTables(
                    PairedDataType.DIAMETER_PERCENT_FINER);

            Vector str = new Vector(list.size());
            PairedDataTable pdt;
            for (int i = 0; i < list.size(); i++) {
                pdt = (PairedDataTable) list.get(i);
                str.add(pdt.getName());
            }

            // Sorting happens before "None" is inserted, so "None" always stays at index 0
            // whatever the comparator does.
            Collections.sort(str, ModelSettings.getNameComparator());
            // Add the "None" string to the beginning of the vector to make
            // sure this option will be available
            str.add(0, Messages.getMessage("EMU_GradeCurve_None"));

            // Reset the combo box model
            gradeCurveBox.setModel(
                    new DefaultComboBoxModel(str));

            // A size below 2 means the box holds only "None"; with two curves the size is 3 and
            // both controls are enabled.
            if (gradeCurveBox.getModel().getSize() < 2) {
                // No grade curves so disable
                gradeCurveBox.setEnabled(false);
                gradeCurveButton.setEnabled(false);
            } else {
                gradeCurveBox.setEnabled(true);
                gradeCurveButton.setEnabled(true);
            }
        }
        catch (NullPointerException npe) {
        }
    }

    /**
     * Refreshes the grade curve combobox.
     *
     * @param updateNow true->update GUI in this thread false-> update GUI
     *                  indirectly
     */
    protected void refreshGradeCurve(boolean updateNow)
    {
        // The direct path must only be used on the Swing thread, as buildComponents does during
        // construction.
        if (updateNow) { // update GUI components directly (owner is in same thread)

            String gc_string =
                    sediment.getProperties().getCurveName();


            // A null or empty curve name means no curve is set, which is shown as "None"; save
            // writes "" for "None", so the two round-trip.
            if (gc_string != null &&
                    gc_string.length() > 0) {
                // If the name is not in the list, the selection may stay null, and the check below
                // falls back to "None".
                gradeCurveBox.setSelectedItem(gc_string);
                gradeCurveBox.setText(gc_string);

                // Assert that selected item is indeed in the combo box:
                if (gradeCurveBox.getSelectedItem() == null) {
                    // Grade Curve not present in combo box! Set to 'None'
                    gradeCurveBox.setSelectedItem(
                            Messages.getMessage("EMU_GradeCurve_None"));
                    gradeCurveBox.setText(
                            Messages.getMessage("EMU_GradeCurve_None"));

                }
            }
            else { // select the default - (no grade curve in the model)
                // Both the selection and the editor text are set, so the visible text matches the
                // selected entry.
                gradeCurveBox.setSelectedItem(
                        Messages.getMessage("EMU_GradeCurve_None"));
                gradeCurveBox.setText(
                        Messages.getMessage("EMU_GradeCurve_None"));
            }
        }  // end - update GUI in this thread

        else { // request an update from the Swing thread

            // Save the GradeCurve's name
            String gc_string =
                    sediment.getProperties().getCurveName();

            // Create the runnable object for the Swing thread to run,
            SwingUtilities.invokeLater(new PendingSedimentPanelRequest
                    (this, gc_string));
        } // end - request update from Swing thread
    }

    /**
     * Sets up all the UI components.
     * <p/>
     * Each String constant used in a label is looked up by the Messages class
     * to obtain the display text.
     */
    @Override
    public void buildComponents()
    {
        // Build all the UI common to all EditPanels
        super.buildComponents();

        // The label font is a bold version of this component's font
        Font font = getFont();
        Font plainfont = new Font(font.getName(), Font.BOLD,
                font.getSize());

        // build the label explaining for the name
        JLabel label =
                new JLabel(Messages.getMessage("Element_Name_L"));
        label.setHorizontalTextPosition(SwingConstants.RIGHT);
        label.setToolTipText(Messages.getMessage("Element_Name_TT"));
        label.setFont(plainfont);

        // build the name label's value
        nameLabel = new JLabel(element.getName());
        nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
        nameLabel.setFont(plainfont);

        // build the label explaining the value for the Sediment Cover
        JLabel coverLabel = new JLabel(Messages.getMessage("EMU_Cover_L"));
        coverLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        coverLabel.setToolTipText(Messages.getMessage("EMU_Cover_TT"));

        // build the Sediment Cover value's field
        if (sediment.getCoverFactor().hasValue()) {
            // An unset value starts as an empty field, the same text updateCover shows.
            coverField =
                    new ModifiableTextField(
                            sediment.getCoverFactor().toString(),
                            FieldTypes.DECIMAL.getType());
        }
        else {
            coverField =
                    new ModifiableTextField("",
                            FieldTypes.DECIMAL.getType());
        }

        // build the label explaining the value for the Sediment Erodibility
        JLabel erodibilityLabel = new JLabel(Messages.getMessage("EMU_Erodibility_L"));
        erodibilityLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        erodibilityLabel.setToolTipText(Messages.getMessage("EMU_Erodibility_TT"));

        // build the Sediment Erodibility value's field
        if (sediment.getErodibilityFactor().hasValue()) {
            erodibilityField =
                    new ModifiableTextField(sediment.getErodibilityFactor().toString(),
                            FieldTypes.DECIMAL.getType());

        }
        else {
            erodibilityField =
                    new ModifiableTextField("",
                            FieldTypes.DECIMAL.getType());

        }

        // build the label explaining the value for the Sediment Erosion Control
        JLabel erosionControlLabel = new JLabel(Messages.getMessage("EMU_ErosionControl_L"));
        erosionControlLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        erosionControlLabel.setToolTipText(Messages.getMessage("EMU_ErosionControl_TT"));

        // build the Sediment Erosion Control value's field
        if (sediment.getPracticeFactor().hasValue()) {
            erosionControlField =
                    new ModifiableTextField(
                            sediment.getPracticeFactor().toString(),
                            FieldTypes.DECIMAL.getType());
        }
        else {
            erosionControlField =
                    new ModifiableTextField("",
                            FieldTypes.DECIMAL.getType());
        }

        // build the label explaining the value for the Channel Slope
        JLabel slopeLabel = new JLabel(Messages.getMessage("EMU_Slope_L"));
        slopeLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        slopeLabel.setToolTipText(Messages.getMessage("EMU_Slope_TT"));

        // build the Channel Slope value's field
        if (sediment.getTopographicFactor().hasValue()) {
            slopeField =
                    new ModifiableTextField(sediment.getTopographicFactor().toString(),
                            FieldTypes.DECIMAL.getType());
        }
        else {
            slopeField =
                    new ModifiableTextField("",
                            FieldTypes.DECIMAL.getType());
        }


        // build the label explaining the value for the Sediment Threshold Flow
        String temp = Messages.getMessage("EMU_Threshold_L")
                .concat(" (" + sediment.getThreshold().getUnits() + ")");
        // The label text is the message followed by the threshold units in parentheses, so the
        // units are fixed when the panel is built.
        JLabel thresholdLabel = new JLabel(temp);
        thresholdLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        thresholdLabel.setToolTipText(Messages.getMessage("EMU_Threshold_TT"));

        // build the Sediment Threshold Flow value's field
        if (sediment.getThreshold().hasValue()) {
            thresholdField =
                    new ModifiableTextField(
                            sediment.getThreshold().toString(),
                            FieldTypes.DECIMAL.getType());
        }
        else {
            thresholdField =
                    new ModifiableTextField("",
                            FieldTypes.DECIMAL.getType());
        }

        // build the label explaining the value for the Slope Adjustment Exp
        JLabel concExponentLabel = new JLabel(Messages.getMessage("EMU_ConcExponent_L"));
        concExponentLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        concExponentLabel.setToolTipText(Messages.getMessage("EMU_ConcExponent_TT"));

        // build the Slope Adjustment Exp value's field
        if (sediment.getConcentrationExponent().hasValue()) {
            concExponentField =
                    new ModifiableTextField(sediment.getConcentrationExponent().toString(),
                            FieldTypes.DECIMAL.getType());
        }
        else {
            concExponentField =
                    new ModifiableTextField("",
                            FieldTypes.DECIMAL.getType());
        }

        // build the label for the Grade Curve Combo Box
        JLabel gradeCurveLabel = new JLabel(Messages.getMessage("EMU_GradeCurve_L"));
        gradeCurveLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        gradeCurveLabel.setToolTipText(Messages.getMessage("EMU_GradeCurve_TT"));

        // build the combo box
        gradeCurveBox = new ModifiableComboBox(FieldTypes.NAME.getType());

        // Create the Button for launching a chooser
        gradeCurveButton = new JButton(Icons.getIcon(
                "DIALOG_PairedDataChooser"));

        // Set the button's sizes so it is a square that is as small as the
        // combo box sizes; this is accomplished by setting the size of the
        // button to be a square whose length is just as long as the respective
        // combo box's dimension.
        int max = (int) (gradeCurveBox.getMaximumSize().getHeight());
        int min = (int) (gradeCurveBox.getMinimumSize().getHeight());
        int pref = (int) (gradeCurveBox.getPreferredSize().getHeight());

        // Each button size is a square whose side is the matching combo box height, so the button
        // lines up with the box.
        gradeCurveButton.setMaximumSize(new Dimension(max, max));
        gradeCurveButton.setMinimumSize(new Dimension(min, min));
        gradeCurveButton.setPreferredSize(new Dimension(pref, pref));

        // Uses the box's current size, which need not match the preferred height used above.
        max = (int) (gradeCurveBox.getSize().getHeight());
        gradeCurveButton.setSize(max, max);
        gradeCurveButton.setToolTipText(
                Messages.getMessage("EMU_GradeCurve_Button_TT"));

        // Fill the Grade Curve Combo Box with available Grade Curves
        populateGradeCurveBox();

        // Set the Grade Curve Combo Box to the appropriate string.
        refreshGradeCurve(true);

        // This command string must match the one tested in actionPerformed.
        gradeCurveButton.setActionCommand("grade_curve_browse");
        gradeCurveButton.addActionListener(this);

        // Set up a layout of 9 rows and 2 columns
        TableLayout table = new TableLayout(9, 2,
                TableLayout.FILL,
                TableLayout.CENTER,
                3, 0);

        // Column 0 holds labels and column 1 the editors; column 1 takes all extra width through
        // the stretch values below.
        table.setColumnWeight(0, 0.75);
        table.setColumnWeight(1, 0.5);

        table.setColumnAlignment(0, TableLayout.LEFT);
        table.setColumnAlignment(1, TableLayout.FILL);


        table.setRowAlignment(0, TableLayout.CENTER);
        table.setRowAlignment(1, TableLayout.CENTER);
        table.setRowAlignment(2, TableLayout.CENTER);
        table.setRowAlignment(3, TableLayout.CENTER);
        table.setRowAlignment(4, TableLayout.CENTER);
        table.setRowAlignment(5, TableLayout.CENTER);
        table.setRowAlignment(6, TableLayout.CENTER);
        table.setRowAlignment(7, TableLayout.CENTER);
        table.setRowAlignment(8, TableLayout.CENTER);

        table.setInsets(12, 4, 4, 14);
        table.setHorizontalGap(1);
        table.setVerticalGap(4);

        table.setCellAlignment(0, 0, TableLayout.LEFT);
        table.setCellAlignment(1, 0, TableLayout.LEFT);
        table.setCellAlignment(2, 0, TableLayout.LEFT);
        table.setCellAlignment(3, 0, TableLayout.LEFT);
        table.setCellAlignment(4, 0, TableLayout.LEFT);
        table.setCellAlignment(5, 0, TableLayout.LEFT);
        table.setCellAlignment(6, 0, TableLayout.LEFT);
        table.setCellAlignment(7, 0, TableLayout.LEFT);
        table.setCellAlignment(8, 0, TableLayout.LEFT);

        table.setCellAlignment(0, 0, TableLayout.LEFT);
        table.setCellAlignment(0, 0, TableLayout.LEFT);
        table.setColumnWeight(0, 0.0);
        table.setColumnWeight(1, 1.0);

        // The layout is set before any component is added.
        setLayout(table);

        // add the components in this order to keep the buttons where people
        // expect them to be:
        add(headerComponent);
        add(subheaderComponent);
        add(label);
        add(nameLabel);

        add(coverLabel);
        add(coverField);
        add(erodibilityLabel);
        add(erodibilityField);
        add(erosionControlLabel);
        add(erosionControlField);
        add(slopeLabel);
        add(slopeField);
        add(thresholdLabel);
        add(thresholdField);
        add(concExponentLabel);
        add(concExponentField);
        add(gradeCurveLabel);
        add(gradeCurveBox);
        add(gradeCurveButton);
    }

    /**
     * Saves this panel to the model.
     *
     * @return true->save complete, false->bad data
     */
    @Override
    public boolean save()
    {

        // disable sediment listeners - we do this because we do
        // not want to be told of our own changes. We prefer to call
        // our owner directly..
        if (sedimentListener != null) {
            // Both listeners are dropped before writing, so the panel is not notified of its own
            // changes; they are rebuilt after the writes.
            sedimentListener.dispose();
            sedimentListener = null;
        }
        if (panelListener != null) {
            panelListener.detach();
            panelListener = null;
        }

        // Each setter returns 0 on success. All six are tried even if an earlier one fails, so
        // valid fields are still stored.
        boolean status = true;

        // attempt to save data into the model and get the result codes
        int cover = sediment.setCoverFactor(coverField.getText());
        int erodibility = sediment.setErodibilityFactor(
                erodibilityField.getText());
        int erosionControl = sediment.setPracticeFactor(
                erosionControlField.getText());
        int slope = sediment.setTopographicFactor(slopeField.getText());
        int threshold = sediment.setThreshold(thresholdField.getText());
        int slopeExponent = sediment.setConcentrationExponent(
                concExponentField.getText());

        // The grade curve name is stored even when some numeric field fails.
        String grade = (String) gradeCurveBox.getSelectedItem();
        // "None" is stored as an empty name, which refreshGradeCurve turns back into "None".
        if (grade.compareTo(Messages.getMessage("EMU_GradeCurve_None")) == 0) {
            // Save the empty string as the Grade Curve Name since
            // the "None" string becomes the Grade Curve selection
            // when the GUI updates
            sediment.getProperties().setCurveName("");
        }
        else { // Save the selected grade curve to the model
            sediment.getProperties().setCurveName(grade);
        }

        // turn listening back on, we are still here and we want to know about
        // external changes to the model:
        sedimentListener = new ErosionParameterListener(this, this, sediment);
        panelListener = new SedimentPanelListener(this, this,
                sediment.getProperties());

        // figure out if it was successful
        if (cover != 0 ||
                erodibility != 0 ||
                erosionControl != 0 ||
                slope != 0 ||
                threshold != 0 ||
                slopeExponent != 0) {
            status = false;
        }

        return status;
    }

    /**
     * Process each actionPerformed items depending on the command
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        String command = e.getActionCommand();

        // Determine what action is to be performed.
        // Only one action available to button: browse grade curves
        if (command.compareTo("grade_curve_browse") == 0) {

            // Get the names of all of the grade curves
            TreeMap names = new TreeMap(ModelSettings.getNameComparator());

            // Starts at 1 to skip the "None" entry at index 0.
            for (int i = 1; i < gradeCurveBox.getModel().getSize(); i++) {
                PairedDataTable grade = DataCache.
                        getPairedDataTable((String) gradeCurveBox.getModel().
                                getElementAt(i),
                                PairedDataType.
                                        DIAMETER_PERCENT_FINER);
                // Keyed by name with the name comparator, so the chooser lists curves in the same
                // order as the box; a repeated name overwrites.
                names.put(grade.getName(),
                        grade.getDescription());
            }
            PairedDataChooserDialog chooser = null;

            // Try to get the first parent to determine if the tree browser or the selector
            // brought up this dialog
            Component parent = getParent().getParent().
                    getParent().getParent();

            // Inside the tree browser the dialog is owned by the main frame. Inside a JPanel it is
            // owned by the frame three levels above that panel. With any other parent no dialog
            // opens.
            if (parent instanceof ModelTreePane) {

                // The tree browser brought this up so put it in
                // the middle of the screen
                chooser =
                        new PairedDataChooserDialog(Hms.hmsFrame(),
                                GageChooserDialog.SELECTION_MODE,
                                gradeCurveBox, names,
                                PairedDataType.
                                        DIAMETER_PERCENT_FINER);
            }
            else if (parent instanceof JPanel) {

                // The selector brought this up so put it over the selector
                Frame frame = (Frame) parent.getParent().
                        getParent().
                        getParent();
                chooser =
                        new PairedDataChooserDialog(frame,
                                GageChooserDialog.SELECTION_MODE,
                                gradeCurveBox, names,
                                PairedDataType.
                                        DIAMETER_PERCENT_FINER);
            }
            if (chooser != null) {
                // show it
                chooser.open();
            }
        }
    }

}
