package hms.gui;

import hec.appInterface.ApplicationFrame;
import hec.map.ButtonGifStrings;
import hec.model.UserInterface;

import hms.Hms;
import hms.Messages;
import hms.gui.basin2.BasinPanelBase;
import hms.gui.editor.BasinDialog;
import hms.gui.editor.GageEditor;
import hms.gui.editor.InputDialog;
import hms.gui.results.BasicReportFrame;
import hms.gui.results.BasicResultsHandler;
import hms.gui.results.DailySummary;
import hms.gui.results.ElementFrame;
import hms.gui.results.OptimizeChartHandler;
import hms.gui.results.PlotPanel;
import hms.gui.results.PlotReportFrame;
import hms.gui.results.ResultsPanel;
import hms.gui.results.SimulationResults;
import hms.gui.results.SummaryFrame;
import hms.gui.tree.ModelTreePane;
import hms.map.BasinMapPanel;
import hms.map.DiversionMouseAdapter;
import hms.map.JunctionMouseAdapter;
import hms.map.MapGlyphSet;
import hms.map.PanMouseAdapter;
import hms.map.ReachMouseAdapter;
import hms.map.ReservoirMouseAdapter;
import hms.map.SelectionMouseAdapter;
import hms.map.SinkMouseAdapter;
import hms.map.SourceMouseAdapter;
import hms.map.SubbasinMouseAdapter;
import hms.map.ZoomMouseAdapter;
import hms.model.ModelManager;
import hms.model.ProjectManager;
import hms.model.basin.BasinModel;
import hms.model.optimization.ElementType;
import hms.model.optimization.ModelEntry;
import hms.model.data.DataCache;
import hms.model.precip.PrecipModel;
import hms.util.AppShutdown;
import hms.util.HmsUtil;
import hms.util.tasks.BackupCreateTask;
import hms.tasks.CountTask;
import hms.tasks.ModelOpenTask;
import hms.tasks.OpenProjectTask;
import hms.tasks.QueryTask;
import hms.tasks.ReadStateTask;
import hms.tasks.RestoreProjectTask;
import java.awt.Point;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TreeSelectionListener;

// Main application window: menu and toolbar state, internal frame handling, menu action
// dispatch and the project save helpers.
public class MainFrame extends JFrame implements ApplicationFrame, UserInterface, ClipboardOwner, ActionListener, InternalFrameListener, TreeSelectionListener {
    ProjectManager projectManager;

    private JMenuBar menuBar;
    ProjectEventHandler toolBar;
        private JMenuItem openItem;
        private JMenuItem exportMenuItem;
        private JMenuItem createItem;
        JMenuItem closeProjectItem2;
        JMenuItem openMeteorologyItem;
        JMenuItem deleteItem;
        JMenu editMenu;
            private JMenuItem backupCreateItem;
            private JMenuItem clearItem;
            private JMenuItem closeItem;
                JMenuItem deleteItem2;
                JMenuItem pairedDataItem;
                JMenuItem gridDataItem;
                private JMenu cutMenu;
                private JMenuItem undoItem;
        JMenuItem cutItem;
        JMenuItem copyItem;
        JMenuItem pasteItem;
        JMenuItem selectAllItem;
        JMenuItem clearItem2;
        JMenuItem cascadeItem;
    private JMenu mapMenu;
        JMenuItem extentsItem;
        JMenuItem backgroundsItem;
        JMenu helpMenu;
            private JMenuItem aboutItem;
            private JMenuItem rescale50Item;
                private JMenuItem helpTopicsItem;
                private JMenuItem backupItem;
                JMenuItem subbasinItem;
                JMenuItem reachItem;
                JMenuItem reservoirItem;
                JMenuItem junctionItem;
                private JMenuItem clearMessageItem;
                JCheckBoxMenuItem gridCheckItem;
                JCheckBoxMenuItem namesItem;
                JCheckBoxMenuItem flowItem;
                JCheckBoxMenuItem fixElementsItem;
                    JCheckBoxMenuItem autoSaveMenuItem;
            private JMenu componentsMenu;
    JMenuItem aboutItem2;
        JMenuItem helpItem;
        JMenuItem controlItem;
        JMenuItem cascadeMenuItem;
        JMenuItem exitItem2;
        JMenu windowMenu;
        JMenuItem greenAmptLossItem;
        JMenuItem cascadeItem2;
        JMenuItem closeAllItem;
            JMenuItem lagRoutingItem;
    JMenuItem closeAllItem2;
            JMenuItem diversionItem;
            JMenuItem aboutMenuItem;
                JMenu channelLossMenu;
                JMenuItem addReachItem;
                JMenuItem addNodeItem;
                JMenu changeReachMenu;
            private JMenuItem changeReachRouteItem;
            private JMenuItem arrangeItem;
    JMenu dataMenu;
        JMenuItem basinDataItem;
        JMenuItem changeSubbasinTransformItem;
        JMenuItem changeSubbasinBaseflowItem;
        JMenuItem changeSubbasinErosionItem;
        JMenuItem gridItem;
        private JMenu analysisMenu;
        JMenuItem analysisManagerItem2;
        JMenu basinMenu;
        JMenuItem basinSelectItem;
        JMenuItem createTrialItem;
        JMenu controlSelectItem;
        JMenuItem gageSelectItem;
        JMenuItem createAnalysisItem;
        JMenuItem daaSumTableItem;
        JMenuItem graphPropsItem;
private JMenuItem exportItem2;
    private JButton printButton;
    JButton pasteButton;
    private JSplitPane mainSplitPane;
    ModelTreePane basinTree;
    ResultsSplitPane desktop;

