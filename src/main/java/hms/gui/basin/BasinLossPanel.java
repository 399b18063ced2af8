/*
 * Edits the loss settings of a subbasin's DeficitConstantLoss model as four grid selections and
 * four scale ratios. The constructor attaches helper listeners to the loss model and to the grid
 * data set, then builds the form. Each grid combo box is filled from the data cache before it is
 * synced to the model's current grid name, so filling has to come first. Model-driven refreshes
 * read values on the calling thread and post them to the event thread as small task objects
 * through SwingUtilities.invokeLater. saveToModel writes every widget back and reports whether all
 * four scales were accepted, and dispose detaches the helpers and drops the loss model.
 */
package hms.gui.basin;

import hms.Hms;
import hms.Icons;
import hms.Messages;
import hms.gui.GageChooserDialog;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.TableLayout;
import hms.gui.tree.ModelTreePane;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.basin.loss.DeficitConstantLoss;
import hms.model.data.DataCache;
import hms.model.data.DataItem;
import hms.model.data.DataSet;
import hms.model.data.FieldTypes;
import hms.model.data.ModelSettings;
import hms.model.data.ParameterType2;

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
 * Acts as the action listener for the four chooser buttons, and is passed as both leading
 * arguments to each helper object below.
 */
public class BasinLossPanel extends ViewPanel implements ActionListener, DataListener2 {

    /**
     * Field initializers run after the ViewPanel constructor returns, so the inherited subbasin
     * field is already assigned here. The cast throws ClassCastException for any other loss type.
     * A null loss rate leaves this null, and the constructor, buildLayout and saveToModel then
     * skip their model steps.
     */
    protected DeficitConstantLoss lossModel =
            (DeficitConstantLoss)subbasin.getLossRate1();

    /**
     * Shows the subbasin name in bold at the top of the form.
     */
    protected JLabel elementNameLabel;

    /**
     * Each grid box lists a leading no-grid entry followed by sorted grid names, and the button
     * next to it opens the chooser dialog for that box.
     */
    protected ModifiableComboBox initialGridBox;
    protected JButton initialGridButton;
    protected ModifiableComboBox maxGridBox;
    protected JButton maxGridButton;
    protected ModifiableComboBox constGridBox;
    protected JButton constGridButton;
    protected ModifiableComboBox impAreaGridBox;
    protected JButton impAreaGridButton;

    /**
     * Ratio fields hold the scale text as typed. An unset scale shows as an empty field, and the
     * text is parsed only by the model's setters in saveToModel.
     */
    protected ModifiableTextField initialRatioField;
    protected ModifiableTextField maxRatioField;
    protected ModifiableTextField constRatioField;
    protected ModifiableTextField impRatioField;

    /**
     * Created during field initialization with this panel as both leading arguments plus the
     * subbasin; dispose resets it and drops the reference.
     */
    private BasinChangeForwarder binder =
            new BasinChangeForwarder(this, this, subbasin);
    /**
     * Exists only while a loss model is present. saveToModel detaches it before writing and
     * rebuilds it afterward.
     */
    private LossModelListener lossPresenter;
    /**
     * Listens to the grid data set taken from DataCache; it is always created, whether or not a
     * loss model exists.
     */
    private DataChangeHandler dataPresenter;

    /**
     * Attaches the loss model and data set helpers before building the widgets, so both are in
     * place when buildLayout runs; the binder already exists from its field initializer.
     */
    public BasinLossPanel(Subbasin2 subbasin, BasinModel basinModel) {
        super(subbasin, basinModel);
        if (lossModel != null) {
            lossPresenter =
                    new LossModelListener(this, this, lossModel);
        }
        DataSet dataSet = DataCache.getGridManager();
        dataPresenter = new DataChangeHandler(this, this, dataSet);
        buildLayout();
    }

    @Override
    public void dispose() {
        // Releases inherited resources first, then each helper. Each helper is nulled after
        // release, so a second dispose call skips it.
        super.dispose();
        if (binder != null) {
            binder.visitReset();
            binder = null;
        }
        if (lossPresenter != null) {
            lossPresenter.detach();
            lossPresenter = null;
        }
        if (dataPresenter != null) {
            dataPresenter.detach();
            dataPresenter = null;
        }
        // After this, refreshFromModel must not run, because it reads lossModel without a null
        // check.
        lossModel = null;
        disposed = true;
    }

    @Override
    protected void onModelChanged(Subbasin2 subbasin) {
    }

