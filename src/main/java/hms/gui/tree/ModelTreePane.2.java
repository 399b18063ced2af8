package hms.gui.tree;

import hms.ElementType;
import hms.Messages;
import hms.SettingsHolder;
import hms.gui.MainFrame;
import hms.gui.basin.BasinPanel;
import hms.gui.basin.DataPanel;
import hms.gui.basin.ElementPanel;
import hms.gui.basin.ReservoirElementPanel;
import hms.model.ModelManager;
import hms.model.basin.BasinElement2;
import hms.model.basin.ElementComparator;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.sediment.SedimentMethod2;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataCache;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.optimization.DataAccessGroup;
import hms.model.optimization.DataGroupComparator;
import hms.model.optimization.DataSetListener;
import hms.model.optimization.ModelContext;
import hms.model.optimization.ModelEntry;
import hms.model.optimization.OptimizeLocation;
import hms.series.DataSource;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.List;
import java.util.Observer;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

public class ModelTreePane extends JSplitPane implements ActionListener, MouseListener, Observer, ChangeListener {

  protected MainFrame mainFrame;
  protected ModelManager modelManager;
  protected BasinTree basinTree;
  /**
   * The calibration results tree. All run, optimization and depth-area nodes are built into its
   * model.
   */
  protected DraggableTree thirdTree;
  protected JScrollPane basinScroll3;
  protected BasinPanel basinPanel2;
  protected ElementPanel elementPanel;
  protected DataPanel dataPanel;
  protected ReservoirElementPanel reservoirPanel;

