package hms.gui.tree;

import hms.Messages;
import hms.SettingsHolder;
import hms.gui.MainFrame;
import hms.gui.basin.BaseDataPanel;
import hms.gui.basin.BasinEditorBase;
import hms.gui.basin.BasinElementPanel4;
import hms.gui.basin.BasinPanel;
import hms.gui.basin.BasinSceneHandler;
import hms.gui.basin.CollectPanel;
import hms.gui.basin.ConduitPanel;
import hms.gui.basin.DataPanel;
import hms.gui.basin.ElementOptionsView;
import hms.gui.basin.ElementPanel;
import hms.gui.basin.GateTabHandler;
import hms.gui.basin.OptionalTabPanel;
import hms.gui.basin.PlaneElementPanel;
import hms.gui.basin.PrintResultAction6;
import hms.gui.basin.ReachChannelPanel;
import hms.gui.basin.ReachChannelView;
import hms.gui.basin.ReachOutputView;
import hms.gui.basin.ReservoirElementPanel;
import hms.gui.basin.SpillwayEditor;
import hms.gui.basin.SpillwayPanel;
import hms.gui.basin.TimeSeriesPlotPanel;
import hms.model.ModelManager;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.DiversionElement2;
import hms.model.basin.RoutingReach;
import hms.model.basin.SedimentReach;
import hms.model.basin.Subbasin2;
import hms.model.data.ModelSettings;
import hms.model.event.ModelEvent;
import hms.model.optimization.Analysis;
import hms.model.optimization.DataSetListener;
import hms.model.optimization.ElementKind;
import hms.model.optimization.ModelContext;
import hms.model.optimization.Run;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Observer;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

/**
 * Split pane that holds the model trees (basinTree, runTree, thirdTree) and the tabbed detail area
 * tabs2. Every name lookup here goes through ModelSettings.getNameComparator(), so name matching
 * follows that comparator rather than String.equals, and when two nodes match, the first child in
 * tree order wins.
 */
