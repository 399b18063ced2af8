/*
 * Builds and drives the editor tab for a sediment reach's channel: length, slope, Manning's n,
 * invert elevation, the cross-section shape with up to two shape dimensions, and for the
 * eight-point shape a named distance-elevation table. createComponents reads the reach's current
 * routing shape into ten three-cell rows and wires the shape combo and chooser button to
 * actionPerformed. Picking a shape sets the reach's routing to Muskingum-Cunge with that shape at
 * once and rebuilds the dimension rows. apply copies the field texts back into the routing and its
 * shape, while refresh reloads the routing from the reach and queues each control update on the
 * Swing event thread. The field element holds the routing last fetched or set, and the edit
 * handler is rebuilt on it after each apply.
 */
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
import hms.model.basin.RouteType;
import hms.model.basin.SedimentReach;
import hms.model.basin.reach.ChannelShape;
import hms.model.basin.reach.CircularPipe;
import hms.model.basin.reach.EightPointShape;
import hms.model.basin.reach.ElementShape;
import hms.model.basin.reach.NullCanopy;
import hms.model.basin.reach.ReachRouting;
import hms.model.basin.reach.RectangularChannel;
import hms.model.basin.reach.TrapezoidalReach;
import hms.model.data.DataCache;
import hms.model.data.DataCatalog;
import hms.model.data.DssRecord;
import hms.model.data.FieldTypes;
import hms.model.data.ModelSettings;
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

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Editor components for a reach channel and its cross-section shape.
 */

