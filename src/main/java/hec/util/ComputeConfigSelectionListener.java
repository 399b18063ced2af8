/*
 * Reacts to tree selection changes in a ComputeConfigPanel in two steps. It first enables or
 * disables the add and remove buttons. It then picks the card in the owner's CardLayout panel that
 * matches the selected node's type and fills that card from the node.
 */
package hec.util;

import java.awt.CardLayout;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

final class ComputeConfigSelectionListener implements TreeSelectionListener {
  final ComputeConfigPanel owner;

  ComputeConfigSelectionListener(ComputeConfigPanel owner) {
    this.owner = owner;
  }

  public void valueChanged(TreeSelectionEvent e) {
    // The selection is read from the tree rather than from the event, so it reflects the tree's
    // state after the change.
    TreePath treePath = owner.tree.getSelectionPath();
    if (treePath == null) {
      owner.removeButton.setEnabled(false);
      owner.addButton.setEnabled(false);
    } else {
      owner.removeButton.setEnabled(true);
      owner.addButton.setEnabled(true);
      // Alternatives are leaves, so when one is selected, add is turned off while remove stays on.
      if (treePath.getLastPathComponent() instanceof AlternativeTreeNode) {
        owner.addButton.setEnabled(false);
      }
    }
    // With no selection, the empty-named card is requested.
    if (treePath == null) {
      ((CardLayout) owner.cardPanel.getLayout()).show(owner.cardPanel, "");
    } else {
      Object lastPathComponent = treePath.getLastPathComponent();
      // These card names must match the names under which the cards were added to cardPanel. Each
      // card is shown first and then filled from the selected node.
      if (lastPathComponent instanceof ComputeConfigTreeNode) {
        ((CardLayout) owner.cardPanel.getLayout()).show(owner.cardPanel, "Watershed");
        owner.watershedPanel.fillPanel((ComputeConfigTreeNode) lastPathComponent);
      } else if (lastPathComponent instanceof SimulationTreeNode) {
        ((CardLayout) owner.cardPanel.getLayout()).show(owner.cardPanel, "Simulation");
        owner.simulationPanel.fillPanel((SimulationTreeNode) lastPathComponent);
      } else if (lastPathComponent instanceof AlternativeTreeNode) {
        ((CardLayout) owner.cardPanel.getLayout()).show(owner.cardPanel, "Alternative");
        owner.alternativePanel.fillPanel((AlternativeTreeNode) lastPathComponent);
      } else {
        ((CardLayout) owner.cardPanel.getLayout()).show(owner.cardPanel, "");
      }
    }
  }
}