public class ModelTreePane extends JSplitPane
		implements ActionListener, MouseListener, Observer, ChangeListener {
	protected MainFrame frame;
	protected ModelManager model;
	protected JTabbedPane tabs;
	protected ModelTree basinTree;
	protected RunTree runTree;
	protected DraggableTree thirdTree;
	protected JTabbedPane tabs2;
	protected BasinPanel basinPanel2;
	protected JScrollPane basinPanel2Scroll;
	protected ElementPanel basinNode;
	protected JScrollPane basinNodeScroll;
	protected ElementOptionsView controlPanel;
	protected ElementOptionsView depthPanel;
	protected JScrollPane depthPanelScroll;
	protected BaseDataPanel channelView;
	protected JScrollPane channelViewScroll;
	protected BaseDataPanel analysisPanel;
	protected BaseDataPanel summaryDataPanel;
	protected JScrollPane summaryDataScroll;
	protected JScrollPane reachScroll;
	protected ReachChannelPanel channelPanel;
	protected JScrollPane channelPanelScroll;
	protected CollectPanel collectPanel;
	protected JScrollPane collectPanelScroll;
	protected JScrollPane optionsScroll;
	protected PlaneElementPanel planePanel;
	protected JScrollPane planePanelScroll;
	protected ElementOptionsView controlView;
	protected JScrollPane controlViewScroll;
	protected ReservoirElementPanel depthTable;
	protected JScrollPane depthTableScroll;
	protected ElementOptionsView basinPanel;
	protected JScrollPane basinPanelScroll;
	protected ConduitPanel conduitPanel;
	protected JScrollPane conduitPanelScroll;
	protected SpillwayPanel listPanel;
	protected JScrollPane listPanelScroll;
	protected SpillwayEditor[] alternativeTrees;
	protected JScrollPane[] alternativeTreeScrolls;
	protected BasinSceneHandler basinView;
	protected JScrollPane basinSceneScroll;
	protected ReachOutputView cropPanel;
	protected JScrollPane cropPanelScroll;
	protected ElementOptionsView detailPanel;
	protected JScrollPane detailPanelScroll;
	protected BasinEditorBase reachRouteView;
	protected JScrollPane reachRouteScroll;
	protected ReachChannelView chart;
	protected BasinElementPanel4 legendPanel;
	protected JScrollPane legendPanelScroll;
	protected GateTabHandler gateView;
	protected JScrollPane gateViewScroll;
	protected DataPanel dataPanel;
	protected OptionalTabPanel basinView2;
	protected JScrollPane basinViewScroll;
	protected PrintResultAction6 depthPointsPanel;
	protected JScrollPane depthPointsScroll;
	protected TimeSeriesPlotPanel extraView;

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
	protected String getBasinToolTip(String paramString) {
		List localList = this.model.getRunManager().getRuns();

		Run localRun = null;
		for (int i = 0; i < localList.size(); i++) {
			localRun = (Run) localList.get(i);
			if (ModelSettings.getNameComparator().compare(localRun.getName(), paramString) == 0) {
				break;
			}
			// Reset on every miss so that after the loop localRun is non-null only for a matching
			// run.
			localRun = null;
		}
		if (localRun != null) {
			String str = new String();
			if ((localRun.getBasinName() != null) && (localRun.getBasinName().length() > 0)) {
				str = str.concat(new StringBuilder(String.valueOf(Messages.getMessage("PE2_ToolTip_Basin")))
						.append(" ").append(localRun.getBasinName()).append(" ").toString());
			}
			if ((localRun.getMetName() != null) && (localRun.getMetName().length() > 0)) {
				str = str.concat(new StringBuilder(String.valueOf(Messages.getMessage("PE2_ToolTip_Met")))
						.append(" ").append(localRun.getMetName()).append(" ").toString());
			}
			if ((localRun.getControlName() != null) && (localRun.getControlName().length() > 0)) {
				str = str.concat(new StringBuilder(String.valueOf(Messages.getMessage("PE2_ToolTip_Control")))
						.append(" ").append(localRun.getControlName()).append(" ").toString());
			}
			if (str.length() > 0) {
				return str;
			}
		}
		return null;
	}

	/**
	 * Returns the matching run's description capped at 40 characters, or null when no run matches.
	 * An empty description is returned as "" and not as null.
	 */
	protected String getBasinDescription(String paramString) {
		List localList = this.model.getRunManager().getRuns();

		Object localObject = null;
		for (int i = 0; i < localList.size(); i++) {
			localObject = (Run) localList.get(i);
			if (ModelSettings.getNameComparator().compare(((Run) localObject).getName(), paramString) == 0) {
				break;
			}
			localObject = null;
		}
		if (localObject != null) {
			paramString = new String(((Run) localObject).getDescription());
			// Anything longer than 40 keeps 37 characters plus "...", so the result is exactly 40.
			// For example, 55 characters become 37 + 3 = 40.
			if (paramString.length() > 40) {
				paramString = paramString.substring(0, 37).concat("...");
			}
			return paramString;
		}
		return null;
	}

	/**
	 * Tool tip for a context node. Returns the run label and the run name, or the "no run" text
	 * when the context has no run name. Returns null only when no context has this name.
	 */
	protected String getRunToolTip(String paramString) {
		List localList = this.model.getContextManager().getContextSet().getContextList();
		Object localObject = null;
		for (int i = 0; i < localList.size(); i++) {
			localObject = (ModelContext) localList.get(i);
			if (ModelSettings.getNameComparator().compare(((ModelContext) localObject).getName(), paramString) == 0) {
				break;
			}
			localObject = null;
		}
		if (localObject != null) {
			paramString = ((ModelContext) localObject).getRunName();
			if ((paramString != null) && (paramString.length() > 0))
				return new StringBuilder(String.valueOf(Messages.getMessage("PE2_ToolTip_Run"))).append(" ")
						.append(paramString).toString();
			return Messages.getMessage("PE2_ToolTip_NoRun");
		}
		return null;
	}

	/**
	 * Unlike getBasinDescription, this returns null both for a missing context and for a null or
	 * empty description.
	 */
	protected String getRunDescription(String paramString) {
		List localList = this.model.getContextManager().getContextSet().getContextList();

		Object localObject = null;
		for (int i = 0; i < localList.size(); i++) {
			localObject = (ModelContext) localList.get(i);
			if (ModelSettings.getNameComparator().compare(((ModelContext) localObject).getName(), paramString) == 0) {
				break;
			}
			localObject = null;
		}
		if ((localObject != null) && (((ModelContext) localObject).getDescription() != null)
				&& (((ModelContext) localObject).getDescription().length() > 0)) {
			paramString = new String(((ModelContext) localObject).getDescription());

			if (paramString.length() > 40) {
				paramString = paramString.substring(0, 37).concat("...");
			}
			return paramString;
		}
		return null;
	}

	/**
	 * Only RUN_BASED analyses produce a tool tip: the run label and the run name, or the "no run"
	 * text. Any other kind, and any unmatched name, yields null. The RUN_BASED branch requires the
	 * matched analysis to also be a DataSetListener, or the cast fails.
	 */
	protected String getObjectToolTip(String paramString, ElementKind paramElementKind) {
		List localList = this.model.getAnalysisManager().getAnalyses(paramElementKind);

		Object localObject = null;
		for (int i = 0; i < localList.size(); i++) {
			localObject = (Analysis) localList.get(i);
			if (ModelSettings.getNameComparator().compare(((Analysis) localObject).getName(), paramString) == 0) {
				break;
			}
			localObject = null;
		}
		if (localObject != null) {
			if (paramElementKind.equals(ElementKind.RUN_BASED)) {
				paramString = ((DataSetListener) localObject).getRunName();

				if ((paramString != null) && (paramString.length() > 0)) {
					return new StringBuilder(String.valueOf(Messages.getMessage("PE2_ToolTip_Run"))).append(" ")
							.append(paramString).toString();
				}
				return Messages.getMessage("PE2_ToolTip_NoRun");
			}

			paramElementKind.equals(ElementKind.STANDALONE);
		}
		return null;
	}

	/**
	 * Same 40-character cap as the other descriptions. Returns null for no match or for an empty
	 * description.
	 */
	protected String getObjectDescription(String paramString, ElementKind paramElementKind) {
		List localList = this.model.getAnalysisManager().getAnalyses(paramElementKind);

		Object localObject = null;
		for (int i = 0; i < localList.size(); i++) {
			localObject = (Analysis) localList.get(i);
			if (ModelSettings.getNameComparator().compare(((Analysis) localObject).getName(), paramString) == 0) {
				break;
			}
			localObject = null;
		}
		if ((localObject != null) && (((Analysis) localObject).getDescription() != null)
				&& (((Analysis) localObject).getDescription().length() > 0)) {
			paramString = new String(((Analysis) localObject).getDescription());
			if (paramString.length() > 40) {
				paramString = paramString.substring(0, 37).concat("...");
			}
			return paramString;
		}
		return null;
	}

	/**
	 * May be called off the event thread. The reload is queued with invokeLater so that tree
	 * changes happen on the Swing thread.
	 */
	protected void handleModelEvent(ModelEvent paramModelEvent) {
		SwingUtilities.invokeLater(new ReloadChildrenTask(this, paramModelEvent));
	}

	/**
	 * With a null or empty second name, only the first name is used. Otherwise both names go to
	 * the pair task. Either way the work runs later on the event thread, not before this method
	 * returns.
	 */
	protected void selectNodePath(String paramString1, String paramString2, boolean paramBoolean) {
		final String str1 = paramString1;
		final String str2 = paramString2;
		final boolean bool = paramBoolean;
		
		if ((str2 == null) || (str2.length() < 1)) {
			SwingUtilities.invokeLater(new ToggleNodeTask(this, bool, str1));
		} else {
			SwingUtilities.invokeLater(new SetPairExpandedTask(this, bool, str1, str2));
		}
	}

	protected void selectSubNodePath(String paramString1, String paramString2, boolean paramBoolean) {
		final String str1 = paramString1;
		final String str2 = paramString2;
		final boolean bool = paramBoolean;
		if ((str2 == null) || (str2.length() < 1)) {
			SwingUtilities.invokeLater(new RefreshNodeTask(this, bool, str1));
		} else {
			SwingUtilities.invokeLater(new SetNodeExpandedByPairTask(this, bool, str1, str2));
		}
	}

	protected void selectNode(String paramString, boolean paramBoolean) {

		SwingUtilities.invokeLater(new SetNodeExpandedSimpleTask(this, paramBoolean, paramString));
	}

	protected void selectModelNode(String paramString) {
		SwingUtilities.invokeLater(new ExpandFirstChildTask(this, paramString));
	}

	/**
	 * The depth of the target is chosen by which names are present. An empty second name falls
	 * back to selectNode, which ignores the third name. An empty third name uses the two-name
	 * task.
	 */
	protected void selectNodeTriple(String paramString1, String paramString2, String paramString3,
			boolean paramBoolean) {
		final String str1 = paramString1;
		final String str2 = paramString2;
		final String str3 = paramString3;
		final boolean bool = paramBoolean;

		if ((str2 == null) || (str2.length() < 1)) {
			selectNode(str1, bool);
			return;
		}
		if ((str3 == null) || (str3.length() <= 0)) {
			SwingUtilities.invokeLater(new SetNodeExpandedTask(this, bool, str1, str2));
		} else {
			SwingUtilities.invokeLater(new SetNodeExpandedByNameTask(this, bool, str1, str2, str3));
		}
	}

	protected void selectRunNode(String paramString) {
		SwingUtilities.invokeLater(new RenameNodeTask(this, paramString));
	}

	/**
	 * The element must be a Subbasin2, or the cast throws before anything is queued. The basin
	 * model is read now, on the calling thread, and the queued task uses that instance even if the
	 * model changes before it runs. The same rules hold for the sibling select methods with their
	 * own element types.
	 */
	protected void selectBasinObject(BasinElement2 paramBasinElement2) {
		if (paramBasinElement2 == null) {
			return;
		}
		final Subbasin2 localSubbasin2 = (Subbasin2) paramBasinElement2;
		final BasinModel localBasinModel = this.model.getBasinModel();
		SwingUtilities.invokeLater(new ExpandReservoirSpillTask(this, localSubbasin2, localBasinModel));
	}

	protected void selectBasinItem(BasinElement2 paramBasinElement2) {
		if (paramBasinElement2 == null) {
			return;
		}
		final Subbasin2 localSubbasin2 = (Subbasin2) paramBasinElement2;
		final BasinModel localBasinModel = this.model.getBasinModel();
		SwingUtilities.invokeLater(new ExpandReservoirTask(this, localSubbasin2, localBasinModel));
	}

	protected void selectMetItem(BasinElement2 paramBasinElement2) {
		if (paramBasinElement2 == null) {
			return;
		}
		final Subbasin2 localSubbasin2 = (Subbasin2) paramBasinElement2;
		final BasinModel localBasinModel = this.model.getBasinModel();
		SwingUtilities.invokeLater(new ExpandReservoirTask2(this, localSubbasin2, localBasinModel));
	}

	protected void selectRunItem(BasinElement2 paramBasinElement2) {
		if (paramBasinElement2 == null) {
			return;
		}
		final Subbasin2 localSubbasin2 = (Subbasin2) paramBasinElement2;
		final BasinModel localBasinModel = this.model.getBasinModel();
		SwingUtilities.invokeLater(new ExpandReservoirTask3(this, localSubbasin2, localBasinModel));
	}

	/**
	 * The element must be a RoutingReach. Unlike the others, no basin model is passed along.
	 */
	protected void selectDepthArea(BasinElement2 paramBasinElement2) {
		if (paramBasinElement2 == null) {
			return;
		}
		final RoutingReach localRoutingReach = (RoutingReach) paramBasinElement2;

		SwingUtilities.invokeLater(new RestoreExpansionTask(this, localRoutingReach));
	}

	/**
	 * The element must be a SedimentReach, or the cast throws.
	 */
	protected void selectAnalysisItem(BasinElement2 paramBasinElement2) {
		if (paramBasinElement2 == null) {
			return;
		}
		final SedimentReach localReachRoute = (SedimentReach) paramBasinElement2;
		final BasinModel localBasinModel = this.model.getBasinModel();
		SwingUtilities.invokeLater(new ExpandBasinTask(this, localReachRoute, localBasinModel));
	}

	protected void selectSimulationItem(BasinElement2 paramBasinElement2) {
		if (paramBasinElement2 == null) {
			return;
		}
		final SedimentReach localReachRoute = (SedimentReach) paramBasinElement2;
		final BasinModel localBasinModel = this.model.getBasinModel();
		SwingUtilities.invokeLater(new ExpandBasinTask2(this, localReachRoute, localBasinModel));
	}

	protected void selectTrialItem(BasinElement2 paramBasinElement2) {
		if (paramBasinElement2 == null) {
			return;
		}
		final SedimentReach localReachRoute = (SedimentReach) paramBasinElement2;
		final BasinModel localBasinModel = this.model.getBasinModel();
		SwingUtilities.invokeLater(new ExpandBasinTask3(this, localReachRoute, localBasinModel));
	}

	protected void setLoading2(boolean paramBoolean) {
		SwingUtilities.invokeLater(new RefreshTreeTask(this, paramBoolean));
	}

	/**
	 * The element must be a DiversionElement2, or the cast throws.
	 */
	protected void selectModelItem(BasinElement2 paramBasinElement2) {
		if (paramBasinElement2 == null) {
			return;
		}
		final DiversionElement2 localDiversionElement2 = (DiversionElement2) paramBasinElement2;
		final BasinModel localBasinModel = this.model.getBasinModel();
		SwingUtilities.invokeLater(new UpdateNodeTask(this, localDiversionElement2, localBasinModel));
	}

	/**
	 * The run tab is switched to even when no run of this name exists. In that case the selection
	 * is left unchanged.
	 */
	public void selectRun(String paramString) {
		selectSecondTab();
		EditableNode localEditableNode = findRunNode(paramString);

		if (localEditableNode != null) {
			EditableTreeModel localEditableTreeModel = (EditableTreeModel) this.runTree.getModel();
			TreePath localTreePath = new TreePath(localEditableTreeModel.getPathToRoot(localEditableNode));

			this.runTree.setSelectionPath(localTreePath);
		}
	}

	/**
	 * The basin tab is brought forward first. Selecting a path in basinTree then shows the node.
	 */
	public void selectBasin(String paramString) {
		selectFirstTab();
		SortableTreeNode localSortableTreeNode1 = findBasinNode(paramString);

		if (localSortableTreeNode1 != null) {
			EditableTreeModel2 localEditableTreeModel2 = (EditableTreeModel2) this.basinTree.getModel();
			TreePath localTreePath = new TreePath(localEditableTreeModel2.getPathToRoot(localSortableTreeNode1));

			this.basinTree.setSelectionPath(localTreePath);
		}
	}

	public void selectMet(String paramString) {
		selectFirstTab();
		SortableTreeNode localSortableTreeNode = findMetNode(paramString);

		if (localSortableTreeNode != null) {
			EditableTreeModel2 localEditableTreeModel2 = (EditableTreeModel2) this.basinTree.getModel();
			TreePath localTreePath = new TreePath(localEditableTreeModel2.getPathToRoot(localSortableTreeNode));

			this.basinTree.setSelectionPath(localTreePath);
		}
	}

	/**
	 * Returns null when nothing is selected. Any selected node must carry a SettingsHolder user
	 * object.
	 */
	private String getSelectedBasinName() {
		TreePath localTreePath = this.basinTree.getSelectionPath();
		SortableTreeNode localSortableTreeNode = null;

		if (localTreePath != null) {
			localSortableTreeNode = (SortableTreeNode) localTreePath.getLastPathComponent();
		}
		String str = null;

		if (localSortableTreeNode != null) {
			str = ((SettingsHolder) localSortableTreeNode.getUserObject()).getSettings().getName();
		}
		return str;
	}

	/**
	 * Requires a current selection: getSelectionPath() returns null when nothing is selected, and
	 * this method does not check for that.
	 */
	private SortableTreeNode getSelectedBasinNode() {
		return (SortableTreeNode) this.basinTree.getSelectionPath().getLastPathComponent();
	}

	private String getSelectedRunName() {
		TreePath localTreePath = this.runTree.getSelectionPath();
		EditableNode localEditableNode = null;

		if (localTreePath != null) {
			localEditableNode = (EditableNode) localTreePath.getLastPathComponent();
		}
		String str = null;

		if (localEditableNode != null) {
			str = ((SettingsHolder) localEditableNode.getUserObject()).getSettings().getName();
		}
		return str;
	}

	/**
	 * Searches only the root's direct children, which are the category nodes of basinTree. Returns
	 * null when none matches.
	 */
	final SortableTreeNode findTopLevelNode(String paramString) {
		SortableTreeNode localSortableTreeNode1 = (SortableTreeNode) ((EditableTreeModel2) this.basinTree
				.getModel()).getRoot();

		int i = localSortableTreeNode1.getChildCount();
		Object localObject = null;
		for (int j = 0; j < i; j++) {
			SortableTreeNode localSortableTreeNode2 = (SortableTreeNode) localSortableTreeNode1.getChildAt(j);
			SettingsHolder localSettingsHolder = (SettingsHolder) localSortableTreeNode2.getUserObject();

			if (ModelSettings.getNameComparator().compare(localSettingsHolder.getSettings().getName(), paramString) == 0) {
				localObject = localSortableTreeNode2;
				break;
			}
		}
		return (SortableTreeNode) localObject;
	}

	/**
	 * The basin category is found by its localized label, so the category node's name must equal
	 * the current "PE1_Basin" message text. That category must exist, because its result is used
	 * without a null check. The same holds for findControlNode and findMetNode with their own
	 * labels.
	 */
	final SortableTreeNode findBasinNode(String paramString) {
		SortableTreeNode localSortableTreeNode1 = findTopLevelNode(Messages.getMessage("PE1_Basin"));
		int i = localSortableTreeNode1.getChildCount();
		Object localObject = null;
		for (int j = 0; j < i; j++) {
			SortableTreeNode localSortableTreeNode2 = (SortableTreeNode) localSortableTreeNode1.getChildAt(j);
			SettingsHolder localSettingsHolder = (SettingsHolder) localSortableTreeNode2.getUserObject();

			if (ModelSettings.getNameComparator().compare(localSettingsHolder.getSettings().getName(), paramString) == 0) {
				localObject = localSortableTreeNode2;
				break;
			}
		}
		return (SortableTreeNode) localObject;
	}

	final SortableTreeNode findControlNode(String paramString) {
		SortableTreeNode localSortableTreeNode1 = findTopLevelNode(Messages.getMessage("PE1_Control"));
		int i = localSortableTreeNode1.getChildCount();
		Object localObject = null;
		for (int j = 0; j < i; j++) {
			SortableTreeNode localSortableTreeNode2 = (SortableTreeNode) localSortableTreeNode1.getChildAt(j);
			SettingsHolder localSettingsHolder = (SettingsHolder) localSortableTreeNode2.getUserObject();

			if (ModelSettings.getNameComparator().compare(localSettingsHolder.getSettings().getName(), paramString) == 0) {
				localObject = localSortableTreeNode2;
				break;
			}
		}
		return (SortableTreeNode) localObject;
	}

	/**
	 * Path: root / basin category / basin name / child. Returns null when the basin itself is
	 * missing.
	 */
	final SortableTreeNode findBasinChildNode(String paramString1, String paramString2) {
		SortableTreeNode localSortableTreeNode1 = findBasinNode(paramString1);

		if (localSortableTreeNode1 != null) {
			int i = localSortableTreeNode1.getChildCount();
			Object localObject = null;
			for (int j = 0; j < i; j++) {
				SortableTreeNode localSortableTreeNode2 = (SortableTreeNode) localSortableTreeNode1.getChildAt(j);
				SettingsHolder localSettingsHolder = (SettingsHolder) localSortableTreeNode2.getUserObject();

				if (ModelSettings.getNameComparator().compare(localSettingsHolder.getSettings().getName(), paramString2) == 0) {
					localObject = localSortableTreeNode2;
					break;
				}
			}
			return (SortableTreeNode) localObject;
		}
		return null;
	}

	final SortableTreeNode findMetNode(String paramString) {
		SortableTreeNode localSortableTreeNode1 = findTopLevelNode(Messages.getMessage("PE1_Met"));
		int i = localSortableTreeNode1.getChildCount();
		Object localObject = null;
		for (int j = 0; j < i; j++) {
			SortableTreeNode localSortableTreeNode2 = (SortableTreeNode) localSortableTreeNode1.getChildAt(j);
			SettingsHolder localSettingsHolder = (SettingsHolder) localSortableTreeNode2.getUserObject();

			if (ModelSettings.getNameComparator().compare(localSettingsHolder.getSettings().getName(), paramString) == 0) {
				localObject = localSortableTreeNode2;
				break;
			}
		}
		return (SortableTreeNode) localObject;
	}

	/**
	 * Same as findTopLevelNode, but on runTree's root.
	 */
	final EditableNode findRunRootNode(String paramString) {
		EditableNode localEditableNode1 = (EditableNode) ((EditableTreeModel) this.runTree.getModel()).getRoot();
		int i = localEditableNode1.getChildCount();
		Object localObject = null;
		for (int j = 0; j < i; j++) {
			EditableNode localEditableNode2 = (EditableNode) localEditableNode1.getChildAt(j);
			SettingsHolder localSettingsHolder = (SettingsHolder) localEditableNode2.getUserObject();

			if (ModelSettings.getNameComparator().compare(localSettingsHolder.getSettings().getName(), paramString) == 0) {
				localObject = localEditableNode2;
				break;
			}
		}
		return (EditableNode) localObject;
	}

	/**
	 * A null or empty name returns null without searching. A missing "PE2_Runs" category also
	 * yields null rather than failing.
	 */
	final EditableNode findRunNode(String paramString) {
		if ((paramString == null) || (paramString.length() < 1)) {
			return null;
		}
		EditableNode localEditableNode1 = findRunRootNode(Messages.getMessage("PE2_Runs"));
		Object localObject = null;

		if (localEditableNode1 != null) {
			int i = localEditableNode1.getChildCount();
			for (int j = 0; j < i; j++) {
				EditableNode localEditableNode2 = (EditableNode) localEditableNode1.getChildAt(j);
				SettingsHolder localSettingsHolder = (SettingsHolder) localEditableNode2.getUserObject();
				if (ModelSettings.getNameComparator().compare(localSettingsHolder.getSettings().getName(), paramString) == 0) {
					return localEditableNode2;
				}
			}
		}
		return (EditableNode) localObject;
	}

	/**
	 * Same lookup as findRunNode, under the "PE2_OptTrial" category.
	 */
	final EditableNode findOptTrialNode(String paramString) {
		if ((paramString == null) || (paramString.length() < 1)) {
			return null;
		}
		EditableNode localEditableNode1 = findRunRootNode(Messages.getMessage("PE2_OptTrial"));
		Object localObject = null;

		if (localEditableNode1 != null) {
			int i = localEditableNode1.getChildCount();
			for (int j = 0; j < i; j++) {
				EditableNode localEditableNode2 = (EditableNode) localEditableNode1.getChildAt(j);
				SettingsHolder localSettingsHolder = (SettingsHolder) localEditableNode2.getUserObject();
				if (ModelSettings.getNameComparator().compare(localSettingsHolder.getSettings().getName(), paramString) == 0) {
					return localEditableNode2;
				}
			}
		}
		return (EditableNode) localObject;
	}

	/**
	 * Searches the direct children of thirdTree's root. A null or empty name returns null.
	 */
	final CalibrationTreeNode findSimulationRootNode(String paramString) {
		if ((paramString == null) || (paramString.length() < 1)) {
			return null;
		}
		CalibrationTreeNode localCalibrationTreeNode1 = (CalibrationTreeNode) ((CalibrationTreeModel) this.thirdTree
				.getModel()).getRoot();

		int i = localCalibrationTreeNode1.getChildCount();
		Object localObject = null;
		for (int j = 0; j < i; j++) {
			CalibrationTreeNode localCalibrationTreeNode2 = (CalibrationTreeNode) localCalibrationTreeNode1
					.getChildAt(j);
			SettingsHolder localSettingsHolder = (SettingsHolder) localCalibrationTreeNode2.getUserObject();
			if (ModelSettings.getNameComparator().compare(localSettingsHolder.getSettings().getName(), paramString) == 0) {
				localObject = localCalibrationTreeNode2;
				break;
			}
		}
		return (CalibrationTreeNode) localObject;
	}

	/**
	 * Path in thirdTree: root / "PE3_Runs" category / run name.
	 */
	final CalibrationTreeNode findRunsNode(String paramString) {
		if ((paramString == null) || (paramString.length() < 1)) {
			return null;
		}
		CalibrationTreeNode localCalibrationTreeNode1 = findSimulationRootNode(Messages.getMessage("PE3_Runs"));
		Object localObject = null;

		if (localCalibrationTreeNode1 != null) {
			int i = localCalibrationTreeNode1.getChildCount();
			for (int j = 0; j < i; j++) {
				CalibrationTreeNode localCalibrationTreeNode2 = (CalibrationTreeNode) localCalibrationTreeNode1
						.getChildAt(j);
				SettingsHolder localSettingsHolder = (SettingsHolder) localCalibrationTreeNode2.getUserObject();
				if (ModelSettings.getNameComparator().compare(localSettingsHolder.getSettings().getName(), paramString) == 0) {
					return localCalibrationTreeNode2;
				}
			}
		}
		return (CalibrationTreeNode) localObject;
	}

	/**
	 * Both names must be non-empty, or null is returned. Path: root / runs category / first name /
	 * second name.
	 */
	final CalibrationTreeNode findRunChildNode(String paramString1, String paramString2) {
		if ((paramString1 == null) || (paramString1.length() < 1)) {
			return null;
		}
		if ((paramString2 == null) || (paramString2.length() < 1)) {
			return null;
		}
		CalibrationTreeNode localCalibrationTreeNode1 = findRunsNode(paramString1);
		Object localObject = null;

		if (localCalibrationTreeNode1 != null) {
			int i = localCalibrationTreeNode1.getChildCount();
			for (int j = 0; j < i; j++) {
				CalibrationTreeNode localCalibrationTreeNode2 = (CalibrationTreeNode) localCalibrationTreeNode1
						.getChildAt(j);
				SettingsHolder localSettingsHolder = (SettingsHolder) localCalibrationTreeNode2.getUserObject();
				if (ModelSettings.getNameComparator().compare(localSettingsHolder.getSettings().getName(), paramString2) == 0) {
					return localCalibrationTreeNode2;
				}
			}
		}
		return (CalibrationTreeNode) localObject;
	}

	/**
	 * Both names must be non-empty. The parent node comes from findOptTrialChild, and its children
	 * are matched against the second name.
	 */
	final CalibrationTreeNode findDepthAreaChildNode(String paramString1, String paramString2) {
		if ((paramString1 == null) || (paramString1.length() < 1)) {
			return null;
		}
		if ((paramString2 == null) || (paramString2.length() < 1)) {
			return null;
		}
		CalibrationTreeNode localCalibrationTreeNode1 = findOptTrialChild(paramString1);
		Object localObject = null;

		if (localCalibrationTreeNode1 != null) {
			int i = localCalibrationTreeNode1.getChildCount();

			for (int j = 0; j < i; j++) {
				CalibrationTreeNode localCalibrationTreeNode2 = (CalibrationTreeNode) localCalibrationTreeNode1
						.getChildAt(j);
				SettingsHolder localSettingsHolder = (SettingsHolder) localCalibrationTreeNode2.getUserObject();
				if (ModelSettings.getNameComparator().compare(localSettingsHolder.getSettings().getName(), paramString2) == 0) {
					return localCalibrationTreeNode2;
				}
			}
		}
		return (CalibrationTreeNode) localObject;
	}

	/**
	 * Path in thirdTree: root / "PE3_Analyses" category / name.
	 */
	final CalibrationTreeNode findAnalysesNode(String paramString) {
		if ((paramString == null) || (paramString.length() < 1)) {
			return null;
		}
		CalibrationTreeNode localCalibrationTreeNode1 = findSimulationRootNode(Messages.getMessage("PE3_Analyses"));
		Object localObject = null;

		if (localCalibrationTreeNode1 != null) {
			int i = localCalibrationTreeNode1.getChildCount();
			for (int j = 0; j < i; j++) {
				CalibrationTreeNode localCalibrationTreeNode2 = (CalibrationTreeNode) localCalibrationTreeNode1
						.getChildAt(j);
				SettingsHolder localSettingsHolder = (SettingsHolder) localCalibrationTreeNode2.getUserObject();
				if (ModelSettings.getNameComparator().compare(localSettingsHolder.getSettings().getName(), paramString) == 0) {
					return localCalibrationTreeNode2;
				}
			}
		}
		return (CalibrationTreeNode) localObject;
	}

	/**
	 * Three levels deep: root / analyses category / "PE3_DepthArea" node / name. A null or empty
	 * name returns null. So does any missing level, because each step passes on null.
	 */
	final CalibrationTreeNode findDepthAreaNode(String paramString) {
		if ((paramString == null) || (paramString.length() < 1)) {
			return null;
		}
		CalibrationTreeNode localCalibrationTreeNode1 = findAnalysesNode(Messages.getMessage("PE3_DepthArea"));
		Object localObject = null;

		if (localCalibrationTreeNode1 != null) {
			int i = localCalibrationTreeNode1.getChildCount();
			for (int j = 0; j < i; j++) {
				CalibrationTreeNode localCalibrationTreeNode2 = (CalibrationTreeNode) localCalibrationTreeNode1
						.getChildAt(j);
				SettingsHolder localSettingsHolder = (SettingsHolder) localCalibrationTreeNode2.getUserObject();
				if (ModelSettings.getNameComparator().compare(localSettingsHolder.getSettings().getName(), paramString) == 0) {
					return localCalibrationTreeNode2;
				}
			}
		}
		return (CalibrationTreeNode) localObject;
	}

	/**
	 * An empty first name yields null through findDepthAreaNode. The second name has no emptiness
	 * check here and is handed straight to the comparator.
	 */
	final CalibrationTreeNode findDepthAreaChild(String paramString1, String paramString2) {
		CalibrationTreeNode localCalibrationTreeNode1 = findDepthAreaNode(paramString1);
		Object localObject = null;

		if (localCalibrationTreeNode1 != null) {
			int i = localCalibrationTreeNode1.getChildCount();
			for (int j = 0; j < i; j++) {
				CalibrationTreeNode localCalibrationTreeNode2 = (CalibrationTreeNode) localCalibrationTreeNode1
						.getChildAt(j);
				SettingsHolder localSettingsHolder = (SettingsHolder) localCalibrationTreeNode2.getUserObject();
				if (ModelSettings.getNameComparator().compare(localSettingsHolder.getSettings().getName(), paramString2) == 0) {
					return localCalibrationTreeNode2;
				}
			}
		}
		return (CalibrationTreeNode) localObject;
	}
}
