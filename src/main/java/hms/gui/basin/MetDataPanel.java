/*
 * Shows a basin model's name and lets the user edit its description, precipitation,
 * evapotranspiration and snowmelt methods, and unit system in a grid of six rows. Each method
 * combo is mapped both ways between a localized message and a model constant. The update methods
 * turn the model's constant into a combo selection. actionPerformed and applyChanges turn the
 * selection back into a constant written to the model. refresh re-reads the model and queues every
 * display update on the Swing event thread with invokeLater. Combo events are written to the model
 * at once and passed on to observers registered through addObserver. After dispose the model is
 * null, and refresh swallows the resulting NullPointerException.
 */
package hms.gui.basin;

import hms.Hms;
import hms.Icons;
import hms.Messages;
import hms.gui.DescriptionDialog;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.TableLayout;
import hms.gui.tree.ModelTreePane;
import hms.model.data.FieldTypes;
import hms.model.data.ModelSettings;
import hms.model.precip.BasinModel;
import hms.model.precip.ElementKind;
import hms.model.precip.SnowmeltMethod;
import hms.model.precip.StormType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Collator;
import java.util.Collections;
import java.util.Observer;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Displays and edits the meteorologic settings of a model: description,
 * precipitation, evapotranspiration and snowmelt methods, and units.
 *
 *@see BaseDataPanel
 */
public class MetDataPanel extends BaseDataPanel implements ActionListener {
    /**
     * Model being shown and edited; dispose sets it to null.
     */
    protected BasinModel model;
    /**
     * Bold label holding the model name; the description dialog receives its text as the element
     * name.
     */
    protected JLabel nameLabel;
    /**
     * Holds the description being edited; applyChanges writes it to the model only when the
     * collator finds it different from the stored one, and the description dialog is handed this
     * field.
     */
    protected ModifiableTextField descriptionField;
    /**
     * Square button beside the description field; its action command "description" makes
     * actionPerformed open the description dialog.
     */
    protected JButton editorButton;
    /**
     * The selected item is the user's choice, and the text is the value last shown from the model;
     * actionPerformed compares the two to tell a real change.
     */
    protected ModifiableComboBox precipCombo;
    /**
     * Same selected-item and text pairing as precipCombo, for the evapotranspiration kind.
     */
    protected ModifiableComboBox evapotransCombo;
    /**
     * Same pairing for the snowmelt method; applyChanges only rewrites none when the model does
     * not already hold it.
     */
    protected ModifiableComboBox snowmeltCombo;
    /**
     * Offers two entries sorted by the model collator; applyChanges turns the English entry into
     * unit system 1 and anything else into 2.
     */
    protected ModifiableComboBox unitsCombo;
    /**
     * Passes each reported combo event on to the observers added through addObserver; dispose
     * removes them all.
     */
    private ChangeObservable changeNotifier;
    /**
     * Watches the model. applyChanges detaches it while writing, and dispose detaches it for good.
     */
    private MetModelObserver sourceWatcher;

    /**
     * Construct this class, using the specified model.
     *
     *@param model the data/model used by <code>this</code>
     */
    public MetDataPanel(BasinModel model) {
        super();
        // The model must be set before buildUI, which reads its name, description, methods and
        // unit system; a null model fails there.
        this.model = model;

        // Created before the UI is built, so the model is watched from construction on;
        // applyChanges replaces it and dispose drops it.
        sourceWatcher = new MetModelObserver(this, this.model, this);

        changeNotifier = new ChangeObservable();

        buildUI();
    }

    /** Adds <code>observer</code> to list of observers waiting for changes.
      *@param observer state listener that needs to be notified
      */
    public void addObserver(Observer observer) {
        // Observers added here receive the ActionEvent of each combo change that actionPerformed
        // reports.
        if (changeNotifier != null) {
        	changeNotifier.addObserver(observer);
        }
    }

    /** Releases the observers and the model; the panel is disposed afterwards. */
    @Override
    public void dispose() {
        if (changeNotifier != null) {
            changeNotifier.deleteObservers();
        }
        if (sourceWatcher != null) {
            // Nulling the watcher after detaching makes a second dispose skip this step.
            sourceWatcher.detach();
            // model is cleared only after the watcher is detached, so the watcher is never left
            // attached to a model the panel no longer holds.
            sourceWatcher = null;
        }
        // After this, getElementName throws NullPointerException; refresh catches it and does
        // nothing.
        model = null;
        disposed = true;
    }

