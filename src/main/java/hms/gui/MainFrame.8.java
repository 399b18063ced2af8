package hms.gui;
import hec.appInterface.ApplicationFrame;
import hec.model.UserInterface;
import hms.gui.tree.ModelTreePane;
import hms.model.ProjectManager;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Main application window.
 */
public class MainFrame extends JFrame implements ApplicationFrame, UserInterface, ClipboardOwner, ActionListener, InternalFrameListener, TreeSelectionListener {

    ProjectManager projectManager;
    private JMenuBar menuBar;
    private int frameCount;
    MainToolBar toolBar;
    StatusBar statusBar;

    JMenu fileMenu;
    private JMenuItem newProjectItem;
    private JMenuItem openProjectItem;
    private JMenuItem closeProjectItem;
    JMenuItem saveProjectItem;
    JMenuItem saveProjectAsItem;
    JMenuItem exitItem;

    JMenu editMenu;
    private JMenuItem cutItem;
    private JMenuItem copyItem;
    private JMenuItem pasteItem;
    JMenuItem deleteItem;
    JMenuItem renameItem;
    JMenuItem selectAllItem;

    private JMenu viewMenu;
    private JMenuItem zoomInItem;
    JMenuItem zoomOutItem;
    JMenuItem zoomExtentsItem;
    JMenuItem showGridItem;
    JMenuItem showLabelsItem;
    JMenuItem showToolbarItem;
    JMenuItem refreshItem;

    private JMenu componentMenu;
    JMenuItem addComponentItem;
    JMenuItem removeComponentItem;

    JMenu windowMenu;
    private JMenuItem tableSelectedItem;
    private JMenuItem arrangeItem;
    JMenuItem cascadeItem;
    JMenuItem tileItem;
    JMenuItem minimizeAllItem;
    JMenuItem restoreAllItem;
    JMenuItem closeAllItem;
    JMenuItem nextWindowItem;

    JMenu routingMenu;
    JMenuItem lagRoutingItem;
    JMenuItem diversionItem;
    JMenuItem changeReachRouteItem;

    JMenu channelLossMenu;
    JMenuItem addReachItem;
    JMenuItem addNodeItem;

    JMenu changeReachMenu;
    private JMenuItem changeReachSlopeItem;
    private JMenuItem changeReachETItem;

    JMenu dataMenu;
    JMenu modelMenu;

	private JSplitPane  mainSplitPane;
	ModelTreePane    basinTree;
	ResultsSplitPane    desktop;
	protected MapController basinDialog;
    protected ReportView statusPanel;
	protected Notifier gridDialog;
	protected hms.gui.editor.InputDialog treeView;
    protected hms.gui.editor.GageEditor gageEditor;
    protected hms.gui.editor.LossEditor chartPanel;
    protected hms.gui.editor.BasinDialog filterPanel;
    protected ModelListener2 modelListener;
    /**
     * Searched by the select and focus methods as a fallback when no desktop frame matches.
     */
    protected Vector openFrames; // list of frames that are not MDI children
    private EventSink basinEventSink;
    private ModelChangeAdapter runChangeAdapter;

