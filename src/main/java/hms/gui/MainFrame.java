package hms.gui;
import hec.appInterface.ApplicationFrame;
import hec.model.UserInterface;

import hms.Hms;
import hms.util.AppShutdown;
import hms.gui.editor.ComponentEditor;
import hms.model.ProjectManager;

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

/**
 * Main application window. It acts as its own listener for menu actions, internal frames and tree
 * selection, and owns the clipboard contents it sets. The constructor only creates the menus and
 * toolbars; buildLayout puts them in place, and closing the window goes through exitApplication.
 */
public class MainFrame extends JFrame implements ApplicationFrame, UserInterface, ClipboardOwner, ActionListener, InternalFrameListener, TreeSelectionListener {
    ProjectManager projectManager;
    private JPanel contentPane;
    private JMenuBar menuBar;
    private int busyCount;
    ProjectEventHandler toolBar;
    ToolbarHandler navigatorModel;
    JMenu fileMenu;
    private JMenuItem newItem;
    private JMenuItem openItem;
    JMenu importMenu;
    private JMenuItem exportMenuItem;
    private JMenuItem importMetItem;
    private JMenuItem closeProjectItem;
    private JMenuItem createItem;
    JMenuItem closeProjectItem2;
    JMenuItem openMeteorologyItem;
    JMenuItem deleteItem;
    JMenuItem exitItem;
    JMenu editMenu;
    private JMenuItem backupCreateItem;
    private JMenuItem backupRestoreItem;
    private JMenuItem clearItem;
    private JMenuItem closeItem;
    JMenuItem deleteItem2;
    JMenuItem pairedDataItem;
    JMenuItem gridDataItem;
    JMenuItem recentProjectItem4;
    private JMenu cutMenu;
    private JMenuItem undoEditItem;
    private JMenuItem redoEditItem;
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
    private JMenuItem rescale150Item;
    private JMenuItem rescale200Item;
    JMenuItem helpTopicsItem;
    JMenuItem backupItem;
    JMenuItem subbasinItem;
    JMenuItem reachItem;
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
    String currentKey;
    ClipboardComponent currentSelection;
    private JSplitPane mainSplitPane;
    hms.gui.tree.ModelTreePane basinTree;
    ResultsHost desktop;
    /**
     * Raw list. It is null, not empty, until something is selected, so readers must check for
     * null.
     */
    ArrayList selectedItems;
    ObservableSubject primaryView;
    ObservableSubject dataNotifier;
    protected MapController basinDialog;
    protected ReportView statusPanel;
    protected Notifier gridDialog;
    protected hms.gui.editor.InputDialog treeView;
    protected hms.gui.editor.BasinEditor metEditor;
    protected hms.gui.editor.ControlEditor controlEditor;
    protected hms.gui.editor.GageEditor gageEditor;
    protected hms.gui.editor.MetEditor pairedDataEditor;
    protected ComponentEditor componentEditor;
    protected hms.gui.editor.LossEditor chartPanel;
    protected hms.gui.editor.OptionsDialog2 optionsDialog;
    protected hms.gui.editor.BasinDialog filterPanel;
    protected hms.map.MapPanel mapPanel;
    protected ModelListener2 modelListener;
    /**
     * Vector, so adding and removing frames is synchronized on the vector itself.
     */
    protected Vector openFrames;
    private ResultsModelListener controller;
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
     * Creates the menu items, toolbars and buttons but adds none of them to a container. Nothing
     * is visible until buildLayout has run.
     */
    public MainFrame(ProjectManager project) {
        // receive window events so that closing goes through processWindowEvent
        enableEvents(64L);
        projectManager = project;
        // The controller is created before setModel and before the other helpers, so it exists
        // when the project model is first set. It is given this frame twice, once for each of two
        // roles.
        controller = new ResultsModelListener(this, this, projectManager);
        setModel(projectManager.project());
        // Starts at zero, so a fresh frame counts as not busy.
        busyCount = 0;
        toolBar = new ProjectEventHandler(this);
        navigatorModel = new ToolbarHandler(this);
        // Starts empty rather than null, so code that walks it needs no null check.
        openFrames = new Vector();
        // No selection and no editor exist yet. Each stays null until it is set elsewhere, so
        // users must check for null first.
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
        menuBar = new JMenuBar();
        // Each item's role comes from its message key, not from its field name. For example,
        // exportMenuItem carries the import-basin label and exitItem carries the rename label.
        // Wire actions by key.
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
        // Default check states: icons, names and the grid-labelled item start on; flow and
        // fix-elements start off. Matching toolbar toggles should agree with these.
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
        // Buttons and toggles are created with no text or icon here. initToolbarButtons, called
        // from buildLayout, sets them up.
        fileToolBar = new JToolBar();
        newButton = new JButton();
        openButton = new JButton();
        saveButton = new JButton();
        printButton = new JButton();
        displayToolBar = new JToolBar();
        // The group only makes toggles exclusive once buttons are added to it. The constructor
        // adds none.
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

    public void showWindowLater() {
        // Defers building to the Swing event thread. The caller returns before any window work is
        // done, and Swing components are then touched only on that thread.
        SwingUtilities.invokeLater(new FrameInitializer(this));
    }

    /**
     * Must run after the constructor, because it places the toolbars and buttons created there. It
     * also registers this frame as a tree selection listener, so a second call would register it
     * again.
     */
    final void buildLayout() {
        contentPane = (JPanel) getContentPane();
        contentPane.setLayout(new BorderLayout());
        // Leaves a one-pixel margin around everything in the window.
        contentPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        // The three inner toolbars can be dragged off on their own. The outer bar that holds them,
        // built below, stays fixed.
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
        // Buttons and menus are filled in before the menu bar is attached, so the bar appears
        // complete.
        initToolbarButtons();
        initMenuAndKeys();
        setJMenuBar(menuBar);
        basinTree = new hms.gui.tree.ModelTreePane(projectManager, this);
        basinTree.setBorder(new EmptyBorder(0, 0, 0, 0));
        // This frame hears selection changes from only one of the tree pane's trees, the one
        // fetched with index 2.
        basinTree.getTree(2).getSelectionModel().addTreeSelectionListener(this);
        desktop = new ResultsHost(projectManager, this);
        desktop.setBorder(null);
        // 1 is JSplitPane.HORIZONTAL_SPLIT: the model tree goes on the left and the results
        // desktop on the right.
        mainSplitPane = new JSplitPane(1, basinTree, desktop);
        mainSplitPane.setDividerSize(5);
        mainSplitPane.setBorder(null);
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        bar.add(fileToolBar);
        bar.add(displayToolBar);
        bar.add(editToolBar);
        // "North" and "Center" are the BorderLayout constraint strings. The toolbars sit above,
        // and the split pane takes all remaining space.
        contentPane.add(bar, "North");
        contentPane.add(mainSplitPane, "Center");
        // Runs last, once every component exists, so the stored window layout can be applied to
        // them.
        applyWindowLayout();
    }

    /**
     * If confirmSaveChanges returns false, nothing happens and the window stays open. The window
     * state is saved before shutdown starts, while the frame still exists.
     */
    public void exitApplication() {
        if (confirmSaveChanges()) {
            saveWindowState();
            Hms.shutdownInterface();
        }
    }

    /**
     * Tears down the frame's helpers. With exitApp true it also ends the application and closes
     * the project. With false, the project is left open, but this frame drops its reference to it
     * either way.
     */
    public void releaseResources(boolean exitApp) {
        // Each helper is released only if it exists and is nulled right after. A helper never
        // created, or already released, is skipped.
        if (controller != null) {
            controller.release();
            controller = null;
        }
        if (nodeSubpanel != null) {
            nodeSubpanel.release();
            nodeSubpanel = null;
        }
        if (reachSubpanel != null) {
            reachSubpanel.release();
            reachSubpanel = null;
        }
        if (basinNetworkPanel != null) {
            basinNetworkPanel.release();
            basinNetworkPanel = null;
        }
        if (basinSubbasinPanel != null) {
            basinSubbasinPanel.release();
            basinSubbasinPanel = null;
        }
        if (modelObserver != null) {
            modelObserver.release();
            modelObserver = null;
        }
        if (modelSubpanel != null) {
            modelSubpanel.release();
            modelSubpanel = null;
        }
        // Panels are cleared after the listeners above are released, so those listeners do not
        // react to the clearing.
        clearSeriesPanels();
        clearGridPanels();
        clearRecordPanels();
        disposePanels();
        // Resets the current component to none while the desktop and tree still exist, before they
        // are disposed below.
        setCurrentComponent(hms.model.ModelManager.MODE_NONE, "");
        // The listener's target is set to null before the field is dropped, so it no longer points
        // at whatever it was watching.
        if (modelListener != null) {
            modelListener.setTarget(null);
            modelListener = null;
        }
        // The desktop and tree are disposed and then nulled. From here on the frame has no working
        // views, and it cannot be shown again without rebuilding.
        desktop.dispose();
        desktop = null;
        basinTree.disposeHandlers();
        basinTree = null;
        mainSplitPane = null;
        fileToolBar = null;
        menuBar = null;
        // Shutdown hooks run before the project is closed, so they still see an open project.
        if (exitApp) {
            AppShutdown.run();
            projectManager.close();
        }
        projectManager = null;
    }

    /**
     * Skipping super for the close event means the JFrame default close operation never runs and
     * registered WindowListeners never get windowClosing. Closing depends entirely on
     * exitApplication. All other window events follow the normal path.
     */
    @Override
    protected void processWindowEvent(WindowEvent event) {
        // 201: the window is being closed by the user
        if (event.getID() == 201)
            exitApplication();
        else
            super.processWindowEvent(event);
    }
}