    /** Return the model's name.
      *@return name of the model
      */
    public String getElementName() {
        return model.getName();
    }

    /** Will build user interface components.  Builds a panel with several GUI
     *  components used to display and accept changes for meteorologic data.
     */
    public void buildUI() {
        Font normalFont = getFont();
        // Copies the panel font's name and size and changes only the style; both the name caption
        // and the name itself use it.
        Font boldFont = new Font(normalFont.getName(), Font.BOLD, normalFont.getSize());

        JLabel label = new JLabel(Messages.getMessage("Met_Name_L"));
        label.setHorizontalTextPosition(SwingConstants.RIGHT);
        label.setToolTipText(Messages.getMessage("Met_Name_TT"));

        label.setFont(boldFont);
        // The name is read once here; nothing in this class updates nameLabel later.
        nameLabel = new JLabel(model.getName());
        nameLabel.setHorizontalAlignment(JLabel.LEADING);

        nameLabel.setFont(boldFont);
        // Hidden buttons fill the third cell of rows that have no real button, so every row holds
        // exactly three components.
        JButton spacerButton = new JButton();

        spacerButton.setVisible(false);
        JLabel descLabel = new JLabel(Messages.getMessage("Met_Desc_L"));

        descLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        descLabel.setToolTipText(Messages.getMessage("Met_Desc_TT"));
        // A null and an empty description both start the field with an empty string.
        if ((model.getDescription() != null) && (model.getDescription().length() > 0)) {
            descriptionField = new ModifiableTextField(model.getDescription(), FieldTypes.TEXT.getFormat());
        } else {
            descriptionField = new ModifiableTextField("", FieldTypes.TEXT.getFormat());
        }
        editorButton = new JButton(Icons.getIcon("DIALOG_OpenEditor"));

        // The editor button is made square, each side taken from the description field's maximum,
        // minimum and preferred heights, so it fits the field's row.
        int max = (int) descriptionField.getMaximumSize().getHeight();
        int min = (int) descriptionField.getMinimumSize().getHeight();
        int pref = (int) descriptionField.getPreferredSize().getHeight();
        editorButton.setMaximumSize(new Dimension(max, max));

        editorButton.setMinimumSize(new Dimension(min, min));
        editorButton.setPreferredSize(new Dimension(pref, pref));

        // max is reused to hold the field's current height, which sets the button's present size.
        max = (int) descriptionField.getSize().getHeight();
        editorButton.setSize(max, max);
        editorButton.setToolTipText(Messages.getMessage("Met_Desc_Button_TT"));

        editorButton.setActionCommand("description");
        // The panel listens to its own controls; actionPerformed tells them apart by the action
        // commands set here.
        editorButton.addActionListener(this);

        JLabel processLabel = new JLabel(Messages.getMessage("Met_Precip_Method_L"));

        processLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        processLabel.setToolTipText(Messages.getMessage("Met_Precip_Method_TT"));

        Vector precipVector = StormType.getLabels();
        precipCombo = new ModifiableComboBox(FieldTypes.CHOICE.getFormat());

        precipCombo.setModel(new DefaultComboBoxModel<String>(precipVector));
        // The initial selection is made before addActionListener, so setting it does not call
        // actionPerformed; fromTree true sets the combo directly on the calling thread.
        this.updatePrecipSelection(true);

        precipCombo.setActionCommand("precip_method");
        precipCombo.addActionListener(this);

        JButton spacerButton2 = new JButton();

        spacerButton2.setVisible(false);
        JLabel evapotransLabel = new JLabel(Messages.getMessage("Met_Evapotrans_Method_L"));

        evapotransLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        evapotransLabel.setToolTipText(Messages.getMessage("Met_Evapotrans_Method_TT"));

        Vector evapotransVector = ElementKind.getDisplayNames();
        evapotransCombo = new ModifiableComboBox(FieldTypes.CHOICE.getFormat());

        evapotransCombo.setModel(new DefaultComboBoxModel<String>(evapotransVector));
        // Same order as for precipitation: select first, then listen.
        this.updateEvapotransSelection(true);

        evapotransCombo.setActionCommand("evapotrans_method");
        evapotransCombo.addActionListener(this);

        JButton spacerButton3 = new JButton();

        spacerButton3.setVisible(false);
        JLabel snowmeltLabel = new JLabel(Messages.getMessage("Met_Snowmelt_Method_L"));

        snowmeltLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        snowmeltLabel.setToolTipText(Messages.getMessage("Met_Snowmelt_Method_TT"));

        Vector snowmeltVector = SnowmeltMethod.getDisplayNames();
        snowmeltCombo = new ModifiableComboBox(FieldTypes.CHOICE.getFormat());

        snowmeltCombo.setModel(new DefaultComboBoxModel<String>(snowmeltVector));
        // Same order as for precipitation: select first, then listen.
        this.updateSnowmeltSelection(true);

        snowmeltCombo.setActionCommand("snowmelt_method");
        snowmeltCombo.addActionListener(this);

        JButton spacerButton4 = new JButton();

        spacerButton4.setVisible(false);
        JLabel unitsLabel = new JLabel(Messages.getMessage("Met_Units_L"));

        unitsLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        unitsLabel.setToolTipText(Messages.getMessage("Met_Units_TT"));

        Vector unitsVector = new Vector();
        unitsVector.add(Messages.getMessage("Met_English"));
        unitsVector.add(Messages.getMessage("Met_Metric"));
        // Sorting with the model collator makes the entry order follow its ordering rules, not the
        // order the two entries were added.
        Collections.sort(unitsVector, ModelSettings.getCollator());
        unitsCombo = new ModifiableComboBox(FieldTypes.CHOICE.getFormat());
        unitsCombo.setModel(new DefaultComboBoxModel<String>(unitsVector));

        // 1 is the English unit system
        if (model.getUnitSystem() == 1) {
            unitsCombo.setSelectedItem(Messages.getMessage("Met_English"));
            unitsCombo.setText(Messages.getMessage("Met_English"));
        } else {
            // Any unit system other than 1 is shown as metric.
            unitsCombo.setSelectedItem(Messages.getMessage("Met_Metric"));
            unitsCombo.setText(Messages.getMessage("Met_Metric"));
        }
        JButton spacerButton5 = new JButton();

        spacerButton5.setVisible(false);
        // The layout is built for six rows and three columns to match the eighteen components
        // added below.
        TableLayout layout = new TableLayout(6, 3, TableLayout.FILL,
                                             TableLayout.CENTER, 3, 0);

        layout.setRowWeight(0, 0.75);
        layout.setRowWeight(1, 0.5);
        layout.setRowWeight(2, 1.0);
        layout.setColumnWeight(0, TableLayout.LEFT);
        layout.setColumnWeight(1, TableLayout.RIGHT);
        layout.setColumnWeight(2, TableLayout.FILL);
        layout.setRowAlignment(0, TableLayout.CENTER);
        layout.setRowAlignment(1, TableLayout.CENTER);
        layout.setRowAlignment(2, TableLayout.CENTER);
        layout.setRowAlignment(3, TableLayout.CENTER);
        layout.setRowAlignment(4, TableLayout.CENTER);
        layout.setRowAlignment(5, TableLayout.CENTER);
        layout.setInsets(12, 4, 4, 4);
        layout.setVerticalGap(1);
        layout.setHorizontalGap(4);
        layout.setCellAlignment(0, 0, TableLayout.LEFT);
        layout.setCellAlignment(1, 0, TableLayout.LEFT);
        layout.setCellAlignment(2, 0, TableLayout.LEFT);
        layout.setCellAlignment(3, 0, TableLayout.LEFT);
        layout.setCellAlignment(4, 0, TableLayout.LEFT);
        layout.setCellAlignment(5, 0, TableLayout.LEFT);
        layout.setCellAlignment(0, 0, TableLayout.LEFT);
        layout.setCellAlignment(0, 0, TableLayout.LEFT);
        // Of the three columns only the middle one has a nonzero weight, so spare width goes to
        // the fields and combos.
        layout.setColumnWeight(0, 0.0);
        layout.setColumnWeight(1, 1.0);
        layout.setColumnWeight(2, 0.0);
        setLayout(layout);

        // The add order fixes each cell: three per row, top to bottom, for name, description,
        // precipitation, evapotranspiration, snowmelt and units.
        add(label);
        add(nameLabel);
        add(spacerButton);
        add(descLabel);
        add(descriptionField);
        add(editorButton);
        add(processLabel);
        add(precipCombo);
        add(spacerButton2);
        add(evapotransLabel);
        add(evapotransCombo);
        add(spacerButton3);
        add(snowmeltLabel);
        add(snowmeltCombo);
        add(spacerButton4);
        add(unitsLabel);
        add(unitsCombo);
        add(spacerButton5);
    }

