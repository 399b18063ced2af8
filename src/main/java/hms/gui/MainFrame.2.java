package hms.gui;

import hms.Messages;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.data.ModelSettings;
import hms.model.element.Element;
import hms.model.element.ElementGroup;

/**
 * <b>MainFrame</b> is the main window class for HEC-HMS. It holds the menus,
 * the toolbar and the project panels.
 */

public class MainFrame extends javax.swing.JFrame implements hec.appInterface.ApplicationFrame, hec.model.UserInterface, java.awt.datatransfer.ClipboardOwner, java.awt.event.ActionListener, javax.swing.event.InternalFrameListener, javax.swing.event.TreeSelectionListener {

    /**
     * The current project.
     */
    ProjectManager projectManager;
    /**
     * Main menu item, file menu
     */
    javax.swing.JMenu fileMenu;
    /**
     * Menu item
     */
    private javax.swing.JMenuItem newItem;
    /**
     * Menu item
     */
    private javax.swing.JMenuItem openItem;
    /**
     * Menu item
     */
    private javax.swing.JMenuItem closeItem;
    /**
     * Menu item
     */
    private javax.swing.JMenuItem saveItem;
    /**
     * Menu item
     */
    javax.swing.JMenuItem cutItem2;
    /**
     * Menu item
     */
    javax.swing.JMenuItem copyItem2;
    /**
     * Menu item
     */
    javax.swing.JMenuItem clarkItem;
    /**
     * Menu item
     */
    javax.swing.JMenuItem deleteItem3;
    /**
     * Menu item
     */
    javax.swing.JMenuItem lagRoutingItem;
    /**
     * Menu item
     */
    javax.swing.JMenuItem closeAllItem2;
    /**
     * Menu item
     */
    javax.swing.JMenuItem addReachItem;
    /**
     * Menu item
     */
    javax.swing.JMenuItem addNodeItem;
    /**
     * Menu
     */
    javax.swing.JMenu changeReachMenu;
    /**
     * Menu item
     */
    private javax.swing.JMenuItem changeReachRouteItem;
    /**
     * Menu item
     */
    private javax.swing.JMenuItem arrangeItem;
    /**
     * Menu
     */
    javax.swing.JMenu dataMenu;
    /**
     * Basin menu
     */
    javax.swing.JMenu basinMenu;
    /**
     * Recent selection menu
     */
    javax.swing.JMenu recentSelectionMenu;
    /**
     * Toolbar buttons
     */
    private javax.swing.JButton newButton;
    /**
     * Toolbar buttons
     */
    private javax.swing.JButton openButton;
    /**
     * Toolbar buttons
     */
    private javax.swing.JButton saveButton;
    /**
     * Toolbar buttons
     */
    private javax.swing.JButton printButton;
    /**
     * Group of the toggle toolbar buttons
     */
    private javax.swing.ButtonGroup displayGroup;
    /**
     * Toggle Toolbar buttons
     */
    javax.swing.JToggleButton arrowToggle;
    /**
     * Toggle Toolbar buttons
     */
    javax.swing.JToggleButton namesToggle;
    /**
     * Toggle Toolbar buttons
     */
    javax.swing.JToggleButton flowToggle;
    /**
     * Toggle Toolbar buttons
     */
    javax.swing.JToggleButton fixToggle;
    /**
     * Toggle Toolbar buttons
     */
    javax.swing.JToggleButton gridToggle;
    /**
     * Toggle Toolbar buttons
     */
    javax.swing.JToggleButton extentsToggle;
    /**
     * Toggle Toolbar buttons
     */
    javax.swing.JToggleButton flowButton;
    /**
     * Toggle Toolbar buttons
     */
    javax.swing.JToggleButton diversionToggle;
    /**
     * Toggle Toolbar buttons
     */
    javax.swing.JToggleButton selectedToggle;
    /**
     * Toggle Toolbar buttons
     */
    javax.swing.JToggleButton maxToggle;
    /**
     * Toolbar buttons
     */
    javax.swing.JButton runButton;
    /**
     * Toolbar buttons
     */
    javax.swing.JButton globalSummaryButton;
    /**
     * Toolbar buttons
     */
    javax.swing.JButton cutButton;
    /**
     * Toolbar buttons
     */
    javax.swing.JButton copyButton;
    /**
     * Toolbar buttons
     */
    javax.swing.JButton pasteButton;
    /**
     * current data selection
     */
    String currentKey;
    /**
     * The item names currently selected
     */
    java.util.ArrayList selectedItems;
    /**
     * Notifies the primary view observer of selection changes.
     */
    ObservableSubject primaryView;
    /**
     * Notifies the data observer of data changes.
     */
    ObservableSubject dataNotifier;
    protected MapController basinDialog;
    protected ReportView statusPanel;
    protected Notifier gridDialog;
    protected hms.gui.editor.InputDialog treeView;
    protected hms.gui.editor.GageEditor gageEditor;
    protected hms.gui.editor.LossEditor chartPanel;
    protected ModelListener2 modelListener;
    protected java.util.Vector openFrames;
    private NodeSubpanel nodeSubpanel;
    private ModelListener reachSubpanel;
    private EventSink basinNetworkPanel;
    private ModelChangeAdapter basinSubbasinPanel;
    private ModelObserver modelObserver;
    private ModelSubpanel modelSubpanel;