public class BasinElementPanel3
        extends BasinEditorBase
        implements ActionListener {
    /**
     * Field initializers run after the superclass constructor returns, so reach is already
     * set here. elementEditHandler below is built from element, so it must stay declared after
     * this line.
     */
    protected ReachRouting element = (ReachRouting) reach.getRoutingMethod();

    // Components for this panel
    protected JLabel elementNameLabel;
    /**
     * Values shared by all five shapes; apply writes length, slope and Manning's n onto the shape
     * object, and invert elevation onto the routing, before and apart from the shape branch.
     */
    protected ModifiableTextField lengthField;
    protected ModifiableTextField slopeField;
    protected ModifiableTextField manningField;
    protected ModifiableTextField invertField;


    // Cross-section choices
    protected ModifiableComboBox shapeCombo;
    /**
     * Generic rows reused for whichever dimensions the selected shape has: one row for circle
     * (diameter), rectangle (width) and triangle (side slope), two for trapezoid (bottom width,
     * side slope) and eight-point (left, right).
     */
    protected JLabel dimension1Label;
    protected ModifiableTextField dimension1Field;
    protected JLabel dimension2Label;
    protected ModifiableTextField dimension2Field;
    /**
     * Cross-section table row; updateVisibility shows it for the eight-point shape and hides it
     * for the other four. Its combo holds None at index 0 followed by the sorted path labels of
     * the distance-elevation tables.
     */
    protected JLabel xsectLabel;
    protected ModifiableComboBox xsectCombo;
    protected JButton xsectButton;

    /**
     * Built during field initialization from the reach the base constructor stored; dispose calls
     * visitReset on it and drops it.
     */
    protected BasinParameterListener nameHandler = new BasinParameterListener(this, this, this.reach);

    /**
     * Assigned in the constructor rather than at declaration because it takes the paired data
     * catalog fetched there; dispose releases it.
     */
    protected PairedDataChooserHandler dataChooserHandler;

    /**
     * Watches the routing object held in element when it is built. Because apply can swap element
     * for the routing the reach returns, apply disposes this handler first and builds a new one on
     * the final element.
     */
    protected ElementEditHandler elementEditHandler = new ElementEditHandler(this, this, this.element);

    /**
     * createComponents comes last, so element, both field-initialized handlers and the data
     * chooser handler exist before any control is built or any listener is attached.
     */
    public BasinElementPanel3(SedimentReach reach, BasinModel basinModel) {
        super(reach, basinModel);

        DataCatalog dataManager = DataCache.getPairedDataManager();
        dataChooserHandler = new PairedDataChooserHandler(this, this, dataManager);
        createComponents();    // set up all the widgets
    }

    /**
     * Clean up the panel, remove listeners, etc.
     */
    @Override
    public void dispose() {
        // The base class cleanup runs first, then this class's three handlers are released in
        // turn.
        super.dispose();

        // Each handler is checked for null and nulled after release, so a second dispose skips
        // these handlers.
        if (nameHandler != null) {
            nameHandler.visitReset();
            nameHandler = null;
        }

        if (elementEditHandler != null) {
            elementEditHandler.dispose();
            elementEditHandler = null;
        }

        if (dataChooserHandler != null) {
            dataChooserHandler.dispose();
            dataChooserHandler = null;
        }

        // With element cleared, refresh and apply would throw on it, so dispose has to be the last
        // call made on the panel.
        element = null;

        // Sets the flag inherited from the base class that records this panel as disposed.
        disposed = true;

    }

    @Override
    public void createComponents() {
        // The base class work runs first; the header label, field and button placed in the first
        // layout row below are not built in this method.
        super.createComponents();

        // A routing with no shape yet is given a trapezoid, so every read below of length, slope,
        // Manning's n and their units has a shape object to read from.
        ElementShape shape = element.getShape();
        if (shape == null) {
            element.setShape(ChannelShape.TRAPEZOID);
            shape = element.getShape();
        }


        // Set up a bold label font.
        Font t = getFont();
        // A bold copy of the panel's own font, same family and size, used for both the name
        // caption and the name value.
        Font bold = new Font(t.getName(), Font.BOLD, t.getSize());


        // Create the name label and value
        JLabel elementNameLabel_L = new JLabel(Messages.getMessage("Element_Name_L"));
        elementNameLabel_L.setHorizontalTextPosition(SwingConstants.RIGHT);
        elementNameLabel_L.setToolTipText(Messages.getMessage("Element_Name_TT"));
        elementNameLabel_L.setFont(bold);

        // Shows the reach's name as a plain label; setElementName later changes its text through
        // commandUpdater on the event thread.
        elementNameLabel = new JLabel(reach.getElementName());
        elementNameLabel.setHorizontalAlignment(SwingConstants.LEADING);

        elementNameLabel.setFont(bold);

        // Empty row where the message button should be.
        JButton messageButton1 = new JButton();
        // Each row adds exactly three components to fill the label, control and message columns;
        // an invisible button takes the message cell where a row has nothing to show there.
        messageButton1.setVisible(false);


        String message = Messages.getMessage("HMC_Length_L");

        // The units of the length parameter are appended to the caption; for example, with units
        // of ft the label reads as the localized caption followed by (ft).
        message = message.concat(" (" + shape.getLength().getUnits() + ")");

        JLabel lengthLabel = new JLabel(message);
        lengthLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        lengthLabel.setToolTipText(Messages.getMessage("HMC_Length_TT"));


        // An undefined length shows as an empty field rather than as the parameter's text form;
        // slope, Manning's n and invert follow the same rule below.
        if (shape.getLength().isDefined()) {
            lengthField = new ModifiableTextField(shape.getLength().toString(), FieldTypes.NUMBER.getCode());
        } else {
            lengthField = new ModifiableTextField("", FieldTypes.NUMBER.getCode());
        }


        // Empty row where the message button should be.
        JButton messageButton2 = new JButton();
        messageButton2.setVisible(false);


        message = Messages.getMessage("HMC_Slope_L");

        message = message.concat(" (" + shape.getSlope().getUnits() + ")");

        JLabel slopeLabel = new JLabel(message);
        slopeLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        slopeLabel.setToolTipText(Messages.getMessage("HMC_Slope_TT"));


        if (shape.getSlope().isDefined()) {
            slopeField = new ModifiableTextField(shape.getSlope().toString(), FieldTypes.NUMBER.getCode());
        } else {
            slopeField = new ModifiableTextField("", FieldTypes.NUMBER.getCode());
        }



        // Empty row where the message button should be.
        JButton messageButton3 = new JButton();
        messageButton3.setVisible(false);

        JLabel mannLabel = new JLabel(Messages.getMessage("HMC_Manning_L"));
        mannLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        mannLabel.setToolTipText(Messages.getMessage("HMC_Manning_TT"));

        if (shape.getManningsN().isDefined()) {
            manningField = new ModifiableTextField(shape.getManningsN().toString(), FieldTypes.NUMBER.getCode());
        } else {
            manningField = new ModifiableTextField("", FieldTypes.NUMBER.getCode());
        }


        // Empty row where the message button should be.
        JButton messageButton4 = new JButton();
        messageButton4.setVisible(false);


        message = Messages.getMessage("HMC_Invert_L");
        // Invert elevation units come from the routing, not from the shape, matching where apply
        // stores the value.
        message = message.concat(" (" + element.getInvertElevation().getUnits() + ")");

        JLabel invertLabel = new JLabel(message);
        invertLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        invertLabel.setToolTipText(Messages.getMessage("HMC_Invert_TT"));

        if (element.getInvertElevation().isDefined()) {
            invertField = new ModifiableTextField(element.getInvertElevation().toString(), FieldTypes.NUMBER.getCode());
        } else {
            invertField = new ModifiableTextField("", FieldTypes.NUMBER.getCode());
        }


        // Empty row where the message button should be.
        JButton messageButton5 = new JButton();
        messageButton5.setVisible(false);


        JLabel shapeLabel = new JLabel(Messages.getMessage("HMC_Shape_L"));
        shapeLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        shapeLabel.setToolTipText(Messages.getMessage("HMC_Shape_TT"));


        // The five shape captions are localized strings; every later lookup, in selectShape, the
        // update methods, apply and actionPerformed, matches the combo's item by its text, never
        // by its position.
        Vector shapeNames = new Vector();
        shapeNames.add(Messages.getMessage("HMC_Circle_L"));
        shapeNames.add(Messages.getMessage("HMC_Trap_L"));
        shapeNames.add(Messages.getMessage("HMC_Rect_L"));
        shapeNames.add(Messages.getMessage("HMC_Trian_L"));
        shapeNames.add(Messages.getMessage("HMC_8pt_L"));


        // Sorted with the shared name comparator, so the order of the shapes in the list depends
        // on the caption text, not on the order they were added.
        Collections.sort(shapeNames, ModelSettings.getNameComparator());

        shapeCombo = new ModifiableComboBox(FieldTypes.CHOICE.getCode());
        // A fresh DefaultComboBoxModel built from a non-empty vector selects its first element, so
        // the first sorted caption is selected here; selectShape then moves the selection to the
        // reach's actual shape. The listener is not attached yet, so neither step fires the shape
        // action.
        shapeCombo.setModel(new DefaultComboBoxModel(shapeNames));
        selectShape(true);

        // Attached only after the initial selection; from here on each selection event runs
        // actionPerformed, which sets the reach's routing to Muskingum-Cunge with the chosen
        // shape.
        shapeCombo.setActionCommand("section");
        shapeCombo.addActionListener(this);


        // Empty row where the message button should be.
        JButton messageButton6 = new JButton();
        messageButton6.setVisible(false);

        dimension1Label = new JLabel();
        dimension1Label.setHorizontalTextPosition(SwingConstants.RIGHT);
        // Both dimension fields start empty; their captions and values are filled in further down
        // by updateDimensionLabels and updateDimensionValues, once the shape combo holds the
        // reach's shape.
        dimension1Field = new ModifiableTextField("", FieldTypes.NUMBER.getCode());

        // Empty row where the message button should be.
        JButton messageButton7 = new JButton();
        messageButton7.setVisible(false);

        dimension2Label = new JLabel();
        dimension2Label.setHorizontalTextPosition(SwingConstants.RIGHT);

        dimension2Field = new ModifiableTextField("", FieldTypes.NUMBER.getCode());

        // Empty row where the message button should be.
        JButton messageButton8 = new JButton();
        messageButton8.setVisible(false);

        xsectLabel = new JLabel(Messages.getMessage("HMC_Xsect_L"));
        xsectLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        xsectLabel.setToolTipText(Messages.getMessage("HMC_Xsect_TT"));

        // Filled by populateXsectChoices below, after the chooser button exists, because
        // updateXsectEnabled enables or disables both together.
        xsectCombo = new ModifiableComboBox(FieldTypes.CHOICE.getCode());
        // The chooser button carries an icon only; its tooltip supplies the text.
        xsectButton = new JButton(Icons.getIcon("DIALOG_PairedDataChooser"));

        // Scale the chooser button.
        int maxHeight = ((int) shapeCombo.getMaximumSize().getHeight());
        int minHeight = ((int) shapeCombo.getMinimumSize().getHeight());
        int prefHeight = ((int) shapeCombo.getPreferredSize().getHeight());


        xsectButton.setMaximumSize(new Dimension(maxHeight, maxHeight));
        xsectButton.setMinimumSize(new Dimension(minHeight, minHeight));
        xsectButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
        int size = ((int) shapeCombo.getSize().getHeight());
        xsectButton.setSize(size, size);


        xsectButton.setToolTipText(Messages.getMessage("HMC_Xsect_Button_TT"));

        // The action command is how actionPerformed tells this button apart from the shape combo,
        // which sends section.
        xsectButton.setActionCommand("xsect_chooser");
        xsectButton.addActionListener(this);


        // The list is rebuilt first and the saved table name selected afterwards, because the new
        // model starts with None selected; updateXsectSelection changes nothing unless the shape
        // is eight-point.
        populateXsectChoices();
        updateXsectSelection(true);


        // These read the combo's selected caption, so they must follow selectShape; each fills a
        // row only when that caption and the shape's type agree.
        updateDimensionLabels(true);
        updateDimensionValues(true);

        // Counts the items in the freshly built model, so it has to come after
        // populateXsectChoices.
        updateXsectEnabled();

        // Hides the rows the selected shape does not use before the panel is first shown.
        updateVisibility(true);


        // Set up the layout
        TableLayout layout = new TableLayout(10, 3, TableLayout.FILL, TableLayout.PREFERRED, 3, 0);


        layout.setColumnWeight(0, 0.75);        // label column
        layout.setColumnWeight(1, 0.5);        // control column
        layout.setColumnWeight(2, 1.0);        // message column

        layout.setColumnAlignment(0, TableLayout.PREFERRED);
        layout.setColumnAlignment(1, TableLayout.FILL);
        layout.setColumnAlignment(2, TableLayout.FILL);

        // Row sizing for every row.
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


        // Set up a border.
        layout.setInsets(12, 4, 4, 4);
        layout.setHorizontalGap(1);
        layout.setVerticalGap(4);


        // Cell margins.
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


        layout.setCellAlignment(0, 0, TableLayout.LEFT);

        layout.setCellAlignment(0, 0, TableLayout.LEFT);


        layout.setColumnWeight(0, 0.0);
        layout.setColumnWeight(1, 1.0);
        layout.setColumnWeight(2, 0.0);


        // The layout is installed before any component is added, so each add below is placed by
        // it.
        setLayout(layout);

        // First row: the header components supplied by the base class.
        add(headerLabel);


        add(headerField);


        add(headerButton);


        // Add the element name
        add(elementNameLabel_L);
        add(elementNameLabel);
        add(messageButton1);


        // Add the length row
        add(lengthLabel);
        add(lengthField);
        add(messageButton2);


        add(slopeLabel);
        add(slopeField);
        add(messageButton3);


        add(mannLabel);
        add(manningField);
        add(messageButton4);


        add(invertLabel);
        add(invertField);
        add(messageButton5);

        add(shapeLabel);
        add(shapeCombo);
        add(messageButton6);

        add(dimension1Label);
        add(dimension1Field);
        add(messageButton7);


        add(dimension2Label);
        add(dimension2Field);
        add(messageButton8);


        // Add cross-section widgets
        add(xsectLabel);
        add(xsectCombo);
        add(xsectButton);
    }

    /**
     * Synchronize the gui component from the master copy.
     */
    private void selectShape(boolean rawGUI) {
        // With rawGUI true the combo is set directly on the calling thread from the shape's type,
        // and a type that matches none of the five leaves the selection unchanged. Otherwise the
        // type is read now and a shapeSelectionUpdater is queued on the event thread.
        if (rawGUI) {
            // Find out what kind of shape we're to indicate.
            ChannelShape shape = element.getShape().getShapeType();

            // Select the corresponding item in the combo box.
            if (shape.equals(ChannelShape.CIRCLE)) {
                // Both the model selection and the combo's own text are set to the same localized
                // caption; the other branches do the same for their shapes.
                shapeCombo.setSelectedItem(Messages.getMessage("HMC_Circle_L"));
                shapeCombo.setText(Messages.getMessage("HMC_Circle_L"));
            } else if (shape.equals(ChannelShape.RECTANGLE)) {
                shapeCombo.setSelectedItem(Messages.getMessage("HMC_Rect_L"));
                shapeCombo.setText(Messages.getMessage("HMC_Rect_L"));
            } else if (shape.equals(ChannelShape.TRIANGLE)) {
                shapeCombo.setSelectedItem(Messages.getMessage("HMC_Trian_L"));
                shapeCombo.setText(Messages.getMessage("HMC_Trian_L"));
            } else if (shape.equals(ChannelShape.TRAPEZOID)) {
                shapeCombo.setSelectedItem(Messages.getMessage("HMC_Trap_L"));
                shapeCombo.setText(Messages.getMessage("HMC_Trap_L"));
            } else if (shape.equals(ChannelShape.EIGHT_POINT)) {
                shapeCombo.setSelectedItem(Messages.getMessage("HMC_8pt_L"));
                shapeCombo.setText(Messages.getMessage("HMC_8pt_L"));
            }
        } else {
            // The shape type is captured here on the calling thread, so the queued update shows
            // the type the routing had when this was called.
            ChannelShape shape = element.getShape().getShapeType();
            Runnable updater = new shapeSelectionUpdater(shape);
            SwingUtilities.invokeLater(updater);
        }

    }

    // Fill the cross-section combo box with the available paired data names.
    protected void populateXsectChoices() {
        // Builds the list from every distance-elevation paired data table: each record's path
        // label, sorted with the name comparator, with None inserted at index 0 after sorting so
        // it stays first. For example, tables labelled River B and River A give None, River A,
        // River B.
        try {
            List records = DataCache.getPairedDataManager().getPairedDataTables(PairedDataType.DISTANCE_ELEVATION);
            Vector names = new Vector();
            int n = records.size();
            for (int i = 0; i < n; ++i) {
                DssRecord p = (DssRecord) records.get(i);
                names.add(p.getPathLabel());
            }

            Collections.sort(names, ModelSettings.getNameComparator());

            names.add(0, Messages.getMessage("HMC_Xsect_None"));
            // Replacing the model selects its first element, None, and drops any earlier
            // selection.
            xsectCombo.setModel(new DefaultComboBoxModel(names));
        } catch (NullPointerException ex) {
            // leave the choices unchanged
        }

    }

    /**
     * Only the eight-point shape carries a cross-section name; for the other shapes the combo is
     * left as it is. With rawGUI false the shape object is captured now and the same logic runs
     * later on the event thread.
     */
    protected void updateXsectSelection(boolean rawGUI) {
        if (rawGUI) {
            ElementShape shape = element.getShape();
            // Make sure we have 8-point sections selected.
            if (shape.getShapeType().equals(ChannelShape.EIGHT_POINT)) {
                String xsect = ((EightPointShape) shape).getCrossSectionName();
                // A null or empty name shows as None, the mirror of apply, which stores an empty
                // name when None is selected.
                if (xsect != null && xsect.length() > 0) {
                    xsectCombo.setSelectedItem(xsect);
                    xsectCombo.setText(xsect);
                    // If selecting the stored name leaves no selected item, the combo falls back
                    // to None.
                    if (xsectCombo.getSelectedItem() == null) {
                        xsectCombo.setSelectedItem(Messages.getMessage("HMC_Xsect_None"));
                        xsectCombo.setText(Messages.getMessage("HMC_Xsect_None"));
                    }
                } else {
                    xsectCombo.setSelectedItem(Messages.getMessage("HMC_Xsect_None"));
                    xsectCombo.setText(Messages.getMessage("HMC_Xsect_None"));
                }
            }
        } else {
            ElementShape shape = element.getShape();

            Runnable updater = new xsectSelectionUpdater(shape);
            SwingUtilities.invokeLater(updater);
        }

    }

    /**
     * Reload the cross-section choices on the event thread.
     */
    protected void refreshXsect() {
        // Only the list is rebuilt; since a new model selects None, the saved table name is not
        // shown again until updateXsectSelection runs, and the enabled state is not recomputed
        // here.
        Runnable updater = new xsectListRefresher();
        SwingUtilities.invokeLater(updater);
    }

    /**
     * With rawGUI true the captions are set directly: each branch needs the combo caption and the
     * shape's type to agree, and appends the units of that shape's own parameter, such as the
     * diameter's units for a circle. Only the rows the shape uses are touched; with rawGUI false a
     * dimensionLabelRefresher is queued instead.
     */
    final void updateDimensionLabels(boolean rawGUI) {
        if (rawGUI) {
            String shapeName = (String) shapeCombo.getSelectedItem();
            ElementShape shape = element.getShape();
            String suffix;

            // Make sure the labels for the dimension fields coincide with the shape.
            if (shapeName.compareTo(Messages.getMessage("HMC_Circle_L")) == 0 && shape.getShapeType().equals(ChannelShape.CIRCLE)) {
                // The type test in the condition is what lets this cast, and those in the other
                // branches, hold.
                CircularPipe pipe = (CircularPipe) shape;

                suffix = " (" + pipe.getDiameter().getUnits() + ")";

                String name = Messages.getMessage("HMC_Diameter_L").concat(suffix);

                dimension1Label.setText(name);
                dimension1Label.setToolTipText(Messages.getMessage("HMC_Diameter_TT"));
            } else if (shapeName.compareTo(Messages.getMessage("HMC_Trap_L")) == 0 && shape.getShapeType().equals(ChannelShape.TRAPEZOID)) {
                TrapezoidalReach trapezoid = (TrapezoidalReach) shape;

                suffix = " (" + trapezoid.getBottomWidth().getUnits() + ")";

                String name = Messages.getMessage("HMC_Bwidth_L").concat(suffix);

                dimension1Label.setText(name);
                dimension1Label.setToolTipText(Messages.getMessage("HMC_Bwidth_TT"));

                // Trapezoid is one of the two shapes with a second row, captioned side slope with
                // its own units.
                suffix = " (" + trapezoid.getSideSlope().getUnits() + ")";

                name = Messages.getMessage("HMC_Side_L").concat(suffix);

                dimension2Label.setText(name);
                dimension2Label.setToolTipText(Messages.getMessage("HMC_Side_TT"));
            } else if (shapeName.compareTo(Messages.getMessage("HMC_Rect_L")) == 0 && shape.getShapeType().equals(ChannelShape.RECTANGLE)) {
                RectangularChannel channel = (RectangularChannel) shape;

                suffix = " (" + channel.getWidth().getUnits() + ")";

                String name = Messages.getMessage("HMC_Width_L").concat(suffix);

                dimension1Label.setText(name);
                dimension1Label.setToolTipText(Messages.getMessage("HMC_Width_TT"));
            } else if (shapeName.compareTo(Messages.getMessage("HMC_Trian_L")) == 0 && shape.getShapeType().equals(ChannelShape.TRIANGLE)) {
                NullCanopy channel = (NullCanopy) shape;

                suffix = " (" + channel.getSideSlope().getUnits() + ")";

                String name = Messages.getMessage("HMC_Side_L").concat(suffix);

                dimension1Label.setText(name);
                dimension1Label.setToolTipText(Messages.getMessage("HMC_Side_TT"));
            } else if (shapeName.compareTo(Messages.getMessage("HMC_8pt_L")) == 0 && shape.getShapeType().equals(ChannelShape.EIGHT_POINT)) {

                // The eight-point left and right captions carry no units suffix.
                dimension1Label.setText(Messages.getMessage("HMC_Left_L"));
                dimension1Label.setToolTipText(Messages.getMessage("HMC_Left_TT"));

                dimension2Label.setText(Messages.getMessage("HMC_Right_L"));
                dimension2Label.setToolTipText(Messages.getMessage("HMC_Right_TT"));
            }
        } else {
            Runnable updater = new dimensionLabelRefresher();
            SwingUtilities.invokeLater(updater);
        }

    }

    /**
     * Puts the shape's current dimension values into the fields under the same caption-and-type
     * match as the labels; with rawGUI false a dimensionValueRefresher is queued instead. For a
     * one-row shape such as a circle only dimension1Field is set, and dimension2Field keeps its
     * text while updateVisibility hides it.
     */
    final void updateDimensionValues(boolean rawGUI) {
        if (rawGUI) {
            String shapeName = (String) shapeCombo.getSelectedItem();
            ElementShape shape = element.getShape();

            // Make sure the fields for the dimensions coincide with the shape.
            if (shapeName.compareTo(Messages.getMessage("HMC_Circle_L")) == 0 && shape.getShapeType().equals(ChannelShape.CIRCLE)) {
                CircularPipe pipe = (CircularPipe) shape;

                if (pipe.getDiameter().isDefined()) {
                    dimension1Field.resetText(pipe.getDiameter().toString());
                } else {
                    // An undefined diameter clears the field rather than leaving the previous
                    // shape's value in it; every branch below does the same.
                    dimension1Field.resetText("");
                }

            } else if (shapeName.compareTo(Messages.getMessage("HMC_Trap_L")) == 0 && shape.getShapeType().equals(ChannelShape.TRAPEZOID)) {
                TrapezoidalReach trapezoid = (TrapezoidalReach) shape;

                if (trapezoid.getBottomWidth().isDefined()) {
                    dimension1Field.resetText(trapezoid.getBottomWidth().toString());
                } else {
                    dimension1Field.resetText("");
                }

                if (trapezoid.getSideSlope().isDefined()) {
                    dimension2Field.resetText(trapezoid.getSideSlope().toString());
                } else {
                    dimension2Field.resetText("");
                }
            } else if (shapeName.compareTo(Messages.getMessage("HMC_Rect_L")) == 0 && shape.getShapeType().equals(ChannelShape.RECTANGLE)) {
                RectangularChannel channel = (RectangularChannel) shape;

                if (channel.getWidth().isDefined()) {
                    dimension1Field.resetText(channel.getWidth().toString());
                } else {
                    dimension1Field.resetText("");
                }

            } else if (shapeName.compareTo(Messages.getMessage("HMC_Trian_L")) == 0 && shape.getShapeType().equals(ChannelShape.TRIANGLE)) {
                NullCanopy channel = (NullCanopy) shape;

                if (channel.getSideSlope().isDefined()) {
                    dimension1Field.resetText(channel.getSideSlope().toString());
                } else {
                    dimension1Field.resetText("");
                }
            } else if (shapeName.compareTo(Messages.getMessage("HMC_8pt_L")) == 0 && shape.getShapeType().equals(ChannelShape.EIGHT_POINT)) {
                EightPointShape xsect = (EightPointShape) shape;

                if (xsect.getLeft().isDefined()) {
                    dimension1Field.resetText(xsect.getLeft().toString());
                } else {
                    dimension1Field.resetText("");
                }

                if (xsect.getRight().isDefined()) {
                    dimension2Field.resetText(xsect.getRight().toString());
                } else {
                    dimension2Field.resetText("");
                }
            }
        } else {
            Runnable updater = new dimensionValueRefresher();
            SwingUtilities.invokeLater(updater);
        }
    }

    /**
     * Show the controls that apply to the selected shape.
     */
    final void updateVisibility(boolean rawGUI) {
        // Visibility follows the combo's caption alone, not the shape's type: circle, rectangle
        // and triangle show one dimension row, trapezoid two, and eight-point both dimension rows
        // plus the cross-section row. A caption that matches none leaves visibility unchanged.
        if (rawGUI) {
            String shapeName = (String) shapeCombo.getSelectedItem();
            if (shapeName.compareTo(Messages.getMessage("HMC_Circle_L")) == 0) {
                dimension1Label.setVisible(true);
                dimension1Field.setVisible(true);

                dimension2Label.setVisible(false);
                dimension2Field.setVisible(false);

                xsectLabel.setVisible(false);
                xsectCombo.setVisible(false);
                xsectButton.setVisible(false);
            } else if (shapeName.compareTo(Messages.getMessage("HMC_Trap_L")) == 0) {
                dimension1Label.setVisible(true);
                dimension1Field.setVisible(true);

                dimension2Label.setVisible(true);
                dimension2Field.setVisible(true);

                xsectLabel.setVisible(false);
                xsectCombo.setVisible(false);
                xsectButton.setVisible(false);
            } else if (shapeName.compareTo(Messages.getMessage("HMC_Rect_L")) == 0) {
                dimension1Label.setVisible(true);
                dimension1Field.setVisible(true);

                dimension2Label.setVisible(false);
                dimension2Field.setVisible(false);

                xsectLabel.setVisible(false);
                xsectCombo.setVisible(false);
                xsectButton.setVisible(false);
            } else if (shapeName.compareTo(Messages.getMessage("HMC_Trian_L")) == 0) {
                dimension1Label.setVisible(true);
                dimension1Field.setVisible(true);

                dimension2Label.setVisible(false);
                dimension2Field.setVisible(false);

                xsectLabel.setVisible(false);
                xsectCombo.setVisible(false);
                xsectButton.setVisible(false);
            } else if (shapeName.compareTo(Messages.getMessage("HMC_8pt_L")) == 0) {
                dimension1Label.setVisible(true);
                dimension1Field.setVisible(true);

                dimension2Label.setVisible(true);
                dimension2Field.setVisible(true);

                xsectLabel.setVisible(true);
                xsectCombo.setVisible(true);
                xsectButton.setVisible(true);
            }
        } else {
            Runnable updater = new visibilityRefresher();
            SwingUtilities.invokeLater(updater);
        }
    }

    /**
     * Once populated the model has None at index 0, so a size above one means at least one table
     * exists; with no tables the size is 1 and both the combo and the chooser button are disabled.
     */
    public void updateXsectEnabled() {
        // Enable the cross-section combobox and chooser button only if
        // it has an item over and above "None".

        ComboBoxModel model = xsectCombo.getModel();
        if (model.getSize() > 1) {
            xsectCombo.setEnabled(true);
            xsectButton.setEnabled(true);
        } else {
            xsectCombo.setEnabled(false);
            xsectButton.setEnabled(false);
        }
    }

    /**
     * Write the field values to the reach routing.
     */
    @Override
    public boolean apply() {
        // Disable the element edit handler while the values are written.

        if (elementEditHandler != null) {
            // The handler is released before anything is written, and rebuilt at the end on
            // whatever routing element then holds.
            elementEditHandler.dispose();
            elementEditHandler = null;
        }


        // Invert elevation is written as text to the routing in hand before the shape branch runs;
        // turning the text into a value is left to the setter.
        element.setInvertElevationByName(invertField.getText());


        // The branch is chosen by the selected caption. Each branch sets the reach's routing to
        // Muskingum-Cunge, keeps the routing it returns in element, sets the shape type and casts
        // the new shape to its class before copying the field texts into it.
        String shapeName = (String) shapeCombo.getSelectedItem();
        if (shapeName.compareTo(Messages.getMessage("HMC_Circle_L")) == 0) {
            element = (ReachRouting) reach.setRoutingMethod(RouteType.MUSKINGUM_CUNGE);
            element.setShape(ChannelShape.CIRCLE);
            CircularPipe pipe = (CircularPipe) element.getShape();

            pipe.setLength(lengthField.getText());
            pipe.setSlope(slopeField.getText());
            pipe.setManningsN(manningField.getText());
            // The circle takes one dimension; whatever text dimension2Field holds is not written.
            pipe.setDiameter(dimension1Field.getText());

        } else if (shapeName.compareTo(Messages.getMessage("HMC_Trap_L")) == 0) {
            element = (ReachRouting) reach.setRoutingMethod(RouteType.MUSKINGUM_CUNGE);
            element.setShape(ChannelShape.TRAPEZOID);
            TrapezoidalReach trapezoid = (TrapezoidalReach) element.getShape();

            trapezoid.setLength(lengthField.getText());
            trapezoid.setSlope(slopeField.getText());
            trapezoid.setManningsN(manningField.getText());
            trapezoid.setBottomWidth(dimension1Field.getText());
            trapezoid.setSideSlope(dimension2Field.getText());
        } else if (shapeName.compareTo(Messages.getMessage("HMC_Rect_L")) == 0) {
            element = (ReachRouting) reach.setRoutingMethod(RouteType.MUSKINGUM_CUNGE);
            element.setShape(ChannelShape.RECTANGLE);
            RectangularChannel channel = (RectangularChannel) element.getShape();

            channel.setLength(lengthField.getText());
            channel.setSlope(slopeField.getText());
            channel.setManningsN(manningField.getText());
            channel.setWidth(dimension1Field.getText());
        } else if (shapeName.compareTo(Messages.getMessage("HMC_Trian_L")) == 0) {
            element = (ReachRouting) reach.setRoutingMethod(RouteType.MUSKINGUM_CUNGE);
            element.setShape(ChannelShape.TRIANGLE);
            NullCanopy channel = (NullCanopy) element.getShape();

            channel.setLength(lengthField.getText());
            channel.setSlope(slopeField.getText());
            channel.setManningsN(manningField.getText());
            channel.setSideSlope(dimension1Field.getText());
        } else if (shapeName.compareTo(Messages.getMessage("HMC_8pt_L")) == 0) {
            element = (ReachRouting) reach.setRoutingMethod(RouteType.MUSKINGUM_CUNGE);
            element.setShape(ChannelShape.EIGHT_POINT);
            EightPointShape xsec = (EightPointShape) element.getShape();

            xsec.setLength(lengthField.getText());
            xsec.setSlope(slopeField.getText());
            xsec.setLeft(dimension1Field.getText());
            xsec.setManningsN(manningField.getText());
            xsec.setRight(dimension2Field.getText());

            // None is stored as an empty name, which updateXsectSelection reads back as None; any
            // other item is a table's path label and is stored as it stands.
            String xsecName = (String) xsectCombo.getSelectedItem();
            if (xsecName.compareTo(Messages.getMessage("HMC_Xsect_None")) == 0) {
                xsec.setCrossSectionName("");
            } else {
                xsec.setCrossSectionName(xsecName);
            }
        }

        // Set the listener back up
        elementEditHandler = new ElementEditHandler(this, this, element);

        // Returns true in every case, including when the caption matched no branch and only invert
        // elevation was written.
        return true;
    }

    @Override
    public void setElementName(String newName) {
        // Can be called off the event thread: only the label change is queued, to run there.
        Runnable updater = new commandUpdater(newName);
        SwingUtilities.invokeLater(updater);
    }

    /**
     * Reload all controls.
     */
    @Override
    public void refresh() {
        // Reload the reach element
        element = (ReachRouting) reach.getRoutingMethod();
        // The four scalar fields first, then the shape-dependent rows. Each call reads its model
        // values now and posts its widget update with invokeLater; the event queue runs them in
        // posting order, so the label, value and visibility refreshers, which read the combo when
        // they run, see the caption set by the shape selection posted before them.
        refreshLengthField();
        refreshSlopeField();
        refreshManningField();
        refreshInvertField();
        selectShape(false);
        updateXsectSelection(false);
        updateDimensionLabels(false);
        updateDimensionValues(false);
        updateVisibility(false);
    }

    final void refreshLengthField() {
        // The value is taken from the model on the calling thread and only the text update is
        // queued; slope, Manning's n and invert work the same way, invert reading from the routing
        // instead of the shape.
        ElementShape shape = element.getShape();
        String value;
        if (shape.getLength().isDefined()) {
            value = shape.getLength().toString();
        } else {
            value = "";
        }

        Runnable updater = new lengthFieldUpdater(value);
        SwingUtilities.invokeLater(updater);
    }

    final void refreshInvertField() {
        String value;
        if (element.getInvertElevation().isDefined()) {
            value = element.getInvertElevation().toString();
        } else {
            value = "";
        }

        Runnable updater = new invertFieldUpdater(value);
        SwingUtilities.invokeLater(updater);
    }

    final void refreshSlopeField() {
        ElementShape shape = element.getShape();
        String value;
        if (shape.getSlope().isDefined()) {
            value = shape.getSlope().toString();
        } else {
            value = "";
        }

        Runnable updater = new slopeFieldUpdater(value);
        SwingUtilities.invokeLater(updater);
    }

    final void refreshManningField() {
        ElementShape shape = element.getShape();
        String value;
        if (shape.getManningsN().isDefined()) {
            value = shape.getManningsN().toString();
        } else {
            value = "";
        }

        Runnable updater = new manningFieldUpdater(value);
        SwingUtilities.invokeLater(updater);
    }

    /**
     * Actions for combo box and button.
     * <p/>
     * This ActionListener operates in the EDT so GUI updates are permitted.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        // Commands come from the shape combo, section, and from the chooser button, xsect_chooser;
        // any other command is ignored.
        String command = evt.getActionCommand();

        if (command.compareTo("section") == 0) {
            String shapeName = (String) shapeCombo.getSelectedItem();
            if (shapeName.compareTo(Messages.getMessage("HMC_Circle_L")) == 0) {
                // A shape choice takes effect on the reach at once, before apply: the routing is
                // set to Muskingum-Cunge and given the new shape, and element follows the returned
                // routing.
                element = (ReachRouting) reach.setRoutingMethod(RouteType.MUSKINGUM_CUNGE);
                element.setShape(ChannelShape.CIRCLE);
            } else if (shapeName.compareTo(Messages.getMessage("HMC_Trap_L")) == 0) {
                element = (ReachRouting) reach.setRoutingMethod(RouteType.MUSKINGUM_CUNGE);
                element.setShape(ChannelShape.TRAPEZOID);
            } else if (shapeName.compareTo(Messages.getMessage("HMC_Rect_L")) == 0) {
                element = (ReachRouting) reach.setRoutingMethod(RouteType.MUSKINGUM_CUNGE);
                element.setShape(ChannelShape.RECTANGLE);
            } else if (shapeName.compareTo(Messages.getMessage("HMC_Trian_L")) == 0) {
                element = (ReachRouting) reach.setRoutingMethod(RouteType.MUSKINGUM_CUNGE);
                element.setShape(ChannelShape.TRIANGLE);
            } else if (shapeName.compareTo(Messages.getMessage("HMC_8pt_L")) == 0) {
                element = (ReachRouting) reach.setRoutingMethod(RouteType.MUSKINGUM_CUNGE);
                element.setShape(ChannelShape.EIGHT_POINT);
            }
            // The rows follow the new shape: its dimensions, with their values, and the
            // cross-section row for eight-point only.
            updateDimensionLabels(true);
            updateDimensionValues(true);
            updateVisibility(true);
        } else if (command.compareTo("xsect_chooser") == 0) {
            // Create a data chooser dialog for the cross-section combo box.
            // Pass a mapping of path labels to base names.

            TreeMap choices = new TreeMap(ModelSettings.getNameComparator());
            // Index 0 is None, so the loop starts at 1; each remaining item is a path label.
            for (int i = 1; i < xsectCombo.getModel().getSize(); ++i) { //1-- skip None

                // Each path label is looked up as a distance-elevation table, and the map pairs
                // the record's path label with its base name, kept in the name comparator's order.
                DssRecord record = DataCache.getPairedDataTable((String) xsectCombo.getModel().getElementAt(i), PairedDataType.DISTANCE_ELEVATION);


                choices.put(record.getPathLabel(), record.getBaseName());
            }

            PairedDataChooserDialog chooser = null;
            // The dialog's owner depends on where the panel sits: four parents up is either the
            // model tree pane, for which the application's main frame is used, or a JPanel, from
            // which three more parents up is taken as the owning Frame.
            Component component
                    = getParent()
                    .getParent()
                    .getParent()
                    .getParent();

            if (component instanceof ModelTreePane) {
                chooser = new PairedDataChooserDialog(Hms.hmsFrame(),
                        GageChooserDialog.CROSS_SECTION,
                        xsectCombo,
                        choices,
                        PairedDataType.DISTANCE_ELEVATION);

            } else if (component instanceof JPanel) {

                Frame parentFrame = (Frame) component
                        .getParent()
                        .getParent()
                        .getParent();

                chooser = new PairedDataChooserDialog(parentFrame,
                        GageChooserDialog.CROSS_SECTION,
                        xsectCombo,
                        choices,
                        PairedDataType.DISTANCE_ELEVATION);
            }

            // When that ancestor is neither kind, no dialog is created and the click does nothing.
            if (chooser != null) {
                chooser.showDialog();
            }
        }
    }

    /**
     * Queued by selectShape(false) with a shape type read earlier; on the event thread it maps
     * that type to its caption.
     */
    private class shapeSelectionUpdater
            implements Runnable {

        protected ChannelShape shape;

        public shapeSelectionUpdater(ChannelShape shape) {
            this.shape = shape;
        }

        public void run() {
            // Showing the reach's shape is no choice of the user's: as in createComponents, the shape
            // action stays off, or it would give the reach this tab's method back after another
            // method was chosen meanwhile.
            shapeCombo.removeActionListener(BasinElementPanel3.this);

            // Select the corresponding item in the combo box.
            if (shape.equals(ChannelShape.CIRCLE)) {

                shapeCombo.setSelectedItem(Messages.getMessage("HMC_Circle_L"));
                shapeCombo.setText(Messages.getMessage("HMC_Circle_L"));
            } else if (shape.equals(ChannelShape.RECTANGLE)) {

                shapeCombo.setSelectedItem(Messages.getMessage("HMC_Rect_L"));
                shapeCombo.setText(Messages.getMessage("HMC_Rect_L"));
            } else if (shape.equals(ChannelShape.TRIANGLE)) {

                shapeCombo.setSelectedItem(Messages.getMessage("HMC_Trian_L"));
                shapeCombo.setText(Messages.getMessage("HMC_Trian_L"));
            } else if (shape.equals(ChannelShape.TRAPEZOID)) {
                shapeCombo.setSelectedItem(Messages.getMessage("HMC_Trap_L"));
                shapeCombo.setText(Messages.getMessage("HMC_Trap_L"));
            } else {
                shapeCombo.setSelectedItem(Messages.getMessage("HMC_8pt_L"));
                shapeCombo.setText(Messages.getMessage("HMC_8pt_L"));
            }
            // Re-attached after the selection so later choices by the user are handled again.
            shapeCombo.addActionListener(BasinElementPanel3.this);
        }
    }

    /**
     * Queued by updateXsectSelection(false) with the shape object captured at queue time; it
     * repeats the direct path's logic and does nothing unless that shape is eight-point.
     */
    private class xsectSelectionUpdater
            implements Runnable {

        protected ElementShape shape;

        public xsectSelectionUpdater(ElementShape shape) {
            this.shape = shape;
        }

        public void run() {
            if (shape.getShapeType().equals(ChannelShape.EIGHT_POINT)) {
                String xsect = ((EightPointShape) shape).getCrossSectionName();
                if (xsect != null && xsect.length() > 0) {


                    xsectCombo.setSelectedItem(xsect);
                    xsectCombo.setText(xsect);

                    if (xsectCombo.getSelectedItem() == null) {


                        xsectCombo.setSelectedItem(Messages.getMessage("HMC_Xsect_None"));
                        xsectCombo.setText(Messages.getMessage("HMC_Xsect_None"));
                    }
                } else {


                    xsectCombo.setSelectedItem(Messages.getMessage("HMC_Xsect_None"));
                    xsectCombo.setText(Messages.getMessage("HMC_Xsect_None"));
                }
            }
        }
    }

    /**
     * Queued by updateDimensionLabels(false). It follows the combo's caption alone, without
     * checking the shape's type, and sets caption text only: no units suffix and no tooltip,
     * unlike the direct path.
     */
    private class dimensionLabelRefresher
            implements Runnable {
        public void run() {

            String selectedItem = (String) shapeCombo.getSelectedItem();
            if (selectedItem.compareTo(Messages.getMessage("HMC_Circle_L")) == 0) {
                dimension1Label.setText(Messages.getMessage("HMC_Diameter_L"));

            } else if (selectedItem.compareTo(Messages.getMessage("HMC_Trap_L")) == 0) {
                dimension1Label.setText(Messages.getMessage("HMC_Bwidth_L"));

                dimension2Label.setText(Messages.getMessage("HMC_Side_L"));

            } else if (selectedItem.compareTo(Messages.getMessage("HMC_Rect_L")) == 0) {
                dimension1Label.setText(Messages.getMessage("HMC_Width_L"));

            } else if (selectedItem.compareTo(Messages.getMessage("HMC_Trian_L")) == 0) {
                dimension1Label.setText(Messages.getMessage("HMC_Side_L"));

            } else if (selectedItem.compareTo(Messages.getMessage("HMC_8pt_L")) == 0) {
                dimension1Label.setText(Messages.getMessage("HMC_Left_L"));

                dimension2Label.setText(Messages.getMessage("HMC_Right_L"));

            }
        }
    }

    /**
     * Queued by updateDimensionValues(false). It captures nothing: element and the combo caption
     * are both read when it runs on the event thread, and a row is filled only when the two agree.
     */
    private class dimensionValueRefresher
            implements Runnable {
        public void run() {

            String selectedItem = (String) shapeCombo.getSelectedItem();
            ElementShape shape = element.getShape();
            String value1;
            String value2;

            // Make sure the fields for the dimensions coincide with the shape.
            if (selectedItem.compareTo(Messages.getMessage("HMC_Circle_L")) == 0 && shape.getShapeType().equals(ChannelShape.CIRCLE)) {
                CircularPipe pipe = (CircularPipe) shape;

                if (pipe.getDiameter().isDefined()) {
                    value1 = pipe.getDiameter().toString();
                } else {
                    value1 = "";
                }


                dimension1Field.resetText(value1);

            } else if (selectedItem.compareTo(Messages.getMessage("HMC_Trap_L")) == 0 && shape.getShapeType().equals(ChannelShape.TRAPEZOID)) {
                TrapezoidalReach trapezoid = (TrapezoidalReach) shape;

                if (trapezoid.getBottomWidth().isDefined()) {
                    value1 = trapezoid.getBottomWidth().toString();
                } else {

                    value1 = "";
                }


                dimension1Field.resetText(value1);

                if (trapezoid.getSideSlope().isDefined()) {
                    value2 = trapezoid.getSideSlope().toString();
                } else {
                    value2 = "";
                }


                dimension2Field.resetText(value2);
            } else if (selectedItem.compareTo(Messages.getMessage("HMC_Rect_L")) == 0 && shape.getShapeType().equals(ChannelShape.RECTANGLE)) {
                RectangularChannel channel = (RectangularChannel) shape;

                if (channel.getWidth().isDefined()) {
                    value1 = channel.getWidth().toString();
                } else {

                    value1 = "";
                }


                dimension1Field.resetText(value1);

            } else if (selectedItem.compareTo(Messages.getMessage("HMC_Trian_L")) == 0 && shape.getShapeType().equals(ChannelShape.TRIANGLE)) {
                NullCanopy channel = (NullCanopy) shape;

                if (channel.getSideSlope().isDefined()) {
                    value1 = channel.getSideSlope().toString();
                } else {

                    value1 = "";
                }


                dimension1Field.resetText(value1);
            } else if (selectedItem.compareTo(Messages.getMessage("HMC_8pt_L")) == 0 && shape.getShapeType().equals(ChannelShape.EIGHT_POINT)) {
                EightPointShape xsect = (EightPointShape) shape;

                if (xsect.getLeft().isDefined()) {
                    value1 = xsect.getLeft().toString();
                } else {

                    value1 = "";
                }


                dimension1Field.resetText(value1);

                if (xsect.getRight().isDefined()) {
                    value2 = xsect.getRight().toString();
                } else {

                    value2 = "";
                }


                dimension2Field.resetText(value2);
            }
        }
    }

    /**
     * Runs in the EDT
     * This compares the shape to the value of the combo.
     */
    private class visibilityRefresher
            implements Runnable {
        /**
         * Reads only the combo caption and applies the same caption-to-visibility table as
         * updateVisibility(true).
         */
        public void run() {

            String shapeName = (String) shapeCombo.getSelectedItem();
            if (shapeName.compareTo(Messages.getMessage("HMC_Circle_L")) == 0) {
                dimension1Label.setVisible(true);
                dimension1Field.setVisible(true);

                dimension2Label.setVisible(false);
                dimension2Field.setVisible(false);

                xsectLabel.setVisible(false);
                xsectCombo.setVisible(false);
                xsectButton.setVisible(false);
            } else if (shapeName.compareTo(Messages.getMessage("HMC_Trap_L")) == 0) {
                dimension1Label.setVisible(true);
                dimension1Field.setVisible(true);

                dimension2Label.setVisible(true);
                dimension2Field.setVisible(true);

                xsectLabel.setVisible(false);
                xsectCombo.setVisible(false);
                xsectButton.setVisible(false);
            } else if (shapeName.compareTo(Messages.getMessage("HMC_Rect_L")) == 0) {
                dimension1Label.setVisible(true);
                dimension1Field.setVisible(true);

                dimension2Label.setVisible(false);
                dimension2Field.setVisible(false);

                xsectLabel.setVisible(false);
                xsectCombo.setVisible(false);
                xsectButton.setVisible(false);
            } else if (shapeName.compareTo(Messages.getMessage("HMC_Trian_L")) == 0) {
                dimension1Label.setVisible(true);
                dimension1Field.setVisible(true);

                dimension2Label.setVisible(false);
                dimension2Field.setVisible(false);

                xsectLabel.setVisible(false);
                xsectCombo.setVisible(false);
                xsectButton.setVisible(false);
            } else if (shapeName.compareTo(Messages.getMessage("HMC_8pt_L")) == 0) {
                dimension1Label.setVisible(true);
                dimension1Field.setVisible(true);

                dimension2Label.setVisible(true);
                dimension2Field.setVisible(true);

                xsectLabel.setVisible(true);
                xsectCombo.setVisible(true);
                xsectButton.setVisible(true);
            }
        }
    }

    /**
     * Carries the name passed to setElementName onto the event thread for the name label.
     */
    private class commandUpdater
            implements Runnable {

        protected String newName;

        public commandUpdater(String s) {
            newName = s;
        }

        public void run() {
            elementNameLabel.setText(newName);

        }
    }

    /**
     * Each of these four updaters holds a text already computed by its refresh method and only
     * puts it into its field with resetText.
     */
    private class invertFieldUpdater
            implements Runnable {
        private String value;

        public invertFieldUpdater(String s) {
            value = s;
        }

        public void run() {

            invertField.resetText(value);
        }
    }

    private class lengthFieldUpdater
            implements Runnable {
        private String value;

        public lengthFieldUpdater(String s) {
            value = s;
        }

        public void run() {

            lengthField.resetText(value);
        }
    }

    private class slopeFieldUpdater
            implements Runnable {
        private String value;

        public slopeFieldUpdater(String s) {
            value = s;
        }

        public void run() {

            slopeField.resetText(value);
        }
    }

    private class manningFieldUpdater
            implements Runnable {
        private String value;

        public manningFieldUpdater(String s) {
            value = s;
        }

        public void run() {

            manningField.resetText(value);
        }
    }

    /**
     * Queued by refreshXsect so the combo model is replaced on the event thread.
     */
    private class xsectListRefresher
            implements Runnable {
        public void run() {

            populateXsectChoices();
        }
    }
}