    /**
     * Shows the model's precipitation method in precipCombo. With fromTree true the combo is set
     * at once on the calling thread. Otherwise the model is read now and the change is queued on
     * the event thread as a PrecipSelectionTask. Any method not listed here, noPrecipitation
     * included, shows as No_Precip_Name.
     */
    final void updatePrecipSelection(boolean fromTree) {
        if (fromTree) {
            StormType stormType = model.getPrecipMethodType();

            if (stormType.equals(StormType.specifiedAverage)) {
                // Both the selected item and the text are set, so actionPerformed, which compares
                // them, sees no change for this value.
                precipCombo.setSelectedItem(Messages.getMessage("Hyeto_Name"));
                precipCombo.setText(Messages.getMessage("Hyeto_Name"));
            } else if (stormType.equals(StormType.weightedGages)) {
                precipCombo.setSelectedItem(Messages.getMessage("Gages_Name"));
                precipCombo.setText(Messages.getMessage("Gages_Name"));
            } else if (stormType.equals(StormType.inverseDistanceSquared)) {
                precipCombo.setSelectedItem(Messages.getMessage("Inverse_Name"));
                precipCombo.setText(Messages.getMessage("Inverse_Name"));
            } else if (stormType.equals(StormType.griddedPrecipitation)) {
                precipCombo.setSelectedItem(Messages.getMessage("Grid_Name"));
                precipCombo.setText(Messages.getMessage("Grid_Name"));
            } else if (stormType.equals(StormType.frequencyBased)) {
                precipCombo.setSelectedItem(Messages.getMessage("Frequency_Name"));
                precipCombo.setText(Messages.getMessage("Frequency_Name"));
            } else if (stormType.equals(StormType.scsStorm)) {
                precipCombo.setSelectedItem(Messages.getMessage("SCS_Name"));
                precipCombo.setText(Messages.getMessage("SCS_Name"));
            } else if (stormType.equals(StormType.standardProjectStorm)) {
                precipCombo.setSelectedItem(Messages.getMessage("SPS_Name"));
                precipCombo.setText(Messages.getMessage("SPS_Name"));
            } else {
                precipCombo.setSelectedItem(Messages.getMessage("No_Precip_Name"));
                precipCombo.setText(Messages.getMessage("No_Precip_Name"));
            }
        } else {
            // Reading the model before invokeLater makes a cleared model throw at once, where
            // refresh catches it, instead of inside the queued task.
            StormType stormType = model.getPrecipMethodType();

            SwingUtilities.invokeLater(new PrecipSelectionTask(this, stormType));
        }
    }