    /**
     * Releases the current project panels and, if a model is given, builds
     * new panels for it.
     */
    public void setProjectModel(Project model) {
        // remove panels before constructing new panels
        if (nodeSubpanel != null) {
            // Each panel is cleaned up before its reference is dropped, so all of the old
            // project's panels are released before any panel for the new project is built.
            nodeSubpanel.cleanup();
            nodeSubpanel = null;
        }
        if (reachSubpanel != null) {
            reachSubpanel.cleanup();
            reachSubpanel = null;
        }
        if (basinNetworkPanel != null) {
            basinNetworkPanel.cleanup();
            basinNetworkPanel = null;
        }
        if (basinSubbasinPanel != null) {
            basinSubbasinPanel.cleanup();
            basinSubbasinPanel = null;
        }
        if (modelObserver != null) {
            modelObserver.cleanup();
            modelObserver = null;
        }
        if (modelSubpanel != null) {
            modelSubpanel.cleanup();
            modelSubpanel = null;
        }
        // Series, grid and record panels are cleared and the remaining panels disposed before the
        // status is reset to no mode with an empty message.
        clearSeriesPanels();
        clearGridPanels();
        clearRecordPanels();
        disposePanels();
        updateStatus(Project.MODE_NONE, "");
        if (modelListener != null) {
            // The listener is detached from its model with a null before the reference is dropped.
            modelListener.setModel(null);
            modelListener = null;
        }
        // With a null model everything above stays released and nothing is rebuilt, leaving the
        // frame with no project panels.
        if (model != null) {
            nodeSubpanel = new NodeSubpanel(this, this, model);
            modelSubpanel = new ModelSubpanel(this, this, model.getModelData());
            reachSubpanel = new ModelListener(this, this, model.getReachData());
            modelObserver = new ModelObserver(this,this,model.getElementManager());
            rebuildSeriesPanels();
            rebuildGridPanels();
            rebuildRecordPanels();
        }
    }

    /**
     * Selects the basin menu item whose text matches the given name.
     */
    public void selectBasin(String name) {
        // select the specified basin menu
        int count = basinMenu.getItemCount();
        // Matching uses the equals of the ModelSettings instance rather than String.equals, so its
        // comparison rule decides a match. Only the first matching item is clicked, which fires
        // its listeners as a user click would; with no match nothing changes.
        for (int i = 0; i < count; ++i) {
            javax.swing.JMenuItem item = basinMenu.getItem(i);
            if (ModelSettings.getInstance().equals(name, item.getText())) {
                item.doClick();
                break;
            }
        }
    }

    /**
     * Rebuilds the recent selection menu with one item per element of the
     * project's current element group, and enables it only if it has items.
     */
    protected void refreshRecentSelectionMenu() {
        // The menu is emptied first, so with no project or no group it ends up empty and disabled.
        recentSelectionMenu.removeAll();
        ElementGroup dataManager = null;
        // The caught NullPointerException covers a missing project, element manager or selected
        // group anywhere in this chain; each case leaves dataManager null.
        try {
            dataManager = (ElementGroup) getProject().getElementManager().getSelectedGroup();
        }
        catch (NullPointerException e) {
            // no current group
        }
        if (dataManager != null) {
            java.util.List selections = dataManager.getElements();
            java.util.Iterator iter = selections.iterator();
            while (iter.hasNext()) {
                // One item is added per element, in list order and labelled with the element name;
                // each item gets its own listener bound to this frame.
                Element group = (Element) iter.next();
                javax.swing.JMenuItem item = new javax.swing.JMenuItem(group.getName());
                item.addActionListener(new TextButtonListener(this));
                recentSelectionMenu.add(item);
            }
        }
        // An empty menu is disabled so it cannot be opened with nothing to choose.
        if (recentSelectionMenu.getItemCount() > 0) recentSelectionMenu.setEnabled(true); else recentSelectionMenu.setEnabled(false);
    }

