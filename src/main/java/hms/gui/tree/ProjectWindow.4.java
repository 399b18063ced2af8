package hms.gui.tree;
import hec.heclib.util.intContainer;

import hms.ElementType;
import hms.Icons;
import hms.Messages;
import hms.SettingsHolder;
import hms.gui.MainFrame;
import hms.gui.basin.ModelTabHandlerA;
import hms.gui.basin.BasinTabHandler;
import hms.gui.basin.EvapTabHandler;
import hms.gui.basin.BaseDataPanel;
import hms.gui.basin.CulvertTabHandler;
import hms.gui.basin.TreatmentTabHandler;
import hms.gui.basin.TempIndexPanel;
import hms.gui.basin.GageTablePanel;
import hms.gui.basin.DataPanel;
import hms.gui.basin.GridTempIndexPanel;
import hms.gui.basin.InverseNodePanel;
import hms.gui.basin.LevelTabHandler;
import hms.gui.basin.MonthlyEtPanel;
import hms.gui.basin.ProfileTabHandler;
import hms.gui.basin.BasinCanvasPanel;
import hms.gui.basin.InverseGagePanel;
import hms.gui.basin.ScsMethodPanel;
import hms.gui.basin.ReservoirEditorPanel;
import hms.gui.basin.TextPanel;
import hms.gui.basin.DualGagePanel;
import hms.gui.basin.MetOptionsPanel;
import hms.gui.basin.SubbasinNodeEditor;
import hms.gui.basin.SubbasinTablePanel;
import hms.gui.basin.ElementOptionsView;
import hms.gui.basin.LoopTabHandler;
import hms.gui.basin.GateTabHandler;
import hms.gui.basin.ProfileViewHandler;
import hms.gui.basin.GageTablePanel2;
import hms.gui.basin.TempIndexPanel2;
import hms.gui.basin.DataTarget;
import hms.gui.basin.ReservoirNodeView;
import hms.gui.basin.ZoneTabHandler;
import hms.gui.basin.SnowTabHandler;
import hms.gui.basin.ComboPanel;
import hms.gui.basin.ElementPanel;
import hms.gui.basin.MetDataPanel;
import hms.model.ModelManager;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.data.DataCache;
import hms.model.data.Gage;
import hms.model.data.GageManager;
import hms.model.data.ModelSettings;
import hms.model.data.SeriesCategory;
import hms.model.data.TimeWindow;
import hms.model.precip.EvapotranspirationType;
import hms.model.precip.MetModel;
import hms.model.precip.SnowmeltMethod;
import hms.model.precip.StormType;
import hms.model.precip.Subbasin;
import hms.model.precip.WeightedGagesMethod;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Observer;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

// Opens the editor tabs for the node selected in the project tree.
public class ProjectWindow extends JSplitPane implements ActionListener, MouseListener, Observer, ChangeListener {

	protected MainFrame frame;

	protected ModelManager model;

	protected JTabbedPane tabs;

	protected ModelTree treePanel;

	/**
	 * Only the value 0 is tested here. In that mode, opening a gridded precipitation node also
	 * selects it in the tree.
	 */
	protected int viewMode;

	protected JScrollPane basinScroll2;

	protected JTabbedPane tabs2;

	private intContainer busyCounter = new intContainer(0);

	protected BasinCanvasPanel basinPanel2;

	protected ReservoirNodeView basinView2;

	protected ElementPanel basinNode3;

	protected ElementOptionsView dataModel2;

	protected ReservoirEditorPanel reservoirEditor;

	protected JScrollPane metScroll;

	protected ElementOptionsView depthPanel;

	protected JScrollPane depthScroll;

	protected BaseDataPanel channelView;

	protected JScrollPane channelScroll;

	protected BaseDataPanel analysisPanel;

	protected BaseDataPanel dwH;

	protected JScrollPane firstPanelScroll;

	protected JScrollPane collectScroll;

	protected JScrollPane basinScroll;

	protected ElementOptionsView diversionOptionsView;

	protected ProfileViewHandler oVN;

	protected JScrollPane opScroll2;