    public boolean selectResultFrame(int kind, String alternative, String event) {
        boolean focused = false;
        if (desktop != null) {
            JInternalFrame[] viewers = desktop.getDesktop().getAllFrames();
            for (int i = 0; i < viewers.length; i++) {
                try {
                    hms.gui.results.ResultFrame frame = (hms.gui.results.ResultFrame)viewers[i];
                    if (frame.getKind() == kind && hms.model.data.ModelSettings.nameComparator().equals(frame.getAlternative(), alternative) && hms.model.data.ModelSettings.nameComparator().equals(frame.getLabel(), event)) {
                        try {
                            viewers[i].setSelected(true);
                        } catch (PropertyVetoException ex) { }
                        focused = true;
                        break;
                    }
                } catch (java.lang.ClassCastException cce) { }
            }
        }
        // Non-MDI frames are searched only when no desktop frame matched. openFrames is
        // dereferenced here without a null check, so it must already be set.
        if (!focused && openFrames.size() > 0) {
            // Only MODE_BASIN and MODE_ELEMENT have a non-MDI fallback. Any other kind returns
            // false when nothing matched on the desktop.
            if (kind == hms.model.ModelManager.MODE_BASIN) {
                for (int i = 0; i < openFrames.size(); i++) {
                    try {
                        GraphFrame frame = (GraphFrame)openFrames.get(i);
                        if (hms.model.data.ModelSettings.nameComparator().equals(frame.getSeriesName(), alternative) && hms.model.data.ModelSettings.nameComparator().equals(frame.getBasinName(), event)) {
                            // Entries in openFrames are separate windows, so they are raised with
                            // toFront instead of being selected inside the desktop.
                            frame.toFront();
                            return true;
                        }
                    } catch (java.lang.ClassCastException cce) { }
                }
            } else if (kind == hms.model.ModelManager.MODE_ELEMENT) {
                for (int i = 0; i < openFrames.size(); i++) {
                    try {
                        SubGraphFrame frame = (SubGraphFrame)openFrames.get(i);
                        if (hms.model.data.ModelSettings.nameComparator().equals(frame.getSeriesName(), alternative) && hms.model.data.ModelSettings.nameComparator().equals(frame.getBasinName(), event)) {
                            frame.toFront();
                            return true;
                        }
                    } catch (java.lang.ClassCastException cce) { }
                }
            }
        }
        return focused;
    }

    public boolean focusResultsByName(String name) {
        boolean rc = false;
        if (desktop != null) {
            JInternalFrame[] viewers = desktop.getDesktop().getAllFrames();
            for (int i = 0; i < viewers.length; i++) {
                // Desktop frames are matched with equalsIgnoreCase. Non-MDI frames below are
                // matched with the settings' name comparator, so the two searches may treat the
                // same name differently.
                if (viewers[i] instanceof hms.gui.results.SummaryTableFrame2 && ((hms.gui.results.SummaryTableFrame2)viewers[i]).getSummaryName().equalsIgnoreCase(name)) {
                    try {
                        viewers[i].setSelected(true);
                    } catch (PropertyVetoException ex) { }
                    rc = true;
                    break;
                }
            }
        }
        if (!rc && openFrames.size() > 0) {
            for (int i = 0; i < openFrames.size(); i++) {
                try {
                    ReportFrame frame = (ReportFrame)openFrames.get(i);
                    if (hms.model.data.ModelSettings.nameComparator().equals(frame.getReportName(), name)) {
                        frame.toFront();
                        rc = true;
                        break;
                    }
                } catch (java.lang.ClassCastException cce) { }
            }
        }
        return rc;
    }
    
    public boolean focusTableByName(String name) {
        boolean rc = false;
        
        if (desktop != null) {
            JInternalFrame[] viewers = desktop.getDesktop().getAllFrames();
            for (int i = 0; i < viewers.length; i++) {
                if (viewers[i] instanceof hms.gui.results.ResultsInternalFrame && ((hms.gui.results.ResultsInternalFrame)viewers[i]).getTableName().equalsIgnoreCase(name)) {
                    try {
                        viewers[i].setSelected(true);
                    } catch (PropertyVetoException ex) { }
                    rc = true;
                    break;
                }
            }
        }
        
        if (!rc && openFrames.size() > 0) {
            for (int i = 0; i < openFrames.size(); i++) {
                try {
                    SummaryTableFrame frame = (SummaryTableFrame)openFrames.get(i);
                    if (hms.model.data.ModelSettings.nameComparator().equals(frame.getTableName(), name)) {
                        frame.toFront();
                        rc = true;
                        break;
                    }
                } catch (java.lang.ClassCastException cce) { }
            }
        }
        
        return rc;
    }

    public boolean focusGraphByName(String name) {
        boolean rc = false;
        
        if (desktop != null) {
            JInternalFrame[] viewers = desktop.getDesktop().getAllFrames();
            for (int i = 0; i < viewers.length; i++) {
                if (viewers[i] instanceof hms.gui.results.ReachResultFrame && ((hms.gui.results.ReachResultFrame)viewers[i]).getGraphName().equalsIgnoreCase(name)) {
                    try {
                        viewers[i].setSelected(true);
                    } catch (PropertyVetoException ex) { }
                    rc = true;
                    break;
                }
            }
        }
        
        if (!rc && openFrames.size() > 0) {
            for (int i = 0; i < openFrames.size(); i++) {
                try {
                    SummaryTableFrame3 frame = (SummaryTableFrame3)openFrames.get(i);
                    if (hms.model.data.ModelSettings.nameComparator().equals(frame.getGraphName(), name)) {
                        frame.toFront();
                        rc = true;
                        break;
                    }
                } catch (java.lang.ClassCastException cce) { }
            }
        }
        
        return rc;
    }

