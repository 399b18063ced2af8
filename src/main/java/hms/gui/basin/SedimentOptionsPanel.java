/*
 * Builds and maintains an editor for a sediment reach's erosion limit, deposition limit, water
 * temperature source and bed settings, backed by the reach's SedimentManager. The form is a
 * three-column grid whose first four rows are fixed. The rows after them are rebuilt by
 * updateComponents whenever the deposition limit or temperature method changes. The sync and
 * refresh methods apply values directly when given true during construction; otherwise they read
 * the model and queue Swing tasks. apply writes the form back to the SedimentManager and reports
 * whether every numeric setter succeeded.
 */
package hms.gui.basin;

import hms.Hms;
import hms.Messages;
import hms.gui.GageChooserDialog;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.TableLayout;
import hms.gui.tree.ModelTreePane;
import hms.model.basin.SedimentReach;
import hms.model.basin.BasinModel;
import hms.model.basin.sediment.DepositionLimitMethod;
import hms.model.basin.sediment.ErosionLimitMethod;
import hms.model.basin.sediment.SedimentManager;
import hms.model.data.DataCache;
import hms.model.data.FieldTypes;
import hms.model.data.Gage;
import hms.model.data.ModelSettings;
import hms.model.data.SeriesCategory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Handles its own action events: the deposition-limit box, temperature-method box and gage chooser
 * button all send their action commands to actionPerformed.
 */
public class SedimentOptionsPanel extends BasinElementPanel4 implements ActionListener {

    /**
     * Initialized after the superclass constructor returns, from the element field; it must be
     * declared before modelListener because that initializer reads it.
     */
    private SedimentManager sediment = element.getSediment();
    protected JLabel elementName;
    protected ModifiableComboBox erosionLimitBox;
    protected ModifiableComboBox depositionLimitBox;
    protected JLabel tempMethodLabel;
    protected ModifiableComboBox tempMethodBox;
    protected JLabel avgTempLabel;
    protected ModifiableTextField avgTempField;
    protected JLabel tempGageLabel;
    protected ModifiableComboBox tempGageBox;
    protected JButton tempGageButton;
    protected JLabel bedWidthLabel;
    protected ModifiableTextField bedWidthField;
    protected JLabel bedDepthLabel;
    protected ModifiableTextField bedDepthField;
    protected JLabel activeFactorLabel;
    protected ModifiableTextField activeFactorField;

    /**
     * Created with the panel and the SedimentManager; apply detaches and recreates it, and dispose
     * detaches it and sets it to null.
     */
    private SedimentModelListener modelListener = new SedimentModelListener(this, this, this.sediment);

    /**
     * Watches the shared time-series manager on behalf of this panel; dispose detaches it and
     * drops it.
     */
    private ElementDataListener dataListener = new ElementDataListener(this, this, DataCache.getTimeSeriesManager());

    public SedimentOptionsPanel(SedimentReach basinElement, BasinModel basinModel) {
        super(basinElement, basinModel);
        buildUI();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Each listener is detached and then nulled, so a repeated dispose call skips it.
        if (modelListener != null) {
            this.modelListener.detach();
            this.modelListener = null;
        }

        if (dataListener != null) {
            dataListener.detach();
            dataListener = null;
        }

        this.sediment = null;

        // Setting disposed makes a later updateComponents(true) return without touching the
        // components.
        disposed = true;
    }