	protected ProfileTabHandler flowView;

	protected JScrollPane flowScroll;

	protected GageTablePanel dataSetModel;

	protected GageTablePanel2 dataSetTree;

	protected LevelTabHandler dataSetOptions;

	protected JScrollPane dataSetTableScroll;

	protected MetDataPanel reservoirView;

	protected JScrollPane reservoirScroll;

	protected TextPanel summaryModel;

	protected JScrollPane summaryTableScroll;

	protected MetOptionsPanel activeEditor;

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

	
/**
 * Opens a subbasin of a basin model. Returns false when the parent is not a basin, the basin
 * cannot be loaded, or its name does not match. Otherwise it returns true.
 */
protected boolean openSubbasinNode(SortableTreeNode node) {
		ElementOptionsView subPanel = null;
		// The parent node holds the basin model. Nothing is opened unless that holder's context
		// matches a basin.
		SettingsHolder basinElement = (SettingsHolder)((SortableTreeNode)node.getParent()).getUserObject();
		String basinElementName = basinElement.getSettings().getName();
		if (!basinElement.getContext().matches(ElementType.Basin)) return false;
		BasinModel basin = loadReachBasin(basinElementName);
		if (basin == null) {
			return false;
		}
		// A loaded basin whose name differs from the tree label under the project's name
		// comparator is rejected, so no tabs are built for a different model.
		if (!ModelSettings.getNameComparator().equals(basin.getName(), basinElementName)) return false;
		String name = ((SettingsHolder)node.getUserObject()).getSettings().getName();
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
		this.depthScroll = new JScrollPane( subPanel );
		this.depthScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		tabs2.addTab(Messages.getMessage("ElementOptions_Tab"), null, this.depthScroll, null);

		// The subbasin tab is the one left showing once all tabs are added.
		tabs2.setSelectedComponent(this.metScroll);

		return true;
	}

	
/**
 * Opens a meteorologic model node. Returns false when the model cannot be loaded or its name does
 * not match.
 */
protected boolean openMetModelNode(SortableTreeNode node) {

		String title = ((SettingsHolder)node.getUserObject()).getSettings().getName();

		MetModel basin = loadBasinEditor(title);
		if (basin == null) {
			return false;
		}
		// A loaded model whose name differs from the tree label under the name comparator is
		// rejected before any tab changes.
		if (!ModelSettings.getNameComparator().equals(basin.runSettings(), title)) return false;
		// Only the model node itself passes true. The child-node openers pass false along with the
		// model's node.
		loadModelChildren(node, basin, true);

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
		this.summaryTableScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		tabs2.addTab(Messages.getMessage("MetBasins_NN"), null, this.summaryTableScroll, null);

		addMetOptionsTab(basin);

		tabs2.setSelectedComponent(this.reservoirScroll);

		return true;
	}