    /**
     * Returns the latest user data selection.
     */
    public String getCurrentKey() {
        return currentKey;
    }

    /**
     * Stores the current data selection and shows it in the recent selection
     * menu's text.
     */
    protected void setCurrentKey(String key) {
        currentKey = key;
        // With a null or empty key the label is the plain message; otherwise the key is appended
        // in brackets, e.g. key "B2" gives the message text followed by " [B2]".
        String label = Messages.getMessage("RM_Daa_SelectPoint_L");
        if (key != null && key.length() > 0) {
            label = label.concat(" [" + currentKey + "]");
        }
        recentSelectionMenu.setText(label);
        // The save menus are refreshed only while something is selected.
        if (selectedItems.size() > 0) updateSaveMenus();
    }

    /**
     * Clears the selection, refreshes the menus and notifies the data and
     * primary view observers.
     */
    public void clearSelection() {
        // A new list is assigned rather than clearing the old one, so a list returned earlier by
        // getSelectedItems keeps its old contents.
        selectedItems = new java.util.ArrayList();
        refreshMenus();
        validateLater();
        syncLater();
        updateToolbarLater();
        // Each subject is marked changed now and notified later on the event thread, after the
        // current event finishes; a null subject is skipped.
        if (dataNotifier != null) {
            dataNotifier.markChanged();
            javax.swing.SwingUtilities.invokeLater(new ObserverNotifier(this));
        }
        if (primaryView != null) {
            primaryView.markChanged();
            javax.swing.SwingUtilities.invokeLater(new SelectionObserverNotifier(this));
        }
    }

    /**
     * Sets the selected items and notifies the observers.
     * @param items ArrayList of the item names to be selected
     * @param type 1 notifies the data observer, 2 the primary view observer,
     *             0 both
     */
    public void setSelectedItems(java.util.ArrayList items, int type) {
        // The caller's list is stored as given and not copied; null becomes an empty list so the
        // field is non-null after this call.
        selectedItems = null;
        if (items != null) selectedItems = items;
        else selectedItems = new java.util.ArrayList();
        updateSaveMenus();
        undoLater();
        updateLater();
        resetZoomLater();
        // Type 0 notifies both observers, 1 only the data observer and 2 only the primary view
        // observer; any other value notifies neither. For example, type 1 with a null dataNotifier
        // notifies nobody.
        if ((type == 1 || type == 0) && dataNotifier != null) {
            dataNotifier.markChanged();
            javax.swing.SwingUtilities.invokeLater(new DataObserverNotifierLater(this));
        }
        if ((type == 2 || type == 0) && primaryView != null) {
            primaryView.markChanged();
            javax.swing.SwingUtilities.invokeLater(new SelectionObserverNotifierLater(this));
        }
    }

    /**
     * Returns the currently selected items.
     */
    public java.util.ArrayList getSelectedItems() {
        // The stored list itself is returned; changes made through it alter the selection without
        // notifying any observer.
        return selectedItems;
    }

    /**
     * Replaces the observer of primary view selection changes.
     */
    public void setPrimaryViewObserver(java.util.Observer nodeMonitor) {
        // All observers are removed before the new one is added, so only one is attached at a
        // time; while primaryView is null the given observer is ignored.
        if (primaryView != null) {
            primaryView.deleteObservers();
            primaryView.addObserver(nodeMonitor);
        }
    }

    /**
     * Replaces the observer of data changes.
     */
    protected void setDataObserver(java.util.Observer dataObserver) {
        // All observers are removed before the new one is added, so only one is attached at a
        // time; while dataNotifier is null the given observer is ignored.
        if (dataNotifier != null) {
            dataNotifier.deleteObservers();
            dataNotifier.addObserver(dataObserver);
        }
    }

