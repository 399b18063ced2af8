/*
 * Rebuilds the child nodes of a reservoir in basinTree while keeping which structure groups and
 * spillways were expanded and which node was selected. From the selected node's element type it
 * climbs to the reservoir node, recording names on the way; unhandled types end the task. The
 * children are then re-created by addReservoirNodes, and expansion is reapplied by group name and
 * spillway position. Finally the recorded names are followed back down to choose the node to
 * scroll to and, in view mode 0, select.
 */
package hms.gui.tree;

import hms.ElementType;
import hms.Messages;
import hms.SettingsHolder;
import hms.model.basin.RoutingReach;
import hms.model.data.ModelSettings;
import java.util.Arrays;
import javax.swing.tree.TreePath;

final class RestoreExpansionTask
  implements Runnable
{
  final ModelTreePane panel;
  private final RoutingReach basinElement;
  
  RestoreExpansionTask(ModelTreePane panel, RoutingReach basinElement)
  {
    this.panel = panel;
    this.basinElement = basinElement;
  }
  
  public void run()
  {
    // Requires a current selection in basinTree. Its last path component is the node whose element
    // type decides where the reservoir node lies.
    ProjectTreeNode node = (ProjectTreeNode)this.panel.basinTree.getSelectionPath().getLastPathComponent();
    SettingsHolder holder = (SettingsHolder)node.getUserObject();
    ElementType context = holder.getContext();
    // expansion of the outlet, spillway, dam top and pump groups
    boolean[] expand = new boolean[4];
    Arrays.fill(expand, false);
    // Per-spillway expansion, indexed by position under the spillway group. It stays null when no
    // spillway group is found.
    boolean[] pipes = (boolean[])null;
    // names of the selected node's path below the reservoir node
    String[] names = new String[3];
    ProjectTreeNode parent = null;
    if (context.matches(ElementType.Reservoir))
    {
      // For the Reservoir type, parent is the selected node itself and no names are recorded, so
      // the reservoir node is reselected.
      parent = node;
    }
    else if (context.matches(ElementType.ReservoirStructureDambreak))
    {
      // Dambreak, DamSeepage and AddRelease structure nodes sit directly under the reservoir, so
      // only names[0] is set.
      parent = (ProjectTreeNode)node.getParent();
      names[0] = ((SettingsHolder)node.getUserObject()).getSettings().getName();
    }
    else if (context.matches(ElementType.ReservoirStructureDamSeepage))
    {
      parent = (ProjectTreeNode)node.getParent();
      names[0] = ((SettingsHolder)node.getUserObject()).getSettings().getName();
    }
    else if (context.matches(ElementType.ReservoirStructureAddRelease))
    {
      parent = (ProjectTreeNode)node.getParent();
      names[0] = ((SettingsHolder)node.getUserObject()).getSettings().getName();
    }
    else if (context.matches(ElementType.ReservoirStructureOutlet))
    {
      // Outlet, Spillway, Damtop and Pump structure nodes sit inside a group under the reservoir.
      // names[0] holds the group name and names[1] the node's own name.
      ProjectTreeNode group = (ProjectTreeNode)node.getParent();
      parent = (ProjectTreeNode)group.getParent();
      names[1] = holder.getSettings().getName();
      names[0] = ((SettingsHolder)group.getUserObject()).getSettings().getName();
    }
    else if (context.matches(ElementType.ReservoirStructureSpillway))
    {
      ProjectTreeNode group = (ProjectTreeNode)node.getParent();
      parent = (ProjectTreeNode)group.getParent();
      names[1] = holder.getSettings().getName();
      names[0] = ((SettingsHolder)group.getUserObject()).getSettings().getName();
    }
    else if (context.matches(ElementType.ReservoirStructureDamtop))
    {
      ProjectTreeNode group = (ProjectTreeNode)node.getParent();
      parent = (ProjectTreeNode)group.getParent();
      names[1] = holder.getSettings().getName();
      names[0] = ((SettingsHolder)group.getUserObject()).getSettings().getName();
    }
    else if (context.matches(ElementType.ReservoirStructurePump))
    {
      ProjectTreeNode group = (ProjectTreeNode)node.getParent();
      parent = (ProjectTreeNode)group.getParent();
      names[1] = holder.getSettings().getName();
      names[0] = ((SettingsHolder)group.getUserObject()).getSettings().getName();
    }
    else if (context.matches(ElementType.Reserved4))
    {
      // Reserved4 nodes sit three levels below the reservoir, so all three names are recorded,
      // outermost first.
      ProjectTreeNode group = (ProjectTreeNode)node.getParent();
      names[2] = holder.getSettings().getName();
      names[1] = ((SettingsHolder)group.getUserObject()).getSettings().getName();
      ProjectTreeNode outerGroup = (ProjectTreeNode)group.getParent();
      names[0] = ((SettingsHolder)outerGroup.getUserObject()).getSettings().getName();
      parent = (ProjectTreeNode)outerGroup.getParent();
    }
    // Any other element type leaves parent null, and the tree is left untouched.
    if (parent == null) {
      return;
    }
    EditableTreeModel2 model = (EditableTreeModel2)this.panel.basinTree.getModel();
    int count = parent.getChildCount();
    for (int i = 0; i < count; i++)
    {
      ProjectTreeNode child = (ProjectTreeNode)parent.getChildAt(i);
      TreePath path = new TreePath(model.getPathToRoot(child));
      SettingsHolder childHolder = (SettingsHolder)child.getUserObject();
      // Groups are recognised by an exact string match against the localized labels. A child with
      // any other name is neither recorded nor re-expanded.
      if (childHolder.getSettings().getName().compareTo(Messages.getMessage("ElementReservoir_Outlets")) == 0)
      {
        expand[0] = this.panel.basinTree.isExpanded(path);
      }
      else if (childHolder.getSettings().getName().compareTo(Messages.getMessage("ElementReservoir_Spillways")) == 0)
      {
        expand[1] = this.panel.basinTree.isExpanded(path);
        int spillwayCount = child.getChildCount();
        // pipes is sized to the current spillway count; for example, two spillways with only the
        // first expanded give {true, false}.
        pipes = new boolean[spillwayCount];
        for (int j = 0; j < spillwayCount; j++)
        {
          ProjectTreeNode spillway = (ProjectTreeNode)child.getChildAt(j);
          TreePath spillwayPath = new TreePath(model.getPathToRoot(spillway));
          pipes[j] = this.panel.basinTree.isExpanded(spillwayPath);
        }
      }
      else if (childHolder.getSettings().getName().compareTo(Messages.getMessage("ElementReservoir_DamTops")) == 0)
      {
        expand[2] = this.panel.basinTree.isExpanded(path);
      }
      else if (childHolder.getSettings().getName().compareTo(Messages.getMessage("ElementReservoir_Pumps")) == 0)
      {
        expand[3] = this.panel.basinTree.isExpanded(path);
      }
    }
    // count still holds the child count from before the rebuild, so removing the first child that
    // many times clears the reservoir node.
    for (int i = 0; i < count; i++) {
      model.removeNodeFromParent((ProjectTreeNode)parent.getFirstChild());
    }
    this.panel.addReservoirNodes(parent, this.basinElement);
    if (parent.getChildCount() > 0)
    {
      // After the rebuild, the last child is scrolled into view first. The recorded state is then
      // reapplied to each group found by name.
      ProjectTreeNode last = (ProjectTreeNode)parent.getChildAt(parent.getChildCount() - 1);
      this.panel.basinTree.scrollPathToVisible(new TreePath(model.getPathToRoot(last)));
      int newCount = parent.getChildCount();
      for (int i = 0; i < newCount; i++)
      {
        ProjectTreeNode child = (ProjectTreeNode)parent.getChildAt(i);
        TreePath path = new TreePath(model.getPathToRoot(child));
        SettingsHolder childHolder = (SettingsHolder)child.getUserObject();
        if (childHolder.getSettings().getName().compareTo(Messages.getMessage("ElementReservoir_Outlets")) == 0)
        {
          if (expand[0]) {
            this.panel.basinTree.expandPath(path);
          }
        }
        else if (childHolder.getSettings().getName().compareTo(Messages.getMessage("ElementReservoir_Spillways")) == 0)
        {
          if (expand[1])
          {
            this.panel.basinTree.expandPath(path);
            if (pipes != null)
            {
              int spillwayCount = child.getChildCount();
              for (int j = 0; j < spillwayCount; j++)
              {
                ProjectTreeNode spillway = (ProjectTreeNode)child.getChildAt(j);
                TreePath spillwayPath = new TreePath(model.getPathToRoot(spillway));
                // Spillways are matched by position only. With {true, false} recorded and three
                // spillways rebuilt, only the first is expanded; the pipes.length check keeps any
                // extra spillway collapsed.
                if ((pipes.length > j) && (pipes[j])) {
                  this.panel.basinTree.expandPath(spillwayPath);
                }
              }
            }
          }
        }
        else if (childHolder.getSettings().getName().compareTo(Messages.getMessage("ElementReservoir_DamTops")) == 0)
        {
          if (expand[2]) {
            this.panel.basinTree.expandPath(path);
          }
        }
        else if ((childHolder.getSettings().getName().compareTo(Messages.getMessage("ElementReservoir_Pumps")) == 0) && (expand[3]))
        {
          this.panel.basinTree.expandPath(path);
        }
      }
    }
    // Selection starts at the reservoir node and walks down the recorded names one level at a
    // time, comparing names with ModelSettings' equals.
    ProjectTreeNode selected = parent;
    TreePath selectedPath;
    if ((names[0] != null) && (names[0].length() > 0))
    {
      int childCount = parent.getChildCount();
      for (int i = 0; i < childCount; i++)
      {
        ProjectTreeNode child = (ProjectTreeNode)parent.getChildAt(i);
        SettingsHolder childHolder = (SettingsHolder)child.getUserObject();
        if (ModelSettings.getInstance().equals(childHolder.getSettings().getName(), names[0]))
        {
          selected = child;
          break;
        }
      }
      // If names[0] matched nothing, selected is still parent and the deeper names are not looked
      // up.
      if ((selected != parent) && (names[1] != null) && (names[1].length() > 0))
      {
        int secondCount = selected.getChildCount();
        for (int i = 0; i < secondCount; i++)
        {
          ProjectTreeNode child = (ProjectTreeNode)selected.getChildAt(i);
          SettingsHolder childHolder = (SettingsHolder)child.getUserObject();
          if (ModelSettings.getInstance().equals(childHolder.getSettings().getName(), names[1]))
          {
            selected = child;
            break;
          }
        }
        // names[2] is searched among the children of whatever node the names[1] step left
        // selected.
        if ((names[2] != null) && (names[2].length() > 0))
        {
          int thirdCount = selected.getChildCount();
          for (int i = 0; i < thirdCount; i++)
          {
            ProjectTreeNode child = (ProjectTreeNode)selected.getChildAt(i);
            SettingsHolder childHolder = (SettingsHolder)child.getUserObject();
            if (ModelSettings.getInstance().equals(childHolder.getSettings().getName(), names[2]))
            {
              selected = child;
              break;
            }
          }
        }
      }
      selectedPath = new TreePath(model.getPathToRoot(selected));
    }
    else
    {
      selectedPath = new TreePath(model.getPathToRoot(parent));
    }
    // The chosen path is always scrolled into view, but only view mode 0 changes the tree
    // selection.
    this.panel.basinTree.scrollPathToVisible(selectedPath);
    if (this.panel.viewMode == 0) {
      this.panel.basinTree.setSelectionPath(selectedPath);
    }
    this.panel.basinTree.repaint();
  }
}