    /**
     * Same two paths as updatePrecipSelection, for the model's evapotranspiration kind; any kind
     * besides the three matched ones shows as No_Evapotrans_Name.
     */
    final void updateEvapotransSelection(boolean fromTree) {
        if (fromTree) {
            ElementKind kind = model.getEtType();

            if (kind.equals(ElementKind.monthly)) {
                evapotransCombo.setSelectedItem(Messages.getMessage("MonthlyET_Name"));
                evapotransCombo.setText(Messages.getMessage("MonthlyET_Name"));
            } else if (kind.equals(ElementKind.priestTaylor)) {
                evapotransCombo.setSelectedItem(Messages.getMessage("PriestTaylorET_Name"));
                evapotransCombo.setText(Messages.getMessage("PriestTaylorET_Name"));
            } else if (kind.equals(ElementKind.gridPriestTaylor)) {
                evapotransCombo.setSelectedItem(Messages.getMessage("GridPriestTaylorET_Name"));
                evapotransCombo.setText(Messages.getMessage("GridPriestTaylorET_Name"));
            } else {
                evapotransCombo.setSelectedItem(Messages.getMessage("No_Evapotrans_Name"));
                evapotransCombo.setText(Messages.getMessage("No_Evapotrans_Name"));
            }
        } else {
            ElementKind kind = model.getEtType();

            SwingUtilities.invokeLater(new EvapotransSelectionTask(this, kind));
        }
    }

