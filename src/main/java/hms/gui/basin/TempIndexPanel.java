/*
 * Shows and edits the temperature index values of one elevation band of a basin element's snowmelt
 * method: subbasin percent, elevation and five initial-state quantities. The constructor finds the
 * band by element name and band name, attaches a forwarding listener to it, and builds seven rows,
 * each a label and a field. validateInput writes every field's text back into the band through its
 * setters, with the listener detached while it does so. refreshValues reads the band again and
 * queues one field update per quantity on the Swing event thread. dispose detaches the listener
 * and drops the model references.
 */
package hms.gui.basin;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.TableLayout;
import hms.model.data.FieldTypes;
import hms.model.precip.BasinModel;
import hms.model.precip.ElevationBand;
import hms.model.precip.ElevationBandSnowModel;

/**
 * Contains the temperature index parameters for an individual elevation band.
 */
public class TempIndexPanel extends BaseDataPanel {
    /**
     * Basin model that holds the element; it is used for the lookup in the constructor and by
     * getElementName.
     */
    private BasinModel model;
    /**
     * Snowmelt method of the named basin element. The cast throws ClassCastException if the
     * element's snowmelt method is of another type.
     */
    private ElevationBandSnowModel elementModel;
    /**
     * Band whose values this panel shows and edits; every field reads from it and writes to it.
     */
    private ElevationBand tempIndex;

    /**
     * Editable number fields, one for each band quantity, in the same order as the rows that
     * buildLayout creates.
     */
    protected ModifiableTextField percentField;
    protected ModifiableTextField elevationField;
    protected ModifiableTextField initSweField;
    protected ModifiableTextField initCcField;
    protected ModifiableTextField initLwField;
    protected ModifiableTextField initCcAtiField;
    protected ModifiableTextField initMeltField;

    /**
     * Forwards change events from the band to this panel. It is null while validateInput runs and
     * after dispose.
     */
    private ForwardingModelListener listener;

    /**
     * Create a new <code>TempIndexPanel</code>.
     * @param model BasinModel reference
     * @param element snow model name
     * @param index temp index name
     */
    public TempIndexPanel(BasinModel model, String element,
        String index) {
        super();
        this.model = model;
        // The element is looked up by name in the model and its snowmelt method is taken; the band
        // is then found inside that method by name.
        elementModel = (ElevationBandSnowModel)
            this.model.getElement(element).getSnowmeltElement();
        tempIndex = elementModel.findBand(index);

        // The listener is attached before the layout is built and is given this panel as both its
        // owner and its target.
        listener = new ForwardingModelListener(this, this, tempIndex);
        buildLayout();
    }

    /**
     * Release all resources held by this object.
     */
    @Override
    public void dispose() {
        // The guard means that a second dispose, or one made after the listener is gone, skips the
        // detach.
        if (listener != null) {
            listener.detach();
            listener = null;
        }

        // Once these references are dropped, refreshValues, validateInput and getElementName have
        // no band or model to read, so none of them may be called after dispose.
        model = null;
        elementModel = null;
        tempIndex = null;
        // The disposed flag is set last, after the listener has been detached.
        disposed = true;
    }

    /**
     * Get the title for this dialog.
     * @return title for this dialog
     */
    public String getElementName() {
        // Returns the basin model's own name, not the name of the element or the band.
        return model.getName();
    }

