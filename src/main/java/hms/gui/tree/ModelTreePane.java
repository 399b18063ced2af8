package hms.gui.tree;

import hms.ElementType;
import hms.Messages;
import hms.SettingsHolder;
import hms.gui.MainFrame;
import hms.gui.basin.BasinPanel;
import hms.gui.basin.DataPanel;
import hms.gui.basin.ElementPanel;
import hms.gui.basin.GateTabHandler;
import hms.gui.basin.ReservoirElementPanel;
import hms.gui.basin.ReservoirNodeView;
import hms.model.ModelManager;
import hms.model.data.ModelSettings;
import hms.model.optimization.Analysis;
import hms.model.optimization.AnalysisType;
import hms.model.optimization.DailyRegistry;
import hms.model.optimization.DataFile;
import hms.model.optimization.DataSetListener;
import hms.model.optimization.DataStore;
import hms.model.optimization.ModelContext;
import hms.model.optimization.ModelEntry;
import hms.model.optimization.OptimizeLocation;
import hms.model.optimization.Run;
import hms.model.optimization.RunComparator;
import hms.model.precip.ElevationBandSnowModel;
import hms.model.precip.StormType;
import hms.model.precip.Subbasin;
import hms.model.precip.SubbasinComparator;
import hms.model.precip.WeightedGagesMethod;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observer;
import java.util.Vector;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;
import hec.heclib.util.intContainer;
import hms.gui.MapController;
import hms.gui.Notifier;
import hms.gui.ReportView;
import hms.gui.basin.BasinEditorBase;
import hms.gui.basin.BasinEditorPanel;
import hms.gui.basin.BasinElementPanel4;
import hms.gui.basin.BasinSceneHandler;
import hms.gui.basin.BasinTabHandler;
import hms.gui.basin.BasinTarget2;
import hms.gui.basin.BaseDataPanel;
import hms.gui.basin.ComboPanel;
import hms.gui.basin.ConduitPanel;
import hms.gui.basin.ControlTabHandler;
import hms.gui.basin.CollectPanel;
import hms.gui.basin.CulvertTabHandler;
import hms.gui.basin.DamBreakView;
import hms.gui.basin.DamTopPanel;
import hms.gui.basin.DataTablePanel;
import hms.gui.basin.DataTarget;
import hms.gui.basin.DiversionElementView;
import hms.gui.basin.DiversionNodeView;
import hms.gui.basin.DualGagePanel;
import hms.gui.basin.ElementOptionsView;
import hms.gui.basin.ElementSourceEditor;
import hms.gui.basin.EvapTabHandler;
import hms.gui.basin.GageTablePanel;
import hms.gui.basin.GageTablePanel2;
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
import hms.gui.basin.ReachChannelPanel;
import hms.gui.basin.ReachChannelView;
import hms.gui.basin.ReachOutputView;
import hms.gui.basin.ReleaseView;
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
import hms.model.ProjectManager;
import hms.model.data.DataCache;
import hms.model.data.DataCatalog;
import hms.model.data.DataSet;
import hms.model.data.GageManager;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterType2;
import hms.model.data.SeriesCategory;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.NoSuchElementException;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreeSelectionModel;
import hms.model.basin.BasinElement2;
import hms.model.basin.ElementComparator;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.sediment.SedimentMethod2;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.optimization.DataAccessGroup;
import hms.model.optimization.DataGroupComparator;
import hms.series.DataSource;
import hms.Icons;
import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinModel;
import hms.model.basin.DiversionElement2;
import hms.model.basin.RouteType;
import hms.model.basin.RoutingElement;
import hms.model.basin.RoutingReach;
import hms.model.basin.SedimentReach;
import hms.model.basin.Sink;
import hms.model.basin.channel.ChannelLossType;
import hms.model.basin.hydraulics.Spillway;
import hms.model.basin.sediment.SedimentRouteMethod;
import hec.heclib.util.booleanContainer;
import hms.gui.basin.DepthAreaPanel;
import hms.gui.basin.StartTabHandler;
import hms.model.data.DataItem;
import hms.model.data.DssRecord;
import hms.model.optimization.ControlModel;
import hms.model.optimization.DepthAreaAnalysis;
import hms.model.optimization.ElementKind;
import hms.tasks.ModelOpenTask;
import hms.tasks.QueryTask;
import hms.tasks.ReadStateTask;
import hms.util.AppShutdown;
import hms.util.Prompts;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import hms.gui.basin.BasinLossPanel;
import hms.gui.basin.BasinTarget;
import hms.gui.basin.LamLossPanel;
import hms.gui.basin.LexLossPanel;
import hms.gui.basin.LgmGridPanel;
import hms.gui.basin.LgsLossPanel;
import hms.gui.basin.LicLossPanel;
import hms.gui.basin.LscLossPanel;
import hms.gui.basin.LsmPanel;
import hms.gui.basin.SpgLossPanel;
import hms.gui.basin.BaseCmPanel;
import hms.gui.basin.BasinInitPanel;
import hms.gui.basin.BaseLrPanel;
import hms.gui.basin.BasinElementEditor;
import hms.gui.basin.BasinUnitTarget;
import hms.gui.basin.ClarkPanel;
import hms.gui.basin.ElementSedimentPanel;
import hms.gui.basin.GridPanel;
import hms.gui.basin.ModifiedClarkPanel;
import hms.gui.basin.PanelOwner;
import hms.gui.basin.SedimentErosionPanel;
import hms.gui.basin.SingleGagePanel;
import hms.gui.basin.UnitHydrographPanel;
import hms.gui.basin.ViewPanel;
import java.awt.Component;
import hms.gui.basin.ModelTabHandlerA;
import hms.gui.basin.TankViewHandler;
import javax.swing.JTree;
import hms.gui.results.SummaryPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import java.awt.event.MouseEvent;
import javax.swing.JPopupMenu;
import hms.tasks.ApplyAttributeTask;
import hms.tasks.ApplyFlagTask;
import hms.tasks.ComputeValuesTask;
import hms.tasks.CountTask;
import hms.tasks.FillTimeWindowTask;
import hms.tasks.IdLookupTask;
import hms.tasks.ListTask;
import hms.tasks.LookupTask;
import hms.tasks.ProcessTask;
import hms.tasks.QueryCountTask;
import hms.tasks.ReadFieldIndexTask;
import hms.tasks.SetFieldValueTask;
import hms.tasks.SetOptionTask;
import hms.tasks.SetProjectFlagTask;
import hms.tasks.UpdateOptionTask;
import hms.tasks.ValidateFieldTask;
import hms.tasks.ValueQueryTask;
import hms.gui.CopyDialog;
import hms.model.data.Gage;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Arrays;
import javax.swing.JOptionPane;
import java.util.Observable;
import javax.swing.SingleSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultTreeSelectionModel;
import hec.heclib.util.HecTime;
import hms.model.data.TimeWindow;
import hms.model.precip.SnowmeltMethod;
import hms.gui.basin.ReachHssView;
import hms.gui.basin.SedimentOptionsPanel;
import hms.gui.basin.ReachHlgView;
import hms.gui.basin.SedimentPanel;
import hms.gui.basin.ChannelLossPlView;
import hms.gui.basin.PairedDataChooserPanel;
import hms.gui.basin.ReachNoneView;
import hms.gui.basin.SeriesEditorPanel;
import hms.gui.basin.DiversionNoneView;
import hms.gui.basin.DivertLinearView;
import hms.gui.basin.ChannelLossView;
import hms.gui.basin.BasinElementPanel3;
import hms.gui.basin.HmuPanel;
import hms.gui.basin.BasinShapePanel;
import hms.gui.basin.ReservoirPanel;
import hms.gui.basin.ElementNamePanel;
import hms.gui.basin.SedimentParamsPanel;
import hms.gui.basin.DivertPuView;
import hms.model.basin.GagedFlowElement;
import hms.model.basin.Junction2;
import hms.gui.basin.ReservoirEditorPanel;
import hms.gui.basin.MetOptionsPanel;
import hms.gui.basin.BasinEditPanel;
import hms.gui.basin.BasinElementPanel;
import hms.gui.basin.StatusPanel;
import hms.gui.CurveListener;
import hms.gui.IndexedFrame;
import hms.gui.PointFrame;
import hms.gui.GlobalSummaryWindow;
import hms.gui.GraphFrame;
import hms.gui.MapToolFactory;
import hms.gui.SegmentEditFrame;
import hms.gui.SubGraphFrame;
import hms.gui.ResultDialog;
import hms.gui.ResultDialog2;
import hms.gui.ResultsFrame;
import hms.gui.SummaryTableFrame3;
import hms.gui.TimeSeriesTableFrame;
import hms.gui.results.DeferredRefreshTask;
import hms.gui.results.SummaryTableFrame2;
import hms.gui.results.ReportFrame;
import hms.gui.results.GraphWindow;
import hms.gui.results.DivSumFrame;
import hms.gui.results.ResultsStatFrame;
import hms.gui.results.SummaryTableFrame;
import hms.gui.results.TableFrame2;
import hms.gui.results.JunctionSummaryFrame;
import hms.gui.results.ResultsTableFrame;
import hms.gui.results.OptResultFrame;
import hms.gui.results.RainTabHandler;
import hms.gui.results.TimeSeriesSummaryFrame;
import hms.gui.results.ReachSummaryFrame;
import hms.gui.results.GraphUpdater;
import hms.gui.results.SummaryUpdater;
import hms.gui.results.SummaryResultsPanel;
import hms.gui.results.SinkSummaryFrame;
import hms.gui.results.ResultsSummaryFrame;
import hms.gui.results.SourceSummaryFrame;
import hms.gui.results.ScheduledResultsPanel;
import hms.gui.results.JctFrame;
import hms.gui.results.SubbasinSummaryFrame;
import hms.gui.basin.ActiveEditor;
import hms.model.optimization.ElementSet;
import hms.util.SavePrompt;

/**
 * Split pane that fills three trees from the model: basinTree (basin elements and
 * meteorologic-model nodes), runTree (runs, trials, analyses) and thirdTree (the same groups as
 * ProjectTreeNode objects). All nodes are appended through the tree models, so insertion order
 * is display order.
 *
 * Project explorer pane: the project, compute and results trees on top,
 * the component editor tabs below.
 *
 * Split pane that shows the model tree and tabbed editors for the
 * selected tree node.
 *
 * Split pane whose tabs2 side shows editor tabs for the node chosen in the trees. Each show method
 * keeps its first tab's scroll pane in a field. Before rebuilding, it checks whether that pane is
 * still in tabs2: if so, it removes only its own tabs; otherwise it clears everything with
 * resetAll.
 *
 * Split pane that hosts a tabbed pane of element panels. It tracks the scroll panes it adds so
 * that tree node selection can later bring the matching tab forward.
 *
 * Each editor tab in tabs2 is tracked by a pair of fields: a panel and the JScrollPane that wraps
 * it (extraView is added bare). The add methods set both fields together. The remove methods
 * remove the tab, call cleanup on the panel, then null both fields. A later indexOfComponent on a
 * nulled scroll field returns -1, so cleanup is never repeated for the same panel.
 *
 * Split pane whose tabs2 holds optional per-element tabs. Each tab is a scroll pane field paired
 * with a view field: both are set while the tab is shown, and both are nulled when it is removed.
 * The remove methods depend on this, because a scroll pane found in tabs2 means its view is
 * non-null and can be cleaned up.
 *
 * Split pane that holds the model trees (basinTree, runTree, thirdTree) and the tabbed detail area
 * tabs2. Every name lookup here goes through ModelSettings.getNameComparator(), so name matching
 * follows that comparator rather than String.equals, and when two nodes match, the first child in
 * tree order wins.
 *
 * <p>A split pane holding the model trees and a tabbed pane of element
 * editors. It listens for actions, mouse events, tab changes and
 * observed updates.
 *
 * The ModelTreePane displays all of the various objects of a model in a
 * hierarchical tree view.
 *
 * Handles the menu and tree commands that save, revert, close, copy, rename,
 * delete and compute the items shown in the basin and run trees.
 *
 * Split pane that keeps the project trees (basinTree, runTree, thirdTree) in step with the model.
 * Almost every update method only queues a task with SwingUtilities.invokeLater, so the tree
 * change runs later on the Swing event thread, never inside the caller.
 *
 * Split pane with tabbed editors for the element nodes of the project tree.
 *
 * Opens the editor tabs for the node selected in the project tree.
 *
 * Split pane holding the tabbed editor components of the open projects.
 *
 * A split pane that, on tree selection, opens the matching result or editor view. The view is a
 * docked window when the project has docking enabled, and otherwise an internal frame on the main
 * frame's desktop.
 *
 * Project window holding the basin, run and third trees beside a tabbed editor area. Editors and
 * per-item listeners follow the open meteorologic and basin models.
 */
public class ModelTreePane extends JSplitPane
    implements ActionListener, MouseListener, Observer, ChangeListener
{

    protected MainFrame frame;
    protected ModelManager model;
    protected ModelTree basinTree;
    protected RunTree runTree;
    protected DraggableTree thirdTree;
    protected BasinPanel basinPanel2;
    protected ReservoirNodeView basinView3;
    protected JScrollPane basinScroll5;
    protected ElementPanel basinNode;
    protected JScrollPane climateScroll;
    protected ReservoirElementPanel depthTable;
    protected GateTabHandler gateView;
    protected JScrollPane bottomScroll;
    protected DataPanel dataPanel;
	protected ProjectManager projectManager;
	protected JTabbedPane tabs;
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
	WeightedGagesEditor junctionEditor;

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
	// editors were open when a run-tree node was chosen: opening a run asks before it closes them
	private boolean editorsOpen;
	protected JScrollPane basinScroll4;
	protected JScrollPane metScroll2;
	protected ElementOptionsView controlPanel;
	protected SinkPanel climateEditor;
	protected JScrollPane dataScroll2;
	protected ElementOptionsView dataModel;
	protected JScrollPane detailModelScroll;
    protected ReservoirEditorPanel reservoirEditor;
	protected JScrollPane metScroll;
	protected ElementOptionsView depthPanel;
	protected JScrollPane depthScroll;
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
  protected TankViewHandler summaryModel;
	protected JScrollPane summaryTableScroll;
	protected ActiveEditor activeEditor;
	protected JScrollPane activeScroll;
	protected ScsMethodPanel weirView;
	protected JScrollPane weirScroll;
	protected CulvertTabHandler culvertView;
	protected JScrollPane culvertScroll;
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
  protected ModelTabHandlerA rainView;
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
    protected hms.gui.basin.DepthAreaPanel basinView2;
	protected JScrollPane basinViewScroll;
	protected PrintResultAction6 depthPointsPanel;
	protected JScrollPane depthPointsScroll;
	protected TimeSeriesPlotPanel extraView;

	protected MapController computeRunDialog = null;
	protected ReportView optimizationDialog = null;
	protected Notifier depthAreaDialog = null;
	
	protected boolean modified = false;

  protected MainFrame mainFrame;
  protected ModelManager modelManager;
  protected ElementPanel elementPanel;
  protected ReservoirElementPanel reservoirPanel;
	protected ProjectTreeNode treeRoot;
	protected BaseDataPanel pumpPanel;
    protected hms.gui.basin.StageTabHandler stageTab;
    protected hms.gui.basin.GraphPanel graphPanel;
  Vector elements;
  protected ElementOptionsView optionsView;
  protected BaseDataPanel lossPanel;
  /**
   * Tab lookups through indexOfComponent match by instance, so these fields must hold the same
   * scroll panes that were added to tabs2.
   */
  protected JScrollPane lossScrollPane;
  protected BaseDataPanel secondLossPanel;
  protected JScrollPane secondLossScrollPane;
  protected JScrollPane transformScrollPane;
  protected JScrollPane channelScrollPane;
  protected JScrollPane collectorScrollPane;
  protected JScrollPane subcollectorScrollPane;
  protected JScrollPane plane1ScrollPane;
  protected JScrollPane plane2ScrollPane;
    protected BaseDataPanel transformPanel;
    protected PlaneElementPanel fifthPanel;
  protected PlaneElementPanel planeElementPanel;
	protected JScrollPane basinPanel2Scroll;
	protected JScrollPane basinNodeScroll;
	protected JScrollPane depthPanelScroll;
	protected JScrollPane channelViewScroll;
	protected BaseDataPanel summaryDataPanel;
	protected JScrollPane summaryDataScroll;
	protected JScrollPane reachScroll;
	protected JScrollPane collectPanelScroll;
	protected JScrollPane optionsScroll;
	protected JScrollPane planePanelScroll;
	protected JScrollPane controlViewScroll;
	protected JScrollPane depthTableScroll;
	protected JScrollPane basinPanelScroll;
	protected JScrollPane conduitPanelScroll;
	protected JScrollPane listPanelScroll;
	protected JScrollPane[] alternativeTreeScrolls;
	protected JScrollPane basinSceneScroll;
	protected JScrollPane cropPanelScroll;
	protected JScrollPane detailPanelScroll;
	protected JScrollPane reachRouteScroll;
	protected JScrollPane legendPanelScroll;
	protected JScrollPane gateViewScroll;
	protected DraggableTree resultsTree;
	protected JScrollPane componentScroll;
	protected SummaryPanel summaryPanel;
	protected JScrollPane lossScroll;
	protected JScrollPane transformScroll;
	protected JScrollPane baseflowScroll;
	protected BaseDataPanel baseflowPanel;
	protected JScrollPane routingScroll;
	protected ElementPanel routingPanel;
	protected ElementPanel metPanel;
	protected DataPanel optionsPanel;
	protected DataPanel channelTablePanel;
	protected ElementOptionsView opPanel;
	protected CollectPanel collectView;
	protected CollectPanel subcollectPanel;
	protected JScrollPane gageScroll;
	protected GageTablePanel[] gagePanels;
	protected JScrollPane[] gageScrolls;
	protected JScrollPane tableScroll;
	protected DataTablePanel tablePanel;
	protected ReachChannelPanel reachChannelLossPanel;
	protected GateTabHandler gatePanel;
	protected SpillwayEditor spillwayPanel;
	protected BasinSceneHandler seepagePanel;
	protected JScrollPane releaseScroll;
	protected ReleaseView releasePanel;
  protected PipeTabHandler pipeTabHandler;
  protected JScrollPane pipeTabScroll;
  protected JScrollPane elementScroll;
  protected ReachChannelView reachChannelView;
  protected ReleaseView releaseView;
  protected CulvertTabHandler culvertTabHandler;
  protected ElementOptionsView elementOptionsView;

	protected ModelTree treePanel;

	protected ElementPanel basinNode3;

	protected ElementOptionsView dataModel2;

	protected BaseDataPanel dwH;

	protected ProfileViewHandler oVN;
	protected BaseDataPanel firstPanel;
	protected DiversionNodeView diversionNodeView;   

    /**
     * Fills or refreshes the element nodes under a basin node. A node that already has children is
     * reconciled against the basin; an empty node gets a full, sorted build and is expanded.
     */
    protected void loadBasinChildren(ProjectTreeNode parent, BasinModel basin)
    {

        ProjectTreeNode child = null;
        //
        //  If the node has children, then check for removals/additions
        //  otherwise if no children, add all
        //
        try
        {
            // When parent has no children, getFirstChild throws NoSuchElementException. The empty
            // catch below then lets control fall through to the full build.
            if(parent.getFirstChild() != null)
            {
                List list = basin
                    .getElements(hms.model.optimization.ElementType.ALL);
                int size = list.size();

                for(int i = 0; i < size; i++)
                {
                    BasinElement2 element =
                        (BasinElement2) list.get(i);
                    // Any basin element with no matching node is handed to openBasinElement, keyed
                    // by element name only.
                    ProjectTreeNode nChild = findBasinChildNode(
                        basin.getName(), element.getName());
                    if(nChild == null)
                    {
                        openBasinElement(element.getName());
                    }
                }

                // Starts with the name of every node under parent and strikes out each name the
                // basin still has. What is left names nodes whose element is gone.
                // ArrayList.remove(Object) drops only the first equal entry, so a name held by two
                // nodes stays in the list once.
                ArrayList removalList = new ArrayList();
                ProjectTreeNode tChild = null;
                for(int i1 = 0; i1 < parent.getChildCount(); i1++)
                {
                    tChild = (ProjectTreeNode) parent.getChildAt(i1);
                    SettingsHolder holder = (SettingsHolder) tChild.getUserObject();
                    removalList.add(holder.getSettings().getName());
                }
                if(removalList.size() > 0)
                {
                    for(int i1 = 0; i1 < list.size(); i1++)
                    {
                        BasinElement2 element =
                            (BasinElement2) list.get(i1);
                        removalList.remove(element.getName());
                    }
                }
                String name = null;
                int index = removalList.size();
                for(int i = 0; i < index; ++i)
                {
                     name = (String)removalList.get(i);
                     updateAlias(basin.getName(),name);
                }
                // The refresh path ends here so the full build below does not append duplicate
                // nodes.
                return;
            }
        }
        catch(java.util.NoSuchElementException e)
        {
        }

        List list = basin.getElements(hms.model.optimization.ElementType.ALL);
        int size = list.size();
        Vector vector = new Vector();
        for(int i = 0; i < size; i++)
        {
            BasinElement2 element = (BasinElement2) list.get(i);
            vector.add(element.getName());
        }
        // Names are sorted first and each element is then looked up by name, so nodes appear in
        // ModelSettings.comparator() order, not the basin's list order.
        Collections.sort(vector,ModelSettings.comparator());
        EditableTreeModel2 treeModel = (EditableTreeModel2) basinTree.getModel();
        for(int i = 0; i < size; i++)
        {
            BasinElement2 element = basin.getElement((String)vector.elementAt(i));
            ModelEntry entry =new ModelEntry();
            entry.setName(element.getName());
            entry.setDescription(element.getDescription());
            // Subbasin, reach, reservoir and diversion nodes get detail children built by helpers.
            // Junction, source and sink nodes are leaves.
            if(element.getElementType().equals(hms.model.optimization.ElementType.SUBBASIN))
            {
                SettingsHolder holder = new SettingsHolder(hms.ElementType.Subbasin, entry);
                child = new ProjectTreeNode(holder);
                addBasinElements(child, basin, element);
            }
            else if(element.getElementType().equals(hms.model.optimization.ElementType.REACH))
            {
                SettingsHolder holder = new SettingsHolder(hms.ElementType.Reach, entry);
                child = new ProjectTreeNode(holder);
                addBasinDetailNodes(child, basin, element);
            }
            else if(element.getElementType().equals(hms.model.optimization.ElementType.RESERVOIR))
            {
                SettingsHolder holder = new SettingsHolder(hms.ElementType.Reservoir, entry);
                child = new ProjectTreeNode(holder);
                addReservoirNodes(child, element);
            }
            else if(element.getElementType().equals(hms.model.optimization.ElementType.DIVERSION))
            {
                SettingsHolder holder = new SettingsHolder(hms.ElementType.Diversion, entry);
                child = new ProjectTreeNode(holder);
                addInfiltrationNode(child, element);
            }
            else if(element.getElementType().equals(hms.model.optimization.ElementType.JUNCTION))
            {
                SettingsHolder holder = new SettingsHolder(hms.ElementType.Junction, entry);
                child = new ProjectTreeNode(holder);
            }
            else if(element.getElementType().equals(hms.model.optimization.ElementType.SOURCE))
            {
                SettingsHolder holder = new SettingsHolder(hms.ElementType.Source, entry);
                child = new ProjectTreeNode(holder);
            }
            else if(element.getElementType().equals(hms.model.optimization.ElementType.SINK))
            {
                SettingsHolder holder = new SettingsHolder(hms.ElementType.Sink, entry);
                child = new ProjectTreeNode(holder);
            }
            if(child != null)
            {
                treeModel.insertNodeInto(child, parent, parent.getChildCount());
            }
            // Reset on every pass so that an element of an unlisted type is skipped rather than
            // inserted as the previous element's node.
            child = null;
        }
        TreePath path = new TreePath(treeModel.getPathToRoot(parent));
        basinTree.expandPath(path);
    }

    /**
     * Builds or refreshes the meteorologic-model nodes under parent. topNode decides whether
     * parent is expanded afterwards.
     */
    protected void loadModelChildren(ProjectTreeNode parent, hms.model.precip.BasinModel basinModel, boolean topNode)
    {
        // Slots in nodes[]. A value of 1 means that one model-level node of that kind is added.
        final int STORM = 0;
        final int ET = 1;
        final int SNOWMELT = 2;
        final int GAGES = 3;

        ProjectTreeNode child = null;
        //
        //  If the node has children, then check for removals/additions
        //  otherwise if no children, add all
        //
        try
        {
            if(parent.getFirstChild() != null)
            {

                List list = basinModel.getSubbasins();
                int size = list.size();


                String name = null;
                for(int i = 0; i < size; i++)
                {
                    Subbasin element =
                        (Subbasin) list.get(i);
                    child = findChildByName(basinModel.getName(), element.getName());
                    if(child == null)
                    {
                        refreshOperationSet(element.getName());
                    }
                }
                ArrayList removalList = new ArrayList();
                ProjectTreeNode tChild = null;
                for(int i1 = 0; i1 < parent.getChildCount(); i1++)
                {
                    tChild = (ProjectTreeNode) parent.getChildAt(i1);
                    SettingsHolder holder =(SettingsHolder)tChild.getUserObject();
                    // Only MeteorologySubbasin children are candidates for removal. The method
                    // nodes (precipitation, ET, snowmelt, gages) share this parent but carry no
                    // subbasin name, so they would always look stale.
                    if(holder.getContext().matches(ElementType.MeteorologySubbasin))
                    {
                    	removalList.add(holder.getSettings().getName());
                    }
                }
                if(removalList.size() > 0)
                {
                    for(int i1 = 0; i1 < list.size(); i1++)
                    {
                        Subbasin sb =
                            (Subbasin) list.get(i1);
                        removalList.remove(sb.getName());
                    }
                }

                size = removalList.size();
                for(int i1 = 0; i1 < size;++i1)
                {
                    name  =(String)removalList.get(i1);
                    updateSeriesTable(basinModel.getName(),name);
                }
                // The refresh path ends here so the full build below does not append duplicate
                // nodes.
                return;
            }
        }
        catch(java.util.NoSuchElementException e)
        {
        }

        int[] nodes = new int[4];
		for(int i = 0; i < 4; ++i)
		{
			nodes[i] = 0;
		}
        SettingsHolder holder;
        ModelEntry entry;
        StormType stormType = basinModel.getPrecipMethodType();
        hms.model.precip.ElementKind etType = basinModel.getEtType();
        hms.model.precip.SnowmeltMethod snowmeltType = basinModel.getSnowmeltType();
        if(stormType.equals(StormType.frequencyBased))
        {
            nodes[STORM] = 1;
        }
        else if(stormType.equals(StormType.griddedPrecipitation))
        {
            nodes[STORM] = 1;
        }
        else if(stormType.equals(StormType.scsStorm))
        {
            nodes[STORM] = 1;
        }
        else if(stormType.equals(StormType.specifiedAverage))
        {
            nodes[STORM] = 1;
        }
        else if(stormType.equals(StormType.standardProjectStorm))
        {
            nodes[STORM] = 1;
        }
        else if(stormType.equals(StormType.weightedGages))
        {
        	// Weighted gages shows a model-level precipitation node only when indexing is used. It
        	// still always gets the gages node and the per-subbasin precipitation nodes further
        	// down.
        	WeightedGagesMethod wgm = (WeightedGagesMethod)basinModel.getPrecipMethod();
         	if(wgm.isUseIndexing())
        	{
        		nodes[STORM] = 1;
        	}
        }
        // Gridded Priestley-Taylor ET gets a single model-level node. Monthly and Priestley-Taylor
        // instead get one node per subbasin (showET below).
        if(etType.equals(hms.model.precip.ElementKind.gridPriestTaylor))
        {
            nodes[ET] = 1;
        }
        // Both temperature-index variants get a model-level snowmelt node. Only the non-gridded
        // tempIndex also gets per-subbasin snowmelt and elevation-band nodes (showMonth below).
        if(snowmeltType.equals(hms.model.precip.SnowmeltMethod.tempIndex))
        {
            nodes[SNOWMELT] = 1;
        }
        else if(snowmeltType.equals(hms.model.precip.SnowmeltMethod.griddedTempIndex))
        {
            nodes[SNOWMELT] = 1;
        }
        // below, showET and showMonth pick which per-subbasin child nodes addIndexNodes creates.
        boolean below = false;
        if(stormType.equals(StormType.inverseDistanceSquared))
        {
        	below = true;
        }
        else if(stormType.equals(StormType.weightedGages))
        {
         	below = true;
         }
        boolean showET = false;
        if(etType.equals(hms.model.precip.ElementKind.monthly))
        {
        	showET = true;
        }
        else if(etType.equals(hms.model.precip.ElementKind.priestTaylor))
        {
        	showET = true;
        }
        boolean showMonth = false;
        if(snowmeltType.equals(hms.model.precip.SnowmeltMethod.tempIndex))
        {
        	showMonth = true;
        }
        if(stormType.equals(StormType.inverseDistanceSquared))
        {
            nodes[GAGES] = 1;
        }
        else if(stormType.equals(StormType.weightedGages))
        {
            nodes[GAGES] = 1;
        }
        ProjectTreeNode child6 = null;
        EditableTreeModel2 treeModel = (EditableTreeModel2) basinTree.getModel();
        // Fixed order under parent: precipitation, ET, snowmelt, gages, then the subbasins.
        if(nodes[STORM] > 0)
        {
        	SettingsHolder sh;
        	entry =new ModelEntry();
            if(stormType.equals(StormType.frequencyBased))
            {
                entry.setName(Messages.getMessage("Frequency_Name"));
            }
            else if(stormType.equals(StormType.griddedPrecipitation))
            {
                entry.setName(Messages.getMessage("Grid_Name"));
            }
            else if(stormType.equals(StormType.scsStorm))
            {
                entry.setName(Messages.getMessage("SCS_Name"));
            }
            else if(stormType.equals(StormType.specifiedAverage))
            {
                entry.setName(Messages.getMessage("Hyeto_Name"));
            }
            else if(stormType.equals(StormType.standardProjectStorm))
            {
                entry.setName(Messages.getMessage("SPS_Name"));
            }
            else if(stormType.equals(StormType.weightedGages))
            {
                entry.setName(Messages.getMessage("Gages_Name"));
            }
            sh = new SettingsHolder(hms.ElementType.Precipitation, entry);
            child = new ProjectTreeNode(sh);
            if(child != null)
            {
                treeModel.insertNodeInto(child, parent, parent.getChildCount());
            }
        }
        //
        //  Evapotranspiration node.
        //
        if(nodes[ET] > 0)
        {
        	SettingsHolder sh;
        	entry =new ModelEntry();
            if(etType.equals(hms.model.precip.ElementKind.gridPriestTaylor))
            {
                entry.setName(Messages.getMessage("GridPriestTaylorET_Name"));
            }
            sh = new SettingsHolder(hms.ElementType.Evapotranspiration, entry);
            child = new ProjectTreeNode(sh);
            if(child != null)
            {
                treeModel.insertNodeInto(child, parent, parent.getChildCount());
            }
        }
        //
        //  Snowmelt node.
        //
        if(nodes[SNOWMELT] > 0)
        {
        	SettingsHolder sh;
        	entry =new ModelEntry();
            if(snowmeltType.equals(hms.model.precip.SnowmeltMethod.tempIndex))
            {
                entry.setName(Messages.getMessage("TempIndex_Name"));
            }
            else if(snowmeltType.equals(hms.model.precip.SnowmeltMethod.griddedTempIndex))
            {
                entry.setName(Messages.getMessage("GridTempIndex_Name"));
            }
            sh = new SettingsHolder(hms.ElementType.Snowmelt, entry);
            child = new ProjectTreeNode(sh);
            if(child != null)
            {
                treeModel.insertNodeInto(child, parent, parent.getChildCount());
            }
        }
        //
        //  Precipitation Gages node.
        //
        if(nodes[GAGES] > 0)
        {
        	SettingsHolder sh;
        	entry =new ModelEntry();
            entry.setName(Messages.getMessage("PE1_Met_GagesPrecip"));
            sh = new SettingsHolder(hms.ElementType.MeteorologicPrecipitationGage, entry);
            child = new ProjectTreeNode(sh);
            if(child != null)
            {
                treeModel.insertNodeInto(child, parent, parent.getChildCount());
            }
        }
        // one node per subbasin, sorted, each holding its per-subbasin
        // method nodes.
        if(below || showET || showMonth)
        {
            List whList = basinModel.getSubbasins();
            int size = 0;
            if(whList != null)
            {
                size = whList.size();
                if(size > 0)
                {
                    // Collections.sort reorders, in place, the list object returned by
                    // getElements.
                    Collections.sort(whList,new SubbasinComparator());
                    for(int i = 0; i < size; ++i)
                    {
                        Subbasin whModel = (Subbasin) whList.get(i);
                        String index = new String(whModel.getName());
                        entry =new ModelEntry();
                        entry.setName(index);
                        holder = new SettingsHolder(hms.ElementType.MeteorologySubbasin,entry);

                        child6 = new ProjectTreeNode(holder);
                        if(child6 != null)
                        {
                            treeModel.insertNodeInto(child6, parent, parent.getChildCount());
                            addIndexNodes(child6,whModel,basinModel, below, showET,showMonth);
                        }
                    }
                }
            }
        }
        if(topNode)
        {
            TreePath path = new TreePath(treeModel.getPathToRoot(parent));
            basinTree.expandPath(path);
        }
    }

    /**
     * Adds per-subbasin method nodes under child in the order precipitation, ET, snowmelt. The
     * flags must match the model's method types, because the entry name is set only for the types
     * tested here.
     */
    protected void addIndexNodes(ProjectTreeNode child, Subbasin temp,
                        hms.model.precip.BasinModel model,boolean below, boolean showET, boolean showMonth)
    {

        ProjectTreeNode tChild = null;
        EditableTreeModel2 treeModel = (EditableTreeModel2) basinTree.getModel();
        ProjectTreeNode nChild = null;
        if(below)
        {
        	ModelEntry entry =new ModelEntry();
        	if(model.getPrecipMethodType().equals(StormType.inverseDistanceSquared))
        	{
        		entry.setName(Messages.getMessage("Inverse_Name"));
        	}
        	else if(model.getPrecipMethodType().equals(StormType.weightedGages))
        	{
        		entry.setName(Messages.getMessage("Gages_Name"));
        	}
        	SettingsHolder uo = new SettingsHolder(ElementType.PrecipitationSubbasin, entry);
            nChild = new ProjectTreeNode(uo);
            if(nChild != null)
            {
                treeModel.insertNodeInto(nChild, child
                    , child.getChildCount());
            }
        }
        if(showET)
        {
        	ModelEntry entry =new ModelEntry();
        	if(model.getEtType().equals(hms.model.precip.ElementKind.monthly))
        	{
        		entry.setName(Messages.getMessage("MonthlyET_Name"));
        	}
        	else if(model.getEtType().equals(hms.model.precip.ElementKind.priestTaylor))
        	{
        		entry.setName(Messages.getMessage("PriestTaylorET_Name"));
        	}
        	SettingsHolder uo = new SettingsHolder(ElementType.EvapotranspirationSubbasin, entry);
            nChild = new ProjectTreeNode(uo);
            if(nChild != null)
            {
                treeModel.insertNodeInto(nChild, child
                                  , child.getChildCount());
            }
        }
        if(showMonth)
        {
        	ModelEntry entry =new ModelEntry();
        	if(model.getSnowmeltType().equals(hms.model.precip.SnowmeltMethod.tempIndex))
        	{
        		entry.setName(Messages.getMessage("TempIndex_Name"));
        	}
        	SettingsHolder uo = new SettingsHolder(ElementType.SnowmeltSubbasin, entry);
            nChild = new ProjectTreeNode(uo);
            if(nChild != null)
            {
                List order = null;
                treeModel.insertNodeInto(nChild, child
                    , child.getChildCount());
                // Under tempIndex each subbasin's getLoss() must be an ElevationBandSnowModel, or
                // this cast throws ClassCastException.
                ElevationBandSnowModel ebm = (ElevationBandSnowModel)temp.getSnowmeltElement();
                order = ebm.getBandNames();
                // A null or empty band list leaves the snowmelt node without children. Otherwise
                // bands are sorted with ModelSettings.comparator() and added as its children.
                if(order != null && order.size() > 0)
                {
                    Collections.sort(order,ModelSettings.comparator());
                    for(int i = 0; i < order.size(); ++i)
                    {
                        entry =new ModelEntry();
                        entry.setName((String)order.get(i));
                        uo = new SettingsHolder(ElementType.SnowmeltElevationBand, entry);
                        tChild = new ProjectTreeNode(uo);
                        if(tChild != null)
                        {
                            treeModel.insertNodeInto(tChild, nChild
                                , nChild.getChildCount());
                        }
                    }
                }
            }
        }
    }

    //
    //  Run, optimization trial and analysis nodes under the run tree root
    //
    protected void addPe2Children(ProjectTreeNode root)
    {
        
        EditableTreeModel treeModel = (EditableTreeModel) runTree.getModel();

        DataStore runSet = this.model.getDataStore();
        // No runs heading is added when there is no data set or it holds no runs.
        if(runSet != null && runSet.getRuns().size() > 0)
        {
            SettingsHolder rs = null;
            ModelEntry entry =new ModelEntry();
            entry.setName(Messages.getMessage("PE2_Runs"));
            rs = new SettingsHolder(ElementType.AtiColdrateFunctions,entry);
            ProjectTreeNode run = new ProjectTreeNode(rs);
            treeModel.insertNodeInto(run, root, root.getChildCount());
            List vector = runSet.getRuns();
            // Collections.sort reorders, in place, the list object returned by getRuns.
            Collections.sort(vector,new RunComparator());
            int index = vector.size();
            //
            //  traverse collection adding nodes for runs
            //
            for(int j = 0; j < index; ++j)
            {
                Run r = (Run) vector.get(j);
                entry =new ModelEntry();
                entry.setName(r.getName());
                entry.setDescription(r.getDescription());
                entry.setLogFile(r.getLogFile());
                // Every run node gets exactly three children, always in this order: ratio, start
                // state, save state.
                rs = new SettingsHolder(ElementType.Run, entry);
                ProjectTreeNode runNode = new ProjectTreeNode(rs);
                treeModel.insertNodeInto(runNode, run,run.getChildCount());
                entry =new ModelEntry();
                entry.setName(Messages.getMessage("PE2_Ratio"));
                rs = new SettingsHolder(ElementType.Ratio,entry);
                ProjectTreeNode record = new ProjectTreeNode(rs);
                treeModel.insertNodeInto(record,runNode, runNode.getChildCount());
                entry =new ModelEntry();
                entry.setName(Messages.getMessage("PE2_Start"));
                rs = new SettingsHolder(ElementType.StartState,entry);
                record = new ProjectTreeNode(rs);
                treeModel.insertNodeInto(record,runNode, runNode.getChildCount());
                entry =new ModelEntry();
                entry.setName(Messages.getMessage("PE2_Save"));
                rs = new SettingsHolder(ElementType.SaveState,entry);
                record = new ProjectTreeNode(rs);
                treeModel.insertNodeInto(record,runNode, runNode.getChildCount());
            }
        }
        //
        //  optimization trials
        //
        List list = this.model.getDataFiles().getTrials();
        int size = list.size();
        ProjectTreeNode ctNode = null;
        SettingsHolder ct;
        ProjectTreeNode child;
        for(int index = 0; index < size; index++)
        {
        	// The trials heading is created on the first pass, so ctNode is set before any trial
        	// node is added and no heading appears when there are no trials.
        	if(index == 0)
        	{
        		ModelEntry entry =new ModelEntry();
        	    entry.setName(Messages.getMessage("PE2_OptTrial"));
        	    ct = new SettingsHolder(ElementType.AtiColdrateFunctions, entry);
        	    ctNode = new ProjectTreeNode(ct);
        	    treeModel.insertNodeInto(ctNode, root, root.getChildCount());
        	    
        	}
            ModelContext element =(ModelContext) list.get(index);
            ModelEntry entry =new ModelEntry();
            entry.setName(element.getName());

        	ct = new SettingsHolder(ElementType.OptimizationTrial, entry);
        	child = new ProjectTreeNode(ct);
        	treeModel.insertNodeInto(child, ctNode, ctNode.getChildCount());
        }

        DailyRegistry wholePlusDerived = this.model.getPairedDataStore();
        if(wholePlusDerived != null)
        {
	        wholePlusDerived.getAllAnalyses();
	        // The analyses heading depends on getCount(). Its depth-area subgroup is added only
	        // when there are depth-area analyses, so the heading can be left without children.
	        if(wholePlusDerived.getCount() > 0)
	        {
	            ModelEntry entry =new ModelEntry();
	            entry.setName(Messages.getMessage("PE2_Analyses"));
	            SettingsHolder sh = new SettingsHolder(ElementType.AtiColdrateFunctions, entry);
	            ProjectTreeNode ca = new ProjectTreeNode(sh);
	            treeModel.insertNodeInto(ca, root, root.getChildCount());
	
	            List os = wholePlusDerived.getAnalyses(AnalysisType.DEPTH_AREA);
	            if(os!= null &&  os.size() > 0)
	            {
	            	entry =new ModelEntry();
	            	entry.setName(Messages.getMessage("PE2_DepthArea"));
		            sh = new SettingsHolder(ElementType.DepthAreaAnalyses, entry);
		            ProjectTreeNode da = new ProjectTreeNode(sh);
		            treeModel.insertNodeInto(da, ca, ca.getChildCount());
		            // size is reused here. The trial loop above has already finished with it.
		            size = os.size();
		            DataSetListener ds;
		            for(int i = 0; i < size;++i)
		            {
		            	ds = (DataSetListener)os.get(i);
		            	entry =new ModelEntry();
		            	entry.setName(ds.getName());
		                sh = new SettingsHolder(hms.ElementType.DepthAreaAnalysis, entry);
		            	child = new ProjectTreeNode(sh);
		            	treeModel.insertNodeInto(child, da, da.getChildCount());
		            }
	            }
	            
	        }
        }            
        // Brings the first top-level node into view. An empty root throws NoSuchElementException,
        // which is ignored.
        Object sibling = null;
        try
        {
            sibling = root.getFirstChild();
            runTree.scrollPathToVisible(new TreePath(((ProjectTreeNode)sibling).getPath()));
        }
        catch(java.util.NoSuchElementException e)
        {
        }
    }

    /**
     * Adds the objective-function and parameter nodes under a trial node. It runs only once per
     * node: a node that already has children is left as is.
     */
    protected void addObjectiveNodes(ProjectTreeNode base)
    {
        if(base.getChildCount() > 0)
        {
            return;
        }

        EditableTreeModel treeModel = (EditableTreeModel) runTree.getModel();
        String trialName =((SettingsHolder)base.getUserObject()).getSettings().getName();
        ProjectTreeNode child;
        ModelEntry entry;
        SettingsHolder context;
        DataFile library = this.model.getDataFiles();
        // Makes this trial current on the data file before its location is read below.
        library.setCurrentTrial(trialName);

        entry =new ModelEntry();
    	entry.setName(Messages.getMessage("PE2_ObjFun"));
        context = new SettingsHolder(ElementType.ObjectiveFunction,entry);
        child = new ProjectTreeNode(context);
        // The objective-function node always comes first, before any parameter nodes.
        treeModel.insertNodeInto(child, base, base.getChildCount());

        OptimizeLocation location = library.getLocation();
        Vector elementList = null;
        // A null location leaves elementList null, so the trial shows only the objective-function
        // node.
        if (location != null) elementList = location.getParameters();

        if(elementList != null)
        {
            int len = elementList.size();
            if(len > 0)
            {
                ProjectTreeNode ptn;
                for(int i = 0; i < len; i++)
                {
                	entry =new ModelEntry();
                	// Labels are numbered from 1. For example, the parameter at index 2 is
                	// labelled with the PE2_Param text followed by " 3".
                	entry.setName(Messages.getMessage("PE2_Param") + " " + Integer.toString(i + 1));
                    context = new SettingsHolder(hms.ElementType.OptimizationParameter,entry);
                    ptn = new ProjectTreeNode(context);
                    if(ptn != null)
                    {
                        treeModel.insertNodeInto(ptn, base, base.getChildCount());
                    }
                }
            }
        }
       Object sibling = null;

        try
        {
            sibling = base.getFirstChild();
            runTree.scrollPathToVisible(new TreePath(((ProjectTreeNode)sibling).getPath()));
        }
        catch(java.util.NoSuchElementException e)
        {
        }
    }

    /**
     * Fills thirdTree with run, trial and depth-area analysis nodes, each followed by initialize()
     * once it is in the tree. Unlike addPe2Children, this method requires getDataSet(),
     * getPairedDataStore() and getAnalyses(...) to be non-null.
     */
    protected void addPe3Children(ProjectTreeNode base)
    {
        ProjectTreeNode child = null;
        int index;
        ModelEntry entry;
        ProjectTreeNode child2 = null;
        SettingsHolder sh;
        List vector = this.model.getDataStore().getRuns();
        // Collections.sort reorders, in place, the list object returned by getRuns.
        Collections.sort(vector,new RunComparator());
        index = vector.size();
        CalibrationTreeModel treeModel = (CalibrationTreeModel) thirdTree
            .getModel();
        if(index > 0)
        {
            for(int i = 0; i < index; ++i)
            {
                // The runs heading is made on the first run, so child is set before any run node
                // is added. The else branch then places every run under it.
                if(i==0)
                {
                	entry =new ModelEntry();
                	entry.setName(Messages.getMessage("PE3_Runs"));
                	sh = new SettingsHolder(ElementType.AtiColdrateFunctions,entry);
                	child = new ProjectTreeNode(sh);
                    treeModel.insertNodeInto(child, base, base.getChildCount());
                }
           		Run run = (Run)vector.get(i);
                entry =new ModelEntry();
                entry.setName(run.getName());
            	sh = new SettingsHolder(ElementType.Run,entry);
                child2 = new ProjectTreeNode(sh);
                if(child == null)
                {
                    treeModel.insertNodeInto(child2, base,base.getChildCount());
                }
                else
                {
                    treeModel.insertNodeInto(child2, child,child.getChildCount());
                }
                child2.initialize();
                // the results saved with the project are listed, as a compute lists them
                loadRunSummaries(run.getName(), child2);
            }
        }
        // Cleared so that trial nodes attach under the new trials heading, not under the runs
        // heading.
        child = null;
        ProjectTreeNode child3 = null;
        List list = this.model.getDataFiles().getTrials();
        int size = list.size();
        for(int i = 0; i < size; ++i)
        {
           if(i == 0)
           {
                entry =new ModelEntry();
                entry.setName(Messages.getMessage("PE3_OptTrial"));
               sh  = new SettingsHolder(ElementType.AtiColdrateFunctions,entry);
               child = new ProjectTreeNode(sh);
               treeModel.insertNodeInto(child, base, base.getChildCount());
           }
            ModelContext otc = (ModelContext) list.get(i);
            entry =new ModelEntry();
            entry.setName(otc.getName());
           	sh = new SettingsHolder(ElementType.OptimizationTrial,entry);
            child2 = new ProjectTreeNode(sh);
            if(child == null)
            {
                treeModel.insertNodeInto(child2, base, base.getChildCount());
            }
            else
            {
                treeModel.insertNodeInto(child2, child, child.getChildCount());
            }
            child2.initialize();
        }

        DailyRegistry wholePlusDerived = this.model.getPairedDataStore();
        child2 = null;
        // With a count of zero no analyses heading is made and child2 stays null.
        if(wholePlusDerived.getCount() > 0)
        {
            entry =new ModelEntry();
            entry.setName(Messages.getMessage("PE3_Analyses"));
            sh = new SettingsHolder(ElementType.AtiColdrateFunctions, entry);
           	child2 = new ProjectTreeNode(sh);
            treeModel.insertNodeInto(child2, base, base.getChildCount());
        }
        List os = wholePlusDerived.getAnalyses(AnalysisType.DEPTH_AREA);
        // Cleared so that child, when set in the loop, is the depth-area heading under the
        // analyses heading.
        child = null;
        for(int i = 0; i < os.size(); ++i)
        {
           if(i == 0)
           {
                entry =new ModelEntry();
                entry.setName(Messages.getMessage("PE3_DepthArea"));
        	    sh = new SettingsHolder(ElementType.DepthAreaAnalyses, entry);
        	    child = new ProjectTreeNode(sh);
                treeModel.insertNodeInto(child, child2, child2.getChildCount());
           }
            Analysis daa = (Analysis) os.get(i);
            entry =new ModelEntry();
            entry.setName(daa.getName());
        	sh = new SettingsHolder(ElementType.DepthAreaAnalysis, entry);
            child3 = new ProjectTreeNode(sh);
            // Depth-area analyses go under the depth-area heading when present, else under the
            // analyses heading, else directly under base.
            if(child != null)
            {
                treeModel.insertNodeInto(child3, child
                    , child.getChildCount());
            }
            else if(child2 != null)
            {
                treeModel.insertNodeInto(child3, child2
                    , child2.getChildCount());
            }
            else
            {
                treeModel.insertNodeInto(child3, base
                    , base.getChildCount());
            }
            child3.initialize();
        }

        // An empty base throws NoSuchElementException here, which is ignored.
        try
        {
            Object sibling = null;
            sibling = base.getFirstChild();
            thirdTree.scrollPathToVisible(new TreePath(((ProjectTreeNode)sibling).getPath()));
        }
        catch(java.util.NoSuchElementException e)
        {
        }
    }

	
	public ModelTreePane(ProjectManager projectManager, MainFrame mainFrame)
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

	void addPairedEntry(ModelManager newModel) 
	{
		// Brackets the whole tree build, so isLoading() reports true until the three trees are
		// filled and their tabs inserted. The matching setLoading(false) comes just before the
		// project tab is shown.
		setLoading(true);

				// Cache model.
					model = newModel;
				
		// Create data forwarders.
			basinHandler = new ModelEventForwarder(model, this);
			metHandler = new ModelEventForwarder2(model.getDataStore(), this);
			precipHandler = new PrecipTreeHandler(model.getDataFiles(), this);
	    controlHandler = new ControlTreeHandler(model.getPairedDataStore(), this);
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
			ProjectTreeNode projectNode = new ProjectTreeNode(projectHolder);
			// The model has to be installed on basinTree before addNodeChildren runs. That method
			// reads it back with basinTree.getModel() and casts it to EditableTreeModel2, so any
			// other model type would fail the cast.
			EditableTreeModel2 basinTreeModel = new EditableTreeModel2(projectNode);
			basinTree.setModel(basinTreeModel);
			{ DataTreeCellRenderer basinTreeCellRenderer = new DataTreeCellRenderer();
			basinTree.setCellRenderer(basinTreeCellRenderer);
			NodeCellEditor editor = new NodeCellEditor(basinTree, basinTreeCellRenderer);
			basinTree.setCellEditor(editor); }
			addNodeChildren(projectNode); 

			JScrollPane scrollPane = new JScrollPane(basinTree);
			scrollPane.setBorder(new EmptyBorder(1,1,1,1));

    // --- Run ---

			SettingsHolder runHolder = new SettingsHolder(ElementType.Project, projectEntry);
			ProjectTreeNode runTreePe = new ProjectTreeNode(runHolder);
			{ EditableTreeModel editableTreeModel = new EditableTreeModel(runTreePe);
			runTree.setModel(editableTreeModel);
			BasinTreeCellRenderer runTreeCellRenderer = new BasinTreeCellRenderer(this);
			runTree.setCellRenderer(runTreeCellRenderer);
			NodeCellEditor editor = new NodeCellEditor(runTree, runTreeCellRenderer);
			runTree.setCellEditor(editor); }
			addPe2Children(runTreePe);

			JScrollPane sp2 = new JScrollPane(runTree);
			sp2.setBorder(new EmptyBorder(1,1,1,1));

		// --- Results ---

			SettingsHolder resultsHolder = new SettingsHolder(ElementType.Project, projectEntry);
			ProjectTreeNode resultsNode = new ProjectTreeNode(resultsHolder);
			{ CalibrationTreeModel calibrationtreemodel = new CalibrationTreeModel(resultsNode, model);
			thirdTree.setModel(calibrationtreemodel);
			ProjectTreeCellRenderer resultsRenderer = new ProjectTreeCellRenderer(model);
			thirdTree.setCellRenderer(resultsRenderer);
			NodeCellEditor resultsEditor = new NodeCellEditor(thirdTree, resultsRenderer);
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
				metHandler.clear();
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
	protected void addNodeChildren(ProjectTreeNode node)
	{
		EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
		
	// Basin models

		if (model.getBasinComponents().size() > 0) {
			ModelEntry entry = new ModelEntry();
			entry.setName(Messages.getMessage("PE1_Basin"));
			SettingsHolder holder = new SettingsHolder(ElementType.BasinManager, entry);
			ProjectTreeNode runBasinTreeNode = new ProjectTreeNode(holder);
			// Inserting at getChildCount() appends the new node as the last child, which keeps the
			// fixed group order.
			treeModel.insertNodeInto( runBasinTreeNode, node, node.getChildCount());
			addBasinNodes(runBasinTreeNode);
			}

	// Meteorologic models
	
		if (model.getMetEntries().size() > 0) {
			ModelEntry entry = new ModelEntry();
			entry.setName(Messages.getMessage("PE1_Met"));
			SettingsHolder holder = new SettingsHolder(ElementType.MeteorologyManagerAlt, entry);
			ProjectTreeNode metTreeNode = new ProjectTreeNode(holder);
			treeModel.insertNodeInto( metTreeNode, node, node.getChildCount());
			addMetNodes(metTreeNode);
			}

	// Control specifications

		if (model.getControlEntries().size() > 0) {
			ModelEntry entry = new ModelEntry();
			entry.setName(Messages.getMessage("PE1_Control"));
			SettingsHolder holder = new SettingsHolder(ElementType.ControlSpecificationsAlt, entry);
			ProjectTreeNode controlTreeNode = new ProjectTreeNode(holder);
			treeModel.insertNodeInto( controlTreeNode, node, node.getChildCount());
			addControlNodes(controlTreeNode);
			}

	// Time Series

		if (this.getDiscretizationIndex() > 0) {
			ModelEntry entry = new ModelEntry();
			entry.setName(Messages.getMessage("PE1_TS"));
			SettingsHolder holder = new SettingsHolder(ElementType.TimeSeries, entry);
			ProjectTreeNode timeseriesTreeNode = new ProjectTreeNode(holder);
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
			ProjectTreeNode pairedTreeNode = new ProjectTreeNode(holder);
			treeModel.insertNodeInto( pairedTreeNode, node, node.getChildCount());
	
			Object placeholder = null;
			DataCatalog pairedDataCatalog = DataCache.getPairedDataManager();

			// Adds one category node per paired data type, in this order, under the paired data
			// group.
			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.STORAGE_OUTFLOW), PairedDataType.STORAGE_OUTFLOW, ElementType.StorageDischargeFunction, Messages.getMessage("PE1_StorDis"), pairedTreeNode);

			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.ELEVATION_STORAGE), PairedDataType.ELEVATION_STORAGE, ElementType.ElevationStorageFunction, Messages.getMessage("PE1_ElevStor"), pairedTreeNode);

			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.ELEVATION_AREA), PairedDataType.ELEVATION_AREA, ElementType.ElevationAreaFunction, Messages.getMessage("PE1_ElevArea"), pairedTreeNode);
			
			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.STAGE_FLOW), PairedDataType.STAGE_FLOW, ElementType.ElevationDischargeFunction, Messages.getMessage("PE1_ElevDis"), pairedTreeNode);
			
			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.ELEVATION_CONVEYANCE), PairedDataType.ELEVATION_CONVEYANCE, ElementType.ElevationConveyanceFunction, Messages.getMessage("PE1_ElevConvey"), pairedTreeNode);
			
			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.INFLOW_DIVERSION), PairedDataType.INFLOW_DIVERSION, ElementType.InflowDischargeFunction, Messages.getMessage("PE1_InfDiv"), pairedTreeNode);
			
			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.DIAMETER_PERCENT_FINER), PairedDataType.DIAMETER_PERCENT_FINER, ElementType.ElevationGrids, Messages.getMessage("PE1_DiamPercent"), pairedTreeNode);

			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.DISTANCE_ELEVATION), PairedDataType.DISTANCE_ELEVATION, ElementType.CrossSections, Messages.getMessage("PE1_Xsect"), pairedTreeNode);

			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.UNIT_HYDROGRAPH), PairedDataType.UNIT_HYDROGRAPH, ElementType.UnitHydrographCurves, Messages.getMessage("PE1_Hydrographs"), pairedTreeNode);

			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.PERCENT_GRAPH), PairedDataType.PERCENT_GRAPH, ElementType.SGraphCurves, Messages.getMessage("PE1_PercentGraph"), pairedTreeNode);

			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.ELEVATION_PERCENT_EVAPORATION), PairedDataType.ELEVATION_PERCENT_EVAPORATION, ElementType.ElevationEvaporationFunction, Messages.getMessage("PE1_ElevEvap"), pairedTreeNode);

			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION), PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION, ElementType.TemperatureEvaporationFunction, Messages.getMessage("PE1_TempEvap"), pairedTreeNode);

			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.PRECIPITATION_PERCENT_EVAPORATION), PairedDataType.PRECIPITATION_PERCENT_EVAPORATION, ElementType.PrecipitationEvaporationFunction, Messages.getMessage("PE1_PrecipEvap"), pairedTreeNode);

			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.ATI_MELT_RATE), PairedDataType.ATI_MELT_RATE, ElementType.AtiMeltrateFunctions, Messages.getMessage("PE1_AtiMelt"), pairedTreeNode);

			addPairedChildren(pairedDataCatalog.getPairedData(PairedDataType.ATI_COLD_RATE), PairedDataType.ATI_COLD_RATE, ElementType.AtiColdrateFunctionsAlt, Messages.getMessage("PE1_AtiCold"), pairedTreeNode);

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
			ProjectTreeNode gridTreeNode = new ProjectTreeNode(holder);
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
		ProjectTreeNode firstBasinTreeNode;
		// A project with no group nodes has no first child, and getFirstChild then throws
		// NoSuchElementException. The catch leaves the empty tree as it is instead of failing the
		// build.
		try {
			firstBasinTreeNode = (ProjectTreeNode) node.getFirstChild();
			// Scrolls to the first group, whichever one that is; which group comes first depends
			// on which of the groups above were added.
			this.basinTree.scrollPathToVisible(new TreePath(firstBasinTreeNode.getPath()));
			}
			catch (NoSuchElementException e) {
		    // do nothing
			}
	}

  //**********************************************************************
  //  Load Child Nodes
  //**********************************************************************
  protected void loadRunSummaries(String name, ProjectTreeNode parentNode) {

    // Children are built only once. A node that already has children is left untouched, so
    // reloading means removing its children first.
    if (parentNode.getChildCount() > 0) return;

    //  Check for results
    if (!DataCache.getUnitsCache().getRecord(name).isAvailable()) {
      // With no results available the node is marked not loaded and gets no children. Its child
      // count stays zero, so a later call tries again.
      parentNode.setAvailable(false);
      return;
    }
    parentNode.setAvailable(true);

    // The third tree's model must be a CalibrationTreeModel for this cast and for the inserts that
    // follow.
    CalibrationTreeModel model3 = (CalibrationTreeModel)thirdTree.getModel();

    //  Get available results from cache
    String names[] = DataCache.getUnitsCache().listSeriesNames(name, false);

    // An empty name list adds nothing, not even the summary node, and leaves the parent's loaded
    // flag as it was.
    if (names.length > 0) {
      //  Summary node
      ModelEntry entry = new ModelEntry();
      entry.setName(Messages.getMessage("PE3_RunSummary_Table"));
      ProjectTreeNode sumNode = new ProjectTreeNode(
                                    new SettingsHolder(ElementType.SummaryGlobalRun,
                                                       entry));
      sumNode.setAvailable(true);
      model3.insertNodeInto(sumNode,
                              parentNode,
                              parentNode.getChildCount());

      //  Now read the names for these items
      for (int i = 0; i < names.length; i++) {
        //  Get the element type
        hms.model.optimization.ElementType element =
          DataCache.getUnitsCache().getSeriesType(name, names[i], false);

        // Names whose element type is null in the cache get no tree node at all.
        if (element != null) {
          ModelEntry node = new ModelEntry();
          node.setName(names[i]);

          //  Create a new node
          hms.ElementType elem = hms.ElementType.AtiColdrateFunctions;
          // Maps the cached element type to the tree's element type. Types not listed keep the
          // AtiColdrateFunctions default, and Reach maps to ReachElement.
          if (element.equals(hms.model.optimization.ElementType.Snow17))
            elem = hms.ElementType.Snow17;
          else if (element.equals(hms.model.optimization.ElementType.Subbasin))
            elem = hms.ElementType.Subbasin;
          else if (element.equals(hms.model.optimization.ElementType.Diversion))
            elem = hms.ElementType.Diversion;
          else if (element.equals(hms.model.optimization.ElementType.Reach))
            elem = hms.ElementType.Reach;
          else if (element.equals(hms.model.optimization.ElementType.Wetland))
            elem = hms.ElementType.Wetland;
          else if (element.equals(hms.model.optimization.ElementType.Source))
            elem = hms.ElementType.Source;
          else if (element.equals(hms.model.optimization.ElementType.Reservoir))
            elem = hms.ElementType.Reservoir;

          ProjectTreeNode point3 = new ProjectTreeNode(new
              SettingsHolder(elem, node));

          //  Load the series from the cache to see if it is valid
          DataSource series = DataCache.getUnitsCache().loadSeriesChecked(name, names[i], true);
          // The series is opened only to test whether results exist. It is released at once so
          // nothing stays held for a node that may never be opened.
          if (series != null) {
            point3.setAvailable(true);
            series.release();
            series = null;
          } else {
            point3.setAvailable(false);
          }

          //  Insert
          model3.insertNodeInto(point3,
                                  parentNode,
                                  parentNode.getChildCount());

          //  Cause the insertion of the child node to send a notice to the model
          //  and expand the parent node
          TreePath path3 = new TreePath(model3.getPathToRoot(parentNode));
          // Expansion runs once per inserted element. The path is the same every time, so
          // repeating it only re-expands the parent.
          thirdTree.expandPath(path3);

        }

      }

    }

  }

  //**********************************************************************
  //  Load Run Elements
  //**********************************************************************
  protected void loadRunElements(ProjectTreeNode parentNode) {
    //  Check type node
    if (parentNode.getChildCount() > 0) {
      // If children exist but the node is marked not loaded, the summary is refreshed through
      // updateSummary instead of rebuilding the children. Nodes with children are never rebuilt
      // here.
      if (parentNode.isAvailable() == false) {
        String elementName =
            ( (SettingsHolder) parentNode.getUserObject()).getSettings().getName();
        ProjectTreeNode parent = (ProjectTreeNode) parentNode.getParent();
        String name =
            ( (SettingsHolder) parent.getUserObject()).getSettings().getName();
        updateSummary(name, elementName);
      }
      return;
    }

    //  Get tree model
    CalibrationTreeModel model = (CalibrationTreeModel)thirdTree.getModel();

    //  Get name of the element
    String elementName = ( (SettingsHolder) parentNode.getUserObject()).getSettings().
                         getName();

    //  Get parent name
    ProjectTreeNode parent = (ProjectTreeNode) parentNode.getParent();
    // The parent node's name is the run name. Together with the element name it forms the cache
    // key for this element's results.
    String name = ( (SettingsHolder) parent.getUserObject()).getSettings().getName();

    //  Check for results
    DataSource series = DataCache.getUnitsCache().loadSeriesChecked(name, elementName, true);
    // All reading from the series, including getAllSeries, happens before it is released at the
    // end of this branch.
    if (series != null) {
      //  Insert a graph node
      ModelEntry descriptor = new ModelEntry();
      descriptor.setName(Messages.getMessage("PE3_RunElementGraph"));
      ProjectTreeNode newModelNode = new ProjectTreeNode(new
          SettingsHolder(ElementType.RunGraph, descriptor));
      model.insertNodeInto(newModelNode, parentNode, parentNode.getChildCount());
      // This reads the graph node's initial loaded state rather than setting one, and the summary,
      // time series and result nodes below copy that same state, so all four siblings start out
      // alike.
      boolean loaded = newModelNode.isAvailable();

      //  Summary node
      descriptor = new ModelEntry();
      descriptor.setName(Messages.getMessage("PE3_RunElementSummary"));
      ProjectTreeNode newModelNode2 = new ProjectTreeNode(new
          SettingsHolder(ElementType.SummaryElementRun, descriptor));
      newModelNode2.setAvailable(loaded);
      model.insertNodeInto(newModelNode2, parentNode, parentNode.getChildCount());

      //  Time series container node
      descriptor = new ModelEntry();
      descriptor.setName(Messages.getMessage("PE3_RunElementTimeSeries"));
      ProjectTreeNode newModelNode3 = new ProjectTreeNode(new
          SettingsHolder(ElementType.RunTimeSeries, descriptor));
      newModelNode3.setAvailable(loaded);
      model.insertNodeInto(newModelNode3, parentNode, parentNode.getChildCount());

      //  Add all the time series descriptors
      List<HmsTimeSeries> list = series.getAllSeries();
      // One result node per series in the source, named by the series' data type text and in the
      // order getAllSeries returns them.
      for (int i = 0; i < list.size(); i++) {
        DataDescriptor type = list.get(i).getType();
        ModelEntry descriptor2 = new ModelEntry();
        descriptor2.setName(type.toString());
        ProjectTreeNode newModelNode4 = new ProjectTreeNode(new
          SettingsHolder(ElementType.RunResult, descriptor2));
        newModelNode4.setAvailable(loaded);
        model.insertNodeInto(newModelNode4, parentNode, parentNode.getChildCount());
      }

      //  Release the series
      series.release();
      series = null;

      //  Expand the node
      TreePath parentPath = new TreePath(model.getPathToRoot(parentNode));
      thirdTree.expandPath(parentPath);
    } else {
      //  No data for this node
      parentNode.setAvailable(false);
    }

  }

  //**********************************************************************
  //  Load Optimization
  //**********************************************************************
  protected void loadOptimizations(ModelContext context,
                                   ProjectTreeNode parentNode) {
    //  Check if we already have child nodes
    if (parentNode.getChildCount() > 0) return;

    //  Check if we have data for this node
    if (!context.isEnabled()) {
      parentNode.setAvailable(false);
      return;
    }

    CalibrationTreeModel model3 = (CalibrationTreeModel)thirdTree.getModel();

    //  Summary node: objective function
    ModelEntry entry = new ModelEntry();
    // When the context is enabled, these six fixed summary and graph nodes always come first,
    // ahead of any element nodes.
    entry.setName(Messages.getMessage("PE3_OptFunction_Table"));
    ProjectTreeNode sumNode = new ProjectTreeNode(new
        SettingsHolder(
            ElementType.SummaryObjectiveFunction, entry));
    sumNode.setAvailable(true);
    model3.insertNodeInto(sumNode, parentNode, parentNode.getChildCount());

    //  Summary node: parameter values
    entry = new ModelEntry();
    entry.setName(Messages.getMessage("PE3_OptParms_Table"));
    sumNode = new ProjectTreeNode(new
        SettingsHolder(
            ElementType.SummaryOptimizedParameters, entry));
    sumNode.setAvailable(true);
    model3.insertNodeInto(sumNode, parentNode, parentNode.getChildCount());

    //  Graph node: hydrograph
    entry = new ModelEntry();
    entry.setName(Messages.getMessage("PE3_OptHydrograph_Graph"));
    sumNode = new ProjectTreeNode(new SettingsHolder(ElementType.
        GraphHydrographComparison, entry));
    sumNode.setAvailable(true);
    model3.insertNodeInto(sumNode, parentNode, parentNode.getChildCount());

    //  Graph node: flow duration
    entry = new ModelEntry();
    entry.setName(Messages.getMessage("PE3_OptFlow_Graph"));
    sumNode = new ProjectTreeNode(new SettingsHolder(ElementType.
        GraphFlowComparison, entry));
    sumNode.setAvailable(true);
    model3.insertNodeInto(sumNode, parentNode, parentNode.getChildCount());

    //  Graph node: residuals
    entry = new ModelEntry();
    entry.setName(Messages.getMessage("PE3_OptResiduals_Graph"));
    sumNode = new ProjectTreeNode(new SettingsHolder(ElementType.GraphResiduals,
        entry));
    sumNode.setAvailable(true);
    model3.insertNodeInto(sumNode, parentNode, parentNode.getChildCount());

    //  Graph node: objective function
    entry = new ModelEntry();
    entry.setName(Messages.getMessage("PE3_OptFunction_Graph"));
    sumNode = new ProjectTreeNode(new SettingsHolder(ElementType.
        GraphObjectiveFunction, entry));
    sumNode.setAvailable(true);
    model3.insertNodeInto(sumNode, parentNode, parentNode.getChildCount());

    // The loading flag is raised only around the element loop. The fixed nodes above are inserted
    // before it is set.
    setLoading(true);

    //  Get the optimization profiles
    String[] names = DataCache.getCalendarCache().listSeriesNames(context.getLookupKey(),
        false);
    // Each cached series name is resolved to a basin element through the optimize location. The
    // node is named by the element's name, which is also the cache key used below.
    OptimizeLocation location = context.getOptimizeLocation(true);

    for (int i = 0; i < names.length; i++) {
      BasinElement2 element = location.getElementNamed(names[i]);
      ModelEntry node = new ModelEntry();
      node.setName(element.getName());

      //  Create a new node
      hms.ElementType elem = hms.ElementType.AtiColdrateFunctions;
      // Same type mapping as in loadRunSummaries, tested in a different order. Unlisted types keep
      // the AtiColdrateFunctions default.
      if (element.getElementType().equals(hms.model.optimization.ElementType.Snow17))
        elem = hms.ElementType.Snow17;
      else if (element.getElementType().equals(hms.model.optimization.ElementType.
          Reach)) elem = hms.ElementType.Reach;
      else if (element.getElementType().equals(hms.model.optimization.ElementType.
          Wetland)) elem = hms.ElementType.Wetland;
      else if (element.getElementType().equals(hms.model.optimization.ElementType.
          Subbasin)) elem = hms.ElementType.Subbasin;
      else if (element.getElementType().equals(hms.model.optimization.ElementType.
          Diversion)) elem = hms.ElementType.Diversion;
      else if (element.getElementType().equals(hms.model.optimization.ElementType.
          Reservoir)) elem = hms.ElementType.Reservoir;
      else if (element.getElementType().equals(hms.model.optimization.ElementType.
          Source)) elem = hms.ElementType.Source;
      ProjectTreeNode point3 = new ProjectTreeNode(new SettingsHolder(
          elem, node));
      //  Load the series from the cache to see if it is valid
      DataSource series =
          DataCache.getCalendarCache().loadSeriesChecked(context.
                                                  getLookupKey(),
                                                  element.getName(),
                                                  true);
      // The series is opened only as an existence check and released immediately. The node's
      // loaded flag records whether it was found.
      if (series != null) {
        point3.setAvailable(true);
        series.release();
        series = null;
      } else {
        point3.setAvailable(false);
      }

      //  Insert
      model3.insertNodeInto(point3,
                            parentNode,
                            parentNode.getChildCount());
    }
    setLoading(false);
    //  Cause the insertion of the child node to send a notice to the model
    //  and expand the parent node
    TreePath path3 = new TreePath(model3.getPathToRoot(parentNode));
    // The parent is expanded once after all element nodes are inserted.
    thirdTree.expandPath(path3);
  }

  //**********************************************************************
  //  Load Optimization Elements
  //**********************************************************************
  protected void loadOptElements(ModelContext context,
                                 ProjectTreeNode parentNode) {
    //  Check type node
    if (parentNode.getChildCount() > 0) {
      // Same rule as for run elements: existing children are kept, and a node not marked loaded is
      // refreshed through updateSeries with the parent's name and its own name.
      if (parentNode.isAvailable() == false) {
        String elementName =
            ( (SettingsHolder) parentNode.getUserObject()).getSettings().getName();
        ProjectTreeNode parent = (ProjectTreeNode) parentNode.getParent();
        String element2 =
            ( (SettingsHolder) parent.getUserObject()).getSettings().getName();
        updateSeries(element2, elementName);
      }
      return;
    }

    //  Get tree model
    CalibrationTreeModel model3 = (CalibrationTreeModel)thirdTree.getModel();

    //  Get name of the element
    String elementName = ( (SettingsHolder) parentNode.getUserObject()).getSettings().
                         getName();

    //  Check for results
    DataSource series =
        DataCache.getCalendarCache().loadSeriesChecked(context.getLookupKey(),
        elementName, true);
    // Without a series for this element, the node is marked not loaded and gets no children, so
    // the next call retries.
    if (series != null) {
      //  Insert a graph node
      ModelEntry descriptor = new ModelEntry();
      descriptor.setName(Messages.getMessage("PE3_OptElementGraph"));
      ProjectTreeNode newModelNode = new ProjectTreeNode(new
          SettingsHolder(
              ElementType.OptimizationGraph, descriptor));
      model3.insertNodeInto(newModelNode, parentNode,
                            parentNode.getChildCount());
      boolean loaded = newModelNode.isAvailable();

      //  Summary node
      descriptor = new ModelEntry();
      descriptor.setName(Messages.getMessage("PE3_OptElementSummary"));
      ProjectTreeNode newModelNode2 = new ProjectTreeNode(new
          SettingsHolder(
              ElementType.SummaryElementOptimization, descriptor));
      newModelNode2.setAvailable(loaded);
      model3.insertNodeInto(newModelNode2, parentNode, parentNode.getChildCount());

      //  Time series container node
      descriptor = new ModelEntry();
      descriptor.setName(Messages.getMessage("PE3_OptElementTimeSeries"));
      ProjectTreeNode newModelNode3 = new ProjectTreeNode(new
          SettingsHolder(
              ElementType.OptimizationTimeSeries, descriptor));
      newModelNode3.setAvailable(loaded);
      model3.insertNodeInto(newModelNode3, parentNode, parentNode.getChildCount());

      //  Add all the time series descriptors
      List<HmsTimeSeries> list = series.getAllSeries();
      for (int i = 0; i < list.size(); i++) {
        DataDescriptor type = list.get(i).getType();
        ModelEntry descriptor2 = new ModelEntry();
        descriptor2.setName(type.toString());
        ProjectTreeNode newModelNode4 = new ProjectTreeNode(new
          SettingsHolder(
              ElementType.OptimizationResult, descriptor2));
        // Unlike the three nodes above, which copy the graph node's initial state, each
        // optimization result node is always marked loaded.
        newModelNode4.setAvailable(true);
        model3.insertNodeInto(newModelNode4, parentNode, parentNode.getChildCount());
      }

      //  Release the series
      series.release();
      series = null;

      //  Expand the parent node
      TreePath parentPath = new TreePath(model3.getPathToRoot(parentNode));
      thirdTree.expandPath(parentPath);
    } else {
      //  No data for this node
      parentNode.setAvailable(false);
    }

  }

  //**********************************************************************
  //  Load Depth Area
  //**********************************************************************
  protected void loadDepthAreas(DataSetListener context,
                                ProjectTreeNode parentNode) {

    if (parentNode.getChildCount() > 0) return;

    // A context without data marks the node not loaded and adds no children, not even the summary
    // table.
    if (!context.hasData()) {
      parentNode.setAvailable(false);
      return;
    }

    CalibrationTreeModel model3 = (CalibrationTreeModel)thirdTree.getModel();

    //  Summary table for entire result set
    ModelEntry descriptor = new ModelEntry();
    descriptor.setName(Messages.getMessage("PE3_DepthArea_Table"));
    ProjectTreeNode newModelNode = new ProjectTreeNode(new
        SettingsHolder(
            ElementType.SummaryDepthAreaPeakFlow, descriptor));
    newModelNode.setAvailable(true);
    model3.insertNodeInto(newModelNode, parentNode, parentNode.getChildCount());

    //  Discover the groups stored in this basin
    List<DataAccessGroup> elements = context.getElements();
    // Both sorts reorder the lists returned by the context and the group in place, so their
    // callers see the sorted order afterwards.
    Collections.sort(elements, new DataGroupComparator());
    for (int i = 0; i < elements.size(); i++) {
      DataAccessGroup group = elements.get(i);
      ModelEntry descriptor2 = new ModelEntry();
      descriptor2.setName(group.getName());
      newModelNode = new ProjectTreeNode(new SettingsHolder(
          ElementType.DepthAreaAnalyses, descriptor2));

      // The group node's loaded flag is not set here, so it keeps the node's initial state.
      model3.insertNodeInto(newModelNode, parentNode, parentNode.getChildCount());

      //  Get all the elements in the group
      List<BasinElement2> elements2 = group.loadElements();
      Collections.sort(elements2, new ElementComparator());
      for (int j = 0; j < elements2.size(); j++) {
        BasinElement2 element = elements2.get(j);

        ModelEntry node = new ModelEntry();
        node.setName(element.getName());

        //  Create a new node
        hms.ElementType elem = hms.ElementType.AtiColdrateFunctions;
        if (element.getElementType().equals(hms.model.optimization.ElementType.Snow17))
          elem = hms.ElementType.Snow17;
        else if (element.getElementType().equals(hms.model.optimization.ElementType.
            Reach)) elem = hms.ElementType.Reach;
        else if (element.getElementType().equals(hms.model.optimization.ElementType.
            Wetland)) elem = hms.ElementType.Wetland;
        else if (element.getElementType().equals(hms.model.optimization.ElementType.
            Subbasin)) elem = hms.ElementType.Subbasin;
        else if (element.getElementType().equals(hms.model.optimization.ElementType.
            Diversion)) elem = hms.ElementType.Diversion;
        else if (element.getElementType().equals(hms.model.optimization.ElementType.
            Reservoir)) elem = hms.ElementType.Reservoir;
        else if (element.getElementType().equals(hms.model.optimization.ElementType.
            Source)) elem = hms.ElementType.Source;

        // Element nodes are inserted under their group node, not under parentNode, so the
        // depth-area tree has one extra level compared with the run and optimization trees.
        ProjectTreeNode point3 = new ProjectTreeNode(new SettingsHolder(
            elem, node));

        //  Load the series from the cache to see if it is valid
        DataSource series =
            DataCache.getSummaryCache().openSeriesChecked(context.getName(),
            group.getName(), element.getName(), true);
        // Existence check only: the series is released as soon as it is found, and the result
        // decides the element node's loaded flag.
        if (series != null) {
          point3.setAvailable(true);
          series.release();
          series = null;
        } else {
          point3.setAvailable(false);
        }

        //  Insert
        model3.insertNodeInto(point3,
                              newModelNode,
                              newModelNode.getChildCount());
      }
    }

    //  Cause the insertion of the child node to send a notice to the model
    //  and expand the parent node
    TreePath path3 = new TreePath(model3.getPathToRoot(parentNode));
    thirdTree.expandPath(path3);
  }

  //**********************************************************************
  //  Load Depth Area Elements
  //**********************************************************************
  protected void loadDaaElements(DataSetListener context,
                                 ProjectTreeNode parentNode) {
    //  Check type node
    if (parentNode.getChildCount() > 0) {
      // Existing children are kept, and a node not marked loaded is refreshed through
      // updateRuleSet. The arguments come from three tree levels: the grandparent (table), the
      // parent (group) and this node.
      if (parentNode.isAvailable() == false) {
        String name =
            ( (SettingsHolder) parentNode.getUserObject()).getSettings().getName();
        ProjectTreeNode parent = (ProjectTreeNode) parentNode.getParent();
        String basin =
            ( (SettingsHolder) parent.getUserObject()).getSettings().getName();
        // The tree is expected to be at least three levels deep here: element under group under
        // table. Each ancestor's user object must be a SettingsHolder.
        parent = (ProjectTreeNode) parent.getParent();
        String table =
            ( (SettingsHolder) parent.getUserObject()).getSettings().getName();
        updateRuleSet(table, basin, name);
      }
      return;
    }

    //  Get tree model
    CalibrationTreeModel model3 = (CalibrationTreeModel)thirdTree.getModel();

    //  Get name of the element
    String elementName = ( (SettingsHolder) parentNode.getUserObject()).getSettings().
                         getName();
    ProjectTreeNode parent = (ProjectTreeNode) parentNode.getParent();
    String basin =
        ( (SettingsHolder) parent.getUserObject()).getSettings().getName();

    //  Check for results
    DataSource series =
        DataCache.getSummaryCache().openSeriesChecked(context.getName(), basin,
        elementName, true);
    if (series != null) {
      //  Insert a graph node
      ModelEntry descriptor = new ModelEntry();
      descriptor.setName(Messages.getMessage("PE3_DaaElementGraph"));
      ProjectTreeNode newModelNode = new ProjectTreeNode(new
          SettingsHolder(
              ElementType.DepthAreaGraph, descriptor));
      // Every node under a depth-area element is marked loaded, because the series was just found.
      newModelNode.setAvailable(true);
      model3.insertNodeInto(newModelNode, parentNode, parentNode.getChildCount());

      //  Summary node
      descriptor = new ModelEntry();
      descriptor.setName(Messages.getMessage("PE3_DaaElementSummary"));
      ProjectTreeNode newModelNode2 = new ProjectTreeNode(new
          SettingsHolder(
              hms.ElementType.Reserved8, descriptor));
      newModelNode2.setAvailable(true);
      model3.insertNodeInto(newModelNode2, parentNode, parentNode.getChildCount());

      //  Time series container node
      descriptor = new ModelEntry();
      descriptor.setName(Messages.getMessage("PE3_DaaElementTimeSeries"));
      ProjectTreeNode newModelNode3 = new ProjectTreeNode(new
          SettingsHolder(
              ElementType.
              DepthAreaTimeSeries, descriptor));
      newModelNode3.setAvailable(true);
      model3.insertNodeInto(newModelNode3, parentNode, parentNode.getChildCount());

      //  Add all the time series descriptors
      List<HmsTimeSeries> list = series.getAllSeries();
      for (int i = 0; i < list.size(); i++) {
        DataDescriptor type = list.get(i).getType();
        ModelEntry descriptor2 = new ModelEntry();
        descriptor2.setName(type.toString());
        ProjectTreeNode newModelNode4 = new ProjectTreeNode(new
          SettingsHolder(
              hms.ElementType.DepthAreaResult, descriptor2));
        newModelNode4.setAvailable(true);
        model3.insertNodeInto(newModelNode4, parentNode, parentNode.getChildCount());
      }

      //  Release the series
      series.release();
      series = null;

      //  Expand the node
      TreePath parentPath = new TreePath(model3.getPathToRoot(parentNode));
      thirdTree.expandPath(parentPath);
    } else {
      //  No data for this node
      parentNode.setAvailable(false);
    }

  }

  //**********************************************************************
  //  Add the method nodes of a subbasin element
  //**********************************************************************
  protected void addBasinElements(ProjectTreeNode elementNode2,
                                  hms.model.basin.BasinModel basin,
                                  BasinElement2 basinElement) {

  //  Element node: loss method in subbasin
    ModelEntry settings = new ModelEntry();
    // Precondition: basinElement must be a Subbasin2. Every method getter below casts to it, and
    // any other element type throws ClassCastException.
    LossMethod2 model = ( (Subbasin2) basinElement).getLossRateMethod();
    String title = "";
    if (model.equals(LossMethod2.DEFICIT_CONSTANT)) {
      title = hms.Messages.getMessage("LDC_Name");
    }
    else if (model.equals(LossMethod2.GREEN_AND_AMPT)) {
      title = hms.Messages.getMessage("LAM_Name");
    }
    else if (model.equals(LossMethod2.SMITH_PARLANGE)) {
      title = hms.Messages.getMessage("SPG_Name");
    }
    else if (model.equals(LossMethod2.GRIDDED_DEFICIT_CONSTANT)) {
      title = hms.Messages.getMessage("LGD_Name");
    }
    else if (model.equals(LossMethod2.GRIDDED_SCS)) {
      title = hms.Messages.getMessage("LGS_Name");
    }
    else if (model.equals(LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT)) {
      title = hms.Messages.getMessage("LGM_Name");
    }
    else if (model.equals(LossMethod2.INITIAL_CONSTANT)) {
      title = hms.Messages.getMessage("LIC_Name");
    }
    else if (model.equals(LossMethod2.SCS)) {
      title = hms.Messages.getMessage("LSC_Name");
    }
    else if (model.equals(LossMethod2.SOIL_MOISTURE_ACCOUNT)) {
      title = hms.Messages.getMessage("LSM_Name");
    }
    else if (model.equals(LossMethod2.EXPONENTIAL)) {
      title = hms.Messages.getMessage("LEX_Name");
    }
    else {
      // Any loss method not listed above, including one added later, shows the LNN_None title.
      title = hms.Messages.getMessage("LNN_None");
    }
    settings.setName(title);
    ProjectTreeNode thirdNode = new ProjectTreeNode(new SettingsHolder(ElementType.LossMethod, settings));
    EditableTreeModel2 editModel = (EditableTreeModel2)this.basinTree.getModel();
    // Children of the subbasin node are appended in this order: loss, optional second loss,
    // transform, baseflow, and erosion when sediment is enabled.
    editModel.insertNodeInto(thirdNode, elementNode2, elementNode2.getChildCount());

    //  Test the transform
    Subbasin2 subbasin = (Subbasin2) basinElement;
    // A second loss node is added only for the kinematic-wave (TKW) transform, and only when the
    // loss method is not LGD, LGS or LGM. Its name is the first loss title with "-2" appended.
    if ( (subbasin.getTransformMethod().equals(TransformMethod.kinematicWave)) &&
        !subbasin.getLossRateMethod().equals(LossMethod2.GRIDDED_DEFICIT_CONSTANT) &&
        !subbasin.getLossRateMethod().equals(LossMethod2.GRIDDED_SCS) &&
        !subbasin.getLossRateMethod().equals(LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT)) {
        settings = new ModelEntry();
        settings.setName(title.concat("-2"));
        editModel.insertNodeInto(new ProjectTreeNode(new SettingsHolder(ElementType.
            LossMethod2, settings)), elementNode2, elementNode2.getChildCount());
    }

  //  Element node: transform method in subbasin
    settings = new ModelEntry();
    TransformMethod transform = ( (Subbasin2) basinElement).getTransformMethod();
    title = "";
    if (transform.equals(TransformMethod.clark))
      title = hms.Messages.getMessage("TCL_Name");
    else if (transform.equals(TransformMethod.kinematicWave))
      title = hms.Messages.getMessage("TKW_Name");
    else if (transform.equals(TransformMethod.modifiedClark))
      title = hms.Messages.getMessage("TMO_Name");
    else if (transform.equals(TransformMethod.scs))
      title = hms.Messages.getMessage("TSC_Name");
    else if (transform.equals(TransformMethod.snyder))
      title = hms.Messages.getMessage("TSN_Name");
    else if (transform.equals(TransformMethod.userSGraph))
      title = hms.Messages.getMessage("TSG_Name");
    else if (transform.equals(TransformMethod.userUnitHydrograph))
      title = hms.Messages.getMessage("TUH_Name");
    else
      title = hms.Messages.getMessage("TNN_None");
    settings.setName(title);
    ProjectTreeNode fourNode = new ProjectTreeNode(new SettingsHolder(ElementType.
        Transform, settings));
    editModel.insertNodeInto(fourNode, elementNode2,
                             elementNode2.getChildCount());

   //  Check for the TKW transform
    if (title.compareTo(hms.Messages.getMessage("TKW_Name")) == 0) {
      settings = new ModelEntry();
      settings.setName(hms.Messages.getMessage("TKW_Channel_Name"));
      editModel.insertNodeInto(new ProjectTreeNode(new SettingsHolder(ElementType.
          Transform, settings)), fourNode, fourNode.getChildCount());

      settings = new ModelEntry();
      settings.setName(hms.Messages.getMessage("TKW_Collect_Name"));
      editModel.insertNodeInto(new ProjectTreeNode(new SettingsHolder(ElementType.
          Transform, settings)), fourNode, fourNode.getChildCount());

      settings = new ModelEntry();
      settings.setName(hms.Messages.getMessage("TKW_Subcollect_Name"));
      editModel.insertNodeInto(new ProjectTreeNode(new SettingsHolder(ElementType.
          Transform, settings)), fourNode, fourNode.getChildCount());

      settings = new ModelEntry();
      // The two plane nodes share one message, with " 1" and " 2" appended to tell them apart.
      settings.setName(hms.Messages.getMessage("TKW_Plane_Name") + " 1");
      editModel.insertNodeInto(new ProjectTreeNode(new SettingsHolder(ElementType.
          Transform, settings)), fourNode, fourNode.getChildCount());

      settings = new ModelEntry();
      settings.setName(hms.Messages.getMessage("TKW_Plane_Name") + " 2");
      editModel.insertNodeInto(new ProjectTreeNode(new SettingsHolder(ElementType.
          Transform, settings)), fourNode, fourNode.getChildCount());
    }

    //  Element node: Baseflow method in subbasin
    settings = new ModelEntry();
    BaseflowMethod baseflow = ( (Subbasin2) basinElement).getBaseflowMethod();
    title = "";
    if (baseflow.equals(BaseflowMethod.BOUSSINESQ))
      title = hms.Messages.getMessage("BLB_Name");
    else if (baseflow.equals(BaseflowMethod.STANDARD))
      title = hms.Messages.getMessage("BCM_Name");
    else if (baseflow.equals(BaseflowMethod.RECESSION_MONTHLY))
      title = hms.Messages.getMessage("BBO_Name");
    else if (baseflow.equals(BaseflowMethod.RECESSION))
      title = hms.Messages.getMessage("BRE_Name");
    else if (baseflow.equals(BaseflowMethod.SMA))
      title = hms.Messages.getMessage("BLR_Name");
    else
      title = hms.Messages.getMessage("BNN_None");
    settings.setName(title);
    ProjectTreeNode fiveNode = new ProjectTreeNode(new SettingsHolder(ElementType.
        Baseflow, settings));
    editModel.insertNodeInto(fiveNode, elementNode2,
                             elementNode2.getChildCount());

//   Only add sediment if enabled in basin model
    if(basin.isSedimentComputed()) {
      //  Element node: Erosion method in subbasin
      settings = new ModelEntry();
      // The erosion node is added only when the basin model has sediment enabled. Without it the
      // subbasin has no erosion child at all.
      SedimentMethod2 erosion = ( (Subbasin2) basinElement).getErosionMethod();
      title = "";
      if (erosion.equals(SedimentMethod2.BUILD_UP_WASH_OFF))
        title = hms.Messages.getMessage("EBW_Name");
      else if (erosion.equals(SedimentMethod2.MUSLE))
        title = hms.Messages.getMessage("EMU_Name");
      else
        title = hms.Messages.getMessage("ENN_None");
      settings.setName(title);
      ProjectTreeNode sixNode = new ProjectTreeNode(new SettingsHolder(ElementType.
          Reserved1, settings));
      editModel.insertNodeInto(sixNode, elementNode2,
                               elementNode2.getChildCount());
    }
  }

	/**
	 * Appends the reach's detail nodes under altTypeNode in a fixed order: routing method, then
	 * loss type, then the sediment method, which is added only when the basin uses default
	 * methods. Each goes at getChildCount(), so the children keep insertion order.
	 */
	protected void addBasinDetailNodes(ProjectTreeNode altTypeNode,
			BasinModel basin, BasinElement2 currentNode) {
		EditableTreeModel2 model = (EditableTreeModel2) basinTree.getModel();
		RouteType sediment = ((SedimentReach) currentNode)
				.getRoutingMethodType();
		// Any routing type not matched below, including ones added to RouteType later, is labelled
		// with the "none" message.
		String routeType = "";
		if (sediment.equals(RouteType.KINEMATIC_WAVE)) {
			routeType = Messages.getMessage("HKW_Name");
		} else if (sediment.equals(RouteType.LAG)) {
			routeType = Messages.getMessage("HLG_Name");
		} else if (sediment.equals(RouteType.MODIFIED_PULS)) {
			routeType = Messages.getMessage("HMP_Name");
		} else if (sediment.equals(RouteType.MUSKINGUM)) {
			routeType = Messages.getMessage("HMU_Name");
		} else if (sediment.equals(RouteType.MUSKINGUM_CUNGE)) {
			routeType = Messages.getMessage("HMC_Name");
		} else if (sediment.equals(RouteType.STRADDLE_STAGGER)) {
			routeType = Messages.getMessage("HSS_Name");
		} else {
			routeType = Messages.getMessage("HNN_None");
		}
		ModelEntry entry3 = new ModelEntry();
		entry3.setName(routeType);

		model.insertNodeInto(new ProjectTreeNode(new SettingsHolder(
				ElementType.Route, entry3)), altTypeNode,
				altTypeNode.getChildCount());

		ChannelLossType sedModel = ((SedimentReach) currentNode)
				.getSedimentType();
		String resType = "";
		// Only two loss types get their own label; every other value falls back to the "none"
		// message.
		if (sedModel.equals(ChannelLossType.CONSTANT)) {
			resType = Messages.getMessage("HCC_Name");
		} else if (sedModel.equals(ChannelLossType.PERCOLATION)) {
			resType = Messages.getMessage("HPL_Name");
		} else {
			resType = Messages.getMessage("HCN_None");
		}

		ModelEntry entry4 = new ModelEntry();
		entry4.setName(resType);

		model.insertNodeInto(new ProjectTreeNode(new SettingsHolder(
				ElementType.Reserved2, entry4)), altTypeNode,
				altTypeNode.getChildCount());

		// The same flag controls addSedimentTab, so the sediment node and the basin's sediment tab
		// appear together.
		if (basin.isSedimentComputed()) {
			ModelEntry entry5 = new ModelEntry();
			SedimentRouteMethod sedMeth;
			SedimentRouteMethod defaultType = SedimentRouteMethod.UNSPECIFIED;
			// reaches without sediment data fall back to unspecified
			try {
				sedMeth = ((SedimentReach) currentNode).getSediment().getRouteMethod()
						.getRouteMethod();
			} catch (NullPointerException npe) {
				sedMeth = SedimentRouteMethod.UNSPECIFIED;
			}
			// A method not listed below leaves meth as "", so the node gets an empty name.
			String meth = "";
			if (sedMeth.equals(SedimentRouteMethod.UNSPECIFIED)) {
				meth = Messages.getMessage("HSN_None");
			} else if (sedMeth.equals(SedimentRouteMethod.FISCHER)) {
				meth = Messages.getMessage("HFD_Name");
			} else if (sedMeth.equals(SedimentRouteMethod.LINEAR_RESERVOIR)) {
				meth = Messages.getMessage("HLR_Name");
			} else if (sedMeth.equals(SedimentRouteMethod.SWAT)) {
				meth = Messages.getMessage("HVR_Name");
			} else if (sedMeth.equals(SedimentRouteMethod.NONE)) {
				meth = Messages.getMessage("HUE_Name");
			}
			entry5.setName(meth);
			SettingsHolder set4 = new SettingsHolder(ElementType.Reserved3,
					entry5);
			model.insertNodeInto(new ProjectTreeNode(set4), altTypeNode,
					altTypeNode.getChildCount());
		}

	}

	/**
	 * Adds one node naming the diversion method; values other than the three listed are labelled
	 * with the "none" message.
	 */
	protected void addInfiltrationNode(ProjectTreeNode altTypeNode,
			BasinElement2 currentNode) {
		EditableTreeModel2 model = (EditableTreeModel2) basinTree.getModel();
		BasinChangeEvent infType = ((DiversionElement2) currentNode)
				.getMethodType();
		String method = "";
		if (infType.equals(BasinChangeEvent.INFLOW_DIVERSION_TABLE)) {
			method = Messages.getMessage("DIF_Name");
		} else if (infType.equals(BasinChangeEvent.LATERAL_WEIR)) {
			method = Messages.getMessage("DLW_Name");
		} else if (infType.equals(BasinChangeEvent.PUMP)) {
			method = Messages.getMessage("DPU_Name");
		} else {
			method = Messages.getMessage("DNN_None");
		}
		ModelEntry entry2 = new ModelEntry();
		entry2.setName(method);

		model.insertNodeInto(new ProjectTreeNode(new SettingsHolder(
				ElementType.Divert, entry2)), altTypeNode,
				altTypeNode.getChildCount());

	}

	/**
	 * Builds the structure subtree only for outlet-structure reservoirs; other reaches get
	 * nothing. Outlets, spillways, dam tops and pumps each get a group node only when their count
	 * is above zero. Items are numbered from 1, as label + " " + n, which the open*Node methods
	 * later parse back.
	 */
	protected void addReservoirNodes(ProjectTreeNode altNode,
			BasinElement2 currentNode) {
		if (((RoutingReach) currentNode).getComponentType().equals(
				RouteType.STRUCTURES)) {
			RoutingElement reservoir = (RoutingElement) ((RoutingReach) currentNode)
					.getComponent();
			EditableTreeModel2 model = (EditableTreeModel2) basinTree.getModel();
			int tempInt = reservoir.getOutletCount();
			if( tempInt > 0 ){
				ProjectTreeNode outletsNode = null;
				ModelEntry outletsEntry = new ModelEntry();
				outletsEntry.setName(Messages.getMessage("ElementReservoir_Outlets"));
				// All four group nodes share this ElementType, so the context alone cannot tell
				// them apart.
				outletsNode = new ProjectTreeNode(new SettingsHolder(ElementType.AtiColdrateFunctions, outletsEntry) );
				model.insertNodeInto(outletsNode, altNode, altNode.getChildCount());
				for (int i = 0; i < tempInt; i++) {
					ModelEntry rowEntry = new ModelEntry();
					rowEntry.setName(Messages.getMessage("ElementReservoir_Outlet") + " " + Integer.toString(i + 1));
					SettingsHolder set4 = new SettingsHolder(ElementType.ReservoirStructureOutlet, rowEntry);
					model.insertNodeInto(new ProjectTreeNode(set4), outletsNode, outletsNode.getChildCount());
				}
			}
			tempInt = reservoir.getSpillwayCount();
			if( tempInt > 0 ){
				ProjectTreeNode spillwaysNode = null;
				ModelEntry spillwaysEntry = new ModelEntry();
				spillwaysEntry.setName(Messages.getMessage("ElementReservoir_Spillways"));
				spillwaysNode = new ProjectTreeNode(new SettingsHolder(ElementType.AtiColdrateFunctions, spillwaysEntry) );
				model.insertNodeInto(spillwaysNode, altNode, altNode.getChildCount());
				for (int i = 0; i < tempInt; i++) {
					ModelEntry rowEntry = new ModelEntry();
					rowEntry.setName(Messages.getMessage("ElementReservoir_Spillway") + " " + Integer.toString(i + 1));
					ProjectTreeNode tempNode = new ProjectTreeNode(new SettingsHolder(ElementType.ReservoirStructureSpillway, rowEntry));
					model.insertNodeInto(tempNode, spillwaysNode, spillwaysNode.getChildCount());
					// Spillways are looked up by 1-based number, matching the number in the node
					// name.
					Spillway spillway = reservoir.getSpillway(i + 1);
					if (spillway.getGateCount() > 0) {
						for (int j = 0; j < spillway.getGateCount(); j++) {
							ModelEntry rowEntry2 = new ModelEntry();
							rowEntry2.setName(Messages.getMessage("ElementReservoir_Gate_Tree") + " " + Integer.toString( j + 1));
							SettingsHolder set5 = new SettingsHolder(ElementType.Reserved4, rowEntry2);
							// Gate nodes hang under their own spillway node, so a gate's parent is
							// a spillway node.
							model.insertNodeInto(new ProjectTreeNode(set5), tempNode, tempNode.getChildCount());
						}
					}
				}
			}
			tempInt = reservoir.getDamTopCount();
			if( tempInt > 0 ){
				ProjectTreeNode damTopsNode = null;
				ModelEntry damTopsEntry = new ModelEntry();
				damTopsEntry.setName(Messages.getMessage("ElementReservoir_DamTops"));
				damTopsNode = new ProjectTreeNode(new SettingsHolder(ElementType.AtiColdrateFunctions, damTopsEntry) );
				model.insertNodeInto(damTopsNode, altNode, altNode.getChildCount());
				for (int i = 0; i < tempInt; i++) {
					ModelEntry rowEntry = new ModelEntry();
					rowEntry.setName(Messages.getMessage("ElementReservoir_DamTop") + " " + Integer.toString(i + 1));
					ProjectTreeNode tempNode = new ProjectTreeNode(new SettingsHolder(ElementType.ReservoirStructureDamtop, rowEntry));
					model.insertNodeInto(tempNode, damTopsNode, damTopsNode.getChildCount());
				}
			}
			tempInt = reservoir.getPumpCount();
			if( tempInt > 0 ){
				ProjectTreeNode pumpsNode = null;
				ModelEntry pumpsEntry = new ModelEntry();
				pumpsEntry.setName(Messages.getMessage("ElementReservoir_Pumps"));
				pumpsNode = new ProjectTreeNode(new SettingsHolder(ElementType.AtiColdrateFunctions, pumpsEntry) );
				model.insertNodeInto(pumpsNode, altNode, altNode.getChildCount());
				for (int i = 0; i < tempInt; i++) {
					ModelEntry rowEntry = new ModelEntry();
					rowEntry.setName(Messages.getMessage("ElementReservoir_Pump") + " " + Integer.toString(i + 1));
					ProjectTreeNode tempNode = new ProjectTreeNode(new SettingsHolder(ElementType.ReservoirStructurePump, rowEntry));
					model.insertNodeInto(tempNode, pumpsNode, pumpsNode.getChildCount());
				}
			}
			// Dam break, seepage and additional release are single items added directly under
			// altNode, with no group node or number.
			if( reservoir.isDamBreak() ){
				ProjectTreeNode tempNode = null;
				ModelEntry damBreakEntry = new ModelEntry();
				damBreakEntry.setName(Messages.getMessage("ElementReservoir_DamBreak"));
				tempNode = new ProjectTreeNode(new SettingsHolder(ElementType.ReservoirStructureDambreak, damBreakEntry) );
				model.insertNodeInto(tempNode, altNode, altNode.getChildCount());
			}
			if( reservoir.isDamSeepage() ){
				ProjectTreeNode tempNode = null;
				ModelEntry damSeepEntry = new ModelEntry();
				damSeepEntry.setName(Messages.getMessage("ElementReservoir_DamSeepage"));
				tempNode = new ProjectTreeNode(new SettingsHolder(ElementType.ReservoirStructureDamSeepage, damSeepEntry) );
				model.insertNodeInto(tempNode, altNode, altNode.getChildCount());
			}
			if( reservoir.isAddRelease() ){
				ProjectTreeNode tempNode = null;
				ModelEntry addRelEntry = new ModelEntry();
				addRelEntry.setName(Messages.getMessage("ElementReservoir_AddRelease"));
				tempNode = new ProjectTreeNode(new SettingsHolder(ElementType.ReservoirStructureAddRelease, addRelEntry) );
				model.insertNodeInto(tempNode, altNode, altNode.getChildCount());
			}
		}
	}

	protected void showProjectTab() {
		// Does nothing if the project tab is already shown, so a repeated selection does not
		// rebuild the panel.
		if (tabs2.indexOfComponent(basinScroll3) == -1) {
			resetAll();
			outputTab = new ProjectPanel(model);

			basinScroll3 = new JScrollPane(outputTab);
			basinScroll3.setBorder(new EmptyBorder(1, 1, 1, 1));
			tabs2.addTab(Messages.getMessage("Project_NN"), null, basinScroll3,
					null);
			tabs2.setSelectedComponent(basinScroll3);
		}
	}

	/**
	 * Returns false, leaving the tabs untouched, when the basin cannot be loaded or its name does
	 * not match the node's name under ModelSettings' comparison. The tree children are loaded
	 * before any tab is built.
	 */
	protected boolean openBasinNode(ProjectTreeNode node) {
		String basinName = ((SettingsHolder) node.getUserObject())
				.getSettings().getName();
		BasinModel basin = loadReachBasin(basinName);
		if (basin == null
				|| !ModelSettings.getInstance().equals(
						basin.getName(), basinName)) {
			return false;
		}
		loadBasinChildren(node, basin);

		// If the basin tab is already present, only the edit tabs are cleared; otherwise all tabs
		// are reset.
		if (tabs2.indexOfComponent(basinScroll4) == -1) {
			resetAll();
		} else {
			clearEditTabs();
		}

		basinPanel2 = new BasinPanel(basin);

		basinScroll4 = new JScrollPane(basinPanel2);
		basinScroll4.setBorder(new EmptyBorder(1, 1, 1, 1));
		tabs2.addTab(Messages.getMessage("Basin_Model_NN"),
				Icons.getIcon("EX_Basin"), basinScroll4, null);

		addSedimentTab(basin);

		tabs2.setSelectedComponent(basinScroll4);
		return true;
	}

	protected void addSedimentTab(BasinModel basin) {
		if (basin.isSedimentComputed()) {
			basinView3 = new ReservoirNodeView(basin);
			basinScroll5 = new JScrollPane(basinView3);
			basinScroll5.setBorder(new EmptyBorder(1, 1, 1, 1));
			tabs2.addTab(Messages.getMessage("BasinSed_NN"), null, basinScroll5, null);
		}
	}

	/**
	 * Only sinks whose parent node is a basin are opened; any other parent returns false without
	 * changing the tabs.
	 */
	protected boolean openSinkNode(ProjectTreeNode node) {
		BasinModel basin = null;
		ProjectTreeNode parentNode = (ProjectTreeNode) node.getParent();
		SettingsHolder nodeSet = (SettingsHolder) parentNode
				.getUserObject();
		String basinName = nodeSet.getSettings().getName();
		// On success the sink tab is selected, followed by a second tab with the element options.
		if (nodeSet.getContext().matches(ElementType.Basin)) {
			basin = loadReachBasin(basinName);
			if (basin == null
					|| !ModelSettings.getInstance().equals(
							basin.getName(), basinName)) {
				return false;
			}
			Sink eSink = (Sink) basin.getElement(((SettingsHolder) node
					.getUserObject()).getSettings().getName());
			if (tabs2.indexOfComponent(dataScroll2) == -1) {
				resetAll();
			} else {
				closeDetailTabs();
			}

			climateEditor = new SinkPanel(eSink, basin);

			dataScroll2 = new JScrollPane(climateEditor);
			dataScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));
			tabs2.addTab(Messages.getMessage("ElementSink_Tab"),
					Icons.getIcon("EX_Sink"), dataScroll2, null);

			dataModel = new ElementOptionsView(eSink, basin);
			detailModelScroll = new JScrollPane(dataModel);
			detailModelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			tabs2.addTab(Messages.getMessage("ElementOptions_Tab"), null,
					detailModelScroll, null);
			tabs2.setSelectedComponent(dataScroll2);
			return true;
		}
		return false;
	}

	protected boolean openReservoirNode(ProjectTreeNode node) {
		BasinModel basin = null;
		ProjectTreeNode parentNode = (ProjectTreeNode) node.getParent();
		SettingsHolder nodeSet = (SettingsHolder) parentNode
				.getUserObject();
		String basinName = nodeSet.getSettings().getName();
		if (nodeSet.getContext().matches(ElementType.Basin)) {
			basin = loadReachBasin(basinName);
			if (basin == null
					|| !ModelSettings.getInstance().equals(
							basin.getName(), basinName)) {
				return false;
			}
			RoutingReach sElement = (RoutingReach) basin
					.getElement(((SettingsHolder) node.getUserObject()).getSettings().getName());
			// If the reservoir tab is already present, only its edit tabs are closed; otherwise
			// all tabs are reset. The reservoir tab comes first, then the options tab.
			if (tabs2.indexOfComponent(basinScroll2) == -1) {
				resetAll();
			} else {
				closeEditTabs();
			}
			depthTable = new ReservoirElementPanel(sElement, basin);

			basinScroll2 = new JScrollPane(depthTable);
			basinScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));
			tabs2.addTab(Messages.getMessage("ElementReservoir_Tab"), Icons
					.getIcon("EX_Reservoir"), basinScroll2, null);
			basinPanel = new ElementOptionsView(sElement, basin);
			fourteenthPanelScroll = new JScrollPane(basinPanel);
			fourteenthPanelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			tabs2.addTab(Messages.getMessage("ElementOptions_Tab"), null,
					fourteenthPanelScroll, null);
			tabs2.setSelectedComponent(basinScroll2);
			return true;
		}
		return false;
	}

	/**
	 * Outlet nodes sit under the "Outlets" group node, which sits under the reservoir node, so the
	 * grandparent must be the reservoir. The reservoir tabs are opened first, and the conduit tab
	 * is then inserted among them.
	 */
	protected boolean openOutletNode(ProjectTreeNode node) {
		String modelName = new String();
		ProjectTreeNode nodeParent = (ProjectTreeNode) ((ProjectTreeNode) node
				.getParent()).getParent();
		SettingsHolder nodeSet = (SettingsHolder) nodeParent
				.getUserObject();
		if (nodeSet.getContext().matches(ElementType.Reservoir)) {
			modelName = nodeSet.getSettings().getName();
		} else {
			return false;
		}
		if (!openReservoirNode(nodeParent)) {
			return false;
		}
		BasinModel basin = null;
		// The basin is read back from the project here, not taken from openReservoirNode.
		basin = model.getBasinModel();
		RoutingReach currentNode = (RoutingReach) basin
				.getElement(modelName);
		String orifice = ((SettingsHolder) node.getUserObject()).getSettings().getName();
		// The node name is label + " " + n, so skipping the label's length plus one for the space
		// leaves the 1-based number. For example, a 6-character label in "Xxxxxx 3" gives
		// substring(7) = "3". Renaming the label message without renaming the nodes makes parseInt
		// fail.
		addConduitTab(currentNode, basin, Integer.parseInt(orifice.substring(
				Messages.getMessage("ElementReservoir_Outlet").length() + 1, orifice
						.length())), 1);

		if (((SettingsHolder) node.getUserObject()).getContext()
				.matches(ElementType.ReservoirStructureOutlet)) {
			if (tabs2.indexOfComponent(conduitScroll) > -1)
				tabs2.setSelectedComponent(conduitScroll);
		} else if (tabs2.indexOfComponent(basinScroll2) > -1)
			tabs2.setSelectedComponent(basinScroll2);
		return true;
	}

	/**
	 * Adds the tab only for outlet-structure reservoirs. Index 1 places it right after the first
	 * tab.
	 */
	protected void addConduitTab(RoutingReach node, BasinModel basin, int cond,
			int tabLoc) {
		if (node.getComponentType().equals(RouteType.STRUCTURES)) {
			conduitPanel = new ConduitPanel(basin, node, cond);

			conduitScroll = new JScrollPane(conduitPanel);
			conduitScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			String tabName = Messages
					.getMessage("ElementReservoir_Conduit_Tab")
					+ " " + Integer.toString(cond);
			tabs2.insertTab(tabName, null, conduitScroll, null, tabLoc);
		}
	}

	protected boolean openSpillwayNode(ProjectTreeNode node) {
		String modelName = new String();
		ProjectTreeNode nodeParent = (ProjectTreeNode) ((ProjectTreeNode) node
				.getParent()).getParent();
		SettingsHolder nodeSet = (SettingsHolder) nodeParent
				.getUserObject();
		if (nodeSet.getContext().matches(ElementType.Reservoir)) {
			modelName = nodeSet.getSettings().getName();
		} else {
			return false;
		}
		if (!openReservoirNode(nodeParent)) {
			return false;
		}
		BasinModel basin = null;
		basin = model.getBasinModel();
		RoutingReach currentNode = (RoutingReach) basin
				.getElement(modelName);
		String spill = ((SettingsHolder) node.getUserObject()).getSettings().getName();
		addSpillwayTab(currentNode, basin, Integer.parseInt(spill.substring(
				Messages.getMessage("ElementReservoir_Spillway").length() + 1, spill
						.length())), 1);

		if (((SettingsHolder) node.getUserObject()).getContext()
				.matches(ElementType.ReservoirStructureSpillway)) {
			if (tabs2.indexOfComponent(alternativeScroll) > -1)
				tabs2.setSelectedComponent(alternativeScroll);
		} else if (tabs2.indexOfComponent(basinScroll2) > -1)
			tabs2.setSelectedComponent(basinScroll2);
		return true;
	}

	/**
	 * A gate's parent is its spillway node, so opening the spillway first builds the gate tabs.
	 * The parsed 1-based gate number, minus one, indexes alternativeScrolls, which addSpillwayTab
	 * fills from index 0. For example, gate 2 selects alternativeScrolls[1].
	 */
	protected boolean openGateNode(ProjectTreeNode node) {
		ProjectTreeNode nodeParent = (ProjectTreeNode) node.getParent();
		boolean test = openSpillwayNode(nodeParent);
		if (test) {
			String gate = ((SettingsHolder) node.getUserObject()).getSettings().getName();

			int myNum = Integer.parseInt(gate.substring(
					Messages.getMessage("RXS_Gates_Tab").length() + 1)) - 1;
			// This relies on the gate number not exceeding the gate count of the spillway just
			// opened.
			tabs2.setSelectedComponent(alternativeScrolls[myNum]);
		}
		return test;
	}

	/**
	 * Adds a spillway tab followed by one tab per spillway gate.
	 */
	protected void addSpillwayTab(RoutingReach node, BasinModel basin,
			int spill, int tabLoc) {
		// The gate tabs follow the spillway tab in order. With tabLoc 1 and two gates, the
		// spillway tab goes to index 1 and the gates to 2 and 3. The arrays are replaced only when
		// the spillway has gates.
		if (node.getComponentType().equals(RouteType.STRUCTURES)) {
			listPanel = new SpillwayPanel(basin, node, spill);

			alternativeScroll = new JScrollPane(listPanel);
			alternativeScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			String tabName = Messages
					.getMessage("ElementReservoir_Spillway_Tab")
					+ " " + Integer.toString(spill);
			tabs2.insertTab(tabName, null, alternativeScroll, null, tabLoc);
			Spillway spillway = ((RoutingElement) node.getComponent()).getSpillway(spill);
			if (spillway.getGateCount() > 0) {
				alternativeTrees = new SpillwayEditor[spillway.getGateCount()];
				alternativeScrolls = new JScrollPane[spillway.getGateCount()];
				for (int i = 0; i < spillway.getGateCount(); i++) {
					alternativeTrees[i] = new SpillwayEditor(basin, node,
							spill, i + 1);
					alternativeScrolls[i] = new JScrollPane(alternativeTrees[i]);
					alternativeScrolls[i].setBorder(new EmptyBorder(1, 1, 1, 1));
					tabName = Messages.getMessage("RXS_Gates_Tab") + " "
							+ Integer.toString(i + 1);
					tabs2.insertTab(tabName, null, alternativeScrolls[i], null,
							tabLoc + i + 1);
				}
			}

		}
	}

	/**
	 * Follows the same pattern as openOutletNode: the grandparent must be a reservoir node, the
	 * reservoir tabs are opened first, and the number is parsed from the label + " " + n name.
	 */
	protected boolean openDamTopNode(ProjectTreeNode node) {
		String modelName = new String();
		ProjectTreeNode nodeParent = (ProjectTreeNode) ((ProjectTreeNode) node
				.getParent()).getParent();
		SettingsHolder nodeSet = (SettingsHolder) nodeParent
				.getUserObject();
		if (nodeSet.getContext().matches(ElementType.Reservoir)) {
			modelName = nodeSet.getSettings().getName();
		} else {
			return false;
		}
		if (!openReservoirNode(nodeParent)) {
			return false;
		}
		BasinModel basin = null;
		basin = model.getBasinModel();
		RoutingReach currentNode = (RoutingReach) basin
				.getElement(modelName);
		String orifice = ((SettingsHolder) node.getUserObject()).getSettings().getName();
		addDamTopTab(currentNode, basin, Integer.parseInt(orifice.substring(
				Messages.getMessage("ElementReservoir_DamTop").length() + 1, orifice
						.length())), 1);

		if (((SettingsHolder) node.getUserObject()).getContext()
				.matches(ElementType.ReservoirStructureDamtop)) {
			if (tabs2.indexOfComponent(damTopScroll) > -1)
				tabs2.setSelectedComponent(damTopScroll);
		} else if (tabs2.indexOfComponent(basinScroll2) > -1)
			tabs2.setSelectedComponent(basinScroll2);
		return true;
	}

	protected void addDamTopTab(RoutingReach node, BasinModel basin, int cond,
			int tabLoc) {
		if (node.getComponentType().equals(RouteType.STRUCTURES)) {
			damTopPanel = new DamTopPanel(basin, node, cond);

			damTopScroll = new JScrollPane(damTopPanel);
			damTopScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			String tabName = Messages
					.getMessage("ElementReservoir_DamTop_Tab")
					+ " " + Integer.toString(cond);
			tabs2.insertTab(tabName, null, damTopScroll, null, tabLoc);
		}
	}

	/**
	 * Follows the same pattern as openOutletNode for pumps. The pump tab is inserted at index 1
	 * and selected when the node is a pump node.
	 */
	protected boolean openPumpNode(ProjectTreeNode node) {
		String modelName = new String();
		ProjectTreeNode nodeParent = (ProjectTreeNode) ((ProjectTreeNode) node
				.getParent()).getParent();
		SettingsHolder nodeSet = (SettingsHolder) nodeParent
				.getUserObject();
		if (nodeSet.getContext().matches(ElementType.Reservoir)) {
			modelName = nodeSet.getSettings().getName();
		} else {
			return false;
		}
		if (!openReservoirNode(nodeParent)) {
			return false;
		}
		BasinModel basin = null;
		basin = model.getBasinModel();
		RoutingReach currentNode = (RoutingReach) basin
				.getElement(modelName);
		String orifice = ((SettingsHolder) node.getUserObject()).getSettings().getName();
		addPumpTab(currentNode, basin, Integer.parseInt(orifice.substring(
				Messages.getMessage("ElementReservoir_Pump").length() + 1, orifice
						.length())), 1);

		if (((SettingsHolder) node.getUserObject()).getContext()
				.matches(ElementType.ReservoirStructurePump)) {
			if (tabs2.indexOfComponent(eighteenthPanelScroll) > -1)
				tabs2.setSelectedComponent(eighteenthPanelScroll);
		} else if (tabs2.indexOfComponent(basinScroll2) > -1)
			tabs2.setSelectedComponent(basinScroll2);
		return true;
	}

	protected void addPumpTab(RoutingReach node, BasinModel basin, int pump,
			int tabLoc) {
		if (node.getComponentType().equals(RouteType.STRUCTURES)) {
			pairedDataTarget = new PairedDataTarget(basin, node, pump);

			eighteenthPanelScroll = new JScrollPane(pairedDataTarget);
			eighteenthPanelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			String tabName = Messages.getMessage("ElementReservoir_Pump_Tab")
					+ " " + Integer.toString(pump);
			tabs2.insertTab(tabName, null, eighteenthPanelScroll, null, tabLoc);
		}
	}


    /**
     * Builds the paired data editor tabs for a leaf node. The parent node's name picks the
     * PairedDataType, and the node's own name picks the record. An unrecognised parent name
     * returns before any tab is touched.
     */
    protected void showPairedData(ProjectTreeNode node) {
        String elementName = ((SettingsHolder) node.getUserObject()).getSettings().getName();
        DataCatalog dm = hms.model.data.DataCache.getPairedDataManager();
        ProjectTreeNode parentNode = (ProjectTreeNode) node.getParent();
        SettingsHolder userObject = (SettingsHolder) parentNode.getUserObject();
        DssRecord data = null;
        String dataType = userObject.getSettings().getName();
        // compareTo is an exact, case-sensitive match against the localized category label, unlike
        // the collator comparisons used elsewhere in this class.
        if (dataType.compareTo(Messages.getMessage("PE1_Hydrographs")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.UNIT_HYDROGRAPH);
        } else if (dataType.compareTo(Messages.getMessage("PE1_PercentGraph")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.PERCENT_GRAPH);
        } else if (dataType.compareTo(Messages.getMessage("PE1_DiamPercent")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.DIAMETER_PERCENT_FINER);
        } else if (dataType.compareTo(Messages.getMessage("PE1_StorDis")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.STORAGE_OUTFLOW);
        } else if (dataType.compareTo(Messages.getMessage("PE1_ElevStor")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.ELEVATION_STORAGE);
        } else if (dataType.compareTo(Messages.getMessage("PE1_ElevArea")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.ELEVATION_AREA);
        } else if (dataType.compareTo(Messages.getMessage("PE1_ElevDis")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.STAGE_FLOW);
        } else if (dataType.compareTo(Messages.getMessage("PE1_InfDiv")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.INFLOW_DIVERSION);
        } else if (dataType.compareTo(Messages.getMessage("PE1_Xsect")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.DISTANCE_ELEVATION);
        } else if (dataType.compareTo(Messages.getMessage("PE1_ElevConvey")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.ELEVATION_CONVEYANCE);
        } else if (dataType.compareTo(Messages.getMessage("PE1_ElevEvap")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.ELEVATION_PERCENT_EVAPORATION);
        } else if (dataType.compareTo(Messages.getMessage("PE1_TempEvap")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION);
        } else if (dataType.compareTo(Messages.getMessage("PE1_PrecipEvap")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.PRECIPITATION_PERCENT_EVAPORATION);
        } else if (dataType.compareTo(Messages.getMessage("PE1_AtiMelt")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.ATI_MELT_RATE);
        } else if (dataType.compareTo(Messages.getMessage("PE1_AtiCold")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.ATI_COLD_RATE);
        } else if (dataType.compareTo(Messages.getMessage("PE1_GroundPattn")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.GROUNDMELT_PATTERN);
        } else if (dataType.compareTo(Messages.getMessage("PE1_IntercptPattn")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.INTERCEPTION_PATTERN);
        } else if (dataType.compareTo(Messages.getMessage("PE1_EvapPattn")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.EVAPORATION_PATTERN);
        } else if (dataType.compareTo(Messages.getMessage("PE1_MeltPattn")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.MELTRATE_PATTERN);
        } else {
            return;
        }

        // dataSetScroll still refers to the pane from the previous call. Finding it in tabs2 means
        // paired data tabs are showing, so only those are swapped. Otherwise other editors' tabs
        // are cleared.
        if (tabs2.indexOfComponent(dataSetScroll) == -1) {
            resetAll();
        } else {
            removeDataSetTabs();
        }

        // All three tabs get the same record and catalog.
        dataSetView = new StageTabHandler(data, dm);
        dataSetScroll = new javax.swing.JScrollPane(dataSetView);
        dataSetScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
        tabs2.addTab(Messages.getMessage("PD_NN"), Icons.getIcon("EX_PairedData"), dataSetScroll, null);

        dataSetPanel = new DataTablePanel(data, dm);
        tabs2.addTab(Messages.getMessage("PDTE_TableTab"), null, dataSetPanel, null);

        dataSetTable = new GraphPanel(data, dm);
        tabs2.addTab(Messages.getMessage("PDTE_GraphTab"), null, dataSetTable, null);

        // The new tabs are added last, so the first of them is selected explicitly.
        tabs2.setSelectedComponent(dataSetScroll);
    }

    /**
     * Grid counterpart of showPairedData: the parent's name picks the ParameterType2, and an
     * unrecognised name leaves the tabs unchanged.
     */
    protected void showGridData(ProjectTreeNode node) {
        String elementName = ((SettingsHolder) node.getUserObject()).getSettings().getName();
        hms.model.data.DataSet dm = hms.model.data.DataCache.getGridManager();
        ProjectTreeNode parentNode = (ProjectTreeNode) node.getParent();
        SettingsHolder userObject = (SettingsHolder) parentNode.getUserObject();
        DataItem data = null;
        String dataType = userObject.getSettings().getName();
        if (dataType.compareTo(Messages.getMessage("PE1_Grid_Precip")) == 0) {
            data = dm.getGridData(elementName, ParameterType2.PRECIPITATION);
        } else if (dataType.compareTo(Messages.getMessage("PE1_Grid_Temp")) == 0) {
            data = dm.getGridData(elementName, ParameterType2.TEMPERATURE);
        } else if (dataType.compareTo(Messages.getMessage("PE1_Grid_Solar")) == 0) {
            data = dm.getGridData(elementName, ParameterType2.SOLAR_RADIATION);
        } else if (dataType.compareTo(Messages.getMessage("PE1_Grid_Crops")) == 0) {
            data = dm.getGridData(elementName, hms.model.data.ParameterType2.CROP_COEFFICIENT);
        } else if (dataType.compareTo(Messages.getMessage("PE1_Grid_StorageCapacity")) == 0) {
            data = dm.getGridData(elementName, hms.model.data.ParameterType2.STORAGE_CAPACITY);
        } else if (dataType.compareTo(Messages.getMessage("PE1_Grid_PercRate")) == 0) {
            data = dm.getGridData(elementName, hms.model.data.ParameterType2.PERCOLATION_RATE);
        } else if (dataType.compareTo(Messages.getMessage("PE1_Grid_StorageCoef")) == 0) {
            data = dm.getGridData(elementName, hms.model.data.ParameterType2.STORAGE_COEFFICIENT);
        } else if (dataType.compareTo(Messages.getMessage("PE1_Grid_ScsCurve")) == 0) {
            data = dm.getGridData(elementName, hms.model.data.ParameterType2.SCS_CURVE_NUMBER);
        } else if (dataType.compareTo(Messages.getMessage("PE1_Grid_MoistureDef")) == 0) {
            data = dm.getGridData(elementName, hms.model.data.ParameterType2.MOISTURE_DEFICIT);
        } else if (dataType.compareTo(Messages.getMessage("PE1_Grid_Impervious")) == 0) {
            data = dm.getGridData(elementName, hms.model.data.ParameterType2.IMPERVIOUS_AREA);
        } else if (dataType.compareTo(Messages.getMessage("PE1_Grid_Elev")) == 0) {
            data = dm.getGridData(elementName, hms.model.data.ParameterType2.ELEVATION);
        } else if (dataType.compareTo(Messages.getMessage("PE1_Grid_ColdAti")) == 0) {
            data = dm.getGridData(elementName, hms.model.data.ParameterType2.COLD_CONTENT_ATI);
        } else if (dataType.compareTo(Messages.getMessage("PE1_Grid_Cold")) == 0) {
            data = dm.getGridData(elementName, hms.model.data.ParameterType2.COLD_CONTENT);
        } else if (dataType.compareTo(Messages.getMessage("PE1_Grid_MeltAti")) == 0) {
            data = dm.getGridData(elementName, hms.model.data.ParameterType2.MELTRATE_ATI);
        } else if (dataType.compareTo(Messages.getMessage("PE1_Grid_LiquidWater")) == 0) {
            data = dm.getGridData(elementName, hms.model.data.ParameterType2.LIQUID_WATER_CONTENT);
        } else if (dataType.compareTo(Messages.getMessage("PE1_Grid_SnowWater")) == 0) {
            data = dm.getGridData(elementName, hms.model.data.ParameterType2.SNOW_WATER_EQUIVALENT);
        } else {
            return;
        }

        // Reuses the grid tab slot when dataSetTableScroll is already in tabs2. Otherwise resetAll clears
        // whatever editor was showing.
        if (tabs2.indexOfComponent(dataSetTableScroll) == -1) {
            resetAll();
        } else {
            removeDataSetOptionsTab();
        }

        dataSetOptions = new LevelTabHandler(data, dm);
        dataSetTableScroll = new javax.swing.JScrollPane(dataSetOptions);
        dataSetTableScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
        tabs2.addTab(Messages.getMessage("Grid_NN"), Icons.getIcon("EX_GridData"), dataSetTableScroll, null);

        tabs2.setSelectedComponent(dataSetTableScroll);
    }

    /**
     * Opens a control specification after the user confirms. Returns false, with tabs unchanged,
     * if the user declines or the opened object is missing or has a different name.
     */
    protected boolean showControlSpecs(ProjectTreeNode node) {
        String elementName = ((SettingsHolder) node.getUserObject()).getSettings().getName();

        booleanContainer confirmed = new booleanContainer();
        // The prompt fills confirmed.value, and only a true value continues.
        Prompts.confirmOpenControl(frame, confirmed);
        if (!confirmed.value) {
            return false;
        }

        ControlModel csObject = model.openControl(elementName);
        // The name check uses the settings collator, so it follows the same comparison rules as
        // other name lookups in this class.
        if (csObject == null || !ModelSettings.getCollator().equals(csObject.getName(), elementName)) {
            return false;
        }

        if (tabs2.indexOfComponent(controlScroll) == -1) {
            resetAll();
        } else {
            removeChartTab();
        }

        chartPanel = new SceneTabHandler(csObject);
        controlScroll = new javax.swing.JScrollPane(chartPanel);
        controlScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
        tabs2.addTab(Messages.getMessage("Control_NN"), Icons.getIcon("EX_ControlSpecifications"), controlScroll, null);
        tabs2.setSelectedComponent(controlScroll);

        return true;
    }

    /**
     * Loads the named run and rebuilds its four tabs. Returns false if the user declines or the
     * load is interrupted or fails.
     */
    protected boolean showRunTabs(ProjectTreeNode node, String runName) {
        booleanContainer confirmed = new booleanContainer(true);
        if (editorsOpen)
            Prompts.confirmOpenRun(frame, confirmed);
        if (!confirmed.value) {
            return false;
        }

        // The run's models are opened here, so that the questions to save the ones they replace
        // are asked on this thread, not on the model thread while this one waits for the load.
        Run next = model.getDataStore().findRun(runName);
        model.openControl(next.getControl());
        model.openBasin(next.getBasin());
        model.openMetModel(next.getPrecip());

        // The load is submitted before the old tabs are removed, so it runs while tabs2 is being
        // cleared.
        Future query = AppShutdown.submit(new QueryTask(runName));

        // chartScroll2 is the first run tab. If it is present, only the optional run tabs are
        // removed; otherwise everything is cleared.
        if (tabs2.indexOfComponent(chartScroll2) == -1) {
            resetAll();
        } else {
            removeNetworkTabs();
        }

        try {
            // Blocks the calling thread until the query task finishes. If it is interrupted or
            // fails, this returns false after the tabs above have already been removed.
            query.get();
        } catch (InterruptedException ex) {
            return false;
        } catch (ExecutionException ex) {
            return false;
        }

        // Read only after the task has completed, never before.
        Run run = model.getSettings();

        // All four tabs share the same run and model objects.
        pairedModel = new PipeTabHandler(run, model);
        chartScroll2 = new javax.swing.JScrollPane(pairedModel);
        chartScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));
        tabs2.addTab(Messages.getMessage("Run_NN"), Icons.getIcon("EX_Run"), chartScroll2, null);

        pairedTable = new ReservoirTabHandler(run, model);
        pairedTableScroll = new javax.swing.JScrollPane(pairedTable);
        pairedTableScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
        tabs2.addTab(Messages.getMessage("Run_Ratio_TabName_L"), null, pairedTableScroll, null);

        pumpPanel = new StartTabHandler(run, model);
        pumpScroll = new javax.swing.JScrollPane(pumpPanel);
        pumpScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
        tabs2.addTab(Messages.getMessage("Run_Start_TabName_L"), null, pumpScroll, null);

        savePanel = new SourceTabHandler(run, model);
        saveScroll = new javax.swing.JScrollPane(savePanel);
        saveScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
        tabs2.addTab(Messages.getMessage("Run_Save_TabName_L"), null, saveScroll, null);

        tabs2.setSelectedComponent(chartScroll2);

        return true;
    }

    /**
     * Handles a child of a run node. The run tabs are rebuilt from the parent, and then the ratio
     * tab is selected. Returns false if the parent is not a Run or the run tabs were not opened.
     */
    protected boolean showRatioTab(ProjectTreeNode node) {
        String elementName = new String();
        ProjectTreeNode parentNode = (ProjectTreeNode) node.getParent();
        SettingsHolder userObject = (SettingsHolder) parentNode.getUserObject();
        if (!userObject.getContext().matches(ElementType.Run)) {
            return false;
        }

        elementName = userObject.getSettings().getName();
        if (!showRunTabs(parentNode, elementName)) {
            return false;
        }

        // Selected only if showRunTabs actually added it.
        if (tabs2.indexOfComponent(pairedTableScroll) > -1) {
            tabs2.setSelectedComponent(pairedTableScroll);
        }

        EditableTreeModel treeModel = (EditableTreeModel) runTree.getModel();
        TreePath selected = runTree.getLeadSelectionPath();
        // The path is built from node, not parentNode.
        TreePath parentPath = new TreePath(treeModel.getPathToRoot(node));
        // The selection is set only when there is none or its text differs under the collator. An
        // unchanged selection is not set again.
        if (selected == null && parentPath != null) {
            runTree.setSelectionPath(parentPath);
        } else if (ModelSettings.getCollator().compare(selected.toString(), parentPath.toString()) != 0) {
            runTree.setSelectionPath(parentPath);
        }

        return true;
    }

    /**
     * Same steps as showRatioTab, ending on the start tab.
     */
    protected boolean showStartTab(ProjectTreeNode node) {
        String elementName = new String();
        ProjectTreeNode parentNode = (ProjectTreeNode) node.getParent();
        SettingsHolder userObject = (SettingsHolder) parentNode.getUserObject();
        if (!userObject.getContext().matches(ElementType.Run)) {
            return false;
        }

        elementName = userObject.getSettings().getName();
        if (!showRunTabs(parentNode, elementName)) {
            return false;
        }

        if (tabs2.indexOfComponent(pumpScroll) > -1) {
            tabs2.setSelectedComponent(pumpScroll);
        }

        EditableTreeModel treeModel = (EditableTreeModel) runTree.getModel();
        TreePath selected = runTree.getLeadSelectionPath();
        TreePath parentPath = new TreePath(treeModel.getPathToRoot(node));
        if (selected == null && parentPath != null) {
            runTree.setSelectionPath(parentPath);
        } else if (ModelSettings.getCollator().compare(selected.toString(), parentPath.toString()) != 0) {
            runTree.setSelectionPath(parentPath);
        }

        return true;
    }

    /**
     * Same steps as showRatioTab, ending on the save tab.
     */
    protected boolean showSaveTab(ProjectTreeNode node) {
        String elementName = new String();
        ProjectTreeNode parentNode = (ProjectTreeNode) node.getParent();
        SettingsHolder userObject = (SettingsHolder) parentNode.getUserObject();
        if (!userObject.getContext().matches(ElementType.Run)) {
            return false;
        }

        elementName = userObject.getSettings().getName();
        if (!showRunTabs(parentNode, elementName)) {
            return false;
        }

        if (tabs2.indexOfComponent(saveScroll) > -1) {
            tabs2.setSelectedComponent(saveScroll);
        }

        EditableTreeModel treeModel = (EditableTreeModel) runTree.getModel();
        TreePath selected = runTree.getLeadSelectionPath();
        TreePath parentPath = new TreePath(treeModel.getPathToRoot(node));
        if (selected == null && parentPath != null) {
            runTree.setSelectionPath(parentPath);
        } else if (ModelSettings.getCollator().compare(selected.toString(), parentPath.toString()) != 0) {
            runTree.setSelectionPath(parentPath);
        }

        return true;
    }

    /**
     * Loads the named depth-area analysis and shows its two tabs. An interrupted or failed load
     * returns with no new tabs added.
     */
    protected void showDepthAnalysis(ProjectTreeNode node, String name) {
        // Submitted before the tabs are cleared, so the read overlaps the removal.
        Future query = AppShutdown.submit(new ReadStateTask(name));

        if (tabs2.indexOfComponent(basinViewScroll) == -1) {
            resetAll();
        } else {
            removeOptionalTabs();
        }

        try {
            query.get();
        } catch (InterruptedException ex) {
            return;
        } catch (ExecutionException ex) {
            return;
        }

        // The cast assumes the element stored under this name with DEPTH_AREA kind is a
        // DepthAreaAnalysis.
        DepthAreaAnalysis csObject = (DepthAreaAnalysis) model.getPairedDataStore().getElement(name, ElementKind.DEPTH_AREA, true);

        basinView2 = new DepthAreaPanel(csObject, model);
        basinViewScroll = new javax.swing.JScrollPane(basinView2);
        basinViewScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
        tabs2.addTab(Messages.getMessage("DepthArea_NN"), Icons.getIcon("EX_Analysis"), basinViewScroll, null);

        depthPointsPanel = new PrintResultAction6(csObject, model);
        depthPointsScroll = new javax.swing.JScrollPane(depthPointsPanel);
        depthPointsScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
        tabs2.addTab(Messages.getMessage("DepthPoints_Tab"), null, depthPointsScroll, null);

        tabs2.setSelectedComponent(basinViewScroll);
    }

    /**
     * Loads the named optimization and shows its main tab. An interrupted or failed load returns
     * with no new tabs added.
     */
    protected void showOptimize(ProjectTreeNode node, String name) {
        Future optimise = AppShutdown.submit(new ModelOpenTask(name));

        if (tabs2.indexOfComponent(optimizeScroll2) == -1) {
            resetAll();
        } else {
            removeOptimizeTabs();
        }

        try {
            optimise.get();
        } catch (InterruptedException ex) {
            return;
        } catch (ExecutionException ex) {
            return;
        }

        // Runs only after the open task has finished: the objective function and parameters.
        addObjectiveNodes(node);

        ModelContext csObject = model.getDataFiles().getOptimization(name);

        optimizePanel = new ControlTabHandler(csObject, model);
        optimizeScroll2 = new javax.swing.JScrollPane(optimizePanel);
        optimizeScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));
        tabs2.addTab(Messages.getMessage("OPT_NN"), Icons.getIcon("EX_Optimize"), optimizeScroll2, null);
        tabs2.setSelectedComponent(optimizeScroll2);
    }

    /**
     * Rebuilds the optimization tabs from the parent node, then adds the objective function tab
     * for the optimization with the same name.
     */
    protected void showObjectiveFunction(ProjectTreeNode node) {
        ProjectTreeNode parentNode = (ProjectTreeNode) node.getParent();
        String name = ((SettingsHolder) parentNode.getUserObject()).getSettings().getName();
        showOptimize(parentNode, name);

        ModelContext optimSet = null;
        ArrayList optimSettings = (ArrayList) model.getDataFiles().getOptimizations();
        // The search leaves optSet non-null only when a name matches under the collator. An empty
        // list or no match returns after showOptimize, with only its tab shown.
        for (int i = 0; i < optimSettings.size(); i++) {
            optimSet = (ModelContext) optimSettings.get(i);
            if (ModelSettings.getCollator().compare(optimSet.getName(), name) == 0) {
                break;
            }
            // Cleared on each miss, so a non-null value after the loop always means a match.
            optimSet = null;
        }
        if (optimSet == null) {
            return;
        }

        gateView = new GateTabHandler(optimSet, model);
        bottomScroll = new javax.swing.JScrollPane(gateView);
        bottomScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
        tabs2.addTab(Messages.getMessage("OBJ_Tab_Title"), null, bottomScroll, null);

        tabs2.setSelectedComponent(bottomScroll);
    }

    /**
     * Rebuilds the optimization tabs from the parent, then adds a tab for one parameter, chosen by
     * the number at the end of the node's name.
     */
    protected void showOptParam(ProjectTreeNode node) {
        ProjectTreeNode parentNode = (ProjectTreeNode) node.getParent();
        String name = ((SettingsHolder) parentNode.getUserObject()).getSettings().getName();
        showOptimize(parentNode, name);

        ModelContext optimSet = null;
        ArrayList optimSettings = (ArrayList) model.getDataFiles().getOptimizations();
        for (int i = 0; i < optimSettings.size(); i++) {
            optimSet = (ModelContext) optimSettings.get(i);
            if (ModelSettings.getCollator().compare(optimSet.getName(), name) == 0) {
                break;
            }
            optimSet = null;
        }
        if (optimSet == null) {
            return;
        }

        // The node name is the parameter label, one separator character and a 1-based index
        String runName = ((SettingsHolder) node.getUserObject()).getSettings().getName();
        // The substring starts one character past the label. For example, a 9-character label and
        // the name "Parameter 3" give substring(10) = "3", so index is 3. A suffix that is not an
        // integer throws NumberFormatException.
        int index = Integer.parseInt(runName.substring(Messages.getMessage("PE2_Param").length() + 1, runName.length()));

        // The panel takes a 0-based index, so a node numbered 3 selects entry 2.
        optParamPanel = new ResultTabHandler(optimSet, model, index - 1);
        optParamScroll = new javax.swing.JScrollPane(optParamPanel);
        optParamScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
        // The tab title shows the 1-based number, the same as the node name.
        String tabName = Messages.getMessage("OptParm_Tab_Title").concat(" " + Integer.toString(index));
        tabs2.addTab(tabName, null, optParamScroll, null);

        tabs2.setSelectedComponent(optParamScroll);
    }

    /**
     * Selects a basin tab only when the node's parent is top-level. LossMethod nodes go to
     * lossScrollPane, all others to secondLossScrollPane. Returns whether the parent was top-level,
     * even if the wanted tab was not in tabs2.
     */
    protected boolean openLossMethod(ProjectTreeNode node) {
        boolean showTabs = handleModelNode((ProjectTreeNode) node.getParent());
        if (showTabs) {
            SettingsHolder uo = (SettingsHolder) node.getUserObject();
            if (uo.getContext().matches(ElementType.LossMethod)) {
                if (tabs2.indexOfComponent(lossScrollPane) > -1) {
                    tabs2.setSelectedComponent(lossScrollPane);
                }
            } else {
                if (tabs2.indexOfComponent(secondLossScrollPane) > -1) {
                    tabs2.setSelectedComponent(secondLossScrollPane);
                }
            }
        }
        return showTabs;
    }

  /**
   * Builds the loss tab or tabs for the subbasin's current loss method and stores the created
   * panels and scroll panes in the loss fields. tabIndex is the position for the first tab, or 0
   * or less to append at the end.
   */
  protected void addLossTabs(Subbasin2 subbasin, BasinModel basinModel, int tabIndex)
  {
    TransformMethod transformMethod = subbasin.getTransformMethod();
    LossMethod2 lossMethod = subbasin.getLossRateMethod();
    // Under kinematic wave, loss methods LDC, LAM, SPG, LEX, LIC, LSC and LSM each get two tabs,
    // built with panel number 1 and 2. LGD, LGS and LGM get one tab even here. Any other transform
    // gives one tab per method, built with number 1. Both getters must return non-null, since
    // equals is called on each result.
    if (transformMethod.equals(TransformMethod.kinematicWave))
    {
      if (lossMethod.equals(LossMethod2.DEFICIT_CONSTANT))
      {
        // The second argument picks which of the paired panels this is: 1 for the first tab, 2 for
        // the second.
        this.lossPanel = new BasinTarget(subbasin, 1, basinModel);
        this.lossScrollPane = new JScrollPane(this.lossPanel);
        // One-pixel empty border on every side.
        this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        // A tabIndex above zero inserts at that position. Zero or below appends at the end, so
        // passing 0 never puts the tab first.
        if (tabIndex > 0)
          this.tabs2.insertTab(Messages.getMessage("ElementSubbasin_Loss_Tab1"), null, this.lossScrollPane, Messages.getMessage("LDC_Name"), tabIndex);
        else
          this.tabs2.addTab(Messages.getMessage("ElementSubbasin_Loss_Tab1"), null, this.lossScrollPane, Messages.getMessage("LDC_Name"));
        this.secondLossPanel = new BasinTarget(subbasin, 2, basinModel);
        this.secondLossScrollPane = new JScrollPane(this.secondLossPanel);
        this.secondLossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        // The second tab goes at tabIndex + 1 so it stays directly after the first. Example: with
        // tabIndex 3, Tab1 lands at 3 and Tab2 at 4, and tabs formerly at 3 and above move up by
        // two. On the append path, both tabs land at the end in the same order.
        if (tabIndex > 0)
          this.tabs2.insertTab(Messages.getMessage("ElementSubbasin_Loss_Tab2"), null, this.secondLossScrollPane, Messages.getMessage("LDC_Name"), tabIndex + 1);
        else
          this.tabs2.addTab(Messages.getMessage("ElementSubbasin_Loss_Tab2"), null, this.secondLossScrollPane, Messages.getMessage("LDC_Name"));
      }
      else if (lossMethod.equals(LossMethod2.GREEN_AND_AMPT))
      {
        this.lossPanel = new LamLossPanel(subbasin, 1, basinModel);
        this.lossScrollPane = new JScrollPane(this.lossPanel);
        this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (tabIndex > 0)
          this.tabs2.insertTab(Messages.getMessage("ElementSubbasin_Loss_Tab1"), null, this.lossScrollPane, Messages.getMessage("LAM_Name"), tabIndex);
        else
          this.tabs2.addTab(Messages.getMessage("ElementSubbasin_Loss_Tab1"), null, this.lossScrollPane, Messages.getMessage("LAM_Name"));
        this.secondLossPanel = new LamLossPanel(subbasin, 2, basinModel);
        this.secondLossScrollPane = new JScrollPane(this.secondLossPanel);
        this.secondLossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (tabIndex > 0)
          this.tabs2.insertTab(Messages.getMessage("ElementSubbasin_Loss_Tab2"), null, this.secondLossScrollPane, Messages.getMessage("LAM_Name"), tabIndex + 1);
        else
          this.tabs2.addTab(Messages.getMessage("ElementSubbasin_Loss_Tab2"), null, this.secondLossScrollPane, Messages.getMessage("LAM_Name"));
      }
      else if (lossMethod.equals(LossMethod2.SMITH_PARLANGE))
      {
        this.lossPanel = new SpgLossPanel(subbasin, 1, basinModel);
        this.lossScrollPane = new JScrollPane(this.lossPanel);
        this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (tabIndex > 0)
          this.tabs2.insertTab(Messages.getMessage("ElementSubbasin_Loss_Tab1"), null, this.lossScrollPane, Messages.getMessage("SPG_Name"), tabIndex);
        else
          this.tabs2.addTab(Messages.getMessage("ElementSubbasin_Loss_Tab1"), null, this.lossScrollPane, Messages.getMessage("SPG_Name"));
        this.secondLossPanel = new SpgLossPanel(subbasin, 2, basinModel);
        this.secondLossScrollPane = new JScrollPane(this.secondLossPanel);
        this.secondLossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (tabIndex > 0)
          this.tabs2.insertTab(Messages.getMessage("ElementSubbasin_Loss_Tab2"), null, this.secondLossScrollPane, Messages.getMessage("SPG_Name"), tabIndex + 1);
        else
          this.tabs2.addTab(Messages.getMessage("ElementSubbasin_Loss_Tab2"), null, this.secondLossScrollPane, Messages.getMessage("SPG_Name"));
      }
      else if (lossMethod.equals(LossMethod2.EXPONENTIAL))
      {
        this.lossPanel = new LexLossPanel(subbasin, 1, basinModel);
        this.lossScrollPane = new JScrollPane(this.lossPanel);
        this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (tabIndex > 0)
          this.tabs2.insertTab(Messages.getMessage("ElementSubbasin_Loss_Tab1"), null, this.lossScrollPane, Messages.getMessage("LEX_Name"), tabIndex);
        else
          this.tabs2.addTab(Messages.getMessage("ElementSubbasin_Loss_Tab1"), null, this.lossScrollPane, Messages.getMessage("LEX_Name"));
        this.secondLossPanel = new LexLossPanel(subbasin, 2, basinModel);
        this.secondLossScrollPane = new JScrollPane(this.secondLossPanel);
        this.secondLossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (tabIndex > 0)
          this.tabs2.insertTab(Messages.getMessage("ElementSubbasin_Loss_Tab2"), null, this.secondLossScrollPane, Messages.getMessage("LEX_Name"), tabIndex + 1);
        else
          this.tabs2.addTab(Messages.getMessage("ElementSubbasin_Loss_Tab2"), null, this.secondLossScrollPane, Messages.getMessage("LEX_Name"));
      }
      else if (lossMethod.equals(LossMethod2.INITIAL_CONSTANT))
      {
        this.lossPanel = new LicLossPanel(subbasin, 1, basinModel);
        this.lossScrollPane = new JScrollPane(this.lossPanel);
        this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (tabIndex > 0)
          this.tabs2.insertTab(Messages.getMessage("ElementSubbasin_Loss_Tab1"), null, this.lossScrollPane, Messages.getMessage("LIC_Name"), tabIndex);
        else
          this.tabs2.addTab(Messages.getMessage("ElementSubbasin_Loss_Tab1"), null, this.lossScrollPane, Messages.getMessage("LIC_Name"));
        this.secondLossPanel = new LicLossPanel(subbasin, 2, basinModel);
        this.secondLossScrollPane = new JScrollPane(this.secondLossPanel);
        this.secondLossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (tabIndex > 0)
          this.tabs2.insertTab(Messages.getMessage("ElementSubbasin_Loss_Tab2"), null, this.secondLossScrollPane, Messages.getMessage("LIC_Name"), tabIndex + 1);
        else
          this.tabs2.addTab(Messages.getMessage("ElementSubbasin_Loss_Tab2"), null, this.secondLossScrollPane, Messages.getMessage("LIC_Name"));
      }
      else if (lossMethod.equals(LossMethod2.SCS))
      {
        this.lossPanel = new LscLossPanel(subbasin, 1, basinModel);
        this.lossScrollPane = new JScrollPane(this.lossPanel);
        this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (tabIndex > 0)
          this.tabs2.insertTab(Messages.getMessage("ElementSubbasin_Loss_Tab1"), null, this.lossScrollPane, Messages.getMessage("LSC_Name"), tabIndex);
        else
          this.tabs2.addTab(Messages.getMessage("ElementSubbasin_Loss_Tab1"), null, this.lossScrollPane, Messages.getMessage("LSC_Name"));
        this.secondLossPanel = new LscLossPanel(subbasin, 2, basinModel);
        this.secondLossScrollPane = new JScrollPane(this.secondLossPanel);
        this.secondLossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (tabIndex > 0)
          this.tabs2.insertTab(Messages.getMessage("ElementSubbasin_Loss_Tab2"), null, this.secondLossScrollPane, Messages.getMessage("LSC_Name"), tabIndex + 1);
        else
          this.tabs2.addTab(Messages.getMessage("ElementSubbasin_Loss_Tab2"), null, this.secondLossScrollPane, Messages.getMessage("LSC_Name"));
      }
      else if (lossMethod.equals(LossMethod2.SOIL_MOISTURE_ACCOUNT))
      {
        this.lossPanel = new LsmPanel(subbasin, 1, basinModel);
        this.lossScrollPane = new JScrollPane(this.lossPanel);
        this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (tabIndex > 0)
          this.tabs2.insertTab(Messages.getMessage("ElementSubbasin_Loss_Tab1"), null, this.lossScrollPane, Messages.getMessage("LSM_Name"), tabIndex);
        else
          this.tabs2.addTab(Messages.getMessage("ElementSubbasin_Loss_Tab1"), null, this.lossScrollPane, Messages.getMessage("LSM_Name"));
        this.secondLossPanel = new LsmPanel(subbasin, 2, basinModel);
        this.secondLossScrollPane = new JScrollPane(this.secondLossPanel);
        this.secondLossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (tabIndex > 0)
          this.tabs2.insertTab(Messages.getMessage("ElementSubbasin_Loss_Tab2"), null, this.secondLossScrollPane, Messages.getMessage("LSM_Name"), tabIndex + 1);
        else
          this.tabs2.addTab(Messages.getMessage("ElementSubbasin_Loss_Tab2"), null, this.secondLossScrollPane, Messages.getMessage("LSM_Name"));
      }
      else if (lossMethod.equals(LossMethod2.GRIDDED_DEFICIT_CONSTANT))
      {
        // Single-panel method: the title uses the plain "ElementSubbasin_Loss_Tab" key rather than
        // Tab1/Tab2. secondLossPanel and secondLossScrollPane are not assigned here and keep their
        // earlier values.
        this.lossPanel = new BasinLossPanel(subbasin, basinModel);
        this.lossScrollPane = new JScrollPane(this.lossPanel);
        this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (tabIndex > 0)
          this.tabs2.insertTab(Messages.getMessage("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getMessage("LGD_Name"), tabIndex);
        else
          this.tabs2.addTab(Messages.getMessage("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getMessage("LGD_Name"));
      }
      else if (lossMethod.equals(LossMethod2.GRIDDED_SCS))
      {
        this.lossPanel = new LgsLossPanel(subbasin, basinModel);
        this.lossScrollPane = new JScrollPane(this.lossPanel);
        this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (tabIndex > 0)
          this.tabs2.insertTab(Messages.getMessage("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getMessage("LGS_Name"), tabIndex);
        else
          this.tabs2.addTab(Messages.getMessage("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getMessage("LGS_Name"));
      }
      else if (lossMethod.equals(LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT))
      {
        this.lossPanel = new LgmGridPanel(subbasin, basinModel);
        this.lossScrollPane = new JScrollPane(this.lossPanel);
        this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (tabIndex > 0)
          this.tabs2.insertTab(Messages.getMessage("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getMessage("LGM_Name"), tabIndex);
        else
          this.tabs2.addTab(Messages.getMessage("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getMessage("LGM_Name"));
      }
    }
    else if (lossMethod.equals(LossMethod2.DEFICIT_CONSTANT))
    {
      this.lossPanel = new BasinTarget(subbasin, 1, basinModel);
      this.lossScrollPane = new JScrollPane(this.lossPanel);
      this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (tabIndex > 0)
        this.tabs2.insertTab(Messages.getMessage("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getMessage("LDC_Name"), tabIndex);
      else
        this.tabs2.addTab(Messages.getMessage("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getMessage("LDC_Name"));
    }
    else if (lossMethod.equals(LossMethod2.GREEN_AND_AMPT))
    {
      this.lossPanel = new LamLossPanel(subbasin, 1, basinModel);
      this.lossScrollPane = new JScrollPane(this.lossPanel);
      this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (tabIndex > 0)
        this.tabs2.insertTab(Messages.getMessage("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getMessage("LAM_Name"), tabIndex);
      else
        this.tabs2.addTab(Messages.getMessage("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getMessage("LAM_Name"));
    }
    else if (lossMethod.equals(LossMethod2.SMITH_PARLANGE))
    {
      this.lossPanel = new SpgLossPanel(subbasin, 1, basinModel);
      this.lossScrollPane = new JScrollPane(this.lossPanel);
      this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (tabIndex > 0)
        this.tabs2.insertTab(Messages.getMessage("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getMessage("SPG_Name"), tabIndex);
      else
        this.tabs2.addTab(Messages.getMessage("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getMessage("SPG_Name"));
    }
    else if (lossMethod.equals(LossMethod2.EXPONENTIAL))
    {
      this.lossPanel = new LexLossPanel(subbasin, 1, basinModel);
      this.lossScrollPane = new JScrollPane(this.lossPanel);
      this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (tabIndex > 0)
        this.tabs2.insertTab(Messages.getMessage("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getMessage("LEX_Name"), tabIndex);
      else
        this.tabs2.addTab(Messages.getMessage("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getMessage("LEX_Name"));
    }
    else if (lossMethod.equals(LossMethod2.GRIDDED_SCS))
    {
      this.lossPanel = new LgsLossPanel(subbasin, basinModel);
      this.lossScrollPane = new JScrollPane(this.lossPanel);
      this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (tabIndex > 0)
        this.tabs2.insertTab(Messages.getMessage("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getMessage("LGS_Name"), tabIndex);
      else
        this.tabs2.addTab(Messages.getMessage("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getMessage("LGS_Name"));
    }
    else if (lossMethod.equals(LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT))
    {
      this.lossPanel = new LgmGridPanel(subbasin, basinModel);
      this.lossScrollPane = new JScrollPane(this.lossPanel);
      this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (tabIndex > 0)
        this.tabs2.insertTab(Messages.getMessage("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getMessage("LGM_Name"), tabIndex);
      else
        this.tabs2.addTab(Messages.getMessage("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getMessage("LGM_Name"));
    }
    else if (lossMethod.equals(LossMethod2.GRIDDED_DEFICIT_CONSTANT))
    {
      this.lossPanel = new BasinLossPanel(subbasin, basinModel);
      this.lossScrollPane = new JScrollPane(this.lossPanel);
      this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (tabIndex > 0)
        this.tabs2.insertTab(Messages.getMessage("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getMessage("LGD_Name"), tabIndex);
      else
        this.tabs2.addTab(Messages.getMessage("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getMessage("LGD_Name"));
    }
    else if (lossMethod.equals(LossMethod2.INITIAL_CONSTANT))
    {
      this.lossPanel = new LicLossPanel(subbasin, 1, basinModel);
      this.lossScrollPane = new JScrollPane(this.lossPanel);
      this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (tabIndex > 0)
        this.tabs2.insertTab(Messages.getMessage("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getMessage("LIC_Name"), tabIndex);
      else
        this.tabs2.addTab(Messages.getMessage("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getMessage("LIC_Name"));
    }
    else if (lossMethod.equals(LossMethod2.SCS))
    {
      this.lossPanel = new LscLossPanel(subbasin, 1, basinModel);
      this.lossScrollPane = new JScrollPane(this.lossPanel);
      this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (tabIndex > 0)
        this.tabs2.insertTab(Messages.getMessage("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getMessage("LSC_Name"), tabIndex);
      else
        this.tabs2.addTab(Messages.getMessage("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getMessage("LSC_Name"));
    }
    else
    {
      // A loss method that matches no branch adds no tab and leaves lossPanel and lossScrollPane
      // holding their earlier values. An unmatched method under kinematic wave likewise falls
      // through every branch and adds nothing.
      if (!lossMethod.equals(LossMethod2.SOIL_MOISTURE_ACCOUNT))
        return;
      this.lossPanel = new LsmPanel(subbasin, 1, basinModel);
      this.lossScrollPane = new JScrollPane(this.lossPanel);
      this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (tabIndex > 0)
        this.tabs2.insertTab(Messages.getMessage("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getMessage("LSM_Name"), tabIndex);
      else
        this.tabs2.addTab(Messages.getMessage("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getMessage("LSM_Name"));
    }
  }

  // Loads the element that owns the node and selects the tab matching the node.
  protected boolean selectTabForNode(ProjectTreeNode node)
  {
    // The casts require the parent to be a ProjectTreeNode whose user object is a SettingsHolder.
    // Anything else throws ClassCastException, and a node with no parent throws
    // NullPointerException.
    ProjectTreeNode parentNode = (ProjectTreeNode)node.getParent();
    SettingsHolder parentSettings = (SettingsHolder)parentNode.getUserObject();
    boolean loaded;
    if (parentSettings.getContext().matches(ElementType.Subbasin))
    {
      loaded = handleModelNode(parentNode);
      if (loaded)
      {
        // setSelectedComponent throws IllegalArgumentException for a component that is not in the
        // tabbed pane, so presence is checked first. The transform tab is preferred and the
        // channel tab is the fallback. If neither is present, the selection stays as it was.
        int index = this.tabs2.indexOfComponent(this.firstPanelScroll);
        if (index > -1)
          this.tabs2.setSelectedComponent(this.firstPanelScroll);
        else
        {
          int channelIndex = this.tabs2.indexOfComponent(this.channelPanelScroll);
          if (channelIndex > -1)
            this.tabs2.setSelectedComponent(this.channelPanelScroll);
        }
      }
      // Returns ensureLoaded's result unchanged. Tabs are touched only when that result is true.
      return loaded;
    }
    // A node under a kinematic wave node sits two levels below its subbasin, so the grandparent is
    // the element that gets loaded.
    if (parentSettings.getContext().matches(ElementType.KINEMATIC_WAVE))
    {
      ProjectTreeNode grandparentNode = (ProjectTreeNode)parentNode.getParent();
      loaded = handleModelNode(grandparentNode);
      if (loaded)
      {
        // The node is matched by its display name against localized message strings. A changed
        // message text therefore changes which tab is chosen. A name that matches none of them
        // leaves the selection alone but still returns the load result. compareTo == 0 acts as
        // equals here, and a null name throws NullPointerException.
        String nodeName = ((SettingsHolder)node.getUserObject()).getSettings().getName();
        if (nodeName.compareTo(Messages.getMessage("TKW_Channel_Name")) == 0)
        {
          int index = this.tabs2.indexOfComponent(this.channelPanelScroll);
          if (index > -1)
            this.tabs2.setSelectedIndex(index);
        }
        else if (nodeName.compareTo(Messages.getMessage("TKW_Collect_Name")) == 0)
        {
          int index = this.tabs2.indexOfComponent(this.collectScroll);
          if (index > -1)
            this.tabs2.setSelectedIndex(index);
        }
        else if (nodeName.compareTo(Messages.getMessage("TKW_Subcollect_Name")) == 0)
        {
          int index = this.tabs2.indexOfComponent(this.subcollectScroll);
          if (index > -1)
            this.tabs2.setSelectedIndex(index);
        }
        else if (nodeName.compareTo(Messages.getMessage("TKW_Plane_Name") + " " + 1) == 0)
        {
          int index = this.tabs2.indexOfComponent(this.fifthPanelScroll);
          if (index > -1)
            this.tabs2.setSelectedIndex(index);
        }
        else if (nodeName.compareTo(Messages.getMessage("TKW_Plane_Name") + " " + 2) == 0)
        {
          int index = this.tabs2.indexOfComponent(this.mapScroll);
          if (index > -1)
            this.tabs2.setSelectedIndex(index);
        }
      }
      return loaded;
    }
    // Any other parent context loads nothing, leaves the selection as is and returns false.
    return false;
  }

    /**
     * Builds the transform tabs for the subbasin's transform method. An index above 0 inserts at
     * that position. An index of 0 or below appends at the end, so inserting at the very front is
     * not possible. A method matching none of the branches adds no tab and leaves the transform
     * fields as they were.
     */
    protected void addSubbasinTab(hms.model.basin.Subbasin2 elem,
            hms.model.basin.BasinModel root, int index) {
        hms.model.basin.transform.TransformMethod type = elem.getTransformMethod();
        if (type.equals(hms.model.basin.transform.TransformMethod.clark)) {
            this.transformPanel = new ClarkPanel(
                    elem, root);
            this.firstPanelScroll = new JScrollPane(this.transformPanel);
            this.firstPanelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (index > 0)
                this.tabs2.insertTab(hms.Messages.getMessage("ElementSubbasin_Tran_Tab"), null,
                        this.firstPanelScroll, hms.Messages.getMessage("TCL_Name"), index);
            else {
                this.tabs2.addTab(hms.Messages.getMessage("ElementSubbasin_Tran_Tab"), null,
                        this.firstPanelScroll, hms.Messages.getMessage("TCL_Name"));
            }
        } else if (type.equals(hms.model.basin.transform.TransformMethod.kinematicWave)) {
            // Kinematic wave produces five tabs instead of one: channel, collect, subcollect,
            // plane 1 and plane 2. When inserting they take index through index + 4, so any change
            // to this list must keep the offsets consecutive.
            this.channelPanel = new ReachChannelPanel(
                    elem, 3, root);
            this.channelPanelScroll = new JScrollPane(this.channelPanel);
            this.channelPanelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (index > 0)
                this.tabs2.insertTab(hms.Messages.getMessage("TKW_Channel_Name"), null,
                        this.channelPanelScroll, null, index);
            else {
                this.tabs2.addTab(hms.Messages.getMessage("TKW_Channel_Name"), null,
                        this.channelPanelScroll, null);
            }
            this.collectPanel = new CollectPanel(
                    elem, 2, root);
            this.collectScroll = new JScrollPane(this.collectPanel);
            this.collectScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (index > 0)
                this.tabs2.insertTab(hms.Messages.getMessage("TKW_Collect_Name"), null,
                        this.collectScroll, null, index + 1);
            else {
                this.tabs2.addTab(hms.Messages.getMessage("TKW_Collect_Name"), null,
                        this.collectScroll, null);
            }
            this.fourthPanel = new CollectPanel(
                    elem, 1, root);
            this.subcollectScroll = new JScrollPane(this.fourthPanel);
            this.subcollectScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (index > 0)
                this.tabs2.insertTab(hms.Messages.getMessage("TKW_Subcollect_Name"), null,
                        this.subcollectScroll, null, index + 2);
            else {
                this.tabs2.addTab(hms.Messages.getMessage("TKW_Subcollect_Name"), null,
                        this.subcollectScroll, null);
            }
            this.planePanel = new PlaneElementPanel(
                    elem, 1, root);
            this.fifthPanelScroll = new JScrollPane(this.planePanel);
            this.fifthPanelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            // Tab title is the message text, a space and the plane number. For example, a message
            // "Plane" gives "Plane 1" here and "Plane 2" below.
            String planeName = new String(hms.Messages.getMessage("TKW_Plane_Name")
                    + " " + 1);
            if (index > 0)
                this.tabs2.insertTab(planeName, null, this.fifthPanelScroll, null, index + 3);
            else {
                this.tabs2.addTab(planeName, null, this.fifthPanelScroll, null);
            }
            this.detailView = new PlaneElementPanel(
                    elem, 2, root);
            this.mapScroll = new JScrollPane(this.detailView);
            this.mapScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            planeName = new String(hms.Messages.getMessage("TKW_Plane_Name")
                    + " " + 2);
            if (index > 0)
                this.tabs2.insertTab(planeName, null, this.mapScroll, null, index + 4);
            else
                this.tabs2.addTab(planeName, null, this.mapScroll, null);
        } else {
            if (type.equals(hms.model.basin.transform.TransformMethod.modifiedClark)) {
                this.transformPanel = new ModifiedClarkPanel(
                        elem, root);
                this.firstPanelScroll = new JScrollPane(this.transformPanel);
                this.firstPanelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                if (index > 0)
                    this.tabs2.insertTab(hms.Messages.getMessage("ElementSubbasin_Tran_Tab"), null,
                            this.firstPanelScroll, hms.Messages.getMessage("TMO_Name"), index);
                else
                    this.tabs2.addTab(hms.Messages.getMessage("ElementSubbasin_Tran_Tab"), null,
                            this.firstPanelScroll, hms.Messages.getMessage("TMO_Name"));
            } else if (type.equals(hms.model.basin.transform.TransformMethod.scs)) {
                this.transformPanel = new BasinUnitTarget(
                        elem, root);
                this.firstPanelScroll = new JScrollPane(this.transformPanel);
                this.firstPanelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                if (index > 0)
                    this.tabs2.insertTab(hms.Messages.getMessage("ElementSubbasin_Tran_Tab"), null,
                            this.firstPanelScroll, hms.Messages.getMessage("TSC_Name"), index);
                else
                    this.tabs2.addTab(hms.Messages.getMessage("ElementSubbasin_Tran_Tab"), null,
                            this.firstPanelScroll, hms.Messages.getMessage("TSC_Name"));
            } else if (type.equals(hms.model.basin.transform.TransformMethod.snyder)) {
                this.transformPanel = new SingleGagePanel(
                        elem, root);
                this.firstPanelScroll = new JScrollPane(this.transformPanel);
                this.firstPanelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                if (index > 0)
                    this.tabs2.insertTab(hms.Messages.getMessage("ElementSubbasin_Tran_Tab"), null,
                            this.firstPanelScroll, hms.Messages.getMessage("TSN_Name"), index);
                else
                    this.tabs2.addTab(hms.Messages.getMessage("ElementSubbasin_Tran_Tab"), null,
                            this.firstPanelScroll, hms.Messages.getMessage("TSN_Name"));
            } else if (type.equals(hms.model.basin.transform.TransformMethod.userSGraph)) {
                this.transformPanel = new GridPanel(
                        elem, root);
                this.firstPanelScroll = new JScrollPane(this.transformPanel);
                this.firstPanelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                if (index > 0)
                    this.tabs2.insertTab(hms.Messages.getMessage("ElementSubbasin_Tran_Tab"), null,
                            this.firstPanelScroll, hms.Messages.getMessage("TSG_Name"), index);
                else
                    this.tabs2.addTab(hms.Messages.getMessage("ElementSubbasin_Tran_Tab"), null,
                            this.firstPanelScroll, hms.Messages.getMessage("TSG_Name"));
            } else if (type.equals(hms.model.basin.transform.TransformMethod.userUnitHydrograph)) {
                this.transformPanel = new UnitHydrographPanel(
                        elem, root);
                this.firstPanelScroll = new JScrollPane(this.transformPanel);
                this.firstPanelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                if (index > 0)
                    this.tabs2.insertTab(hms.Messages.getMessage("ElementSubbasin_Tran_Tab"), null,
                            this.firstPanelScroll, hms.Messages.getMessage("TUH_Name"), index);
                else
                    this.tabs2.addTab(hms.Messages.getMessage("ElementSubbasin_Tran_Tab"), null,
                            this.firstPanelScroll, hms.Messages.getMessage("TUH_Name"));
            }
        }
    }

    /**
     * Shows the parent node's editor and then brings the baseflow tab to the front. The tab is
     * selected only when the parent editor was shown and baseScroll is actually in tabs2.
     */
    protected boolean selectBaseTab(ProjectTreeNode elem) {
        boolean isBasinTabSelected = handleModelNode(
                (ProjectTreeNode) elem.getParent());
        if ((isBasinTabSelected) && (this.tabs2.indexOfComponent(this.baseScroll) > -1)) {
            this.tabs2.setSelectedComponent(this.baseScroll);
        }
        return isBasinTabSelected;
    }

    /**
     * Adds one baseflow tab chosen by the subbasin's baseflow method, with the same index rule as
     * addSubbasinTab. An unmatched method adds nothing and keeps the previous baseView and
     * baseScroll.
     */
    protected void addBaseTab(hms.model.basin.Subbasin2 elem, hms.model.basin.BasinModel root, int index) {
        hms.model.basin.baseflow.BaseflowMethod subType = elem.getBaseflowMethod();
        if (subType.equals(hms.model.basin.baseflow.BaseflowMethod.RECESSION_MONTHLY)) {
            this.baseView = new BasinInitPanel(
                    elem, root);
            this.baseScroll = new JScrollPane(this.baseView);
            this.baseScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (index > 0)
                this.tabs2.insertTab(hms.Messages.getMessage("ElementSubbasin_Base_Tab"), null,
                        this.baseScroll, hms.Messages.getMessage("BBO_Name"), index);
            else
                this.tabs2.addTab(hms.Messages.getMessage("ElementSubbasin_Base_Tab"), null,
                        this.baseScroll, hms.Messages.getMessage("BBO_Name"));
        } else if (subType.equals(hms.model.basin.baseflow.BaseflowMethod.STANDARD)) {
            this.baseView = new BaseCmPanel(
                    elem, root);
            this.baseScroll = new JScrollPane(this.baseView);
            this.baseScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (index > 0)
                this.tabs2.insertTab(hms.Messages.getMessage("ElementSubbasin_Base_Tab"), null,
                        this.baseScroll, hms.Messages.getMessage("BCM_Name"), index);
            else
                this.tabs2.addTab(hms.Messages.getMessage("ElementSubbasin_Base_Tab"), null,
                        this.baseScroll, hms.Messages.getMessage("BCM_Name"));
        } else if (subType.equals(hms.model.basin.baseflow.BaseflowMethod.BOUSSINESQ)) {
            this.baseView = new BasinElementEditor(
                    elem, root);
            this.baseScroll = new JScrollPane(this.baseView);
            this.baseScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (index > 0)
                this.tabs2.insertTab(hms.Messages.getMessage("ElementSubbasin_Base_Tab"), null,
                        this.baseScroll, hms.Messages.getMessage("BLB_Name"), index);
            else
                this.tabs2.addTab(hms.Messages.getMessage("ElementSubbasin_Base_Tab"), null,
                        this.baseScroll, hms.Messages.getMessage("BLB_Name"));
        } else if (subType.equals(hms.model.basin.baseflow.BaseflowMethod.RECESSION)) {
            this.baseView = new PanelOwner(
                    elem, root);
            this.baseScroll = new JScrollPane(this.baseView);
            this.baseScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (index > 0)
                this.tabs2.insertTab(hms.Messages.getMessage("ElementSubbasin_Base_Tab"), null,
                        this.baseScroll, hms.Messages.getMessage("BRE_Name"), index);
            else
                this.tabs2.addTab(hms.Messages.getMessage("ElementSubbasin_Base_Tab"), null,
                        this.baseScroll, hms.Messages.getMessage("BRE_Name"));
        } else if (subType.equals(hms.model.basin.baseflow.BaseflowMethod.SMA)) {
            this.baseView = new BaseLrPanel(elem, root);

            this.baseScroll = new JScrollPane(this.baseView);
            this.baseScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (index > 0)
                this.tabs2.insertTab(hms.Messages.getMessage("ElementSubbasin_Base_Tab"), null,
                        this.baseScroll, hms.Messages.getMessage("BLR_Name"), index);
            else
                this.tabs2.addTab(hms.Messages.getMessage("ElementSubbasin_Base_Tab"), null,
                        this.baseScroll, hms.Messages.getMessage("BLR_Name"));
        }
    }

    /**
     * The parent editor is shown first in every case. The result is false whenever chartScroll is
     * null, that is, when no erosion tab has been built yet, even if showNodeEditor succeeded.
     */
    protected boolean selectErosionTab(ProjectTreeNode elem) {
        boolean isErosionTabSelected = handleModelNode(
                (ProjectTreeNode) elem.getParent());
        if (this.chartScroll == null) return false;
        if ((isErosionTabSelected) && (this.tabs2.indexOfComponent(this.chartScroll) > -1)) {
            this.tabs2.setSelectedComponent(this.chartScroll);
        }

        return isErosionTabSelected;
    }

    /**
     * No erosion tab is added unless the basin model uses default methods. In that case
     * chartScroll keeps its earlier value, possibly null.
     */
    protected void addErosionTab(hms.model.basin.Subbasin2 elem, hms.model.basin.BasinModel root, int index) {
        if (!root.isSedimentComputed())
            return;
        hms.model.basin.sediment.SedimentMethod2 subType = elem.getErosionMethod();
        if (subType.equals(hms.model.basin.sediment.SedimentMethod2.BUILD_UP_WASH_OFF)) {
            this.componentPanel = new ElementSedimentPanel(
                    elem, root);
            this.chartScroll = new JScrollPane(this.componentPanel);
            this.chartScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (index > 0)
                this.tabs2.insertTab(hms.Messages.getMessage("ElementSubbasin_Erosion_Tab"), null,
                        this.chartScroll, hms.Messages.getMessage("EBW_Name"), index);
            else
                this.tabs2.addTab(hms.Messages.getMessage("ElementSubbasin_Erosion_Tab"), null,
                        this.chartScroll, hms.Messages.getMessage("EBW_Name"));
        } else if (subType.equals(hms.model.basin.sediment.SedimentMethod2.MUSLE)) {
            this.componentPanel = new SedimentErosionPanel(
                    elem, root);
            this.chartScroll = new JScrollPane(this.componentPanel);
            this.chartScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (index > 0)
                this.tabs2.insertTab(hms.Messages.getMessage("ElementSubbasin_Erosion_Tab"), null,
                        this.chartScroll, hms.Messages.getMessage("EMU_Name"), index);
            else
                this.tabs2.addTab(hms.Messages.getMessage("ElementSubbasin_Erosion_Tab"), null,
                        this.chartScroll, hms.Messages.getMessage("EMU_Name"));
        }
    }

    /**
     * mode 1 checks the units cache and mode 2 the calendar cache, both keyed by scheme and run
     * names. On a cache miss the matching tree node is deactivated and reloaded. Only modes 1 and
     * 2 build a display info.
     */
    protected void showTimeSeriesResult(SettingsHolder results,
            SettingsHolder run, SettingsHolder scheme,
            int mode) {
        // The position is taken before the cache checks. -1 means no result tab exists yet, so a
        // new plot panel is created.
        int index = this.tabs2.indexOfComponent(this.extraView);
        if (mode == 1) {
            Object unitLabel = 
                    hms.model.data.DataCache.getUnitsCache().findSeriesPart(scheme
                    .getSettings().getName(), run.getSettings().getName(), 
                    true);
            if (unitLabel == null) {
                unitLabel = null;
                ProjectTreeNode node = findRunChildNode(
                        scheme.getSettings().getName(), run.getSettings().getName());
                if (node != null) {
                    node.setAvailable(false);
                    updateSummary(scheme.getSettings().getName(), run
                            .getSettings().getName());
                }
            }
        } else if (mode == 2) {
            Object unitLabel = 
                    hms.model.data.DataCache.getCalendarCache().findSeriesPart(scheme
                    .getSettings().getName(), run.getSettings().getName(), 
                    true);
            if (unitLabel == null) {
                unitLabel = null;
                ProjectTreeNode node = findDepthAreaChildNode(
                        scheme.getSettings().getName(), run.getSettings().getName());
                if (node != null) {
                    node.setAvailable(false);
                    updateSeries(scheme.getSettings().getName(), run
                            .getSettings().getName());
                }
            }
        }
        if (index == -1) {
            this.extraView = new TimeSeriesPlotPanel(
                    this.model);
            hms.gui.results.DataDisplayInfo info = null;
            if (mode == 1)
                info = new hms.gui.results.DataDisplayInfo(
                        1, scheme.getSettings().getName(), run
                        .getSettings().getName(), results
                        .getSettings().getName());
            else if (mode == 2) {
                info = new hms.gui.results.DataDisplayInfo(
                        2, scheme.getSettings().getName(), run
                        .getSettings().getName(), results
                        .getSettings().getName());
            }
            this.extraView.addDisplayInfo(info);
            this.tabs2.add(hms.Messages.getMessage("RunResult_Tab"), this.extraView);
        } else {
            hms.gui.results.DataDisplayInfo info = null;
            if (mode == 1)
                info = new hms.gui.results.DataDisplayInfo(
                        1, scheme.getSettings().getName(), run
                        .getSettings().getName(), results
                        .getSettings().getName());
            else if (mode == 2) {
                info = new hms.gui.results.DataDisplayInfo(
                        2, scheme.getSettings().getName(), run
                        .getSettings().getName(), results
                        .getSettings().getName());
            }
            this.extraView.addDisplayInfo(info);
        }

        // Runs for both new and reused panels, so the plot always includes the info just added and
        // ends up as the selected tab.
        this.extraView.buildPlot();
        this.tabs2.setSelectedComponent(this.extraView);
    }

    /**
     * Mode 3 looks up the summary cache by results, met and global names. The location name is
     * used only in the display info. Any other mode passes a null info to the plot.
     */
    protected void showDetailedResult(SettingsHolder location,
            SettingsHolder globalElem, SettingsHolder metElem,
            SettingsHolder results, int mode) {
        int index = this.tabs2.indexOfComponent(this.extraView);

        if (mode == 3) {
            Object unitLabel = 
                    hms.model.data.DataCache.getSummaryCache().findComponent(results.getSettings()

                    .getName(), metElem
                    .getSettings().getName(), globalElem
                    .getSettings().getName(), true);
            if (unitLabel == null) {
                unitLabel = null;
                ProjectTreeNode node = findChildByName(
                        results.getSettings().getName(), metElem.getSettings().getName(), 
                        globalElem.getSettings().getName());
                if (node != null) {
                    node.setAvailable(false);

                    updateRuleSet(results.getSettings().getName(), metElem
                            .getSettings().getName(), globalElem
                            .getSettings().getName());
                }
            }
        }

        // As in showTimeSeriesResult, a missing result tab creates a new plot panel and an
        // existing one accumulates the new info.
        if (index == -1) {
            this.extraView = new TimeSeriesPlotPanel(
                    this.model);
            hms.gui.results.DataDisplayInfo info = null;
            if (mode == 3)
                info = new hms.gui.results.DataDisplayInfo(3, results.getSettings().getName(),
                        metElem.getSettings().getName(), globalElem
                                .getSettings().getName(), location
                        .getSettings().getName());
            this.extraView.addDisplayInfo(info);

            this.tabs2.add(hms.Messages.getMessage("RunResult_Tab"), this.extraView);
        } else {
            hms.gui.results.DataDisplayInfo info = null;
            if (mode == 3)
                info = new hms.gui.results.DataDisplayInfo(3, results.getSettings().getName(),
                        metElem.getSettings().getName(), globalElem
                                .getSettings().getName(), location
                        .getSettings().getName());
            this.extraView.addDisplayInfo(info);
        }

        this.extraView.buildPlot();
        this.tabs2.setSelectedComponent(this.extraView);
    }

    public void refreshTabs2() {
        int tabCount = this.tabs2.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            BaseDataPanel callback = null;
            Component c = this.tabs2.getComponentAt(i);
            // Tabs whose component is neither kind leave callback null. The NullPointerException
            // caught below then skips them, along with any NPE thrown inside refresh itself.
            if ((c instanceof JScrollPane))
                callback = (BaseDataPanel) ((JScrollPane) this.tabs2
                        .getComponentAt(i)).getViewport().getComponent(0);
            else if ((c instanceof BaseDataPanel)) {
                callback = (BaseDataPanel) c;
            }
            try {
                callback.refresh();
            } catch (NullPointerException ex) {
            }
        }
    }

    public boolean validateAllTabs() {
        return validateTabs(false);
    }

    /**
     * When a load is already in progress this returns true without checking anything, which keeps
     * validation from re-entering itself. With showError false, the only case validateAllTabs
     * uses, the loop visits every tab, and isValid ends up holding whatever the last checked tab
     * returned. With showError true the loop stops at the first tab that fails.
     */
    private boolean validateTabs(boolean showError) {
        if (isLoading())
            return true;
        setLoading(true);
        // Both trees stop editing before any panel is validated.
        this.basinTree.stopEditing();
        this.runTree.stopEditing();
        int tabCount = this.tabs2.getTabCount();
        boolean isValid = true;
        for (int i = 0; i < tabCount; i++) {
            Component c = this.tabs2.getComponentAt(i);
            BaseDataPanel callback = null;
            // A tab's component is either a JScrollPane, whose viewport's first child must be a
            // BaseDataPanel or the cast throws ClassCastException, or a BaseDataPanel itself. Any
            // other component leaves callback null.
            if ((c instanceof JScrollPane))
                callback = (BaseDataPanel) ((JScrollPane) this.tabs2
                        .getComponentAt(i)).getViewport().getComponent(0);
            else if ((c instanceof BaseDataPanel)) {
                callback = (BaseDataPanel) c;
            }
            // A null callback throws NullPointerException here, and the catch skips that tab. An
            // NPE raised inside validateInput is swallowed the same way, and isValid keeps its
            // earlier value.
            try {
                isValid = callback.validateInput();
                if ((showError) && (!isValid)) {
                    break;
                }
            } catch (NullPointerException ex) {
            }
        }
        setLoading(false);
        this.frame.refreshAllViews();
        return isValid;
    }

    /**
     * Returns at once while loading is set. Otherwise it clears all editor tabs and the result tab
     * with loading held, and resets lastTab to -1. It also clears the frame's selection, so no
     * stale selection points at a removed editor.
     */
    public void resetAll() {
        if (isLoading()) {
            return;
        }

        setLoading(true);
        clearBasinTabs();

        removeAnalysisTabs();

        removeExtraTab();
        this.lastTab = -1;
        this.frame.clearCurrentSelection();
        setLoading(false);
    }

    /**
     * Edit tabs are cleared before the remaining tab groups. The output tab is cleaned up only
     * after its tab has been taken out of tabs2.
     */
    protected void clearBasinTabs() {
        clearEditTabs();

        removeAllTabs();

        removeChartTab();

        removeProfileTabs();

        removeDataSetTabs();

        removeDataSetOptionsTab();
        int index = this.tabs2.indexOfComponent(this.basinScroll3);
        if (index != -1) {
            this.tabs2.removeTabAt(index);
            // outputTab is only dereferenced while its tab is present, because both fields are
            // nulled right after.
            this.outputTab.cleanup();
            this.outputTab = null;
            this.basinScroll3 = null;
        }
    }

    /**
     * Clears the per-element editor groups and the misc tab, then basinPanel2's tab if it is
     * shown.
     */
    protected void clearEditTabs() {
        removeHydrologyTabs();

        closeEditTabs();

        closeListTabs();

        closeSummaryTabs();

        closeDetailTabs();

        closePageTabs();

        closeReportTabs();

        removeMiscTab();

        int index = this.tabs2.indexOfComponent(this.basinScroll4);
        if (index != -1) {
            this.tabs2.removeTabAt(index);
            this.basinPanel2.cleanup();
            this.basinPanel2 = null;
            this.basinScroll4 = null;
        }
    }

    /**
     * Removes only the tabs whose panel belongs to elementName, using ModelSettings for the name
     * comparison. Unlike resetAll, this does not return early when loading is already set, and it
     * always clears the loading flag when it finishes.
     */
    protected void removeElementTabs(java.lang.String elementName) {
        if (SwingUtilities.isEventDispatchThread()) {
            setLoading(true);

            removeHydrologyTabsFor(elementName);

            closeEditTabsNamed(elementName);

            closeListTabsNamed(elementName);

            closeSummaryTabsNamed(elementName);

            closeDetailTabsNamed(elementName);

            closePageTabsNamed(elementName);

            closeReportTabsNamed(elementName);

            removeMiscTabFor(elementName);
            int index = this.tabs2.indexOfComponent(this.basinScroll4);
            // basinPanel2 is only dereferenced when its tab is present, so the null left by an
            // earlier removal is never read.
            if ((index != -1)
                    && (hms.model.data.ModelSettings.getInstance().equals(this.basinPanel2.getElementName(), elementName))) {
                this.tabs2.removeTabAt(index);
                this.basinPanel2.cleanup();
                this.basinPanel2 = null;
                this.basinScroll4 = null;
            }
            setLoading(false);
        } else {
            // Tabs may only be changed on the event dispatch thread
            SwingUtilities.invokeLater(new ClearAllTabsTask(this, elementName));
        }
    }

    /**
     * Returns the position the misc tab had before removal, or -1 when it was not shown.
     */
    protected int removeMiscTab() {
        int index = this.tabs2.indexOfComponent(this.basinScroll5);
        if (index != -1) {
            this.tabs2.removeTabAt(index);
            this.basinView3.cleanup();
            this.basinView3 = null;
            this.basinScroll5 = null;
        }
        return index;
    }

    /**
     * The misc tab is removed only when its panel belongs to elementName. The returned position is
     * reported even when the name did not match.
     */
    protected int removeMiscTabFor(java.lang.String elementName) {
        int index = this.tabs2.indexOfComponent(this.basinScroll5);
        if ((index != -1)
                && (hms.model.data.ModelSettings.getInstance().equals(this.basinView3.getElementName(), elementName))) {
            this.tabs2.removeTabAt(index);
            this.basinView3.cleanup();
            this.basinView3 = null;
            this.basinScroll5 = null;
        }
        return index;
    }

    /**
     * Returns the position the depth tab had when it was removed, or -1. It is not the reservoir
     * tab's position. The depth index is looked up after the reservoir tab is gone, so it reflects
     * the shifted positions.
     */
    protected int removeHydrologyTabs() {
        int index = this.tabs2.indexOfComponent(this.metScroll);
        if (index != -1) {
            this.tabs2.removeTabAt(index);
            this.reservoirEditor.cleanup();
            this.reservoirEditor = null;
            this.metScroll = null;
        }
        index = this.tabs2.indexOfComponent(this.depthScroll);
        if (index != -1) {
            this.tabs2.removeTabAt(index);
            this.depthPanel.cleanup();
            this.depthPanel = null;
            this.depthScroll = null;
        }
        removeReachTabs();

        closeFirstTabs();

        closeSecondTab();

        closeThirdTab();
        return index;
    }

    /**
     * Same removals as removeHydrologyTabs, limited to panels of elementName. The reservoir editor
     * is matched by getReservoirName and the depth panel by getElementName. The return value is
     * the depth tab's position, or -1.
     */
    protected int removeHydrologyTabsFor(java.lang.String elementName) {
        int index = this.tabs2.indexOfComponent(this.metScroll);
        if ((index != -1)
                && (hms.model.data.ModelSettings.getInstance().equals(this.reservoirEditor.getReservoirName(), elementName))) {
            this.tabs2.removeTabAt(index);
            this.reservoirEditor.cleanup();
            this.reservoirEditor = null;
            this.metScroll = null;
        }
        index = this.tabs2.indexOfComponent(this.depthScroll);
        if ((index != -1)
                && (hms.model.data.ModelSettings.getInstance().equals(this.depthPanel.getElementName(), elementName))) {
            this.tabs2.removeTabAt(index);
            this.depthPanel.cleanup();
            this.depthPanel = null;
            this.depthScroll = null;
        }
        removeReachTabsFor(elementName);

        closeSecondTabNamed(elementName);

        closeThirdTabNamed(elementName);

        closeFirstTabsNamed(elementName);
        return index;
    }

    /**
     * lossPanel and secondLossPanel are declared as BaseDataPanel but must be ViewPanel instances
     * here, or the casts throw ClassCastException. index2 is looked up after the first tab is
     * removed, so it is a post-removal position. The result is index2 when the table tab existed,
     * otherwise index, which may be -1.
     */
    protected int removeReachTabs() {
        int index = this.tabs2.indexOfComponent(this.lossScrollPane);
        if (index != -1) {
            this.tabs2.removeTabAt(index);
            ((ViewPanel) this.lossPanel).cleanup();
            this.lossPanel = null;
            this.lossScrollPane = null;
        }
        int index2 = this.tabs2.indexOfComponent(this.secondLossScrollPane);
        if (index2 != -1) {
            this.tabs2.removeTabAt(index2);
            ((ViewPanel) this.secondLossPanel).cleanup();
            this.secondLossPanel = null;
            this.secondLossScrollPane = null;
        }

        if (index2 < 0)
            return index;

        return index2;
    }

    /**
     * Same as removeReachTabs, limited to panels whose getDataName matches elementName under
     * ModelSettings. It returns index2 when the table tab was found, even if that tab was not
     * removed.
     */
    protected int removeReachTabsFor(java.lang.String elementName) {
        int index = this.tabs2.indexOfComponent(this.lossScrollPane);
        if ((index != -1)
                && (hms.model.data.ModelSettings.getInstance().equals(((ViewPanel) this.lossPanel).getDataName(), elementName))) {
            this.tabs2.removeTabAt(index);
            ((ViewPanel) this.lossPanel).cleanup();
            this.lossPanel = null;
            this.lossScrollPane = null;
        }
        int index2 = this.tabs2.indexOfComponent(this.secondLossScrollPane);
        if ((index2 != -1)
                && (hms.model.data.ModelSettings.getInstance().equals(((ViewPanel) this.secondLossPanel).getDataName(), elementName))) {
            this.tabs2.removeTabAt(index2);
            ((ViewPanel) this.secondLossPanel).cleanup();
            this.secondLossPanel = null;
            this.secondLossScrollPane = null;
        }

        if (index2 < 0)
            return index;
        return index2;
    } 


  /**
   * Removes the basin tab only when its view shows the given basin, or whatever its basin for a
   * null name. The name match uses ModelSettings, so its matching rules apply here. Returns the
   * tab's position, whether or not it was removed, or -1 when no basin tab is shown.
   */
  protected int removeBasinTab(String name) {
	  int index=tabs2.indexOfComponent(attributeScrollPane);
	  if(index != -1 && (name == null || ModelSettings.getInstance().equals(basinView.getBasinName(),name))) {
		  tabs2.removeTabAt(index);
		  // The tab comes out of tabs2 before the view is cleaned up and the references are
		  // dropped. Every remove block below keeps this same order.
		  basinView.cleanup();
		  basinView=null;
		  attributeScrollPane=null;  
	  }
	  return index;
  }


  /**
   * Clears the summary and reservoir tabs plus the reservoir, control, inflow/dwf and pond groups,
   * along with the groups each of those chains to. Chart, profile, data set and analysis tabs have
   * their own removers. Unlike removeTabsNamed, this does not move itself onto the event dispatch
   * thread, so callers must already be on it.
   */
  protected void removeAllTabs(){

	int tabIndex;
	// The index is looked up again right before each removal because removing a tab shifts every
	// later tab left. With tabs [A, B, C], removing A at 0 moves C from 2 to 1, so an index cached
	// earlier would remove the wrong tab.
	tabIndex = tabs2.indexOfComponent(reservoirScroll);
	// A -1 result means this tab is not shown, so the block does nothing. That lets this method
	// run again after some or all tabs are already gone.
	if (tabIndex != -1) {
	  tabs2.removeTabAt(tabIndex);
	  reservoirView.cleanup();
	  reservoirView = null;
	  reservoirScroll = null;
	}
	tabIndex = tabs2.indexOfComponent(summaryTableScroll);
	if (tabIndex != -1) {
	  tabs2.removeTabAt(tabIndex);
	  summaryModel.cleanup();
	  summaryModel = null;
	  summaryTableScroll = null;
	}

	updateTabVisibility(true);
	removeReservoirTabs();
	removeControlTabs();
	removeInflowAndDwfTabs();
	removePondTabs();

	// Runs after every removal, so an override sees the final tab set.
	refreshTabs();
  }


  /**
   * Removes only the tabs whose view shows the element with this name and leaves all others open.
   * On the event dispatch thread the work runs at once. Elsewhere a task is queued and this
   * returns before any tab is removed.
   */
  protected void removeTabsNamed(String name){
      if ( SwingUtilities.isEventDispatchThread()){

	  // Loading is set for the whole batch of removals and cleared once they all finish.
	  setLoading(true);

	int tabIndex;
	tabIndex = tabs2.indexOfComponent(reservoirScroll);
	if (tabIndex != -1) {
	  // This name check runs only after the tab is found, because reservoirView is null whenever
	  // its tab is absent.
	  if(ModelSettings.getInstance().equals(reservoirView.getElementName(), name)) {
		  tabs2.removeTabAt(tabIndex);
		  reservoirView.cleanup();
		  reservoirView = null;
		  reservoirScroll = null;
	  }
	}
	tabIndex = tabs2.indexOfComponent(summaryTableScroll);
	if (tabIndex != -1) {
	  if(ModelSettings.getInstance().equals(summaryModel.getElementName(), name)) {
		  tabs2.removeTabAt(tabIndex);
		  summaryModel.cleanup();
		  summaryModel = null;
		  summaryTableScroll = null;
	  }
	}
	// closeTabFor runs here but not in removeAllTabs.
	closeTabFor(name, true);

	// Calls each group in the same order as removeAllTabs. Each Named group method also chains to
	// its own sub-group, just as the unnamed ones do.
	removeReservoirTabsNamed(name);
	removeControlTabsNamed(name);
	removeInflowTabsNamed(name);
	removePondTabsNamed(name);

	refreshTabsNamed(name);

	setLoading(false);

      }else{

	// re-run on the event dispatch thread
	SwingUtilities.invokeLater(new RemoveTabsTask(this, name));
      }
  }

  /**
   * Removes the weir, gate, culvert, outfall, info, zone and analysis tabs, then the sink group
   * through removeSinkTabs.
   */
  protected void removeReservoirTabs(){
	int tabIndex;

    tabIndex = tabs2.indexOfComponent(weirScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  weirView.cleanup();
      weirView = null;
      weirScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(bottomScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);	
	  gateView.cleanup();
      gateView = null;
      bottomScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(culvertScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  culvertView.cleanup();
      culvertView = null;
      culvertScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(outfallScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  dataPanel.cleanup();
      dataPanel = null;
      outfallScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(infoScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  sourceView.cleanup();
      sourceView = null;
      infoScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(zoneScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
      zoneView.cleanup();
      zoneView = null;
      zoneScroll = null;
    }

    tabIndex = tabs2.indexOfComponent(analysisScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  snowView.cleanup();
      snowView = null;
      analysisScroll = null;
    }
    removeSinkTabs();
  }


  /**
   * Named counterpart of removeReservoirTabs. It checks the same tabs in the same order and chains
   * to removeSinkTabsNamed. Any tab added to one of the two should be added to the other.
   */
  protected void removeReservoirTabsNamed(String name){
	int tabIndex;

    tabIndex = tabs2.indexOfComponent(weirScroll);
    if (tabIndex != -1){
      if(ModelSettings.getInstance().equals(weirView.getElementName(), name)) {
	      tabs2.removeTabAt(tabIndex);
		  weirView.cleanup();
	      weirView = null;
	      weirScroll = null;
       }
    }
    tabIndex = tabs2.indexOfComponent(bottomScroll);
    if (tabIndex != -1){
      if(ModelSettings.getInstance().equals(gateView.getElementName(), name)) {
	      tabs2.removeTabAt(tabIndex);	
		  gateView.cleanup();
	      gateView = null;
	      bottomScroll = null;
      }
    }
    tabIndex = tabs2.indexOfComponent(culvertScroll);
    if (tabIndex != -1){
      if(ModelSettings.getInstance().equals(culvertView.getElementName(), name)) {
	      tabs2.removeTabAt(tabIndex);
		  culvertView.cleanup();
	      culvertView = null;
	      culvertScroll = null;
      }
    }
    tabIndex = tabs2.indexOfComponent(outfallScroll);
    if (tabIndex != -1){
      if (ModelSettings.getInstance().equals(dataPanel.getElementName(), name)) {
          tabs2.removeTabAt(tabIndex);
		  dataPanel.cleanup();
          dataPanel = null;
          outfallScroll = null;
      }
    }
    tabIndex = tabs2.indexOfComponent(infoScroll);
    if (tabIndex != -1){
      if(ModelSettings.getInstance().equals(sourceView.getElementName(), name)) {
	      tabs2.removeTabAt(tabIndex);
		  sourceView.cleanup();
	      sourceView = null;
	      infoScroll = null;
      }
    }
    tabIndex = tabs2.indexOfComponent(zoneScroll);
    if (tabIndex != -1){
      if (ModelSettings.getInstance().equals(zoneView.getElementName(), name)) {
	      tabs2.removeTabAt(tabIndex);
		  zoneView.cleanup();
	      zoneView = null;
	      zoneScroll = null;
      }
    }

    tabIndex = tabs2.indexOfComponent(analysisScroll);
    if (tabIndex != -1){
      if (ModelSettings.getInstance().equals(snowView.getElementName(), name)) {
	      tabs2.removeTabAt(tabIndex);
		  snowView.cleanup();
	      snowView = null;
	      analysisScroll = null;
      }
    }
    removeSinkTabsNamed(name);
  }


  /**
   * Removes the controlScroll2 tab and then the quality group.
   */
  protected void removeControlTabs(){
	int tabIndex; 
    tabIndex = tabs2.indexOfComponent(controlScroll2);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  controlView2.cleanup();
      controlView2 = null;
      controlScroll2 = null;
    }
    removeQualityTabs();
  }

  /**
   * Named counterpart of removeControlTabs. It chains to removeQualityTabsNamed.
   */
  protected void removeControlTabsNamed(String name){
	int tabIndex; 
    tabIndex = tabs2.indexOfComponent(controlScroll2);
    if (tabIndex != -1){
      if(ModelSettings.getInstance().equals(controlView2.getElementName(), name)) {
	      tabs2.removeTabAt(tabIndex);
		  controlView2.cleanup();
	      controlView2 = null;
	      controlScroll2 = null;
      }
    }
    removeQualityTabsNamed(name);
  }

  /**
   * Removes the inflow and dwf tabs and then the treatment group.
   */
  protected void removeInflowAndDwfTabs(){
	int tabIndex; 
	tabIndex = tabs2.indexOfComponent(inflowScroll);
	if (tabIndex != -1) {
	  tabs2.removeTabAt(tabIndex);
	  inflowView.cleanup(); 
	  inflowView = null;
	  inflowScroll = null;
	}
	tabIndex = tabs2.indexOfComponent(dwfScroll);
	if (tabIndex != -1) {
	  tabs2.removeTabAt(tabIndex);
	  dwfView.cleanup(); 
	  dwfView = null;
	  dwfScroll = null;
	}
	removeTreatmentTabs();
  }

  /**
   * Named counterpart of removeInflowAndDwfTabs. It chains to removeTreatmentTabsNamed.
   */
  protected void removeInflowTabsNamed(String name){
	int tabIndex; 
	tabIndex = tabs2.indexOfComponent(inflowScroll);
	if (tabIndex != -1) {
	  if(ModelSettings.getInstance().equals(inflowView.getElementName(), name)) {
		  tabs2.removeTabAt(tabIndex);
		  inflowView.cleanup(); 
		  inflowView = null;
		  inflowScroll = null;
	  }
	}
	tabIndex = tabs2.indexOfComponent(dwfScroll);
	if (tabIndex != -1) {
	  if(ModelSettings.getInstance().equals(dwfView.getElementName(), name)) {
		  tabs2.removeTabAt(tabIndex);
		  dwfView.cleanup(); 
		  dwfView = null;
		  dwfScroll = null;
	  }
	}
	removeTreatmentTabsNamed(name);
  }


 

  /**
   * Sink group: the sink, node, link, subcatchment and rain tabs. It is reached from
   * removeReservoirTabs.
   */
  protected void removeSinkTabs(){
	int tabIndex; 
    tabIndex = tabs2.indexOfComponent(sinkScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  sinkView.cleanup();
      sinkView = null;
      sinkScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(nodeScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  nodeView.cleanup();
      nodeView = null;
      nodeScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(linkScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  linkView.cleanup();
      linkView = null;
      linkScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(subcatchmentScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  subcatchmentView.cleanup();
      subcatchmentView = null;
      subcatchmentScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(rainScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  rainView.cleanup();
      rainView = null;
      rainScroll = null;
    }
  }



  /**
   * Named counterpart of removeSinkTabs. It is reached from removeReservoirTabsNamed.
   */
  protected void removeSinkTabsNamed(String name){
	int tabIndex; 
    tabIndex = tabs2.indexOfComponent(sinkScroll);
    if (tabIndex != -1){
      if(ModelSettings.getInstance().equals(sinkView.getElementName(),name)) {
	      tabs2.removeTabAt(tabIndex);
		  sinkView.cleanup();
	      sinkView = null;
	      sinkScroll = null;
      }
    }
    tabIndex = tabs2.indexOfComponent(nodeScroll);
    if (tabIndex != -1){
      if(ModelSettings.getInstance().equals(nodeView.getElementName(),name)) {
	      tabs2.removeTabAt(tabIndex);
		  nodeView.cleanup();
	      nodeView = null;
	      nodeScroll = null;
      }
    }
    tabIndex = tabs2.indexOfComponent(linkScroll);
    if (tabIndex != -1){
      if(ModelSettings.getInstance().equals(linkView.getElementName(),name)) {
	      tabs2.removeTabAt(tabIndex);
		  linkView.cleanup();
	      linkView = null;
	      linkScroll = null;
      }
    }
    tabIndex = tabs2.indexOfComponent(subcatchmentScroll);
    if (tabIndex != -1){
      if(ModelSettings.getInstance().equals(subcatchmentView.getElementName(),name)) {
	      tabs2.removeTabAt(tabIndex);
		  subcatchmentView.cleanup();
	      subcatchmentView = null;
	      subcatchmentScroll = null;
      }
    }
    tabIndex = tabs2.indexOfComponent(rainScroll);
    if (tabIndex != -1){
      if( ModelSettings.getInstance().equals(rainView.getElementName(), name)){
	      tabs2.removeTabAt(tabIndex);
		  rainView.cleanup();
	      rainView = null;
	      rainScroll = null;
      }
    }
  }

  /**
   * Quality group: the quality and lid tabs. It is reached from removeControlTabs.
   */
  protected void removeQualityTabs(){
	int tabIndex; 
    tabIndex = tabs2.indexOfComponent(qualityScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  qualityView.cleanup();
      qualityView = null;
      qualityScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(lidScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  contextMenu.cleanup();
      contextMenu = null;
      lidScroll = null;
    }

  }


  /**
   * Named counterpart of removeQualityTabs.
   */
  protected void removeQualityTabsNamed(String name){
	int tabIndex; 
    tabIndex = tabs2.indexOfComponent(qualityScroll);
    if (tabIndex != -1){
      if( ModelSettings.getInstance().equals(qualityView.getElementName(), name)){
	      tabs2.removeTabAt(tabIndex);
		  qualityView.cleanup();
	      qualityView = null;
	      qualityScroll = null;
      }
    }
    tabIndex = tabs2.indexOfComponent(lidScroll);
    if (tabIndex != -1){
      if ( ModelSettings.getInstance().equals(contextMenu.getElementName(), name)){
	      tabs2.removeTabAt(tabIndex);
		  contextMenu.cleanup();
	      contextMenu = null;
	      lidScroll = null;
      }
    }
  }


  /**
   * Treatment group: the content and treatment tabs. It is reached from removeInflowAndDwfTabs.
   */
  protected void removeTreatmentTabs(){
	int tabIndex; 
    tabIndex = tabs2.indexOfComponent(contentScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
      rdiiView.cleanup();
      rdiiView = null;
      contentScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(treatmentScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
      treatmentView.cleanup();
      treatmentView = null;
      treatmentScroll = null;
    }
  }

  /**
   * Named counterpart of removeTreatmentTabs.
   */
  protected void removeTreatmentTabsNamed(String name){
	int tabIndex; 
    tabIndex = tabs2.indexOfComponent(contentScroll);
    if (tabIndex != -1){
      if( ModelSettings.getInstance().equals(rdiiView.getElementName(), name)){
	      tabs2.removeTabAt(tabIndex);
	      rdiiView.cleanup();
	      rdiiView = null;
	      contentScroll = null;
      }
    }
    tabIndex = tabs2.indexOfComponent(treatmentScroll);
    if (tabIndex != -1){
      if( ModelSettings.getInstance().equals(treatmentView.getElementName(), name)){
	      tabs2.removeTabAt(tabIndex);
	      treatmentView.cleanup();
	      treatmentView = null;
	      treatmentScroll = null;
      }
    }
  }

  /**
   * Pond group: the data, loop and evap tabs.
   */
  protected void removePondTabs(){
	int tabIndex; 
    tabIndex = tabs2.indexOfComponent(dataScroll);
    if (tabIndex != -1){
	  tabs2.removeTabAt(tabIndex);
	  pondView.cleanup();
      pondView = null;
      dataScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(loopScroll);
    if (tabIndex != -1){
	  tabs2.removeTabAt(tabIndex);
	  loopView.cleanup();
      loopView = null;
      loopScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(evapScroll);
    if (tabIndex != -1){
	  tabs2.removeTabAt(tabIndex);
	  evapView.cleanup();
      evapView = null;
      evapScroll = null;
    }
  }


  /**
   * Named counterpart of removePondTabs.
   */
  protected void removePondTabsNamed(String name){
	int tabIndex; 
    tabIndex = tabs2.indexOfComponent(dataScroll);
    if (tabIndex != -1){
      if(ModelSettings.getInstance().equals(pondView.getElementName(), name)){
	      tabs2.removeTabAt(tabIndex);
		  pondView.cleanup();
	      pondView = null;
	      dataScroll = null;
      }
    }
    tabIndex = tabs2.indexOfComponent(loopScroll);
    if (tabIndex != -1){
      if(ModelSettings.getInstance().equals(loopView.getElementName(), name)){
	      tabs2.removeTabAt(tabIndex);
		  loopView.cleanup();
	      loopView = null;
	      loopScroll = null;
      }
    }
    tabIndex = tabs2.indexOfComponent(evapScroll);
    if (tabIndex != -1){
      if( ModelSettings.getInstance().equals(evapView.getElementName(), name)){
	      tabs2.removeTabAt(tabIndex);
		  evapView.cleanup();
	      evapView = null;
	      evapScroll = null;
      }
    }
  }

  /**
   * Empty here. Both refresh hooks are the last step of their remove methods.
   */
  protected void refreshTabs(){
  }
  protected void refreshTabsNamed(String name){}


  /**
   * Removes the chart tab for any element, with no name check and no switch to the event dispatch
   * thread.
   */
  protected void removeChartTab(){
	int tabIndex;
	tabIndex = tabs2.indexOfComponent(controlScroll);
	if (tabIndex != -1) {
	  tabs2.removeTabAt(tabIndex);
	  chartPanel.cleanup();
	  chartPanel = null;
	  controlScroll = null;
	}
  }
  /**
   * Named chart-tab removal. It moves onto the event dispatch thread the same way removeTabsNamed
   * does and brackets the work with the loading flag.
   */
  protected void removeChartTabNamed(String name){
      if ( SwingUtilities.isEventDispatchThread()){
	setLoading(true);
	int tabIndex;
	tabIndex = tabs2.indexOfComponent(controlScroll);
	if (tabIndex != -1) {
	  if( ModelSettings.getInstance().equals(chartPanel.getElementName(), name)){
	      tabs2.removeTabAt(tabIndex);
		  chartPanel.cleanup();
	      chartPanel = null;
	      controlScroll = null;
	  }
	}
	setLoading(false);
      }else{
	// re-run on the event dispatch thread
	SwingUtilities.invokeLater(new CloseTabTask(this, name));
      }
  }
  /**
   * Removes the profile tab and then the flow group.
   */
  protected void removeProfileTabs(){
	int tabIndex;
    tabIndex = tabs2.indexOfComponent(opScroll2);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
      profileView.cleanup();
      profileView = null;
      opScroll2 = null;
    }
    removeFlowTabs();
  }

  /**
   * Flow group. dataSetModel and dataSetTree sit in tabs2 directly, with no scroll pane, so the
   * lookup uses the panel itself and only the panel field is nulled.
   */
  protected void removeFlowTabs(){
	int tabIndex;
    tabIndex = tabs2.indexOfComponent(flowScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  flowView.cleanup();
      flowView = null;
      flowScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(dataSetModel);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
      dataSetModel.cleanup();
      dataSetModel = null;
    }
    tabIndex = tabs2.indexOfComponent(dataSetTree);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
      dataSetTree.cleanup();
      dataSetTree = null;
    }
  }

  /**
   * dataSetPanel and dataSetTable are also added without a scroll pane and are looked up directly.
   */
  protected void removeDataSetTabs(){
	int tabIndex;
    tabIndex = tabs2.indexOfComponent(dataSetScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  dataSetView.cleanup();
      dataSetView = null;
      dataSetScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(dataSetPanel);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  dataSetPanel.cleanup();
      dataSetPanel = null;
    }
    tabIndex = tabs2.indexOfComponent(dataSetTable);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  dataSetTable.cleanup();
      dataSetTable = null;
    }
  }

  protected void removeDataSetOptionsTab(){
	int tabIndex;
    tabIndex = tabs2.indexOfComponent(dataSetTableScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
      dataSetOptions.cleanup();
      dataSetOptions = null;
      dataSetTableScroll = null;
    }
  }

  /**
   * Clears the network, optimize and result tab groups in that order.
   */
  protected void removeAnalysisTabs(){
    removeNetworkTabs();
    removeOptimizeTabs();
    removeOptionalTabs();
  }


  /**
   * Removes the chartScroll2, paired table, pump and save tabs. Each view field is nulled along
   * with its own scroll pane.
   */
  protected void removeNetworkTabs(){
	int tabIndex;
    tabIndex = tabs2.indexOfComponent(chartScroll2);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  pairedModel.cleanup();
      pairedModel = null;
      chartScroll2 = null;
    }
    tabIndex = tabs2.indexOfComponent(pairedTableScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  pairedTable.cleanup();
      pairedTable = null;
      pairedTableScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(pumpScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  pumpPanel.cleanup();
      pumpPanel = null;
      pumpScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(saveScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  savePanel.cleanup();
      savePanel = null;
      saveScroll = null;
    }
  }

  /**
   * Removes the optimize, map layer and optimization parameter tabs.
   */
  protected void removeOptimizeTabs(){
	int tabIndex;
    tabIndex = tabs2.indexOfComponent(optimizeScroll2);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
      optimizePanel.cleanup();
      optimizePanel = null;
      optimizeScroll2 = null;
    }
    tabIndex = tabs2.indexOfComponent(mapLayerScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
      mapLayerView.cleanup();
      mapLayerView = null;
      mapLayerScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(optParamScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
      optParamPanel.cleanup();
      optParamPanel = null;
      optParamScroll = null;
    }
  }

	/**
	 * Each optional panel is cleaned up only when its tab is actually present in tabs2. Its fields
	 * are then nulled, so a later call finds no tab and skips the cleanup.
	 */
	protected void removeOptionalTabs() {
		int i;

		i = tabs2.indexOfComponent(basinViewScroll);

		if (i != -1) {
			tabs2.removeTabAt(i);
			basinView2.cleanup();
			basinView2 = null;
			basinViewScroll = null;
		}
		i = tabs2.indexOfComponent(depthPointsScroll);

		if (i != -1) {
			tabs2.removeTabAt(i);
			depthPointsPanel.cleanup();
			depthPointsPanel = null;
			depthPointsScroll = null;
		}
	}

	protected void removeExtraTab() {
		// extraView is added to tabs2 directly rather than through a scroll pane, so the view
		// itself is the tab component to look up.
		int i = tabs2.indexOfComponent(extraView);

		if (i != -1) {
			tabs2.removeTabAt(i);
			extraView = null;
		}
	}

	/**
	 * Builds the run's tool tip from up to three "label name " segments, covering basin, met and
	 * control. A name that is null or empty adds nothing. For example, basin "B1" with no met and
	 * control "C1" gives "<basin label> B1 <control label> C1 ", which keeps its trailing space.
	 * Returns null when no run has this name or all three names are empty.
	 */
	protected String getBasinToolTip(String runName) {
		List runs = this.model.getDataStore().getRuns();

		Run run = null;
		for (int i = 0; i < runs.size(); i++) {
			run = (Run) runs.get(i);
			if (ModelSettings.getNameComparator().compare(run.getName(), runName) == 0) {
				break;
			}
			// Reset on every miss so that after the loop run is non-null only for a matching
			// run.
			run = null;
		}
		if (run != null) {
			String toolTip = new String();
			if ((run.getBasinName() != null) && (run.getBasinName().length() > 0)) {
				toolTip = toolTip.concat(new StringBuilder(String.valueOf(Messages.getMessage("PE2_ToolTip_Basin")))
						.append(" ").append(run.getBasinName()).append(" ").toString());
			}
			if ((run.getMetName() != null) && (run.getMetName().length() > 0)) {
				toolTip = toolTip.concat(new StringBuilder(String.valueOf(Messages.getMessage("PE2_ToolTip_Met")))
						.append(" ").append(run.getMetName()).append(" ").toString());
			}
			if ((run.getControlName() != null) && (run.getControlName().length() > 0)) {
				toolTip = toolTip.concat(new StringBuilder(String.valueOf(Messages.getMessage("PE2_ToolTip_Control")))
						.append(" ").append(run.getControlName()).append(" ").toString());
			}
			if (toolTip.length() > 0) {
				return toolTip;
			}
		}
		return null;
	}

	/**
	 * Returns the matching run's description capped at 40 characters, or null when no run matches.
	 * An empty description is returned as "" and not as null.
	 */
	protected String getBasinDescription(String text) {
		List runs = this.model.getDataStore().getRuns();

		Run run = null;
		for (int i = 0; i < runs.size(); i++) {
			run = (Run) runs.get(i);
			if (ModelSettings.getNameComparator().compare(run.getName(), text) == 0) {
				break;
			}
			run = null;
		}
		if (run != null) {
			text = new String(run.getDescription());
			// Anything longer than 40 keeps 37 characters plus "...", so the result is exactly 40.
			// For example, 55 characters become 37 + 3 = 40.
			if (text.length() > 40) {
				text = text.substring(0, 37).concat("...");
			}
			return text;
		}
		return null;
	}

	/**
	 * Tool tip for a context node. Returns the run label and the run name, or the "no run" text
	 * when the context has no run name. Returns null only when no context has this name.
	 */
	protected String getRunToolTip(String name) {
		List contexts = this.model.getDataFiles().getTrials();
		ModelContext context = null;
		for (int i = 0; i < contexts.size(); i++) {
			context = (ModelContext) contexts.get(i);
			if (ModelSettings.getNameComparator().compare(context.getName(), name) == 0) {
				break;
			}
			context = null;
		}
		if (context != null) {
			name = context.getRunName();
			if ((name != null) && (name.length() > 0))
				return new StringBuilder(String.valueOf(Messages.getMessage("PE2_ToolTip_Run"))).append(" ")
						.append(name).toString();
			return Messages.getMessage("PE2_ToolTip_NoRun");
		}
		return null;
	}

	/**
	 * Unlike getBasinDescription, this returns null both for a missing context and for a null or
	 * empty description.
	 */
	protected String getRunDescription(String text) {
		List contexts = this.model.getDataFiles().getTrials();

		ModelContext context = null;
		for (int i = 0; i < contexts.size(); i++) {
			context = (ModelContext) contexts.get(i);
			if (ModelSettings.getNameComparator().compare(context.getName(), text) == 0) {
				break;
			}
			context = null;
		}
		if ((context != null) && (context.getDescription() != null)
				&& (context.getDescription().length() > 0)) {
			text = new String(context.getDescription());

			if (text.length() > 40) {
				text = text.substring(0, 37).concat("...");
			}
			return text;
		}
		return null;
	}

	/**
	 * Only RUN_BASED analyses produce a tool tip: the run label and the run name, or the "no run"
	 * text. Any other kind, and any unmatched name, yields null. The RUN_BASED branch requires the
	 * matched analysis to also be a DataSetListener, or the cast fails.
	 */
	protected String getObjectToolTip(String name, ElementKind kind) {
		List analyses = this.model.getPairedDataStore().getAnalyses(kind);

		Analysis analysis = null;
		for (int i = 0; i < analyses.size(); i++) {
			analysis = (Analysis) analyses.get(i);
			if (ModelSettings.getNameComparator().compare(analysis.getName(), name) == 0) {
				break;
			}
			analysis = null;
		}
		if (analysis != null) {
			if (kind.equals(ElementKind.RUN_BASED)) {
				name = ((DataSetListener) analysis).getRunName();

				if ((name != null) && (name.length() > 0)) {
					return new StringBuilder(String.valueOf(Messages.getMessage("PE2_ToolTip_Run"))).append(" ")
							.append(name).toString();
				}
				return Messages.getMessage("PE2_ToolTip_NoRun");
			}

			kind.equals(ElementKind.STANDALONE);
		}
		return null;
	}

	/**
	 * Same 40-character cap as the other descriptions. Returns null for no match or for an empty
	 * description.
	 */
	protected String getObjectDescription(String text, ElementKind kind) {
		List analyses = this.model.getPairedDataStore().getAnalyses(kind);

		Analysis analysis = null;
		for (int i = 0; i < analyses.size(); i++) {
			analysis = (Analysis) analyses.get(i);
			if (ModelSettings.getNameComparator().compare(analysis.getName(), text) == 0) {
				break;
			}
			analysis = null;
		}
		if ((analysis != null) && (analysis.getDescription() != null)
				&& (analysis.getDescription().length() > 0)) {
			text = new String(analysis.getDescription());
			if (text.length() > 40) {
				text = text.substring(0, 37).concat("...");
			}
			return text;
		}
		return null;
	}

	/**
	 * May be called off the event thread. The reload is queued with invokeLater so that tree
	 * changes happen on the Swing thread.
	 */
	protected void handleModelEvent(hms.model.precip.BasinModel metModel) {
		SwingUtilities.invokeLater(new ReloadChildrenTask(this, metModel));
	}

	/**
	 * With a null or empty second name, only the first name is used. Otherwise both names go to
	 * the pair task. Either way the work runs later on the event thread, not before this method
	 * returns.
	 */
	protected void selectNodePath(String runName, String elementName, boolean expand) {
		
		if ((elementName == null) || (elementName.length() < 1)) {
			SwingUtilities.invokeLater(new ToggleNodeTask(this, expand, runName));
		} else {
			SwingUtilities.invokeLater(new SetPairExpandedTask(this, expand, runName, elementName));
		}
	}

	protected void selectSubNodePath(String trialName, String elementName, boolean expand) {
		if ((elementName == null) || (elementName.length() < 1)) {
			SwingUtilities.invokeLater(new SetOptTrialExpandedTask(this, expand, trialName));
		} else {
			SwingUtilities.invokeLater(new SetNodeExpandedByPairTask(this, expand, trialName, elementName));
		}
	}

	protected void selectNode(String name, boolean expand) {

		SwingUtilities.invokeLater(new SetNodeExpandedSimpleTask(this, expand, name));
	}

	protected void selectModelNode(String name) {
		SwingUtilities.invokeLater(new ExpandFirstChildTask(this, name));
	}

	/**
	 * The depth of the target is chosen by which names are present. An empty second name falls
	 * back to selectNode, which ignores the third name. An empty third name uses the two-name
	 * task.
	 */
	protected void selectNodeTriple(String ownerName, String groupName, String childName,
			boolean expand) {

		if ((groupName == null) || (groupName.length() < 1)) {
			selectNode(ownerName, expand);
			return;
		}
		if ((childName == null) || (childName.length() <= 0)) {
			SwingUtilities.invokeLater(new SetNodeExpandedTask(this, expand, ownerName, groupName));
		} else {
			SwingUtilities.invokeLater(new SetNodeExpandedByNameTask(this, expand, ownerName, groupName, childName));
		}
	}

	protected void selectRunNode(String projectName) {
		SwingUtilities.invokeLater(new RenameNodeTask(this, projectName));
	}

	/**
	 * The element must be a Subbasin2, or the cast throws before anything is queued. The basin
	 * model is read now, on the calling thread, and the queued task uses that instance even if the
	 * model changes before it runs. The same rules hold for the sibling select methods with their
	 * own element types.
	 */
	protected void selectBasinObject(BasinElement2 element) {
		if (element == null) {
			return;
		}
		final Subbasin2 subbasin = (Subbasin2) element;
		final BasinModel basinModel = this.model.getBasinModel();
		SwingUtilities.invokeLater(new ExpandReservoirSpillTask(this, subbasin, basinModel));
	}

	protected void selectBasinItem(BasinElement2 element) {
		if (element == null) {
			return;
		}
		final Subbasin2 subbasin = (Subbasin2) element;
		final BasinModel basinModel = this.model.getBasinModel();
		SwingUtilities.invokeLater(new ExpandReservoirTask(this, subbasin, basinModel));
	}

	protected void selectMetItem(BasinElement2 element) {
		if (element == null) {
			return;
		}
		final Subbasin2 subbasin = (Subbasin2) element;
		final BasinModel basinModel = this.model.getBasinModel();
		SwingUtilities.invokeLater(new ExpandReservoirTask2(this, subbasin, basinModel));
	}

	protected void selectRunItem(BasinElement2 element) {
		if (element == null) {
			return;
		}
		final Subbasin2 subbasin = (Subbasin2) element;
		final BasinModel basinModel = this.model.getBasinModel();
		SwingUtilities.invokeLater(new ExpandReservoirTask3(this, subbasin, basinModel));
	}

	/**
	 * The element must be a RoutingReach. Unlike the others, no basin model is passed along.
	 */
	protected void selectDepthArea(BasinElement2 element) {
		if (element == null) {
			return;
		}
		final RoutingReach reach = (RoutingReach) element;

		SwingUtilities.invokeLater(new RestoreExpansionTask(this, reach));
	}

	/**
	 * The element must be a SedimentReach, or the cast throws.
	 */
	protected void selectAnalysisItem(BasinElement2 element) {
		if (element == null) {
			return;
		}
		final SedimentReach reach = (SedimentReach) element;
		final BasinModel basinModel = this.model.getBasinModel();
		SwingUtilities.invokeLater(new ExpandBasinTask(this, reach, basinModel));
	}

	protected void selectSimulationItem(BasinElement2 element) {
		if (element == null) {
			return;
		}
		final SedimentReach reach = (SedimentReach) element;
		final BasinModel basinModel = this.model.getBasinModel();
		SwingUtilities.invokeLater(new ExpandBasinTask2(this, reach, basinModel));
	}

	protected void selectTrialItem(BasinElement2 element) {
		if (element == null) {
			return;
		}
		final SedimentReach reach = (SedimentReach) element;
		final BasinModel basinModel = this.model.getBasinModel();
		SwingUtilities.invokeLater(new ExpandBasinTask3(this, reach, basinModel));
	}

	protected void setLoading2(boolean active) {
		SwingUtilities.invokeLater(new RefreshTreeTask(this, active));
	}

	/**
	 * The element must be a DiversionElement2, or the cast throws.
	 */
	protected void selectModelItem(BasinElement2 element) {
		if (element == null) {
			return;
		}
		final DiversionElement2 diversion = (DiversionElement2) element;
		final BasinModel basinModel = this.model.getBasinModel();
		SwingUtilities.invokeLater(new UpdateNodeTask(this, diversion, basinModel));
	}

	/**
	 * The run tab is switched to even when no run of this name exists. In that case the selection
	 * is left unchanged.
	 */
	public void selectRun(String runName) {
		selectSecondTab();
		ProjectTreeNode node = findRunNode(runName);

		if (node != null) {
			EditableTreeModel treeModel = (EditableTreeModel) this.runTree.getModel();
			TreePath path = new TreePath(treeModel.getPathToRoot(node));

			this.runTree.setSelectionPath(path);
		}
	}

	/**
	 * The basin tab is brought forward first. Selecting a path in basinTree then shows the node.
	 */
	public void selectBasin(String basinName) {
		selectFirstTab();
		ProjectTreeNode node = findBasinNode(basinName);

		if (node != null) {
			EditableTreeModel2 treeModel = (EditableTreeModel2) this.basinTree.getModel();
			TreePath path = new TreePath(treeModel.getPathToRoot(node));

			this.basinTree.setSelectionPath(path);
		}
	}

	public void selectMet(String metName) {
		selectFirstTab();
		ProjectTreeNode node = findMetNode(metName);

		if (node != null) {
			EditableTreeModel2 treeModel = (EditableTreeModel2) this.basinTree.getModel();
			TreePath path = new TreePath(treeModel.getPathToRoot(node));

			this.basinTree.setSelectionPath(path);
		}
	}

	/**
	 * Returns null when nothing is selected. Any selected node must carry a SettingsHolder user
	 * object.
	 */
	private String getSelectedBasinName() {
		TreePath path = this.basinTree.getSelectionPath();
		ProjectTreeNode node = null;

		if (path != null) {
			node = (ProjectTreeNode) path.getLastPathComponent();
		}
		String name = null;

		if (node != null) {
			name = ((SettingsHolder) node.getUserObject()).getSettings().getName();
		}
		return name;
	}

	/**
	 * Requires a current selection: getSelectionPath() returns null when nothing is selected, and
	 * this method does not check for that.
	 */
	private ProjectTreeNode getSelectedBasinNode() {
		return (ProjectTreeNode) this.basinTree.getSelectionPath().getLastPathComponent();
	}

	private String getSelectedRunName() {
		TreePath path = this.runTree.getSelectionPath();
		ProjectTreeNode node = null;

		if (path != null) {
			node = (ProjectTreeNode) path.getLastPathComponent();
		}
		String name = null;

		if (node != null) {
			name = ((SettingsHolder) node.getUserObject()).getSettings().getName();
		}
		return name;
	}

	/**
	 * Searches only the root's direct children, which are the category nodes of basinTree. Returns
	 * null when none matches.
	 */
	final ProjectTreeNode findTopLevelNode(String name) {
		ProjectTreeNode root = (ProjectTreeNode) ((EditableTreeModel2) this.basinTree
				.getModel()).getRoot();

		int i = root.getChildCount();
		ProjectTreeNode match = null;
		for (int j = 0; j < i; j++) {
			ProjectTreeNode child = (ProjectTreeNode) root.getChildAt(j);
			SettingsHolder holder = (SettingsHolder) child.getUserObject();

			if (ModelSettings.getNameComparator().compare(holder.getSettings().getName(), name) == 0) {
				match = child;
				break;
			}
		}
		return match;
	}

	/**
	 * The basin category is found by its localized label, so the category node's name must equal
	 * the current "PE1_Basin" message text. That category must exist, because its result is used
	 * without a null check. The same holds for findControlNode and findMetNode with their own
	 * labels.
	 */
	final ProjectTreeNode findBasinNode(String basinName) {
		ProjectTreeNode parent = findTopLevelNode(Messages.getMessage("PE1_Basin"));
		int i = parent.getChildCount();
		ProjectTreeNode match = null;
		for (int j = 0; j < i; j++) {
			ProjectTreeNode child = (ProjectTreeNode) parent.getChildAt(j);
			SettingsHolder holder = (SettingsHolder) child.getUserObject();

			if (ModelSettings.getNameComparator().compare(holder.getSettings().getName(), basinName) == 0) {
				match = child;
				break;
			}
		}
		return match;
	}

	final ProjectTreeNode findControlNode(String controlName) {
		ProjectTreeNode parent = findTopLevelNode(Messages.getMessage("PE1_Control"));
		int i = parent.getChildCount();
		ProjectTreeNode match = null;
		for (int j = 0; j < i; j++) {
			ProjectTreeNode child = (ProjectTreeNode) parent.getChildAt(j);
			SettingsHolder holder = (SettingsHolder) child.getUserObject();

			if (ModelSettings.getNameComparator().compare(holder.getSettings().getName(), controlName) == 0) {
				match = child;
				break;
			}
		}
		return match;
	}

	/**
	 * Path: root / basin category / basin name / child. Returns null when the basin itself is
	 * missing.
	 */
	final ProjectTreeNode findBasinChildNode(String basinName, String elementName) {
		ProjectTreeNode parent = findBasinNode(basinName);

		if (parent != null) {
			int i = parent.getChildCount();
			ProjectTreeNode match = null;
			for (int j = 0; j < i; j++) {
				ProjectTreeNode child = (ProjectTreeNode) parent.getChildAt(j);
				SettingsHolder holder = (SettingsHolder) child.getUserObject();

				if (ModelSettings.getNameComparator().compare(holder.getSettings().getName(), elementName) == 0) {
					match = child;
					break;
				}
			}
			return match;
		}
		return null;
	}

	final ProjectTreeNode findMetNode(String metName) {
		ProjectTreeNode parent = findTopLevelNode(Messages.getMessage("PE1_Met"));
		int i = parent.getChildCount();
		ProjectTreeNode match = null;
		for (int j = 0; j < i; j++) {
			ProjectTreeNode child = (ProjectTreeNode) parent.getChildAt(j);
			SettingsHolder holder = (SettingsHolder) child.getUserObject();

			if (ModelSettings.getNameComparator().compare(holder.getSettings().getName(), metName) == 0) {
				match = child;
				break;
			}
		}
		return match;
	}

	/**
	 * Same as findTopLevelNode, but on runTree's root.
	 */
	final ProjectTreeNode findRunRootNode(String name) {
		ProjectTreeNode root = (ProjectTreeNode) ((EditableTreeModel) this.runTree.getModel()).getRoot();
		int i = root.getChildCount();
		ProjectTreeNode match = null;
		for (int j = 0; j < i; j++) {
			ProjectTreeNode child = (ProjectTreeNode) root.getChildAt(j);
			SettingsHolder holder = (SettingsHolder) child.getUserObject();

			if (ModelSettings.getNameComparator().compare(holder.getSettings().getName(), name) == 0) {
				match = child;
				break;
			}
		}
		return match;
	}

	/**
	 * A null or empty name returns null without searching. A missing "PE2_Runs" category also
	 * yields null rather than failing.
	 */
	final ProjectTreeNode findRunNode(String runName) {
		if ((runName == null) || (runName.length() < 1)) {
			return null;
		}
		ProjectTreeNode parent = findRunRootNode(Messages.getMessage("PE2_Runs"));
		ProjectTreeNode match = null;

		if (parent != null) {
			int i = parent.getChildCount();
			for (int j = 0; j < i; j++) {
				ProjectTreeNode child = (ProjectTreeNode) parent.getChildAt(j);
				SettingsHolder holder = (SettingsHolder) child.getUserObject();
				if (ModelSettings.getNameComparator().compare(holder.getSettings().getName(), runName) == 0) {
					return child;
				}
			}
		}
		return match;
	}

	/**
	 * Same lookup as findRunNode, under the "PE2_OptTrial" category.
	 */
	final ProjectTreeNode findOptTrialNode(String trialName) {
		if ((trialName == null) || (trialName.length() < 1)) {
			return null;
		}
		ProjectTreeNode parent = findRunRootNode(Messages.getMessage("PE2_OptTrial"));
		ProjectTreeNode match = null;

		if (parent != null) {
			int i = parent.getChildCount();
			for (int j = 0; j < i; j++) {
				ProjectTreeNode child = (ProjectTreeNode) parent.getChildAt(j);
				SettingsHolder holder = (SettingsHolder) child.getUserObject();
				if (ModelSettings.getNameComparator().compare(holder.getSettings().getName(), trialName) == 0) {
					return child;
				}
			}
		}
		return match;
	}

	/**
	 * Searches the direct children of thirdTree's root. A null or empty name returns null.
	 */
	final ProjectTreeNode findSimulationRootNode(String name) {
		if ((name == null) || (name.length() < 1)) {
			return null;
		}
		ProjectTreeNode root = (ProjectTreeNode) ((CalibrationTreeModel) this.thirdTree
				.getModel()).getRoot();

		int i = root.getChildCount();
		ProjectTreeNode match = null;
		for (int j = 0; j < i; j++) {
			ProjectTreeNode child = (ProjectTreeNode) root
					.getChildAt(j);
			SettingsHolder holder = (SettingsHolder) child.getUserObject();
			if (ModelSettings.getNameComparator().compare(holder.getSettings().getName(), name) == 0) {
				match = child;
				break;
			}
		}
		return match;
	}

	/**
	 * Path in thirdTree: root / "PE3_Runs" category / run name.
	 */
	final ProjectTreeNode findRunsNode(String runName) {
		if ((runName == null) || (runName.length() < 1)) {
			return null;
		}
		ProjectTreeNode parent = findSimulationRootNode(Messages.getMessage("PE3_Runs"));
		ProjectTreeNode match = null;

		if (parent != null) {
			int i = parent.getChildCount();
			for (int j = 0; j < i; j++) {
				ProjectTreeNode child = (ProjectTreeNode) parent
						.getChildAt(j);
				SettingsHolder holder = (SettingsHolder) child.getUserObject();
				if (ModelSettings.getNameComparator().compare(holder.getSettings().getName(), runName) == 0) {
					return child;
				}
			}
		}
		return match;
	}

	/**
	 * Both names must be non-empty, or null is returned. Path: root / runs category / first name /
	 * second name.
	 */
	final ProjectTreeNode findRunChildNode(String runName, String elementName) {
		if ((runName == null) || (runName.length() < 1)) {
			return null;
		}
		if ((elementName == null) || (elementName.length() < 1)) {
			return null;
		}
		ProjectTreeNode parent = findRunsNode(runName);
		ProjectTreeNode match = null;

		if (parent != null) {
			int i = parent.getChildCount();
			for (int j = 0; j < i; j++) {
				ProjectTreeNode child = (ProjectTreeNode) parent
						.getChildAt(j);
				SettingsHolder holder = (SettingsHolder) child.getUserObject();
				if (ModelSettings.getNameComparator().compare(holder.getSettings().getName(), elementName) == 0) {
					return child;
				}
			}
		}
		return match;
	}

	/**
	 * Both names must be non-empty. The parent node comes from findOptTrialChild, and its children
	 * are matched against the second name.
	 */
	final ProjectTreeNode findDepthAreaChildNode(String trialName, String elementName) {
		if ((trialName == null) || (trialName.length() < 1)) {
			return null;
		}
		if ((elementName == null) || (elementName.length() < 1)) {
			return null;
		}
		ProjectTreeNode parent = findOptTrialChild(trialName);
		ProjectTreeNode match = null;

		if (parent != null) {
			int i = parent.getChildCount();

			for (int j = 0; j < i; j++) {
				ProjectTreeNode child = (ProjectTreeNode) parent
						.getChildAt(j);
				SettingsHolder holder = (SettingsHolder) child.getUserObject();
				if (ModelSettings.getNameComparator().compare(holder.getSettings().getName(), elementName) == 0) {
					return child;
				}
			}
		}
		return match;
	}

	/**
	 * Path in thirdTree: root / "PE3_Analyses" category / name.
	 */
	final ProjectTreeNode findAnalysesNode(String name) {
		if ((name == null) || (name.length() < 1)) {
			return null;
		}
		ProjectTreeNode parent = findSimulationRootNode(Messages.getMessage("PE3_Analyses"));
		ProjectTreeNode match = null;

		if (parent != null) {
			int i = parent.getChildCount();
			for (int j = 0; j < i; j++) {
				ProjectTreeNode child = (ProjectTreeNode) parent
						.getChildAt(j);
				SettingsHolder holder = (SettingsHolder) child.getUserObject();
				if (ModelSettings.getNameComparator().compare(holder.getSettings().getName(), name) == 0) {
					return child;
				}
			}
		}
		return match;
	}

	/**
	 * Three levels deep: root / analyses category / "PE3_DepthArea" node / name. A null or empty
	 * name returns null. So does any missing level, because each step passes on null.
	 */
	final ProjectTreeNode findDepthAreaNode(String name) {
		if ((name == null) || (name.length() < 1)) {
			return null;
		}
		ProjectTreeNode parent = findAnalysesNode(Messages.getMessage("PE3_DepthArea"));
		ProjectTreeNode match = null;

		if (parent != null) {
			int i = parent.getChildCount();
			for (int j = 0; j < i; j++) {
				ProjectTreeNode child = (ProjectTreeNode) parent
						.getChildAt(j);
				SettingsHolder holder = (SettingsHolder) child.getUserObject();
				if (ModelSettings.getNameComparator().compare(holder.getSettings().getName(), name) == 0) {
					return child;
				}
			}
		}
		return match;
	}

	/**
	 * An empty first name yields null through findDepthAreaNode. The second name has no emptiness
	 * check here and is handed straight to the comparator.
	 */
	final ProjectTreeNode findDepthAreaChild(String depthAreaName, String childName) {
		ProjectTreeNode parent = findDepthAreaNode(depthAreaName);
		ProjectTreeNode match = null;

		if (parent != null) {
			int i = parent.getChildCount();
			for (int j = 0; j < i; j++) {
				ProjectTreeNode child = (ProjectTreeNode) parent
						.getChildAt(j);
				SettingsHolder holder = (SettingsHolder) child.getUserObject();
				if (ModelSettings.getNameComparator().compare(holder.getSettings().getName(), childName) == 0) {
					return child;
				}
			}
		}
		return match;
	}

    /**
     * Returns the child of the node found for ownerName and groupName
     * whose name matches childName, or null if there is no such child.
     */
    ProjectTreeNode findChildByName(String ownerName,
                                                String groupName,
                                                String childName)
    {
        // A null owner makes the method return null without searching.
        ProjectTreeNode owner = findDepthAreaChild(ownerName,
            groupName);

        ProjectTreeNode theNode = null;

        if (owner != null)
        {
            int len = owner.getChildCount();

            for (int i = 0; i < len; i++)
            {
                ProjectTreeNode node =
                    (ProjectTreeNode) owner.getChildAt(i);

                SettingsHolder userObject = (SettingsHolder) node.getUserObject();

                // Names match through the model's name comparator, not String.equals. When several
                // children match, the first in child order wins. Every child must hold a
                // SettingsHolder or the cast fails.
                if (ModelSettings.getNameComparator().compare(userObject.getSettings()
                        .getName(),
                        childName) == 0)
                {
                    theNode = node;
                    break;
                }
            }
        }

        return theNode;
    }

    /**
     * Returns the child of the optimization trial node whose name matches
     * optTrial, or null if optTrial is empty or there is no such child.
     */
    final ProjectTreeNode findOptTrialChild(String optTrial)
    {
        ProjectTreeNode theNode = null;

        // A null or empty name returns null before any tree lookup is done.
        if (optTrial == null || optTrial.length() < 1)
        {
            return theNode;
        }

        // The owner node is found by its localized label, so the lookup depends on the current
        // message text.
        ProjectTreeNode owner = findSimulationRootNode(hms.Messages
                .getMessage("PE3_OptTrial"));

        if (owner != null)
        {
            int len = owner.getChildCount();

            for (int i = 0; i < len; i++)
            {
                ProjectTreeNode node =
                    (ProjectTreeNode) owner.getChildAt(i);

                SettingsHolder userObject = (SettingsHolder) node.getUserObject();

                if (ModelSettings.getNameComparator().compare(userObject.getSettings()
                        .getName(),
                        optTrial) == 0)
                {
                    theNode = node;
                    break;
                }
            }
        }

        return theNode;
    }

    /**
     * Returns the count reported by the time-series manager.
     */
    private int getDiscretizationIndex()
    {
        int index = 0;

        // The index starts at zero, so the result is exactly the manager's current count with no
        // offset.
        index += DataCache.getTimeSeriesManager().gageCount();

        return index;
    }

    /**
     * Returns the count reported by the paired-data manager.
     */
    private int getStorageIndex()
    {
        int index = 0;

        index += DataCache.getPairedDataManager().getCount();

        return index;
    }

    /**
     * Returns the count reported by the grid manager.
     */
    private int getElevationIndex()
    {
        int index = 0;

        index += DataCache.getGridManager().getGridCount();

        return index;
    }

    /**
     * Scrolls the basin tree to the child of activeNode that matches the
     * selected reach tab, or to activeNode itself when no tab matches, and
     * adds that path to the selection if the element is among the frame's
     * selected items. When no tab matches and gotRoute is true, the first
     * child is made visible as well.
     */
    void restoreExpansion(ProjectTreeNode activeNode, boolean gotRoute)
    {
        // A negative index means no tab is selected, which includes an empty tabbed pane. In that
        // case nothing is selected or scrolled.
        int index = tabs2.getSelectedIndex();

        if (index < 0)
        {
            return; // no tab selected
        }

        String title = tabs2.getTitleAt(index);
        int subIndex = -1;

        if (title.compareTo(hms.Messages
                .getMessage("ElementReach_Route_Tab")) ==
                0)
        {
            // The route tab maps to child 0 and the channel loss tab to child 1, so these child
            // positions must match the tab titles.
            subIndex = 0;
        }
        else if (title.compareTo(hms.Messages
                .getMessage("ElementReach_ChannelLoss_Tab")) ==
                0)
        {
            subIndex = 1;
        }

        // The selected items are read once and used by both the tab branch and the fallback
        // branch.
        ArrayList names = frame.getSelectedItems();

        if (subIndex >= 0)
        {
            // get the route node
            ProjectTreeNode leaf = (ProjectTreeNode) activeNode.getChildAt(subIndex);
            EditableTreeModel2 dm2 = (EditableTreeModel2) basinTree.getModel();

            // get a tree path to that node and select it
            TreePath path = new TreePath(dm2.getPathToRoot(leaf));

            // Selection happens only in view mode 0. In any other mode the path is just scrolled
            // into view.
            if (viewMode == 0)
            {
                // only select if the element is among the selected items
                boolean select = false;
                String selectedName = (((SettingsHolder) activeNode.
                        getUserObject()).
                        getSettings()).getName();

                // Matching against the frame's selected items ignores case, while tab titles are
                // matched exactly. The list must hold only Strings, or the cast fails.
                for (int i = 0; i < names.size(); i++)
                {
                    String name = (String) names.get(i);

                    if (name.equalsIgnoreCase(selectedName))
                    {
                        select = true;
                        break;
                    }
                }

                if (select)
                {
                    // addSelectionPath keeps any existing selection, so several elements can stay
                    // highlighted at once.
                    basinTree.addSelectionPath(path);
                }
            }

            basinTree.scrollPathToVisible(path);

            return;
        }

        // no tab matched; still highlight the element
        ProjectTreeNode leaf = (ProjectTreeNode) activeNode.getChildAt(0);
        // The first child was read above even when gotRoute is false, so activeNode must have at
        // least one child on this path.
        EditableTreeModel2 dm2 = (EditableTreeModel2) basinTree.getModel();
        Object[] params;

        // make sure route node shows so highlighted location
        // is not hidden
        if (gotRoute)
        {
            // makeVisible expands the element so its first child row shows before the element
            // itself is scrolled to.
            TreePath path = new TreePath(dm2.getPathToRoot(leaf));
            basinTree.makeVisible(path);
        }

        // scroll to visible the element itself
        TreePath path = new TreePath(dm2.getPathToRoot(activeNode));

        if (viewMode == 0)
        {
            // only select if the element is among the selected items
            boolean select = false;
            String selectedName = (((SettingsHolder) activeNode.
                    getUserObject()).
                    getSettings()).getName();

            for (int i = 0; i < names.size(); i++)
            {
                String name = (String) names.get(i);

                if (name.equalsIgnoreCase(selectedName))
                {
                    select = true;
                    break;
                }
            }

            if (select)
            {
                basinTree.addSelectionPath(path);
            }
        }

        basinTree.scrollPathToVisible(path);
    }

    /**
     * Scrolls the basin tree to the child of activeNode that matches the
     * selected diversion tab, or to activeNode itself when no tab matches,
     * and adds that path to the selection if the element is among the
     * frame's selected items. When no tab matches and gotDivert is true,
     * the first child is made visible as well.
     */
    void expandToLevel(ProjectTreeNode activeNode, boolean gotDivert)
    {
        int index = tabs2.getSelectedIndex();

        if (index < 0)
        {
            return; // no tab selected
        }

        String title = tabs2.getTitleAt(index);
        int subIndex = -1;

        if (title.compareTo(hms.Messages
                .getMessage("ElementDiversion_Divert_Tab")) ==
                0)
        {
            // Only the diversion tab maps to a child, at position 0. Every other title falls
            // through to the element itself.
            subIndex = 0;
        }

        ArrayList names = frame.getSelectedItems();

        if (subIndex >= 0)
        {
            // get the diversion node
            ProjectTreeNode leaf = (ProjectTreeNode) activeNode.getChildAt(subIndex);
            EditableTreeModel2 dm2 = (EditableTreeModel2) basinTree.getModel();

            // get a tree path to that node and select it
            TreePath path = new TreePath(dm2.getPathToRoot(leaf));

            if (viewMode == 0)
            {
                // only select if the element is among the selected items
                boolean select = false;
                String selectedName = (((SettingsHolder) activeNode.
                        getUserObject()).
                        getSettings()).getName();

                for (int i = 0; i < names.size(); i++)
                {
                    String name = (String) names.get(i);

                    if (name.equalsIgnoreCase(selectedName))
                    {
                        select = true;
                        break;
                    }
                }

                if (select)
                {
                    basinTree.addSelectionPath(path);
                }
            }

            basinTree.scrollPathToVisible(path);

            return;
        }

        // no tab matched; still highlight the element
        ProjectTreeNode leaf = (ProjectTreeNode) activeNode.getChildAt(0);
        // As for reaches, the first child was read above regardless of gotDivert, so activeNode
        // must have at least one child here.
        EditableTreeModel2 dm2 = (EditableTreeModel2) basinTree.getModel();
        Object[] params;

        // make sure the first child shows so highlighted location
        // is not hidden
        if (gotDivert)
        {
            TreePath path = new TreePath(dm2.getPathToRoot(leaf));
            basinTree.makeVisible(path);
        }

        // scroll to visible the element itself
        TreePath path = new TreePath(dm2.getPathToRoot(activeNode));

        if (viewMode == 0)
        {
            // only select if the element is among the selected items
            boolean select = false;
            String selectedName = (((SettingsHolder) activeNode.
                    getUserObject()).
                    getSettings()).getName();

            for (int i = 0; i < names.size(); i++)
            {
                String name = (String) names.get(i);

                if (name.equalsIgnoreCase(selectedName))
                {
                    select = true;
                    break;
                }
            }

            if (select)
            {
                basinTree.addSelectionPath(path);
            }
        }

        basinTree.scrollPathToVisible(path);
    }

    /**
     * Scrolls the basin tree to the child of activeNode that matches the
     * selected subbasin tab, or to activeNode itself when no tab matches,
     * and adds that path to the selection if the element is among the
     * frame's selected items. For the channel tab the first child of the
     * channel node is selected directly. When no tab matches and gotLoss
     * is true, the first child is made visible as well.
     */
    void restoreExpansionState(ProjectTreeNode activeNode, boolean gotLoss)
    {
        int index = tabs2.getSelectedIndex();

        if (index < 0)
        {
            return; // no tab selected
        }

        String title = tabs2.getTitleAt(index);
        int subIndex = -1;

        // Tab titles map onto fixed child positions of activeNode. The loss tab and the first loss
        // tab map to child 0, and the second loss tab and the transform tab map to child 1, so the
        // children must stay in that order. Titles are matched exactly and case-sensitively
        // against the localized messages.
        if (title.compareTo(hms.Messages
                .getMessage("ElementSubbasin_Loss_Tab")) ==
                0)
        {
            subIndex = 0;
        }
        else if (title.compareTo(hms.Messages
                .getMessage("ElementSubbasin_Loss_Tab1")) ==
                0)
        {
            subIndex = 0;
        }
        else if (title.compareTo(hms.Messages
                .getMessage("ElementSubbasin_Loss_Tab2")) ==
                0)
        {
            subIndex = 1;
        }
        else if (title.compareTo(hms.Messages
                .getMessage("ElementSubbasin_Tran_Tab")) ==
                0)
        {
            subIndex = 1;
        }
        else if (title.compareTo(hms.Messages
                .getMessage("ElementSubbasin_Base_Tab")) ==
                0)
        {
            // The title of the following tab tells whether an erosion node sits after the baseflow
            // node. With five children, subIndex is 3 when erosion follows and 4 otherwise.
            String oldTitle = tabs2.getTitleAt(index + 1);

            if (oldTitle.compareTo(hms.Messages
                    .getMessage("ElementSubbasin_Erosion_Tab")) ==
                    0)
            {
                // the erosion node follows the baseflow node
                subIndex = activeNode.getChildCount() - 2;
            }
            else
            {
                subIndex = activeNode.getChildCount() - 1;
            }
        }
        else if (title.compareTo(hms.Messages
                .getMessage("ElementSubbasin_Erosion_Tab")) ==
                0)
        {
            // the erosion node is the last child
            subIndex = activeNode.getChildCount() - 1;
        }

        ArrayList names = frame.getSelectedItems();

        // This title test is separate from the chain above and is checked before subIndex is used.
        // The channel branch needs at least two children, or three when the second child's name
        // holds "2", otherwise getChildAt throws.
        if (title.compareTo(hms.Messages
                .getMessage("TKW_Channel_Name")) ==
                0)
        {
            // use the third child when the second one's name contains "2"
            ProjectTreeNode tmpNode =
                (ProjectTreeNode) activeNode.getChildAt(1);
            String heading =
                ((SettingsHolder) tmpNode.getUserObject()).getSettings().getName();

            // The test is greater than zero, not greater or equal, so a name that starts with "2"
            // keeps the second child. For example, "Loss2" gives 4 and switches to the third
            // child, while "2Loss" gives 0 and does not.
            if (heading.indexOf("2") > 0)
            {
                tmpNode = (ProjectTreeNode) activeNode.getChildAt(2);
            }

            // getFirstChild throws NoSuchElementException when the chosen node has no children.
            // The catch swallows it, and since the later branches are else-branches, nothing is
            // selected or scrolled in that case.
            try
            {
                ProjectTreeNode leaf = (ProjectTreeNode) tmpNode.getFirstChild();

                EditableTreeModel2 dm2 = (EditableTreeModel2) basinTree.getModel();
                TreePath path = new TreePath(dm2.getPathToRoot(leaf));

                if (viewMode == 0)
                {
                    // Unlike the other branches, this replaces the whole selection and does not
                    // check the frame's selected items, so any earlier selection in the basin tree
                    // is cleared.
                    basinTree.setSelectionPath(path);
                }

                basinTree.scrollPathToVisible(path);

                return;
            }
            catch (java.util.NoSuchElementException e)
            {
            }
        }
        else if (subIndex >= 0)
        {
            // get the node for the selected tab
            ProjectTreeNode leaf = (ProjectTreeNode) activeNode.getChildAt(subIndex);
            EditableTreeModel2 dm2 = (EditableTreeModel2) basinTree.getModel();

            // get a tree path to that node and select it
            TreePath path = new TreePath(dm2.getPathToRoot(leaf));

            if (viewMode == 0)
            {
                // only select if the element is among the selected items
                boolean select = false;
                String selectedName = (((SettingsHolder) activeNode.
                        getUserObject()).
                        getSettings()).getName();

                for (int i = 0; i < names.size(); i++)
                {
                    String name = (String) names.get(i);

                    if (name.equalsIgnoreCase(selectedName))
                    {
                        select = true;
                        break;
                    }
                }

                if (select)
                {
                    basinTree.addSelectionPath(path);
                }
            }

            basinTree.scrollPathToVisible(path);
        }
        else
        {
            // no tab matched; still highlight the element
            ProjectTreeNode leaf = (ProjectTreeNode) activeNode.getChildAt(0);
            EditableTreeModel2 dm2 = (EditableTreeModel2) basinTree.getModel();
            Object[] params;

            // make sure the first child shows so highlighted location
            // is not hidden
            if (gotLoss)
            {
                TreePath path = new TreePath(dm2.getPathToRoot(leaf));
                basinTree.makeVisible(path);
            }

            // scroll to visible the element itself
            TreePath path = new TreePath(dm2.getPathToRoot(activeNode));

            if (viewMode == 0)
            {
                // only select if the element is among the selected items
                boolean select = false;
                String selectedName = (((SettingsHolder) activeNode.
                        getUserObject()).
                        getSettings()).getName();

                for (int i = 0; i < names.size(); i++)
                {
                    String name = (String) names.get(i);

                    if (name.equalsIgnoreCase(selectedName))
                    {
                        select = true;
                        break;
                    }
                }

                if (select)
                {
                    basinTree.addSelectionPath(path);
                }
            }

            basinTree.scrollPathToVisible(path);
        }
    }

    /**
     * Returns the viewMode.
     */
    public int getViewMode()
    {
        return viewMode;
    }

    /**
     * Returns the tree for the given index: 0 the basin tree, 1 the run
     * tree, 2 the third tree, otherwise null.
     */
    public javax.swing.JTree getTree(int i)
    {
        // Any index other than 0, 1 or 2 yields null.
        javax.swing.JTree tree = null;

        if (i == 0)
        {
            tree = basinTree;
        }
        else if (i == 1)
        {
            tree = runTree;
        }
        else if (i == 2)
        {
            tree = thirdTree;
        }

        return tree;
    }

    /**
     * Returns the insertion index of the named time-series category under
     * the time-series node, placing it after the nearest preceding category
     * that exists, or -1 for an unknown name.
     */
    final int getPe1SeriesIndex(String tsName)
    {
        // Categories keep the fixed order Precip, Discharge, Stage, Temp, Solar, Crop, Swe. Each
        // one is placed right after the nearest earlier category that exists. Recursion ends at
        // Precip or Discharge, which never recurse, so its depth is bounded by the length of that
        // chain. tsRoot is read only when an earlier category is found.
        int index = -1;
        ProjectTreeNode tsRoot =
            (ProjectTreeNode) findTopLevelNode(hms.Messages
                .getMessage("PE1_TS"));

        if (tsName.compareTo(hms.Messages.getMessage("PE1_Precip")) ==
                0)
        {
            index = 0;
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_Discharge")) ==
                0)
        {
            // Discharge takes the fixed index 1 when a Precip node exists, which holds only while
            // Precip is the first child of the time-series node.
            ProjectTreeNode sn =
                (ProjectTreeNode) findTimeSeriesChild(hms.Messages
                .getMessage("PE1_Precip"));

            if (sn == null)
            {
                index = 0;
            }
            else
            {
                index = 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_Stage")) ==
                0)
        {
            ProjectTreeNode sn =
                (ProjectTreeNode) findTimeSeriesChild(hms.Messages
                .getMessage("PE1_Discharge"));

            if (sn == null)
            {
                index = getPe1SeriesIndex(hms.Messages.getMessage("PE1_Discharge"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_Temp")) ==
                0)
        {
            ProjectTreeNode sn =
                (ProjectTreeNode) findTimeSeriesChild(hms.Messages
                .getMessage("PE1_Stage"));

            if (sn == null)
            {
                // Example: with Precip at 0, Discharge at 1 and no Stage, the call for Stage
                // returns 2, so Temp is inserted at 2.
                index = getPe1SeriesIndex(hms.Messages.getMessage("PE1_Stage"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_Solar")) ==
                0)
        {
            ProjectTreeNode sn =
                (ProjectTreeNode) findTimeSeriesChild(hms.Messages
                .getMessage("PE1_Temp"));

            if (sn == null)
            {
                index = getPe1SeriesIndex(hms.Messages.getMessage("PE1_Temp"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_Crop")) ==
                0)
        {
            ProjectTreeNode sn =
                (ProjectTreeNode) findTimeSeriesChild(hms.Messages
                .getMessage("PE1_Solar"));

            if (sn == null)
            {
                index = getPe1SeriesIndex(hms.Messages.getMessage("PE1_Solar"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_Swe")) ==
                0)
        {
            ProjectTreeNode sn =
                (ProjectTreeNode) findTimeSeriesChild(hms.Messages
                .getMessage("PE1_Crop"));

            if (sn == null)
            {
                index = getPe1SeriesIndex(hms.Messages.getMessage("PE1_Crop"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }

        // The result is -1 for any name outside the chain. Names are compared exactly and
        // case-sensitively.
        return index;
    }

    /**
     * Returns the insertion index of the named paired-data category under
     * the paired-data node, placing it after the nearest preceding category
     * that exists, or -1 for an unknown name.
     */
    final int getPd1SeriesIndex(String tsName)
    {
        // Same rule as for time series. StorDis is always 0, and ElevStor is 0 or 1. Every later
        // category goes right after the nearest existing one in the order of the branches below,
        // from ElevArea through MeltPattn.
        int index = -1;
        ProjectTreeNode tsRoot =
            (ProjectTreeNode) findTopLevelNode(hms.Messages
                .getMessage("PE1_PD"));

        if (tsName.compareTo(hms.Messages.getMessage("PE1_StorDis")) ==
                0)
        {
            index = 0;
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_ElevStor")) ==
                0)
        {
            ProjectTreeNode sn =
                (ProjectTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_StorDis"));

            // ElevStor takes 1 only when StorDis exists, which relies on StorDis being the first
            // child of the paired-data node.
            if (sn == null)
            {
                index = 0;
            }
            else
            {
                index = 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_ElevArea")) ==
                0)
        {
            ProjectTreeNode sn =
                (ProjectTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_ElevStor"));

            if (sn == null)
            {
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_ElevStor"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_ElevDis")) ==
                0)
        {
            ProjectTreeNode sn =
                (ProjectTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_ElevArea"));

            if (sn == null)
            {
                // Example: with StorDis at 0, ElevStor at 1 and no ElevArea, the call for ElevArea
                // returns 2, so ElevDis is inserted at 2.
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_ElevArea"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_ElevConvey")) ==
                0)
        {
            ProjectTreeNode sn =
                (ProjectTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_ElevDis"));

            if (sn == null)
            {
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_ElevDis"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_InfDiv")) ==
                0)
        {
            ProjectTreeNode sn =
                (ProjectTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_ElevConvey"));

            if (sn == null)
            {
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_ElevConvey"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_DiamPercent")) ==
                0)
        {
            ProjectTreeNode sn =
                (ProjectTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_InfDiv"));

            if (sn == null)
            {
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_InfDiv"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_Xsect")) ==
                0)
        {
            ProjectTreeNode sn =
                (ProjectTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_DiamPercent"));

            if (sn == null)
            {
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_DiamPercent"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_Hydrographs")) ==
                0)
        {
            ProjectTreeNode sn =
                (ProjectTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_Xsect"));

            if (sn == null)
            {
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_Xsect"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages
                .getMessage("PE1_PercentGraph")) ==
                0)
        {
            ProjectTreeNode sn =
                (ProjectTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_Hydrographs"));

            if (sn == null)
            {
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_Hydrographs"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_ElevEvap")) ==
                0)
        {
            ProjectTreeNode sn =
                (ProjectTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_PercentGraph"));

            if (sn == null)
            {
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_PercentGraph"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_TempEvap")) ==
                0)
        {
            ProjectTreeNode sn =
                (ProjectTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_ElevEvap"));

            if (sn == null)
            {
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_ElevEvap"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_PrecipEvap")) ==
                0)
        {
            ProjectTreeNode sn =
                (ProjectTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_TempEvap"));

            if (sn == null)
            {
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_TempEvap"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_AtiMelt")) ==
                0)
        {
            ProjectTreeNode sn =
                (ProjectTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_PrecipEvap"));

            if (sn == null)
            {
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_PrecipEvap"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_AtiCold")) ==
                0)
        {
            ProjectTreeNode sn =
                (ProjectTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_AtiMelt"));

            if (sn == null)
            {
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_AtiMelt"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_GroundPattn")) ==
                0)
        {
            ProjectTreeNode sn =
                (ProjectTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_AtiCold"));

            if (sn == null)
            {
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_AtiCold"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_IntercptPattn")) ==
                0)
        {
            ProjectTreeNode sn =
                (ProjectTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_GroundPattn"));

            if (sn == null)
            {
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_GroundPattn"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_EvapPattn")) ==
                0)
        {
            ProjectTreeNode sn =
                (ProjectTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_IntercptPattn"));

            if (sn == null)
            {
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_IntercptPattn"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_MeltPattn")) ==
                0)
        {
            ProjectTreeNode sn =
                (ProjectTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_EvapPattn"));

            if (sn == null)
            {
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_EvapPattn"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }

        return index;
    }

	  /**
	   * Opens the panels for a project-tree node. Returns false when the node is not under the
	   * tree root or when the chosen handler reports failure; any other node, including one whose
	   * context matches no branch, returns true.
	   */
	  boolean handleModelNode(ProjectTreeNode node) {
	    boolean isOk = true;
	    // This check comes before resetAll, so a node outside the root leaves the current panels
	    // and loading state untouched.
	    if (!isUnderRoot( (DefaultMutableTreeNode)node ))
	      return false;
	    // The open editors keep their edits in their model before they are replaced; the panels
	    // are reset before loading is set, so each handler below starts from an empty view.
	    validateAllTabs();
	    this.resetAll();
	    this.setLoading( true );
	    // the node's context type selects the handler below
	    SettingsHolder settings  = (SettingsHolder)node.getUserObject();
	    // The tests run in order and the first match wins, so if matches() can accept more than
	    // one type, moving a branch changes which handler runs.
	    if (settings.getContext().matches( ElementType.Project )) {
	    	this.showProjectTab();
	    } else
	    if (settings.getContext().matches( ElementType.Basin )) {
	      isOk = this.openBasinNode( node );
	    } else
	    if (settings.getContext().matches( ElementType.Junction )) {
	      isOk = showJunction( node );
	    } else
	    if (settings.getContext().matches( ElementType.Sink )) {
	      isOk = openSinkNode( node );
	    } else
	    if (settings.getContext().matches( ElementType.Subbasin )) {
	      isOk = openSubbasinNode( node );
	    } else
	    if (settings.getContext().matches( ElementType.Diversion )) {
	      isOk = showDiversion( node );
	    } else
	    if (settings.getContext().matches( ElementType.Reach )) {
	      isOk = showReach( node );
	    } else
	    if (settings.getContext().matches( ElementType.Reservoir )) {
	      isOk = openReservoirNode( node );
	    } else
	    if (settings.getContext().matches( ElementType.ReservoirStructureDambreak )) {
	      isOk = showReservoirDamBreak( node );
	    } else
	    if (settings.getContext().matches( ElementType.ReservoirStructureDamSeepage )) {
	      isOk = showReservoirSeepage( node );
	    } else
	    if (settings.getContext().matches( ElementType.ReservoirStructureAddRelease )) {
	      isOk = showReservoirRelease( node );
	    } else
	    if (settings.getContext().matches( ElementType.ReservoirStructureDamSeepage )) {
	      isOk = showReservoirSeepage( node );
	    } else
	    if (settings.getContext().matches( ElementType.ReservoirStructureDamtop )) {
	      isOk = openDamTopNode( node );
	    } else
	    if (settings.getContext().matches( ElementType.ReservoirStructurePump )) {
	      isOk = openPumpNode( node );
	    } else		    
	    if (settings.getContext().matches( ElementType.ReservoirStructureOutlet )) {
	      isOk = openOutletNode( node );
	    } else
	    if (settings.getContext().matches( ElementType.ReservoirStructureSpillway )) {
	      isOk = openSpillwayNode( node );
	    } else
	    if (settings.getContext().matches( ElementType.Reserved4 )) {
	      isOk = openGateNode( node );
	    } else
	    if (settings.getContext().matches( ElementType.Source )) {
	      isOk = showSource( node );
	    } else
	    if (settings.getContext().matches( ElementType.LossMethod )
	 	    || settings.getContext().matches( ElementType.LossMethod2 )) {
	      isOk = openLossMethod( node );
	    } else
	    if (settings.getContext().matches( ElementType.Transform )) {
	      isOk = selectTabForNode( node );
	    } else
	    if (settings.getContext().matches( ElementType.Baseflow )) {
	      isOk = selectBaseTab( node );
	    } else
	    if (settings.getContext().matches( ElementType.Reserved1 )) {
	      isOk = selectErosionTab( node );
	    } else
	    if (settings.getContext().matches( ElementType.Route )) {
	      isOk = showReachRoute( node );
	    } else
	    if (settings.getContext().matches( ElementType.Reserved2 )) {
	      isOk = showReachChannelLoss( node );
	    } else
	    if (settings.getContext().matches( ElementType.Reserved3 )) {
	      isOk = showReachSediment( node );
	    } else
	    if (settings.getContext().matches( ElementType.Divert )) {
	      isOk = showDiversionDivert( node );
	    } else
	    if (settings.getContext().matches( ElementType.ControlSpecifications )) {
	      isOk = showControlSpecs( node );
	    } else
	    if (settings.getContext().matches( ElementType.Gage )) {
	      // The gage, grid, time window, paired data and precipitation gage handlers return no
	      // status, so for these node types isOk stays true.
	      this.openGageSeriesNode( node );
	    } else      	    	
	    if (settings.getContext().matches( ElementType.Grid )) {
	    	this.showGridData( node );
	    } else	    
	    if (settings.getContext().matches( ElementType.TimeWindow )) {
	      this.openGageTableNode( node );
	    } else
	    if (settings.getContext().matches( ElementType.PairedDataTable )) {
	      this.showPairedData( node );
	    } else
	    if (settings.getContext().matches( ElementType.MeteorologyManager )) {
	      isOk = this.openMetModelNode( node );
	    } else
	    if (settings.getContext().matches( ElementType.Precipitation )) {
	      isOk = this.openPrecipNode(node);
	    } else
	    if (settings.getContext().matches( ElementType.Evapotranspiration )) {
	      isOk = this.openPriestTaylorNode(node);
	    } else
	    if (settings.getContext().matches( ElementType.Snowmelt )) {
	      isOk = this.openTempIndexSnowNode(node);
	    } else
	    if (settings.getContext().matches( ElementType.MeteorologySubbasin )) {
	      this.openEmptyNode(node);
	    } else
	    if (settings.getContext().matches( ElementType.PrecipitationSubbasin )) {
	      isOk = this.openInverseNode(node);
	    } else
	    if (settings.getContext().matches( ElementType.EvapotranspirationSubbasin )) {
	      isOk = this.openEtNode(node);
	    } else
	    if (settings.getContext().matches( ElementType.SnowmeltSubbasin )) {
	      isOk = this.openTempIndexSubNode( node );
	    } else 
	    if (settings.getContext().matches( ElementType.SnowmeltElevationBand )) {
	      isOk = this.openTempIndexItemNode( node );
	    } else 
	    if (settings.getContext().matches( ElementType.MeteorologicPrecipitationGage )) {
	      this.openGageNode(node);
	    }
	    // This is reached only when the chosen handler returns normally; loading is cleared on
	    // both the success and the failure path.
	    this.setLoading( false );
	    return isOk;
	  }
	
	  /**
	   * Return: INTEGER Number of panels with a scroller reference not null.
	   */
	  final int defaultLossTabIndex() {
	    // Each count methods returns 0 up to the number of references it checks, here 0 or 1.
	    int N = 0;
	    if (metScroll != null) { N++; }
	    return N;
	  } // end of defaultLossTabIndex method

	  /**
	   * Return: INTEGER Number of panels with a scroller reference not null.
	   */
	  final int defaultSubbasinTabIndex() {
	    int N = 0;
	    if (secondLossScrollPane != null) { N++; }
	    if (lossScrollPane != null) { N++; }
	    if (metScroll != null) { N++; }
	    return N;
	  } // end of defaultSubbasinTabIndex method

	  /**
	   * Return: INTEGER Number of panels with a scroller reference not null.
	   */
	  final int defaultSecondSubbasinTabIndex() {
	    int N = 0;
	    if (collectPanel != null) { N++; }
	    if (collectScroll != null) { N++; }
	    if (subcollectScroll != null) { N++; }
	    if (mapScroll != null) { N++; }
	    if (fifthPanelScroll != null) { N++; }
	    if (firstPanelScroll != null) { N++; }
	    if (secondLossScrollPane != null) { N++; }
	    if (lossScrollPane != null) { N++; }
	    if (metScroll != null) { N++; }
	    return N;
	  } // end of defaultSecondSubbasinTabIndex method

	  /**
	   * Return: INTEGER Number of panels with a scroller reference not null.
	   */
	  final int defaultThirdSubbasinTabIndex() {
	    // This is the widest count and covers every reference in countPdScrolls plus opScroll, so
	    // it returns 0 to 10.
	    int N = 0;
	    if (baseScroll != null) { N++; }
	    if (collectPanel != null) { N++; }
	    if (collectScroll != null) { N++; }
	    if (subcollectScroll != null) { N++; }
	    if (mapScroll != null) { N++; }
	    if (fifthPanelScroll != null) { N++; }
	    if (firstPanelScroll != null) { N++; }
	    if (secondLossScrollPane != null) { N++; }
	    if (lossScrollPane != null) { N++; }
	    if (metScroll != null) { N++; }
	    return N;
	  } // end of defaultThirdSubbasinTabIndex method

	  /**
	   * Return: INTEGER Number of panels with a scroller reference not null.
	   */
	  final int defaultFirstSedimentTabIndex() {
	    int N = 0;
	    if (cropScroll != null) { N++; }
	    return N;
	  } // end of defaultFirstSedimentTabIndex method

	  /**
	   * Return: INTEGER Number of panels with a scroller reference not null.
	   */
	  final int defaultSecondSedimentTabIndex() {
	    int N = 0;
	    if (cropScroll != null) { N++; }
	    if (opScroll != null) { N++; }
	    return N;
	  } // end of defaultSecondSedimentTabIndex method

	  /**
	   * Return: INTEGER Number of panels with a scroller reference not null.
	   */
	  final int defaultThirdSedimentTabIndex() {
	    int N = 0;
	    if (cropScroll != null) { N++; }
	    if (opScroll != null) { N++; }
	    if (reachChannelLossScroll != null) { N++; }
	    return N;
	  } // end of defaultThirdSedimentTabIndex method

	  /**
	   * Return: INTEGER Number of panels with a scroller reference not null.
	   */
	  final int getDefaultSelectionIndex() {
	    int N = 0;
	    if (basinScroll != null) { N++; }
	    return N;
	  } // end of getDefaultSelectionIndex method

	  /**
	   * Return: INTEGER -1 if the caption is not a top-level caption, otherwise
	   * the index at which its node belongs under the root.
	   */
	  final int basinIndexOf( String caption ) {
	    // Top-level nodes keep the fixed order Basin, Met, Control, TS, PD, GRID. A caption goes
	    // right after the nearest earlier node that is present, or at 0 when none is present; a
	    // caption outside this list gives -1.
	    int loc = -1;
	    ProjectTreeNode root = (ProjectTreeNode)((EditableTreeModel2)basinTree.getModel()).getRoot();
	    // The match is exact and case-sensitive against the localized caption; a null caption
	    // throws NullPointerException.
	    if (caption.compareTo(Messages.getMessage("PE1_Basin")) == 0) {
	      loc = 0;
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Met")) == 0) {
	      ProjectTreeNode node = findTopLevelNode( Messages.getMessage("PE1_Basin") );
	      if (node == null) {
	        loc = 0;
	      } else {
	        // Basin always takes index 0, so when it is present the next node goes at 1 without a
	        // lookup.
	        loc = 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Control")) == 0) {
	      ProjectTreeNode node = findTopLevelNode( Messages.getMessage("PE1_Met") );
	      if (node == null) {
	        node = findTopLevelNode( Messages.getMessage("PE1_Basin") );
	        if (node == null) {
	          loc = 0;
	        } else {
	          loc = 1;
	        }
	      } else {
	        // For example, with Basin at 0 and Met at 1, Control goes at root.getIndex(Met) + 1 =
	        // 2.
	        loc = root.getIndex( node ) + 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_TS")) == 0) {
	      ProjectTreeNode node = findTopLevelNode( Messages.getMessage("PE1_Control") );
	      if (node == null) {
	        node = findTopLevelNode( Messages.getMessage("PE1_Met") );
	        if (node == null) {
	          node = findTopLevelNode( Messages.getMessage("PE1_Basin") );
	          if (node == null) {
	            loc = 0;
	          } else {
	            loc = 1;
	          }
	        } else {
	          loc = root.getIndex( node ) + 1;
	        }
	      } else {
	        loc = root.getIndex( node ) + 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_PD")) == 0) {
	      ProjectTreeNode node = findTopLevelNode( Messages.getMessage("PE1_TS") );
	      if (node == null) {
	        node = findTopLevelNode( Messages.getMessage("PE1_Control") );
	        if (node == null) {
	          node = findTopLevelNode( Messages.getMessage("PE1_Met") );
	          if (node == null) {
	            node = findTopLevelNode( Messages.getMessage("PE1_Basin") );
	            if (node == null) {
	              loc = 0;
	            } else {
	              loc = 1;
	            }
	          } else {
	            loc = root.getIndex( node ) + 1;
	          }
	        } else {
	          loc = root.getIndex( node ) + 1;
	        }
	      } else {
	        // For example, with Basin at 0 and TS at 1 and no Met or Control, PD goes at 2.
	        loc = root.getIndex( node ) + 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_GRID")) == 0) {
	        ProjectTreeNode node = findTopLevelNode( Messages.getMessage("PE1_PD") );
	        if (node == null) {
	          node = findTopLevelNode( Messages.getMessage("PE1_TS") );
	          if (node == null) {
	            node = findTopLevelNode( Messages.getMessage("PE1_Control") );
	            if (node == null) {
	              node = findTopLevelNode( Messages.getMessage("PE1_Met") );
	              if (node == null) {
	                node = findTopLevelNode( Messages.getMessage("PE1_Basin") );
	                if (node == null) {
	                  loc = 0;
	                } else {
	                  loc = 1;
	                }
	              } else {
	                loc = root.getIndex( node ) + 1;
	              }
	            } else {
	              loc = root.getIndex( node ) + 1;
	            }
	          } else {
	            loc = root.getIndex( node ) + 1;
	          }
	        } else {
	          loc = root.getIndex( node ) + 1;
	        }
	    }
	    return loc;
	  } // end of basinIndexOf method

	  /**
	   * Same dispatch as handleModelNode, for run-tree nodes. Returns false without resetting
	   * anything while a run is busy or when the node is outside the root.
	   */
	  boolean handleRunNode(ProjectTreeNode node) {
	    // The busy check comes first, so a click during a run leaves the open panels as they are.
	    if (this.busy)
	      return false;
	    if (!isUnderRoot( (DefaultMutableTreeNode)node ))
	      return false;
	    // the open editors (a trial's, a parameter's) keep their edits before they are replaced
	    editorsOpen = tabs2.getTabCount() > 0;
	    validateAllTabs();
	    this.resetAll();
	    this.setLoading( true );
	    SettingsHolder settings  = (SettingsHolder)node.getUserObject();
	    boolean isOk = true;
	    if (settings.getContext().matches( ElementType.Project )) {
	      this.showProjectTab();
	    } else
	    if (settings.getContext().matches( ElementType.Run )) {
	      isOk = showRunTabs( node, settings.toString() );
	    } else
	    if (settings.getContext().matches( ElementType.OptimizationTrial )) {
	      showOptimize( node, settings.toString() );
	    } else
	    if (settings.getContext().matches( ElementType.OptimizationParameter )) {
	      showOptParam( node );
	    } else
	    if (settings.getContext().matches( ElementType.ObjectiveFunction )) {
	      showObjectiveFunction( node );
	    } else
	    if (settings.getContext().matches( ElementType.DepthAreaAnalysis )) {
	      // The depth-area, ratio, start-state and save-state handlers return no status, so isOk stays
	      // true for them.
	      showDepthAnalysis( node, settings.toString() );
	    } else
	    if (settings.getContext().matches( ElementType.Ratio )) {
	      showRatioTab( node );
	    } else
	    if (settings.getContext().matches( ElementType.StartState )) {
	      showStartTab( node );
	    } else
	    if (settings.getContext().matches( ElementType.SaveState )) {
	      showSaveTab( node );
	    }
	    this.setLoading( false );
	    return isOk;
	  }

	  /**
	   * Return: INTEGER -1 if the caption is not a top-level caption, otherwise
	   * the index at which its node belongs under the root.
	   */
	  final int runIndexOf( String caption ) {
	    // Run-tree top-level order is Runs, OptTrial, Analyses; the placement rule is the same as
	    // in basinIndexOf.
	    int loc = -1;
	    ProjectTreeNode root = (ProjectTreeNode)((EditableTreeModel)runTree.getModel()).getRoot();
	    if (caption.compareTo(Messages.getMessage("PE2_Runs")) == 0) {
	      loc = 0;
	    } else
	    if (caption.compareTo(Messages.getMessage("PE2_OptTrial")) == 0) {
	      ProjectTreeNode node = findRunRootNode( Messages.getMessage("PE2_Runs") );
	      if (node == null) {
	        loc = 0;
	      } else {
	        loc = 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE2_Analyses")) == 0) {
	      ProjectTreeNode node = findRunRootNode( Messages.getMessage("PE2_OptTrial") );
	      if (node == null) {
	        node = findRunRootNode( Messages.getMessage("PE2_Runs") );
	        if (node == null) {
	          loc = 0;
	        } else {
	          loc = 1;
	        }
	      } else {
	        // For example, with Runs at 0 and OptTrial at 1, Analyses goes at 2.
	        loc = root.getIndex( node ) + 1;
	      }
	    }
	    return loc;
	  } // end of runIndexOf method

	  /**
	   * Return: INTEGER 0 for the depth-area caption, otherwise -1.
	   */
	  final int analysisIndexOf( String caption ) {
	    // Only the depth-area caption places at 0; every other caption, including the frequency
	    // caption, returns -1.
	    int loc = -1;
	    findRunRootNode( Messages.getMessage("PE2_Analyses") );
	    if (caption.compareTo(Messages.getMessage("PE2_DepthArea")) == 0) {
	      loc = 0;
	    }
	    return loc;
	  } // end of analysisIndexOf method

	  /**
	   * Returns the first child of the analysis node for kind whose name equals name, ignoring
	   * case. Returns null when kind has no analysis node or no child matches.
	   */
	  final ProjectTreeNode findChildByName( String name, ElementKind kind ) {
	    ProjectTreeNode res   = null;
	    ProjectTreeNode root  = this.analysisRootFor( kind );
	    if (root == null) { return res; }
	    ProjectTreeNode child = null;
	    int N = root.getChildCount();
	    int i = 0;
	    while (i < N) {
	      child = (ProjectTreeNode)root.getChildAt(i);
	      // This case-insensitive test differs from findAnalysisNode, which uses the ModelSettings
	      // comparator.
	      if (((SettingsHolder)child.getUserObject()).getSettings().getName().equalsIgnoreCase(name)) { return child; }
	      i++;
	    }
	    return res;
	  } // end of findChildByName method

	  /**
	   * Only DepthArea and Frequency have an analysis node; any other kind gives null.
	   */
	  private ProjectTreeNode analysisRootFor( ElementKind etype) {
	    ProjectTreeNode root = null;
	    if (etype.equals( ElementKind.DepthArea )) {
	      root = this.findAnalysisNode( Messages.getMessage("PE2_DepthArea") );
	    } else
	    if (etype.equals( ElementKind.Frequency )) {
	      root = this.findAnalysisNode(Messages.getMessage("PE2_Frequency") );
	    }
	    return root;
	  } // end of analysisRootFor method

	  /**
	   * Returns the first child of the Analyses root whose name compares equal to name, or null if
	   * none does.
	   */
	  final ProjectTreeNode findAnalysisNode( String name ) {
	    ProjectTreeNode   parent  = findRunRootNode( Messages.getMessage("PE2_Analyses") );
	    ProjectTreeNode   res     = null;
	    ProjectTreeNode   child   = null;
	    SettingsHolder holder  = null;
	    // The Analyses root must exist, because parent is used here without a null check.
	    int N = parent.getChildCount();
	    int i = 0;
	    while (i < N) {
	      child  = (ProjectTreeNode)parent.getChildAt(i);
	      holder = (SettingsHolder)child.getUserObject();
	      // The ModelSettings comparator decides equality here, not String.equals, so case and
	      // other rules follow that comparator.
	      int flag = ModelSettings.getComparator().compare(holder.getSettings().getName(),name);
	      if (flag == 0) {
	        res = child;
	        break;
	      }
	      i++;
	    }
	    return res;
	  } // end of findAnalysisNode method

	  /**
	   * Return: INTEGER relative position of node under its parent.
	   */
	  final int gridIndexOf( String caption ) {
	    // Grid children keep a fixed chain order from Precip through SnowWater. Each caption goes
	    // right after its predecessor in the chain. When the predecessor is absent, the caption
	    // takes the slot the predecessor would have had, found by recursion. A caption outside the
	    // chain gives -1.
	    int loc = -1;
	    // gridRoot is read only when a predecessor node was found; the paths that return 0 or
	    // recurse never use it.
	    ProjectTreeNode gridRoot = findTopLevelNode( Messages.getMessage("PE1_GRID") );
	    if (caption.compareTo(Messages.getMessage("PE1_Grid_Precip")) == 0) {
	      loc = 0;
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Grid_Temp")) == 0) {
	      ProjectTreeNode node = findGridParent( Messages.getMessage("PE1_Grid_Precip") );
	      if (node == null) {
	        // Precip always takes index 0, so Temp goes at 1 when Precip is present and at 0
	        // otherwise.
	        loc = 0;
	      } else {
	        loc = 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Grid_Solar")) == 0) {
	      ProjectTreeNode node = findGridParent( Messages.getMessage("PE1_Grid_Temp") );
	      if (node == null) {
	        // For example, with only Precip present, Solar calls gridIndexOf(Temp) and gets 1.
	        // Crops recurses to Solar and then to Temp and also gets 1. The recursion ends at Temp
	        // or Precip, so it is at most 14 calls deep.
	        loc = gridIndexOf( Messages.getMessage("PE1_Grid_Temp") );
	      } else {
	        // For example, with Precip at 0 and Temp at 1, Solar goes at 1 + 1 = 2.
	        loc = gridRoot.getIndex( node ) + 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Grid_Crops")) == 0) {
	      ProjectTreeNode node = findGridParent( Messages.getMessage("PE1_Grid_Solar") );
	      if (node == null) {
	        loc = gridIndexOf( Messages.getMessage("PE1_Grid_Solar") );
	      } else {
	        loc = gridRoot.getIndex( node ) + 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Grid_StorageCapacity")) == 0) {
	      ProjectTreeNode node = findGridParent( Messages.getMessage("PE1_Grid_Crops") );
	      if (node == null) {
	        loc = gridIndexOf( Messages.getMessage("PE1_Grid_Crops") );
	      } else {
	        loc = gridRoot.getIndex( node ) + 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Grid_PercRate")) == 0) {
	      ProjectTreeNode node = findGridParent( Messages.getMessage("PE1_Grid_StorageCapacity") );
	      if (node == null) {
	        loc = gridIndexOf( Messages.getMessage("PE1_Grid_StorageCapacity") );
	      } else {
	        loc = gridRoot.getIndex( node ) + 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Grid_StorageCoef")) == 0) {
	      ProjectTreeNode node = findGridParent( Messages.getMessage("PE1_Grid_PercRate") );
	      if (node == null) {
	        loc = gridIndexOf( Messages.getMessage("PE1_Grid_PercRate") );
	      } else {
	        loc = gridRoot.getIndex( node ) + 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Grid_MoistureDef")) == 0) {
	      ProjectTreeNode node = findGridParent( Messages.getMessage("PE1_Grid_StorageCoef") );
	      if (node == null) {
	        loc = gridIndexOf( Messages.getMessage("PE1_Grid_StorageCoef") );
	      } else {
	        loc = gridRoot.getIndex( node ) + 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Grid_Impervious")) == 0) {
	      ProjectTreeNode node = findGridParent( Messages.getMessage("PE1_Grid_MoistureDef") );
	      if (node == null) {
	        loc = gridIndexOf( Messages.getMessage("PE1_Grid_MoistureDef") );
	      } else {
	        loc = gridRoot.getIndex( node ) + 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Grid_ScsCurve")) == 0) {
	      ProjectTreeNode node = findGridParent( Messages.getMessage("PE1_Grid_Impervious") );
	      if (node == null) {
	        loc = gridIndexOf( Messages.getMessage("PE1_Grid_Impervious") );
	      } else {
	        loc = gridRoot.getIndex( node ) + 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Grid_Elev")) == 0) {
	      ProjectTreeNode node = findGridParent( Messages.getMessage("PE1_Grid_ScsCurve") );
	      if (node == null) {
	        loc = gridIndexOf( Messages.getMessage("PE1_Grid_ScsCurve") );
	      } else {
	        loc = gridRoot.getIndex( node ) + 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Grid_Cold")) == 0) {
	      ProjectTreeNode node = findGridParent( Messages.getMessage("PE1_Grid_Elev") );
	      if (node == null) {
	        loc = gridIndexOf( Messages.getMessage("PE1_Grid_Elev") );
	      } else {
	        loc = gridRoot.getIndex( node ) + 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Grid_ColdAti")) == 0) {
	      ProjectTreeNode node = findGridParent( Messages.getMessage("PE1_Grid_Cold") );
	      if (node == null) {
	        loc = gridIndexOf( Messages.getMessage("PE1_Grid_Cold") );
	      } else {
	        loc = gridRoot.getIndex( node ) + 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Grid_MeltAti")) == 0) {
	      ProjectTreeNode node = findGridParent( Messages.getMessage("PE1_Grid_ColdAti") );
	      if (node == null) {
	        loc = gridIndexOf( Messages.getMessage("PE1_Grid_ColdAti") );
	      } else {
	        loc = gridRoot.getIndex( node ) + 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Grid_LiquidWater")) == 0) {
	      ProjectTreeNode node = findGridParent( Messages.getMessage("PE1_Grid_MeltAti") );
	      if (node == null) {
	        loc = gridIndexOf( Messages.getMessage("PE1_Grid_MeltAti") );
	      } else {
	        loc = gridRoot.getIndex( node ) + 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Grid_SnowWater")) == 0) {
	      ProjectTreeNode node = findGridParent( Messages.getMessage("PE1_Grid_LiquidWater") );
	      if (node == null) {
	        loc = gridIndexOf( Messages.getMessage("PE1_Grid_LiquidWater") );
	      } else {
	        loc = gridRoot.getIndex( node ) + 1;
	      }
	    }
	    return loc;
	  } // end of gridIndexOf method
  
  protected void removeHandleFor(BasinModel bm, BasinElement2 be) 
  {
    if (bm == null || be == null)
      return;
    // find the basin entry that matches the given element...
    for (Object aBasinEntry : basinEntries) {
      BasinEntry entry = (BasinEntry)aBasinEntry;
      // Null entries are skipped here, and an entry matches when its element equals the given one.
      if (entry == null || !entry.getElement()
              .equals(be))
        continue;
      entry.dispose();
      // Removing while iterating is only safe because the loop breaks straight after, so the
      // iterator never advances over the changed Vector; only the first matching entry is removed.
      basinEntries.remove(entry);
      break;
    }
  }
  
  final void disposeBasinHandles() 
  {
    if (basinEntries == null)
      return;
    for (Object basinEntry : basinEntries) {
      BasinEntry entry = (BasinEntry)basinEntry;
      entry.dispose();
    }
    basinEntries.clear();
  }

  private void rebuildModelHandles() 
  {
    if (model == null)
      return;
    if (modelHandles == null)
      modelHandles = new Vector();
    else if (modelHandles.size() > 0)
      disposeModelHandles();
    // Data handles are dropped along with model handles, so a rebuild that finds no contexts still
    // leaves both lists empty.
    disposeDataHandles();
    DataFile df = model.getDataFiles();
    if (df == null)
      return;
    List list = df.getContextSet().getItems();
    if (list == null || list.size() <= 0)
      return;
    for (Object aList : list) {
      ModelContext ctx = (ModelContext)aList;
      if (ctx == null)
        continue;
      ModelHandle handle = new ModelHandle(ctx, this);
      if (handle != null)
        modelHandles.add(handle);
      // Each context gets a handle and a paired entry; removeModelHandle undoes both by name.
      addPairedEntry(ctx);
    }
  }

  final void addModelHandle(String s) 
  {
    if (model == null)
      return;
    DataFile df = model.getDataFiles();
    if (df == null)
      return;
    ModelContext ctx = df.findContext(s);
    if (ctx == null)
      return;
    // modelHandles must already exist, so rebuildModelHandles or disposeModelHandles has to have
    // run before a single context is added.
    modelHandles.add(new ModelHandle(ctx, this));
    addPairedEntry(ctx);
  }

  protected void removeModelHandle(String s) 
  {
    if (s == null || s.length() <= 0)
      return;
    if (modelHandles == null || modelHandles.size() <= 0)
      return;
    for (Object modelHandle1 : modelHandles) {
      ModelHandle handle = (ModelHandle)modelHandle1;
      if (handle == null)
        continue;
      // Names are matched with the settings comparator rather than equals, so its rules decide
      // which handle counts as the same name.
      if (ModelSettings.getNameComparator().compare(handle.getName(), s) != 0)
        continue;
      handle.dispose();
      // The break after this removal keeps the for-each from advancing over the changed Vector;
      // only the first handle whose name matches is disposed.
      modelHandles.remove(handle);
      removePairedEntry(s);
      break;
    }
  }

  final void disposeModelHandles() 
  {
    // This creates an empty list rather than returning, so callers can add handles straight after
    // disposing.
    if (modelHandles == null)
      modelHandles = new Vector();
    for (Object modelHandle : modelHandles) {
      ModelHandle handle = (ModelHandle)modelHandle;
      handle.dispose();
    }
    modelHandles.clear();
  }
  
  final void disposeDataHandles() 
  {
    if (dataHandles == null)
      dataHandles = new Vector();
    for (Object dataHandle : dataHandles) {
      ElementNodeListener datanode = (ElementNodeListener)dataHandle;
      datanode.dispose();
    }
    dataHandles.clear();
  }

  private void rebuildDataHandles() 
  {
    if (model == null)
      return;
    if (dataItemHandles == null)
      dataItemHandles = new Vector();
    else if (dataItemHandles.size() > 0)
      disposeDataItemHandles();
    DailyRegistry ddr = model.getPairedDataStore();
    if (ddr == null)
      return;
    // Only DATA_SET items are listed, and each must be a DataSetListener for the loop to run.
    List<DataSetListener> list = (List)ddr.getItems(ElementKind.DATA_SET);
    if (list == null || list.size() <= 0)
      return;
    for (DataSetListener aList : list) {
      if (aList == null)
        continue;
      NamedItemListener item = new NamedItemListener(aList, this);
      if (item != null)
        dataItemHandles.add(item);
    }
  }

  final void addDataHandle(String s) {
    if (model == null)
      return;
    DailyRegistry ddr = model.getPairedDataStore();
    if (ddr == null)
      return;
    DataSetListener dsl = (DataSetListener)ddr
            .getItem(s, ElementKind.DATA_SET, false);
    if (dsl == null)
      return;
    NamedItemListener item = new NamedItemListener(dsl, this);
    // dataItemHandles must already exist; rebuildDataHandles creates it.
    if (item != null)
      dataItemHandles.add(item);
  }

  protected void removeDataHandle(String s) {
    if (s == null || s.length() <= 0)
      return;
    if (dataItemHandles == null || dataItemHandles.size() <= 0)
      return;
    for (Object dataItemHandle : dataItemHandles) {
      NamedItemListener item = (NamedItemListener)dataItemHandle;
      if (item == null)
        continue;
      if (ModelSettings.getNameComparator().compare(item.getName(),
              s) != 0)
        continue;
      item.dispose();
      // As with model handles, the break must follow the removal, and only the first name match is
      // removed.
      dataItemHandles.remove(item);
      break;
    }
  }

  final void disposeDataItemHandles() {
    // This returns on null instead, leaving dataItemHandles null until rebuildDataHandles creates
    // it.
    if (dataItemHandles == null)
      return;
    for (Object dataItemHandle : dataItemHandles) {
      NamedItemListener item = (NamedItemListener)dataItemHandle;
      item.dispose();
    }
    dataItemHandles.clear();
  }

// popup menus
//

  protected void showPopup(MouseEvent e) {
    final int x = e.getPoint().x;
    final int y = e.getPoint().y;

    final Component jc = e.getComponent();
    JPopupMenu popup = null;
    TreePath path;

    // the tab index selects which tree the popup belongs to
    int selIndex = tabs.getSelectedIndex();
    // Tab 0 is the basin tree, 1 the run tree and 2 the third tree; each index is also passed as
    // the view mode and the menu kind.
    if (selIndex == 0) {
      path = basinTree.getClosestPathForLocation(x, y);
      ProjectTreeNode node = (ProjectTreeNode)path.getLastPathComponent();
      // A right click on a path that is already selected keeps the current selection; only an
      // unselected path replaces it and switches the view.
      if (!basinTree.isPathSelected(path)) {
        basinTree.setSelectionPath(path);
        setViewMode(0);
      }
      popup = listener.createPopupMenu(node, 0);
    } else if (selIndex == 1) {
      path = runTree.getClosestPathForLocation(x, y);
      ProjectTreeNode node = (ProjectTreeNode)path.getLastPathComponent();
      if (!runTree.isPathSelected(path)) {
        runTree.setSelectionPath(path);
        setViewMode(1);
      }
      popup = listener.createPopupMenu(node, 1);
    } else if (selIndex == 2) {
      path = thirdTree.getClosestPathForLocation(x, y);
      ProjectTreeNode node = (ProjectTreeNode)path.getLastPathComponent();
      if (!thirdTree.isPathSelected(path)) {
        thirdTree.setSelectionPath(path);
        setViewMode(2);
      }
      popup = listener.createPopupMenu(node, 2);
    }

    // Any other tab index leaves popup null, so nothing is shown.
    if (popup != null)
      popup.show(jc, x, y);
  }

	/**
	 * Dispatches on the action command string. compareTo(...) == 0 is an exact, case-sensitive
	 * match, and a command that matches no branch does nothing. Basin, met, control, gage,
	 * paired-data and grid items are read from basinTree; runs, optimization trials and depth-area
	 * analyses from runTree.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		// Save runs validateAllTabs before refreshTabs2, so the refresh follows validation of the
		// tab edits.
		if (command.compareTo("save_component") == 0) {
			validateAllTabs();
			refreshTabs2();
			
		} else if (command.compareTo("revert_component") == 0) {
			// Revert leaves out validateAllTabs, so the refresh is not preceded by validation of
			// the open tabs.
			refreshTabs2();
			
		} else if (command.compareTo("close_component") == 0) {
			// Close validates before resetAll. The close_component_nosave branch below is the same
			// without this step.
			validateAllTabs();

			resetAll();
		} else if (command.compareTo("close_component_nosave") == 0) {
			resetAll();
			
		} else if (command.compareTo("compute_run") == 0) {

			// Save changes
			hms.gui.basin2.BasinPanelBase.closeAll();
			// The three compute branches share one order: prepare the basin panels, validate and
			// refresh the tabs, submit CountTask, then build and show the dialog. Keeping
			// validation first means the dialog and tasks are created only after the open tabs'
			// edits have been validated.
			validateAllTabs();
			refreshTabs2();
			
			// CountTask covers the whole model and is submitted before any run, trial or analysis
			// is looked up.
			AppShutdown.submit(new CountTask(model));
			
			// The run comes from getSettings(). Its name keys both QueryTask and the flag task
			// below.
			Run run = model.getSettings();
			
			AppShutdown.submit(new QueryTask(run.getName()));
			
			// Basin, precipitation and control names all come from the same Run, so the dialog
			// shows the combination stored in that run. frame is passed both as the owner and as
			// the last argument.
			computeRunDialog = new MapController(frame, run.getName(), run.getBasin(), 
					run.getPrecip(), run.getControl(), frame);
			computeRunDialog.setLocationRelativeTo(frame);
			computeRunDialog.showDialog();
			
			SetProjectFlagTask task;
			// The Ctrl modifier on the event that fired the command picks the flag. Without Ctrl
			// the task gets false; with Ctrl held it gets true. The optimization and depth-area
			// compute branches use the same rule, and in all three the flag task is built only
			// after showDialog returns.
			if ((event.getModifiers()&ActionEvent.CTRL_MASK) == 0) {
				task = new SetProjectFlagTask(run.getName(), false);
			} else {
				task = new SetProjectFlagTask(run.getName(), true);
			}
			computeRunDialog.follow(AppShutdown.submit(task));
			
		} else if (command.compareTo("compute_optimization") == 0) {
			
			// Save changes
			hms.gui.basin2.BasinPanelBase.closeAll();
			validateAllTabs();
			refreshTabs2();
			
			AppShutdown.submit(new CountTask(model));
			
			// The run is found by the trial's run name. That run supplies basin,
			// precipitation and control for the dialog, while the trial's own name is what
			// ModelOpenTask, the dialog title argument and SetOptionTask receive.
			ModelContext trial = model.getDataFiles().currentContext();
			Run run = model.getDataStore().getRun(trial.getRunName());
			
			// Open trial
			AppShutdown.submit(new ModelOpenTask(trial.getName()));
			
			optimizationDialog = new ReportView(frame, trial.getName(), 
					run.getBasin(), run.getPrecip(), run.getControl(), frame);
			optimizationDialog.setLocationRelativeTo(frame);
			optimizationDialog.showDialog();
			
			// Ctrl held gives true, otherwise false, as in compute_run.
			SetOptionTask task;
			if ((event.getModifiers()&ActionEvent.CTRL_MASK) == 0) {
				task = new SetOptionTask(trial.getName(), false);
			} else {
				task = new SetOptionTask(trial.getName(), true);
			}
			optimizationDialog.follow(AppShutdown.submit(task));
			
		} else if (command.compareTo("compute_depth_area") == 0) {
			
			// Save changes
			hms.gui.basin2.BasinPanelBase.closeAll();
			validateAllTabs();
			refreshTabs2();
			
			AppShutdown.submit(new CountTask(model));
			
			// Get run name
			String name = getSelectedRunName();
			// The run-tree selection names the analysis. This lookup passes true as its third
			// argument; depth_area_copy makes the same lookup with false.
			Analysis analysis = model.getPairedDataStore().getAnalysis(
					name, ElementKind.DEPTH_AREA, true);
			
			// ReadStateTask receives the selected name, not the Analysis object, and is submitted
			// before the dialog is built.
			AppShutdown.submit(new ReadStateTask(name));
			
			// Unlike the other two compute dialogs, this one receives the model and the Analysis
			// object instead of separate basin, precipitation and control names.
			depthAreaDialog = new Notifier(frame, model, analysis, frame);
			depthAreaDialog.setLocationRelativeTo(frame);
			depthAreaDialog.showDialog();
			
			// The same Ctrl rule applies, keyed by the selected name.
			UpdateOptionTask task;
			if ((event.getModifiers()&ActionEvent.CTRL_MASK) == 0) {
				task = new UpdateOptionTask(name, false);
			} else {
				task = new UpdateOptionTask(name, true);
			}
			depthAreaDialog.follow(AppShutdown.submit(task));
			
		} else if (command.compareTo("basin_delete") == 0) {
			// basin_delete, met_delete and control_delete all take the name from
			// getSelectedBasinName(). Only the ElementType given to ApplyFlagTask tells them
			// apart.
			String name = getSelectedBasinName();
			
			// With shouldConfirm() off, the delete is submitted at once with no dialog. Every
			// delete branch here splits this way, and the two halves are separate copies. A change
			// to what a delete submits or selects has to be made in both.
			if (projectManager.programSettings().shouldConfirm()) {
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(
						Messages.getMessage("PE1_DeleteMessage_Basin"), name), //$NON-NLS-1$
					model.getName(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			
				// JOptionPane.YES_OPTION and OK_OPTION share the value 0, so this test accepts the
				// OK button of the OK/Cancel dialog. Cancel (2) and closing the dialog (-1) submit
				// nothing. The other delete confirmations in this method make the same test.
				if (result == JOptionPane.YES_OPTION) {
					ApplyFlagTask task = new ApplyFlagTask(ElementType.Basin, name);
					AppShutdown.submit(task);
				}

			} else {
				ApplyFlagTask task = new ApplyFlagTask(ElementType.Basin, name);
				AppShutdown.submit(task);
			}
			
		} else if (command.compareTo("basin_copy") == 0) {
			// Tabs are validated before the basin is opened and offered for copying.
			validateAllTabs();
			String name = getSelectedBasinName();
			// openBasin(name) runs before the confirmation, and getBasin() is read after it. The
			// copy dialog is therefore handed the basin as the model holds it after that call.
			model.openBasin(name);

			// booleanContainer serves as an out parameter. confirmBasinCopy sets copy.value, and
			// the copy dialog opens only when it comes back true.
			booleanContainer copy = new booleanContainer();
			Prompts.confirmBasinCopy(frame, copy);
	
			if (copy.value) {
				CopyDialog dialog = new CopyDialog(frame, model.getBasinModel());
				dialog.showDialog();
			}
			
		} else if (command.compareTo("basin_rename") == 0) {
			// Rename only starts in-place editing of the selected node. With nothing selected it
			// does nothing. Every *_rename branch follows this pattern on the tree that shows the
			// item.
			TreePath path = basinTree.getSelectionPath();
			if (path != null) {
				basinTree.startEditingAtPath(path);
			}
			
		} else if (command.compareTo("basin_element_cut") == 0) {
			// Every selected node's user object is expected to be a SettingsHolder whose settings
			// carry the element name. Elements are matched by that name against the open basin.
			List<TreePath> paths = Arrays.asList(basinTree.getSelectionPaths());
			int count = paths.size();

			Vector<BasinElement2> elements = new Vector<BasinElement2>();
			ModelManager pm = model;
			BasinModel basin = pm.getBasinModel();
			// With no basin open, the whole cut is skipped. Selected names the open basin does not
			// contain are dropped. If none remain, nothing is submitted and no dialog appears.
			if (basin != null) {
				for (int i = 0; i < count; i++) {
					TreePath path = (TreePath)paths.get(i);
					ProjectTreeNode node = (ProjectTreeNode)path.getLastPathComponent();
					SettingsHolder holder = (SettingsHolder)node.getUserObject();
					String name = holder.getSettings().getName();

					BasinElement2 element = basin.getElement(name);
					if (element != null) {
						elements.add(element);
					}
				}
				
				// A cut submits the same ListTask as basin_element_copy, followed by one
				// ReadFieldIndexTask per element, as basin_element_delete does. The ListTask
				// always goes first, before any element task.
				if (elements.size() > 0) {
					if (projectManager.programSettings().shouldConfirm()) {
						// This confirmation is titled with the basin name and uses Yes/No. The
						// other delete confirmations use the model's dialog title and OK/Cancel.
						int result = JOptionPane.showConfirmDialog(this, 
							Messages.getMessage("PE1_CutMessage_Element"), basin.getName(), //$NON-NLS-1$    
							JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

						// The dialog here is Yes/No, and OK_OPTION equals YES_OPTION (0), so only
						// the Yes button cuts. No or closing the dialog leaves the elements alone.
						if (result == JOptionPane.OK_OPTION) {
							ListTask listTask = new ListTask(elements);
							listTask.setModel(pm);
							AppShutdown.submit(listTask);

							for (int i = 0; i < elements.size(); i++) {
								BasinElement2 element = (BasinElement2)elements.get(i);

								// Each element task carries the model and the name of the basin
								// the elements were found in.
								ReadFieldIndexTask task = new ReadFieldIndexTask(element.getName());
								task.setModel(pm);
								task.setBasinName(basin.getName());
								AppShutdown.submit(task);
							}
						}
					} else {
						ListTask listTask = new ListTask(elements);
						listTask.setModel(pm);
						AppShutdown.submit(listTask);

						for (int i = 0; i < elements.size(); i++) {
							BasinElement2 element = (BasinElement2)elements.get(i);

							ReadFieldIndexTask task = new ReadFieldIndexTask(element.getName());
							task.setModel(pm);
							task.setBasinName(basin.getName());
							AppShutdown.submit(task);
						}
					}
				}
			}

		} else if (command.compareTo("basin_element_copy") == 0) {
			// Copy gathers the element list the same way as cut but submits only the ListTask,
			// with no confirmation and no per-element task.
			List<TreePath> paths = Arrays.asList(basinTree.getSelectionPaths());
			int count = paths.size();

			Vector<BasinElement2> elements = new Vector<BasinElement2>();
			ModelManager pm = model;
			BasinModel basin = pm.getBasinModel();
			if (basin != null) {
				for (int i = 0; i < count; i++) {
					TreePath path = (TreePath)paths.get(i);
					ProjectTreeNode node = (ProjectTreeNode)path.getLastPathComponent();
					SettingsHolder holder = (SettingsHolder)node.getUserObject();
					String name = holder.getSettings().getName();

					BasinElement2 element = basin.getElement(name);
					if (element != null) {
						elements.add(element);
					}
				}
				// An empty list submits nothing. This happens when no basin is open or no selected
				// name matched.
				if (elements.size() > 0) {
					ListTask listTask = new ListTask(elements);
					listTask.setModel(pm);
					AppShutdown.submit(listTask);
				}
			}
			
		} else if (command.compareTo("basin_element_paste") == 0) {
			// Paste always passes the fixed coordinates 0, 0 to ComputeValuesTask. Neither the
			// mouse position nor the selection is used.
			double x = 0;
			double y = 0;

			ComputeValuesTask task = new ComputeValuesTask(x, y);
			task.setModel(model);
			AppShutdown.submit(task);
			
		} else if (command.compareTo("basin_element_delete") == 0) {
			// basinName is used only as the argument of the single-item confirmation message.
			String basinName = getSelectedBasinName();
			TreePath[] paths = basinTree.getSelectionPaths();
			// Names are collected from every selected node in selection order. node ends up
			// holding the last one, and the confirm branch selects that node's parent.
			Vector<String> names = new Vector<String>();
			ProjectTreeNode node = null;
			for (int i = 0; i < paths.length; i++) {
				node = (ProjectTreeNode)paths[i].getLastPathComponent();
				SettingsHolder holder = (SettingsHolder)node.getUserObject();
				
				names.add(holder.getSettings().getName());
			}

			if (projectManager.programSettings().shouldConfirm()) {
				String msg = "";
				// With two or more names the message takes no argument; with exactly one it is
				// formatted with basinName.
				if (names.size() > 1) {
					msg = Messages.getMessage("PE1_DeleteMessage_Elements"); //$NON-NLS-1$    
				} else {
					msg = MessageFormat.format(
							Messages.getMessage("PE1_DeleteMessage_Element"), basinName); //$NON-NLS-1$  
				}
				
				int result = JOptionPane.showConfirmDialog(this, msg,
					model.getName(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			
				// Both the parent selection and the per-name tasks depend on viewMode being 0 as
				// well as on the dialog result.
				if (result == JOptionPane.YES_OPTION && viewMode == 0) {
					EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
					ProjectTreeNode parent = (ProjectTreeNode)node.getParent();
					// getPathToRoot returns the nodes from the root down to the parent, which is
					// the form TreePath needs to select it.
					TreePath tp = new TreePath(treeModel.getPathToRoot(parent));
					basinTree.setSelectionPath(tp);
					
					// Each task is given the name of the basin currently held by the model, not
					// basinName.
					for (int i = 0; i < names.size(); i++) {
						String name = (String)names.get(i);
						
						ReadFieldIndexTask task = new ReadFieldIndexTask(name);
						task.setModel(model);
						task.setBasinName(model.getBasinModel().getName());
						AppShutdown.submit(task);
					}
				}
			} else {
				// Select parent node of deleted node
				EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();  
				// Without confirmation, the parent is taken from the lead selection path rather
				// than the last node of the loop. The selection moves whatever viewMode is.
				node = (ProjectTreeNode)basinTree.getSelectionPath().getLastPathComponent();  
				ProjectTreeNode parent = (ProjectTreeNode)node.getParent();
				TreePath tp = new TreePath(treeModel.getPathToRoot(parent));
				basinTree.setSelectionPath(tp);
				
				for (int i = 0; i < names.size(); i++) {
					String name = (String)names.get(i);

					ReadFieldIndexTask task = new ReadFieldIndexTask(name);
					task.setModel(model);
					task.setBasinName(model.getBasinModel().getName());
					AppShutdown.submit(task);
				}
			}
			
		} else if (command.compareTo("basin_element_rename") == 0) {
		    TreePath path = basinTree.getSelectionPath();
			if (path != null) {
				basinTree.startEditingAtPath(path);
			}
			
		} else if (command.compareTo("met_delete") == 0) {
			// met_delete also reads its name through getSelectedBasinName().
			String name = getSelectedBasinName();
			
			// add a confirmation dialog
			if (projectManager.programSettings().shouldConfirm()) {
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(
					Messages.getMessage("PE1_DeleteMessage_Met"), name), //$NON-NLS-1$
					model.getName(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

				if (result == JOptionPane.YES_OPTION) {
					// In basin-tree view the selection moves to the top-level node labelled with
					// the PE1_Met text before the task is submitted. In run-tree view the
					// selection is left as it is.
					if (viewMode == 0) {
						ProjectTreeNode node = findTopLevelNode(
								Messages.getMessage("PE1_Met")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.MeteorologyManager, name));
				}
				
			} else {
				if (viewMode == 0) {
					ProjectTreeNode node = findTopLevelNode(
							Messages.getMessage("PE1_Met")); //$NON-NLS-1$
					EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
					TreePath path = new TreePath(treeModel.getPathToRoot(node));
					basinTree.setSelectionPath(path);
				}
				
				AppShutdown.submit(new ApplyFlagTask(ElementType.MeteorologyManager, name));
			}
			
		} else if (command.compareTo("met_copy") == 0) {
			// Tabs are validated before the meteorologic model is opened for copying.
			validateAllTabs();
			
			String name = getSelectedBasinName();
			// openMetModel(name) runs before the confirmation, and the dialog receives
			// getMetModel() read afterwards.
			model.openMetModel(name);
			
			// confirmMetCopy fills copy.value, and the dialog opens only when it is true.
			booleanContainer copy = new booleanContainer();
			Prompts.confirmMetCopy(frame, copy);
	
			if (copy.value) {
				CopyDialog dialog = new CopyDialog(frame, model.getDataSet());
				dialog.showDialog();
			}

		} else if (command.compareTo("met_rename") == 0) {
		    TreePath path = basinTree.getSelectionPath();
			if (path != null) {
				basinTree.startEditingAtPath(path);
			}
			
		} else if (command.compareTo("snow_band_add") == 0) {
			// The selected node may be a snowmelt elevation band or the node that holds the bands.
			// A band is first replaced by its parent, so both selections give the same two names.
			// For a tree F > N > X > band, selecting the band or X gives name = N and field = F.
			ProjectTreeNode node = getSelectedBasinNode();
			SettingsHolder holder = (SettingsHolder)node.getUserObject();
			node = (holder.getContext().matches(ElementType.SnowmeltElevationBand)) ? 
					(ProjectTreeNode)node.getParent() : node;
			node = (ProjectTreeNode)node.getParent();
			String name = ((SettingsHolder)node.getUserObject()).getSettings().getName();
			node = (ProjectTreeNode)node.getParent();
			String field = ((SettingsHolder)node.getUserObject()).getSettings().getName();
			
			ValidateFieldTask task = new ValidateFieldTask(field, name);
			AppShutdown.submit(task);
			
		} else if (command.compareTo("snow_band_delete") == 0) {
			// A band must be selected. For F > N > X > band, name is the band, field is N and
			// parentField is F. field and parentField are therefore the name and field that
			// snow_band_add computes for the same band.
			String name = getSelectedBasinName();
			ProjectTreeNode node = getSelectedBasinNode();
			node = (ProjectTreeNode)node.getParent();
			node = (ProjectTreeNode)node.getParent();
			String field = ((SettingsHolder)node.getUserObject()).getSettings().getName();
			node = (ProjectTreeNode)node.getParent();
			String parentField = ((SettingsHolder)node.getUserObject()).getSettings().getName();
			
			if (projectManager.programSettings().shouldConfirm()) {
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(
					Messages.getMessage("PE1_DeleteMessage_SnowBand"), name), //$NON-NLS-1$
					model.getName(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				
				if (result == JOptionPane.YES_OPTION) {
					SetFieldValueTask task = new SetFieldValueTask(parentField, field, name);
					AppShutdown.submit(task);
				}

			} else {
				SetFieldValueTask task = new SetFieldValueTask(parentField, field, name);
				AppShutdown.submit(task);
			}
			
		} else if (command.compareTo("control_delete") == 0) {
			// In basin-tree view the selection moves to the top-level PE1_Control node before
			// ApplyFlagTask is submitted.
			String name = getSelectedBasinName();
			
			if (projectManager.programSettings().shouldConfirm()) {
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(
					Messages.getMessage("PE1_DeleteMessage_Control"), name), //$NON-NLS-1$
					model.getName(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

				if (result == JOptionPane.YES_OPTION) {
					if (viewMode == 0) {
						ProjectTreeNode node = findTopLevelNode(
								Messages.getMessage("PE1_Control")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.ControlSpecifications, name));
				}
				
			} else {
				if (viewMode == 0) {
					ProjectTreeNode node = findTopLevelNode(
							Messages.getMessage("PE1_Control")); //$NON-NLS-1$
					EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
					TreePath path = new TreePath(treeModel.getPathToRoot(node));
					basinTree.setSelectionPath(path);
				}
				
				AppShutdown.submit(new ApplyFlagTask(ElementType.ControlSpecifications, name));
			}
			
		} else if (command.compareTo("control_copy") == 0) {
			// Tabs are validated before the control is opened. The control is opened before the
			// confirmation, and getControlModel() is read after it.
			validateAllTabs();
			String name = getSelectedBasinName();
			model.openControl(name);
			booleanContainer copy = new booleanContainer();
			Prompts.confirmControlCopy(frame, copy);
			
			if (copy.value) {
				CopyDialog dialog = new CopyDialog(frame, model.getControlModel());
				dialog.showDialog();
			}

		} else if (command.compareTo("control_rename") == 0) {
		    TreePath path = basinTree.getSelectionPath();
			if (path != null) {
				basinTree.startEditingAtPath(path);
			}
			
		} else if (command.compareTo("run_delete") == 0) {
			// Run-side deletes move the selection only in run-tree view (viewMode 1); basin-side
			// deletes only in basin-tree view (viewMode 0).
			String runName = getSelectedRunName();
			
			if (projectManager.programSettings().shouldConfirm()) {
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(
					Messages.getMessage("PE2_DeleteMessage_Run"), runName), //$NON-NLS-1$
					model.getName(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			
				if (result == JOptionPane.YES_OPTION) {
					// The selection moves to the root-level node labelled PE2_Runs before
					// LookupTask is submitted with the run name.
					if (viewMode == 1) {
						ProjectTreeNode node = findRunRootNode(
								Messages.getMessage("PE2_Runs")); //$NON-NLS-1$
						// The run tree is cast to EditableTreeModel with ProjectTreeNode nodes, and
						// the basin tree to EditableTreeModel2 with ProjectTreeNode nodes. A cast
						// must match the tree it is applied to.
						EditableTreeModel treeModel = (EditableTreeModel)runTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						runTree.setSelectionPath(path);
					}
					AppShutdown.submit(new LookupTask(runName));
				}
			
			} else {
				if (viewMode == 1) {
					ProjectTreeNode node = findRunRootNode(
							Messages.getMessage("PE2_Runs")); //$NON-NLS-1$
					EditableTreeModel treeModel = (EditableTreeModel)runTree.getModel();
					TreePath path = new TreePath(treeModel.getPathToRoot(node));
					runTree.setSelectionPath(path);
				}
				AppShutdown.submit(new LookupTask(runName));
			}
			
		} else if (command.compareTo("run_copy") == 0) {
			// run_copy has no confirmation and no open step. The Run is fetched by name from
			// getDataSet() and handed straight to CopyDialog.
			validateAllTabs();
			
			String name = getSelectedRunName();
			Run run = model.getDataStore().getRun(name);
			CopyDialog dialog = new CopyDialog(frame, run);
			dialog.showDialog();

		} else if (command.compareTo("run_rename") == 0) {
			TreePath path = runTree.getSelectionPath();
			if (path != null) {
				runTree.startEditingAtPath(path);
			}
			
		} else if (command.compareTo("optimization_delete") == 0) {
			// Trial deletes move the selection to the PE2_OptTrial node in run-tree view and
			// submit IdLookupTask with the trial name.
			String optimizationName = getSelectedRunName();
			
			if (projectManager.programSettings().shouldConfirm()) {
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(
					Messages.getMessage("PE2_DeleteMessage_OptTrial"), optimizationName), //$NON-NLS-1$    
					model.getName(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			
				if (result == JOptionPane.YES_OPTION) {
					if (viewMode == 1) {
						ProjectTreeNode node = findRunRootNode(
								Messages.getMessage("PE2_OptTrial")); //$NON-NLS-1$
						EditableTreeModel treeModel = (EditableTreeModel)runTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						runTree.setSelectionPath(path);
					}
					AppShutdown.submit(new IdLookupTask(optimizationName));
				}
			} else {
				if (viewMode == 1) {
					ProjectTreeNode node = findRunRootNode(
							Messages.getMessage("PE2_OptTrial")); //$NON-NLS-1$
					EditableTreeModel treeModel = (EditableTreeModel)runTree.getModel();
					TreePath path = new TreePath(treeModel.getPathToRoot(node));
					runTree.setSelectionPath(path);
				}
				AppShutdown.submit(new IdLookupTask(optimizationName));
			}
			
		} else if (command.compareTo("optimization_copy") == 0) {
			// The trial is fetched with getOptimization().getContext(name) and copied without
			// confirmation.
			validateAllTabs();
			
			String name = getSelectedRunName();
			ModelContext trial = model.getDataFiles().findContext(name);
			CopyDialog dialog = new CopyDialog(frame, trial);
			dialog.showDialog();

		} else if (command.compareTo("optimization_rename") == 0) {
			TreePath path = runTree.getSelectionPath();
			if (path != null) {
				runTree.startEditingAtPath(path);
			}
			
		} else if (command.compareTo("optimization_add_parameter") == 0) {
			// When a parameter node is selected, its parent's name is used instead. Adding from a
			// parameter or from its trial therefore targets the same name.
			ProjectTreeNode node = (ProjectTreeNode)runTree.getSelectionPath().getLastPathComponent();
			SettingsHolder holder = (SettingsHolder)node.getUserObject();
			String name = holder.getContext().matches(ElementType.OptimizationParameter) ? 
					((SettingsHolder)((ProjectTreeNode)node.getParent()).getUserObject()).getSettings().getName() : 
						holder.getSettings().getName();
			
			// A null or empty name submits nothing.
			if (name != null && name.length() > 0) {
				AppShutdown.submit(new ProcessTask(name));
			}
			
		} else if (command.compareTo("optimization_remove_parameter") == 0) {
			// A parameter node must be selected. field is its parent's name, and param is its own.
			ProjectTreeNode node = (ProjectTreeNode)runTree.getSelectionPath().getLastPathComponent();
			String field = 
				((SettingsHolder)((ProjectTreeNode)node.getParent()).getUserObject()).getSettings().getName();
			String param = ((SettingsHolder)node.getUserObject()).getSettings().getName();
			
			// The parameter node's name is the localized PE2_Param text, one separator character,
			// then a 1-based number. The substring skips the prefix length plus one, and the task
			// gets the number minus one as a 0-based index. For a prefix of length 5, a
			// 7-character name ending in "3" gives substring(6) = "3", so index is 3 and 2 is
			// passed on. A suffix that is not an integer makes parseInt throw
			// NumberFormatException, and nothing is submitted.
			int index = Integer.parseInt(param.substring(Messages.getMessage("PE2_Param").length()+1,param.length())); //$NON-NLS-1$
			
			ValueQueryTask task = new ValueQueryTask(field, index-1);
			AppShutdown.submit(task);
			
		} else if (command.compareTo("depth_area_copy") == 0) {
			// Tabs are validated before the analysis is fetched. The lookup passes false as the
			// third argument, unlike compute_depth_area.
			validateAllTabs();
			
			String name = getSelectedRunName();
			Analysis analysis = model.getPairedDataStore().getAnalysis(name, ElementKind.DEPTH_AREA, false);
			CopyDialog dialog = new CopyDialog(frame, analysis);
			dialog.showDialog();

		} else if (command.compareTo("depth_area_rename") == 0) {
			TreePath path = runTree.getSelectionPath();
			if (path != null) {
				runTree.startEditingAtPath(path);
			}
			
		} else if (command.compareTo("depth_area_delete") == 0) {
			// Depth-area deletes move the selection to the PE2_DepthArea node in run-tree view and
			// submit QueryCountTask with the DEPTH_AREA kind.
			String runName = getSelectedRunName();

			if (projectManager.programSettings().shouldConfirm()) {
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(
						Messages.getMessage("PE2_DeleteMessage_DepthArea"), runName), //$NON-NLS-1$
						model.getName(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				
				if (result == JOptionPane.YES_OPTION) {
					if (viewMode == 1) {
						ProjectTreeNode node = findAnalysisNode(
								Messages.getMessage("PE2_DepthArea")); //$NON-NLS-1$
						EditableTreeModel treeModel = (EditableTreeModel)runTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						runTree.setSelectionPath(path);
					}
					AppShutdown.submit(new QueryCountTask(runName, ElementKind.DEPTH_AREA));
				}
				
			} else {
				if (viewMode == 1) {
					ProjectTreeNode node = findAnalysisNode(
							Messages.getMessage("PE2_DepthArea")); //$NON-NLS-1$
					EditableTreeModel treeModel = (EditableTreeModel)runTree.getModel();
					TreePath path = new TreePath(treeModel.getPathToRoot(node));
					runTree.setSelectionPath(path);
				}
				
				AppShutdown.submit(new QueryCountTask(runName, ElementKind.DEPTH_AREA));
			}
			
		} else if (command.compareTo("gage_delete") == 0) {
			// A gage's type is known only from the text of its parent node, compared with the
			// localized group labels. The same seven labels map to ElementType here and to
			// SeriesCategory in gage_copy, time_window_create and time_window_delete. A new gage
			// group has to be added to each of those chains and to both halves of this branch. A
			// parent text that matches no label submits nothing.
			ProjectTreeNode node = (ProjectTreeNode)basinTree.getSelectionPath().getLastPathComponent();
			String name = ((SettingsHolder)node.getUserObject()).getSettings().getName();
			String group = ((SettingsHolder)((ProjectTreeNode)node.getParent()).getUserObject()).getSettings().getName();
			
			if (projectManager.programSettings().shouldConfirm()) {
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(
						Messages.getMessage("PE1_DeleteMessage_Gage"), name), //$NON-NLS-1$
					model.getName(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				
				if (result == JOptionPane.YES_OPTION) {
					// In basin-tree view the selection moves to the group's node before the delete
					// is submitted, so the tree is left pointing at the group rather than the
					// removed gage.
					if (group.compareTo(
							Messages.getMessage("PE1_Precip")) == 0) {
						if (viewMode == 0) {
							node = findTimeSeriesChild(Messages.getMessage("PE1_Precip")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.PrecipitationGages, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Discharge")) == 0) { 
						if (viewMode == 0) {
							node = findTimeSeriesChild(Messages.getMessage("PE1_Discharge")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.DischargeGages, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Temp")) == 0) {  
						if (viewMode == 0) {
							node = findTimeSeriesChild(Messages.getMessage("PE1_Temp")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.TemperatureGages, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Solar")) == 0) {
						node = findTimeSeriesChild(Messages.getMessage("PE1_Solar")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						if (viewMode == 0) {
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.SolarRadiationGages, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Crop")) == 0) {
						if (viewMode == 0) {
							node = findTimeSeriesChild(Messages.getMessage("PE1_Crop")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.CropCoefficientGages, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Stage")) == 0) {
						if (viewMode == 0) {
							node = findTimeSeriesChild(Messages.getMessage("PE1_Stage")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.StageGages, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Swe")) == 0) { 
						if (viewMode == 0) {
							node = findTimeSeriesChild(Messages.getMessage("PE1_Swe")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.Reserved5, name));
						
					}
				}
			} else {
				if (group.compareTo(
						Messages.getMessage("PE1_Precip")) == 0) {
					if (viewMode == 0) {
						node = findTimeSeriesChild(Messages.getMessage("PE1_Precip")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.PrecipitationGages, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Discharge")) == 0) { 
					if (viewMode == 0) {
						node = findTimeSeriesChild(Messages.getMessage("PE1_Discharge")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.DischargeGages, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Temp")) == 0) {  
					if (viewMode == 0) {
						node = findTimeSeriesChild(Messages.getMessage("PE1_Temp")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.TemperatureGages, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Solar")) == 0) {
					if (viewMode == 0) {
						node = findTimeSeriesChild(Messages.getMessage("PE1_Solar")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.SolarRadiationGages, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Crop")) == 0) {
					if (viewMode == 0) {
						node = findTimeSeriesChild(Messages.getMessage("PE1_Crop")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.CropCoefficientGages, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Stage")) == 0) {
					if (viewMode == 0) {
						node = findTimeSeriesChild(Messages.getMessage("PE1_Stage")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.StageGages, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Swe")) == 0) { 
					if (viewMode == 0) {
						node = findTimeSeriesChild(Messages.getMessage("PE1_Swe")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.Reserved5, name));
				}
			}
		} else if (command.compareTo("gage_copy") == 0) {
			// Tabs are validated before the gage is looked up for copying.
			validateAllTabs();
			
			// The gage is identified by its own name plus the label of its parent group node. The
			// same name can exist in more than one category.
			ProjectTreeNode node = (ProjectTreeNode)basinTree.getSelectionPath().getLastPathComponent();
			String name = ((SettingsHolder)node.getUserObject()).getSettings().getName();
			String parentName = ((SettingsHolder)((ProjectTreeNode)node.getParent()).getUserObject()).getSettings().getName();
			
			// A parent label that matches none of the groups leaves gage null, and no dialog
			// opens. The same happens when findGage finds nothing for that name and category.
			GageManager gageSet = DataCache.getTimeSeriesManager();
			Gage gage = null;
			if (parentName.compareTo(Messages.getMessage("PE1_Precip")) == 0) { //$NON-NLS-1$
				gage = gageSet.findGage(name, SeriesCategory.PRECIPITATION);
			} else if (parentName.compareTo(Messages.getMessage("PE1_Discharge")) == 0) { //$NON-NLS-1$
				gage = gageSet.findGage(name, SeriesCategory.FLOW);
			} else if (parentName.compareTo(Messages.getMessage("PE1_Temp")) == 0) { //$NON-NLS-1$
				gage = gageSet.findGage(name, SeriesCategory.TEMPERATURE);
			} else if (parentName.compareTo(Messages.getMessage("PE1_Solar")) == 0) { //$NON-NLS-1$
				gage = gageSet.findGage(name, SeriesCategory.SOLAR_RADIATION);
			} else if (parentName.compareTo(Messages.getMessage("PE1_Crop")) == 0) { //$NON-NLS-1$
				gage = gageSet.findGage(name, SeriesCategory.CROP_COEFFICIENT);
			} else if (parentName.compareTo(Messages.getMessage("PE1_Stage")) == 0) { //$NON-NLS-1$
				gage = gageSet.findGage(name, SeriesCategory.STAGE);
			} else if (parentName.compareTo(Messages.getMessage("PE1_Swe")) == 0) { //$NON-NLS-1$
				gage = gageSet.findGage(name, SeriesCategory.SNOW_WATER_EQUIVALENT);
			}
			
			// The copy dialog opens only for a gage that was found.
			if (gage != null) {			
				CopyDialog dialog = new CopyDialog(frame, gage);
				dialog.showDialog();
			}
			
		} else if (command.compareTo("gage_rename") == 0) {
			TreePath path = basinTree.getSelectionPath();
			if (path != null) {
				basinTree.startEditingAtPath(path);
			}
			
		} else if (command.compareTo("time_window_create") == 0) {
			// This command works from a time-window node or a gage node. From a time window, name
			// is its parent gage and the group node is two levels up. From a gage, name is the
			// gage itself and the group is its parent. The group's label then sets the category.
			ProjectTreeNode node = (ProjectTreeNode)basinTree.getSelectionPath().getLastPathComponent();
			SettingsHolder holder = (SettingsHolder)node.getUserObject();
			ProjectTreeNode grandparent = null;
			String name = null;
			if (holder.getContext().matches(ElementType.TimeWindow)) {
				grandparent = (ProjectTreeNode)node.getParent();
				name = ((SettingsHolder)grandparent.getUserObject()).getSettings().getName();
				grandparent = (ProjectTreeNode)grandparent.getParent();
			} else if (holder.getContext().matches(ElementType.Gage)) {
				grandparent = node;
				name = holder.getSettings().getName();
				grandparent = (ProjectTreeNode)node.getParent();
			}
			String parentName = ((SettingsHolder)grandparent.getUserObject()).getSettings().getName();
			
			// Category stays UNKNOWN when the group label matches none of the seven, and the fill
			// task is still submitted with it.
			SeriesCategory category = SeriesCategory.UNKNOWN;
			if (parentName.compareTo(Messages.getMessage("PE1_Precip")) == 0) { //$NON-NLS-1$
				category = SeriesCategory.PRECIPITATION;
			} else if (parentName.compareTo(Messages.getMessage("PE1_Discharge")) == 0) { //$NON-NLS-1$
				category = SeriesCategory.FLOW;
			} else if (parentName.compareTo(Messages.getMessage("PE1_Temp")) == 0) { //$NON-NLS-1$
				category = SeriesCategory.TEMPERATURE;
			} else if (parentName.compareTo(Messages.getMessage("PE1_Solar")) == 0) { //$NON-NLS-1$
				category = SeriesCategory.SOLAR_RADIATION;
			} else if (parentName.compareTo(Messages.getMessage("PE1_Crop")) == 0) { //$NON-NLS-1$
				category = SeriesCategory.CROP_COEFFICIENT;
			} else if (parentName.compareTo(Messages.getMessage("PE1_Stage")) == 0) { //$NON-NLS-1$
				category = SeriesCategory.STAGE;
			} else if (parentName.compareTo(Messages.getMessage("PE1_Swe")) == 0) { //$NON-NLS-1$
				category = SeriesCategory.SNOW_WATER_EQUIVALENT;
			}			
			FillTimeWindowTask fillTask = new FillTimeWindowTask(
					name, category);
			// The new window starts at 00:00 and ends at 24:00 on the same date, so it covers one
			// whole day. Date and time are passed as separate strings for each bound.
			fillTask.setStart("01JAN2000","00:00"); //$NON-NLS-1$ //$NON-NLS-2$
			fillTask.setEnd("01JAN2000","24:00"); //$NON-NLS-1$ //$NON-NLS-2$
			AppShutdown.submit(fillTask);
			
		} else if (command.compareTo("time_window_delete") == 0) {
			// A time-window node is expected here. name is the window, parentName its gage, and
			// grandparentName the group that fixes the category. The task is keyed by gage and
			// category, and the window to remove is passed through setSelectedId.
			ProjectTreeNode node = (ProjectTreeNode)basinTree.getSelectionPath().getLastPathComponent();
			String name = ((SettingsHolder)node.getUserObject()).getSettings().getName();
			
			node = (ProjectTreeNode)node.getParent();
			String parentName = ((SettingsHolder)node.getUserObject()).getSettings().getName();
			node = (ProjectTreeNode)node.getParent();
			String grandparentName = ((SettingsHolder)node.getUserObject()).getSettings().getName();
			SeriesCategory category = SeriesCategory.UNKNOWN;
			if (grandparentName.compareTo(Messages.getMessage("PE1_Precip")) == 0) { //$NON-NLS-1$
				category = SeriesCategory.PRECIPITATION;
			} else if (grandparentName.compareTo(Messages.getMessage("PE1_Discharge")) == 0) { //$NON-NLS-1$
				category = SeriesCategory.FLOW;
			} else if (grandparentName.compareTo(Messages.getMessage("PE1_Temp")) == 0) { //$NON-NLS-1$
				category = SeriesCategory.TEMPERATURE;
			} else if (grandparentName.compareTo(Messages.getMessage("PE1_Solar")) == 0) { //$NON-NLS-1$
				category = SeriesCategory.SOLAR_RADIATION;
			} else if (grandparentName.compareTo(Messages.getMessage("PE1_Crop")) == 0) { //$NON-NLS-1$
				category = SeriesCategory.CROP_COEFFICIENT;
			} else if (grandparentName.compareTo(Messages.getMessage("PE1_Stage")) == 0) { //$NON-NLS-1$
				category = SeriesCategory.STAGE;
			} else if (grandparentName.compareTo(Messages.getMessage("PE1_Swe")) == 0) { //$NON-NLS-1$
				category = SeriesCategory.SNOW_WATER_EQUIVALENT;
			}
			
			if (projectManager.programSettings().shouldConfirm()) {
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(
						Messages.getMessage("PE1_DeleteMessage_TimeWin"), name), //$NON-NLS-1$
					model.getName(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				
				if (result == JOptionPane.YES_OPTION) {
					ApplyAttributeTask task = new ApplyAttributeTask(
							parentName, category);
					task.setSelectedId(name);
					AppShutdown.submit(task);
				}
			} else {
				ApplyAttributeTask task = new ApplyAttributeTask(
						parentName, category);
				task.setSelectedId(name);
				AppShutdown.submit(task);
			}
			
		} else if (command.compareTo("paireddata_delete") == 0) {
			// The group label picks both the node selected afterwards (findPairedDataParent) and
			// the ElementType passed to ApplyFlagTask. The label-to-type list is kept three times:
			// in the confirm half, in the no-confirm half and in paireddata_copy, where the same
			// labels map to PairedDataType. A label added in one place has to be added in all
			// three. A group matching none of them submits nothing.
			ProjectTreeNode node = (ProjectTreeNode)basinTree.getSelectionPath().getLastPathComponent();
			String name = ((SettingsHolder)node.getUserObject()).getSettings().getName();
			String group = ((SettingsHolder)((ProjectTreeNode)node.getParent()).getUserObject()).getSettings().getName();
			
			if (projectManager.programSettings().shouldConfirm()) {
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(
					Messages.getMessage("PE1_DeleteMessage_PairedData"), name), //$NON-NLS-1$
					model.getName(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		
				if (result == JOptionPane.YES_OPTION) {
					if (group.compareTo(
							Messages.getMessage("PE1_AtiCold")) == 0) {
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_AtiCold")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.AtiColdrateFunctionsAlt, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_AtiMelt")) == 0) {
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_AtiMelt")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.AtiMeltrateFunctions, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_DiamPercent")) == 0) {
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_DiamPercent")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.ElevationGrids, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Xsect")) == 0) { 
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_Xsect")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.CrossSections, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_ElevArea")) == 0) { 
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_ElevArea")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.ElevationAreaFunction, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_ElevConvey")) == 0) { 
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_ElevConvey")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.ElevationConveyanceFunction, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_ElevEvap")) == 0) { 
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_ElevEvap")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.ElevationEvaporationFunction, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_ElevStor")) == 0) { 
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_ElevStor")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.ElevationStorageFunction, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_EvapPattn")) == 0) { 
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_EvapPattn")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.EvaporationPattern, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_GroundPattn")) == 0) { 
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_GroundPattn")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.GroundmeltPattern, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_InfDiv")) == 0) { 
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_InfDiv")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.InflowDischargeFunction, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_IntercptPattn")) == 0) { 
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_IntercptPattn")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.InterceptionPattern, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_MeltPattn")) == 0) { 
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_MeltPattn")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.MeltratePattern, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_PrecipEvap")) == 0) { 
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_PrecipEvap")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.PrecipitationEvaporationFunction, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_ElevDis")) == 0) { 
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_ElevDis")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.ElevationDischargeFunction, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_StorDis")) == 0) { 
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_StorDis")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.StorageDischargeFunction, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_PercentGraph")) == 0) {  
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_PercentGraph")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.SGraphCurves, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_TempEvap")) == 0) {  
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_TempEvap")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.TemperatureEvaporationFunction, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Hydrographs")) == 0) {  
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_Hydrographs")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.UnitHydrographCurves, name));
					}
				}
			} else {
				// This no-confirm half holds its own copy of the label-to-type chain; keep it in
				// step with the confirm half above.
				if (group.compareTo(
						Messages.getMessage("PE1_AtiCold")) == 0) {
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_AtiCold")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.AtiColdrateFunctionsAlt, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_AtiMelt")) == 0) {
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_AtiMelt")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.AtiMeltrateFunctions, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_DiamPercent")) == 0) {
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_DiamPercent")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.ElevationGrids, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Xsect")) == 0) { 
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_Xsect")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.CrossSections, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_ElevArea")) == 0) { 
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_ElevArea")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.ElevationAreaFunction, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_ElevConvey")) == 0) { 
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_ElevConvey")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.ElevationConveyanceFunction, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_ElevEvap")) == 0) { 
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_ElevEvap")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.ElevationEvaporationFunction, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_ElevStor")) == 0) { 
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_ElevStor")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.ElevationStorageFunction, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_EvapPattn")) == 0) { 
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_EvapPattn")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.EvaporationPattern, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_GroundPattn")) == 0) { 
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_GroundPattn")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.GroundmeltPattern, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_InfDiv")) == 0) { 
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_InfDiv")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.InflowDischargeFunction, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_DiamPercent")) == 0) {
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_DiamPercent")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.ElevationGrids, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_IntercptPattn")) == 0) {  
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_IntercptPattn")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.InterceptionPattern, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_MeltPattn")) == 0) { 
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_MeltPattn")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.MeltratePattern, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_PrecipEvap")) == 0) {  
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_PrecipEvap")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.PrecipitationEvaporationFunction, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_ElevDis")) == 0) { 
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_ElevDis")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.ElevationDischargeFunction, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_StorDis")) == 0) {  
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_StorDis")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.StorageDischargeFunction, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_PercentGraph")) == 0) {
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_PercentGraph")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.SGraphCurves, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_TempEvap")) == 0) {
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_TempEvap")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.TemperatureEvaporationFunction, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Hydrographs")) == 0) {  
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_Hydrographs")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.UnitHydrographCurves, name));
				}
			}
		} else if (command.compareTo("paireddata_copy") == 0) {
			validateAllTabs();
			
			ProjectTreeNode node = (ProjectTreeNode)basinTree.getSelectionPath().getLastPathComponent();
			String name = ((SettingsHolder)node.getUserObject()).getSettings().getName();
			String group = ((SettingsHolder)((ProjectTreeNode)node.getParent()).getUserObject()).getSettings().getName();
			
			// The record is looked up in the paired-data catalog by name and PairedDataType. An
			// unmatched group, or a name the catalog does not hold, leaves series null, and no
			// dialog opens.
			DataCatalog pairedDataSet = DataCache.getPairedDataManager();
			DssRecord series = null;
			if (group.compareTo(Messages.getMessage("PE1_AtiCold")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.ATI_COLD_RATE);
			} else if (group.compareTo(Messages.getMessage("PE1_AtiMelt")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.ATI_MELT_RATE);
			} else if (group.compareTo(Messages.getMessage("PE1_DiamPercent")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.DIAMETER_PERCENT_FINER);
			} else if (group.compareTo(Messages.getMessage("PE1_Xsect")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.DISTANCE_ELEVATION);
			} else if (group.compareTo(Messages.getMessage("PE1_ElevArea")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.ELEVATION_AREA);
			} else if (group.compareTo(Messages.getMessage("PE1_ElevConvey")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.ELEVATION_CONVEYANCE);
			} else if (group.compareTo(Messages.getMessage("PE1_ElevEvap")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.ELEVATION_PERCENT_EVAPORATION);
			} else if (group.compareTo(Messages.getMessage("PE1_ElevStor")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.ELEVATION_STORAGE);
			} else if (group.compareTo(Messages.getMessage("PE1_EvapPattn")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.EVAPORATION_PATTERN);
			} else if (group.compareTo(Messages.getMessage("PE1_GroundPattn")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.GROUNDMELT_PATTERN);
			} else if (group.compareTo(Messages.getMessage("PE1_InfDiv")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.INFLOW_DIVERSION);
			} else if (group.compareTo(Messages.getMessage("PE1_IntercptPattn")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.INTERCEPTION_PATTERN);
			} else if (group.compareTo(Messages.getMessage("PE1_MeltPattn")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.MELTRATE_PATTERN);
			} else if (group.compareTo(Messages.getMessage("PE1_PrecipEvap")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.PRECIPITATION_PERCENT_EVAPORATION);
			} else if (group.compareTo(Messages.getMessage("PE1_ElevDis")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.STAGE_FLOW);
			} else if (group.compareTo(Messages.getMessage("PE1_StorDis")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.STORAGE_OUTFLOW);
			} else if (group.compareTo(Messages.getMessage("PE1_PercentGraph")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.PERCENT_GRAPH);
			} else if (group.compareTo(Messages.getMessage("PE1_TempEvap")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION);
			} else if (group.compareTo(Messages.getMessage("PE1_Hydrographs")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.UNIT_HYDROGRAPH);
			}
			
			if (series != null) {				
				CopyDialog dialog = new CopyDialog(frame, series);
				dialog.showDialog();
			}

		} else if (command.compareTo("paireddata_rename") == 0) {
		    TreePath path = basinTree.getSelectionPath();
			if (path != null) {
				basinTree.startEditingAtPath(path);
			}
			
		} else if (command.compareTo("griddata_delete") == 0) {
			// Grid groups use the PE1_Grid_* labels. The label picks the node selected afterwards
			// (findGridParent) and the ElementType to delete. The same labels map to
			// ParameterType2 in griddata_copy, and each half of this branch keeps its own copy of
			// the list.
			ProjectTreeNode node = (ProjectTreeNode)basinTree.getSelectionPath().getLastPathComponent();
			String name = ((SettingsHolder)node.getUserObject()).getSettings().getName();
			String group = ((SettingsHolder)((ProjectTreeNode)node.getParent()).getUserObject()).getSettings().getName();
			
			if (projectManager.programSettings().shouldConfirm()) {
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(
					Messages.getMessage("PE1_DeleteMessage_Grid"), name), //$NON-NLS-1$
					model.getName(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			
				if (result == JOptionPane.YES_OPTION) {
					if (group.compareTo(
							Messages.getMessage("PE1_Grid_Precip")) == 0) {  
						if (viewMode == 0) {
							node = findGridParent(Messages.getMessage("PE1_Grid_Precip")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.PrecipitationGridsets, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Grid_Temp")) == 0) { 
						if (viewMode == 0) {
							node = findGridParent(Messages.getMessage("PE1_Grid_Temp")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.TemperatureGridsets, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Grid_Solar")) == 0) {  
						if (viewMode == 0) {
							node = findGridParent(Messages.getMessage("PE1_Grid_Solar")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.SolarRadiationGridsets, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Grid_Crops")) == 0) { 
						if (viewMode == 0) {
							node = findGridParent(Messages.getMessage("PE1_Grid_Crops")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.CropCoefficientGridsets, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Grid_StorageCapacity")) == 0) {
						if (viewMode == 0) {
							node = findGridParent(Messages.getMessage("PE1_Grid_StorageCapacity")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.StorageCapacityGrids, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Grid_PercRate")) == 0) {  
						if (viewMode == 0) {
							node = findGridParent(Messages.getMessage("PE1_Grid_PercRate")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.PercolationRateGrids, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Grid_StorageCoef")) == 0) {  
						if (viewMode == 0) {
							node = findGridParent(Messages.getMessage("PE1_Grid_StorageCoef")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.StorageCoefficientGrids, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Grid_ScsCurve")) == 0) {  
						if (viewMode == 0) {
							node = findGridParent(Messages.getMessage("PE1_Grid_ScsCurve")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.ScsCurveNumberGrids, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Grid_MoistureDef")) == 0) {  
						if (viewMode == 0) {
							node = findGridParent(Messages.getMessage("PE1_Grid_MoistureDef")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.MoistureDeficitGrids, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Grid_Impervious")) == 0) {  
						if (viewMode == 0) {
							node = findGridParent(Messages.getMessage("PE1_Grid_Impervious")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.ImperviousAreaGrids, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Grid_Elev")) == 0) {  
						if (viewMode == 0) {
							node = findGridParent(Messages.getMessage("PE1_Grid_Elev")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.ElevationGrid, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Grid_Cold")) == 0) {  
						if (viewMode == 0) {
							node = findGridParent(Messages.getMessage("PE1_Grid_Cold")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.ColdContentGrids, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Grid_ColdAti")) == 0) {
						if (viewMode == 0) {
							node = findGridParent(Messages.getMessage("PE1_Grid_ColdAti")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.ColdContentAtiGrids, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Grid_MeltAti")) == 0) {
						if (viewMode == 0) {
							node = findGridParent(Messages.getMessage("PE1_Grid_MeltAti")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.MeltrateAtiGrids, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Grid_LiquidWater")) == 0) {
						if (viewMode == 0) {
							node = findGridParent(Messages.getMessage("PE1_Grid_LiquidWater")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.LiquidWaterEquivalent, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Grid_SnowWater")) == 0) { 
						if (viewMode == 0) {
							node = findGridParent(Messages.getMessage("PE1_Grid_SnowWater")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.SnowWaterEquivalent, name));
					}
				}
			} else {
				// This no-confirm half repeats the chain above and must list the same labels and
				// types.
				if (group.compareTo(
						Messages.getMessage("PE1_Grid_Precip")) == 0) {  
					if (viewMode == 0) {
						node = findGridParent(Messages.getMessage("PE1_Grid_Precip")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.PrecipitationGridsets, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Grid_Temp")) == 0) { 
					if (viewMode == 0) {
						node = findGridParent(Messages.getMessage("PE1_Grid_Temp")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.TemperatureGridsets, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Grid_Solar")) == 0) {  
					if (viewMode == 0) {
						node = findGridParent(Messages.getMessage("PE1_Grid_Solar")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.SolarRadiationGridsets, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Grid_Crops")) == 0) { 
					if (viewMode == 0) {
						node = findGridParent(Messages.getMessage("PE1_Grid_Crops")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.CropCoefficientGridsets, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Grid_StorageCapacity")) == 0) {
					if (viewMode == 0) {
						node = findGridParent(Messages.getMessage("PE1_Grid_StorageCapacity")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.StorageCapacityGrids, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Grid_PercRate")) == 0) {  
					if (viewMode == 0) {
						node = findGridParent(Messages.getMessage("PE1_Grid_PercRate")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.PercolationRateGrids, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Grid_StorageCoef")) == 0) {  
					if (viewMode == 0) {
						node = findGridParent(Messages.getMessage("PE1_Grid_StorageCoef")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.StorageCoefficientGrids, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Grid_ScsCurve")) == 0) {
					if (viewMode == 0) {
						node = findGridParent(Messages.getMessage("PE1_Grid_ScsCurve")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.ScsCurveNumberGrids, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Grid_MoistureDef")) == 0) {
					if (viewMode == 0) {
						node = findGridParent(Messages.getMessage("PE1_Grid_MoistureDef")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.MoistureDeficitGrids, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Grid_Impervious")) == 0) {
					if (viewMode == 0) {
						node = findGridParent(Messages.getMessage("PE1_Grid_Impervious")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.ImperviousAreaGrids, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Grid_Elev")) == 0) {
					if (viewMode == 0) {
						node = findGridParent(Messages.getMessage("PE1_Grid_Elev")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.ElevationGrid, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Grid_Cold")) == 0) {
					if (viewMode == 0) {
						node = findGridParent(Messages.getMessage("PE1_Grid_Cold")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.ColdContentGrids, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Grid_ColdAti")) == 0) {
					if (viewMode == 0) {
						node = findGridParent(Messages.getMessage("PE1_Grid_ColdAti")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.ColdContentAtiGrids, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Grid_MeltAti")) == 0) {
					if (viewMode == 0) {
						node = findGridParent(Messages.getMessage("PE1_Grid_MeltAti")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.MeltrateAtiGrids, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Grid_LiquidWater")) == 0) {
					if (viewMode == 0) {
						node = findGridParent(Messages.getMessage("PE1_Grid_LiquidWater")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.LiquidWaterEquivalent, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Grid_SnowWater")) == 0) { 
					if (viewMode == 0) {
						node = findGridParent(Messages.getMessage("PE1_Grid_SnowWater")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.SnowWaterEquivalent, name));
				}
			}
		} else if (command.compareTo("griddata_copy") == 0) {
			validateAllTabs();
			
			ProjectTreeNode node = (ProjectTreeNode)basinTree.getSelectionPath().getLastPathComponent();
			String name = ((SettingsHolder)node.getUserObject()).getSettings().getName();
			String group = ((SettingsHolder)((ProjectTreeNode)node.getParent()).getUserObject()).getSettings().getName();
			
			// Grids are looked up by name and ParameterType2. An unmatched group or a missing grid
			// leaves grid null, and no dialog opens.
			DataSet gridSet = DataCache.getGridManager();
			DataItem grid = null;
			if (group.compareTo(Messages.getMessage("PE1_Grid_Precip")) == 0) { //$NON-NLS-1$
				grid = gridSet.getGrid(name, ParameterType2.precipitation);
				
			} else if (group.compareTo(Messages.getMessage("PE1_Grid_Temp")) == 0) { //$NON-NLS-1$
				grid = gridSet.getGrid(name, ParameterType2.temperature);
				
			} else if (group.compareTo(Messages.getMessage("PE1_Grid_Solar")) == 0) { //$NON-NLS-1$
				grid = gridSet.getGrid(name, ParameterType2.solarRadiation);
				
			} else if (group.compareTo(Messages.getMessage("PE1_Grid_Crops")) == 0) { //$NON-NLS-1$
				grid = gridSet.getGrid(name, ParameterType2.cropCoefficient);
				
			} else if (group.compareTo(Messages.getMessage("PE1_Grid_StorageCapacity")) == 0) { //$NON-NLS-1$
				grid = gridSet.getGrid(name, ParameterType2.storageCapacity);
				
			} else if (group.compareTo(Messages.getMessage("PE1_Grid_PercRate")) == 0) { //$NON-NLS-1$
				grid = gridSet.getGrid(name, ParameterType2.percolationRate);
				
			} else if (group.compareTo(Messages.getMessage("PE1_Grid_StorageCoef")) == 0) { //$NON-NLS-1$
				grid = gridSet.getGrid(name, ParameterType2.storageCoefficient);
				
			} else if (group.compareTo(Messages.getMessage("PE1_Grid_ScsCurve")) == 0) { //$NON-NLS-1$
				grid = gridSet.getGrid(name, ParameterType2.curveNumber);
				
			} else if (group.compareTo(Messages.getMessage("PE1_Grid_MoistureDef")) == 0) { //$NON-NLS-1$
				grid = gridSet.getGrid(name, ParameterType2.moistureDeficit);
				
			} else if (group.compareTo(Messages.getMessage("PE1_Grid_Impervious")) == 0) { //$NON-NLS-1$
				grid = gridSet.getGrid(name, ParameterType2.percentImpervious);
				
			} else if (group.compareTo(Messages.getMessage("PE1_Grid_Elev")) == 0) { //$NON-NLS-1$
				grid = gridSet.getGrid(name, ParameterType2.elevation);
				
			} else if (group.compareTo(Messages.getMessage("PE1_Grid_Cold")) == 0) { //$NON-NLS-1$
				grid = gridSet.getGrid(name, ParameterType2.coldContent);
				
			} else if (group.compareTo(Messages.getMessage("PE1_Grid_ColdAti")) == 0) { //$NON-NLS-1$
				grid = gridSet.getGrid(name, ParameterType2.coldContentAti);
				
			} else if (group.compareTo(Messages.getMessage("PE1_Grid_MeltAti")) == 0) { //$NON-NLS-1$
				grid = gridSet.getGrid(name, ParameterType2.meltRateAti);
				
			} else if (group.compareTo(Messages.getMessage("PE1_Grid_LiquidWater")) == 0) { //$NON-NLS-1$
				grid = gridSet.getGrid(name, ParameterType2.liquidWaterContent);
				
			} else if (group.compareTo(Messages.getMessage("PE1_Grid_SnowWater")) == 0) { //$NON-NLS-1$
				grid = gridSet.getGrid(name, ParameterType2.snowWaterEquivalent);
				
			}
			
			if (grid != null) {				
				CopyDialog dialog = new CopyDialog(frame, grid);
				dialog.showDialog();
			}
			
		} else if (command.compareTo("griddata_rename") == 0) {
		    TreePath path = basinTree.getSelectionPath();
			if (path != null) {
				basinTree.startEditingAtPath(path);
			}
		}
	}

    /**
     * Called by observed objects when a method changes
     * or when the current selection changes.
     */
    public void update(Observable o, Object args) {
        if (args instanceof ActionEvent) {
            String action = ((ActionEvent) args).getActionCommand();
            if (action.compareTo("precip_method") == 0) {
                // Tab visibility is updated before the active editor or met source is refreshed.
                updateTabVisibility(false);
                if (activeEditor != null)
                    activeEditor.refresh();
                else if (model.getDataSet() != null)
                    addMetOptionsTab(model.getDataSet());

                // Dependent tabs are removed before refreshTabs rebuilds them, and the basin
                // editor is disposed before it is created again, so it reflects the new
                // precipitation method.
                removeReservoirTabs();
                removeControlTabs();
                removeInflowAndDwfTabs();
                removePondTabs();
                refreshTabs();
                scheduleRefresh(model.getDataSet());
                disposeBasinEditor();
                ensureBasinEditor();
            } else if (action.compareTo("evapotrans_method") == 0) {
                removeReservoirTabs();
                removeControlTabs();
                removeInflowAndDwfTabs();
                removePondTabs();
                refreshTabs();
                scheduleRefresh(model.getDataSet());
            } else if (action.compareTo("snowmelt_method") == 0) {
                removeReservoirTabs();
                removeControlTabs();
                removeInflowAndDwfTabs();
                removePondTabs();
                refreshTabs();
                scheduleRefresh(model.getDataSet());
            }
        } else if (args instanceof ArrayList) {
            // busy stays true for the whole selection update and is lowered only at its end.
            busy = true;
            ArrayList selected = (ArrayList) args;
            // In any view mode but 0, a non-empty selection switches back to the first tab.
            if (viewMode != 0) {
                if (selected.size() > 0)
                    selectFirstTab();
            }

            int i;
            int l = selected.size();

            // select items
            if (l > 0) {
                ProjectTreeNode sn;

                String item;
                int m2 = 0;
                // Only the current basin's direct children are searched; names are matched with
                // the model's name comparator, not by string equality.
                ProjectTreeNode Subbasins = findBasinNode(model.getBasinModel().getName());
                hms.gui.tree.EditableTreeModel2 treeModel = (hms.gui.tree.EditableTreeModel2) basinTree.getModel();

                // load the basin's children if they are not loaded yet
                if ((m2 = Subbasins.getChildCount()) == 0) {
                    loadBasinChildren(Subbasins, model.getBasinModel());
                    m2 = Subbasins.getChildCount();
                }

                /*
                 * Locate which nodes to highlight
                 */
                ProjectTreeNode theTree = null;
                // Names with no matching child leave their slot null, so the array can hold gaps.
                TreePath[] paths = new TreePath[l];
                DefaultTreeSelectionModel selectionModel = (DefaultTreeSelectionModel) basinTree.getSelectionModel();
                for (i = 0; i < l; i++) {
                    item = (String) selected.get(i);
                    /*
                     * Locate the corresponding node
                     */
                    for (int j = 0; j < m2; j++) {
                        sn = (ProjectTreeNode) Subbasins.getChildAt(j);
                        SettingsHolder holder = (SettingsHolder) sn.getUserObject();
                        if (ModelSettings.getNameComparator().compare(holder.getSettings().getName(), item) == 0) {
                            theTree = sn;
                            break;
                        }
                    }

                    if (theTree != null) {
                        TreePath tpt = new TreePath(treeModel.getPathToRoot(theTree));
                        TreePath[] treePaths = selectionModel.getSelectionPaths();
                        // keep an already selected deeper path below this node
                        if (treePaths != null)
                            for (int k = 0; k < treePaths.length; k++) {
                                // A path of more than three components reaches below an element
                                // node (for example root, basin, element, method has four), so an
                                // existing deeper selection under this element is kept instead of
                                // being collapsed to the element itself.
                                if (treePaths[k].getPathCount() > 3) {
                                    if (tpt.isDescendant(treePaths[k])) {
                                        tpt = treePaths[k];
                                        break;
                                    }
                                }
                            }

                        paths[i] = tpt;
                    }
                }
                // The tree selection is replaced only in view mode 0; other modes still scroll to
                // the current lead path.
                if (viewMode == 0)
                    selectionModel.setSelectionPaths(paths);

                basinTree.scrollPathToVisible(selectionModel.getLeadSelectionPath());
            } else {
                DefaultTreeSelectionModel selectionModel = (DefaultTreeSelectionModel) basinTree.getSelectionModel();
                TreePath tp2 = selectionModel.getLeadSelectionPath();

                // On an empty selection the tree is cleared only when its lead node is one of
                // these element or method types; any other lead node stays selected.
                if (tp2 != null) {
                    ElementType type = ((SettingsHolder) ((ProjectTreeNode) tp2.getLastPathComponent()).getUserObject()).getContext();
                    if (type.matches(ElementType.Subbasin) || type.matches(ElementType.Reach) ||
                            type.matches(ElementType.Reservoir) || type.matches(ElementType.Source) ||
                            type.matches(ElementType.Junction) || type.matches(ElementType.Diversion) ||
                            type.matches(ElementType.Sink) || type.matches(ElementType.LossMethod) ||
                            type.matches(ElementType.LossMethod2) || type.matches(ElementType.Transform) ||
                            type.matches(ElementType.Baseflow) || type.matches(ElementType.Route) ||
                            type.matches(ElementType.Reserved2) || type.matches(ElementType.ReservoirStructureDambreak) ||
                            type.matches(ElementType.ReservoirStructureDamSeepage) || type.matches(ElementType.ReservoirStructureAddRelease) ||
                            type.matches(ElementType.ReservoirStructureDamtop) || type.matches(ElementType.ReservoirStructureOutlet) ||
                            type.matches(ElementType.ReservoirStructureSpillway) || type.matches(ElementType.ReservoirStructurePump))
                        selectionModel.clearSelection();
                }
            }

            busy = false;

        }
    }

    //////////////////////////////
    // Implements MouseListener //
    /////////////////////////////////////////////////////////

    public void mousePressed(MouseEvent e) {
    }

    /**
     * A popup is shown only when the release is the popup trigger; presses are ignored here.
     */
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger())
            showPopup(e);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {

    }

    public void mouseExited(MouseEvent e) {

    }

    //////////////////////////////
    // Implement ChangeListener //
    /////////////////////////////////////////////////////////
    public void stateChanged(ChangeEvent ce) {
        if (ce.getSource() instanceof SingleSelectionModel)
            setViewMode(((SingleSelectionModel) ce.getSource()).getSelectedIndex());
        else if (ce.getSource() instanceof JTabbedPane) {
            JTabbedPane tp = ((JTabbedPane) ce.getSource());
            if (tp.getName().compareTo("component_editor") == 0) {
                if (!isLoading()) {
                    // Before lastTab moves to the new tab, the panels of the tab being left are
                    // applied and refreshed so their edits are stored. Nothing is applied while
                    // loading or before any tab has been recorded (lastTab starts at -1).
                    // A tab removed with its editor has nothing left to apply.
                    if (lastTab >= 0 && lastTab < tp.getTabCount()) {
                        // apply and refresh the editors of the tab being left
                        Object checkTo = tp.getComponentAt(lastTab);
                        // A tab may hold its panels inside a scroll pane's viewport or be a data
                        // panel itself; both shapes are handled.
                        if (checkTo instanceof JScrollPane) {
                            JScrollPane jsp = (JScrollPane) checkTo;
                            int cc;
                            if ((cc = jsp.getViewport().getComponentCount()) > 0) {
                                Component[] c;
                                c = jsp.getViewport().getComponents();
                                Component comp;
                                for (int i = 0; i < cc; i++) {
                                    comp = c[i];
                                    if (comp instanceof BaseDataPanel) {
                                        ((BaseDataPanel) comp).apply();
                                        ((BaseDataPanel) comp).refresh();
                                    }
                                }
                            }
                        } else if (checkTo instanceof BaseDataPanel) {
                            BaseDataPanel ndp = (BaseDataPanel) checkTo;
                            ndp.apply();
                            ndp.refresh();
                        }
                    }
                }
                // lastTab is updated even while loading, so the next switch applies the right tab.
                lastTab = tp.getSelectedIndex();
            } else if (tp.getName().compareTo("watershed_explorer") == 0) {
                // Tabs are validated and reset only outside loading and when a tab is selected,
                // but the view mode always follows the tab index, including -1.
                if (isLoading() == false && tp.getSelectedIndex() >= 0) {
                    validateTabs(true);
                    resetAll();
                }
                setViewMode(tp.getSelectedIndex());
            }
        }
    }

/**
 * Appends one node per basin entry under b, in name order. Entry names are sorted first, then for
 * each name the first node whose name compares equal is inserted. Two entries whose names compare
 * equal therefore both map to the first such node. The search is quadratic in the number of
 * entries.
 */
protected void addBasinNodes(ProjectTreeNode b) {
    addEntryNodes(b, model.getBasinComponents(), ElementType.Basin);
  }
/**
 * Appends one node of the given type per entry of y under b, by the scheme addBasinNodes tells of.
 */
private void addEntryNodes(ProjectTreeNode b, List y, ElementType type) {
    EditableTreeModel2 m = (EditableTreeModel2) basinTree.getModel();

    Iterator it = y.iterator();
    Vector nodes = new Vector();
    Vector names = new Vector();
    while(it.hasNext()) {
      ModelEntry e = (ModelEntry) it.next();
      names.add(e.getName());

      // Each node holds its own ModelEntry built from e, not the entry object from the list.
      ProjectTreeNode node = new ProjectTreeNode(new SettingsHolder(type, new ModelEntry(e)));
      nodes.add(node);
    }
    Collections.sort(names, ModelSettings.nameComparator());
    for(int i=0; i < names.size(); i++) {
      String name = (String) names.elementAt(i);
      for(int j=0; j < nodes.size(); j++) {
        ProjectTreeNode nd = (ProjectTreeNode) nodes.elementAt(j);
        SettingsHolder h = (SettingsHolder) nd.getUserObject();
        if(ModelSettings.nameComparator().compare(h.getSettings().getName(), name) == 0) {
          // Inserting at getChildCount appends, so the children end up in the sorted name order.
          // Nodes already under b stay ahead of them.
          m.insertNodeInto(nd, b, b.getChildCount());
          break;
        }
      }
    }
  }
protected void showTab(final String child) {
    SwingUtilities.invokeLater(new AddBasinTask(this, child));
  }
/**
 * The basin node and the element are looked up now, on the calling thread. The queued task gets
 * those objects, so later changes to the basin model before the task runs are not seen through
 * these arguments.
 */
protected void openBasinElement(String name) {
    BasinModel basinModel = model.getBasinModel();
    ProjectTreeNode nd = findBasinNode(basinModel.getName());
    BasinElement2 element = basinModel.getElement(name);
    SwingUtilities.invokeLater(new InsertNodeTask2(this, nd, name, element, basinModel));
  }
/**
 * The element is looked up under its new name, so the basin model must already hold the rename
 * when this is called.
 */
protected void updateBasinElement(final BasinModel basinModel, String oldName, String newName) {
    ProjectTreeNode nd = findBasinNode(basinModel.getName());
    BasinElement2 element = basinModel.getElement(newName);
    SwingUtilities.invokeLater(new UpdateNodesTask(this, nd, oldName, newName, element, basinModel));
  }
protected void updateNames(final String oldName, final String newName) {
    SwingUtilities.invokeLater(new ReplaceNodesTask(this, oldName, newName));
  }
protected void refreshItem(final String name) {
    SwingUtilities.invokeLater(new RemoveNodeTask3(this, name));
  }
protected void refreshDataItem(String s) {
    SwingUtilities.invokeLater(new ClearChildrenTask2(this, s));
  }
protected void refreshAll() {
    SwingUtilities.invokeLater(new SedimentNodesUpdater(this));
  }
protected void refreshSelection() {
    SwingUtilities.invokeLater(new RefreshSelectionTask(this));
  }
protected void updateAlias(final String newName, final String oldName) {
    SwingUtilities.invokeLater(new RemoveNodeTask(this, newName, oldName));
  }
/**
 * Same sort-then-match scheme as addBasinNodes, for meteorologic entries.
 */
protected void addMetNodes(ProjectTreeNode b) {
    addEntryNodes(b, model.getMetEntries(), ElementType.MeteorologyManager);
  }
protected void refreshParamItem(final String name) {
    SwingUtilities.invokeLater(new AddMetNodeTask(this, name));
  }
/**
 * The precipitation, ET and snowmelt method types are read now and passed along, so the task
 * builds children for the methods in effect at call time.
 */
protected void updateParameterSet(final String oldName, final String newName) {
    hms.model.precip.BasinModel m = model.getDataSet();
    StormType methodType = m.getPrecipMethodType();
    hms.model.precip.ElementKind etType = m.getEtType();
    SnowmeltMethod snowmeltType = m.getSnowmeltType();
    SwingUtilities.invokeLater(new RebuildChildrenTask(this, m, oldName, newName, methodType, etType, snowmeltType));
  }
protected void updateTimeSeries(String newName, String oldName) {
    SwingUtilities.invokeLater(new ReplaceMetNodesTask(this, newName, oldName));
  }
protected void refreshRuleItem(final String name) {
    SwingUtilities.invokeLater(new RemoveMetNodeTask(this, name));
  }
/**
 * Same sort-then-match scheme as addBasinNodes, for control entries.
 */
protected void addControlNodes(ProjectTreeNode b) {
    addEntryNodes(b, model.getControlEntries(), ElementType.ControlSpecifications);
  }
protected void refreshGateItem(final String name) {
    SwingUtilities.invokeLater(new AddControlNodeTask(this, name));
  }
protected void updateStructure(final String oldName, final String newName) {
    SwingUtilities.invokeLater(new ReplaceControlNodesTask(this, oldName, newName));
  }
protected void refreshStructItem(final String name) {
    SwingUtilities.invokeLater(new RemoveControlNodeTask(this, name));
  }
protected void refreshOpItem(String s) {
    SwingUtilities.invokeLater(new RefreshOpTask(this, s));
  }
protected void refreshDataSetItem(String name) {
    SwingUtilities.invokeLater(new RefreshDataSetTask(this, name));
  }
protected void refreshPairedItem(String s) {
    SwingUtilities.invokeLater(new RefreshPairedTask(this, s));
  }
protected void addItemOfType(String s, ElementKind type) {
    SwingUtilities.invokeLater(new AddDepthAreaTask(this, type, s ));
  }
protected void refreshSummaryItem(final String s) {
    SwingUtilities.invokeLater(new OptTrialInserter(this, s));
  }
protected void refreshTimeSeriesItem(final String s) {
    SwingUtilities.invokeLater(new OptTrialRemover(this, s));
  }
protected void refreshSeriesItem(final String name) {
    SwingUtilities.invokeLater(new DepthAreaInserter(this, name));
  }
protected void refreshDepthItem(final String name) {
    SwingUtilities.invokeLater(new RemoveDepthAreaTask(this, name));
  }
protected void updateDepthArea(String s, String oldName) {
    SwingUtilities.invokeLater(new ClearChildrenTask(this, s, oldName));
  }
protected void refreshOperationItem(final String ruleName) {
    SwingUtilities.invokeLater(new ClearNodeChildrenTask(this, ruleName));
  }
protected void updateRuleSet(final String depthAreaName, final String childName, final String newName) {
    SwingUtilities.invokeLater(new ClearNestedChildrenTask(this, depthAreaName, childName, newName));
  }
/**
 * Renames a depth-area node under the depth-area group of thirdTree and re-sorts the group. A
 * DepthAreaReplacer task is queued first, but the reordering below runs at once on the calling
 * thread, so the queued task sees the tree after this method has finished.
 */
protected void updateDepthTree(String oldName, String newName) {

    SwingUtilities.invokeLater(new DepthAreaReplacer(this, oldName, newName));
    CalibrationTreeModel m = (CalibrationTreeModel) thirdTree.getModel();
    ProjectTreeNode depthNode = null;
    boolean add = false;

    // The group node is found by its localized caption, so a changed caption text means no group
    // is found.
    ProjectTreeNode parent = findAnalysesNode(Messages.getMessage("PE3_DepthArea"));

    boolean isSelectedNode = false;
    TreePath p = thirdTree.getSelectionPath();
    ProjectTreeNode selected = null;
    if(p != null) {
      selected = (ProjectTreeNode) p.getLastPathComponent();
    }

    // The count is read before the loop because each removal shrinks getChildCount; reading it in
    // the loop condition would stop halfway.
    int num = parent.getChildCount();
    Vector v = new Vector();

    // Take every child off the parent, keeping all but the node of the old name.
    for(int i = 0; i < num; i++) {
      // Always take the first child: after a removal the next node moves to index 0, so a running
      // index would skip every other child.
      ProjectTreeNode node = (ProjectTreeNode) parent.getFirstChild();
      m.removeNodeFromParent(node);
      // The selection is lost once its node leaves the tree, so remember whether the removed node
      // was the selected one.
      if(selected != null && node.compareTo(selected) == 0) {
        isSelectedNode = true;
      }

      SettingsHolder h = (SettingsHolder) node.getUserObject();
      // A node that already carries the new name is kept and becomes the target, so renaming to an
      // existing name does not add a second node.
      if(ModelSettings.nameComparator().compare(h.getSettings().getName(), newName) == 0) {
        v.add(node);
        depthNode = node;
      }
      else if(ModelSettings.nameComparator().compare(h.getSettings().getName(), oldName) != 0) {
        v.add(node);
      }
      else {
        add = true;
      }
    }
    // Only when the old-name node was found. If neither name matched, depthNode stays null here.
    if(add) {
      ModelEntry e = new ModelEntry();
      e.setName(newName);
      SettingsHolder h = new SettingsHolder(ElementType.DepthAreaAnalysis, e);
      depthNode = new ProjectTreeNode(h);
      v.add(depthNode);
    }
    // All surviving nodes plus the new one are sorted together and appended in that order. For
    // example, with children A, C, D and a rename of D to B, the group becomes A, B, C.
    Collections.sort(v, new NodeComparator());

    for(int i = 0; i < v.size(); i++) {
      ProjectTreeNode node = (ProjectTreeNode) v.elementAt(i);
      m.insertNodeInto(node, parent, parent.getChildCount());
    }

    TreePath newPath = new TreePath(m.getPathToRoot(depthNode));
    // Selection moves to the renamed node only when the old node was selected and viewMode is 2.
    // Otherwise the node is only made visible, which expands its ancestors.
    if(isSelectedNode && viewMode == 2) {
      thirdTree.setSelectionPath(newPath);
    }
    else {
      thirdTree.makeVisible(newPath);
    }
  }
protected void refreshPairedNodes(String s) {
    SwingUtilities.invokeLater(new RefreshPairedNodesTask(this, s));
  }
protected void refreshGateSetItem(final String s) {
    SwingUtilities.invokeLater(new RunInserter(this, s));
  }
protected void updateOperation(String oldName, String newName) {
    SwingUtilities.invokeLater(new RunReplacer(this, oldName, newName));
  }
protected void updateGate(String oldName, String newName) {
    SwingUtilities.invokeLater(new GateUpdateTask(this, oldName, newName));
  }
protected void addTypedItem(String s, String newToken, ElementKind type) {
    SwingUtilities.invokeLater(new InsertNodeTask(this, type, s, newToken));
  }
protected void updateRule(String oldName, String newName) {
    SwingUtilities.invokeLater(new RuleUpdateTask(this, oldName, newName));
  }
protected void updateStructureItem(String oldName, String newName) {
    SwingUtilities.invokeLater(new StructureUpdateTask(this, oldName, newName));
  }
protected void refreshMetItem(final String name) {
    SwingUtilities.invokeLater(new RefreshMetTask(this, name));
  }
protected void addTypedElement(String name, ElementKind type) {
    SwingUtilities.invokeLater(new InsertTypedNodeTask(this, type, name ));
  }
protected void refreshControlItem(final String s) {
    SwingUtilities.invokeLater(new RefreshControlTask(this, s));
  }
protected void refreshTableItem(final String s) {
    SwingUtilities.invokeLater(new RemoveLastChildTask(this, s));
  }
protected void refreshSeriesTableItem(final String s) {
    SwingUtilities.invokeLater(new RemoveRunChildTask(this, s));
  }
protected void refreshPairItem(final String s) {
    SwingUtilities.invokeLater(new RemoveRunTask(this, s));
  }
protected void refreshBasinItem(final String s) {
    SwingUtilities.invokeLater(new RemoveTrialChildrenTask(this, s));
  }
protected void refreshMetSetItem(String s) {
    SwingUtilities.invokeLater(new DeselectGroupChildrenTask(this, s));
  }
/**
 * Empties the named element under the named run of the results tree, so that its result nodes are
 * built again when it is next opened.
 */
protected void updateSummary(String s, String elementName) {
    SwingUtilities.invokeLater(new RemoveChildrenTask(this, s, elementName));
  }
protected void updateSeries(String s, String oldName) {
    SwingUtilities.invokeLater(new ClearGroupTask(this, s, oldName));
  }
protected void addDataSetNodes(String name, SeriesCategory type) {
    SwingUtilities.invokeLater(new AddDataSeriesTask(this, type, name));
  }
/**
 * The gage name is read now, so a rename after this call does not change what the task receives.
 */
protected void addPairedDataNodes(final String name, final Gage grid) {
    final String newGridName = grid.getName();
    SwingUtilities.invokeLater(new RemoveSeriesTask(this, grid, name, newGridName));
  }
protected void refreshDataSetNodes(String s, SeriesCategory type) {
    SwingUtilities.invokeLater(new RemoveDataSeriesNodeTask(this, type, s));
  }
protected void updateOperationSet(String oldName, String newName) {
    hms.model.precip.BasinModel m = model.getDataSet();
    SwingUtilities.invokeLater(new AddTempIndexTask(this, m, oldName, newName));
  }
protected void updateControl(String categoryName, String itemName) {
    SwingUtilities.invokeLater(new RemoveNodeTask2(this, categoryName, itemName));
  }
/**
 * Nothing is queued when there is no precipitation model. updateOperationSet has no such check.
 */
protected void refreshOperationSet(String s) {
    hms.model.precip.BasinModel m = model.getDataSet();
    if(m != null) {
      StormType methodType = m.getPrecipMethodType();
      hms.model.precip.ElementKind etType = m.getEtType();
      SnowmeltMethod snowmeltType = m.getSnowmeltType();
      String alternativeName = m.getName();
      SwingUtilities.invokeLater(new AddCategoryNodesTask(this, alternativeName, s, methodType,
        etType, snowmeltType));
    }
  }
protected void updateSeriesTable(final String s, final String newName) {
    SwingUtilities.invokeLater(new RemoveChildTask(this, s, newName));
  }
protected void addPairedNodes(String s, PairedDataType type) {
    SwingUtilities.invokeLater(new InsertPairedDataTask(this, type, s));
  }
protected void addPairedTypedNodes(final String s, final String newTable, final PairedDataType type) {
    SwingUtilities.invokeLater(new AddPairedDataNode(this, type, s, newTable));
  }
protected void removePairedNodes(String s, PairedDataType type) {
    SwingUtilities.invokeLater(new RemovePairedDataNode(this, type, s));
  }
protected void addTableNodes(String s, ParameterType2 type) {
    SwingUtilities.invokeLater(new GridInserter(this, type, s));
  }
protected void addTableTypedNodes(final String s, final String newGridName, final ParameterType2 type) {
    SwingUtilities.invokeLater(new GridReplacer(this, type, s, newGridName));
  }
protected void refreshTableNodes(String s, ParameterType2 type) {
    SwingUtilities.invokeLater(new RemoveGridDataNode(this, type, s));
  }
/**
 * Adds a group node named parentName under sNode, then one Gage node per entry in depth, in name
 * order. An empty list adds nothing, not even the group node.
 */
protected void addDataSetChildren(List depth, SeriesCategory runIdCol, ElementType dataset, String parentName,
    ProjectTreeNode sNode) {

    int count = depth.size();
    GageManager g = DataCache.getTimeSeriesManager();
    ProjectTreeNode grandParent = null;
    EditableTreeModel2 m = (EditableTreeModel2) basinTree.getModel();

    if(depth.size() > 0) {
      Vector v = new Vector();
      for(int i=0; i < count; i++) {
        v.add(((Gage) depth.get(i)).getName());
      }
      Collections.sort(v, ModelSettings.nameComparator());

      for(int i=0; i < count; i++) {
        // The group node is created on the first pass only, so it exists only when there is at
        // least one child to hang under it.
        if(grandParent == null) {
          ModelEntry e = new ModelEntry();
          e.setName(parentName);
          SettingsHolder h = new SettingsHolder(dataset, e);
          grandParent = new ProjectTreeNode(h);
          m.insertNodeInto(grandParent, sNode, sNode.getChildCount());
        }

        // Gages are looked up again by sorted name and category. The list entries are used only
        // for their names.
        Gage grid = g.findGage((String) v.elementAt(i), runIdCol);
        ModelEntry e = new ModelEntry();
        e.setName(grid.getName());
        e.setDescription(grid.getDescription());
        e.setDssFile(grid.getDssFileName());
        SettingsHolder h = new SettingsHolder(ElementType.Gage, e);

        ProjectTreeNode pNode = new ProjectTreeNode(h);
        m.insertNodeInto(pNode, grandParent, grandParent.getChildCount());

        // A gage that has windows gets one child per window. A gage without windows gets no child
        // node here; only the manager is given the default window below.
        if(grid.getTimeWindows().size() > 0) {
          addTimeWindowChildren(grid, pNode);
        }
        else {
          // A gage without time windows gets a default one-day window.
          HecTime start = new HecTime("01 jan 2000", "00:00");
          HecTime end = new HecTime("01 jan 2000", "24:00");
          DataCache.getTimeSeriesManager().setTimeWindow(grid.getName(), runIdCol, start, end);
        }

      }
    }
  }
/**
 * Appends one TimeWindow node per window of grid under parent, in the gage's own list order,
 * without sorting.
 */
protected void addTimeWindowChildren(Gage grid, ProjectTreeNode parent) {
    List v = grid.getTimeWindows();
    int count = v.size();
    EditableTreeModel2 m = (EditableTreeModel2) basinTree.getModel();

    for(int i=0; i < count; i++) {
      TimeWindow tw = (TimeWindow) v.get(i);
      ModelEntry e = new ModelEntry();
      e.setName(tw.getLabel());
      SettingsHolder h = new SettingsHolder(ElementType.TimeWindow, e);
      m.insertNodeInto(new ProjectTreeNode(h), parent, parent.getChildCount());
    }
  }
/**
 * Same pattern as addDataSetChildren for paired data: a group node named elementName, then one
 * node per record, sorted by path label. Records are fetched again by label and table type, and
 * the node description is the record's base name.
 */
protected void addPairedChildren(final List data, final PairedDataType table, final ElementType elem,
    final String elementName, final ProjectTreeNode timeSeries) {

    int count = data.size();
    DataCatalog g = DataCache.getPairedDataManager();
    ProjectTreeNode grandParent = null;
    EditableTreeModel2 treeModel = (EditableTreeModel2) basinTree.getModel();

    if(data.size() > 0) {
      Vector v = new Vector();
      for(int i=0; i < count; i++) {
        v.add(((DssRecord) data.get(i)).getPathLabel());
      }
      Collections.sort(v, ModelSettings.nameComparator());

      for(int i=0; i < count; i++) {
        if(grandParent == null) {
          ModelEntry e = new ModelEntry();
          e.setName(elementName);
          SettingsHolder holder = new SettingsHolder(elem, e);
          grandParent = new ProjectTreeNode(holder);
          treeModel.insertNodeInto(grandParent, timeSeries, timeSeries.getChildCount());
        }

        DssRecord grid = g.findRecord((String) v.elementAt(i), table);
        ModelEntry e = new ModelEntry();
        e.setName(grid.getPathLabel());
        e.setDescription(grid.getBaseName());
        SettingsHolder holder = new SettingsHolder(ElementType.PairedDataTable, e);

        ProjectTreeNode pNode = new ProjectTreeNode(holder);
        treeModel.insertNodeInto(pNode, grandParent, grandParent.getChildCount());
      }
    }
  }
/**
 * Same pattern for grids: a group node named elementName, then one Grid node per item, sorted by
 * name and fetched again by name and parameter type.
 */
protected void addTableChildren(final List data, final ParameterType2 table, final ElementType elem,
    final String elementName, final ProjectTreeNode dataSet) {

    int count = data.size();
    DataSet g = DataCache.getGridManager();
    ProjectTreeNode grandParent = null;
    EditableTreeModel2 treeModel = (EditableTreeModel2) basinTree.getModel();

    if(data.size() > 0) {
      Vector v = new Vector();
      for(int i=0; i < count; i++) {
        v.add(((DataItem) data.get(i)).getName());
      }
      Collections.sort(v, ModelSettings.nameComparator());

      for(int i=0; i < count; i++) {
        if(grandParent == null) {
          ModelEntry e = new ModelEntry();
          e.setName(elementName);
          SettingsHolder holder = new SettingsHolder(elem, e);
          grandParent = new ProjectTreeNode(holder);
          treeModel.insertNodeInto(grandParent, dataSet, dataSet.getChildCount());
        }

        DataItem grid = g.getGrid((String) v.elementAt(i), table);
        ModelEntry e = new ModelEntry();
        e.setName(grid.getName());
        SettingsHolder holder = new SettingsHolder(ElementType.Grid, e);

        ProjectTreeNode pNode = new ProjectTreeNode(holder);
        treeModel.insertNodeInto(pNode, grandParent, grandParent.getChildCount());
      }
    }
  }
/**
 * Name and gage type are taken from grid at call time. The old and new start and end let the task
 * find the existing window node and replace it.
 */
protected void refreshPairedRange(Gage grid, HecTime startTime, HecTime endTime,
    HecTime oldStart, HecTime oldEnd) {
    String name = grid.getName();
    SeriesCategory type = grid.getGageType();
    SwingUtilities.invokeLater(new ReplaceTimeWindowNode(this, name, type, startTime, endTime,
      oldStart, oldEnd));
  }
protected void refreshPairedTimes(Gage grid, HecTime startTime, HecTime endTime) {
    String name = grid.getName();
    SeriesCategory type = grid.getGageType();
    SwingUtilities.invokeLater(new RemoveTimeWindowNode(this, name, type, startTime, endTime));
  }
protected void refreshPairedWindow(Gage grid, HecTime startTime, HecTime endTime) {
    String name = grid.getName();
    SeriesCategory type = grid.getGageType();
    SwingUtilities.invokeLater(new InsertSeriesNodeTask(this, name, type, startTime, endTime));
  }
/**
 * Each call registers another listener, so calling it twice makes every selection event fire
 * twice. The same holds for listenDataTree and listenInputTree.
 */
protected void listenModelTree() {
    basinTree.addTreeSelectionListener(new TreeSelectionKeysListener(this));
  }
/**
 * Index 0 must exist in tabs, or JTabbedPane throws.
 */
public void selectFirstTab() {
    tabs.setSelectedIndex(0);
  }
protected void listenDataTree() {
    runTree.addTreeSelectionListener(new PanelTreeSelectionListener(this));
  }
public void selectSecondTab() {
    tabs.setSelectedIndex(1);
  }
protected void listenInputTree() {
    thirdTree.addTreeSelectionListener(new MainTreeSelectionListener(this));
  }

	/**
	 * Opens the reservoir above a structure node, adds the structure's tab (dam break, dam seepage
	 * or additional release) after the first tab, and selects it for a node of that structure,
	 * else the reservoir's own tab. Returns false when the parent is not a reservoir or does not open.
	 */
	private boolean showReservoirStructure(ProjectTreeNode treeNode, ElementType structure) {
		ProjectTreeNode reacheNode = (ProjectTreeNode) treeNode.getParent();
		SettingsHolder holder = (SettingsHolder) reacheNode.getUserObject();
		if (!holder.getContext().matches(ElementType.Reservoir))
			return false;
		String elementName = holder.getSettings().getName();
		if (!openReservoirNode(reacheNode))
			return false;
		BasinModel basin = model.getBasinModel();
		// The element found must be a RoutingReach, or the cast throws ClassCastException.
		RoutingReach reach = (RoutingReach) basin.getElement(elementName);
		// The tab is added before the selection below so that the membership check can find it.
		if (structure.matches(ElementType.ReservoirStructureDambreak))
			addReservoirDamBreakTab(reach, basin, 1);
		else if (structure.matches(ElementType.ReservoirStructureDamSeepage))
			addReservoirSeepageTab(reach, basin, 1);
		else
			addReservoirReleaseTab(reach, basin, 1);
		JScrollPane tab = basinScroll2;
		if (((SettingsHolder) treeNode.getUserObject()).getContext().matches(structure))
			tab = structure.matches(ElementType.ReservoirStructureDambreak) ? damBreakScroll
					: structure.matches(ElementType.ReservoirStructureDamSeepage) ? attributeScrollPane : dischargeScroll;
		if (tabs2.indexOfComponent(tab) > -1)
			tabs2.setSelectedComponent(tab);
		return true;
	}
	/** Shows the Reservoir Dam Break Editor. */
	protected boolean showReservoirDamBreak(ProjectTreeNode treeNode) {
		return showReservoirStructure(treeNode, ElementType.ReservoirStructureDambreak);
	}

	protected void addReservoirDamBreakTab(RoutingReach reach, BasinModel basin, int tabIndex) {
		RouteType type = reach.getComponentType();
		// The && short-circuits, so getComponent is cast to RoutingElement only for reservoir
		// components. If no tab is added, damBreakScroll keeps its old value, and the membership
		// check below falls through to the default tab.
		if (type.equals(RouteType.STRUCTURES) && ((RoutingElement) reach.getComponent()).isDamBreak()) {
			damBreakView = new DamBreakView(basin, reach);
			damBreakScroll = new JScrollPane(damBreakView);
			damBreakScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			tabs2.insertTab(Messages.getMessage("ElementReservoir_DamBreak_Tab"), null,
					damBreakScroll, null, tabIndex);
		}
	}

	/** Shows the Reservoir Dam Seepage Editor. */
	protected boolean showReservoirSeepage(ProjectTreeNode treeNode) {
		return showReservoirStructure(treeNode, ElementType.ReservoirStructureDamSeepage);
	}

	protected void addReservoirSeepageTab(RoutingReach reach, BasinModel basin, int tabIndex) {
		RouteType type = reach.getComponentType();
		// The tab exists only for reservoir components with dam seepage. Otherwise
		// attributeScrollPane is left unchanged.
		if (type.equals(RouteType.STRUCTURES) && ((RoutingElement) reach.getComponent()).isDamSeepage()) {
			basinView = new BasinSceneHandler(basin, reach);
			attributeScrollPane = new JScrollPane(basinView);
			attributeScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
			tabs2.insertTab(Messages.getMessage("ElementReservoir_DamSeepage_Tab"), null,
					attributeScrollPane, null, tabIndex);
		}
	}

	/** Shows the Reservoir Release Editor. */
	protected boolean showReservoirRelease(ProjectTreeNode treeNode) {
		return showReservoirStructure(treeNode, ElementType.ReservoirStructureAddRelease);
	}

	protected void addReservoirReleaseTab(RoutingReach reach, BasinModel basin, int tabIndex) {
		RouteType type = reach.getComponentType();
		// The tab exists only for reservoir components with an additional release. Otherwise
		// dischargeScroll is left unchanged.
		if (type.equals(RouteType.STRUCTURES) && ((RoutingElement) reach.getComponent()).isAddRelease()) {
			bottomPanel = new ReleaseView(basin, reach);
			dischargeScroll = new JScrollPane(bottomPanel);
			dischargeScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			tabs2.insertTab(Messages.getMessage("ElementReservoir_AddRelease_Tab"), null,
					dischargeScroll, null, tabIndex);
		}
	}

	/**
	 * The basin model of the basin node above treeNode, or null when the parent is not a basin
	 * node, its basin does not load, or the loaded basin's name differs from the node's.
	 */
	private BasinModel parentBasin(ProjectTreeNode treeNode) {
		SettingsHolder holder1 = (SettingsHolder) ((ProjectTreeNode) treeNode.getParent()).getUserObject();
		String basinName = holder1.getSettings().getName();
		if (!holder1.getContext().matches(ElementType.Basin))
			return null;
		BasinModel basin = loadReachBasin(basinName);
		return basin == null || !ModelSettings.matcher().equals(basin.getName(), basinName) ? null : basin;
	}

	/** Shows the Reach Panel in the Tab components. */
	protected boolean showReach(ProjectTreeNode treeNode) {
		BasinModel basin = parentBasin(treeNode);
		if (basin == null)
			return false;
		String elementName = nodeName(treeNode);
		// The element named by the tree node must be a SedimentReach, or the cast throws
		// ClassCastException.
		SedimentReach reach = (SedimentReach) basin.getElement(elementName);

		// Reset all tabs unless the reach tab is already shown.
		if (tabs2.indexOfComponent(cropScroll) == -1) {
			resetAll();
		} else {
			closeReportTabs();
		}

		// Display the editors for this reach.
		cropPanel = new ReachOutputView(reach, basin);
		cropScroll = new JScrollPane(cropPanel);
		cropScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		tabs2.addTab(Messages.getMessage("ElementReach_Tab"), Icons.getIcon("EX_Reach"), cropScroll,
				null);
		// Passing -1 appends the route, channel loss and sediment tabs in that order, between the
		// reach tab and the options tab. Each one appears only if its method adds one.
		addReachRouteTab(reach, basin, -1);
		addChannelLossTab(reach, basin, -1);
		addSedimentTab(reach, basin, -1);

		detailPanel = new ElementOptionsView(reach, basin);
		detailScroll = new JScrollPane(detailPanel);
		addTab(detailScroll, "ElementOptions_Tab");
		// The reach tab ends up selected. showReachRoute, showReachChannelLoss and
		// showReachSediment call this method first and then switch to their own tab.
		tabs2.setSelectedComponent(cropScroll);

		return true;
	}

	/** Borders scroll and appends it as a tab titled by the message titleKey. */
	private void addTab(JScrollPane scroll, String titleKey) {
		scroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		tabs2.addTab(Messages.getMessage(titleKey), null, scroll, null);
	}

	/** Borders scroll and inserts it as a method tab at tabIndex when that is positive, else appends it. */
	private void addMethodTab(JScrollPane scroll, String titleKey, String tipKey, int tabIndex) {
		scroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		if (tabIndex > 0)
			tabs2.insertTab(Messages.getMessage(titleKey), null, scroll, Messages.getMessage(tipKey), tabIndex);
		else
			tabs2.addTab(Messages.getMessage(titleKey), null, scroll, Messages.getMessage(tipKey));
	}

	/** Shows the Reach Route Method Screen. */
	protected boolean showReachRoute(ProjectTreeNode treeNode) {
		// Fetch the parent node.
		ProjectTreeNode treeNode2 = (ProjectTreeNode) treeNode.getParent();

		// Show the Reach Parent Node details.
		boolean success = showReach(treeNode2);
		// The route node sits under the reach node, so the whole reach tab set is rebuilt before
		// the route tab is chosen. A false from showReach is passed on with no tab selected.
		if (!success)
			return false;

		// Show the Reach routing details.
		if (tabs2.indexOfComponent(opScroll) > -1)
			tabs2.setSelectedComponent(opScroll);
		return true;
	}

	protected void addReachRouteTab(SedimentReach reach, BasinModel basin, int tabIndex) {
		RouteType type = reach.getRoutingMethodType();
		// Handle "None" type.
		if (type.equals(RouteType.NONE)) {
			// The NONE method gets a view but no scroll pane or tab, so opScroll keeps whatever it
			// last held. A type matched by no branch leaves reachRouteView and opScroll unchanged
			// as well. showReachRoute selects opScroll only while it is in tabs2.
			reachRouteView = new ReachNoneView(reach, basin);
			// Else add the tab for the method
		} else if (type.equals(RouteType.KINEMATIC_WAVE)) {
			reachRouteView = new BasinShapePanel(reach, basin);
			opScroll = new JScrollPane(reachRouteView);
			addMethodTab(opScroll, "ElementReach_Route_Tab", "HKW_Name", tabIndex);
		} else if (type.equals(RouteType.LAG)) {
			reachRouteView = new ReachHlgView(reach, basin);
			opScroll = new JScrollPane(reachRouteView);
			addMethodTab(opScroll, "ElementReach_Route_Tab", "HLG_Name", tabIndex);
		} else if (type.equals(RouteType.MODIFIED_PULS)) {
			reachRouteView = new ReservoirPanel(reach, basin);
			opScroll = new JScrollPane(reachRouteView);
			addMethodTab(opScroll, "ElementReach_Route_Tab", "HMP_Name", tabIndex);
		
		} else if (type.equals(RouteType.MUSKINGUM)) {
			reachRouteView = new HmuPanel(reach, basin);
			opScroll = new JScrollPane(reachRouteView);
			addMethodTab(opScroll, "ElementReach_Route_Tab", "HMU_Name", tabIndex);
		} else if (type.equals(RouteType.MUSKINGUM_CUNGE)) {
			reachRouteView = new BasinElementPanel3(reach, basin);
			opScroll = new JScrollPane(reachRouteView);
			addMethodTab(opScroll, "ElementReach_Route_Tab", "HMC_Name", tabIndex);
		} else if (type.equals(RouteType.SPECIFIED)) {
			reachRouteView = new ReachHssView(reach, basin);
			opScroll = new JScrollPane(reachRouteView);
			addMethodTab(opScroll, "ElementReach_Route_Tab", "HSS_Name", tabIndex);
		}
	}

	/** Shows the Reach Channel Loss Screen. */
	protected boolean showReachChannelLoss(ProjectTreeNode treeNode) {
		// Fetch the parent node.
		ProjectTreeNode treeNode2 = (ProjectTreeNode) treeNode.getParent();

		// Show the Reach details in the Parent Node.
		boolean success = showReach(treeNode2);
		// The whole reach tab set is rebuilt first, so the channel loss tab can only be selected
		// if the reach's current channel loss type added one.
		if (!success)
			return false;

		// Show the Reach Channel Loss panel.
		if (tabs2.indexOfComponent(reachChannelLossScroll) > -1)
			tabs2.setSelectedComponent(reachChannelLossScroll);
		return true;
	}

	protected void addChannelLossTab(SedimentReach reach, BasinModel basin, int tabIndex) {
		ChannelLossType type = reach.getSedimentType();
		// Handle "None" type.
		if (type.equals(ChannelLossType.NONE)) {
			// As with routing, NONE builds a view but adds no tab, and reachChannelLossScroll
			// keeps its previous value. A type matched by no branch adds nothing.
			chart = new SeriesEditorPanel(reach, basin);
			// Else add the tab for the method
		} else if (type.equals(ChannelLossType.CONSTANT)) {
			chart = new ChannelLossView(reach, basin);
			reachChannelLossScroll = new JScrollPane(chart);
			addMethodTab(reachChannelLossScroll, "ElementReach_ChannelLoss_Tab", "HCC_Name", tabIndex);
		} else if (type.equals(ChannelLossType.PERCOLATION)) {
			chart = new ChannelLossPlView(reach, basin);
			reachChannelLossScroll = new JScrollPane(chart);
			addMethodTab(reachChannelLossScroll, "ElementReach_ChannelLoss_Tab", "HPL_Name", tabIndex);
		}
	}

	/** Shows the Reach Sediment Screen. */
	protected boolean showReachSediment(ProjectTreeNode treeNode) {
		// Fetch the parent node.
		ProjectTreeNode treeNode2 = (ProjectTreeNode) treeNode.getParent();

		// Show the Reach details in the Parent Node.
		boolean success = showReach(treeNode2);
		// The whole reach tab set is rebuilt first, so the sediment tab can only be selected if
		// the reach's current sediment method added one.
		if (!success)
			return false;

		// Show the sediment panel.
		if (tabs2.indexOfComponent(detailScroll2) > -1)
			tabs2.setSelectedComponent(detailScroll2);
		return true;
	}

	protected void addSedimentTab(SedimentReach reach, BasinModel basin, int tabIndex) {
		SedimentRouteMethod type = SedimentRouteMethod.UNSPECIFIED;
		// A null sediment or a null method in the chain throws NullPointerException, which is
		// caught below and gives UNSPECIFIED. getRouteMethod itself must return a non-null value,
		// because type.equals below runs outside the try.
		try {
			type = reach.getSediment().getRouteMethod().getRouteMethod();
		} catch (NullPointerException e) {
			// No sediment settings, so no method.
			type = SedimentRouteMethod.UNSPECIFIED;
		}
		// Handle unspecified type.
		if (type.equals(SedimentRouteMethod.UNSPECIFIED)) {
			// UNSPECIFIED, whether returned by the model or set after a null in the chain, builds
			// a view but adds no sediment tab. detailScroll2 keeps its previous value, and
			// showReachSediment only selects it while it is in tabs2.
			legendPanel = new BasinEditorPanel(reach, basin);
			// Else add the tab for the method
		} else if (type.equals(SedimentRouteMethod.FISCHER)) {
			legendPanel = new ElementNamePanel(reach, basin);
			detailScroll2 = new JScrollPane(legendPanel);
			addMethodTab(detailScroll2, "ElementReach_Sediment_Tab", "HFD_Name", tabIndex);
		} else if (type.equals(SedimentRouteMethod.LINEAR_RESERVOIR)) {
			legendPanel = new SedimentPanel(reach, basin);
			detailScroll2 = new JScrollPane(legendPanel);
			addMethodTab(detailScroll2, "ElementReach_Sediment_Tab", "HLR_Name", tabIndex);
		} else if (type.equals(SedimentRouteMethod.SWAT)) {
			legendPanel = new SedimentParamsPanel(reach, basin);
			detailScroll2 = new JScrollPane(legendPanel);
			addMethodTab(detailScroll2, "ElementReach_Sediment_Tab", "HVR_Name", tabIndex);
		} else if (type.equals(SedimentRouteMethod.NONE)) {
			legendPanel = new SedimentOptionsPanel(reach, basin);
			detailScroll2 = new JScrollPane(legendPanel);
			addMethodTab(detailScroll2, "ElementReach_Sediment_Tab", "HUE_Name", tabIndex);
		}
	}

	/** Shows the Diversion Element Panel in the Tab components. */
	protected boolean showDiversion(ProjectTreeNode treeNode) {
		BasinModel basin = parentBasin(treeNode);
		if (basin == null)
			return false;
		String elementName = nodeName(treeNode);
		// The element named by the tree node must be a DiversionElement2, or the cast throws
		// ClassCastException.
		DiversionElement2 aquifer = (DiversionElement2) basin.getElement(elementName);

		// Reset all tabs unless the diversion tab is already shown.
		if (tabs2.indexOfComponent(basinScroll) == -1) {
			resetAll();
		} else {
			closeListTabs();
		}

		// Display the editors for this Diversion Element.
		diversionNodeView = new DiversionNodeView(aquifer, basin);
		basinScroll = new JScrollPane(diversionNodeView);
		basinScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		tabs2.addTab(Messages.getMessage("ElementDiversion_Tab"), Icons.getIcon("EX_Diversion"),
				basinScroll, null);
		// Passing -1 appends the divert tab, if any, between the diversion tab and the options
		// tab.
		addDivertTab(aquifer, basin, -1);

		diversionOptionsView = new ElementOptionsView(aquifer, basin);
		aquiferScroll = new JScrollPane(diversionOptionsView);
		addTab(aquiferScroll, "ElementOptions_Tab");
		tabs2.setSelectedComponent(basinScroll);
		return true;
	}

	/** Shows the Diversion Divert Screen. */
	protected boolean showDiversionDivert(ProjectTreeNode treeNode) {
		// Fetch the parent node.
		ProjectTreeNode treeNode2 = (ProjectTreeNode) treeNode.getParent();

		// Show the Diversion Parent Node details.
		boolean success = showDiversion(treeNode2);
		// The diversion tab set is rebuilt before the divert tab is chosen. A false from
		// showDiversion is passed on unchanged.
		if (!success)
			return false;

		// Show the Diversion divert panel.
		if (tabs2.indexOfComponent(gridScroll) > -1)
			tabs2.setSelectedComponent(gridScroll);
		return true;
	}

	protected void addDivertTab(DiversionElement2 aquifer, BasinModel basin, int tabIndex) {
		BasinChangeEvent type = aquifer.getMethodType();
		// Handle "None" type.
		if (type.equals(BasinChangeEvent.NONE)) {
			// NONE builds a view but adds no divert tab. gridScroll keeps its previous value, so
			// showDiversionDivert relies on its membership check.
			aquiferPanel = new DiversionNoneView(aquifer, basin);
			// Else add the tab for the method
		} else if (type.equals(BasinChangeEvent.INFLOW_DIVERSION_TABLE)) {
			aquiferPanel = new PairedDataChooserPanel(aquifer, basin);
			gridScroll = new JScrollPane(aquiferPanel);
			addMethodTab(gridScroll, "ElementDiversion_Divert_Tab", "DIF_Name", tabIndex);
		} else if (type.equals(BasinChangeEvent.LATERAL_WEIR)) {
			aquiferPanel = new DivertLinearView(aquifer, basin);
			gridScroll = new JScrollPane(aquiferPanel);
			addMethodTab(gridScroll, "ElementDiversion_Divert_Tab", "DLW_Name", tabIndex);
		} else if (type.equals(BasinChangeEvent.PUMP)) {
			aquiferPanel = new DivertPuView(aquifer, basin);
			gridScroll = new JScrollPane(aquiferPanel);
			addMethodTab(gridScroll, "ElementDiversion_Divert_Tab", "DPU_Name", tabIndex);
		}
	}

	/** Shows the Junction Panel in the Tab components. */
	protected boolean showJunction(ProjectTreeNode treeNode) {
		BasinModel basin = parentBasin(treeNode);
		if (basin == null)
			return false;
		String elementName = nodeName(treeNode);
		// The element named by the tree node must be a Junction2, or the cast throws
		// ClassCastException.
		Junction2 river = (Junction2) basin.getElement(elementName);

		// Reset all tabs unless the junction tab is already shown.
		if (tabs2.indexOfComponent(metScroll2) == -1) {
			resetAll();
		} else {
			closeSummaryTabs();
		}

		// Display the editors for this Junction Element.
		basinNode = new ElementPanel(river, basin);
		metScroll2 = new JScrollPane(basinNode);
		metScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));
		// A junction has no method editor, so only the element tab and the options tab are built.
		tabs2.addTab(Messages.getMessage("ElementJunction_Tab"), Icons.getIcon("EX_Junction"),
				metScroll2, null);

		controlPanel = new ElementOptionsView(river, basin);
		climateScroll = new JScrollPane(controlPanel);
		addTab(climateScroll, "ElementOptions_Tab");
		tabs2.setSelectedComponent(metScroll2);
		return true;
	}

	/** Shows the Source Panel in the Tab components. */
	protected boolean showSource(ProjectTreeNode treeNode) {
		BasinModel basin = parentBasin(treeNode);
		if (basin == null)
			return false;
		String elementName = nodeName(treeNode);
		// The element named by the tree node must be a GagedFlowElement, or the cast throws
		// ClassCastException.
		GagedFlowElement gage = (GagedFlowElement) basin.getElement(elementName);

		// Reset all tabs unless the source tab is already shown.
		if (tabs2.indexOfComponent(graphScroll) == -1) {
			resetAll();
		} else {
			closePageTabs();
		}

		// Display the editors for this Source Element.
		eleventhPanel = new ElementSourceEditor(gage, basin);
		graphScroll = new JScrollPane(eleventhPanel);
		graphScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		// A source has no method editor, so only the element tab and the options tab are built.
		tabs2.addTab(Messages.getMessage("ElementSource_Tab"), Icons.getIcon("EX_Source"),
				graphScroll, null);

		controlView = new ElementOptionsView(gage, basin);
		controlsScroll = new JScrollPane(controlView);
		addTab(controlsScroll, "ElementOptions_Tab");
		tabs2.setSelectedComponent(graphScroll);
		return true;
	}

	
/**
 * Opens a subbasin of a basin model. Returns false when the parent is not a basin, the basin
 * cannot be loaded, or its name does not match. Otherwise it returns true.
 */
protected boolean openSubbasinNode(ProjectTreeNode node) {
		ElementOptionsView subPanel = null;
		BasinModel basin = parentBasin(node);
		if (basin == null) return false;
		String name = nodeName(node);
		Subbasin2 element = (Subbasin2)basin.getElement( name );

		// If the subbasin tab is already showing, only the hydrology tabs are removed. Otherwise
		// every tab is reset before the new set is built.
		int tab = tabs2.indexOfComponent(this.metScroll);
		if (tab == -1) {
			resetAll();
		} else {
			removeHydrologyTabs();
		}

		this.reservoirEditor = new ReservoirEditorPanel( element, basin );
		this.metScroll = new JScrollPane( this.reservoirEditor );
		this.metScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		tabs2.addTab(Messages.getMessage("ElementSubbasin_Tab"), Icons.getIcon("EX_Subbasin"), this.metScroll, null);

		// Tabs appear in call order: subbasin, loss, subbasin, base, erosion, then options.
		addLossTabs(element, basin, -1 );

		addSubbasinTab(element, basin, -1 );

		addBaseTab(element, basin, -1 );

		addErosionTab(element, basin, -1 );

		subPanel = new ElementOptionsView( element, basin);
		this.depthPanel = subPanel;
		this.depthScroll = new JScrollPane(subPanel);
		addTab(this.depthScroll, "ElementOptions_Tab");

		// The subbasin tab is the one left showing once all tabs are added.
		tabs2.setSelectedComponent(this.metScroll);

		return true;
	}

	
/**
 * Opens a meteorologic model node. Returns false when the model cannot be loaded or its name does
 * not match.
 */
protected boolean openMetModelNode(ProjectTreeNode node) {

		// Only the model node itself passes true. The child-node openers pass false along with the
		// model's node.
		hms.model.precip.BasinModel basin = openMetModel(node, true);
		if (basin == null) return false;

		// If the meteorologic model tab is already showing, removeAllTabs is used. Otherwise
		// resetAll is used before the model's tabs are rebuilt.
		int tab = tabs2.indexOfComponent(this.reservoirScroll);
		if (tab == -1) {
			resetAll();
		} else {
			removeAllTabs();
		}

		this.reservoirView = new MetDataPanel(basin);
		// Registered so that this window, as an Observer, is notified by the meteorologic data
		// panel.
		this.reservoirView.addObserver(this);

		this.reservoirScroll = new JScrollPane(this.reservoirView);
		this.reservoirScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		tabs2.addTab(Messages.getMessage("Met_Model_NN"), Icons.getIcon("EX_Meteorology"), this.reservoirScroll, null);

		
		this.summaryModel = new TextPanel(this.model, basin);
		this.summaryTableScroll = new JScrollPane(this.summaryModel);
		addTab(this.summaryTableScroll, "MetBasins_NN");

		addMetOptionsTab(basin);

		tabs2.setSelectedComponent(this.reservoirScroll);

		return true;
	}

	/**
	 * Loads the meteorologic model named by modelNode and fills in its child nodes. Returns null,
	 * before any tab changes, when the model does not load or its name differs from the node's
	 * under the name comparator.
	 */
	private hms.model.precip.BasinModel openMetModel(ProjectTreeNode modelNode, boolean isModelNode) {
		String name = nodeName(modelNode);
		hms.model.precip.BasinModel basin = loadBasinEditor(name);
		if (basin == null || !ModelSettings.getNameComparator().equals(basin.getName(), name)) return null;
		loadModelChildren(modelNode, basin, isModelNode);
		return basin;
	}

	private void addMetOptionsTab(hms.model.precip.BasinModel basin) {
		// The options tab is added only when the model has an evapotranspiration method.
		if (!basin.getEtType().equals(hms.model.precip.ElementKind.none)) {
			this.activeEditor = new MetOptionsPanel(basin);
			this.activeScroll = new JScrollPane(this.activeEditor);
			addTab(this.activeScroll, "MetOptions_NN");
		}
	}

	
/**
 * Opens the precipitation node under a meteorologic model. The model's name comes from the parent
 * node.
 */
protected boolean openPrecipNode(ProjectTreeNode node) {

		ProjectTreeNode parent = (ProjectTreeNode)node.getParent();
		hms.model.precip.BasinModel basin = openMetModel(parent, false);
		if (basin == null) return false;
		// No tabs are cleared in this method. Each precipitation type appends its own tab or tabs
		// and selects the first one. A type not listed adds nothing but still returns true.
		if (basin.getPrecipMethodType().equals(StormType.frequencyBased)) {
			this.gateView = new GateTabHandler(basin);
			this.bottomScroll = new JScrollPane(this.gateView);
			addTab(this.bottomScroll, "Frequency_PrecipTab_L");
			tabs2.setSelectedComponent(this.bottomScroll);
		} else if (basin.getPrecipMethodType().equals(StormType.griddedPrecipitation)) {
			this.snowView = new SnowTabHandler(basin);
			this.analysisScroll = new JScrollPane(this.snowView);
			addTab(this.analysisScroll, "Grid_PrecipTab_L");
			tabs2.setSelectedComponent(this.analysisScroll);
			
			// Gridded only: the node is selected in the tree when viewMode is 0, and it is
			// scrolled into view in every mode.
			EditableTreeModel2 treeModel = (EditableTreeModel2)this.basinTree.getModel();
			TreePath selectionPath = new TreePath(treeModel.getPathToRoot(node));
			if (viewMode == 0) this.basinTree.setSelectionPath(selectionPath);
			this.basinTree.scrollPathToVisible(selectionPath);
		} else if (basin.getPrecipMethodType().equals(StormType.scsStorm)) {
			this.weirView = new ScsMethodPanel(basin);
			this.weirScroll = new JScrollPane(this.weirView);
			addTab(this.weirScroll, "SCS_PrecipTab_L");
			tabs2.setSelectedComponent(this.weirScroll);
		} else if (basin.getPrecipMethodType().equals(StormType.specifiedAverage)) {
			this.sourceView = new BasinTabHandler(basin);
			this.infoScroll = new JScrollPane(this.sourceView);
			addTab(this.infoScroll, "Hyeto_Precip_Tab_L");
			tabs2.setSelectedComponent(this.infoScroll);
		} else if (basin.getPrecipMethodType().equals(StormType.standardProjectStorm)) {
			this.culvertView = new CulvertTabHandler(basin);
			this.culvertScroll = new JScrollPane(this.culvertView);
			addTab(this.culvertScroll, "SPS_PrecipTab_L");
			this.dataPanel = new DataPanel(basin);
			this.outfallScroll = new JScrollPane(this.dataPanel);
			addTab(this.outfallScroll, "SPS_SubbasinsTab_L");
			tabs2.setSelectedComponent(this.culvertScroll);
		} else if (basin.getPrecipMethodType().equals(StormType.weightedGages)) {
			this.zoneView = new ZoneTabHandler(basin);
			this.zoneScroll = new JScrollPane(this.zoneView);
			addTab(this.zoneScroll, "Gages_SubbasinsTab_L");
			tabs2.setSelectedComponent(this.zoneScroll);
		}

		return true;
	}

	
/**
 * Opens the gridded ET node under a meteorologic model. The model's name comes from the parent
 * node.
 */
protected boolean openPriestTaylorNode(ProjectTreeNode node) {

		ProjectTreeNode parent = (ProjectTreeNode)node.getParent();
		hms.model.precip.BasinModel basin = openMetModel(parent, false);
		if (basin == null) return false;
		// Only the gridded type has a tab on this node. Any other ET type adds nothing but the
		// method still returns true.
		if (basin.getEtType().equals(hms.model.precip.ElementKind.gridPriestTaylor)) {
			this.controlView2 = new ComboPanel(basin);
			this.controlScroll2 = new JScrollPane(this.controlView2);
			addTab(this.controlScroll2, "GridPriestTaylorET_Tab");
			tabs2.setSelectedComponent(this.controlScroll2);
		}

		return true;
	}

	
/**
 * Opens the snowmelt node under a meteorologic model. The model's name comes from the parent node.
 */
protected boolean openTempIndexSnowNode(ProjectTreeNode node) {

		ProjectTreeNode parent = (ProjectTreeNode)node.getParent();
		hms.model.precip.BasinModel basin = openMetModel(parent, false);
		if (basin == null) return false;
		// Only the two temperature-index methods add a tab. Any other snowmelt method adds
		// nothing.
		if (basin.getSnowmeltType().equals(SnowmeltMethod.griddedTempIndex)) {
			this.inflowView = new GridTempIndexPanel(basin);
			this.inflowScroll = new JScrollPane(this.inflowView);
			addTab(this.inflowScroll, "GridTempIndex_SnowTab_L");
			tabs2.setSelectedComponent(this.inflowScroll);
		} else if (basin.getSnowmeltType().equals(SnowmeltMethod.tempIndex)) {
			this.dwfView = new TempIndexPanel2(basin);
			this.dwfScroll = new JScrollPane(this.dwfView);
			addTab(this.dwfScroll, "TempIndex_SnowTab_L");
			tabs2.setSelectedComponent(this.dwfScroll);
		}

		return true;
	}

	
/**
 * Opens a precipitation sub-node of one subbasin. Returns false only when the model cannot be
 * loaded or its name does not match.
 */
protected boolean openInverseNode(ProjectTreeNode node) {

		ProjectTreeNode parent = (ProjectTreeNode)node.getParent();

		// The path is model, subbasin, this node. The parent holds the subbasin name and the
		// grandparent holds the model name.
		String nodeName = nodeName(parent);

		ProjectTreeNode grandParent = (ProjectTreeNode)parent.getParent();
		String name = nodeName(grandParent);
		hms.model.precip.BasinModel basin = openMetModel(grandParent, false);
		if (basin == null) return false;

		// If the name is not a subbasin of the model, updateSeriesTable is called instead, and the
		// method still returns true.
		Subbasin subbasin = basin.getSubbasin(nodeName);
		if (subbasin != null) {

			StormType type = basin.getPrecipMethodType();
			// Precipitation types other than these two add no tabs.
			if (type.equals(StormType.inverseDistanceSquared)) {
				this.sinkView = new SubbasinTablePanel(basin, nodeName);
				this.sinkScroll = new JScrollPane(this.sinkView);
				addTab(this.sinkScroll, "Inverse_NodeTab_L");
	
				this.nodeView = new SubbasinNodeEditor(basin, nodeName);
				this.nodeScroll = new JScrollPane(this.nodeView);
				addTab(this.nodeScroll, "Inverse_LatTab_L");
	
				this.linkView = new InverseNodePanel(basin, nodeName);
				this.linkScroll = new JScrollPane(this.linkView);
				addTab(this.linkScroll, "Inverse_LonTab_L");
	
				tabs2.setSelectedComponent(this.sinkScroll);
			} else if (type.equals(StormType.weightedGages)) {
				this.subcatchmentView = new DataTarget(basin, nodeName);
				this.subcatchmentScroll = new JScrollPane(this.subcatchmentView);
				addTab(this.subcatchmentScroll, "Gages_SelectionTab_L");
				this.rainView = new ModelTabHandlerA(basin, nodeName);
				this.rainScroll = new JScrollPane(this.rainView);
				addTab(this.rainScroll, "Gages_WeightsTab_L");
				tabs2.setSelectedComponent(this.subcatchmentScroll);
			}
		} else {
			updateSeriesTable(name, nodeName);
		}

		return true;
	}

	
/**
 * Opens an ET sub-node of one subbasin. It uses the same model, subbasin, node layout as
 * openInverseNode.
 */
protected boolean openEtNode(ProjectTreeNode node) {

		ProjectTreeNode parent = (ProjectTreeNode)node.getParent();
		String nodeName = nodeName(parent);

		ProjectTreeNode grandParent = (ProjectTreeNode)parent.getParent();
		String name = nodeName(grandParent);
		hms.model.precip.BasinModel basin = openMetModel(grandParent, false);
		if (basin == null) return false;

		// If the name is not a subbasin of the model, updateSeriesTable is called instead of
		// adding a tab.
		Subbasin subbasin = basin.getSubbasin(nodeName);
		if (subbasin != null) {

			// Only the monthly and priestTaylor types get a tab. Unlike the sibling openers, no
			// tab is selected here.
			hms.model.precip.ElementKind etType = basin.getEtType();
			if (etType.equals(hms.model.precip.ElementKind.monthly)) {
				this.qualityView = new MonthlyEtPanel(basin, subbasin);
				this.qualityScroll = new JScrollPane(this.qualityView);
				this.qualityScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
				// The tab title is also used as its tooltip.
				tabs2.addTab(Messages.getMessage("MonthlyEt_Tab"), null, this.qualityScroll, Messages.getMessage("MonthlyEt_Tab"));
			} else if (etType.equals(hms.model.precip.ElementKind.priestTaylor)) {
				this.contextMenu = new DualGagePanel(basin, subbasin);
				this.lidScroll = new JScrollPane(this.contextMenu);
				this.lidScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
				tabs2.addTab(Messages.getMessage("PriestTaylorET_Tab"), null, this.lidScroll, Messages.getMessage("PriestTaylorET_Tab"));
			}
		} else {
			updateSeriesTable(name, nodeName);
		}

		return true;
	}

	
/**
 * Opens the snowmelt sub-node of one subbasin. openTempIndexItemNode reuses it to lay out the tabs
 * before its own.
 */
protected boolean openTempIndexSubNode(ProjectTreeNode node) {

		ProjectTreeNode parent = (ProjectTreeNode)node.getParent();
		String nodeName = nodeName(parent);

		ProjectTreeNode grandParent = (ProjectTreeNode)parent.getParent();
		String name = nodeName(grandParent);
		hms.model.precip.BasinModel basin = openMetModel(grandParent, false);
		if (basin == null) return false;

		// If the name is not a subbasin of the model, updateSeriesTable is called instead of
		// adding a tab.
		Subbasin subbasin = basin.getSubbasin(nodeName);
		if (subbasin != null) {

			SnowmeltMethod method = basin.getSnowmeltType();
			// Only the tempIndex method has a per-subbasin tab.
			if (method.equals(SnowmeltMethod.tempIndex)) {
				this.rdiiView = new TreatmentTabHandler(basin, nodeName);
				this.contentScroll = new JScrollPane(this.rdiiView);
				addTab(this.contentScroll, "TempIndex_SnowTab_L");
				tabs2.setSelectedComponent(this.contentScroll);
			}
		} else {
			updateSeriesTable(name, nodeName);
		}

		return true;
	}

	
/**
 * Opens one item under a subbasin's snowmelt node, adding its tab after the subbasin's snowmelt
 * tab.
 */
protected boolean openTempIndexItemNode(ProjectTreeNode node) {

		String nodeName = nodeName(node);

		ProjectTreeNode parent = (ProjectTreeNode)node.getParent();
		ProjectTreeNode grandParent = (ProjectTreeNode)parent.getParent();
		String name = nodeName(grandParent);
		// The path is model, subbasin, intermediate node, item. The great-grandparent holds the
		// meteorologic model name that gets loaded, and the grandparent holds the subbasin name
		// passed to the panel.
		ProjectTreeNode greatGrandParent = (ProjectTreeNode)grandParent.getParent();
		String subbasinName = nodeName(greatGrandParent);
		hms.model.precip.BasinModel basin = loadBasinEditor(subbasinName);
		if (basin == null) {
			return false;
		}
		if (!ModelSettings.getNameComparator().equals(basin.getName(), subbasinName)) return false;
		// The subbasin's tabs are built first so this item's tab is appended after them. The
		// boolean that call returns is ignored, and the snowmelt test below uses the model loaded
		// in this method.
		openTempIndexSubNode(parent);

		SnowmeltMethod method = basin.getSnowmeltType();
		if (method.equals(SnowmeltMethod.tempIndex)) {
			this.treatmentView = new TempIndexPanel(basin, name, nodeName);
			this.treatmentScroll = new JScrollPane(this.treatmentView);
			this.treatmentScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			// This tab is titled with the item's own name, not with a message key.
			tabs2.addTab(nodeName, null, this.treatmentScroll, null);
			tabs2.setSelectedComponent(this.treatmentScroll);
		}

		return true;
	}

	
/**
 * Opens the gage node under a meteorologic model. The tabs depend on the precipitation method
 * type.
 */
protected boolean openGageNode(ProjectTreeNode node) {

		ProjectTreeNode parent = (ProjectTreeNode)node.getParent();
		hms.model.precip.BasinModel basin = openMetModel(parent, false);
		if (basin == null) return false;

		// Only the inverse-distance and weighted-gage methods have gage tabs.
		if (basin.getPrecipMethodType().equals(StormType.inverseDistanceSquared)) {
			this.pondView = new InverseGagePanel(basin);
			this.dataScroll = new JScrollPane(this.pondView);
			addTab(this.dataScroll, "Inverse_GageTab_L");
			tabs2.setSelectedComponent(this.dataScroll);
		} else if (basin.getPrecipMethodType().equals(StormType.weightedGages)) {

			// The cast holds because this branch is reached only for the weightedGages type.
			WeightedGagesMethod method = (WeightedGagesMethod)basin.getPrecipMethod();
			// The gage tab appears only when depth override or indexing is on. The total-storm tab
			// is always added.
			if (method.isAllowDepthOverride() || method.isUseIndexing()) {
				this.loopView = new LoopTabHandler(basin);
				this.loopScroll = new JScrollPane(this.loopView);
				addTab(this.loopScroll, "Gages_Gage_Tab_L");
			}
			this.evapView = new EvapTabHandler(basin);
			this.evapScroll = new JScrollPane(this.evapView);
			addTab(this.evapScroll, "Gages_TotalStorm_Tab_L");
			if (this.loopScroll != null)
				tabs2.setSelectedComponent(this.loopScroll);
			else
				tabs2.setSelectedComponent(this.evapScroll);
		}
		
		return true;
	}

	
/**
 * Opening this kind of node changes no tabs.
 */
protected void openEmptyNode(ProjectTreeNode node) {
	}

	
/**
 * The series category a gage folder's label names: the label must equal one of the localized
 * category messages exactly. Null when none matches.
 */
private static SeriesCategory folderCategory(String folderName) {
		if (folderName.compareTo(Messages.getMessage("PE1_Temp")) == 0) return SeriesCategory.TEMPERATURE;
		if (folderName.compareTo(Messages.getMessage("PE1_Discharge")) == 0) return SeriesCategory.FLOW;
		if (folderName.compareTo(Messages.getMessage("PE1_Precip")) == 0) return SeriesCategory.PRECIPITATION;
		if (folderName.compareTo(Messages.getMessage("PE1_Solar")) == 0) return SeriesCategory.SOLAR_RADIATION;
		if (folderName.compareTo(Messages.getMessage("PE1_Crop")) == 0) return SeriesCategory.CROP_COEFFICIENT;
		if (folderName.compareTo(Messages.getMessage("PE1_Stage")) == 0) return SeriesCategory.STAGE;
		if (folderName.compareTo(Messages.getMessage("PE1_Swe")) == 0) return SeriesCategory.SNOW_WATER_EQUIVALENT;
		return null;
	}

	
/**
 * Opens a gage under a category folder. The folder's label picks the series category used in the
 * lookup.
 */
protected void openGageSeriesNode(ProjectTreeNode node) {

		String gageName = nodeName(node);
		GageManager manager = DataCache.getTimeSeriesManager();
		ProjectTreeNode parent = (ProjectTreeNode)node.getParent();
		SettingsHolder holder = (SettingsHolder)parent.getUserObject();
		// If no label matches, no category is chosen and the method returns without touching the tabs.
		SeriesCategory category = folderCategory(holder.getSettings().getName());
		if (category == null) return;
		Gage gage = manager.findGage(gageName, category);

		// If a gage tab is already showing, only the flow tabs are removed. Otherwise every tab is
		// reset before the gage tab is built.
		int tab = tabs2.indexOfComponent(this.opScroll2);
		if (tab == -1) {
			resetAll();
		} else {
			removeProfileTabs();
		}

		this.profileView = new ProfileViewHandler(gage, manager);
		this.opScroll2 = new JScrollPane(this.profileView);
		this.opScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));
		tabs2.addTab(Messages.getMessage("Gage_NN"), Icons.getIcon("EX_Gage"), this.opScroll2, null);

		tabs2.setSelectedComponent(this.opScroll2);
	}

	
/**
 * Opens a time window under a gage. It adds window, table and graph tabs after the gage tab and
 * leaves the window tab showing.
 */
protected void openGageTableNode(ProjectTreeNode node) {
		String timeWindowName = nodeName(node);
		ProjectTreeNode parent = (ProjectTreeNode)node.getParent();
		String gageName = nodeName(parent);

		// Opening the gage first leaves the gage tab in place, or rebuilds it, so the time-window
		// tabs are appended after it.
		openGageSeriesNode(parent);
		// Climb to the folder node. The gage is looked up again here because openGageSeriesNode
		// keeps its result in a local.
		parent = (ProjectTreeNode)parent.getParent();
		SettingsHolder holder = (SettingsHolder)parent.getUserObject();
		SeriesCategory category = folderCategory(holder.getSettings().getName());
		Gage gage = null;
		GageManager manager = DataCache.getTimeSeriesManager();
		if (category != null) gage = manager.findGage(gageName, category);

		TimeWindow window = gage.findTimeWindowByName(timeWindowName);
		if (window == null) {
			// The gage's edits, applied as this node was chosen, relabelled its window: the tree
			// replaces the node in its place later on this thread, and the new node is chosen then.
			ProjectTreeNode gageNode = (ProjectTreeNode)node.getParent();
			int index = gageNode.getIndex(node);
			SwingUtilities.invokeLater(() -> basinTree.setSelectionPath(new TreePath(((ProjectTreeNode)gageNode.getChildAt(index)).getPath())));
			return;
		}

		// The earlier chart tabs are cleared only while a previous time-window tab is still
		// showing. Opening another window then replaces that set instead of stacking a second one.
		if (tabs2.indexOfComponent(this.flowScroll) >= 0) removeFlowTabs();
		this.flowView = new ProfileTabHandler(gage, window);
		this.flowScroll = new JScrollPane(this.flowView);
		addTab(this.flowScroll, "GTW_Name");

		// The table and graph panels are added to the tabs directly, without a scroll pane.
		this.dataSetModel = new GageTablePanel(gage, window, manager);
		tabs2.addTab(Messages.getMessage("GageTable_TableTab"), null, this.dataSetModel, null);
		this.dataSetTree = new GageTablePanel2(gage, window, manager);
		tabs2.addTab(Messages.getMessage("GageTable_GraphTab"), null, this.dataSetTree, null);

		tabs2.setSelectedComponent(this.flowScroll);
	}

	/**
	 * Closes the first group of tabs and disposes their components. Returns the
	 * index of the last of the first two tabs that was closed, or -1.
	 */
	protected int closeFirstTabs() {
		return closeFirstTabsNamed(null);
	}

	/**
	 * Like closeFirstTabs, but closes only the tabs whose component belongs to
	 * the given project. A null project closes them all, as closeFirstTabs does (so do the other Named methods).
	 */
	protected int closeFirstTabsNamed(String projName) {

		int closedIndex = -1;
		// The project check runs only after the tab is found, so a slot whose tab is not shown is
		// never asked for its project name. Tabs of other projects stay open and keep their
		// fields.
		int index = tabs2.indexOfComponent(firstPanelScroll);
		if (index != -1
				&& (projName == null || ModelSettings.getInstance().equals(((StatusPanel) transformPanel).getProjectName(),
						projName))) {
			tabs2.removeTabAt(index);
			((StatusPanel) transformPanel).dispose();
			transformPanel = null;
			firstPanelScroll = null;
			closedIndex = index;
		}
		index = tabs2.indexOfComponent(channelPanelScroll);
		if (index != -1
				&& (projName == null || ModelSettings.getInstance().equals(channelPanel.getProjectName(), projName))) {
			tabs2.removeTabAt(index);
			channelPanel.dispose();
			channelPanel = null;
			channelPanelScroll = null;
			closedIndex = index;
		}
		index = tabs2.indexOfComponent(collectScroll);
		if (index != -1
				&& (projName == null || ModelSettings.getInstance().equals(collectPanel.getProjectName(), projName))) {
			tabs2.removeTabAt(index);
			collectPanel.dispose();
			collectPanel = null;
			collectScroll = null;
		}
		index = tabs2.indexOfComponent(subcollectScroll);
		if (index != -1
				&& (projName == null || ModelSettings.getInstance().equals(fourthPanel.getProjectName(), projName))) {
			tabs2.removeTabAt(index);
			fourthPanel.dispose();
			fourthPanel = null;
			subcollectScroll = null;
		}
		index = tabs2.indexOfComponent(fifthPanelScroll);
		if (index != -1
				&& (projName == null || ModelSettings.getInstance().equals(planePanel.getProjectName(), projName))) {
			tabs2.removeTabAt(index);
			planePanel.dispose();
			planePanel = null;
			fifthPanelScroll = null;
		}
		index = tabs2.indexOfComponent(mapScroll);
		if (index != -1
				&& (projName == null || ModelSettings.getInstance().equals(detailView.getProjectName(), projName))) {
			tabs2.removeTabAt(index);
			detailView.dispose();
			detailView = null;
			mapScroll = null;
		}
		return closedIndex;

	}

	/**
	 * Closes the base view tab and disposes its component.
	 */
	protected int closeSecondTab() {
		return closeSecondTabNamed(null);
	}

	/**
	 * Closes the base view tab only if it belongs to the given project.
	 */
	protected int closeSecondTabNamed(String projName) {
		int index = -1;
		// When the tab is shown but belongs to another project, its index is still returned even
		// though nothing was closed. So a non-negative result from a Named method does not mean a
		// tab was closed.
		index = tabs2.indexOfComponent(baseScroll);
		if (index != -1
				&& (projName == null || ModelSettings.getInstance().equals(((BasinElementPanel) baseView).getProjectName(),
						projName))) {
			tabs2.removeTabAt(index);
			((BasinElementPanel) baseView).dispose();
			baseView = null;
			baseScroll = null;
		}
		return index;
	}

	/**
	 * Closes the component panel tab and disposes its component.
	 */
	protected int closeThirdTab() {
		return closeThirdTabNamed(null);
	}

	/**
	 * Closes the component panel tab only if it belongs to the given project.
	 */
	protected int closeThirdTabNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(chartScroll);
		if (index != -1
				&& (projName == null || ModelSettings.getInstance().equals(((BasinEditPanel) componentPanel).getProjectName(),
						projName))) {
			tabs2.removeTabAt(index);
			((BasinEditPanel) componentPanel).dispose();
			componentPanel = null;
			chartScroll = null;
		}
		return index;
	}

	/**
	 * Closes the basin node and control panel tabs and disposes their components.
	 */
	protected int closeSummaryTabs() {
		return closeSummaryTabsNamed(null);
	}

	/**
	 * Like closeSummaryTabs, but closes only the tabs belonging to the given project.
	 */
	protected int closeSummaryTabsNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(metScroll2);
		if (index != -1
				&& (projName == null || ModelSettings.getInstance().equals(basinNode.getProjectName(),
						projName))) {
			tabs2.removeTabAt(index);
			basinNode.dispose();
			basinNode = null;
			metScroll2 = null;
		}
		// As in closeSecondTabNamed, this index is returned even when the tab belongs to another
		// project and stays open.
		index = tabs2.indexOfComponent(climateScroll);
		if (index != -1
				&& (projName == null || ModelSettings.getInstance().equals(controlPanel.getProjectName(),
						projName))) {
			tabs2.removeTabAt(index);
			controlPanel.dispose();
			controlPanel = null;
			climateScroll = null;
		}
		return index;
	}

	/**
	 * Closes the climate editor and data model tabs and disposes their components.
	 */
	protected int closeDetailTabs() {
		return closeDetailTabsNamed(null);
	}

	/**
	 * Like closeDetailTabs, but closes only the tabs belonging to the given project.
	 */
	protected int closeDetailTabsNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(dataScroll2);
		if (index != -1
				&& (projName == null || ModelSettings.getInstance().equals(climateEditor.getProjectName(),
						projName))) {
			tabs2.removeTabAt(index);
			climateEditor.dispose();
			climateEditor = null;
			dataScroll2 = null;
		}
		index = tabs2.indexOfComponent(detailModelScroll);
		if (index != -1
				&& (projName == null || ModelSettings.getInstance().equals(dataModel.getProjectName(),
						projName))) {
			tabs2.removeTabAt(index);
			dataModel.dispose();
			dataModel = null;
			detailModelScroll = null;
		}
		return index;
	}

	/**
	 * Closes the source editor and control view tabs and disposes their components.
	 */
	protected int closePageTabs() {
		return closePageTabsNamed(null);
	}

	/**
	 * Like closePageTabs, but closes only the tabs belonging to the given project.
	 */
	protected int closePageTabsNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(graphScroll);
		if (index != -1
				&& (projName == null || ModelSettings.getInstance().equals(
						eleventhPanel.getProjectName(), projName))) {
			tabs2.removeTabAt(index);
			eleventhPanel.dispose();
			eleventhPanel = null;
			graphScroll = null;
		}
		index = tabs2.indexOfComponent(controlsScroll);
		if (index != -1
				&& (projName == null || ModelSettings.getInstance().equals(controlView.getProjectName(),
						projName))) {
			tabs2.removeTabAt(index);
			controlView.dispose();
			controlView = null;
			controlsScroll = null;
		}
		return index;

	}

	/**
	 * Closes the reach output and detail tabs, then the route, channel and
	 * legend tabs. Returns the index of the detail tab, or -1.
	 */
	protected int closeReportTabs() {
		return closeReportTabsNamed(null);
	}

	/**
	 * Like closeReportTabs, but closes only the tabs belonging to the given project.
	 */
	protected int closeReportTabsNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(cropScroll);
		if (index != -1
				&& (projName == null || ModelSettings.getInstance().equals(cropPanel.getProjectName(),
						projName))) {
			tabs2.removeTabAt(index);
			cropPanel.dispose();
			cropPanel = null;
			cropScroll = null;
		}
		index = tabs2.indexOfComponent(detailScroll);
		if (index != -1
				&& (projName == null || ModelSettings.getInstance().equals(detailPanel.getProjectName(),
						projName))) {
			tabs2.removeTabAt(index);
			detailPanel.dispose();
			detailPanel = null;
			detailScroll = null;
		}
		// Each of these checks its own panel's project, so one of them may close while the others
		// stay open.
		closeReportTabNamed(projName);
		closeStatsTabNamed(projName);
		closeLogTabNamed(projName);
		return index;
	}

	/**
	 * Closes the reach route tab and disposes its component.
	 */
	protected int closeReportTab() {
		return closeReportTabNamed(null);
	}

	/**
	 * Closes the reach route tab only if it belongs to the given project.
	 */
	protected int closeReportTabNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(opScroll);
		if (index != -1
				&& (projName == null || ModelSettings.getInstance().equals(reachRouteView.getProjectName(),
						projName))) {
			tabs2.removeTabAt(index);
			reachRouteView.dispose();
			reachRouteView = null;
			opScroll = null;
		}
		return index;
	}

	/**
	 * Closes the reach channel tab and disposes its component.
	 */
	protected int closeStatsTab() {
		return closeStatsTabNamed(null);
	}

	/**
	 * Closes the reach channel tab only if it belongs to the given project.
	 */
	protected int closeStatsTabNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(reachChannelLossScroll);
		if (index != -1
				&& (projName == null || ModelSettings.getInstance().equals(chart.getProjectName(), projName))) {
			tabs2.removeTabAt(index);
			chart.dispose();
			chart = null;
			reachChannelLossScroll = null;
		}
		return index;
	}

	/**
	 * Closes the legend tab and disposes its component.
	 */
	protected int closeLogTab() {
		return closeLogTabNamed(null);
	}

	/**
	 * Closes the legend tab only if it belongs to the given project.
	 */
	protected int closeLogTabNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(detailScroll2);
		if (index != -1
				&& (projName == null || ModelSettings.getInstance().equals(legendPanel.getProjectName(),
						projName))) {
			tabs2.removeTabAt(index);
			legendPanel.dispose();
			legendPanel = null;
			detailScroll2 = null;
		}
		return index;
	}

	/**
	 * Closes the diversion node and diversion options tabs, then the diversion
	 * element tab. Returns the index of the diversion options tab, or -1.
	 */
	protected int closeListTabs() {
		return closeListTabsNamed(null);
	}

	/**
	 * Like closeListTabs, but closes only the tabs belonging to the given project.
	 */
	protected int closeListTabsNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(basinScroll);
		if (index != -1
				&& (projName == null || ModelSettings.getInstance().equals(diversionNodeView.getProjectName(),
						projName))) {
			tabs2.removeTabAt(index);
			diversionNodeView.dispose();
			diversionNodeView = null;
			basinScroll = null;
		}
		index = tabs2.indexOfComponent(aquiferScroll);
		if (index != -1
				&& (projName == null || ModelSettings.getInstance().equals(diversionOptionsView.getProjectName(),
						projName))) {
			tabs2.removeTabAt(index);
			diversionOptionsView.dispose();
			diversionOptionsView = null;
			aquiferScroll = null;
		}
		closeListTabNamed(projName);
		return index;
	}

	/**
	 * Closes the diversion element tab and disposes its component.
	 */
	protected int closeListTab() {
		return closeListTabNamed(null);
	}

	/**
	 * Closes the diversion element tab only if it belongs to the given project.
	 */
	protected int closeListTabNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(gridScroll);
		if (index != -1
				&& (projName == null || ModelSettings.getInstance().equals(aquiferPanel.getProjectName(),
						projName))) {
			tabs2.removeTabAt(index);
			aquiferPanel.dispose();
			aquiferPanel = null;
			gridScroll = null;
		}
		return index;
	}

	/**
	 * Closes the reservoir and basin panel tabs, then all reservoir sub-tabs.
	 * Returns the index of the basin panel tab, or -1.
	 */
	protected int closeEditTabs() {
		return closeEditTabsNamed(null);
	}

	/**
	 * Like closeEditTabs, but closes only the tabs belonging to the given project.
	 */
	protected int closeEditTabsNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(basinScroll2);
		if (index != -1
				&& (projName == null || ModelSettings.getInstance().equals(depthTable.getProjectName(),
						projName))) {
			tabs2.removeTabAt(index);
			depthTable.dispose();
			depthTable = null;
			basinScroll2 = null;
		}
		index = tabs2.indexOfComponent(fourteenthPanelScroll);
		if (index != -1
				&& (projName == null || ModelSettings.getInstance().equals(basinPanel.getProjectName(),
						projName))) {
			tabs2.removeTabAt(index);
			basinPanel.dispose();
			basinPanel = null;
			fourteenthPanelScroll = null;
		}
		// Each sub-tab is matched against projName on its own, so sub-tabs of another project stay
		// open even when the two tabs above were closed.
		closeFormTabNamed(projName);
		closeAlternativeTabNamed(projName);
		closeSeventeenthTabNamed(projName);
		closeEighteenthTabNamed(projName);
		closeNineteenthTabNamed(projName);
		closeTwentiethTabNamed(projName);
		removeBasinTab(projName);
		return index;
	}

	/**
	 * Closes the conduit tab and disposes its component.
	 */
	protected int closeFormTab() {
		return closeFormTabNamed(null);
	}

	/**
	 * Closes the conduit tab only if it belongs to the given project.
	 */
	protected int closeFormTabNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(conduitScroll);
		if (index != -1
				&& (projName == null || ModelSettings.getInstance().equals(conduitPanel.getProjectName(),
						projName))) {
			tabs2.removeTabAt(index);
			conduitPanel.dispose();
			conduitPanel = null;
			conduitScroll = null;
		}
		return index;
	}

	/**
	 * Closes the spillway tab and all spillway editor tabs. Returns the index
	 * of the spillway tab, or -1.
	 */
	protected int closeChartTab() {
		return closeAlternativeTabNamed(null);
	}

	/**
	 * Like closeChartTab, but closes only the tabs belonging to the given project.
	 */
	protected int closeAlternativeTabNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(alternativeScroll);
		if (index != -1
				&& (projName == null || ModelSettings.getInstance().equals(listPanel.getProjectName(),
						projName))) {
			tabs2.removeTabAt(index);
			listPanel.dispose();
			listPanel = null;
			alternativeScroll = null;
		}
		// The editors' ownership is checked separately from listPanel's, so either may close
		// without the other.
		closePanelArrayTabsNamed(projName);
		return index;
	}

	/**
	 * Closes all spillway editor tabs, last first, and disposes their editors.
	 * Returns -1 when no editors are open.
	 */
	protected int closePanelArrayTabs() {
		return closePanelArrayTabsNamed(null);
	}

	/**
	 * Like closePanelArrayTabs, but only if the editors belong to the given project.
	 */
	protected int closePanelArrayTabsNamed(String projName) {
		try {
			int index = -1;
			index = tabs2.indexOfComponent(alternativeScrolls[0]);
			// Ownership is decided by the first editor alone, so the whole set either closes or
			// stays open as one.
			if (index != -1
					&& (projName == null || ModelSettings.getInstance().equals(alternativeTrees[0]
							.getProjectName(), projName))) {
				int length = alternativeScrolls.length;
				for (int i = length - 1; i >= 0; i--) {
					index = tabs2.indexOfComponent(alternativeScrolls[i]);
					tabs2.removeTabAt(index);
				}
				for (int i = 0; i < length; i++) {
					alternativeTrees[i].dispose();
				}
				alternativeTrees = null;
				alternativeScrolls = null;
			}
			// When the set belongs to another project, this still returns the first tab's index
			// even though nothing was closed.
			return index;
		} catch (java.lang.NullPointerException e) {
			return -1;
		}
	}

	/**
	 * Closes the dam top tab and disposes its component.
	 */
	protected int closeSeventeenthTab() {
		return closeSeventeenthTabNamed(null);
	}

	/**
	 * Closes the dam top tab only if it belongs to the given project.
	 */
	protected int closeSeventeenthTabNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(damTopScroll);
		if (index != -1
				&& (projName == null || ModelSettings.getInstance().equals(damTopPanel.getProjectName(),
						projName))) {
			tabs2.removeTabAt(index);
			damTopPanel.dispose();
			damTopPanel = null;
			damTopScroll = null;
		}
		return index;
	}

	/**
	 * Closes the paired data tab and disposes its component.
	 */
	protected int closeEighteenthTab() {
		return closeEighteenthTabNamed(null);
	}

	/**
	 * Closes the paired data tab only if it belongs to the given project.
	 */
	protected int closeEighteenthTabNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(eighteenthPanelScroll);
		if (index != -1
				&& (projName == null || ModelSettings.getInstance().equals(pairedDataTarget.getProjectName(),
						projName))) {
			tabs2.removeTabAt(index);
			pairedDataTarget.dispose();
			pairedDataTarget = null;
			eighteenthPanelScroll = null;
		}
		return index;
	}

	/**
	 * Closes the dam break tab and disposes its component.
	 */
	protected int closeNineteenthTab() {
		return closeNineteenthTabNamed(null);
	}

	/**
	 * Closes the dam break tab only if it belongs to the given project.
	 */
	protected int closeNineteenthTabNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(damBreakScroll);
		if (index != -1
				&& (projName == null || ModelSettings.getInstance().equals(damBreakView.getProjectName(),
						projName))) {
			tabs2.removeTabAt(index);
			damBreakView.dispose();
			damBreakView = null;
			damBreakScroll = null;
		}
		return index;
	}

	/**
	 * Closes the release tab and disposes its component.
	 */
	protected int closeTwentiethTab() {
		return closeTwentiethTabNamed(null);
	}

	/**
	 * Closes the release tab only if it belongs to the given project.
	 */
	protected int closeTwentiethTabNamed(String projName) {
		int index = -1;
		index = tabs2.indexOfComponent(dischargeScroll);
		if (index != -1
				&& (projName == null || ModelSettings.getInstance().equals(bottomPanel.getProjectName(),
						projName))) {
			tabs2.removeTabAt(index);
			bottomPanel.dispose();
			bottomPanel = null;
			dischargeScroll = null;
		}
		return index;
	}

	/**
	 * Closes the basin scene tab and disposes its component.
	 */
	protected int closeTwentyFirstTab() {
		int index = -1;
		index = tabs2.indexOfComponent(attributeScrollPane);
		if (index != -1) {
			tabs2.removeTabAt(index);
			basinView.dispose();
			basinView = null;
			attributeScrollPane = null;
		}
		return index;
	}

	/** The name in the settings a tree node holds. */
	private static String nodeName(ProjectTreeNode node) {
		return ((SettingsHolder) node.getUserObject()).getSettings().getName();
	}

	/** Adds f to the desktop with the main frame as its internal-frame listener; returns f to be shown. */
	private <F extends javax.swing.JInternalFrame> F addInternal( F f )
	{
		frame.getDesktopPane().getDesktop().add( f );
		f.addInternalFrameListener( frame );
		return f;
	}

	/**
	 * Brings forward, or else opens, the optimization result window of the given index (observed 0,
	 * simulated 1, trial 2, best 3) for the optimization named by the node's parent.
	 */
	private void openOptResult( ProjectTreeNode userNode, int index )
	{
		String parentName = nodeName((ProjectTreeNode)userNode.getParent());
		if( !frame.focusResultByNameAndIndex( parentName, index ) )
		{
			if( DataCache.getProject().isDockingEnabled() )
				frame.addFrame( MapToolFactory.createIndexedTool( parentName, index, null, true ) );
			else
				addInternal( new OptResultFrame( parentName, index ) ).setVisible(true);
		}
	}

	/**
	 * The element a run-result page shows, from the cache of its run kind: units (MODE_BASIN),
	 * calendar (MODE_ELEMENT) or summary (MODE_REACH, by reach). A missing element makes its node
	 * unavailable, is reported to the matching update, and gives null.
	 */
	private BasinElement2 findRunElement( ProjectTreeNode parentNode, int mode, String runName, String reachName, String parentName )
	{
		BasinElement2 elem = mode == ModelManager.MODE_REACH ? DataCache.getSummaryCache().findComponent( runName, reachName, parentName, true )
				: mode == ModelManager.MODE_BASIN ? DataCache.getUnitsCache().findSeriesPart( runName, parentName, true )
				: DataCache.getCalendarCache().findSeriesPart( runName, parentName, true );
		if( elem == null )
		{
			parentNode.setAvailable(false);
			if( mode == ModelManager.MODE_REACH )
				this.updateRuleSet( runName, reachName, parentName );
			else if( mode == ModelManager.MODE_BASIN )
				this.updateSummary( runName, parentName );
			else
				this.updateSeries( runName, parentName );
		}
		return elem;
	}

	/**
	 * Opens, or brings forward, a run-result page of the element named by the node's parent: its
	 * results (page 0), details (1) or time-series table (2). The run is named by the grandparent;
	 * for nested results (MODE_REACH) the grandparent names the reach and the great-grandparent the
	 * run. A null or empty element name opens nothing, and so do secondary results (MODE_ELEMENT,
	 * page 0) of a run that is not in the calendar cache. With docking one window serves every
	 * element type; without it the frame class depends on the element type, and a type not listed
	 * opens nothing.
	 */
	private void openRunPage( ProjectTreeNode userNode, int mode, int page )
	{
		ProjectTreeNode parentNode = (ProjectTreeNode)userNode.getParent();
		String parentName = nodeName(parentNode);
		if( parentName == null || parentName.length() == 0 )
			return;
		boolean nested = mode == ModelManager.MODE_REACH, basin = mode == ModelManager.MODE_BASIN;
		ProjectTreeNode grandParentNode = (ProjectTreeNode)parentNode.getParent();
		String reachName = nested ? nodeName(grandParentNode) : null;
		String runName = nodeName(nested ? (ProjectTreeNode)grandParentNode.getParent() : grandParentNode);
		boolean found = page == 0 ? (nested ? frame.focusFrameByThreeKeys( mode, runName, reachName, parentName ) : frame.focusFrameByTwoKeys( mode, runName, parentName ))
				: page == 1 ? (nested ? frame.focusFrameByThreeKeysPlot( mode, runName, reachName, parentName ) : frame.selectResultFrame( mode, runName, parentName ))
				: nested ? frame.focusFrameByThreeKeysTyped( mode, runName, reachName, parentName ) : frame.focusFrameByTwoKeysTyped( mode, runName, parentName );
		if( found || page == 0 && mode == ModelManager.MODE_ELEMENT && DataCache.getCalendarCache().getRecord( runName ) == null )
			return;
		BasinElement2 elem = findRunElement( parentNode, mode, runName, reachName, parentName );
		if( elem == null )
			return;
		hms.model.optimization.ElementType t = elem.getElementType();
		if( page == 0 )
		{
			if( DataCache.getProject().isDockingEnabled() )
				frame.addFrame( nested ? MapToolFactory.createSegmentMoveTool( runName, reachName, parentName, null, true ) : basin ? MapToolFactory.createLinkTool( mode, runName, parentName, null, true ) : MapToolFactory.createNodeTool( runName, parentName, null, true ) );
			else if( t.equals( hms.model.optimization.ElementType.REACH ))
				addInternal( nested ? new ReachSummaryFrame(mode, runName, reachName, parentName) : new ReachSummaryFrame(mode, runName, parentName) ).setVisible(true);
			else if( t.equals( hms.model.optimization.ElementType.RESERVOIR ))
				addInternal( nested ? new GraphUpdater(mode, runName, reachName, parentName) : new GraphUpdater(mode, runName, parentName) ).setVisible(true);
			else if( t.equals( hms.model.optimization.ElementType.JUNCTION ))
				addInternal( nested ? new JunctionSummaryFrame(mode, runName, reachName, parentName) : new JunctionSummaryFrame(mode, runName, parentName) ).setVisible(true);
			else if( t.equals( hms.model.optimization.ElementType.DIVERSION ))
				addInternal( nested ? new DivSumFrame(mode, runName, reachName, parentName) : new DivSumFrame(mode, runName, parentName) ).setVisible(true);
			else if( t.equals( hms.model.optimization.ElementType.SINK ))
				addInternal( nested ? new SinkSummaryFrame(mode, runName, reachName, parentName) : new SinkSummaryFrame(mode, runName, parentName) ).setVisible(true);
			else if( t.equals( hms.model.optimization.ElementType.SUBBASIN ))
				addInternal( nested ? new SubbasinSummaryFrame(mode, runName, reachName, parentName) : new SubbasinSummaryFrame(mode, runName, parentName) ).setVisible(true);
			else if( t.equals( hms.model.optimization.ElementType.SOURCE ))
				addInternal( nested ? new SourceSummaryFrame(mode, runName, reachName, parentName) : new SourceSummaryFrame(mode, runName, parentName) ).setVisible(true);
		}
		else if( page == 1 )
		{
			if( DataCache.getProject().isDockingEnabled() )
				frame.addFrame( nested ? MapToolFactory.createSegmentEditTool( runName, reachName, parentName, null, true ) : basin ? MapToolFactory.createLinkEditTool( mode, runName, parentName, null, true ) : MapToolFactory.createNodeEditTool( runName, parentName, null, true ) );
			else if( t.equals( hms.model.optimization.ElementType.REACH ))
				addInternal( nested ? new DeferredRefreshTask(mode, runName, reachName, parentName) : new DeferredRefreshTask(mode, runName, parentName) ).display();
			else if( t.equals( hms.model.optimization.ElementType.RESERVOIR ))
				addInternal( nested ? new ReportFrame(mode, runName, reachName, parentName) : new ReportFrame(mode, runName, parentName) ).display();
			else if( t.equals( hms.model.optimization.ElementType.JUNCTION ))
				addInternal( nested ? new TableFrame2(mode, runName, reachName, parentName) : new TableFrame2(mode, runName, parentName) ).display();
			else if( t.equals( hms.model.optimization.ElementType.DIVERSION ))
				addInternal( nested ? new GraphWindow(mode, runName, reachName, parentName) : new GraphWindow(mode, runName, parentName) ).display();
			else if( t.equals( hms.model.optimization.ElementType.SINK ))
				addInternal( nested ? new SummaryResultsPanel(mode, runName, reachName, parentName) : new SummaryResultsPanel(mode, runName, parentName) ).display();
			else if( t.equals( hms.model.optimization.ElementType.SUBBASIN ))
				addInternal( nested ? new JctFrame(mode, runName, reachName, parentName) : new JctFrame(mode, runName, parentName) ).display();
			else if( t.equals( hms.model.optimization.ElementType.SOURCE ))
				addInternal( nested ? new ResultsSummaryFrame(mode, runName, reachName, parentName) : new ResultsSummaryFrame(mode, runName, parentName) ).display();
		}
		else
		{
			if( DataCache.getProject().isDockingEnabled() )
				frame.addFrame( nested ? MapToolFactory.createSegmentTool( runName, reachName, parentName, null, true ) : basin ? MapToolFactory.createLinkMoveTool( mode, runName, parentName, null, true ) : MapToolFactory.createNodeMoveTool( runName, parentName, null, true ) );
			else if( t.equals( hms.model.optimization.ElementType.REACH ))
				addInternal( nested ? new TimeSeriesSummaryFrame(mode, runName, reachName, parentName) : new TimeSeriesSummaryFrame(mode, runName, parentName) ).setVisible(true);
			else if( t.equals( hms.model.optimization.ElementType.RESERVOIR ))
				addInternal( nested ? new SummaryUpdater(mode, runName, reachName, parentName) : new SummaryUpdater(mode, runName, parentName) ).setVisible(true);
			else if( t.equals( hms.model.optimization.ElementType.JUNCTION ))
				addInternal( nested ? new ResultsTableFrame(mode, runName, reachName, parentName) : new ResultsTableFrame(mode, runName, parentName) ).setVisible(true);
			else if( t.equals( hms.model.optimization.ElementType.DIVERSION ))
				addInternal( nested ? new ResultsStatFrame(mode, runName, reachName, parentName) : new ResultsStatFrame(mode, runName, parentName) ).setVisible(true);
			else if( t.equals( hms.model.optimization.ElementType.SINK ))
				addInternal( nested ? new hms.gui.results.GraphFrame(mode, runName, reachName, parentName) : new hms.gui.results.GraphFrame(mode, runName, parentName) ).setVisible(true);
			else if( t.equals( hms.model.optimization.ElementType.SUBBASIN ))
				addInternal( nested ? new RainTabHandler(mode, runName, reachName, parentName) : new RainTabHandler(mode, runName, parentName) ).setVisible(true);
			else if( t.equals( hms.model.optimization.ElementType.SOURCE ))
				addInternal( nested ? new ScheduledResultsPanel(mode, runName, reachName, parentName) : new ScheduledResultsPanel(mode, runName, parentName) ).setVisible(true);
		}
	}

	// Opens the view that belongs to each selected tree node.
	void openNodes(TreePath[] p)
	{
		// Returns at once while the loading flag is set, so a call that arrives during an earlier
		// pass opens nothing and leaves that pass's state untouched.
		if ( isLoading() )
		{
			return;
		}
		for (int i=0; i < p.length; i++)
		{
			ProjectTreeNode e = (ProjectTreeNode)p[i].getLastPathComponent();
			// If any selected node is outside the root, the whole selection is ignored. This check
			// runs before resetAll, so a rejected selection resets nothing.
			if(!isUnderRoot(e))
			{
				return;
			}
		}

		// resetAll runs before the flag is set, and the flag is set before any view is built. The
		// matching setLoading(false) is the method's last statement, and every branch below falls
		// through to it.
		resetAll();
		setLoading( true );

		// With two or more paths, each node is routed by its grandparent's group kind. With one
		// path, it is routed by the node's own context. p must hold at least one path, since the
		// single-path branch reads p[0].
		if (p.length > 1)
		{
			SettingsHolder usrObj;
			ProjectTreeNode parentNode;
			ProjectTreeNode grandParent;
			SettingsHolder parentUsrObj;
			SettingsHolder grandUsrObj;

			for (int i=0; i<p.length; i++)
			{
				ProjectTreeNode node = (ProjectTreeNode)p[i].getLastPathComponent();

				usrObj = (SettingsHolder)node.getUserObject();

				// Every node in a multi-selection must have a parent and a grandparent. The node,
				// its parent and its grandparent supply the three settings passed to the view.
				parentNode = (ProjectTreeNode)node.getParent();
				parentUsrObj = (SettingsHolder)parentNode.getUserObject();
				grandParent = (ProjectTreeNode)parentNode.getParent();
				grandUsrObj = (SettingsHolder)grandParent.getUserObject();

				// The last argument selects the view mode: 1 for component groups, 2 for element
				// groups and 3 for nested groups. These are the same numbers the COMPONENT_RESULT,
				// ELEMENT_RESULT and NESTED_ELEMENT_RESULT branches use for a single node. A node
				// whose grandparent is none of these three is skipped without notice.
				if (grandParent.isBasinNode())
				{
					showTimeSeriesResult(usrObj, parentUsrObj, grandUsrObj, 1);
				}
				else if (grandParent.isRunNode())
				{
					showTimeSeriesResult(usrObj, parentUsrObj, grandUsrObj, 2);
				}
				else if (grandParent.isNestedGroup())
				{
					// Nested entries also need the great-grandparent's settings, so these nodes
					// sit at least three levels below their group's ancestors.
					SettingsHolder greatUsrObj = (SettingsHolder)((ProjectTreeNode)grandParent.getParent()).getUserObject();
					showDetailedResult(usrObj, parentUsrObj, grandUsrObj, greatUsrObj, 3);
				}

			}
		}
		else
		{

			ProjectTreeNode userNode = null;
			SettingsHolder userSettings = null;
			userNode = (ProjectTreeNode)p[0].getLastPathComponent();

			userSettings = (SettingsHolder)userNode.getUserObject();

			// The branches below are tried in order, and the first context for which matches() is
			// true wins. A context that matches none of them opens nothing.
			ElementType siblingNodeContext = userSettings.getContext();

			if (siblingNodeContext.matches( ElementType.Project ))
			{
				showProjectTab();
			}
			else if (siblingNodeContext.matches( ElementType.Run ))
			{
				// A run node's own name is the key for its summaries.
				String basinNm = userSettings.getSettings().getName();
				loadRunSummaries( basinNm, userNode );
			}
			else if (siblingNodeContext.matches( ElementType.OptimizationTrial ))
			{
				// Optimization settings are looked up by the node's own name.
				loadOptimizations( model.getDataFiles().getSettingsTable().find( userSettings.getSettings().getName() ), userNode );
			}
			else if (siblingNodeContext.matches( ElementType.DepthAreaAnalysis ))
			{

	             // The analysis is looked up in the registry by the node's own name, under the
	             // depth-area category.
	             DepthAreaAnalysis sim = (DepthAreaAnalysis)model.getPairedDataStore()
	                            .find( userSettings.getSettings().getName(), ElementKind.DEPTH_AREA, false );
				loadDepthAreas( sim, userNode );
			}


			else if (siblingNodeContext.matches( ElementType.SUBBASINS ) || siblingNodeContext.matches( ElementType.REACHES )
					|| siblingNodeContext.matches( ElementType.RESERVOIRS ) || siblingNodeContext.matches( ElementType.JUNCTIONS )
					|| siblingNodeContext.matches( ElementType.DIVERSIONS ) || siblingNodeContext.matches( ElementType.SOURCES )
					|| siblingNodeContext.matches( ElementType.SINKS ))
			{
				// Element group nodes can sit under a run, an optimization or a depth-area group.
				// The parent's context decides which loader fills the view. A parent of any other
				// context loads nothing.
				ProjectTreeNode parentNode = (ProjectTreeNode)userNode.getParent();
				SettingsHolder parentSettings = (SettingsHolder)parentNode.getUserObject();
				String parentName = parentSettings.getSettings().getName();

				if( parentSettings.getContext().matches( ElementType.Run ))
				{
					loadRunElements( userNode );
				}
				else if( parentSettings.getContext().matches( ElementType.OptimizationTrial ))
				{
					// For an optimization, the run is fetched from the optimization manager by the
					// parent's name.
					loadOptElements( model.getDataFiles().getOptimizationRun( parentName ), userNode );
				}
				else if( parentSettings.getContext().matches( ElementType.DepthAreaAnalyses ))
				{
					// Under a depth-area group, the analysis is named by the grandparent. The
					// parent is only the group node.
					ProjectTreeNode grandParentNode = (ProjectTreeNode)parentNode.getParent();
					String grandParentName = nodeName(grandParentNode);
		             DepthAreaAnalysis sim = (DepthAreaAnalysis)model.getPairedDataStore()
		                    .find( grandParentName, ElementKind.DEPTH_AREA, false );


					loadDaaElements( sim, userNode );
				}
			}

			// optimization result pages
			else if(siblingNodeContext.matches( ElementType.OPTIMIZATION_OBSERVED ) && userNode.isAvailable())
				openOptResult( userNode, 0 );
			else if(siblingNodeContext.matches( ElementType.OPTIMIZATION_TRIAL ) && userNode.isAvailable())
				openOptResult( userNode, 2 );

			else if(siblingNodeContext.matches( ElementType.OPTIMIZATION_BEST ) && userNode.isAvailable())
				openOptResult( userNode, 3 );

			else if(siblingNodeContext.matches( ElementType.OPTIMIZATION_SIMULATED ) && userNode.isAvailable())
				openOptResult( userNode, 1 );


			else if(siblingNodeContext.matches( ElementType.SECONDARY_RUN_RESULTS ) && userNode.isAvailable())
				openRunPage( userNode, ModelManager.MODE_ELEMENT, 0 );
			else if(siblingNodeContext.matches( ElementType.PRIMARY_RUN_RESULTS ) && userNode.isAvailable())
				openRunPage( userNode, ModelManager.MODE_BASIN, 0 );
			else if(siblingNodeContext.matches( ElementType.NESTED_RUN_RESULTS ) && userNode.isAvailable())
				openRunPage( userNode, ModelManager.MODE_REACH, 0 );
			else if(siblingNodeContext.matches( ElementType.PRIMARY_RUN_DETAILS ) && userNode.isAvailable())
				openRunPage( userNode, ModelManager.MODE_BASIN, 1 );
			else if(siblingNodeContext.matches( ElementType.SECONDARY_RUN_DETAILS ) && userNode.isAvailable())
				openRunPage( userNode, ModelManager.MODE_ELEMENT, 1 );
			else if(siblingNodeContext.matches( ElementType.NESTED_RUN_DETAILS ) && userNode.isAvailable())
				openRunPage( userNode, ModelManager.MODE_REACH, 1 );
			else if(siblingNodeContext.matches( ElementType.PRIMARY_RUN_SERIES ) && userNode.isAvailable())
				openRunPage( userNode, ModelManager.MODE_BASIN, 2 );
			else if(siblingNodeContext.matches( ElementType.SECONDARY_RUN_SERIES ) && userNode.isAvailable())
				openRunPage( userNode, ModelManager.MODE_ELEMENT, 2 );
			else if(siblingNodeContext.matches( ElementType.NESTED_RUN_SERIES ) && userNode.isAvailable())
				openRunPage( userNode, ModelManager.MODE_REACH, 2 );


			else if(siblingNodeContext.matches( ElementType.RUN_OVERVIEW ) && userNode.isAvailable())
			{
				// A trial's objective function and optimized parameters summaries, and a run's global
				// summary, are keyed only by the trial or run named on the parent node. There is one
				// window per name.
				String runName = nodeName((ProjectTreeNode)userNode.getParent());

				boolean found = frame.focusTableByName( runName );

				if( !found )
				{
					if( DataCache.getProject().isDockingEnabled() )
						frame.addFrame( MapToolFactory.createAreaTool( runName, null, true ) );
					else
						addInternal( new hms.gui.results.ResultsInternalFrame( runName ) ).setVisible(true);
				}
			}
			else if(siblingNodeContext.matches( ElementType.SUMMARY_TABLE ) && userNode.isAvailable())
			{
				String runName = nodeName((ProjectTreeNode)userNode.getParent());

				boolean found = frame.focusGraphByName( runName );

				if( !found )
				{
					if( DataCache.getProject().isDockingEnabled() )
						frame.addFrame( MapToolFactory.createZoneTool( runName, null, true ) );
					else
						addInternal( new hms.gui.results.ReachResultFrame( runName ) ).setVisible(true);
				}
			}

			else if(siblingNodeContext.matches( ElementType.SummaryGlobalRun ) && userNode.isAvailable())
			{
				String runName = nodeName((ProjectTreeNode)userNode.getParent());

				boolean found = frame.focusFrameByName( runName );

				if( !found )
				{
					// The global summary opens only for a run that is in the run table (a computed
					// run stays dirty until saved). Otherwise nothing opens and nothing is reported.
					Run e = model.getDataStore().getRun( runName );

					if( e != null )
					{
						if( DataCache.getProject().isDockingEnabled() )
							frame.addFrame( MapToolFactory.createSingleObjectTool( runName, null, true ) );
						else
							addInternal( new SummaryTableFrame( runName ) ).setVisible(true);
					}
				}
			}


			else if(siblingNodeContext.matches( ElementType.COMPONENT_RESULT ) || siblingNodeContext.matches( ElementType.ELEMENT_RESULT ))
			{
				// These three result branches do not check isAvailable. Here p[0] is the same node
				// as userNode. Mode numbers 1, 2 and 3 match the multi-selection routing.
				ProjectTreeNode node = (ProjectTreeNode)p[0].getLastPathComponent();
				SettingsHolder usrObj = (SettingsHolder)node.getUserObject();
				ProjectTreeNode parentNode = (ProjectTreeNode)node.getParent();
				showTimeSeriesResult(usrObj, (SettingsHolder)parentNode.getUserObject(), (SettingsHolder)((ProjectTreeNode)parentNode.getParent()).getUserObject(),
						siblingNodeContext.matches( ElementType.COMPONENT_RESULT ) ? 1 : 2);
			}
			else if(siblingNodeContext.matches( ElementType.NESTED_ELEMENT_RESULT ))
			{
				ProjectTreeNode node = (ProjectTreeNode)p[0].getLastPathComponent();
				SettingsHolder usrObj = (SettingsHolder)node.getUserObject();
				ProjectTreeNode parentNode = (ProjectTreeNode)node.getParent();
				// A nested element result needs four levels of settings, from the node up to its
				// great-grandparent.
				SettingsHolder parentUsrObj = (SettingsHolder)parentNode.getUserObject();
				ProjectTreeNode grandParentNode = (ProjectTreeNode)parentNode.getParent();
				showDetailedResult(usrObj, parentUsrObj, (SettingsHolder)grandParentNode.getUserObject(),
						(SettingsHolder)((ProjectTreeNode)grandParentNode.getParent()).getUserObject(), 3);
			}

			else if(siblingNodeContext.matches( ElementType.DEPTH_AREA_RESULTS ) && userNode.isAvailable())
			{
				// The analysis is named by the parent node, and that name is also the key for
				// finding an open results window.
				String name = nodeName((ProjectTreeNode)userNode.getParent());

				//this checks whether a frame already exists
				if( !frame.focusResultsByName( name ) )
				{
					// The registry is only consulted without docking. With docking, the factory
					// receives just the analysis name.
					DailyRegistry reg = model.getPairedDataStore();

					if( DataCache.getProject().isDockingEnabled() )
					{
						PointFrame tab = MapToolFactory.createPointTool( name, null, true );
						frame.addFrame( tab );
					}
					else
					{
						DepthAreaAnalysis sim = (DepthAreaAnalysis)reg.find( name, ElementKind.DEPTH_AREA, false );
						addInternal( new SummaryTableFrame2( sim ) ).setVisible(true);
					}
				}
			}

		}

		// This clears the flag after every branch, including those that opened nothing.
		setLoading( false );
	}

	/**
	 * Index at which the named top-level node belongs in the third tree.
	 */
	final int getRunsNodeIndex( String nodeName ) {
		int runIdx = -1;
		ProjectTreeNode root=(ProjectTreeNode) ((CalibrationTreeModel)thirdTree.getModel()).getRoot();

		// Top-level order in the third tree is Runs, then OptTrial, then Analyses; each index
		// depends on which earlier nodes exist. Any other name returns -1.
		if ( nodeName.compareTo (Messages.getMessage("PE3_Runs")) == 0) {
			runIdx = 0;
		}
		else if ( nodeName.compareTo (Messages.getMessage("PE3_OptTrial")) == 0) {
			ProjectTreeNode runsNode = findSimulationRootNode(Messages.getMessage("PE3_Runs"));
			if ( runsNode == null )
				runIdx = 0;
			else
				runIdx = 1;
		}
		else if ( nodeName.compareTo (Messages.getMessage("PE3_Analyses")) == 0) {
			// Check OptTrial first; only when it is absent does Analyses fall back to sitting
			// after Runs, or at 0 when neither exists.
			ProjectTreeNode runsNode = findSimulationRootNode(Messages.getMessage("PE3_OptTrial"));
			if ( runsNode == null ) {
				runsNode = findSimulationRootNode(Messages.getMessage("PE3_Runs"));
				if ( runsNode == null )
					runIdx = 0;
				else
					runIdx = 1;
			}
			else {
				// Analyses goes right after OptTrial, e.g. OptTrial at index 1 gives 2.
				runIdx = root.getIndex(runsNode) + 1;
			}
		}

		return runIdx;
	}

	/**
	 * Index at which the named top-level node belongs in the third tree.
	 */
	final int getDepthAreaNodeIndex( String nodeName ) {
		int runIdx = -1;
		ProjectTreeNode root=(ProjectTreeNode) ((CalibrationTreeModel)thirdTree.getModel()).getRoot();

		// DepthArea is first and Frequency follows it. Any other name returns -1, and the root is
		// not consulted.
		if (nodeName.compareTo (Messages.getMessage("PE3_DepthArea")) == 0) {
			runIdx = 0;
		}
		else if (nodeName.compareTo (Messages.getMessage("PE3_Frequency")) == 0) {
			ProjectTreeNode runsNode = findSimulationRootNode(Messages.getMessage("PE3_DepthArea"));
			if ( runsNode == null ) {
				runIdx = 0;
			}
			else {
				runIdx = 1;
			}
		}

		return runIdx;
	}



	/**
	 * The first child of parent whose settings name matches name: under the name comparator, or
	 * ignoring case when ignoreCase. Null when none does.
	 */
	private static ProjectTreeNode childNamed( ProjectTreeNode parent, String name, boolean ignoreCase ) {
		for( int i=0; i<parent.getChildCount(); i++ ) {
			ProjectTreeNode child = (ProjectTreeNode) parent.getChildAt(i);
			String childName = nodeName(child);
			if ( ignoreCase ? childName.equalsIgnoreCase(name) : ModelSettings.getNameComparator().compare(childName, name) == 0 )
				return child;
		}
		return null;
	}

	/**
	 * helper to get a named child of a meteorology tree node
	 */
	final ProjectTreeNode findChildByName( String rootVal, String childName ) {
		// Returns null when no child matches; the node named rootVal must exist, since its child
		// count is read unchecked.
		return childNamed( this.findMetNode( rootVal ), childName, false );
	}

	final ProjectTreeNode findTempIndexChild( String rootVal, String childName ) {
		ProjectTreeNode node = null;

		// Two levels: the rootVal child of the current meteorologic node, then its TempIndex
		// child, then childName. A miss at either level returns null.
		ProjectTreeNode root = findChildByName( model.getDataSet().getName(), rootVal );
		ProjectTreeNode tempIndexNode = null;
		if ( root != null ) {
			int childCount = root.getChildCount();
			for( int i=0; i<childCount; i++ ) {
				ProjectTreeNode child = (ProjectTreeNode) root.getChildAt(i);
				SettingsHolder sh = (SettingsHolder) (child.getUserObject());
				// Only the first child with the TempIndex name is searched.
				if ( (sh.getSettings().getName().compareTo (Messages.getMessage("TempIndex_Name")) == 0)   )  {
					tempIndexNode = child;
					break;
				}
			}
			if ( (tempIndexNode != null) )
				node = childNamed( tempIndexNode, childName, false );
		}
		return node;
	}

	/**
	 * helper to get a named time-series category node
	 */
	final ProjectTreeNode findTimeSeriesChild( String seriesName ) {
		// The time-series top-level node must exist; a missing category child gives null.
		return childNamed( findTopLevelNode( Messages.getMessage("PE1_TS") ), seriesName, false );
	}

	/**
	 * helper to get a named time-series node of the given data type
	 */
	final ProjectTreeNode findDataTypeNode( String seriesName, SeriesCategory dataType ) {
		// Categories not listed here leave root null, so the method returns null.
		ProjectTreeNode root = null;
		if ( dataType.equals( SeriesCategory.PRECIPITATION) )
			root = findTimeSeriesChild( Messages.getMessage("PE1_Precip") );
		else if ( dataType.equals( SeriesCategory.FLOW ))
			root = findTimeSeriesChild( Messages.getMessage("PE1_Discharge") );
		else if ( dataType.equals( SeriesCategory.TEMPERATURE))
			root = findTimeSeriesChild( Messages.getMessage("PE1_Temp") );
		else if ( dataType.equals(SeriesCategory.SOLAR_RADIATION))
			root = findTimeSeriesChild( Messages.getMessage("PE1_Solar") );
		else if ( dataType.equals( SeriesCategory.CROP_COEFFICIENT))
			root = findTimeSeriesChild( Messages.getMessage("PE1_Crop" ) );
		else if ( dataType.equals(SeriesCategory.STAGE ))
			root = findTimeSeriesChild( Messages.getMessage("PE1_Stage" ) );
		else if ( dataType.equals( SeriesCategory.SNOW_WATER_EQUIVALENT))
			root = findTimeSeriesChild( Messages.getMessage("PE1_Swe" ) );

		return root == null ? null : childNamed( root, seriesName, false );
	}

	/**
	 * helper to get a named paired-data category node
	 */
	final ProjectTreeNode findPairedDataParent( String pairedName ) {
		return childNamed( findTopLevelNode( Messages.getMessage("PE1_PD") ), pairedName, false );
	}

	/**
	 * helper to get a named paired-data node of the given type
	 */
	final ProjectTreeNode findPairedDataNode( String pairedName, PairedDataType pairedDataType ) {
		ProjectTreeNode root = null;

		if ( pairedDataType.equals( PairedDataType.ATI_COLD_RATE) )
			root = findPairedDataParent( Messages.getMessage("PE1_AtiCold"));
		else if ( pairedDataType.equals (PairedDataType.ATI_MELT_RATE) )
			root = findPairedDataParent( Messages.getMessage("PE1_AtiMelt"));
		else if ( pairedDataType.equals (PairedDataType.DIAMETER_PERCENT_FINER) )
			root = findPairedDataParent( Messages.getMessage("PE1_DiamPercent"));
		else if ( pairedDataType.equals (PairedDataType.DISTANCE_ELEVATION) )
			root = findPairedDataParent( Messages.getMessage("PE1_Xsect"));
		else if ( pairedDataType.equals (PairedDataType.ELEVATION_AREA) )
			root = findPairedDataParent( Messages.getMessage("PE1_ElevArea"));
		else if ( pairedDataType.equals (PairedDataType.ELEVATION_CONVEYANCE) )
			root = findPairedDataParent( Messages.getMessage("PE1_ElevConvey"));
		else if ( pairedDataType.equals (PairedDataType.ELEVATION_PERCENT_EVAPORATION) )
			root = findPairedDataParent( Messages.getMessage("PE1_ElevEvap"));
		else if ( pairedDataType.equals (PairedDataType.ELEVATION_STORAGE) )
			root = findPairedDataParent( Messages.getMessage("PE1_ElevStor"));
		else if ( pairedDataType.equals (PairedDataType.EVAPORATION_PATTERN) )
			root = findPairedDataParent( Messages.getMessage("PE1_EvapPattn"));
		else if ( pairedDataType.equals (PairedDataType.GROUNDMELT_PATTERN) )
			root = findPairedDataParent( Messages.getMessage("PE1_GroundPattn"));
		else if ( pairedDataType.equals (PairedDataType.INFLOW_DIVERSION) )
			root = findPairedDataParent( Messages.getMessage("PE1_InfDiv"));
		else if ( pairedDataType.equals (PairedDataType.INTERCEPTION_PATTERN) )
			root = findPairedDataParent( Messages.getMessage("PE1_IntercptPattn"));
		else if ( pairedDataType.equals (PairedDataType.MELTRATE_PATTERN) )
			root = findPairedDataParent( Messages.getMessage("PE1_MeltPattn"));
		else if ( pairedDataType.equals (PairedDataType.PRECIPITATION_PERCENT_EVAPORATION) )
			root = findPairedDataParent( Messages.getMessage("PE1_PrecipEvap"));
		else if ( pairedDataType.equals (PairedDataType.STAGE_FLOW) )
			root = findPairedDataParent( Messages.getMessage("PE1_ElevDis"));
		else if ( pairedDataType.equals (PairedDataType.STORAGE_OUTFLOW) )
			root = findPairedDataParent( Messages.getMessage("PE1_StorDis"));
		else if ( pairedDataType.equals (PairedDataType.PERCENT_GRAPH) )
			root = findPairedDataParent( Messages.getMessage("PE1_PercentGraph"));
		else if ( pairedDataType.equals (PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION) )
			root = findPairedDataParent( Messages.getMessage("PE1_TempEvap"));
		else if ( pairedDataType.equals (PairedDataType.UNIT_HYDROGRAPH) )
			root = findPairedDataParent( Messages.getMessage("PE1_Hydrographs"));


		// Paired-data and grid children are matched case-insensitively, while the parent
		// categories use the settings name comparator.
		return root == null ? null : childNamed( root, pairedName, true );
	}

	/**
	 * helper to get a named grid category node
	 */
	final ProjectTreeNode findGridParent( String gridName ) {
		return childNamed( findTopLevelNode( Messages.getMessage("PE1_GRID") ), gridName, false );
	}

	/**
	 * helper to get a named grid node of the given data type
	 */
	final ProjectTreeNode findGridDataNode( String gridName, ParameterType2 dataType ) {
		ProjectTreeNode root = null;
		// Types not listed here leave root null, so the method returns null.
		if ( dataType.equals (ParameterType2.PRECIPITATION)  )
			root = findGridParent( Messages.getMessage("PE1_Grid_Precip") );
		else if ( dataType.equals (ParameterType2.TEMPERATURE)  )
			root = findGridParent( Messages.getMessage("PE1_Grid_Temp") );
		else if ( dataType.equals (ParameterType2.SOLAR_RADIATION)  )
			root = findGridParent( Messages.getMessage("PE1_Grid_Solar" ) );
		else if ( dataType.equals (ParameterType2.CROP_COEFFICIENT)  )
			root = findGridParent( Messages.getMessage("PE1_Grid_Crops" ) );
		else if ( dataType.equals (ParameterType2.STORAGE_CAPACITY)  )
			root = findGridParent( Messages.getMessage("PE1_Grid_StorageCapacity" ) );
		else if ( dataType.equals (ParameterType2.PERCOLATION_RATE)  )
			root = findGridParent( Messages.getMessage("PE1_Grid_PercRate" ) );
		else if ( dataType.equals (ParameterType2.STORAGE_COEFFICIENT)  )
			root = findGridParent( Messages.getMessage("PE1_Grid_StorageCoef" ) );
		else if ( dataType.equals (ParameterType2.SCS_CURVE_NUMBER)  )
			root = findGridParent( Messages.getMessage("PE1_Grid_ScsCurve" ) );
		else if ( dataType.equals (ParameterType2.MOISTURE_DEFICIT)  )
			root = findGridParent( Messages.getMessage("PE1_Grid_MoistureDef" ) );
		else if ( dataType.equals (ParameterType2.IMPERVIOUS)  )
			root = findGridParent( Messages.getMessage("PE1_Grid_Impervious" ) );
		else if ( dataType.equals (ParameterType2.ELEVATION)  )
			root = findGridParent( Messages.getMessage("PE1_Grid_Elev" ) );
		else if ( dataType.equals (ParameterType2.COLD_CONTENT)  )
			root = findGridParent( Messages.getMessage("PE1_Grid_Cold" ) );
		else if ( dataType.equals (ParameterType2.COLD_CONTENT_ATI)  )
			root = findGridParent( Messages.getMessage("PE1_Grid_ColdAti" ) );
		else if ( dataType.equals (ParameterType2.MELT_RATE_ATI)  )
			root = findGridParent( Messages.getMessage("PE1_Grid_MeltAti" ) );
		else if ( dataType.equals (ParameterType2.LIQUID_WATER)  )
			root = findGridParent( Messages.getMessage("PE1_Grid_LiquidWater" ) );
		else if ( dataType.equals (ParameterType2.SNOW_WATER_EQUIVALENT)  )
			root = findGridParent( Messages.getMessage("PE1_Grid_SnowWater" ) );

		return root == null ? null : childNamed( root, gridName, true );
	}


	/**
	 * Update the tab for active editor if needed.
	 */
	protected void updateTabVisibility( boolean useGrid ) {
		// With grids the active-editor tab is always closed. Otherwise it closes unless the method
		// is one of the three that keep it.
		int idx = tabs2.indexOfComponent(activeScroll);
		// The storm type is read from the editor's own model here, but from the open
		// meteorologic model in closeTabFor.
		if ( idx != -1 && (useGrid || !keepsActiveTab(activeEditor.getMetModel().getPrecipMethodType())) )
			closeActiveTab(idx);
	}

	/** The inverse distance, weighted gages and specified average methods keep the active-editor tab. */
	private static boolean keepsActiveTab( StormType type ) {
		return type.equals(StormType.inverseDistanceSquared) || type.equals(StormType.weightedGages) ||
			 type.equals(StormType.specifiedAverage);
	}

	/**
	 * Removes the active-editor tab at idx before its editor is disposed. Both fields are then
	 * cleared, so later calls find no tab and do not dispose the editor again.
	 */
	private void closeActiveTab( int idx ) {
		tabs2.removeTabAt(idx);
		activeEditor.dispose();
		activeEditor = null;
		activeScroll = null;
	}

	/**
	 * Update the active editor if needed.
	 */
	protected void closeTabFor( String name, boolean isGrid ) {
		// Without grids the methods that keep the tab leave it open.
		if ( isGrid || !keepsActiveTab(model.getDataSet().getPrecipMethodType()) ) {
			// find the index of the tab
			int idx = tabs2.indexOfComponent(activeScroll);
			// Only the tab showing the named item is closed; other items leave it open.
			if ( idx != -1 && activeEditor.getLabel().equalsIgnoreCase(name) )
				closeActiveTab(idx);
		}
	}

	/**
	 * Schedules a refresh on the event-dispatching thread.
	 */
	protected void scheduleRefresh( final hms.model.precip.BasinModel precipBasin2 ) {
		// Schedule a job for the event-dispatching thread:
		Runnable doWorkRunnable = new RefreshNodeTask( this );
		// Deferred with invokeLater, so the refresh runs after the current event has finished.
		SwingUtilities.invokeLater(doWorkRunnable);
	}

	/**
	 * Returns the meteorologic model that is open afterwards. If the user declines the change, the
	 * old model, possibly null, is returned and the editors are left as they were.
	 */
	private hms.model.precip.BasinModel loadBasinEditor( String newContext ) {
		hms.model.precip.BasinModel met = model.getDataSet();
		booleanContainer doLoad = new booleanContainer(true);

		// doLoad starts true; the prompt may set it false to cancel the switch.
		if ( met == null ||  ModelSettings.getNameComparator().equals( met.getName(), newContext) == false ) {

			SavePrompt.confirmMetModelChange( this.frame, doLoad );

			if ( doLoad.value ) {
				// The old editors are released before the new model opens, and new ones are built
				// only after it is the current model.
				disposeBasinEditor( );
				met = model.openMetModel(newContext);
				ensureBasinEditor( );
			}
		}
		else {
			// Same model, but the forwarder is rebuilt if it was made for another name or has no
			// label.
			if (basinEditor != null && (basinEditor.getLabel() == null || ModelSettings.getNameComparator().equals(basinEditor.getLabel(), newContext) == false)) {
				disposeBasinEditor( );
			}
			ensureBasinEditor( );
		}
		return met;
	}

	private void ensureBasinEditor() {

		// Editors are created only when none exist, so repeated calls do not stack listeners.
		if (basinEditor == null) {
			hms.model.precip.BasinModel basin = model.getDataSet();
			if (basin != null) {
				basinEditor = new ElementEventForwarder( basin, this);

				if (basin.getPrecipMethodType().equals(StormType.weightedGages)
						&& junctionEditor == null) {
					// The weightedGages type is taken to mean the method object is a
					// WeightedGagesMethod.
					WeightedGagesMethod method = (WeightedGagesMethod) basin.getPrecipMethod();
					junctionEditor = new WeightedGagesEditor(method, this);
				}
			}
		}
	}

	private void disposeBasinEditor() {
		if (basinEditor != null) {
			basinEditor.dispose();
			basinEditor = null;
		}

		if (junctionEditor != null) {
			junctionEditor.dispose();
			junctionEditor = null;
		}
	}

	/**
	 * Mirrors loadBasinEditor for basin models. It returns the basin open afterwards, unchanged if
	 * the user declines.
	 */
	final BasinModel loadReachBasin(String basinName) {
		BasinModel edit = model.getBasinModel();
		booleanContainer doLoad = new booleanContainer(true);

		if ((edit == null) || ModelSettings.getNameComparator().equals( edit.getName(), basinName) == false) {
			SavePrompt.confirmBasinModelChange( this.frame, doLoad );

			if ( doLoad.value ) {
				disposeReachEditor();
				edit = model.openBasin( basinName );
				// The desktop is told about the newly opened basin even when opening returned
				// null; editors are built only for a non-null basin.
				selectBasin( edit );
				if ( edit != null )
					ensureReachEditors();
			}
		}
		else {
			if (reachEditor != null && (reachEditor.getNodeName() == null
							|| ModelSettings.getNameComparator().equals(reachEditor.getNodeName(), basinName) == false)) {
				disposeReachEditor();
			}
			// Editors are ensured before the basin is selected, in this branch.
			ensureReachEditors();
			selectBasin( edit );
		}
		return edit;
	}

	private void ensureReachEditors() {
		// basinEntries is created lazily. Reach entries are added only while a new forwarder is
		// built, giving one BasinEntry per reservoir.
		if (basinEntries == null)
			basinEntries = new Vector();
		if (reachEditor == null) {
			BasinModel edit = model.getBasinModel();
			if (edit != null) {
				reachEditor = new BasinEventForwarder( edit, this );
				List reaches = edit.getElements(hms.model.optimization.ElementType.RESERVOIR);
				for (Iterator iter = reaches.iterator(); iter.hasNext();) {
					RoutingReach reach = (RoutingReach) iter.next();
					addBasinEntry(edit, reach);
				}
			}
		}
	}

	private void selectBasin(BasinModel edit) {
		this.frame.getDesktopPane().setBasin(edit);
	}

	private void disposeReachEditor() {
		if (reachEditor != null) {
			reachEditor.dispose();
			reachEditor = null;
		}
		// Runs even when there is no forwarder to dispose.
		disposeBasinHandles();
	}

	/**
	 * Schedules a selection update for the given item on the
	 * event-dispatching thread.
	 */
	protected void scheduleTabOpen( final String val, final boolean isBasin ) {
		// Schedule a job for the event-dispatching thread:
		Runnable doWorkRunnable = new ClearSelectionTask( this, isBasin, val );
		SwingUtilities.invokeLater(doWorkRunnable);
	}

	/**
	 * Executes an event on the GUI event thread to
	 * select a tree node.
	 */
	protected void scheduleSelectNode( final String nodeName ) {
		// Schedule a job for the event-dispatching thread:
		Runnable doWorkRunnable = new ClearSelectionTask2(this, nodeName );
		SwingUtilities.invokeLater(doWorkRunnable);
	}

	/**
	 * Schedules a selection update for the given reach on the
	 * event-dispatching thread.
	 */
	protected void scheduleOpenView( final String reachName ) {
		// Schedule a job for the event-dispatching thread:
		Runnable doWorkRunnable = new ClearReachSelectionTask( this, reachName );
		SwingUtilities.invokeLater(doWorkRunnable);
	}

	/**
	 * Mode 0, 1 or 2 keeps the selection of one tree and clears the others. Any other value is
	 * stored but clears nothing.
	 */
	protected void setViewMode( int newMode ) {
		this.viewMode = newMode;

		if ( this.viewMode == 0 ) {
			runTree.clearSelection();
			thirdTree.clearSelection();
		} else if ( this.viewMode == 1 ) {
			basinTree.clearSelection();
			// Modes 1 and 2 also clear the frame's selected items.
			frame.setSelectedItems( new ArrayList(), 1);
			thirdTree.clearSelection();
		} else if ( this.viewMode == 2 ) {
			basinTree.clearSelection();
			frame.setSelectedItems( new ArrayList(), 1);
			runTree.clearSelection();
		}
	}

	/**
	 * Determine if the node is under the project root
	 */
	private boolean isUnderRoot( DefaultMutableTreeNode item ) {
		// Climbs parent links recursively, to a depth equal to the node's depth. True only when
		// the topmost node's context matches Project.
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) item.getParent();
		if ( parent == null ) {

			// verify the item matches the root node
			SettingsHolder holder = (SettingsHolder) item.getUserObject();
			if ( holder.getContext().matches(ElementType.Project) == true)
				return true;
			else
				return false;
		}
		return isUnderRoot( parent );
	}

	/**
	 * Schedules reselection of the named node on the
	 * event-dispatching thread unless the project is loading.
	 */
	public void openNode( String newName ) {
		// Ignored while the project loads; otherwise the reselection runs after the current event.
		if ( isLoading() )
			return;

		// Schedule a job for the event-dispatching thread:
		Runnable doWorkRunnable = new ReselectNodeTask( this, newName );
		SwingUtilities.invokeLater(doWorkRunnable);
	}

	public void onProjectChanged( ModelContext newValue ) {
		// Ignored while the project loads; the group reselection is deferred to the event thread.
		if ( isLoading() )
			return;

		String newName = newValue.getName();
		// Schedule a job for the event-dispatching thread:
		Runnable doWorkRunnable = new ReselectGroupTask( this, newName );
		SwingUtilities.invokeLater(doWorkRunnable);
	}

	public void openGridNode( String newName, ElementKind group ) {
		// Ignored while the project loads; the grid node selection is deferred to the event
		// thread.
		if ( isLoading() )
			return;

		// Schedule a job for the event-dispatching thread:
		Runnable doWorkRunnable = new SelectNodeByGroupTask( this, group, newName );
		SwingUtilities.invokeLater(doWorkRunnable);
	}

	protected void addPairedEntry( ModelContext newValue ) {
		// verify name is not already used
		ElementNodeListener handler = null;
		// At most one listener per name: the loop leaves handler non-null only on a match, and a
		// match skips the add.
		for ( Iterator iter = dataHandles.iterator(); iter.hasNext(); ) {
			handler = (ElementNodeListener) iter.next();
			if ( ModelSettings.getNameComparator().equals(handler.getName(), newValue.getName() ) )
				break;
			else
				handler = null;
		}

		if ( handler == null ) {
			// add this paired data to our list
			OptimizeLocation paired = newValue.getLocation(false);
			// Nothing is added when the context has no location.
			if ( paired != null )
				dataHandles.add( new ElementNodeListener( newValue, paired, this) );
		}
	}

	protected void removePairedEntry( String seriesName ) {
		ElementNodeListener handler = null;
		for ( Iterator iter = dataHandles.iterator(); iter.hasNext(); ) {
			handler = (ElementNodeListener) iter.next();
			// Only the first listener with the name is removed. It leaves the list through the
			// iterator before being disposed.
			if ( handler != null  && ModelSettings.getNameComparator().equals(handler.getName(), seriesName ) )
			{
				iter.remove();
				handler.dispose();
				handler = null;
				break;
			}
		}
	}

	/**
	 * Rebuilds the outlet entries from scratch, one per run that has an element set of the same
	 * name. With no model nothing changes.
	 */
	private void loadOutletEntries( ) {
		if ( model == null )
			return;

		if ( reachEntries == null ) {
			reachEntries = new Vector();
		}
		else if ( reachEntries.size() > 0)
			clearOutletEntries();

		DataStore project = model.getDataStore();
		if ( project != null ) {
			java.util.List runs = project.getRuns();
			if ( runs != null && runs.size() > 0 ) {
				for ( Iterator iter = runs.iterator(); iter.hasNext(); ) {
					Run run = (Run) iter.next();
					if ( run != null )
						addOutletEntry( run.getName() );
				}
			}
		}
	}

	/**
	 * Guards against duplicates by name. reachEntries must already exist, since it is iterated
	 * unchecked.
	 */
	protected void ensureOutletEntry( String reachName ) {

		// verify this entry is not already added
		boolean found = false;
		for ( Iterator iter = reachEntries.iterator(); iter.hasNext(); ) {
			TreeNodeAdapter entry = (TreeNodeAdapter) iter.next();
			if ( ModelSettings.getNameComparator().equals(entry.getNodeName(), reachName) ) {
				found = true;
				break;
			}
		}

		if ( found == false ) {
			addOutletEntry( reachName );
		}
	}

	/**
	 * No duplicate check here; ensureOutletEntry does that. Nothing is added when there is no
	 * element set with this name.
	 */
	final void addOutletEntry( String reachName ) {
		if ( model != null ) {
			DataStore project = model.getDataStore();
			if ( project != null ) {
				ElementSet run = project.getElementSet(reachName);
				if ( run != null ) {
					TreeNodeAdapter outletStorage = new TreeNodeAdapter( run, this );
					if ( outletStorage != null )
						reachEntries.add( outletStorage );
				}
			}
		}
	}

	protected void removeOutletEntry( String reachName ) {
		// Null or empty names, or no entries, are ignored.
		if ( reachName == null || reachName.length( ) == 0 || reachEntries == null || reachEntries.size() == 0 )
			return;
		for ( Iterator iter = reachEntries.iterator(); iter.hasNext(); ) {
			TreeNodeAdapter entry = (TreeNodeAdapter) iter.next();
			if ( entry != null && ModelSettings.getNameComparator().compare( entry.getNodeName(), reachName ) == 0 ) {
				// The entry is detached before it leaves the list.
				entry.detach();
				reachEntries.remove( entry );
				// The break is required: the Vector is changed directly rather than through the
				// iterator, so a further iter.next() would throw ConcurrentModificationException.
				break;
			}
		}
	}

	final void clearOutletEntries() {
		if ( reachEntries == null )
			return;
		// Every adapter is detached before the list is emptied.
		for ( java.util.Iterator iter = reachEntries.iterator(); iter.hasNext(); ) {
			TreeNodeAdapter entry = (TreeNodeAdapter) iter.next();
			entry.detach();
		}
		reachEntries.clear();
	}

	protected void addBasinEntry( BasinModel basin, BasinElement2 baseReach ) {
		// Null arguments are ignored; otherwise baseReach must be a RoutingReach, as the cast
		// requires.
		if ( basin == null || baseReach == null )
			return;

		BasinEntry boundaryEditor = new BasinEntry( this, (RoutingReach) baseReach );
		basinEntries.add( boundaryEditor );
	}

}