    /**
     * A frame matches only when both the name and the index agree. On the desktop the name
     * comparison ignores case.
     */
    public boolean focusResultByNameAndIndex(String name, int index) {
        boolean rc = false;
        
        if (desktop != null) {
            JInternalFrame[] viewers = desktop.getDesktop().getAllFrames();
            for (int i = 0; i < viewers.length; i++) {
                if (viewers[i] instanceof hms.gui.results.OptResultFrame) {
                    hms.gui.results.OptResultFrame frame = (hms.gui.results.OptResultFrame)viewers[i];
                    if (frame.getResultName().equalsIgnoreCase(name) && frame.getIndex() == index) {
                        try {
                            viewers[i].setSelected(true);
                        } catch (PropertyVetoException ex) { }
                        rc = true;
                        break;
                    }
                }
            }
        }
        
        if (!rc && openFrames.size() > 0) {
            for (int i = 0; i < openFrames.size(); i++) {
                try {
                    OptionFrame frame = (OptionFrame)openFrames.get(i);
                    if (hms.model.data.ModelSettings.nameComparator().equals(frame.getResultName(), name) && frame.getIndex() == index) {
                        frame.toFront();
                        rc = true;
                        break;
                    }
                } catch (java.lang.ClassCastException cce) { }
            }
        }
        
        return rc;
    }
    
    /** Get the ProjectManager of this application. */
    public ProjectManager getProjectManager() {
        return projectManager;
    }

    public void refreshTreeViews() {
        this.updateModeMenus();
        this.updateTimeMenus();
    }

    public void refreshAllViews() {
        this.updateStateMenus();
        this.rebuildSelectionMenu();
        this.updateSaveMenus();
    }

    public void refreshPanels() {
        this.resetZoomLater();
    }

    /** Detach the run settings adapter. Recreate it if the current model has settings. */
    protected void reloadBasinDetails() {
        // The old adapter is detached before being dropped, so it stops tracking the previous Run
        // before a new one is attached.
        if (runChangeAdapter != null) {
            runChangeAdapter.detach();
            runChangeAdapter = null;
        }
        if (this.getProject() != null) {           // We have a model
            hms.model.optimization.Run r = this.getProject().getSettings();
            // With no project or no settings, the field stays null, and the next reload skips the
            // detach step.
            if (r != null) {
                runChangeAdapter = new ModelChangeAdapter(this, this, r);
            }
        }
    }
    
    /** Detach the basin model event sink. Recreate it if the current model has a basin model. */
    protected void reloadBasinNetwork() {
        // The old sink is detached first, so only one sink is ever attached to a basin model.
        if (basinEventSink != null) {
            basinEventSink.detach();
            basinEventSink = null;
        }
        if (this.getProject() != null) {           // We have a model
            hms.model.basin.BasinModel b = this.getProject().getBasinModel();
            // The field stays null when there is no project or no basin model.
            if (b != null) {
                basinEventSink = new EventSink(this, this, b);
            }
        }
    }

    /**
     * Selects the first AreaEditor on the desktop, whatever it shows. Returns true as soon as one
     * is found, and false only when there is none.
     */
    private boolean focusSummaryFrame() {
        boolean rc = false;
        
        if (desktop != null) {
            JInternalFrame[] viewers = desktop.getDesktop().getAllFrames();
            for (int i = 0; i < viewers.length; i++) {
                if (viewers[i] instanceof hms.gui.basin2.AreaEditor) {
                    hms.gui.basin2.AreaEditor frame = (hms.gui.basin2.AreaEditor)viewers[i];
                    try {
                        frame.setSelected(true);
                    } catch (PropertyVetoException ex) { }
                    return true;
                }
            }
        }
        
        return rc;
    }
    