    protected MapController basinDialog;
    protected ReportView statusPanel;
    protected Notifier gridDialog;
    protected InputDialog treeView;
    protected GageEditor gageEditor;
    protected BasinDialog filterPanel;

    protected void openBasinEditor() {
        SwingUtilities.invokeLater(new OpenBasinEditorRunnable(this));
    }

    protected void openMeteorologyEditor() {
        SwingUtilities.invokeLater(new OpenMeteorologyEditorRunnable(this));
    }

    protected void openControlEditor() {
        SwingUtilities.invokeLater(new OpenControlEditorRunnable(this));
    }

    protected void openGageEditor() {
        SwingUtilities.invokeLater(new OpenGageEditorRunnable(this));
    }

    protected void openPairedDataEditor() {
        SwingUtilities.invokeLater(new OpenPairedDataEditorRunnable(this));
    }

    protected void openGridDataEditor() {
        SwingUtilities.invokeLater(new OpenGridDataEditorRunnable(this));
    }

    protected void updateResultsMenus() {
        SwingUtilities.invokeLater(new UpdateResultsMenusRunnable(this));
    }

    protected void updateRunMenus() {
        SwingUtilities.invokeLater(new UpdateRunMenusRunnable(this));
    }

    protected void updateCreateMenus() {
        SwingUtilities.invokeLater(new UpdateCreateMenusRunnable(this));
    }

    protected void updateMapMenus() {
        SwingUtilities.invokeLater(new UpdateMapMenusRunnable(this));
    }

    protected void closeAllResults() {
        SwingUtilities.invokeLater(new CloseAllResultsRunnable(this));
    }

    protected void closeMapFrames() {
        SwingUtilities.invokeLater(new CloseMapFramesRunnable(this));
    }

    protected void updateModeMenus() {
        // The status is read on the calling thread and handed to the runnable, so the menus
        // reflect the status at call time, not when the event queue runs the update.
        int status = getProjectStatus();

        SwingUtilities.invokeLater(new UpdateModeMenusRunnable(this, status));
    }

    protected void updateStateMenus() {
        int status = getProjectStatus();

        SwingUtilities.invokeLater(new UpdateStateMenusRunnable(this, status));
    }

    protected void updateSelectionMenus() {
        int status = getProjectStatus();

        SwingUtilities.invokeLater(new UpdateSelectionMenusRunnable(this, status));
    }

    protected void updateSaveMenus() {
        int status = getProjectStatus();

        SwingUtilities.invokeLater(new UpdateSaveMenusRunnable(this, status));
    }

    protected void updateBasinMenus() {
        SwingUtilities.invokeLater(new UpdateBasinMenusRunnable(this));
    }

