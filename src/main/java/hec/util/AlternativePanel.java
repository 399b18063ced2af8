package hec.util;

import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * A grid-bag panel that shows the selected alternative node.
 */
class AlternativePanel extends JPanel {
  final ComputeConfigFileEditor editor;

  public AlternativePanel(ComputeConfigFileEditor editor) {
    super(new GridBagLayout());
    this.editor = editor;
  }

  public void fillPanel(AlternativeTreeNode treeNode) {
    // TODO implement me
    System.out.println("AlternativePanel.fillPanel TODO implement me");
  }
}