    /**
     * The desktop is searched for an AbstractSwitchTable whose model type equals the given one.
     * True is returned even if the selection is vetoed.
     */
    private boolean focusBasinFrame(hms.model.basin.RouteType model) {
        boolean rc = false;
        
        if (desktop != null) {
            JInternalFrame[] viewers = desktop.getDesktop().getAllFrames();
            for (int i = 0; i < viewers.length; i++) {
                if (viewers[i] instanceof hms.gui.basin2.AbstractSwitchTable) {
                    hms.gui.basin2.AbstractSwitchTable frame = (hms.gui.basin2.AbstractSwitchTable)viewers[i];
                    if (frame.getModelType().equals(model)) {
                        try {
                            frame.setSelected(true);
                        } catch (PropertyVetoException ex) { }
                        return true;
                    }
                }
            }
        }
        
        return rc;
    }
    
    private boolean focusElementFrame(hms.model.basin.channel.ChannelLossType model) {
        boolean rc = false;
        
        if (desktop != null) {
            JInternalFrame[] viewers = desktop.getDesktop().getAllFrames();
            for (int i = 0; i < viewers.length; i++) {
                if (viewers[i] instanceof hms.gui.basin2.BasinTablePanel) {
                    hms.gui.basin2.BasinTablePanel frame = (hms.gui.basin2.BasinTablePanel)viewers[i];
                    if (frame.getBasinModel().equals(model)) {
                        try {
                            frame.setSelected(true);
                        } catch (PropertyVetoException ex) { }
                        return true;
                    }
                }
            }
        }
        
        return rc;
    }
    
    private boolean focusSubbasinFrame(hms.model.basin.loss.LossMethod2 model) {
        boolean rc = false;
        
        if (desktop != null) {
            JInternalFrame[] viewers = desktop.getDesktop().getAllFrames();
            for (int i = 0; i < viewers.length; i++) {
                if (viewers[i] instanceof hms.gui.basin2.BasinTableEditor) {
                    hms.gui.basin2.BasinTableEditor frame = (hms.gui.basin2.BasinTableEditor)viewers[i];
                    if (frame.getLossModel().equals(model)) {
                        try {
                            frame.setSelected(true);
                        } catch (PropertyVetoException ex) { }
                        return true;
                    }
                }
            }
        }
        
        return rc;
    }
    
    /**
     * Two editor types can show a transform method. BasinTableEditor is checked by its transform
     * model and KWaveTransformEditor by its model type; the first match wins.
     */
    private boolean focusReachFrame(hms.model.basin.transform.TransformMethod model) {
        boolean rc = false;
        
        if (desktop != null) {
            JInternalFrame[] viewers = desktop.getDesktop().getAllFrames();
            for (int i = 0; i < viewers.length; i++) {
                if (viewers[i] instanceof hms.gui.basin2.BasinTableEditor) {
                    hms.gui.basin2.BasinTableEditor frame = (hms.gui.basin2.BasinTableEditor)viewers[i];
                    if (frame.getTransformModel().equals(model)) {
                        try {
                            frame.setSelected(true);
                        } catch (PropertyVetoException ex) { }
                        return true;
                    }
                } else if (viewers[i] instanceof hms.gui.basin2.KWaveTransformEditor) {
                    hms.gui.basin2.KWaveTransformEditor frame = (hms.gui.basin2.KWaveTransformEditor)viewers[i];
                    if (frame.getModelType().equals(model)) {
                        try {
                            frame.setSelected(true);
                        } catch (PropertyVetoException ex) { }
                        return true;
                    }
                }
            }
        }
        
        return rc;
    }
    
    private boolean focusMetFrame(hms.model.basin.baseflow.BaseflowMethod model) {
        boolean rc = false;
        
        if (desktop != null) {
            JInternalFrame[] viewers = desktop.getDesktop().getAllFrames();
            for (int i = 0; i < viewers.length; i++) {
                if (viewers[i] instanceof hms.gui.basin2.BasinTableEditor) {
                    hms.gui.basin2.BasinTableEditor frame = (hms.gui.basin2.BasinTableEditor)viewers[i];
                    if (frame.getBaseflowModel().equals(model)) {
                        try {
                            frame.setSelected(true);
                        } catch (PropertyVetoException ex) { }
                        return true;
                    }
                }
            }
        }
        
        return rc;
    }
    