    /**
     * Creates the widgets, fills and syncs each grid box, and adds everything to a ten-row,
     * three-column table. It ends with updateEnabledState once all fields exist.
     */
    @Override
    public void buildLayout() {
        // Builds the inherited title, status and notes panels, which are added as the first three
        // cells further down.
        super.buildLayout();

        JLabel label;
        Font labelFont = getFont();
        // Bold copy of the panel's own font, used only for the name row.
        Font boldFont =
            new Font(labelFont.getName(),
                     Font.BOLD,
                     labelFont.getSize());

        label = new JLabel(Messages.getMessage("Element_Name_L"));
        label.setHorizontalTextPosition(SwingConstants.RIGHT);
        label.setToolTipText(Messages.getMessage("Element_Name_TT"));
        label.setFont(boldFont);

        elementNameLabel = new JLabel(subbasin.getName());
        elementNameLabel.setHorizontalAlignment(SwingConstants.LEADING);
        elementNameLabel.setFont(boldFont);

        // This invisible button only fills the third cell of the name row, so every row gets three
        // components.
        JButton button = new JButton();
        button.setVisible(false);

        JLabel initialLabel = new JLabel(Messages.getMessage("LGD_Initial_L"));
        initialLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        initialLabel.setToolTipText(Messages.getMessage("LGD_Initial_TT"));

        // Starts with the generic grid choices; fillInitialGrids replaces that model a few lines
        // later.
        initialGridBox =
            new ModifiableComboBox(FieldTypes.GRID_TYPES.getChoices());

        initialGridButton =
            new JButton(Icons.getIcon("DIALOG_GridChooser"));
        // Sizes the chooser button as a square whose side equals the box's height for each of
        // maximum, minimum and preferred size. For example, a box that prefers a height of 24
        // gives a 24 by 24 preferred button.
        int max = (int)initialGridBox.getMaximumSize().getHeight();
        int min = (int)initialGridBox.getMinimumSize().getHeight();
        int pref = (int)initialGridBox.getPreferredSize().getHeight();
        initialGridButton.setMaximumSize(new Dimension(max, max));
        initialGridButton.setMinimumSize(new Dimension(min, min));
        initialGridButton.setPreferredSize(new Dimension(pref, pref));
        int size = (int)initialGridBox.getSize().getHeight();
        initialGridButton.setSize(size, size);
        initialGridButton.
             setToolTipText(Messages.getMessage("LGD_InitialGrid_TT"));
        // The action command routes clicks to the matching branch of actionPerformed.
        initialGridButton.setActionCommand("init_def_grid");
        initialGridButton.addActionListener(this);

        // Filling must come before syncing, because the sync selects a name from the box's list.
        // While this runs, updateEnabledState meets the still-null later fields, and its per-field
        // catches skip them.
        fillInitialGrids();
        if (lossModel != null) {
            syncInitialGrid(true);
        }

        // Same construction as the initial deficit row; the maximum deficit box also draws on
        // moisture deficit grids.
        JLabel maxLabel = new JLabel(Messages.getMessage("LGD_Maximum_L"));
        maxLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        maxLabel.setToolTipText(Messages.getMessage("LGD_Maximum_TT"));

        maxGridBox =
            new ModifiableComboBox(FieldTypes.GRID_TYPES.getChoices());

        maxGridButton =
            new JButton(Icons.getIcon("DIALOG_GridChooser"));
        max = (int)maxGridBox.getMaximumSize().getHeight();
        min = (int)maxGridBox.getMinimumSize().getHeight();
        pref = (int)maxGridBox.getPreferredSize().getHeight();
        maxGridButton.setMaximumSize(new Dimension(max, max));
        maxGridButton.setMinimumSize(new Dimension(min, min));
        maxGridButton.setPreferredSize(new Dimension(pref, pref));
        size = (int)maxGridBox.getSize().getHeight();
        maxGridButton.setSize(size, size);
        maxGridButton.
             setToolTipText(Messages.getMessage("LGD_MaxGrid_TT"));
        maxGridButton.setActionCommand("max_def_grid");
        maxGridButton.addActionListener(this);

        fillMaxGrids();
        if (lossModel != null) {
            syncMaxGrid(true);
        }

        // The constant loss row lists percolation rate grids instead.
        JLabel constLabel = new JLabel(Messages.getMessage("LGD_ConstantLoss_L"));
        constLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        constLabel.setToolTipText(Messages.getMessage("LGD_ConstantLoss_TT"));

        constGridBox =
            new ModifiableComboBox(FieldTypes.GRID_TYPES.getChoices());

        constGridButton =
            new JButton(Icons.getIcon("DIALOG_GridChooser"));
        max = (int)constGridBox.getMaximumSize().getHeight();
        min = (int)constGridBox.getMinimumSize().getHeight();
        pref = (int)constGridBox.getPreferredSize().getHeight();
        constGridButton.setMaximumSize(new Dimension(max, max));
        constGridButton.setMinimumSize(new Dimension(min, min));
        constGridButton.setPreferredSize(new Dimension(pref, pref));
        size = (int)constGridBox.getSize().getHeight();
        constGridButton.setSize(size, size);
        constGridButton.
             setToolTipText(Messages.getMessage("LGD_ConstantGrid_TT"));
        constGridButton.setActionCommand("const_grid");
        constGridButton.addActionListener(this);

        fillConstGrids();
        if (lossModel != null) {
            syncConstGrid(true);
        }

        // The impervious row lists percent impervious grids.
        JLabel impLabel = new JLabel(Messages.getMessage("LGD_Impervious_L"));
        impLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        impLabel.setToolTipText(Messages.getMessage("LGD_Impervious_TT"));

        impAreaGridBox =
            new ModifiableComboBox(FieldTypes.GRID_TYPES.getChoices());

        impAreaGridButton =
            new JButton(Icons.getIcon("DIALOG_GridChooser"));
        max = (int)impAreaGridBox.getMaximumSize().getHeight();
        min = (int)impAreaGridBox.getMinimumSize().getHeight();
        pref = (int)impAreaGridBox.getPreferredSize().getHeight();
        impAreaGridButton.setMaximumSize(new Dimension(max, max));
        impAreaGridButton.setMinimumSize(new Dimension(min, min));
        impAreaGridButton.setPreferredSize(new Dimension(pref, pref));
        size = (int)impAreaGridBox.getSize().getHeight();
        impAreaGridButton.setSize(size, size);
        impAreaGridButton.
             setToolTipText(Messages.getMessage("LGD_ImpAreaGrid_TT"));
        impAreaGridButton.setActionCommand("imp_area_grid");
        impAreaGridButton.addActionListener(this);

        fillImpAreaGrids();
        if (lossModel != null) {
            syncImpAreaGrid(true);
        }

        JLabel initialRatioLabel =
            new JLabel(Messages.getMessage("LGD_InitialLossRatio_L"));
        initialRatioLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        initialRatioLabel.setToolTipText(Messages.getMessage("LGD_InitialLossRatio_TT"));

        // A set scale is shown through its toString. Otherwise, or with no loss model, the field
        // starts empty, which matches what updateInitialRatioLater posts.
        if (lossModel != null && lossModel.getInitialScale().isSet()) {
            initialRatioField =
                new ModifiableTextField(lossModel.getInitialScale().toString(),
                                        FieldTypes.RATIO_TYPES.getChoices());
        } else {
            initialRatioField =
                new ModifiableTextField("", FieldTypes.RATIO_TYPES.getChoices());
        }

        // Invisible spacers keep each ratio row three cells wide, like the grid rows.
        JButton initialRatioSpacer = new JButton();
        initialRatioSpacer.setVisible(false);

        JLabel maxRatioLabel =
            new JLabel(Messages.getMessage("LGD_MaximumLossRatio_L"));
        maxRatioLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        maxRatioLabel.setToolTipText(Messages.getMessage("LGD_MaximumLossRatio_TT"));

        // Same set-or-empty rule for the maximum scale, and below for the constant and impervious
        // scales.
        if (lossModel != null && lossModel.getMaximumScale().isSet()) {
            maxRatioField =
                new ModifiableTextField(lossModel.getMaximumScale().toString(),
                                        FieldTypes.RATIO_TYPES.getChoices());
        } else {
            maxRatioField =
                new ModifiableTextField("", FieldTypes.RATIO_TYPES.getChoices());
        }

        JButton maxRatioSpacer = new JButton();
        maxRatioSpacer.setVisible(false);

        JLabel constRatioLabel =
            new JLabel(Messages.getMessage("LGD_ConstantLossRatio_L"));
        constRatioLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        constRatioLabel.setToolTipText(Messages.getMessage("LGD_ConstantLossRatio_TT"));

        if (lossModel != null && lossModel.getConstantScale().isSet()) {
            constRatioField =
                new ModifiableTextField(lossModel.getConstantScale().toString(),
                                        FieldTypes.RATIO_TYPES.getChoices());
        } else {
            constRatioField =
                new ModifiableTextField("", FieldTypes.RATIO_TYPES.getChoices());
        }

        JButton constRatioSpacer = new JButton();
        constRatioSpacer.setVisible(false);

        JLabel impRatioLabel =
            new JLabel(Messages.getMessage("LGD_ImperviousRatio_L"));
        impRatioLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        impRatioLabel.setToolTipText(Messages.getMessage("LGD_ImperviousRatio_TT"));

        if (lossModel != null && lossModel.getImperviousScale().isSet()) {
            impRatioField =
                new ModifiableTextField(lossModel.getImperviousScale().toString(),
                                        FieldTypes.RATIO_TYPES.getChoices());
        } else {
            impRatioField =
                new ModifiableTextField("", FieldTypes.RATIO_TYPES.getChoices());
        }

        JButton impRatioSpacer = new JButton();
        impRatioSpacer.setVisible(false);

        // The first two arguments, 10 and 3, match the thirty components added below in ten groups
        // of three: title, status and notes; the name row; four grid rows; and four ratio rows.
        TableLayout layout =
            new TableLayout(10, 3,
                            TableLayout.FILL,
                            TableLayout.FILL,
                            3, 0);

        // Only the first three rows get explicit weights; setRowWeight is not called for the other
        // seven.
        layout.setRowWeight(0, 0.75);
        layout.setRowWeight(1, 0.5);
        layout.setRowWeight(2, 1.0);

        // All three columns and all ten rows use FILL alignment, and so do the column 0 cells
        // below.
        layout.setColumnAlignment(0, TableLayout.FILL);

        layout.setColumnAlignment(1, TableLayout.FILL);

        layout.setColumnAlignment(2, TableLayout.FILL);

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

        layout.setInsets(12, 4, 4, 4);

        layout.setHorizontalGap(1);
        layout.setVerticalGap(4);

        layout.setCellAlignment(0, 0, TableLayout.FILL);
        layout.setCellAlignment(1, 0, TableLayout.FILL);
        layout.setCellAlignment(2, 0, TableLayout.FILL);
        layout.setCellAlignment(3, 0, TableLayout.FILL);
        layout.setCellAlignment(4, 0, TableLayout.FILL);
        layout.setCellAlignment(5, 0, TableLayout.FILL);
        layout.setCellAlignment(6, 0, TableLayout.FILL);
        layout.setCellAlignment(7, 0, TableLayout.FILL);
        layout.setCellAlignment(8, 0, TableLayout.FILL);
        layout.setCellAlignment(9, 0, TableLayout.FILL);

        layout.setCellAlignment(0, 0, TableLayout.FILL);
        layout.setCellAlignment(0, 0, TableLayout.FILL);

        // Column 1, which holds the boxes and fields, is the only column given a nonzero weight.
        layout.setColumnWeight(0, 0.0);
        layout.setColumnWeight(1, 1.0);
        layout.setColumnWeight(2, 0.0);


        // The layout is installed before any add, so every component is placed by it.
        setLayout(layout);

        // add is called without constraints, so the call order is the only placement information.
        // Each triple must stay in the order label, editor, trailing component.
        add(titlePanel);
        add(statusPanel);
        add(notesPanel);

        add(label);
        add(elementNameLabel);
        add(button);

        add(initialLabel);
        add(initialGridBox);
        add(initialGridButton);
        add(maxLabel);
        add(maxGridBox);
        add(maxGridButton);
        add(constLabel);
        add(constGridBox);
        add(constGridButton);
        add(impLabel);
        add(impAreaGridBox);
        add(impAreaGridButton);
        add(initialRatioLabel);
        add(initialRatioField);
        add(initialRatioSpacer);
        add(maxRatioLabel);
        add(maxRatioField);
        add(maxRatioSpacer);
        add(constRatioLabel);
        add(constRatioField);
        add(constRatioSpacer);
        add(impRatioLabel);
        add(impRatioField);
        add(impRatioSpacer);

        // Runs again now that every field exists, because the calls made during filling hit null
        // fields.
        updateEnabledState();
    }


