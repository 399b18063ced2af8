package hms.gui.tree;

import hec.heclib.util.HecTime;
import hms.ElementType;
import hms.Messages;
import hms.SettingsHolder;
import hms.gui.MainFrame;
import hms.gui.basin.BasinEditorBase;
import hms.gui.basin.BasinSceneHandler;
import hms.gui.basin.BasinPanel;
import hms.gui.basin.BasinElementPanel4;
import hms.gui.basin.ConduitPanel;
import hms.gui.basin.DamBreakView;
import hms.gui.basin.DamTopPanel;
import hms.gui.basin.DataPanel;
import hms.gui.basin.DataTablePanel;
import hms.gui.basin.EditorPanel;
import hms.gui.basin.ElementOptionsView;
import hms.gui.basin.ElementPanel;
import hms.gui.basin.GageTablePanel;
import hms.gui.basin.GageTablePanel2;
import hms.gui.basin.GraphPanel;
import hms.gui.basin.JunctionTabHandler;
import hms.gui.basin.LevelTabHandler;
import hms.gui.basin.PairedDataTarget;
import hms.gui.basin.PipeTabHandler;
import hms.gui.basin.ProfileTabHandler;
import hms.gui.basin.ProfileViewHandler;
import hms.gui.basin.ReachChannelView;
import hms.gui.basin.ReachOutputView;
import hms.gui.basin.ReleaseView;
import hms.gui.basin.ReservoirElementPanel;
import hms.gui.basin.ReservoirNodeView;
import hms.gui.basin.ReservoirTabHandler;
import hms.gui.basin.SceneTabHandler;
import hms.gui.basin.SinkPanel;
import hms.gui.basin.SourceTabHandler;
import hms.gui.basin.SpillwayEditor;
import hms.gui.basin.SpillwayPanel;
import hms.gui.basin.StageTabHandler;
import hms.gui.basin.TankViewHandler;
import hms.model.ModelManager;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.data.DataCache;
import hms.model.data.DataCatalog;
import hms.model.data.DataItem;
import hms.model.data.DataSet;
import hms.model.data.DssRecord;
import hms.model.data.Gage;
import hms.model.data.GageManager;
import hms.model.data.ModelSettings;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterType2;
import hms.model.data.SeriesCategory;
import hms.model.data.TimeWindow;
import hms.model.entry.ElementKind;
import hms.model.optimization.ModelEntry;
import hms.model.met.EtMethod;
import hms.model.met.MetModel;
import hms.model.precip.SnowmeltMethod;
import hms.model.precip.StormType;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.Vector;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

/**
 * Split pane that keeps the project trees (basinTree, runTree, thirdTree) in step with the model.
 * Almost every update method only queues a task with SwingUtilities.invokeLater, so the tree
 * change runs later on the Swing event thread, never inside the caller.
 */
public class ProjectWindow extends JSplitPane implements ActionListener, MouseListener, Observer, ChangeListener {
  protected TreePopupMenus listener = new TreePopupMenus(this);

  protected JScrollPane basinScroll3;
  protected BasinPanel basinPanel2;
  protected ReservoirNodeView basinView3;

  protected JScrollPane basinScroll5;
  protected ElementPanel basinNode;

  protected JScrollPane metScroll2;
  protected ElementOptionsView controlPanel;

  protected JScrollPane climateScroll;
  protected SinkPanel climateEditor;

  protected JScrollPane dataScroll2;
  protected ElementOptionsView dataModel;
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

  protected BasinElementPanel4 legendPanel;
  protected JScrollPane detailScroll2;
  protected SceneTabHandler chartPanel;

  protected JScrollPane controlScroll;
  protected ProfileViewHandler profileView;

  protected JScrollPane opScroll2;
  protected ProfileTabHandler flowView;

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
  protected JScrollPane reservoirScroll;

  protected TankViewHandler summaryModel;
  protected JScrollPane summaryTableScroll;

