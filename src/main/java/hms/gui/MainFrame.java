/*
 * Main window of the hydrologic modeling program. The constructor creates the menus, items and
 * buttons, buildLayout wires and places them around a model tree, a results desktop and a status
 * bar, and setModel attaches the frame's change listeners to whatever project the ProjectManager
 * holds. Items that register this frame are dispatched in actionPerformed by label text or action
 * command; others get listener objects of their own. Most menu and toolbar refreshes are queued
 * with SwingUtilities.invokeLater as small task objects, so they run later on the event thread in
 * the order queued. Result windows open as internal frames on the desktop or, in separate-window
 * mode, as outside windows kept in openFrames; the focus methods search both before a new window
 * is built.
 */
package hms.gui;
import hec.appInterface.ApplicationFrame;
import hec.model.UserInterface;

import hms.Hms;
import hms.util.AppShutdown;
import hms.gui.editor.ComponentEditor;
import hms.model.ProjectManager;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TreeSelectionListener;
import hms.Messages;
import hms.model.data.ModelSettings;
import hms.model.optimization.Analysis;
import hms.model.optimization.AnalysisComponent;
import static java.awt.event.InputEvent.CTRL_MASK;
import hec.appInterface.AppDaddy;
import hec.appInterface.ApplicationModule;
import hec.io.Identifier;
import hec.io.RmiFileDialog;
import hec.map.MapIdentifier;
import hec.map.MapPanel;
import hms.map.BasinMapPanel;
import hms.map.MapGlyphSet;
import hms.model.data.DataCache;
import hms.model.optimization.ModelEntry;
import java.awt.Frame;
import javax.swing.JInternalFrame;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import rma.util.RMAFilenameFilter;
import hec.map.ButtonGifStrings;
import hms.gui.basin2.BasinPanelBase;
import hms.gui.editor.BasinDialog;
import hms.gui.editor.GageEditor;
import hms.gui.editor.InputDialog;
import hms.gui.tree.ModelTreePane;
import hms.map.DiversionMouseAdapter;
import hms.map.JunctionMouseAdapter;
import hms.map.ReachMouseAdapter;
import hms.map.ReservoirMouseAdapter;
import hms.map.SelectionMouseAdapter;
import hms.map.SinkMouseAdapter;
import hms.map.SourceMouseAdapter;
import hms.map.SubbasinMouseAdapter;
import hms.model.ModelManager;
import hms.model.basin.BasinModel;
import hms.model.optimization.ElementType;
import hms.util.HmsUtil;
import hms.tasks.BackupTask;
import hms.tasks.CountTask;
import hms.tasks.ModelOpenTask;
import hms.tasks.OpenProjectTask;
import hms.tasks.QueryTask;
import hms.tasks.ReadStateTask;
import hms.tasks.RestoreProjectTask;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import javax.swing.JOptionPane;
import javax.swing.event.InternalFrameEvent;
import hms.gui.results.ChartResultFrame;
import hms.gui.results.DivSumFrame;
import hms.gui.results.GraphUpdater;
import hms.gui.results.JunctionSummaryFrame;
import hms.gui.results.ReachSummaryFrame;
import hms.gui.results.SinkSummaryFrame;
import hms.gui.results.SourceSummaryFrame;
import hms.gui.results.SubbasinSummaryFrame;
import hms.model.basin.BasinElement2;
import hms.model.basin.RouteType;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.channel.ChannelLossType;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.sediment.SedimentMethod2;
import hms.model.basin.transform.TransformMethod;
import hms.model.optimization.DataSetListener;
import hms.model.optimization.ElementKind;
import hms.SettingsHolder;
import hms.tasks.SetOptionTask;
import hms.tasks.SetProjectFlagTask;
import hms.tasks.UpdateOptionTask;
import hms.gui.tree.ProjectTreeNode;
import hms.gui.results.DataDisplayInfo;
import hms.gui.results.ResultController;
import hms.gui.results.ResultFrame;
import hms.gui.results.ResultsFrame;
import hms.gui.results.ResultsFrame2;
import hms.gui.results.ResultsSummaryFrame;
import hms.gui.results.DeferredRefreshTask;
import hms.gui.results.TableFrame2;
import hms.gui.results.ReportFrame;
import hms.gui.results.GraphWindow;
import hms.gui.results.JctFrame;
import hms.gui.results.ScheduledResultsPanel;
import hms.gui.results.TimeSeriesSummaryFrame;
import hms.gui.results.ResultsTableFrame;
import hms.gui.results.SummaryUpdater;
import hms.gui.results.RainTabHandler;
import hms.gui.results.ResultsStatFrame;
import hms.gui.results.SummaryResultsPanel;
import hms.model.optimization.ModelContext;
import hms.model.optimization.Run;
import javax.swing.tree.TreePath;
import hms.gui.editor.BasinEditor;
import hms.gui.editor.ControlEditor;
import hms.gui.editor.LossEditor;
import hms.gui.editor.MetEditor;
import hms.gui.editor.OptionsDialog2;
import hms.gui.editor.ExtensionFileFilter;
import hms.gui.editor.FileChooserPanel;
import hms.gui.results.ResultData;
import hms.map.MapView;
import hms.model.data.OwnedItemCollection;
import hms.tasks.ExportTask;
import hms.tasks.SetDescriptionTask;
import java.awt.Dimension;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import javax.swing.JFileChooser;
import java.awt.Toolkit;
import java.util.Iterator;
import java.util.List;
import javax.swing.event.TreeSelectionEvent;

/**
 * Main application window. It acts as its own listener for menu actions, internal frames and tree
 * selection, and owns the clipboard contents it sets. The constructor only creates the menus and
 * toolbars; buildLayout puts them in place, and closing the window goes through exitApplication.
 *
 * <b>MainFrame</b> is the main window class for HEC-HMS. It holds the menus,
 * the toolbar and the project panels.
 *
 * Main application window. It builds the menu bar through the create*Menu methods and owns the
 * desktop that holds the internal frames. Most menu and toolbar refreshes are queued onto the
 * Swing event thread rather than run where they are requested.
 *
 * Main application window: menu and toolbar state, internal frame handling, menu action
 * dispatch and the project save helpers.
 *
 * Main frame class. Extends the JFrame class, and implements the
 * ActionListener, ClipboardOwner, InternalFrameListener, and
 * TreeSelectionListener interfaces. Handles layout and interaction with
 * the editor and results windows.
 *
 * The main application frame.
 */
public class MainFrame extends JFrame implements ApplicationFrame, UserInterface, ClipboardOwner, ActionListener, InternalFrameListener, TreeSelectionListener {
    /**
     * Source of the current project (project()), the recent and known project lists, the program
     * settings and the saved window geometry. releaseResources sets it to null, after which
     * getProject returns null and most methods here can no longer be used.
     */
    ProjectManager projectManager;
    private JPanel contentPane;
    private JMenuBar menuBar;
    /**
     * Count of setBusy(true) calls not yet matched by setBusy(false). The busy-on and busy-off
     * tasks are queued only when this count moves from 0 to 1 or from 1 back to 0.
     */
    private int busyCount;
    ProjectEventHandler toolBar;
    ToolbarHandler navigatorModel;
    JMenu fileMenu;
    private JMenuItem newItem;
    private JMenuItem openItem;
    JMenu importMenu;
    /**
     * Carries the basin import label (FI_ImportBasin_L); createFileMenu wires it to
     * ImportBasinListener, so actionPerformed never sees it.
     */
    private JMenuItem exportMenuItem;
    private JMenuItem importMetItem;
    /**
     * Carries the control import label (FI_ImportControl_L) and is wired to ImportControlListener
     * in createFileMenu.
     */
    private JMenuItem closeProjectItem;
    /**
     * Carries the FI_ImportHec1_L label and is wired to CreateItemListener, placed after a
     * separator at the bottom of the import submenu.
     */
    private JMenuItem createItem;
    /**
     * Carries the Save label, and since it reports to actionPerformed, matching FI_Save_L there is
     * what makes it save the project.
     */
    JMenuItem closeProjectItem2;
    /**
     * Carries the Save As label; actionPerformed offers to save pending changes before the Save As
     * dialog opens.
     */
    JMenuItem openMeteorologyItem;
    /**
     * Carries the Delete label with Ctrl+D; actionPerformed opens the delete dialog without asking
     * about pending changes.
     */
    JMenuItem deleteItem;
    /**
     * Carries the Rename label; actionPerformed asks about unsaved changes before the rename
     * dialog opens.
     */
    JMenuItem exitItem;
    /**
     * Backup submenu of the File menu, holding the create and restore backup items, both
     * dispatched by actionPerformed through their labels.
     */
    JMenu editMenu;
    private JMenuItem backupCreateItem;
    private JMenuItem backupRestoreItem;
    /**
     * Print item (FI_Print_L). It starts disabled; updateFrameActions turns it on while a
     * supported frame is active and internalFrameDeactivated turns it off again.
     */
    private JMenuItem clearItem;
    /**
     * Exit item; it gets ExitApplicationListener in initMenus, before createFileMenu adds it near
     * the end of the File menu.
     */
    private JMenuItem closeItem;
    JMenuItem deleteItem2;
    /**
     * pairedDataItem, gridDataItem, deleteItem2 and recentProjectItem4 hold the recent project
     * items made by addRecentProjectItems for list entries one to four.
     */
    JMenuItem pairedDataItem;
    JMenuItem gridDataItem;
    JMenuItem recentProjectItem4;
    /**
     * The Edit menu (ED_Edit_L), holding cut, copy, paste, select all, clear and the special item.
     */
    private JMenu cutMenu;
    private JMenuItem undoEditItem;
    private JMenuItem redoEditItem;
    JMenuItem cutItem;
    JMenuItem copyItem;
    JMenuItem pasteItem;
    JMenuItem selectAllItem;
    JMenuItem clearItem2;
    JMenuItem cascadeItem;
    /**
     * The View menu (VM_View_L) with the map extents, background, rescale, zoom and display check
     * items.
     */
    private JMenu mapMenu;
    JMenuItem extentsItem;
    JMenuItem backgroundsItem;
    /**
     * Rescale submenu of the View menu; aboutItem carries its 25 percent entry, followed by 50,
     * 150 and 200 percent.
     */
    JMenu helpMenu;
    private JMenuItem aboutItem;
    private JMenuItem rescale50Item;
    private JMenuItem rescale150Item;
    private JMenuItem rescale200Item;
    JMenuItem helpTopicsItem;
    JMenuItem backupItem;
    JMenuItem subbasinItem;
    JMenuItem reachItem;
    private JMenuItem clearMessageItem;
    /**
     * Map display check items; icons and names start checked, flow and fixed elements unchecked,
     * and autoSaveMenuItem carries the grid label and starts checked.
     */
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
    JMenuItem gridDataItem2;
    private JMenu menuImport;
    JMenuItem areaEditorItem;
    JMenu windowMenu;
    JMenuItem cutItem2;
    JMenuItem copyItem2;
    JMenuItem greenAmptLossItem;
    JMenuItem cascadeItem2;
    JMenuItem basinItem;
    JMenuItem gridSmaLossItem;
    JMenuItem initialConstLossItem;
    JMenuItem scsLossItem;
    JMenuItem closeMenuItem;
    JMenuItem reportItem;
    JMenu reachMenu;
    JMenuItem clarkItem;
    JMenuItem closeAllItem;
    JMenuItem flowResultMenuItem;
    JMenuItem snyderItem;
    JMenuItem scsTransformItem;
    JMenuItem rateResultMenuItem;
    JMenuItem totalResultMenuItem;
    JMenu resultsMenu;
    JMenuItem boundaryBaseflowItem;
    JMenuItem monthlyBaseflowItem;
    JMenuItem cascadeItem3;
    JMenuItem menuItemImportBasin;
    JMenuItem boussinesqItem;
    JMenu erosionMenu;
    JMenuItem buildWashItem;
    JMenuItem musleItem;
    JMenu menuWindow;
    JMenuItem deleteItem3;
    JMenuItem lagRoutingItem;
    JMenuItem closeAllItem2;
    JMenuItem diversionItem;
    JMenuItem muskCungeItem;
    JMenuItem aboutMenuItem;
    JMenu channelLossMenu;
    JMenuItem addReachItem;
    JMenuItem addNodeItem;
    JMenu changeReachMenu;
    JMenuItem changeReachRouteItem;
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
    JMenu resultsMenu2;
    JMenu modelMenu;
    JMenu selectFrequencyMenu;
    JMenuItem analysisManagerItem;
    JMenuItem checkItem;
    JMenuItem computeNoneItem;
    JMenu helpMenu2;
    JMenuItem globalTableItem;
    JMenuItem runSumTableItem;
    JMenuItem graphItem;
    JMenuItem tsTableItem;
    JMenuItem objFunctionSummaryItem;
    JMenuItem optimizedParamsItem;
    JMenuItem hydrographCompareItem;
    JMenuItem flowCompareItem;
    JMenuItem residualsItem;
    JMenuItem objFunctionGraphItem;
    JMenuItem optSumTableItem;
    JMenuItem optGraphItem;
    JMenuItem optTsTableItem;
    JMenuItem peakFlowSummaryItem;
    JMenu recentSelectionMenu;
    JMenuItem daaSumTableItem;
    JMenuItem daaGraphItem;
    JMenuItem daaTsTableItem;
    JMenuItem graphPropsItem;
    private JMenu toolsMenu;
    JMenu cascadeMenu;
    private JMenuItem basinModelReportItem;
    private JMenuItem simRunReportItem;
    JMenuItem deleteToolItem;
    JMenuItem defregItem;
    JMenuItem optionsItem;
    private JMenuItem settingsItem;
    private JMenu helpMenu3;
    private JMenuItem quickStartItem;
    private JMenuItem userManualItem;
    private JMenuItem techRefItem;
    private JMenuItem appGuideItem;
    private JMenuItem exportItem;
    private JMenuItem exportItem2;
    private JMenuItem aboutItem3;
    private JToolBar fileToolBar;
    private JButton newButton;
    private JButton openButton;
    private JButton saveButton;
    private JButton printButton;
    private JToolBar displayToolBar;
    /**
     * Makes the ten display toggles exclusive, so selecting one clears the others and
     * getSelectedToggleIndex finds at most one selected.
     */
    private ButtonGroup displayGroup;
    JToggleButton arrowToggle;
    JToggleButton namesToggle;
    JToggleButton flowToggle;
    JToggleButton fixToggle;
    JToggleButton gridToggle;
    JToggleButton extentsToggle;
    JToggleButton flowButton;
    JToggleButton diversionToggle;
    JToggleButton selectedToggle;
    JToggleButton maxToggle;
    private JToolBar editToolBar;
    JButton runButton;
    JButton globalSummaryButton;
    JButton cutButton;
    JButton copyButton;
    JButton pasteButton;
    /**
     * Last data selection key given to setSelectedName; it is also shown in brackets in the recent
     * selection menu's text.
     */
    String currentKey;
    /**
     * Clipboard source: the active ResultFrame or ResultsFrame2, stored when such a frame is
     * activated and cleared by clearCurrentSelection.
     */
    ClipboardComponent currentSelection;
    private JSplitPane mainSplitPane;
    /**
     * Model tree on the left of the split pane. Selection in its tree 2 drives valueChanged, and
     * openSelectedResults2 and openResultsForSelection read that selection when no element names
     * are selected.
     */
    hms.gui.tree.ModelTreePane basinTree;
    /**
     * Right side of the split pane; getDesktop() holds every internal frame this class searches.
     * It is null until buildLayout creates it and after releaseResources, which is why
     * getActiveMapFrame, setModel and the focus methods test it.
     */
    ResultsSplitPane desktop;
    /**
     * Names of the selected elements. It is null from the constructor until setSelectedItems or
     * clearSelection first runs; after that both always store a list, so setSelectedName and the
     * open methods can read its size.
     */
    ArrayList selectedItems;
    /**
     * Observable notifiers; each is marked changed and its notification queued only when non-null,
     * and addSelectionObserver and addDataObserver replace its observers with one new observer.
     */
    ObservableSubject primaryView;
    ObservableSubject dataNotifier;
    /**
     * Compute dialog made by openEditor for a run; statusPanel and gridDialog are the dialogs it
     * makes for trials and analyses.
     */
    protected MapController basinDialog;
    protected ReportView statusPanel;
    protected Notifier gridDialog;
    /**
     * Editor panels released by disposePanels and told of busy changes by setBusy; each stays null
     * while its editor is not open.
     */
    protected hms.gui.editor.InputDialog treeView;
    protected hms.gui.editor.BasinEditor metEditor;
    protected hms.gui.editor.ControlEditor controlEditor;
    protected hms.gui.editor.GageEditor gageEditor;
    protected hms.gui.editor.MetEditor pairedDataEditor;
    protected ComponentEditor componentEditor;
    protected hms.gui.editor.LossEditor chartPanel;
    protected hms.gui.editor.OptionsDialog2 optionsDialog;
    protected hms.gui.editor.BasinDialog filterPanel;

	protected MapView mapPanel;
    /**
     * Listener released through setModel; setProjectModel clears its model before dropping it, and
     * setBusy forwards to it while it is set.
     */
    protected ModelListener2 modelListener;
    /** The editor of the open project's name and description; null while none is shown. */
    ProjectPanel projectEditor;
    /**
     * Result windows opened outside the desktop in separate-window mode, plus any JFrame passed to
     * addFrame; closeResultFrames discards and removes them, and the focus methods search it after
     * the desktop.
     */
    protected Vector openFrames;
    /**
     * Made in the constructor before setModel runs; releaseResources detaches it, and
     * setProjectModel leaves it in place across project changes.
     */
    private ResultsModelListener controller;
    /**
     * Listeners on parts of the current model. setProjectModel detaches all six and, for a
     * non-null model, rebuilds nodeSubpanel, modelSubpanel, reachSubpanel and modelObserver;
     * basinNetworkPanel and basinSubbasinPanel are only detached there.
     */
    private NodeSubpanel nodeSubpanel;
    private ModelListener reachSubpanel;
    private EventSink basinNetworkPanel;
    private ModelChangeAdapter basinSubbasinPanel;
    private ModelObserver modelObserver;
    private ModelSubpanel modelSubpanel;
    private Vector gridFrames;
    private Vector storeFrames;
    private Vector gageFrames;
    /**
     * Menu item
     */
    private javax.swing.JMenuItem saveItem;
	/**
	 * Created near the end of buildLayout; updateStatus skips it while null, which it is when the
	 * constructor's setModel runs.
	 */
	StatusBar statusBar;
	JMenuItem reservoirItem;
	JMenuItem junctionItem;
	JMenuItem helpItem2;
	JMenuItem helpItem3;
	private JMenu parametersMenu;
	JMenu lossMenu;
	JMenuItem lossItem1;
	JMenuItem lossItem2;
	JMenuItem lossItem3;
	JMenuItem lossItem4;
	JMenuItem lossItem5;
	JMenuItem lossItem6;
	JMenuItem lossItem7;
	JMenuItem lossItem8;
	JMenuItem lossItem9;
	JMenuItem lossItem10;
	JMenu transformMenu;
	JMenuItem transformItem1;
	JMenuItem transformItem2;
	JMenuItem transformItem3;
	JMenuItem transformItem4;
	JMenuItem transformItem5;
	JMenuItem transformItem6;
	JMenuItem transformItem7;
	JMenu baseflowMenu;
	JMenuItem baseflowItem1;
	JMenuItem baseflowItem2;
	JMenuItem baseflowItem3;
	JMenuItem baseflowItem4;
	JMenuItem baseflowItem5;
	JMenu canopyMenu;
	JMenuItem canopyItem1;
	JMenuItem canopyItem2;
	JMenu routingMenu;
	JMenuItem routingItem1;
	JMenuItem routingItem2;
	JMenuItem routingItem3;
	JMenuItem routingItem4;
	JMenuItem routingItem5;
	JMenuItem routingItem6;
	JMenu lossGainMenu;
	JMenuItem lossGainItem1;
	JMenuItem lossGainItem2;
	JMenu gridCellMenu;
	private JMenuItem gridCellItem1;
	private JMenuItem gridCellItem2;
	JMenu modelDataMenu;
	JMenuItem modelDataItem1;
	JMenuItem modelDataItem2;
	JMenuItem modelDataItem3;
	JMenuItem modelDataItem4;
	JMenuItem parameterSummaryItem;
	JMenuItem createRunItem;
	JMenu selectRunMenu;
	JMenuItem runManagerItem;
	JMenu selectTrialMenu;
	JMenuItem trialManagerItem;
	JMenu selectAnalysisMenu;
	JMenu analysisListMenu;
	JMenu analysisTypeMenu;
	JMenuItem computeItem;
	JMenuItem resultsItem1;
	JMenuItem resultsItem2;
	JMenuItem resultsItem3;
	JMenuItem resultsItem4;
	JMenuItem resultsItem5;
	JMenuItem resultsItem6;
	JMenuItem resultsItem7;
	JMenuItem resultsItem8;
	JMenuItem resultsItem9;
	JMenuItem resultsItem10;
	JMenuItem resultsItem11;
	JMenuItem resultsItem12;
	JMenuItem resultsItem13;
	JMenuItem resultsItem14;
	JMenuItem resultsItem15;
	JMenuItem resultsItem16;
	JMenuItem resultsItem17;
	JMenuItem resultsItem18;

	protected InputDialog d;

	protected LossEditor lossEditor;

	protected Vector o;
                private JMenuItem undoItem;
  /**
   * Settings window kept after its first opening, so openSettingsWindow shows the same window
   * again rather than building another.
   */
  protected ModelListener2 settingsWindow;

  private FrameController frameController;

	JMenuItem menuItemH;

	JMenuItem menuItemJ;

	JMenuItem menuItemO;

	protected OptionsDialog2 panelK;
    private int frameCount;
    private JMenuItem newProjectItem;
    private JMenuItem openProjectItem;
    JMenuItem saveProjectItem;
    JMenuItem saveProjectAsItem;
    JMenuItem renameItem;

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
    private JMenuItem tableSelectedItem;
    JMenuItem tileItem;
    JMenuItem minimizeAllItem;
    JMenuItem restoreAllItem;
    JMenuItem nextWindowItem;
    private JMenuItem changeReachSlopeItem;
    private JMenuItem changeReachETItem;
    /**
     * Listener on the current basin model, replaced on each setModel by reloadBasinNetwork.
     */
    private EventSink basinEventSink;
    /**
     * Listener on the current run settings, replaced on each setModel by reloadBasinDetails.
     */
    private ModelChangeAdapter runChangeAdapter;

	/**
	 * Series panels: one ConfigurableModelWatcher per run element set. Created by
	 * rebuildSeriesPanels when a project is present and emptied by clearSeriesPanels.
	 */
	private     Vector      listeners;
	/**
	 * Grid panels: one ModelNameListenerAdapter per data file entry, built by rebuildGridPanels
	 * and added or removed by name.
	 */
	private     Vector      frames;
    /**
     * Record panels: one GraphEventHandler per DATA_SET item of the paired data store, built by
     * rebuildRecordPanels.
     */
    private     Vector      panels;