	private void addMetOptionsTab(MetModel basin) {
		// The options tab is added only when hasEtMethodOfType() is true.
		if (basin.hasEtMethodOfType()) {
			this.activeEditor = new MetOptionsPanel(basin);
			this.activeScroll = new JScrollPane(this.activeEditor);
			this.activeScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			tabs2.addTab(Messages.getMessage("MetOptions_NN"), null, this.activeScroll, null);
		}
	}

	
/**
 * Opens the precipitation node under a meteorologic model. The model's name comes from the parent
 * node.
 */
protected boolean openPrecipNode(SortableTreeNode node) {

		SortableTreeNode parent = (SortableTreeNode)node.getParent();
		String name = ((SettingsHolder)parent.getUserObject()).getSettings().getName();
		MetModel basin = loadBasinEditor(name);
		if (basin == null) {
			return false;
		}
		if (!ModelSettings.getNameComparator().equals(basin.runSettings(), name)) return false;

		loadModelChildren(parent, basin, false);
		// No tabs are cleared in this method. Each precipitation type appends its own tab or tabs
		// and selects the first one. A type not listed adds nothing but still returns true.
		if (basin.getPrecipMethodType().equals(StormType.frequencyBased)) {
			this.gateView = new GateTabHandler(basin);
			this.bottomScroll = new JScrollPane( this.gateView );
			this.bottomScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			tabs2.addTab(Messages.getMessage("Frequency_PrecipTab_L"), null, this.bottomScroll, null );
			tabs2.setSelectedComponent(this.bottomScroll);
		} else if (basin.getPrecipMethodType().equals(StormType.gridded)) {
			this.snowView = new SnowTabHandler(basin);
			this.analysisScroll = new JScrollPane( this.snowView );
			this.analysisScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			tabs2.addTab(Messages.getMessage("Grid_PrecipTab_L"), null, this.analysisScroll, null );
			tabs2.setSelectedComponent(this.analysisScroll);
			
			// Gridded only: the node is selected in the tree when viewMode is 0, and it is
			// scrolled into view in every mode.
			EditableTreeModel2 treeModel = (EditableTreeModel2)this.treePanel.getModel();
			TreePath selectionPath = new TreePath(treeModel.getPathToRoot(node));
			if (viewMode == 0) this.treePanel.setSelectionPath(selectionPath);
			this.treePanel.scrollPathToVisible(selectionPath);
		} else if (basin.getPrecipMethodType().equals(StormType.scsStorm)) {
			this.weirView = new ScsMethodPanel(basin);
			this.weirScroll = new JScrollPane( this.weirView );
			this.weirScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			tabs2.addTab(Messages.getMessage("SCS_PrecipTab_L"), null, this.weirScroll, null);
			tabs2.setSelectedComponent(this.weirScroll);
		} else if (basin.getPrecipMethodType().equals(StormType.specifiedAverage)) {
			this.sourceView = new BasinTabHandler(basin);
			this.infoScroll = new JScrollPane( this.sourceView );
			this.infoScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			tabs2.addTab(Messages.getMessage("Hyeto_Precip_Tab_L"), null, this.infoScroll, null);
			tabs2.setSelectedComponent(this.infoScroll);
		} else if (basin.getPrecipMethodType().equals(StormType.standardProjectStorm)) {
			this.culvertView = new CulvertTabHandler(basin);
			this.culvertScroll = new JScrollPane(this.culvertView);
			this.culvertScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			tabs2.addTab(Messages.getMessage("SPS_PrecipTab_L"), null, this.culvertScroll, null);
			this.dataPanel = new DataPanel(basin);
			this.outfallScroll = new JScrollPane(this.dataPanel);
			this.outfallScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			tabs2.addTab(Messages.getMessage("SPS_SubbasinsTab_L"), null, this.outfallScroll, null);
			tabs2.setSelectedComponent(this.culvertScroll);
		} else if (basin.getPrecipMethodType().equals(StormType.weightedGages)) {
			this.zoneView = new ZoneTabHandler(basin);
			this.zoneScroll = new JScrollPane(this.zoneView);
			this.zoneScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			tabs2.addTab(Messages.getMessage("Gages_SubbasinsTab_L"), null, this.zoneScroll, null);
			tabs2.setSelectedComponent(this.zoneScroll);
		}

		return true;
	}

	
/**
 * Opens the gridded ET node under a meteorologic model. The model's name comes from the parent
 * node.
 */
protected boolean openPriestTaylorNode(SortableTreeNode node) {

		SortableTreeNode parent = (SortableTreeNode)node.getParent();
		String name = ((SettingsHolder)parent.getUserObject()).getSettings().getName();
		MetModel basin = loadBasinEditor(name);
		if (basin == null) {
			return false;
		}
		if (!ModelSettings.getNameComparator().equals(basin.runSettings(), name)) return false;

		loadModelChildren(parent, basin, false);
		// Only the gridded type has a tab on this node. Any other ET type adds nothing but the
		// method still returns true.
		if (basin.getEtType().equals(EvapotranspirationType.gridPriestTaylor)) {
			this.controlView2 = new ComboPanel(basin);
			this.controlScroll2 = new JScrollPane(this.controlView2);
			this.controlScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));
			tabs2.addTab(Messages.getMessage("GridPriestTaylorET_Tab"), null, this.controlScroll2, null);
			tabs2.setSelectedComponent(this.controlScroll2);
		}

		return true;
	}

	