    /**
     * Enables editing only when the inherited view state is writable. A grid box and its button
     * are enabled only when the box lists more than the no-grid entry; a size of 1 means no grids
     * of that type exist, so both stay disabled. Each field has its own try block because the fill
     * methods call this while later fields are still null during buildLayout.
     */
    public void updateEnabledState() {
        if (viewState.isWritable()) {
            try {
                if (initialGridBox.getModel().getSize() > 1) {
                    initialGridBox.setEnabled(true);
                    initialGridButton.setEnabled(true);
                } else {
                    initialGridBox.setEnabled(false);
                    initialGridButton.setEnabled(false);
                }
            } catch (NullPointerException e) {}
            try {
                if (maxGridBox.getModel().getSize() > 1) {
                    maxGridBox.setEnabled(true);
                    maxGridButton.setEnabled(true);
                } else {
                    maxGridBox.setEnabled(false);
                    maxGridButton.setEnabled(false);
                }
            } catch (NullPointerException e) {}
            try {
                if (constGridBox.getModel().getSize() > 1) {
                    constGridBox.setEnabled(true);
                    constGridButton.setEnabled(true);
                } else {
                    constGridBox.setEnabled(false);
                    constGridButton.setEnabled(false);
                }
            } catch (NullPointerException e) {}
            try {
                if (impAreaGridBox.getModel().getSize() > 1) {
                    impAreaGridBox.setEnabled(true);
                    impAreaGridButton.setEnabled(true);
                } else {
                    impAreaGridBox.setEnabled(false);
                    impAreaGridButton.setEnabled(false);
                }
            } catch (NullPointerException e) {}

            try {
                initialRatioField.setEnabled(true);
            } catch (NullPointerException e) {}
            try {
                maxRatioField.setEnabled(true);
            } catch (NullPointerException e) {}
            try {
                constRatioField.setEnabled(true);
            } catch (NullPointerException e) {}
            try {
                impRatioField.setEnabled(true);
            } catch (NullPointerException e) {}
        } else {
            // In a read-only view, every widget is disabled however many grids are listed.
            try {
                initialGridBox.setEnabled(false);
                initialGridButton.setEnabled(false);
            } catch (NullPointerException e) {}
            try {
                maxGridBox.setEnabled(false);
                maxGridButton.setEnabled(false);
            } catch (NullPointerException e) {}
            try {
                constGridBox.setEnabled(false);
                constGridButton.setEnabled(false);
            } catch (NullPointerException e) {}
            try {
                impAreaGridBox.setEnabled(false);
                impAreaGridButton.setEnabled(false);
            } catch (NullPointerException e) {}

            try {
                initialRatioField.setEnabled(false);
            } catch (NullPointerException e) {}
            try {
                maxRatioField.setEnabled(false);
            } catch (NullPointerException e) {}
            try {
                constRatioField.setEnabled(false);
            } catch (NullPointerException e) {}
            try {
                impRatioField.setEnabled(false);
            } catch (NullPointerException e) {}
        }
    }

