/*
 * Pushes a new project name to the roots of basinTree, runTree and thirdTree, then refreshes the
 * output tab title if an output tab is open.
 */
package hms.gui.tree;

import hms.ElementType;
import hms.SettingsHolder;
import hms.model.optimization.ModelEntry;
import javax.swing.tree.TreePath;

final class RenameNodeTask
  implements Runnable
{
  final ModelTreePane panel;
  private final String name;
  
  RenameNodeTask(ModelTreePane panel, String name)
  {
    this.panel = panel;
    this.name = name;
  }
  
  public void run()
  {
    // A new ModelEntry carries only the name. Wrapped as a Project SettingsHolder, the same holder
    // instance is passed to valueForPathChanged on each tree's root path.
    ModelEntry entry = new ModelEntry();
    entry.setName(this.name);
    SettingsHolder holder = new SettingsHolder(ElementType.Project, entry);
    EditableTreeModel2 btm = (EditableTreeModel2)this.panel.basinTree.getModel();
    ProjectTreeNode parent = (ProjectTreeNode)btm.getRoot();
    btm.valueForPathChanged(new TreePath(btm.getPathToRoot(parent)), holder);
    
    EditableTreeModel rtm = (EditableTreeModel)this.panel.runTree.getModel();
    ProjectTreeNode rtr = (ProjectTreeNode)rtm.getRoot();
    rtm.valueForPathChanged(new TreePath(rtm.getPathToRoot(rtr)), holder);
    
    CalibrationTreeModel calib = (CalibrationTreeModel)this.panel.thirdTree.getModel();
    ProjectTreeNode calibnode = (ProjectTreeNode)calib.getRoot();
    calib.valueForPathChanged(new TreePath(calib.getPathToRoot(calibnode)), holder);
    if (this.panel.outputTab != null) {
      this.panel.outputTab.updateTitle();
    }
  }
}