/**
 * Opens the snowmelt node under a meteorologic model. The model's name comes from the parent node.
 */
protected boolean openTempIndexSnowNode(SortableTreeNode node) {

		SortableTreeNode parent = (SortableTreeNode)node.getParent();
		String name = ((SettingsHolder)parent.getUserObject()).getSettings().getName();
		MetModel basin = loadBasinEditor(name);
		if (basin == null) {
			return false;
		}
		if (!ModelSettings.getNameComparator().equals(basin.runSettings(), name)) return false;

		loadModelChildren(parent, basin, false);
		// Only the two temperature-index methods add a tab. Any other snowmelt method adds
		// nothing.
		if (basin.getSnowmeltType().equals(SnowmeltMethod.griddedTempIndex)) {
			this.inflowView = new GridTempIndexPanel(basin);
			this.inflowScroll = new JScrollPane( this.inflowView );
			this.inflowScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			tabs2.addTab(Messages.getMessage("GridTempIndex_SnowTab_L"), null, this.inflowScroll, null );
			tabs2.setSelectedComponent(this.inflowScroll);
		} else if (basin.getSnowmeltType().equals(SnowmeltMethod.tempIndex)) {
			this.dwfView = new TempIndexPanel2(basin);
			this.dwfScroll = new JScrollPane( this.dwfView );
			this.dwfScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			tabs2.addTab(Messages.getMessage("TempIndex_SnowTab_L"), null, this.dwfScroll, null );
			tabs2.setSelectedComponent(this.dwfScroll);
		}

		return true;
	}

	
/**
 * Opens a precipitation sub-node of one subbasin. Returns false only when the model cannot be
 * loaded or its name does not match.
 */
