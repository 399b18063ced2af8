/*
 * Edits the reservoir routing settings of a sediment reach: the storage-outflow function, subreach
 * count, initial condition type and flow, elevation-discharge function and invert elevation. The
 * constructor takes the reservoir from the reach's routing method, attaches three listeners and
 * then builds widgets that read the reservoir's current values. Updates from the model arrive
 * through refreshFromModel, which queues each widget update with SwingUtilities.invokeLater so the
 * updates run on the event thread in posting order, and applyChanges writes the widgets back into
 * the reservoir. The layout keeps 15 fixed components and rebuilds the rows after them whenever
 * the initial condition type changes.
 */
package hms.gui.basin;

import hms.model.data.DataCatalog;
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
import hms.model.basin.SedimentReach;
import hms.model.basin.reach.ReservoirReach;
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
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class ReservoirPanel extends BasinEditorBase
    implements ActionListener
{

    /**
     * The reach's routing method must be a ReservoirReach, or the cast throws ClassCastException.
     * All three listeners are created before buildComponents runs, and the data listener is given
     * the paired data catalog from DataCache.
     */
    public ReservoirPanel(SedimentReach reservoirNode, BasinModel basinModel)
    {
        super(reservoirNode, basinModel);
        reservoir = (ReservoirReach)reach.getRoutingMethod();
        storageListener = new BasinParameterListener(this, this, reach);
        elementListener = new ReservoirElementListener(this, this, reservoir);
        DataCatalog pdc = DataCache.getPairedDataManager();
        dataListener = new ReservoirDataListener(this, this, pdc);
        buildComponents();
    }

    @Override
    public void release()
    {
        // Each listener is detached once and its field cleared, so a second release skips it. The
        // storage listener is ended through visitReset instead of release.
        super.release();
        if(storageListener != null)
        {
            storageListener.visitReset();
            storageListener = null;
        }
        if(elementListener != null)
        {
            elementListener.release();
            elementListener = null;
        }
        if(dataListener != null)
        {
            dataListener.release();
            dataListener = null;
        }
        reservoir = null;
        disposed = true;
    }

    @Override
    public void buildComponents()
    {
        super.buildComponents();
        // A bold copy of the panel's own font at the same size, shared by the element caption and
        // the name label.
        Font baseFont = getFont();
        Font fLabel = new Font(baseFont.getName(), Font.BOLD, baseFont.getSize());
        JLabel elementLabel = new JLabel(Messages.getMessage("Element_Name_L"));
        elementLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        elementLabel.setToolTipText(Messages.getMessage("Element_Name_TT"));
        elementLabel.setFont(fLabel);
        nameLabel = new JLabel(element.getName());
        nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
        nameLabel.setFont(fLabel);
        // Invisible buttons such as this one fill the third column of rows that have no browse
        // button, which keeps every row at exactly three components for the table layout.
        JButton l1b = new JButton();
        l1b.setVisible(false);
        JLabel l2 = new JLabel(Messages.getMessage("HMP_SDF_L"));
        l2.setHorizontalTextPosition(SwingConstants.RIGHT);
        l2.setToolTipText(Messages.getMessage("HMP_SDF_TT"));
        storageFunctionBox = new ModifiableComboBox(FieldTypes.SELECTION.value());
        storageFunctionButton = new JButton(Icons.getIcon("DIALOG_PairedDataChooser"));
        // The browse button is sized as a square matched to the combo box heights: its maximum,
        // minimum and preferred sides use the box's maximum, minimum and preferred heights, and
        // width here holds a height.
        int width = (int)storageFunctionBox.getMaximumSize().getHeight();
        int height = (int)storageFunctionBox.getMinimumSize().getHeight();
        int middle = (int)storageFunctionBox.getPreferredSize().getHeight();
        storageFunctionButton.setMaximumSize(new Dimension(width, width));
        storageFunctionButton.setMinimumSize(new Dimension(height, height));
        storageFunctionButton.setPreferredSize(new Dimension(middle, middle));
        middle = (int)storageFunctionBox.getSize().getHeight();
        storageFunctionButton.setSize(middle, middle);
        storageFunctionButton.setToolTipText(Messages.getMessage("HMP_SDF_Button_TT"));
        // The list is loaded before refreshStorageFunction selects the stored name, so that name
        // can be found among the entries.
        loadStorageFunctions();
        refreshStorageFunction(true);
        storageFunctionButton.setActionCommand("storage_function_browse");
        storageFunctionButton.addActionListener(this);
        JLabel l3 = new JLabel(Messages.getMessage("HMP_Subreach_L"));
        l3.setHorizontalTextPosition(SwingConstants.RIGHT);
        l3.setToolTipText(Messages.getMessage("HMP_Subreach_TT"));
        // The spinner allows 1 to 99 subreaches in steps of 1, and an undefined count shows 1. A
        // stored count outside that range makes the SpinnerNumberModel constructor throw
        // IllegalArgumentException.
        if(reservoir.getNumberOfReaches().isDefined())
        {
            int subreaches = reservoir.getNumberOfReaches().intValue();
            subreachSpinner = new ModifiableSpinner(new SpinnerNumberModel(subreaches, 1, 99, 1));
        } else
        {
            subreachSpinner = new ModifiableSpinner(new SpinnerNumberModel(1, 1, 99, 1));
        }
        JButton l4b = new JButton();
        l4b.setVisible(false);
        JLabel l4 = new JLabel(Messages.getMessage("HMP_Init_L"));
        l4.setHorizontalTextPosition(SwingConstants.RIGHT);
        l4.setToolTipText(Messages.getMessage("HMP_Init_TT"));
        initialTypeBox = new ModifiableComboBox(FieldTypes.SELECTION.value());
        // The two choices are sorted with the name comparator, so their order in the box follows
        // the message text, not the order in which they were added. This panel therefore always
        // identifies them by text, never by index.
        Vector initial = new Vector();
        String inOutItem = Messages.getMessage("HMP_InOut_L");
        String initQItem = Messages.getMessage("HMP_InitQ_L");
        initial.add(inOutItem);
        initial.add(initQItem);
        Collections.sort(initial, ModelSettings.getNameComparator());
        initialTypeBox.setModel(new DefaultComboBoxModel<>(initial));
        // The stored type is selected before the action listener is attached, so this first
        // selection does not fire the "initial" command.
        refreshInitialType(true);
        initialTypeBox.setActionCommand("initial");
        initialTypeBox.addActionListener(this);
        JButton l5b = new JButton();
        l5b.setVisible(false);
        String initQVal = Messages.getMessage("HMP_InitQ_Val_L");
        // The label is the message followed by the flow's units in parentheses; for example,
        // message "Q" and units "u" give "Q (u)".
        initQVal = initQVal.concat((new StringBuilder()).append(" (").append(reservoir.getInitialFlow().getUnits()).append(")").toString());
        initialFlowLabel = new JLabel(initQVal);
        initialFlowLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        initialFlowLabel.setToolTipText(Messages.getMessage("HMP_InitQ_Val_TT"));
        // An undefined flow shows an empty field instead of the value's string form.
        if(reservoir.getInitialFlow().isDefined())
            initialFlowField = new ModifiableTextField(reservoir.getInitialFlow().toString(), FieldTypes.NUMBER.value());
        else
            initialFlowField = new ModifiableTextField("", FieldTypes.NUMBER.value());
        JButton l6b = new JButton();
        l6b.setVisible(false);
        elevDischargeLabel = new JLabel(Messages.getMessage("HMP_ElevDischarge_L"));
        elevDischargeLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        elevDischargeLabel.setToolTipText(Messages.getMessage("HMP_ElevDischarge_TT"));
        elevDischargeBox = new ModifiableComboBox(FieldTypes.SELECTION.value());
        elevDischargeButton = new JButton(Icons.getIcon("DIALOG_PairedDataChooser"));
        width = (int)elevDischargeBox.getMaximumSize().getHeight();
        height = (int)elevDischargeBox.getMinimumSize().getHeight();
        middle = (int)elevDischargeBox.getPreferredSize().getHeight();
        elevDischargeButton.setMaximumSize(new Dimension(width, width));
        elevDischargeButton.setMinimumSize(new Dimension(height, height));
        elevDischargeButton.setPreferredSize(new Dimension(middle, middle));
        middle = (int)elevDischargeBox.getSize().getHeight();
        elevDischargeButton.setSize(middle, middle);
        elevDischargeButton.setToolTipText(Messages.getMessage("HMP_ElevDischarge_Button_TT"));
        // loadElevationFunctions runs before invertField exists, so its invert-field step ends in
        // its own caught NullPointerException. The box and button states are still set, and the
        // invert field's state is set further below.
        loadElevationFunctions();
        refreshElevDischarge(true);
        elevDischargeBox.setActionCommand("elevation_function");
        elevDischargeBox.addActionListener(this);
        elevDischargeButton.setActionCommand("elevation_function_browse");
        elevDischargeButton.addActionListener(this);
        String initElevStr = Messages.getMessage("HMP_Invert_L");
        // The invert label is built the same way as the flow label, with the invert elevation's
        // units in parentheses.
        initElevStr = initElevStr.concat((new StringBuilder()).append(" (").append(reservoir.getInvertElevation().getUnits()).append(")").toString());
        invertLabel = new JLabel(initElevStr);
        invertLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        invertLabel.setToolTipText(Messages.getMessage("HMP_Invert_TT"));
        if(reservoir.getInvertElevation().isDefined())
            invertField = new ModifiableTextField(reservoir.getInvertElevation().toString(), FieldTypes.NUMBER.value());
        else
            invertField = new ModifiableTextField("", FieldTypes.NUMBER.value());
        // Index 0 is the None entry, so the invert elevation can be edited only while a real
        // elevation-discharge table is chosen, which matches the "elevation_function" action.
        if(elevDischargeBox.getSelectedIndex() == 0)
            invertField.setEnabled(false);
        // Rows 0 to 7 and columns 0 to 2 are configured below: five fixed rows plus up to three
        // rows that rebuildLayout adds.
        TableLayout tl = new TableLayout(8, 3, TableLayout.PREFERRED, TableLayout.PREFERRED, 3, 0);
        tl.setColumnWeight(0, 0.75D);
        tl.setColumnWeight(1, 0.5D);
        tl.setColumnWeight(2, 1.0D);
        tl.setColumnAlignment(0, TableLayout.PREFERRED);
        tl.setColumnAlignment(1, TableLayout.FILL);
        tl.setColumnAlignment(2, TableLayout.PREFERRED);
        tl.setRowAlignment(0, TableLayout.PREFERRED);
        tl.setRowAlignment(1, TableLayout.PREFERRED);
        tl.setRowAlignment(2, TableLayout.PREFERRED);
        tl.setRowAlignment(3, TableLayout.PREFERRED);
        tl.setRowAlignment(4, TableLayout.PREFERRED);
        tl.setRowAlignment(5, TableLayout.PREFERRED);
        tl.setRowAlignment(6, TableLayout.PREFERRED);
        tl.setRowAlignment(7, TableLayout.PREFERRED);
        tl.setInsets(12, 4, 4, 4);
        tl.setHorizontalGap(1);
        tl.setVerticalGap(4);
        tl.setCellAlignment(0, 0, TableLayout.LEFT);
        tl.setCellAlignment(1, 0, TableLayout.LEFT);
        tl.setCellAlignment(2, 0, TableLayout.LEFT);
        tl.setCellAlignment(3, 0, TableLayout.LEFT);
        tl.setCellAlignment(4, 0, TableLayout.LEFT);
        tl.setCellAlignment(5, 0, TableLayout.LEFT);
        tl.setCellAlignment(6, 0, TableLayout.LEFT);
        tl.setCellAlignment(7, 0, TableLayout.LEFT);
        tl.setCellAlignment(0, 0, TableLayout.LEFT);
        tl.setCellVerticalAlignment(0, 0, TableLayout.LEFT);
        tl.setColumnWeight(0, 0.0D);
        tl.setColumnWeight(1, 1.0D);
        tl.setColumnWeight(2, 0.0D);
        setLayout(tl);
        // These 15 adds form the fixed part of the layout, five rows of three, that rebuildLayout
        // keeps. Changing how many there are requires changing the 15 in rebuildLayout as well.
        add(headerLabel);
        add(headerField);
        add(headerButton);
        add(elementLabel);
        add(nameLabel);
        add(l1b);
        add(l2);
        add(storageFunctionBox);
        add(storageFunctionButton);
        add(l3);
        add(subreachSpinner);
        add(l4b);
        add(l4);
        add(initialTypeBox);
        add(l5b);
        // Adds the rows that depend on the initial condition type, the elevation-discharge
        // function and the invert elevation.
        rebuildLayout(true);
    }

    /**
     * Fills the storage function box from the paired data tables of type STORAGE_OUTFLOW. Names
     * are sorted with the name comparator, and the None entry is then inserted at index 0, so a
     * real table is always at index 1 or later. With no tables the model holds only None (size 1),
     * and the box and its button are disabled. A NullPointerException anywhere in the body is
     * caught and ends the load at that point.
     */
    protected void loadStorageFunctions()
    {
        try
        {
            PairedDataTable iterTable = null;
			List tables = DataCache.getPairedDataManager().getTables(PairedDataType.STORAGE_OUTFLOW);
            Vector groupNames = new Vector(tables.size());
            for(int i = 0; i < tables.size(); i++)
            {
                iterTable = (PairedDataTable)tables.get(i);
                String iterName = iterTable.getName();
                groupNames.add(iterName);
            }

            Collections.sort(groupNames, ModelSettings.getNameComparator());
            groupNames.add(0, Messages.getMessage("HMP_SDF_None"));
            storageFunctionBox.setModel(new DefaultComboBoxModel<>(groupNames));
            if(storageFunctionBox.getModel().getSize() < 2)
            {
                storageFunctionBox.setEnabled(false);
                storageFunctionButton.setEnabled(false);
            } else
            {
                storageFunctionBox.setEnabled(true);
                storageFunctionButton.setEnabled(true);
            }
        }
        catch(NullPointerException e)
        {
		}
    }

    /**
     * Uses the same scheme for STAGE_FLOW tables and also enables invertField only while a table
     * entry (index above 0) is selected. With no tables, the box, its button and the invert field
     * are all disabled.
     */
    protected void loadElevationFunctions()
    {
        try
        {
            PairedDataTable iterTable = null;
			List tables = DataCache.getPairedDataManager().getTables(PairedDataType.STAGE_FLOW);
            Vector groupNames = new Vector(tables.size());
            for(int i = 0; i < tables.size(); i++)
            {
                iterTable = (PairedDataTable)tables.get(i);
                String iterName = iterTable.getName();
                groupNames.add(iterName);
            }

            Collections.sort(groupNames, ModelSettings.getNameComparator());
            groupNames.add(0, Messages.getMessage("HMP_ElevDischarge_None"));
            elevDischargeBox.setModel(new DefaultComboBoxModel<>(groupNames));
            if(elevDischargeBox.getModel().getSize() < 2)
            {
                elevDischargeBox.setEnabled(false);
                elevDischargeButton.setEnabled(false);
                invertField.setEnabled(false);
            } else
            {
                elevDischargeBox.setEnabled(true);
                elevDischargeButton.setEnabled(true);
                if(elevDischargeBox.getSelectedIndex() > 0)
                    invertField.setEnabled(true);
                else
                    invertField.setEnabled(false);
            }
        }
        catch(NullPointerException e)
		{
		}
    }

    /**
     * With onDemand true, the box is set now from the reservoir's stored table name and falls back
     * to the None entry when the name is null or empty or leaves no selection. With false, the
     * name is read immediately but applied later on the event thread by a StorageFunctionUpdate
     * task.
     */
    protected void refreshStorageFunction(boolean onDemand)
    {
        if(onDemand)
        {
            String storageName = reservoir.getStorageOutflowTableName();
            if(storageName != null && storageName.length() > 0)
            {
                storageFunctionBox.setSelectedItem(storageName);
                storageFunctionBox.setText(storageName);
                if(storageFunctionBox.getSelectedItem() == null)
                {
                    storageFunctionBox.setSelectedItem(Messages.getMessage("HMP_SDF_None"));
                    storageFunctionBox.setText(Messages.getMessage("HMP_SDF_None"));
                }
            } else
            {
                storageFunctionBox.setSelectedItem(Messages.getMessage("HMP_SDF_None"));
                storageFunctionBox.setText(Messages.getMessage("HMP_SDF_None"));
            }
        } else
        {
            String storageName = reservoir.getStorageOutflowTableName();
            SwingUtilities.invokeLater(new StorageFunctionUpdate(this, storageName));
        }
    }

    /**
     * Mirrors refreshStorageFunction for the elevation-discharge box, with its own None entry and
     * an ElevFunctionUpdate task for the deferred case.
     */
    protected void refreshElevDischarge(boolean onDemand)
    {
        if(onDemand)
        {
            String elevFunction = reservoir.getElevationDischargeTableName();
            if(elevFunction != null && elevFunction.length() > 0)
            {
                elevDischargeBox.setSelectedItem(elevFunction);
                elevDischargeBox.setText(elevFunction);
                if(elevDischargeBox.getSelectedItem() == null)
                {
                    elevDischargeBox.setSelectedItem(Messages.getMessage("HMP_ElevDischarge_None"));
                    elevDischargeBox.setText(Messages.getMessage("HMP_ElevDischarge_None"));
                }
            } else
            {
                elevDischargeBox.setSelectedItem(Messages.getMessage("HMP_ElevDischarge_None"));
                elevDischargeBox.setText(Messages.getMessage("HMP_ElevDischarge_None"));
            }
        } else
        {
            String elevFunction = reservoir.getElevationDischargeTableName();
            SwingUtilities.invokeLater(new ElevFunctionUpdate(this, elevFunction));
        }
    }

    /**
     * Only queues a StorageRefreshTask for this panel; nothing runs until the event thread reaches
     * the task.
     */
    protected void scheduleStorageRefresh()
    {
        SwingUtilities.invokeLater(new StorageRefreshTask(this));
    }

    protected void scheduleInitRefresh()
    {
        SwingUtilities.invokeLater(new InitRefreshTask(this));
    }

    /**
     * The model flag chooses between the two entries by text: true selects the
     * inflow-equals-outflow entry, and false selects the initial flow entry. The deferred branch
     * captures the flag now and hands it to an InitialTypeUpdate task.
     */
    final void refreshInitialType(boolean onDemand)
    {
        if(onDemand)
        {
            if(reservoir.isInitialOutflowEqualsInflow())
            {
                initialTypeBox.setSelectedItem(Messages.getMessage("HMP_InOut_L"));
                initialTypeBox.setText(Messages.getMessage("HMP_InOut_L"));
            } else
            {
                initialTypeBox.setSelectedItem(Messages.getMessage("HMP_InitQ_L"));
                initialTypeBox.setText(Messages.getMessage("HMP_InitQ_L"));
            }
        } else
        {
            boolean initZero = reservoir.isInitialOutflowEqualsInflow();
            SwingUtilities.invokeLater(new InitialTypeUpdate(this, initZero));
        }
    }

    /**
     * Rebuilds the variable rows from scratch on every call, so calling it twice gives the same
     * layout. With onDemand false, the whole rebuild is deferred to a LayoutRebuildTask.
     */
    void rebuildLayout(boolean onDemand)
    {
        if(onDemand)
        {
            // the first 15 components are fixed; the rows after them depend on the initial condition type
            int last = getComponentCount();
            if(last > 15)
            {
                // Removing index 15 once per extra component clears them all. With 24 components,
                // the loop runs for i = 24 down to 16, which is nine removals.
                for(int i = last; i > 15; i--)
                    remove(15);

            }
            String initialType = (String)initialTypeBox.getSelectedItem();
            // Only the initial flow type gets the flow row (label, field, hidden filler), so the
            // panel ends with 24 components (eight rows) with that row and 21 without it.
            if(initialType.compareTo(Messages.getMessage("HMP_InitQ_L")) == 0)
            {
                add(initialFlowLabel);
                add(initialFlowField);
                JButton l1b = new JButton();
                l1b.setVisible(false);
                add(l1b);
            }
            add(elevDischargeLabel);
            add(elevDischargeBox);
            add(elevDischargeButton);
            add(invertLabel);
            add(invertField);
            JButton l5b = new JButton();
            l5b.setVisible(false);
            add(l5b);
            // revalidate and repaint make the changed component list show at once.
            revalidate();
            repaint();
        } else
        {
            SwingUtilities.invokeLater(new LayoutRebuildTask(this));
        }
    }

    /**
     * Writes every widget back into the reservoir and always returns true. None entries become an
     * empty table name, and the subreach count goes through as the spinner value's string, so 3
     * becomes "3".
     */
    @Override
    public boolean applyChanges()
    {
        // The element listener is released before the setters run and a new one is created after
        // them, so no listener from this panel is attached while the reservoir changes.
        if(elementListener != null)
        {
            elementListener.release();
            elementListener = null;
        }
        String functionName = (String)storageFunctionBox.getSelectedItem();
        if(functionName.compareTo(Messages.getMessage("HMP_SDF_None")) == 0)
            reservoir.setStorageOutflowTableName("");
        else
            reservoir.setStorageOutflowTableName(functionName);
        String initialType = (String)initialTypeBox.getSelectedItem();
        // The initial flow text is written only for the initial flow type; with
        // inflow-equals-outflow, the stored flow is left as it is.
        if(initialType.compareTo(Messages.getMessage("HMP_InOut_L")) == 0)
        {
            reservoir.setInitialOutflowEqualsInflow(true);
        } else
        {
            reservoir.setInitialOutflowEqualsInflow(false);
            reservoir.setInitialFlow(initialFlowField.getText());
        }
        String subreaches = subreachSpinner.getValue().toString();
        reservoir.setNumberOfReaches(subreaches);
        // The invert elevation text is written even while its field is disabled.
        reservoir.setInvertElevation(invertField.getText());
        String elevFunction = (String)elevDischargeBox.getSelectedItem();
        if(elevFunction.compareTo(Messages.getMessage("HMP_ElevDischarge_None")) == 0)
            reservoir.setElevationDischargeTableName("");
        else
            reservoir.setElevationDischargeTableName(elevFunction);
        elementListener = new ReservoirElementListener(this, this, reservoir);
        return true;
    }

    @Override
    public void displayStatus(String message)
    {
        // Posted with invokeLater, so the status appears only when the event thread runs the
        // StatusUpdate task.
        SwingUtilities.invokeLater(new StatusUpdate(this, message));
    }

    /**
     * Every widget update is queued instead of applied. Because invokeLater runs tasks in the
     * order they were posted, the layout rebuild, queued last, runs after the initial type update
     * and the other field updates.
     */
    @Override
    public void refreshFromModel()
    {
        refreshStorageFunction(false);
        refreshSubreachLater();
        refreshInitialType(false);
        refreshInitialFlowLater();
        refreshElevDischarge(false);
        refreshInvertLater();
        rebuildLayout(false);
    }

    /**
     * An undefined subreach count is shown as 1 through a separate SubreachDefaultUpdate task,
     * which matches the spinner default in buildComponents.
     */
    final void refreshSubreachLater()
    {
        if(reservoir.getNumberOfReaches().isDefined())
        {
            int subreach = reservoir.getNumberOfReaches().intValue();
            Integer number = new Integer(subreach);
            SwingUtilities.invokeLater(new SubreachUpdate(this, number));
        } else
        {
            Integer number = new Integer(1);
            SwingUtilities.invokeLater(new SubreachDefaultUpdate(this, number));
        }
    }

    /**
     * Captures the flow text now, empty when undefined, and applies it later through an
     * InitialFlowUpdate task.
     */
    final void refreshInitialFlowLater()
    {
        String initFlow;
        if(reservoir.getInitialFlow().isDefined())
            initFlow = reservoir.getInitialFlow().toString();
        else
            initFlow = "";
        SwingUtilities.invokeLater(new InitialFlowUpdate(this, initFlow));
    }

    /**
     * Captures the invert elevation text now, empty when undefined, and applies it later through
     * an InvertUpdate task.
     */
    final void refreshInvertLater()
    {
        String initInvert;
        if(reservoir.getInvertElevation().isDefined())
            initInvert = reservoir.getInvertElevation().toString();
        else
            initInvert = "";
        SwingUtilities.invokeLater(new InvertUpdate(this, initInvert));
    }

    /**
     * Dispatches on the action command. "initial" rebuilds the layout at once, since Swing
     * delivers action events on the event thread. Both browse commands open a single-selection
     * chooser, and "elevation_function" toggles the invert field. Any other command is ignored.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        String cmd = e.getActionCommand();
        if(cmd.compareTo("initial") == 0)
        {
            rebuildLayout(true);
        } else
        {
            if(cmd.compareTo("storage_function_browse") == 0)
            {
                // The chooser gets a name-to-description map of every table in the box, starting
                // at index 1 to skip the None entry. The TreeMap orders it with the same name
                // comparator as the box.
                TreeMap functionTable = new TreeMap(ModelSettings.getNameComparator());
                for(int i = 1; i < storageFunctionBox.getModel().getSize(); i++)
                {
                    String storageFunctionName = (String)storageFunctionBox.getModel().getElementAt(i);
                    PairedDataTable storageFunction = DataCache.getPairedDataTable(storageFunctionName, PairedDataType.STORAGE_OUTFLOW);
                    functionTable.put(storageFunction.getName(), storageFunction.getDescription());
                }

                PairedDataChooserDialog chooser = null;
                // The dialog parent is found by walking up four containers. A ModelTreePane there
                // means the main application frame is used, and a JPanel means the container three
                // levels further up must be a Frame or the cast throws ClassCastException.
                // Anything else leaves chooser null, so no dialog opens.
                Component frameParent = getParent().getParent().getParent().getParent();
                if(frameParent instanceof ModelTreePane)
                    chooser = new PairedDataChooserDialog(Hms.hmsFrame(), GageChooserDialog.SINGLE_SELECTION, storageFunctionBox, functionTable, PairedDataType.STORAGE_OUTFLOW);
                else
                if(frameParent instanceof JPanel)
                {
                    Frame frame = (Frame)frameParent.getParent().getParent().getParent();
                    chooser = new PairedDataChooserDialog(frame, GageChooserDialog.SINGLE_SELECTION, storageFunctionBox, functionTable, PairedDataType.STORAGE_OUTFLOW);
                }
                if(chooser != null)
                    chooser.showDialog();
            } else
            if(cmd.compareTo("elevation_function_browse") == 0)
            {
                // Follows the same steps as the storage browse, using STAGE_FLOW tables and the
                // elevation-discharge box.
                TreeMap elevFunctionTable = new TreeMap(ModelSettings.getNameComparator());
                for(int i = 1; i < elevDischargeBox.getModel().getSize(); i++)
                {
                    String elevFunctionName = (String)elevDischargeBox.getModel().getElementAt(i);
                    PairedDataTable elevFunction = DataCache.getPairedDataTable(elevFunctionName, PairedDataType.STAGE_FLOW);
                    elevFunctionTable.put(elevFunction.getName(), elevFunction.getDescription());
                }

                PairedDataChooserDialog chooser = null;
                Component frameParent = getParent().getParent().getParent().getParent();
                if(frameParent instanceof ModelTreePane)
                    chooser = new PairedDataChooserDialog(Hms.hmsFrame(), GageChooserDialog.SINGLE_SELECTION, elevDischargeBox, elevFunctionTable, PairedDataType.STAGE_FLOW);
                else
                if(frameParent instanceof JPanel)
                {
                    Frame frame = (Frame)frameParent.getParent().getParent().getParent();
                    chooser = new PairedDataChooserDialog(frame, GageChooserDialog.SINGLE_SELECTION, elevDischargeBox, elevFunctionTable, PairedDataType.STAGE_FLOW);
                }
                if(chooser != null)
                    chooser.showDialog();
            } else
            if(cmd.compareTo("elevation_function") == 0)
                if(elevDischargeBox.getSelectedIndex() > 0)
                    invertField.setEnabled(true);
                else
                    invertField.setEnabled(false);
        }
    }

    /**
     * The routing method being edited; set by the constructor and cleared by release.
     */
    protected ReservoirReach reservoir;
    protected JLabel nameLabel;
    protected ModifiableComboBox storageFunctionBox;
    protected JButton storageFunctionButton;
    protected ModifiableSpinner subreachSpinner;
    protected ModifiableComboBox initialTypeBox;
    protected JLabel initialFlowLabel;
    protected ModifiableTextField initialFlowField;
    protected JLabel invertLabel;
    protected ModifiableTextField invertField;
    protected JLabel elevDischargeLabel;
    protected ModifiableComboBox elevDischargeBox;
    protected JButton elevDischargeButton;
    /**
     * Built on the reach itself rather than the reservoir, and ended by visitReset.
     */
    private BasinParameterListener storageListener;
    private ReservoirDataListener dataListener;
    /**
     * Replaced by a new instance at the end of each applyChanges.
     */
    private ReservoirElementListener elementListener;
}