    /**
     * Creates the menus, items and buttons with their localized labels but adds none of them to a
     * menu or toolbar; buildLayout must run next to wire and place them. Order matters: controller
     * is built before setModel, and setModel runs while desktop and statusBar are still null,
     * which the checks in setModel and updateStatus allow.
     */
    public MainFrame(ProjectManager project) {
        // receive window events so that closing goes through processWindowEvent
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        projectManager = project;
        controller = new ResultsModelListener(this, this, projectManager);
        // With a project already open this attaches the model listeners now; with null it only
        // releases, which on a new frame finds nothing to release.
        setModel(projectManager.project());
        busyCount = 0;
        toolBar = new ProjectEventHandler(this);
        navigatorModel = new ToolbarHandler(this);
        openFrames = new Vector();
        currentSelection = null;
        selectedItems = null;
        treeView = null;
        metEditor = null;
        controlEditor = null;
        gageEditor = null;
        pairedDataEditor = null;
        componentEditor = null;
        chartPanel = null;
        optionsDialog = null;
        filterPanel = null;
        modelListener = null;
        mapPanel = null;
        // From here each label comes from Messages by key. actionPerformed later compares item
        // text with the same keys, so an item that reports to this frame is recognised only while
        // its text stays the label it was given here.
        menuBar = new JMenuBar();
        fileMenu = new JMenu(hms.Messages.getMessage("FI_File_L"));
        newItem = new JMenuItem(hms.Messages.getMessage("FI_New_L"));
        openItem = new JMenuItem(hms.Messages.getMessage("FI_Open_L"));
        importMenu = new JMenu(hms.Messages.getMessage("FI_Import_L"));
        exportMenuItem = new JMenuItem(hms.Messages.getMessage("FI_ImportBasin_L"));
        importMetItem = new JMenuItem(hms.Messages.getMessage("FI_ImportMet_L"));
        closeProjectItem = new JMenuItem(hms.Messages.getMessage("FI_ImportControl_L"));
        createItem = new JMenuItem(hms.Messages.getMessage("FI_ImportHec1_L"));
        closeProjectItem2 = new JMenuItem(hms.Messages.getMessage("FI_Save_L"));
        openMeteorologyItem = new JMenuItem(hms.Messages.getMessage("FI_SaveAs_L"));
        deleteItem = new JMenuItem(hms.Messages.getMessage("FI_Delete_L"));
        exitItem = new JMenuItem(hms.Messages.getMessage("FI_Rename_L"));
        editMenu = new JMenu(hms.Messages.getMessage("FI_Backup_L"));
        backupCreateItem = new JMenuItem(hms.Messages.getMessage("FI_Backup_Create_L"));
        backupRestoreItem = new JMenuItem(hms.Messages.getMessage("FI_Backup_Restore_L"));
        clearItem = new JMenuItem(hms.Messages.getMessage("FI_Print_L"));
        closeItem = new JMenuItem(hms.Messages.getMessage("FI_Exit_L"));
        cutMenu = new JMenu(hms.Messages.getMessage("ED_Edit_L"));
        undoEditItem = new JMenuItem(hms.Messages.getMessage("ED_Undo_L"));
        redoEditItem = new JMenuItem(hms.Messages.getMessage("ED_Redo_L"));
        cutItem = new JMenuItem(hms.Messages.getMessage("ED_Cut_L"));
        copyItem = new JMenuItem(hms.Messages.getMessage("ED_Copy_L"));
        pasteItem = new JMenuItem(hms.Messages.getMessage("ED_Paste_L"));
        selectAllItem = new JMenuItem(hms.Messages.getMessage("ED_All_L"));
        clearItem2 = new JMenuItem(hms.Messages.getMessage("ED_Clear_L"));
        cascadeItem = new JMenuItem(hms.Messages.getMessage("ED_Special_L"));
        mapMenu = new JMenu(hms.Messages.getMessage("VM_View_L"));
        extentsItem = new JMenuItem(hms.Messages.getMessage("VM_Extents_L"));
        backgroundsItem = new JMenuItem(hms.Messages.getMessage("VM_Backgrounds_L"));
        helpMenu = new JMenu(hms.Messages.getMessage("VM_Rescale_L"));
        aboutItem = new JMenuItem(hms.Messages.getMessage("VM_Rescale_25"));
        rescale50Item = new JMenuItem(hms.Messages.getMessage("VM_Rescale_50"));
        rescale150Item = new JMenuItem(hms.Messages.getMessage("VM_Rescale_150"));
        rescale200Item = new JMenuItem(hms.Messages.getMessage("VM_Rescale_200"));
        helpTopicsItem = new JMenuItem(hms.Messages.getMessage("VM_ZoomIn_L"));
        backupItem = new JMenuItem(hms.Messages.getMessage("VM_ZoomOut_L"));
        subbasinItem = new JMenuItem(hms.Messages.getMessage("VM_ZoomToSelected_L"));
        reachItem = new JMenuItem(hms.Messages.getMessage("VM_ZoomToMax_L"));
        clearMessageItem = new JMenuItem(hms.Messages.getMessage("VM_ClearMessage_L"));
        // The second constructor argument is the initial check state; createMapMenu then disables
        // all five check items.
        gridCheckItem = new JCheckBoxMenuItem(hms.Messages.getMessage("VM_Icons_L"), true);
        namesItem = new JCheckBoxMenuItem(hms.Messages.getMessage("VM_Names_L"), true);
        flowItem = new JCheckBoxMenuItem(hms.Messages.getMessage("VM_Flow_L"), false);
        fixElementsItem = new JCheckBoxMenuItem(hms.Messages.getMessage("VM_FixElements_L"), false);
        autoSaveMenuItem = new JCheckBoxMenuItem(hms.Messages.getMessage("VM_Grid_L"), true);
        componentsMenu = new JMenu(hms.Messages.getMessage("CM_Components_L"));
        aboutItem2 = new JMenuItem(hms.Messages.getMessage("CM_Basin"));
        helpItem = new JMenuItem(hms.Messages.getMessage("CM_Meteorology"));
        controlItem = new JMenuItem(hms.Messages.getMessage("CM_Control"));
        cascadeMenuItem = new JMenuItem(hms.Messages.getMessage("CM_Gage"));
        exitItem2 = new JMenuItem(hms.Messages.getMessage("CM_PairedData"));
        gridDataItem2 = new JMenuItem(hms.Messages.getMessage("CM_GridData"));
        menuImport = new JMenu(hms.Messages.getMessage("PM_Parameters_L"));
        areaEditorItem = new JMenuItem(hms.Messages.getMessage("PM_AreaEditor_L"));
        windowMenu = new JMenu(hms.Messages.getMessage("PM_Loss_L"));
        cutItem2 = new JMenuItem(hms.Messages.getMessage("LPM_DefConst_L"));
        copyItem2 = new JMenuItem(hms.Messages.getMessage("LPM_Exponential_L"));
        greenAmptLossItem = new JMenuItem(hms.Messages.getMessage("LPM_Green_L"));
        cascadeItem2 = new JMenuItem(hms.Messages.getMessage("LPM_GridDefCon_L"));
        basinItem = new JMenuItem(hms.Messages.getMessage("LPM_GridScs_L"));
        gridSmaLossItem = new JMenuItem(hms.Messages.getMessage("LPM_GridSma_L"));
        initialConstLossItem = new JMenuItem(hms.Messages.getMessage("LPM_InitConst_L"));
        scsLossItem = new JMenuItem(hms.Messages.getMessage("LPM_Scs_L"));
        closeMenuItem = new JMenuItem(hms.Messages.getMessage("LPM_SmithParlange_L"));
        reportItem = new JMenuItem(hms.Messages.getMessage("LPM_Sma_L"));
        reachMenu = new JMenu(hms.Messages.getMessage("PM_Transform_L"));
        clarkItem = new JMenuItem(hms.Messages.getMessage("TPM_Clark_L"));
        closeAllItem = new JMenuItem(hms.Messages.getMessage("TPM_Wave_L"));
        flowResultMenuItem = new JMenuItem(hms.Messages.getMessage("TPM_Mod_L"));
        snyderItem = new JMenuItem(hms.Messages.getMessage("TPM_Snyder_L"));
        scsTransformItem = new JMenuItem(hms.Messages.getMessage("TPM_Scs_L"));
        rateResultMenuItem = new JMenuItem(hms.Messages.getMessage("TPM_SGraph_L"));
        totalResultMenuItem = new JMenuItem(hms.Messages.getMessage("TPM_Unit_L"));
        resultsMenu = new JMenu(hms.Messages.getMessage("PM_Baseflow_L"));
        boundaryBaseflowItem = new JMenuItem(hms.Messages.getMessage("BPM_Bound_L"));
        monthlyBaseflowItem = new JMenuItem(hms.Messages.getMessage("BPM_Monthly_L"));
        cascadeItem3 = new JMenuItem(hms.Messages.getMessage("BPM_Linear_L"));
        menuItemImportBasin = new JMenuItem(hms.Messages.getMessage("BPM_Recess_L"));
        boussinesqItem = new JMenuItem(hms.Messages.getMessage("BPM_Boussinesq_L"));
        erosionMenu = new JMenu(hms.Messages.getMessage("PM_Erosion_L"));
        buildWashItem = new JMenuItem(hms.Messages.getMessage("EPM_BuildWash_L"));
        musleItem = new JMenuItem(hms.Messages.getMessage("EPM_MUSLE_L"));
        menuWindow = new JMenu(hms.Messages.getMessage("PM_Routing_L"));
        deleteItem3 = new JMenuItem(hms.Messages.getMessage("RPM_Wave_L"));
        lagRoutingItem = new JMenuItem(hms.Messages.getMessage("RPM_Lag_L"));
        closeAllItem2 = new JMenuItem(hms.Messages.getMessage("RPM_Puls_L"));
        diversionItem = new JMenuItem(hms.Messages.getMessage("RPM_Musk_L"));
        muskCungeItem = new JMenuItem(hms.Messages.getMessage("RPM_MuskCunge_L"));
        aboutMenuItem = new JMenuItem(hms.Messages.getMessage("RPM_Straddle_L"));
        channelLossMenu = new JMenu(hms.Messages.getMessage("PM_ChannelLoss_L"));
        addReachItem = new JMenuItem(hms.Messages.getMessage("CPM_Constant_L"));
        addNodeItem = new JMenuItem(hms.Messages.getMessage("CPM_Percolation_L"));
        changeReachMenu = new JMenu(hms.Messages.getMessage("PM_Change_Reach_L"));
        changeReachRouteItem = new JMenuItem(hms.Messages.getMessage("PM_Change_ReachRoute_L"));
        arrangeItem = new JMenuItem(hms.Messages.getMessage("PM_Change_ReachLoss_L"));
        dataMenu = new JMenu(hms.Messages.getMessage("PM_Change_Subbasin_L"));
        basinDataItem = new JMenuItem(hms.Messages.getMessage("PM_Change_SubbasinLoss_L"));
        changeSubbasinTransformItem = new JMenuItem(hms.Messages.getMessage("PM_Change_SubbasinTransform_L"));
        changeSubbasinBaseflowItem = new JMenuItem(hms.Messages.getMessage("PM_Change_SubbasinBaseflow_L"));
        changeSubbasinErosionItem = new JMenuItem(hms.Messages.getMessage("PM_Change_SubbasinErosion_L"));
        gridItem = new JMenuItem(hms.Messages.getMessage("PM_Inventory_L"));
        analysisMenu = new JMenu(hms.Messages.getMessage("CO_Compute_L"));
        analysisManagerItem2 = new JMenuItem(hms.Messages.getMessage("CO_CreateRun_L"));
        basinMenu = new JMenu(hms.Messages.getMessage("CO_SelectRun_L"));
        basinSelectItem = new JMenuItem(hms.Messages.getMessage("CO_RunMgr_L"));
        createTrialItem = new JMenuItem(hms.Messages.getMessage("CO_CreateTrial_L"));
        controlSelectItem = new JMenu(hms.Messages.getMessage("CO_SelectTrial_L"));
        gageSelectItem = new JMenuItem(hms.Messages.getMessage("CO_TrialMgr_L"));
        createAnalysisItem = new JMenuItem(hms.Messages.getMessage("CO_CreateAnalysis_L"));
        resultsMenu2 = new JMenu(hms.Messages.getMessage("CO_SelectAnalysis_L"));
        modelMenu = new JMenu(hms.Messages.getMessage("CO_SelectDepthArea"));
        selectFrequencyMenu = new JMenu(hms.Messages.getMessage("CO_SelectFrequency"));
        analysisManagerItem = new JMenuItem(hms.Messages.getMessage("CO_AnalysisManager_L"));
        checkItem = new JMenuItem(hms.Messages.getMessage("CO_Check_L"));
        computeNoneItem = new JMenuItem(hms.Messages.getMessage("CO_ComputeNone_L"));
        helpMenu2 = new JMenu(hms.Messages.getMessage("RM_Results_L"));
        globalTableItem = new JMenuItem(hms.Messages.getMessage("RM_Run_GlobalTable_L"));
        runSumTableItem = new JMenuItem(hms.Messages.getMessage("RM_Run_SumTable_L"));
        graphItem = new JMenuItem(hms.Messages.getMessage("RM_Run_Graph_L"));
        tsTableItem = new JMenuItem(hms.Messages.getMessage("RM_Run_TStable_L"));
        graphPropsItem = new JMenuItem(hms.Messages.getMessage("RM_GraphProps_L"));
        objFunctionSummaryItem = new JMenuItem(hms.Messages.getMessage("RM_Opt_ObjFunctionSummary_L"));
        optimizedParamsItem = new JMenuItem(hms.Messages.getMessage("RM_Opt_OptimizedParamsSummary_L"));
        hydrographCompareItem = new JMenuItem(hms.Messages.getMessage("RM_Opt_HydrographCompare_L"));
        flowCompareItem = new JMenuItem(hms.Messages.getMessage("RM_Opt_FlowCompare_L"));
        residualsItem = new JMenuItem(hms.Messages.getMessage("RM_Opt_Residuals_L"));
        objFunctionGraphItem = new JMenuItem(hms.Messages.getMessage("RM_Opt_ObjFunctionGraph_L"));
        optSumTableItem = new JMenuItem(hms.Messages.getMessage("RM_Opt_SumTable_L"));
        optGraphItem = new JMenuItem(hms.Messages.getMessage("RM_Opt_Graph_L"));
        optTsTableItem = new JMenuItem(hms.Messages.getMessage("RM_Opt_TStable_L"));
        peakFlowSummaryItem = new JMenuItem(hms.Messages.getMessage("RM_Daa_PeakFlowSummary_L"));
        recentSelectionMenu = new JMenu(hms.Messages.getMessage("RM_Daa_SelectPoint_L"));
        daaSumTableItem = new JMenuItem(hms.Messages.getMessage("RM_Daa_SumTable_L"));
        daaGraphItem = new JMenuItem(hms.Messages.getMessage("RM_Daa_Graph_L"));
        daaTsTableItem = new JMenuItem(hms.Messages.getMessage("RM_Daa_TStable_L"));
        toolsMenu = new JMenu(hms.Messages.getMessage("TM_Tools_L"));
        cascadeMenu = new JMenu(hms.Messages.getMessage("TM_Reports_L"));
        basinModelReportItem = new JMenuItem(hms.Messages.getMessage("TM_Reports_BasinModel_L"));
        simRunReportItem = new JMenuItem(hms.Messages.getMessage("TM_Reports_SimRun_L"));
        deleteToolItem = new JMenuItem(hms.Messages.getMessage("TM_Delete_L"));
        defregItem = new JMenuItem(hms.Messages.getMessage("TM_Defreg_L"));
        optionsItem = new JMenuItem(hms.Messages.getMessage("TM_Options_L"));
        settingsItem = new JMenuItem(hms.Messages.getMessage("TM_Settings_L"));
        helpMenu3 = new JMenu(hms.Messages.getMessage("HM_Help_L"));
        quickStartItem = new JMenuItem(hms.Messages.getMessage("HM_Quick_L"));
        userManualItem = new JMenuItem(hms.Messages.getMessage("HM_User_L"));
        techRefItem = new JMenuItem(hms.Messages.getMessage("HM_TechRef_L"));
        appGuideItem = new JMenuItem(hms.Messages.getMessage("HM_AppGuide_L"));
        exportItem = new JMenuItem(hms.Messages.getMessage("HM_Samples_L"));
        exportItem2 = new JMenuItem(hms.Messages.getMessage("HM_License_L"));
        aboutItem3 = new JMenuItem(hms.Messages.getMessage("HM_About_L"));
        // The buttons are created bare; initToolBar gives them icons, sizes, tool tips and
        // listeners.
        fileToolBar = new JToolBar();
        newButton = new JButton();
        openButton = new JButton();
        saveButton = new JButton();
        printButton = new JButton();
        displayToolBar = new JToolBar();
        displayGroup = new ButtonGroup();
        arrowToggle = new JToggleButton();
        namesToggle = new JToggleButton();
        flowToggle = new JToggleButton();
        fixToggle = new JToggleButton();
        gridToggle = new JToggleButton();
        extentsToggle = new JToggleButton();
        flowButton = new JToggleButton();
        diversionToggle = new JToggleButton();
        selectedToggle = new JToggleButton();
        maxToggle = new JToggleButton();
        editToolBar = new JToolBar();
        runButton = new JButton();
        globalSummaryButton = new JButton();
        cutButton = new JButton();
        copyButton = new JButton();
        pasteButton = new JButton();
    }

    /**
     * Defers setup to FrameInitializer, which gets this frame and runs on the event thread after
     * the events already queued, not on the caller's thread.
     */
    public void showWindowLater() {
        SwingUtilities.invokeLater(new FrameInitializer(this));
    }

