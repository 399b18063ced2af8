package hms.gui.tree;
import hms.ElementType;
import hms.Icons;
import hms.Messages;
import hms.SettingsHolder;
import hms.gui.MainFrame;
import hms.gui.basin.ReachHssView;
import hms.gui.basin.SedimentOptionsPanel;
import hms.gui.basin.DiversionElementView;
import hms.gui.basin.DiversionNodeView;
import hms.gui.basin.BaseDataPanel;
import hms.gui.basin.BasinSceneHandler;
import hms.gui.basin.ReachHlgView;
import hms.gui.basin.SedimentPanel;
import hms.gui.basin.ReleaseView;
import hms.gui.basin.ChannelLossPlView;
import hms.gui.basin.DataPanel;
import hms.gui.basin.SinkPanel;
import hms.gui.basin.ReachOutputView;
import hms.gui.basin.PairedDataChooserPanel;
import hms.gui.basin.ElementSourceEditor;
import hms.gui.basin.BasinPanel;
import hms.gui.basin.ReachNoneView;
import hms.gui.basin.BasinEditorPanel;
import hms.gui.basin.SeriesEditorPanel;
import hms.gui.basin.ElementOptionsView;
import hms.gui.basin.DamBreakView;
import hms.gui.basin.DiversionNoneView;
import hms.gui.basin.DivertLinearView;
import hms.gui.basin.ChannelLossView;
import hms.gui.basin.ReservoirNodeView;
import hms.gui.basin.BasinElementPanel3;
import hms.gui.basin.BasinElementPanel4;
import hms.gui.basin.HmuPanel;
import hms.gui.basin.ElementPanel;
import hms.gui.basin.ReachChannelView;
import hms.gui.basin.BasinShapePanel;
import hms.gui.basin.ReservoirPanel;
import hms.gui.basin.ElementNamePanel;
import hms.gui.basin.SedimentParamsPanel;
import hms.gui.basin.DivertPuView;
import hms.model.ModelManager;
import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinModel;
import hms.model.basin.DiversionElement2;
import hms.model.basin.GagedFlowElement;
import hms.model.basin.Junction2;
import hms.model.basin.RouteType;
import hms.model.basin.RoutingElement;
import hms.model.basin.RoutingReach;
import hms.model.basin.SedimentReach;
import hms.model.basin.channel.ChannelLossType;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.data.ModelSettings;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Observer;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;

/**
 * Split pane with tabbed editors for the element nodes of the project tree.
 */