    protected void updateControlMenus() {
        SwingUtilities.invokeLater(new UpdateControlMenusRunnable(this));
    }

    protected void updateFrameMenus() {
        SwingUtilities.invokeLater(new UpdateFrameMenusRunnable(this));
    }

    protected void updateDataMenus() {
        SwingUtilities.invokeLater(new UpdateDataMenusRunnable(this));
    }

    protected void updateTreeMenus() {
        SwingUtilities.invokeLater(new UpdateTreeMenusRunnable(this));
    }

    protected void updatePanelMenus() {
        SwingUtilities.invokeLater(new UpdatePanelMenusRunnable(this));
    }

    protected void updateFrameItems() {
        SwingUtilities.invokeLater(new UpdateFrameItemsRunnable(this));
    }

    protected void updateRunItems() {
        SwingUtilities.invokeLater(new UpdateRunItemsRunnable(this));
    }

    protected void updateGageItems() {
        SwingUtilities.invokeLater(new UpdateGageItemsRunnable(this));
    }

    protected void updateDisplayItems() {
        SwingUtilities.invokeLater(new UpdateDisplayItemsRunnable(this));
    }

    protected void updateFrameTitles() {
        SwingUtilities.invokeLater(new UpdateFrameTitlesRunnable(this));
    }

    protected void updateAnalysisItems() {
        SwingUtilities.invokeLater(new UpdateAnalysisItemsRunnable(this));
    }

    protected void updateSetMenus() {
        SwingUtilities.invokeLater(new UpdateSetMenusRunnable(this));
    }

    protected void updateUndoItems() {
        SwingUtilities.invokeLater(new UpdateUndoItemsRunnable(this));
    }

    protected void updateFrameState(JInternalFrame frame) {
        // Computed before posting, so the runnable gets a fixed flag rather than reading the frame
        // later. A null frame matches no instanceof test and gives false.
        final boolean active = frame instanceof BasinMapPanel ||
                               frame instanceof ResultsPanel || frame instanceof PlotPanel;

        SwingUtilities.invokeLater(new UpdateFrameStateRunnable(this, active));
    }

    /**
     * Runs synchronously, unlike the neighbouring updates. Clear and print are enabled only for
     * the listed frame types; a null frame or any other type disables both.
     */
    protected void updateFrameActions(JInternalFrame frame) {
        boolean active = false;

        if (frame instanceof BasicResultsHandler) {
            active = true;
        } else if (frame instanceof BasicReportFrame) {
            active = true;
        } else if (frame instanceof BasinMapPanel) {
            active = true;
        } else if (frame instanceof DailySummary) {
            active = true;
        } else if (frame instanceof PlotReportFrame) {
            active = true;
        } else if (frame instanceof ResultsPanel) {
            active = true;
        } else if (frame instanceof PlotPanel) {
            active = true;
        } else if (frame instanceof ElementFrame) {
            active = true;
        } else if (frame instanceof OptimizeChartHandler) {
            active = true;
        } else if (frame instanceof SummaryFrame) {
            active = true;
        } else if (frame instanceof SimulationResults) {
            active = true;
        }

        if (active) {
            clearItem.setEnabled(true);
            printButton.setEnabled(true);
        } else {
            clearItem.setEnabled(false);
            printButton.setEnabled(false);
        }
    }

    protected void updateResultsActions(JInternalFrame frame) {
        boolean active = false;

        if (frame instanceof PlotPanel) {
            active = true;
        } else if (frame instanceof ResultsPanel) {
            active = true;
        }

        SwingUtilities.invokeLater(new UpdateResultsActionsRunnable(this, active));
    }

    protected void updateMapActions(JInternalFrame frame) {
        boolean active = false;

        if (frame instanceof BasinMapPanel) {
            active = true;
        } else if (frame instanceof ResultsPanel) {
            active = true;
        } else if (frame instanceof PlotPanel) {
            active = true;
        }

        SwingUtilities.invokeLater(new UpdateMapActionsRunnable(this, active));
    }

    protected void updateMapOnlyActions(JInternalFrame frame) {
        boolean active = false;

        if (frame instanceof BasinMapPanel) {
            active = true;
        }

        SwingUtilities.invokeLater(new UpdateMapOnlyActionsRunnable(this, active));
    }