    /**
     * Places three floatable toolbars in an outer fixed bar, the tree and desktop in a horizontal
     * split pane, and the status bar at the bottom, then restores geometry. initToolBar and
     * initMenus run before the desktop exists, so anything they call must tolerate a null desktop
     * or be queued; applyWindowLayout runs last because it sets dividers on the panes built here.
     */
    final void buildLayout() {
        contentPane = (JPanel) getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        fileToolBar.setFloatable(true);
        fileToolBar.add(newButton);
        fileToolBar.add(openButton);
        fileToolBar.add(saveButton);
        fileToolBar.add(printButton);
        displayToolBar.setFloatable(true);
        displayToolBar.add(arrowToggle);
        displayToolBar.add(namesToggle);
        displayToolBar.add(flowToggle);
        displayToolBar.add(fixToggle);
        displayToolBar.add(gridToggle);
        displayToolBar.add(extentsToggle);
        displayToolBar.add(flowButton);
        displayToolBar.add(diversionToggle);
        displayToolBar.add(selectedToggle);
        displayToolBar.add(maxToggle);
        editToolBar.setFloatable(true);
        editToolBar.add(runButton);
        editToolBar.add(globalSummaryButton);
        editToolBar.add(cutButton);
        editToolBar.add(copyButton);
        editToolBar.add(pasteButton);
        initToolBar();
        initMenus();
        setJMenuBar(menuBar);
        basinTree = new hms.gui.tree.ModelTreePane(projectManager, this);
        basinTree.setBorder(new EmptyBorder(0, 0, 0, 0));
        // Only tree index 2 reports selection changes to valueChanged; openSelectedResults2 and
        // openResultsForSelection read the selection of the same tree.
        basinTree.getTree(2).getSelectionModel().addTreeSelectionListener(this);
        desktop = new ResultsSplitPane(projectManager, this);
        desktop.setBorder(null);
        // The model tree goes on the left and the results
        // desktop on the right.
        mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, basinTree, desktop);
        mainSplitPane.setDividerSize(5);
        mainSplitPane.setBorder(null);
        // The outer bar itself cannot float, while the three inner bars it holds stay floatable.
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        bar.add(fileToolBar);
        bar.add(displayToolBar);
        bar.add(editToolBar);
        contentPane.add(bar, "North");
        contentPane.add(mainSplitPane, "Center");
        statusBar = new StatusBar();
        contentPane.add(statusBar, "South");
        applyWindowLayout();
    }

    /**
     * Nothing happens when confirmSaveChanges returns false, that is on Cancel or when its dialog
     * is closed; otherwise the window geometry is stored before Hms.shutdownInterface is called.
     */
    public void exitApplication() {
        if (confirmSaveChanges()) {
            saveWindowState();
            Hms.shutdownInterface();
        }
    }

    /**
     * Detaches every model listener, disposes editors and the desktop, and drops the tree, split
     * pane, toolbar and menu bar. Call it once: afterwards desktop, basinTree and projectManager
     * are null, so methods that use them would throw NullPointerException.
     */
    public void releaseResources(boolean exitApp) {
        if (controller != null) {
            controller.detach();
            controller = null;
        }
        if (nodeSubpanel != null) {
            nodeSubpanel.detach();
            nodeSubpanel = null;
        }
        if (reachSubpanel != null) {
            reachSubpanel.detach();
            reachSubpanel = null;
        }
        if (basinNetworkPanel != null) {
            basinNetworkPanel.detach();
            basinNetworkPanel = null;
        }
        if (basinSubbasinPanel != null) {
            basinSubbasinPanel.detach();
            basinSubbasinPanel = null;
        }
        if (modelObserver != null) {
            modelObserver.detach();
            modelObserver = null;
        }
        if (modelSubpanel != null) {
            modelSubpanel.detach();
            modelSubpanel = null;
        }
        clearSeriesPanels();
        clearGridPanels();
        clearRecordPanels();
        disposePanels();
        updateStatus(hms.model.ModelManager.MODE_NONE, "");
        if (modelListener != null) {
            modelListener.setModel(null);
            modelListener = null;
        }
        desktop.dispose();
        desktop = null;
        basinTree.disposeHandlers();
        basinTree = null;
        mainSplitPane = null;
        fileToolBar = null;
        menuBar = null;
        // AppShutdown.run and projectManager.close come before projectManager is cleared, since
        // close needs the reference; without exitApp the project stays open.
        if (exitApp) {
            AppShutdown.run();
            projectManager.close();
        }
        projectManager = null;
    }

    /**
     * WINDOW_CLOSING is not passed to super, so window listeners and the JFrame default close
     * operation never see it; the window stays up until exitApplication shuts down, and a
     * cancelled save prompt leaves it open. Other window events go through normally.
     */
    @Override
    protected void processWindowEvent(WindowEvent event) {
        if (event.getID() == WindowEvent.WINDOW_CLOSING)
            exitApplication();
        else
            super.processWindowEvent(event);
    }

    /**
     * Releases the current project panels and, if a model is given, builds
     * new panels for it.
     */
    public void setProjectModel(ModelManager model) {
        // remove panels before constructing new panels
        if (nodeSubpanel != null) {
            // Each old listener is detached and nulled so none is left attached to the previous
            // model; detaching before building keeps old and new listeners from being attached at
            // once.
            nodeSubpanel.detach();
            nodeSubpanel = null;
        }
        if (reachSubpanel != null) {
            reachSubpanel.detach();
            reachSubpanel = null;
        }
        if (basinNetworkPanel != null) {
            basinNetworkPanel.detach();
            basinNetworkPanel = null;
        }
        if (basinSubbasinPanel != null) {
            basinSubbasinPanel.detach();
            basinSubbasinPanel = null;
        }
        if (modelObserver != null) {
            modelObserver.detach();
            modelObserver = null;
        }
        if (modelSubpanel != null) {
            modelSubpanel.detach();
            modelSubpanel = null;
        }
        // Series, grid and record panels and every editor are released too; the rebuild calls
        // below fill the three panel lists again from the new model.
        clearSeriesPanels();
        clearGridPanels();
        clearRecordPanels();
        disposePanels();
        // Resets the status bar to no mode and queues a compute button refresh.
        updateStatus(ModelManager.MODE_NONE, "");
        if (modelListener != null) {
            modelListener.setModel(null);
            modelListener = null;
        }
        // With a null model nothing is rebuilt, leaving the frame with no model listeners, the
        // state initializeAll relies on.
        if (model != null) {
            nodeSubpanel = new NodeSubpanel(this, this, model);
            modelSubpanel = new ModelSubpanel(this, this, model.getDataStore());
            reachSubpanel = new ModelListener(this, this, model.getDataFiles());
            modelObserver = new ModelObserver(this, this, model);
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
        // Only the first item whose text matches by ModelSettings.getInstance().equals is clicked,
        // which fires its listeners as a user choice would; when no item matches, nothing happens.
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
    protected void rebuildSelectionMenu() {
        // The menu is emptied first, so items and listeners from an earlier analysis are dropped
        // before new ones are added.
        recentSelectionMenu.removeAll();
        Analysis dataManager = null;
        // The caught NullPointerException covers a missing project, analysis registry or selected
        // analysis anywhere in this chain; each case leaves dataManager null.
        try {
            dataManager = getProject().getPairedDataStore().getSelectedAnalysis();
        }
        catch (NullPointerException e) {
            // no current group
        }
        // Each child of the selected analysis becomes one item with its name and its own
        // TextButtonListener; with no analysis the menu stays empty. Example: three children give
        // three items and an enabled menu, none gives a disabled one.
        if (dataManager != null) {
            java.util.List selections = dataManager.getChildren();
            java.util.Iterator iter = selections.iterator();
            while (iter.hasNext()) {
                AnalysisComponent group = (AnalysisComponent) iter.next();
                javax.swing.JMenuItem item = new javax.swing.JMenuItem(group.getName());
                item.addActionListener(new TextButtonListener(this));
                recentSelectionMenu.add(item);
            }
        }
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
    protected void setSelectedName(String key) {
        // Example: key "Outlet" gives the RM_Daa_SelectPoint_L label followed by " [Outlet]"; a
        // null or empty key restores the bare label. selectedItems must already be a list here,
        // and the save menus refresh only when something is selected.
        currentKey = key;
        String label = Messages.getMessage("RM_Daa_SelectPoint_L");
        if (key != null && key.length() > 0) {
            label = label.concat(" [" + currentKey + "]");
        }
        recentSelectionMenu.setText(label);
        if (selectedItems.size() > 0) updateSaveMenus();
    }

    /**
     * Clears the selection, refreshes the menus and notifies the data and
     * primary view observers.
     */
    public void clearSelection() {
        // A new empty list replaces the old one rather than clearing it, so a caller still holding
        // the previous list keeps its contents.
        selectedItems = new java.util.ArrayList();
        updateSaveMenus();
        updateRunMenuLater();
        updateSelectionItemLater();
        updateToolbarLater();
        // The notifier is marked changed at once, but the notify step is queued with
        // ObserverNotifier after the menu refresh tasks above, so it runs after them on the event
        // thread.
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
        // The caller's list is stored as given, not copied, so later changes to it change the
        // selection; null becomes a new empty list.
        selectedItems = null;
        if (items != null) selectedItems = items;
        else selectedItems = new java.util.ArrayList();
        updateSaveMenus();
        updateRunMenuLater();
        updateSelectionItemLater();
        updateUndoItems();
        // Type 1 notifies the data observer, 2 the primary view observer, 0 both; any other value
        // refreshes the menus but notifies neither.
        if ((type == 1 || type == 0) && dataNotifier != null) {
            dataNotifier.markChanged();
            javax.swing.SwingUtilities.invokeLater(new ObserverNotifier(this));
        }
        if ((type == 2 || type == 0) && primaryView != null) {
            primaryView.markChanged();
            javax.swing.SwingUtilities.invokeLater(new SelectionObserverNotifier(this));
        }
    }

    /**
     * Returns the currently selected items.
     */
    public java.util.ArrayList getSelectedItems() {
        return selectedItems;
    }

    /**
     * Replaces the observer of primary view selection changes.
     */
    public void addSelectionObserver(java.util.Observer nodeMonitor) {
        // Earlier observers are removed before the new one is added; with no notifier the call is
        // ignored.
        if (primaryView != null) {
            primaryView.deleteObservers();
            primaryView.addObserver(nodeMonitor);
        }
    }

    /**
     * Replaces the observer of data changes.
     */
    protected void addDataObserver(java.util.Observer dataObserver) {
        if (dataNotifier != null) {
            dataNotifier.deleteObservers();
            dataNotifier.addObserver(dataObserver);
        }
    }

    /**
     * Gets the project status and refreshes the status on the event thread.
     */
    final void refreshStatusLater() {
        // The status is read now, on the calling thread, and stored in the task, so the queued
        // refresh shows the mode of this moment even if it changes before the task runs.
        int status = getProjectStatus();
        // refresh status in awt-event thread.
        javax.swing.SwingUtilities.invokeLater(new UpdateActionStateTask(this, status));
    }

    /**
     * Sets up all the tool buttons on the toolbar.
     */
    protected void initToolBar() {
        // tool buttons event handling
        newButton.setIcon(hms.Icons.getIcon("TOOLBAR_NewProject_Default"));
        // Every tool button gets default, rollover and pressed icons with no border, focus mark or
        // filled background, so only the icon shows.
        newButton.setRolloverIcon(hms.Icons.getIcon("TOOLBAR_NewProject_Mouse"));
        newButton.setPressedIcon(hms.Icons.getIcon("TOOLBAR_NewProject_Pressed"));
        newButton.setBorderPainted(false);
        newButton.setFocusPainted(false);
        newButton.setContentAreaFilled(false);
        // Minimum, maximum and preferred size are all 26 by 26, so the toolbar layout can neither
        // stretch nor shrink the button; each button below repeats this block.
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
        // The save button is wired to RefreshAction, not to actionPerformed, so the FI_Save_L
        // dispatch there does not apply to it.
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
        // Print starts disabled and shares SelectedFrameActionListener with the print menu item;
        // updateFrameActions enables both while a supported frame is active.
        printButton.setEnabled(false);
        printButton.addActionListener(new SelectedFrameActionListener(this));
        // display button is a toggle button
        arrowToggle.setIcon(hms.Icons.getIcon("TOOLBAR_Pointer_Default"));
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
        // All ten display toggles start disabled; the update*Actions methods later pass enable
        // flags to tasks that set them.
        arrowToggle.setEnabled(false);
        // The toggle listeners are numbered in toolbar order, the same order
        // getSelectedToggleIndex returns: pointer 0, pan 1, zoom 2, then subbasin, reach,
        // reservoir, junction, diversion, source and sink as 3 to 9.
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
        // The run button starts disabled and is wired to ModifierFlagListener, apart from the
        // compute menu item whose Ctrl test is in actionPerformed.
        runButton.setToolTipText(Messages.getMessage("MainFrame_ComputeNone_TT"));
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
        // cutButton, copyButton and pasteButton carry the graph, summary and time-series tools;
        // their listener classes are the ones createHelpMenu gives the matching results menu
        // items.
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
        // During buildLayout the desktop does not exist yet, so hasMapFrame is false through
        // getActiveMapFrame's null check, and the && keeps isMapFrameSelected, which reads the
        // desktop unchecked, from running.
        if (hasMapFrame() && isMapFrameSelected()) {
            updateMapActions(getActiveMapFrame());
            updateMapOnlyActions(getActiveMapFrame());
            updateFrameState(getActiveMapFrame());
            updateMapDetails(getActiveMapFrame());
        }
        updateSaveMenus();
    }

    /**
     * Sets up the menus on the menu bar. If mnemonics are enabled, the Alt
     * key is also bound to "repaint" in the root pane.
     */
    protected void initMenus() {
        // file menu
        closeItem.addActionListener(new ExitApplicationListener(this));
        // The mnemonic flag comes from the message bundle, so the translation decides whether
        // menus get mnemonics; when it is "yes" (any case), Alt pressed is also bound to the
        // "repaint" action key in the focused window's input map.
        boolean discard = false;
        if (Messages.getMessage("FI_File_UseMnemonic").equalsIgnoreCase("yes")) {
            discard = true;
            getRootPane().getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ALT, java.awt.event.InputEvent.ALT_MASK, false), "repaint");
        }
        // Menus join the bar in call order: File, Edit, View, components, parameters, compute,
        // results, tools and help. The builder names don't follow their content: createToolsMenu
        // builds components, createHelpMenu results, createWindowMenu tools and createOptionsMenu
        // help.
        createFileMenu(discard);
        createEditMenu(discard);
        createMapMenu(discard);
        createToolsMenu(discard);
        createModelMenu(discard);
        createRunMenu(discard);
        createHelpMenu(discard);
        createWindowMenu(discard);
        createOptionsMenu(discard);
        // Title and basin check box updates are queued, so they run after buildLayout has finished
        // and the desktop exists.
        updateWindowTitleLater();
        redrawLater();
    }
	
	/**
	 * This routine creates the File menu.
	 * 
	 * @param doMnemonics True if the menu mnemonic should be set.
	 */
	protected void createFileMenu(boolean doMnemonics) {
		// newItem is added here and again below; Swing removes a component from its parent before
		// adding it, so it ends up once, at the top of the menu.
		fileMenu.add(newItem);
		newItem.setAccelerator (KeyStroke.getKeyStroke( 'N', CTRL_MASK , false));
		// Items that report to this frame reach actionPerformed, which tells them apart by their
		// text, so each needs a label distinct from the others.
		newItem.addActionListener(this);
		fileMenu.add(newItem);
		openItem.setAccelerator (KeyStroke.getKeyStroke( 'O', CTRL_MASK , false));
		openItem.addActionListener(this);
		fileMenu.add(openItem);
		//Import/Export Submenu
		exportMenuItem.addActionListener(new ImportBasinListener(this));
		importMenu.add(exportMenuItem);

		importMetItem.addActionListener(new ImportMetListener(this));
		importMenu.add(importMetItem);

		closeProjectItem.addActionListener(new ImportControlListener(this));
		importMenu.add(closeProjectItem);
		importMenu.addSeparator();

		createItem.addActionListener(new CreateItemListener(this));
		importMenu.add(createItem);
		fileMenu.add(importMenu);
		fileMenu.addSeparator();

		// Save gets Ctrl+S; Open, New and Delete get Ctrl+O, Ctrl+N and Ctrl+D.
		closeProjectItem2.addActionListener(this);
		closeProjectItem2.setAccelerator (KeyStroke.getKeyStroke( 'S', CTRL_MASK , false));
		fileMenu.add(closeProjectItem2);

		openMeteorologyItem.addActionListener(this);
		fileMenu.add(openMeteorologyItem);

		deleteItem.addActionListener(this);
		deleteItem.setAccelerator (KeyStroke.getKeyStroke( 'D', CTRL_MASK , false));
		fileMenu.add(deleteItem);
		
		exitItem.addActionListener(this);		
		fileMenu.add(exitItem);
		
		backupCreateItem.addActionListener(this);
		editMenu.add(backupCreateItem);
		backupRestoreItem.addActionListener(this);
		editMenu.add(backupRestoreItem);
		fileMenu.add(editMenu);
		fileMenu.addSeparator();
		// Print starts disabled, so it does nothing until a printable frame is activated.
		clearItem.setEnabled(false);
		clearItem.addActionListener(new SelectedFrameActionListener(this));
		fileMenu.add(clearItem);
		fileMenu.addSeparator();
		fileMenu.add(closeItem);
		// The recent project items added next come after this separator, as the last entries of
		// the File menu.
		fileMenu.addSeparator();
		
		// recent project list
		addRecentProjectItems();		
		
		if (doMnemonics)
			fileMenu.setMnemonic('F'); 
		menuBar.add(fileMenu);
	}


/**
 * Adds up to four items, one for each of the first four entries of the recent list, skipping a
 * null entry or one with a null or empty name. Each item shows the name, keeps the path in its
 * tool tip and uses the "recent_project" command that actionPerformed checks. Example: six entries
 * whose second has an empty name give three items, from entries one, three and four, and
 * gridDataItem keeps its old value.
 */
protected void addRecentProjectItems() 
	{
		ArrayList recentProjects = projectManager.recentProjectList();
		if(recentProjects == null) return;
		if(recentProjects.size() <= 0) return;
		if(recentProjects.size() >= 1) 
		{
			ModelEntry entry = (ModelEntry) recentProjects.get(0);
			if(entry != null && entry.getName() != null && entry.getName().length() > 0)
			{
				pairedDataItem = new JMenuItem(entry.getName());
				pairedDataItem.setToolTipText(entry.getPath());
				pairedDataItem.setActionCommand("recent_project");
				pairedDataItem.addActionListener(this);
				fileMenu.add(pairedDataItem);
			}
		}
		if(recentProjects.size() >= 2) 
		{
			ModelEntry entry = (ModelEntry) recentProjects.get(1);
			if(entry != null && entry.getName() != null && entry.getName().length() > 0)
			{
				gridDataItem = new JMenuItem(entry.getName());
				gridDataItem.setToolTipText(entry.getPath());
				gridDataItem.setActionCommand("recent_project");
				gridDataItem.addActionListener(this);
				fileMenu.add(gridDataItem);
			}
		}
		if(recentProjects.size() >= 3) 
		{
			ModelEntry entry = (ModelEntry) recentProjects.get(2);
			if(entry != null && entry.getName() != null && entry.getName().length() > 0)
			{
				deleteItem2 = new JMenuItem(entry.getName());
				deleteItem2.setToolTipText(entry.getPath());
				deleteItem2.setActionCommand("recent_project");
				deleteItem2.addActionListener(this);
				fileMenu.add(deleteItem2);
			}
		}
		if(recentProjects.size() >= 4) 
		{
			ModelEntry entry = (ModelEntry) recentProjects.get(3);
			if(entry != null && entry.getName() != null && entry.getName().length() > 0)
			{
				recentProjectItem4 = new JMenuItem(entry.getName());
				recentProjectItem4.setToolTipText(entry.getPath());
				recentProjectItem4.setActionCommand("recent_project");
				recentProjectItem4.addActionListener(this);
				fileMenu.add(recentProjectItem4);
			}
		}
	}

	/**
	 * Queues RecentProjectsMenuUpdater with this frame on the event thread; the menu changes when
	 * that task runs, not when this returns.
	 */
	protected void refreshLater() {
		Runnable refreshRunnable =
			new RecentProjectsMenuUpdater(this);
		SwingUtilities.invokeLater(refreshRunnable);
	}

	/**
	 * This routine creates the edit menu.
 	 * @param doMnemonics Whether the mnemonic is to be set.
	 */
	protected void createEditMenu(boolean doMnemonics) 
	{
		// Undo and redo get Ctrl+Z and Ctrl+Y and start disabled.
		undoEditItem.setAccelerator (KeyStroke.getKeyStroke( 'Z', CTRL_MASK , false));
		undoEditItem.setEnabled(false);

		redoEditItem.setAccelerator (KeyStroke.getKeyStroke( 'Y', CTRL_MASK , false));
		redoEditItem.setEnabled(false);

		cutItem.setAccelerator (KeyStroke.getKeyStroke( 'X', CTRL_MASK , false));
		cutItem.addActionListener(new CutElementsListener(this));
		cutMenu.add(cutItem);
		copyItem.setAccelerator(KeyStroke.getKeyStroke( 'C', CTRL_MASK , false));
		copyItem.addActionListener(new CopyElementsListener(this));
		cutMenu.add(copyItem);
		pasteItem.setAccelerator(KeyStroke.getKeyStroke( 'V', CTRL_MASK , false));
		pasteItem.addActionListener(new PasteElementsListener(this));
		cutMenu.add(pasteItem);
		// Like the other update calls in these builders, updateUndoItems only queues a task, so
		// the edit menu state is set after building finishes.
		updateUndoItems();
		cutMenu.add(new JSeparator());
		
		selectAllItem.setAccelerator(KeyStroke.getKeyStroke( 'A', CTRL_MASK , false));
		selectAllItem.addActionListener(new SelectBasinListener(this));
		cutMenu.add(selectAllItem);
		clearItem2.addActionListener(new ClearSelectionListener2(this));
		cutMenu.add(clearItem2);
		updateRunMenuLater();
		
		cascadeItem.addActionListener(new DeferredFilterListener(this));
		cutMenu.add(cascadeItem);

		if (doMnemonics)
			cutMenu.setMnemonic('E');
		menuBar.add(cutMenu);
	}
	/**
	 * This routine creates teh menu for map-related functions. Several
	 * menu items are set disabled and these must be activated when appropriate.
	 * 
	 * @param doMnemonics True if the menu mnemonic should be set.
	 */
	protected void createMapMenu(boolean doMnemonics) 
	{		
		// Map-dependent items start disabled. At the end updateFrameItems is queued only when a
		// map frame exists, which during buildLayout it cannot, since the desktop is built after
		// the menus.
		extentsItem.setEnabled(false);
		extentsItem.addActionListener(new FitMapAction(this));
		mapMenu.add(extentsItem);		
		backgroundsItem.setEnabled(false);
		// The background item is found in actionPerformed by its "map_selector" command, not by
		// its text.
		backgroundsItem.setActionCommand("map_selector");
		backgroundsItem.addActionListener(this);
		mapMenu.add(backgroundsItem);
		helpMenu.setEnabled(false);
		
		// aboutItem carries the 25 percent rescale label and ZoomScaleQuarterAction; the next
		// three items give 50, 150 and 200 percent.
		aboutItem.addActionListener(new ZoomScaleQuarterAction(this));
		helpMenu.add(aboutItem);
		rescale50Item.addActionListener(new ZoomScaleHalfAction(this));
		helpMenu.add(rescale50Item);
		rescale150Item.addActionListener(new ZoomScaleOneAndHalfAction(this));
		helpMenu.add(rescale150Item);
		
		rescale200Item.addActionListener(new ZoomScaleDoubleAction(this));
		helpMenu.add(rescale200Item);
		mapMenu.add(helpMenu);
		
		mapMenu.addSeparator();
		
		backupItem.setEnabled(false);
		backupItem.addActionListener(new ZoomOutAction(this));
		mapMenu.add(backupItem);
		helpTopicsItem.setEnabled(false);
		helpTopicsItem.addActionListener(new ZoomInAction(this));
		mapMenu.add(helpTopicsItem);
		subbasinItem.setEnabled(false);
		subbasinItem.addActionListener(new ZoomToSelectionAction(this));
		mapMenu.add(subbasinItem);
		reachItem.setEnabled(false);
		reachItem.addActionListener(new ResetViewAction(this));
		mapMenu.add(reachItem);
		mapMenu.addSeparator();
		gridCheckItem.setEnabled(false);
		gridCheckItem.addActionListener(new ToggleGridAction(this));
		mapMenu.add(gridCheckItem);
		
		namesItem.setEnabled(false);
		namesItem.addActionListener(new ToggleNamesAction(this));
		mapMenu.add(namesItem);		
		flowItem.setEnabled(false);
		flowItem.addActionListener(new ShowFlowListener(this));
		mapMenu.add(flowItem);
				
		fixElementsItem.setEnabled(false);
		fixElementsItem.addActionListener(new FixElementsListener(this));
		mapMenu.add(fixElementsItem);

		autoSaveMenuItem.setEnabled(false);
		autoSaveMenuItem.addActionListener(new AutoSaveListener(this));
		mapMenu.add(autoSaveMenuItem);
		
		mapMenu.addSeparator();
		// Clear message is the one View item enabled from the start; its listener is a queued
		// clear status action.
		clearMessageItem.setEnabled(true);
		clearMessageItem.addActionListener(new DeferredClearStatusAction(this));
		mapMenu.add(clearMessageItem);

		if (doMnemonics)
			mapMenu.setMnemonic('V');
		menuBar.add(mapMenu);
		if(hasMapFrame())
			updateFrameItems();
	}

	/**
	 * Builds the components menu. All six items report to actionPerformed, which queues the editor
	 * task matching their text; no mnemonic is set here even when doMnemonics is true.
	 */
	protected void createToolsMenu(boolean doMnemonics) 
	{
		aboutItem2.addActionListener(this);
		componentsMenu.add(aboutItem2);
		helpItem.addActionListener(this);
		componentsMenu.add(helpItem);
		controlItem.addActionListener(this);
		componentsMenu.add(controlItem);
		cascadeMenuItem.addActionListener(this);
		componentsMenu.add(cascadeMenuItem);
		exitItem2.addActionListener(this);
		componentsMenu.add(exitItem2);
		gridDataItem2.addActionListener(this);
		componentsMenu.add(gridDataItem2);
		menuBar.add(componentsMenu);
	}

	protected void createModelMenu(boolean doMnemonics) 
	{
		// Builds the parameters menu: one submenu per parameter kind with one item per method,
		// each item with a listener class of its own, then the change submenus and the inventory
		// item. The update calls between groups only queue tasks, which run after building ends.
		areaEditorItem.addActionListener(new OpenSummaryFrameListener(this));
		menuImport.add(areaEditorItem);

		updateRunItems();
		cutItem2.addActionListener(new DeficitConstantLossListener(this));
		windowMenu.add(cutItem2);
		copyItem2.addActionListener(new ExponentialLossListener(this));
		windowMenu.add(copyItem2);
		greenAmptLossItem.addActionListener(new GreenAndAmptLossListener(this));
		windowMenu.add(greenAmptLossItem);
		cascadeItem2.addActionListener(new GriddedDeficitConstantLossListener(this));
		windowMenu.add(cascadeItem2);
		basinItem.addActionListener(new LossItem5Listener(this));
		windowMenu.add(basinItem);
		gridSmaLossItem.addActionListener(new LossItem6Listener(this));
		windowMenu.add(gridSmaLossItem);
		initialConstLossItem.addActionListener(new LossItem7Listener(this));
		windowMenu.add(initialConstLossItem);
		scsLossItem.addActionListener(new LossItem8Listener(this));
		windowMenu.add(scsLossItem);
		closeMenuItem.addActionListener(new LossItem9Listener(this));
		windowMenu.add(closeMenuItem);
		reportItem.addActionListener(new LossItem10Listener(this));
		windowMenu.add(reportItem);
		menuImport.add(windowMenu);

		updateControlMenus();
		clarkItem.addActionListener(new TransformItem1Listener(this));
		reachMenu.add(clarkItem);
		closeAllItem.addActionListener(new TransformItem2Listener(this));
		reachMenu.add(closeAllItem);
		flowResultMenuItem.addActionListener(new TransformItem3Listener(this));
		reachMenu.add(flowResultMenuItem);
		snyderItem.addActionListener(new TransformItem4Listener(this));
		reachMenu.add(snyderItem);
		scsTransformItem.addActionListener(new SelectBasinEListener(this));
		reachMenu.add(scsTransformItem);
		rateResultMenuItem.addActionListener(new SelectBasinIListener(this));
		reachMenu.add(rateResultMenuItem);
		totalResultMenuItem.addActionListener(new SelectBasinFListener(this));
		reachMenu.add(totalResultMenuItem);
		menuImport.add(reachMenu);

		updateDataMenus();
		boundaryBaseflowItem.addActionListener(new SelectDhdListener(this));
		resultsMenu.add(boundaryBaseflowItem);
		monthlyBaseflowItem.addActionListener(new BaseflowItem2Listener(this));
		resultsMenu.add(monthlyBaseflowItem);
		cascadeItem3.addActionListener(new BaseflowItem3Listener(this));
		resultsMenu.add(cascadeItem3);
		// boussinesqItem is added before menuItemImportBasin, so it appears above it. Menu position
		// follows add order, not the number in the name.
		boussinesqItem.addActionListener(new BaseflowItem5Listener(this));
		resultsMenu.add(boussinesqItem);
		menuItemImportBasin.addActionListener(new SelectDhcListener(this));
		resultsMenu.add(menuItemImportBasin);
		menuImport.add(resultsMenu);

		updateDisplayItems();
		buildWashItem.addActionListener(new SelectSedimentBListener(this));
		erosionMenu.add(buildWashItem);
		musleItem.addActionListener(new SelectSedimentCListener(this));
		erosionMenu.add(musleItem);
		menuImport.add(erosionMenu);
		// The erosion submenu is hidden from the start, as is the change-erosion item below;
		// neither is shown again in this builder.
		erosionMenu.setVisible(false);
		menuImport.addSeparator();

		updateSetMenus();
		deleteItem3.addActionListener(new ParamDListener(this));
		menuWindow.add(deleteItem3);
		lagRoutingItem.addActionListener(new ParamEListener(this));
		menuWindow.add(lagRoutingItem);
		closeAllItem2.addActionListener(new ParamFListener(this));
		menuWindow.add(closeAllItem2);
		diversionItem.addActionListener(new ParamGListener(this));
		menuWindow.add(diversionItem);
		muskCungeItem.addActionListener(new ParamJListener(this));
		menuWindow.add(muskCungeItem);
		aboutMenuItem.addActionListener(new ParamMListener(this));
		menuWindow.add(aboutMenuItem);
		menuImport.add(menuWindow);

		showDialogLater();
		addReachItem.addActionListener(new BasinModeBListener(this));
		channelLossMenu.add(addReachItem);
		addNodeItem.addActionListener(new BasinModeDListener(this));
		channelLossMenu.add(addNodeItem);
		menuImport.add(channelLossMenu);
		menuImport.add(new JSeparator());

		menuImport.add(dataMenu);
		basinDataItem.addActionListener(new SetMode0Listener(this));
		dataMenu.add(basinDataItem);
		changeSubbasinTransformItem.addActionListener(new SetMode2Listener(this));
		dataMenu.add(changeSubbasinTransformItem);
		changeSubbasinBaseflowItem.addActionListener(new SetMode3Listener(this));
		dataMenu.add(changeSubbasinBaseflowItem);
		changeSubbasinErosionItem.setVisible(false);
		changeSubbasinErosionItem.addActionListener(new SetMode4Listener(this));
		dataMenu.add(changeSubbasinErosionItem);

		menuImport.add(changeReachMenu);
		changeReachRouteItem.addActionListener(new SetMode5Listener(this));
		changeReachMenu.add(changeReachRouteItem);
		arrangeItem.addActionListener(new SetMode6Listener(this));
		changeReachMenu.add(arrangeItem);

		menuImport.add(gridItem);
		// The inventory item (PM_Inventory_L) is wired to ReloadListener.
		gridItem.addActionListener(new ReloadListener(this));

		if (doMnemonics)
			menuImport.setMnemonic('P');
		menuBar.add(menuImport);
	}

	protected void createRunMenu(boolean doMnemonics) {
		// Builds the compute menu in three groups, run, trial and analysis, each with a create
		// item, a select submenu filled by a queued task and a manager item, then check and
		// compute. openControlEditor and openMeteorologyEditor queue the run and optimization menu
		// fills; openGridDataEditor queues the depth-area menu rebuild.
		updateProjectDataMenuLater();
		analysisManagerItem2.addActionListener(this);
		analysisMenu.add(analysisManagerItem2);
		openControlEditor();
		// Enables the run selector only when a project is loaded and has at least one run. The
		// null check short-circuits before getDataStore is reached. Otherwise the menu's enabled
		// state is left as it was, not forced off.
		if (getProject() != null && getProject().getDataStore().getRuns().size() > 0)
			basinMenu.setEnabled(true);
		analysisMenu.add(basinMenu);
		basinSelectItem.addActionListener(this);
		analysisMenu.add(basinSelectItem);
		analysisMenu.addSeparator();

		updateMapMenus();
		createTrialItem.addActionListener(this);
		analysisMenu.add(createTrialItem);
		openMeteorologyEditor();
		analysisMenu.add(controlSelectItem);
		gageSelectItem.addActionListener(this);
		analysisMenu.add(gageSelectItem);
		analysisMenu.addSeparator();

		updateAnalysisItems();
		createAnalysisItem.addActionListener(this);
		analysisMenu.add(createAnalysisItem);
		openGridDataEditor();
		resultsMenu2.add(modelMenu);
		resultsMenu2.add(selectFrequencyMenu);
		analysisMenu.add(resultsMenu2);
		analysisManagerItem.addActionListener(this);
		analysisMenu.add(analysisManagerItem);
		analysisMenu.addSeparator();

		// The compute items' state is set from the project mode through updateStatus before they
		// are added.
		updateStatus(getProjectStatus(), "");
		// Check and compute are matched by action command, not by their labels.
		checkItem.setActionCommand("check");
		checkItem.addActionListener(this);
		analysisMenu.add(checkItem);
		computeNoneItem.setActionCommand("compute");
		computeNoneItem.addActionListener(this);
		analysisMenu.add(computeNoneItem);
		menuBar.add(analysisMenu);
	}

	protected void createHelpMenu(boolean doMnemonics) {
		// Builds the results menu: prepareResultsItems and prepareResultsGraphItems add the items
		// in menu order and the listeners are attached after. Run, optimization and depth-area
		// groups share the same graph, summary and time-series listener classes.
		prepareResultsItems();
		globalTableItem.addActionListener(new GlobalSummaryButtonListener(this));
		// Global summary and objective function summary share GlobalSummaryButtonListener, as does
		// the peak flow summary below.
		objFunctionSummaryItem.addActionListener(new GlobalSummaryButtonListener(this));
		optimizedParamsItem.addActionListener(new ResultsItem6Listener(this));
		hydrographCompareItem.addActionListener(new ResultsItem7Listener(this));
		flowCompareItem.addActionListener(new ResultsItem8Listener(this));
		residualsItem.addActionListener(new ResultsItem9Listener(this));
		objFunctionGraphItem.addActionListener(new ResultsItem10Listener(this));
		prepareResultsGraphItems();
		graphItem.addActionListener(new GraphButtonListener(this));
		runSumTableItem.addActionListener(new SummaryButtonListener(this));
		tsTableItem.addActionListener(new TimeSeriesButtonListener(this));
		optGraphItem.addActionListener(new GraphButtonListener(this));
		optSumTableItem.addActionListener(new SummaryButtonListener(this));
		optTsTableItem.addActionListener(new TimeSeriesButtonListener(this));
		peakFlowSummaryItem.addActionListener(new GlobalSummaryButtonListener(this));
		daaGraphItem.addActionListener(new GraphButtonListener(this));
		daaSumTableItem.addActionListener(new SummaryButtonListener(this));
		daaTsTableItem.addActionListener(new TimeSeriesButtonListener(this));
		if (doMnemonics)
			helpMenu2.setMnemonic('R');
		// Graph properties starts disabled, and internalFrameDeactivated also turns it off.
		graphPropsItem.setEnabled(false);
		graphPropsItem.addActionListener(new ResultsItem18Listener(this));
		menuBar.add(helpMenu2);
		// Reads the project status now and queues the action-state refresh.
		updateStateMenus();
	}

	protected void createWindowMenu(boolean doMnemonics) 
	{
		// Builds the tools menu: a reports submenu whose two items share ReportCreatorListener
		// with report kind 0 or 1, then delete, the settings window, options and settings items.
		toolsMenu.add(cascadeMenu);
		cascadeMenu.add(basinModelReportItem);
		basinModelReportItem.addActionListener(new ReportCreatorListener(this, 0));
		cascadeMenu.add(simRunReportItem);
		simRunReportItem.addActionListener(new ReportCreatorListener(this, 1));
		toolsMenu.addSeparator();
		
		deleteToolItem.addActionListener(new DeleteToolListener(this, this));
		toolsMenu.add(deleteToolItem);
		
		defregItem.addActionListener(new OpenSettingsWindowListener(this));
		toolsMenu.add(defregItem);
		
		optionsItem.addActionListener(new OptionsListener(this));
		toolsMenu.add(optionsItem);
		
		settingsItem.addActionListener(new SettingsListener(this));
		toolsMenu.add(settingsItem);
		
		if (doMnemonics)
			toolsMenu.setMnemonic('T');
		menuBar.add(toolsMenu);
	}

	protected void createOptionsMenu(boolean doMnemonics) {
		// The four document items are enabled only when os.name starts with "win" in any case, as
		// "Windows 11" does; on other systems they are added but disabled.
		String osname = System.getProperty("os.name"); 
		quickStartItem.addActionListener(new DeferredTutorialAction(this));
		if (osname.toLowerCase().startsWith("win"))
			quickStartItem.setEnabled(true);
		else
			quickStartItem.setEnabled(false);
		helpMenu3.add(quickStartItem);
		userManualItem.addActionListener(new DeferredContentsAction(this));
		if (osname.toLowerCase().startsWith("win"))
			userManualItem.setEnabled(true);
		else
			userManualItem.setEnabled(false);
		helpMenu3.add(userManualItem);
		techRefItem.addActionListener(new DeferredIndexAction(this));
		if (osname.toLowerCase().startsWith("win"))
			techRefItem.setEnabled(true);
		else
			techRefItem.setEnabled(false);
		helpMenu3.add(techRefItem);
		
		appGuideItem.addActionListener(new DeferredReleaseNotesAction(this));
		if (osname.toLowerCase().startsWith("win"))
			appGuideItem.setEnabled(true);
		else
			appGuideItem.setEnabled(false);
		helpMenu3.add(appGuideItem);
		
		helpMenu3.addSeparator();
		
		// exportItem carries the samples label and exportItem2 the license label, each with its
		// own listener.
		exportItem.addActionListener(new ExportListener(this));
		helpMenu3.add(exportItem);
		helpMenu3.addSeparator();
		
		exportItem2.addActionListener(new ExportListener2(this));
		helpMenu3.add(exportItem2);
		
		aboutItem3.addActionListener(new HelpAction(this));
		helpMenu3.add(aboutItem3);
		
		if (doMnemonics)
			helpMenu3.setMnemonic('H');
		menuBar.add(helpMenu3);
	}

	// *** Frame methods ***

	@Override
	public ApplicationModule getCurrentModule() {
		
		  // Casts whatever AppDaddy.getApp() returns; a result that is not an ApplicationModule
		  // throws ClassCastException here.
		  return (ApplicationModule) AppDaddy.getApp();
		  
	}
	
	/**
	 * Offers map file types, all files first, opens the chooser in the current model's folder,
	 * asks the workspace to open the chosen file and adds it as a map. Returns false when the
	 * dialog is cancelled, gives no identifier, or the workspace gives no identifier back; true
	 * only after the map is added. A null owner falls back to this window.
	 */
	@Override
	public boolean addMap(Frame frame) {
		Vector filters = new Vector();
		filters.add(new RMAFilenameFilter("*.*", "All Files (*.*)"));
		filters.add(new RMAFilenameFilter("*.dlg", "USGS DLG (*.dlg)"));
		filters.add(new RMAFilenameFilter("*.dxf", "AutoCAD DXF (*.dxf)"));
		filters.add(new RMAFilenameFilter("*.shp", "Arc Shapefile (*.shp)"));
		filters.add(new RMAFilenameFilter("*.map", "HEC-HMS (*.map)"));
		filters.add(new RMAFilenameFilter("*.img", "Raster Image (*.img)"));
		filters.add(new RMAFilenameFilter("*.dem", "USGS DEM (*.dem)"));
		filters.add(new RMAFilenameFilter("*.asc", "ArcInfo DEM (*.asc)"));
		filters.add(new RMAFilenameFilter("*.net", "Ascii NetTIN (*.net)"));

		if (frame == null) {
			frame = this;
		}

		RmiFileDialog dialog = new RmiFileDialog(
				frame, true, DataCache.getModel().getDirectory(), filters);
		dialog.setOpenTitle();
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return false;
		} else {
			if (dialog.getIdentifier() == null) {
				return false;
			}
				
			MapIdentifier mapID = null;
			Identifier assignedID = null;
			Identifier ident = dialog.getIdentifier();
					
			assignedID = hms.ApplicationHost.getWorkspace().openFile(ident, false);
			
			if (assignedID == null) {
				return false;
			}
			
			mapID = new MapIdentifier(assignedID);

			hms.ApplicationHost.getWorkspace().addMap(mapID);
			dialog.dispose();
			return true;
		}
	}



	/**
	 * Returns the glyph set of the map frame getActiveMapFrame finds, or null when there is none;
	 * setMapToolByIndex casts this result to MapGlyphSet.
	 */
	@Override
	public MapPanel getMapPanel() {
		MapGlyphSet mapPanel = null;

		BasinMapPanel mapFrame = getActiveMapFrame();
		if (mapFrame != null) {
			mapPanel = mapFrame.getGlyphSet();
		}
		
		return mapPanel;
	}


	/**
	 * This routine gets the first map frame found in the list of internal frames.
	 * 
	 * @return MapFrame The active map frame, if there is one.
	 */
	public BasinMapPanel getActiveMapFrame() {
		BasinMapPanel mapFrame = null;

		if (desktop == null) {
			return null;
		}
				
		// Look for a map panel.
		//
		JInternalFrame[] internalFrames = desktop.getDesktop().getAllFrames();

		// The first BasinMapPanel in getAllFrames order is returned and the loop stops there, so
		// with several map frames the array order decides which one.
		for (int iFrame = 0; iFrame < internalFrames.length; iFrame++) {
			if (internalFrames[iFrame] instanceof BasinMapPanel) {
				mapFrame = (BasinMapPanel) internalFrames[iFrame];
				break;
			}
		}
		
		
		return mapFrame;
	}

	/**
	 * Each *Later helper only queues a task on the event thread and returns. Tasks run in the
	 * order queued, after the current event finishes, so a caller sees no change on return.
	 */
	protected void updateWindowTitleLater() {
		Runnable refreshRunnable = new UpdateWindowTitleTask(this);
		SwingUtilities.invokeLater(refreshRunnable);
	}

	/**
	 * updateMenusLater and setProjectLoadedStateLater queue the same SetProjectLoadedStateTask.
	 */
	protected void updateMenusLater() {
		Runnable refreshRunnable = new SetProjectLoadedStateTask(this);
		SwingUtilities.invokeLater(refreshRunnable);
	}

	/**
	 * updateToolbarLater and updateUndoItems both queue UpdateEditMenuTask.
	 */
	protected void updateToolbarLater() {
		Runnable refreshRunnable = new UpdateEditMenuTask(this);
		SwingUtilities.invokeLater(refreshRunnable);
	}

	protected void updateUndoItems() {
		Runnable refreshRunnable = new UpdateEditMenuTask(this);
		SwingUtilities.invokeLater(refreshRunnable);
	}

	protected void redrawLater() {
		Runnable refreshRunnable = new SyncBasinCheckboxesTask(this);
		SwingUtilities.invokeLater(refreshRunnable);
	}

	/**
	 * Queues UpdateFrameItemsRunnable, the same task as updateFrameItems.
	 */
	protected void refreshTreeLater() {
		Runnable refreshRunnable = new UpdateFrameItemsRunnable(this);
		SwingUtilities.invokeLater(refreshRunnable);
	}

	protected void updateSelectionItemLater() {
		Runnable refreshRunnable = new UpdateSelectionItemTask(this);
		SwingUtilities.invokeLater(refreshRunnable);
	}
	protected void disableSelectionItemLater()
	{
		Runnable refreshRunnable = new DisableSelectionItemTask(this);
		SwingUtilities.invokeLater(refreshRunnable);
	}

	protected void updateOptionItemLater() {
		Runnable refreshRunnable = new UpdateOptionItemTask(this);
		SwingUtilities.invokeLater(refreshRunnable);
	}
	protected void disableOptionItemLater()
	{
		Runnable refreshRunnable = new DisableOptionItemTask(this);
		SwingUtilities.invokeLater(refreshRunnable);
	}
	protected void updateBasinElementMenuLater()
	{
		Runnable refreshRunnable = new UpdateBasinElementMenuTask(this);
		SwingUtilities.invokeLater(refreshRunnable);
	}
	protected void disableBasinMenuLater()
	{
		Runnable refreshRunnable = new DisableBasinMenuTask(this);
		SwingUtilities.invokeLater(refreshRunnable);
	}
	protected void disableRunMenuLater()
	{
		Runnable refreshRunnable = new DisableRunMenuTask(this);
		SwingUtilities.invokeLater(refreshRunnable);
	}
	protected void updateRunMenuLater()
	{
		Runnable refreshRunnable = new UpdateRunMenuTask(this);
		SwingUtilities.invokeLater(refreshRunnable);
	}
	protected void setProjectLoadedStateLater()
	{
		Runnable refreshRunnable = new SetProjectLoadedStateTask(this);
		SwingUtilities.invokeLater(refreshRunnable);
	}
	protected void clearProjectStateLater()
	{
		Runnable refreshRunnable = new ClearProjectStateTask(this);
		SwingUtilities.invokeLater(refreshRunnable);
	}
	protected void updateProjectDataMenuLater()
	{
		Runnable refreshRunnable = new UpdateProjectDataMenuTask(this);
		SwingUtilities.invokeLater(refreshRunnable);
	}
	protected void disableReportMenuLater()
	{
		Runnable refreshRunnable = new DisableReportMenuTask(this);
		SwingUtilities.invokeLater(refreshRunnable);
	}

    /**
     * These open* helpers open no editor; each queues a menu task: openBasinEditor
     * ClearOptimizationMenuTask, openMeteorologyEditor PopulateOptimizationMenuTask,
     * openControlEditor PopulateRunMenuTask, openGageEditor ClearRunMenuTask, openPairedDataEditor
     * ClearDepthMenuTask and openGridDataEditor RebuildDepthMenuTask.
     */
    protected void openBasinEditor() {
        SwingUtilities.invokeLater(new ClearOptimizationMenuTask(this));
    }

    protected void openMeteorologyEditor() {
        SwingUtilities.invokeLater(new PopulateOptimizationMenuTask(this));
    }

    protected void openControlEditor() {
        SwingUtilities.invokeLater(new PopulateRunMenuTask(this));
    }

    protected void openGageEditor() {
        SwingUtilities.invokeLater(new ClearRunMenuTask(this));
    }

    protected void openPairedDataEditor() {
        SwingUtilities.invokeLater(new ClearDepthMenuTask(this));
    }

    protected void openGridDataEditor() {
        SwingUtilities.invokeLater(new RebuildDepthMenuTask(this));
    }

    /**
     * updateResultsMenus queues DisableResultsMenuTask; updateRunMenus and updateAnalysisItems
     * both queue UpdateResultsMenuTask.
     */
    protected void updateResultsMenus() {
        SwingUtilities.invokeLater(new DisableResultsMenuTask(this));
    }

    protected void updateRunMenus() {
        SwingUtilities.invokeLater(new UpdateResultsMenuTask(this));
    }

    protected void updateCreateMenus() {
        SwingUtilities.invokeLater(new DisableGraphMenuTask(this));
    }

    protected void updateMapMenus() {
        SwingUtilities.invokeLater(new UpdateGraphMenuTask(this));
    }

    /**
     * closeAllResults queues DisableReportMenuTask, as disableReportMenuLater does; no frame is
     * closed.
     */
    protected void closeAllResults() {
        SwingUtilities.invokeLater(new DisableReportMenuTask(this));
    }

    /**
     * Queues UpdateProjectDataMenuTask, as updateProjectDataMenuLater does; no map frame is
     * closed.
     */
    protected void closeMapFrames() {
        SwingUtilities.invokeLater(new UpdateProjectDataMenuTask(this));
    }

    /**
     * The status is read at call time and carried into the task.
     */
    protected void updateModeMenus() {
        int status = getProjectStatus();

        SwingUtilities.invokeLater(new DisableActionStateTask(this, status));
    }

    protected void updateStateMenus() {
        int status = getProjectStatus();

        SwingUtilities.invokeLater(new UpdateActionStateTask(this, status));
    }

    /**
     * Queues the same UpdateSelectionItemTask as updateSelectionItemLater; the status read first
     * is not passed on.
     */
    protected void updateSelectionMenus() {
        int status = getProjectStatus();

        SwingUtilities.invokeLater(new UpdateSelectionItemTask(this));
    }

    /**
     * Called from many places, including every tree selection change; each call queues a new task
     * carrying the status read now, so several calls queue several refreshes.
     */
    protected void updateSaveMenus() {
        int status = getProjectStatus();

        SwingUtilities.invokeLater(new UpdateSaveMenusRunnable(this, status));
    }

    /**
     * updateBasinMenus queues DisableToolbarTask and updateControlMenus UpdateToolbarStateTask.
     */
    protected void updateBasinMenus() {
        SwingUtilities.invokeLater(new DisableToolbarTask(this));
    }

    protected void updateControlMenus() {
        SwingUtilities.invokeLater(new UpdateToolbarStateTask(this));
    }

    protected void updateFrameMenus() {
        SwingUtilities.invokeLater(new DisableExportButtonsTask(this));
    }

    protected void updateDataMenus() {
        SwingUtilities.invokeLater(new UpdateDataMenusRunnable(this));
    }

    protected void updateTreeMenus() {
        SwingUtilities.invokeLater(new DisableSelectionItemTask(this));
    }

    protected void updatePanelMenus() {
        SwingUtilities.invokeLater(new DisableMenuItemsTask(this));
    }

    protected void updateFrameItems() {
        SwingUtilities.invokeLater(new UpdateFrameItemsRunnable(this));
    }

    protected void updateRunItems() {
        SwingUtilities.invokeLater(new UpdateMenuStateTask(this));
    }

    protected void updateGageItems() {
        SwingUtilities.invokeLater(new DisableButtonsTask(this));
    }

    protected void updateDisplayItems() {
        SwingUtilities.invokeLater(new UpdateDisplayItemsRunnable(this));
    }

    protected void updateFrameTitles() {
        SwingUtilities.invokeLater(new UpdateFrameTitlesRunnable(this));
    }

    protected void updateAnalysisItems() {
        SwingUtilities.invokeLater(new UpdateResultsMenuTask(this));
    }

    protected void updateSetMenus() {
        SwingUtilities.invokeLater(new UpdateBasinParamMenuTask(this));
    }

    /**
     * True for a map frame, a ResultController or a ResultFrame. A null frame counts as none,
     * since instanceof is false for null, which is how internalFrameClosed switches this state
     * off.
     */
    protected void updateFrameState(JInternalFrame frame) {
        final boolean active = frame instanceof BasinMapPanel ||
                               frame instanceof ResultController || frame instanceof ResultFrame;

        SwingUtilities.invokeLater(new UpdateFrameStateRunnable(this, active));
    }

    /**
     * Unlike the other updaters, this sets the print item and print button directly rather than
     * through a task, so it must run on the event thread. Any listed frame type enables both, and
     * since every match sets the same value, the order of the tests does not matter.
     */
    protected void updateFrameActions(JInternalFrame frame) {
        boolean active = false;

        if (frame instanceof hms.gui.results.SummaryTableFrame2) {
            active = true;
        } else if (frame instanceof ResultsFrame2) {
            active = true;
        } else if (frame instanceof BasinMapPanel) {
            active = true;
        } else if (frame instanceof hms.gui.results.SummaryTableFrame) {
            active = true;
        } else if (frame instanceof ChartResultFrame) {
            active = true;
        } else if (frame instanceof ResultController) {
            active = true;
        } else if (frame instanceof ResultFrame) {
            active = true;
        } else if (frame instanceof ResultsFrame) {
            active = true;
        } else if (frame instanceof hms.gui.results.OptResultFrame) {
            active = true;
        } else if (frame instanceof hms.gui.results.ResultsInternalFrame) {
            active = true;
        } else if (frame instanceof hms.gui.results.ReachResultFrame) {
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

    /**
     * Enabled for ResultFrame or ResultController; UpdateResultsActionsRunnable applies the flag
     * later.
     */
    protected void updateResultsActions(JInternalFrame frame) {
        boolean active = false;

        if (frame instanceof ResultFrame) {
            active = true;
        } else if (frame instanceof ResultController) {
            active = true;
        }

        SwingUtilities.invokeLater(new UpdateResultsActionsRunnable(this, active));
    }

    /**
     * The arrow toggle's enabling goes to SetArrowToggleEnabledTask; map frames and both result
     * frame kinds qualify.
     */
    protected void updateMapActions(JInternalFrame frame) {
        boolean active = false;

        if (frame instanceof BasinMapPanel) {
            active = true;
        } else if (frame instanceof ResultController) {
            active = true;
        } else if (frame instanceof ResultFrame) {
            active = true;
        }

        SwingUtilities.invokeLater(new SetArrowToggleEnabledTask(this, active));
    }

    /**
     * Only a basin map frame enables the buttons SetButtonsEnabledTask sets.
     */
    protected void updateMapOnlyActions(JInternalFrame frame) {
        boolean active = false;

        if (frame instanceof BasinMapPanel) {
            active = true;
        }

        SwingUtilities.invokeLater(new SetButtonsEnabledTask(this, active));
    }

    /**
     * Only a basin map frame enables the toggle SetNamesToggleEnabledTask sets.
     */
    protected void updateMapDetails(JInternalFrame frame) {
        boolean active = false;

        if (frame instanceof BasinMapPanel) {
            active = true;
        }

        SwingUtilities.invokeLater(new SetNamesToggleEnabledTask(this, active));
    }

    /**
     * Applies the selected toolbar tool to the selected results or plot frame.
     */
    protected void dispatchResultsUpdate(int index) {
        // Index 0 (pointer) and 2 (zoom) have their own tasks; every other index, including 1 and
        // the -1 of no selected toggle, takes the default branch. Each branch tests
        // ResultController before ResultFrame, and when the selected frame is neither, nothing is
        // queued.
        switch (index) {
            case 0:
                if (isResultsFrameSelected()) {
                    ResultController frame = (ResultController) getSelectedFrame2();
                    SwingUtilities.invokeLater(new ResultDisplayTask(this, frame));
                } else if (isPlotFrameSelected()) {
                    ResultFrame frame = (ResultFrame) getSelectedFrame2();
                    SwingUtilities.invokeLater(new ResultPanelRefreshTask(this, frame));
                }

                break;
            case 2:
                if (isResultsFrameSelected()) {
                    ResultController frame = (ResultController) getSelectedFrame2();
                    SwingUtilities.invokeLater(new ResultRefreshTask(this, frame));
                } else if (isPlotFrameSelected()) {
                    ResultFrame frame = (ResultFrame) getSelectedFrame2();
                    SwingUtilities.invokeLater(new ResultPanelReloadTask(this, frame));
                }

                break;
            default:
                if (isResultsFrameSelected()) {
                    ResultController frame = (ResultController) getSelectedFrame2();
                    SwingUtilities.invokeLater(new ResultResetTask(this, frame));
                } else if (isPlotFrameSelected()) {
                    ResultFrame frame = (ResultFrame) getSelectedFrame2();
                    SwingUtilities.invokeLater(new ResultViewRefreshTask(this, frame));
                }

                break;
        }
    }

    /**
     * Sets the basin map's mouse tool; the index follows the toolbar tool order.
     */
    protected void setMapToolByIndex(int index) {
        // Index 0 to 9 follow getSelectedToggleIndex: 0 selection, 1 pan, 2 zoom, then subbasin,
        // reach, reservoir, junction, diversion, source and sink adapters. Any other index, such
        // as -1, leaves galleryItem null and the map untouched.
        ButtonGifStrings galleryItem = null;
        MapGlyphSet mapPanel;

        switch (index) {
            case 0:
                galleryItem = SelectionMouseAdapter.buildDefaultButtonGifStrings();
                break;

            case 1:
                galleryItem = hec.map.MousePanAdapter.buildDefaultButtonGifStrings();
                break;

            case 2:
                galleryItem = hec.map.MouseZoomAdapter.buildDefaultButtonGifStrings();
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

        // The adapter from the ButtonGifStrings bundle is installed on the active map's glyph set,
        // which then takes keyboard focus so the new tool gets key events at once.
        if (galleryItem != null) {
            mapPanel = ((MapGlyphSet) getMapPanel());

            mapPanel.setMouseAdapter(galleryItem.adapter);
            mapPanel.grabFocus();
        }
    }

    /**
     * Queues the same SyncBasinCheckboxesTask as redrawLater.
     */
    public void onMapFrameOpened() {
        SwingUtilities.invokeLater(new SyncBasinCheckboxesTask(this));
    }

    /**
     * Applies the current toolbar tool to a newly active frame: a map gets the matching mouse
     * adapter, result frames the matching results task, and other frames are left as they are.
     */
    protected void updateMenuForFrame(JInternalFrame frame) {
        int index = getSelectedToggleIndex();

        if (frame instanceof BasinMapPanel) {
            setMapToolByIndex(index);
        } else if (frame instanceof ResultFrame) {
            dispatchResultsUpdate(index);
        } else if (frame instanceof ResultController) {
            dispatchResultsUpdate(index);
        }
    }

    /**
     * This frame is registered as listener before the frame is added, so its opening and
     * activation reach internalFrameOpened and internalFrameActivated. ViewFrames show themselves
     * through showFrame, others are made visible; a vetoed selection is ignored, leaving the frame
     * shown but not selected.
     */
    public void addFrame(JInternalFrame frame) {
        frame.addInternalFrameListener(this);
        desktop.getDesktop().add(frame);

        if (frame instanceof ViewFrame) {
            ( (ViewFrame) frame).showFrame();
        } else {
            frame.setVisible(true);
        }

        try {
            frame.toFront();
            frame.setSelected(true);
        } catch (PropertyVetoException e) {}
    }

    /**
     * Offers to save unsaved project changes; returns false when the user cancels.
     */
    final boolean confirmSaveChanges() {
        // With no project the answer is true, since there is nothing to save. The tree's tabs are
        // validated before hasPendingChanges is asked.
        if (getProject() != null) {
            basinTree.validateAllTabs();
            if (getProject().hasPendingChanges()) {
                int result = JOptionPane.showConfirmDialog(this, Messages.getMessage("MainFrame_SaveChanges"),
                    getProject().getTitle(),
                    JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

                // Yes saves and continues, No continues without saving, and Cancel or closing the
                // dialog (CLOSED_OPTION) returns false so the caller stops.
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
     * Every source must be a JMenuItem, since the cast throws for anything else, so only menu
     * items may register this frame as their listener. Item text is compared with localized labels
     * first, and the action command is checked only when no label matched.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        JMenuItem item = (JMenuItem) e.getSource();
        String name = item.getText();

        // compareTo == 0 is exact, case-sensitive equality with the label from Messages.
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
            // Save needs no prompt; Open, New, Save As and Rename first offer to save pending
            // changes, and Delete asks nothing here.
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
                // Backup and restore save first, then hand their task to AppShutdown.execute.
                saveProject();
                AppShutdown.execute(new BackupTask());
            } else if (name.compareTo(Messages.getMessage("FI_Backup_Restore_L")) == 0) {
                saveProject();
                AppShutdown.execute(new RestoreProjectTask());
            }
            else if (e.getActionCommand().equalsIgnoreCase("recent_project")) {
            // Recent project items are matched by command; the project path comes from the item's
            // tool tip, where addRecentProjectItems put it.
            if (confirmSaveChanges()) {

                // The menu item's tool tip holds the project file path
                String path = item.getToolTipText();
                String parentPath = "";
                String projectName = "";
                HashSet missing = new HashSet();

                // Only the first project entry whose path equals the tool tip path is used to look
                // up its name and missing external files. A path no longer in the list is opened
                // directly.
                for (ModelEntry m : (ArrayList<ModelEntry>) projectManager.projectList()) {
                    // compareTo == 0 requires the stored path to match the tool tip path exactly,
                    // character for character.
                    if (m.getPath().compareTo(path) == 0) {
                        projectName = m.getName();
                        parentPath = HmsUtil.getParentPath(path);
                        missing = DataCache.findMissingExternalFiles(projectName, parentPath);
                        break;
                    }
                }

                // With no missing external files, OpenProjectTask opens the file with an empty
                // option map; otherwise SaveTranslationsTask is queued with the missing set,
                // project name and file. A path absent from the list keeps the empty set and opens
                // directly.
                if (missing.size() < 1) {
                    File file = new File(path);
                    HashMap map = new HashMap();
                    AppShutdown.execute(new OpenProjectTask(file, map));
                } else {
                    SwingUtilities.invokeLater(new SaveTranslationsTask(this, missing,
                        Hms.hmsFrame(), projectName, new File(path)));
                }
            }
        } else if (name.compareTo(Messages.getMessage("CM_Basin")) == 0) {
            // Component items queue a task by label: basin ShowInputDialogTask, meteorology
            // ShowBasinEditorTask, control ShowControlEditorTask, gage ShowGageEditorTask, paired
            // data ShowPairedDataEditorTask and grid data ShowBasinDialogTask.
            SwingUtilities.invokeLater(new ShowInputDialogTask(this));
        } else if (name.compareTo(Messages.getMessage("CM_Meteorology")) == 0) {
            SwingUtilities.invokeLater(new ShowBasinEditorTask(this));
        } else if (name.compareTo(Messages.getMessage("CM_Control")) == 0) {
            SwingUtilities.invokeLater(new ShowControlEditorTask(this));
        } else if (name.compareTo(Messages.getMessage("CM_Gage")) == 0) {
            SwingUtilities.invokeLater(new ShowGageEditorTask(this));
        } else if (name.compareTo(Messages.getMessage("CM_PairedData")) == 0) {
            SwingUtilities.invokeLater(new ShowPairedDataEditorTask(this));
        } else if (name.compareTo(Messages.getMessage("CM_GridData")) == 0) {
            SwingUtilities.invokeLater(new ShowBasinDialogTask(this));
        } else if (name.compareTo(Messages.getMessage("CO_CreateRun_L")) == 0) {
            // The create and manager items for runs, trials and analyses each queue their own
            // task; the analysis manager queues ShowOptionsDialogTask.
            SwingUtilities.invokeLater(new ShowRunSetupTask(this));
        } else if (name.compareTo(Messages.getMessage("CO_RunMgr_L")) == 0) {
            SwingUtilities.invokeLater(new ShowRunManagerTask(this));
        } else if (name.compareTo(Messages.getMessage("CO_CreateTrial_L")) == 0) {
            SwingUtilities.invokeLater(new CreateTrialRunnable(this));
        } else if (name.compareTo(Messages.getMessage("CO_TrialMgr_L")) == 0) {
            SwingUtilities.invokeLater(new ShowLossEditorTask(this));
        } else if (name.compareTo(Messages.getMessage("CO_CreateAnalysis_L")) == 0) {
            SwingUtilities.invokeLater(new CreateAnalysisRunnable(this));
        } else if (name.compareTo(Messages.getMessage("CO_AnalysisManager_L")) == 0) {
            SwingUtilities.invokeLater(new ShowOptionsDialogTask(this));
        } else if (e.getActionCommand().equalsIgnoreCase("map_selector")) {
            SwingUtilities.invokeLater(new ShowMapTask(this));
        }
        else if (e.getActionCommand().equalsIgnoreCase("select_run")) {
            // Run selection items carry the "select_run" command and the run name as their text,
            // which is why name is passed to findRun and QueryTask; the project is saved first.
            saveProject();
            // a run of another basin model closes the open one: its editors are closed first, as
            // choosing another basin's node in the tree closes them
            BasinModel open = getProject().getBasinModel();
            // findRun(name) must find the run, since getBasin is called on its result; resetAll is
            // skipped when no basin is open or the run uses the open one.
            if (open != null && !ModelSettings.getNameComparator().equals(open.getName(),
                    getProject().getDataStore().findRun(name).getBasin()))
                basinTree.resetAll();
            AppShutdown.execute(new QueryTask(name));
        } else if (e.getActionCommand().equalsIgnoreCase("select_optimization")) {
            saveProject();
            // Optimization and depth-area selections also save first and hand a named task over;
            // the frequency curve switches the project to MODE_SINK directly.
            AppShutdown.execute(new ModelOpenTask(name));
        } else if (e.getActionCommand().equalsIgnoreCase("select_depth_area")) {
            saveProject();
            AppShutdown.execute(new ReadStateTask(name));
        } else if (e.getActionCommand().equalsIgnoreCase("select_frequency_curve")) {
            saveProject();
            getProject().setMode(name, ModelManager.MODE_SINK);
        } else if (e.getActionCommand().equalsIgnoreCase("compute")) {
            // Ctrl held while choosing compute passes true to openEditor, which gives it to the
            // mode's task as lockInputs.
            if ( (e.getModifiers() & ActionEvent.CTRL_MASK) == 0) {
                openEditor(false);
            } else {
                openEditor(true);
            }
        } else if (e.getActionCommand().equalsIgnoreCase("check")) {
            // Check validates by mode: a run checks the basin's primary elements and the
            // precipitation model against the secondary ones, a trial validates its location, and
            // MODE_REACH or MODE_SINK checks the selected analysis. getProjectStatus is read again
            // for each test.
            if (getProjectStatus() == ModelManager.MODE_BASIN) {
                BasinModel basinModel = getProject().getBasinModel();
                hms.model.precip.BasinModel precipModel = getProject().getDataSet();
                basinModel.validateElements(basinModel.getElements(ElementType.PRIMARY));
                precipModel.checkElements(basinModel.getElements(ElementType.SECONDARY));
            } else if (getProjectStatus() == ModelManager.MODE_ELEMENT) {
                getProject().getDataFiles().currentContext().getLocation(true).validate();
            } else if (getProjectStatus() == ModelManager.MODE_REACH) {
                getProject().getPairedDataStore().getSelectedAnalysis().check();
            } else if (getProjectStatus() == ModelManager.MODE_SINK) {
                getProject().getPairedDataStore().getSelectedAnalysis().check();
            }
        }
       }

    /**
     * The updaters each look at the new frame, and updateMenuForFrame then applies the current
     * toolbar tool to it. ResultFrame and ResultsFrame2 are cast to ClipboardComponent and become
     * the clipboard source; other frames leave the previous currentSelection in place.
     */
    @Override
    public void internalFrameActivated(InternalFrameEvent e) {
        JInternalFrame frame = e.getInternalFrame();
        ClipboardComponent holder;

        updateFrameActions(frame);
        updateResultsActions(frame);
        updateMapActions(frame);
        updateMapOnlyActions(frame);
        updateFrameState(frame);
        updateMapDetails(frame);
        updateMenuForFrame(frame);

        if (frame instanceof ResultFrame) {
            holder = (ClipboardComponent) frame;
            setCurrentSelection(holder);
        } else if (frame instanceof ResultsFrame2) {
            holder = (ClipboardComponent) frame;
            setCurrentSelection(holder);
        }
    }

    /**
     * Closing a basin map queues the same refreshes as opening one. For any closed frame the map,
     * frame-state and results updaters run with null, which counts as no qualifying frame and
     * switches them off.
     */
    @Override
    public void internalFrameClosed(InternalFrameEvent e) {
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

        updateMapActions(null);
        updateMapOnlyActions(null);
        updateFrameState(null);
        updateMapDetails(null);
        updateResultsActions(null);
    }

    @Override
    public void internalFrameClosing(InternalFrameEvent e) {    }

    /**
     * Print item, print button and graph properties are switched off directly on deactivation;
     * activating a printable frame turns print back on through updateFrameActions.
     */
    @Override
    public void internalFrameDeactivated(InternalFrameEvent e) {
        clearItem.setEnabled(false);
        printButton.setEnabled(false);
        graphPropsItem.setEnabled(false);
    }

    @Override
    public void internalFrameDeiconified(InternalFrameEvent e) {    }

    @Override
    public void internalFrameIconified(InternalFrameEvent e) {    }

    /**
     * Same refresh set as on closing, plus onMapFrameOpened, which queues the basin check box sync
     * a second time.
     */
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
     * Open parameter editors and dialog windows are closed and the tree's tabs validated and
     * refreshed before CountTask is handed to AppShutdown.execute for the current model; with no
     * project only the save menus are refreshed.
     */
    public void saveProject() {
        BasinPanelBase.closeAll();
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
        // getLocationOnScreen throws IllegalComponentStateException when the frame is not showing,
        // so this must run while the window is visible, as it is in exitApplication.
        Point framePoint = getLocationOnScreen();

        projectManager.screenX = framePoint.getX();
        projectManager.screenY = framePoint.getY();
        projectManager.screenHeight = getHeight();
        projectManager.screenWidth = getWidth();

        int desktopState = getExtendedState();

        // The extended state is compared whole: MAXIMIZED_BOTH is the HORIZ and VERT bits
        // together, and any other mix, such as maximized and iconified at once, is saved as
        // "normal".
        if (desktopState == JFrame.MAXIMIZED_HORIZ) {
      projectManager.screenMaximized = "horizontal";
        } else if (desktopState == JFrame.MAXIMIZED_VERT) {
      projectManager.screenMaximized = "vertical";
        } else if (desktopState == JFrame.MAXIMIZED_BOTH) {
      projectManager.screenMaximized = "both";
        } else {
      projectManager.screenMaximized = "normal";
        }

        // The three divider locations are stored in pixels before saveValues; applyWindowLayout
        // restores them on the next start.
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
        // The first matching type wins, so a frame of more than one listed class gets the action
        // of the earliest test; SummaryTableFrame2 comes before ResultsFrame2 and ResultController
        // before ResultFrame. A map frame refreshes its glyph set if it has one; any other frame,
        // or none selected, does nothing.
        JInternalFrame frame = desktop.getDesktop().getSelectedFrame();

        if (frame instanceof hms.gui.results.SummaryTableFrame2) {
            ( (hms.gui.results.SummaryTableFrame2) frame).exportTable();
        } else if (frame instanceof ResultsFrame2) {
            ( (ResultsFrame2) frame).releaseResults();
        } else if (frame instanceof ChartResultFrame) {
            ( (ChartResultFrame) frame).printSummary();
        } else if (frame instanceof ResultController) {
            ( (ResultController) frame).exportResult();
        } else if (frame instanceof ResultFrame) {
            ( (ResultFrame) frame).showModel();
        } else if (frame instanceof hms.gui.results.SummaryTableFrame) {
            ( (hms.gui.results.SummaryTableFrame) frame).showTable();
        } else if (frame instanceof BasinMapPanel) {
            MapGlyphSet mp = ( (BasinMapPanel) frame).getGlyphSet();

            if (mp != null) {
                mp.refresh();
            }
        } else if (frame instanceof hms.gui.results.OptResultFrame) {
            ( (hms.gui.results.OptResultFrame) frame).refreshGraph();
        } else if (frame instanceof hms.gui.results.ResultsInternalFrame) {
            ( (hms.gui.results.ResultsInternalFrame) frame).exportGraph();
        } else if (frame instanceof hms.gui.results.ReachResultFrame) {
            ( (hms.gui.results.ReachResultFrame) frame).printTable();
        } else if (frame instanceof ResultsFrame) {
            ( (ResultsFrame) frame).exportPanel();
        }
    }

  /**
   * Opens the global summary for the current run unless one is already open and focused.
   * Separate-window mode, read from the program settings, makes a GlobalSummaryWindow kept in
   * openFrames; otherwise a SummaryTableFrame is added to the desktop with this frame as its
   * listener.
   */
  final void openFirstResult() {
    String projectName = this.getProject().getSettings().getName();
    if(focusFrameByName(projectName)) {
      return;
    }
    if(this.projectManager.programSettings().useSeparateWindows()) {
      GlobalSummaryWindow window = MapToolFactory.createSingleObjectTool(projectName, null, true);
      this.openFrames.add(window);
    }
    else {
      hms.gui.results.SummaryTableFrame frame = new hms.gui.results.SummaryTableFrame(projectName);
      frame.addInternalFrameListener(this);
      this.desktop.getDesktop().add(frame);
      frame.setVisible(true);
    }
  }

  /**
   * Like the next open*Result methods, this takes the current trial's name, focuses an open window
   * for it and returns, or else opens a new one; here separate-window mode is read from
   * DataCache.getProject(), not from the program settings.
   */
  final void openSeriesResult() {
    String seriesName = "";
    seriesName = this.getProject().getDataFiles().currentContext().getName();
    if(focusTableByName(seriesName)) {
      return;
    }
    if(DataCache.getProject().useSeparateWindows()) {
      this.openFrames.add(MapToolFactory.createAreaTool(seriesName, null, true));
    }
    else {
      hms.gui.results.ResultsInternalFrame seriesDialog;
      seriesDialog = new hms.gui.results.ResultsInternalFrame(seriesName);
      this.getDesktopPane().getDesktop().add(seriesDialog);
      seriesDialog.addInternalFrameListener(this);
      seriesDialog.setVisible(true);
    }
  }

  /**
   * Same pattern with a ReachResultFrame on the desktop, or a zone tool outside it.
   */
  final void openPeakResult() {
    String seriesName = "";
    seriesName = this.getProject().getDataFiles().currentContext().getName();
    if(focusGraphByName(seriesName)) {
      return;
    }
    if(DataCache.getProject().useSeparateWindows()) {
      this.openFrames.add(MapToolFactory.createZoneTool(seriesName, null, true));
    }
    else {
      hms.gui.results.ReachResultFrame seriesDialog;
      seriesDialog = new hms.gui.results.ReachResultFrame(seriesName);
      getDesktopPane().getDesktop().add(seriesDialog);
      seriesDialog.addInternalFrameListener(this);
      seriesDialog.setVisible(true);
    }
  }

  /**
   * The index is stored with the frame (2 here, 0 for rate, 1 for total, 3 for grid) and
   * focusResultByNameAndIndex matches both name and index, so these four views of one trial can be
   * open together.
   */
  final void openVolumeResult() {
    String seriesName = "";
    seriesName = this.getProject().getDataFiles().currentContext().getName();
    if(focusResultByNameAndIndex(seriesName, 2)) {
      return;
    }
    if(DataCache.getProject().useSeparateWindows()) {
      this.openFrames.add(MapToolFactory.createIndexedTool(seriesName, 2, null, true));
    }
    else {
      hms.gui.results.OptResultFrame seriesDialog;
      seriesDialog = new hms.gui.results.OptResultFrame(seriesName, 2);
      getDesktopPane().getDesktop().add(seriesDialog);
      seriesDialog.addInternalFrameListener(this);
      seriesDialog.setVisible(true);
    }
  }

  final void openRateResult() {
    String seriesName = "";
    seriesName = this.getProject().getDataFiles().currentContext().getName();
    if(focusResultByNameAndIndex(seriesName, 0)) {
      return;
    }
    if(DataCache.getProject().useSeparateWindows()) {
      this.openFrames.add(MapToolFactory.createIndexedTool(seriesName, 0, null, true));
    }
    else {
      hms.gui.results.OptResultFrame seriesDialog;
      seriesDialog = new hms.gui.results.OptResultFrame(seriesName, 0);
      getDesktopPane().getDesktop().add(seriesDialog);
      seriesDialog.addInternalFrameListener(this);
      seriesDialog.setVisible(true);
    }
  }

  final void openTotalResult() {
    String seriesName = "";
    seriesName = this.getProject().getDataFiles().currentContext().getName();
    if(focusResultByNameAndIndex(seriesName, 1)) {
      return;
    }
    if(DataCache.getProject().useSeparateWindows()) {
      this.openFrames.add(MapToolFactory.createIndexedTool(seriesName, 1, null, true));
    }
    else {
      hms.gui.results.OptResultFrame seriesDialog;
      seriesDialog = new hms.gui.results.OptResultFrame(seriesName, 1);
      getDesktopPane().getDesktop().add(seriesDialog);
      seriesDialog.addInternalFrameListener(this);
      seriesDialog.setVisible(true);
    }
  }

  final void openGridResult() {
    String seriesName = "";
    seriesName = this.getProject().getDataFiles().currentContext().getName();
    if(focusResultByNameAndIndex(seriesName, 3)) {
      return;
    }
    if(DataCache.getProject().useSeparateWindows()) {
      this.openFrames.add(MapToolFactory.createIndexedTool(seriesName, 3, null, true));
    }
    else {
      hms.gui.results.OptResultFrame seriesDialog;
      seriesDialog = new hms.gui.results.OptResultFrame(seriesName, 3);
      getDesktopPane().getDesktop().add(seriesDialog);
      seriesDialog.addInternalFrameListener(this);
      seriesDialog.setVisible(true);
    }
  }

  /**
   * Keyed by the selected analysis's name; the desktop frame is built from the DATA_SET item found
   * under that name.
   */
  final void openTableResult() {
    String seriesName = "";
    seriesName = this.getProject().getPairedDataStore().getSelectedAnalysis().getName();
    if(focusResultsByName(seriesName)) {
      return;
    }
    if(DataCache.getProject().useSeparateWindows()) {
      this.openFrames.add(MapToolFactory.createPointTool(seriesName, null, true));
    }
    else {
      DataSetListener node = (DataSetListener)this.getProject().getPairedDataStore().find(seriesName, ElementKind.DATA_SET, false);
      hms.gui.results.SummaryTableFrame2 dialog = new hms.gui.results.SummaryTableFrame2(node);
      getDesktopPane().getDesktop().add(dialog);
      dialog.addInternalFrameListener(this);
      dialog.setVisible(true);
    }
  }

  void openSelectedResults(String elementType) {
    // Nothing opens while no element is selected.
    if(this.selectedItems == null) {
      return;
    }
    if(this.selectedItems.size() < 1) {
      return;
    }
    // get the active item name
    String activeName = null;
    // The active name follows the mode: the run's name, the trial's name, or the selected
    // analysis's name, where elementType also becomes groupName. Any other mode leaves activeName
    // null and returns.
    int modelStatus = this.getProjectStatus();
    String groupName = "";
    if(modelStatus == ModelManager.MODE_BASIN) {
      activeName = this.getProject().getSettings().getName();
    }
    else if(modelStatus == ModelManager.MODE_ELEMENT) {
      activeName = this.getProject().getDataFiles().currentContext().getName();
    }
    else if(modelStatus == ModelManager.MODE_REACH) {
      activeName = this.getProject().getPairedDataStore().getSelectedAnalysis().getName();
      groupName = elementType;
    }
    if(activeName == null) {
      return;
    }

    // New desktop frames are collected here and placed together after the loop.
    Vector tempFrames = new Vector();

    // open a results frame for each selected item
    String selectedName;
    for(int i = 0; i < this.selectedItems.size(); ++i) {
      BasinElement2 selectedKid = null;
      selectedName = (String)this.selectedItems.get(i);
      // Null and empty names are skipped.
      if(selectedName != null) {
        if(selectedName.length() < 1) {
          continue;
        }
      }
      else {
        continue;
      }

      // Each name is resolved in the cache for the mode; the element found decides the frame type
      // further down.
      if(modelStatus == ModelManager.MODE_BASIN) {
        selectedKid = DataCache.getUnitsCache().findSeriesPart(activeName, selectedName, true);
      }
      else if(modelStatus == ModelManager.MODE_ELEMENT) {
        selectedKid = DataCache.getCalendarCache().findSeriesPart(activeName, selectedName, true);
      }
      else if(modelStatus == ModelManager.MODE_REACH) {
        selectedKid = DataCache.getSummaryCache().findComponent(activeName, groupName, selectedName, true);
      }

      // A window already open for this name is focused and no second one is made; analyses match
      // on three keys, runs and trials on two.
      if(groupName != null && groupName.length() > 0) {
        if(focusFrameByThreeKeys(modelStatus, activeName, groupName, selectedName)) {
          continue;
        }
      }
      else{
        if(focusFrameByTwoKeys(modelStatus, activeName, selectedName)) {
          continue;
        }
      }
      // Names the cache cannot resolve are skipped.
      if(selectedKid == null) {
        continue;
      }
      ChartResultFrame frame;
      // In separate-window mode each element gets an outside window kept in openFrames and left
      // out of the layout below; the run window takes the resolved element's name, the others the
      // selected name.
      if(this.projectManager.programSettings().useSeparateWindows()) {
        if(modelStatus == ModelManager.MODE_BASIN) {
          hms.gui.SummaryTableFrame2 window = MapToolFactory.createLinkTool(modelStatus, activeName, selectedKid.getName(), null, true);
          this.openFrames.add(window);
        }
        else if(modelStatus == ModelManager.MODE_ELEMENT) {
          ResultDialog window = MapToolFactory.createNodeTool(activeName, selectedName, null, true);
          this.openFrames.add(window);
        }
        else if(modelStatus == ModelManager.MODE_REACH) {
          ResultDialog2 window = MapToolFactory.createSegmentMoveTool(activeName, groupName, selectedName, null, true);
          this.openFrames.add(window);
        }
      }
      else{
        // The element type picks the desktop frame class, and a type not listed opens nothing;
        // analysis frames take groupName as an extra key.
        if(groupName.length() > 0) {
          if(selectedKid.getElementType().equals(ElementType.REACH)) {
            frame = new ReachSummaryFrame(modelStatus, activeName, groupName, selectedName);
            frame.addInternalFrameListener(this);
            this.desktop.getDesktop().add(frame);
            tempFrames.add(frame);
          }
          else if(selectedKid.getElementType().equals(ElementType.SUBBASIN)) {
            SubbasinSummaryFrame frame2 = new SubbasinSummaryFrame(modelStatus, activeName, groupName, selectedName);
            frame2.addInternalFrameListener(this);
            this.desktop.getDesktop().add(frame2);
            tempFrames.add(frame2);
          }
          else if(selectedKid.getElementType().equals(ElementType.JUNCTION)) {
            JunctionSummaryFrame frame2 = new JunctionSummaryFrame(modelStatus, activeName, groupName, selectedName);
            frame2.addInternalFrameListener(this);
            this.desktop.getDesktop().add(frame2);
            tempFrames.add(frame2);
          }
          else if(selectedKid.getElementType().equals(ElementType.SINK)) {
            SinkSummaryFrame frame2 = new SinkSummaryFrame(modelStatus, activeName, groupName, selectedName);
            frame2.addInternalFrameListener(this);
            this.desktop.getDesktop().add(frame2);
            tempFrames.add(frame2);
          }
          else if(selectedKid.getElementType().equals(ElementType.RESERVOIR)) {
            GraphUpdater frame2 = new GraphUpdater(modelStatus, activeName, groupName, selectedName);
            frame2.addInternalFrameListener(this);
            this.desktop.getDesktop().add(frame2);
            tempFrames.add(frame2);
          }
          else if(selectedKid.getElementType().equals(ElementType.SOURCE)) {
            SourceSummaryFrame frame2 = new SourceSummaryFrame(modelStatus, activeName, groupName, selectedName);
            frame2.addInternalFrameListener(this);
            this.desktop.getDesktop().add(frame2);
            tempFrames.add(frame2);
          }
          else if(selectedKid.getElementType().equals(ElementType.DIVERSION)) {
            DivSumFrame frame2 = new DivSumFrame(modelStatus, activeName, groupName, selectedName);
            frame2.addInternalFrameListener(this);
            this.desktop.getDesktop().add(frame2);
            tempFrames.add(frame2);
          }
        }
        else {
          if(selectedKid.getElementType().equals(ElementType.REACH)) {
            frame = new ReachSummaryFrame(modelStatus, activeName, selectedName);
            frame.addInternalFrameListener(this);
            this.desktop.getDesktop().add(frame);
            tempFrames.add(frame);
          }
          else if(selectedKid.getElementType().equals(ElementType.SUBBASIN)) {
            SubbasinSummaryFrame frame2 = new SubbasinSummaryFrame(modelStatus, activeName, selectedName);
            frame2.addInternalFrameListener(this);
            this.desktop.getDesktop().add(frame2);
            tempFrames.add(frame2);
          }
          else if(selectedKid.getElementType().equals(ElementType.JUNCTION)) {
            JunctionSummaryFrame frame2 = new JunctionSummaryFrame(modelStatus, activeName, selectedName);
            frame2.addInternalFrameListener(this);
            this.desktop.getDesktop().add(frame2);
            tempFrames.add(frame2);
          }
          else if(selectedKid.getElementType().equals(ElementType.SINK)) {
            SinkSummaryFrame frame2 = new SinkSummaryFrame(modelStatus, activeName, selectedName);
            frame2.addInternalFrameListener(this);
            this.desktop.getDesktop().add(frame2);
            tempFrames.add(frame2);
          }
          else if(selectedKid.getElementType().equals(ElementType.RESERVOIR)) {
            GraphUpdater frame2 = new GraphUpdater(modelStatus, activeName, selectedName);
            frame2.addInternalFrameListener(this);
            this.desktop.getDesktop().add(frame2);
            tempFrames.add(frame2);
          }
          else if(selectedKid.getElementType().equals(ElementType.SOURCE)) {
            SourceSummaryFrame frame2 = new SourceSummaryFrame(modelStatus, activeName, selectedName);
            frame2.addInternalFrameListener(this);
            this.desktop.getDesktop().add(frame2);
            tempFrames.add(frame2);
          }
          else if(selectedKid.getElementType().equals(ElementType.DIVERSION)) {
            DivSumFrame frame2 = new DivSumFrame(modelStatus, activeName, selectedName);
            frame2.addInternalFrameListener(this);
            this.desktop.getDesktop().add(frame2);
            tempFrames.add(frame2);
          }
        }
      }
    }
    if(tempFrames.size() <= 0) {
      return;
    }
    // position the frames on the desktop in a tiled arrangement
    int x0 = this.desktop.getDesktop().getWidth();
    // Cascade: frames start at (5,5) and each next one moves 22 pixels right and down. Example: on
    // an 800 by 600 desktop with 400 by 300 frames, positions run (5,5), (27,27) and on to
    // (291,291); the next would reach 313 + 300 > 600, so it starts a new column at (27,5).
    int y0 = this.desktop.getDesktop().getHeight();
    int currentColumn = 1;
    int x1 = 5;
    int y1 = 5;
    int xPos = 5;
    int yPos = 5;
    int xDelta = 22;
    int yDelta = 22;
    for(int i = 0; i < tempFrames.size(); ++i) {
      // Each collected frame is cast to ChartResultFrame here, so every frame class added to
      // tempFrames above must be one.
      ChartResultFrame frame = (ChartResultFrame)tempFrames.get(i);
      int width = frame.getWidth();
      int height = frame.getHeight();
      // A frame wider or taller than the desktop less the 5-pixel margin is shown where it is,
      // outside the cascade.
      if(width + x1 <= x0 && height + y1 <= y0) {
        if(xPos + width < x0 && yPos + height < y0) {
          frame.setLocation(xPos, yPos);
          xPos += xDelta;
          yPos += yDelta;
        }
        else if(yPos + height > y0 && x1 + currentColumn * xDelta + width < x0) {
          // When the frame would pass the bottom, or in the next branch the right edge, and a new
          // column still fits, it starts at the top one 22-pixel step further right per column;
          // when no column fits, the last branch returns to (5,5) and resets the column count.
          xPos = x1 + currentColumn * xDelta;
          yPos = y1;
          frame.setLocation(xPos, yPos);
          xPos += xDelta;
          yPos += yDelta;
          ++currentColumn;
        }
        else if(xPos + width > x0 && x1 + currentColumn * xDelta + width < x0) {
          xPos = x1 + currentColumn * xDelta;
          yPos = y1;
          frame.setLocation(xPos, yPos);
          xPos += xDelta;
          yPos += yDelta;
          ++currentColumn;
        }
        else {
          xPos = x1;
          yPos = y1;
          frame.setLocation(xPos, yPos);
          xPos += xDelta;
          yPos += yDelta;
          currentColumn = 1;
        }
        // The content pane is made visible as well as the frame.
        frame.setVisible(true);
        frame.getContentPane().setVisible(true);
        try {
          frame.toFront();
          frame.setSelected(true);
        }
        catch(PropertyVetoException pve) {}
      }
      else{
        //show the frame without changing its location:
        frame.setVisible(true);
        frame.getContentPane().setVisible(true);
        try {
          frame.toFront();
          frame.setSelected(true);
        }
        catch(PropertyVetoException pve) {}
      }
    }
  }

  /**
   * One parameter table per routing method: an open one is selected; otherwise the table for
   * routeType is built over the current selection and shown. Route types not listed build nothing.
   */
  protected void openBasinFrame(RouteType routeType) {
    boolean success = this.focusBasinFrame(routeType);
    if(success) {
      return;
    }
    hms.gui.basin2.BasinPanelBase frame = null;
    if(routeType.equals(RouteType.MUSKINGUM)) {
      frame = new hms.gui.basin2.MuskingumCunge_Table(this.projectManager.project(), this.selectedItems);
    }
    else if(routeType.equals(RouteType.LAG)) {
      frame = new hms.gui.basin2.LagDialog(this.projectManager.project(), this.selectedItems);
    }
    else if(routeType.equals(RouteType.STRADDLE_STAGGER)) {
      frame = new hms.gui.basin2.StraddleStaggerEditor(this.projectManager.project(), this.selectedItems);
    }
    else if(routeType.equals(RouteType.MODIFIED_PULS)) {
      frame = new hms.gui.basin2.ModPulsDialog(this.projectManager.project(), this.selectedItems);
    }
    else if(routeType.equals(RouteType.KINEMATIC_WAVE)) {
      frame = new hms.gui.basin2.KWaveTableDialog(this.projectManager.project(), this.selectedItems);
    }
    else if(routeType.equals(RouteType.MUSKINGUM_CUNGE)) {
      frame = new hms.gui.basin2.MCungeDialog(this.projectManager.project(), this.selectedItems);
    }
    if(frame != null) {
      frame.addInternalFrameListener(this);
      this.desktop.getDesktop().add(frame);
      frame.showFrame();
    }
  }

  /**
   * Channel loss tables follow the same rule, for constant and percolation loss.
   */
  protected void openSubbasinFrame(ChannelLossType lossType) {
    boolean success = this.focusElementFrame(lossType);
    if(success) {
      return;
    }
    hms.gui.basin2.BasinPanelBase frame = null;
    if(lossType.equals(ChannelLossType.CONSTANT)) {
      frame = new hms.gui.basin2.TableDialogBase(this.projectManager.project(), this.selectedItems);
    }
    else if(lossType.equals(ChannelLossType.PERCOLATION)) {
      frame = new hms.gui.basin2.ChannelLossPercolationFrame(this.projectManager.project(), this.selectedItems);
    }
    if(frame != null) {
      frame.addInternalFrameListener(this);
      this.desktop.getDesktop().add(frame);
      frame.showFrame();
    }
  }

  /**
   * Index 0 opens the arrow view and then also runs the chain below, which none of its tests match
   * for 0. Index 2 shows its dialog later, 3 to 6 open at once, and 1 or any other index opens
   * nothing.
   */
  protected void openViewForIndex(int viewIndex) {
    if(viewIndex == 0) {
      new ArrowViewDialog(this, this.getProject().getBasinModel(),this.selectedItems).open();
    }
    if(viewIndex == 5) {
      new ExtentsViewDialog(this, this.getProject().getBasinModel(),this.selectedItems).open();
    }
    else if(viewIndex == 2) {
      new BasinSelectionDialog(this, this.getProject().getBasinModel(),this.selectedItems).showLater();
    }
    else if(viewIndex == 3) {
      new FixViewDialog(this, this.getProject().getBasinModel(),this.selectedItems).open();
    }
    else if(viewIndex == 4) {
      new GridViewDialog(this, this.getProject().getBasinModel(),this.selectedItems).open();
    }
    else if(viewIndex == 6) {
      new FlowButtonViewDialog(this, this.getProject().getBasinModel(),this.selectedItems).open();
    }
  }

  /**
   * Only one area editor is kept: an open one is selected instead of building another.
   */
  protected void openSummaryFrame() {
    boolean success = this.focusSummaryFrame();
    if(success) {
      return;
    }
    hms.gui.basin2.BasinPanelBase frame = new hms.gui.basin2.AreaEditor(this.projectManager.project(), this.selectedItems);
    if(frame != null) {
      frame.addInternalFrameListener(this);
      this.desktop.getDesktop().add(frame);
      frame.showFrame();
    }
  }

  /**
   * Opens the table editor for a loss method, reusing an open BasinTableEditor whose loss model
   * matches; ten methods map to ten editors and an unlisted one builds nothing.
   */
  protected void setLossMethod(LossMethod2 lossMethod) {
    boolean success = this.focusSubbasinFrame(lossMethod);
    if(success) {
      return;
    }
    hms.gui.basin2.BasinPanelBase frame = null;
    if(lossMethod.equals(LossMethod2.INITIAL_CONSTANT)) {
      frame = new hms.gui.basin2.InitialConstantDialog(this.projectManager.project(), this.selectedItems);
    }
    else if(lossMethod.equals(LossMethod2.GRIDDED_DEFICIT_CONSTANT)) {
      frame = new hms.gui.basin2.GriddedDefConEditor(this.projectManager.project(), this.selectedItems);
    }
    else if(lossMethod.equals(LossMethod2.GRIDDED_SCS)) {
      frame = new hms.gui.basin2.GriddedCNDialog(this.projectManager.project(), this.selectedItems);
    }
    else if(lossMethod.equals(LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT)) {
      frame = new hms.gui.basin2.GriddedSmaDialog(this.projectManager.project(), this.selectedItems);
    }
    else if(lossMethod.equals(LossMethod2.SCS)) {
      frame = new hms.gui.basin2.SCSCNDialog(this.projectManager.project(), this.selectedItems);
    }
    else if(lossMethod.equals(LossMethod2.DEFICIT_CONSTANT)) {
      frame = new hms.gui.basin2.DeficitConstantFrame(this.projectManager.project(), this.selectedItems);
    }
    else if(lossMethod.equals(LossMethod2.EXPONENTIAL)) {
      frame = new hms.gui.basin2.LossRateDialog(this.projectManager.project(), this.selectedItems);
    }
    else if(lossMethod.equals(LossMethod2.SOIL_MOISTURE_ACCOUNT)) {
      frame = new hms.gui.basin2.SmaParameterDialog(this.projectManager.project(), this.selectedItems);
    }
    else if(lossMethod.equals(LossMethod2.GREEN_AND_AMPT)) {
      frame = new hms.gui.basin2.GrainScaleBase(this.projectManager.project(), this.selectedItems);
    }
    else if(lossMethod.equals(LossMethod2.SMITH_PARLANGE)) {
      frame = new hms.gui.basin2.RecessionPanel(this.projectManager.project(), this.selectedItems);
    }
    if(frame != null) {
      frame.addInternalFrameListener(this);
      this.desktop.getDesktop().add(frame);
      frame.showFrame();
    }
  }

  /**
   * Opens the editor for a transform method, reusing an open one found by focusReachFrame; seven
   * methods are handled.
   */
  protected void openSoilFrame(TransformMethod method) {
    boolean success = this.focusReachFrame(method);
    if(success) {
      return;
    }
    hms.gui.basin2.BasinPanelBase frame = null;
    if(method.equals(TransformMethod.clark)) {
      frame = new hms.gui.basin2.ClarkDialog(this.projectManager.project(), this.selectedItems);
    }
    else if(method.equals(TransformMethod.kinematicWave)) {
      frame = new hms.gui.basin2.KWaveTransformEditor(this.projectManager.project(), this.selectedItems);
    }
    else if(method.equals(TransformMethod.modifiedClark)) {
      frame = new hms.gui.basin2.ModClarkDialog(this.projectManager.project(), this.selectedItems);
    }
    else if(method.equals(TransformMethod.scs)) {
      frame = new hms.gui.basin2.SCSEditor(this.projectManager.project(), this.selectedItems);
    }
    else if(method.equals(TransformMethod.snyder)) {
      frame = new hms.gui.basin2.UserTransformDialog(this.projectManager.project(), this.selectedItems);
    }
    else if(method.equals(TransformMethod.userUnitHydrograph)) {
      frame = new hms.gui.basin2.UnitHydrographDialog(this.projectManager.project(), this.selectedItems);
    }
    else if(method.equals(TransformMethod.userSGraph)) {
      frame = new hms.gui.basin2.SGraphEditor(this.projectManager.project(), this.selectedItems);
    }
    if(frame != null) {
      frame.addInternalFrameListener(this);
      this.desktop.getDesktop().add(frame);
      frame.showFrame();
    }
  }

  /**
   * Baseflow editors: the tests are separate ifs rather than else-ifs, but each compares with a
   * different constant, so at most one editor is built; five methods are handled.
   */
  protected void openHydroFrame(BaseflowMethod baseflow) {
    boolean success = this.focusMetFrame(baseflow);
    if(success) {
      return;
    }
    hms.gui.basin2.BasinPanelBase frame = null;
    if(baseflow.equals(BaseflowMethod.STANDARD)) {
      frame = new hms.gui.basin2.ConstantBaseflowDialog(this.projectManager.project(), this.selectedItems);
    }
    if(baseflow.equals(BaseflowMethod.RECESSION)) {
      frame = new hms.gui.basin2.RecessionDialog(this.projectManager.project(),this.selectedItems);
    }
    if(baseflow.equals(BaseflowMethod.BOUSSINESQ)) {
      frame = new hms.gui.basin2.BoussinesqDialog(this.projectManager.project(),this.selectedItems);
    }
    if(baseflow.equals(BaseflowMethod.SMA)) {
      frame = new hms.gui.basin2.LinearReservoirEditor(this.projectManager.project(),this.selectedItems);
    }
    if(baseflow.equals(BaseflowMethod.RECESSION_MONTHLY)) {
      frame = new hms.gui.basin2.BasinTableFrame(this.projectManager.project(), this.selectedItems);
    }
    if(frame != null) {
      frame.addInternalFrameListener(this);
      this.desktop.getDesktop().add(frame);
      frame.showFrame();
    }
  }

  /**
   * Sediment editors for build-up wash-off and MUSLE, reusing an open one whose sediment model
   * matches.
   */
  protected void openSedimentFrame(SedimentMethod2 sedMethod) {
    boolean success = this.focusSedimentFrame(sedMethod);
    if(success) {
      return;
    }
    hms.gui.basin2.BasinPanelBase frame = null;
    if(sedMethod.equals(SedimentMethod2.BUILD_UP_WASH_OFF)) {
      frame = new hms.gui.basin2.RecessionDialogBase(this.projectManager.project(), this.selectedItems);
    }
    if(sedMethod.equals(SedimentMethod2.MUSLE)) {
      frame = new hms.gui.basin2.ErosionMusleDialog(this.projectManager.project(),this.selectedItems);
    }
    if(frame != null) {
      frame.addInternalFrameListener(this);
      this.desktop.getDesktop().add(frame);
      frame.showFrame();
    }
  }

  /**
   * Only one element inventory is opened; it is added and reloaded rather than shown with
   * showFrame, and an open one is neither selected nor brought forward.
   */
  protected void openListFrame() {
    boolean success = this.hasOpenGraphFrame();
    if(success) {
      return;
    }
    hms.gui.basin2.ElementInventoryFrame frame = null;
    frame = new hms.gui.basin2.ElementInventoryFrame(this.projectManager.project(),this.selectedItems);
            
    if(frame != null) {
      frame.addInternalFrameListener(this);
      this.desktop.getDesktop().add(frame);
      frame.reload();
    }
  }

  /**
   * The first call builds the window for the current basin model and project and registers
   * SettingsWindowListener; later calls show the stored window again, still with the model it was
   * built for.
   */
  protected void openSettingsWindow() {
    if(this.settingsWindow != null) {
      this.settingsWindow.setVisible(true);
    }
    else {
      this.settingsWindow = new ModelListener2(this.getProject().getBasinModel(), this.getProject());
      this.settingsWindow.addWindowListener(
          new SettingsWindowListener(this));
      this.settingsWindow.open();
    }
  }

  /**
   * Returns 0 to 9 in toolbar order for the selected display toggle, or -1 when none is selected;
   * setMapToolByIndex and dispatchResultsUpdate use this numbering.
   */
  protected int getSelectedToggleIndex() {
    int toggleManager = -1;
    if(this.arrowToggle.isSelected()) {
      toggleManager = 0;
    }
    else if(namesToggle.isSelected()) {
      toggleManager = 1;
    }
    else if(flowToggle.isSelected()) {
      toggleManager = 2;
    }
    else if(this.fixToggle.isSelected()) {
      toggleManager = 3;
    }
    else if(gridToggle.isSelected()) {
      toggleManager = 4;
    }
    else if(this.extentsToggle.isSelected()) {
      toggleManager = 5;
    }
    else if(this.flowButton.isSelected()) {
      toggleManager = 6;
    }
    else if(diversionToggle.isSelected()) {
      toggleManager = 7;
    }
    else if(selectedToggle.isSelected()) {
      toggleManager = 8;
    }
    else if(this.maxToggle.isSelected()) {
      toggleManager = 9;
    }
    return toggleManager;
  }

  protected void showOpenProjectDialog() {
    OpenProjectDialog dlg = new OpenProjectDialog(this, this.projectManager);
    dlg.open();
  }

  protected void showProjectOptionsDialog() {
    new ToolsOptionsDialog(this, getProject()).showLater();
  }

	/**
	 * Opens plot-style result windows. With no element names selected, the result nodes selected
	 * in tree 2 go into one ResultController, or a list tool in separate-window mode; otherwise
	 * one frame per element is chosen by its type and cascaded as in openSelectedResults. Open
	 * windows are looked up, and new frames report, through Hms.hmsFrame().
	 */
	void openSelectedResults2(String suffix) {
		// No element names selected: use the nodes selected in the tree
		if (selectedItems == null || selectedItems.size() < 1) {
			// Each selected node must be a ProjectTreeNode holding a SettingsHolder. Nodes
			// that are not RunResult, OptimizationResult or GridResult are skipped.
			TreePath[] results = basinTree.getTree(2)
					.getSelectionModel().getSelectionPaths();
			// Each supported node gives a DataDisplayInfo: kind 1 for a run result and kind 2 for
			// an optimization result, each with basin, run and result names read from the node and
			// its two ancestors; kind 3 for a grid result, with the grid node between run and
			// basin.
			ArrayList arrayList = new ArrayList();
			for (int i = 0; i < results.length; i++) {
				ProjectTreeNode resultNode = (ProjectTreeNode) results[i]
						.getLastPathComponent();
				SettingsHolder userObject = (SettingsHolder) resultNode
						.getUserObject();
				if (userObject.getContext().matches(
						hms.ElementType.RunResult)) {
					String name = userObject.getSettings().getName();
					ProjectTreeNode parentNode = (ProjectTreeNode) resultNode
							.getParent();
					SettingsHolder parentHolder = (SettingsHolder) parentNode
							.getUserObject();
					String runName = parentHolder.getSettings().getName();
					ProjectTreeNode basinNode = (ProjectTreeNode) parentNode
							.getParent();
					SettingsHolder basinHolder = (SettingsHolder) basinNode
							.getUserObject();
					String basinName = basinHolder.getSettings().getName();
					DataDisplayInfo data = new DataDisplayInfo(
							1, basinName, runName,
							name);
					arrayList.add(data);
				}
				else if (userObject.getContext().matches(
						hms.ElementType.OptimizationResult)) {
					String name = userObject.getSettings().getName();
					ProjectTreeNode parentNode = (ProjectTreeNode) resultNode
							.getParent();
					SettingsHolder parentHolder = (SettingsHolder) parentNode
							.getUserObject();
					String runName = parentHolder.getSettings().getName();
					ProjectTreeNode basinNode = (ProjectTreeNode) parentNode
							.getParent();
					SettingsHolder basinHolder = (SettingsHolder) basinNode
							.getUserObject();
					String basinName = basinHolder.getSettings().getName();
					DataDisplayInfo data = new DataDisplayInfo(
							2, basinName,
							runName, name);
					arrayList.add(data);
				}
				else if (userObject.getContext().matches(
						hms.ElementType.GridResult)) {
					String name = userObject.getSettings().getName();
					ProjectTreeNode parentNode = (ProjectTreeNode) resultNode
							.getParent();
					SettingsHolder parentHolder = (SettingsHolder) parentNode
							.getUserObject();
					String runName = parentHolder.getSettings().getName();
					ProjectTreeNode gridNode = (ProjectTreeNode) parentNode
							.getParent();
					SettingsHolder gridHolder = (SettingsHolder) gridNode
							.getUserObject();
					String gridName = gridHolder.getSettings().getName();
					ProjectTreeNode basinNode = (ProjectTreeNode) gridNode
							.getParent();
					SettingsHolder basinHolder = (SettingsHolder) basinNode
							.getUserObject();
					String basinName = basinHolder.getSettings().getName();
					DataDisplayInfo data = new DataDisplayInfo(
							3, basinName, gridName,
							runName, name);
					arrayList.add(data);
				}
			}
			// Separate windows get a list selection tool kept in openFrames; otherwise the
			// ResultController receives every entry before it is added and opened.
			if (projectManager.programSettings().useSeparateWindows()) {
				ListSelectionFrame dialog = MapToolFactory
						.createListSelectionTool(arrayList, null, true);
				openFrames.add(dialog);
			}
			else {
				ResultController dialog = new ResultController(desktop
						.getDesktop(), getProject());
				for (int i = 0; i < arrayList.size(); i++) {
					dialog.addData((DataDisplayInfo) arrayList.get(i));
				}
				dialog.addInternalFrameListener(this);
				desktop.getDesktop().add(dialog);
				dialog.open();
				try {
					dialog.toFront();
					dialog.setSelected(true);
				}
				catch (PropertyVetoException ex) {
				}
			}
			return;
		}
		// From here on the selected element names are used.
		ArrayList results = getSelectedItems();
		if (results == null || results.size() <= 0) {
			return;
		}
		Vector vector = new Vector();
		ModelManager dataSet = DataCache.getModel();
		String referenceName = "";
		String connectedName = "";
		// referenceName follows the mode as in openSelectedResults, and only analyses use the
		// suffix as a second key; in other modes referenceName stays empty.
		int status = getProjectStatus();
		if (status == ModelManager.MODE_BASIN) {
			referenceName = dataSet.getSettings().getName();
		}
		else if (status == ModelManager.MODE_ELEMENT) {
			referenceName = dataSet.getDataFiles().currentContext().getName();
		}
		else if (status == ModelManager.MODE_REACH) {
			referenceName = dataSet.getPairedDataStore().getSelectedAnalysis().getName();
			connectedName = suffix;
		}
		BasinElement2 result;
		for (int i = 0; i < results.size(); i++) {
			ResultFrame dialog = null;
			result = null;
			String name = (String) results.get(i);
			if (name == null || name.length() < 1) {
				continue;
			}
			// Skip elements whose result frame is already open
			if (connectedName != null && connectedName.length() > 0) {
				if (Hms.hmsFrame().focusFrameByThreeKeysPlot(status, referenceName, connectedName,
						name)) {
					continue;
				}
			}
			else {
				if (Hms.hmsFrame().selectResultFrame(status, referenceName, name)) {
					continue;
				}
			}
			if (status == ModelManager.MODE_BASIN) {
				result = DataCache.getUnitsCache().findSeriesPart(
						referenceName, name, true);
			}
			else if (status == ModelManager.MODE_ELEMENT) {
				result = DataCache.getCalendarCache().findSeriesPart(
						referenceName, name, true);
			}
			else if (status == ModelManager.MODE_REACH) {
				result = DataCache.getSummaryCache().findComponent(
						referenceName, connectedName, name, true);
			}
			if (result == null) {
				continue;
			}
			else {
				// Separate-window results are kept in openFrames and skip the desktop layout.
				if (projectManager.programSettings().useSeparateWindows()) {
					if (status == ModelManager.MODE_BASIN) {
						GraphFrame unitsDialog = MapToolFactory
								.createLinkEditTool(ModelManager.MODE_BASIN,
										referenceName, name, null, true);
						openFrames.add(unitsDialog);
					}
					else if (status == ModelManager.MODE_ELEMENT) {
						SubGraphFrame canalDialog = MapToolFactory
								.createNodeEditTool(referenceName, name, null,
										true);
						openFrames.add(canalDialog);
					}
					else if (status == ModelManager.MODE_REACH) {
						SegmentEditFrame segmentDialog = MapToolFactory
								.createSegmentEditTool(referenceName,
										connectedName, name, null, true);
						openFrames.add(segmentDialog);
					}
					continue;
				}
				// The element type picks the frame class; an unlisted type leaves dialog null and
				// adds nothing.
				if (connectedName.length() > 0) {
					if (result.getElementType().equals(ElementType.SUMMARY)) {
						dialog = new ResultsSummaryFrame(status, referenceName,
								connectedName, name);
					}
					else if (result.getElementType().equals(
							ElementType.TIME_SERIES)) {
						dialog = new DeferredRefreshTask(status, referenceName,
								connectedName, name);
					}
					else if (result.getElementType().equals(ElementType.TABLE)) {
						dialog = new TableFrame2(status, referenceName,
								connectedName, name);
					}
					else if (result.getElementType().equals(ElementType.REPORT)) {
						dialog = new ReportFrame(status, referenceName,
								connectedName, name);
					}
					else if (result.getElementType().equals(ElementType.PLOT)) {
						dialog = new GraphWindow(status, referenceName,
								connectedName, name);
					}
					else if (result.getElementType().equals(ElementType.SUBBASIN)) {
						dialog = new JctFrame(status, referenceName,
								connectedName, name);
					}
					else if (result.getElementType().equals(ElementType.GRAPH)) {
						dialog = new SummaryResultsPanel(status, referenceName,
								connectedName, name);
					}
				}
				else {
					if (result.getElementType().equals(ElementType.SUMMARY)) {
						dialog = new ResultsSummaryFrame(status, referenceName,
								name);
					}
					else if (result.getElementType().equals(
							ElementType.TIME_SERIES)) {
						dialog = new DeferredRefreshTask(status, referenceName,
								name);
					}
					else if (result.getElementType().equals(ElementType.TABLE)) {
						dialog = new TableFrame2(status, referenceName, name);
					}
					else if (result.getElementType().equals(ElementType.REPORT)) {
						dialog = new ReportFrame(status, referenceName, name);
					}
					else if (result.getElementType().equals(ElementType.PLOT)) {
						dialog = new GraphWindow(status, referenceName, name);
					}
					else if (result.getElementType().equals(
							ElementType.SUBBASIN)) {
						dialog = new JctFrame(status, referenceName, name);
					}
					else if (result.getElementType().equals(ElementType.GRAPH)) {
						dialog = new SummaryResultsPanel(status, referenceName,
								name);
					}
				}
				if (dialog == null) {
				}
				else {
					dialog.addInternalFrameListener(Hms.hmsFrame());
					desktop.getDesktop().add(dialog);
					vector.add(dialog);
				}
			}
		}
		// Cascade the new frames over the desktop
		if (vector.size() > 0) {
			// Same cascade as openSelectedResults, with display() showing each frame; a frame too
			// large for the desktop is shown without being moved.
			int deskWidth = desktop.getDesktop().getWidth();
			int deskHeight = desktop.getDesktop().getHeight();
			int matrix = 1;
			int initX = 5;
			int initY = 5;
			int posX = initX;
			int posY = initY;
			int SHIFT_X = 22;
			int SHIFT_Y = 22;
			for (int i = 0; i < vector.size(); i++) {
				ResultFrame dialog = (ResultFrame) vector.get(i);
				int width = dialog.getWidth();
				int height = dialog.getHeight();
				if (width + initX > deskWidth || height + initY > deskHeight) {
					dialog.display();
					try {
						dialog.toFront();
						dialog.setSelected(true);
					}
					catch (PropertyVetoException ex1) {
					}
					continue;
				}
				if (posX + width < deskWidth && posY + height < deskHeight) {
					dialog.setLocation(posX, posY);
					posX += SHIFT_X;
					posY += SHIFT_Y;
				}
				else if (posY + height > deskHeight
						&& initX + matrix * SHIFT_X + width < deskWidth) {
					dialog.setLocation(posX = initX + (matrix) * SHIFT_X,
							posY = initY);
					posX += SHIFT_X;
					posY += SHIFT_Y;
					matrix++;
				}
				else if (posX + width > deskWidth
						&& initX + matrix * SHIFT_X + width < deskWidth) {
					dialog.setLocation(posX = initX + matrix * SHIFT_X,
							posY = initY);
					posX += SHIFT_X;
					posY += SHIFT_Y;
					matrix++;
				}
				else {
					dialog.setLocation(posX = initX, posY = initY);
					posX += SHIFT_X;
					posY += SHIFT_Y;
					matrix = 1;
				}
				dialog.display();
				try {
					dialog.toFront();
					dialog.setSelected(true);
				}
				catch (PropertyVetoException ex) {
				}
			}
		}
	}

	/**
	 * Table-style counterpart of openSelectedResults2: the tree branch gathers the same
	 * DataDisplayInfo entries into a ResultsFrame or a list edit tool, and the element branch
	 * builds one frame per element from another set of classes. Each desktop frame built here is
	 * cast to ResultsFrame2 for the cascade.
	 */
	void openResultsForSelection(String suffix) {
		// No element names selected: use the nodes selected in the tree
		if (selectedItems == null || selectedItems.size() < 1) {
			TreePath[] results = basinTree.getTree(2)
					.getSelectionModel().getSelectionPaths();
			ArrayList arrayList = new ArrayList();
			for (int i = 0; i < results.length; i++) {
				ProjectTreeNode resultNode = (ProjectTreeNode) results[i]
						.getLastPathComponent();
				SettingsHolder userObject = (SettingsHolder) resultNode
						.getUserObject();
				if (userObject.getContext().matches(
						hms.ElementType.RunResult)) {
					String name = userObject.getSettings().getName();
					ProjectTreeNode parentNode = (ProjectTreeNode) resultNode
							.getParent();
					SettingsHolder parentHolder = (SettingsHolder) parentNode
							.getUserObject();
					String runName = parentHolder.getSettings().getName();
					ProjectTreeNode basinNode = (ProjectTreeNode) parentNode
							.getParent();
					SettingsHolder basinHolder = (SettingsHolder) basinNode
							.getUserObject();
					String basinName = basinHolder.getSettings().getName();
					DataDisplayInfo data = new DataDisplayInfo(
							1, basinName, runName,
							name);
					arrayList.add(data);
				}
				else if (userObject.getContext().matches(
						hms.ElementType.OptimizationResult)) {
					String name = userObject.getSettings().getName();
					ProjectTreeNode parentNode = (ProjectTreeNode) resultNode
							.getParent();
					SettingsHolder parentHolder = (SettingsHolder) parentNode
							.getUserObject();
					String runName = parentHolder.getSettings().getName();
					ProjectTreeNode basinNode = (ProjectTreeNode) parentNode
							.getParent();
					SettingsHolder basinHolder = (SettingsHolder) basinNode
							.getUserObject();
					String basinName = basinHolder.getSettings().getName();
					DataDisplayInfo data = new DataDisplayInfo(
							2, basinName,
							runName, name);
					arrayList.add(data);
				}
				else if (userObject.getContext().matches(
						hms.ElementType.GridResult)) {
					String name = userObject.getSettings().getName();
					ProjectTreeNode parentNode = (ProjectTreeNode) resultNode
							.getParent();
					SettingsHolder parentHolder = (SettingsHolder) parentNode
							.getUserObject();
					String runName = parentHolder.getSettings().getName();
					ProjectTreeNode gridNode = (ProjectTreeNode) parentNode
							.getParent();
					SettingsHolder gridHolder = (SettingsHolder) gridNode
							.getUserObject();
					String gridName = gridHolder.getSettings().getName();
					ProjectTreeNode basinNode = (ProjectTreeNode) gridNode
							.getParent();
					SettingsHolder basinHolder = (SettingsHolder) basinNode
							.getUserObject();
					String basinName = basinHolder.getSettings().getName();
					DataDisplayInfo data = new DataDisplayInfo(
							3, basinName, gridName,
							runName, name);
					arrayList.add(data);
				}
			}
			if (projectManager.programSettings().useSeparateWindows()) {
				TimeSeriesTableFrame2 summaryDialog = MapToolFactory
						.createListEditTool(arrayList, null, true);
				openFrames.add(summaryDialog);
			}
			else {
				ResultsFrame summaryDialog = new ResultsFrame(desktop
						.getDesktop(), getProject());
				for (int i = 0; i < arrayList.size(); i++) {
					summaryDialog.showData((DataDisplayInfo) arrayList.get(i));
				}
				// refreshPanel runs after all entries are added and before the frame is shown.
				summaryDialog.refreshPanel();
				summaryDialog.addInternalFrameListener(this);
				desktop.getDesktop().add(summaryDialog);
				summaryDialog.setVisible(true);
				try {
					summaryDialog.toFront();
					summaryDialog.setSelected(true);
				}
				catch (PropertyVetoException ex) {
				}
			}
			return;
		}
		ArrayList results = selectedItems;
		Vector vector = new Vector();
		ModelManager dataSet = DataCache.getModel();
		String referenceName = "";
		String connectedName = "";
		int status = getProjectStatus();
		if (status == ModelManager.MODE_BASIN) {
			referenceName = dataSet.getSettings().getName();
		}
		else if (status == ModelManager.MODE_ELEMENT) {
			referenceName = dataSet.getDataFiles().currentContext().getName();
		}
		else if (status == ModelManager.MODE_REACH) {
			referenceName = dataSet.getPairedDataStore().getSelectedAnalysis().getName();
			connectedName = suffix;
		}
		BasinElement2 result;
		for (int i = 0; i < results.size(); i++) {
			JInternalFrame dialog = null;
			String name = (String) results.get(i);
			if (name == null || name.length() < 1) {
				continue;
			}
			// Skip elements whose result frame is already open
			if (connectedName != null && connectedName.length() > 0) {
				// The typed focus methods match ResultsFrame2 frames on index, names and type.
				if (focusFrameByThreeKeysTyped(status, referenceName,
						connectedName, name)) {
					continue;
				}
			}
			else {
				if (focusFrameByTwoKeysTyped(status, referenceName, name)) {
					continue;
				}
			}
			result = null;
			if (status == ModelManager.MODE_BASIN) {
				result = DataCache.getUnitsCache().findSeriesPart(
						referenceName, name, true);
			}
			else if (status == ModelManager.MODE_ELEMENT) {
				result = DataCache.getCalendarCache().findSeriesPart(
						referenceName, name, true);
			}
			else if (status == ModelManager.MODE_REACH) {
				result = DataCache.getSummaryCache().findComponent(
						referenceName, connectedName, name, true);
			}
			if (result == null) {
				continue;
			}
			else {
				// In separate-window mode the run window takes the resolved element's name; trial
				// and analysis windows use the selected name.
				if (projectManager.programSettings().useSeparateWindows()) {
					if (status == ModelManager.MODE_BASIN) {
						hms.gui.ResultsFrame unitsDialog = MapToolFactory
								.createLinkMoveTool(status, referenceName,
										result.getName(), null, true);
						openFrames.add(unitsDialog);
					}
					else if (status == ModelManager.MODE_ELEMENT) {
						TimeSeriesTableFrame calendarDialog = MapToolFactory
								.createNodeMoveTool(referenceName, name, null,
										true);
						openFrames.add(calendarDialog);
					}
					else if (status == ModelManager.MODE_REACH) {
						CurveListener summaryDialog = MapToolFactory
								.createSegmentTool(referenceName, connectedName,
										name, null, true);
						openFrames.add(summaryDialog);
					}
					continue;
				}
				if (connectedName.length() > 0) {
					if (result.getElementType().equals(ElementType.SUMMARY)) {
						dialog = new ScheduledResultsPanel(status,
								referenceName, connectedName, name);
						dialog.addInternalFrameListener(this);
						desktop.getDesktop().add(dialog);
						vector.add(dialog);
					}
					else if (result.getElementType().equals(
							ElementType.TIME_SERIES)) {
						dialog = new TimeSeriesSummaryFrame(status,
								referenceName, connectedName, name);
						dialog.addInternalFrameListener(this);
						desktop.getDesktop().add(dialog);
						vector.add(dialog);
					}
					else if (result.getElementType().equals(ElementType.TABLE)) {
						dialog = new ResultsTableFrame(status, referenceName,
								connectedName, name);
						dialog.addInternalFrameListener(this);
						desktop.getDesktop().add(dialog);
						vector.add(dialog);
					}
					else if (result.getElementType().equals(ElementType.GRAPH)) {
						dialog = new hms.gui.results.GraphFrame(status,
								referenceName, connectedName, name);
						dialog.addInternalFrameListener(this);
						desktop.getDesktop().add(dialog);
						vector.add(dialog);
					}
					else if (result.getElementType().equals(ElementType.REPORT)) {
						dialog = new SummaryUpdater(status, referenceName,
								connectedName, name);
						dialog.addInternalFrameListener(this);
						desktop.getDesktop().add(dialog);
						vector.add(dialog);
					}
					else if (result.getElementType().equals(
							ElementType.SUBBASIN)) {
						dialog = new RainTabHandler(status, referenceName,
								connectedName, name);
						dialog.addInternalFrameListener(this);
						desktop.getDesktop().add(dialog);
						vector.add(dialog);
					}
					else if (result.getElementType().equals(ElementType.PLOT)) {
						dialog = new ResultsStatFrame(status, referenceName,
								connectedName, name);
						dialog.addInternalFrameListener(this);
						desktop.getDesktop().add(dialog);
						vector.add(dialog);
					}
				}
				else {
					if (result.getElementType().equals(ElementType.SUMMARY)) {
						dialog = new ScheduledResultsPanel(status,
								referenceName, name);
						dialog.addInternalFrameListener(this);
						desktop.getDesktop().add(dialog);
						vector.add(dialog);
					}
					else if (result.getElementType().equals(
							ElementType.TIME_SERIES)) {
						dialog = new TimeSeriesSummaryFrame(status,
								referenceName, name);
						dialog.addInternalFrameListener(this);
						desktop.getDesktop().add(dialog);
						vector.add(dialog);
					}
					else if (result.getElementType().equals(ElementType.TABLE)) {
						dialog = new ResultsTableFrame(status, referenceName,
								name);
						dialog.addInternalFrameListener(this);
						desktop.getDesktop().add(dialog);
						vector.add(dialog);
					}
					else if (result.getElementType().equals(ElementType.GRAPH)) {
						dialog = new hms.gui.results.GraphFrame(status,
								referenceName, name);
						dialog.addInternalFrameListener(this);
						desktop.getDesktop().add(dialog);
						vector.add(dialog);
					}
					else if (result.getElementType().equals(ElementType.REPORT)) {
						dialog = new SummaryUpdater(status, referenceName, name);
						dialog.addInternalFrameListener(this);
						desktop.getDesktop().add(dialog);
						vector.add(dialog);
					}
					else if (result.getElementType().equals(
							ElementType.SUBBASIN)) {
						dialog = new RainTabHandler(status, referenceName, name);
						dialog.addInternalFrameListener(this);
						desktop.getDesktop().add(dialog);
						vector.add(dialog);
					}
					else if (result.getElementType().equals(ElementType.PLOT)) {
						dialog = new ResultsStatFrame(status, referenceName,
								name);
						dialog.addInternalFrameListener(this);
						desktop.getDesktop().add(dialog);
						vector.add(dialog);
					}
				}
			}
		}
		// Cascade the new frames over the desktop
		if (vector.size() > 0) {
			int deskWidth = desktop.getDesktop().getWidth();
			int deskHeight = desktop.getDesktop().getHeight();
			int matrix = 1;
			int initX = 5;
			int initY = 5;
			int posX = initX;
			int posY = initY;
			int SHIFT_X = 22;
			int SHIFT_Y = 22;
			for (int i = 0; i < vector.size(); i++) {
				ResultsFrame2 dialog = (ResultsFrame2) vector.get(i);
				int width = dialog.getWidth();
				int height = dialog.getHeight();
				if (width + initX > deskWidth || height + initY > deskHeight) {
					dialog.setVisible(true);
					dialog.getContentPane().setVisible(true);
					try {
						dialog.toFront();
						dialog.setSelected(true);
					}
					catch (PropertyVetoException ex13) {
					}
					continue;
				}
				if (posX + width < deskWidth && posY + height < deskHeight) {
					dialog.setLocation(posX, posY);
					posX += SHIFT_X;
					posY += SHIFT_Y;
				}
				else if (posY + height > deskHeight
						&& initX + matrix * SHIFT_X + width < deskWidth) {
					dialog.setLocation(posX = initX + (matrix) * SHIFT_X,
							posY = initY);
					posX += SHIFT_X;
					posY += SHIFT_Y;
					matrix++;
				}
				else if (posX + width > deskWidth
						&& initX + matrix * SHIFT_X + width < deskWidth) {
					dialog.setLocation(posX = initX + matrix * SHIFT_X,
							posY = initY);
					posX += SHIFT_X;
					posY += SHIFT_Y;
					matrix++;
				}
				else {
					dialog.setLocation(posX = initX, posY = initY);
					posX += SHIFT_X;
					posY += SHIFT_Y;
					matrix = 1;
				}
				dialog.setVisible(true);
				dialog.getContentPane().setVisible(true);
				try {
					dialog.toFront();
					dialog.setSelected(true);
				}
				catch (PropertyVetoException ex) {
				}
			}
		}
	}

	/**
	 * Lays out the selected frame again when it is a ResultFrame or a ResultController, testing
	 * ResultFrame first.
	 */
	final void refreshActiveFrame() {
		JInternalFrame frame = getSelectedFrame2();
		if (frame instanceof ResultFrame) {
			((ResultFrame) frame).refreshModelLayout();
		}
		else if (frame instanceof ResultController) {
			((ResultController) frame).refreshLayout();
		}
	}

	/**
	 * Saves, then opens the compute dialog for the current mode and passes it the Future that
	 * AppShutdown.submit returns for the mode's task, built with the name and lockInputs. A run
	 * uses its own settings, an analysis the selected analysis; MODE_SINK or no project only
	 * saves.
	 */
	void openEditor(boolean lockInputs) {
		saveProject();
		if (getProjectStatus() == ModelManager.MODE_BASIN) {
			Run settings = getProject().getSettings();
			basinDialog = new MapController(this, settings.getName(), settings
					.getBasin(), settings.getPrecip(), settings.getControl(),
					this);
			// The dialog is placed and shown before the task is submitted, so it already exists
			// when follow receives the Future.
			basinDialog.setLocationRelativeTo(this);
			basinDialog.showDialog();
			basinDialog.follow(AppShutdown.submit(new SetProjectFlagTask(
					getProject().getSettings().getName(), lockInputs)));
		}
		else if (getProjectStatus() == ModelManager.MODE_ELEMENT) {
			ModelContext element = getProject().getDataFiles().currentContext();
			// The trial's run supplies the basin, meteorologic model and control, while the dialog
			// and the flag task are keyed by the trial's own name.
			Run settings = element.getRun(true);
			statusPanel = new ReportView(this, element.getName(), settings
					.getBasin(), settings.getPrecip(), settings.getControl(),
					this);
			statusPanel.setLocationRelativeTo(this);
			statusPanel.showDialog();
			statusPanel.follow(AppShutdown.submit(new SetOptionTask(element.getName(),
					lockInputs)));
		}
		else if (getProjectStatus() == ModelManager.MODE_REACH) {
			String gridName = getProject().getPairedDataStore().getSelectedAnalysis()
					.getName();
			gridDialog = new Notifier(this, getProject(), getProject()
					.getPairedDataStore().getSelectedAnalysis(), this);
			gridDialog.setLocationRelativeTo(this);
			gridDialog.open();
			gridDialog.follow(AppShutdown.submit(new UpdateOptionTask(gridName, lockInputs)));
		}
		else if (getProjectStatus() == ModelManager.MODE_SINK) {
		}
	}

	/*
	 * IMPLEMENTATIONS
	 */

	final void importBasin() {
		// The chooser starts in the last folder used, accepts only .basin files and carries a
		// FileChooserPanel for the name the user enters.
		String lastDirectory = projectManager.programSettings()
				.getLastDirectory();
		JFileChooser dlg = new JFileChooser(lastDirectory);
		FileChooserPanel custom = new FileChooserPanel(dlg);
		dlg.setAccessory(custom);

		ExtensionFileFilter fileFilter = new ExtensionFileFilter("basin");
		fileFilter.setDescription(Messages
				.getMessage("MainFrame_BasinFiles") + " (*.basin)");

		dlg.addChoosableFileFilter(fileFilter);
		dlg.setApproveButtonText(Messages
				.getMessage("MainFrame_BasinImport"));
		dlg.setAcceptAllFileFilterUsed(false);
		Dimension size = new Dimension(600, 400);
		dlg.setMinimumSize(size);
		dlg.setPreferredSize(size);

		int returnVal = dlg.showDialog(this, Messages
				.getMessage("MainFrame_BasinImportSelect"));
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String description = ((FileChooserPanel) dlg.getAccessory())
					.getEnteredName();
			String path = dlg.getSelectedFile().getPath();
			// Task kind 0 is the basin import; importMet uses 1 and importControl 2.
			SetDescriptionTask task = new SetDescriptionTask(
					0, description, path);
			task.setModel(projectManager.project());
			basinTree.validateAllTabs();
			// The open model's question to save it is asked here, not on the model thread while
			// this one waits for the import.
			projectManager.project().closeBasin(true, true);
			// future.get blocks this thread until the import ends; called from a menu, that is the
			// event thread, so the window does not repaint meanwhile. A failed or interrupted task
			// lands in the empty catch and skips the copy offer.
			Future future = AppShutdown.submit(task);

			try {
				future.get();
				// basin model
				BasinModel basin = projectManager.project()
						.getBasinModel();

				// When the imported basin refers to data objects, the user may copy them next to
				// the imported file, and a second question decides whether existing files are
				// overwritten; the export is submitted and not waited for.
				OwnedItemCollection collection = basin.getDataObjects();
				if (collection.size() > 0) {
					int tf = JOptionPane
							.showConfirmDialog(
									this,
									Messages.getMessage("MainFrame_BasinImport_ChoiceMessage"),
									Messages.getMessage("MainFrame_BasinImport_ChoiceTitle"),
									JOptionPane.YES_NO_OPTION,
									JOptionPane.QUESTION_MESSAGE);
					if (tf == JOptionPane.YES_OPTION) {
						String locMsg = Messages
								.getMessage("MainFrame_BasinImport_LocalizeMessage");
						String locTitle = Messages
								.getMessage("MainFrame_BasinImport_LocalizeTitle");
						boolean overwrite = false;
						tf = JOptionPane.showConfirmDialog(this, locMsg,
								locTitle, JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE);
						if (tf == JOptionPane.YES_OPTION) {
							overwrite = true;
						}
						File file = new File(path);
						ExportTask exportTask = new ExportTask(basin,
								file.getParentFile(), collection);
						exportTask.setOverwrite(overwrite);
						AppShutdown.submit(exportTask);
					}
				}
			} catch (InterruptedException | ExecutionException e) {
			}
		}

		// The last folder is stored even when the dialog was cancelled, as long as a file was
		// selected; the value stored is the file's path.
		if (dlg.getSelectedFile() != null) {
			projectManager.programSettings().setLastDirectory(
					dlg.getSelectedFile().getPath());
		}

	}

	/**
	 * Same flow as importBasin for .met files, offering to copy the precipitation model's owned
	 * items.
	 */
	final void importMet() {
		String lastDirectory = projectManager.programSettings()
				.getLastDirectory();
		JFileChooser dlg = new JFileChooser(lastDirectory);
		FileChooserPanel custom = new FileChooserPanel(dlg);
		dlg.setAccessory(custom);

		ExtensionFileFilter fileFilter = new ExtensionFileFilter("met");
		fileFilter.setDescription(Messages.getMessage("MainFrame_MetFiles")
				+ " (*.met)");
		dlg.addChoosableFileFilter(fileFilter);
		dlg.setApproveButtonText(Messages.getMessage("MainFrame_MetImport"));
		dlg.setAcceptAllFileFilterUsed(false);
		Dimension size = new Dimension(600, 400);
		dlg.setMinimumSize(size);
		dlg.setPreferredSize(size);

		int returnVal = dlg.showDialog(this, Messages
				.getMessage("MainFrame_MetImportSelect"));
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String description = ((FileChooserPanel) dlg.getAccessory())
					.getEnteredName();
			String path = dlg.getSelectedFile().getPath();
			SetDescriptionTask task = new SetDescriptionTask(
					1, description, path);
			task.setModel(projectManager.project());
			basinTree.validateAllTabs();
			// The open model's question to save it is asked here, not on the model thread while
			// this one waits for the import.
			projectManager.project().closeMet(true, true);
			Future future = AppShutdown.submit(task);
			try {
				future.get();
				hms.model.precip.BasinModel met = projectManager.project()
						.getDataSet();

				OwnedItemCollection collection = met.getOwnedItems();
				if (collection.size() > 0) {
					int tf = JOptionPane
							.showConfirmDialog(
									this,
									Messages.getMessage("MainFrame_MetImport_ChoiceMessage"),
									Messages.getMessage("MainFrame_MetImport_ChoiceTitle"),
									JOptionPane.YES_NO_OPTION,
									JOptionPane.QUESTION_MESSAGE);
					if (tf == JOptionPane.YES_OPTION) {
						String locMsg = Messages
								.getMessage("MainFrame_MetImport_LocalizeMessage");
						String locTitle = Messages
								.getMessage("MainFrame_MetImport_LocalizeTitle");
						boolean overwrite = false;
						tf = JOptionPane.showConfirmDialog(this, locMsg,
								locTitle, JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE);
						if (tf == JOptionPane.YES_OPTION) {
							overwrite = true;
						}
						File file = new File(path);
						ExportTask exportTask = new ExportTask(met,
								file.getParentFile(), collection);
						exportTask.setOverwrite(overwrite);
						AppShutdown.submit(exportTask);
					}
				}
			} catch (InterruptedException | ExecutionException e) {
			}
		}

		if (dlg.getSelectedFile() != null) {
			projectManager.programSettings().setLastDirectory(
					dlg.getSelectedFile().getPath());
		}

	}

	/**
	 * Control files are imported without closing an open model, without waiting for the task and
	 * without a copy offer.
	 */
	final void importControl() {
		String lastDirectory = projectManager.programSettings()
				.getLastDirectory();
		JFileChooser dlg = new JFileChooser(lastDirectory);
		FileChooserPanel custom = new FileChooserPanel(dlg);
		dlg.setAccessory(custom);

		ExtensionFileFilter fileFilter = new ExtensionFileFilter("control");
		fileFilter.setDescription(Messages
				.getMessage("MainFrame_ControlFiles") + " (*.control)");

		dlg.addChoosableFileFilter(fileFilter);
		dlg.setApproveButtonText(Messages
				.getMessage("MainFrame_ControlImport"));
		dlg.setAcceptAllFileFilterUsed(false);
		Dimension size = new Dimension(600, 400);
		dlg.setMinimumSize(size);
		dlg.setPreferredSize(size);

		int returnVal = dlg.showDialog(this, Messages
				.getMessage("MainFrame_ControlImportSelect"));
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String description = ((FileChooserPanel) dlg.getAccessory())
					.getEnteredName();
			String path = dlg.getSelectedFile().getPath();

			SetDescriptionTask task = new SetDescriptionTask(
					2, description, path);
			task.setModel(projectManager.project());
			AppShutdown.submit(task);
		}

		if (dlg.getSelectedFile() != null) {
			projectManager.programSettings().setLastDirectory(
					dlg.getSelectedFile().getPath());
		}

	}

	final void showHecImportDialog() {
		HecImportDialog hecImport = new HecImportDialog(this, getProject());
		hecImport.showLater();
	}

	final void showToolsOptionsDialog() {
		ToolsOptionsDialog l_tools = new ToolsOptionsDialog(this, getProject());
		l_tools.showLater();
	}

	final void showToolsSettingsDialog() {
		ToolsSettingsDialog frmT = new ToolsSettingsDialog(this);
		frmT.display();
	}

	/**
	 * Keeps an outside window so closeResultFrames and the focus methods can find it; removeFrame
	 * drops it again.
	 */
	public void addFrame(JFrame f) {
		openFrames.add(f);
	}

	public void removeFrame(JFrame f) {
		openFrames.remove(f);
	}

	/**
	 * Works on a copy because frames are removed from openFrames inside the loop, and removing
	 * from the vector being indexed would shift later entries past the index. Every entry must be
	 * a ResultData, as the cast shows. A null or empty name closes everything; otherwise run
	 * windows need MODE_BASIN, trial windows MODE_ELEMENT and analysis windows MODE_REACH, and the
	 * first instanceof match decides the test.
	 */
	public void closeResultFrames(int mode, String name) {
		if (openFrames == null)
			return;
		// Without a name every frame is closed.
		// Because of mutable operations we need to work on a copy

		Vector frames = new Vector(openFrames);
		for (int l = 0, kk = frames.size(); l < kk; l++) {
			ResultData frame = (ResultData) frames.get(l);
			if (name == null || name.length() <= 0) {
				frame.discard();
				openFrames.remove(frame);
			} else if (frame instanceof ListSelectionFrame) {
				if (((ListSelectionFrame) frame).shouldClose(mode, name)) {
					frame.discard();
					openFrames.remove(frame);
				}
			} else if (frame instanceof TimeSeriesTableFrame2) {
				if (((TimeSeriesTableFrame2) frame).queryPanel(mode, name)) {
					frame.discard();
					openFrames.remove(frame);
				}
			} else if (frame instanceof GlobalSummaryWindow) {
				GlobalSummaryWindow ddss = (GlobalSummaryWindow) frame;
				if (mode == ModelManager.MODE_BASIN
						&& ModelSettings.getStringComparer().equals(name,
								ddss.getModelName())) {
					frame.discard();
					openFrames.remove(frame);
				}
			} else if (frame instanceof GraphFrame) {
				GraphFrame ff = (GraphFrame) frame;
				if (mode == ModelManager.MODE_BASIN
						&& ModelSettings.getStringComparer().equals(name, ff.getSeriesName())) {
					frame.discard();
					openFrames.remove(frame);
				}
			} else if (frame instanceof SummaryTableFrame2) {
				SummaryTableFrame2 ss = (SummaryTableFrame2) frame;
				if (mode == ModelManager.MODE_BASIN
						&& ModelSettings.getStringComparer().equals(name, ss.getSourceName())) {
					frame.discard();
					openFrames.remove(frame);
				}
			} else if (frame instanceof hms.gui.ResultsFrame) {
				hms.gui.ResultsFrame ff = (hms.gui.ResultsFrame) frame;
				if (mode == ModelManager.MODE_BASIN
						&& ModelSettings.getStringComparer().equals(name, ff.getRunName())) {
					frame.discard();
					openFrames.remove(frame);
				}
			} else if (frame instanceof ResultDialog2) {
				ResultDialog2 res = (ResultDialog2) frame;
				if (mode == ModelManager.MODE_REACH
						&& ModelSettings.getStringComparer().equals(name, res.getModelName())) {
					frame.discard();
					openFrames.remove(frame);
				}
			} else if (frame instanceof SegmentEditFrame) {
				SegmentEditFrame res = (SegmentEditFrame) frame;
				if (mode == ModelManager.MODE_REACH
						&& ModelSettings.getStringComparer().equals(name, res.getModelName())) {
					frame.discard();
					openFrames.remove(frame);
				}
			} else if (frame instanceof ResultDialog) {
				ResultDialog res = (ResultDialog) frame;
				if (mode == ModelManager.MODE_ELEMENT
						&& ModelSettings.getStringComparer().equals(name, res.getModelName())) {
					frame.discard();
					openFrames.remove(frame);
				}
			} else if (frame instanceof SummaryTableFrame) {
				SummaryTableFrame ss = (SummaryTableFrame) frame;
				if (mode == ModelManager.MODE_ELEMENT
						&& ModelSettings.getStringComparer().equals(name, ss.getTableName())) {
					frame.discard();
					openFrames.remove(frame);
				}
			} else if (frame instanceof IndexedFrame) {
				IndexedFrame ss = (IndexedFrame) frame;
				if (mode == ModelManager.MODE_ELEMENT
						&& ModelSettings.getStringComparer().equals(name, ss.getResultName())) {
					frame.discard();
					openFrames.remove(frame);
				}
			} else if (frame instanceof SummaryTableFrame3) {
				SummaryTableFrame3 ss = (SummaryTableFrame3) frame;
				if (mode == ModelManager.MODE_ELEMENT
						&& ModelSettings.getStringComparer().equals(name, ss.getSummaryTitle())) {
					frame.discard();
					openFrames.remove(frame);
				}
			}
		}
	}

	final void disposePanels() {
		if (treeView != null) {
			treeView.dispose();
			treeView = null;
		}
		if (metEditor != null) {
			metEditor.dispose();
			metEditor = null;
		}
		if (controlEditor != null) {
			controlEditor.dispose();
			controlEditor = null;
		}
		if (gageEditor != null) {
			gageEditor.dispose();
			gageEditor = null;
		}

		if (pairedDataEditor != null) {
			pairedDataEditor.dispose();
			pairedDataEditor = null;
		}
		if (componentEditor != null) {
			componentEditor.dispose();
			componentEditor = null;
		}
		if (chartPanel != null) {
			chartPanel.dispose();
			chartPanel = null;
		}
		if (panelK != null) {
			panelK.dispose();
			panelK = null;
		}
		if (filterPanel != null) {
			filterPanel.dispose();
			filterPanel = null;
		}
	}

	/**
	 * Null before a project is loaded or after releaseResources has cleared projectManager.
	 */
	final ModelManager getProject() {
		ModelManager p = null;
		// If there is currently a loaded project, get the reference to it
		// from the ProjectManager.
		if (projectManager != null) {
			p = projectManager.project();
		}

		return p;

	}

	/**
	 * MODE_NONE without a project; callers compare the result with MODE_BASIN, MODE_ELEMENT,
	 * MODE_REACH and MODE_SINK to decide what a command acts on.
	 */
	final int getProjectStatus() {

		ModelManager p = getProject();

		// If there is a current project, get the type of project from it.
		if (p != null) {
			return p.getMode();
		}

		return ModelManager.MODE_NONE;
	}

	/**
	 * Calls nest: BusyOnTask is queued on the first true and BusyOffTask on the false that brings
	 * the count back to zero. Example: true, true, false leaves busyCount at 1 and nothing queued
	 * for off; one more false queues BusyOffTask. Synchronized so calls from several threads
	 * change the count one at a time; every call is also forwarded to each open child panel.
	 */
	public synchronized void setBusy(boolean status) {

		// turn on hourglass
		if (status) {
			if (busyCount == 0) {
				SwingUtilities.invokeLater(new BusyOnTask(this));
			}
			busyCount++;
		} else {
			busyCount--;
			if (busyCount == 0) {
				SwingUtilities.invokeLater(new BusyOffTask(this));
			}
		}

		/*
		 * forward to all child AppPanels
		 */
		if (mapPanel != null) {
			mapPanel.setBusy(status);
		}
		if (filterPanel != null) {
			filterPanel.setBusy(status);
		}
		if (treeView != null) {
			treeView.setBusy(status);
		}
		if (controlEditor != null) {
			controlEditor.setBusy(status);
		}
		if (gageEditor != null) {
			gageEditor.setBusy(status);
		}
		if (componentEditor != null) {
			componentEditor.setBusy(status);
		}
		if (metEditor != null) {
			metEditor.setBusy(status);
		}

		if (pairedDataEditor != null) {
			pairedDataEditor.setBusy(status);
		}
		if (chartPanel != null) {
			chartPanel.setBusy(status);
		}
		if (panelK != null) {
			panelK.setBusy(status);
		}
		if (modelListener != null) {
			modelListener.setBusy(status);
		}

	}

	/**
	 * Drops the clipboard source and queues the edit menu refresh through refreshPanels.
	 */
	public void clearCurrentSelection() {
		currentSelection = null;
		refreshPanels();
	}

	public void setCurrentSelection(ClipboardComponent selected) {
		currentSelection = selected;
		refreshPanels();

	}

	/**
	 * runAll on the current project, which must not be null here; saveProjectAs2 does the same.
	 */
	protected void saveProject2() {
		getProject().runAll();
	}

	protected void exportProject() {
		getProject().getExportOptions().setOverwrite(true);
	}

	protected void saveProjectAs2() {
		getProject().runAll();
	}

	@Override
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}

	/**
	 * Null when no internal frame is selected; the desktop must exist.
	 */
	public JInternalFrame getSelectedFrame2() {
		JInternalFrame frame = desktop.getDesktop().getSelectedFrame();
		return frame;
	}

	/**
	 * True when any BasinMapPanel is on the desktop, selected or not; false before the desktop
	 * exists.
	 */
	public boolean hasMapFrame() {
		boolean rv = false;
		BasinMapPanel frame = getActiveMapFrame();
		if (frame != null) {
			rv = true;
		}
		return rv;
	}

	/**
	 * Unlike hasMapFrame, this reads the desktop without a null check, so it may be called only
	 * after buildLayout.
	 */
	public boolean isMapFrameSelected() {
		boolean rv = false;
		JInternalFrame frame = desktop.getDesktop().getSelectedFrame();
		if (frame instanceof BasinMapPanel) {
			rv = true;
		}
		return rv;
	}

	public boolean isResultsFrameSelected() {
		boolean rv = false;
		JInternalFrame frame = desktop.getDesktop().getSelectedFrame();
		if (frame instanceof ResultController) {
			rv = true;
		}
		return rv;
	}

	public boolean isPlotFrameSelected() {
		boolean flag = false;
		JInternalFrame selectedFrame = desktop.getDesktop().getSelectedFrame();
		if (selectedFrame instanceof ResultFrame) {
			flag = true;
		}
		return flag;
	}

	/*
	 * Finds frame based on name
	 * 
	 * @param name
	 * 
	 * @return true if name was found, otherwise false.
	 */
	public boolean focusFrameByName(String name) {
		// Desktop SummaryTableFrames are searched first, then GlobalSummaryWindows in openFrames;
		// other types fail the cast and are skipped through the caught ClassCastException. A
		// desktop match is de-iconified and selected, an outside one brought to front.
		boolean flag = false;
		if (desktop != null) {
			JInternalFrame[] allFrames = desktop.getDesktop().getAllFrames();
			for (int l = 0; l < allFrames.length; l++) {
				try {
					hms.gui.results.SummaryTableFrame ss = (hms.gui.results.SummaryTableFrame) allFrames[l];
					if (ModelSettings.getStringComparer().equals(ss.getSummaryName(), name)) {
						try {
							allFrames[l].setIcon(false);
							allFrames[l].setSelected(true);
						} catch (PropertyVetoException e) {
						}
						flag = true;
						break;
					}
				} catch (ClassCastException ex) {
				}
			}
		}
		if (!flag && openFrames.size() > 0) {
			for (int l = 0; l < openFrames.size(); l++) {
				try {
					GlobalSummaryWindow ggs = (GlobalSummaryWindow) openFrames
							.get(l);
					if (ModelSettings.getStringComparer().equals(ggs.getModelName(), name)) {
						ggs.toFront();
						flag = true;
						break;
					}
				} catch (ClassCastException ex) {
				}
			}
		}
		return flag;
	}

	/**
	 * The fallback search runs only for MODE_REACH. Chart frames and ResultDialog2 alike compare
	 * their subtitle with type and their label with path.
	 */
	public boolean focusFrameByThreeKeys(int kind, String elem, String type,
			String path) {
		// Desktop chart frames must match kind, element name, subtitle and label; frames that are
		// not ChartResultFrames fail the cast and are skipped.
		boolean flag = false;
		if (desktop != null) {
			JInternalFrame[] allFrames = desktop.getDesktop().getAllFrames();
			for (int l = 0; l < allFrames.length; l++) {
				try {
					ChartResultFrame frame = (ChartResultFrame) allFrames[l];
					if (frame.getKind() == kind
							&& ModelSettings.getStringComparer().equals(frame.getElementName(), elem)
							&& ModelSettings.getStringComparer().equals(frame.getSubtitle(), type)
							&& ModelSettings.getStringComparer().equals(frame.getLabel(), path)) {
						try {
							allFrames[l].setIcon(false);
							allFrames[l].setSelected(true);
						} catch (PropertyVetoException e) {
						}
						flag = true;
						break;
					}
				} catch (ClassCastException ex) {
				}
			}
		}
		if (!flag && openFrames.size() > 0
				&& kind == ModelManager.MODE_REACH) {
			if (!flag && openFrames.size() > 0) { // if the result is still not
													// found
				for (int l = 0; l < openFrames.size(); l++) {
					try {
						ResultDialog2 frame = (ResultDialog2) openFrames.get(l);
						if (ModelSettings.getStringComparer().equals(frame.getModelName(),
								elem)
								&& ModelSettings.getStringComparer().equals(frame.getSubtitle(),
										type)
								&& ModelSettings.getStringComparer().equals(frame.getLabel(), path)) {
							frame.toFront();
							flag = true;
							break;
						}
					} catch (ClassCastException ex) {
					}
				}
			}
		}
		return flag;
	}

	/**
	 * Desktop chart frames match kind, element name and label. Outside windows are searched only
	 * for runs, by source and element name, or for trials, by model name and subtitle.
	 */
	public boolean focusFrameByTwoKeys(int mode, String elem, String label) {
		boolean flag = false;
		if (desktop != null) {
			JInternalFrame[] allFrames = desktop.getDesktop().getAllFrames();
			for (int l = 0; l < allFrames.length; l++) {
				try {
					ChartResultFrame frame = (ChartResultFrame) allFrames[l];
					if (frame.getKind() == mode
							&& ModelSettings.getStringComparer().equals(frame.getElementName(), elem)

									&& ModelSettings.getStringComparer().equals(frame.getLabel(), label)) {
						try {
							allFrames[l].setIcon(false);
							allFrames[l].setSelected(true);
						} catch (PropertyVetoException e) {
						}
						flag = true;
						break;
					}
				} catch (ClassCastException ex) {
				}
			}
		}
		if (!flag && openFrames.size() > 0) { // if the result is still not found
			/*
			 * Do the same thing for the case of summary frame and results frame
			 */
			if (mode == ModelManager.MODE_BASIN) {
				for (int l = 0; l < openFrames.size(); l++) {
					try {
						SummaryTableFrame2 frame = (SummaryTableFrame2) openFrames
								.get(l);
						if ((ModelSettings.getStringComparer().equals(frame.getSourceName(),
								elem))
								&& ModelSettings.getStringComparer().equals(frame.getElementName(),
										label)) {
							frame.toFront();
							flag = true;
							break;
						}
					} catch (ClassCastException ex) {
					}
				}
			} else if (mode == ModelManager.MODE_ELEMENT) {
				for (int l = 0; l < openFrames.size(); l++) {
					try {
						ResultDialog frame = (ResultDialog) openFrames.get(l);
						if (ModelSettings.getStringComparer().equals(frame.getModelName(), elem)
								&& ModelSettings.getStringComparer().equals(frame.getSubtitle(),
										label)) {
							frame.toFront();
							flag = true;
							break;
						}
					} catch (ClassCastException ex) {
					}
				}
			}
		}

		return flag;
	}

	/**
	 * ResultsFrame2 desktop frames must match index equal to kind, element name, label and type;
	 * outside CurveListener windows are searched only in MODE_REACH, with the target name in place
	 * of type.
	 */
	public boolean focusFrameByThreeKeysTyped(int kind, String elem,
			String desc, String path) {
		boolean flag = false;
		if (desktop != null) {
			JInternalFrame[] allFrames = desktop.getDesktop().getAllFrames();
			for (int l = 0; l < allFrames.length; l++) {
				try {
					ResultsFrame2 frame = (ResultsFrame2) allFrames[l];
					if ((frame.getIndex() == kind)
							&& ModelSettings.getStringComparer().equals(frame.getElementName(), elem)
							&& ModelSettings.getStringComparer().equals(frame.getLabel(), desc)
							&& ModelSettings.getStringComparer().equals(frame.getType(), path)) {
						try {
							allFrames[l].setIcon(false);
							allFrames[l].setSelected(true);
						} catch (PropertyVetoException e) {
						}
						flag = true;
						break;
					}
				} catch (ClassCastException ex) {
				}
			}
		}
		if (!flag && openFrames.size() > 0) {
			if (kind == ModelManager.MODE_REACH) {
				for (int l = 0; l < openFrames.size(); l++) {
					try {
						CurveListener frame = (CurveListener) openFrames.get(l);
						if ((frame.getIndex() == kind)
								&& ModelSettings.getStringComparer().equals(frame.getElementName(),
										elem)

								&& ModelSettings.getStringComparer().equals(frame.getLabel(),
										desc)
								&& ModelSettings.getStringComparer().equals(frame.getTargetName(),
										path)) {
							frame.toFront();
							flag = true;
							break;
						}
					} catch (ClassCastException ex) {
					}
				}
			}
		}
		return flag;
	}

	/**
	 * ResultsFrame2 desktop frames match index, element name and type; outside windows are
	 * searched for runs by run name and subtitle and for trials by element name and description.
	 */
	public boolean focusFrameByTwoKeysTyped(int kind, String elem, String desc) {
		boolean flag = false;
		if (desktop != null) {
			JInternalFrame[] allFrames = desktop.getDesktop().getAllFrames();
			for (int l = 0; l < allFrames.length; l++) {
				try {
					ResultsFrame2 frame = (ResultsFrame2) allFrames[l];
					if ((frame.getIndex() == kind)
							&& ModelSettings.getStringComparer().equals(frame.getElementName(), elem)
							&& ModelSettings.getStringComparer().equals(frame.getType(), desc)) {
						try {
							allFrames[l].setIcon(false);
							allFrames[l].setSelected(true);
						} catch (PropertyVetoException e) {
						}
						flag = true;
						break;
					}
				} catch (ClassCastException ex) {
				}
			}
		}
		if (!flag && openFrames.size() > 0) { // if the result is still not found
			/*
			 * Do the same thing for the case of summary frame and results frame
			 */
			if (kind == ModelManager.MODE_BASIN) {
				for (int l = 0; l < openFrames.size(); l++) {
					try {
						hms.gui.ResultsFrame frame = (hms.gui.ResultsFrame) openFrames.get(l);
						if (ModelSettings.getStringComparer().equals(frame.getRunName(), elem)
								&& ModelSettings.getStringComparer().equals(frame.getSubtitle(), desc)) {
							frame.toFront();
							flag = true;
							break;
						}
					} catch (ClassCastException ex) {
					}
				}
			} else if (kind == ModelManager.MODE_ELEMENT) {
				for (int l = 0; l < openFrames.size(); l++) {
					try {
						TimeSeriesTableFrame frame = (TimeSeriesTableFrame) openFrames.get(l);
						if ((ModelSettings.getStringComparer().equals(frame.getElementName(), elem))
								&& ModelSettings.getStringComparer().equals(frame.getDescription(), desc)) {
							frame.toFront();
							flag = true;
							break;
						}
					} catch (ClassCastException ex) {
					}
				}
			}
		}

		return flag;
	}

	/**
	 * Desktop ResultFrames compare result title, subtitle and label with elem, label and type in
	 * that order; outside SegmentEditFrames are checked only in MODE_REACH.
	 */
	public boolean focusFrameByThreeKeysPlot(int kind, String elem,
			String label, String type) {
		boolean flag = false;
		if (desktop != null) {
			JInternalFrame[] allFrames = desktop.getDesktop().getAllFrames();
			for (int l = 0; l < allFrames.length; l++) {
				try {
					ResultFrame frame = (ResultFrame) allFrames[l];
					if (frame.getKind() == kind
							&& ModelSettings.getStringComparer().equals(frame.getResultTitle(), elem)
							&& ModelSettings.getStringComparer().equals(frame.getSubtitle(), label)
							&& ModelSettings.getStringComparer().equals(frame.getLabel(), type)) {

						try {
							allFrames[l].setIcon(false);
							allFrames[l].setSelected(true);
						} catch (PropertyVetoException e) {
						}
						flag = true;
						break;
					}
				} catch (ClassCastException ex) {
				}
			}
		}
		if (!flag && openFrames.size() > 0) {
			if (kind == ModelManager.MODE_REACH) {
				for (int l = 0; l < openFrames.size(); l++) {
					try {
						SegmentEditFrame frame = (SegmentEditFrame) openFrames.get(l);
						if (frame.getIndex() == kind
								&& ModelSettings.getStringComparer().equals(frame.getElementName(),
										elem)
								&& ModelSettings.getStringComparer().equals(frame.getLabel(), label)
								&& ModelSettings.getStringComparer().equals(frame.getTargetName(), type)) {
							frame.toFront();
							flag = true;
							break;
						}
					} catch (ClassCastException ex) {
					}
				}
			}
		}
		return flag;
	}

    /**
     * Returns true straight from the outside-window loops once a match is brought to front; runs
     * search GraphFrames and trials SubGraphFrames, both matching series and basin names through
     * nameComparator().
     */
    public boolean selectResultFrame(int kind, String alternative, String event) {
        boolean focused = false;
        if (desktop != null) {
            JInternalFrame[] viewers = desktop.getDesktop().getAllFrames();
            for (int i = 0; i < viewers.length; i++) {
                try {
                    hms.gui.results.ResultFrame frame = (hms.gui.results.ResultFrame)viewers[i];
                    if (frame.getKind() == kind && hms.model.data.ModelSettings.nameComparator().equals(frame.getResultTitle(), alternative) && hms.model.data.ModelSettings.nameComparator().equals(frame.getLabel(), event)) {
                        try {
                            viewers[i].setIcon(false);
                            viewers[i].setSelected(true);
                        } catch (PropertyVetoException ex) { }
                        focused = true;
                        break;
                    }
                } catch (java.lang.ClassCastException cce) { }
            }
        }
        if (!focused && openFrames.size() > 0) {
            if (kind == hms.model.ModelManager.MODE_BASIN) {
                for (int i = 0; i < openFrames.size(); i++) {
                    try {
                        GraphFrame frame = (GraphFrame)openFrames.get(i);
                        if (hms.model.data.ModelSettings.nameComparator().equals(frame.getSeriesName(), alternative) && hms.model.data.ModelSettings.nameComparator().equals(frame.getBasinName(), event)) {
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

    /**
     * Desktop SummaryTableFrame2 names are compared ignoring case and a match is selected; outside
     * PointFrames compare their report name.
     */
    public boolean focusResultsByName(String name) {
        boolean rc = false;
        if (desktop != null) {
            JInternalFrame[] viewers = desktop.getDesktop().getAllFrames();
            for (int i = 0; i < viewers.length; i++) {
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
                    PointFrame frame = (PointFrame)openFrames.get(i);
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
    
    /**
     * Desktop ResultsInternalFrames are matched by result name ignoring case; outside
     * SummaryTableFrames by table name.
     */
    public boolean focusTableByName(String name) {
        boolean rc = false;
        
        if (desktop != null) {
            JInternalFrame[] viewers = desktop.getDesktop().getAllFrames();
            for (int i = 0; i < viewers.length; i++) {
                if (viewers[i] instanceof hms.gui.results.ResultsInternalFrame && ((hms.gui.results.ResultsInternalFrame)viewers[i]).getResultName().equalsIgnoreCase(name)) {
                    try {
                        viewers[i].setIcon(false);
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

    /**
     * Desktop ReachResultFrames are matched by result name ignoring case; outside
     * SummaryTableFrame3 windows by summary title.
     */
    public boolean focusGraphByName(String name) {
        boolean rc = false;
        
        if (desktop != null) {
            JInternalFrame[] viewers = desktop.getDesktop().getAllFrames();
            for (int i = 0; i < viewers.length; i++) {
                if (viewers[i] instanceof hms.gui.results.ReachResultFrame && ((hms.gui.results.ReachResultFrame)viewers[i]).getResultName().equalsIgnoreCase(name)) {
                    try {
                        viewers[i].setIcon(false);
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
                    if (hms.model.data.ModelSettings.nameComparator().equals(frame.getSummaryTitle(), name)) {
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
     * Both the name, compared ignoring case on the desktop, and the index must match, which keeps
     * the rate, total, volume and grid views of one trial apart.
     */
    public boolean focusResultByNameAndIndex(String name, int index) {
        boolean rc = false;
        
        if (desktop != null) {
            JInternalFrame[] viewers = desktop.getDesktop().getAllFrames();
            for (int i = 0; i < viewers.length; i++) {
                if (viewers[i] instanceof hms.gui.results.OptResultFrame) {
                    hms.gui.results.OptResultFrame frame = (hms.gui.results.OptResultFrame)viewers[i];
                    if (frame.getResultTitle().equalsIgnoreCase(name) && frame.getIndex() == index) {
                        try {
                            viewers[i].setIcon(false);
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
                    IndexedFrame frame = (IndexedFrame)openFrames.get(i);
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

    /**
     * Both calls only queue tasks, carrying the status read at call time.
     */
    public void refreshTreeViews() {
        this.updateModeMenus();
        this.updateSaveMenus();
    }

    /**
     * rebuildSelectionMenu changes the menu at once, not through a task, so this should be called
     * on the event thread.
     */
    public void refreshAllViews() {
        this.updateStateMenus();
        this.rebuildSelectionMenu();
        this.updateSaveMenus();
    }

    /**
     * Queues the edit menu refresh; clearCurrentSelection and setCurrentSelection use it after
     * changing the clipboard source.
     */
    public void refreshPanels() {
        this.updateUndoItems();
    }

    /** Detach the run settings adapter. Recreate it if the current model has settings. */
    protected void reloadBasinDetails() {
        // The old adapter is detached before a new one is made, so at most one is held; with no
        // project or no run settings none is made.
        if (runChangeAdapter != null) {
            runChangeAdapter.detach();
            runChangeAdapter = null;
        }
        if (this.getProject() != null) {           // We have a model
            hms.model.optimization.Run r = this.getProject().getSettings();
            if (r != null) {
                runChangeAdapter = new ModelChangeAdapter(this, this, r);
            }
        }
    }
    
    /** Detach the basin model event sink. Recreate it if the current model has a basin model. */
    protected void reloadBasinNetwork() {
        // Same rule for the basin model listener: detach the old one, then attach a new one only
        // when a basin model is open.
        if (basinEventSink != null) {
            basinEventSink.detach();
            basinEventSink = null;
        }
        if (this.getProject() != null) {           // We have a model
            hms.model.basin.BasinModel b = this.getProject().getBasinModel();
            if (b != null) {
                basinEventSink = new EventSink(this, this, b);
            }
        }
    }

    /**
     * Selects the first AreaEditor on the desktop and returns true; false with no desktop or no
     * editor.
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
     * Looks for an AbstractSwitchTable whose route type equals the requested one and selects the
     * first found.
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
    
    /**
     * Looks for a BasinTablePanel with the same channel loss type and selects the first found.
     */
    private boolean focusElementFrame(hms.model.basin.channel.ChannelLossType model) {
        boolean rc = false;
        
        if (desktop != null) {
            JInternalFrame[] viewers = desktop.getDesktop().getAllFrames();
            for (int i = 0; i < viewers.length; i++) {
                if (viewers[i] instanceof hms.gui.basin2.BasinTablePanel) {
                    hms.gui.basin2.BasinTablePanel frame = (hms.gui.basin2.BasinTablePanel)viewers[i];
                    if (frame.getChannelLossType().equals(model)) {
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
     * Looks for a BasinTableEditor whose loss model equals the requested method.
     */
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
     * A BasinTableEditor with this transform model or a KWaveTransformEditor of this type counts;
     * the first in desktop order is selected, with the BasinTableEditor test made first.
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
    
    /**
     * Looks for a BasinTableEditor whose baseflow model equals the requested method.
     */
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
    
    /**
     * Looks for a BasinTableEditor whose sediment model equals the requested method.
     */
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
     * Scans every frame without stopping at the first inventory frame; the answer is the same
     * either way.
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
        // Puts the frame into its no-project state: setModel(null) releases the listeners at once,
        // then a long series of menu, toolbar and title tasks is queued, and clearSelection
        // empties the selection last. The tasks run later in queue order, so where two set the
        // same item, the one queued later wins.
        this.setModel((hms.model.ModelManager)null);
        this.clearProjectStateLater();
        this.updateWindowTitleLater();
        this.refreshTreeLater();
        this.disableRunMenuLater();
        this.openGageEditor();
        this.openBasinEditor();
        this.updateModeMenus();
        this.updateSaveMenus();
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
        this.clearSelection();
    }

    /**
     * Populate menus and widgets for the given model.
     *
     * @param m ModelManager to work with.
     */
    void populateFromModel(hms.model.ModelManager m) {
        // Counterpart of initializeAll for a loaded model: listeners are attached at once, the
        // menu tasks are queued, and setSelectedItems(null, 0) ends with an empty selection and
        // notifies both observers.
        this.setModel(m);
        this.updateMenusLater();
        this.updateWindowTitleLater();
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
        this.setSelectedItems(null, 0);
    }

    /**
     * Size, place and lay out this window based on the project's settings.
     */
    private void applyWindowLayout() {
        Point location;

        // A saved size is used only when width and height are both positive; otherwise the current
        // size is cut down to the screen size.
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

        // A saved position counts when both coordinates are at least 0; otherwise the window is
        // centred, so on a 1920 by 1080 screen a 1200 by 800 window goes to (360, 140).
        if (projectManager.screenX >= 0 && projectManager.screenY >= 0) {
            location = new Point((int)projectManager.screenX, (int)projectManager.screenY);
            this.setLocation(location);
        } else {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension form = this.getSize();
            location = new Point((screenSize.width - form.width) / 2, (screenSize.height - form.height) / 2);
            this.setLocation(location);
        }

        // screenMaximized must not be null, since equalsIgnoreCase is called on it; any value
        // other than the three names gives NORMAL.
        if (projectManager.screenMaximized.equalsIgnoreCase("horizontal")) {
            this.setExtendedState(MAXIMIZED_HORIZ);
        } else if (projectManager.screenMaximized.equalsIgnoreCase("vertical")) {
            this.setExtendedState(MAXIMIZED_VERT);
        } else if (projectManager.screenMaximized.equalsIgnoreCase("both")) {
            this.setExtendedState(MAXIMIZED_BOTH);
        } else {
            this.setExtendedState(NORMAL);
        }

        // Each divider is restored separately; a negative saved location is passed on as -1.
        if (projectManager.splitVertical >= 0) {
            this.mainSplitPane.setDividerLocation(projectManager.splitVertical);
        }
        else {
            this.mainSplitPane.setDividerLocation(-1);
        }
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
        // Each selection change in tree 2 queues a save menu refresh with the current status.
        this.updateSaveMenus();
    }

	/**
	 * Builds one ConfigurableModelWatcher for each run that has an element set of the same name,
	 * detaching earlier ones first. Without a project the list may stay null, which
	 * clearSeriesPanels and removeSeriesPanel allow but addSeriesPanel and ensureSeriesPanelOpen
	 * do not.
	 */
	private void rebuildSeriesPanels() {
		if (this.getProject() != null) {
			if (listeners == null) {
				listeners = new Vector();
			}
            else if (listeners.size() > 0) { // clean up open panels
				this.clearSeriesPanels();
			}
			hms.model.optimization.DataStore dset = this.getProject().getDataStore();
			if (dset != null) {
				List list = dset.getRuns();
				if (list != null && list.size() > 0) {
					Iterator it = list.iterator();
					while (it.hasNext()) {
						hms.model.optimization.Run element = (hms.model.optimization.Run)it.next();
						if (element != null) {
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
	 * One ModelNameListenerAdapter per data file entry, after clearing earlier ones; null entries
	 * are skipped.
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
     * One GraphEventHandler per DATA_SET item of the paired data store, after disposing earlier
     * ones.
     */
    private void rebuildRecordPanels() {
		if (this.getProject() != null) {       // We have a project
			if (panels == null) {
				panels = new Vector();
			} else if (panels.size() > 0) {     // We have built up a list of listeners
				this.clearRecordPanels(); // destroy listeners
			}
		    hms.model.optimization.DailyRegistry data = this.getProject().getPairedDataStore(); // Do we have a data set to work with?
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
     * Adds a record panel only when none has this name; panels must already exist, as
     * rebuildRecordPanels makes it.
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
	 * applyRename calls this so a renamed trial gets a listener under its new name; the listener
	 * under the old name is not removed here.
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
	 * Adds a series panel only when none has this display name; listeners must already exist.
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
     * Nothing is added when there is no project or no data set of that name.
     */
    final void addRecordPanel(String name) {
        if (this.getProject() != null) {       // We have a project
            hms.model.optimization.DailyRegistry data = this.getProject().getPairedDataStore();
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
     * Only the first panel whose name compares equal is disposed and removed; the loop breaks
     * right after the removal, so the iterator is never advanced over the changed vector, which
     * would throw ConcurrentModificationException.
     */
    final void removeRecordPanel(String name) {
        if (name != null && name.length() > 0 && panels != null && panels.size() > 0) { // we have valid listener list
            // Find the listener we are to remove.
            Iterator it = panels.iterator();
			while (it.hasNext()) {
	            GraphEventHandler panel = (GraphEventHandler)it.next();
	            if (panel != null && hms.model.data.ModelSettings.nameComparator().compare(panel.getName(), name) == 0) { // they are the same
		            panel.dispose();
                    panels.remove(panel);
                    break;
                }
	        }
        }
	}

    /**
     * Disposes every record panel, then empties the list; the vector itself is kept for reuse.
     */
    private void clearRecordPanels() {
        if (panels == null) {
            return;
        }
        Iterator it = panels.iterator();
		while (it.hasNext()) {
            GraphEventHandler t = (GraphEventHandler)it.next();
			t.dispose();
        }
		panels.clear(); // remove them all
    }

	/**
	 * Nothing is added when the data files hold no entry of that name; frames must already exist.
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
		// Same first-match-and-break rule as removeRecordPanel, but grid panels are detached
		// rather than disposed.
		if (name != null && name.length() > 0 && frames != null && frames.size() > 0) { // we have valid listener list
			// Find the listener we are to remove.
			Iterator it = frames.iterator();
			while (it.hasNext()) {
	            ModelNameListenerAdapter panel = (ModelNameListenerAdapter)it.next();
	            if (panel != null && hms.model.data.ModelSettings.nameComparator().compare(panel.getName(), name) == 0) { // they are the same
		            panel.detach();
                    frames.remove(panel);
                    break;
                }
	        }
		}
	}

	/**
	 * Detaches every grid panel, then empties the list.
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
		// Nothing is added when the data store has no element set of that name.
		if (this.getProject() != null) {       // We have a project
			hms.model.optimization.DataStore result = this.getProject().getDataStore();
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
		// Matches on display name, removing only the first panel found.
		if (name != null && name.length() > 0 && listeners != null && listeners.size() > 0) { // we have valid listener list
			// Find the listener we are to remove.
			Iterator it = listeners.iterator();
			while (it.hasNext()) {
	            ConfigurableModelWatcher panel = (ConfigurableModelWatcher)it.next();
	            if (panel != null && hms.model.data.ModelSettings.nameComparator().compare(panel.getDisplayName(), name) == 0) { // they are the same
		            panel.detach();
                    listeners.remove(panel);
                    break;
                }
	        }
		}
	}

	/**
	 * Detaches every series panel, then empties the list.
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

    /** Asks for the name, folder, description and unit system of a new project and creates it. */
    protected void showNewProjectDialog() {
        new NewProjectDialog(this, projectManager).display();
    }

    /**
     * Queues UpdateOptionItemTask, the same task as updateOptionItemLater; nothing is reloaded
     * directly.
     */
    protected void reloadLater() {
        SwingUtilities.invokeLater(new UpdateOptionItemTask(this));
    }

    /**
     * Queues UpdateBasinElementMenuTask, as updateBasinElementMenuLater does; no dialog is shown.
     */
    protected void showDialogLater() {
        SwingUtilities.invokeLater(new UpdateBasinElementMenuTask(this));
    }

    /**
     * Queues DisableOptionItemTask, as disableOptionItemLater does; no frame is closed.
     */
    protected void closeFramesLater() {
        SwingUtilities.invokeLater(new DisableOptionItemTask(this));
    }

    /**
     * Queues DisableBasinMenuTask, as disableBasinMenuLater does.
     */
    protected void enableItemsLater() {
        SwingUtilities.invokeLater(new DisableBasinMenuTask(this));
    }

    /** Points the frame's listeners and views at the project; null when none is open. */
    public void setModel(ModelManager model) {
        // Model listeners are rebuilt first, then the run and basin adapters, then the desktop
        // gets the project; the desktop step is skipped while it does not exist, as during the
        // constructor.
        setProjectModel(model);
        reloadBasinDetails();
        reloadBasinNetwork();
        if (desktop != null) desktop.setProject(model);
    }

    /** Shows what the next compute runs (a run, trial or analysis by mode) and updates the compute items. */
    public void updateStatus(int mode, String name) {
        // The status bar is null during construction, so only the compute button task is queued
        // then.
        if (statusBar != null) statusBar.setStatus(mode, name);
        SwingUtilities.invokeLater(new UpdateComputeButtonTask(this));
    }

    /** A trial was renamed: its listener is kept under the new name. */
    final void applyRename(String name) {
        // Without the grid panel list nothing happens.
        if (frames != null) ensureGridPanelOpen(name);
    }

    /** Adds the run and optimization trial results to the results menu. */
    protected void prepareResultsItems() {
        // Separators split the run group from the optimization group and that from the depth-area
        // group added by prepareResultsGraphItems.
        helpMenu2.add(globalTableItem);
        helpMenu2.add(runSumTableItem);
        helpMenu2.add(graphItem);
        helpMenu2.add(tsTableItem);
        helpMenu2.addSeparator();
        helpMenu2.add(objFunctionSummaryItem);
        helpMenu2.add(optimizedParamsItem);
        helpMenu2.add(hydrographCompareItem);
        helpMenu2.add(flowCompareItem);
        helpMenu2.add(residualsItem);
        helpMenu2.add(objFunctionGraphItem);
        helpMenu2.add(optSumTableItem);
        helpMenu2.add(optGraphItem);
        helpMenu2.add(optTsTableItem);
        helpMenu2.addSeparator();
    }

    /** Adds the depth-area analysis results and the graph properties to the results menu. */
    protected void prepareResultsGraphItems() {
        // The recent selection submenu sits between the peak flow summary and the depth-area table
        // items; graph properties comes last, after a separator.
        helpMenu2.add(peakFlowSummaryItem);
        helpMenu2.add(recentSelectionMenu);
        helpMenu2.add(daaSumTableItem);
        helpMenu2.add(daaGraphItem);
        helpMenu2.add(daaTsTableItem);
        helpMenu2.addSeparator();
        helpMenu2.add(graphPropsItem);
    }

    /** Replaces the messages shown below the desktop with the text; empty text clears them. */
    final void setStatusText(String text) {
        // text must not be null; old messages are cleared even when it is empty.
        desktop.clearMessages();
        if (text.length() > 0) desktop.appendMessage(text);
    }

    /** Opens a document of the program's docs folder with the desktop's viewer. */
    final void openDocument(String name) {
        // The docs folder is resolved against user.dir, the process's working folder; a missing
        // file, a platform without Desktop support or an IOException from open all fall through to
        // the warning.
        File file = new File(new File(System.getProperty("user.dir"), "docs"), name);
        try {
            if (file.exists() && java.awt.Desktop.isDesktopSupported()) {
                java.awt.Desktop.getDesktop().open(file);
                return;
            }
        } catch (java.io.IOException e) {
        }
        // MessageFormat puts the file path into the Help_Missing pattern.
        JOptionPane.showMessageDialog(this, java.text.MessageFormat.format(Messages.getMessage("Help_Missing"), file.getPath()),
            getTitle(), JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Copies each project folder of the program's samples folder into the project folder and opens
     * it, which puts it in the project list; the last one stays open.
     */
    final void installSamples() {
        // listFiles returns null when the samples folder is missing or not a folder, so that and
        // an empty folder both show the warning. confirmSaveChanges runs only after this test, and
        // Cancel there stops before anything is copied.
        File samples = new File(System.getProperty("user.dir"), "samples");
        File[] folders = samples.listFiles();
        if (folders == null || folders.length == 0) {
            JOptionPane.showMessageDialog(this, java.text.MessageFormat.format(Messages.getMessage("Samples_Missing"), samples.getPath()),
                getTitle(), JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (!confirmSaveChanges()) return;
        // Samples go into the configured project folder, or the user's home folder when none is
        // set.
        String target = projectManager.programSettings().getProjectDirectory();
        if (target == null || target.length() == 0) target = System.getProperty("user.home");
        for (int i = 0; i < folders.length; i++) {
            File copy = new File(target, folders[i].getName());
            // An existing copy is not overwritten but is still opened below.
            if (!copy.exists()) {
                java.nio.file.Path from = folders[i].toPath();
                // Files.walk lists a folder before its contents, so each directory is created,
                // copied empty, before the files inside it; the root maps to copy itself through
                // the empty relative path, and try-with-resources closes the stream.
                try (java.util.stream.Stream<java.nio.file.Path> paths = java.nio.file.Files.walk(from)) {
                    for (Iterator it = paths.iterator(); it.hasNext();) {
                        java.nio.file.Path path = (java.nio.file.Path) it.next();
                        java.nio.file.Files.copy(path, copy.toPath().resolve(from.relativize(path)));
                    }
                } catch (java.io.IOException e) {
                    // A copy error moves on to the next sample without opening this one, leaving
                    // any part already copied; a later call sees that partial folder as existing.
                    continue;
                }
            }
            // The project file is expected as the folder name plus ".hms" inside the copy; a
            // folder without one is copied but not opened.
            File project = new File(copy, folders[i].getName() + ".hms");
            if (project.exists()) AppShutdown.execute(new OpenProjectTask(project, new HashMap()));
        }
    }
}