    /**
     * Build the overall layout for this form.
     */
    public void buildLayout() {
        // Builds seven rows. Each row has a label made of message text plus the quantity's units
        // in parentheses, and a number field filled from the band or left blank when the quantity
        // has no value.
        JLabel percentLabel;
        JLabel elevationLabel;
        JLabel initSweLabel;
        JLabel initCcLabel;
        JLabel initLwLabel;
        JLabel initCcAtiLabel;
        JLabel initMeltLabel;
        TableLayout tl;

        // Percent field
        StringBuffer percentBuf = new StringBuffer();
        // For a message M and units U the label reads "M (U)".
        percentBuf.append(Messages.getMessage("TempIndex_Percent_L"));
        percentBuf.append(" (");
        percentBuf.append(tempIndex.getSubbasinPercent().getUnits());
        percentBuf.append(")");
        percentLabel = new JLabel(percentBuf.toString());
        percentLabel.setHorizontalTextPosition(JLabel.RIGHT);
        percentLabel.setToolTipText(Messages.getMessage("TempIndex_Percent_TT"));

        // A quantity without a value gives an empty field, so an unset value shows as blank.
        if (tempIndex.getSubbasinPercent().hasValue()) {
            percentField = new ModifiableTextField(
                tempIndex.getSubbasinPercent().toString(),
                FieldTypes.NUMBER.getFormat());
        }
        else {
            percentField = new ModifiableTextField(
                "",  // no initial value
                FieldTypes.NUMBER.getFormat());
        }

        // Elevation field
        StringBuffer elevationBuf = new StringBuffer();
        elevationBuf.append(Messages.getMessage("TempIndex_Elev_L"));
        elevationBuf.append(" (");
        elevationBuf.append(tempIndex.getElevation().getUnits());
        elevationBuf.append(")");
        elevationLabel = new JLabel(elevationBuf.toString());
        elevationLabel.setHorizontalTextPosition(JLabel.RIGHT);
        elevationLabel.setToolTipText(Messages.getMessage("TempIndex_Elev_TT"));
        if (tempIndex.getElevation().hasValue()) {
            elevationField = new ModifiableTextField(
                tempIndex.getElevation().toString(),
                FieldTypes.NUMBER.getFormat());
        }
        else {
            elevationField = new ModifiableTextField(
                "",  // no initial value
                FieldTypes.NUMBER.getFormat());
        }

        // Initial SWE
        StringBuffer initSweBuf = new StringBuffer();
        initSweBuf.append(Messages.getMessage("TempIndex_InitSwe_L"));
        initSweBuf.append(" (");
        initSweBuf.append(tempIndex.getSnowWaterEquivalent().getUnits());
        initSweBuf.append(")");
        initSweLabel = new JLabel(initSweBuf.toString());
        initSweLabel.setHorizontalTextPosition(JLabel.RIGHT);
        initSweLabel.setToolTipText(Messages.getMessage("TempIndex_InitSwe_TT"));
        if (tempIndex.getSnowWaterEquivalent().hasValue()) {
            initSweField = new ModifiableTextField(
                tempIndex.getSnowWaterEquivalent().toString(),
                FieldTypes.NUMBER.getFormat());
        }
        else {
            initSweField = new ModifiableTextField(
                "",  // no initial value
                FieldTypes.NUMBER.getFormat());
        }

        // Initial Cold Content
        StringBuffer initCcBuf = new StringBuffer();
        initCcBuf.append(Messages.getMessage("TempIndex_InitCc_L"));
        initCcBuf.append(" (");
        // The units and value of the initial cold content row come from notifyPercentChanged, the
        // same call that updateInitCcLabel makes on refresh.
        initCcBuf.append(tempIndex.notifyPercentChanged().getUnits());
        initCcBuf.append(")");
        initCcLabel = new JLabel(initCcBuf.toString());
        initCcLabel.setHorizontalTextPosition(JLabel.RIGHT);
        initCcLabel.setToolTipText(Messages.getMessage("TempIndex_InitCc_TT"));
        if (tempIndex.notifyPercentChanged().hasValue()) {
            initCcField = new ModifiableTextField(
                tempIndex.notifyPercentChanged().toString(),
                FieldTypes.NUMBER.getFormat());
        }
        else {
            initCcField = new ModifiableTextField(
                "",  // no initial value
                FieldTypes.NUMBER.getFormat());
        }

        // Initial Liquid Water
        StringBuffer initLwBuf = new StringBuffer();
        initLwBuf.append(Messages.getMessage("TempIndex_InitLw_L"));
        initLwBuf.append(" (");
        initLwBuf.append(tempIndex.getLiquidWaterContent().getUnits());
        initLwBuf.append(")");
        initLwLabel = new JLabel(initLwBuf.toString());
        initLwLabel.setHorizontalTextPosition(JLabel.RIGHT);
        initLwLabel.setToolTipText(Messages.getMessage("TempIndex_InitLw_TT"));
        if (tempIndex.getLiquidWaterContent().hasValue()) {
            initLwField = new ModifiableTextField(
                tempIndex.getLiquidWaterContent().toString(),
                FieldTypes.NUMBER.getFormat());
        }
        else {
            initLwField = new ModifiableTextField(
                "",  // no initial value
                FieldTypes.NUMBER.getFormat());
        }

        // Initial Cold Content ATI
        StringBuffer initCcAtiBuf = new StringBuffer();
        initCcAtiBuf.append(Messages.getMessage("TempIndex_InitCcAti_L"));
        initCcAtiBuf.append(" (");
        initCcAtiBuf.append(tempIndex.getColdContentAti().getUnits());
        initCcAtiBuf.append(")");
        initCcAtiLabel = new JLabel(initCcAtiBuf.toString());
        initCcAtiLabel.setHorizontalTextPosition(JLabel.RIGHT);
        initCcAtiLabel.setToolTipText(Messages.getMessage("TempIndex_InitCcAti_TT"));
        if (tempIndex.getColdContentAti().hasValue()) {
            initCcAtiField = new ModifiableTextField(
                tempIndex.getColdContentAti().toString(),
                FieldTypes.NUMBER.getFormat());
        }
        else {
            initCcAtiField = new ModifiableTextField(
                "",  // no initial value
                FieldTypes.NUMBER.getFormat());
        }

        // Initial Melt Rate
        StringBuffer initMeltBuf = new StringBuffer();
        initMeltBuf.append(Messages.getMessage("TempIndex_InitMelt_L"));
        initMeltBuf.append(" (");
        initMeltBuf.append(tempIndex.getMeltRateAti().getUnits());
        initMeltBuf.append(")");
        initMeltLabel = new JLabel(initMeltBuf.toString());
        initMeltLabel.setHorizontalTextPosition(JLabel.RIGHT);
        initMeltLabel.setToolTipText(Messages.getMessage("TempIndex_InitMelt_TT"));
        if (tempIndex.getMeltRateAti().hasValue()) {
            initMeltField = new ModifiableTextField(
                tempIndex.getMeltRateAti().toString(),
                FieldTypes.NUMBER.getFormat());
        }
        else {
            initMeltField = new ModifiableTextField(
                "",  // no initial value
                FieldTypes.NUMBER.getFormat());
        }

        // Set the table layout
        tl = new TableLayout(
            7,  // number of rows
            2,  // number of columns
            TableLayout.FILL,
            TableLayout.PREFERRED,
            3,
            0);

        // The grid has seven rows and two columns: labels go in column 0 and fields in column 1.
        tl.setColumnWeight(0, 0.75);  // component labels
        tl.setColumnWeight(1, 0.5);  // value fields

        tl.setColumnAlignment(0, TableLayout.PREFERRED);  // component labels
        tl.setColumnAlignment(1, TableLayout.FILL);  // value fields

        // Each of the seven rows is given the PREFERRED alignment.
        tl.setRowAlignment(0, TableLayout.PREFERRED);
        tl.setRowAlignment(1, TableLayout.PREFERRED);
        tl.setRowAlignment(2, TableLayout.PREFERRED);
        tl.setRowAlignment(3, TableLayout.PREFERRED);
        tl.setRowAlignment(4, TableLayout.PREFERRED);
        tl.setRowAlignment(5, TableLayout.PREFERRED);
        tl.setRowAlignment(6, TableLayout.PREFERRED);

        // Insets and gaps set the spacing around the grid and between its cells.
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

        // These weights are set after the 0.75 and 0.5 given earlier to the same columns, with
        // weight 1 going to the value field column.
        tl.setColumnWeight(0, 0.00d);
        tl.setColumnWeight(1, 1.00d);

        // Form panel
        setLayout(tl);

        // Add components to panel
        add(percentLabel);
        // Components fill the grid in pairs, label then field, so the order of the add calls
        // decides which row each quantity lands in. Adding a row means changing the row count
        // above and keeping this pairing.
        add(percentField);
        add(elevationLabel);
        add(elevationField);
        add(initSweLabel);
        add(initSweField);
        add(initCcLabel);
        add(initCcField);
        add(initLwLabel);
        add(initLwField);
        add(initCcAtiLabel);
        add(initCcAtiField);
        add(initMeltLabel);
        add(initMeltField);
    }

