/*
 * Adds a paired data table node to the basin tree in three steps. It makes sure a top-level paired
 * data node exists, then makes sure that node has a category child for the table's PairedDataType,
 * and then inserts the table under that category in collator order. Category nodes are found and
 * created by their localized label, so the message key chosen for a type in the lookup chains must
 * match the one used when the category is created. All nodes are added through the model's
 * insertNodeInto, and the root row is expanded when the paired data node was the first child of an
 * empty root.
 */
package hms.gui.tree;

import hms.ElementType;
import hms.Messages;
import hms.SettingsHolder;
import hms.model.data.ModelSettings;
import hms.model.data.PairedDataType;
import hms.model.optimization.ModelEntry;

/**
 * Inserts a paired data table node into the tree, creating the paired data
 * node and the node for the paired data type when they are missing.
 */
final class InsertPairedDataTask implements Runnable
{
	/**
	 * Pane that owns the basin tree. The task reads its tree and calls its lookup and index
	 * helpers, but keeps no tree state of its own.
	 */
	final ModelTreePane owner;
    /**
     * Selects which category node receives the table, and is compared with equals against the
     * PairedDataType constants below.
     */
    private final PairedDataType dataType;
    /**
     * Name of the new table node, and also the key for its sorted position among its siblings.
     */
    private final String displayName;
    
    /**
     * Keeps the owner pane, data type and display name for later; no tree work happens until run
     * is called.
     */
    InsertPairedDataTask(ModelTreePane owner, PairedDataType dataType, String displayName)
    {
    	this.owner = owner;
        this.dataType = dataType;
        this.displayName = displayName;
    }    
    
