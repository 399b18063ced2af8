package hms.gui;

import static java.awt.event.InputEvent.CTRL_MASK;

import hec.appInterface.AppDaddy;
import hec.appInterface.ApplicationFrame;
import hec.appInterface.ApplicationModule;
import hec.io.Identifier;
import hec.io.RmiFileDialog;
import hec.map.MapIdentifier;
import hec.map.MapPanel;
import hec.model.UserInterface;
import hms.gui.e.BasinDialog;
import hms.gui.e.GageEditor;
import hms.gui.e.InputDialog;
import hms.gui.e.LossEditor;
import hms.map.BasinMapPanel;
import hms.map.MapGlyphSet;
import hms.model.ProjectManager;
import hms.model.data.DataCache;
import hms.model.optimization.ModelEntry;
import java.awt.Frame;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TreeSelectionListener;

import rma.util.RMAFilenameFilter;

/**
 * Main application window. It builds the menu bar through the create*Menu methods and owns the
 * desktop that holds the internal frames. Most menu and toolbar refreshes are queued onto the
 * Swing event thread rather than run where they are requested.
 */
public class MainFrame extends JFrame
	implements ApplicationFrame, UserInterface, ClipboardOwner, ActionListener,
	InternalFrameListener, TreeSelectionListener {
	/** Management for this project data. */
	ProjectManager projectManager;

	/** The menu bar for this frame. */
	private JMenuBar menuBar;

	private int busyCount;
	ProjectToolBar toolBar;
	StatusBar statusBar;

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
	JMenuItem pairedDataItem;
	JMenuItem gridDataItem;
	JMenuItem deleteItem2;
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
	JMenuItem helpItem2;
	JMenuItem helpItem3;
	JMenuItem controlItem;
	JMenuItem cascadeMenuItem;
	JMenuItem exitItem2;
	JMenuItem gridDataItem2;
	private JMenu parametersMenu;
	JMenuItem areaEditorItem;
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
	private JMenu menuImport;
	JMenuItem createRunItem;
	JMenu selectRunMenu;
	JMenuItem runManagerItem;
	JMenuItem createTrialItem;
	JMenu selectTrialMenu;
	JMenuItem trialManagerItem;
	JMenuItem createAnalysisItem;
	JMenu selectAnalysisMenu;
	JMenu analysisListMenu;
	JMenu analysisTypeMenu;
	JMenuItem analysisManagerItem;
	JMenuItem checkItem;
	JMenuItem computeItem;
	JMenu helpMenu2;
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
	DesktopPanel desktop;

	protected ReportView statusPanel;

	protected Notifier gridDialog;

	protected InputDialog d;

	protected GageEditor gageEditor;

	protected LossEditor lossEditor;

	protected BasinDialog basinDialog;

	protected ModelListener2 modelListener;

	protected Vector o;
	
	/**
	 * This routine creates the File menu.
	 * 
	 * @param doMnemonics True if the menu mnemonic should be set.
	 */
	protected void createFileMenu(boolean doMnemonics) {
		fileMenu.add(newItem);
		newItem.setAccelerator (KeyStroke.getKeyStroke( 'N', CTRL_MASK , false));
		newItem.addActionListener(this);
		fileMenu.add(newItem);
		openItem.setAccelerator (KeyStroke.getKeyStroke( 'O', CTRL_MASK , false));
		openItem.addActionListener(this);
		fileMenu.add(openItem);
		//Import/Export Submenu
		exportMenuItem.addActionListener(new ExportMenuItemListener(this));
		importMenu.add(exportMenuItem);

		importMetItem.addActionListener(new ImportMetItemListener(this));
		importMenu.add(importMetItem);

		closeProjectItem.addActionListener(new CloseProjectItemListener(this));
		importMenu.add(closeProjectItem);
		importMenu.addSeparator();

		createItem.addActionListener(new CreateItemListener(this));
		importMenu.add(createItem);
		fileMenu.add(importMenu);
		fileMenu.addSeparator();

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
		clearItem.setEnabled(false);
		clearItem.addActionListener(new ClearItemListener(this));
		fileMenu.add(clearItem);
		fileMenu.addSeparator();
		fileMenu.add(closeItem);
		fileMenu.addSeparator();
		
		// recent project list
		addRecentProjectItems();		
		
		if (doMnemonics)
			fileMenu.setMnemonic('F'); 
		// menuBar.add appends, so the bar shows menus in the order the create*Menu methods are
		// called. Reordering those calls reorders the menus.
		menuBar.add(fileMenu);
	}


/**
 * Appends up to four recent-project items to the end of the File menu, taken from the first four
 * list entries. Entries past the fourth are ignored. A null or empty list adds nothing. An entry
 * that is null, or has a null or empty name, leaves its slot out, and the field for that slot
 * keeps whatever item it held before.
 */
protected void addRecentProjectItems() 
	{
		ArrayList recentProjects = projectManager.recentProjectList();
		if(recentProjects == null) return;
		if(recentProjects.size() <= 0) return;
		// Every slot below sets the same action command, "recent_project". A handler therefore has
		// to tell the entries apart by source or text, not by command.
		if(recentProjects.size() >= 1) 
		{
			// Index 0 is shown first, so the list order decides the menu order.
			ModelEntry entry = (ModelEntry) recentProjects.get(0);
			if(entry != null && entry.getName() != null && entry.getName().length() > 0)
			{
				pairedDataItem = new JMenuItem(entry.getName());
				pairedDataItem.setToolTipText(entry.getDescription());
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
				gridDataItem.setToolTipText(entry.getDescription());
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
				deleteItem2.setToolTipText(entry.getDescription());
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
				recentProjectItem4.setToolTipText(entry.getDescription());
				recentProjectItem4.setActionCommand("recent_project");
				recentProjectItem4.addActionListener(this);
				fileMenu.add(recentProjectItem4);
			}
		}
	}

	/**
	 * Queues the recent-project refresh on the event thread. The rebuild happens after pending
	 * events, not before this method returns.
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
		// This only queues an edit-menu task, so it runs after createEditMenu and the rest of the
		// queued work. The disabled undo and redo states set above may be replaced then.
		updateUndoItems();
		cutMenu.add(new JSeparator());
		
		selectAllItem.setAccelerator(KeyStroke.getKeyStroke( 'A', CTRL_MASK , false));
		selectAllItem.addActionListener(new SelectBasinListener(this));
		cutMenu.add(selectAllItem);
		clearItem2.addActionListener(new ClearSelectionListener2(this));
		cutMenu.add(clearItem2);
		// Also deferred. The run-menu task it queues sees the finished menu bar, not the
		// half-built edit menu.
		updateControlMenus();
		
		cascadeItem.addActionListener(new CascadeItemListener(this));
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
		// Map commands start disabled. They become usable only once a map frame exists; see the
		// hasMapFrame check at the end.
		extentsItem.setEnabled(false);
		extentsItem.addActionListener(new FitMapAction(this));
		mapMenu.add(extentsItem);		
		backgroundsItem.setEnabled(false);
		backgroundsItem.setActionCommand("map_selector");
		backgroundsItem.addActionListener(this);
		mapMenu.add(backgroundsItem);
		// Disabling the whole submenu makes the four scale items below unreachable until the
		// submenu itself is enabled, whatever their own state.
		helpMenu.setEnabled(false);
		
		// This item carries the quarter-scale zoom action. The next three carry half,
		// one-and-a-half and double.
		aboutItem.addActionListener(new ZoomScaleQuarterAction(this));
		helpMenu.add(aboutItem);
		rescale50Item.addActionListener(new ZoomScaleHalfAction(this));
		helpMenu.add(rescale50Item);
		helpTopicsItem.addActionListener(new ZoomScaleOneAndHalfAction(this));
		helpMenu.add(helpTopicsItem);
		
		backupItem.addActionListener(new ZoomScaleDoubleAction(this));
		helpMenu.add(backupItem);
		mapMenu.add(helpMenu);
		
		mapMenu.addSeparator();
		
		subbasinItem.setEnabled(false);
		subbasinItem.addActionListener(new ZoomOutAction(this));
		mapMenu.add(subbasinItem);
		reachItem.setEnabled(false);
		reachItem.addActionListener(new ZoomInAction(this));
		mapMenu.add(reachItem);
		reservoirItem.setEnabled(false);
		reservoirItem.addActionListener(new ZoomToSelectionAction(this));
		mapMenu.add(reservoirItem);
		junctionItem.setEnabled(false);
		junctionItem.addActionListener(new ResetViewAction(this));
		mapMenu.add(junctionItem);
		mapMenu.addSeparator();
		gridCheckItem.setEnabled(false);
		gridCheckItem.addActionListener(new ToggleGridAction(this));
		mapMenu.add(gridCheckItem);
		
		namesItem.setEnabled(false);
		namesItem.addActionListener(new ToggleNamesAction(this));
		mapMenu.add(namesItem);		
		flowItem.setEnabled(false);
		flowItem.addActionListener(new ToggleFlowAction(this));
		mapMenu.add(flowItem);
				
		fixElementsItem.setEnabled(false);
		fixElementsItem.addActionListener(new ToggleFixElementsAction(this));
		mapMenu.add(fixElementsItem);

		autoSaveMenuItem.setEnabled(false);
		autoSaveMenuItem.addActionListener(new ToggleAutoSaveAction(this));
		mapMenu.add(autoSaveMenuItem);
		
		mapMenu.addSeparator();
		// Unlike the map items, clearing messages is available without a map.
		clearMessageItem.setEnabled(true);
		clearMessageItem.addActionListener(new ClearMessagesAction(this));
		mapMenu.add(clearMessageItem);

		if (doMnemonics)
			mapMenu.setMnemonic('V');
		menuBar.add(mapMenu);
		// If a map frame is already open while the menu is built, its items are enabled right away
		// instead of waiting for a later refresh.
		if(hasMapFrame())
			updateFrameItems();
	}

	protected void createToolsMenu(boolean doMnemonics) 
	{
		// No action command is set on these items. Swing then reports the item's text as its
		// command, so a text change affects any command-based dispatch in actionPerformed.
		helpItem2.addActionListener(this);
		componentsMenu.add(helpItem2);
		helpItem3.addActionListener(this);
		componentsMenu.add(helpItem3);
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
		areaEditorItem.addActionListener(new AreaEditorListener(this));
		parametersMenu.add(areaEditorItem);

		updateLossMenu();
		lossItem1.addActionListener(new LossItem1Listener(this));
		lossMenu.add(lossItem1);
		lossItem2.addActionListener(new LossItem2Listener(this));
		lossMenu.add(lossItem2);
		lossItem3.addActionListener(new LossItem3Listener(this));
		lossMenu.add(lossItem3);
		lossItem4.addActionListener(new LossItem4Listener(this));
		lossMenu.add(lossItem4);
		lossItem5.addActionListener(new LossItem5Listener(this));
		lossMenu.add(lossItem5);
		lossItem6.addActionListener(new LossItem6Listener(this));
		lossMenu.add(lossItem6);
		lossItem7.addActionListener(new LossItem7Listener(this));
		lossMenu.add(lossItem7);
		lossItem8.addActionListener(new LossItem8Listener(this));
		lossMenu.add(lossItem8);
		lossItem9.addActionListener(new LossItem9Listener(this));
		lossMenu.add(lossItem9);
		lossItem10.addActionListener(new LossItem10Listener(this));
		lossMenu.add(lossItem10);
		parametersMenu.add(lossMenu);

		updateTransformMenu();
		transformItem1.addActionListener(new TransformItem1Listener(this));
		transformMenu.add(transformItem1);
		transformItem2.addActionListener(new TransformItem2Listener(this));
		transformMenu.add(transformItem2);
		transformItem3.addActionListener(new TransformItem3Listener(this));
		transformMenu.add(transformItem3);
		transformItem4.addActionListener(new TransformItem4Listener(this));
		transformMenu.add(transformItem4);
		transformItem5.addActionListener(new TransformItem5Listener(this));
		transformMenu.add(transformItem5);
		transformItem6.addActionListener(new TransformItem6Listener(this));
		transformMenu.add(transformItem6);
		transformItem7.addActionListener(new TransformItem7Listener(this));
		transformMenu.add(transformItem7);
		parametersMenu.add(transformMenu);

		updateBaseflowMenu();
		baseflowItem1.addActionListener(new BaseflowItem1Listener(this));
		baseflowMenu.add(baseflowItem1);
		baseflowItem2.addActionListener(new BaseflowItem2Listener(this));
		baseflowMenu.add(baseflowItem2);
		baseflowItem3.addActionListener(new BaseflowItem3Listener(this));
		baseflowMenu.add(baseflowItem3);
		// baseflowItem5 is added before baseflowItem4, so it appears above it. Menu position
		// follows add order, not the number in the name.
		baseflowItem5.addActionListener(new BaseflowItem5Listener(this));
		baseflowMenu.add(baseflowItem5);
		baseflowItem4.addActionListener(new BaseflowItem4Listener(this));
		baseflowMenu.add(baseflowItem4);
		parametersMenu.add(baseflowMenu);

		updateCanopyMenu();
		canopyItem1.addActionListener(new CanopyItem1Listener(this));
		canopyMenu.add(canopyItem1);
		canopyItem2.addActionListener(new CanopyItem2Listener(this));
		canopyMenu.add(canopyItem2);
		parametersMenu.add(canopyMenu);
		// The canopy submenu is populated and wired but hidden. Making it visible needs no other
		// set-up.
		canopyMenu.setVisible(false);
		parametersMenu.addSeparator();

		updateRoutingMenu();
		routingItem1.addActionListener(new RoutingItem1Listener(this));
		routingMenu.add(routingItem1);
		routingItem2.addActionListener(new RoutingItem2Listener(this));
		routingMenu.add(routingItem2);
		routingItem3.addActionListener(new RoutingItem3Listener(this));
		routingMenu.add(routingItem3);
		routingItem4.addActionListener(new RoutingItem4Listener(this));
		routingMenu.add(routingItem4);
		routingItem5.addActionListener(new RoutingItem5Listener(this));
		routingMenu.add(routingItem5);
		routingItem6.addActionListener(new RoutingItem6Listener(this));
		routingMenu.add(routingItem6);
		parametersMenu.add(routingMenu);

		updateLossGainMenu();
		lossGainItem1.addActionListener(new LossGainItem1Listener(this));
		lossGainMenu.add(lossGainItem1);
		lossGainItem2.addActionListener(new LossGainItem2Listener(this));
		lossGainMenu.add(lossGainItem2);
		parametersMenu.add(lossGainMenu);
		parametersMenu.add(new JSeparator());

		parametersMenu.add(modelDataMenu);
		modelDataItem1.addActionListener(new ModelDataItem1Listener(this));
		modelDataMenu.add(modelDataItem1);
		modelDataItem2.addActionListener(new ModelDataItem2Listener(this));
		modelDataMenu.add(modelDataItem2);
		modelDataItem3.addActionListener(new ModelDataItem3Listener(this));
		modelDataMenu.add(modelDataItem3);
		// Hidden but still wired, so showing it later is enough to make it work.
		modelDataItem4.setVisible(false);
		modelDataItem4.addActionListener(new ModelDataItem4Listener(this));
		modelDataMenu.add(modelDataItem4);

		parametersMenu.add(gridCellMenu);
		gridCellItem1.addActionListener(new GridCellItem1Listener(this));
		gridCellMenu.add(gridCellItem1);
		gridCellItem2.addActionListener(new GridCellItem2Listener(this));
		gridCellMenu.add(gridCellItem2);

		parametersMenu.add(parameterSummaryItem);
		parameterSummaryItem.addActionListener(new ParameterSummaryListener(this));

		if (doMnemonics)
			parametersMenu.setMnemonic('P');
		menuBar.add(parametersMenu);
	}

	protected void createRunMenu(boolean doMnemonics) {
		// Queued, so it runs after the run menu below has been assembled.
		updateProjectDataMenuLater();
		createRunItem.addActionListener(this);
		menuImport.add(createRunItem);
		updateSelectRunMenu();
		// Enables the run selector only when a project is loaded and has at least one run. The
		// null check short-circuits before getRunManager is reached. Otherwise the menu's enabled
		// state is left as it was, not forced off.
		if (getProject() != null && getProject().getRunManager().getRuns().size() > 0)
			selectRunMenu.setEnabled(true);
		menuImport.add(selectRunMenu);
		runManagerItem.addActionListener(this);
		menuImport.add(runManagerItem);
		menuImport.addSeparator();

		updateTrialItems();
		createTrialItem.addActionListener(this);
		menuImport.add(createTrialItem);
		updateSelectTrialMenu();
		menuImport.add(selectTrialMenu);
		trialManagerItem.addActionListener(this);
		menuImport.add(trialManagerItem);
		menuImport.addSeparator();

		updateAnalysisItems();
		createAnalysisItem.addActionListener(this);
		menuImport.add(createAnalysisItem);
		updateSelectAnalysisMenu();
		// The analysis list and type submenus are nested inside the select-analysis menu, not
		// placed at the top level.
		selectAnalysisMenu.add(analysisListMenu);
		selectAnalysisMenu.add(analysisTypeMenu);
		menuImport.add(selectAnalysisMenu);
		analysisManagerItem.addActionListener(this);
		menuImport.add(analysisManagerItem);
		menuImport.addSeparator();

		updateComputeItems();
		// The explicit "check" and "compute" commands let the shared actionPerformed identify
		// these items regardless of their displayed text.
		checkItem.setActionCommand("check");
		checkItem.addActionListener(this);
		menuImport.add(checkItem);
		computeItem.setActionCommand("compute");
		computeItem.addActionListener(this);
		menuImport.add(computeItem);
		menuBar.add(menuImport);
	}

	protected void createHelpMenu(boolean doMnemonics) {
		// This method wires the results listeners, while prepareResultsItems and
		// prepareResultsGraphItems run before their groups. It never adds the results items to
		// helpMenu2 itself.
		prepareResultsItems();
		resultsItem1.addActionListener(new ResultsItem1Listener(this));
		resultsItem5.addActionListener(new ResultsItem5Listener(this));
		resultsItem6.addActionListener(new ResultsItem6Listener(this));
		resultsItem7.addActionListener(new ResultsItem7Listener(this));
		resultsItem8.addActionListener(new ResultsItem8Listener(this));
		resultsItem9.addActionListener(new ResultsItem9Listener(this));
		resultsItem10.addActionListener(new ResultsItem10Listener(this));
		prepareResultsGraphItems();
		resultsItem3.addActionListener(new ResultsItem3Listener(this));
		resultsItem2.addActionListener(new ResultsItem2Listener(this));
		resultsItem4.addActionListener(new ResultsItem4Listener(this));
		resultsItem12.addActionListener(new ResultsItem12Listener(this));
		resultsItem11.addActionListener(new ResultsItem11Listener(this));
		resultsItem13.addActionListener(new ResultsItem13Listener(this));
		resultsItem14.addActionListener(new ResultsItem14Listener(this));
		resultsItem16.addActionListener(new ResultsItem16Listener(this));
		resultsItem15.addActionListener(new ResultsItem15Listener(this));
		resultsItem17.addActionListener(new ResultsItem17Listener(this));
		if (doMnemonics)
			helpMenu2.setMnemonic('R');
		// Starts disabled; only a later menu update can enable it.
		resultsItem18.setEnabled(false);
		resultsItem18.addActionListener(new ResultsItem18Listener(this));
		menuBar.add(helpMenu2);
		// Called after helpMenu2 is on the bar, so the update applies to the attached menu.
		updateResultsMenu();
	}

	protected void createWindowMenu(boolean doMnemonics) 
	{
		toolsMenu.add(cascadeMenu);
		cascadeMenu.add(basinModelReportItem);
		// Both arguments are this frame.
		basinModelReportItem.addActionListener(new BasinReportListener(this, this));
		cascadeMenu.add(simRunReportItem);
		simRunReportItem.addActionListener(new SimRunReportListener(this, this));
		toolsMenu.addSeparator();
		
		deleteToolItem.addActionListener(new DeleteToolListener(this, this));
		toolsMenu.add(deleteToolItem);
		
		defregItem.addActionListener(new DefregListener(this));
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
		// The document items are enabled only when the lower-cased os.name starts with "win". For
		// example, "Windows" becomes "windows" and matches, while "Linux" does not. The items are
		// still added and wired on other systems, just disabled.
		String osname = System.getProperty("os.name"); 
		quickStartItem.addActionListener(new QuickStartListener(this));
		if (osname.toLowerCase().startsWith("win"))
			quickStartItem.setEnabled(true);
		else
			quickStartItem.setEnabled(false);
		helpMenu3.add(quickStartItem);
		userManualItem.addActionListener(new UserManualListener(this));
		if (osname.toLowerCase().startsWith("win"))
			userManualItem.setEnabled(true);
		else
			userManualItem.setEnabled(false);
		helpMenu3.add(userManualItem);
		techRefItem.addActionListener(new TechRefListener(this));
		if (osname.toLowerCase().startsWith("win"))
			techRefItem.setEnabled(true);
		else
			techRefItem.setEnabled(false);
		helpMenu3.add(techRefItem);
		
		appGuideItem.addActionListener(new AppGuideListener(this));
		if (osname.toLowerCase().startsWith("win"))
			appGuideItem.setEnabled(true);
		else
			appGuideItem.setEnabled(false);
		helpMenu3.add(appGuideItem);
		
		helpMenu3.addSeparator();
		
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
		
		  // The cast throws ClassCastException if the running application is not an
		  // ApplicationModule.
		  return (ApplicationModule) AppDaddy.getApp();
		  
	}
	
	/**
	 * Asks the user for a map file and adds it to the workspace. Returns true only when a file was
	 * chosen, opened by the workspace and added as a map. It returns false on cancel, on no
	 * identifier, or when openFile gives null.
	 */
	@Override
	public boolean addMap(Frame frame) {
		// Filters are listed in this order, with "All Files" first.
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

		// A null parent falls back to this frame, so the dialog is always owned by a window.
		if (frame == null) {
			frame = this;
		}

		// The dialog starts in the directory of the current DataCache model.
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

			// The map is registered under a MapIdentifier built from the identifier the workspace
			// assigned, not the one the dialog returned.
			hms.ApplicationHost.getWorkspace().addMap(mapID);
			dialog.dispose();
			return true;
		}
	}



	/**
	 * Returns the glyph set of the first BasinMapPanel on the desktop, or null when there is no
	 * desktop or no map frame. The assignment compiles, so MapGlyphSet is a MapPanel.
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

		// Menu set-up can ask for the map before the desktop exists. A null desktop gives null
		// instead of an exception.
		if (desktop == null) {
			return null;
		}
				
		// Look for a map panel.
		//
		JInternalFrame[] internalFrames = desktop.getDesktop().getAllFrames();

		for (int iFrame = 0; iFrame < internalFrames.length; iFrame++) {
			if (internalFrames[iFrame] instanceof BasinMapPanel) {
				mapFrame = (BasinMapPanel) internalFrames[iFrame];
				break;
			}
		}
		
		
		return mapFrame;
	}

	/**
	 * Every method from here down only queues a task with SwingUtilities.invokeLater and returns
	 * at once. The task runs later on the event thread, after events already pending. Calling one
	 * twice queues two tasks.
	 */
	protected void updateWindowTitleLater() {
		Runnable refreshRunnable = new UpdateWindowTitleTask(this);
		SwingUtilities.invokeLater(refreshRunnable);
	}

	protected void updateMenusLater() {
		Runnable refreshRunnable = new UpdateMenusTask(this);
		SwingUtilities.invokeLater(refreshRunnable);
	}

	protected void updateToolbarLater() {
		Runnable refreshRunnable = new UpdateToolbarTask(this);
		SwingUtilities.invokeLater(refreshRunnable);
	}

	/**
	 * Despite lacking "Later" in its name, this also only queues a task.
	 */
	protected void updateUndoItems() {
		Runnable refreshRunnable = new UpdateEditMenuTask(this);
		SwingUtilities.invokeLater(refreshRunnable);
	}

	protected void redrawLater() {
		Runnable refreshRunnable = new RedrawTask(this);
		SwingUtilities.invokeLater(refreshRunnable);
	}

	protected void refreshTreeLater() {
		Runnable refreshRunnable = new RefreshTreeTask(this);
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
	/**
	 * Also deferred. It queues the run-menu task, not an immediate update.
	 */
	protected void updateControlMenus()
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
	
}