    @Override
    public void buildUI() {
        super.buildUI();

        // The element-name row uses a bold copy of the panel's own font, with the same family and
        // size.
        Font defaultFont = this.getFont();
        String fontName = defaultFont.getName();
        int fontSize = defaultFont.getSize();
        Font boldFont = new Font(fontName, Font.BOLD, fontSize);

        JLabel elementNameLabel = new JLabel(Messages.getMessage("Element_Name_L"));
        elementNameLabel.setHorizontalTextPosition(JLabel.RIGHT);
        elementNameLabel.setToolTipText(Messages.getMessage("Element_Name_TT"));
        elementNameLabel.setFont(boldFont);
        elementName = new JLabel(element.getElementName());
        elementName.setHorizontalAlignment(JLabel.LEADING);
        elementName.setFont(boldFont);

        JLabel erosionLimitLabel = new JLabel(Messages.getMessage("HUE_ErosionLimit_L"));
        erosionLimitLabel.setHorizontalTextPosition(JLabel.RIGHT);
        erosionLimitLabel.setToolTipText(Messages.getMessage("HUE_ErosionLimit_TT"));
        erosionLimitBox = new ModifiableComboBox(FieldTypes.COMBO_BOX.getFormat());
        // Each choice list is sorted first and the none entry inserted at index 0 afterward, so
        // none always heads the list.
        Vector v = new Vector();
        v.add(Messages.getMessage("HUE_ErosionLimit_LDRatio"));
        Collections.sort(v, ModelSettings.getComparator());
        v.add(0, Messages.getMessage("HUE_ErosionLimit_None"));
        DefaultComboBoxModel erosionLimitModel = new DefaultComboBoxModel(v);
        erosionLimitBox.setModel(erosionLimitModel);

        // The erosion choice is selected straight from the model; unlike the next two boxes it
        // gets no action listener, so changing it never rebuilds the rows.
        syncErosionLimit(true);

        JLabel depositionLimitLabel = new JLabel(Messages.getMessage("HUE_DepositionLimit_L"));
        depositionLimitLabel.setHorizontalTextPosition(JLabel.RIGHT);
        depositionLimitLabel.setToolTipText(Messages.getMessage("HUE_DepositionLimit_TT"));
        depositionLimitBox = new ModifiableComboBox(FieldTypes.COMBO_BOX.getFormat());
        v = new Vector();
        v.add(Messages.getMessage("HUE_DepositionLimit_EffDepth"));
        Collections.sort(v, ModelSettings.getComparator());
        v.add(0, Messages.getMessage("HUE_DepositionLimit_None"));
        DefaultComboBoxModel depositionLimitModel = new DefaultComboBoxModel(v);
        depositionLimitBox.setModel(depositionLimitModel);
        // The listener is attached only after the initial sync, so the startup selection does not
        // run actionPerformed and rebuild rows before tempMethodBox and the later row components
        // exist.
        syncDepositionLimit(true);
        depositionLimitBox.setActionCommand("deposition_limit");
        depositionLimitBox.addActionListener(this);

        tempMethodLabel = new JLabel(Messages.getMessage("HUE_TempMethod_L"));
        tempMethodLabel.setHorizontalTextPosition(JLabel.RIGHT);
        tempMethodLabel.setToolTipText(Messages.getMessage("HUE_TempMethod_TT"));
        tempMethodBox = new ModifiableComboBox(FieldTypes.COMBO_BOX.getFormat());
        v = new Vector();
        v.add(Messages.getMessage("HUE_TempMethod_Average"));
        v.add(Messages.getMessage("HUE_TempMethod_Gage"));
        Collections.sort(v, ModelSettings.getComparator());
        DefaultComboBoxModel tempMethodModel = new DefaultComboBoxModel(v);
        tempMethodBox.setModel(tempMethodModel);
        // As with the deposition box, syncing before adding the listener keeps the initial
        // selection from triggering a relayout while the gage controls are still null.
        syncTempMethod(true);
        tempMethodBox.setActionCommand("temperature_method");
        tempMethodBox.addActionListener(this);

        tempGageLabel = new JLabel(hms.Messages.getMessage("HUE_TempGage_L"));
        tempGageLabel.setHorizontalTextPosition(JLabel.RIGHT);
        tempGageLabel.setToolTipText(hms.Messages.getMessage("HUE_TempGage_TT"));
        // The box must exist before loadGageItems, which skips a null box, and its items must be
        // loaded before the saved gage can be selected.
        tempGageBox = new ModifiableComboBox(hms.model.data.FieldTypes.COMBO_BOX.getFormat());
        loadGageItems();
        syncGageSelection(true);

        tempGageButton = new JButton(hms.Icons.getIcon("DIALOG_GageChooser"));
        // The chooser button is made square, with its maximum, minimum and preferred sizes each
        // using the combo box's matching height.
        int max = (int) tempGageBox.getMaximumSize().getHeight();
        int min = (int) tempGageBox.getMinimumSize().getHeight();
        int pref = (int) tempGageBox.getPreferredSize().getHeight();
        tempGageButton.setMaximumSize(new Dimension(max, max));
        tempGageButton.setMinimumSize(new Dimension(min, min));
        tempGageButton.setPreferredSize(new Dimension(pref, pref));
        int size = (int) tempGageBox.getSize().getHeight();
        tempGageButton.setSize(size, size);
        tempGageButton.setToolTipText(hms.Messages.getMessage("HUE_TempGage_Chooser_TT"));
        tempGageButton.setActionCommand("temperature_gage");
        tempGageButton.addActionListener(this);

        // Each unit-bearing label is the message text followed by the units in parentheses: label
        // text L with units U gives "L (U)".
        String label = hms.Messages.getMessage("HUE_TempAvg_L");
        String units = this.sediment.getWaterTemperature().getUnits();
        label = label.concat(" (" + units + ")");
        avgTempLabel = new JLabel(label);
        avgTempLabel.setHorizontalTextPosition(JLabel.RIGHT);
        avgTempLabel.setToolTipText(hms.Messages.getMessage("HUE_TempAvg_TT"));
        // Fields show the stored value only when it is set; an unset value gives an empty field.
        if (this.sediment.getWaterTemperature().isSet()) {
            avgTempField = new ModifiableTextField(this.sediment.getWaterTemperature().toString(), FieldTypes.TEXT.getFormat());
        } else {
            avgTempField = new ModifiableTextField("", FieldTypes.TEXT.getFormat());
        }

        label = hms.Messages.getMessage("HUE_BedWidth_L");
        units = this.sediment.getBedDepth().getUnits();
        label = label.concat(" (" + units + ")");
        bedWidthLabel = new JLabel(label);
        bedWidthLabel.setHorizontalTextPosition(JLabel.RIGHT);
        bedWidthLabel.setToolTipText(hms.Messages.getMessage("HUE_BedWidth_TT"));
        if (this.sediment.getBedWidth().isSet()) {
            bedWidthField = new ModifiableTextField(this.sediment.getBedWidth().toString(), FieldTypes.TEXT.getFormat());
        } else {
            bedWidthField = new ModifiableTextField("", FieldTypes.TEXT.getFormat());
        }

        label = hms.Messages.getMessage("HUE_BedDepth_L");
        units = this.sediment.getBedDepth().getUnits();
        label = label.concat(" (" + units + ")");
        bedDepthLabel = new JLabel(label);
        bedDepthLabel.setHorizontalTextPosition(JLabel.RIGHT);
        bedDepthLabel.setToolTipText(hms.Messages.getMessage("HUE_BedDepth_TT"));
        if (this.sediment.getBedDepth().isSet()) {
            bedDepthField = new ModifiableTextField(this.sediment.getBedDepth().toString(), FieldTypes.TEXT.getFormat());
        } else {
            bedDepthField = new ModifiableTextField("", FieldTypes.TEXT.getFormat());
        }

        activeFactorLabel = new JLabel(hms.Messages.getMessage("HUE_ActiveFactor_L"));
        activeFactorLabel.setHorizontalTextPosition(JLabel.RIGHT);
        activeFactorLabel.setToolTipText(hms.Messages.getMessage("HUE_ActiveFactor_TT"));
        if (this.sediment.getActiveBedDepthFactor().isSet()) {
            activeFactorField = new ModifiableTextField(this.sediment.getActiveBedDepthFactor().toString(), FieldTypes.TEXT.getFormat());
        } else {
            activeFactorField = new ModifiableTextField("", FieldTypes.TEXT.getFormat());
        }

        // Nine rows of three columns fit the largest form: four fixed rows, the temperature-method
        // row, one temperature-source row and three bed rows.
        TableLayout layout = new TableLayout(9, 3, TableLayout.FILL, TableLayout.PREFERRED, 3, 0);
        layout.setRowWeight(0, 0.75D);
        layout.setRowWeight(1, 0.5D);
        layout.setRowWeight(2, 1.0D);

        layout.setColumnAlignment(0, TableLayout.LEFT);
        layout.setColumnAlignment(1, TableLayout.RIGHT);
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

        layout.setInsets(12, 4, 4, 4);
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

        layout.setColumnWeight(0, 0.0D);
        layout.setColumnWeight(1, 1.0D);
        layout.setColumnWeight(2, 0.0D);

        this.setLayout(layout);

        this.add(headerLabel);
        this.add(headerComponent);
        // An invisible button fills the third cell of rows that have no chooser, so every row
        // holds exactly three components.
        JButton b = new JButton();
        b.setVisible(false);
        this.add(b);

        this.add(elementNameLabel);
        this.add(elementName);
        b = new JButton();
        b.setVisible(false);
        this.add(b);

        this.add(erosionLimitLabel);
        this.add(erosionLimitBox);
        b = new JButton();
        b.setVisible(false);
        this.add(b);

        this.add(depositionLimitLabel);
        this.add(depositionLimitBox);
        b = new JButton();
        b.setVisible(false);
        this.add(b);

        // The fixed rows now hold 12 components, so this first rebuild removes nothing and only
        // adds the variable rows.
        updateComponents(true);
        updateEnabledState();
    }