    private boolean focusSedimentFrame(hms.model.basin.sediment.SedimentMethod2 model) {
        boolean rc = false;
        
        if (desktop != null) {
            JInternalFrame[] viewers = desktop.getDesktop().getAllFrames();
            for (int i = 0; i < viewers.length; i++) {
                if (viewers[i] instanceof hms.gui.basin2.BasinTableEditor) {
                    hms.gui.basin2.BasinTableEditor frame = (hms.gui.basin2.BasinTableEditor)viewers[i];
                    if (frame.getSedimentModel().equals(model)) {
                        try {
                            frame.setSelected(true);
                        } catch (PropertyVetoException ex) { }
                        return true;
                    }
                }
            }
        }
        
        return rc;
    }

    /**
     * Reports whether any ElementInventoryFrame is on the desktop. The loop does not stop at the
     * first hit, but the result is the same.
     */
    private boolean hasOpenGraphFrame() {
        boolean rc = false;
        
        if (desktop != null) {
            JInternalFrame[] viewers = desktop.getDesktop().getAllFrames();
            for (int i = 0; i < viewers.length; i++) {
                if (viewers[i] instanceof hms.gui.basin2.ElementInventoryFrame) {
                    rc = true;
                }
            }
        }
   
        return rc;
    }
    
    /** Initialize all base components of this application with no model set. */
    final void initializeAll() {
        // The model is cleared first, so every call after it runs with no model set.
        this.setModel((hms.model.ModelManager)null);
        this.refreshViewLater();
        this.saveStateLater();
        this.refreshTreeLater();
        this.refreshSelectionLater();
        this.openGageEditor();
        this.openBasinEditor();
        this.updateModeMenus();
        this.updateTimeMenus();
        this.updateBasinMenus();
        this.updateFrameMenus();
        this.updateTreeMenus();
        this.updatePanelMenus();
        this.updateGageItems();
        this.updateFrameTitles();
        this.closeFramesLater();
        this.enableItemsLater();
        this.openPairedDataEditor();
        this.updateCreateMenus();
        this.updateResultsMenus();
        this.closeAllResults();
        this.refreshAll();
    }

    /**
     * Populate menus and widgets for the given model.
     *
     * @param m ModelManager to work with.
     */
    private void populateFromModel(hms.model.ModelManager m) {
        // The model is set before any menu or editor update, so the calls that follow run after
        // the new model is in place.
        this.setModel(m);
        this.updateMenusLater();
        this.layoutLater();
        this.redrawLater();
        this.updateRunMenuLater();
	    this.openControlEditor();
	    this.openMeteorologyEditor();
        this.updateStateMenus();
        this.updateSaveMenus();
        this.updateControlMenus();
        this.updateDataMenus();
        this.updateFrameItems();
        this.updateRunItems();
        this.updateDisplayItems();
        this.updateSetMenus();
        this.reloadLater();
        this.showDialogLater();
        this.openGridDataEditor();
        this.updateMapMenus();
        this.updateRunMenus();
        this.closeMapFrames();
        // No selection list is passed, with a count of zero.
        this.setSelectedItems((ArrayList)null, 0);
    }