    /**
     * Rebuilds the initial deficit box from the moisture deficit grids in the data cache. Names
     * are collected and sorted with the model's name comparator, and the no-grid entry is inserted
     * at index 0. A NullPointerException, such as from a null grid list or a box not yet built,
     * leaves the box's model as it was.
     */
    protected void fillInitialGrids() {
        String item = null;

        try {
            List list =
                DataCache.getGrids(ParameterType2.moistureDeficit);
            Vector vector = new Vector();
            DataItem tmp;

            for (int i = 0; i < list.size(); i++) {
                tmp = (DataItem)list.get(i);
                vector.add(tmp.getName());
            }

            Collections.sort(vector, ModelSettings.getNameComparator());
            // Inserting after the sort keeps the no-grid entry first. Index 0 is the entry that
            // actionPerformed skips and that updateEnabledState does not count as a grid.
            vector.add(0, Messages.getMessage("LGD_NoGrid"));

            // A fresh DefaultComboBoxModel starts with its first element, the no-grid entry,
            // selected. A sync call is needed afterward to show the model's grid.
            initialGridBox.setModel(new DefaultComboBoxModel(vector));

            updateEnabledState();

        } catch (NullPointerException e) {}
    }

    /**
     * With isCurrentThread true, the box is updated directly, so the caller must already be on the
     * event thread. With false, the grid name is read now and a task is posted with it. Both paths
     * need a non-null lossModel. A null or empty name shows the no-grid entry.
     */
    protected void syncInitialGrid(boolean isCurrentThread) {
        String grid = null;
        if (isCurrentThread) {
            grid = lossModel.getInitialDeficitGrid();
            if ((grid != null) && (grid.length() > 0)) {
                initialGridBox.setSelectedItem(grid);
                initialGridBox.updateHighlight(grid);
                // If the box has no selection after the attempt, the no-grid entry is selected so
                // the box is not left blank.
                if (initialGridBox.getSelectedItem() == null) {
                    initialGridBox.setSelectedItem(Messages.getMessage("LGD_NoGrid"));
                    initialGridBox.updateHighlight(Messages.getMessage("LGD_NoGrid"));
                }
            } else {
                initialGridBox.setSelectedItem(Messages.getMessage("LGD_NoGrid"));
                initialGridBox.updateHighlight(Messages.getMessage("LGD_NoGrid"));
            }
        } else {
            grid = lossModel.getInitialDeficitGrid();
            SwingUtilities.invokeLater(
                new InitialGridTask(this, grid));
        }
    }