    /**
     * Each call inserts one table node into the owner's basin tree model, creating any missing
     * ancestors first.
     */
    public void run()
    {
        // Set only when the root had no children before the paired data node is added, so that the
        // root row is expanded at the end and the new branch becomes visible.
        boolean pd_needs_expansion = false;
        // The basin tree model must be an EditableTreeModel2, or this cast throws.
        hms.gui.tree.EditableTreeModel2 treemodel = (hms.gui.tree.EditableTreeModel2)owner.basinTree.getModel();
        
        ProjectTreeNode parent = null;

        // The top-level paired data node is identified by its localized label, not by its element
        // type.
        ProjectTreeNode pd_node = owner.findTopLevelNode(Messages.getMessage("PE1_PD"));
        	
        if(pd_node == null)
        {
            ProjectTreeNode root_node = (ProjectTreeNode)treemodel.getRoot();
            // Checked before the insertion below changes the root's child count.
            if(root_node.getChildCount() == 0)
                pd_needs_expansion = true;
            
            // A ModelEntry carries only the node's display name, and the SettingsHolder pairs it
            // with the PairedData context.
            ModelEntry e = new ModelEntry();
            e.setName(Messages.getMessage("PE1_PD"));
            ProjectTreeNode node = new ProjectTreeNode(new SettingsHolder(ElementType.PairedData, e));
            // basinIndexOf picks the position among the root's children for the new label.
            int index = owner.basinIndexOf(e.getName());
            // After this block the paired data node is looked up again by the same label. Both the
            // found case and the newly created case therefore continue with a node that is in the
            // tree.
            treemodel.insertNodeInto(node, root_node, index);
        }
        
        // get the paired data node

        pd_node = owner.findTopLevelNode(Messages.getMessage("PE1_PD"));
   
        // Maps the data type to the label of its category node and looks that node up under the
        // paired data node; a type matching no branch leaves parent null. For example, STAGE_FLOW
        // is filed under the label of PE1_ElevDis, and STORAGE_OUTFLOW under the label of
        // PE1_StorDis.
        if(this.dataType.equals(PairedDataType.ATI_COLD_RATE))
        {
            parent = owner.findPairedDataParent(Messages.getMessage("PE1_AtiCold"));
        } else
        if(this.dataType.equals(PairedDataType.ATI_MELT_RATE))
        {
            parent = owner.findPairedDataParent(Messages.getMessage("PE1_AtiMelt"));
        } else
        if(this.dataType.equals(PairedDataType.DIAMETER_PERCENT_FINER))
        {
            parent = owner.findPairedDataParent(Messages.getMessage("PE1_DiamPercent"));
        } else
        if(this.dataType.equals(PairedDataType.DISTANCE_ELEVATION))
        {
            parent = owner.findPairedDataParent(Messages.getMessage("PE1_Xsect"));
        } else
        if(this.dataType.equals(PairedDataType.ELEVATION_AREA))
        {
            parent = owner.findPairedDataParent(Messages.getMessage("PE1_ElevArea"));
        } else
        if(this.dataType.equals(PairedDataType.ELEVATION_CONVEYANCE))
        {
            parent = owner.findPairedDataParent(Messages.getMessage("PE1_ElevConvey"));
        } else
        if(this.dataType.equals(PairedDataType.ELEVATION_PERCENT_EVAPORATION))
        {
            parent = owner.findPairedDataParent(Messages.getMessage("PE1_ElevEvap"));
        } else
        if(this.dataType.equals(PairedDataType.ELEVATION_STORAGE))
        {
            parent = owner.findPairedDataParent(Messages.getMessage("PE1_ElevStor"));
        } else
        if(this.dataType.equals(PairedDataType.EVAPORATION_PATTERN))
        {
            parent = owner.findPairedDataParent(Messages.getMessage("PE1_EvapPattn"));
        } else
        if(this.dataType.equals(PairedDataType.GROUNDMELT_PATTERN))
        {
            parent = owner.findPairedDataParent(Messages.getMessage("PE1_GroundPattn"));
        } else
        if(this.dataType.equals(PairedDataType.INFLOW_DIVERSION))
        {
            parent = owner.findPairedDataParent(Messages.getMessage("PE1_InfDiv"));
        } else
        if(this.dataType.equals(PairedDataType.INTERCEPTION_PATTERN))
        {
            parent = owner.findPairedDataParent(Messages.getMessage("PE1_IntercptPattn"));
        } else
        if(this.dataType.equals(PairedDataType.MELTRATE_PATTERN))
        {
            parent = owner.findPairedDataParent(Messages.getMessage("PE1_MeltPattn"));
        } else
        if(this.dataType.equals(PairedDataType.PRECIPITATION_PERCENT_EVAPORATION))
        {
            parent = owner.findPairedDataParent(Messages.getMessage("PE1_PrecipEvap"));
        } else
        if(this.dataType.equals(PairedDataType.STAGE_FLOW))
        {
            parent = owner.findPairedDataParent(Messages.getMessage("PE1_ElevDis"));
        } else
        if(this.dataType.equals(PairedDataType.STORAGE_OUTFLOW))
        {
            parent = owner.findPairedDataParent(Messages.getMessage("PE1_StorDis"));
        } else
        if(this.dataType.equals(PairedDataType.PERCENT_GRAPH))
        {
            parent = owner.findPairedDataParent(Messages.getMessage("PE1_PercentGraph"));
        } else
        if(this.dataType.equals(PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION))
        {
            parent = owner.findPairedDataParent(Messages.getMessage("PE1_TempEvap"));
        } else
        if(this.dataType.equals(PairedDataType.UNIT_HYDROGRAPH))
            parent = owner.findPairedDataParent(Messages.getMessage("PE1_Hydrographs"));


        // No category node exists for this type yet. The chain below names the new node with the
        // same label used in the lookup above and gives it the element type context for that kind
        // of table.
        if(parent == null)
        {
            // there is no parent for this paired data type, so insert it now

            ModelEntry e = new ModelEntry();
            if(this.dataType.equals(PairedDataType.ATI_COLD_RATE))
            {
                e.setName(Messages.getMessage("PE1_AtiCold"));
                // ATI cold rate categories use the AtiColdrateFunctionsAlt context.
                parent = new ProjectTreeNode(new SettingsHolder(ElementType.AtiColdrateFunctionsAlt, e));
            } else
            if(this.dataType.equals(PairedDataType.ATI_MELT_RATE))
            {
                e.setName(Messages.getMessage("PE1_AtiMelt"));
                parent = new ProjectTreeNode(new SettingsHolder(ElementType.AtiMeltrateFunctions, e));
            } else
            if(this.dataType.equals(PairedDataType.DISTANCE_ELEVATION))
            {
                e.setName(Messages.getMessage("PE1_Xsect"));
                parent = new ProjectTreeNode(new SettingsHolder(ElementType.CrossSections, e));
            } else
            if(this.dataType.equals(PairedDataType.DIAMETER_PERCENT_FINER))
            {
                e.setName(Messages.getMessage("PE1_DiamPercent"));
                parent = new ProjectTreeNode(new SettingsHolder(ElementType.ElevationGrids, e));
            } else
            if(this.dataType.equals(PairedDataType.ELEVATION_AREA))
            {
                e.setName(Messages.getMessage("PE1_ElevArea"));
                parent = new ProjectTreeNode(new SettingsHolder(ElementType.ElevationAreaFunction, e));
            } else
            if(this.dataType.equals(PairedDataType.ELEVATION_CONVEYANCE))
            {
                e.setName(Messages.getMessage("PE1_ElevConvey"));
                parent = new ProjectTreeNode(new SettingsHolder(ElementType.ElevationConveyanceFunction, e));
            } else
            if(this.dataType.equals(PairedDataType.ELEVATION_PERCENT_EVAPORATION))
            {
                e.setName(Messages.getMessage("PE1_ElevEvap"));
                parent = new ProjectTreeNode(new SettingsHolder(ElementType.ElevationEvaporationFunction, e));
            } else
            if(this.dataType.equals(PairedDataType.ELEVATION_STORAGE))
            {
                e.setName(Messages.getMessage("PE1_ElevStor"));
                parent = new ProjectTreeNode(new SettingsHolder(ElementType.ElevationStorageFunction, e));
            } else
            if(this.dataType.equals(PairedDataType.EVAPORATION_PATTERN))
            {
                e.setName(Messages.getMessage("PE1_EvapPattn"));
                parent = new ProjectTreeNode(new SettingsHolder(ElementType.EvaporationPattern, e));
            } else
            if(this.dataType.equals(PairedDataType.GROUNDMELT_PATTERN))
            {
                e.setName(Messages.getMessage("PE1_GroundPattn"));
                parent = new ProjectTreeNode(new SettingsHolder(ElementType.GroundmeltPattern, e));
            } else
            if(this.dataType.equals(PairedDataType.INFLOW_DIVERSION))
            {
                e.setName(Messages.getMessage("PE1_InfDiv"));
                parent = new ProjectTreeNode(new SettingsHolder(ElementType.InflowDischargeFunction, e));
            } else
            if(this.dataType.equals(PairedDataType.DIAMETER_PERCENT_FINER))
            {
                e.setName(Messages.getMessage("PE1_DiamPercent"));
                parent = new ProjectTreeNode(new SettingsHolder(ElementType.ElevationGrids, e));
            } else
            if(this.dataType.equals(PairedDataType.INTERCEPTION_PATTERN))
            {
                e.setName(Messages.getMessage("PE1_IntercptPattn"));
                parent = new ProjectTreeNode(new SettingsHolder(ElementType.InterceptionPattern, e));
            } else
            if(this.dataType.equals(PairedDataType.MELTRATE_PATTERN))
            {
                e.setName(Messages.getMessage("PE1_MeltPattn"));
                parent = new ProjectTreeNode(new SettingsHolder(ElementType.MeltratePattern, e));
            } else
            if(this.dataType.equals(PairedDataType.PRECIPITATION_PERCENT_EVAPORATION))
            {
                e.setName(Messages.getMessage("PE1_PrecipEvap"));
                parent = new ProjectTreeNode(new SettingsHolder(ElementType.PrecipitationEvaporationFunction, e));
            } else
            if(this.dataType.equals(PairedDataType.STAGE_FLOW))
            {
                e.setName(Messages.getMessage("PE1_ElevDis"));
                // Stage-flow tables are grouped under an ElevationDischargeFunction category.
                parent = new ProjectTreeNode(new SettingsHolder(ElementType.ElevationDischargeFunction, e));
            } else
            if(this.dataType.equals(PairedDataType.STORAGE_OUTFLOW))
            {
                e.setName(Messages.getMessage("PE1_StorDis"));
                parent = new ProjectTreeNode(new SettingsHolder(ElementType.StorageDischargeFunction, e));
            } else
            if(this.dataType.equals(PairedDataType.PERCENT_GRAPH))
            {
                e.setName(Messages.getMessage("PE1_PercentGraph"));
                // Percent graph tables go under an SGraphCurves category.
                parent = new ProjectTreeNode(new SettingsHolder(ElementType.SGraphCurves, e));
            } else
            if(this.dataType.equals(PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION))
            {
                e.setName(Messages.getMessage("PE1_TempEvap"));
                parent = new ProjectTreeNode(new SettingsHolder(ElementType.TemperatureEvaporationFunction, e));
            } else
            if(this.dataType.equals(PairedDataType.UNIT_HYDROGRAPH))
            {
                e.setName(Messages.getMessage("PE1_Hydrographs"));
                parent = new ProjectTreeNode(new SettingsHolder(ElementType.UnitHydrographCurves, e));
            }

            // getPd1SeriesIndex computes the category's position among the paired data node's
            // children from the new label.
            treemodel.insertNodeInto(parent, pd_node, owner.getPd1SeriesIndex(e.getName()));
        }

        // Falls back to a second lookup by label, using the same type-to-label mapping as the
        // first lookup.
        if(parent == null)
        {
            if(this.dataType.equals(PairedDataType.ATI_COLD_RATE))
            {
                parent = owner.findPairedDataParent(Messages.getMessage("PE1_AtiCold"));
            } else
            if(this.dataType.equals(PairedDataType.ATI_MELT_RATE))
            {
                parent = owner.findPairedDataParent(Messages.getMessage("PE1_AtiMelt"));
            } else
            if(this.dataType.equals(PairedDataType.DISTANCE_ELEVATION))
            {
                parent = owner.findPairedDataParent(Messages.getMessage("PE1_Xsect"));
            } else
            if(this.dataType.equals(PairedDataType.ELEVATION_AREA))
            {
                parent = owner.findPairedDataParent(Messages.getMessage("PE1_ElevArea"));
            } else
            if(this.dataType.equals(PairedDataType.ELEVATION_CONVEYANCE))
            {
                parent = owner.findPairedDataParent(Messages.getMessage("PE1_ElevConvey"));
            } else
            if(this.dataType.equals(PairedDataType.ELEVATION_PERCENT_EVAPORATION))
            {
                parent = owner.findPairedDataParent(Messages.getMessage("PE1_ElevEvap"));
            } else
            if(this.dataType.equals(PairedDataType.ELEVATION_STORAGE))
            {
                parent = owner.findPairedDataParent(Messages.getMessage("PE1_ElevStor"));
            } else
            if(this.dataType.equals(PairedDataType.EVAPORATION_PATTERN))
            {
                parent = owner.findPairedDataParent(Messages.getMessage("PE1_EvapPattn"));
            } else
            if(this.dataType.equals(PairedDataType.GROUNDMELT_PATTERN))
            {
                parent = owner.findPairedDataParent(Messages.getMessage("PE1_GroundPattn"));
            } else
            if(this.dataType.equals(PairedDataType.INFLOW_DIVERSION))
            {
                parent = owner.findPairedDataParent(Messages.getMessage("PE1_InfDiv"));
            } else
            if(this.dataType.equals(PairedDataType.INTERCEPTION_PATTERN))
            {
                parent = owner.findPairedDataParent(Messages.getMessage("PE1_IntercptPattn"));
            } else
            if(this.dataType.equals(PairedDataType.MELTRATE_PATTERN))
            {
                parent = owner.findPairedDataParent(Messages.getMessage("PE1_MeltPattn"));
            } else
            if(this.dataType.equals(PairedDataType.PRECIPITATION_PERCENT_EVAPORATION))
            {
                parent = owner.findPairedDataParent(Messages.getMessage("PE1_PrecipEvap"));
            } else
            {
                if(this.dataType.equals(PairedDataType.STAGE_FLOW))
                {
                    parent = owner.findPairedDataParent(Messages.getMessage("PE1_ElevDis"));
                } else
                {
                    if(this.dataType.equals(PairedDataType.STORAGE_OUTFLOW))
                    {
                        parent = owner.findPairedDataParent(Messages.getMessage("PE1_StorDis"));
                    } else
                    {
                        if(this.dataType.equals(PairedDataType.PERCENT_GRAPH))
                        {
                            parent = owner.findPairedDataParent(Messages.getMessage("PE1_PercentGraph"));
                        } else
                        {
                            if(this.dataType.equals(PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION))
                            {
                                parent = owner.findPairedDataParent(Messages.getMessage("PE1_TempEvap"));
                            } else
                            {
                                if(this.dataType.equals(PairedDataType.UNIT_HYDROGRAPH))
                                    parent = owner.findPairedDataParent(Messages.getMessage("PE1_Hydrographs"));
                            }
                        }
                    }
                }
            }
        }

        // now insert the data table

        int index;
        int i;
        // Finds the sorted position for the new table. index starts at n, meaning append, and
        // takes the first child the collator orders after displayName. With children A and C,
        // inserting B compares B after A, then B before C, giving index 1. Inserting D finds no
        // such child and appends at 2, and an empty category gives index 0.
        int n = parent.getChildCount();
        for(index = n, i = 0; i < n; i++)
        {
            // get child
            ProjectTreeNode child = (ProjectTreeNode)parent.getChildAt(i);
            // Every child of a category must be a ProjectTreeNode holding a SettingsHolder.
            SettingsHolder holder = (SettingsHolder)child.getUserObject();
            // A child whose name compares equal does not stop the scan, so a duplicate name goes
            // after the existing equal entries. The collator's ordering, not plain String order,
            // decides the position.
            if(ModelSettings.getCollator().compare(this.displayName, holder.getSettings().getName()) < 0)
            {
                index = i;
                break;
            }
        }

        ModelEntry e = new ModelEntry();
        e.setName(this.displayName);

        // The PairedDataTable context makes the renderer show pairedDataIcon for the new node.
        SettingsHolder holder = new SettingsHolder(ElementType.PairedDataTable, e);
        // insertNodeInto notifies the tree views of the new child at index.
        treemodel.insertNodeInto(new ProjectTreeNode(holder), parent, index);

        // Expanding row 0, the root, reveals the paired data node that was added to a previously
        // empty tree.
        if(pd_needs_expansion)
            owner.basinTree.expandRow(0);
    }

}
