/*
 * Tree node that holds an AlternativeEntry as its user object, together with the editor it belongs
 * to.
 */
package hec.util;

import javax.swing.tree.DefaultMutableTreeNode;

class AlternativeTreeNode extends DefaultMutableTreeNode {
  final ComputeConfigFileEditor editor;

  AlternativeTreeNode(ComputeConfigFileEditor editor, AlternativeEntry alternativeEntry) {
    super(alternativeEntry);
    this.editor = editor;
  }
}