  protected MainFrame frame;
  protected ModelManager model;
  protected EditorPanel activeEditor;
  protected DataPanel dataPanel;

  protected JTabbedPane tabs;
  protected ModelTree basinTree;
  protected RunTree runTree;
  protected DraggableTree thirdTree;
  protected int viewMode;

/**
 * Appends one node per basin entry under b, in name order. Entry names are sorted first, then for
 * each name the first node whose name compares equal is inserted. Two entries whose names compare
 * equal therefore both map to the first such node. The search is quadratic in the number of
 * entries.
 */
protected void addBasinNodes(SortableTreeNode b) {

    List y = model.getBasinEntries();
    EditableTreeModel2 m = (EditableTreeModel2) basinTree.getModel();

    Iterator it = y.iterator();
    Vector nodes = new Vector();
    Vector names = new Vector();
    while(it.hasNext()) {
      ModelEntry e = (ModelEntry) it.next();
      names.add(e.getName());

      // Each node holds its own ModelEntry built from e, not the entry object from the list.
      SortableTreeNode node = new SortableTreeNode(new SettingsHolder(ElementType.Basin, new ModelEntry(e)));
      nodes.add(node);
    }
    Collections.sort(names, ModelSettings.nameComparator());
    for(int i=0; i < names.size(); i++) {
      String name = (String) names.elementAt(i);
      for(int j=0; j < nodes.size(); j++) {
        SortableTreeNode nd = (SortableTreeNode) nodes.elementAt(j);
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
    SortableTreeNode nd = findBasinNode(basinModel.getName());
    BasinElement2 element = basinModel.getElement(name);
    SwingUtilities.invokeLater(new InsertNodeTask2(this, nd, name, element, basinModel));
  }
/**
 * The element is looked up under its new name, so the basin model must already hold the rename
 * when this is called.
 */
protected void updateBasinElement(final BasinModel basinModel, String oldName, String newName) {
    SortableTreeNode nd = findBasinNode(basinModel.getName());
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
protected void addMetNodes(SortableTreeNode b) {
    List y = model.getMetEntries();
    EditableTreeModel2 m = (EditableTreeModel2) basinTree.getModel();

    Iterator it = y.iterator();
    Vector nodes = new Vector();
    Vector names = new Vector();
    while(it.hasNext()) {
      ModelEntry e = (ModelEntry) it.next();
      names.add(e.getName());

      SortableTreeNode node = new SortableTreeNode(new SettingsHolder(ElementType.MeteorologyManager, new ModelEntry(e)));
      nodes.add(node);
    }
    Collections.sort(names, ModelSettings.nameComparator());
    for(int i=0; i < names.size(); i++) {
      String name = (String) names.elementAt(i);
      for(int j=0; j < nodes.size(); j++) {
        SortableTreeNode nd = (SortableTreeNode) nodes.elementAt(j);
        SettingsHolder h = (SettingsHolder) nd.getUserObject();
        if(ModelSettings.nameComparator().compare(h.getSettings().getName(), name) == 0) {
          m.insertNodeInto(nd, b, b.getChildCount());
          break;
        }
      }
    }
  }
protected void refreshParamItem(final String name) {
    SwingUtilities.invokeLater(new AddMetNodeTask(this, name));
  }
/**
 * The precipitation, ET and snowmelt method types are read now and passed along, so the task
 * builds children for the methods in effect at call time.
 */
protected void updateParameterSet(final String oldName, final String newName) {
    MetModel m = model.getPrecipModel();
    StormType methodType = m.getPrecipMethodType();
    EtMethod etType = m.getEtType();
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
protected void addControlNodes(SortableTreeNode b) {
    List y = model.getControlEntries();
    EditableTreeModel2 con = (EditableTreeModel2) basinTree.getModel();

    Iterator it = y.iterator();
    Vector nodes = new Vector();
    Vector names = new Vector();
    while(it.hasNext()) {
      ModelEntry e = (ModelEntry) it.next();
      names.add(e.getName());

      SortableTreeNode node = new SortableTreeNode(new SettingsHolder(ElementType.Control, new ModelEntry(e)));
      nodes.add(node);
    }
    Collections.sort(names, ModelSettings.nameComparator());
    for(int i=0; i < names.size(); i++) {
      String name = (String) names.elementAt(i);
      for(int j=0; j < nodes.size(); j++) {
        SortableTreeNode nd = (SortableTreeNode) nodes.elementAt(j);
        SettingsHolder h = (SettingsHolder) nd.getUserObject();
        if(ModelSettings.nameComparator().compare(h.getSettings().getName(), name) == 0) {
          con.insertNodeInto(nd, b, b.getChildCount());
          break;
        }
      }
    }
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
protected void updateRuleSet(final String s, final String s1, final String newName) {
    SwingUtilities.invokeLater(new ClearNestedChildrenTask(this, s, s1, newName));
  }
/**
 * Renames a depth-area node under the depth-area group of thirdTree and re-sorts the group. A
 * DepthAreaReplacer task is queued first, but the reordering below runs at once on the calling
 * thread, so the queued task sees the tree after this method has finished.
 */
protected void updateDepthTree(String s, String newName) {
    final String oldName = s;

    SwingUtilities.invokeLater(new DepthAreaReplacer(this, oldName, newName));
    CalibrationTreeModel m = (CalibrationTreeModel) thirdTree.getModel();
    CalibrationTreeNode depthNode = null;
    boolean add = false;

    // The group node is found by its localized caption, so a changed caption text means no group
    // is found.
    CalibrationTreeNode parent = findAnalysesNode(Messages.getMessage("PE3_DepthArea"));

    boolean isSelectedNode = false;
    TreePath p = thirdTree.getSelectionPath();
    CalibrationTreeNode selected = null;
    if(p != null) {
      selected = (CalibrationTreeNode) p.getLastPathComponent();
    }

    // The count is read before the loop because each removal shrinks getChildCount; reading it in
    // the loop condition would stop halfway.
    int num = parent.getChildCount();
    Vector v = new Vector();

    // Take every child off the parent, keeping all but the node of the old name.
    for(int i = 0; i < num; i++) {
      // Always take the first child: after a removal the next node moves to index 0, so a running
      // index would skip every other child.
      CalibrationTreeNode node = (CalibrationTreeNode) parent.getFirstChild();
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
      depthNode = new CalibrationTreeNode(h);
      v.add(depthNode);
    }
    // All surviving nodes plus the new one are sorted together and appended in that order. For
    // example, with children A, C, D and a rename of D to B, the group becomes A, B, C.
    Collections.sort(v, new NodeComparator());

    for(int i = 0; i < v.size(); i++) {
      CalibrationTreeNode node = (CalibrationTreeNode) v.elementAt(i);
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
protected void updateOperation(String s1, String newName) {
    SwingUtilities.invokeLater(new RunReplacer(this, s1, newName));
  }
protected void updateGate(String s1, String newName) {
    SwingUtilities.invokeLater(new GateUpdateTask(this, s1, newName));
  }
protected void addTypedItem(String s, String newToken, ElementKind type) {
    SwingUtilities.invokeLater(new InsertNodeTask(this, type, s, newToken));
  }
protected void updateRule(String oldName, String newName) {
    SwingUtilities.invokeLater(new RuleUpdateTask(this, oldName, newName));
  }
protected void updateStructureItem(String s1, String newName) {
    SwingUtilities.invokeLater(new StructureUpdateTask(this, s1, newName));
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
protected void refreshBasinItem(final String s, final String newName) {
    SwingUtilities.invokeLater(new RemoveTrialChildrenTask(this, s, newName));
  }
protected void refreshMetSetItem(String s) {
    SwingUtilities.invokeLater(new DeselectGroupChildrenTask(this, s));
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
    final String st = name;
    final String newGridName = grid.getName();
    SwingUtilities.invokeLater(new RemoveSeriesTask(this, grid, st, newGridName));
  }
protected void refreshDataSetNodes(String s, SeriesCategory type) {
    SwingUtilities.invokeLater(new RemoveDataSeriesNodeTask(this, type, s));
  }
protected void updateOperationSet(String s, String newName) {
    final String oldName = s;
    final String newName1 = newName;
    MetModel m = model.getPrecipModel();
    SwingUtilities.invokeLater(new AddTempIndexTask(this, m, oldName, newName1));
  }
protected void updateControl(String s, String s1) {
    SwingUtilities.invokeLater(new RemoveNodeTask2(this, s, s1));
  }
/**
 * Nothing is queued when there is no precipitation model. updateOperationSet has no such check.
 */
protected void refreshOperationSet(String s) {
    MetModel m = model.getPrecipModel();
    if(m != null) {
      StormType methodType = m.getPrecipMethodType();
      EtMethod etType = m.getEtType();
      SnowmeltMethod snowmeltType = m.getSnowmeltType();
      String alternativeName = m.getRunSettings();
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
    SortableTreeNode sNode) {

    int count = depth.size();
    GageManager g = DataCache.getTimeSeriesManager();
    SortableTreeNode grandParent = null;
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
          grandParent = new SortableTreeNode(h);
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

        SortableTreeNode pNode = new SortableTreeNode(h);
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
protected void addTimeWindowChildren(Gage grid, SortableTreeNode parent) {
    List v = grid.getTimeWindows();
    int count = v.size();
    EditableTreeModel2 m = (EditableTreeModel2) basinTree.getModel();

    for(int i=0; i < count; i++) {
      TimeWindow tw = (TimeWindow) v.get(i);
      ModelEntry e = new ModelEntry();
      e.setName(tw.getName());
      SettingsHolder h = new SettingsHolder(ElementType.TimeWindow, e);
      m.insertNodeInto(new SortableTreeNode(h), parent, parent.getChildCount());
    }
  }
/**
 * Same pattern as addDataSetChildren for paired data: a group node named elementName, then one
 * node per record, sorted by path label. Records are fetched again by label and table type, and
 * the node description is the record's base name.
 */
protected void addPairedChildren(final List data, final PairedDataType table, final ElementType elem,
    final String elementName, final SortableTreeNode timeSeries) {

    int count = data.size();
    DataCatalog g = DataCache.getPairedDataManager();
    SortableTreeNode grandParent = null;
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
          grandParent = new SortableTreeNode(holder);
          treeModel.insertNodeInto(grandParent, timeSeries, timeSeries.getChildCount());
        }

        DssRecord grid = g.findRecord((String) v.elementAt(i), table);
        ModelEntry e = new ModelEntry();
        e.setName(grid.getPathLabel());
        e.setDescription(grid.getBaseName());
        SettingsHolder holder = new SettingsHolder(ElementType.PairedDataTable, e);

        SortableTreeNode pNode = new SortableTreeNode(holder);
        treeModel.insertNodeInto(pNode, grandParent, grandParent.getChildCount());
      }
    }
  }
/**
 * Same pattern for grids: a group node named elementName, then one Grid node per item, sorted by
 * name and fetched again by name and parameter type.
 */
protected void addTableChildren(final List data, final ParameterType2 table, final ElementType elem,
    final String elementName, final SortableTreeNode dataSet) {

    int count = data.size();
    DataSet g = DataCache.getGridManager();
    SortableTreeNode grandParent = null;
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
          grandParent = new SortableTreeNode(holder);
          treeModel.insertNodeInto(grandParent, dataSet, dataSet.getChildCount());
        }

        DataItem grid = g.findItem((String) v.elementAt(i), table);
        ModelEntry e = new ModelEntry();
        e.setName(grid.getName());
        SettingsHolder holder = new SettingsHolder(ElementType.Grid, e);

        SortableTreeNode pNode = new SortableTreeNode(holder);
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
}