    /**
     * Posts a refresh task without reading the model on the calling thread.
     */
    public void refreshInitialGridLater() {
        SwingUtilities.invokeLater(
            new InitialGridRefreshTask(this));
    }

    /**
     * Same procedure as fillInitialGrids, also drawing on moisture deficit grids, for the maximum
     * deficit box.
     */
    protected void fillMaxGrids() {
        String item = null;

        try {
            List list =
                DataCache.getGrids(ParameterType2.moistureDeficit);
            Vector vector = new Vector();
            DataItem tmp;

            for (int i = 0; i < list.size(); i++) {
                tmp = (DataItem)list.get(i);
                vector.add(tmp.getName());
            }

            Collections.sort(vector, ModelSettings.getNameComparator());
            vector.add(0, Messages.getMessage("LGD_NoGrid"));

            maxGridBox.setModel(new DefaultComboBoxModel(vector));

            updateEnabledState();

        } catch (NullPointerException e) {}
    }

    /**
     * Mirror of syncInitialGrid for the maximum deficit grid name.
     */
    protected void syncMaxGrid(boolean isCurrentThread) {
        String grid = null;
        if (isCurrentThread) {
            grid = lossModel.getMaximumDeficitGrid();
            if ((grid != null) && (grid.length() > 0)) {
                maxGridBox.setSelectedItem(grid);
                maxGridBox.updateHighlight(grid);
                if (maxGridBox.getSelectedItem() == null) {
                    maxGridBox.setSelectedItem(Messages.getMessage("LGD_NoGrid"));
                    maxGridBox.updateHighlight(Messages.getMessage("LGD_NoGrid"));
                }
            } else {
                maxGridBox.setSelectedItem(Messages.getMessage("LGD_NoGrid"));
                maxGridBox.updateHighlight(Messages.getMessage("LGD_NoGrid"));
            }
        } else {
            grid = lossModel.getMaximumDeficitGrid();
            SwingUtilities.invokeLater(
                new MaxGridTask(this, grid));
        }
    }

