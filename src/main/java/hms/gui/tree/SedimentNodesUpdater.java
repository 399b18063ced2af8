package hms.gui.tree;

import hms.ElementType;
import hms.Messages;
import hms.SettingsHolder;
import hms.model.basin.sediment.SedimentMethod2;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.sediment.SedimentManager;
import hms.model.basin.SedimentReach;
import hms.model.basin.Subbasin2;
import hms.model.optimization.ModelEntry;

// This class will dynamically update the Subbasin and Reach nodes
// to display the selected Sediment Method of each.
final class SedimentNodesUpdater
    implements Runnable
{
    //constructor
    SedimentNodesUpdater(ModelTreePane tree)
    {
        this.tree = tree;
    }

    final ModelTreePane tree;

    /**
     * Appends one label node to each subbasin that already has children and to each reach in the
     * current basin, naming its sediment method. Existing children are left in place, and each new
     * label goes after them.
     */
    public void run()
    {
        int i, count;
        SettingsHolder settings;
        ModelEntry entry;
        ProjectTreeNode parent, node, curNode;
        SettingsHolder nodeHolder;
        ElementType elType;
        Subbasin2 subbasin;
        SedimentReach reach;
        String sedName, basinName, childName;
        SedimentManager sediment;
        SedimentRouteMethod routeMethod;
        SedimentMethod2 sedMthd;

        // Find node corresponding to the current basin.
        basinName = tree.model.getBasinModel().getName();
        // Assumes the current basin has a node in the tree. The loop walks only that node's direct
        // children.
        parent = tree.findBasinNode(basinName);
        count = parent.getChildCount();

        EditableTreeModel2 model =
            (EditableTreeModel2)tree.basinTree.getModel();

        for (i = 0; i < count; i++)
        {
            childName = "";
            curNode = (ProjectTreeNode)parent.getChildAt(i);
            nodeHolder = (SettingsHolder)curNode.getUserObject();
            // Subbasins are labelled only when they already have children. Reaches are labelled
            // whether or not they have children.
            elType = nodeHolder.getContext();
            //create new node to add to the project tree
            //make sure this child node of the Basin is a
            //Subbasin node, and make sure that the given
            //Subbasin node has children
            if (elType.matches(ElementType.Subbasin)
                && curNode.getChildCount() > 0)
            {
                // Get the Subbasin Object so you can get the
                // Sediment Method for that Subbasin
                sedName = nodeHolder.getSettings().getName();
                // The tree node's name is the lookup key, so node names must match element names
                // in the current basin.
                subbasin =
                    (Subbasin2)tree.model.getBasinModel()
                        .getElement(sedName);
                //create ModelEntry to set the name
                entry = new ModelEntry();
                sedMthd = subbasin.getErosionMethod();

                if (sedMthd.equals(SedimentMethod2.BUILD_UP_WASH_OFF))
                {
                    childName = Messages.getMessage("EBW_Name");
                }
                else if (sedMthd.equals(SedimentMethod2.MUSLE))
                {
                    childName = Messages.getMessage("EMU_Name");
                }
                else
                {
                    // Any method other than these two is labelled as none.
                    childName = Messages.getMessage("ENN_None");
                }
                entry.setName(childName);
                //create settings and attach ModelEntry
                settings = new SettingsHolder(
                    ElementType.Reserved1, entry);
                //make the new node and inject it below the subbasin node
                node = new ProjectTreeNode(settings);
                model.insertNodeInto(node, curNode, curNode.getChildCount());
            }
            else if (elType.matches(ElementType.Reach))
            {
                // Get the Reach Object so you can get the method for
                // that Reach
                sedName = nodeHolder.getSettings().getName();
                reach =
                    (SedimentReach)tree.model.getBasinModel()
                        .getElement(sedName);
                // Starts as UNSPECIFIED so that a reach with no sediment manager, or with no route
                // method, gets the none label.
                routeMethod = SedimentRouteMethod.UNSPECIFIED;
                //check for null first
                sediment = reach.getSediment();
                if (sediment != null && sediment.getRouteMethod() != null)
                {
                    routeMethod = sediment.getRouteMethod()
                        .getRouteMethod();
                }
                // Create ModelEntry to set the name
                entry = new ModelEntry();
                childName = "";
                // A route method outside these five leaves the label as an empty string.
                if (routeMethod.equals(SedimentRouteMethod.UNSPECIFIED))
                {
                    childName = Messages.getMessage("HSN_None");
                }
                else if (routeMethod.equals(SedimentRouteMethod.FISCHER))
                {
                    childName = Messages.getMessage("HFD_Name");
                }
                else if (routeMethod.equals(SedimentRouteMethod.LINEAR_RESERVOIR))
                {
                    childName = Messages.getMessage("HLR_Name");
                }
                else if (routeMethod.equals(SedimentRouteMethod.SWAT))
                {
                    childName = Messages.getMessage("HVR_Name");
                }
                else if (routeMethod.equals(SedimentRouteMethod.NONE))
                {
                    childName = Messages.getMessage("HUE_Name");
                }
                entry.setName(childName);

                // Create settings and Store ModelEntry.
                settings =
                    new SettingsHolder(ElementType.Reserved3, entry);

                // Make the new node and inject it below the reach
                // node.
                node = new ProjectTreeNode(settings);
                model.insertNodeInto(node, curNode, curNode.getChildCount());
            }
        }
    }
}
