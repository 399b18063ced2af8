package hms.gui.tree;
import hms.ElementType;
import hms.Icons;
import hms.Messages;
import hms.SettingsHolder;
import hms.gui.MainFrame;
import hms.gui.basin.BaseDataPanel;
import hms.gui.basin.ConduitPanel;
import hms.gui.basin.DamTopPanel;
import hms.gui.basin.DataPanel;
import hms.gui.basin.ElementOptionsView;
import hms.gui.basin.ElementPanel;
import hms.gui.basin.BasinPanel;
import hms.gui.basin.PairedDataTarget;
import hms.gui.basin.ProjectPanel;
import hms.gui.basin.ReservoirElementPanel;
import hms.gui.basin.ReservoirNodeView;
import hms.gui.basin.SinkPanel;
import hms.gui.basin.SpillwayEditor;
import hms.gui.basin.SpillwayPanel;
import hms.model.Project;
import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinElement2;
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
import hms.model.data.ModelSettings;
import hms.model.optimization.ModelEntry;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Observer;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;

/**
 * Split pane that shows the model tree and tabbed editors for the
 * selected tree node.
 */
public class ModelTreePane extends JSplitPane implements ActionListener,
		MouseListener, Observer, ChangeListener {

	protected MainFrame mainFrame;
	protected Project model;
	protected JTabbedPane tabs;
	protected ModelTree basinTree;
	protected TreeRoot treeRoot;
	protected TreePopupMenus listener = new TreePopupMenus(this);
	private NodeFactory nodeFactory;
	protected ProjectPanel outputTab;
	protected JScrollPane basinScroll3;
	protected JTabbedPane tabs2;
	protected BasinPanel basinPanel2;
	protected JScrollPane basinScroll4;
	protected ReservoirNodeView basinView3;
	protected JScrollPane basinScroll5;
	protected ElementPanel basinNode;
	protected SinkPanel climateEditor;
	protected JScrollPane dataScroll2;
	protected ElementOptionsView dataModel;
	protected JScrollPane detailModelScroll;
	protected BaseDataPanel analysisPanel;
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
	protected PairedDataTarget pumpPanel;
	protected JScrollPane eighteenthPanelScroll;
	protected JScrollPane dataSetTableScroll;
	protected DataPanel dataPanel;

	/**
	 * Appends the reach's detail nodes under altTypeNode in a fixed order: routing method, then
	 * loss type, then the sediment method, which is added only when the basin uses default
	 * methods. Each goes at getChildCount(), so the children keep insertion order.
	 */
	protected void addBasinDetailNodes(SortableTreeNode altTypeNode,
			BasinModel basin, BasinElement2 currentNode) {
		EditableTreeModel2 model = (EditableTreeModel2) basinTree.getModel();
		RouteType sediment = ((SedimentReach) currentNode)
				.getRoutingMethodType();
		// Any routing type not matched below, including ones added to RouteType later, is labelled
		// with the "none" message.
		String routeType = "";
		if (sediment.equals(RouteType.HKW)) {
			routeType = Messages.getMessage("HKW_Name");
		} else if (sediment.equals(RouteType.HLG)) {
			routeType = Messages.getMessage("HLG_Name");
		} else if (sediment.equals(RouteType.HMP)) {
			routeType = Messages.getMessage("HMP_Name");
		} else if (sediment.equals(RouteType.HMU)) {
			routeType = Messages.getMessage("HMU_Name");
		} else if (sediment.equals(RouteType.HMC)) {
			routeType = Messages.getMessage("HMC_Name");
		} else if (sediment.equals(RouteType.HSS)) {
			routeType = Messages.getMessage("HSS_Name");
		} else {
			routeType = Messages.getMessage("HNN_None");
		}
		ModelEntry entry3 = new ModelEntry();
		entry3.setName(routeType);

		model.insertNodeInto(new SortableTreeNode(new SettingsHolder(
				ElementType.Route, entry3)), altTypeNode,
				altTypeNode.getChildCount());

		ChannelLossType sedModel = ((SedimentReach) currentNode)
				.getSedimentType();
		String resType = "";
		// Only two loss types get their own label; every other value falls back to the "none"
		// message.
		if (sedModel.equals(ChannelLossType.HCC)) {
			resType = Messages.getMessage("HCC_Name");
		} else if (sedModel.equals(ChannelLossType.HPL)) {
			resType = Messages.getMessage("HPL_Name");
		} else {
			resType = Messages.getMessage("HCN_None");
		}

		ModelEntry entry4 = new ModelEntry();
		entry4.setName(resType);

		model.insertNodeInto(new SortableTreeNode(new SettingsHolder(
				ElementType.Reserved2, entry4)), altTypeNode,
				altTypeNode.getChildCount());

		// The same flag controls addSedimentTab, so the sediment node and the basin's sediment tab
		// appear together.
		if (basin.getUseDefaultMethods()) {
			ModelEntry entry5 = new ModelEntry();
			SedimentRouteMethod sedMeth;
			SedimentRouteMethod defaultType = SedimentRouteMethod.UNSPECIFIED;
			// reaches without sediment data fall back to unspecified
			try {
				sedMeth = ((SedimentReach) currentNode).getSediment().getRouting()
						.getMethod();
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
			model.insertNodeInto(new SortableTreeNode(set4), altTypeNode,
					altTypeNode.getChildCount());
		}

	}

	/**
	 * Adds one node naming the diversion method; values other than the three listed are labelled
	 * with the "none" message.
	 */
	protected void addInfiltrationNode(SortableTreeNode altTypeNode,
			BasinElement2 currentNode) {
		EditableTreeModel2 model = (EditableTreeModel2) basinTree.getModel();
		BasinChangeEvent infType = ((DiversionElement2) currentNode)
				.getMethodType();
		String method = "";
		if (infType.equals(BasinChangeEvent.DIF)) {
			method = Messages.getMessage("DIF_Name");
		} else if (infType.equals(BasinChangeEvent.DLW)) {
			method = Messages.getMessage("DLW_Name");
		} else if (infType.equals(BasinChangeEvent.DPU)) {
			method = Messages.getMessage("DPU_Name");
		} else {
			method = Messages.getMessage("DNN_None");
		}
		ModelEntry entry2 = new ModelEntry();
		entry2.setName(method);

		model.insertNodeInto(new SortableTreeNode(new SettingsHolder(
				ElementType.Divert, entry2)), altTypeNode,
				altTypeNode.getChildCount());

	}

	/**
	 * Builds the structure subtree only for outlet-structure reservoirs; other reaches get
	 * nothing. Outlets, spillways, dam tops and pumps each get a group node only when their count
	 * is above zero. Items are numbered from 1, as label + " " + n, which the open*Node methods
	 * later parse back.
	 */
	protected void addReservoirNodes(SortableTreeNode altNode,
			BasinElement2 currentNode) {
		if (((RoutingReach) currentNode).getComponentType().equals(
				RouteType.OUTLET_STRUCTURES)) {
			RoutingElement reservoir = (RoutingElement) ((RoutingReach) currentNode)
					.getComponent();
			EditableTreeModel2 model = (EditableTreeModel2) basinTree.getModel();
			int tempInt = reservoir.getOutletCount();
			if( tempInt > 0 ){
				SortableTreeNode outletsNode = null;
				ModelEntry outletsEntry = new ModelEntry();
				outletsEntry.setName(Messages.getMessage("ElementReservoir_Outlets"));
				// All four group nodes share this ElementType, so the context alone cannot tell
				// them apart.
				outletsNode = new SortableTreeNode(new SettingsHolder(ElementType.AtiColdrateFunctions, outletsEntry) );
				model.insertNodeInto(outletsNode, altNode, altNode.getChildCount());
				for (int i = 0; i < tempInt; i++) {
					ModelEntry rowEntry = new ModelEntry();
					rowEntry.setName(Messages.getMessage("ElementReservoir_Outlet") + " " + Integer.toString(i + 1));
					SettingsHolder set4 = new SettingsHolder(ElementType.ReservoirStructureOutlet, rowEntry);
					model.insertNodeInto(new SortableTreeNode(set4), outletsNode, outletsNode.getChildCount());
				}
			}
			tempInt = reservoir.getSpillwayCount();
			if( tempInt > 0 ){
				SortableTreeNode spillwaysNode = null;
				ModelEntry spillwaysEntry = new ModelEntry();
				spillwaysEntry.setName(Messages.getMessage("ElementReservoir_Spillways"));
				spillwaysNode = new SortableTreeNode(new SettingsHolder(ElementType.AtiColdrateFunctions, spillwaysEntry) );
				model.insertNodeInto(spillwaysNode, altNode, altNode.getChildCount());
				for (int i = 0; i < tempInt; i++) {
					ModelEntry rowEntry = new ModelEntry();
					rowEntry.setName(Messages.getMessage("ElementReservoir_Spillway") + " " + Integer.toString(i + 1));
					SortableTreeNode tempNode = new SortableTreeNode(new SettingsHolder(ElementType.ReservoirStructureSpillway, rowEntry));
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
							model.insertNodeInto(new SortableTreeNode(set5), tempNode, tempNode.getChildCount());
						}
					}
				}
			}
			tempInt = reservoir.getDamTopCount();
			if( tempInt > 0 ){
				SortableTreeNode damTopsNode = null;
				ModelEntry damTopsEntry = new ModelEntry();
				damTopsEntry.setName(Messages.getMessage("ElementReservoir_DamTops"));
				damTopsNode = new SortableTreeNode(new SettingsHolder(ElementType.AtiColdrateFunctions, damTopsEntry) );
				model.insertNodeInto(damTopsNode, altNode, altNode.getChildCount());
				for (int i = 0; i < tempInt; i++) {
					ModelEntry rowEntry = new ModelEntry();
					rowEntry.setName(Messages.getMessage("ElementReservoir_DamTop") + " " + Integer.toString(i + 1));
					SortableTreeNode tempNode = new SortableTreeNode(new SettingsHolder(ElementType.ReservoirStructureDamtop, rowEntry));
					model.insertNodeInto(tempNode, damTopsNode, damTopsNode.getChildCount());
				}
			}
			tempInt = reservoir.getPumpCount();
			if( tempInt > 0 ){
				SortableTreeNode pumpsNode = null;
				ModelEntry pumpsEntry = new ModelEntry();
				pumpsEntry.setName(Messages.getMessage("ElementReservoir_Pumps"));
				pumpsNode = new SortableTreeNode(new SettingsHolder(ElementType.AtiColdrateFunctions, pumpsEntry) );
				model.insertNodeInto(pumpsNode, altNode, altNode.getChildCount());
				for (int i = 0; i < tempInt; i++) {
					ModelEntry rowEntry = new ModelEntry();
					rowEntry.setName(Messages.getMessage("ElementReservoir_Pump") + " " + Integer.toString(i + 1));
					SortableTreeNode tempNode = new SortableTreeNode(new SettingsHolder(ElementType.ReservoirStructurePump, rowEntry));
					model.insertNodeInto(tempNode, pumpsNode, pumpsNode.getChildCount());
				}
			}
			// Dam break, seepage and additional release are single items added directly under
			// altNode, with no group node or number.
			if( reservoir.hasDamBreak() ){
				SortableTreeNode tempNode = null;
				ModelEntry damBreakEntry = new ModelEntry();
				damBreakEntry.setName(Messages.getMessage("ElementReservoir_DamBreak"));
				tempNode = new SortableTreeNode(new SettingsHolder(ElementType.ReservoirStructureDambreak, damBreakEntry) );
				model.insertNodeInto(tempNode, altNode, altNode.getChildCount());
			}
			if( reservoir.hasDamSeepage() ){
				SortableTreeNode tempNode = null;
				ModelEntry damSeepEntry = new ModelEntry();
				damSeepEntry.setName(Messages.getMessage("ElementReservoir_DamSeepage"));
				tempNode = new SortableTreeNode(new SettingsHolder(ElementType.ReservoirStructureDamSeepage, damSeepEntry) );
				model.insertNodeInto(tempNode, altNode, altNode.getChildCount());
			}
			if( reservoir.hasAdditionalRelease() ){
				SortableTreeNode tempNode = null;
				ModelEntry addRelEntry = new ModelEntry();
				addRelEntry.setName(Messages.getMessage("ElementReservoir_AddRelease"));
				tempNode = new SortableTreeNode(new SettingsHolder(ElementType.ReservoirStructureAddRelease, addRelEntry) );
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
	protected boolean openBasinNode(SortableTreeNode node) {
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
		if (basin.getUseDefaultMethods()) {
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
	protected boolean openSinkNode(SortableTreeNode node) {
		BasinModel basin = null;
		SortableTreeNode parentNode = (SortableTreeNode) node.getParent();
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

	protected boolean openReservoirNode(SortableTreeNode node) {
		BasinModel basin = null;
		SortableTreeNode parentNode = (SortableTreeNode) node.getParent();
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
	protected boolean openOutletNode(SortableTreeNode node) {
		String modelName = new String();
		SortableTreeNode nodeParent = (SortableTreeNode) ((SortableTreeNode) node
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
		basin = model.getCurrentBasin();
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
		if (node.getComponentType().equals(RouteType.OUTLET_STRUCTURES)) {
			conduitPanel = new ConduitPanel(basin, node, cond);

			conduitScroll = new JScrollPane(conduitPanel);
			conduitScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			String tabName = Messages
					.getMessage("ElementReservoir_Conduit_Tab")
					+ " " + Integer.toString(cond);
			tabs2.insertTab(tabName, null, conduitScroll, null, tabLoc);
		}
	}

	protected boolean openSpillwayNode(SortableTreeNode node) {
		String modelName = new String();
		SortableTreeNode nodeParent = (SortableTreeNode) ((SortableTreeNode) node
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
		basin = model.getCurrentBasin();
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
	protected boolean openGateNode(SortableTreeNode node) {
		SortableTreeNode nodeParent = (SortableTreeNode) node.getParent();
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
		if (node.getComponentType().equals(RouteType.OUTLET_STRUCTURES)) {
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
	protected boolean openDamTopNode(SortableTreeNode node) {
		String modelName = new String();
		SortableTreeNode nodeParent = (SortableTreeNode) ((SortableTreeNode) node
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
		basin = model.getCurrentBasin();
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
		if (node.getComponentType().equals(RouteType.OUTLET_STRUCTURES)) {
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
	protected boolean openPumpNode(SortableTreeNode node) {
		String modelName = new String();
		SortableTreeNode nodeParent = (SortableTreeNode) ((SortableTreeNode) node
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
		basin = model.getCurrentBasin();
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
		if (node.getComponentType().equals(RouteType.OUTLET_STRUCTURES)) {
			pumpPanel = new PairedDataTarget(basin, node, pump);

			eighteenthPanelScroll = new JScrollPane(pumpPanel);
			eighteenthPanelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			String tabName = Messages.getMessage("ElementReservoir_Pump_Tab")
					+ " " + Integer.toString(pump);
			tabs2.insertTab(tabName, null, eighteenthPanelScroll, null, tabLoc);
		}
	}

}
