/*
 * Tree node that holds a SimulationEntry as its user object. It lists its children's display names
 * and keeps removals of alternative children in step with the entry.
 */
package hec.util;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

class SimulationTreeNode extends DefaultMutableTreeNode {
  final ComputeConfigFileEditor editor;

  SimulationTreeNode(ComputeConfigFileEditor editor, SimulationEntry simulationEntry) {
    super(simulationEntry);
    this.editor = editor;
  }

  /**
   * Returns a new list of each child's toString in child order, sized to the child count; it is
   * empty when there are no children.
   */
  public List getChildNames() {
    int count = getChildCount();
    List childNames = new ArrayList(count);
    for (int i = 0; i < count; i++) {
      childNames.add(getChildAt(i).toString());
    }
    return childNames;
  }

  @Override
  public void remove(MutableTreeNode node) {
    // Only AlternativeTreeNode children are removed; removal requests for any other node type are
    // silently ignored.
    if (node instanceof AlternativeTreeNode) {
      AlternativeEntry alternativeEntry = (AlternativeEntry) (((AlternativeTreeNode) node).getUserObject());
      SimulationEntry simulationEntry = (SimulationEntry) getUserObject();
      // The tree child is detached only when the entry reports that it removed the alternative, so
      // the tree never drops a child that the model still holds.
      if (simulationEntry.removeAlternative(alternativeEntry)) {
        super.remove(node);
      }
    }
  }
}
