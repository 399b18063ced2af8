package hms.gui.tree;

import hec.heclib.util.booleanContainer;

import hms.ElementType;
import hms.Icons;
import hms.Messages;
import hms.SettingsHolder;
import hms.gui.basin.ControlTabHandler;
import hms.gui.basin.DataTablePanel;
import hms.gui.basin.DepthAreaPanel;
import hms.gui.basin.GateTabHandler;
import hms.gui.basin.GraphPanel;
import hms.gui.basin.LevelTabHandler;
import hms.gui.basin.PipeTabHandler;
import hms.gui.basin.PrintResultAction6;
import hms.gui.basin.ReservoirTabHandler;
import hms.gui.basin.ResultTabHandler;
import hms.gui.basin.SceneTabHandler;
import hms.gui.basin.SourceTabHandler;
import hms.gui.basin.StageTabHandler;
import hms.gui.basin.StartTabHandler;
import hms.model.data.DataCatalog;
import hms.model.data.DataItem;
import hms.model.data.DssRecord;
import hms.model.data.ModelSettings;
import hms.model.data.ParameterType2;
import hms.model.data.PairedDataType;
import hms.model.optimization.ControlModel;
import hms.model.optimization.DepthAreaAnalysis;
import hms.model.optimization.ElementKind;
import hms.model.optimization.ModelContext;
import hms.model.optimization.Run;
import hms.tasks.ModelOpenTask;
import hms.tasks.QueryTask;
import hms.tasks.ReadStateTask;
import hms.util.AppShutdown;
import hms.util.Prompts;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreePath;

/**
 * Split pane whose tabs2 side shows editor tabs for the node chosen in the trees. Each show method
 * keeps its first tab's scroll pane in a field. Before rebuilding, it checks whether that pane is
 * still in tabs2: if so, it removes only its own tabs; otherwise it clears everything with
 * resetAll.
 */
public class ModelTreePane extends javax.swing.JSplitPane implements java.awt.event.ActionListener, java.awt.event.MouseListener, java.util.Observer, javax.swing.event.ChangeListener {

    protected hms.gui.MainFrame frame;
    protected hms.model.ModelManager model;

    protected javax.swing.JTabbedPane tabs;
    protected hms.gui.tree.RunTree runTree;
    protected hms.gui.tree.DraggableTree thirdTree;

    protected javax.swing.JTabbedPane tabs2;
    protected hms.gui.basin.BasinPanel basinPanel2;
    protected hms.gui.basin.ElementPanel basinNode;

    protected hms.gui.basin.ElementOptionsView dataModel;
    protected javax.swing.JScrollPane channelScroll;
    protected javax.swing.JScrollPane channelTableScroll;
    protected javax.swing.JScrollPane baseScroll;

    protected hms.gui.basin.ReachChannelPanel channelPanel;
    protected javax.swing.JScrollPane channelPanelScroll;
    protected hms.gui.basin.CollectPanel collectPanel;
    protected hms.gui.basin.DiversionNodeView bgView;
    protected javax.swing.JScrollPane aquiferScroll;
    protected hms.gui.basin.DiversionElementView aquiferPanel;
    protected javax.swing.JScrollPane graphScroll;
    protected hms.gui.basin.ElementOptionsView controlView;

    protected hms.gui.basin.SceneTabHandler chartPanel;
    protected javax.swing.JScrollPane controlScroll;
    protected hms.gui.basin.StageTabHandler stageTab;
    protected javax.swing.JScrollPane dataSetScroll;
    protected hms.gui.basin.DataTablePanel dataSetPanel;
    protected hms.gui.basin.GraphPanel graphPanel;
    protected hms.gui.basin.LevelTabHandler dataSetOptions;
    protected javax.swing.JScrollPane gridScroll;

    protected hms.gui.basin.PipeTabHandler pairedModel;
    protected javax.swing.JScrollPane chartScroll2;
    protected hms.gui.basin.ReservoirTabHandler pairedTable;
    protected javax.swing.JScrollPane pairedTableScroll;
    protected hms.gui.basin.StartTabHandler pumpPanel;
    protected javax.swing.JScrollPane pumpScroll;
    protected hms.gui.basin.SourceTabHandler savePanel;
    protected javax.swing.JScrollPane saveScroll;

