package hms.gui.tree;
import hec.heclib.util.intContainer;
import hms.ElementType;
import hms.Messages;
import hms.SettingsHolder;
import hms.gui.MainFrame;
import hms.gui.MapController;
import hms.gui.Notifier;
import hms.gui.ReportView;
import hms.gui.basin.BasinEditorBase;
import hms.gui.basin.BasinEditorPanel;
import hms.gui.basin.BasinElementPanel4;
import hms.gui.basin.BasinPanel;
import hms.gui.basin.BasinSceneHandler;
import hms.gui.basin.BasinTabHandler;
import hms.gui.basin.BasinTarget2;
import hms.gui.basin.BaseDataPanel;
import hms.gui.basin.ActiveEditorPanel;
import hms.gui.basin.ComboPanel;
import hms.gui.basin.ConduitPanel;
import hms.gui.basin.ControlTabHandler;
import hms.gui.basin.CollectPanel;
import hms.gui.basin.CulvertTabHandler;
import hms.gui.basin.DamBreakView;
import hms.gui.basin.DamTopPanel;
import hms.gui.basin.DataPanel;
import hms.gui.basin.DataTablePanel;
import hms.gui.basin.DataTarget;
import hms.gui.basin.DetailModelPanel;
import hms.gui.basin.DiversionElementView;
import hms.gui.basin.DiversionNodeView;
import hms.gui.basin.DualGagePanel;
import hms.gui.basin.ElementOptionsView;
import hms.gui.basin.ElementPanel;
import hms.gui.basin.ElementSourceEditor;
import hms.gui.basin.EvapTabHandler;
import hms.gui.basin.GageTablePanel;
import hms.gui.basin.GageTablePanel2;
import hms.gui.basin.GateTabHandler;
import hms.gui.basin.GraphPanel;
import hms.gui.basin.GridTempIndexPanel;
import hms.gui.basin.InverseGagePanel;
import hms.gui.basin.InverseNodePanel;
import hms.gui.basin.JunctionTabHandler;
import hms.gui.basin.LevelTabHandler;
import hms.gui.basin.LoopTabHandler;
import hms.gui.basin.MetDataPanel;
import hms.gui.basin.MonthlyEtPanel;
import hms.gui.basin.PairedDataTarget;
import hms.gui.basin.PipeTabHandler;
import hms.gui.basin.PlaneElementPanel;
import hms.gui.basin.PrintResultAction6;
import hms.gui.basin.ProfileTabHandler;
import hms.gui.basin.ProfileViewHandler;
import hms.gui.basin.ProjectPanel;
import hms.gui.basin.RainPanel;
import hms.gui.basin.ReachChannelPanel;
import hms.gui.basin.ReachChannelView;
import hms.gui.basin.ReachOutputView;
import hms.gui.basin.ReleaseView;
import hms.gui.basin.ReservoirElementPanel;
import hms.gui.basin.ReservoirNodeView;
import hms.gui.basin.ReservoirTabHandler;
import hms.gui.basin.ResultTabHandler;
import hms.gui.basin.SceneTabHandler;
import hms.gui.basin.ScsMethodPanel;
import hms.gui.basin.SinkPanel;
import hms.gui.basin.SnowTabHandler;
import hms.gui.basin.SourceTabHandler;
import hms.gui.basin.SpillwayEditor;
import hms.gui.basin.SpillwayPanel;
import hms.gui.basin.StageTabHandler;
import hms.gui.basin.SubbasinNodeEditor;
import hms.gui.basin.SubbasinTablePanel;
import hms.gui.basin.TempIndexPanel;
import hms.gui.basin.TempIndexPanel2;
import hms.gui.basin.TextPanel;
import hms.gui.basin.TimeSeriesPlotPanel;
import hms.gui.basin.TreatmentTabHandler;
import hms.gui.basin.ZoneTabHandler;
import hms.model.ModelManager;
import hms.model.ProjectManager;
import hms.model.data.DataCache;
import hms.model.data.DataCatalog;
import hms.model.data.DataSet;
import hms.model.data.GageManager;
import hms.model.data.ModelSettings;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterType2;
import hms.model.data.SeriesCategory;
import hms.model.optimization.ModelEntry;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Observer;
import java.util.Vector;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