    /**
     * Posts the maximum grid refresh task for the event thread.
     */
    public void refreshMaxGridLater() {
        SwingUtilities.invokeLater(
            new MaxGridRefreshTask(this));
    }

    /**
     * Same fill procedure with percolation rate grids for the constant loss box.
     */
    protected void fillConstGrids() {
        String item = null;

        try {
            List list =
                DataCache.getGrids(ParameterType2.percolationRate);
            Vector vector = new Vector();
            DataItem tmp;

            for (int i = 0; i < list.size(); i++) {
                tmp = (DataItem)list.get(i);
                vector.add(tmp.getName());
            }

            Collections.sort(vector, ModelSettings.getNameComparator());
            vector.add(0, Messages.getMessage("LGD_NoGrid"));

            constGridBox.setModel(new DefaultComboBoxModel(vector));

            updateEnabledState();

        } catch (NullPointerException e) {}
    }

    /**
     * Mirror of syncInitialGrid for the constant rate grid name.
     */
    protected void syncConstGrid(boolean isCurrentThread) {
        String grid = null;
        if (isCurrentThread) {
            grid = lossModel.getConstantRateGrid();
            if ((grid != null) && (grid.length() > 0)) {
                constGridBox.setSelectedItem(grid);
                constGridBox.updateHighlight(grid);
                if (constGridBox.getSelectedItem() == null) {
                    constGridBox.setSelectedItem(Messages.getMessage("LGD_NoGrid"));
                    constGridBox.updateHighlight(Messages.getMessage("LGD_NoGrid"));
                }
            } else {
                constGridBox.setSelectedItem(Messages.getMessage("LGD_NoGrid"));
                constGridBox.updateHighlight(Messages.getMessage("LGD_NoGrid"));
            }
        } else {
            grid = lossModel.getConstantRateGrid();
            SwingUtilities.invokeLater(
                new ConstGridTask(this, grid));
        }
    }

    /**
     * Posts the constant grid refresh task for the event thread.
     */
    public void refreshConstGridLater() {
        SwingUtilities.invokeLater(
            new ConstGridRefreshTask(this));
    }

    /**
     * Same fill procedure with percent impervious grids for the impervious area box.
     */
    protected void fillImpAreaGrids() {
        String item = null;

        try {
            List list =
                DataCache.getGrids(ParameterType2.percentImpervious);
            Vector vector = new Vector();
            DataItem tmp;

            for (int i = 0; i < list.size(); i++) {
                tmp = (DataItem)list.get(i);
                vector.add(tmp.getName());
            }

            Collections.sort(vector, ModelSettings.getNameComparator());
            vector.add(0, Messages.getMessage("LGD_NoGrid"));

            impAreaGridBox.setModel(new DefaultComboBoxModel(vector));

            updateEnabledState();

        } catch (NullPointerException e) {}
    }

    /**
     * Mirror of syncInitialGrid for the impervious area grid name.
     */
    protected void syncImpAreaGrid(boolean isCurrentThread) {
        String grid = null;
        if (isCurrentThread) {
            grid = lossModel.getImperviousAreaGrid();
            if ((grid != null) && (grid.length() > 0)) {
                impAreaGridBox.setSelectedItem(grid);
                impAreaGridBox.updateHighlight(grid);
                if (impAreaGridBox.getSelectedItem() == null) {
                    impAreaGridBox.setSelectedItem(Messages.getMessage("LGD_NoGrid"));
                    impAreaGridBox.updateHighlight(Messages.getMessage("LGD_NoGrid"));
                }
            } else {
                impAreaGridBox.setSelectedItem(Messages.getMessage("LGD_NoGrid"));
                impAreaGridBox.updateHighlight(Messages.getMessage("LGD_NoGrid"));
            }
        } else {
            grid = lossModel.getImperviousAreaGrid();
            SwingUtilities.invokeLater(
                new ImpAreaGridTask(this, grid));
        }
    }

    /**
     * Posts the impervious grid refresh task for the event thread.
     */
    public void refreshImpAreaGridLater() {
        SwingUtilities.invokeLater(
            new ImpAreaGridRefreshTask(this));
    }

    /**
     * Posts the new name as a task, so widget work runs on the event thread whichever thread
     * reports the change.
     */
    @Override
    public void updateLabel(String label) {
        SwingUtilities.invokeLater(
            new LabelTask(this, label));
    }

