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
import hms.model.basin.Basin;
import hms.model.basin.BasinElement;
import hms.model.data.ModelSettings;
import hms.model.optimization.Analysis;
import hms.model.optimization.AnalysisType;
import hms.model.optimization.BasinElementType;
import hms.model.optimization.DailyRegistry;
import hms.model.optimization.DataFile;
import hms.model.optimization.DataSetListener;
import hms.model.optimization.DataStore;
import hms.model.optimization.ModelContext;
import hms.model.optimization.ModelEntry;
import hms.model.optimization.OptimizeLocation;
import hms.model.optimization.Run;
import hms.model.optimization.RunComparator;
import hms.model.precip.BasinModel;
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

/**
 * Split pane that fills three trees from the model: basinTree (basin elements and
 * meteorologic-model nodes), runTree (runs, trials, analyses) and thirdTree (the same groups as
 * CalibrationTreeNode objects). All nodes are appended through the tree models, so insertion order
 * is display order.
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

    /**
     * Fills or refreshes the element nodes under a basin node. A node that already has children is
     * reconciled against the basin; an empty node gets a full, sorted build and is expanded.
     */
    protected void loadBasinChildren(ProjectTreeNode parent, Basin basin)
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
                    .getElementsOfType(BasinElementType.ALL);
                int size = list.size();

                for(int i = 0; i < size; i++)
                {
                    BasinElement element =
                        (BasinElement) list.get(i);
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
                        BasinElement element =
                            (BasinElement) list.get(i1);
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

        List list = basin.getElementsOfType(BasinElementType.ALL);
        int size = list.size();
        Vector vector = new Vector();
        for(int i = 0; i < size; i++)
        {
            BasinElement element = (BasinElement) list.get(i);
            vector.add(element.getName());
        }
        // Names are sorted first and each element is then looked up by name, so nodes appear in
        // ModelSettings.comparator() order, not the basin's list order.
        Collections.sort(vector,ModelSettings.comparator());
        EditableTreeModel2 treeModel = (EditableTreeModel2) basinTree.getModel();
        for(int i = 0; i < size; i++)
        {
            BasinElement element = basin.getElement((String)vector.elementAt(i));
            ModelEntry entry =new ModelEntry();
            entry.setName(element.getName());
            entry.setDescription(element.getDescription());
            // Subbasin, reach, reservoir and diversion nodes get detail children built by helpers.
            // Junction, source and sink nodes are leaves.
            if(element.getType().equals(BasinElementType.SUBBASIN))
            {
                SettingsHolder holder = new SettingsHolder(hms.ElementType.Subbasin, entry);
                child = new ProjectTreeNode(holder);
                addBasinElements(child, basin, element);
            }
            else if(element.getType().equals(BasinElementType.REACH))
            {
                SettingsHolder holder = new SettingsHolder(hms.ElementType.Reach, entry);
                child = new ProjectTreeNode(holder);
                addBasinDetailNodes(child, basin, element);
            }
            else if(element.getType().equals(BasinElementType.RESERVOIR))
            {
                SettingsHolder holder = new SettingsHolder(hms.ElementType.Reservoir, entry);
                child = new ProjectTreeNode(holder);
                addReservoirNodes(child, element);
            }
            else if(element.getType().equals(BasinElementType.DIVERSION))
            {
                SettingsHolder holder = new SettingsHolder(hms.ElementType.Diversion, entry);
                child = new ProjectTreeNode(holder);
                addInfiltrationNode(child, element);
            }
            else if(element.getType().equals(BasinElementType.JUNCTION))
            {
                SettingsHolder holder = new SettingsHolder(hms.ElementType.Junction, entry);
                child = new ProjectTreeNode(holder);
            }
            else if(element.getType().equals(BasinElementType.SOURCE))
            {
                SettingsHolder holder = new SettingsHolder(hms.ElementType.Source, entry);
                child = new ProjectTreeNode(holder);
            }
            else if(element.getType().equals(BasinElementType.SINK))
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
    protected void loadModelChildren(ProjectTreeNode parent, BasinModel basinModel, boolean topNode)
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

                List list = basinModel.getElements();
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
            List whList = basinModel.getElements();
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
                        BasinModel model,boolean below, boolean showET, boolean showMonth)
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
                ElevationBandSnowModel ebm = (ElevationBandSnowModel)temp.getLoss();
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
    protected void addPe2Children(EditableNode root)
    {
        
        EditableTreeModel treeModel = (EditableTreeModel) runTree.getModel();

        DataStore runSet = this.model.getDataSet();
        // No runs heading is added when there is no data set or it holds no runs.
        if(runSet != null && runSet.getRuns().size() > 0)
        {
            SettingsHolder rs = null;
            ModelEntry entry =new ModelEntry();
            entry.setName(Messages.getMessage("PE2_Runs"));
            rs = new SettingsHolder(ElementType.AtiColdrateFunctions,entry);
            EditableNode run = new EditableNode(rs);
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
                EditableNode runNode = new EditableNode(rs);
                treeModel.insertNodeInto(runNode, run,run.getChildCount());
                entry =new ModelEntry();
                entry.setName(Messages.getMessage("PE2_Ratio"));
                rs = new SettingsHolder(ElementType.Ratio,entry);
                EditableNode record = new EditableNode(rs);
                treeModel.insertNodeInto(record,runNode, runNode.getChildCount());
                entry =new ModelEntry();
                entry.setName(Messages.getMessage("PE2_Start"));
                rs = new SettingsHolder(ElementType.StartState,entry);
                record = new EditableNode(rs);
                treeModel.insertNodeInto(record,runNode, runNode.getChildCount());
                entry =new ModelEntry();
                entry.setName(Messages.getMessage("PE2_Save"));
                rs = new SettingsHolder(ElementType.SaveState,entry);
                record = new EditableNode(rs);
                treeModel.insertNodeInto(record,runNode, runNode.getChildCount());
            }
        }
        //
        //  optimization trials
        //
        List list = this.model.getDataFile().getTrials();
        int size = list.size();
        EditableNode ctNode = null;
        SettingsHolder ct;
        EditableNode child;
        for(int index = 0; index < size; index++)
        {
        	// The trials heading is created on the first pass, so ctNode is set before any trial
        	// node is added and no heading appears when there are no trials.
        	if(index == 0)
        	{
        		ModelEntry entry =new ModelEntry();
        	    entry.setName(Messages.getMessage("PE2_OptTrial"));
        	    ct = new SettingsHolder(ElementType.AtiColdrateFunctions, entry);
        	    ctNode = new EditableNode(ct);
        	    treeModel.insertNodeInto(ctNode, root, root.getChildCount());
        	    
        	}
            ModelContext element =(ModelContext) list.get(index);
            ModelEntry entry =new ModelEntry();
            entry.setName(element.getName());

        	ct = new SettingsHolder(ElementType.OptimizationTrial, entry);
        	child = new EditableNode(ct);
        	treeModel.insertNodeInto(child, ctNode, ctNode.getChildCount());
        }

        DailyRegistry wholePlusDerived = this.model.getRegistry();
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
	            EditableNode ca = new EditableNode(sh);
	            treeModel.insertNodeInto(ca, root, root.getChildCount());
	
	            List os = wholePlusDerived.getAnalyses(AnalysisType.DEPTH_AREA);
	            if(os!= null &&  os.size() > 0)
	            {
	            	entry =new ModelEntry();
	            	entry.setName(Messages.getMessage("PE2_DepthArea"));
		            sh = new SettingsHolder(ElementType.DepthAreaAnalyses, entry);
		            EditableNode da = new EditableNode(sh);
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
		            	child = new EditableNode(sh);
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
            runTree.scrollPathToVisible(new TreePath(((EditableNode)sibling).getPath()));
        }
        catch(java.util.NoSuchElementException e)
        {
        }
    }

    /**
     * Adds the objective-function and parameter nodes under a trial node. It runs only once per
     * node: a node that already has children is left as is.
     */
    protected void addObjectiveNodes(EditableNode base)
    {
        if(base.getChildCount() > 0)
        {
            return;
        }

        EditableTreeModel treeModel = (EditableTreeModel) runTree.getModel();
        String trialName =((SettingsHolder)base.getUserObject()).getSettings().getName();
        EditableNode child;
        ModelEntry entry;
        SettingsHolder context;
        DataFile library = this.model.getDataFile();
        // Makes this trial current on the data file before its location is read below.
        library.setCurrentTrial(trialName);

        entry =new ModelEntry();
    	entry.setName(Messages.getMessage("PE2_ObjFun"));
        context = new SettingsHolder(ElementType.ObjectiveFunction,entry);
        child = new EditableNode(context);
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
                EditableNode ptn;
                for(int i = 0; i < len; i++)
                {
                	entry =new ModelEntry();
                	// Labels are numbered from 1. For example, the parameter at index 2 is
                	// labelled with the PE2_Param text followed by " 3".
                	entry.setName(Messages.getMessage("PE2_Param") + " " + Integer.toString(i + 1));
                    context = new SettingsHolder(hms.ElementType.OptimizationParameter,entry);
                    ptn = new EditableNode(context);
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
            runTree.scrollPathToVisible(new TreePath(((EditableNode)sibling).getPath()));
        }
        catch(java.util.NoSuchElementException e)
        {
        }
    }

    /**
     * Fills thirdTree with run, trial and depth-area analysis nodes, each followed by initialize()
     * once it is in the tree. Unlike addPe2Children, this method requires getDataSet(),
     * getRegistry() and getAnalyses(...) to be non-null.
     */
    protected void addPe3Children(CalibrationTreeNode base)
    {
        CalibrationTreeNode child = null;
        int index;
        ModelEntry entry;
        CalibrationTreeNode child2 = null;
        SettingsHolder sh;
        List vector = this.model.getDataSet().getRuns();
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
                	child = new CalibrationTreeNode(sh);
                    treeModel.insertNodeInto(child, base, base.getChildCount());
                }
           		Run run = (Run)vector.get(i);
                entry =new ModelEntry();
                entry.setName(run.getName());
            	sh = new SettingsHolder(ElementType.Run,entry);
                child2 = new CalibrationTreeNode(sh);
                if(child == null)
                {
                    treeModel.insertNodeInto(child2, base,base.getChildCount());
                }
                else
                {
                    treeModel.insertNodeInto(child2, child,child.getChildCount());
                }
                child2.initialize();
            }
        }
        // Cleared so that trial nodes attach under the new trials heading, not under the runs
        // heading.
        child = null;
        CalibrationTreeNode child3 = null;
        List list = this.model.getDataFile().getTrials();
        int size = list.size();
        for(int i = 0; i < size; ++i)
        {
           if(i == 0)
           {
                entry =new ModelEntry();
                entry.setName(Messages.getMessage("PE3_OptTrial"));
               sh  = new SettingsHolder(ElementType.AtiColdrateFunctions,entry);
               child = new CalibrationTreeNode(sh);
               treeModel.insertNodeInto(child, base, base.getChildCount());
           }
            ModelContext otc = (ModelContext) list.get(i);
            entry =new ModelEntry();
            entry.setName(otc.getName());
           	sh = new SettingsHolder(ElementType.OptimizationTrial,entry);
            child2 = new CalibrationTreeNode(sh);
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

        DailyRegistry wholePlusDerived = this.model.getRegistry();
        child2 = null;
        // With a count of zero no analyses heading is made and child2 stays null.
        if(wholePlusDerived.getCount() > 0)
        {
            entry =new ModelEntry();
            entry.setName(Messages.getMessage("PE3_Analyses"));
            sh = new SettingsHolder(ElementType.AtiColdrateFunctions, entry);
           	child2 = new CalibrationTreeNode(sh);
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
        	    child = new CalibrationTreeNode(sh);
                treeModel.insertNodeInto(child, child2, child2.getChildCount());
           }
            Analysis daa = (Analysis) os.get(i);
            entry =new ModelEntry();
            entry.setName(daa.getName());
        	sh = new SettingsHolder(ElementType.DepthAreaAnalysis, entry);
            child3 = new CalibrationTreeNode(sh);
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
            thirdTree.scrollPathToVisible(new TreePath(((CalibrationTreeNode)sibling).getPath()));
        }
        catch(java.util.NoSuchElementException e)
        {
        }
    }

}