    /**
     * With true, rebuilds the rows after the fixed ones on the calling thread from the current box
     * selections; with false, queues SedimentRefreshTask1 instead.
     */
    final void updateComponents(boolean startUp) {
        if (startUp) {
            if (disposed) {
                return;
            }

            // Keep the four fixed rows (12 components) and rebuild the rows after them.
            int count = getComponentCount();
            // Removing index 12 repeatedly drops every component after the fixed rows; with 27
            // components the loop runs 15 times and leaves 12.
            if (count > 12) {
                for (int i = count; i > 12; i--) {
                    remove(12);
                }
            }

            // Temperature rows appear only when the deposition choice is the EffDepth entry; with
            // the none entry the form ends with the three bed rows, seven rows in all.
            String value = (String) depositionLimitBox.getSelectedItem();
            if (value.compareTo(hms.Messages.getMessage("HUE_DepositionLimit_EffDepth")) == 0) {
                add(tempMethodLabel);
                add(tempMethodBox);
                JButton b = new JButton();
                b.setVisible(false);
                add(b);

                // Average adds the average-temperature row, and gage adds the gage row with its
                // visible chooser button in the third cell; any other text adds no source row.
                value = (String) tempMethodBox.getSelectedItem();
                if (value.compareTo(Messages.getMessage("HUE_TempMethod_Average")) == 0) {
                    add(avgTempLabel);
                    add(avgTempField);
                    b = new JButton();
                    b.setVisible(false);
                    add(b);
                } else if (value.compareTo(Messages.getMessage("HUE_TempMethod_Gage")) == 0) {
                    add(tempGageLabel);
                    add(tempGageBox);
                    add(tempGageButton);
                }
            }

            add(bedWidthLabel);
            add(bedWidthField);
            JButton b = new JButton();
            b.setVisible(false);
            add(b);

            add(bedDepthLabel);
            add(bedDepthField);
            b = new JButton();
            b.setVisible(false);
            add(b);

            add(activeFactorLabel);
            add(activeFactorField);
            b = new JButton();
            b.setVisible(false);
            add(b);
            // Components changed on the container, so layout and painting are requested again.
            revalidate();
            repaint();
        } else {
            SwingUtilities.invokeLater(new SedimentRefreshTask1(this));
        }
    }