    /**
     * Reads all eight model values on the calling thread and posts one task per widget. The values
     * are captured at call time even though the widgets change later. It requires a non-null
     * lossModel.
     */
    @Override
    public void refreshFromModel() {
        syncInitialGrid(false);
        syncMaxGrid(false);
        syncConstGrid(false);
        syncImpAreaGrid(false);
        updateInitialRatioLater();
        updateMaxRatioLater();
        updateConstRatioLater();
        updateImpRatioLater();
    }

    /**
     * An unset scale is posted as an empty string, matching the field's initial state in
     * buildLayout.
     */
    protected void updateInitialRatioLater() {
        String scale;
        if (lossModel.getInitialScale().isSet()) {
            scale = lossModel.getInitialScale().toString();
        } else {
            scale = "";
        }
        SwingUtilities.invokeLater(
            new InitialRatioTask(this, scale));
    }

    /**
     * Same set-or-empty rule for the maximum scale, and in the next two methods for the constant
     * and impervious scales.
     */
    protected void updateMaxRatioLater() {
        String scale;
        if (lossModel.getMaximumScale().isSet()) {
            scale = lossModel.getMaximumScale().toString();
        } else {
            scale = "";
        }
        SwingUtilities.invokeLater(
            new MaxRatioTask(this, scale));
    }

    protected void updateConstRatioLater() {
        String scale;
        if (lossModel.getConstantScale().isSet()) {
            scale = lossModel.getConstantScale().toString();
        } else {
            scale = "";
        }
        SwingUtilities.invokeLater(
            new ConstRatioTask(this, scale));
    }

    protected void updateImpRatioLater() {
        String scale;
        if (lossModel.getImperviousScale().isSet()) {
            scale = lossModel.getImperviousScale().toString();
        } else {
            scale = "";
        }
        SwingUtilities.invokeLater(
            new ImpRatioTask(this, scale));
    }

    /**
     * Writes every widget back into the loss model and returns false when any of the four scale
     * setters rejects its text. The listener is detached first and recreated after the writes, so
     * it is not attached while this method changes the model. All eight values are written even
     * when an early scale fails. For example, a rejected maximum ratio still lets the constant and
     * impervious ratios be set, and the result is false.
     */
    @Override
    public boolean saveToModel() {
        if (lossPresenter != null) {
            lossPresenter.detach();
            lossPresenter = null;
        }
        String grid;
        int initial = 0;
        int max = 0;
        int constant = 0;
        int imp = 0;
        boolean modelOk = true;

        if (lossModel != null) {
            // The no-grid entry is stored as an empty string, which the sync methods read back as
            // no grid.
            grid = (String)initialGridBox.getSelectedItem();
            if (grid.compareTo(Messages.getMessage("LGD_NoGrid")) == 0) {
                lossModel.setInitialDeficitGrid("");
            } else {
                lossModel.setInitialDeficitGrid(grid);
            }

            grid = (String)maxGridBox.getSelectedItem();
            if (grid.compareTo(Messages.getMessage("LGD_NoGrid")) == 0) {
                lossModel.setMaximumDeficitGrid("");
            } else {
                lossModel.setMaximumDeficitGrid(grid);
            }

            grid = (String)constGridBox.getSelectedItem();
            if (grid.compareTo(Messages.getMessage("LGD_NoGrid")) == 0) {
                lossModel.setConstantRateGrid("");
            } else {
                lossModel.setConstantRateGrid(grid);
            }

            grid = (String)impAreaGridBox.getSelectedItem();
            if (grid.compareTo(Messages.getMessage("LGD_NoGrid")) == 0) {
                lossModel.setImperviousAreaGrid("");
            } else {
                lossModel.setImperviousAreaGrid(grid);
            }

            // Each setter is given the raw field text and returns an int status. With no loss
            // model, the four results stay 0, so the method returns true.
            initial = lossModel.setInitialScale(initialRatioField.getText());
            max = lossModel.setMaximumScale(maxRatioField.getText());
            constant = lossModel.setConstantScale(constRatioField.getText());
            imp = lossModel.setImperviousScale(impRatioField.getText());
        }
        // Recreated whether or not a loss model exists.
        lossPresenter =
                new LossModelListener(this, this, lossModel);
        // a non-zero result from any scale setter marks the input as rejected
        if ((initial != 0) ||
            (max != 0) ||
            (constant != 0) ||
            (imp != 0)) {
            modelOk = false;
        }
        return modelOk;
    }

