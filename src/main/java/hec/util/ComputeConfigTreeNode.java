/*
 * Tree node wrapping a WatershedEntry whose children are SimulationTreeNodes; it lists their paths
 * in child order and drops a child from the tree only after the watershed entry itself removes it.
 */
package hec.util;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

class ComputeConfigTreeNode extends DefaultMutableTreeNode {
   final ComputeConfigFileEditor editor;

   ComputeConfigTreeNode(ComputeConfigFileEditor editor, WatershedEntry entry) {
      super(entry);
      this.editor = editor;
   }

   public List getSimulationPaths() {
      int childCount = this.getChildCount();
      ArrayList paths = new ArrayList(childCount);

      for(int i = 0; i < childCount; ++i) {
         // Every child is cast to SimulationTreeNode holding a SimulationEntry, so any other child
         // type throws ClassCastException.
         SimulationEntry simulation = (SimulationEntry)((SimulationTreeNode)this.getChildAt(i)).getUserObject();
         String path = simulation.getPath();
         paths.add(path);
      }

      return paths;
   }

   public void remove(MutableTreeNode node) {
      if(node instanceof SimulationTreeNode) {
         SimulationEntry simulation = (SimulationEntry)((SimulationTreeNode)node).getUserObject();
         WatershedEntry watershed = (WatershedEntry)this.getUserObject();
         boolean removed = watershed.removeSimulation(simulation);
         // If the watershed refuses the removal, or the node is not a simulation node, the tree
         // stays unchanged.
         if(removed) {
            super.remove(node);
         }
      }

   }

   public boolean isLeaf() {
      return false;
   }
}