    protected void updateMapDetails(JInternalFrame frame) {
        boolean active = false;

        if (frame instanceof BasinMapPanel) {
            active = true;
        }

        SwingUtilities.invokeLater(new UpdateMapDetailsRunnable(this, active));
    }

    /**
     * Applies the selected toolbar tool to the selected results or plot frame.
     */
    protected void dispatchResultsUpdate(int index) {
        // Only tool 0 (select) and tool 2 (zoom) have their own results and plot handlers. Every
        // other index, including the map-only tools 3 to 9, falls through to the default tool.
        switch (index) {
            case 0:
                // A results frame takes precedence when it is selected; the plot branch runs only
                // if it is not.
                if (isResultsFrameSelected()) {
                    ResultsPanel frame = (ResultsPanel) getSelectedFrame2();
                    SwingUtilities.invokeLater(new ResultsSelectToolRunnable(this, frame));
                } else if (isPlotFrameSelected()) {
                    PlotPanel frame = (PlotPanel) getSelectedFrame2();
                    SwingUtilities.invokeLater(new PlotSelectToolRunnable(this, frame));
                }

                break;
            case 2:
                if (isResultsFrameSelected()) {
                    ResultsPanel frame = (ResultsPanel) getSelectedFrame2();
                    SwingUtilities.invokeLater(new ResultsZoomToolRunnable(this, frame));
                } else if (isPlotFrameSelected()) {
                    PlotPanel frame = (PlotPanel) getSelectedFrame2();
                    SwingUtilities.invokeLater(new PlotZoomToolRunnable(this, frame));
                }

                break;
            default:
                if (isResultsFrameSelected()) {
                    ResultsPanel frame = (ResultsPanel) getSelectedFrame2();
                    SwingUtilities.invokeLater(new ResultsDefaultToolRunnable(this, frame));
                } else if (isPlotFrameSelected()) {
                    PlotPanel frame = (PlotPanel) getSelectedFrame2();
                    SwingUtilities.invokeLater(new PlotDefaultToolRunnable(this, frame));
                }

                break;
        }
    }

    /**
     * Sets the basin map's mouse tool; the index follows the toolbar tool order.
     */
    protected void setMapToolByIndex(int index) {
        ButtonGifStrings galleryItem = null;
        MapGlyphSet mapPanel;

        // Indices 0 to 9 follow the toolbar order. Any other index leaves galleryItem null, and
        // the map's current mouse adapter is kept.
        switch (index) {
            case 0:
                galleryItem = SelectionMouseAdapter.buildDefaultButtonGifStrings();
                break;

            case 1:
                galleryItem = PanMouseAdapter.buildDefaultButtonGifStrings();
                break;

            case 2:
                galleryItem = ZoomMouseAdapter.buildDefaultButtonGifStrings();
                break;

            case 3:
                galleryItem = SubbasinMouseAdapter.buildDefaultButtonGifStrings();
                break;

            case 4:
                galleryItem = ReachMouseAdapter.buildDefaultButtonGifStrings();
                break;

            case 5:
                galleryItem = ReservoirMouseAdapter.buildDefaultButtonGifStrings();
                break;

            case 6:
                galleryItem = JunctionMouseAdapter.buildDefaultButtonGifStrings();
                break;

            case 7:
                galleryItem = DiversionMouseAdapter.buildDefaultButtonGifStrings();
                break;

            case 8:
                galleryItem = SourceMouseAdapter.buildDefaultButtonGifStrings();
                break;

            case 9:
                galleryItem = SinkMouseAdapter.buildDefaultButtonGifStrings();
                break;

            default:
                break;
        }

        if (galleryItem != null) {
            // Assumes getMapPanel returns a MapGlyphSet; this is reached only for a basin map
            // frame.
            mapPanel = ((MapGlyphSet) getMapPanel());

            mapPanel.setMouseAdapter(galleryItem.adapter);
            // Focus moves to the map so keyboard input goes to the newly chosen tool.
            mapPanel.grabFocus();
        }
    }