    /**
     * Store the values entered in this panel in the elevation band.
     * @return true if every value was accepted
     */
    @Override
    public boolean validateInput() {
        // The listener is detached while the setters run, so events the setters raise on the band
        // are not forwarded back into this panel in the middle of the write. A new listener is
        // attached before the method returns.
        if (listener != null) {
            listener.detach();
            listener = null;
        }

        boolean result = true;

        // Each setter takes one field's raw text and returns 0 on success. All seven run even
        // after one fails, so every field is offered to the band whether or not an earlier one was
        // rejected.
        int percentResult = tempIndex.setSubbasinPercent(
            percentField.getText());
        int elevationResult = tempIndex.setElevation(
            elevationField.getText());
        int sweResult = tempIndex.setSnowWaterEquivalentName(
            initSweField.getText());
        int ccResult = tempIndex.setInitialColdContentName(
            initCcField.getText());
        int lwResult = tempIndex.setLiquidWaterContentName(
            initLwField.getText());
        int ccAtiResult = tempIndex.setColdContentAtiName(
            initCcAtiField.getText());
        int meltRateResult = tempIndex.setMeltRateAtiName(
            initMeltField.getText());

        // If any of the results is non-zero, report failure
        if (percentResult != 0 || elevationResult != 0 || sweResult != 0 ||
            ccResult != 0 || lwResult != 0 || ccAtiResult != 0 ||
            meltRateResult != 0) {
            // Any non-zero code makes the whole result false; the caller is not told which field
            // failed.
            result = false;
        }

        // A fresh listener replaces the detached one, so on every call the panel follows band
        // changes again once validation is done.
        listener = new ForwardingModelListener(this, this, tempIndex);
        return result;
    }