    /**
     * Handles the four chooser buttons. Each branch maps every listed grid name to its data path
     * and opens the chooser on that branch's box; any other command does nothing.
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        // compareTo returning zero is the same test as the equals used by the other branches.
        if (e.getActionCommand().compareTo("init_def_grid") == 0) {
            TreeMap map = new TreeMap(ModelSettings.getNameComparator());
            // Starting at 1 skips the no-grid entry, so the map holds only real grids, ordered by
            // the name comparator.
            for (int i = 1; i < initialGridBox.getModel().getSize(); i++) {
                DataItem item =
                    DataCache.getGrid((String)initialGridBox.
                                                             getModel().
                                                             getElementAt(i),
                                                         ParameterType2.
                                                         moistureDeficit);
                map.put(item.getName(), item.getPath());
            }
            GageChooserDialog dialog = null;
            // The fourth ancestor decides the dialog's owner. Inside a ModelTreePane the main
            // frame is used; inside a plain JPanel, the ancestor three levels further up is cast
            // to Frame and used. In any other container, no dialog opens.
            Component comp = this.getParent().getParent().getParent().
                getParent();
            if (comp instanceof ModelTreePane) {
                dialog = new GageChooserDialog(Hms.hmsFrame(),
                                               GageChooserDialog.GRID_MODE,
                                               initialGridBox,
                                               map);
            } else if (comp instanceof JPanel) {
                Frame f = (Frame) comp.getParent().getParent().getParent();
                dialog = new GageChooserDialog(f,
                                               GageChooserDialog.GRID_MODE,
                                               initialGridBox,
                                               map);
            }
            if (dialog != null) {
                dialog.showDialog();
            }
            return;

        } else if (e.getActionCommand().equals("max_def_grid")) {
            // Same steps for the maximum deficit box, looking grids up as moisture deficit.
            TreeMap map = new TreeMap(ModelSettings.getNameComparator());
            for (int i = 1; i < maxGridBox.getModel().getSize(); i++) {
                DataItem item =
                    DataCache.getGrid((String)maxGridBox.getModel().
                                                     getElementAt(i),
                                                 ParameterType2.moistureDeficit);
                map.put(item.getName(), item.getPath());
            }
            GageChooserDialog dialog = null;
            Component comp = this.getParent().getParent().getParent().
                getParent();
            if (comp instanceof ModelTreePane) {
                dialog = new GageChooserDialog(Hms.hmsFrame(),
                                               GageChooserDialog.GRID_MODE,
                                               maxGridBox,
                                               map);
            } else if (comp instanceof JPanel) {
                Frame f = (Frame) comp.getParent().getParent().getParent();
                dialog = new GageChooserDialog(f,
                                               GageChooserDialog.GRID_MODE,
                                               maxGridBox,
                                               map);
            }
            if (dialog != null) {
                dialog.showDialog();
            }
            return;

        } else if (e.getActionCommand().equals("const_grid")) {
            // Same steps for the constant loss box, using percolation rate grids.
            TreeMap map = new TreeMap(ModelSettings.getNameComparator());
            for (int i = 1; i < constGridBox.getModel().getSize(); i++) {
                DataItem item =
                    DataCache.getGrid((String)constGridBox.getModel().
                                                     getElementAt(i),
                                                 ParameterType2.percolationRate);
                map.put(item.getName(), item.getPath());
            }
            GageChooserDialog dialog = null;
            Component comp = this.getParent().getParent().getParent().
                getParent();
            if (comp instanceof ModelTreePane) {
                dialog = new GageChooserDialog(Hms.hmsFrame(),
                                               GageChooserDialog.GRID_MODE,
                                               constGridBox,
                                               map);
            } else if (comp instanceof JPanel) {
                Frame f = (Frame) comp.getParent().getParent().getParent();
                dialog = new GageChooserDialog(f,
                                               GageChooserDialog.GRID_MODE,
                                               constGridBox,
                                               map);
            }
            if (dialog != null) {
                dialog.showDialog();
            }
            return;

        } else if (e.getActionCommand().equals("imp_area_grid")) {
            // Same steps for the impervious area box, using percent impervious grids.
            TreeMap map = new TreeMap(ModelSettings.getNameComparator());
            for (int i = 1; i < impAreaGridBox.getModel().getSize(); i++) {
                DataItem item =
                    DataCache.getGrid((String)impAreaGridBox.getModel().
                                                     getElementAt(i),
                                                 ParameterType2.percentImpervious);
                map.put(item.getName(), item.getPath());
            }
            GageChooserDialog dialog = null;
            Component comp = this.getParent().getParent().getParent().
                getParent();
            if (comp instanceof ModelTreePane) {
                dialog = new GageChooserDialog(Hms.hmsFrame(),
                                               GageChooserDialog.GRID_MODE,
                                               impAreaGridBox,
                                               map);
            } else if (comp instanceof JPanel) {
                Frame f = (Frame) comp.getParent().getParent().getParent();
                dialog = new GageChooserDialog(f,
                                               GageChooserDialog.GRID_MODE,
                                               impAreaGridBox,
                                               map);
            }
            if (dialog != null) {
                dialog.showDialog();
            }
            return;

        }
    }

}