    /**
     * Queues GageLayoutTask with invokeLater instead of changing the layout here.
     */
    final void refreshLayout() {
        SwingUtilities.invokeLater(new GageLayoutTask(this));
    }

    /**
     * Fills the gage box from the names of all cached temperature series, sorted, with the none
     * entry inserted first; series G2 and G1 give [none, G1, G2].
     */
    private void loadGageItems() {
        if (tempGageBox != null) {
            Iterator it = DataCache.getTimeSeries(SeriesCategory.TEMPERATURE).iterator();
            Vector v = new Vector();
            while (it.hasNext()) {
                Gage g = (Gage) it.next();
                String name = g.getName();
                v.add(name);
            }

            Collections.sort(v, ModelSettings.getComparator());
            v.add(0, hms.Messages.getMessage("HUE_TempGage_None"));
            DefaultComboBoxModel model = new DefaultComboBoxModel(v);
            tempGageBox.setModel(model);
        }
    }

    /**
     * With true, selects the saved temperature gage name directly, falling back to the none entry
     * when the name is empty or the selection comes back null; with false, reads the name now and
     * hands it to GageSelectionTask queued for later.
     */
    final void syncGageSelection(boolean startUp) {
        if (startUp) {
            String s = this.sediment.getWaterTemperatureGageName();
            if ((s != null) && (s.length() > 0)) {
                tempGageBox.setSelectedItem(s);
                tempGageBox.setText(s);
                if (tempGageBox.getSelectedItem() == null) {
                    tempGageBox.setSelectedItem(hms.Messages.getMessage("HUE_TempGage_None"));
                    tempGageBox.setText(hms.Messages.getMessage("HUE_TempGage_None"));
                }
            } else {
                tempGageBox.setSelectedItem(hms.Messages.getMessage("HUE_TempGage_None"));
                tempGageBox.setText(hms.Messages.getMessage("HUE_TempGage_None"));
            }
        } else {
            String s = this.sediment.getWaterTemperatureGageName();
            SwingUtilities.invokeLater(new GageSelectionTask(this, s));
        }
    }