    /**
     * Refresh all values on the form.
     */
    @Override
    public void refreshValues() {
        // Percent field
        updatePercentLabel();

        // Elevation field
        updateElevationLabel();

        // Initial SWE field
        updateInitSweLabel();

        // Initial Liquid H20 field
        updateInitLwLabel();

        // Initial Cold Content field
        updateInitCcLabel();

        // Initial Cold Content ATI field
        updateInitCcAtiLabel();

        // Initial Melt Rate field
        updateInitMeltLabel();
    }

    /**
     * Updates the Percent value. Called by refreshValues().
     */
    private void updatePercentLabel() {
        // Each update method reads one band quantity, uses its string form or an empty string when
        // it is unset, and hands the text to a task run later through invokeLater. The field
        // therefore changes on the event dispatch thread, whatever thread calls refreshValues.
        String text;
        if (tempIndex.getSubbasinPercent().hasValue()) {
            text = tempIndex.getSubbasinPercent().toString();
        }
        else {
            text = "";
        }

        // The task holds this panel and the text; the field is updated only when the event thread
        // runs it.
        SwingUtilities.invokeLater(new SetPercentTask(this, text));
    }

    /**
     * Updates the Elevation value. Called by refreshValues().
     */
    private void updateElevationLabel() {
        // The blank-when-unset rule matches buildLayout, so a refresh shows the same text that a
        // freshly built form would.
        String text;
        if (tempIndex.getElevation().hasValue()) {
            text = tempIndex.getElevation().toString();
        }
        else {
            text = "";
        }

        SwingUtilities.invokeLater(new SetElevationTask(this, text));
    }

    /**
     * Updates the Initial SWE value. Called by refreshValues().
     */
    private void updateInitSweLabel() {
        String text;
        if (tempIndex.getSnowWaterEquivalent().hasValue()) {
            text = tempIndex.getSnowWaterEquivalent().toString();
        }
        else {
            text = "";
        }

        SwingUtilities.invokeLater(new SetInitSweTask(this, text));
    }

    /**
     * Updates the Initial Free Liquid value. Called by refreshValues().
     */
    private void updateInitLwLabel() {
        // refreshValues calls this before the cold content update, which is a different order from
        // the layout rows.
        String text;
        if (tempIndex.getLiquidWaterContent().hasValue()) {
            text = tempIndex.getLiquidWaterContent().toString();
        }
        else {
            text = "";
        }

        SwingUtilities.invokeLater(new SetInitLwTask(this, text));
    }

    /**
     * Updates the Initial Cold Content value. Called by refreshValues().
     */
    private void updateInitCcLabel() {
        String text;
        // Cold content is read through notifyPercentChanged, matching the value that buildLayout
        // placed in initCcField.
        if (tempIndex.notifyPercentChanged().hasValue()) {
            text = tempIndex.notifyPercentChanged().toString();
        }
        else {
            text = "";
        }

        SwingUtilities.invokeLater(new SetInitCcTask(this, text));
    }

    /**
     * Updates the Initial Cold Content ATI value. Called by refreshValues().
     */
    private void updateInitCcAtiLabel() {
        String text;
        if (tempIndex.getColdContentAti().hasValue()) {
            text = tempIndex.getColdContentAti().toString();
        }
        else {
            text = "";
        }

        SwingUtilities.invokeLater(new SetInitCcAtiTask(this, text));
    }

    /**
     * Updates the Initial Melt Rate value. Called by refreshValues().
     */
    private void updateInitMeltLabel() {
        String text;
        if (tempIndex.getMeltRateAti().hasValue()) {
            text = tempIndex.getMeltRateAti().toString();
        }
        else {
            text = "";
        }

        // The melt rate task is queued last, after the other six; invokeLater runs the tasks in
        // the order they were queued.
        SwingUtilities.invokeLater(new SetInitMeltTask(this, text));
    }

}
