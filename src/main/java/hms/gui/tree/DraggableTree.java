/*
 * Makes the tree a copy-only drag source for result data. When a drag gesture starts, each
 * selected node whose context is basin or result column data becomes a DataDisplayInfo built from
 * the names of the node, its parent and its grandparent. The collected list travels in a
 * DataTransferable. The tree serves as both the gesture listener and the drag source listener, and
 * its listener methods only switch the cursor between the copy-drop and copy-no-drop forms.
 */
package hms.gui.tree;

import hms.ElementType;
import hms.SettingsHolder;
import hms.gui.results.DataDisplayInfo;
import hms.gui.results.DataTransferable;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Allows tree nodes to be dragged to elsewhere in the application. The
 * selected data nodes are transferred as data display information.
 */
public class DraggableTree
    extends JTree
    implements DragGestureListener, DragSourceListener
{
    private DragSource dragSource;

    public DraggableTree() {
        super();
        initDragSource();
    }

    private void initDragSource()
    {
        this.dragSource = new DragSource();
        // Registering this tree as the gesture listener makes dragGestureRecognized fire on a
        // mouse drag, and only the copy action is offered.
        dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY, this); //use copy action by default
    }


    ///////////////////
    // DragGestureListener
    ///////////////////
    public void dragGestureRecognized(DragGestureEvent dge)
    {
        // get the selected node
        TreePath[] paths = getSelectionPaths();
        // getSelectionPaths returns null when nothing is selected, and in that case no drag
        // starts.
        if(paths == null)
            return;
        if(paths.length < 1)
            return;

        java.util.List displayInfo = new java.util.ArrayList(paths.length);
        for(int i = 0; i < paths.length; i++)
        {
            DataDisplayInfo info = null;
            // Every selected path must end in a ProjectTreeNode, or this cast throws.
            ProjectTreeNode node = (ProjectTreeNode)paths[i].getLastPathComponent();;
            SettingsHolder holder = (SettingsHolder)node.getUserObject();
            String elementName = holder.getSettings().getName();
            // Column data nodes sit two levels below the node that names the column. The
            // grandparent gives the column name, the parent gives the element type, and the node
            // itself gives the element name. The first DataDisplayInfo argument is 1 for
            // BasinColumnData and 2 for ResultColumnData.
            if(holder.getContext().matches(ElementType.BasinColumnData))
            {
                ProjectTreeNode p = (ProjectTreeNode)node.getParent();
                String elementType = ((SettingsHolder)p.getUserObject()).getSettings().getName();
                ProjectTreeNode pp = (ProjectTreeNode)p.getParent();
                String colName = ((SettingsHolder)pp.getUserObject()).getSettings().getName();
                info = new DataDisplayInfo(1, colName, elementType, elementName);
            } else
            if(holder.getContext().matches(ElementType.ResultColumnData))
            {
                ProjectTreeNode p = (ProjectTreeNode)node.getParent();
                String elementType = ((SettingsHolder)p.getUserObject()).getSettings().getName();
                ProjectTreeNode pp = (ProjectTreeNode)p.getParent();
                String colName = ((SettingsHolder)pp.getUserObject()).getSettings().getName();
                info = new DataDisplayInfo(2, colName, elementType, elementName);
            }
            // Nodes of other contexts are skipped, and the drag still starts with whatever was
            // collected, even an empty list.
            if(info != null)
                displayInfo.add(info);
        }

        DataTransferable transferable = new DataTransferable(displayInfo);

        // The drag starts with the no-drop cursor, and dragEnter and dragExit switch it as the
        // pointer crosses drop targets.
        dragSource.startDrag(dge,
            DragSource.DefaultCopyNoDrop,
            transferable, this); //start with default 'NoDrop' cursor
    }


    ////////////////////
    // DragSourceListener
    ///////////////////
    public void dragDropEnd(DragSourceDropEvent dsde) { }
    public void dragEnter(DragSourceDragEvent dsde)  { dsde.getDragSourceContext().setCursor(DragSource.DefaultCopyDrop); }
    public void dragExit(DragSourceEvent dse)        { dse.getDragSourceContext().setCursor(DragSource.DefaultCopyNoDrop); }
    public void dragOver(DragSourceDragEvent dsde)   { }
    public void dropActionChanged ( DragSourceDragEvent dsde )   { }

}