    /**
     * Every control follows the basin model's writable flag, except that the gage box and chooser
     * are enabled only when the list holds more than the none entry; a size of 1 leaves them
     * disabled even in a writable model.
     */
    public void updateEnabledState() {
        if (basinModel.isWritable()) {
            erosionLimitBox.setEnabled(true);
            depositionLimitBox.setEnabled(true);
            tempMethodBox.setEnabled(true);
            if (tempGageBox.getModel().getSize() > 1) {
                tempGageBox.setEnabled(true);
                tempGageButton.setEnabled(true);
            } else {
                tempGageBox.setEnabled(false);
                tempGageButton.setEnabled(false);
            }
            avgTempField.setEnabled(true);
            bedWidthField.setEnabled(true);
            bedDepthField.setEnabled(true);
            activeFactorField.setEnabled(true);
        } else {
            erosionLimitBox.setEnabled(false);
            depositionLimitBox.setEnabled(false);
            tempMethodBox.setEnabled(false);
            tempGageBox.setEnabled(false);
            tempGageButton.setEnabled(false);
            avgTempField.setEnabled(false);
            bedWidthField.setEnabled(false);
            bedDepthField.setEnabled(false);
            activeFactorField.setEnabled(false);
        }
    }

    /**
     * Maps the stored use-gage flag to the gage or average entry; with false, the flag is read now
     * and TempMethodTask applies it later.
     */
    final void syncTempMethod(boolean startUp) {
        if (startUp) {
            boolean temperatureSeriesIsSet = this.sediment.isUseWaterTemperatureGage();
            if (temperatureSeriesIsSet) {
                tempMethodBox.setSelectedItem(Messages.getMessage("HUE_TempMethod_Gage"));
                tempMethodBox.setText(Messages.getMessage("HUE_TempMethod_Gage"));
            } else {
                tempMethodBox.setSelectedItem(Messages.getMessage("HUE_TempMethod_Average"));
                tempMethodBox.setText(Messages.getMessage("HUE_TempMethod_Average"));
            }
        } else {
            boolean b = this.sediment.isUseWaterTemperatureGage();
            SwingUtilities.invokeLater(new TempMethodTask(this, b));
        }
    }

    /**
     * Maps CHARACTERISTIC_LENGTH to the LDRatio entry and NONE to the none entry; any other method
     * leaves the box as it was. With false, the method is read now and ErosionLimitTask applies it
     * later.
     */
    final void syncErosionLimit(boolean b) {
        if (b) {
            ErosionLimitMethod method = this.sediment.getErosionMethod().getLimitMethod();
            if (method.equals(ErosionLimitMethod.CHARACTERISTIC_LENGTH)) {
                erosionLimitBox.setSelectedItem(Messages.getMessage("HUE_ErosionLimit_LDRatio"));
                erosionLimitBox.setText(Messages.getMessage("HUE_ErosionLimit_LDRatio"));
            } else if (method.equals(ErosionLimitMethod.NONE)) {
                erosionLimitBox.setSelectedItem(Messages.getMessage("HUE_ErosionLimit_None"));
                erosionLimitBox.setText(Messages.getMessage("HUE_ErosionLimit_None"));
            }
        } else {
            ErosionLimitMethod erosionMethod = this.sediment.getErosionMethod().getLimitMethod();
            SwingUtilities.invokeLater(new ErosionLimitTask(this, erosionMethod));
        }
    }