    /**
     * Size, place and lay out this window based on the project's settings.
     */
    private void applyWindowLayout() {
        Point location;

        // The saved size is used only when both dimensions are positive. Otherwise the current
        // size is kept, clamped to the screen; for example, 2000x900 on a 1920x1080 screen becomes
        // 1920x900.
        if (projectManager.screenWidth > 0 && projectManager.screenHeight > 0) {
            this.setSize(new Dimension(projectManager.screenWidth, projectManager.screenHeight));
        } else {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension form = this.getSize();
            if (form.height > screenSize.height) {
                form.height = screenSize.height;
            }
            if (form.width > screenSize.width) {
                form.width = screenSize.width;
            }
            this.setSize(form);
        }

        // Zero is a valid saved coordinate; only a negative X or Y selects centring.
        if (projectManager.screenX >= 0 && projectManager.screenY >= 0) {
            // The cast truncates any fractional part of the saved position.
            location = new Point((int)projectManager.screenX, (int)projectManager.screenY);
            this.setLocation(location);
        } else {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension form = this.getSize();
            // Centres the window on the screen. For example, a 1200x800 window on a 1920x1080
            // screen is placed at (360, 140). A window larger than the screen gets a negative
            // offset.
            location = new Point((screenSize.width - form.width) / 2, (screenSize.height - form.height) / 2);
            this.setLocation(location);
        }

        // The setting is compared case-insensitively. Any value other than horizontal, vertical or
        // both restores the NORMAL state.
        if (projectManager.screenMaximized.equalsIgnoreCase("horizontal")) {
            this.setExtendedState(MAXIMIZED_HORIZ);
        } else if (projectManager.screenMaximized.equalsIgnoreCase("vertical")) {
            this.setExtendedState(MAXIMIZED_VERT);
        } else if (projectManager.screenMaximized.equalsIgnoreCase("both")) {
            this.setExtendedState(MAXIMIZED_BOTH);
        } else {
            this.setExtendedState(NORMAL);
        }

        // A negative saved divider is replaced by -1. For a JSplitPane, this resets the divider to
        // honour the preferred size of the top or left component.
        if (projectManager.splitVertical >= 0) {
            this.mainSplitPane.setDividerLocation(projectManager.splitVertical);
        }
        else {
            this.mainSplitPane.setDividerLocation(-1);
        }
        // The same rule applies as for the main split: a negative saved value is passed on as -1.
        if (projectManager.splitExplorer >= 0) {
            this.basinTree.setDividerLocation(projectManager.splitExplorer);
        }
        else {
            this.basinTree.setDividerLocation(-1);
        }
        if (projectManager.splitMessage >= 0) {
            this.desktop.setDividerLocation(projectManager.splitMessage);
        }
        else {
            this.desktop.setDividerLocation(-1);
        }
    }

    /** Handle changes to the TreeSelection. */
    @Override
    public void valueChanged(TreeSelectionEvent e) {
        // A tree selection change only refreshes the save menus.
        this.updateSaveMenus();
    }

	/**
	 * These three lists are null until the matching rebuild runs with a project open. listeners
	 * holds ConfigurableModelWatcher, frames holds ModelNameListenerAdapter and panels holds
	 * GraphEventHandler.
	 */
	private     Vector      listeners;
	private     Vector      frames;
    private     Vector      panels;