// Project explorer pane: the project, compute and results trees on top,
// the component editor tabs below.
public class ProjectWindow 
extends JSplitPane
implements ActionListener, MouseListener, Observer, ChangeListener
{
	protected MainFrame frame;
	protected ProjectManager projectManager;
	protected ModelManager model;
	protected JTabbedPane tabs;
	protected ModelTree basinTree;    
	protected RunTree runTree;        
	protected DraggableTree thirdTree;
	protected int viewMode;
	/**
	 * -1 means no tab has been recorded yet.
	 */
	protected int lastTab = -1;

	protected TreePopupMenus listener = new TreePopupMenus(this);
	private NodeFactory nodeFactory;
	ModelEventForwarder basinHandler;
	PrecipTreeHandler precipHandler;
	ModelEventForwarder2 metHandler;
	ControlTreeHandler controlHandler;
	DataEventForwarder timeSeriesHandler;
	PairedDataTreeHandler pairedDataHandler;
	GridTreeHandler gridHandler;
	ElementEventForwarder basinEditor;
	BasinEventForwarder reachEditor;
	JunctionTreeHandler junctionEditor;

	Vector basinEntries;
	Vector reachEntries;
	Vector modelHandles;
	Vector dataHandles;
	Vector dataItemHandles;

	protected ProjectPanel outputTab;
	protected JScrollPane basinScroll3;
	protected JTabbedPane tabs2;
	private intContainer busyCounter = new intContainer(0);
	boolean busy = false;
	protected BasinPanel basinPanel2;
	protected JScrollPane basinScroll4;
	protected ReservoirNodeView basinView3;
	protected JScrollPane basinScroll5;
	protected ElementPanel basinNode;
	protected JScrollPane metScroll2;
	protected ElementOptionsView controlPanel;
	protected JScrollPane climateScroll;
	protected SinkPanel climateEditor;
	protected JScrollPane dataScroll2;
	protected ElementOptionsView dataModel;
	protected JScrollPane detailModelScroll;
	protected DetailModelPanel reservoirEditor;
	protected JScrollPane metScroll;
	protected ElementOptionsView depthPanel;
	protected JScrollPane depthScroll;
	protected BaseDataPanel channelView;
	protected JScrollPane channelScroll;
	protected BaseDataPanel analysisPanel;
	protected JScrollPane channelTableScroll;
	protected BaseDataPanel baseDataView;
	protected JScrollPane firstPanelScroll;
	protected BaseDataPanel baseView;
	protected JScrollPane baseScroll;
	protected ReachChannelPanel channelPanel;
	protected JScrollPane channelPanelScroll;
	protected CollectPanel collectPanel;
	protected JScrollPane collectScroll;
	protected CollectPanel fourthPanel;
	protected JScrollPane subcollectScroll;
	protected PlaneElementPanel planePanel;
	protected JScrollPane fifthPanelScroll;
	protected PlaneElementPanel detailView;
	protected JScrollPane mapScroll;
	protected BaseDataPanel componentPanel;
	protected JScrollPane chartScroll;
	protected DiversionNodeView bgView;
	protected JScrollPane basinScroll;
	protected ElementOptionsView diversionOptionsView;
	protected JScrollPane aquiferScroll;
	protected DiversionElementView aquiferPanel;
	protected JScrollPane gridScroll;
	protected ElementSourceEditor eleventhPanel;
	protected JScrollPane graphScroll;
	protected ElementOptionsView controlView;
	protected JScrollPane controlsScroll;
	protected ReservoirElementPanel depthTable;
	protected JScrollPane basinScroll2;
	protected ElementOptionsView basinPanel;
	protected JScrollPane fourteenthPanelScroll;
	protected ConduitPanel conduitPanel;
	protected JScrollPane conduitScroll;
	protected SpillwayPanel listPanel;
	protected JScrollPane alternativeScroll;
	protected SpillwayEditor[] alternativeTrees;
	protected JScrollPane[] alternativeScrolls;
	protected DamTopPanel damTopPanel;
	protected JScrollPane damTopScroll;
	protected PairedDataTarget pairedDataTarget;
	protected JScrollPane eighteenthPanelScroll;
	protected DamBreakView damBreakView;
	protected JScrollPane damBreakScroll;
	protected ReleaseView bottomPanel;
	protected JScrollPane dischargeScroll;
	protected BasinSceneHandler basinView;
	protected JScrollPane attributeScrollPane;
	protected ReachOutputView cropPanel;
	protected JScrollPane cropScroll;
	protected ElementOptionsView detailPanel;
	protected JScrollPane detailScroll;
	protected BasinEditorBase reachRouteView;
	protected JScrollPane opScroll;
	protected ReachChannelView chart;
	protected JScrollPane reachChannelLossScroll;
	protected BasinElementPanel4 legendPanel;
	protected JScrollPane detailScroll2;
	protected SceneTabHandler chartPanel;
	protected JScrollPane controlScroll;
	protected ProfileViewHandler profileView;
	protected JScrollPane opScroll2;
	protected ProfileTabHandler flowView;
	protected JScrollPane flowScroll;
	protected GageTablePanel dataSetModel;
	protected GageTablePanel2 dataSetTree;
	protected StageTabHandler dataSetView;
	protected JScrollPane dataSetScroll;
	protected DataTablePanel dataSetPanel;
	protected GraphPanel dataSetTable;
	protected LevelTabHandler dataSetOptions;
	protected JScrollPane dataSetTableScroll;
	protected JunctionTabHandler gridTree;
	protected JScrollPane chartScroll2;
	protected PipeTabHandler pairedModel;
	protected JScrollPane pairedTableScroll;
	protected ReservoirTabHandler pairedTable;
	protected JScrollPane pumpScroll;
	protected SourceTabHandler savePanel;
	protected JScrollPane saveScroll;
	protected MetDataPanel reservoirView;
	protected JScrollPane reservoirScroll;
	protected TextPanel summaryModel;
	protected JScrollPane summaryTableScroll;
	protected ActiveEditorPanel activeEditor;
	protected JScrollPane activeScroll;
	protected ScsMethodPanel weirView;
	protected JScrollPane weirScroll;
	protected GateTabHandler gateView;
	protected JScrollPane bottomScroll;
	protected CulvertTabHandler culvertView;
	protected JScrollPane culvertScroll;
	protected DataPanel dataPanel;
	protected JScrollPane outfallScroll;
	protected BasinTabHandler sourceView;
	protected JScrollPane infoScroll;
	protected InverseGagePanel pondView;
	protected JScrollPane dataScroll;
	protected SubbasinTablePanel sinkView;
	protected JScrollPane sinkScroll;
	protected SubbasinNodeEditor nodeView;
	protected JScrollPane nodeScroll;
	protected InverseNodePanel linkView;
	protected JScrollPane linkScroll;
	protected LoopTabHandler loopView;
	protected JScrollPane loopScroll;
	protected ZoneTabHandler zoneView;
	protected JScrollPane zoneScroll;
	protected DataTarget subcatchmentView;
	protected JScrollPane subcatchmentScroll;
	protected RainPanel rainView;
	protected JScrollPane rainScroll;
	protected EvapTabHandler evapView;
	protected JScrollPane evapScroll;
	protected SnowTabHandler snowView;
	protected JScrollPane analysisScroll;
	protected MonthlyEtPanel qualityView;
	protected JScrollPane qualityScroll;
	protected DualGagePanel contextMenu;
	protected JScrollPane lidScroll;
	protected ComboPanel controlView2;
	protected JScrollPane controlScroll2;
	protected GridTempIndexPanel inflowView;
	protected JScrollPane inflowScroll;
	protected TempIndexPanel2 dwfView;
	protected JScrollPane dwfScroll;
	protected TreatmentTabHandler rdiiView;
	protected JScrollPane contentScroll;
	protected TempIndexPanel treatmentView;
	protected JScrollPane treatmentScroll;
	protected ControlTabHandler optimizePanel;
	protected JScrollPane optimizeScroll2;
	protected BasinTarget2 mapLayerView;
	protected JScrollPane mapLayerScroll;
	protected ResultTabHandler optParamPanel;
	protected JScrollPane optParamScroll;
	protected BasinEditorPanel basinView2;
	protected JScrollPane basinViewScroll;
	protected PrintResultAction6 depthPointsPanel;
	protected JScrollPane depthPointsScroll;
	protected TimeSeriesPlotPanel extraView;

	protected MapController computeRunDialog = null;
	protected ReportView optimizationDialog = null;
	protected Notifier depthAreaDialog = null;
	
	protected boolean modified = false;

	
	public ProjectWindow(ProjectManager projectManager, MainFrame mainFrame)
	{
		//------------------------------------
			super();

			this.projectManager = projectManager;
			frame = mainFrame;
			// The window registers as a selection observer before any tree exists.
			frame.addSelectionObserver(this);

		//---  The watershed explorer tab  ---

			tabs = new JTabbedPane(JTabbedPane.BOTTOM);
			tabs.setPreferredSize(new Dimension(200, 360));
			tabs.setBorder(new EmptyBorder(1,1,1,1));
			tabs.setName("watershed_explorer");
			tabs.addChangeListener(this);
			
			basinTree = new ModelTree();
			basinTree.addMouseListener(this);
			basinTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
      basinTree.setEditable(true);
			listenModelTree();

		//---  The compute tab  ---

			runTree = new RunTree();
			runTree.addMouseListener(this);
			// The compute tree allows one selection at a time. The project and results trees allow
			// several separate selections.
			runTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			runTree.setEditable(true);
      // A JTree shows tooltips only once it is registered with the shared ToolTipManager. The
      // compute tree is the only tree registered here.
      ToolTipManager.sharedInstance().registerComponent(runTree);
			listenDataTree();

		//---  The results tab  ---
		
			thirdTree = new DraggableTree();
			thirdTree.addMouseListener(this);
			thirdTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
			// The results tree gets a cell editor in addPairedEntry, but it stays read-only
			// because editing is turned off here.
			thirdTree.setEditable(false);
			listenInputTree();

		//---  The component editor tab and attributes  ---
		
			tabs2 = new JTabbedPane(JTabbedPane.TOP);
			tabs2.setPreferredSize(new Dimension(200, 200));
			tabs2.setBorder(new EmptyBorder(1,1,1,1));
			tabs2.setName("component_editor");
			tabs2.addChangeListener(this);

		//---  Assemble the GUI  ---
	
			if (this.projectManager.project() != null)
				addPairedEntry(this.projectManager.project());
		
			nodeFactory = new NodeFactory(this.projectManager, this);

			setOrientation(VERTICAL_SPLIT);
			setTopComponent(tabs);
			setBottomComponent(tabs2);
			setBorder(new EmptyBorder(1,1,1,1));
			setDividerSize(5);
			// A negative location resets the divider to honor the preferred size of the top
			// component, which is the 200 by 360 explorer tabs.
			setDividerLocation(-1);
	}


	public void refreshLater()
	{
		// Safe to call from any thread: the refresh runs later on the event dispatch thread.
		SwingUtilities.invokeLater(new DisposeTask(this));
	}

	public void onProjectChanged(ModelManager projectModel)
	{
		// Posted to the event dispatch thread, so the tree rebuild happens after the current event
		// finishes, not inside the caller.
		SwingUtilities.invokeLater(new ModelRefreshTask(this, projectModel));
	}


//	==================================================


	/**
	Activate a new ModelManager.
	**/

	private void addPairedEntry(ModelManager newModel) 
	{
		// Brackets the whole tree build, so isLoading() reports true until the three trees are
		// filled and their tabs inserted. The matching setLoading(false) comes just before the
		// project tab is shown.
		setLoading(true);

				// Cache model.
					model = newModel;
				
		// Create data forwarders.
			basinHandler = new ModelEventForwarder(model, this);
			metHandler = new ModelEventForwarder2(model.getMeteorologyManager(), this);
			precipHandler = new PrecipTreeHandler(model.getPrecipManager(), this);
	    controlHandler = new ControlTreeHandler(model.getControlManager(), this);
			// The time series, paired data and grid forwarders are attached to the shared
			// DataCache managers. The basin, meteorologic, precipitation and control forwarders
			// are attached to this model's managers.
			GageManager gageManager = DataCache.getTimeSeriesManager();
			timeSeriesHandler = new DataEventForwarder(gageManager, this);
			DataCatalog pairedDataCatalog = DataCache.getPairedDataManager();
			pairedDataHandler = new PairedDataTreeHandler(pairedDataCatalog, this);
			DataSet gridDataSet = DataCache.getGridManager();
			gridHandler = new GridTreeHandler(gridDataSet, this);
	
		// Find this model's entry in the project list.
			ModelEntry existingEntry = null;
			ArrayList list = projectManager.projectList();
			Iterator iterator = list.iterator();
			// existingEntry is cleared at the end of every pass that does not match. It therefore
			// ends up holding either the matching entry or null, never the last entry scanned.
			while (iterator.hasNext()) {
				existingEntry = (ModelEntry)iterator.next();
				// Names are compared with the settings collator, not String.equals. Whether two
				// names differing only in case or accents count as the same entry depends on that
				// collator.
				if (ModelSettings.getCollator().equals(existingEntry.getName(), model.getName()))
						break;
				existingEntry = null;
			}
	
		// Create tree node data to display.
			Object placeholder = null;
			ModelEntry projectEntry;
			// A matching project-list entry supplies the name, description and title. Otherwise
			// they come from the model itself.
			if (existingEntry != null) {
				projectEntry = new ModelEntry(existingEntry.getName(), existingEntry.getDescription(), existingEntry.getTitle());
				} else {
					projectEntry = new ModelEntry(model.getName(), model.getDescription(), model.getTitle());
				}
			// Each of the three trees gets its own holder for its root, but all three holders wrap
			// the same projectEntry object.
			SettingsHolder projectHolder = new SettingsHolder(ElementType.Project, projectEntry);
			SortableTreeNode projectNode = new SortableTreeNode(projectHolder);
			// The model has to be installed on basinTree before addNodeChildren runs. That method
			// reads it back with basinTree.getModel() and casts it to EditableTreeModel2, so any
			// other model type would fail the cast.
			EditableTreeModel2 basinTreeModel = new EditableTreeModel2(projectNode);
			basinTree.setModel(basinTreeModel);
			{ ModelTreeCellRenderer basinTreeCellRenderer = new ModelTreeCellRenderer();
			basinTree.setCellRenderer(basinTreeCellRenderer);
			NodeCellEditor editor = new NodeCellEditor(basinTree, basinTreeCellRenderer);
			basinTree.setCellEditor(editor); }
			addNodeChildren(projectNode); 

			JScrollPane scrollPane = new JScrollPane(basinTree);
			scrollPane.setBorder(new EmptyBorder(1,1,1,1));

    // --- Run ---

			SettingsHolder runHolder = new SettingsHolder(ElementType.Project, projectEntry);
			EditableNode runTreePe = new EditableNode(runHolder);
			{ EditableTreeModel editableTreeModel = new EditableTreeModel(runTreePe);
			runTree.setModel(editableTreeModel);
			BasinTreeCellRenderer runTreeCellRenderer = new BasinTreeCellRenderer(this);
			runTree.setCellRenderer(runTreeCellRenderer);
			RunCellEditor editor = new RunCellEditor(runTree, runTreeCellRenderer);
			runTree.setCellEditor(editor); }
			addPe2Children(runTreePe);

			JScrollPane sp2 = new JScrollPane(runTree);
			sp2.setBorder(new EmptyBorder(1,1,1,1));

		// --- Results ---

			SettingsHolder resultsHolder = new SettingsHolder(ElementType.Project, projectEntry);
			CalibrationTreeNode resultsNode = new CalibrationTreeNode(resultsHolder);
			{ CalibrationTreeModel calibrationtreemodel = new CalibrationTreeModel(resultsNode, model);
			thirdTree.setModel(calibrationtreemodel);
			ProjectTreeCellRenderer resultsRenderer = new ProjectTreeCellRenderer(model);
			thirdTree.setCellRenderer(resultsRenderer);
			ResultsCellEditor resultsEditor = new ResultsCellEditor(thirdTree, resultsRenderer);
			thirdTree.setCellEditor(resultsEditor); }
			addPe3Children( resultsNode ); 

			JScrollPane sp3 = new JScrollPane(thirdTree);
			sp3.setBorder(new EmptyBorder(1,1,1,1));

			// Outlet entries and the model and data handles are rebuilt only after all three tree
			// models are installed.
			loadOutletEntries();
			rebuildModelHandles();
			rebuildDataHandles();
			
    // --- Insert the tabs ---

			tabs.add(Messages.getMessage("Project_Tab"), scrollPane);
			tabs.add(Messages.getMessage("Compute_Tab"), sp2);
			tabs.add(Messages.getMessage("Results_Tab"), sp3);
			
			setLoading(false);
      // show project tab
      showProjectTab();
	}

	public void disposeHandlers()
	{
		// Each handler is disposed and then nulled. Calling this a second time skips the handlers
		// already released.
		if (nodeFactory != null) {
				nodeFactory.dispose();
				nodeFactory= null;
			}
		if (basinHandler != null) {
				basinHandler.dispose();
				basinHandler = null;
			}
		if (metHandler != null) {
				metHandler.dispose();
				metHandler = null;
			}
		if (precipHandler != null) {
				precipHandler.dispose();
				precipHandler = null;
			}
		if (controlHandler != null) {
				controlHandler.dispose();
				controlHandler = null;
			}
		if (timeSeriesHandler != null) {
				timeSeriesHandler.dispose();
				timeSeriesHandler = null;
			}
		if (pairedDataHandler != null) {
				pairedDataHandler.dispose();
				pairedDataHandler = null;
			}
		if (gridHandler != null) {
				gridHandler.dispose();
				gridHandler = null;
			}
			
			if (reachEditor != null) {
					reachEditor.dispose();
					reachEditor = null;
				}

			if (basinEditor != null) {
					basinEditor.dispose();
					basinEditor = null;
				}

			if (junctionEditor != null) {
					junctionEditor.dispose();
					junctionEditor = null;
				}

			// The handle lists are cleared after all handlers and editors are disposed, and
			// resetAll runs last.
			clearOutletEntries();
			disposeModelHandles();
			disposeDataHandles();
			disposeDataItemHandles();
			disposeBasinHandles();
			resetAll();

	}


	/**
	 * Every true must be matched by a false, or isLoading() stays true.
	 */
	public void setLoading(boolean flag)
	/* Set the file open in progress state. */
	{
	// The loading state is a nesting counter rather than a flag, so overlapping loads stay
	// "loading" until the last one ends. For example, true, true, false leaves the count at 1 and
	// isLoading() still returns true. Extra false calls are clamped at zero, so an unmatched false
	// cannot leave the count negative and swallow the next true.
	synchronized (busyCounter) {
		if (flag)
			busyCounter.value++;
		else {
			busyCounter.value--;
			if (busyCounter.value < 0)
				busyCounter.value = 0;
			}
		}
	}


	public boolean isLoading()
	/* Return the file open in progress state. */
	{
	boolean flag = false;
	// Reads the counter under the same lock that setLoading uses, so a caller never sees a
	// half-applied change. Any count above zero means some load is still in progress.
	synchronized (busyCounter) {
		int count = busyCounter.value;
		if (count > 0)
			flag = true;
		}
	return flag;
	}


	/**
	Add the nodes under the project level.
	**/
	protected void addNodeChildren(SortableTreeNode node)
	{
		EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
		
	// Basin models

		if (model.getBasinModels().size() > 0) {
			ModelEntry entry = new ModelEntry();
			entry.setName(Messages.getMessage("PE1_Basin"));
			SettingsHolder holder = new SettingsHolder(ElementType.BasinManager, entry);
			SortableTreeNode runBasinTreeNode = new SortableTreeNode(holder);
			// Inserting at getChildCount() appends the new node as the last child, which keeps the
			// fixed group order.
			treeModel.insertNodeInto( runBasinTreeNode, node, node.getChildCount());
			addBasinNodes(runBasinTreeNode);
			}

	// Meteorologic models
	
		if (model.getMetModels().size() > 0) {
			ModelEntry entry = new ModelEntry();
			entry.setName(Messages.getMessage("PE1_Met"));
			SettingsHolder holder = new SettingsHolder(ElementType.MeteorologyManagerAlt, entry);
			SortableTreeNode metTreeNode = new SortableTreeNode(holder);
			treeModel.insertNodeInto( metTreeNode, node, node.getChildCount());
			addMetNodes(metTreeNode);
			}

	// Control specifications

		if (model.getControlSpecifications().size() > 0) {
			ModelEntry entry = new ModelEntry();
			entry.setName(Messages.getMessage("PE1_Control"));
			SettingsHolder holder = new SettingsHolder(ElementType.ControlSpecificationsAlt, entry);
			SortableTreeNode controlTreeNode = new SortableTreeNode(holder);
			treeModel.insertNodeInto( controlTreeNode, node, node.getChildCount());
			addControlNodes(controlTreeNode);
			}

	// Time Series

		if (this.getDiscretizationIndex() > 0) {
			ModelEntry entry = new ModelEntry();
			entry.setName(Messages.getMessage("PE1_TS"));
			SettingsHolder holder = new SettingsHolder(ElementType.TimeSeries, entry);
			SortableTreeNode timeseriesTreeNode = new SortableTreeNode(holder);
			treeModel.insertNodeInto( timeseriesTreeNode, node, node.getChildCount());

			Object placeholder = null;
			GageManager gageManager = DataCache.getTimeSeriesManager();

			// Adds one category node per gage type, in this order, under the time series group.
			addDataSetChildren(gageManager.getGages(SeriesCategory.PRECIPITATION), SeriesCategory.PRECIPITATION, ElementType.PrecipitationGages, Messages.getMessage("PE1_Precip"), timeseriesTreeNode);
			
			addDataSetChildren(gageManager.getGages(SeriesCategory.FLOW), SeriesCategory.FLOW, ElementType.DischargeGages, Messages.getMessage("PE1_Discharge"), timeseriesTreeNode);

			addDataSetChildren(gageManager.getGages(SeriesCategory.STAGE), SeriesCategory.STAGE, ElementType.StageGages, Messages.getMessage("PE1_Stage"), timeseriesTreeNode);

			addDataSetChildren(gageManager.getGages(SeriesCategory.TEMPERATURE), SeriesCategory.TEMPERATURE, ElementType.TemperatureGages, Messages.getMessage("PE1_Temp"), timeseriesTreeNode);

			addDataSetChildren(gageManager.getGages(SeriesCategory.SOLAR_RADIATION), SeriesCategory.SOLAR_RADIATION, ElementType.SolarRadiationGages, Messages.getMessage("PE1_Solar"), timeseriesTreeNode);

			addDataSetChildren(gageManager.getGages(SeriesCategory.CROP_COEFFICIENT), SeriesCategory.CROP_COEFFICIENT, ElementType.CropCoefficientGages, Messages.getMessage("PE1_Crop"), timeseriesTreeNode);

			addDataSetChildren(gageManager.getGages(SeriesCategory.SNOW_WATER_EQUIVALENT), SeriesCategory.SNOW_WATER_EQUIVALENT, ElementType.Reserved5, Messages.getMessage("PE1_Swe"), timeseriesTreeNode);
			}

	// Paired Data
	
		if (this.getStorageIndex() > 0) {
			ModelEntry entry = new ModelEntry();
			entry.setName(Messages.getMessage("PE1_PD"));
			SettingsHolder holder = new SettingsHolder(ElementType.PairedData, entry);
			SortableTreeNode pairedTreeNode = new SortableTreeNode(holder);
			treeModel.insertNodeInto( pairedTreeNode, node, node.getChildCount());
	
			Object placeholder = null;
			DataCatalog pairedDataCatalog = DataCache.getPairedDataManager();

			// Adds one category node per paired data type, in this order, under the paired data
			// group.
			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.STORAGE_DISCHARGE), PairedDataType.STORAGE_DISCHARGE, ElementType.StorageDischargeFunction, Messages.getMessage("PE1_StorDis"), pairedTreeNode);

			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.ELEVATION_STORAGE), PairedDataType.ELEVATION_STORAGE, ElementType.ElevationStorageFunction, Messages.getMessage("PE1_ElevStor"), pairedTreeNode);

			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.ELEVATION_AREA), PairedDataType.ELEVATION_AREA, ElementType.ElevationAreaFunction, Messages.getMessage("PE1_ElevArea"), pairedTreeNode);
			
			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.ELEVATION_DISCHARGE), PairedDataType.ELEVATION_DISCHARGE, ElementType.ElevationDischargeFunction, Messages.getMessage("PE1_ElevDis"), pairedTreeNode);
			
			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.ELEVATION_CONVEYANCE), PairedDataType.ELEVATION_CONVEYANCE, ElementType.ElevationConveyanceFunction, Messages.getMessage("PE1_ElevConvey"), pairedTreeNode);
			
			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.INFLOW_DIVERSION), PairedDataType.INFLOW_DIVERSION, ElementType.InflowDischargeFunction, Messages.getMessage("PE1_InfDiv"), pairedTreeNode);
			
			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.DIAMETER_PERCENTAGE), PairedDataType.DIAMETER_PERCENTAGE, ElementType.ElevationGrids, Messages.getMessage("PE1_DiamPercent"), pairedTreeNode);

			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.CROSS_SECTION), PairedDataType.CROSS_SECTION, ElementType.CrossSections, Messages.getMessage("PE1_Xsect"), pairedTreeNode);

			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.UNIT_HYDROGRAPH), PairedDataType.UNIT_HYDROGRAPH, ElementType.UnitHydrographCurves, Messages.getMessage("PE1_Hydrographs"), pairedTreeNode);

			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.PERCENT_GRAPH), PairedDataType.PERCENT_GRAPH, ElementType.SGraphCurves, Messages.getMessage("PE1_PercentGraph"), pairedTreeNode);

			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.ELEVATION_EVAPORATION), PairedDataType.ELEVATION_EVAPORATION, ElementType.ElevationEvaporationFunction, Messages.getMessage("PE1_ElevEvap"), pairedTreeNode);

			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.TEMPERATURE_EVAPORATION), PairedDataType.TEMPERATURE_EVAPORATION, ElementType.TemperatureEvaporationFunction, Messages.getMessage("PE1_TempEvap"), pairedTreeNode);

			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.PRECIPITATION_EVAPORATION), PairedDataType.PRECIPITATION_EVAPORATION, ElementType.PrecipitationEvaporationFunction, Messages.getMessage("PE1_PrecipEvap"), pairedTreeNode);

			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.ATI_MELTRATE), PairedDataType.ATI_MELTRATE, ElementType.AtiMeltrateFunctions, Messages.getMessage("PE1_AtiMelt"), pairedTreeNode);

			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.ATI_COLDRATE), PairedDataType.ATI_COLDRATE, ElementType.AtiColdrateFunctionsAlt, Messages.getMessage("PE1_AtiCold"), pairedTreeNode);

			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.GROUNDMELT_PATTERN), PairedDataType.GROUNDMELT_PATTERN, ElementType.GroundmeltPattern, Messages.getMessage("PE1_GroundPattn"), pairedTreeNode);

			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.INTERCEPTION_PATTERN), PairedDataType.INTERCEPTION_PATTERN, ElementType.InterceptionPattern, Messages.getMessage("PE1_IntercptPattn"), pairedTreeNode);

			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.EVAPORATION_PATTERN), PairedDataType.EVAPORATION_PATTERN, ElementType.EvaporationPattern, Messages.getMessage("PE1_EvapPattn"), pairedTreeNode);

			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.MELTRATE_PATTERN), PairedDataType.MELTRATE_PATTERN, ElementType.MeltratePattern, Messages.getMessage("PE1_MeltPattn"), pairedTreeNode);
			}

	// Grid Data
	
		if (this.getElevationIndex() > 0) {
			ModelEntry entry = new ModelEntry();
			entry.setName(Messages.getMessage("PE1_GRID"));
			SettingsHolder holder = new SettingsHolder(ElementType.GridData, entry);
			SortableTreeNode gridTreeNode = new SortableTreeNode(holder);
			treeModel.insertNodeInto( gridTreeNode, node, node.getChildCount());

			Object placeholder = null;
			DataSet gridDataSet = DataCache.getGridManager();

			// Adds one category node per grid type, in this order, under the grid group.
			addTableChildren(gridDataSet.getGrids(ParameterType2.PRECIPITATION), ParameterType2.PRECIPITATION, ElementType.PrecipitationGridsets, Messages.getMessage("PE1_Grid_Precip"), gridTreeNode);

			addTableChildren(gridDataSet.getGrids(ParameterType2.TEMPERATURE), ParameterType2.TEMPERATURE, ElementType.TemperatureGridsets, Messages.getMessage("PE1_Grid_Temp"), gridTreeNode);

			addTableChildren(gridDataSet.getGrids(ParameterType2.SOLAR_RADIATION), ParameterType2.SOLAR_RADIATION, ElementType.SolarRadiationGridsets, Messages.getMessage("PE1_Grid_Solar"), gridTreeNode);

			addTableChildren(gridDataSet.getGrids(ParameterType2.CROP_COEFFICIENT), ParameterType2.CROP_COEFFICIENT, ElementType.CropCoefficientGridsets, Messages.getMessage("PE1_Grid_Crops"), gridTreeNode);

			addTableChildren(gridDataSet.getGrids(ParameterType2.STORAGE_CAPACITY), ParameterType2.STORAGE_CAPACITY, ElementType.StorageCapacityGrids, Messages.getMessage("PE1_Grid_StorageCapacity"), gridTreeNode);

			addTableChildren(gridDataSet.getGrids(ParameterType2.PERCOLATION_RATE), ParameterType2.PERCOLATION_RATE, ElementType.PercolationRateGrids, Messages.getMessage("PE1_Grid_PercRate"), gridTreeNode);

			addTableChildren(gridDataSet.getGrids(ParameterType2.STORAGE_COEFFICIENT), ParameterType2.STORAGE_COEFFICIENT, ElementType.StorageCoefficientGrids, Messages.getMessage("PE1_Grid_StorageCoef"), gridTreeNode);

			addTableChildren(gridDataSet.getGrids(ParameterType2.MOISTURE_DEFICIT), ParameterType2.MOISTURE_DEFICIT, ElementType.MoistureDeficitGrids, Messages.getMessage("PE1_Grid_MoistureDef"), gridTreeNode);

			addTableChildren(gridDataSet.getGrids(ParameterType2.IMPERVIOUS_AREA), ParameterType2.IMPERVIOUS_AREA, ElementType.ImperviousAreaGrids, Messages.getMessage("PE1_Grid_Impervious"), gridTreeNode);

			addTableChildren(gridDataSet.getGrids(ParameterType2.SCS_CURVE_NUMBER), ParameterType2.SCS_CURVE_NUMBER, ElementType.ScsCurveNumberGrids, Messages.getMessage("PE1_Grid_ScsCurve"), gridTreeNode);

			addTableChildren(gridDataSet.getGrids(ParameterType2.ELEVATION), ParameterType2.ELEVATION, ElementType.ElevationGrid, Messages.getMessage("PE1_Grid_Elev"), gridTreeNode);

			addTableChildren(gridDataSet.getGrids(ParameterType2.COLD_CONTENT), ParameterType2.COLD_CONTENT, ElementType.ColdContentGrids, Messages.getMessage("PE1_Grid_Cold"), gridTreeNode);

			addTableChildren(gridDataSet.getGrids(ParameterType2.COLD_CONTENT_ATI), ParameterType2.COLD_CONTENT_ATI, ElementType.ColdContentAtiGrids, Messages.getMessage("PE1_Grid_ColdAti"), gridTreeNode);

			addTableChildren(gridDataSet.getGrids(ParameterType2.MELTRATE_ATI), ParameterType2.MELTRATE_ATI, ElementType.MeltrateAtiGrids, Messages.getMessage("PE1_Grid_MeltAti"), gridTreeNode);

			addTableChildren(gridDataSet.getGrids(ParameterType2.LIQUID_WATER), ParameterType2.LIQUID_WATER, ElementType.LiquidWaterEquivalent, Messages.getMessage("PE1_Grid_LiquidWater"), gridTreeNode);
			
			addTableChildren(gridDataSet.getGrids(ParameterType2.SNOW_WATER_EQUIVALENT), ParameterType2.SNOW_WATER_EQUIVALENT, ElementType.SnowWaterEquivalent, Messages.getMessage("PE1_Grid_SnowWater"), gridTreeNode);
			}
		
    // show first node of watershed explorer
		SortableTreeNode firstBasinTreeNode;
		// A project with no group nodes has no first child, and getFirstChild then throws
		// NoSuchElementException. The catch leaves the empty tree as it is instead of failing the
		// build.
		try {
			firstBasinTreeNode = (SortableTreeNode) node.getFirstChild();
			// Scrolls to the first group, whichever one that is; which group comes first depends
			// on which of the groups above were added.
			this.basinTree.scrollPathToVisible(new TreePath(firstBasinTreeNode.getPath()));
			}
			catch (NoSuchElementException e) {
		    // do nothing
			}
	}

}