    /**
     * Same two paths as updatePrecipSelection, for the snowmelt method; anything besides the two
     * matched methods shows as No_Snowmelt_Name.
     */
    final void updateSnowmeltSelection(boolean fromTree) {
        if (fromTree) {
            SnowmeltMethod method = model.getSnowmeltType();

            if (method.equals(SnowmeltMethod.tempIndex)) {
                snowmeltCombo.setSelectedItem(Messages.getMessage("TempIndex_Name"));
                snowmeltCombo.setText(Messages.getMessage("TempIndex_Name"));
            } else if (method.equals(SnowmeltMethod.griddedTempIndex)) {
                snowmeltCombo.setSelectedItem(Messages.getMessage("GridTempIndex_Name"));
                snowmeltCombo.setText(Messages.getMessage("GridTempIndex_Name"));
            } else {
                snowmeltCombo.setSelectedItem(Messages.getMessage("No_Snowmelt_Name"));
                snowmeltCombo.setText(Messages.getMessage("No_Snowmelt_Name"));
            }
        } else {
            SnowmeltMethod method = model.getSnowmeltType();

            SwingUtilities.invokeLater(new SnowmeltSelectionTask(this, method));
        }
    }

    /** Accepts changes users made to the element.
      *@return <code>boolean</code> always <code>true</code>
      */
    @Override
    public boolean applyChanges() {
        // The watcher is detached for the length of this method, so the model's notices about
        // these writes reach no watcher; a new one is attached at the end.
        if (sourceWatcher != null) {
            sourceWatcher.detach();
            sourceWatcher = null;
        }
        Collator collator = ModelSettings.getCollator();
        String newDesc = descriptionField.getText();

        // The collator comparison treats a null model description as empty; only a different text
        // is written, and the display update is then queued.
        if (collator.compare(newDesc, model.getDescription() == null ? "" : model.getDescription()) != 0) {
            model.editDescription(descriptionField.getText());
            this.setDescriptionText(descriptionField.getText());
        }
        // Precipitation, evapotranspiration and units are written on every call, even when
        // unchanged; a selection that matches no listed name becomes noPrecipitation.
        String newPrecip = (String) precipCombo.getSelectedItem();

        if (newPrecip.compareTo(Messages.getMessage("Hyeto_Name")) == 0) {
            model.setPrecipMethodType(StormType.specifiedAverage);
        } else if (newPrecip.compareTo(Messages.getMessage("Gages_Name")) == 0) {
            model.setPrecipMethodType(StormType.weightedGages);
        } else if (newPrecip.compareTo(Messages.getMessage("Inverse_Name")) == 0) {
            model.setPrecipMethodType(StormType.inverseDistanceSquared);
        } else if (newPrecip.compareTo(Messages.getMessage("Grid_Name")) == 0) {
            model.setPrecipMethodType(StormType.griddedPrecipitation);
        } else if (newPrecip.compareTo(Messages.getMessage("Frequency_Name")) == 0) {
            model.setPrecipMethodType(StormType.frequencyBased);
        } else if (newPrecip.compareTo(Messages.getMessage("SCS_Name")) == 0) {
            model.setPrecipMethodType(StormType.scsStorm);
        } else if (newPrecip.compareTo(Messages.getMessage("SPS_Name")) == 0) {
            model.setPrecipMethodType(StormType.standardProjectStorm);
        } else {
            model.setPrecipMethodType(StormType.noPrecipitation);
        }
        String newET = (String) evapotransCombo.getSelectedItem();

        if (newET.compareTo(Messages.getMessage("MonthlyET_Name")) == 0) {
            model.setEtType(ElementKind.monthly);
        } else if (newET.compareTo(Messages.getMessage("PriestTaylorET_Name")) == 0) {
            model.setEtType(ElementKind.priestTaylor);
        } else if (newET.compareTo(Messages.getMessage("GridPriestTaylorET_Name")) == 0) {
            model.setEtType(ElementKind.gridPriestTaylor);
        } else {
            // Every unmatched evapotranspiration name becomes ElementKind.none.
            model.setEtType(ElementKind.none);
        }
        // An unmatched name sets SnowmeltMethod.none where the model has another method.
        String newSnowmelt = (String) snowmeltCombo.getSelectedItem();

        if (newSnowmelt.compareTo(Messages.getMessage("TempIndex_Name")) == 0) {
            model.setSnowmeltType(SnowmeltMethod.tempIndex);
        } else if (newSnowmelt.compareTo(Messages.getMessage("GridTempIndex_Name")) == 0) {
            model.setSnowmeltType(SnowmeltMethod.griddedTempIndex);
        } else if (!model.getSnowmeltType().equals(SnowmeltMethod.none)) {
            model.setSnowmeltType(SnowmeltMethod.none);
        }
        String newUnits = (String) unitsCombo.getSelectedItem();

        // 1 is the English unit system, 2 the metric one
        if (newUnits.compareTo(Messages.getMessage("Met_English")) == 0) {
            model.setUnitSystem(1);
        } else {
            model.setUnitSystem(2);
        }
        // A fresh watcher is attached to the same model, and the method then returns true whatever
        // was written.
        sourceWatcher = new MetModelObserver(this, model, this);

        return true;
    }