  //**********************************************************************
  //  Load Child Nodes
  //**********************************************************************
  protected void loadRunSummaries(String name, CalibrationTreeNode parentNode) {

    // Children are built only once. A node that already has children is left untouched, so
    // reloading means removing its children first.
    if (parentNode.getChildCount() > 0) return;

    //  Check for results
    if (!DataCache.getUnitsCache().getSeriesInfo(name).isAvailable()) {
      // With no results available the node is marked not loaded and gets no children. Its child
      // count stays zero, so a later call tries again.
      parentNode.setLoaded(false);
      return;
    }

    // The third tree's model must be a CalibrationTreeModel for this cast and for the inserts that
    // follow.
    CalibrationTreeModel model3 = (CalibrationTreeModel)thirdTree.getModel();

    //  Get available results from cache
    String names[] = DataCache.getUnitsCache().getSeriesNames(name, false);

    // An empty name list adds nothing, not even the summary node, and leaves the parent's loaded
    // flag as it was.
    if (names.length > 0) {
      //  Summary node
      ModelEntry entry = new ModelEntry();
      entry.setName(Messages.getMessage("PE3_RunSummary_Table"));
      CalibrationTreeNode sumNode = new CalibrationTreeNode(
                                    new SettingsHolder(ElementType.SummaryGlobalRun,
                                                       entry));
      sumNode.setLoaded(true);
      model3.insertNodeInto(sumNode,
                              parentNode,
                              parentNode.getChildCount());

      //  Now read the names for these items
      for (int i = 0; i < names.length; i++) {
        //  Get the element type
        hms.model.optimization.ElementType element =
          DataCache.getUnitsCache().getElementType(name, names[i], false);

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
            elem = hms.ElementType.ReachElement;
          else if (element.equals(hms.model.optimization.ElementType.Wetland))
            elem = hms.ElementType.Wetland;
          else if (element.equals(hms.model.optimization.ElementType.Source))
            elem = hms.ElementType.Source;
          else if (element.equals(hms.model.optimization.ElementType.Reservoir))
            elem = hms.ElementType.Reservoir;

          CalibrationTreeNode point3 = new CalibrationTreeNode(new
              SettingsHolder(elem, node));

          //  Load the series from the cache to see if it is valid
          DataSource series = DataCache.getUnitsCache().getTimeSeries(name, names[i], true);
          // The series is opened only to test whether results exist. It is released at once so
          // nothing stays held for a node that may never be opened.
          if (series != null) {
            point3.setLoaded(true);
            series.release();
            series = null;
          } else {
            point3.setLoaded(false);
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
  protected void loadRunElements(CalibrationTreeNode parentNode) {
    //  Check type node
    if (parentNode.getChildCount() > 0) {
      // If children exist but the node is marked not loaded, the summary is refreshed through
      // updateSummary instead of rebuilding the children. Nodes with children are never rebuilt
      // here.
      if (parentNode.isLoaded() == false) {
        String elementName =
            ( (SettingsHolder) parentNode.getUserObject()).getSettings().getName();
        CalibrationTreeNode parent = (CalibrationTreeNode) parentNode.getParent();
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
    CalibrationTreeNode parent = (CalibrationTreeNode) parentNode.getParent();
    // The parent node's name is the run name. Together with the element name it forms the cache
    // key for this element's results.
    String name = ( (SettingsHolder) parent.getUserObject()).getSettings().getName();

    //  Check for results
    DataSource series = DataCache.getUnitsCache().getTimeSeries(name, elementName, true);
    // All reading from the series, including getAllSeries, happens before it is released at the
    // end of this branch.
    if (series != null) {
      //  Insert a graph node
      ModelEntry descriptor = new ModelEntry();
      descriptor.setName(Messages.getMessage("PE3_RunElementGraph"));
      CalibrationTreeNode newModelNode = new CalibrationTreeNode(new
          SettingsHolder(ElementType.RunGraph, descriptor));
      model.insertNodeInto(newModelNode, parentNode, parentNode.getChildCount());
      // This reads the graph node's initial loaded state rather than setting one, and the summary,
      // time series and result nodes below copy that same state, so all four siblings start out
      // alike.
      boolean loaded = newModelNode.isLoaded();

      //  Summary node
      descriptor = new ModelEntry();
      descriptor.setName(Messages.getMessage("PE3_RunElementSummary"));
      CalibrationTreeNode newModelNode2 = new CalibrationTreeNode(new
          SettingsHolder(ElementType.SummaryElementRun, descriptor));
      newModelNode2.setLoaded(loaded);
      model.insertNodeInto(newModelNode2, parentNode, parentNode.getChildCount());

      //  Time series container node
      descriptor = new ModelEntry();
      descriptor.setName(Messages.getMessage("PE3_RunElementTimeSeries"));
      CalibrationTreeNode newModelNode3 = new CalibrationTreeNode(new
          SettingsHolder(ElementType.RunTimeSeries, descriptor));
      newModelNode3.setLoaded(loaded);
      model.insertNodeInto(newModelNode3, parentNode, parentNode.getChildCount());

      //  Add all the time series descriptors
      List<HmsTimeSeries> list = series.getAllSeries();
      // One result node per series in the source, named by the series' data type text and in the
      // order getAllSeries returns them.
      for (int i = 0; i < list.size(); i++) {
        DataDescriptor type = list.get(i).getType();
        ModelEntry descriptor2 = new ModelEntry();
        descriptor2.setName(type.toString());
        CalibrationTreeNode newModelNode4 = new CalibrationTreeNode(new
          SettingsHolder(ElementType.RunResult, descriptor2));
        newModelNode4.setLoaded(loaded);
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
      parentNode.setLoaded(false);
    }

  }

  //**********************************************************************
  //  Load Optimization
  //**********************************************************************
  protected void loadOptimizations(ModelContext context,
                                   CalibrationTreeNode parentNode) {
    //  Check if we already have child nodes
    if (parentNode.getChildCount() > 0) return;

    //  Check if we have data for this node
    if (!context.isEnabled()) {
      parentNode.setLoaded(false);
      return;
    }

    CalibrationTreeModel model3 = (CalibrationTreeModel)thirdTree.getModel();

    //  Summary node: objective function
    ModelEntry entry = new ModelEntry();
    // When the context is enabled, these six fixed summary and graph nodes always come first,
    // ahead of any element nodes.
    entry.setName(Messages.getMessage("PE3_OptFunction_Table"));
    CalibrationTreeNode sumNode = new CalibrationTreeNode(new
        SettingsHolder(
            ElementType.SummaryObjectiveFunction, entry));
    sumNode.setLoaded(true);
    model3.insertNodeInto(sumNode, parentNode, parentNode.getChildCount());

    //  Summary node: parameter values
    entry = new ModelEntry();
    entry.setName(Messages.getMessage("PE3_OptParms_Table"));
    sumNode = new CalibrationTreeNode(new
        SettingsHolder(
            ElementType.SummaryOptimizedParameters, entry));
    sumNode.setLoaded(true);
    model3.insertNodeInto(sumNode, parentNode, parentNode.getChildCount());

    //  Graph node: hydrograph
    entry = new ModelEntry();
    entry.setName(Messages.getMessage("PE3_OptHydrograph_Graph"));
    sumNode = new CalibrationTreeNode(new SettingsHolder(ElementType.
        GraphHydrographComparison, entry));
    sumNode.setLoaded(true);
    model3.insertNodeInto(sumNode, parentNode, parentNode.getChildCount());

    //  Graph node: flow duration
    entry = new ModelEntry();
    entry.setName(Messages.getMessage("PE3_OptFlow_Graph"));
    sumNode = new CalibrationTreeNode(new SettingsHolder(ElementType.
        GraphFlowComparison, entry));
    sumNode.setLoaded(true);
    model3.insertNodeInto(sumNode, parentNode, parentNode.getChildCount());

    //  Graph node: residuals
    entry = new ModelEntry();
    entry.setName(Messages.getMessage("PE3_OptResiduals_Graph"));
    sumNode = new CalibrationTreeNode(new SettingsHolder(ElementType.GraphResiduals,
        entry));
    sumNode.setLoaded(true);
    model3.insertNodeInto(sumNode, parentNode, parentNode.getChildCount());

    //  Graph node: objective function
    entry = new ModelEntry();
    entry.setName(Messages.getMessage("PE3_OptFunction_Graph"));
    sumNode = new CalibrationTreeNode(new SettingsHolder(ElementType.
        GraphObjectiveFunction, entry));
    sumNode.setLoaded(true);
    model3.insertNodeInto(sumNode, parentNode, parentNode.getChildCount());

    // The loading flag is raised only around the element loop. The fixed nodes above are inserted
    // before it is set.
    setLoading(true);

    //  Get the optimization profiles
    String[] names = DataCache.getOptimizationCache().getSeriesNames(context.getLookupKey(),
        false);
    // Each cached series name is resolved to a basin element through the optimize location. The
    // node is named by the element's paired-data name, which is also the cache key used below.
    OptimizeLocation location = context.getOptimizeLocation(true);

    for (int i = 0; i < names.length; i++) {
      BasinElement2 element = location.getElementNamed(names[i]);
      ModelEntry node = new ModelEntry();
      node.setName(element.getPairedDataName());

      //  Create a new node
      hms.ElementType elem = hms.ElementType.AtiColdrateFunctions;
      // Same type mapping as in loadRunSummaries, tested in a different order. Unlisted types keep
      // the AtiColdrateFunctions default.
      if (element.getElementType().equals(hms.model.optimization.ElementType.Snow17))
        elem = hms.ElementType.Snow17;
      else if (element.getElementType().equals(hms.model.optimization.ElementType.
          Reach)) elem = hms.ElementType.ReachElement;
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
      CalibrationTreeNode point3 = new CalibrationTreeNode(new SettingsHolder(
          elem, node));
      //  Load the series from the cache to see if it is valid
      DataSource series =
          DataCache.getOptimizationCache().getTimeSeries(context.
                                                  getLookupKey(),
                                                  element.getPairedDataName(),
                                                  true);
      // The series is opened only as an existence check and released immediately. The node's
      // loaded flag records whether it was found.
      if (series != null) {
        point3.setLoaded(true);
        series.release();
        series = null;
      } else {
        point3.setLoaded(false);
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
                                 CalibrationTreeNode parentNode) {
    //  Check type node
    if (parentNode.getChildCount() > 0) {
      // Same rule as for run elements: existing children are kept, and a node not marked loaded is
      // refreshed through updateSeries with the parent's name and its own name.
      if (parentNode.isLoaded() == false) {
        String elementName =
            ( (SettingsHolder) parentNode.getUserObject()).getSettings().getName();
        CalibrationTreeNode parent = (CalibrationTreeNode) parentNode.getParent();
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
        DataCache.getOptimizationCache().getTimeSeries(context.getLookupKey(),
        elementName, true);
    // Without a series for this element, the node is marked not loaded and gets no children, so
    // the next call retries.
    if (series != null) {
      //  Insert a graph node
      ModelEntry descriptor = new ModelEntry();
      descriptor.setName(Messages.getMessage("PE3_OptElementGraph"));
      CalibrationTreeNode newModelNode = new CalibrationTreeNode(new
          SettingsHolder(
              ElementType.OptimizationGraph, descriptor));
      model3.insertNodeInto(newModelNode, parentNode,
                            parentNode.getChildCount());
      boolean loaded = newModelNode.isLoaded();

      //  Summary node
      descriptor = new ModelEntry();
      descriptor.setName(Messages.getMessage("PE3_OptElementSummary"));
      CalibrationTreeNode newModelNode2 = new CalibrationTreeNode(new
          SettingsHolder(
              ElementType.SummaryElementOptimization, descriptor));
      newModelNode2.setLoaded(loaded);
      model3.insertNodeInto(newModelNode2, parentNode, parentNode.getChildCount());

      //  Time series container node
      descriptor = new ModelEntry();
      descriptor.setName(Messages.getMessage("PE3_OptElementTimeSeries"));
      CalibrationTreeNode newModelNode3 = new CalibrationTreeNode(new
          SettingsHolder(
              ElementType.OptimizationTimeSeries, descriptor));
      newModelNode3.setLoaded(loaded);
      model3.insertNodeInto(newModelNode3, parentNode, parentNode.getChildCount());

      //  Add all the time series descriptors
      List<HmsTimeSeries> list = series.getAllSeries();
      for (int i = 0; i < list.size(); i++) {
        DataDescriptor type = list.get(i).getType();
        ModelEntry descriptor2 = new ModelEntry();
        descriptor2.setName(type.toString());
        CalibrationTreeNode newModelNode4 = new CalibrationTreeNode(new
          SettingsHolder(
              ElementType.OptimizationResult, descriptor2));
        // Unlike the three nodes above, which copy the graph node's initial state, each
        // optimization result node is always marked loaded.
        newModelNode4.setLoaded(true);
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
      parentNode.setLoaded(false);
    }

  }

  //**********************************************************************
  //  Load Depth Area
  //**********************************************************************
  protected void loadDepthAreas(DataSetListener context,
                                CalibrationTreeNode parentNode) {

    if (parentNode.getChildCount() > 0) return;

    // A context without data marks the node not loaded and adds no children, not even the summary
    // table.
    if (!context.hasData()) {
      parentNode.setLoaded(false);
      return;
    }

    CalibrationTreeModel model3 = (CalibrationTreeModel)thirdTree.getModel();

    //  Summary table for entire result set
    ModelEntry descriptor = new ModelEntry();
    descriptor.setName(Messages.getMessage("PE3_DepthArea_Table"));
    CalibrationTreeNode newModelNode = new CalibrationTreeNode(new
        SettingsHolder(
            ElementType.SummaryDepthAreaPeakFlow, descriptor));
    newModelNode.setLoaded(true);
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
      newModelNode = new CalibrationTreeNode(new SettingsHolder(
          ElementType.DepthAreaGroup, descriptor2));

      // The group node's loaded flag is not set here, so it keeps the node's initial state.
      model3.insertNodeInto(newModelNode, parentNode, parentNode.getChildCount());

      //  Get all the elements in the group
      List<BasinElement2> elements2 = group.loadElements();
      Collections.sort(elements2, new ElementComparator());
      for (int j = 0; j < elements2.size(); j++) {
        BasinElement2 element = elements2.get(j);

        ModelEntry node = new ModelEntry();
        node.setName(element.getPairedDataName());

        //  Create a new node
        hms.ElementType elem = hms.ElementType.AtiColdrateFunctions;
        if (element.getElementType().equals(hms.model.optimization.ElementType.Snow17))
          elem = hms.ElementType.Snow17;
        else if (element.getElementType().equals(hms.model.optimization.ElementType.
            Reach)) elem = hms.ElementType.ReachElement;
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
        CalibrationTreeNode point3 = new CalibrationTreeNode(new SettingsHolder(
            elem, node));

        //  Load the series from the cache to see if it is valid
        DataSource series =
            DataCache.getDepthAreaCache().getTimeSeries(context.getBasinName(),
            group.getName(), element.getPairedDataName(), true);
        // Existence check only: the series is released as soon as it is found, and the result
        // decides the element node's loaded flag.
        if (series != null) {
          point3.setLoaded(true);
          series.release();
          series = null;
        } else {
          point3.setLoaded(false);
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
                                 CalibrationTreeNode parentNode) {
    //  Check type node
    if (parentNode.getChildCount() > 0) {
      // Existing children are kept, and a node not marked loaded is refreshed through
      // updateRuleSet. The arguments come from three tree levels: the grandparent (table), the
      // parent (group) and this node.
      if (parentNode.isLoaded() == false) {
        String name =
            ( (SettingsHolder) parentNode.getUserObject()).getSettings().getName();
        CalibrationTreeNode parent = (CalibrationTreeNode) parentNode.getParent();
        String basin =
            ( (SettingsHolder) parent.getUserObject()).getSettings().getName();
        // The tree is expected to be at least three levels deep here: element under group under
        // table. Each ancestor's user object must be a SettingsHolder.
        parent = (CalibrationTreeNode) parent.getParent();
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
    CalibrationTreeNode parent = (CalibrationTreeNode) parentNode.getParent();
    String basin =
        ( (SettingsHolder) parent.getUserObject()).getSettings().getName();

    //  Check for results
    DataSource series =
        DataCache.getDepthAreaCache().getTimeSeries(context.getBasinName(), basin,
        elementName, true);
    if (series != null) {
      //  Insert a graph node
      ModelEntry descriptor = new ModelEntry();
      descriptor.setName(Messages.getMessage("PE3_DaaElementGraph"));
      CalibrationTreeNode newModelNode = new CalibrationTreeNode(new
          SettingsHolder(
              ElementType.DepthAreaGraph, descriptor));
      // Every node under a depth-area element is marked loaded, because the series was just found.
      newModelNode.setLoaded(true);
      model3.insertNodeInto(newModelNode, parentNode, parentNode.getChildCount());

      //  Summary node
      descriptor = new ModelEntry();
      descriptor.setName(Messages.getMessage("PE3_DaaElementSummary"));
      CalibrationTreeNode newModelNode2 = new CalibrationTreeNode(new
          SettingsHolder(
              hms.ElementType.SummaryElementDepthArea, descriptor));
      newModelNode2.setLoaded(true);
      model3.insertNodeInto(newModelNode2, parentNode, parentNode.getChildCount());

      //  Time series container node
      descriptor = new ModelEntry();
      descriptor.setName(Messages.getMessage("PE3_DaaElementTimeSeries"));
      CalibrationTreeNode newModelNode3 = new CalibrationTreeNode(new
          SettingsHolder(
              ElementType.
              DepthAreaTimeSeries, descriptor));
      newModelNode3.setLoaded(true);
      model3.insertNodeInto(newModelNode3, parentNode, parentNode.getChildCount());

      //  Add all the time series descriptors
      List<HmsTimeSeries> list = series.getAllSeries();
      for (int i = 0; i < list.size(); i++) {
        DataDescriptor type = list.get(i).getType();
        ModelEntry descriptor2 = new ModelEntry();
        descriptor2.setName(type.toString());
        CalibrationTreeNode newModelNode4 = new CalibrationTreeNode(new
          SettingsHolder(
              hms.ElementType.DepthAreaResult, descriptor2));
        newModelNode4.setLoaded(true);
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
      parentNode.setLoaded(false);
    }

  }

  //**********************************************************************
  //  Add the method nodes of a subbasin element
  //**********************************************************************
  protected void addBasinElements(SortableTreeNode elementNode2,
                                  hms.model.basin.BasinModel basin,
                                  BasinElement2 basinElement) {

  //  Element node: loss method in subbasin
    ModelEntry settings = new ModelEntry();
    // Precondition: basinElement must be a Subbasin2. Every method getter below casts to it, and
    // any other element type throws ClassCastException.
    LossMethod2 model = ( (Subbasin2) basinElement).getLossType();
    String title = "";
    if (model.equals(LossMethod2.LDC)) {
      title = hms.Messages.getMessage("LDC_Name");
    }
    else if (model.equals(LossMethod2.LAM)) {
      title = hms.Messages.getMessage("LAM_Name");
    }
    else if (model.equals(LossMethod2.SPG)) {
      title = hms.Messages.getMessage("SPG_Name");
    }
    else if (model.equals(LossMethod2.LGD)) {
      title = hms.Messages.getMessage("LGD_Name");
    }
    else if (model.equals(LossMethod2.LGS)) {
      title = hms.Messages.getMessage("LGS_Name");
    }
    else if (model.equals(LossMethod2.LGM)) {
      title = hms.Messages.getMessage("LGM_Name");
    }
    else if (model.equals(LossMethod2.LIC)) {
      title = hms.Messages.getMessage("LIC_Name");
    }
    else if (model.equals(LossMethod2.LSC)) {
      title = hms.Messages.getMessage("LSC_Name");
    }
    else if (model.equals(LossMethod2.LSM)) {
      title = hms.Messages.getMessage("LSM_Name");
    }
    else if (model.equals(LossMethod2.LEX)) {
      title = hms.Messages.getMessage("LEX_Name");
    }
    else {
      // Any loss method not listed above, including one added later, shows the LNN_None title.
      title = hms.Messages.getMessage("LNN_None");
    }
    settings.setName(title);
    SortableTreeNode thirdNode = new SortableTreeNode(new SettingsHolder(ElementType.Reach, settings));
    EditableTreeModel2 editModel = (EditableTreeModel2)this.basinTree.getModel();
    // Children of the subbasin node are appended in this order: loss, optional second loss,
    // transform, baseflow, and erosion when sediment is enabled.
    editModel.insertNodeInto(thirdNode, elementNode2, elementNode2.getChildCount());

    //  Test the transform
    Subbasin2 subbasin = (Subbasin2) basinElement;
    // A second loss node is added only for the kinematic-wave (TKW) transform, and only when the
    // loss method is not LGD, LGS or LGM. Its name is the first loss title with "-2" appended.
    if ( (subbasin.getTransformType().equals(TransformMethod.TKW)) &&
        !subbasin.getLossType().equals(LossMethod2.LGD) &&
        !subbasin.getLossType().equals(LossMethod2.LGS) &&
        !subbasin.getLossType().equals(LossMethod2.LGM)) {
        settings = new ModelEntry();
        settings.setName(title.concat("-2"));
        editModel.insertNodeInto(new SortableTreeNode(new SettingsHolder(ElementType.
            LossMethod2, settings)), elementNode2, elementNode2.getChildCount());
    }

  //  Element node: transform method in subbasin
    settings = new ModelEntry();
    TransformMethod transform = ( (Subbasin2) basinElement).getTransformType();
    title = "";
    if (transform.equals(TransformMethod.TCL))
      title = hms.Messages.getMessage("TCL_Name");
    else if (transform.equals(TransformMethod.TKW))
      title = hms.Messages.getMessage("TKW_Name");
    else if (transform.equals(TransformMethod.TMO))
      title = hms.Messages.getMessage("TMO_Name");
    else if (transform.equals(TransformMethod.TSC))
      title = hms.Messages.getMessage("TSC_Name");
    else if (transform.equals(TransformMethod.TSN))
      title = hms.Messages.getMessage("TSN_Name");
    else if (transform.equals(TransformMethod.TSG))
      title = hms.Messages.getMessage("TSG_Name");
    else if (transform.equals(TransformMethod.TUH))
      title = hms.Messages.getMessage("TUH_Name");
    else
      title = hms.Messages.getMessage("TNN_None");
    settings.setName(title);
    SortableTreeNode fourNode = new SortableTreeNode(new SettingsHolder(ElementType.
        Transform, settings));
    editModel.insertNodeInto(fourNode, elementNode2,
                             elementNode2.getChildCount());

   //  Check for the TKW transform
    if (title.compareTo(hms.Messages.getMessage("TKW_Name")) == 0) {
      settings = new ModelEntry();
      settings.setName(hms.Messages.getMessage("TKW_Channel_Name"));
      editModel.insertNodeInto(new SortableTreeNode(new SettingsHolder(ElementType.
          Transform, settings)), fourNode, fourNode.getChildCount());

      settings = new ModelEntry();
      settings.setName(hms.Messages.getMessage("TKW_Collect_Name"));
      editModel.insertNodeInto(new SortableTreeNode(new SettingsHolder(ElementType.
          Transform, settings)), fourNode, fourNode.getChildCount());

      settings = new ModelEntry();
      settings.setName(hms.Messages.getMessage("TKW_Subcollect_Name"));
      editModel.insertNodeInto(new SortableTreeNode(new SettingsHolder(ElementType.
          Transform, settings)), fourNode, fourNode.getChildCount());

      settings = new ModelEntry();
      // The two plane nodes share one message, with " 1" and " 2" appended to tell them apart.
      settings.setName(hms.Messages.getMessage("TKW_Plane_Name") + " 1");
      editModel.insertNodeInto(new SortableTreeNode(new SettingsHolder(ElementType.
          Transform, settings)), fourNode, fourNode.getChildCount());

      settings = new ModelEntry();
      settings.setName(hms.Messages.getMessage("TKW_Plane_Name") + " 2");
      editModel.insertNodeInto(new SortableTreeNode(new SettingsHolder(ElementType.
          Transform, settings)), fourNode, fourNode.getChildCount());
    }

    //  Element node: Baseflow method in subbasin
    settings = new ModelEntry();
    BaseflowMethod baseflow = ( (Subbasin2) basinElement).getBaseflowType();
    title = "";
    if (baseflow.equals(BaseflowMethod.BBO))
      title = hms.Messages.getMessage("BBO_Name");
    else if (baseflow.equals(BaseflowMethod.BCM))
      title = hms.Messages.getMessage("BCM_Name");
    else if (baseflow.equals(BaseflowMethod.BLB))
      title = hms.Messages.getMessage("BLB_Name");
    else if (baseflow.equals(BaseflowMethod.BRE))
      title = hms.Messages.getMessage("BRE_Name");
    else if (baseflow.equals(BaseflowMethod.BLR))
      title = hms.Messages.getMessage("BLR_Name");
    else
      title = hms.Messages.getMessage("BNN_None");
    settings.setName(title);
    SortableTreeNode fiveNode = new SortableTreeNode(new SettingsHolder(ElementType.
        Baseflow, settings));
    editModel.insertNodeInto(fiveNode, elementNode2,
                             elementNode2.getChildCount());

//   Only add sediment if enabled in basin model
    if(basin.isSedimentEnabled()) {
      //  Element node: Erosion method in subbasin
      settings = new ModelEntry();
      // The erosion node is added only when the basin model has sediment enabled. Without it the
      // subbasin has no erosion child at all.
      SedimentMethod2 erosion = ( (Subbasin2) basinElement).getErosionType();
      title = "";
      if (erosion.equals(SedimentMethod2.EBW))
        title = hms.Messages.getMessage("EBW_Name");
      else if (erosion.equals(SedimentMethod2.EMU))
        title = hms.Messages.getMessage("EMU_Name");
      else
        title = hms.Messages.getMessage("ENN_None");
      settings.setName(title);
      SortableTreeNode sixNode = new SortableTreeNode(new SettingsHolder(ElementType.
          Erosion, settings));
      editModel.insertNodeInto(sixNode, elementNode2,
                               elementNode2.getChildCount());
    }
  }



}