    /**
     * Gets the project status and refreshes the status on the event thread.
     */
    final void refreshStatusLater() {
        // The status is read on the calling thread and handed to the refresher, so the event
        // thread shows the value from this moment even if it changes before the refresher runs.
        int status = getProjectStatus();
        // refresh status in awt-event thread.
        javax.swing.SwingUtilities.invokeLater(new StatusRefresher(this, status));
    }

    /**
     * Sets up all the tool buttons on the toolbar.
     */
    protected void initToolBar() {
        // tool buttons event handling
        newButton.setIcon(hms.Icons.getIcon("TOOLBAR_NewProject_Default"));
        // Every toolbar button gets the same 26 by 26 minimum, maximum and preferred size, so
        // layouts neither stretch nor shrink it. Border, focus ring and content fill are turned
        // off so only the icon images are drawn.
        newButton.setRolloverIcon(hms.Icons.getIcon("TOOLBAR_NewProject_Mouse"));
        newButton.setPressedIcon(hms.Icons.getIcon("TOOLBAR_NewProject_Pressed"));
        newButton.setBorderPainted(false);
        newButton.setFocusPainted(false);
        newButton.setContentAreaFilled(false);
        newButton.setMinimumSize(new java.awt.Dimension(26, 26));
        newButton.setMaximumSize(new java.awt.Dimension(26, 26));
        newButton.setPreferredSize(new java.awt.Dimension(26, 26));
        newButton.setToolTipText(Messages.getMessage("MainFrame_NewProj_TT"));
        newButton.addActionListener(new NewProjectAction(this));
        openButton.setIcon(hms.Icons.getIcon("TOOLBAR_Open_Default"));
        openButton.setRolloverIcon(hms.Icons.getIcon("TOOLBAR_Open_Mouse"));
        openButton.setPressedIcon(hms.Icons.getIcon("TOOLBAR_Open_Pressed"));
        openButton.setBorderPainted(false);
        openButton.setFocusPainted(false);
        openButton.setContentAreaFilled(false);
        openButton.setMinimumSize(new java.awt.Dimension(26, 26));
        openButton.setMaximumSize(new java.awt.Dimension(26, 26));
        openButton.setPreferredSize(new java.awt.Dimension(26, 26));
        openButton.setToolTipText(Messages.getMessage("MainFrame_OpenProj_TT"));
        openButton.addActionListener(new OpenProjectAction(this));
        saveButton.setIcon(hms.Icons.getIcon("TOOLBAR_Save_Default"));
        saveButton.setRolloverIcon(hms.Icons.getIcon("TOOLBAR_Save_Mouse"));
        saveButton.setPressedIcon(hms.Icons.getIcon("TOOLBAR_Save_Pressed"));
        saveButton.setBorderPainted(false);
        saveButton.setFocusPainted(false);
        saveButton.setContentAreaFilled(false);
        saveButton.setMinimumSize(new java.awt.Dimension(26, 26));
        saveButton.setMaximumSize(new java.awt.Dimension(26, 26));
        saveButton.setPreferredSize(new java.awt.Dimension(26, 26));
        saveButton.setToolTipText(Messages.getMessage("MainFrame_SaveProj_TT"));
        saveButton.addActionListener(new RefreshAction(this));
        printButton.setIcon(hms.Icons.getIcon("TOOLBAR_Print_Default"));
        printButton.setRolloverIcon(hms.Icons.getIcon("TOOLBAR_Print_Mouse"));
        printButton.setPressedIcon(hms.Icons.getIcon("TOOLBAR_Print_Pressed"));
        printButton.setBorderPainted(false);
        printButton.setFocusPainted(false);
        printButton.setContentAreaFilled(false);
        printButton.setMinimumSize(new java.awt.Dimension(26, 26));
        printButton.setMaximumSize(new java.awt.Dimension(26, 26));
        printButton.setPreferredSize(new java.awt.Dimension(26, 26));
        printButton.setToolTipText(Messages.getMessage("MainFrame_Print_TT"));
        // Print starts disabled.
        printButton.setEnabled(false);
        printButton.addActionListener(new ClearAction(this));
        // display button is a toggle button
        arrowToggle.setIcon(hms.Icons.getIcon("TOOLBAR_Pointer_Default"));
        // Toggle buttons also get a selected icon, shown while the button is the group's current
        // choice; the pressed and selected icons are the same image. Each tool toggle starts
        // disabled.
        arrowToggle.setRolloverIcon(hms.Icons.getIcon("TOOLBAR_Pointer_MouseOver"));
        arrowToggle.setPressedIcon(hms.Icons.getIcon("TOOLBAR_Pointer_Selected"));
        arrowToggle.setSelectedIcon(hms.Icons.getIcon("TOOLBAR_Pointer_Selected"));
        arrowToggle.setBorderPainted(false);
        arrowToggle.setFocusPainted(false);
        arrowToggle.setContentAreaFilled(false);
        arrowToggle.setMinimumSize(new java.awt.Dimension(26, 26));
        arrowToggle.setMaximumSize(new java.awt.Dimension(26, 26));
        arrowToggle.setPreferredSize(new java.awt.Dimension(26, 26));
        arrowToggle.setToolTipText(Messages.getMessage("MainFrame_Arrow_TT"));
        arrowToggle.setEnabled(false);
        arrowToggle.addActionListener(new ModeZeroAction(this));
        namesToggle.setIcon(hms.Icons.getIcon("TOOLBAR_Pan_Default"));
        namesToggle.setRolloverIcon(hms.Icons.getIcon("TOOLBAR_Pan_MouseOver"));
        namesToggle.setPressedIcon(hms.Icons.getIcon("TOOLBAR_Pan_Selected"));
        namesToggle.setSelectedIcon(hms.Icons.getIcon("TOOLBAR_Pan_Selected"));
        namesToggle.setBorderPainted(false);
        namesToggle.setFocusPainted(false);
        namesToggle.setContentAreaFilled(false);
        namesToggle.setMinimumSize(new java.awt.Dimension(26, 26));
        namesToggle.setMaximumSize(new java.awt.Dimension(26, 26));
        namesToggle.setPreferredSize(new java.awt.Dimension(26, 26));
        namesToggle.setToolTipText(Messages.getMessage("MainFrame_Move_TT"));
        namesToggle.setEnabled(false);
        namesToggle.addActionListener(new ModeOneAction(this));
        flowToggle.setIcon(hms.Icons.getIcon("TOOLBAR_Zoom_Default"));
        flowToggle.setRolloverIcon(hms.Icons.getIcon("TOOLBAR_Zoom_MouseOver"));
        flowToggle.setPressedIcon(hms.Icons.getIcon("TOOLBAR_Zoom_Selected"));
        flowToggle.setSelectedIcon(hms.Icons.getIcon("TOOLBAR_Zoom_Selected"));
        flowToggle.setBorderPainted(false);
        flowToggle.setFocusPainted(false);
        flowToggle.setContentAreaFilled(false);
        flowToggle.setMinimumSize(new java.awt.Dimension(26, 26));
        flowToggle.setMaximumSize(new java.awt.Dimension(26, 26));
        flowToggle.setPreferredSize(new java.awt.Dimension(26, 26));
        flowToggle.setToolTipText(Messages.getMessage("MainFrame_Zoom_TT"));
        flowToggle.setEnabled(false);
        flowToggle.addActionListener(new ModeTwoAction(this));
        fixToggle.setIcon(hms.Icons.getIcon("TOOLBAR_Subbasin_Default"));
        fixToggle.setRolloverIcon(hms.Icons.getIcon("TOOLBAR_Subbasin_MouseOver"));
        fixToggle.setPressedIcon(hms.Icons.getIcon("TOOLBAR_Subbasin_Selected"));
        fixToggle.setSelectedIcon(hms.Icons.getIcon("TOOLBAR_Subbasin_Selected"));
        fixToggle.setBorderPainted(false);
        fixToggle.setFocusPainted(false);
        fixToggle.setContentAreaFilled(false);
        fixToggle.setMinimumSize(new java.awt.Dimension(26, 26));
        fixToggle.setMaximumSize(new java.awt.Dimension(26, 26));
        fixToggle.setPreferredSize(new java.awt.Dimension(26, 26));
        fixToggle.setToolTipText(Messages.getMessage("MainFrame_Subbasin_TT"));
        fixToggle.setEnabled(false);
        fixToggle.addActionListener(new ModeThreeAction(this));
        gridToggle.setIcon(hms.Icons.getIcon("TOOLBAR_Reach_Default"));
        gridToggle.setRolloverIcon(hms.Icons.getIcon("TOOLBAR_Reach_MouseOver"));
        gridToggle.setPressedIcon(hms.Icons.getIcon("TOOLBAR_Reach_Selected"));
        gridToggle.setSelectedIcon(hms.Icons.getIcon("TOOLBAR_Reach_Selected"));
        gridToggle.setBorderPainted(false);
        gridToggle.setFocusPainted(false);
        gridToggle.setContentAreaFilled(false);
        gridToggle.setMinimumSize(new java.awt.Dimension(26, 26));
        gridToggle.setMaximumSize(new java.awt.Dimension(26, 26));
        gridToggle.setPreferredSize(new java.awt.Dimension(26, 26));
        gridToggle.setToolTipText(Messages.getMessage("MainFrame_Reach_TT"));
        gridToggle.setEnabled(false);
        gridToggle.addActionListener(new ModeFourAction(this));
        extentsToggle.setIcon(hms.Icons.getIcon("TOOLBAR_Reservoir_Default"));
        extentsToggle.setRolloverIcon(hms.Icons.getIcon("TOOLBAR_Reservoir_MouseOver"));
        extentsToggle.setPressedIcon(hms.Icons.getIcon("TOOLBAR_Reservoir_Selected"));
        extentsToggle.setSelectedIcon(hms.Icons.getIcon("TOOLBAR_Reservoir_Selected"));
        extentsToggle.setBorderPainted(false);
        extentsToggle.setFocusPainted(false);
        extentsToggle.setContentAreaFilled(false);
        extentsToggle.setMinimumSize(new java.awt.Dimension(26, 26));
        extentsToggle.setMaximumSize(new java.awt.Dimension(26, 26));
        extentsToggle.setPreferredSize(new java.awt.Dimension(26, 26));
        extentsToggle.setToolTipText(Messages.getMessage("MainFrame_Reservoir_TT"));
        extentsToggle.setEnabled(false);
        extentsToggle.addActionListener(new ModeFiveAction(this));
        flowButton.setIcon(hms.Icons.getIcon("TOOLBAR_Junction_Default"));
        flowButton.setRolloverIcon(hms.Icons.getIcon("TOOLBAR_Junction_MouseOver"));
        flowButton.setPressedIcon(hms.Icons.getIcon("TOOLBAR_Junction_Selected"));
        flowButton.setSelectedIcon(hms.Icons.getIcon("TOOLBAR_Junction_Selected"));
        flowButton.setBorderPainted(false);
        flowButton.setFocusPainted(false);
        flowButton.setContentAreaFilled(false);
        flowButton.setMinimumSize(new java.awt.Dimension(26, 26));
        flowButton.setMaximumSize(new java.awt.Dimension(26, 26));
        flowButton.setPreferredSize(new java.awt.Dimension(26, 26));
        flowButton.setToolTipText(Messages.getMessage("MainFrame_Junction_TT"));
        flowButton.setEnabled(false);
        flowButton.addActionListener(new ModeSixAction(this));
        diversionToggle.setIcon(hms.Icons.getIcon("TOOLBAR_Diversion_Default"));
        diversionToggle.setRolloverIcon(hms.Icons.getIcon("TOOLBAR_Diversion_MouseOver"));
        diversionToggle.setPressedIcon(hms.Icons.getIcon("TOOLBAR_Diversion_Selected"));
        diversionToggle.setSelectedIcon(hms.Icons.getIcon("TOOLBAR_Diversion_Selected"));
        diversionToggle.setBorderPainted(false);
        diversionToggle.setFocusPainted(false);
        diversionToggle.setContentAreaFilled(false);
        diversionToggle.setMinimumSize(new java.awt.Dimension(26, 26));
        diversionToggle.setMaximumSize(new java.awt.Dimension(26, 26));
        diversionToggle.setPreferredSize(new java.awt.Dimension(26, 26));
        diversionToggle.setToolTipText(Messages.getMessage("MainFrame_Diversion_TT"));
        diversionToggle.setEnabled(false);
        diversionToggle.addActionListener(new ModeSevenAction(this));
        selectedToggle.setIcon(hms.Icons.getIcon("TOOLBAR_Source_Default"));
        selectedToggle.setRolloverIcon(hms.Icons.getIcon("TOOLBAR_Source_MouseOver"));
        selectedToggle.setPressedIcon(hms.Icons.getIcon("TOOLBAR_Source_Selected"));
        selectedToggle.setSelectedIcon(hms.Icons.getIcon("TOOLBAR_Source_Selected"));
        selectedToggle.setBorderPainted(false);
        selectedToggle.setFocusPainted(false);
        selectedToggle.setContentAreaFilled(false);
        selectedToggle.setMinimumSize(new java.awt.Dimension(26, 26));
        selectedToggle.setMaximumSize(new java.awt.Dimension(26, 26));
        selectedToggle.setPreferredSize(new java.awt.Dimension(26, 26));
        selectedToggle.setToolTipText(Messages.getMessage("MainFrame_Source_TT"));
        selectedToggle.setEnabled(false);
        selectedToggle.addActionListener(new ConditionalLevelEightListener(this));
        maxToggle.setIcon(hms.Icons.getIcon("TOOLBAR_Sink_Default"));
        maxToggle.setRolloverIcon(hms.Icons.getIcon("TOOLBAR_Sink_MouseOver"));
        maxToggle.setPressedIcon(hms.Icons.getIcon("TOOLBAR_Sink_Selected"));
        maxToggle.setSelectedIcon(hms.Icons.getIcon("TOOLBAR_Sink_Selected"));
        maxToggle.setBorderPainted(false);
        maxToggle.setFocusPainted(false);
        maxToggle.setContentAreaFilled(false);
        maxToggle.setMinimumSize(new java.awt.Dimension(26, 26));
        maxToggle.setMaximumSize(new java.awt.Dimension(26, 26));
        maxToggle.setPreferredSize(new java.awt.Dimension(26, 26));
        maxToggle.setToolTipText(Messages.getMessage("MainFrame_Sink_TT"));
        maxToggle.setEnabled(false);
        maxToggle.addActionListener(new ConditionalLevelNineListener(this));
        // the button group where the toggle buttons belong to
        displayGroup.add(arrowToggle);
        displayGroup.add(namesToggle);
        displayGroup.add(flowToggle);
        displayGroup.add(fixToggle);
        displayGroup.add(gridToggle);
        displayGroup.add(extentsToggle);
        displayGroup.add(flowButton);
        displayGroup.add(diversionToggle);
        displayGroup.add(selectedToggle);
        displayGroup.add(maxToggle);
        // select arrow button by default
        arrowToggle.setSelected(true);
        arrowToggle.doClick();
        // "Compute" button
        runButton.setIcon(hms.Icons.getIcon("TOOLBAR_Run_Default"));
        runButton.setRolloverIcon(hms.Icons.getIcon("TOOLBAR_Run_Mouse"));
        runButton.setPressedIcon(hms.Icons.getIcon("TOOLBAR_Run_Pressed"));
        runButton.setBorderPainted(false);
        runButton.setFocusPainted(false);
        runButton.setContentAreaFilled(false);
        runButton.setMinimumSize(new java.awt.Dimension(26, 26));
        runButton.setMaximumSize(new java.awt.Dimension(26, 26));
        runButton.setPreferredSize(new java.awt.Dimension(26, 26));
        runButton.setToolTipText(Messages.getMessage("MainFrame_ComputeNone_TT"));
        // The compute, global summary, graph, summary and time series buttons all start disabled.
        runButton.setEnabled(false);
        runButton.addActionListener(new ModifierFlagListener(this));
        // "Global Summary" button
        globalSummaryButton.setIcon(hms.Icons.getIcon("TOOLBAR_Global_Default"));
        globalSummaryButton.setRolloverIcon(hms.Icons.getIcon("TOOLBAR_Global_Mouse"));
        globalSummaryButton.setPressedIcon(hms.Icons.getIcon("TOOLBAR_Global_Pressed"));
        globalSummaryButton.setBorderPainted(false);
        globalSummaryButton.setFocusPainted(false);
        globalSummaryButton.setContentAreaFilled(false);
        globalSummaryButton.setMinimumSize(new java.awt.Dimension(26, 26));
        globalSummaryButton.setMaximumSize(new java.awt.Dimension(26, 26));
        globalSummaryButton.setPreferredSize(new java.awt.Dimension(26, 26));
        globalSummaryButton.setToolTipText(Messages.getMessage("MainFrame_GlobalSummary_TT"));
        globalSummaryButton.setEnabled(false);
        globalSummaryButton.addActionListener(new GlobalSummaryButtonListener(this));
        // "Graph" button
        cutButton.setIcon(hms.Icons.getIcon("TOOLBAR_Graph_Default"));
        cutButton.setRolloverIcon(hms.Icons.getIcon("TOOLBAR_Graph_Mouse"));
        cutButton.setPressedIcon(hms.Icons.getIcon("TOOLBAR_Graph_Pressed"));
        cutButton.setBorderPainted(false);
        cutButton.setFocusPainted(false);
        cutButton.setContentAreaFilled(false);
        cutButton.setMinimumSize(new java.awt.Dimension(26, 26));
        cutButton.setMaximumSize(new java.awt.Dimension(26, 26));
        cutButton.setPreferredSize(new java.awt.Dimension(26, 26));
        cutButton.setToolTipText(Messages.getMessage("MainFrame_Graph_TT"));
        cutButton.setEnabled(false);
        cutButton.addActionListener(new GraphButtonListener(this));
        // "Summary" button
        copyButton.setIcon(hms.Icons.getIcon("TOOLBAR_Summary_Default"));
        copyButton.setRolloverIcon(hms.Icons.getIcon("TOOLBAR_Summary_Mouse"));
        copyButton.setPressedIcon(hms.Icons.getIcon("TOOLBAR_Summary_Pressed"));
        copyButton.setBorderPainted(false);
        copyButton.setFocusPainted(false);
        copyButton.setContentAreaFilled(false);
        copyButton.setMinimumSize(new java.awt.Dimension(26, 26));
        copyButton.setMaximumSize(new java.awt.Dimension(26, 26));
        copyButton.setPreferredSize(new java.awt.Dimension(26, 26));
        copyButton.setToolTipText(Messages.getMessage("MainFrame_Summary_TT"));
        copyButton.setEnabled(false);
        copyButton.addActionListener(new SummaryButtonListener(this));
        // "Time Series" button
        pasteButton.setIcon(hms.Icons.getIcon("TOOLBAR_TimeSeries_Default"));
        pasteButton.setRolloverIcon(hms.Icons.getIcon("TOOLBAR_TimeSeries_Mouse"));
        pasteButton.setPressedIcon(hms.Icons.getIcon("TOOLBAR_TimeSeries_Pressed"));
        pasteButton.setBorderPainted(false);
        pasteButton.setFocusPainted(false);
        pasteButton.setContentAreaFilled(false);
        pasteButton.setMinimumSize(new java.awt.Dimension(26, 26));
        pasteButton.setMaximumSize(new java.awt.Dimension(26, 26));
        pasteButton.setPreferredSize(new java.awt.Dimension(26, 26));
        pasteButton.setToolTipText(Messages.getMessage("MainFrame_TimeSeries_TT"));
        pasteButton.setEnabled(false);
        pasteButton.addActionListener(new TimeSeriesButtonListener(this));
        // Map-dependent actions are updated only when a map frame exists and is the selected one.
        if (hasMapFrame() && isMapFrameSelected()) {
            updateMapActions(getActiveMapFrame());
            updateMapOnlyActions(getActiveMapFrame());
            updateFrameState(getActiveMapFrame());
            updateMapDetails(getActiveMapFrame());
        }
        // The save menus are refreshed last, after every toolbar button has been set up.
        updateSaveMenus();
    }

    /**
     * Sets up the menus on the menu bar. If mnemonics are enabled, the Alt
     * key is also bound to "repaint" in the root pane.
     */
    protected void initMenus() {
        // file menu
        closeItem.addActionListener(new CloseItemListener(this));
        // The flag is true only when the message text equals "yes" ignoring case, e.g. "Yes" or
        // "YES"; any other text leaves it false. The same flag is passed to every menu builder
        // below.
        boolean discard = false;
        if (Messages.getMessage("FI_File_UseMnemonic").equalsIgnoreCase("yes")) {
            discard = true;
            // Pressing Alt anywhere in the focused window is mapped to the "repaint" action key of
            // the root pane; the stroke fires on key press, not release.
            getRootPane().getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ALT, java.awt.event.InputEvent.ALT_MASK, false), "repaint");
        }
        createFileMenu(discard);
        createEditMenu(discard);
        createMapMenu(discard);
        createToolsMenu(discard);
        createModelMenu(discard);
        createRunMenu(discard);
        createHelpMenu(discard);
        createWindowMenu(discard);
        createOptionsMenu(discard);
        // Layout and redraw are requested only after every menu has been created, so they cover
        // the finished menu bar.
        layoutLater();
        redrawLater();
    }

}