	/**
	 * Does nothing without a project, so any existing watchers are left attached. Otherwise the
	 * old watchers are detached and cleared before new ones are built, so none stays attached
	 * twice.
	 */
	private void rebuildSeriesPanels() {
		if (this.getProject() != null) {
			if (listeners == null) {
				listeners = new Vector();
			}
            else if (listeners.size() > 0) { // clean up open panels
				this.clearSeriesPanels();
			}
			hms.model.optimization.DataStore dset = this.getProject().getDataSet();
			if (dset != null) {
				List list = dset.getRuns();
				if (list != null && list.size() > 0) {
					Iterator it = list.iterator();
					while (it.hasNext()) {
						hms.model.optimization.Run element = (hms.model.optimization.Run)it.next();
						if (element != null) {
							// One watcher is created per run that has an element set with the
							// run's name. Runs without such a set are skipped.
							hms.model.optimization.ElementSet row = dset.getElementSet(element.getName());
							if (row != null) {
								ConfigurableModelWatcher watcher = new ConfigurableModelWatcher(this, row, this);
								if (watcher != null) {
									listeners.add(watcher);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Does nothing without a project. Otherwise the old adapters are detached and cleared first,
	 * then one adapter is created per non-null entry.
	 */
	private void rebuildGridPanels() {
		if (this.getProject() != null) {
			if (frames == null) {
				frames = new Vector();
			} else if (frames.size() > 0) { // clean up open panels
				this.clearGridPanels();
			}
            hms.model.optimization.DataFile fileset = this.getProject().getDataFiles();
            if (fileset != null) {
                List list = fileset.getEntries();
				if (list != null && list.size() > 0) {
					Iterator it = list.iterator();
					while (it.hasNext()) {
                        hms.model.optimization.ModelContext element = (hms.model.optimization.ModelContext)it.next();
                        if (element != null) {
                            ModelNameListenerAdapter window = new ModelNameListenerAdapter(this, this, element);
                            if (window != null) {
                                frames.add(window);
                            }
                        }
					}
				}
			}
		}
	}

    /**
     * Does nothing without a project. Otherwise the old handlers are detached and cleared first,
     * then one handler is created per DATA_SET item.
     */
    private void rebuildRecordPanels() {
		if (this.getProject() != null) {       // We have a project
			if (panels == null) {
				panels = new Vector();
			} else if (panels.size() > 0) {     // We have built up a list of listeners
				this.clearRecordPanels(); // destroy listeners
			}
		    hms.model.optimization.DailyRegistry data = this.getProject().getDailyRegistry(); // Do we have a data set to work with?
		    if (data != null) {
				List list = data.getItemsOfKind(hms.model.optimization.ElementKind.DATA_SET);
				if (list != null && list.size() > 0) {
				    // For each record set, create a listener and connect it to a new window.
					Iterator it = list.iterator();
					while (it.hasNext()) {
					    hms.model.optimization.DataSetListener element = (hms.model.optimization.DataSetListener)it.next();
						if (element != null) {
							GraphEventHandler dialog = new GraphEventHandler(this, this, element);
							if (dialog != null) {
								panels.add(dialog);
							}
						}
					}
				}
			}
	    }
	}

    /**
     * panels is iterated without a null check, so rebuildRecordPanels must already have run with a
     * project. A panel is added only when no existing one has the same name under the settings'
     * comparator.
     */
    private void ensureRecordPanelOpen(String name) {
        boolean exists = false;
        Iterator it = panels.iterator();
		while (it.hasNext()) {
            GraphEventHandler panel = (GraphEventHandler)it.next();
            if (hms.model.data.ModelSettings.nameComparator().equals(panel.getName(), name)) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            this.addRecordPanel(name);
        }
    }

	/**
	 * frames must be non-null, which means rebuildGridPanels has run with a project. Missing names
	 * are added through addGridPanel.
	 */
	private void ensureGridPanelOpen(String name) {
    boolean exists = false;
		// Find a grid panel that is currently open for the named entry
        Iterator it = frames.iterator();
		while (it.hasNext()) {
            ModelNameListenerAdapter panel = (ModelNameListenerAdapter)it.next();
            if (hms.model.data.ModelSettings.nameComparator().equals(panel.getName(), name)) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            this.addGridPanel(name);
        }
	}

	/**
	 * listeners must be non-null, which means rebuildSeriesPanels has run with a project. Missing
	 * names are added through addSeriesPanel.
	 */
	private void ensureSeriesPanelOpen(String name) {
    boolean exists = false;
        // Find a series panel that is currently open for the named element set
        Iterator it = listeners.iterator();
		while (it.hasNext()) {
            ConfigurableModelWatcher panel = (ConfigurableModelWatcher)it.next();
            if (hms.model.data.ModelSettings.nameComparator().equals(panel.getDisplayName(), name)) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            this.addSeriesPanel(name);
        }
	}

    /**
     * Adds without checking for an existing panel of that name; ensureRecordPanelOpen performs
     * that check. A missing project, registry or item leaves panels unchanged.
     */
    final void addRecordPanel(String name) {
        if (this.getProject() != null) {       // We have a project
            hms.model.optimization.DailyRegistry data = this.getProject().getDailyRegistry();
            if (data != null) {
			    hms.model.optimization.DataSetListener element = (hms.model.optimization.DataSetListener)data.getItemOfKind(name, hms.model.optimization.ElementKind.DATA_SET, false);
			    if (element != null) {
					GraphEventHandler window = new GraphEventHandler(this, this, element);
					if (window != null) {
						panels.add(window);
					}
				}
			}
	    }
	}

    /**
     * A null or empty name, or an empty or missing list, makes this a no-op.
     */
    final void removeRecordPanel(String name) {
        if (name != null && name.length() > 0 && panels != null && panels.size() > 0) { // we have valid listener list
            // Find the listener we are to remove.
            Iterator it = panels.iterator();
			while (it.hasNext()) {
	            GraphEventHandler panel = (GraphEventHandler)it.next();
	            // Only the first matching panel is removed. The loop must stop right after
	            // frames.remove, since the Vector's fail-fast iterator would throw on the next
	            // call.
	            if (panel != null && hms.model.data.ModelSettings.nameComparator().compare(panel.getName(), name) == 0) { // they are the same
		            panel.detach();
                    panels.remove(panel);
                    break;
                }
	        }
        }
	}

    /**
     * Each handler is detached before the list is emptied, so none stays attached after a clear. A
     * null list is a no-op.
     */
    private void clearRecordPanels() {
        if (panels == null) {
            return;
        }
        Iterator it = panels.iterator();
		while (it.hasNext()) {
            GraphEventHandler t = (GraphEventHandler)it.next();
			t.detach();
        }
		panels.clear(); // remove them all
    }

	/**
	 * Adds without a duplicate check, so callers wanting one panel per name go through
	 * ensureGridPanelOpen.
	 */
	final void addGridPanel(String name) {
		if (this.getProject() != null) {       // We have a project
			hms.model.optimization.DataFile data = this.getProject().getDataFiles();
			if (data != null) {
				hms.model.optimization.ModelContext element = data.getEntry(name);
				if (element != null) {
					ModelNameListenerAdapter window = new ModelNameListenerAdapter(this, this, element);
					if (window != null) {
						frames.add(window);
					}
				}
			}
		}
	}

	/**
	 * Closes a grid panel.
	 * @param name  the name of the entry whose panel should be closed
	 */
	final void removeGridPanel(String name) {
		if (name != null && name.length() > 0 && frames != null && frames.size() > 0) { // we have valid listener list
			// Find the listener we are to remove.
			Iterator it = frames.iterator();
			while (it.hasNext()) {
	            ModelNameListenerAdapter panel = (ModelNameListenerAdapter)it.next();
	            // Only the first matching panel is detached and removed. The break is required
	            // because removing from the Vector while its iterator is live makes the next
	            // it.next() throw ConcurrentModificationException.
	            if (panel != null && hms.model.data.ModelSettings.nameComparator().compare(panel.getName(), name) == 0) { // they are the same
		            panel.detach();
                    frames.remove(panel);
                    break;
                }
	        }
		}
	}

	/**
	 * Every adapter is detached before the list is cleared. Does nothing if frames was never
	 * created.
	 */
	private void clearGridPanels() {
		if (frames == null) {
			return;
		}
        Iterator it = frames.iterator();
		while (it.hasNext()) {
			ModelNameListenerAdapter t = (ModelNameListenerAdapter)it.next();
			t.detach();
		}
		frames.clear(); // remove them all
	}

	/**
	 * Creates a watcher for an element set.
	 * @param name  the name of the element set which should be watched
	 */
	final void addSeriesPanel(String name) {
		if (this.getProject() != null) {       // We have a project
			hms.model.optimization.DataStore result = this.getProject().getDataSet();
			if (result != null) {
				hms.model.optimization.ElementSet element = result.getElementSet(name);
				if (element != null) {
					ConfigurableModelWatcher listener = new ConfigurableModelWatcher(this, element, this);
					if (listener != null) {
						listeners.add(listener);
					}
				}
			}
		}
	}

	/**
	 * Removes the watcher of an element set.
	 * @param name  the name of the element set which should no longer be watched
	 */
	final void removeSeriesPanel(String name) {
		if (name != null && name.length() > 0 && listeners != null && listeners.size() > 0) { // we have valid listener list
			// Find the listener we are to remove.
			Iterator it = listeners.iterator();
			while (it.hasNext()) {
	            ConfigurableModelWatcher panel = (ConfigurableModelWatcher)it.next();
	            // Stops after the first match. Continuing after listeners.remove would make the
	            // fail-fast iterator throw ConcurrentModificationException.
	            if (panel != null && hms.model.data.ModelSettings.nameComparator().compare(panel.getDisplayName(), name) == 0) { // they are the same
		            panel.detach();
                    listeners.remove(panel);
                    break;
                }
	        }
		}
	}

	/**
	 * Every watcher is detached before the list is cleared. Does nothing if listeners was never
	 * created.
	 */
	private void clearSeriesPanels() {
		if (listeners == null) {
			return;
		}
            Iterator it = listeners.iterator();
			while (it.hasNext()) {
				ConfigurableModelWatcher t = (ConfigurableModelWatcher)it.next();
				t.detach();
			}
			listeners.clear(); // remove them all
	}

}