    protected hms.gui.basin.BasinTarget2 mapLayerView;
    protected javax.swing.JScrollPane mapLayerScroll;
    protected hms.gui.basin.DataPanel dataPanel;
    protected javax.swing.JScrollPane bottomScroll;
    protected hms.gui.basin.ControlTabHandler optimizePanel;
    protected javax.swing.JScrollPane optimizeScroll2;
    protected hms.gui.basin.GateTabHandler gateView;
    protected javax.swing.JScrollPane analysisScroll;
    protected hms.gui.basin.ResultTabHandler optParamPanel;
    protected javax.swing.JScrollPane optParamScroll;
    protected hms.gui.basin.DepthAreaPanel basinView2;
    protected javax.swing.JScrollPane basinViewScroll;
    protected hms.gui.basin.PrintResultAction6 depthPointsPanel;
    protected javax.swing.JScrollPane depthPointsScroll;


    /**
     * Builds the paired data editor tabs for a leaf node. The parent node's name picks the
     * PairedDataType, and the node's own name picks the record. An unrecognised parent name
     * returns before any tab is touched.
     */
    protected void showPairedData(SortableTreeNode node) {
        String elementName = ((SettingsHolder) node.getUserObject()).getSettings().getName();
        DataCatalog dm = hms.model.data.DataCache.getPairedDataManager();
        SortableTreeNode parentNode = (SortableTreeNode) node.getParent();
        SettingsHolder userObject = (SettingsHolder) parentNode.getUserObject();
        DssRecord data = null;
        String dataType = userObject.getSettings().getName();
        // compareTo is an exact, case-sensitive match against the localized category label, unlike
        // the collator comparisons used elsewhere in this class.
        if (dataType.compareTo(Messages.getString("PE1_Hydrographs")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.HYDROGRAPH);
        } else if (dataType.compareTo(Messages.getString("PE1_PercentGraph")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.PERCENT_GRAPH);
        } else if (dataType.compareTo(Messages.getString("PE1_DiamPercent")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.DIAMETER_PERCENT);
        } else if (dataType.compareTo(Messages.getString("PE1_StorDis")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.STORAGE_DISCHARGE);
        } else if (dataType.compareTo(Messages.getString("PE1_ElevStor")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.ELEVATION_STORAGE);
        } else if (dataType.compareTo(Messages.getString("PE1_ElevArea")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.ELEVATION_AREA);
        } else if (dataType.compareTo(Messages.getString("PE1_ElevDis")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.ELEVATION_DISCHARGE);
        } else if (dataType.compareTo(Messages.getString("PE1_InfDiv")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.INFLOW_DIVERSION);
        } else if (dataType.compareTo(Messages.getString("PE1_Xsect")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.CROSS_SECTION);
        } else if (dataType.compareTo(Messages.getString("PE1_ElevConvey")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.ELEVATION_CONVEYANCE);
        } else if (dataType.compareTo(Messages.getString("PE1_ElevEvap")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.ELEVATION_EVAPORATION);
        } else if (dataType.compareTo(Messages.getString("PE1_TempEvap")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.TEMPERATURE_EVAPORATION);
        } else if (dataType.compareTo(Messages.getString("PE1_PrecipEvap")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.PRECIPITATION_EVAPORATION);
        } else if (dataType.compareTo(Messages.getString("PE1_AtiMelt")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.ATI_MELTRATE);
        } else if (dataType.compareTo(Messages.getString("PE1_AtiCold")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.ATI_COLDRATE);
        } else if (dataType.compareTo(Messages.getString("PE1_GroundPattn")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.GROUNDMELT_PATTERN);
        } else if (dataType.compareTo(Messages.getString("PE1_IntercptPattn")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.INTERCEPTION_PATTERN);
        } else if (dataType.compareTo(Messages.getString("PE1_EvapPattn")) == 0) {
            data = dm.getPairedData(elementName, PairedDataType.EVAPORATION_PATTERN);
        } else if (dataType.compareTo(Messages.getString("PE1_MeltPattn")) == 0) {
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
            removeStageTabs();
        }

        // All three tabs get the same record and catalog.
        stageTab = new StageTabHandler(data, dm);
        dataSetScroll = new javax.swing.JScrollPane(stageTab);
        dataSetScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
        tabs2.addTab(Messages.getString("PD_NN"), Icons.getIcon("EX_PairedData"), dataSetScroll, null);

        dataSetPanel = new DataTablePanel(data, dm);
        tabs2.addTab(Messages.getString("PDTE_TableTab"), null, dataSetPanel, null);

        graphPanel = new GraphPanel(data, dm);
        tabs2.addTab(Messages.getString("PDTE_GraphTab"), null, graphPanel, null);

        // The new tabs are added last, so the first of them is selected explicitly.
        tabs2.setSelectedComponent(dataSetScroll);
    }