    /**
     * FALL_VELOCITY is shown as the EffDepth entry and NONE as the none entry, the same pairing
     * apply uses when writing back; other methods leave the box unchanged.
     */
    final void syncDepositionLimit(boolean b) {
        if (b) {
            DepositionLimitMethod method = this.sediment.getDepositionMethod().getLimitMethod();
            if (method.equals(DepositionLimitMethod.FALL_VELOCITY)) {
                depositionLimitBox.setSelectedItem(Messages.getMessage("HUE_DepositionLimit_EffDepth"));
                depositionLimitBox.setText(Messages.getMessage("HUE_DepositionLimit_EffDepth"));
            } else if (method.equals(DepositionLimitMethod.NONE)) {
                depositionLimitBox.setSelectedItem(Messages.getMessage("HUE_DepositionLimit_None"));
                depositionLimitBox.setText(Messages.getMessage("HUE_DepositionLimit_None"));
            }
        } else {
            DepositionLimitMethod depositionMethod = this.sediment.getDepositionMethod().getLimitMethod();
            SwingUtilities.invokeLater(new DepositionLimitTask(this, depositionMethod));
        }
    }

    /**
     * Reads the water temperature now, using an empty string when it is unset so the field is
     * cleared, and queues AvgTempTask to show it.
     */
    final void refreshAvgTemp() {
        String avgTemp = "";
        if (this.sediment.getWaterTemperature().isSet()) {
            avgTemp = this.sediment.getWaterTemperature().toString();
        }
        SwingUtilities.invokeLater(new AvgTempTask(this, avgTemp));
    }

    /**
     * Reads bed width now, empty when unset, and queues BedWidthTask to show it.
     */
    final void refreshBedWidth() {
        String bedWidth = "";
        if (this.sediment.getBedWidth().isSet()) {
            bedWidth = this.sediment.getBedWidth().toString();
        }
        SwingUtilities.invokeLater(new BedWidthTask(this, bedWidth));
    }

    /**
     * Reads bed depth now, empty when unset, and queues BedDepthTask to show it.
     */
    final void refreshBedDepth() {
        String bedDepth = "";
        if (this.sediment.getBedDepth().isSet()) {
            bedDepth = this.sediment.getBedDepth().toString();
        }
        SwingUtilities.invokeLater(new BedDepthTask(this, bedDepth));
    }

    /**
     * Reads the active bed depth factor now, empty when unset, and queues ActiveFactorTask to show
     * it.
     */
    final void refreshActiveFactor() {
        String activeFactor = "";
        if (this.sediment.getActiveBedDepthFactor().isSet()) {
            activeFactor = this.sediment.getActiveBedDepthFactor().toString();
        }
        SwingUtilities.invokeLater(new ActiveFactorTask(this, activeFactor));
    }

    /**
     * Every sync and refresh here takes the deferred path: each reads the SedimentManager now and
     * queues its task, and invokeLater runs them in the order queued.
     */
    @Override
    public void syncFromModel() {
        syncErosionLimit(false);
        syncDepositionLimit(false);
        syncTempMethod(false);
        syncGageSelection(false);
        refreshAvgTemp();
        refreshBedWidth();
        refreshBedDepth();
        refreshActiveFactor();
    }

