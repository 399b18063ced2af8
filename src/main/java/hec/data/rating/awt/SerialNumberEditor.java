/*
 * Tree node editor for a serial number: it builds an integer field, loads the node's serial number
 * into it, and on read-back writes the entered value to both the node and the rating proxy. The
 * field and its panel are static members of SerialNumberNode, so every editor shares one pair.
 * getEditorValue returns null until getEditorComponent has built them.
 */
package hec.data.rating.awt;

import hec.data.rating.SimpleRatingProxy;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPopupMenu;

import rma.awt.RMAIntegerField;
import rma.awt.tree.RmaTreeModel;

final class SerialNumberEditor extends AbstractRatingNode {

  final SerialNumberNode serialNumberNode;

  SerialNumberEditor(
      SerialNumberNode node,
      RmaTreeModel rmatreemodel,
      SimpleRatingProxy simpleRatingProxy) {
    super(rmatreemodel, simpleRatingProxy);
    serialNumberNode = node;
  }

  @Override
  protected void buildPopupMenu(JPopupMenu popupMenu, IRatingEditorNodeActions actions) {
    // Popup menu contents come from the wrapped node.
    serialNumberNode.buildPopupMenu(popupMenu, actions);
  }

  @Override
  public Component getEditorComponent() {
    // The shared widgets are created only once, the panel being tied to whichever editor builds it
    // first; later calls only reload the value.
    if (SerialNumberNode.editorField == null) {
      SerialNumberNode.editorField = new RMAIntegerField();
      SerialNumberNode.editorPanel = new SerialNumberEditorPanel(this, new GridBagLayout());
      GridBagConstraints gridbagconstraints = new GridBagConstraints();
      gridbagconstraints.gridx = 0;
      gridbagconstraints.gridy = 0;
      gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
      gridbagconstraints.weightx = 1.0D;
      gridbagconstraints.weighty = 1.0D;
      gridbagconstraints.anchor = GridBagConstraints.NORTHWEST;
      SerialNumberNode.editorPanel.add(SerialNumberNode.editorField, gridbagconstraints);
    }
    SerialNumberNode.editorField.setValue(serialNumberNode.serialNumber);
    return SerialNumberNode.editorPanel;
  }

  @Override
  public Object getEditorValue() {
    if (SerialNumberNode.editorField == null) {
      return null;
    }
    String text = SerialNumberNode.editorField.getText();
    // Blank or whitespace-only text stores 0x80000000 in node and proxy and returns null instead
    // of a number.
    if (text == null || text.trim().length() == 0) {
      serialNumberNode.serialNumber = 0x80000000;
      _ratingProxy.setSerialNumber(serialNumberNode.serialNumber);
      return null;
    } else {
      serialNumberNode.serialNumber = SerialNumberNode.editorField.getValue();
      _ratingProxy.setSerialNumber(serialNumberNode.serialNumber);
      return new Integer(serialNumberNode.serialNumber);
    }
  }
}