    /**
     * Grid counterpart of showPairedData: the parent's name picks the ParameterType2, and an
     * unrecognised name leaves the tabs unchanged.
     */
    protected void showGridData(SortableTreeNode node) {
        String elementName = ((SettingsHolder) node.getUserObject()).getSettings().getName();
        hms.model.data.DataSet dm = hms.model.data.DataCache.getGridManager();
        SortableTreeNode parentNode = (SortableTreeNode) node.getParent();
        SettingsHolder userObject = (SettingsHolder) parentNode.getUserObject();
        DataItem data = null;
        String dataType = userObject.getSettings().getName();
        if (dataType.compareTo(Messages.getString("PE1_Grid_Precip")) == 0) {
            data = dm.getGridData(elementName, ParameterType2.PRECIPITATION);
        } else if (dataType.compareTo(Messages.getString("PE1_Grid_Temp")) == 0) {
            data = dm.getGridData(elementName, ParameterType2.TEMPERATURE);
        } else if (dataType.compareTo(Messages.getString("PE1_Grid_Solar")) == 0) {
            data = dm.getGridData(elementName, ParameterType2.SOLAR_RADIATION);
        } else if (dataType.compareTo(Messages.getString("PE1_Grid_Crops")) == 0) {
            data = dm.getGridData(elementName, hms.model.data.ParameterType2.CROP_COEFFICIENT);
        } else if (dataType.compareTo(Messages.getString("PE1_Grid_StorageCapacity")) == 0) {
            data = dm.getGridData(elementName, hms.model.data.ParameterType2.STORAGE_CAPACITY);
        } else if (dataType.compareTo(Messages.getString("PE1_Grid_PercRate")) == 0) {
            data = dm.getGridData(elementName, hms.model.data.ParameterType2.PERCOLATION_RATE);
        } else if (dataType.compareTo(Messages.getString("PE1_Grid_StorageCoef")) == 0) {
            data = dm.getGridData(elementName, hms.model.data.ParameterType2.STORAGE_COEFFICIENT);
        } else if (dataType.compareTo(Messages.getString("PE1_Grid_ScsCurve")) == 0) {
            data = dm.getGridData(elementName, hms.model.data.ParameterType2.SCS_CURVE_NUMBER);
        } else if (dataType.compareTo(Messages.getString("PE1_Grid_MoistureDef")) == 0) {
            data = dm.getGridData(elementName, hms.model.data.ParameterType2.MOISTURE_DEFICIT);
        } else if (dataType.compareTo(Messages.getString("PE1_Grid_Impervious")) == 0) {
            data = dm.getGridData(elementName, hms.model.data.ParameterType2.IMPERVIOUS_AREA);
        } else if (dataType.compareTo(Messages.getString("PE1_Grid_Elev")) == 0) {
            data = dm.getGridData(elementName, hms.model.data.ParameterType2.ELEVATION);
        } else if (dataType.compareTo(Messages.getString("PE1_Grid_ColdAti")) == 0) {
            data = dm.getGridData(elementName, hms.model.data.ParameterType2.COLD_CONTENT_ATI);
        } else if (dataType.compareTo(Messages.getString("PE1_Grid_Cold")) == 0) {
            data = dm.getGridData(elementName, hms.model.data.ParameterType2.COLD_CONTENT);
        } else if (dataType.compareTo(Messages.getString("PE1_Grid_MeltAti")) == 0) {
            data = dm.getGridData(elementName, hms.model.data.ParameterType2.MELTRATE_ATI);
        } else if (dataType.compareTo(Messages.getString("PE1_Grid_LiquidWater")) == 0) {
            data = dm.getGridData(elementName, hms.model.data.ParameterType2.LIQUID_WATER_CONTENT);
        } else if (dataType.compareTo(Messages.getString("PE1_Grid_SnowWater")) == 0) {
            data = dm.getGridData(elementName, hms.model.data.ParameterType2.SNOW_WATER_EQUIVALENT);
        } else {
            return;
        }

        // Reuses the grid tab slot when gridScroll is already in tabs2. Otherwise resetAll clears
        // whatever editor was showing.
        if (tabs2.indexOfComponent(gridScroll) == -1) {
            resetAll();
        } else {
            removeLevelTab();
        }

        dataSetOptions = new LevelTabHandler(data, dm);
        gridScroll = new javax.swing.JScrollPane(dataSetOptions);
        gridScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
        tabs2.addTab(Messages.getString("Grid_NN"), Icons.getIcon("EX_GridData"), gridScroll, null);

        tabs2.setSelectedComponent(gridScroll);
    }