    @Override
    public boolean apply() {
        // The model listener is detached before writing and recreated afterward, so notifications
        // from these writes are not delivered through it.
        if (this.modelListener != null) {
            this.modelListener.detach();
            this.modelListener = null;
        }

        boolean b = true;
        String s = (String) erosionLimitBox.getSelectedItem();
        if (s.compareTo(Messages.getMessage("HUE_ErosionLimit_None")) == 0) {
            this.sediment.setErosionMethod(ErosionLimitMethod.NONE);
        } else if (s.compareTo(Messages.getMessage("HUE_ErosionLimit_LDRatio")) == 0) {
            this.sediment.setErosionMethod(ErosionLimitMethod.CHARACTERISTIC_LENGTH);
        }

        String str = (String) depositionLimitBox.getSelectedItem();
        if (str.compareTo(Messages.getMessage("HUE_DepositionLimit_None")) == 0) {
            this.sediment.setDepositionMethod(DepositionLimitMethod.NONE);
        } else if (str.compareTo(Messages.getMessage("HUE_DepositionLimit_EffDepth")) == 0) {
            this.sediment.setDepositionMethod(DepositionLimitMethod.FALL_VELOCITY);
        }

        // All three numeric setters run even if one fails; each returns an int status, and a
        // non-zero status from any of them, or from temp, makes apply return false while the other
        // values stay written.
        int depth = this.sediment.setBedDepth(bedDepthField.getText());
        int width = this.sediment.setBedWidth(bedWidthField.getText());
        int factor = this.sediment.setActiveBedDepthFactor(activeFactorField.getText());

        // Temperature text is parsed only in average mode; in gage mode temp stays 0, so the
        // average field cannot make apply fail then.
        int temp = 0;
        str = (String) tempMethodBox.getSelectedItem();
        if (str.compareTo(Messages.getMessage("HUE_TempMethod_Average")) == 0) {
            this.sediment.setUseWaterTemperatureGage(false);
            temp = this.sediment.setWaterTemperature(avgTempField.getText());
        } else if (str.compareTo(Messages.getMessage("HUE_TempMethod_Gage")) == 0) {
            this.sediment.setUseWaterTemperatureGage(true);
            String gageName = (String) tempGageBox.getSelectedItem();
            // The none entry is stored as an empty gage name, which syncGageSelection turns back
            // into the none entry.
            if (gageName.compareTo(hms.Messages.getMessage("HUE_TempGage_None")) == 0) {
                this.sediment.setWaterTemperatureGageName("");
            } else {
                this.sediment.setWaterTemperatureGageName(gageName);
            }
        }

        this.modelListener = new SedimentModelListener(this, this, this.sediment);
        // Example: bad bed width text gives a non-zero width status while depth, factor and temp
        // are 0, so apply returns false.
        if ((depth != 0) || (width != 0) || (factor != 0) || (temp != 0)) {
            b = false;
        }
        return b;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String s = e.getActionCommand();
        // Both the deposition and temperature-method boxes rebuild the rows at once, because
        // either choice changes which rows exist.
        if (s.compareTo("deposition_limit") == 0) {
            updateComponents(true);
        } else if (s.compareTo("temperature_method") == 0) {
            updateComponents(true);
        } else if (s.compareTo("temperature_gage") == 0) {
            // Entries from index 1 are collected, skipping the none entry at 0, into a map from
            // gage name to description ordered by the settings comparator.
            TreeMap gages = new TreeMap(ModelSettings.getComparator());
            for (int i = 1; i < tempGageBox.getModel().getSize(); i++) {
                Gage g = DataCache.getGage((String) tempGageBox.getModel().getElementAt(i), SeriesCategory.TEMPERATURE);
                gages.put(g.getName(), g.getDescription());
            }
            GageChooserDialog dlg = null;
            // The dialog owner depends on where the panel sits: four parents up is either a
            // ModelTreePane, which uses the main frame, or a JPanel whose third parent is cast to
            // Frame; in any other case no dialog opens.
            Component parent = getParent().getParent().getParent().getParent();
            if ((parent instanceof ModelTreePane)) {
                dlg = new GageChooserDialog(Hms.hmsFrame(), GageChooserDialog.DIALOG_MODE, tempGageBox, gages);
            } else if ((parent instanceof JPanel)) {
                Frame owner = (Frame) parent.getParent().getParent().getParent();
                dlg = new GageChooserDialog(owner, GageChooserDialog.DIALOG_MODE, tempGageBox, gages);
            }
            if (dlg != null) {
                dlg.showDialog();
            }
        }
    }
}
