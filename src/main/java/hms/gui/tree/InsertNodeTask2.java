/*
 * Adds one basin-element node under a given parent at its collator-sorted position. The node's
 * ElementType comes from the element's kind, and for subbasins, reaches and reservoirs the pane
 * first fills in the node's detail children. The node's entry takes its name and its description
 * from the element. A null parent, or a name the collator judges equal to an existing child,
 * leaves the tree unchanged.
 */
package hms.gui.tree;

import hms.ElementType;
import hms.SettingsHolder;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.optimization.ElementKind;
import hms.model.optimization.ModelEntry;
import hms.model.data.ModelSettings;

final class InsertNodeTask2
    implements Runnable
{

    // constructor
    InsertNodeTask2(ModelTreePane tree, ProjectTreeNode parentNode, String nodeName,
        BasinElement2 item, BasinModel owner)
    {
        this.tree = tree;
        this.parentNode = parentNode;

        this.nodeName = nodeName;
        this.item = item;
        this.owner = owner;
    }

    final ModelTreePane tree;

    private final ProjectTreeNode parentNode;

    private final String nodeName;

    private final BasinElement2 item;

    private final BasinModel owner;

    public void run()
    {
        int i, idx, count;
        ModelEntry entry;
        ProjectTreeNode node;
        SettingsHolder holder;

        if (parentNode != null)
        {
            count = parentNode.getChildCount();

            // idx starts at count, so a name that sorts after every child is appended; for
            // example, with children "A" and "C", the name "B" gives idx 1 and the name "D" gives
            // idx 2.
            idx = count;
            for (i = 0; i < count; i++)
            {
                node = (ProjectTreeNode)parentNode.getChildAt(i);
                holder = (SettingsHolder)node.getUserObject();
                if (ModelSettings.getCollator().compare(nodeName,
                    holder.getSettings().getName()) < 0)
                {
                    idx = i;
                    break;
                }
                else if (ModelSettings.getCollator().compare(nodeName,
                    holder.getSettings().getName()) == 0)
                {
                    // -1 marks a duplicate and stops the insert. With sorted children the loop
                    // halts at the first child not below the name, so an equal name is met before
                    // any greater one.
                    idx = -1;
                    break;
                }
            }

            // Create model entry and set name to element name.
            if (idx >= 0)
            {
                entry = new ModelEntry();

                entry.setName(nodeName);
                entry.setDescription(item.getDescription());

                ProjectTreeNode newNode = null;
                
                // For Subbasin, Reach and Reservoir the pane adds the child nodes before the node
                // joins the model, so the subtree is complete when insertNodeInto fires its event;
                // Diversion, Junction, Source and Sink get a bare node.
                if (item.getElementType().equals(ElementKind.Subbasin))
                {
                    newNode = new ProjectTreeNode(new SettingsHolder(ElementType.Subbasin, entry));
                    // Now add any other nodes stored on this class.
                    tree.addBasinElements(newNode, owner, item);
                }
                else if (item.getElementType().equals(ElementKind.Reach))
                {
                    newNode = new ProjectTreeNode(new SettingsHolder(ElementType.Reach, entry));
                    // Now add any other nodes stored on this class.
                    tree.addBasinDetailNodes(newNode, owner, item);
                }
                else if (item.getElementType().equals(ElementKind.Reservoir))
                {
                    newNode = new ProjectTreeNode(new SettingsHolder(ElementType.Reservoir, entry));
                    // Now add any other nodes stored on this class.
                    tree.addReservoirNodes(newNode, item);
                }
                else if (item.getElementType().equals(ElementKind.Diversion))
                    newNode = new ProjectTreeNode(new SettingsHolder(ElementType.Diversion, entry));
                else if (item.getElementType().equals(ElementKind.Junction))
                    newNode = new ProjectTreeNode(new SettingsHolder(ElementType.Junction, entry));
                else if (item.getElementType().equals(ElementKind.Source))
                    newNode = new ProjectTreeNode(new SettingsHolder(ElementType.Source, entry));
                else if (item.getElementType().equals(ElementKind.Sink))
                    newNode = new ProjectTreeNode(new SettingsHolder(ElementType.Sink, entry));

                EditableTreeModel2 model =
                    (EditableTreeModel2)tree.basinTree.getModel();

                // Reached only with idx in 0..count. insertNodeInto places the node and notifies
                // the basin JTree.
                model.insertNodeInto(newNode, parentNode, idx);

            }
        }

    }
}