    /**
     * Opens a control specification after the user confirms. Returns false, with tabs unchanged,
     * if the user declines or the opened object is missing or has a different name.
     */
    protected boolean showControlSpecs(SortableTreeNode node) {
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
            removeSceneTab();
        }

        chartPanel = new SceneTabHandler(csObject);
        controlScroll = new javax.swing.JScrollPane(chartPanel);
        controlScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
        tabs2.addTab(Messages.getString("Control_NN"), Icons.getIcon("EX_ControlSpecifications"), controlScroll, null);
        tabs2.setSelectedComponent(controlScroll);

        return true;
    }

    /**
     * Loads the named run and rebuilds its four tabs. Returns false if the user declines or the
     * load is interrupted or fails.
     */
    protected boolean showRunTabs(EditableNode node, String runName) {
        booleanContainer confirmed = new booleanContainer();
        Prompts.confirmOpenRun(frame, confirmed);
        if (!confirmed.value) {
            return false;
        }

        // The load is submitted before the old tabs are removed, so it runs while tabs2 is being
        // cleared.
        Future query = AppShutdown.submit(new QueryTask(runName));

        // chartScroll2 is the first run tab. If it is present, only the optional run tabs are
        // removed; otherwise everything is cleared.
        if (tabs2.indexOfComponent(chartScroll2) == -1) {
            resetAll();
        } else {
            removeOptionalTabs();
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
        tabs2.addTab(Messages.getString("Run_NN"), Icons.getIcon("EX_Run"), chartScroll2, null);

        pairedTable = new ReservoirTabHandler(run, model);
        pairedTableScroll = new javax.swing.JScrollPane(pairedTable);
        pairedTableScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
        tabs2.addTab(Messages.getString("Run_Ratio_TabName_L"), null, pairedTableScroll, null);

        pumpPanel = new StartTabHandler(run, model);
        pumpScroll = new javax.swing.JScrollPane(pumpPanel);
        pumpScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
        tabs2.addTab(Messages.getString("Run_Start_TabName_L"), null, pumpScroll, null);

        savePanel = new SourceTabHandler(run, model);
        saveScroll = new javax.swing.JScrollPane(savePanel);
        saveScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
        tabs2.addTab(Messages.getString("Run_Save_TabName_L"), null, saveScroll, null);

        tabs2.setSelectedComponent(chartScroll2);

        return true;
    }

    /**
     * Handles a child of a run node. The run tabs are rebuilt from the parent, and then the ratio
     * tab is selected. Returns false if the parent is not a Run or the run tabs were not opened.
     */
    protected boolean showRatioTab(EditableNode node) {
        String elementName = new String();
        EditableNode parentNode = (EditableNode) node.getParent();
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
    protected boolean showStartTab(EditableNode node) {
        String elementName = new String();
        EditableNode parentNode = (EditableNode) node.getParent();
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
    protected boolean showSaveTab(EditableNode node) {
        String elementName = new String();
        EditableNode parentNode = (EditableNode) node.getParent();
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
    protected void showDepthAnalysis(EditableNode node, String name) {
        // Submitted before the tabs are cleared, so the read overlaps the removal.
        Future query = AppShutdown.submit(new ReadStateTask(name));

        if (tabs2.indexOfComponent(basinViewScroll) == -1) {
            resetAll();
        } else {
            removeJunctionTabs();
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
        DepthAreaAnalysis csObject = (DepthAreaAnalysis) model.getAnalysisManager().getElement(name, ElementKind.DEPTH_AREA, true);

        basinView2 = new DepthAreaPanel(csObject, model);
        basinViewScroll = new javax.swing.JScrollPane(basinView2);
        basinViewScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
        tabs2.addTab(Messages.getString("DepthArea_NN"), Icons.getIcon("EX_Analysis"), basinViewScroll, null);

        depthPointsPanel = new PrintResultAction6(csObject, model);
        depthPointsScroll = new javax.swing.JScrollPane(depthPointsPanel);
        depthPointsScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
        tabs2.addTab(Messages.getString("DepthPoints_Tab"), null, depthPointsScroll, null);

        tabs2.setSelectedComponent(basinViewScroll);
    }

    /**
     * Loads the named optimization and shows its main tab. An interrupted or failed load returns
     * with no new tabs added.
     */
    protected void showOptimize(EditableNode node, String name) {
        Future optimise = AppShutdown.submit(new ModelOpenTask(name));

        if (tabs2.indexOfComponent(optimizeScroll2) == -1) {
            resetAll();
        } else {
            removeTreatmentTabs();
        }

        try {
            optimise.get();
        } catch (InterruptedException ex) {
            return;
        } catch (ExecutionException ex) {
            return;
        }

        // Runs only after the open task has finished.
        addBasinNodes(node);

        ModelContext csObject = model.getOptimizationManager().getOptimization(name);

        optimizePanel = new ControlTabHandler(csObject, model);
        optimizeScroll2 = new javax.swing.JScrollPane(optimizePanel);
        optimizeScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));
        tabs2.addTab(Messages.getString("OPT_NN"), Icons.getIcon("EX_Optimize"), optimizeScroll2, null);
        tabs2.setSelectedComponent(optimizeScroll2);
    }

    /**
     * Rebuilds the optimization tabs from the parent node, then adds the objective function tab
     * for the optimization with the same name.
     */
    protected void showObjectiveFunction(EditableNode node) {
        EditableNode parentNode = (EditableNode) node.getParent();
        String name = ((SettingsHolder) parentNode.getUserObject()).getSettings().getName();
        showOptimize(parentNode, name);

        ModelContext optimSet = null;
        ArrayList optimSettings = (ArrayList) model.getOptimizationManager().getOptimizations();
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
        analysisScroll = new javax.swing.JScrollPane(gateView);
        analysisScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
        tabs2.addTab(Messages.getString("OBJ_Tab_Title"), null, analysisScroll, null);

        tabs2.setSelectedComponent(analysisScroll);
    }

    /**
     * Rebuilds the optimization tabs from the parent, then adds a tab for one parameter, chosen by
     * the number at the end of the node's name.
     */
    protected void showOptParam(EditableNode node) {
        EditableNode parentNode = (EditableNode) node.getParent();
        String name = ((SettingsHolder) parentNode.getUserObject()).getSettings().getName();
        showOptimize(parentNode, name);

        ModelContext optimSet = null;
        ArrayList optimSettings = (ArrayList) model.getOptimizationManager().getOptimizations();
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
        int index = Integer.parseInt(runName.substring(Messages.getString("PE2_Param").length() + 1, runName.length()));

        // The panel takes a 0-based index, so a node numbered 3 selects entry 2.
        optParamPanel = new ResultTabHandler(optimSet, model, index - 1);
        optParamScroll = new javax.swing.JScrollPane(optParamPanel);
        optParamScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
        // The tab title shows the 1-based number, the same as the node name.
        String tabName = Messages.getString("OptParm_Tab_Title").concat(" " + Integer.toString(index));
        tabs2.addTab(tabName, null, optParamScroll, null);

        tabs2.setSelectedComponent(optParamScroll);
    }

    /**
     * Selects a basin tab only when the node's parent is top-level. LossMethod nodes go to
     * channelScroll, all others to channelTableScroll. Returns whether the parent was top-level,
     * even if the wanted tab was not in tabs2.
     */
    protected boolean selectBasinTab(SortableTreeNode node) {
        boolean showTabs = isTopLevelNode((SortableTreeNode) node.getParent());
        if (showTabs) {
            SettingsHolder uo = (SettingsHolder) node.getUserObject();
            if (uo.getContext().matches(ElementType.LossMethod)) {
                if (tabs2.indexOfComponent(channelScroll) > -1) {
                    tabs2.setSelectedComponent(channelScroll);
                }
            } else {
                if (tabs2.indexOfComponent(channelTableScroll) > -1) {
                    tabs2.setSelectedComponent(channelTableScroll);
                }
            }
        }
        return showTabs;
    }
}