    public void onMapFrameOpened() {
        SwingUtilities.invokeLater(new MapFrameOpenedRunnable(this));
    }

    protected void updateMenuForFrame(JInternalFrame frame) {
        // The same toolbar index is reapplied whenever a frame is activated, so a map, plot or
        // results frame picks up the tool already selected on the toolbar.
        int index = getSelectedToggleIndex();

        if (frame instanceof BasinMapPanel) {
            setMapToolByIndex(index);
        } else if (frame instanceof PlotPanel) {
            dispatchResultsUpdate(index);
        } else if (frame instanceof ResultsPanel) {
            dispatchResultsUpdate(index);
        }
    }

    public void addFrame(JInternalFrame frame) {
        // The listener is registered before the frame is added and shown, so its opened and
        // activated events reach this window.
        frame.addInternalFrameListener(this);
        desktop.getDesktop().add(frame);

        if (frame instanceof ViewFrame) {
            ( (ViewFrame) frame).showFrame();
        } else {
            frame.setVisible(true);
        }

        // Selection can be vetoed. The veto is ignored, and the frame stays added and visible
        // without becoming selected.
        try {
            frame.toFront();
            frame.setSelected(true);
        } catch (PropertyVetoException e) {}
    }

    /**
     * Offers to save unsaved project changes; returns false when the user cancels.
     */
    final boolean confirmSaveChanges() {
        if (getProject() != null) {
            if (getProject().hasChanges()) {
                int result = JOptionPane.showConfirmDialog(this, Messages.getMessage("MainFrame_SaveChanges"),
                    getProject().getTitle(),
                    JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

                if (result == JOptionPane.YES_OPTION) {
                    saveProject();
                } else if (result == JOptionPane.NO_OPTION) {
                } else {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Menu items are told apart by their visible, localized text, compared with the message keys
     * in this order; the first match wins. Action commands are checked only when no earlier text
     * test matched, so menu labels must stay distinct from each other and from the names of runs
     * and projects.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Every event source routed here must be a JMenuItem; any other source throws
        // ClassCastException before dispatch starts.
        JMenuItem item = (JMenuItem) e.getSource();
        String name = item.getText();

        if (name.compareTo(Messages.getMessage("FI_Open_L")) == 0) {
            if (confirmSaveChanges()) {
                showOpenProjectDialog();
            }
        } else if (name.compareTo(Messages.getMessage("FI_New_L")) == 0) {
            if (confirmSaveChanges()) {
                showNewProjectDialog();
            }
        }
        else if (name.compareTo(Messages.getMessage("FI_Save_L")) == 0) {
            // Saves at once with no confirmation dialog.
            saveProject();
        } else if (name.compareTo(Messages.getMessage("FI_SaveAs_L")) == 0) {
            if (confirmSaveChanges()) {
                saveProjectAs();
            }
        } else if (name.compareTo(Messages.getMessage("FI_Delete_L")) == 0) {
            deleteProject();
        } else if (name.compareTo(Messages.getMessage("FI_Rename_L")) == 0) {
            if (confirmSaveChanges()) {
                renameProject();
            }
        } else if (name.compareTo(Messages.getMessage("FI_Backup_Create_L")) == 0) {
                // The project is saved before the backup task runs, so the backup reflects the
                // current state.
                saveProject();
                AppShutdown.execute(new BackupCreateTask());
            } else if (name.compareTo(Messages.getMessage("FI_Backup_Restore_L")) == 0) {
                // The project is also saved before restoring, so unsaved edits are written before
                // the restore task replaces them.
                saveProject();
                AppShutdown.execute(new RestoreProjectTask());
            }
            else if (e.getActionCommand().equalsIgnoreCase("recent_project")) {
            if (confirmSaveChanges()) {

                // The menu item's tool tip holds the project file path
                String path = item.getToolTipText();
                String parentPath = "";
                String name2 = "";
                HashSet missing = null;

                // Only the first project entry whose path equals the tool tip path is used to look
                // up its name and missing external files.
                for (ModelEntry m : (ArrayList<ModelEntry>) projectManager.projectList()) {
                    if (m.getPath().compareTo(path) == 0) {
                        name2 = m.getName();
                        parentPath = HmsUtil.getParentPath(path);
                        missing = DataCache.findMissingExternalFiles(name2, parentPath);
                        break;
                    }
                }

                // The project opens directly only when no external files are missing; otherwise
                // the missing set goes to SaveTranslationsTask along with the project name and
                // file.
                if (missing.size() < 1) {
                    File file = new File(path);
                    HashMap map = new HashMap();
                    // The open task receives an empty map.
                    AppShutdown.execute(new OpenProjectTask(file, map));
                } else {
                    SwingUtilities.invokeLater(new SaveTranslationsTask(this, missing,
                        Hms.hmsFrame(), name2, new File(path)));
                }
            }
        } else if (name.compareTo(Messages.getMessage("CM_Basin")) == 0) {
            SwingUtilities.invokeLater(new ShowBasinManagerRunnable(this));
        } else if (name.compareTo(Messages.getMessage("CM_Meteorology")) == 0) {
            SwingUtilities.invokeLater(new ShowMeteorologyManagerRunnable(this));
        } else if (name.compareTo(Messages.getMessage("CM_Control")) == 0) {
            SwingUtilities.invokeLater(new ShowControlManagerRunnable(this));
        } else if (name.compareTo(Messages.getMessage("CM_Gage")) == 0) {
            SwingUtilities.invokeLater(new ShowGageManagerRunnable(this));
        } else if (name.compareTo(Messages.getMessage("CM_PairedData")) == 0) {
            SwingUtilities.invokeLater(new ShowPairedDataManagerRunnable(this));
        } else if (name.compareTo(Messages.getMessage("CM_GridData")) == 0) {
            SwingUtilities.invokeLater(new ShowGridDataManagerRunnable(this));
        } else if (name.compareTo(Messages.getMessage("CO_CreateRun_L")) == 0) {
            SwingUtilities.invokeLater(new CreateRunRunnable(this));
        } else if (name.compareTo(Messages.getMessage("CO_RunMgr_L")) == 0) {
            SwingUtilities.invokeLater(new ShowRunManagerRunnable(this));
        } else if (name.compareTo(Messages.getMessage("CO_CreateTrial_L")) == 0) {
            SwingUtilities.invokeLater(new CreateTrialRunnable(this));
        } else if (name.compareTo(Messages.getMessage("CO_TrialMgr_L")) == 0) {
            SwingUtilities.invokeLater(new ShowTrialManagerRunnable(this));
        } else if (name.compareTo(Messages.getMessage("CO_CreateAnalysis_L")) == 0) {
            SwingUtilities.invokeLater(new CreateAnalysisRunnable(this));
        } else if (name.compareTo(Messages.getMessage("CO_AnalysisManager_L")) == 0) {
            SwingUtilities.invokeLater(new ShowAnalysisManagerRunnable(this));
        } else if (e.getActionCommand().equalsIgnoreCase("map_selector")) {
            SwingUtilities.invokeLater(new MapSelectorRunnable(this));
        }
        else if (e.getActionCommand().equalsIgnoreCase("select_run")) {
            // For these selections the item text is the name of the run or model to open. The
            // project is saved before each task starts.
            saveProject();
            AppShutdown.execute(new QueryTask(name));
        } else if (e.getActionCommand().equalsIgnoreCase("select_optimization")) {
            saveProject();
            AppShutdown.execute(new ModelOpenTask(name));
        } else if (e.getActionCommand().equalsIgnoreCase("select_depth_area")) {
            saveProject();
            AppShutdown.execute(new ReadStateTask(name));
        } else if (e.getActionCommand().equalsIgnoreCase("select_frequency_curve")) {
            saveProject();
            getProject().setMode(name, ModelManager.MODE_SINK);
        } else if (e.getActionCommand().equalsIgnoreCase("compute")) {
            // A plain click calls openEditor(false); holding Ctrl calls openEditor(true).
            if ( (e.getModifiers() & ActionEvent.CTRL_MASK) == 0) {
                openEditor(false);
            } else {
                openEditor(true);
            }
        } else if (e.getActionCommand().equalsIgnoreCase("check")) {
            // What is validated depends on the project status. A status not listed here does
            // nothing.
            if (getProjectStatus() == ModelManager.MODE_BASIN) {
                BasinModel basinModel = getProject().getBasinModel();
                PrecipModel precipModel = getProject().getPrecipModel();
                // Primary elements go to the basin model check, and secondary elements go to the
                // precipitation model check.
                basinModel.validateElements(basinModel.getElementsOfType(ElementType.PRIMARY));
                precipModel.checkElements(basinModel.getElementsOfType(ElementType.SECONDARY));
            } else if (getProjectStatus() == ModelManager.MODE_ELEMENT) {
                getProject().getValidator().getState().setValidated(true).validate();
            } else if (getProjectStatus() == ModelManager.MODE_REACH) {
                getProject().getRunValidator().getState().check();
            } else if (getProjectStatus() == ModelManager.MODE_SINK) {
                getProject().getRunValidator().getState().check();
            }
        }
       }

    @Override
    public void internalFrameActivated(InternalFrameEvent e) {
        JInternalFrame frame = e.getInternalFrame();
        ClipboardComponent holder;

        // These updates run in sequence for the newly active frame. Only updateFrameActions and
        // updateMenuForFrame act immediately; the rest are queued on the event thread.
        updateFrameActions(frame);
        updateResultsActions(frame);
        updateMapActions(frame);
        updateMapOnlyActions(frame);
        updateFrameState(frame);
        updateMapDetails(frame);
        updateMenuForFrame(frame);

        // Only plot and report frames become the current clipboard selection. Activating any other
        // frame leaves the previous selection in place.
        if (frame instanceof PlotPanel) {
            holder = (ClipboardComponent) frame;
            setCurrentSelection(holder);
        } else if (frame instanceof BasicReportFrame) {
            holder = (ClipboardComponent) frame;
            setCurrentSelection(holder);
        }
    }

    @Override
    public void internalFrameClosed(InternalFrameEvent e) {
        // Closing a basin map refreshes the same set of menus as opening one, except that the
        // map-opened hook is not called.
        if (e.getInternalFrame() instanceof BasinMapPanel) {
            redrawLater(); updateStateMenus(); updateSaveMenus();
            updateControlMenus(); updateDataMenus();
            updateFrameItems();
            updateRunItems();
            updateDisplayItems();
            updateSetMenus(); reloadLater();
            showDialogLater();
            updateUndoItems();
        }

        // Passing null makes every instanceof test fail, so all map, results and frame-state
        // actions are disabled until another frame is activated.
        updateMapActions( (JInternalFrame) null);
        updateMapOnlyActions( (JInternalFrame) null);
        updateFrameState( (JInternalFrame) null);
        updateMapDetails( (JInternalFrame) null);
        updateResultsActions( (JInternalFrame) null);
    }

    @Override
    public void internalFrameClosing(InternalFrameEvent e) {    }

    @Override
    public void internalFrameDeactivated(InternalFrameEvent e) {
        // Disabled here and re-enabled only by updateFrameActions when a supported frame is next
        // activated. graphPropsItem is not re-enabled by any code in this class.
        clearItem.setEnabled(false);
        printButton.setEnabled(false);
        graphPropsItem.setEnabled(false);
    }

    @Override
    public void internalFrameDeiconified(InternalFrameEvent e) {    }

    @Override
    public void internalFrameIconified(InternalFrameEvent e) {    }

    @Override
    public void internalFrameOpened(InternalFrameEvent e) {
        if (e.getInternalFrame() instanceof BasinMapPanel) {
            redrawLater(); updateStateMenus(); updateSaveMenus();
            updateControlMenus(); updateDataMenus();
            updateFrameItems();
            updateRunItems();
            updateDisplayItems();
            updateSetMenus(); reloadLater();
            showDialogLater();
            updateUndoItems();
            // Called only when a basin map opens, after the shared menu refreshes have been
            // queued.
            onMapFrameOpened();
        }

    }

    public ModelTreePane getBasinTree() {
        return basinTree;
    }

    public ResultsSplitPane getDesktopPane() {
        return desktop;
    }

    @Override
    public void printMessage(String message) {
    }

    @Override
    public void printStatus(String status) {
    }

    /**
     * Open editors and dialogs are reset and closed and the tree tabs are validated first, so
     * pending edits are applied before the count task runs on the current project. Save menus are
     * refreshed even when there is no project.
     */
    public void saveProject() {
        BasinPanelBase.reset();
        DialogWindow.closeAll();
        basinTree.validateAllTabs();
        basinTree.refreshTabs2();

        ModelManager current = getProject();
        if (current != null) {
            AppShutdown.execute(new CountTask(current));
        }
        updateSaveMenus();
    }

    /**
     * Stores the window position, size, state and divider locations in the project manager.
     */
    public void saveWindowState() {
        // getLocationOnScreen throws IllegalComponentStateException if the window is not showing,
        // so this must run while the frame is still visible.
        Point framePoint = getLocationOnScreen();

        projectManager.screenX = framePoint.getX();
        projectManager.screenY = framePoint.getY();
        projectManager.screenHeight = getHeight();
        projectManager.screenWidth = getWidth();

        int desktopState = getExtendedState();

        // These are exact comparisons. MAXIMIZED_BOTH is 6, or MAXIMIZED_HORIZ (2) plus
        // MAXIMIZED_VERT (4). A combined state such as ICONIFIED (1) plus MAXIMIZED_BOTH, which is
        // 7, matches none of them and is stored as "normal".
        if (desktopState == JFrame.MAXIMIZED_HORIZ) {
      projectManager.screenMaximized = "horizontal";
        } else if (desktopState == JFrame.MAXIMIZED_VERT) {
      projectManager.screenMaximized = "vertical";
        } else if (desktopState == JFrame.MAXIMIZED_BOTH) {
      projectManager.screenMaximized = "both";
        } else {
      projectManager.screenMaximized = "normal";
        }

        // The divider positions of the main split, the explorer tree and the desktop split are
        // saved together with the frame bounds. saveValues persists all of them.
        projectManager.splitVertical = mainSplitPane.getDividerLocation();
        projectManager.splitExplorer = basinTree.getDividerLocation();
        projectManager.splitMessage = desktop.getDividerLocation();
        projectManager.saveValues();
    }

    protected void saveProjectAs() {
        new SaveProjectAsDialog(this, projectManager).display();
    }

    protected void renameProject() {
        new RenameProjectDialog(this, projectManager).display();
    }

    protected void deleteProject() {
        new DeleteProjectDialog(this, projectManager).display();
    }

    /**
     * Passes the shared toolbar action on to the selected internal frame.
     */
    protected void runSelectedFrameAction() {
        // No selected frame, or an unlisted frame type, does nothing. The first matching
        // instanceof wins, so a frame that is a subtype of an earlier listed class gets that
        // earlier action.
        JInternalFrame frame = desktop.getDesktop().getSelectedFrame();

        if (frame instanceof BasicResultsHandler) {
            ( (BasicResultsHandler) frame).exportResults();
        } else if (frame instanceof BasicReportFrame) {
            ( (BasicReportFrame) frame).exportTable();
        } else if (frame instanceof PlotReportFrame) {
            ( (PlotReportFrame) frame).exportReport();
        } else if (frame instanceof ResultsPanel) {
            ( (ResultsPanel) frame).exportResult();
        } else if (frame instanceof PlotPanel) {
            ( (PlotPanel) frame).exportChart();
        } else if (frame instanceof DailySummary) {
            ( (DailySummary) frame).showTable();
        } else if (frame instanceof BasinMapPanel) {
            MapGlyphSet mp = ( (BasinMapPanel) frame).getGlyphSet();

            // A basin map with no glyph set is skipped rather than refreshed.
            if (mp != null) {
                mp.refresh();
            }
        } else if (frame instanceof OptimizeChartHandler) {
            ( (OptimizeChartHandler) frame).refreshGraph();
        } else if (frame instanceof SummaryFrame) {
            ( (SummaryFrame) frame).exportGraph();
        } else if (frame instanceof SimulationResults) {
            ( (SimulationResults) frame).exportReach();
        } else if (frame instanceof ElementFrame) {
            ( (ElementFrame) frame).exportPanel();
        }
    }
}