    /**
     * Queues a StatusTextTask on the event thread; the text is applied only when that task runs.
     */
    public void setStatusText(String text) {
        SwingUtilities.invokeLater(new StatusTextTask(this, text));
    }

    /** Schedules an update of the displayed description.
      *@param description new value
      */
    public void setDescriptionText(String description) {
        SwingUtilities.invokeLater(new DescriptionTextTask(this, description));
    }

    /** Schedules an update of the units selection.
      *@param units unit system
      */
    public void setUnitsSelection(int units) {
        SwingUtilities.invokeLater(new UnitsSelectionTask(this, units));
    }

    /** Refreshes the displayed values from the model. */
    @Override
    public void refresh() {
        try {
            // Every update below is queued with invokeLater, so the tasks run later on the event
            // thread in this order: description, precipitation, evapotranspiration, snowmelt,
            // units. A null model throws at the first read, before anything is queued.
            this.setDescriptionText(model.getDescription());
            this.updatePrecipSelection(false);
            this.updateEvapotransSelection(false);
            this.updateSnowmeltSelection(false);
            // Units are taken from getUnitSystem, as in buildUI.
            this.setUnitsSelection(model.getUnitSystem());
        } catch (NullPointerException e) {
            // if dispose is called
        }
    }

    /** Accepts new values for the model.
      *@param event indicates combo box selection changed
      */
    @Override
    public void actionPerformed(ActionEvent event) {
        // Each branch is chosen by an action command set in buildUI; any other command does
        // nothing.
        String comm = event.getActionCommand();

        if (comm.compareTo("precip_method") == 0) {
            String method = (String) precipCombo.getSelectedItem();
            String oldMethod = precipCombo.getText();
            Collator collator = ModelSettings.getCollator();

            // The new selection is compared under the collator with the combo text last set from
            // the model; the model is written only when they differ.
            if (collator.compare(oldMethod, method) != 0) {
                if (method.compareTo(Messages.getMessage("Hyeto_Name")) == 0) {
                	model.setPrecipMethodType(StormType.specifiedAverage);
                } else if (method.compareTo(Messages.getMessage("Gages_Name")) == 0) {
                	model.setPrecipMethodType(StormType.weightedGages);
                } else if (method.compareTo(Messages.getMessage("Inverse_Name")) == 0) {
                	model.setPrecipMethodType(StormType.inverseDistanceSquared);
                } else if (method.compareTo(Messages.getMessage("Grid_Name")) == 0) {
                	model.setPrecipMethodType(StormType.griddedPrecipitation);
                } else if (method.compareTo(Messages.getMessage("Frequency_Name")) == 0) {
                	model.setPrecipMethodType(StormType.frequencyBased);
                } else if (method.compareTo(Messages.getMessage("SCS_Name")) == 0) {
                	model.setPrecipMethodType(StormType.scsStorm);
                } else if (method.compareTo(Messages.getMessage("SPS_Name")) == 0) {
                	model.setPrecipMethodType(StormType.standardProjectStorm);
                } else {
                	model.setPrecipMethodType(StormType.noPrecipitation);
                }
            }
            // Unlike the other two method branches, this one notifies observers on every
            // precipitation event, changed or not; observers receive the original ActionEvent.
            if (changeNotifier != null) {
                changeNotifier.markChanged();
                changeNotifier.notifyObservers(event);
            }
        } else if (comm.compareTo("evapotrans_method") == 0) {
            String method = (String) evapotransCombo.getSelectedItem();
            String oldMethod = evapotransCombo.getText();
            Collator collator = ModelSettings.getCollator();

            if (collator.compare(oldMethod, method) != 0) {
                if (method.compareTo(Messages.getMessage("MonthlyET_Name")) == 0) {
                	model.setEtType(ElementKind.monthly);
                } else if (method.compareTo(Messages.getMessage("PriestTaylorET_Name")) == 0) {
                	model.setEtType(ElementKind.priestTaylor);
                } else if (method.compareTo(Messages.getMessage("GridPriestTaylorET_Name")) == 0) {
                	model.setEtType(ElementKind.gridPriestTaylor);
                } else {
                	model.setEtType(ElementKind.none);
                }

                // Observers hear of an evapotranspiration event only when the selection differed
                // from the text.
                if (changeNotifier != null) {
                    changeNotifier.markChanged();
                    changeNotifier.notifyObservers(event);
                }
            }
        } else if (comm.compareTo("snowmelt_method") == 0) {
            String method = (String) snowmeltCombo.getSelectedItem();
            String oldMethod = snowmeltCombo.getText();
            Collator collator = ModelSettings.getCollator();

            if (collator.compare(oldMethod, method) != 0) {
                if (method.compareTo(Messages.getMessage("TempIndex_Name")) == 0) {
                	model.setSnowmeltType(SnowmeltMethod.tempIndex);
                } else if (method.compareTo(Messages.getMessage("GridTempIndex_Name")) == 0) {
                	model.setSnowmeltType(SnowmeltMethod.griddedTempIndex);
                } else {
                	// Any selection other than the two matched names writes SnowmeltMethod.none.
                	model.setSnowmeltType(SnowmeltMethod.none);
                }

                // As with evapotranspiration, observers are notified only for a changed selection.
                if (changeNotifier != null) {
                    changeNotifier.markChanged();
                    changeNotifier.notifyObservers(event);
                }
            }
        } else if (comm.compareTo("description") == 0) {
            DescriptionDialog dialog = null;

            // The fourth ancestor decides the dialog's owner. A ModelTreePane gives the
            // Hms.hmsFrame() frame and the Met_Desc title. A JPanel leads three more levels up to
            // a Frame and the MetGage_Desc title. ModelTreePane is tested first.
            Component container = getParent().getParent().getParent().getParent();

            if (container instanceof ModelTreePane) {
                dialog = new DescriptionDialog(Hms.hmsFrame(),
                                                              descriptionField,
                                                              nameLabel.getText(),
                                                              Messages.getMessage("Met_Desc"));
            } else if (container instanceof JPanel) {
                // The cast requires the JPanel's third ancestor to be a Frame.
                Frame mainFrame = (Frame) container.getParent().getParent().getParent();

                dialog = new DescriptionDialog(mainFrame,
                                                              descriptionField,
                                                              nameLabel.getText(),
                                                              Messages.getMessage("MetGage_Desc"));
            }
            try {
                dialog.initialize();
                dialog.display(true);
            } catch (NullPointerException e) {
                // dialog stays null when no matching parent was found
            }
        }
    }
}
