/*
 * Shows and edits one alternative entry in a two-row grid-bag panel: a name label above a checkbox
 * for its enabled flag. The selection listener calls fillPanel with the chosen tree node, which
 * binds the panel to that node's AlternativeEntry. Later checkbox clicks write the flag straight
 * into that entry and mark the owning editor as modified.
 */
package hec.util;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.RMAInsets;

/**
 * A grid-bag panel that shows the selected alternative node: its name and whether it is computed.
 */
class AlternativePanel extends JPanel {

  /**
   * Editor that is flagged as modified whenever the checkbox changes the bound entry.
   */
  final ComputeConfigFileEditor editor;
  final JLabel nameLabel = new JLabel();
  final JCheckBox enabledBox = new JCheckBox("Compute this alternative");
  /**
   * Entry currently shown; it stays null until the first fillPanel call, and each later call
   * replaces it.
   */
  AlternativeEntry entry;

  public AlternativePanel(ComputeConfigFileEditor editor) {
    super(new GridBagLayout());
    this.editor = editor;
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = RMAInsets.insets(5, 5, 0, 5);
    add(nameLabel, gbc);
    gbc.gridy = 1;
    // Giving the second cell all the spare width and height, with a NORTHWEST anchor, keeps both
    // components packed at the top-left as the panel grows.
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    add(enabledBox, gbc);
    enabledBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Guards clicks made before any node has been shown, when there is no entry to update.
        if (entry != null) {
          entry.setEnabled(enabledBox.isSelected());
          AlternativePanel.this.editor.setModified(true);
        }
      }
    });
  }

  /**
   * The node's user object must be an AlternativeEntry, or the cast throws ClassCastException.
   */
  public void fillPanel(AlternativeTreeNode treeNode) {
    entry = (AlternativeEntry) treeNode.getUserObject();
    nameLabel.setText("Alternative: " + entry.getName());
    // setSelected does not fire an ActionEvent, so loading a node neither changes the entry nor
    // marks the editor modified.
    enabledBox.setSelected(entry.isEnabled());
  }
}