protected boolean openInverseNode(SortableTreeNode node) {

		SortableTreeNode parent = (SortableTreeNode)node.getParent();

		// The path is model, subbasin, this node. The parent holds the subbasin name and the
		// grandparent holds the model name.
		String nodeName = ((SettingsHolder)parent.getUserObject()).getSettings().getName();

		SortableTreeNode grandParent = (SortableTreeNode)parent.getParent();
		String name = ((SettingsHolder)grandParent.getUserObject()).getSettings().getName();
		MetModel basin = loadBasinEditor(name);
		if (basin == null) {
			return false;
		}
		if (!ModelSettings.getNameComparator().equals(basin.runSettings(), name)) return false;

		loadModelChildren(grandParent, basin, false);

		// If the name is not a subbasin of the model, updateSeriesTable is called instead, and the
		// method still returns true.
		Subbasin subbasin = basin.getSubbasin(nodeName);
		if (subbasin != null) {

			StormType type = basin.getPrecipMethodType();
			// Precipitation types other than these two add no tabs.
			if (type.equals(StormType.inverseDistanceSquared)) {
				this.sinkView = new SubbasinTablePanel(basin, nodeName);
				this.sinkScroll = new JScrollPane( this.sinkView );
				this.sinkScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
				tabs2.addTab(Messages.getMessage("Inverse_NodeTab_L"), null, this.sinkScroll, null );
	
				this.nodeView = new SubbasinNodeEditor(basin, nodeName);
				this.nodeScroll = new JScrollPane(this.nodeView);
				this.nodeScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
				tabs2.addTab(Messages.getMessage("Inverse_LatTab_L"), null, this.nodeScroll, null);
	
				this.linkView = new InverseNodePanel(basin, nodeName);
				this.linkScroll = new JScrollPane(this.linkView);
				this.linkScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
				tabs2.addTab(Messages.getMessage("Inverse_LonTab_L"), null, this.linkScroll, null );
	
				tabs2.setSelectedComponent(this.sinkScroll);
			} else if (type.equals(StormType.weightedGages)) {
				this.subcatchmentView = new DataTarget(basin, nodeName);
				this.subcatchmentScroll = new JScrollPane(this.subcatchmentView);
				this.subcatchmentScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
				tabs2.addTab(Messages.getMessage("Gages_SelectionTab_L"), null, this.subcatchmentScroll, null);
				this.rainView = new ModelTabHandlerA(basin, nodeName);
				this.rainScroll = new JScrollPane(this.rainView);
				this.rainScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
				tabs2.addTab(Messages.getMessage("Gages_WeightsTab_L"), null, this.rainScroll, null);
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
protected boolean openEtNode(SortableTreeNode node) {

		SortableTreeNode parent = (SortableTreeNode)node.getParent();
		String nodeName = ((SettingsHolder)parent.getUserObject()).getSettings().getName();

		SortableTreeNode grandParent = (SortableTreeNode)parent.getParent();
		String name = ((SettingsHolder)grandParent.getUserObject()).getSettings().getName();
		MetModel basin = loadBasinEditor(name);
		if (basin == null) {
			return false;
		}
		if (!ModelSettings.getNameComparator().equals(basin.runSettings(), name)) return false;

		loadModelChildren(grandParent, basin, false);

		// If the name is not a subbasin of the model, updateSeriesTable is called instead of
		// adding a tab.
		Subbasin subbasin = basin.getSubbasin(nodeName);
		if (subbasin != null) {

			// Only the monthly and priestTaylor types get a tab. Unlike the sibling openers, no
			// tab is selected here.
			EvapotranspirationType etType = basin.getEtType();
			if (etType.equals(EvapotranspirationType.monthly)) {
				this.qualityView = new MonthlyEtPanel(basin, subbasin);
				this.qualityScroll = new JScrollPane(this.qualityView);
				this.qualityScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
				// The tab title is also used as its tooltip.
				tabs2.addTab(Messages.getMessage("MonthlyEt_Tab"), null, this.qualityScroll, Messages.getMessage("MonthlyEt_Tab"));
			} else if (etType.equals(EvapotranspirationType.priestTaylor)) {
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
protected boolean openTempIndexSubNode(SortableTreeNode node) {

		SortableTreeNode parent = (SortableTreeNode)node.getParent();
		String nodeName = ((SettingsHolder)parent.getUserObject()).getSettings().getName();

		SortableTreeNode grandParent = (SortableTreeNode)parent.getParent();
		String name = ((SettingsHolder)grandParent.getUserObject()).getSettings().getName();
		MetModel basin = loadBasinEditor(name);
		if (basin == null) {
			return false;
		}
		if (!ModelSettings.getNameComparator().equals(basin.runSettings(), name)) return false;

		loadModelChildren(grandParent, basin, false);

		// If the name is not a subbasin of the model, updateSeriesTable is called instead of
		// adding a tab.
		Subbasin subbasin = basin.getSubbasin(nodeName);
		if (subbasin != null) {

			SnowmeltMethod method = basin.getSnowmeltType();
			// Only the tempIndex method has a per-subbasin tab.
			if (method.equals(SnowmeltMethod.tempIndex)) {
				this.rdiiView = new TreatmentTabHandler(basin, nodeName);
				this.contentScroll = new JScrollPane(this.rdiiView);
				this.contentScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
				tabs2.addTab(Messages.getMessage("TempIndex_SnowTab_L"), null, this.contentScroll, null);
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
protected boolean openTempIndexItemNode(SortableTreeNode node) {

		String nodeName = ((SettingsHolder)node.getUserObject()).getSettings().getName();

		SortableTreeNode parent = (SortableTreeNode)node.getParent();
		SortableTreeNode grandParent = (SortableTreeNode)parent.getParent();
		String name = ((SettingsHolder)grandParent.getUserObject()).getSettings().getName();
		// The path is model, subbasin, intermediate node, item. The great-grandparent holds the
		// meteorologic model name that gets loaded, and the grandparent holds the subbasin name
		// passed to the panel.
		SortableTreeNode greatGrandParent = (SortableTreeNode)grandParent.getParent();
		String subbasinName = ((SettingsHolder)greatGrandParent.getUserObject()).getSettings().getName();
		MetModel basin = loadBasinEditor(subbasinName);
		if (basin == null) {
			return false;
		}
		if (!ModelSettings.getNameComparator().equals(basin.runSettings(), subbasinName)) return false;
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
protected boolean openGageNode(SortableTreeNode node) {

		SortableTreeNode parent = (SortableTreeNode)node.getParent();
		String name = ((SettingsHolder)parent.getUserObject()).getSettings().getName();
		MetModel basin = loadBasinEditor(name);
		if (basin == null) {
			return false;
		}
		if (!ModelSettings.getNameComparator().equals(basin.runSettings(), name)) return false;
		loadModelChildren(parent, basin, false);

		// Only the inverse-distance and weighted-gage methods have gage tabs.
		if (basin.getPrecipMethodType().equals(StormType.inverseDistanceSquared)) {
			this.pondView = new InverseGagePanel(basin);
			this.dataScroll = new JScrollPane( this.pondView );
			this.dataScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			tabs2.addTab(Messages.getMessage("Inverse_GageTab_L"), null, this.dataScroll, null );
			tabs2.setSelectedComponent(this.dataScroll);
		} else if (basin.getPrecipMethodType().equals(StormType.weightedGages)) {

			// The cast holds because this branch is reached only for the weightedGages type.
			WeightedGagesMethod method = (WeightedGagesMethod)basin.getPrecipMethod();
			// The gage tab appears only when depth override or indexing is on. The total-storm tab
			// is always added.
			if (method.isAllowDepthOverride() || method.isUseIndexing()) {
				this.loopView = new LoopTabHandler(basin);
				this.loopScroll = new JScrollPane(this.loopView);
				this.loopScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
				tabs2.addTab(Messages.getMessage("Gages_Gage_Tab_L"), null, this.loopScroll, null);
			}
			this.evapView = new EvapTabHandler(basin);
			this.evapScroll = new JScrollPane(this.evapView);
			this.evapScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			tabs2.addTab(Messages.getMessage("Gages_TotalStorm_Tab_L"), null, this.evapScroll, null);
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
protected void openEmptyNode(SortableTreeNode node) {
	}

	
/**
 * Opens a gage under a category folder. The folder's label picks the series category used in the
 * lookup.
 */
protected void openGageSeriesNode(SortableTreeNode node) {

		String gageName = ((SettingsHolder)node.getUserObject()).getSettings().getName();
		GageManager manager = DataCache.getTimeSeriesManager();
		SortableTreeNode parent = (SortableTreeNode)node.getParent();
		SettingsHolder holder = (SettingsHolder)parent.getUserObject();
		Gage gage = null;
		String folderName = holder.getSettings().getName();
		// The folder label must equal one of these localized messages exactly. If no label
		// matches, no category is chosen and the method returns without touching the tabs.
		if (folderName.compareTo(Messages.getMessage("PE1_Temp")) == 0) {
			gage = manager.findGage(gageName, SeriesCategory.TEMPERATURE);
		} else if (folderName.compareTo(Messages.getMessage("PE1_Discharge")) == 0) {
			gage = manager.findGage(gageName, SeriesCategory.FLOW);
		} else if (folderName.compareTo(Messages.getMessage("PE1_Precip")) == 0) {
			gage = manager.findGage(gageName, SeriesCategory.PRECIPITATION);
		} else if (folderName.compareTo(Messages.getMessage("PE1_Solar")) == 0) {
			gage = manager.findGage(gageName, SeriesCategory.SOLAR_RADIATION);
		} else if (folderName.compareTo(Messages.getMessage("PE1_Crop")) == 0) {
			gage = manager.findGage(gageName, SeriesCategory.CROP_COEFFICIENT);
		} else if (folderName.compareTo(Messages.getMessage("PE1_Stage")) == 0) {
			gage = manager.findGage(gageName, SeriesCategory.STAGE);
		} else if (folderName.compareTo(Messages.getMessage("PE1_Swe")) == 0) {
			gage = manager.findGage(gageName, SeriesCategory.SNOW_WATER_EQUIVALENT);
		} else {
			return;
		}

		// If a gage tab is already showing, only the flow tabs are removed. Otherwise every tab is
		// reset before the gage tab is built.
		int tab = tabs2.indexOfComponent(this.opScroll2);
		if (tab == -1) {
			resetAll();
		} else {
			removeFlowTabs();
		}

		this.oVN = new ProfileViewHandler(gage, manager);
		this.opScroll2 = new JScrollPane(this.oVN);
		this.opScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));
		tabs2.addTab(Messages.getMessage("Gage_NN"), Icons.getIcon("EX_Gage"), this.opScroll2, null);

		tabs2.setSelectedComponent(this.opScroll2);
	}

	
/**
 * Opens a time window under a gage. It adds window, table and graph tabs after the gage tab and
 * leaves the window tab showing.
 */
protected void openGageTableNode(SortableTreeNode node) {
		String timeWindowName = ((SettingsHolder)node.getUserObject()).getSettings().getName();
		SortableTreeNode parent = (SortableTreeNode)node.getParent();
		String gageName = ((SettingsHolder)parent.getUserObject()).getSettings().getName();

		// Opening the gage first leaves the gage tab in place, or rebuilds it, so the time-window
		// tabs are appended after it.
		openGageSeriesNode(parent);
		// Climb to the folder node. The gage is looked up again here because openGageSeriesNode
		// keeps its result in a local.
		parent = (SortableTreeNode)parent.getParent();
		SettingsHolder holder = (SettingsHolder)parent.getUserObject();
		String folderName = holder.getSettings().getName();
		Gage gage = null;
		GageManager manager = DataCache.getTimeSeriesManager();
		if (folderName.compareTo(Messages.getMessage("PE1_Temp")) == 0) {
			gage = manager.findGage(gageName, SeriesCategory.TEMPERATURE);
		} else if (folderName.compareTo(Messages.getMessage("PE1_Discharge")) == 0) {
			gage = manager.findGage(gageName, SeriesCategory.FLOW);
		} else if (folderName.compareTo(Messages.getMessage("PE1_Precip")) == 0) {
			gage = manager.findGage(gageName, SeriesCategory.PRECIPITATION);
		} else if (folderName.compareTo(Messages.getMessage("PE1_Solar")) == 0) {
			gage = manager.findGage(gageName, SeriesCategory.SOLAR_RADIATION);
		} else if (folderName.compareTo(Messages.getMessage("PE1_Crop")) == 0) {
			gage = manager.findGage(gageName, SeriesCategory.CROP_COEFFICIENT);
		} else if (folderName.compareTo(Messages.getMessage("PE1_Stage")) == 0) {
			gage = manager.findGage(gageName, SeriesCategory.STAGE);
		} else if (folderName.compareTo(Messages.getMessage("PE1_Swe")) == 0) {
			gage = manager.findGage(gageName, SeriesCategory.SNOW_WATER_EQUIVALENT);
		}

		TimeWindow window = gage.findTimeWindowByName(TimeWindow.toLabel(timeWindowName));

		// The earlier chart tabs are cleared only while a previous time-window tab is still
		// showing. Opening another window then replaces that set instead of stacking a second one.
		if (tabs2.indexOfComponent(this.flowScroll) >= 0) removeFlowChartTabs();
		this.flowView = new ProfileTabHandler(gage, window);
		this.flowScroll = new JScrollPane(this.flowView);
		this.flowScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		tabs2.addTab(Messages.getMessage("GTW_Name"), null, this.flowScroll, null);

		// The table and graph panels are added to the tabs directly, without a scroll pane.
		this.dataSetModel = new GageTablePanel(gage, window, manager);
		tabs2.addTab(Messages.getMessage("GageTable_TableTab"), null, this.dataSetModel, null);
		this.dataSetTree = new GageTablePanel2(gage, window, manager);
		tabs2.addTab(Messages.getMessage("GageTable_GraphTab"), null, this.dataSetTree, null);

		tabs2.setSelectedComponent(this.flowScroll);
	}

	
}