public class ProjectWindow extends JSplitPane implements ActionListener, MouseListener, Observer,
		ChangeListener {

	protected MainFrame frame;

	/**
	 * Supplies the basin for the reservoir editors. The reach, diversion, junction and source
	 * editors look up their basin by name through findBasinModel instead.
	 */
	protected ModelManager model;

	protected DraggableTree thirdTree;

	/** Holds all the tab panes. */
	protected JTabbedPane tabs2;

	protected BasinPanel basinPanel2;

	protected ReservoirNodeView basinView3;

	protected JScrollPane basinScroll5;

	/** View for the Junction Element node */
	protected ElementPanel basinNode;

	/** Junction Element node tab pane */
	protected JScrollPane metScroll2;

	/** Options view for the Junction element */
	protected ElementOptionsView controlPanel;

	/** Junction options tab pane */
	protected JScrollPane climateScroll;

	protected SinkPanel climateEditor;

	protected JScrollPane dataScroll2;

	protected BaseDataPanel channelView;

	/** Diversion element editor */
	protected DiversionNodeView bgView;

	/** Diversion element tab pane */
	protected JScrollPane basinScroll;

	/** Options view for the Diversion element */
	protected ElementOptionsView diversionOptionsView;

	/** Diversion options tab pane */
	protected JScrollPane aquiferScroll;

	/** View for the Diversion divert method */
	protected DiversionElementView aquiferPanel;

	/** Diversion divert method tab pane */
	protected JScrollPane gridScroll;

	/** Source element editor */
	protected ElementSourceEditor eleventhPanel;

	/** Source element tab pane */
	protected JScrollPane graphScroll;

	/** Options view for the Source element */
	protected ElementOptionsView controlView;

	/** Source options tab pane */
	protected JScrollPane controlsScroll;

	/** Tab pane selected by default for reservoir nodes */
	protected JScrollPane basinScroll2;

	/** Dam Break editor. */
	protected DamBreakView damBreakView;

	/** Dam Break view tab pane */
	protected JScrollPane damBreakScroll;

	/** Release editor. */
	protected ReleaseView bottomPanel;

	/** Release view tab pane */
	protected JScrollPane dischargeScroll;

	/** Dam seepage editor. */
	protected BasinSceneHandler basinView;

	/** Dam seepage view tab pane */
	protected JScrollPane attributeScrollPane;

	/** Reach element editor */
	protected ReachOutputView cropPanel;

	/** Reach element tab pane */
	protected JScrollPane cropScroll;

	/** Reach options */
	protected ElementOptionsView detailPanel;

	/** Reach options tab pane */
	protected JScrollPane detailScroll;

	/** Reach routing editor */
	protected hms.gui.basin.BasinEditorBase reachRouteView;

	/** Reach routing tab pane */
	protected JScrollPane opScroll;

	/** Channel loss view for Reach */
	protected ReachChannelView chart;

	/** Channel loss tab pane */
	protected JScrollPane reachChannelLossScroll;

	/** Reach sediment editor */
	protected BasinElementPanel4 legendPanel;

	/** Reach sediment tab pane */
	protected JScrollPane detailScroll2;

	protected JScrollPane dataSetTableScroll;

	protected DataPanel dataPanel;

	/** Shows the Reservoir Dam Break Editor. */
	protected boolean showReservoirDamBreak(SortableTreeNode treeNode) {
		String elementName = new String();
		SortableTreeNode reacheNode = (SortableTreeNode) treeNode.getParent();
		// The selected node must have a parent whose user object is a SettingsHolder. Only a
		// Reservoir parent gets past the check below.
		SettingsHolder holder = (SettingsHolder) reacheNode.getUserObject();
		ElementType elementType = holder.getContext();
		if (elementType.matches(ElementType.Reservoir)) {
			elementName = holder.getSettings().getName();
		} else {
			// Parent is not a reservoir node
			return false;
		}
		// Ensure reservoir is open.
		if (!openReservoirNode(reacheNode))
			return false;
		BasinModel basin = model.getBasin();
		// The reservoir node's name is the lookup key, and the element found must be a
		// RoutingReach or the cast throws ClassCastException.
		RoutingReach reach = (RoutingReach) basin.getElement(elementName);
		// Index 1 places the dam break tab directly after the first tab. JTabbedPane.insertTab
		// throws IndexOutOfBoundsException for an index above the tab count, so tabs2 must already
		// hold at least one tab here. The tab is added before the selection below so that the
		// membership check can find it.
		addReservoirDamBreakTab(reach, basin, 1);
		// Display selected tab.
		SettingsHolder holder2 = (SettingsHolder) treeNode.getUserObject();
		ElementType context = holder2.getContext();
		// Any child node other than the dam break node shows the default reservoir tab,
		// basinScroll2.
		if (context.matches(ElementType.ReservoirStructureDambreak)) {
			// Reservoir Dam Break tab
			if (tabs2.indexOfComponent(damBreakScroll) > -1)
				tabs2.setSelectedComponent(damBreakScroll);
		} else {
			// Default tab
			if (tabs2.indexOfComponent(basinScroll2) > -1)
				tabs2.setSelectedComponent(basinScroll2);
		}
		return true;
	}

	protected void addReservoirDamBreakTab(RoutingReach reach, BasinModel basin, int tabIndex) {
		RouteType type = reach.getComponentType();
		// The && short-circuits, so getComponent is cast to RoutingElement only for reservoir
		// components. If no tab is added, damBreakScroll keeps its old value, and the membership
		// check below falls through to the default tab.
		if (type.equals(RouteType.RESERVOIR) && ((RoutingElement) reach.getComponent()).isDamBreak()) {
			damBreakView = new DamBreakView(basin, reach);
			damBreakScroll = new JScrollPane(damBreakView);
			damBreakScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			tabs2.insertTab(Messages.getMessage("ElementReservoir_DamBreak_Tab"), null,
					damBreakScroll, null, tabIndex);
		}
	}

	/** Shows the Reservoir Dam Seepage Editor. */
	protected boolean showReservoirSeepage(SortableTreeNode treeNode) {
		String elementName = new String();
		SortableTreeNode reacheNode = (SortableTreeNode) treeNode.getParent();
		SettingsHolder holder = (SettingsHolder) reacheNode.getUserObject();
		ElementType elementType = holder.getContext();
		if (elementType.matches(ElementType.Reservoir)) {
			elementName = holder.getSettings().getName();
		} else {
			// Parent is not a reservoir node
			return false;
		}
		// Ensure reservoir is open.
		if (!openReservoirNode(reacheNode))
			return false;
		BasinModel basin = model.getBasin();
		RoutingReach reach = (RoutingReach) basin.getElement(elementName);
		// Uses the same index-1 insertion as the dam break tab and must run before the tab
		// selection below.
		addReservoirSeepageTab(reach, basin, 1);
		// Select correct tab.
		SettingsHolder holder2 = (SettingsHolder) treeNode.getUserObject();
		ElementType context = holder2.getContext();
		if (context.matches(ElementType.ReservoirStructureDamSeepage)) {
			// Reservoir Structure Dam Seepage tab.
			if (tabs2.indexOfComponent(attributeScrollPane) > -1)
				tabs2.setSelectedComponent(attributeScrollPane);
		} else {
			// Default tab
			if (tabs2.indexOfComponent(basinScroll2) > -1)
				tabs2.setSelectedComponent(basinScroll2);
		}
		return true;
	}

	protected void addReservoirSeepageTab(RoutingReach reach, BasinModel basin, int tabIndex) {
		RouteType type = reach.getComponentType();
		// The tab exists only for reservoir components with dam seepage. Otherwise
		// attributeScrollPane is left unchanged.
		if (type.equals(RouteType.RESERVOIR) && ((RoutingElement) reach.getComponent()).isDamSeepage()) {
			basinView = new BasinSceneHandler(basin, reach);
			attributeScrollPane = new JScrollPane(basinView);
			attributeScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
			tabs2.insertTab(Messages.getMessage("ElementReservoir_DamSeepage_Tab"), null,
					attributeScrollPane, null, tabIndex);
		}
	}

	/** Shows the Reservoir Release Editor. */
	protected boolean showReservoirRelease(SortableTreeNode treeNode) {
		String elementName = new String();
		SortableTreeNode reacheNode = (SortableTreeNode) treeNode.getParent();
		SettingsHolder holder = (SettingsHolder) reacheNode.getUserObject();
		ElementType elementType = holder.getContext();
		if (elementType.matches(ElementType.Reservoir)) {
			elementName = holder.getSettings().getName();
		} else {
			// Parent is not a reservoir node
			return false;
		}
		// Make sure Reservoir node is open.
		if (!openReservoirNode(reacheNode))
			return false;
		BasinModel basin = model.getBasin();
		RoutingReach reach = (RoutingReach) basin.getElement(elementName);
		// Uses the same index-1 insertion as the dam break tab and must run before the tab
		// selection below.
		addReservoirReleaseTab(reach, basin, 1);
		// Switch to correct tab.
		SettingsHolder holder2 = (SettingsHolder) treeNode.getUserObject();
		ElementType context = holder2.getContext();
		if (context.matches(ElementType.ReservoirStructureAddRelease)) {
			// Reservoir Additional Release tab.
			if (tabs2.indexOfComponent(dischargeScroll) > -1)
				tabs2.setSelectedComponent(dischargeScroll);
		} else {
			// Default tab
			if (tabs2.indexOfComponent(basinScroll2) > -1)
				tabs2.setSelectedComponent(basinScroll2);
		}
		return true;

	}

	protected void addReservoirReleaseTab(RoutingReach reach, BasinModel basin, int tabIndex) {
		RouteType type = reach.getComponentType();
		// The tab exists only for reservoir components with an additional release. Otherwise
		// dischargeScroll is left unchanged.
		if (type.equals(RouteType.RESERVOIR) && ((RoutingElement) reach.getComponent()).isAddRelease()) {
			bottomPanel = new ReleaseView(basin, reach);
			dischargeScroll = new JScrollPane(bottomPanel);
			dischargeScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			tabs2.insertTab(Messages.getMessage("ElementReservoir_AddRelease_Tab"), null,
					dischargeScroll, null, tabIndex);
		}
	}

	/** Shows the Reach Panel in the Tab components. */
	protected boolean showReach(SortableTreeNode treeNode) {
		BasinModel basin = null;

		// Parent tree node of selected end node gives the basin name.
		SortableTreeNode parentTreeNode1 = (SortableTreeNode) treeNode.getParent();
		SettingsHolder holder1 = (SettingsHolder) parentTreeNode1.getUserObject();
		String basinName = holder1.getSettings().getName();
		// Get context for the Parent Tree node.
		ElementType context1 = holder1.getContext();
		// If the parent tree node is a basin type, then find basin values.
		if (context1.matches(ElementType.Basin)) {
			basin = findBasinModel(basinName);
		} else {
			// Parent is not a basin node.
			return false;
		}
		// Validate the basin name and identifier.
		if (basin == null || !ModelSettings.matcher().equals(basin.getIdentifier(), basinName)) {
			return false;
		}

		// Find the Reach value.
		SettingsHolder holder2 = (SettingsHolder) treeNode.getUserObject();
		String elementName = holder2.getSettings().getName();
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
		detailScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		tabs2.addTab(Messages.getMessage("ElementOptions_Tab"), null, detailScroll, null);
		// The reach tab ends up selected. showReachRoute, showReachChannelLoss and
		// showReachSediment call this method first and then switch to their own tab.
		tabs2.setSelectedComponent(cropScroll);

		return true;
	}

	/** Shows the Reach Route Method Screen. */
	protected boolean showReachRoute(SortableTreeNode treeNode) {
		// Fetch the parent node.
		SortableTreeNode treeNode2 = (SortableTreeNode) treeNode.getParent();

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
			opScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			// Only a positive index inserts. An index of 0, or the -1 that showReach passes,
			// appends the tab after those already present, so the order of the calls decides the
			// tab order.
			if (tabIndex > 0) {
				tabs2.insertTab(Messages.getMessage("ElementReach_Route_Tab"), null, opScroll,
						Messages.getMessage("HKW_Name"), tabIndex);
			} else {
				tabs2.addTab(Messages.getMessage("ElementReach_Route_Tab"), null, opScroll,
						Messages.getMessage("HKW_Name"));
			}
		} else if (type.equals(RouteType.LAG)) {
			reachRouteView = new ReachHlgView(reach, basin);
			opScroll = new JScrollPane(reachRouteView);
			opScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (tabIndex > 0) {
				tabs2.insertTab(Messages.getMessage("ElementReach_Route_Tab"), null, opScroll,
						Messages.getMessage("HLG_Name"), tabIndex);
			} else {
				tabs2.addTab(Messages.getMessage("ElementReach_Route_Tab"), null, opScroll,
						Messages.getMessage("HLG_Name"));
			}
		} else if (type.equals(RouteType.MODIFIED_PULS)) {
			reachRouteView = new ReservoirPanel(reach, basin);
			opScroll = new JScrollPane(reachRouteView);
			opScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (tabIndex > 0) {
				tabs2.insertTab(Messages.getMessage("ElementReach_Route_Tab"), null, opScroll,
						Messages.getMessage("HMP_Name"), tabIndex);
			} else {
				tabs2.addTab(Messages.getMessage("ElementReach_Route_Tab"), null, opScroll,
						Messages.getMessage("HMP_Name"));
			}
		
		} else if (type.equals(RouteType.MUSKINGUM)) {
			reachRouteView = new HmuPanel(reach, basin);
			opScroll = new JScrollPane(reachRouteView);
			opScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (tabIndex > 0) {
				tabs2.insertTab(Messages.getMessage("ElementReach_Route_Tab"), null, opScroll,
						Messages.getMessage("HMU_Name"), tabIndex);
			} else {
				tabs2.addTab(Messages.getMessage("ElementReach_Route_Tab"), null, opScroll,
						Messages.getMessage("HMU_Name"));
			}
		} else if (type.equals(RouteType.MUSKINGUM_CUNGE)) {
			reachRouteView = new BasinElementPanel3(reach, basin);
			opScroll = new JScrollPane(reachRouteView);
			opScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (tabIndex > 0) {
				tabs2.insertTab(Messages.getMessage("ElementReach_Route_Tab"), null, opScroll,
						Messages.getMessage("HMC_Name"), tabIndex);
			} else {
				tabs2.addTab(Messages.getMessage("ElementReach_Route_Tab"), null, opScroll,
						Messages.getMessage("HMC_Name"));
			}
		} else if (type.equals(RouteType.SPECIFIED_STORAGE)) {
			reachRouteView = new ReachHssView(reach, basin);
			opScroll = new JScrollPane(reachRouteView);
			opScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (tabIndex > 0) {
				tabs2.insertTab(Messages.getMessage("ElementReach_Route_Tab"), null, opScroll,
						Messages.getMessage("HSS_Name"), tabIndex);
			} else {
				tabs2.addTab(Messages.getMessage("ElementReach_Route_Tab"), null, opScroll,
						Messages.getMessage("HSS_Name"));
			}
		}
	}

	/** Shows the Reach Channel Loss Screen. */
	protected boolean showReachChannelLoss(SortableTreeNode treeNode) {
		// Fetch the parent node.
		SortableTreeNode treeNode2 = (SortableTreeNode) treeNode.getParent();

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
		} else if (type.equals(ChannelLossType.CONDUIT)) {
			chart = new ChannelLossView(reach, basin);
			reachChannelLossScroll = new JScrollPane(chart);
			reachChannelLossScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (tabIndex > 0) {
				tabs2.insertTab(Messages.getMessage("ElementReach_ChannelLoss_Tab"), null,
						reachChannelLossScroll, Messages.getMessage("HCC_Name"), tabIndex);
			} else {
				tabs2.addTab(Messages.getMessage("ElementReach_ChannelLoss_Tab"), null,
						reachChannelLossScroll, Messages.getMessage("HCC_Name"));
			}
		} else if (type.equals(ChannelLossType.PIPE)) {
			chart = new ChannelLossPlView(reach, basin);
			reachChannelLossScroll = new JScrollPane(chart);
			reachChannelLossScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (tabIndex > 0) {
				tabs2.insertTab(Messages.getMessage("ElementReach_ChannelLoss_Tab"), null,
						reachChannelLossScroll, Messages.getMessage("HPL_Name"), tabIndex);
			} else {
				tabs2.addTab(Messages.getMessage("ElementReach_ChannelLoss_Tab"), null,
						reachChannelLossScroll, Messages.getMessage("HPL_Name"));
			}
		}
	}

	/** Shows the Reach Sediment Screen. */
	protected boolean showReachSediment(SortableTreeNode treeNode) {
		// Fetch the parent node.
		SortableTreeNode treeNode2 = (SortableTreeNode) treeNode.getParent();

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
			type = reach.getSediment().getMethod().getRouteMethod();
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
			detailScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (tabIndex > 0) {
				tabs2.insertTab(Messages.getMessage("ElementReach_Sediment_Tab"), null,
						detailScroll2, Messages.getMessage("HFD_Name"), tabIndex);
			} else {
				tabs2.addTab(Messages.getMessage("ElementReach_Sediment_Tab"), null, detailScroll2,
						Messages.getMessage("HFD_Name"));
			}
		} else if (type.equals(SedimentRouteMethod.LINEAR_RESERVOIR)) {
			legendPanel = new SedimentPanel(reach, basin);
			detailScroll2 = new JScrollPane(legendPanel);
			detailScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (tabIndex > 0) {
				tabs2.insertTab(Messages.getMessage("ElementReach_Sediment_Tab"), null,
						detailScroll2, Messages.getMessage("HLR_Name"), tabIndex);
			} else {
				tabs2.addTab(Messages.getMessage("ElementReach_Sediment_Tab"), null, detailScroll2,
						Messages.getMessage("HLR_Name"));
			}
		} else if (type.equals(SedimentRouteMethod.SWAT)) {
			legendPanel = new SedimentParamsPanel(reach, basin);
			detailScroll2 = new JScrollPane(legendPanel);
			detailScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (tabIndex > 0) {
				tabs2.insertTab(Messages.getMessage("ElementReach_Sediment_Tab"), null,
						detailScroll2, Messages.getMessage("HVR_Name"), tabIndex);
			} else {
				tabs2.addTab(Messages.getMessage("ElementReach_Sediment_Tab"), null, detailScroll2,
						Messages.getMessage("HVR_Name"));
			}
		} else if (type.equals(SedimentRouteMethod.NONE)) {
			legendPanel = new SedimentOptionsPanel(reach, basin);
			detailScroll2 = new JScrollPane(legendPanel);
			detailScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (tabIndex > 0) {
				tabs2.insertTab(Messages.getMessage("ElementReach_Sediment_Tab"), null,
						detailScroll2, Messages.getMessage("HUE_Name"), tabIndex);
			} else {
				tabs2.addTab(Messages.getMessage("ElementReach_Sediment_Tab"), null, detailScroll2,
						Messages.getMessage("HUE_Name"));
			}
		}
	}

	/** Shows the Diversion Element Panel in the Tab components. */
	protected boolean showDiversion(SortableTreeNode treeNode) {
		BasinModel basin = null;

		// Parent tree node of selected end node gives the basin name.
		SortableTreeNode parentTreeNode1 = (SortableTreeNode) treeNode.getParent();
		SettingsHolder holder1 = (SettingsHolder) parentTreeNode1.getUserObject();
		String basinName = holder1.getSettings().getName();
		// Get context for the Parent Tree node.
		ElementType context1 = holder1.getContext();

		// If the parent tree node is a basin type model, then find basin values.
		if (context1.matches(ElementType.Basin)) {
			basin = findBasinModel(basinName);
		} else {
			// Parent is not a basin node.
			return false;
		}
		// Validate the basin name and identifier.
		if (basin == null || !ModelSettings.matcher().equals(basin.getIdentifier(), basinName)) {
			return false;
		}

		// Find the Diversion Element value.
		SettingsHolder holder2 = (SettingsHolder) treeNode.getUserObject();
		String elementName = holder2.getSettings().getName();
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
		bgView = new DiversionNodeView(aquifer, basin);
		basinScroll = new JScrollPane(bgView);
		basinScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		tabs2.addTab(Messages.getMessage("ElementDiversion_Tab"), Icons.getIcon("EX_Diversion"),
				basinScroll, null);
		// Passing -1 appends the divert tab, if any, between the diversion tab and the options
		// tab.
		addDivertTab(aquifer, basin, -1);

		diversionOptionsView = new ElementOptionsView(aquifer, basin);
		aquiferScroll = new JScrollPane(diversionOptionsView);
		aquiferScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		tabs2.addTab(Messages.getMessage("ElementOptions_Tab"), null, aquiferScroll, null);
		tabs2.setSelectedComponent(basinScroll);
		return true;
	}

	/** Shows the Diversion Divert Screen. */
	protected boolean showDiversionDivert(SortableTreeNode treeNode) {
		// Fetch the parent node.
		SortableTreeNode treeNode2 = (SortableTreeNode) treeNode.getParent();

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
		} else if (type.equals(BasinChangeEvent.INFLOW)) {
			aquiferPanel = new PairedDataChooserPanel(aquifer, basin);
			gridScroll = new JScrollPane(aquiferPanel);
			gridScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (tabIndex > 0) {
				tabs2.insertTab(Messages.getMessage("ElementDiversion_Divert_Tab"), null,
						gridScroll, Messages.getMessage("DIF_Name"), tabIndex);
			} else {
				tabs2.addTab(Messages.getMessage("ElementDiversion_Divert_Tab"), null, gridScroll,
						Messages.getMessage("DIF_Name"));
			}
		} else if (type.equals(BasinChangeEvent.LINEAR_WEIR)) {
			aquiferPanel = new DivertLinearView(aquifer, basin);
			gridScroll = new JScrollPane(aquiferPanel);
			gridScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (tabIndex > 0) {
				tabs2.insertTab(Messages.getMessage("ElementDiversion_Divert_Tab"), null,
						gridScroll, Messages.getMessage("DLW_Name"), tabIndex);
			} else {
				tabs2.addTab(Messages.getMessage("ElementDiversion_Divert_Tab"), null, gridScroll,
						Messages.getMessage("DLW_Name"));
			}
		} else if (type.equals(BasinChangeEvent.PUMP)) {
			aquiferPanel = new DivertPuView(aquifer, basin);
			gridScroll = new JScrollPane(aquiferPanel);
			gridScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			if (tabIndex > 0) {
				tabs2.insertTab(Messages.getMessage("ElementDiversion_Divert_Tab"), null,
						gridScroll, Messages.getMessage("DPU_Name"), tabIndex);
			} else {
				tabs2.addTab(Messages.getMessage("ElementDiversion_Divert_Tab"), null, gridScroll,
						Messages.getMessage("DPU_Name"));
			}
		}
	}

	/** Shows the Junction Panel in the Tab components. */
	protected boolean showJunction(SortableTreeNode treeNode) {
		BasinModel basin = null;

		// Parent tree node of selected end node gives the basin name.
		SortableTreeNode parentTreeNode1 = (SortableTreeNode) treeNode.getParent();
		SettingsHolder holder1 = (SettingsHolder) parentTreeNode1.getUserObject();
		String basinName = holder1.getSettings().getName();
		// Get context for the Parent Tree node.
		ElementType context1 = holder1.getContext();

		// If the parent tree node is a basin type model, then find basin values.
		if (context1.matches(ElementType.Basin)) {
			basin = findBasinModel(basinName);
		} else {
			// Parent is not a basin node.
			return false;
		}
		// Validate the basin name and identifier.
		if (basin == null || !ModelSettings.matcher().equals(basin.getIdentifier(), basinName)) {
			return false;
		}

		// Find the Junction Element value.
		SettingsHolder holder2 = (SettingsHolder) treeNode.getUserObject();
		String elementName = holder2.getSettings().getName();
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
		climateScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		tabs2.addTab(Messages.getMessage("ElementOptions_Tab"), null, climateScroll, null);
		tabs2.setSelectedComponent(metScroll2);
		return true;
	}

	/** Shows the Source Panel in the Tab components. */
	protected boolean showSource(SortableTreeNode treeNode) {
		BasinModel basin = null;

		// Parent tree node of selected end node gives the basin name.
		SortableTreeNode parentTreeNode1 = (SortableTreeNode) treeNode.getParent();
		SettingsHolder holder1 = (SettingsHolder) parentTreeNode1.getUserObject();
		String basinName = holder1.getSettings().getName();
		// Get context for the Parent Tree node.
		ElementType context1 = holder1.getContext();

		// If the parent tree node is a basin type model, then find basin values.
		if (context1.matches(ElementType.Basin)) {
			basin = findBasinModel(basinName);
		} else {
			// Parent is not a basin node.
			return false;
		}
		// Validate the basin name and identifier.
		if (basin == null || !ModelSettings.matcher().equals(basin.getIdentifier(), basinName)) {
			return false;
		}

		// Find the Source Element value.
		SettingsHolder holder2 = (SettingsHolder) treeNode.getUserObject();
		String elementName = holder2.getSettings().getName();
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
		controlsScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		tabs2.addTab(Messages.getMessage("ElementOptions_Tab"), null, controlsScroll, null);
		tabs2.setSelectedComponent(graphScroll);
		return true;
	}

}
